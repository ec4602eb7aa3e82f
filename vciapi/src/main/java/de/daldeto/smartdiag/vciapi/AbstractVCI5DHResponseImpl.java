/*
 * Base for decoded responses that hold a VCI5 header followed by a VCI5 data header; getData
 * returns only the bytes after both, and the subclasses that parse the data header keep it in
 * myDataHeader.
 */
package de.daldeto.smartdiag.vciapi;

import de.daldeto.smartdiag.vciapi.telegram.Vci5DataHeader;
import de.daldeto.smartdiag.vciapi.util.VciConstants;

public abstract class AbstractVCI5DHResponseImpl extends AbstractVCI5ResponseImpl {

    protected Vci5DataHeader myDataHeader = null;

    @Override
    public byte[] getData() {
        // real data are behind the VCI header and the VCI data header; if there is something
        if (myData == null) {
            // The payload is computed once and reused. With header length H and data header length
            // D, a buffer of H+D bytes gives an empty array, and a shorter buffer leaves myData
            // null, so null is returned.
            int offs = VciConstants.getInstance().getVCI5HeaderLength() + VciConstants.getInstance().getVCI5DataHeaderLength();
            if (myBuffer.length >= offs) {
                myData = new byte[myBuffer.length - offs];
                System.arraycopy(myBuffer, offs, myData, 0, myBuffer.length - offs);
            }
        }
        return myData;
    }

    @Override
    public int getDataLength() {
        return super.getDataLength();
    }

}
