/*
 * Exception that carries a message, an optional cause, a numeric error code and an error class
 * that can be matched against the class constants below. Every constructor that takes a code or
 * class ends in one of two constructors that pass the message (and cause) to Exception and then
 * set both fields. A code or class that is not passed is stored as 0.
 */
package de.daldeto.smartdiag.interpreter;

public class SmartDiagException extends Exception {
	private static final long serialVersionUID = 5059040703045740462L;
	/**
	 * Stays 0 when the exception is built from a message alone.
	 */
	private long mErrorCode;
	private long mErrorClass;
	
	/** constant for error class "inizializing vehicle data failed" */
	public static final long SMARTDIAG_ERRORCLASS_INIIALIZINGVEHICLEDATAFAILED = 1;
    /** constant for error class: dtc reading failed */
    public static final long SMARTDIAG_ERRORCLASS_DTCREADINGFAILED = 2;
    /** constant for error class: value reading failed */
    public static final long SMARTDIAG_ERRORCLASS_VALUEREADINGFAILED = 3;

	/** constant for error class: vci communication failed */
	public static final long SMARTDIAG_ERRORCLASS_VCICOMMUNICATIONFAILED = 4;
	
		
	public SmartDiagException(String msg) {
		super(msg);
	}
	public SmartDiagException(String msg, Throwable throwable) {
		super(msg, throwable);
	}

	public SmartDiagException(long errorCode, String msg) {
		// Error class 0 matches none of the class constants above, which run from 1 to 4.
		this(errorCode, msg, 0);
	}
	public SmartDiagException(String msg, long errorClass) {
		this(0, msg, errorClass);
	}
	
	/**
	 * For example, (7, "read", SMARTDIAG_ERRORCLASS_DTCREADINGFAILED) gives getCode() 7 and
	 * getErrorClass() 2.
	 */
	public SmartDiagException(long errorCode, String msg, long errorClass) {
		this(msg);
		mErrorCode = errorCode;
		mErrorClass = errorClass;
		
	}
	
	public SmartDiagException(long errorCode, String msg, Throwable throwable) {
		this(errorCode, msg, 0, throwable);
	}
	public SmartDiagException(String msg, long errorClass, Throwable throwable) {
		this(0, msg, errorClass, throwable);
	}
	
	/**
	 * Same as the three-argument form, but also keeps the cause for getCause().
	 */
	public SmartDiagException(long errorCode, String msg, long errorClass, Throwable throwable) {
		this(msg, throwable);
		mErrorCode = errorCode;
		mErrorClass = errorClass;
		
	}
	
	@Override
	public void finalize() throws Throwable {
		super.finalize();
	}
	
	public long getCode(){
		return mErrorCode;
	}
	public String getMessage(){
		return super.getMessage();
	}
	
	public long getErrorClass() {
		return mErrorClass;
	}

}
