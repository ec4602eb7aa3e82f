/*
 * Adds no behaviour of its own: construction and finalization are both passed to the parent
 * vehicle data class.
 */
package de.daldeto.smartdiag.interpreter;

import de.daldeto.smartdiag.interpreter.transfer.VehicleDataTransferInfo;

public class SmartDiagUdsVehicleData extends SmartDiagVehicleData {

    public SmartDiagUdsVehicleData(VehicleDataTransferInfo vehicleDataTransferInfo) throws SmartDiagException {
        super(vehicleDataTransferInfo);
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }
}
