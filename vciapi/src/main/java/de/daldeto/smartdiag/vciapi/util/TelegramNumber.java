/*
 * Translates a telegram type between three forms: the TelegramType enum, its number on the wire,
 * and its PC name string. The lookups share three static maps that the private constructor fills,
 * so getInstance must run first to populate them. Input with no entry falls back to -1 or
 * TelegramType.VCI5_UNKNOWN rather than throwing.
 */
package de.daldeto.smartdiag.vciapi.util;

import de.daldeto.smartdiag.vciapi.lib.TelegramType;

import java.util.HashMap;

/**
 * This is an implementation for VCI5 telegram types that makes a vci5 telegram
 * in a human readable format to a equivalent vci5 telegram number.
 * 
 */
public class TelegramNumber {

	private static TelegramNumber myInstance;
	/**
	 * Maps each *_VALUE constant below, which getTelegramNumberByType matches against
	 * aType.getValue(), to a wire number; for example VCI5_VERSION_VALUE 8 gives 0x32.
	 */
	private static HashMap<Integer, Integer> myMap = new HashMap<Integer, Integer>();
	/**
	 * Reverse of myMap, keyed by wire number; -1 maps back to VCI5_UNKNOWN, so a not-found number
	 * from getTelegramNumberByType still resolves to a type.
	 */
	private static HashMap<Integer, TelegramType> myTypeMap = new HashMap<Integer, TelegramType>();
	/**
	 * Keys must match exactly, case included; "open" has no leading '#', and no name maps to
	 * VCI5_UNKNOWN.
	 */
	private static HashMap<String, TelegramType> myPCMap = new HashMap<String, TelegramType>();
	public static final int VCI5_UNKNOWN_VALUE = 0;
	public static final int VCI5_INIT_VALUE = 1;
	public static final int VCI5_COMINIT_VALUE = 2;
	public static final int VCI5_DATA_VALUE = 3;
	public static final int VCI5_ADAPTION_VALUE = 4;
	public static final int VCI5_ABORT_VALUE = 5;
	public static final int VCI5_XCOMMINIT_VALUE = 6;
	public static final int VCI5_XDATA_VALUE = 7;
	public static final int VCI5_VERSION_VALUE = 8;
	public static final int VCI5_LOCAL_VALUE = 9;
	public static final int VCI5_BASIC_VALUE = 10;
	public static final int VCI5_LOG_VALUE = 11;
	public static final int VCI5_OPEN_VALUE = 12;

	private TelegramNumber() {
		// VCI5_UNKNOWN_VALUE maps to -1, the same value getTelegramNumberByType returns when a
		// type has no entry.
		myMap.put(new Integer(VCI5_UNKNOWN_VALUE), new Integer(-1));
		myMap.put(new Integer(VCI5_INIT_VALUE), new Integer(0x01));
		myMap.put(new Integer(VCI5_COMINIT_VALUE), new Integer(0x02));
		myMap.put(new Integer(VCI5_DATA_VALUE), new Integer(0x03));
		myMap.put(new Integer(VCI5_ADAPTION_VALUE), new Integer(0x04));
		myMap.put(new Integer(VCI5_ABORT_VALUE), new Integer(0x05));
		myMap.put(new Integer(VCI5_XCOMMINIT_VALUE), new Integer(0x0C));
		myMap.put(new Integer(VCI5_XDATA_VALUE), new Integer(0x0D));
		myMap.put(new Integer(VCI5_VERSION_VALUE), new Integer(0x32));
		myMap.put(new Integer(VCI5_LOCAL_VALUE), new Integer(0x33));
		myMap.put(new Integer(VCI5_BASIC_VALUE), new Integer(0x34));
		myMap.put(new Integer(VCI5_LOG_VALUE), new Integer(0x35));
		myMap.put(new Integer(VCI5_OPEN_VALUE), new Integer(0xFF));

		myTypeMap.put(new Integer(-1), TelegramType.VCI5_UNKNOWN);
		myTypeMap.put(new Integer(0x01), TelegramType.VCI5_INIT);
		myTypeMap.put(new Integer(0x02), TelegramType.VCI5_COMINIT);
		myTypeMap.put(new Integer(0x03), TelegramType.VCI5_DATA);
		myTypeMap.put(new Integer(0x04), TelegramType.VCI5_ADAPTION);
		myTypeMap.put(new Integer(0x05), TelegramType.VCI5_ABORT);
		myTypeMap.put(new Integer(0x0C), TelegramType.VCI5_XCOMMINIT);
		myTypeMap.put(new Integer(0x0D), TelegramType.VCI5_XDATA);
		myTypeMap.put(new Integer(0x32), TelegramType.VCI5_VERSION);
		myTypeMap.put(new Integer(0x33), TelegramType.VCI5_LOCAL);
		myTypeMap.put(new Integer(0x34), TelegramType.VCI5_BASIC);
		myTypeMap.put(new Integer(0x35), TelegramType.VCI5_LOG);
		myTypeMap.put(new Integer(0xFF), TelegramType.VCI5_OPEN);

		myPCMap.put("#INIT", TelegramType.VCI5_INIT);
		myPCMap.put("#COMM", TelegramType.VCI5_COMINIT);
		myPCMap.put("#DATA", TelegramType.VCI5_DATA);
		myPCMap.put("#ADAP", TelegramType.VCI5_ADAPTION);
		myPCMap.put("#ABORT", TelegramType.VCI5_ABORT);
		myPCMap.put("#XCOMM", TelegramType.VCI5_XCOMMINIT);
		myPCMap.put("#XDATA", TelegramType.VCI5_XDATA);
		myPCMap.put("#VERSION", TelegramType.VCI5_VERSION);
		myPCMap.put("#LOCAL", TelegramType.VCI5_LOCAL);
		myPCMap.put("#BASIC", TelegramType.VCI5_BASIC);
		myPCMap.put("#LOG", TelegramType.VCI5_LOG);
		myPCMap.put("open", TelegramType.VCI5_OPEN);

	}

	/**
	 * The first call builds the instance and fills the shared maps; later calls return that same
	 * object.
	 */
	public static TelegramNumber getInstance() {
		if (myInstance == null) {
			myInstance = new TelegramNumber();
		}
		return myInstance;
	}

	/**
	 * Returns the telegram number by given telegram type.
	 */
	public int getTelegramNumberByType(TelegramType aType) {
		// A null aType throws NullPointerException here. A type whose getValue() is 8 yields 0x32
		// (50); a value outside 0 to 12 yields -1.
		Integer myInt = new Integer(aType.getValue());
		int result = -1;
		if (myMap.containsKey(myInt)) {
			result = myMap.get(myInt).intValue();
		}
		return result;
	}

	/**
	 * Returns the telegram type by given telegram number.
	 */
	public TelegramType getTelegramTypeByNumber(int telNum) {
		// For example, 0x0D gives VCI5_XDATA, while 0x06 has no entry and gives VCI5_UNKNOWN.
		Integer myInt = new Integer(telNum);
		TelegramType result = TelegramType.VCI5_UNKNOWN;
		if (myTypeMap.containsKey(myInt)) {
			result = myTypeMap.get(myInt);
		}
		return result;
	}

	/**
	 * Returns the telegram type by given PC name.
	 */
	public TelegramType getTelegramTypeByPCName(String aPCName) {
		TelegramType myType = TelegramType.VCI5_UNKNOWN;
		// A null name is not a key, so it gives VCI5_UNKNOWN. "#DATA" gives VCI5_DATA, but "#data"
		// gives VCI5_UNKNOWN.
		if (myPCMap.containsKey(aPCName)) {
			myType = myPCMap.get(aPCName);
		}
		return myType;
	}
}
