package de.daldeto.smartdiag.interpreter;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 *This class is the main API for Apps to communicate with the device
 *You work with this class to set all necessary settings for communcation
 */
public interface ISmartDiagAPI {

	/**
	 * Method to get all availabel vehicle data configured using the properties
	 * 
	 * @return a list of all available vehicle data
	 */
	public List<ISmartDiagVehicleData> getVehicleDatas();
	
	/**
	 * Method to get all provided versioninformation about this API
	 * 
	 * @return the API versioninformation
	 */
	public ISmartDiagVersionInformation getVersionInformation();

	/**
	 * this method returns the available protocol interpreters in the
	 * used device's enviroment which can be used for diagnostic communication
	 * @see #setCommStreams(InputStream, OutputStream)
	 * @return List of SmartDiagProtocolTypes
	 */
	public List<SmartDiagType> getAvailableInterpreter();
	
	/**
	 * Sets the InputStream and OutputStream for communication with a
	 * vehicle. <br>
	 * <em>Note:</em> this function must be called before accessing data
	 * 
	 * @param in
	 *            the inputstream of the responses
	 * @param out
	 *            the outputstream of the requests
	 * @throws SmartDiagException 
	 */
	public void setCommStreams(InputStream in, OutputStream out) throws SmartDiagException;
}
