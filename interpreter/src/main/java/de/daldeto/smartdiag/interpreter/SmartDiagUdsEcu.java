/*
 * Talks to one ECU over UDS. Each public operation opens its own session on a fresh UdsUtils,
 * calling sendInit and then sendComInit with the request/response ids, CAN pins, request format
 * and P2 timeout inherited from the parent. It then sends one request through sendComData and
 * closes with sendAbort in a finally block before the response bytes are parsed. Reading DTCs
 * combines an optional OBD request with a UDS request, and measurement reading picks an OBD or UDS
 * service from the size of the measurement key.
 */
package de.daldeto.smartdiag.interpreter;

import de.daldeto.smartdiag.interpreter.transfer.EcuTransferInfo;
import de.daldeto.smartdiag.interpreter.util.UdsUtils;

import java.util.ArrayList;
import java.util.List;

public class SmartDiagUdsEcu extends AbstractSmartDiagEcu {

    public SmartDiagUdsEcu(EcuTransferInfo ecuTransferInfo) throws SmartDiagException {
        super(ecuTransferInfo);
        // Set after super() returns, so it overrides any protocol type the parent constructor
        // assigned.
        this.mProtocolType = SmartDiagType.PROTOCOL_TYPE_UDS;

    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public ISmartDiagValue readMeasurement(
            ISmartDiagMeasurement measurement) throws SmartDiagException {

        UdsUtils udsUtils = new UdsUtils();
        udsUtils.sendInit((byte) 0x00, (byte) 0x00, mRequestId, mResponseId, 0, mCanPins, mReqFormat, mP2MaxTimeout);
        // diagnostic com init
        udsUtils.sendComInit((byte) 0x00, (byte) 0x00, (byte) 0x00, null);

        byte reqServiceId = 0x00;
        byte respServiceId = 0x00;
        byte[] reqData = null;
        long id = measurement.getKey();
        // Keys up to 0xFF go out as a one-byte OBD mode 01 request (response 0x41), and larger
        // keys as a two-byte UDS ReadDataByIdentifier (0x22, response 0x62). Example: key 0x0C
        // gives request data {0x0C}, and key 0xF190 gives {0xF1, 0x90}.
        if (id <= 0x00FF) {
            reqServiceId = (byte) 0x01;
            respServiceId = (byte) 0x41;
            reqData = new byte[1];
            reqData[0] = (byte) (id & 0xFF);
        } else {
            reqServiceId = (byte) 0x22;
            respServiceId = (byte) 0x62;
            reqData = new byte[2];
            // Only the low 16 bits of the key are sent; any bits above 0xFFFF are dropped by the
            // masks.
            reqData[0] = (byte) ((id & 0xFF00) >> 8);
            reqData[1] = (byte) (id & 0xFF);
        }

        byte[] responseData;
        // sendAbort runs even when sendComData throws, so the session is closed before the
        // exception leaves; the response is parsed only after the session is closed.
        try {
            responseData = udsUtils.sendComData(reqServiceId, respServiceId, (byte) 0x00, reqData);
        } finally {
            udsUtils.sendAbort();
        }
        return udsUtils.getMeasurementFromRespose(this, measurement, responseData);
    }

    @Override
    public List<ISmartDiagDtc> readDtcs(boolean present, boolean history)
            throws SmartDiagException {
        List<ISmartDiagDtc> readDtcs = new ArrayList<ISmartDiagDtc>();

        // OBD DTCs are only requested when the ECU flags OBD support, and any failure there is
        // ignored so the UDS read still runs.
        if (this.mObdSupport) {
            try {
                readDtcs.addAll(this.readObdDtcs(history, present));
            } catch (SmartDiagException e) {
                // fine, then probably this ecu does not support OBD dtcs
            }
        }

        // A UDS failure is rethrown only if the list is still empty, so the caller gets any OBD
        // DTCs already collected instead of an error; an OBD read that found no DTCs does not
        // prevent the rethrow.
        try {
            readDtcs.addAll(this.readUdsDtcs(history, present));
        } catch (SmartDiagException e) {
            if (readDtcs.size() == 0) {
                throw e;
            }
        }

        return readDtcs;
    }

    @Override
    public void clearDtcs() throws SmartDiagException {
        UdsUtils udsUtils = new UdsUtils();
        udsUtils.sendInit((byte) 0x00, (byte) 0x00, mRequestId, mResponseId, 0, mCanPins, mReqFormat, mP2MaxTimeout);

        // diagnostic com init
        udsUtils.sendComInit((byte) 0x00, (byte) 0x00, (byte) 0x00, null);

        // ClearDiagnosticInformation (0x14, positive response 0x54) is sent with three zero bytes
        // as request data.
        byte[] reqData = new byte[3];
        reqData[0] = (byte) 0x00;
        reqData[1] = (byte) 0x00;
        reqData[1] = (byte) 0x00;

        try {
            udsUtils.sendComData((byte) 0x14, (byte) 0x54, (byte) 0x00, reqData);
        } finally {
            udsUtils.sendAbort();
        }
    }

    private List<ISmartDiagDtc> readUdsDtcs(final boolean history, final boolean present)
            throws SmartDiagException {
        UdsUtils udsUtils = new UdsUtils();
        udsUtils.sendInit((byte) 0x00, (byte) 0x00, mRequestId, mResponseId, 0, mCanPins, mReqFormat, mP2MaxTimeout);

        // diagnostic com init
        udsUtils.sendComInit((byte) 0x00, (byte) 0x00, (byte) 0x00, null);

        // Bit 0 (0x01) selects present DTCs and bit 5 (0x20) history DTCs. Both flags give 0x21,
        // and neither gives 0x00.
        byte statusMask = 0x00;
        if (present) {
            statusMask |= 0x01;
        }
        if (history) {
            statusMask |= 0x20;
        }

        // Sub-function 0x02 of ReadDTCInformation (0x19, response 0x59) reports the DTCs whose
        // status matches the mask in the second byte.
        byte[] reqData = new byte[2];
        reqData[0] = (byte) 0x02;
        reqData[1] = statusMask;

        byte[] responseData;
        try {
            responseData = udsUtils.sendComData((byte) 0x19, (byte) 0x59, (byte) 0x00, reqData);
        } finally {
            udsUtils.sendAbort();
        }

        return udsUtils.getUdsDtcsFromResponse(this, responseData);
    }

    private List<ISmartDiagDtc> readObdDtcs(final boolean history, final boolean present)
            throws SmartDiagException {
        UdsUtils udsUtils = new UdsUtils();
        udsUtils.sendInit((byte) 0x00, (byte) 0x00, mRequestId, mResponseId, 0, mCanPins, mReqFormat, mP2MaxTimeout);

        // diagnostic com init
        udsUtils.sendComInit((byte) 0x00, (byte) 0x00, (byte) 0x00, null);

        // OBD mode 03 (response 0x43) takes no parameters, so an empty payload is sent.
        byte[] reqData = new byte[0];

        byte[] responseData;
        try {
            responseData = udsUtils.sendComData((byte) 0x03, (byte) 0x43, (byte) 0x00, reqData);
        } finally {
            udsUtils.sendAbort();
        }

        return udsUtils.getObdDtcsFromResponse(this, responseData);
    }

    /**
     * Sends an InputOutputControlByIdentifier request (0x2F, response 0x6F) and discards the
     * response bytes; controlMessage must not be null. Example: id 0x1234 with message {0x03,
     * 0x01} sends {0x12, 0x34, 0x03, 0x01}.
     */
    public void sendIOControl(long id, byte[] controlMessage)
            throws SmartDiagException {
        UdsUtils udsUtils = new UdsUtils();
        udsUtils.sendInit((byte) 0x00, (byte) 0x00, mRequestId, mResponseId, 0, mCanPins, mReqFormat, mP2MaxTimeout);

        // diagnostic com init
        udsUtils.sendComInit((byte) 0x00, (byte) 0x00, (byte) 0x00, null);

        byte[] reqData = new byte[controlMessage.length + 2];
        reqData[0] = (byte) ((id & 0xFF00) >> 8);
        reqData[1] = (byte) (id & 0xFF);

        for (int i = 0; i < controlMessage.length; i++) {
            reqData[i + 2] = controlMessage[i];
        }

        try {
            udsUtils.sendComData((byte) 0x2F, (byte) 0x6F, (byte) 0x00, reqData);
        } finally {
            udsUtils.sendAbort();
        }
    }

}
