package de.daldeto.smartdiag.interpreter;

/**
 * Class holding all availabel information about a version of a data
 *
 */
public interface ISmartDiagVersionInformation {
	/**
	 * Gets the major version number
	 * 
	 * @return the major
	 */
	public abstract int getMajorVersionNumber();

	/**
	 * Gets the minor version number
	 * 
	 * @return the minor
	 */
	public abstract int getMinorVersionNumber();

	/**
	 * Gets the revision
	 * 
	 * @return the revision
	 */
	public abstract int getRevision();

}
