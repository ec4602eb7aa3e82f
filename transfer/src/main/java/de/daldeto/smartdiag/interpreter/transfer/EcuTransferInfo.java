/*
 * Bundles the settings for one ECU: request and response ids, the short names of the services that
 * read DTCs and measurements, a protocol type, CAN pins, a request format, a P2 max timeout and an
 * OBD flag, plus its DTC and measurement lists. The constructor creates both lists empty, so
 * getDtcs, getMeasurements and addMeasurement work without a setter call first. Every field is a
 * plain property with no checks, and isValid always returns true.
 */
package de.daldeto.smartdiag.interpreter.transfer;

import java.util.ArrayList;
import java.util.List;

public class EcuTransferInfo extends TransferInfo implements IMeasurementListTransferInfo {
    private long mRequestId;
    private long mResponseId;
    private String mReadDtcServiceShortName;
    private String mReadMeasurementServiceShortName;
    private List<DtcTransferInfo> mDtcs;
    private List<MeasurementTransferInfo> mMeasurements;
    private int mProtocolType;
    /**
     * Starts as the byte 0xE6 rather than zero; setCanPins replaces it with any byte.
     */
    private byte mCanPins = (byte) 0xE6;
    /**
     * Defaults to -1 until setReqFormat is called; getReqFormat returns it unchanged.
     */
    private int mReqFormat = -1;
    /**
     * Also defaults to -1 until setP2MaxTimeout is called.
     */
    private long mP2MaxTimeout = -1;
    /**
     * False until setObdSupport(true); it is read through getObdSupport, which uses a get prefix
     * instead of is.
     */
    private boolean mObdSupport = false;

    public EcuTransferInfo() {
        mMeasurements = new ArrayList<>();
        mDtcs = new ArrayList<>();
    }

    public long getRequestId() {
        return mRequestId;
    }

    public void setRequestId(long requestId) {
        this.mRequestId = requestId;
    }

    public long getResponseId() {
        return mResponseId;
    }

    public void setResponseId(long responseId) {
        this.mResponseId = responseId;
    }

    public String getReadDtcServiceShortName() {
        return mReadDtcServiceShortName;
    }

    public void setReadDtcServiceShortName(String readDtcServiceShortName) {
        this.mReadDtcServiceShortName = readDtcServiceShortName;
    }

    public String getReadMeasurementServiceShortName() {
        return mReadMeasurementServiceShortName;
    }

    public void setReadMeasurementServiceShortName(String readMeasurementServiceShortName) {
        this.mReadMeasurementServiceShortName = readMeasurementServiceShortName;
    }

    public List<DtcTransferInfo> getDtcs() {
        return mDtcs;
    }

    /**
     * Keeps the given list object itself, so a null argument makes getDtcs return null.
     */
    public void setDtcs(List<DtcTransferInfo> mDtcs) {
        this.mDtcs = mDtcs;
    }

    @Override
    public List<MeasurementTransferInfo> getMeasurements() {
        return mMeasurements;
    }

    @Override
    public void setMeasurements(List<MeasurementTransferInfo> mMeasurements) {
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

    public int getProtocolType() {
        return mProtocolType;
    }

    public void setProtocolType(int mProtocolType) {
        this.mProtocolType = mProtocolType;
    }

    public byte getCanPins() {
        return mCanPins;
    }

    public void setCanPins(byte canPins) {
        mCanPins = canPins;
    }

    public void setReqFormat(int reqFormat) {
        mReqFormat = reqFormat;
    }

    public int getReqFormat() {
        return mReqFormat;
    }

    public void setP2MaxTimeout(long p2MaxTimeout) {
        mP2MaxTimeout = p2MaxTimeout;
    }

    public long getP2MaxTimeout() {
        return mP2MaxTimeout;
    }

    public void setObdSupport(boolean obdSupport) {
        this.mObdSupport = obdSupport;
    }

    public boolean getObdSupport() {
        return mObdSupport;
    }
}
