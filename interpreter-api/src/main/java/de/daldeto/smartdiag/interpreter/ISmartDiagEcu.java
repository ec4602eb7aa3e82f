package de.daldeto.smartdiag.interpreter;

import java.util.List;

/**
 * This class combines all data, representing the communication for one ecu
 *
 */
public interface ISmartDiagEcu {
	/**
	 * Returns the display name for this ECU.
	 */
	public String getDisplayName();

	/**
	 * Returns the protocol type that this ECU uses for communication.
	 * (e.g. OBD2)
	 */
	public SmartDiagType getType();

	/**
	 * Returns a list containing all all available SmartDiagMeasurements which
	 * this communcation unit can deliver
	 * 
	 * @return List of all available Measurements of this comunication unit
	 */
	public List<ISmartDiagMeasurement> getAvailableMeasurements();
	
	/**
	 * Returns a list containing all available dtcs which this
	 * communication unit can clear and read
	 * @return List<SmartDiagDtc>
	 */
	public List<ISmartDiagDtc> getAvailableDtcs();
	
	/**
	 * reads the value for the passed measurement.
	 * 
	 * @see #readMeasurements(List<SmartDiagMeasurement>)
	 * @param measurement
	 *            the requested Smartdiagmeasurement
	 * 
	 * @return SmartDiagValue
	 * @throws SmartDiagException 
	 */
	public ISmartDiagValue readMeasurement(ISmartDiagMeasurement measurement) throws SmartDiagException;
	
	/**
	 * reads the values for all passed measurements.
	 * 
	 * @see #readMeasurement(SmartDiagMeasurement)
	 * @param List
	 *            of all requested Smartdiagmeasurements
	 * 
	 * @return List of SmartDiagValues (same order as the input list)
	 * @throws SmartDiagException 
	 */
	public List<ISmartDiagValue> readMeasurements(
			List<ISmartDiagMeasurement> measurements) throws SmartDiagException;
	
	/**
	 * reads the DTCs which are already logged to the ecu.
	 * @param present dtcs that are present at the moment
	 * @param history dtcs that are in the dtc history
	 * @return List of SmartDiagDtcs (can be empty but will not be null)
	 * @throws SmartDiagException 
	 */
	public List<ISmartDiagDtc> readDtcs(boolean present, boolean history) throws SmartDiagException;
		
	/**
	 * Clears all available DTCs permanently and deletes them from the history
	 * where applicable
	 * 
	 * @throws SmartDiagException 
	 */
	public void clearDtcs() throws SmartDiagException;
		
	/**
	 * Sends an io control message to this ECU
	 * @param adress device adress for this ECU
	 * @param data the bytes for io control
	 * @throws SmartDiagException 
	 */
	public void sendIOControl(long adress, byte [] data) throws SmartDiagException;
}
