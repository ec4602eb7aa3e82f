package de.daldeto.smartdiag.interpreter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Utility class for SmartDiag logging.
 */
public final class SmartDiagLogger {

	/**
	 * Shared lock for the lazily created writer and for each entry, so lines from different
	 * threads do not interleave.
	 */
	private static Object mutex = new byte[0];
	private static FileWriter logFileWriter;
	/**
	 * Used only when the logging property is unset: true logs every level and false logs nothing.
	 */
	private static boolean logEnabled = true;
	
	
	private SmartDiagLogger() {
		;
	}
	
	/**
	 * Writes a message line with log level 1 to the log file. This method
	 * should be used for simple messages.
	 * 
	 * @param msg
	 *            message to log
	 */
	public static void putLine(String msg) {
		putLine(1, msg);
	}
	
	/**
	 * Writes a message line to the log file that is only written if the
	 * configured log level is greater equal the given level.
	 * 
	 * <p>
	 * <em>Note:</em> the log level is read from the system property
	 * "smartDiagLogging". If the property is missing or not a number, all
	 * lines are written.
	 * 
	 * @param level
	 *            log level of the message
	 * @param msg
	 *            message to write
	 */
	public static void putLine(int level, String msg) {
		putLine(level, msg, null);
	}

	/**
	 * Writes a message and exception line to the log file that is only written
	 * if the configured log level is greater equal the given level.
	 * 
	 * <p>
	 * <em>Note:</em> the log level is read from the system property
	 * "smartDiagLogging". If the property is missing or not a number, all
	 * lines are written.
	 * 
	 * @param level
	 *            log level of the message
	 * @param msg
	 *            message to write
	 * @param exception
	 *            the optional exception (null is allowed)
	 */
	public static void putLine(int level, String msg,
			java.lang.Exception exception) {

		// The level is checked before taking the lock, so filtered messages need no locking or
		// file access.
		if (getLogLevel() >= level) {
			synchronized (mutex) {
				try {
					// write the message
					FileWriter writer = getLogFileWriter();
					Date currDate = new Date();
					// SimpleDateFormat is not thread-safe, so each entry gets its own instance.
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMdd' 'HHmmss'.'SSS");
					writer.write(dateFormat.format(currDate) + ": ");
					writer.write(msg);
					writer.append('\n');

					// write the exception
					if (exception != null) {
						ByteArrayOutputStream buffer = new ByteArrayOutputStream();
						PrintStream stream = new PrintStream(buffer);
						exception.printStackTrace(stream);
						stream.flush();

						// The stack trace follows after a colon, so an entry with an exception
						// spans several lines.
						writer.append(": ");
						writer.write(buffer.toString());
					}
					writer.flush();
					
				} catch (IOException e) {
					// If an exception occurs, we just discard the entry
				}
			}
		}

	}
	
	/**
	 * Gets the file writer for writing logs into smartdiaglog.txt inside the
	 * directory given by the vehicle data directory property
	 * @return the FileWriter instance to write to smartdiaglog.txt
	 * @throws IOException
	 */
	private static FileWriter getLogFileWriter() throws IOException{
		synchronized (mutex) {
			if (logFileWriter == null) {
				// Created once on first use. FileWriter without the append flag overwrites an
				// earlier log, and an unset directory property makes the file relative to the
				// working directory.
				logFileWriter = new FileWriter(new File(System.getProperty(SmartDiagConstants.SMARTDIAG_VEHICLE_DIR_PROPERTY), SmartDiagConstants.LOGFILENAME));
			}
		}
		return logFileWriter;
	}
	
	/**
	 * Return the log level given as property. If the property is not set,
	 * Integer.MAX_VALUE is returned when logging is enabled, otherwise 0.
	 * 
	 * @return current log level
	 */
	private static int getLogLevel() {
		Integer logLevel = Integer.getInteger(SmartDiagConstants.SMARTDIAG_LOGGING_PROPERTY);
		if (logLevel == null) {
			if (logEnabled) {
				// MAX_VALUE passes every level check in putLine, and 0 passes only level 0 or
				// below. With the property set to 2, levels 1 and 2 are written.
				return Integer.MAX_VALUE;
			}
			return 0;
		}
		return logLevel;

	}
}
