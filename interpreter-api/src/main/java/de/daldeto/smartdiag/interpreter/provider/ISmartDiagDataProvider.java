package de.daldeto.smartdiag.interpreter.provider;

import de.daldeto.smartdiag.interpreter.ISmartDiagEcu;
import de.daldeto.smartdiag.interpreter.ISmartDiagVehicleData;

import java.util.List;

/**
 * Supplies ECUs and vehicle data. getEcusByName takes either one name or an array of names, and
 * setVehicleDatas loads data from a path, which getVehicleData then returns.
 */
public interface ISmartDiagDataProvider {
	
	/**
	 * Method to get a list of all available ECUs
	 * @return list of all available ECUs
	 */

	public List<ISmartDiagEcu> getEcus();

	/**
	 * Method to get a list of ECUs by the given names
	 * @param names names of the ECUs
	 * @return list of ECUs with the given names
	 */
	public List<ISmartDiagEcu> getEcusByName(String[] names);

	/**
	 * Method to get a ECU by the given name
	 * @param name name for getting the specific ECU
	 * @return ECU with the given name
	 */
	public ISmartDiagEcu getEcusByName(String name);

	/**
	 * Method to set new car data from another file
	 * @param path to the other file
	 */
	public abstract void setVehicleDatas(String path);

	/**
	 * returns the currently set VehicleData holding all information
	 * @return the vehicle data for this provider
	 */
	public abstract ISmartDiagVehicleData getVehicleData();
}
