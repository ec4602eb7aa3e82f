/*
 * Communication-init response. Like the base class, it decodes the VCI5 header; it also copies the
 * data-header bytes that follow into myDataHeader so getRepeatCount can read them. getData comes
 * from the data-header base and returns only the payload after both headers.
 */
package de.daldeto.smartdiag.vciapi;

import de.daldeto.smartdiag.vciapi.lib.IVci5ComInitResponse;
import de.daldeto.smartdiag.vciapi.telegram.Vci5DataHeader;
import de.daldeto.smartdiag.vciapi.telegram.Vci5Header;
import de.daldeto.smartdiag.vciapi.util.VciConstants;

public class Vci5ComInitResponseImpl extends AbstractVCI5DHResponseImpl implements IVci5ComInitResponse {

    @Override
    public void setEncodedData(byte[] anArray, int len) {
        myEncodedBuffer= new byte[len];
        System.arraycopy(anArray, 0, myEncodedBuffer, 0, len);
        myBuffer = myVCI5Util.decodeDF1(myEncodedBuffer);
        if (myBuffer.length >= VciConstants.getInstance().getVCI5HeaderLength()) {
            myHeader= new Vci5Header(myBuffer);
            // The data header is parsed only when the buffer holds both headers; otherwise
            // myDataHeader stays null and getRepeatCount cannot be called.
            if (myBuffer.length >= VciConstants.getInstance().getVCI5HeaderLength()
                + VciConstants.getInstance().getVCI5DataHeaderLength()) {
                byte[] tmp = new byte[VciConstants.getInstance().getVCI5DataHeaderLength()];
                System.arraycopy(myBuffer, VciConstants.getInstance().getVCI5HeaderLength(), tmp, 0, VciConstants.getInstance().getVCI5DataHeaderLength());
                myDataHeader = new Vci5DataHeader(tmp);
            }
        }
    }

    public int getRepeatCount() {
        return myDataHeader.getRepeatCount();
    }

}
