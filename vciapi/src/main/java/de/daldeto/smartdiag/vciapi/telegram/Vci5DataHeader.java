/*
 * Parses or builds a telegram data header: byte 0 holds the request title, byte 1 the response
 * title and bytes 2 and 3 the repeat count. One constructor decodes received bytes and the other
 * encodes values into a new array sized by VciConstants.
 */
package de.daldeto.smartdiag.vciapi.telegram;

import de.daldeto.smartdiag.vciapi.util.Vci5Utils;
import de.daldeto.smartdiag.vciapi.util.VciConstants;

public class Vci5DataHeader 
{
	private byte[] myDataHeader;
	private int myRequestTitle;
	private int myResponseTitle;
	private int myRepeatCount;
	
	private Vci5Utils myVCI5Util = new Vci5Utils();
	
	/**
	 * aHeader needs at least four bytes, or indexing throws ArrayIndexOutOfBoundsException.
	 */
	public Vci5DataHeader(byte[] aHeader)
	{
		// The array is kept, not copied, so getBytes returns the caller's own array.
		myDataHeader = aHeader;
		// Masking with 0xFF reads the signed byte as 0..255, so 0x90 gives 144 rather than -112.
		myRequestTitle = aHeader[0] & 0xFF;
		myResponseTitle = aHeader[1] & 0xFF;
		myRepeatCount = myVCI5Util.convMot2Bytes2Int(new byte[] { aHeader[2], aHeader[3] });
	}
	
	public Vci5DataHeader(int reqTit, int respTit, int rptCnt)
	{
		myRepeatCount = rptCnt;
		myResponseTitle = respTit;
		myRequestTitle = reqTit;
		
		myDataHeader = new byte[VciConstants.getInstance().getVCI5DataHeaderLength()];
		// The cast keeps only the low 8 bits, so a title of 0x1F0 is stored as 0xF0.
		myDataHeader[0]= (byte)myRequestTitle;
		myDataHeader[1] = (byte)myResponseTitle;
		byte [] tmpBytes = myVCI5Util.convIntToMot2Bytes(myRepeatCount);
		myDataHeader[2] = tmpBytes[0];
		myDataHeader[3] = tmpBytes[1];
	}
	
	public byte[] getBytes()
	{
		return myDataHeader;
	}
	
	public int getRequestTitle()
	{
		return myRequestTitle;		
	}
		
	public int getResponseTitle()
	{
		return myResponseTitle;		
	}
	
	public int getRepeatCount()
	{
		return myRepeatCount;		
	}
}
