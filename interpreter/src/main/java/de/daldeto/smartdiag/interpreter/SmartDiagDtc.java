package de.daldeto.smartdiag.interpreter;

import de.daldeto.smartdiag.interpreter.transfer.DisplayValueTransferInfo;
import de.daldeto.smartdiag.interpreter.transfer.DtcTransferInfo;

import java.util.List;

/**
 * 
 * <p> Description: Represents a DTC on a ECU. Implements all function that are independent of UDS / OBD</p>
 *
 */
public class SmartDiagDtc extends SmartDiagItem implements ISmartDiagDtc {

	/** The DTC code */
	private long mCode;

	/** Text description of the DTC */
	private String mDescription;

	/** The DTC number */
	private String mDtcNumber;
	
	/** The status of the DTC */
	private long mStatus;

	/** A list of available value objects with special display name and values */
	private List<DisplayValueTransferInfo> mDisplayValues;

	public SmartDiagDtc(AbstractSmartDiagEcu ecu, String pDisplayName,long code,String description,String dtcNumber, List<DisplayValueTransferInfo> pDisplayValues,long status) {
		super(ecu, pDisplayName);
		this.mCode = code;
		this.mDescription = description;
		this.mDtcNumber  = dtcNumber;
		this.mStatus = status;
		this.mDisplayValues = pDisplayValues;
	}

	public SmartDiagDtc(AbstractSmartDiagEcu ecu, DtcTransferInfo dtcTransferInfo, long status) {
		// The transfer info's display info becomes the DTC description.
		this(ecu, dtcTransferInfo.getDisplayName(), dtcTransferInfo.getCode() , dtcTransferInfo.getDisplayInfo(),dtcTransferInfo.getDtcNumber(), dtcTransferInfo.getDisplayValues(), status);
	}
	
	@Override
	public void finalize() throws Throwable {
		super.finalize();
	}
	
	/**
	 * Codes outside 0..Integer.MAX_VALUE return 0 instead of being cast, because a cast would
	 * wrap, e.g. 2147483648 would become -2147483648.
	 */
	public int getDtcCode()
	{
		if((mCode < 0) || (mCode > Integer.MAX_VALUE))
		{
			return 0;
		}
		return (int)mCode;
	};
	
	public String getDtcCodeDescription()
	{
		return mDescription;
	};
	
	/**
	 * The same range rule as the DTC code applies: a negative status or one above
	 * Integer.MAX_VALUE is reported as 0.
	 */
	public int getStatus()
	{
		if((mStatus < 0) || (mStatus> Integer.MAX_VALUE))
		{
			return 0;
		}

		return (int)mStatus;
	};
	
	public String getDtcNumber()
	{
		return mDtcNumber;
	};
}
