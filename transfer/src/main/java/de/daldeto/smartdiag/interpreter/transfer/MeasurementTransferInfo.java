/*
 * Describes one measurement: a key, unit, type, ECU id string, text id, scaling parameters
 * (factor, offset, denominator, precision) and two child lists of display values and measurement
 * values. The constructor creates both lists empty, so getDisplayValues and addMeasurementValue
 * can be used right away. Every field is a plain property with no checks, and isValid always
 * returns true.
 */
package de.daldeto.smartdiag.interpreter.transfer;

import java.util.ArrayList;
import java.util.List;

public class MeasurementTransferInfo extends TransferInfo implements IDisplayValueListTranserInfo {
    private long mKey;
    private String mUnit;
    private long mType;
    private List<DisplayValueTransferInfo> mDisplayValues;
    private String mEcuId;
    private String mTextId;
    /**
     * Factor and denominator default to 1.0 and offset to 0.0 rather than Java's zero, so an unset
     * factor or denominator is not 0.0 unless a setter makes it so.
     */
    private double mFactor = 1.0;
    private double mOffset = 0.0;
    /**
     * Precision has no explicit default and starts at 0.
     */
    private int mPrecision;
    private double mDenominator = 1.0;
    /**
     * Each entry is a MeasurementValueTransferInfo, which repeats the scaling fields and adds
     * start byte, start bit and bit length.
     */
    private List<MeasurementValueTransferInfo> mMeasurementValues;

    public MeasurementTransferInfo() {
        mDisplayValues = new ArrayList<>();
        mMeasurementValues = new ArrayList<>();
    }

    public String getEcuId() {
        return mEcuId;
    }

    public void setEcuId(String ecu) {
        mEcuId = ecu;
    }

    public long getKey() {
        return mKey;
    }

    public void setKey(long key) {
        mKey = key;
    }

    public String getUnit() {
        return mUnit;
    }

    public void setUnit(String unit) {
        mUnit = unit;
    }

    public long getType() {
        return mType;
    }

    public void setType(long type) {
        mType = type;
    }

    @Override
    public List<DisplayValueTransferInfo> getDisplayValues() {
        return mDisplayValues;
    }

    @Override
    public void setDisplayValues(List<DisplayValueTransferInfo> mDisplayValues) {
        this.mDisplayValues = mDisplayValues;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    public void setTextId(String textId) {
        mTextId = textId;
    }

    public String getTextId() {
        return mTextId;
    }

    public void setFactor(double factor) {
        mFactor = factor;
    }

    public double getFactor() {
        return mFactor;
    }

    public void setOffset(double offset) {
        mOffset = offset;
    }

    public double getOffset() {
        return mOffset;
    }

    public void setPrecision(int precision) {
        mPrecision = precision;
    }

    public int getPrecision() {
        return mPrecision;
    }

    public double getDenominator() {
        return mDenominator;
    }

    public void setDenominator(double denominator) {
        mDenominator = denominator;
    }

    public List<MeasurementValueTransferInfo> getMeasurementValues() {
        return mMeasurementValues;
    }

    public void setMeasurementValues(List<MeasurementValueTransferInfo> mMeasurementValues) {
        this.mMeasurementValues = mMeasurementValues;
    }

    /**
     * Appends to whichever list is current, either the constructor's or one passed to
     * setMeasurementValues.
     */
    public void addMeasurementValue(MeasurementValueTransferInfo measurementValue) {
        mMeasurementValues.add(measurementValue);
    }
}
