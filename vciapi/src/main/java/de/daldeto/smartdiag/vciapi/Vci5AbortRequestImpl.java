/*
 * Abort request: its telegram is only a VCI5 header carrying the job, type VCI5_ABORT and a data
 * length of 0. getData builds a new header on each call, so there is no payload and no data
 * header.
 */
package de.daldeto.smartdiag.vciapi;

import de.daldeto.smartdiag.vciapi.lib.TelegramType;
import de.daldeto.smartdiag.vciapi.telegram.Vci5Header;
import de.daldeto.smartdiag.vciapi.util.TelegramNumber;

public class Vci5AbortRequestImpl extends AbstractVCI5RequestImpl {

    public Vci5AbortRequestImpl(int aJob) {
        super(aJob);
        myTelegramType = TelegramType.VCI5_ABORT;
        myTelegramNumber = TelegramNumber.getInstance().getTelegramNumberByType(myTelegramType);
    }

    @Override
    public byte[] getData() {
        Vci5Header myHeader = new Vci5Header(myJob, 0, 0, 0, myTelegramType);

        return myHeader.getBytes();
    }

}
