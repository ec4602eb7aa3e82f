/*
 * Holds a type number and a list of measurements that starts empty, so addMeasurement works
 * without a prior setter call; isValid always returns true.
 */
package de.daldeto.smartdiag.interpreter.transfer;

import java.util.ArrayList;
import java.util.List;

public class DataListTransferInfo extends TransferInfo implements IMeasurementListTransferInfo {
    long mType;
    List<MeasurementTransferInfo> mMeasurements = new ArrayList<>();

    public long getType() {
        return mType;
    }

    public void setType(long type) {
        mType = type;
    }

    @Override
    public List<MeasurementTransferInfo> getMeasurements() {
        return mMeasurements;
    }

    @Override
    public void setMeasurements(List<MeasurementTransferInfo> mMeasurements) {
        // Keeps the given list object itself, so addMeasurement later appends to the caller's
        // list.
        this.mMeasurements = mMeasurements;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void addMeasurement(MeasurementTransferInfo measurement) {
        mMeasurements.add(measurement);
    }
}
