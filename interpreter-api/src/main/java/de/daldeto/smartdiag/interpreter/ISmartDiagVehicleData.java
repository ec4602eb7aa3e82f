package de.daldeto.smartdiag.interpreter;

import java.util.List;
import java.util.Map;

/**
 * Access to one vehicle's data: its ECUs, measurements and DTCs, read and clear operations, and
 * named datalists. readMeasurements keeps the order of the given list, and readDtcs gives an empty
 * list instead of null when nothing is logged. getDatalists maps each list name to its
 * measurements for the requested datalist type, and saveDatalist stores a list under a name for
 * that type. Failed reads and clears are reported as SmartDiagException.
 */
public interface ISmartDiagVehicleData {

	/**
	 * Returns the name of this vehicle
	 * @return the name of the vehicle (may be like: Audi A3)
	 */
	public String getDisplayName();

	/**
	 * Returns the version information of this vehicle data
	 * 
	 * @return
	 */
	public ISmartDiagVersionInformation getVersionInformation();

	/**
	 * Returns a List of all available Ecus (communication units)
	 * @return List of data for average diagnostic communication
	 */
	public List<ISmartDiagEcu> getAvailableEcus();

	/**
	 * Returns a List of all Measurements this vehicleData provides
	 * 
	 * @return List of SmartDiagMeasurements
	 */
	public List<ISmartDiagMeasurement> getAvailableMeasurements();

	/**
	 * Returns all available DTCs the associated vehicle data provides
	 * 
	 * @return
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
			List<ISmartDiagMeasurement> measurement) throws SmartDiagException;
	
	/**
	 * reads the DTCs which are already logged to the ecu.
	 * @param present dtcs that are present at the moment
	 * @param history dtcs that are in the dtc history
	 * @return List of SmartDiagDtcs (can be empty but will not be null)
	 * @throws SmartDiagException 
	 */
	public List<ISmartDiagDtc> readDtcs(boolean present, boolean history) throws SmartDiagException;
	
	/**
	 * Clears all available DTCs  permanently and deletes them from the history 
	 * where applicable
	 * 
	 * @throws SmartDiagException 
	 */
	public void clearDtcs() throws SmartDiagException;

	/**
	 * get all pre-defined datalists
	 * @param datalistType type of datalist
	 * @return a list containing all predefined datalists
	 */
	public Map<String, List<ISmartDiagMeasurement>> getDatalists(SmartDiagDatalistType datalistType);

	/**
	 * saves a specific datalist
	 * @param datalistType type of datalist
	 * @param datalistName name of list to save
	 * @param measurements measurements of the list to save
	 */
	public void saveDatalist(SmartDiagDatalistType datalistType, String datalistName, List<ISmartDiagMeasurement> measurements);
}
