/*
 * Vehicle data subtype that adds no state or behaviour; construction and finalization pass
 * straight to SmartDiagVehicleData.
 */
package de.daldeto.smartdiag.interpreter;

import de.daldeto.smartdiag.interpreter.transfer.VehicleDataTransferInfo;

public class SmartDiagObdVehicleData extends SmartDiagVehicleData
{

	public SmartDiagObdVehicleData(
			VehicleDataTransferInfo vehicleDataTransferInfo)
			throws SmartDiagException {
		super(vehicleDataTransferInfo);
	}
	
	public void finalize() throws Throwable {
		super.finalize();
	}
}
