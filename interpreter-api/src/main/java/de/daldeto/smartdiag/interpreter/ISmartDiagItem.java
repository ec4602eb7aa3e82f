package de.daldeto.smartdiag.interpreter;

/**
 * Common base of measurements and DTCs: each has an id, a display name, version information and
 * possibly an owning ECU.
 */
public interface ISmartDiagItem {

	/**
	 * Returns the ECU associated with the ecu (null if unknown)
	 * @return the ecu or null
	 */
	public abstract ISmartDiagEcu getEcu();

	/**
	 * Returns a display name for this measurement
	 * 
	 * @return String holding a display name
	 */
	public abstract String getDisplayName();
	
	/**
	 * Returns a unique id for this measurement
	 * 
	 * @return String holding a unique id
	 */
	public abstract String getId();

	/**
	 * Returns the version information of this Item
	 * 
	 */
	public abstract ISmartDiagVersionInformation getVersionInformation();
	
}
