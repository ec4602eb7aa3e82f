/*
 * Wraps a telegram header with the telegram-type number in byte 0, the job in byte 1, the data
 * length in bytes 2 and 3 (high byte first), the error code in bytes 4 and 5 and the status in
 * byte 6. The byte constructor copies received bytes and decodes each field with the private
 * setters. The value constructor stores the values and encodes a new array from them.
 */
package de.daldeto.smartdiag.vciapi.telegram;

import de.daldeto.smartdiag.vciapi.lib.TelegramType;
import de.daldeto.smartdiag.vciapi.util.TelegramNumber;
import de.daldeto.smartdiag.vciapi.util.Vci5Utils;
import de.daldeto.smartdiag.vciapi.util.VciConstants;

public class Vci5Header 
{
	private int dlev=0;
	private String CL="VCI5Header";
	private byte[] myHeader;
	private TelegramType myTelegramType;
	private int myJob;
	private int myDataLen;
	private int myErrorCode;
	private int myStatus;
	
	private Vci5Utils myVCI5Util = new Vci5Utils();
	
	public Vci5Header(byte[] aHeader)
	{
		myHeader = new byte[VciConstants.getInstance().getVCI5HeaderLength()];
		// Only the header length is copied, so aHeader may be a whole telegram, but it must be at
		// least that long or arraycopy throws IndexOutOfBoundsException.
		System.arraycopy(aHeader, 0, myHeader, 0, VciConstants.getInstance().getVCI5HeaderLength());
		
		// Each setter reads only myHeader, so the setters must run after the copy; their order
		// among themselves does not matter.
		setJob();
		setError();
		setDataLength();
		setStatus();
		setTelegramType();
	}
	
	public Vci5Header(int job, int err, int len, int stat, TelegramType aType)
	{
		myJob=job;
		myErrorCode=err;
		myDataLen=len;
		myStatus=stat;
		myTelegramType=aType;
		
		myHeader = new byte[VciConstants.getInstance().getVCI5HeaderLength()];
		//TG-Typ
		myHeader[0]=(byte)TelegramNumber.getInstance().getTelegramNumberByType(myTelegramType);
		//Job
		myHeader[1]=(byte)myJob;
		
		// The data length goes into bytes 2 and 3, the same bytes setDataLength reads.
		byte [] tmpBytes = myVCI5Util.convIntToMot2Bytes(myDataLen);
		myHeader[2] = tmpBytes[0];
		myHeader[3] = tmpBytes[1];
		
		// Bytes 4 to 6 are written as zero whatever err and stat are; getError and getStatus still
		// return the passed values.
		myHeader[4] = 0;
		myHeader[5] = 0;
		myHeader[6] = 0;
	}
	
	private void setJob()
	{
		myJob=myHeader[1] & 0xFF; //byte[] 0-6, Job is in byte-nr 1.
	}
	
	private void setError()
	{
		if(dlev>0)
		{
			// The bytes are not masked here, so a negative byte such as 0x80 prints as ffffff80.
			System.out.println(CL+":setError : "+Integer.toHexString(myHeader[4])+", "+Integer.toHexString(myHeader[5]));
		}
		// Bytes 0x01 and 0x2C give (1<<8)+44 = 300; masking stops a byte like 0x80 from
		// sign-extending into a negative code.
		myErrorCode= ((myHeader[4] & 0xFF) <<8)+(myHeader[5] & 0xFF); //byte[] 0-6, Error is in byte-nr 4-5.
	}
	
	private void setDataLength()
	{
		if(dlev>0)
		{
			System.out.println(CL+":setDataLength : "+Integer.toHexString(myHeader[2])+", "+Integer.toHexString(myHeader[3]));
		}
		myDataLen=((myHeader[2] & 0xFF) <<8)+(myHeader[3] & 0xFF); //byte[] 0-6, DataLength is in byte-nr 2-3.
	}
	
	private void setStatus()
	{
		if(dlev>0)
		{
			System.out.println(CL+":setStatus : "+Integer.toHexString(myHeader[6]));
		}
		myStatus=myHeader[6] & 0xFF; //byte[] 0-6, Status is in byte-nr 6.
	}
	
	private void setTelegramType()
	{
		// The number is masked to 0..255 before the lookup in TelegramNumber.
		myTelegramType=TelegramNumber.getInstance().getTelegramTypeByNumber(myHeader[0] & 0xFF);//byte[] 0-6, number from TG-Type is in byte-nr 0.
	}

	public byte[] getBytes()
	{
		return myHeader;
	}
	
	public int getJob()
	{
		return myJob;
	}
	
	public int getError()
	{
		return myErrorCode;
	}
	
	public int getDataLength()
	{
		return myDataLen;
	}
	
	public int getStatus()
	{
		return myStatus;
	}
	
	public TelegramType getTelegramType()
	{
		return myTelegramType;
	}
	
	/**
	 * Set the log-level of this component.</br>
	 * @param logLevel
	 */
	public void setLogLevel(int logLevel)
	{
		dlev=logLevel;
	}
}
