/*
 * Communication-init request, built either from explicit titles, repeat count and payload or from
 * an init-data block. In the block form, the first two bytes give the request and response titles.
 * getData lays out a VCI5 header, then a data header holding the titles and repeat count, then the
 * payload. The header's length field counts the data header plus the payload.
 */
package de.daldeto.smartdiag.vciapi;

import de.daldeto.smartdiag.vciapi.lib.TelegramType;
import de.daldeto.smartdiag.vciapi.telegram.Vci5DataHeader;
import de.daldeto.smartdiag.vciapi.telegram.Vci5Header;
import de.daldeto.smartdiag.vciapi.telegram.Vci5InitData;
import de.daldeto.smartdiag.vciapi.util.TelegramNumber;
import de.daldeto.smartdiag.vciapi.util.VciConstants;

public class Vci5ComInitRequestImpl extends AbstractVCI5RequestImpl {

    private int myRequestTitle;
    private int myResponseTitle;
    private int myRepeatCount;
    /**
     * Payload placed after the data header. This private field hides the inherited myData, so
     * setData and the base getDataLength do not touch it.
     */
    private byte[] myData;

    public Vci5ComInitRequestImpl(int aJob, int reqTit, int respTit, int rptCnt, byte[] data) {
        super(aJob);
        this.myRepeatCount = rptCnt;
        this.myResponseTitle = respTit;
        this.myRequestTitle = reqTit;
        this.myData = data;
        this.myTelegramType = TelegramType.VCI5_COMINIT;
        myTelegramNumber = TelegramNumber.getInstance().getTelegramNumberByType(myTelegramType);
    }

    public Vci5ComInitRequestImpl(int aJob, Vci5InitData aComInitData) {
        super(aJob);
        // Bytes 0 and 1 of the block become the titles, sign-extended from byte to int, and the
        // repeat count is fixed at 0.
        this.myRequestTitle = aComInitData.getData()[0];
        this.myResponseTitle = aComInitData.getData()[1];
        this.myRepeatCount = 0;
        // Only bytes past the data header length are copied as payload. With data header length D,
        // a block of D+3 bytes gives 3 payload bytes, and a block of D bytes or fewer leaves the
        // payload null.
        if(aComInitData.length()>VciConstants.getInstance().getVCI5DataHeaderLength()){
        this.myData = new byte[aComInitData.length()-VciConstants.getInstance().getVCI5DataHeaderLength()] ;
        System.arraycopy(aComInitData.getData(), VciConstants.getInstance().getVCI5DataHeaderLength(), this.myData, 0, aComInitData.length()-VciConstants.getInstance().getVCI5DataHeaderLength());
        }
        this.myTelegramType = TelegramType.VCI5_COMINIT;
        myTelegramNumber = TelegramNumber.getInstance().getTelegramNumberByType(myTelegramType);
    }

    @Override
    public byte[] getData() {
        int myDataLen=0;
        if (myData != null) {
            myDataLen+= myData.length;
        }

        // The length field excludes the VCI5 header itself. A 4-byte payload gives D+4, and a null
        // payload gives D.
        Vci5Header myHeader = new Vci5Header(myJob, 0, VciConstants.getInstance().getVCI5DataHeaderLength() + myDataLen, 0, myTelegramType);
        Vci5DataHeader myDataHeader = new Vci5DataHeader(myRequestTitle, myResponseTitle, myRepeatCount);
        // The header, the data header and the payload are copied back to back into one array sized
        // for all three.
        byte[] tmp = new byte[myHeader.getBytes().length + myDataHeader.getBytes().length + myDataLen];
        System.arraycopy(myHeader.getBytes(), 0, tmp, 0, myHeader.getBytes().length);
        System.arraycopy(myDataHeader.getBytes(), 0, tmp, myHeader.getBytes().length, myDataHeader.getBytes().length);
        if (myData != null) {
            System.arraycopy(myData, 0, tmp, myHeader.getBytes().length + myDataHeader.getBytes().length, myDataLen);
        }
        return tmp;
    }
}
