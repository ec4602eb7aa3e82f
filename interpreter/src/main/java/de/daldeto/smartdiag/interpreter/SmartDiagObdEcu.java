package de.daldeto.smartdiag.interpreter;

import de.daldeto.smartdiag.interpreter.transfer.EcuTransferInfo;
import de.daldeto.smartdiag.interpreter.util.UdsUtils;

import java.util.List;

/**
 * 
 * <p>Description: Represents a OBD SmartDiag ECU</p>
 *
 */
public class SmartDiagObdEcu extends AbstractSmartDiagEcu {

	public SmartDiagObdEcu(EcuTransferInfo ecuTransferInfo) throws SmartDiagException {
		super(ecuTransferInfo);
		
		// specialize protocol
		mProtocolType = SmartDiagType.PROTOCOL_TYPE_OBD;
		// Set after super(), so it overrides the transfer info's OBD flag. An OBD ECU always
		// reports OBD support.
		mObdSupport = true;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#finalize()
	 */
	public void finalize() throws Throwable { super.finalize(); }
	
	public ISmartDiagValue readMeasurement(ISmartDiagMeasurement measurement) throws SmartDiagException
	{
		UdsUtils udsUtils = new UdsUtils();
		byte[] reqData = new byte[1];
		// OBD mode 01 takes one-byte PIDs, so only the low byte of the key is sent; key 0x10C goes
		// out as 0x0C.
		reqData[0] = (byte) (measurement.getKey() & 0xFF);
		// 0x41 is the positive response to 0x01, the request id plus 0x40.
		byte[] responseData = sendObdRequest(udsUtils, (byte) 0x01, (byte) 0x41, reqData);
		return udsUtils.getMeasurementFromRespose(this, measurement, responseData);
	}
	
	public List<ISmartDiagDtc> readDtcs(boolean present, boolean history) throws SmartDiagException
	{
		UdsUtils udsUtils = new UdsUtils();
		// The present and history flags are not used. Mode 03 has no status filter.
		byte[] responseData = sendObdRequest(udsUtils, (byte) 0x03, (byte) 0x43, new byte[0]);
		return udsUtils.getObdDtcsFromResponse(this, responseData);
	}
	
	public void clearDtcs() throws SmartDiagException
	{
		sendObdRequest(new UdsUtils(), (byte) 0x04, (byte) 0x44, new byte[0]);
	}

	/**
	 * Sends one OBD service request to this ECU through the VCI: init with the ECU's ids, pins,
	 * format and timeout, com init, the request and abort.
	 * 
	 * @return the response data of the ECU
	 */
	private byte[] sendObdRequest(UdsUtils udsUtils, byte reqServiceId, byte respServiceId, byte[] reqData) throws SmartDiagException
	{
		udsUtils.sendInit((byte) 0x00, (byte) 0x00, mRequestId, mResponseId, 0, mCanPins, mReqFormat, mP2MaxTimeout);
		// diagnostic com init
		udsUtils.sendComInit((byte) 0x00, (byte) 0x00, (byte) 0x00, null);
		byte[] responseData;
		// The abort runs even when the request throws. Init or com init failures propagate before
		// any abort is sent.
		try {
			responseData = udsUtils.sendComData(reqServiceId, respServiceId, (byte) 0x00, reqData);
		} finally {
			udsUtils.sendAbort();
		}
		return responseData;
	}

	
	public void sendIOControl(long iOControlId, byte[] controlMessage) throws SmartDiagException
	{
		throw new SmartDiagException("IOControls not supported for OBD Ecus");
	};
}
