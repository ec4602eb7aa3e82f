package de.daldeto.smartdiag.interpreter;

/**
 * Data type of a measurement, as returned by getDataType().
 */
public enum SmartDiagValueType {

	/** Unknown Measurementtype */
	SD_MT_UNKNOWN,
	/** Measurements of Type string */
	SD_MT_STRING,
	/** Measurements of Type Float */
	SD_MT_FLOAT,
	/** Measurements of Type Integer */
	SD_MT_INTEGER,
	/** Measurements of Type Boolean */
	SD_MT_BOOLEAN,
	/** Measurements of Type Bcd */
	SD_MT_BCD;

}
