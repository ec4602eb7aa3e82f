/*
 * Init request whose telegram is a VCI5 header followed directly by the init-data block, with no
 * data header in between. getData rebuilds the telegram on each call from the stored block.
 */
package de.daldeto.smartdiag.vciapi;

import de.daldeto.smartdiag.vciapi.lib.IVci5InitData;
import de.daldeto.smartdiag.vciapi.lib.TelegramType;
import de.daldeto.smartdiag.vciapi.telegram.Vci5Header;
import de.daldeto.smartdiag.vciapi.util.TelegramNumber;

public class Vci5InitRequestImpl extends AbstractVCI5RequestImpl {

    private IVci5InitData myInitData;

    // Constructor with IVci5InitData
    public Vci5InitRequestImpl(int aJob, IVci5InitData iPcData) {
        super(aJob);
        this.myInitData = iPcData;
        this.myTelegramType = TelegramType.VCI5_INIT;
        myTelegramNumber = TelegramNumber.getInstance().getTelegramNumberByType(myTelegramType);
    }

    @Override
    public byte[] getData() {
        // The length field is the block's length(). A 6-byte block gives length 6 and a telegram
        // of header length plus 6, and only length() bytes of the block are copied.
        Vci5Header myHeader = new Vci5Header(myJob, 0, myInitData.length(), 0, myTelegramType);
        byte[] tmp = new byte[myHeader.getBytes().length + myInitData.length()];
        System.arraycopy(myHeader.getBytes(), 0, tmp, 0, myHeader.getBytes().length);
        System.arraycopy(myInitData.getData(), 0, tmp, myHeader.getBytes().length, myInitData.length());
        return tmp;
    }

}
