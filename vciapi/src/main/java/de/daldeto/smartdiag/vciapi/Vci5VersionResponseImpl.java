package de.daldeto.smartdiag.vciapi;

import de.daldeto.smartdiag.vciapi.lib.IVci5VersionResponse;
import de.daldeto.smartdiag.vciapi.telegram.Vci5Header;
import de.daldeto.smartdiag.vciapi.util.VciConstants;

/**
 * Telegram implementation of Vci5VersionResponse
 */
public class Vci5VersionResponseImpl extends AbstractVCI5ResponseImpl  implements IVci5VersionResponse {
	
	private byte[] myData = null;
	
	private String versionString = null;
	
	/**
	 * Creates a new instance of Vci5VersionResponseImpl
	 */
	public Vci5VersionResponseImpl() {
	}
	
	
	/**
	 * return the vci version string, non-printable bytes shown as '.'
	 */
	public String getVersionString() {
		// Built once and cached; setEncodedData clears and rebuilds it.
		if (this.versionString == null && this.myData != null) {
			StringBuffer buf = new StringBuffer();
			byte actByte;
			for (int i = 0; i < this.myData.length; i++) {
				actByte = this.myData[i];
				// Bytes 0x80 and above are negative in Java, e.g. 0xC4 is -60, so they also become
				// '.'.
				if (actByte >= 32) { // it is a printable char...
					buf.append((char)this.myData[i]);
				} else {
					buf.append(".");
				}
			}
			this.versionString = buf.toString();
		}
		return this.versionString;
	}
	
	
	/**
	 * set the telegram data
	 */
	public void setEncodedData(byte[] anArray, int len) {
		
		myEncodedBuffer = new byte[len];
		System.arraycopy(anArray, 0, myEncodedBuffer, 0, len);
		
		myBuffer = myVCI5Util.decodeDF1(myEncodedBuffer);
		if (myBuffer.length >= VciConstants.getInstance().getVCI5HeaderLength()) {
			// create a new header
			myHeader = new Vci5Header(myBuffer);
			
			// copy the data part of the telegram
			this.myData = new byte[myHeader.getDataLength() - 1];
			// Copies one byte fewer than the header's data length.
			System.arraycopy(myBuffer,
				VciConstants.getInstance().getVCI5HeaderLength(),
				this.myData, 0, myHeader.getDataLength() - 1);
			this.versionString = null;
			this.getVersionString();
		}
	}
	
}
