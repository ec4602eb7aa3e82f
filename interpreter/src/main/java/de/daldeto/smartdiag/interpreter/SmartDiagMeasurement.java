package de.daldeto.smartdiag.interpreter;

import de.daldeto.smartdiag.interpreter.transfer.DisplayValueTransferInfo;
import de.daldeto.smartdiag.interpreter.transfer.MeasurementTransferInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * <p>Description: Represents a SmartDiag Measurement on a ECU. Implements all function that are
 * independent of UDS / OBD</p>
 *
 */
public class SmartDiagMeasurement extends SmartDiagItem implements ISmartDiagMeasurement
{
	/** The key on the ECU to read the measurement value */
	private long mKey;
	public long getKey() {
		return mKey;
	}

	/** Whether the item is numeric */
	public boolean isNumeric()
	{
		// Only integer and float count as numeric, so BCD, boolean and unknown values return
		// false.
		if(mType == SmartDiagValueType.SD_MT_INTEGER || mType == SmartDiagValueType.SD_MT_FLOAT)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/** The unit that can be displayed or null */
	private String mUnit;
	public String getUnit()
	{
		return mUnit;
	}

	/** The type of the value */
	private SmartDiagValueType mType;

	/** Display values mapped by their original values */
	private Map<String,String> mDisplayValues;

	/** The text id of the measurement */
	private String mTextId;
	
	/** The factor and offset that could be used to calculate the display value from the inner value */
	private double mFactor;
	public double getFactor() {
		return mFactor;
	}

	private double mOffset;
	public double getOffset() {
		return mOffset;
	}


	/** Precision that should be applied for the display value */
	private int mPrecision;


	/**
	 * This returns the internal map itself, so any change a caller makes alters this measurement.
	 */
	Map<String,String> getDisplayValues()
	{
		return mDisplayValues;
	}

	public SmartDiagMeasurement(ISmartDiagEcu ecu, MeasurementTransferInfo measurementTransferInfo) {
		this(ecu, measurementTransferInfo.getDisplayName(), measurementTransferInfo.getKey(), measurementTransferInfo.getUnit(), measurementTransferInfo.getType(),measurementTransferInfo.getDisplayValues(),measurementTransferInfo.getTextId(),measurementTransferInfo.getFactor(),measurementTransferInfo.getOffset(),measurementTransferInfo.getPrecision());
	}

	public SmartDiagMeasurement(ISmartDiagEcu ecu, String displayName, long key, String unit, long dataType, List<DisplayValueTransferInfo> displayValues, String textId, double factor, double offset, int precision )
	{
		super(ecu,displayName);
		mKey = key;
		mUnit = unit;
		// Type codes 1 to 5 map to string, float, integer, boolean and BCD, and any other code
		// gives SD_MT_UNKNOWN.
		if(dataType == 1)
		{
			mType = SmartDiagValueType.SD_MT_STRING;
		}
		else if(dataType == 2)
		{
			mType = SmartDiagValueType.SD_MT_FLOAT;
		}
		else if(dataType == 3)
		{
			mType = SmartDiagValueType.SD_MT_INTEGER;
		}
		else if(dataType == 4)
		{
			mType = SmartDiagValueType.SD_MT_BOOLEAN;
		}
		else if(dataType == 5)
		{
			mType = SmartDiagValueType.SD_MT_BCD;
		}
		else
		{
			mType = SmartDiagValueType.SD_MT_UNKNOWN;
		}

		mTextId = textId;
		mFactor = factor;
		mOffset = offset;
		mPrecision = precision;

		// fill the display values map
		this.mDisplayValues = new HashMap<String,String>();
		if(displayValues != null)
		{
			for(DisplayValueTransferInfo actValue : displayValues)
			{
				String actDisplayValue = actValue.getDisplayName();
				String actOrgValue = actValue.getValue();
				if(actDisplayValue != null && actOrgValue != null)
				{
					this.mDisplayValues.put(actOrgValue, actDisplayValue);
				}
			}
		}
	}


	@Override
	public void finalize() throws Throwable {
		super.finalize();
	}

	public String getTextId() {
		return mTextId;
	}

	public int getPrecision() {
		return mPrecision;
	}

	@Override
	public SmartDiagValueType getDataType() {
		return mType;
	}
}
