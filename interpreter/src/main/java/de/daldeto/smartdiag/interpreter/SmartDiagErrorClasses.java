package de.daldeto.smartdiag.interpreter;

/**
 * 
 * <p>Description: Collection of possible SmartDiag Error Classes</p>
 * 
 */
public final class SmartDiagErrorClasses {

	// private constructor
	private SmartDiagErrorClasses(){}

	/** The initialization of the vehicle data has failed */
	public static final long INITIALIZINGVEHICLEDATAFAILD = 1;
}
