package de.daldeto.smartdiag.vciapi.util;

import java.util.HashMap;

/**
 * This Singleton class implements the used constants.
 * 
 */
public final class VciConstants {
	private static VciConstants myConstants;

	/**
	 * IP and port are defaults until setVCI5Ip or setVCI5Port replace them; the setters store
	 * values unchecked.
	 */
	private int VCI5MAXTEL_LEN = 4096;
	private String VCI5IP = "192.168.126.2";
	private int VCI5PORT = 5115;

	/**
	 * Header lengths and PROTPOS, BUSPOS and ADDRPOS are fixed byte offsets in a telegram; REQPOS
	 * and RESPPOS instead index a request/response pair.
	 */
	private final int HEADERLENGTH = 7;
	private final int DATAHEADERLENGTH = 4;
	private final int PROTPOS = 0;
	private final int BUSPOS = 1;
	private final int ADDRPOS = 2;
	private final int REQPOS = 0;
	private final int RESPPOS = 1;
	private final int FLAGSPOS = 4;
	/**
	 * Keyed by protocol code; only 0xCD and 0x72 are registered, and any other code falls back to
	 * CANIDNOTFOUND or false.
	 */
	private HashMap<Short, Boolean> myIsSimuMap = new HashMap<Short, Boolean>();
	private HashMap<Short, Integer> myReqIDPosMap = new HashMap<Short, Integer>();
	private HashMap<Short, Integer> myRespIDPosMap = new HashMap<Short, Integer>();
	private HashMap<Short, Integer> myFuncIDPosMap = new HashMap<Short, Integer>();
	private final int CANIDNOTFOUND = -1;

	private VciConstants() 
	{
		/* Fill the HashMaps */
		// Create Key as Protocol code
		Short myProt = new Short( (short) 0xCD);
		// Add Values for the simulated protocol
		myIsSimuMap.put(myProt, new Boolean( true));
		// Request, response and functional ID positions, e.g. request ID at 174.
		myReqIDPosMap.put( myProt, new Integer( 174));
		myRespIDPosMap.put( myProt, new Integer( 178));
		myFuncIDPosMap.put( myProt, new Integer( 168));
		// Create Key as Protocol code
		myProt = new Short( (short) 0x72);
		// Add Values for the non-simulated protocol
		myIsSimuMap.put(myProt, new Boolean( false));
		// Same positions as protocol 0xCD; the two protocols differ only in the simulation flag.
		myReqIDPosMap.put( myProt, new Integer( 174));
		myRespIDPosMap.put( myProt, new Integer( 178));
		myFuncIDPosMap.put( myProt, new Integer( 168));
	}

	public static VciConstants getInstance() {
		if (myConstants == null) {
			myConstants = new VciConstants();
		}
		return myConstants;
	}

	
	/**
	 * Sets the IP address of VCI5.
	 */
	public void setVCI5Ip(String anIP) {
		VCI5IP = anIP;
	}

	
	/**
	 * Sets the port number of VCI5.
	 */
	public void setVCI5Port(int aPort) {
		VCI5PORT = aPort;
	}

	/**
	 * Returns the IP address of VCI5.
	 */
	public String getVCI5Ip() {
		return VCI5IP;

	}

	/**
	 * Returns the port number of VCI5.
	 */
	public int getVCI5Port() {
		return VCI5PORT;
	}

	/**
	 * Returns the maximum length of a telegram that can be send by vci5.
	 */
	public int getVCI5MaxTelLen() {
		return VCI5MAXTEL_LEN;

	}

	/**
	 * Returns the length of the vci5 telegram header.
	 */
	public int getVCI5HeaderLength() {
		return HEADERLENGTH;

	}

	/**
	 * Returns the length of the vci5 data telegram header.
	 */
	public int getVCI5DataHeaderLength() {
		return DATAHEADERLENGTH;

	}

	/**
	 * Returns the position of the protocol byte in an vci5 telegram.
	 */
	public int getProtocolPosition() {
		return PROTPOS;

	}

	/**
	 * Returns the position of the bus no. byte in a vci5 telegram.
	 */
	public int getBusPosition() {
		return BUSPOS;

	}

	/**
	 * Returns the position of the address byte in an vci5 telegram.
	 */
	public int getAddressPosition() {
		return ADDRPOS;

	}

	/**
	 * Returns the position of the request ID for a given protocol
	 */
	public int getReqIDByProtocol(short prot) {
		Short myShort = new Short( prot);
		// For an unregistered protocol this returns -1, which callers must test before using it as
		// a position.
		if( myReqIDPosMap.containsKey( myShort))
			return myReqIDPosMap.get( myShort).intValue();
		else
			return getCanIDNotFound();

	}

	/**
	 * Returns the position of the ID in the response for a given protocol
	 */
	public int getRespIDByProtocol(short prot) {
		Short myShort = new Short( prot);
		if( myRespIDPosMap.containsKey( myShort))
			return myRespIDPosMap.get( myShort).intValue();
		else
			return getCanIDNotFound();

	}

	/**
	 * Returns the position of functional address for a given protocol
	 */
	public int getFuncIDByProtocol(short prot) {
		Short myShort = new Short( prot);
		if( myFuncIDPosMap.containsKey( myShort))
			return myFuncIDPosMap.get( myShort).intValue();
		else
			return getCanIDNotFound();

	}

	/**
	 * Checks if simulation address is used by the given protocol
	 */
	public boolean isSimulationByProtocol(short prot) {
		Short myShort = new Short( prot);
		// An unregistered protocol reads as non-simulated, the same as 0x72.
		if( myIsSimuMap.containsKey( myShort))
			return myIsSimuMap.get( myShort).booleanValue();
		else
			return false;
	}

	/**
	 * Returns the constant for an Id that is not found
	 */
	public int getCanIDNotFound()
	{
		return CANIDNOTFOUND;
	}
	
	/**
	 * Returns the position of request (request = 0, response = 1) for a given ID
	 */
	public int getRequestPos() {
		return REQPOS;
	}
	
	/**
	 * Returns the position of response (request = 0, response = 1) for a given ID
	 */
	public int getResponsePos() {
		return RESPPOS;
	}
	
	/**
	 * Returns the position of flags
	 */
	public int getFlagsPos() {
		return FLAGSPOS;
	}

}
