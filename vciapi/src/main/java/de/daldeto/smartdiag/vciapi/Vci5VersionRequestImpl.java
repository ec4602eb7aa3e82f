package de.daldeto.smartdiag.vciapi;

import de.daldeto.smartdiag.vciapi.lib.TelegramType;
import de.daldeto.smartdiag.vciapi.telegram.Vci5Header;
import de.daldeto.smartdiag.vciapi.util.TelegramNumber;

/**
 * telegram implementation of Vci5VersionRequest
 */
public class Vci5VersionRequestImpl extends AbstractVCI5RequestImpl {
	
	
	/**
	 * Creates a new instance of Vci5VersionRequestImpl
	 */
	public Vci5VersionRequestImpl(int aJob) {
		super(aJob);
	    // Set before the next line, which looks up the telegram number by this type.
	    super.myTelegramType = TelegramType.VCI5_VERSION;
		super.myTelegramNumber = TelegramNumber.getInstance().getTelegramNumberByType(this.myTelegramType);
	}
	
	
	/**
	 * return the Vci5VersionRequest data 
	 */
	public byte[] getData() {
		
		// Setup the VCI5 Header
		Vci5Header myHeader = new Vci5Header(myJob, 0, 0, 0,
				myTelegramType);
		// This request has no payload; its data is only the header.
		return myHeader.getBytes();
	}
	
}
