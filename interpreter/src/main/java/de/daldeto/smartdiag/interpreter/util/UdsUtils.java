package de.daldeto.smartdiag.interpreter.util;

import de.daldeto.smartdiag.interpreter.AbstractSmartDiagEcu;
import de.daldeto.smartdiag.interpreter.ISmartDiagDtc;
import de.daldeto.smartdiag.interpreter.ISmartDiagMeasurement;
import de.daldeto.smartdiag.interpreter.ISmartDiagValue;
import de.daldeto.smartdiag.interpreter.SmartDiagAPI;
import de.daldeto.smartdiag.interpreter.SmartDiagConstants;
import de.daldeto.smartdiag.interpreter.SmartDiagDtc;
import de.daldeto.smartdiag.interpreter.SmartDiagException;
import de.daldeto.smartdiag.interpreter.SmartDiagLogger;
import de.daldeto.smartdiag.interpreter.SmartDiagUdsEcu;
import de.daldeto.smartdiag.interpreter.SmartDiagValue;
import de.daldeto.smartdiag.interpreter.SmartDiagValueType;
import de.daldeto.smartdiag.interpreter.transfer.DisplayValueTransferInfo;
import de.daldeto.smartdiag.vciapi.Vci5AbortRequestImpl;
import de.daldeto.smartdiag.vciapi.Vci5ComInitRequestImpl;
import de.daldeto.smartdiag.vciapi.Vci5ComInitResponseImpl;
import de.daldeto.smartdiag.vciapi.Vci5DataRequestImpl;
import de.daldeto.smartdiag.vciapi.Vci5DataResponseImpl;
import de.daldeto.smartdiag.vciapi.Vci5InitRequestImpl;
import de.daldeto.smartdiag.vciapi.Vci5InitResponseImpl;
import de.daldeto.smartdiag.vciapi.Vci5NetManager;
import de.daldeto.smartdiag.vciapi.Vci5TelegramImpl;
import de.daldeto.smartdiag.vciapi.lib.IVci5InitData;
import de.daldeto.smartdiag.vciapi.lib.IVci5NetChannel;
import de.daldeto.smartdiag.vciapi.lib.IVci5NetManager;
import de.daldeto.smartdiag.vciapi.lib.IVci5Request;
import de.daldeto.smartdiag.vciapi.lib.IVci5Response;
import de.daldeto.smartdiag.vciapi.lib.IVci5Telegram;
import de.daldeto.smartdiag.vciapi.telegram.Vci5InitData;
import de.daldeto.smartdiag.vciapi.util.VciConstants;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The class UdsUtils provides utilities for the usage of the CAN Uds protocol.
 */

public class UdsUtils {

	/**
	 * Each instance owns its manager and channel. sendInit, through prepare, must run before the
	 * other send methods, or myNetChannel is still null.
	 */
	private IVci5NetManager myManager = new Vci5NetManager(); //vci5 Manager
	private IVci5NetChannel myNetChannel; 					  //vci5 Channel	
	/**
	 * Static, so all instances share and advance one job counter.
	 */
	private static int myJob =1;
	private static Object commMutex = new byte[0];
	
    /**
     * Opens a new channel on every call. The comm streams from SmartDiagAPI take precedence over
     * TCP. IP and port are used only when either stream is null. Returns false when the manager
     * yields no channel for the new id.
     */
    protected boolean prepare() {
    	myJob++;
    	
    	int myChannel = myManager.createChannel();
    	InputStream inputStream = SmartDiagAPI.getInputCommStream();
    	OutputStream outputStream = SmartDiagAPI.getOutputCommStream();
		myNetChannel = myManager.getChannel(myChannel);
		if (myNetChannel != null) {
			String ip = System.getProperty(SmartDiagConstants.SMARTDIAG_VCI_IP_PROPERTY);
			// A missing, empty or blank property falls back to the VCI IP from VciConstants.
			if (ip == null || ip.trim().equals("")) {
				ip = VciConstants.getInstance().getVCI5Ip();
			}
			if (inputStream != null && outputStream != null) {
				myNetChannel.init(inputStream, outputStream);
			} else {
				// The cast keeps the low 16 bits, so a port above 32767 arrives as a negative
				// short.
				myNetChannel.init(ip, (short)VciConstants.getInstance().getVCI5Port());
			}
			return true;
		} else {
			return false;
		}
	}


    
    /**
     * Sends an init request to the VCI. 
     * 
     * @param extendedAdressing
     * @param functionalAdressing
     * @param canRequestId
     * @param canResponseId
     * @param canFunctionalRequestId
     * @param canPins
     * @param format
     * @param p2MaxTimeout
     */
    public boolean sendInit (byte  extendedAdressing,
			 				 byte  functionalAdressing,
			 				 long  canRequestId,
			 				 long  canResponseId,
			 				 long  canFunctionalRequestId,
			 				 byte  canPins,
			 				 int   format,
			 				 long  p2MaxTimeout) throws SmartDiagException {
    	// myJob is advanced twice per init, once in prepare and once here. Returns false both when
    	// no channel exists and when the VCI reports an error. IOException becomes a
    	// SmartDiagException.
    	if (prepare()) {
    		myJob++;
    		IVci5InitData myInitData = new Vci5InitData( extendedAdressing,
   												     	functionalAdressing,
   												     	canRequestId,
   												     	canResponseId,
   												     	canFunctionalRequestId,
   												     	canPins,
   												     	format,
   												     	 p2MaxTimeout);
			// The INIT request always carries job number 0, whatever myJob holds.
			IVci5Request	  myRequest = new Vci5InitRequestImpl(0, myInitData);
			IVci5Response myResponse = new Vci5InitResponseImpl();
			IVci5Telegram myTelegram = new Vci5TelegramImpl(myRequest, myResponse);
			try {
				SmartDiagLogger.putLine("sendInit: request = " + myTelegram.getRequest().toString());
				myNetChannel.execute(myTelegram);
				SmartDiagLogger.putLine("sendInit: response = " + myTelegram.getResponse().toString());
			} catch (IOException e) {
				throw new SmartDiagException(4L, "Failed to send" +
						" InitData to VCI. reqest data = \"" + myRequest.getData() + " " +byteArrayToString(myRequest.getData()) + "\"." , 23 , e);
			}
			myResponse = myTelegram.getResponse();
			// Any non-zero error code from the VCI counts as failure.
			if (myResponse.getError() == 0) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
    
    /**
     * Sends a comInit request to the VCI. Note that the sending 
     * is only allowed if a valid communication channel has been established.
     * 
     * @param reqSid Request id of the target ECU. Values are from 0x01 to 0xFE.
     * @param respSid. Response id of the target ECU. Values are from 0x01 to 0xFE.
     * @param repeatCount. Defines the number of repeats, when response of ECU 
     *                     has a NRC 0x78 response pending.
     * @param data The input data for the ComData.
     * @return true when communication was successful.
     */
    public boolean sendComInit(byte reqSid, byte respSid, byte repeatCount, byte[] data) throws SmartDiagException {
    	// Each ComInit takes a fresh job number, which the following data requests reuse.
    	myJob++;
    	IVci5Request	 myRequest = new Vci5ComInitRequestImpl(myJob, reqSid, respSid, repeatCount, data);
		IVci5Response myResponse = new Vci5ComInitResponseImpl();
		IVci5Telegram myTelegram = new Vci5TelegramImpl(myRequest, myResponse);
		try {
			SmartDiagLogger.putLine("sendComInit: request = " + myTelegram.getRequest().toString());
			myNetChannel.execute(myTelegram);
			SmartDiagLogger.putLine("sendComInit: response = " + myTelegram.getResponse().toString());
		} catch (IOException e) {
			throw new SmartDiagException(4L, "Failed to send" +
					" ComInit request to VCI. reqest data = \"" + myRequest.getData() + " " +
					byteArrayToString(myRequest.getData()) + "\"." , 24 , e);
		}
		myResponse = myTelegram.getResponse();
		return myResponse.getError() == 0;
    }

    /**
     * Sends an comData request to the VCI and return the response data part.
     * <p>
     * When any problems occur at communication with the hardware, 
     * a {@link SmartDiagException} is thrown.
     * 
     * @param reqSid
     * @param respSid
     * @param repeatCount
     * @param data
     * @returns The response data from ECU as a byte[].
     * @throws SmartDiagException 
     */
    public byte[] sendComData (byte  reqSid,  
		 			   		   byte  respSid,
		 			   		   byte  repeatCount,
		 			   		   byte[] data) throws SmartDiagException {
    	// No increment here: a data request reuses the job number of the last ComInit or Abort, so
    	// it has to follow sendComInit on the same channel.
    	IVci5Request	  myRequest = new Vci5DataRequestImpl(myJob, reqSid, respSid, repeatCount, data);
		IVci5Response myResponse = new Vci5DataResponseImpl();
		IVci5Telegram myTelegram = new Vci5TelegramImpl(myRequest, myResponse);
		try {
			SmartDiagLogger.putLine("sendComData: request = " + myTelegram.getRequest().toString());
			myNetChannel.execute(myTelegram);
			SmartDiagLogger.putLine("sendComData: response = " + myTelegram.getResponse().toString());
		} catch (IOException e) {
			throw new SmartDiagException(4L, "Failed to send" +
					          " ComData request to VCI. reqest data = \"" + myRequest.getData() + " " +
					          byteArrayToString(myRequest.getData()) + "\"." , 25 , e);
		}
		myResponse = myTelegram.getResponse();
		// The error field is not checked here. The caller has to judge the returned data, which
		// may be an ECU's negative response.
		return (myResponse.getData()); 
	}
    
    
    public boolean sendAbort() throws SmartDiagException {
    	myJob++;
    	IVci5Request	  myRequest = new Vci5AbortRequestImpl(myJob);
		// Abort is read with the same response type as ComInit.
		IVci5Response myResponse = new Vci5ComInitResponseImpl();
		IVci5Telegram myTelegram = new Vci5TelegramImpl(myRequest, myResponse);
		try {
			SmartDiagLogger.putLine("sendAbort: request = " + myTelegram.getRequest().toString());
			myNetChannel.execute(myTelegram);
			SmartDiagLogger.putLine("sendAbort: response = " + myTelegram.getResponse().toString());
		} catch (IOException e) {
			throw new SmartDiagException(4L, "Failed to send" +
					          " Abort request to VCI. reqest data = \"" + myRequest.getData() + " " +
					          byteArrayToString(myRequest.getData()) + "\"." , 27 , e);
		}
		myResponse = myTelegram.getResponse();
		return myResponse.getError() == 0;
	}
    
    
    /**
     * Prepares the a list of SmartDiagDtc equal to the dtcs in the given 
     * hex dump response.
     * The information gathered for a single DTC are taken from 
     * a coresponding SmartDiagDtc from the given SmartDiagUdsEcu, 
     * if for there is such an entry in the udsEcu. If not 
     * the dtc uses the default values and convers the DTC code 
     * from the hardware to the already known external text 
     * representation of the DTC. 
     * 
     * @param udsEcu
     * @param responseData
     * @return The List of dtcs never null.
     * @throws SmartDiagException
     */
	public List<ISmartDiagDtc> getUdsDtcsFromResponse(SmartDiagUdsEcu udsEcu, byte[] responseData) throws SmartDiagException {
		List<ISmartDiagDtc> ret = new ArrayList<ISmartDiagDtc>();

		// response consists of 2 sid bytes followed by 4*n bytes dtc list,
		// so (response length - 2) has to be a multiple of 4
		if ((responseData.length - 2) % 4 != 0) {
			// Java's remainder keeps the sign, so lengths 0 and 1 give -2 and -1 and also throw.
			// Length 2 yields an empty list.
			throw new SmartDiagException(4L, "Invalid response length for dtc response from hardware. Response data = \"" + responseData + " " + byteArrayToString(responseData) + "\".", 26);
		}

		// first 2 one bytes where service identifier response and not a dtc
		// in sequence of 4 one bytes with dtc data.
		for (int pos = 2; pos + 3 < responseData.length; pos = pos + 4) {
			// first take the 4 Bytes of the actual DTC from resposne
			int high = responseData[pos] & 0xFF;
			int middle = responseData[pos + 1] & 0xFF;
			int low = responseData[pos + 2] & 0xFF;
			// The fourth byte is the status mask, not part of the code. For example, bytes 1A 2B
			// 00 28 give code 0x1A2B00 with status 0x28.
			int dtcStatus = responseData[pos + 3] & 0xFF;
			// fast code to 24bit integer
			int dtcCode = high * 65536 + middle * 256 + low;

			String displayName = "";
			String description = "";
			String dtcNumber = "";
			List<DisplayValueTransferInfo> displayValues = null;

			// find SmartDiagDtc bases on the hex dum in response
			ISmartDiagDtc authoredDtc = udsEcu.getAvailableDtc(dtcCode);
			// Without an authored entry, display name and description stay empty.
			if (authoredDtc != null) {
				displayName = authoredDtc.getDisplayName();
				description = authoredDtc.getDtcCodeDescription();
				dtcNumber = authoredDtc.getDtcNumber();
			}
			// SmatDiagDtc has no external code, compute one from the dtc code
			if (dtcNumber == null || dtcNumber.equals("")) {
				// For example, code 0x030000 without an authored number becomes "P030000".
				dtcNumber = encodeDtcNumber(dtcCode);
			}

			if (dtcNumber.length() > 0) {
				// use the generic OBD text for the dtc number if there is one
				String obdDtcText = ObdDtcs.getObdDtcText(dtcNumber);
				// A generic OBD text replaces the authored display name whenever the number has
				// one. The authored name survives only for numbers without an OBD text.
				if (obdDtcText != null) {
					displayName = obdDtcText;
				}
			}
			

			// after we have read the entry and prepared all the needed values
			// compose actual DTCs.
			ISmartDiagDtc actDtc = new SmartDiagDtc(udsEcu, displayName, dtcCode, description, dtcNumber, displayValues, dtcStatus);

			if (actDtc != null) {
				ret.add(actDtc);
			}
		}
		return ret;
	}

	/**
	 * These responses carry 2-byte codes with no service bytes and no status. Every DTC gets
	 * status 1, and an empty array gives an empty list.
	 */
	public List<ISmartDiagDtc> getObdDtcsFromResponse (AbstractSmartDiagEcu ecu, byte[] responseData) throws SmartDiagException {
		List<ISmartDiagDtc> ret = new ArrayList<ISmartDiagDtc>();

		// response consists of 2*n bytes dtc list,
		// so the response length has to be a multiple of 2
		if (responseData.length % 2 != 0) {
			throw new SmartDiagException(4L, "Invalid response length for dtc response from hardware. Response data = \"" + responseData + " " + byteArrayToString(responseData) + "\".", 26);
		}

		// in sequence of 2 one bytes with dtc data.
		for (int pos = 0; pos + 1 < responseData.length; pos = pos + 2) {
			// first take the 2 Bytes of the actual DTC from resposne
			int high = responseData[pos] & 0xFF;
			int low = responseData[pos + 1] & 0xFF;
			// fast code to 16bit integer
			int dtcCode = high * 256 + low;
			String displayName = "";
			String description = "";
			String dtcNumber = "";
			List<DisplayValueTransferInfo> displayValues = null;

			// find SmartDiagDtc bases on the hex dum in response
			ISmartDiagDtc authoredDtc = ecu.getAvailableDtc(dtcCode);
			if (authoredDtc != null) {
				displayName = authoredDtc.getDisplayName();
				description = authoredDtc.getDtcCodeDescription();
				dtcNumber = authoredDtc.getDtcNumber();
			}
			// SmatDiagDtc has no external code, compute one from the dtc code
			if (dtcNumber == null || dtcNumber.equals("")) {
				dtcNumber = encodeDtcNumber(dtcCode);
			}
			long dtcStatus = 1; // 0 pending, 1 confirmed
			// Code 0x0000 encodes as "P0000" and is dropped, so zero-filled pairs add no DTC. An
			// authored number "P0000" is dropped as well.
			if (!dtcNumber.equals("P0000")){
				if (dtcNumber.length() > 0) {
					// if entry in lookup hashmap
					String obdDtcText = ObdDtcs.getObdDtcText(dtcNumber);
					if (obdDtcText != null) {
						displayName = obdDtcText;
					}
				}
				// after we have read the entry and prepared all the needed values
				// compose actual DTCs.
				ISmartDiagDtc actDtc = new SmartDiagDtc(ecu, displayName, dtcCode, description, dtcNumber, displayValues, dtcStatus);

				if (actDtc != null) {
					ret.add(actDtc);
				}
			}
		}
		return ret;
	}
	
	
	/**
	 * Encodes the external error code for the given integer, that is in
	 * 16 bit (OBD2) or 24 bit (UDS) range and contains an internal DTC number.
	 * Larger values are returned as hex string.
	 * 
	 * @param hexCode
	 * @return
	 */
	public static String encodeDtcNumber(int hexCode) {
		StringBuffer stringBuf = new StringBuffer();
		// Negative codes pass both range checks and reach the 16-bit switch, where hexCode >> 14
		// is negative. They come back as lowercase hex, e.g. -1 gives "ffffffff".
		if (hexCode > 0xFFFFFF) {
			// response is invalid, it is not a correct error code 
			// -> returned the error code as hex
			return Integer.toHexString(hexCode);
		} else if (hexCode > 0xFFFF) {
			// response is 24 bit (UDS) not 16 (OBD2):
			// bits 22-23 give the error type letter (P, C, B, U),
			// bits 20-21 the first digit, the remaining 20 bits five hex digits
			switch (hexCode >> 22) {
			case (0):
				// 00
				stringBuf.append('P');
				break;
			case (1):
				// 01
				stringBuf.append('C');
				break;
			case (2):
				// 10
				stringBuf.append('B');
				break;
			case (3):
				// 11
				stringBuf.append('U');
				break;
			default:
				return Integer.toHexString(hexCode);
			}
			// ad the internal number BB of the DTC == later on the second digit
			// of the DTC external code. Digit may only be a value in range 0-3
			stringBuf.append((char) (((hexCode >> 20) & (3)) + 48));
			// for transform of BB byte to Hex.
			stringBuf.append((char) intToHexByte((hexCode >> 16) & 0xF));
			stringBuf.append((char) intToHexByte((hexCode >> 12) & 0xF));
			stringBuf.append((char) intToHexByte((hexCode >> 8) & 0xF));
			stringBuf.append((char) intToHexByte((hexCode >> 4) & 0xF));
			stringBuf.append((char) intToHexByte(hexCode & 0xF));
		} else {
			// response is 16 bit (OBD2) not 24 (UDS):
			// bits 14-15 give the error type letter (P, C, B, U),
			// bits 12-13 the first digit, the remaining 12 bits three hex digits
			switch (hexCode >> 14) {
			case (0):
				// 00
				stringBuf.append('P');
				break;
			case (1):
				// 01
				stringBuf.append('C');
				break;
			case (2):
				// 10
				stringBuf.append('B');
				break;
			case (3):
				// 11
				stringBuf.append('U');
				break;
			default:
				return Integer.toHexString(hexCode);
			}
			// ad the internal number BB of the DTC == later on the second digit
			// of the DTC external code. Digit may only be a value in range 0-3
			stringBuf.append((char) (((hexCode >> 12) & (3)) + 48));
			// for transform of BB byte to Hex.
			stringBuf.append((char) intToHexByte((hexCode >> 8) & 0xF));
			stringBuf.append((char) intToHexByte((hexCode >> 4) & 0xF));
			stringBuf.append((char) intToHexByte(hexCode & 0xF));
		}
		return stringBuf.toString();
	}
	
	/**
	 * For a given int value in range 0-15 the given number will be converted 
	 * to the ordinal value in the integer range to be used for a char of a Hex descriped string.
	 * That is a AscII conversion. 
	 * 
	 * @param iHex The integer value in range 0-15 to be converted to hex.
	 * @return The integer represanting the ordinal value of the desired char.
	 */
	public static int intToHexByte (int iHex) {		
		// 48 is '0' and 55 + 10 is 'A', so the digits are uppercase; 11 gives 66, 'B'. Inputs
		// outside 0 to 15 give chars beyond 'F' or below '0', so callers mask with 0xF.
		int rtn;
		if(iHex<=9)
			rtn=48+iHex;
		else
			rtn=55+iHex;
		return rtn;
	}
	
	/**
	 * A debug method to show a bytearray as redable String.
	 * Write the byteased data in hex.
	 *  
	 * @param bytes
	 * @return
	 */
	public static String byteArrayToString (byte[] bytes) {		
		StringBuffer bytesAsString = new StringBuffer();
		bytesAsString.append("[");
		boolean firstByte = true;
		for (byte actByte : bytes) {
			if (!firstByte) {
				bytesAsString.append(", ");
			} else {
				firstByte = false; 
			}
			// The & 0xF drops the sign bits that >> copies in for negative bytes. For example,
			// {0x10, 0xAB} gives "[10, AB]" and an empty array gives "[]".
			bytesAsString.append((char)intToHexByte((actByte >> 4) & 0xF));
			bytesAsString.append((char)intToHexByte(actByte & 0xF));
		}				
		bytesAsString.append("]");
		return bytesAsString.toString();
	}

	
	/**
	 * The response starts with the key (one byte for keys up to 255, else two), and the remaining
	 * bytes are the value. For example, key 0x0C with bytes 0C 0B B8 gives raw 0x0BB8 = 3000;
	 * factor 0.25 makes 750.0.
	 */
	public ISmartDiagValue getMeasurementFromRespose (AbstractSmartDiagEcu ecu, 
												ISmartDiagMeasurement measurement,
												byte[] responseData) throws SmartDiagException {
		ISmartDiagValue actDiagValue = null;
		
		// a smatag key is allowed only in 1 or 2 byte range 
		// (positive 1 or 2 numbers that may be unsiged integer represented with 8 or 16 bits).
		int keyLength = 2;
		long id = measurement.getKey();
		// Keys above 0xFFFF can never match, because the two-byte readId is at most 0xFFFF.
		if (id <= 255) {
			keyLength = 1;	
		} 
		
		// At least one value byte after the key. For example, key 0xF190 needs 3 bytes.
		if (responseData.length < keyLength + 1) {
			// min length for possible measurement data is one 
			// byte plus id.
			throw new SmartDiagException(4L, "Invalid response length for measurement response from hardware. Response data = \"" + responseData + " " + byteArrayToString(responseData) + "\".", 28);
		}
		// id of response has to be matching otherwise we received the data for
		// a different measurement.
		long readId = 0;
		if (keyLength == 1) {
			readId = (responseData[0] & 0xFF); 
		} else {
			readId = ((responseData[0] & 0xFF) * 256) + (responseData[1] & 0xFF);
		}
		if (readId != measurement.getKey()) {
			throw new SmartDiagException(4L, "Invalid response data identifier for measurement response from hardware. Response data = \"" + responseData + " " + byteArrayToString(responseData) + "\" for measurement \"" + measurement.getDisplayName() + "\" (key: " + measurement.getKey() + ").", 28);
		} else if (measurement.getDataType() == SmartDiagValueType.SD_MT_STRING) {
			StringBuffer stringValueBuf = new StringBuffer();
			// Each byte becomes the char with the same code, 0 to 255.
			for (int pos = keyLength; pos < responseData.length; pos++) {
				stringValueBuf.append((char)(responseData[pos] & 0xFF));
			}
			actDiagValue = new SmartDiagValue(stringValueBuf.toString(), measurement);
			return actDiagValue;
		} else if (measurement.getDataType() == SmartDiagValueType.SD_MT_FLOAT) {
			// At most 8 value bytes fit the long. With 8 bytes and the top bit set, the raw value
			// turns negative.
			if (responseData.length > keyLength + 8) {
				// max  64 bits for a double.
				throw new SmartDiagException(4L, "Invalid response length for measurement response from hardware. Response data = \"" + responseData + " " + byteArrayToString(responseData) + "\". Floating pint types using more than 8 bytes are not supported.", 31);
			}
			long intValue = 0;
			for (int pos = keyLength; pos < responseData.length; pos++) {
				intValue = (intValue << 8) | ((responseData[pos]) & 0xFF);
			}
			// apply factor/offset
			Double floatValue = (intValue * measurement.getFactor()) + measurement.getOffset(); 
			
			// Not an IEEE float decoding: the value is the unsigned big-endian integer times
			// factor plus offset.
			actDiagValue = new SmartDiagValue(floatValue, measurement);
			return actDiagValue;
		} else if (measurement.getDataType() == SmartDiagValueType.SD_MT_INTEGER) {
			if (responseData.length > keyLength + 8) {
				// actual implementation supports only max. 64 bit
				// (8 byte)  limit 
				throw new SmartDiagException(4L, "Invalid response length for measurement response from hardware. Response data = \"" + responseData + " " + byteArrayToString(responseData) + "\". Integer types using more than 8 bytes are not supported.", 29);
			}
			long intValue = 0;
			for (int pos = keyLength; pos < responseData.length; pos++) {
				intValue = (intValue << 8) | ((responseData[pos]) & 0xFF);
			}
			// apply factor/offset to numeric datavypes 
			intValue = (long) ((intValue * measurement.getFactor()) + measurement.getOffset()); 

			// The long cast above cuts toward zero. For example, raw 5 with factor 0.5 and offset
			// 0 gives 2.
			actDiagValue = new SmartDiagValue(intValue, measurement);
			return actDiagValue;
		} else if (measurement.getDataType() == SmartDiagValueType.SD_MT_BOOLEAN) {
			// No length limit and no factor or offset. With more than 8 bytes, only the last 8
			// stay in the long.
			long intValue = 0;
			for (int pos = keyLength; pos < responseData.length; pos++) {
				intValue = (intValue << 8) | ((responseData[pos]) & 0xFF);
			}

			actDiagValue = new SmartDiagValue(intValue, measurement);
			return actDiagValue;
		} else if (measurement.getDataType() == SmartDiagValueType.SD_MT_BCD) {
			// Each nibble becomes one char, so nibbles A to F appear as letters. For example,
			// bytes 01 23 give "0123".
			StringBuffer stringValueBuf = new StringBuffer();
			for (int pos = keyLength; pos < responseData.length; pos++) {
				byte actByte = responseData[pos];
				stringValueBuf.append((char)intToHexByte((actByte >> 4) & 0xF));
				stringValueBuf.append((char)intToHexByte(actByte & 0xF));
			}
			
			actDiagValue = new SmartDiagValue(stringValueBuf.toString(), measurement);
			return actDiagValue;
		} else {
			throw new SmartDiagException(4L, "Unknown datatype to convert measurement \"" + measurement.getDisplayName() + "\" of ecu \"" + ecu.getDisplayName() + "\".", 30);
		}
	}
  

}
