/*
 * Common state for outgoing requests: subclasses set the telegram type and number in their
 * constructors and build the raw telegram in getData. getEncodedData DF1-encodes that telegram,
 * and getDataAsHexString renders the encoded form. Both results are cached on their first call, so
 * later setData calls do not change what they return.
 */
package de.daldeto.smartdiag.vciapi;

import de.daldeto.smartdiag.vciapi.lib.IVci5Request;
import de.daldeto.smartdiag.vciapi.lib.TelegramType;
import de.daldeto.smartdiag.vciapi.util.Vci5Utils;

public abstract class AbstractVCI5RequestImpl implements IVci5Request {

    protected byte[] myData;
    protected TelegramType myTelegramType;
    protected int myTelegramNumber;
    protected byte[] myEncodedBuffer;
    protected String myDataAsString;
    protected int myJob;
    /**
     * Each request has its own Vci5Utils, used for DF1 encoding.
     */
    protected Vci5Utils myVCI5Util = new Vci5Utils();

    public AbstractVCI5RequestImpl(int aJob) {
        myJob = aJob;
    }

    public int getJob() {
        return myJob;
    }

    public void setData(byte[] data) {
        this.myData = data;
    }

    public void setData(String aHexString) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Encodes on the first call and returns the same array on every later call.
     */
    @Override
    public byte[] getEncodedData() {
        if (myEncodedBuffer == null) {
            myEncodedBuffer = myVCI5Util.encodeDF1(getData());
        }
        return myEncodedBuffer;
    }

    public String getDataAsHexString() {
        // This is hex of the encoded telegram, not the raw bytes from getData.
        if (myDataAsString == null) {
            myDataAsString = Vci5Utils.byteArrayToHexString(getEncodedData());
        }
        return myDataAsString;
    }

    @Override
    public String toString() {
        // Calling toString triggers encoding and so fills both caches.
        return String.format("Job=%d; type=%s, data=%s", myJob, myTelegramType, getDataAsHexString());
    }

    public void setRequestTitle(int rtit) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setExpectedResponseTitle(int rstit) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    abstract public byte[] getData();

    public TelegramType getType() {
        return myTelegramType;
    }

    /**
     * Reports only the length of this class's myData field, with 0 for null; it ignores the header
     * bytes that subclasses put in front in getData.
     */
    public int getDataLength() {

        if (myData != null) {
            return myData.length;
        } else {
            return 0;
        }
    }

}
