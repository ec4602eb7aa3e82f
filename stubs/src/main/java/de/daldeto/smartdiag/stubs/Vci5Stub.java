/*
 * STAND-IN for the VCI5 vehicle communication interface. The device is not part of this project:
 * this plain simulation lets the library's code run in the tests and the example. It listens on
 * 127.0.0.1, answers each VCI5 telegram with one DF1 frame and computes every answer from the
 * request and its simulated ECUs (one per CAN request id of the last INIT on a connection).
 */
package de.daldeto.smartdiag.stubs;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the VCI5 device: a TCP server on 127.0.0.1 speaking the VCI5 telegram protocol.
 */
public class Vci5Stub implements Closeable {

	/** The version text answered to a VERSION telegram */
	public static final String VERSION_TEXT = "VCI5 SIM 1.0";

	private static final int DLE = 0x10, STX = 0x02, ETX = 0x03;
	private static final int INIT = 0x01, COMINIT = 0x02, DATA = 0x03, ABORT = 0x05, VERSION = 0x32;
	private static final int HEADER_LENGTH = 7, DATA_HEADER_LENGTH = 4;
	/** error of the header when the ECU does not know the key or service */
	private static final int ERROR_REQUEST_OUT_OF_RANGE = 0x31;

	private final ServerSocket mServer;
	private final Thread mAcceptor;
	private final Map<Long, Ecu> mEcus = new ConcurrentHashMap<Long, Ecu>();
	private final List<Socket> mConnections = new ArrayList<Socket>();

	/**
	 * Starts listening on 127.0.0.1.
	 * 
	 * @param port the port, 0 for a free one
	 * @throws IOException if the port can't be bound
	 */
	public Vci5Stub(int port) throws IOException {
		mServer = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		mAcceptor = new Thread(this::acceptConnections, "vci5-stub");
		mAcceptor.setDaemon(true);
		mAcceptor.start();
	}

	/**
	 * @return the port this stand-in listens on
	 */
	public int getPort() {
		return mServer.getLocalPort();
	}

	/**
	 * Returns the simulated ECU for the CAN request id, made on first use.
	 * 
	 * @param canRequestId the CAN request id that an INIT names
	 * @return the simulated ECU
	 */
	public Ecu ecu(long canRequestId) {
		return mEcus.computeIfAbsent(canRequestId, id -> new Ecu());
	}

	/**
	 * Stops listening and closes the open connections.
	 */
	@Override
	public void close() throws IOException {
		mServer.close();
		synchronized (mConnections) {
			for (Socket connection : mConnections) {
				connection.close();
			}
		}
	}

	private void acceptConnections() {
		try {
			while (true) {
				Socket connection = mServer.accept();
				synchronized (mConnections) {
					mConnections.add(connection);
				}
				Thread session = new Thread(new Session(connection), "vci5-stub-session");
				session.setDaemon(true);
				session.start();
			}
		} catch (IOException e) {
			// server closed
		}
	}

	/**
	 * One connection: reads the request frames and answers each with one frame.
	 */
	private final class Session implements Runnable {

		private final Socket mSocket;
		private long mCanId = -1;

		Session(Socket socket) {
			mSocket = socket;
		}

		@Override
		public void run() {
			try {
				InputStream in = new BufferedInputStream(mSocket.getInputStream());
				OutputStream out = mSocket.getOutputStream();
				byte[] request;
				while ((request = readFrame(in)) != null) {
					out.write(frame(answer(request)));
					out.flush();
				}
			} catch (IOException e) {
				// connection closed
			}
		}

		private byte[] answer(byte[] request) {
			int number = request[0] & 0xFF;
			int job = request[1] & 0xFF;
			byte[] empty = new byte[0];
			switch (number) {
			case INIT:
				mCanId = uint(request, HEADER_LENGTH + 174, 4);
				int pins = request[HEADER_LENGTH + 3] & 0xFF;
				ecu(mCanId).init(pins);
				print(String.format("INIT can=0x%X pins=0x%02X", mCanId, pins));
				return telegram(INIT, job, 0, empty);
			case COMINIT:
				print(String.format("COMINIT can=0x%X", mCanId));
				return telegram(COMINIT, job, 0, Arrays.copyOfRange(request, HEADER_LENGTH, HEADER_LENGTH + DATA_HEADER_LENGTH));
			case DATA:
				byte[] dataHeader = Arrays.copyOfRange(request, HEADER_LENGTH, HEADER_LENGTH + DATA_HEADER_LENGTH);
				int service = dataHeader[0] & 0xFF;
				byte[] data = Arrays.copyOfRange(request, HEADER_LENGTH + DATA_HEADER_LENGTH, request.length);
				Ecu ecu = mEcus.get(mCanId);
				byte[] reply = ecu == null ? null : ecu.answer(service, data);
				print(String.format("DATA can=0x%X service=0x%02X data=%s answer=%s", mCanId, service, hex(data),
						reply == null ? "error" : hex(reply)));
				if (reply == null) {
					return telegram(DATA, job, ERROR_REQUEST_OUT_OF_RANGE, dataHeader);
				}
				return telegram(DATA, job, 0, concat(dataHeader, reply));
			case VERSION:
				print("VERSION " + VERSION_TEXT);
				return telegram(VERSION, job, 0, (VERSION_TEXT + "\0").getBytes(StandardCharsets.US_ASCII));
			default:
				print(String.format("%s can=0x%X", number == ABORT ? "ABORT" : String.format("TELEGRAM 0x%02X", number), mCanId));
				return telegram(number, job, 0, empty);
			}
		}
	}

	/**
	 * A simulated ECU: values by key, UDS DTCs with status bytes, stored OBD DTCs, and the requests it
	 * received.
	 */
	public static final class Ecu {

		private final Map<Integer, byte[]> mValues = new HashMap<Integer, byte[]>();
		private final Map<Integer, Integer> mDtcs = new LinkedHashMap<Integer, Integer>();
		private final List<Integer> mObdDtcs = new ArrayList<Integer>();
		private final List<byte[]> mRequests = new ArrayList<byte[]>();
		private int mBusPins = -1;

		/**
		 * Sets the value that service 0x22 (key > 0xFF) or 0x01 (key <= 0xFF) answers for the key.
		 * 
		 * @param key the data identifier or PID
		 * @param value the value bytes
		 * @return this ECU
		 */
		public synchronized Ecu setValue(int key, byte... value) {
			mValues.put(key, value);
			return this;
		}

		/**
		 * Adds a UDS DTC.
		 * 
		 * @param code the 24 bit DTC code
		 * @param status the status byte
		 * @return this ECU
		 */
		public synchronized Ecu addDtc(int code, int status) {
			mDtcs.put(code, status);
			return this;
		}

		/**
		 * Adds a stored OBD DTC.
		 * 
		 * @param code the 16 bit DTC code
		 * @return this ECU
		 */
		public synchronized Ecu addObdDtc(int code) {
			mObdDtcs.add(code);
			return this;
		}

		/**
		 * @return the bus pins byte of the last INIT for this ECU, -1 if none came
		 */
		public synchronized int getBusPins() {
			return mBusPins;
		}

		/**
		 * @return the DATA requests received, each the service id followed by its data
		 */
		public synchronized List<byte[]> getRequests() {
			return new ArrayList<byte[]>(mRequests);
		}

		synchronized void init(int busPins) {
			mBusPins = busPins;
		}

		/**
		 * @return the answer without the service id, null if the ECU doesn't know the key or service
		 */
		synchronized byte[] answer(int service, byte[] data) {
			mRequests.add(concat(new byte[] { (byte) service }, data));
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			switch (service) {
			case 0x22:
			case 0x01:
				int keyLength = service == 0x22 ? 2 : 1;
				byte[] value = data.length == keyLength ? mValues.get((int) uint(data, 0, keyLength)) : null;
				return value == null ? null : concat(data, value);
			case 0x19:
				// Only subfunction 0x02, report DTCs by status mask, is served; the other
				// subfunctions UDS defines for 0x19 get the error here.
				if (data.length != 2 || data[0] != 0x02) {
					return null;
				}
				reply.write(0x02);
				// A fixed availability mask 0xFF, where a UDS ECU reports the status bits it
				// supports.
				reply.write(0xFF);
				for (Map.Entry<Integer, Integer> dtc : mDtcs.entrySet()) {
					if ((dtc.getValue() & data[1]) != 0) {
						reply.write(dtc.getKey() >> 16);
						reply.write(dtc.getKey() >> 8);
						reply.write(dtc.getKey());
						reply.write(dtc.getValue());
					}
				}
				return reply.toByteArray();
			case 0x03:
				for (int code : mObdDtcs) {
					reply.write(code >> 8);
					reply.write(code);
				}
				return reply.toByteArray();
			case 0x14:
			case 0x04:
				// The data is ignored: UDS 0x14 names a DTC group, but here both services clear
				// every UDS and OBD DTC.
				mDtcs.clear();
				mObdDtcs.clear();
				return new byte[0];
			case 0x2F:
				return data.length >= 2 ? data : null;
			default:
				return null;
			}
		}
	}

	/**
	 * Reads one DF1 frame: DLE STX, the payload with doubled DLEs, DLE ETX.
	 * 
	 * @return the payload, null at the end of the stream
	 */
	private static byte[] readFrame(InputStream in) throws IOException {
		ByteArrayOutputStream payload = new ByteArrayOutputStream();
		boolean inFrame = false;
		int b;
		while ((b = in.read()) >= 0) {
			if (b != DLE) {
				payload.write(b);
				continue;
			}
			int next = in.read();
			if (next == STX) {
				inFrame = true;
				payload.reset();
			} else if (next == ETX && inFrame) {
				return payload.toByteArray();
			} else if (next == DLE) {
				payload.write(DLE);
			} else if (next < 0) {
				return null;
			}
		}
		return null;
	}

	private static byte[] frame(byte[] payload) {
		ByteArrayOutputStream frame = new ByteArrayOutputStream();
		frame.write(DLE);
		frame.write(STX);
		for (byte b : payload) {
			frame.write(b);
			if (b == DLE) {
				frame.write(DLE);
			}
		}
		frame.write(DLE);
		frame.write(ETX);
		return frame.toByteArray();
	}

	/**
	 * @return header (number, job, length, error, status) followed by the data
	 */
	private static byte[] telegram(int number, int job, int error, byte[] data) {
		byte[] header = { (byte) number, (byte) job, (byte) (data.length >> 8), (byte) data.length,
				(byte) (error >> 8), (byte) error, 0 };
		return concat(header, data);
	}

	private static long uint(byte[] bytes, int pos, int length) {
		long value = 0;
		for (int i = pos; i < pos + length; i++) {
			value = (value << 8) | (bytes[i] & 0xFF);
		}
		return value;
	}

	private static byte[] concat(byte[] first, byte[] second) {
		byte[] all = Arrays.copyOf(first, first.length + second.length);
		System.arraycopy(second, 0, all, first.length, second.length);
		return all;
	}

	private static String hex(byte[] bytes) {
		StringBuilder text = new StringBuilder();
		for (byte b : bytes) {
			text.append(text.length() == 0 ? "" : " ").append(String.format("%02X", b & 0xFF));
		}
		return text.toString();
	}

	private static void print(String line) {
		System.out.println("VCI5 stand-in: " + line);
	}

	/**
	 * Starts the stand-in with the demo car that the example's vehicle data describes.
	 * 
	 * @param args the port (default 5115)
	 * @throws Exception if the port can't be bound
	 */
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 5115;
		Vci5Stub stub = new Vci5Stub(port);
		// Engine (UDS with OBD support), see example/src/main/resources/DemoVehicleInfoTest.xml
		stub.ecu(0x7E0)
				.setValue(0xF190, "WDD2040081A123456".getBytes(StandardCharsets.US_ASCII))
				.setValue(0x0C, (byte) 0x0B, (byte) 0xB8)
				.setValue(0x05, (byte) 0x5A)
				.setValue(0x2001, (byte) 0x02)
				.setValue(0x2002, (byte) 0x01)
				.setValue(0xF195, (byte) 0x01, (byte) 0x23)
				.addDtc(0x030000, 0x09)
				.addDtc(0x1A2B00, 0x28)
				.addObdDtc(0x0420);
		// Emissions (OBD)
		stub.ecu(0x7E1)
				.setValue(0x0D, (byte) 0x32)
				.setValue(0x0F, (byte) 0x46)
				.addObdDtc(0x0171);
		print("listening on 127.0.0.1:" + stub.getPort());
		stub.mAcceptor.join();
	}
}
