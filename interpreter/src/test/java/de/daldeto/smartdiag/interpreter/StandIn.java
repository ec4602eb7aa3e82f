package de.daldeto.smartdiag.interpreter;

import de.daldeto.smartdiag.interpreter.util.AesUtil;
import de.daldeto.smartdiag.stubs.Vci5Stub;
import de.daldeto.smartdiag.vciapi.util.VciConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Test fixture: the vehicle data folder with the test vehicle, and the VCI5 stand-in on a free port.
 */
final class StandIn {

	/** the vehicle data folder of all tests; smartdiaglog.txt is written here */
	static final File DIR = new File("target/test-vehicledata").getAbsoluteFile();
	static final long ENGINE = 0x7E0;
	static final long BODY = 0x740;
	static final long EMISSIONS = 0x7E1;

	private static boolean sPrepared;

	private StandIn() {
	}

	/**
	 * Writes TestVehicle.zip and Broken.zip (lacking one entry) and points the library at them and
	 * at 127.0.0.1; then starts a stand-in on a free port.
	 */
	static synchronized Vci5Stub start() throws Exception {
		// Set on every call, unlike the properties below, so each start points the library at DIR
		// again.
		System.setProperty(SmartDiagConstants.SMARTDIAG_VEHICLE_DIR_PROPERTY, DIR.getPath());
		// The files are written once per JVM; the method is synchronized, so concurrent callers
		// cannot write them twice.
		if (!sPrepared) {
			DIR.mkdirs();
			System.setProperty(SmartDiagConstants.SMARTDIAG_VCI_IP_PROPERTY, "127.0.0.1");
			String[] contents = contents(resource("/TestVehicleInfo.xml"));
			zip(new File(DIR, "TestVehicle.zip"), contents, 4);
			// Only the first three entries, so Broken.zip lacks the fourth file name.
			zip(new File(DIR, "Broken.zip"), contents, 3);
			sPrepared = true;
		}
		// Port 0 takes a free port; every call starts a new server and points VciConstants at it,
		// so callers must close the returned server.
		Vci5Stub stub = new Vci5Stub(0);
		VciConstants.getInstance().setVCI5Port(stub.getPort());
		return stub;
	}

	/** Writes the folder target/{name} holding one vehicle with the given VehicleInfo XML. */
	static File vehicleFolder(String name, String vehicleXml) throws Exception {
		// A sibling of DIR under target, not a folder inside DIR.
		File dir = new File(DIR.getParentFile(), name);
		dir.mkdirs();
		zip(new File(dir, "Vehicle.zip"), contents(vehicleXml), 4);
		return dir;
	}

	static ISmartDiagVehicleData vehicle() {
		// The first listed vehicle; an empty list throws IndexOutOfBoundsException.
		return new SmartDiagAPI().getVehicleDatas().get(0);
	}

	static ISmartDiagEcu ecu(ISmartDiagVehicleData vehicle, String name) {
		for (ISmartDiagEcu ecu : vehicle.getAvailableEcus()) {
			if (ecu.getDisplayName().equals(name)) {
				return ecu;
			}
		}
		throw new AssertionError("no ECU " + name);
	}

	static ISmartDiagMeasurement measurement(ISmartDiagEcu ecu, String name) {
		for (ISmartDiagMeasurement measurement : ecu.getAvailableMeasurements()) {
			if (measurement.getDisplayName().equals(name)) {
				return measurement;
			}
		}
		throw new AssertionError("no measurement " + name);
	}

	/** the four vehicle data files in SMARTDIAG_VEHICLEDATAFILENAMES order: the given XML and empty tables */
	private static String[] contents(String vehicleXml) {
		return new String[] { vehicleXml, "<Texts/>", "<DataTypeInfos/>", "<LabelTypeInfos/>" };
	}

	private static void zip(File file, String[] contents, int entries) throws Exception {
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
			for (int i = 0; i < entries; i++) {
				// Each entry is encrypted by its own AesUtil made from its file name, so contents
				// must follow the SMARTDIAG_VEHICLEDATAFILENAMES order.
				String name = SmartDiagConstants.SMARTDIAG_VEHICLEDATAFILENAMES[i];
				AesUtil aesUtil = new AesUtil(name);
				zip.putNextEntry(new ZipEntry(name));
				zip.write(aesUtil.encrypt(contents[i], aesUtil.getKeySpec()));
				zip.closeEntry();
			}
		}
	}

	static String resource(String name) throws Exception {
		// A missing resource gives null from getResource and so a NullPointerException here.
		return new String(Files.readAllBytes(Paths.get(StandIn.class.getResource(name).toURI())),
				StandardCharsets.US_ASCII);
	}
}
