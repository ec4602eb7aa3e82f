/*
 * Describes one value within a measurement: the same unit, type, text id and scaling fields as
 * MeasurementTransferInfo, plus a position given by start byte, start bit and bit length. The
 * constructor creates only the display-value list. isValid always returns true.
 */
package de.daldeto.smartdiag.interpreter.transfer;

import java.util.ArrayList;
import java.util.List;

public class MeasurementValueTransferInfo extends TransferInfo implements IDisplayValueListTranserInfo {
    private long mKey;
    private String mUnit;
    private long mType;
    private List<DisplayValueTransferInfo> mDisplayValues;
    private String mEcuId;
    private String mTextId;
    /**
     * Scaling defaults match MeasurementTransferInfo: factor and denominator 1.0, offset 0.0,
     * precision 0.
     */
    private double mFactor = 1.0;
    private double mOffset = 0.0;
    private int mPrecision;
    private double mDenominator = 1.0;
    /**
     * Start byte, start bit and bit length default to 0, and their setters store any int, negative
     * values included.
     */
    private int mStartByte;
    private int mStartBit;
    private int mBitLength;

    /**
     * Builds only the display-value list; this class has no child list of measurement values.
     */
    public MeasurementValueTransferInfo() {
        mDisplayValues = new ArrayList<>();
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
        // Replaces the list by reference, so later changes through getDisplayValues act on the
        // caller's list.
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

    public int getStartByte() {
        return mStartByte;
    }

    public void setStartByte(int mStartByte) {
        this.mStartByte = mStartByte;
    }

    public int getStartBit() {
        return mStartBit;
    }

    public void setStartBit(int mStartBit) {
        this.mStartBit = mStartBit;
    }

    public int getBitLength() {
        return mBitLength;
    }

    public void setBitLength(int mBitLength) {
        this.mBitLength = mBitLength;
    }
}
