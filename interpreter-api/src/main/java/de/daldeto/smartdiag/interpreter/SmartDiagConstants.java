package de.daldeto.smartdiag.interpreter;

/**
 * Shared API constants. The three version numbers below make this API version 0.1.0.
 */
public final class SmartDiagConstants {

	/**
	 * Disable creation of instances of this class
	 */
	private SmartDiagConstants() {
		;
	}
	
	/** the SmartDiagAPI major version number */
	public static final int SMARTDIAGAPIMAJORVERSION = 0;
	/** the SmartDiagAPI minor version number */
	public static final int SMARTDIAGAPIMINORVERSION = 1;
	/** the SmartDiagAPI revison */
	public static final int SMARTDIAGAPIREVISON = 0;
	/** a value indication an undefined integer data (for classes using version number or revision) */
	public static final int SMARTDIAG_UNDEFINEDNUMBER = -1;
	/** the extension for car data */
	public static final String SMARTDIAG_VEHICLEDATAEXTENSION = ".zip";

	/** The names of all the files read out from the Zip File (including file extensions)*/
	public static final String[] SMARTDIAG_VEHICLEDATAFILENAMES ={"DemoVehicleInfoTest.xml","i18n_texts_de_DE.xml","VMG_DATA_TYPE_INFOS.xml","VMG_LABEL_TYPE_INFOS.xml"};
	/** error code start for smart diag additional errors */
	public static final long SMARTDIAG_ERRORCODE_START = 0x0L;
	
    /**
     * Sixteen bytes long, the key size of AES-128.
     */
    public static final byte[] SMARTDIAG_AES_ENCRYPTION_KEY = 
    { 
    	(byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, 	
    	(byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,	
    	(byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, 	
    	(byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00 	
    };

    /**
     * System property naming the vehicle data directory; SmartDiagLogger also writes its log file
     * there.
     */
    public static final String SMARTDIAG_VEHICLE_DIR_PROPERTY = "smartDiagComVehicleDataDir";
    public static final String SMARTDIAG_VCI_IP_PROPERTY = "smartDiagComVciIp";

    public static final String LOGFILENAME = "smartdiaglog.txt";
    /**
     * System property that SmartDiagLogger reads as its log level threshold.
     */
    public static final String SMARTDIAG_LOGGING_PROPERTY = "smartDiagLogging";

}
