/*
 * Init response that decodes like the base class and then relies on the header's data length
 * field. It copies exactly that many bytes after the header into its own payload. When the payload
 * is at least a data header long, it parses the payload's start as the data header that
 * getRepeatCount reads.
 */
package de.daldeto.smartdiag.vciapi;

import de.daldeto.smartdiag.vciapi.lib.IVci5InitResponse;
import de.daldeto.smartdiag.vciapi.telegram.Vci5DataHeader;
import de.daldeto.smartdiag.vciapi.telegram.Vci5Header;
import de.daldeto.smartdiag.vciapi.util.VciConstants;

public class Vci5InitResponseImpl extends AbstractVCI5ResponseImpl implements IVci5InitResponse {

    /**
     * These private fields hide the inherited ones, so the base getData does not see them.
     */
    private Vci5DataHeader myDataHeader = null;
    private byte[] myData = null;

    @Override
    public void setEncodedData(byte[] anArray, int len) {
        myEncodedBuffer = new byte[len];
        System.arraycopy(anArray, 0, myEncodedBuffer, 0, len);
        myBuffer = myVCI5Util.decodeDF1(myEncodedBuffer);
        if (myBuffer.length >= VciConstants.getInstance().getVCI5HeaderLength()) {
            myHeader = new Vci5Header(myBuffer);
            int headerLen = VciConstants.getInstance().getVCI5HeaderLength();
            int dataLen = myHeader.getDataLength();
            // The declared length must fit after the header. With header length H and a buffer of
            // H+10 bytes, a declared 8 copies 8 bytes, while a declared 12 leaves the payload and
            // data header unset.
            if (dataLen >= 0 && dataLen <= myBuffer.length - headerLen) {
                myData = new byte[dataLen];
                if (myData.length > 0) {
                    System.arraycopy(myBuffer, headerLen, myData, 0, dataLen);
                }
                // The data header is read from the start of the payload only when the payload
                // holds at least one full data header.
                if (dataLen >= VciConstants.getInstance().getVCI5DataHeaderLength()) {
                    myDataHeader = new Vci5DataHeader(myData);
                }
            }
        }
    }

    public int getRepeatCount() {
        return myDataHeader.getRepeatCount();
    }

}
