/*
 * Builds the vehicle's diagnostic model from a VehicleDataTransferInfo. It creates one UDS or OBD
 * ECU object per ECU entry, keyed by ECU id, and groups measurement datalists first by datalist
 * type and then by display name. Measurement, DTC and clear requests are fanned out to the ECUs
 * held in that map, and batch reads fail only when nothing succeeded. Both maps are filled in the
 * constructor, and no later method changes them.
 */
package de.daldeto.smartdiag.interpreter;

import de.daldeto.smartdiag.interpreter.transfer.DataListTransferInfo;
import de.daldeto.smartdiag.interpreter.transfer.EcuTransferInfo;
import de.daldeto.smartdiag.interpreter.transfer.MeasurementTransferInfo;
import de.daldeto.smartdiag.interpreter.transfer.VehicleDataTransferInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SmartDiagVehicleData extends SmartDiagItem implements ISmartDiagVehicleData {

    /**
     * ECUs are keyed by their transfer-info id; a duplicate id replaces the earlier ECU.
     * Measurements look up their ECU here by id.
     */
    private Map<String, ISmartDiagEcu> mSmartDiagEcus = new HashMap<String, ISmartDiagEcu>();
    /**
     * Maps datalist type to (datalist display name to measurements); a type appears only if at
     * least one datalist of that type was loaded.
     */
    private Map<SmartDiagDatalistType, Map<String, List<ISmartDiagMeasurement>>> mDatalists;


    public SmartDiagVehicleData(VehicleDataTransferInfo vehicleDataTransferInfo) throws SmartDiagException {
        super(null, vehicleDataTransferInfo.getDisplayName(), vehicleDataTransferInfo.getId(), vehicleDataTransferInfo.getMajorVersion(),
                vehicleDataTransferInfo.getMinorVersion(), vehicleDataTransferInfo.getRevision());


        List<EcuTransferInfo> ecuInfos = vehicleDataTransferInfo.getEcus();
        for (EcuTransferInfo ecuTransferInfo : ecuInfos) {
            // protocol type 1 = UDS, 2 = OBD
            if (ecuTransferInfo.getProtocolType() == SmartDiagType.SMARTDIAGTYPE_UDS_VALUE) {
                // ECUs must exist before the datalists below are built, because each measurement
                // is resolved against this map.
                mSmartDiagEcus.put(ecuTransferInfo.getId(), new SmartDiagUdsEcu(ecuTransferInfo));
            } else if (ecuTransferInfo.getProtocolType() == SmartDiagType.SMARTDIAGTYPE_OBD_VALUE) {
                mSmartDiagEcus.put(ecuTransferInfo.getId(), new SmartDiagObdEcu(ecuTransferInfo));
            } else {
                // Any other protocol type aborts construction with an exception, so no partly
                // built object reaches the caller.
                throw new SmartDiagException(0L, "Missing EcuInfo to to initalize system.", SmartDiagException.SMARTDIAG_ERRORCLASS_INIIALIZINGVEHICLEDATAFAILED);
            }
        }

        // create datalist map for all types of data lists
        this.mDatalists = new HashMap<SmartDiagDatalistType, Map<String, List<ISmartDiagMeasurement>>>();

        // populate lists with items
        List<DataListTransferInfo> transferDatalists = vehicleDataTransferInfo.getDataLists();
        for (DataListTransferInfo datalist : transferDatalists) {
            List<MeasurementTransferInfo> transferMeasurements = datalist.getMeasurements();
            List<ISmartDiagMeasurement> datalistMeasurements = new ArrayList<ISmartDiagMeasurement>();
            for (MeasurementTransferInfo measurementTransferInfo : transferMeasurements) {
                // Measurements whose ECU id is not in the map are silently left out of the
                // datalist.
                ISmartDiagEcu measurmentEcu = this.mSmartDiagEcus.get(measurementTransferInfo.getEcuId());

                if (measurmentEcu != null) {
                    ISmartDiagMeasurement actMeasurement = new SmartDiagMeasurement(measurmentEcu, measurementTransferInfo);
                    datalistMeasurements.add(actMeasurement);
                }
            }

            // populate datalist into correct datalist type
            SmartDiagDatalistType datalistType;
            // Type 1 maps to SD_MEASUREMENT, 2 to SD_IDENTIFICATIONS, and every other value falls
            // back to SD_ALL.
            if (datalist.getType() == 1L) {
                datalistType = SmartDiagDatalistType.SD_MEASUREMENT;
            } else if (datalist.getType() == 2L) {
                datalistType = SmartDiagDatalistType.SD_IDENTIFICATIONS;
            } else {
                datalistType = SmartDiagDatalistType.SD_ALL;
            }

            // The inner map is created for the first datalist of a type and reused for later ones;
            // two datalists with the same type and display name keep only the last one.
            Map<String, List<ISmartDiagMeasurement>> smartdiagDatalist = this.mDatalists.get(datalistType);
            if (smartdiagDatalist == null) {
                smartdiagDatalist = new HashMap<String, List<ISmartDiagMeasurement>>();
            }

            smartdiagDatalist.put(datalist.getDisplayName(), datalistMeasurements);

            this.mDatalists.put(datalistType, smartdiagDatalist);
        }
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public List<ISmartDiagEcu> getAvailableEcus() {
        // Returns a new list on each call, so callers may change it without touching the map; ECUs
        // come in HashMap iteration order, which is unspecified.
        List<ISmartDiagEcu> ret = new ArrayList<ISmartDiagEcu>();

        Collection<ISmartDiagEcu> ecus = this.mSmartDiagEcus.values();
        Iterator<ISmartDiagEcu> itEcu = ecus.iterator();
        while (itEcu.hasNext()) {
            ISmartDiagEcu actEcu = itEcu.next();
            ret.add(actEcu);
        }

        return ret;
    }

    /**
     * Concatenates each ECU's measurements in the order given by getAvailableEcus, without
     * removing duplicates across ECUs.
     */
    public List<ISmartDiagMeasurement> getAvailableMeasurements() {
        List<ISmartDiagMeasurement> measurementsFromEcus = new ArrayList<ISmartDiagMeasurement>();

        List<ISmartDiagEcu> availableEcus = this.getAvailableEcus();

        for (ISmartDiagEcu actEcu : availableEcus) {
            measurementsFromEcus.addAll(actEcu.getAvailableMeasurements());
        }

        return measurementsFromEcus;
    }

    public List<ISmartDiagDtc> getAvailableDtcs() {
        List<ISmartDiagDtc> dtcsFromEcus = new ArrayList<ISmartDiagDtc>();

        List<ISmartDiagEcu> availableEcus = this.getAvailableEcus();

        for (ISmartDiagEcu actEcu : availableEcus) {
            dtcsFromEcus.addAll(actEcu.getAvailableDtcs());
        }

        return dtcsFromEcus;
    }

    /**
     * Delegates to the measurement's own ECU; exceptions pass straight through to the caller.
     */
    public ISmartDiagValue readMeasurement(
            ISmartDiagMeasurement measurement) throws SmartDiagException {

        ISmartDiagEcu ecu = measurement.getEcu();
        return ecu.readMeasurement(measurement);
    }

    public List<ISmartDiagValue> readMeasurements(List<ISmartDiagMeasurement> measurements)
            throws SmartDiagException {

        // The call throws only when at least one read failed and none produced a value; an empty
        // input list returns an empty list.
        boolean someFailed = false;
        boolean someSucceeded = false;

        List<ISmartDiagValue> readValues = new ArrayList<ISmartDiagValue>();
        for (ISmartDiagMeasurement measurement : measurements) {
            ISmartDiagEcu ecu = measurement.getEcu();

            ISmartDiagValue actValue = null;

            try {
                actValue = ecu.readMeasurement(measurement);
            } catch (SmartDiagException e) {
                someFailed = true;
            }
            // A read that returns null without throwing is dropped but does not count as a
            // failure.
            if (actValue != null) {
                readValues.add(actValue);
                someSucceeded = true;
            }
        }

        // in case of failed jobs while everyone failed
        if ((someFailed == true) && (someSucceeded == false)) {
            throw new SmartDiagException(22L,
                    "Could not read measurement value from ecus.", SmartDiagException.SMARTDIAG_ERRORCLASS_VALUEREADINGFAILED);
        }

        return readValues;
    }

    public List<ISmartDiagDtc> readDtcs(boolean history, boolean present)
            throws SmartDiagException {

        boolean someFailed = false;
        boolean someSucceeded = false;

        List<ISmartDiagDtc> readValues = new ArrayList<ISmartDiagDtc>();
        List<ISmartDiagEcu> ecus = this.getAvailableEcus();
        for (ISmartDiagEcu actEcu : ecus) {
            try {
                List<ISmartDiagDtc> ecuDtcs = actEcu.readDtcs(history, present);
                // Unlike a null measurement value, a null DTC list counts as a failure.
                if (ecuDtcs != null) {
                    someSucceeded = true;
                    readValues.addAll(ecuDtcs);
                } else {
                    someFailed = true;
                }
            } catch (SmartDiagException e) {
                someFailed = true;
            }
        }

        // in case of failed jobs while everyone failed
        if ((someFailed == true) && (someSucceeded == false)) {
            throw new SmartDiagException(21L,
                    "Could not read DTCs from ecus.", SmartDiagException.SMARTDIAG_ERRORCLASS_DTCREADINGFAILED);
        }

        return readValues;
    }

    /**
     * Clears ECU by ECU; the first exception stops the loop, so ECUs later in iteration order are
     * not cleared.
     */
    public void clearDtcs() throws SmartDiagException {
        List<ISmartDiagEcu> ecus = this.getAvailableEcus();

        for (ISmartDiagEcu actEcu : ecus) {
            actEcu.clearDtcs();
        }
    }

    /**
     * Returns null for a type with no loaded datalist; the returned map is the stored one, not a
     * copy.
     */
    public Map<String, List<ISmartDiagMeasurement>> getDatalists(SmartDiagDatalistType type) {
        return this.mDatalists.get(type);
    }

    public void saveDatalist(SmartDiagDatalistType type, String name, List<ISmartDiagMeasurement> measurements) {
        // saving datalists is not implemented
    }
}
