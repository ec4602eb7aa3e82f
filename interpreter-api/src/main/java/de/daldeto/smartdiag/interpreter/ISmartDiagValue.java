package de.daldeto.smartdiag.interpreter;

import java.io.Serializable;

/**
 * Result of one read. Because it is Serializable, an implementation's non-transient fields must be
 * serializable too. The diag item may be null, so check hasDiagItem() first, and getNumeric()
 * gives 0 for non-numeric values.
 */
public interface ISmartDiagValue extends Serializable {

	/**
	 * Check if this smartdiagvalue is of the type numeric value
	 * (Checks if the internal value is a Number or a String)
	 * 
	 * @return true if value is numeric
	 */
	public boolean isNumeric();
	/**
	 * Gets the Numeric value of this SmartDiagValue.
	 * 
	 * @return Numeric value or 0 if value is not numeric
	 */
	public Number getNumeric();
	
	/**
	 * Gets the String Value of this SmartDiagValue.
	 * 
	 * @return String value
	 */
	public String getString();

	/**
	 * Checks if there is a string representation for this SmartDiagValue
	 * 
	 * @return true if string representation is available
	 */
	public boolean hasString();
	

	/**
	 * Gets the display name of this value
	 * 
	 * @return the display name of this value
	 */
	public String getDisplayName();
	
	/**
	 * Checks whether there is a diag item associated with this value (if true,
	 * then the method getDiagItem returns the associated item)
	 * 
	 * @return true if there is a diag item associated with this value
	 */
	public boolean hasDiagItem();

	/**
	 * Gets the SmartDiagMeasurement or SmartDiagDtc this value is associated
	 * with (may be null if not associated)
	 * 
	 * @return the diag item associated with this value
	 */
	public ISmartDiagItem getDiagItem();

	/**
	 * Returns the coded string
	 * 
	 * @return coded string
	 */
	public String getCodedString();
}
