package de.daldeto.smartdiag.interpreter;

/**
 * 
 * <p> Description: Represents the base class for all SmartDiagItems</p>
 *
 */
public class SmartDiagItem implements ISmartDiagItem {
	
	/** The ECU this item belongs to */
	private ISmartDiagEcu mSmartDiagEcu;
	
	/** The name of the item */
	private String mDisplayName;
	
	/** The ID of the item */
	private String mId;
	
	/** The version information of the item */
	private ISmartDiagVersionInformation mVersionInformation;
	
	public SmartDiagItem(ISmartDiagEcu smartDiagEcu, String displayName)
	{
		// Items made this way have no id, and every version part is SMARTDIAG_UNDEFINEDNUMBER.
		this(smartDiagEcu, displayName,null,SmartDiagConstants.SMARTDIAG_UNDEFINEDNUMBER,SmartDiagConstants.SMARTDIAG_UNDEFINEDNUMBER,SmartDiagConstants.SMARTDIAG_UNDEFINEDNUMBER);
	}
	
	public SmartDiagItem(ISmartDiagEcu smartDiagEcu, String displayName,String id,int majorVersion, int minorVersion, int revision)
	{
		mSmartDiagEcu = smartDiagEcu;
		mDisplayName = displayName;
		mId = id;
		// A version object is always created, even when every part is undefined, so
		// getVersionInformation never returns null.
		mVersionInformation = new SmartDiagVersionInformation(majorVersion, minorVersion, revision);
	}
	
	@Override
	public void finalize() throws Throwable {
		super.finalize();
	}
	
	public ISmartDiagEcu getEcu()
	{
		return mSmartDiagEcu;
	}
	
	public String getDisplayName()
	{
		return mDisplayName;
	}
	
	public String getId()
	{
		return mId;
	}

	public ISmartDiagVersionInformation getVersionInformation()
	{
		return mVersionInformation;
	}
}
