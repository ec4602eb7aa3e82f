/*
 * Drives SmartDiagAPI end to end against the Vci5Stub TCP server, and against in-memory streams
 * handed to setCommStreams. Before each test, StandIn writes the encrypted vehicle zips once,
 * starts a fresh stub on a free port and loads the vehicle with its Engine ECU. Tests program the
 * stub's simulated ECUs and call the API. They then check the decoded results and the raw service
 * requests each simulated ECU recorded. Every stream-based test resets the streams to null, null
 * in finally.
 */
package de.daldeto.smartdiag.interpreter;

import static de.daldeto.smartdiag.interpreter.StandIn.EMISSIONS;
import static de.daldeto.smartdiag.interpreter.StandIn.ENGINE;
import static de.daldeto.smartdiag.interpreter.StandIn.ecu;
import static de.daldeto.smartdiag.interpreter.StandIn.measurement;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.daldeto.smartdiag.interpreter.util.UdsUtils;
import de.daldeto.smartdiag.stubs.Vci5Stub;
import de.daldeto.smartdiag.vciapi.util.VciConstants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class SmartDiagAPITest {

	/** the VCI's answers to INIT and to COMINIT, each one frame */
	private static final byte[] INIT_ANSWER = { 0x10, 0x02, 0x01, 0, 0, 0, 0, 0, 0, 0x10, 0x03 };
	/**
	 * Both answers follow the stub's frame layout: DLE STX, a seven-byte header (number, job, two
	 * length bytes, two error bytes, status), the data, then DLE ETX. COMINIT carries the four
	 * data-header bytes the stub echoes.
	 */
	private static final byte[] COMINIT_ANSWER = { 0x10, 0x02, 0x02, 0, 0, 4, 0, 0, 0, 0, 0, 0, 0, 0x10, 0x03 };

	/**
	 * A new stub is made for each test, so the request lists its ECUs record start empty every
	 * time.
	 */
	private Vci5Stub mStub;
	private ISmartDiagVehicleData mVehicle;
	private ISmartDiagEcu mEngine;

	@BeforeEach
	void start() throws Exception {
		// Sets the vehicle folder property back to the shared folder on every call, which undoes
		// tests that point it elsewhere.
		mStub = StandIn.start();
		mVehicle = StandIn.vehicle();
		mEngine = ecu(mVehicle, "Engine");
	}

	@AfterEach
	void stop() throws Exception {
		mStub.close();
	}

	@Test
	void loadsTheValidVehicleDataWithEcusMeasurementsDtcsAndDatalists() {
		SmartDiagAPI api = new SmartDiagAPI();
		List<ISmartDiagVehicleData> vehicles = api.getVehicleDatas();
		assertEquals(1, vehicles.size(), "Broken.zip lacks an entry and is skipped");
		assertEquals("Test Vehicle", mVehicle.getDisplayName());
		assertEquals(7, mVehicle.getVersionInformation().getRevision());
		assertEquals(5, mVehicle.getVersionInformation().getMinorVersionNumber());
		assertEquals(1, api.getVersionInformation().getMinorVersionNumber());
		assertTrue(api.getAvailableInterpreter().contains(SmartDiagType.PROTOCOL_TYPE_UDS));

		assertEquals(3, mVehicle.getAvailableEcus().size());
		assertSame(SmartDiagType.PROTOCOL_TYPE_UDS, mEngine.getType());
		assertSame(SmartDiagType.PROTOCOL_TYPE_OBD, ecu(mVehicle, "Emissions").getType());
		assertEquals(8, mVehicle.getAvailableMeasurements().size());
		assertEquals(0.25, measurement(mEngine, "Engine speed").getFactor());
		assertEquals(-40.0, measurement(mEngine, "Coolant").getOffset());
		assertEquals(2, mVehicle.getAvailableDtcs().size());

		Map<String, List<ISmartDiagMeasurement>> lists = mVehicle.getDatalists(SmartDiagDatalistType.SD_MEASUREMENT);
		assertEquals("Engine", lists.get("Overview").get(0).getEcu().getDisplayName());
		assertEquals("VIN", mVehicle.getDatalists(SmartDiagDatalistType.SD_IDENTIFICATIONS).get("Identification")
				.get(0).getDisplayName());
		assertEquals(1, mVehicle.getDatalists(SmartDiagDatalistType.SD_ALL).get("Everything").size());
	}

	@Test
	void loadingLeavesNoVehicleDataZipOpen() throws Exception {
		new SmartDiagAPI().getVehicleDatas();

		// Each entry of /proc/self/fd is a symbolic link to something the process holds open. A
		// target ending in .zip would be a vehicle file the loader left open.
		for (File fd : new File("/proc/self/fd").listFiles()) {
			try {
				Path target = Files.readSymbolicLink(fd.toPath());
				assertFalse(target.toString().endsWith(".zip"), target.toString());
			} catch (IOException e) {
				// closed meanwhile
			}
		}
	}

	@Test
	void loadsTextsBeyondAsciiAndAroundEntities() throws Exception {
		// The XML is edited as text. The vehicle name gains a non-ASCII character. Body loses its
		// DisplayName attribute and gets a child element whose text holds an escaped ampersand,
		// which must come back decoded.
		File dir = StandIn.vehicleFolder("text-vehicledata", StandIn.resource("/TestVehicleInfo.xml")
				.replace("Test Vehicle", "Pr\u00fcffahrzeug").replace("DisplayName=\"Body\" ", "")
				.replace("0x748\"/>", "0x748\"><DisplayName>Body &amp; Doors</DisplayName></Ecu>"));
		// The next test's start() restores the shared folder.
		System.setProperty(SmartDiagConstants.SMARTDIAG_VEHICLE_DIR_PROPERTY, dir.getPath());

		ISmartDiagVehicleData vehicle = StandIn.vehicle();
		assertEquals("Pr\u00fcffahrzeug", vehicle.getDisplayName());
		assertEquals("Body & Doors", ecu(vehicle, "Body & Doors").getDisplayName());
	}

	@Test
	void readsMeasurementsOfEachTypeWithFactorOffsetAndDisplayValues() throws Exception {
		// The stub answers keys above 0xFF through service 0x22 with a two-byte key, and lower
		// keys through 0x01 with one byte. 0x0BB8 is 3000, which the 0.25 factor of Engine speed
		// turns into 750.
		mStub.ecu(ENGINE).setValue(0xF190, "WDD123".getBytes(StandardCharsets.US_ASCII))
				.setValue(0x0C, (byte) 0x0B, (byte) 0xB8)
				.setValue(0x2005, (byte) 0x32)
				.setValue(0x2001, (byte) 0x02)
				.setValue(0x2002, (byte) 0x01)
				.setValue(0xF195, (byte) 0x01, (byte) 0x23);

		assertEquals("WDD123", mVehicle.readMeasurement(measurement(mEngine, "VIN")).getString());
		assertEquals(750.0, mVehicle.readMeasurement(measurement(mEngine, "Engine speed")).getNumeric());
		assertEquals(60L, mEngine.readMeasurement(measurement(mEngine, "Coolant")).getNumeric());
		assertEquals("Running", mVehicle.readMeasurement(measurement(mEngine, "Engine state")).getString());
		assertEquals("On", mVehicle.readMeasurement(measurement(mEngine, "Fan")).getString());
		assertEquals("0123", mVehicle.readMeasurement(measurement(mEngine, "Software")).getString());

		List<ISmartDiagValue> values = mVehicle.readMeasurements(
				mVehicle.getDatalists(SmartDiagDatalistType.SD_MEASUREMENT).get("Overview"));
		assertEquals(750.0, values.get(0).getNumeric());
		// Indices count every DATA request the Engine received since this stub started, so the
		// single reads above come first, before the datalist read.
		assertArrayEquals(new byte[] { 0x01, 0x0C }, mStub.ecu(ENGINE).getRequests().get(1), "key <= 0xFF uses 0x01");
		assertArrayEquals(new byte[] { 0x22, 0x20, 0x05 }, mStub.ecu(ENGINE).getRequests().get(2));
	}

	@Test
	void unknownKeyEndsInSmartDiagException() {
		// No value is set on the stub in this test, so the Engine answers with error 0x31. Both
		// the single read and the list read must throw.
		ISmartDiagMeasurement missing = measurement(mEngine, "Missing");
		assertThrows(SmartDiagException.class, () -> mVehicle.readMeasurement(missing));
		SmartDiagException all = assertThrows(SmartDiagException.class,
				() -> mEngine.readMeasurements(Arrays.asList(missing)));
		assertEquals(3L, all.getErrorClass());
	}

	@Test
	void readsDtcsWithNumbersObdTextsAndAuthoredNames() throws Exception {
		// Statuses print in decimal, so 0x28 shows as 40. The OBD DTC comes first with status 1.
		// P1A2B00 keeps a name the OBD table lacks.
		mStub.ecu(ENGINE).addDtc(0x030000, 0x09).addDtc(0x1A2B00, 0x28).addObdDtc(0x0420);

		List<ISmartDiagDtc> dtcs = mEngine.readDtcs(true, true);
		List<String> read = new ArrayList<String>();
		for (ISmartDiagDtc dtc : dtcs) {
			read.add(dtc.getDtcNumber() + " " + dtc.getDisplayName() + " " + dtc.getStatus());
		}
		assertEquals(Arrays.asList("P0420 Catalyst System Efficiency Below Threshold Bank 1 1",
				"P030000 Random/Multiple Cylinder Misfire Detected 9", "P1A2B00 Throttle actuator 40"), read);
	}

	@Test
	void presentAndHistoryAskForTheirOwnStatusMask() throws Exception {
		// The stub returns only DTCs whose status shares a bit with the 0x19 request's mask. So
		// the present mask must include 0x01 but not 0x20, and the history mask the reverse.
		mStub.ecu(ENGINE).addDtc(0x030000, 0x01).addDtc(0x1A2B00, 0x20);

		List<ISmartDiagDtc> present = mEngine.readDtcs(true, false);
		List<ISmartDiagDtc> history = mVehicle.readDtcs(false, true);

		assertEquals(1, present.size());
		assertEquals(0x030000, present.get(0).getDtcCode());
		assertEquals(1, history.size());
		assertEquals(0x1A2B00, history.get(0).getDtcCode());
	}

	@Test
	void initSendsTheEcusBusPins() throws Exception {
		mStub.ecu(ENGINE).setValue(0xF195, (byte) 0x42);
		mVehicle.readMeasurement(measurement(mEngine, "Software"));
		// Body is reached only by clearing DTCs, which still sends it an INIT.
		ecu(mVehicle, "Body").clearDtcs();

		assertEquals(0x12, mStub.ecu(ENGINE).getBusPins());
		assertEquals(0xE6, mStub.ecu(StandIn.BODY).getBusPins(), "the default without BusPins");
	}

	@Test
	void clearDtcsEmptiesTheEcu() throws Exception {
		mStub.ecu(ENGINE).addDtc(0x030000, 0x09).addObdDtc(0x0420);

		mEngine.clearDtcs();

		assertEquals(0, mEngine.readDtcs(true, true).size());
		// The stub clears both the UDS and the OBD lists on 0x14 or 0x04, so the empty read shows
		// the clear arrived.
		assertEquals(0x14, mStub.ecu(ENGINE).getRequests().get(0)[0]);
	}

	@Test
	void obdEcuReadsValuesAndStoredDtcsAndClearsThem() throws Exception {
		mStub.ecu(EMISSIONS).setValue(0x0F, (byte) 0x46).addObdDtc(0x0171);
		ISmartDiagEcu emissions = ecu(mVehicle, "Emissions");
		ISmartDiagMeasurement intakeAir = measurement(emissions, "Intake air");

		assertEquals(30L, mVehicle.readMeasurement(intakeAir).getNumeric());
		assertEquals(30L, emissions.readMeasurements(Arrays.asList(intakeAir)).get(0).getNumeric());
		assertArrayEquals(new byte[] { 0x01, 0x0F }, mStub.ecu(EMISSIONS).getRequests().get(0));
		List<ISmartDiagDtc> dtcs = mVehicle.readDtcs(true, false);
		assertEquals(1, dtcs.size());
		assertEquals("P0171 System Too Lean Bank 1", dtcs.get(0).getDtcNumber() + " " + dtcs.get(0).getDisplayName());

		mVehicle.clearDtcs();

		assertEquals(0, emissions.readDtcs(true, true).size());
		// The two value reads and the stored-DTC read come first, so the vehicle-wide clear is
		// Emissions' fourth request.
		assertArrayEquals(new byte[] { 0x04 }, mStub.ecu(EMISSIONS).getRequests().get(3));
	}

	@Test
	void ioControlReachesTheEcuWithItsBytes() throws Exception {
		mEngine.sendIOControl(0x2002, new byte[] { 0x03, 0x01 });

		// The stub echoes IO control data of at least two bytes, so the call succeeds.
		assertArrayEquals(new byte[] { 0x2F, 0x20, 0x02, 0x03, 0x01 }, mStub.ecu(ENGINE).getRequests().get(0));
	}

	@Test
	void commStreamsCarryTheTelegramsInsteadOfTcp() throws Exception {
		SmartDiagAPI api = new SmartDiagAPI();
		assertThrows(SmartDiagException.class, () -> api.setCommStreams(null, System.out));

		mStub.ecu(ENGINE).setValue(0xF190, (byte) 'X');
		int port = VciConstants.getInstance().getVCI5Port();
		// The socket reaches the stub itself. The VCI5 port then moves to a server socket that
		// never answers, so the read can only succeed over the given streams.
		try (Socket socket = new Socket("127.0.0.1", port); ServerSocket unused = new ServerSocket(0)) {
			api.setCommStreams(socket.getInputStream(), socket.getOutputStream());
			VciConstants.getInstance().setVCI5Port(unused.getLocalPort());
			assertEquals("X", mVehicle.readMeasurement(measurement(mEngine, "VIN")).getString());
		} finally {
			api.setCommStreams(null, null);
			VciConstants.getInstance().setVCI5Port(port);
		}
	}

	@Test
	void comInitReportsTheVcisError() throws Exception {
		SmartDiagAPI api = new SmartDiagAPI();
		// Cloned so the shared constant stays intact. Index 7 is the low error byte, after DLE STX
		// and four header bytes, here set to the stub's error 0x31.
		byte[] comInitError = COMINIT_ANSWER.clone();
		comInitError[7] = 0x31;
		api.setCommStreams(vciAnswers(INIT_ANSWER, comInitError), new ByteArrayOutputStream());
		try {
			UdsUtils udsUtils = new UdsUtils();
			// Only these two answers exist, so the calls must come in this order. The nonzero
			// error makes sendComInit return false.
			assertTrue(udsUtils.sendInit((byte) 0, (byte) 0, ENGINE, 0x7E8, 0, (byte) 0, 0, 0));
			assertFalse(udsUtils.sendComInit((byte) 0, (byte) 0, (byte) 0, null));
		} finally {
			api.setCommStreams(null, null);
		}
	}

	@Test
	void anAbortFollowsADataRequestThatFails() throws Exception {
		ISmartDiagEcu emissions = ecu(mVehicle, "Emissions");
		// Each call gets INIT and COMINIT answered, then loses the connection while awaiting the
		// DATA answer. 1, 2, 3 and 5 are the stub's INIT, COMINIT, DATA and ABORT numbers.
		assertEquals(Arrays.asList(1, 2, 3, 5), sentWhenDataFails(
				() -> mEngine.readMeasurement(measurement(mEngine, "VIN"))));
		assertEquals(Arrays.asList(1, 2, 3, 5), sentWhenDataFails(
				() -> emissions.readMeasurement(measurement(emissions, "Intake air"))));
		assertEquals(Arrays.asList(1, 2, 3, 5, 1), sentWhenDataFails(() -> mEngine.readDtcs(true, false)),
				"the OBD DTC request's failure is caught, then the UDS one's INIT fails");
	}

	/**
	 * Runs the call on streams whose VCI answers INIT and COMINIT, then fails.
	 * 
	 * @return the telegram numbers sent
	 */
	private static List<Integer> sentWhenDataFails(Executable call) throws Exception {
		SmartDiagAPI api = new SmartDiagAPI();
		ByteArrayOutputStream sent = new ByteArrayOutputStream();
		api.setCommStreams(vciAnswers(INIT_ANSWER, COMINIT_ANSWER), sent);
		try {
			assertThrows(SmartDiagException.class, call);
		} finally {
			api.setCommStreams(null, null);
		}
		List<Integer> numbers = new ArrayList<Integer>();
		byte[] bytes = sent.toByteArray();
		// A doubled DLE is an escaped data byte and is skipped as a pair. A DLE STX pair starts a
		// frame whose next byte is its telegram number; the i + 2 bound keeps that byte in range.
		for (int i = 0; i + 2 < bytes.length; i++) {
			if (bytes[i] == 0x10 && bytes[i + 1] == 0x10) {
				i++;
			} else if (bytes[i] == 0x10 && bytes[i + 1] == 0x02) {
				numbers.add(bytes[i + 2] & 0xFF);
			}
		}
		return numbers;
	}

	/** @return a VCI input stream that answers each read with the next frame, then fails */
	private static InputStream vciAnswers(final byte[]... frames) {
		return new InputStream() {
			private int mNext;

			@Override
			public int read() {
				throw new UnsupportedOperationException("the channel reads whole frames");
			}

			@Override
			public int read(byte[] buffer, int offset, int length) throws IOException {
				// Once every frame has been handed out, this exception makes the next awaited
				// answer fail.
				if (mNext == frames.length) {
					throw new IOException("connection lost");
				}
				byte[] frame = frames[mNext++];
				System.arraycopy(frame, 0, buffer, offset, frame.length);
				return frame.length;
			}
		};
	}

	@Test
	void telegramsAreLoggedToSmartdiaglog() throws Exception {
		mStub.ecu(ENGINE).setValue(0xF195, (byte) 0x42);
		mVehicle.readMeasurement(measurement(mEngine, "Software"));

		// StandIn.DIR is where the log file is written. 10 02 03 is DLE STX followed by the DATA
		// telegram number.
		String log = new String(Files.readAllBytes(new File(StandIn.DIR, SmartDiagConstants.LOGFILENAME).toPath()),
				StandardCharsets.UTF_8);
		assertTrue(log.contains("sendComData: request = Job="), log);
		assertTrue(log.contains("type=DATA, data=10 02 03"), log);
	}
}
