package de.daldeto.smartdiag.interpreter;

/**
 * Selects which datalists getDatalists returns or saveDatalist writes.
 */
public enum SmartDiagDatalistType {

	/**
	 * All datalist types
	 */
	SD_ALL,
	/**
	 * Measurement datalist type
	 */
	SD_MEASUREMENT,
	/**
	 * Identifications datalist type
	 */
	SD_IDENTIFICATIONS;
}
