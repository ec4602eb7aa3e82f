package de.daldeto.smartdiag.interpreter;

/**
 * Describes one readable value. A numeric raw value x becomes factor * x + offset, shown with
 * getPrecision() decimal digits; for example factor 0.5, offset -40 and raw 100 give 10.0 at
 * precision 1. Non-numeric measurements use their string form and an unknown key.
 */
public interface ISmartDiagMeasurement extends ISmartDiagItem {

	/**
	 * Returns whether this measurement is numeric
	 * 
	 * @return true if this is a numeric measurement, false if the string
	 *         representation shall be used, if the key of the measurement is
	 *         unknown
	 */
	public abstract boolean isNumeric();

	/**
	 * Returns the measurement unit as display string (including the ECU ID
	 * prefix if necessary)
	 * 
	 * @return string unit
	 */
	public abstract String getUnit();

	/**
	 * Only for numeric measurements. Returns the measurement key, which is
	 * being used for request. Returns an unknown key if the measurement is not
	 * numeric or the key is unknown.
	 * 
	 */
	public abstract long getKey();

	/**
	 * Returns the measurement text id
	 * 
	 * @return the measurement text id
	 */
	public abstract String getTextId();

	/**
	 * Only for numeric measurements. Returns the factor that is necessary for
	 * the linear equation f(x) = factor * x + offset.
	 * 
	 * @return factor for linear equation
	 */
	public abstract double getFactor();

	/**
	 * Only for numeric measurements. Returns the the offset that is necessary
	 * for the linear equation f(x) = factor * x + offset.
	 * 
	 * @return offset for linear equation
	 */
	public abstract double getOffset();

	/**
	 * Only for numeric measurements. Returns the precision, which is the number
	 * of decimal digits to be used for number formatting
	 * 
	 * @return decimal digit precision
	 */
	public abstract int getPrecision();
	
	/**
	 * Returns the Datatype this measurement has
	 * (e.g. INTEGER, FLOAT or STRING
	 * 
	 * @return Integer holding the datatype of this measurement
	 */
	public abstract SmartDiagValueType getDataType();

}
