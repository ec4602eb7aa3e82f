/*
 * Base for incoming responses: setEncodedData keeps the first len bytes, DF1-decodes them into
 * myBuffer and parses a Vci5Header when the decoded buffer is long enough. The error, status,
 * length, job and type getters read that header, getData returns the bytes after it, and the
 * hex-string getters cache their text on the first call. setEncodedData must run before any
 * getter.
 */
package de.daldeto.smartdiag.vciapi;

import de.daldeto.smartdiag.vciapi.lib.IVci5Response;
import de.daldeto.smartdiag.vciapi.lib.TelegramType;
import de.daldeto.smartdiag.vciapi.telegram.Vci5Header;
import de.daldeto.smartdiag.vciapi.util.Vci5Utils;
import de.daldeto.smartdiag.vciapi.util.VciConstants;

public abstract class AbstractVCI5ResponseImpl implements IVci5Response {

    protected TelegramType myTelegramType;
    /**
     * Decoded telegram, header included; setEncodedData sets it.
     */
    protected byte[] myBuffer;
    protected byte[] myData = null;
    protected byte[] myEncodedBuffer;
    protected String myDataAsString;
    protected String myTelDataAsString;
    /**
     * Stays null until a decoded buffer of at least the header length arrives, and every header
     * getter dereferences it.
     */
    protected Vci5Header myHeader;
    protected Vci5Utils myVCI5Util = new Vci5Utils();

    public int getRequestTitle() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public int getResponseTitle() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public int getError() {
        return myHeader.getError();
    }

    public int getStatus() {
        return myHeader.getStatus();
    }

    public int getDataLength() {
        return myHeader.getDataLength();
    }

    public int getJob() {
        return myHeader.getJob();
    }

    public TelegramType getType() {
        return myHeader.getTelegramType();
    }

    public byte[] getData() {
        // real data are behind the VCI header; if there is something
        int offs = VciConstants.getInstance().getVCI5HeaderLength();
        // The copy is rebuilt on every call. With header length H, a buffer of H+5 bytes yields 5
        // bytes; a shorter buffer returns whatever myData already held, initially null.
        if (myBuffer.length >= offs) {
            myData = new byte[myBuffer.length - offs];
            System.arraycopy(myBuffer, offs, myData, 0, myBuffer.length - offs);
        }
        return myData;
    }

    /**
     * Hex of the payload only, cached after the first call.
     */
    public String getDataAsHexString() {
        if (myDataAsString == null) {
            myDataAsString = Vci5Utils.byteArrayToHexString(getData());
        }
        return myDataAsString;
    }

    public byte[] getTelData() {
        return myBuffer;
    }

    /**
     * Hex of the whole decoded telegram including its header, cached after the first call.
     */
    public String getTelDataAsHexString() {
        if (myTelDataAsString == null) {
            myTelDataAsString = Vci5Utils.byteArrayToHexString(getTelData());
        }
        return myTelDataAsString;
    }

    @Override
    public String toString() {
        return String.format("Type=%s, data=%s", getType(), getTelDataAsHexString());
    }

    @Override
    public void setEncodedData(byte[] anArray, int len) {
            // Only the first len bytes are kept, so the caller can pass a larger receive buffer.
            myEncodedBuffer= new byte[len];
            System.arraycopy(anArray, 0, myEncodedBuffer, 0, len);
        myBuffer = myVCI5Util.decodeDF1(myEncodedBuffer);
            // A decoded result shorter than one header leaves myHeader unchanged.
            if (myBuffer.length >= VciConstants.getInstance().getVCI5HeaderLength()) {
                myHeader= new Vci5Header(myBuffer);
            }
    }



}
