/*
 * Shared measurement-list access, implemented by the ECU and data-list objects: read, replace, or
 * append one entry.
 */
package de.daldeto.smartdiag.interpreter.transfer;

import java.util.List;

public interface IMeasurementListTransferInfo {

	List<MeasurementTransferInfo> getMeasurements();

	void setMeasurements(List<MeasurementTransferInfo> measurements);

	void addMeasurement(MeasurementTransferInfo measurement);
}
