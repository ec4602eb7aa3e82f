/*
 * Packs the vehicle data files from the classpath into an encrypted zip in a folder, then points
 * the API at that folder and a local VCI address through system properties before the API is
 * created. It then walks every vehicle the API reports: it prints its ECUs, measurements and data
 * lists, reads each measurement, and reads present and history DTCs. It also sends one IO control
 * to the first UDS ECU, clears the DTCs and reads them once more. Each diagnostic step catches its
 * own SmartDiagException, so one failing step is printed and the walk goes on.
 */
package de.daldeto.smartdiag.example;

import de.daldeto.smartdiag.interpreter.ISmartDiagDtc;
import de.daldeto.smartdiag.interpreter.ISmartDiagEcu;
import de.daldeto.smartdiag.interpreter.ISmartDiagMeasurement;
import de.daldeto.smartdiag.interpreter.ISmartDiagValue;
import de.daldeto.smartdiag.interpreter.ISmartDiagVehicleData;
import de.daldeto.smartdiag.interpreter.ISmartDiagVersionInformation;
import de.daldeto.smartdiag.interpreter.SmartDiagAPI;
import de.daldeto.smartdiag.interpreter.SmartDiagConstants;
import de.daldeto.smartdiag.interpreter.SmartDiagDatalistType;
import de.daldeto.smartdiag.interpreter.SmartDiagException;
import de.daldeto.smartdiag.interpreter.SmartDiagType;
import de.daldeto.smartdiag.interpreter.util.AesUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The library's example, as an app uses it: packs the demo vehicle data into an encrypted zip,
 * then reads the demo car through SmartDiagAPI and the VCI5 at 127.0.0.1 (start the stand-in of
 * stubs/ first).
 */
public final class SmartDiagExample {

	private SmartDiagExample() {
	}

	/**
	 * Runs the example.
	 * 
	 * @param args the folder for the vehicle data (default example/target/vehicledata)
	 * @throws Exception if the vehicle data can't be written
	 */
	public static void main(String[] args) throws Exception {
		// A relative default resolves against the working directory, so starting from the
		// repository root gives the folder example/target/vehicledata.
		File dir = new File(args.length > 0 ? args[0] : "example/target/vehicledata");
		packDemoVehicle(dir);
		// The zip must already exist, and both properties must be set, before SmartDiagAPI is
		// constructed below.
		System.setProperty(SmartDiagConstants.SMARTDIAG_VEHICLE_DIR_PROPERTY, dir.getPath());
		System.setProperty(SmartDiagConstants.SMARTDIAG_VCI_IP_PROPERTY, "127.0.0.1");

		SmartDiagAPI api = new SmartDiagAPI();
		System.out.println("SmartDiag API " + version(api.getVersionInformation()) + ", interpreters "
				+ api.getAvailableInterpreter());
		for (ISmartDiagVehicleData vehicle : api.getVehicleDatas()) {
			System.out.println("Vehicle " + vehicle.getDisplayName() + " " + version(vehicle.getVersionInformation()));
			for (ISmartDiagEcu ecu : vehicle.getAvailableEcus()) {
				System.out.println("ECU " + ecu.getDisplayName() + " (" + ecu.getType() + ")");
				for (ISmartDiagMeasurement measurement : ecu.getAvailableMeasurements()) {
					System.out.println("  measurement " + measurement.getDisplayName() + ", key 0x"
							+ Long.toHexString(measurement.getKey()) + ", " + measurement.getDataType());
				}
			}
			// getDatalists can return null for a list type, and such types are skipped.
			for (SmartDiagDatalistType type : SmartDiagDatalistType.values()) {
				Map<String, List<ISmartDiagMeasurement>> datalists = vehicle.getDatalists(type);
				if (datalists != null) {
					for (Map.Entry<String, List<ISmartDiagMeasurement>> datalist : datalists.entrySet()) {
						StringBuilder names = new StringBuilder();
						for (ISmartDiagMeasurement measurement : datalist.getValue()) {
							// Only the first name gets no separator, so the names A and B print as
							// "A, B".
							names.append(names.length() == 0 ? "" : ", ").append(measurement.getDisplayName());
						}
						System.out.println("Data list " + type + " \"" + datalist.getKey() + "\": " + names);
					}
				}
			}

			for (ISmartDiagMeasurement measurement : vehicle.getAvailableMeasurements()) {
				String name = measurement.getEcu().getDisplayName() + " / " + measurement.getDisplayName();
				// Each read has its own try, so a failing measurement prints its message and the
				// loop moves on to the next one.
				try {
					System.out.println("Read " + name + " = " + text(vehicle.readMeasurement(measurement), measurement));
				} catch (SmartDiagException e) {
					System.out.println("Read " + name + " failed: " + e.getMessage());
				}
			}

			// The first call asks only for present DTCs and the second only for history DTCs; the
			// final call after clearing asks for both.
			printDtcs("Present DTCs", vehicle, true, false);
			printDtcs("History DTCs", vehicle, false, true);
			for (ISmartDiagEcu ecu : vehicle.getAvailableEcus()) {
				if (ecu.getType() == SmartDiagType.PROTOCOL_TYPE_UDS) {
					try {
						ecu.sendIOControl(0x2002, new byte[] { 0x03, 0x01 });
						System.out.println("IO control 0x2002 [03 01] sent to " + ecu.getDisplayName());
					} catch (SmartDiagException e) {
						System.out.println("IO control failed: " + e.getMessage());
					}
					// The loop stops after the first UDS ECU whether the send worked or failed, so
					// at most one IO control goes out per vehicle.
					break;
				}
			}
			try {
				vehicle.clearDtcs();
				System.out.println("DTCs cleared");
			} catch (SmartDiagException e) {
				System.out.println("Clearing DTCs failed: " + e.getMessage());
			}
			printDtcs("DTCs after clearing", vehicle, true, true);
		}
		System.out.println("Log: " + new File(dir, SmartDiagConstants.LOGFILENAME));
	}

	/**
	 * Prints the count and then one line per DTC; a failed read prints only the title and the
	 * error message.
	 */
	private static void printDtcs(String title, ISmartDiagVehicleData vehicle, boolean present, boolean history) {
		try {
			List<ISmartDiagDtc> dtcs = vehicle.readDtcs(present, history);
			System.out.println(title + ": " + dtcs.size());
			for (ISmartDiagDtc dtc : dtcs) {
				// %02X pads the status to two uppercase hex digits, so a status of 10 prints as
				// 0A.
				System.out.println(String.format("  %s %s, status 0x%02X (%s)", dtc.getDtcNumber(),
						dtc.getDisplayName(), dtc.getStatus(), dtc.getEcu().getDisplayName()));
			}
		} catch (SmartDiagException e) {
			System.out.println(title + " failed: " + e.getMessage());
		}
	}

	/**
	 * A null value prints as "no value", a string value wins over the numeric one, and the unit is
	 * appended after a space only when it is not null; the string OK with no unit prints as "OK".
	 */
	private static String text(ISmartDiagValue value, ISmartDiagMeasurement measurement) {
		if (value == null) {
			return "no value";
		}
		String text = value.hasString() ? value.getString() : String.valueOf(value.getNumeric());
		return measurement.getUnit() == null ? text : text + " " + measurement.getUnit();
	}

	private static String version(ISmartDiagVersionInformation version) {
		// Major 1, minor 2 and revision 3 give "1.2.3".
		return version.getMajorVersionNumber() + "." + version.getMinorVersionNumber() + "." + version.getRevision();
	}

	/**
	 * Packs the four vehicle data files into DemoVehicle.zip, each entry AES-encrypted.
	 */
	private static void packDemoVehicle(File dir) throws IOException, SmartDiagException {
		// mkdirs does nothing if the folder already exists, and FileOutputStream replaces any
		// earlier DemoVehicle.zip.
		dir.mkdirs();
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(dir, "DemoVehicle.zip")))) {
			for (String name : SmartDiagConstants.SMARTDIAG_VEHICLEDATAFILENAMES) {
				// A fresh AesUtil is built from each entry's name, and that instance's own key
				// spec encrypts the entry.
				AesUtil aesUtil = new AesUtil(name);
				zip.putNextEntry(new ZipEntry(name));
				// The entry keeps the plain file name, and only its content is the encrypted text
				// of the resource.
				zip.write(aesUtil.encrypt(resource(name), aesUtil.getKeySpec()));
				zip.closeEntry();
			}
		}
	}

	private static String resource(String name) throws IOException {
		// The leading slash looks the name up from the classpath root, not from this class's
		// package.
		try (InputStream in = SmartDiagExample.class.getResourceAsStream("/" + name)) {
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) > 0) {
				text.write(buffer, 0, count);
			}
			// The collected bytes are decoded as US-ASCII before they are encrypted.
			return text.toString("US-ASCII");
		}
	}
}
