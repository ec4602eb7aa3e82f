/*
 * Runs a version telegram through the network channel and checks the parsed response. The channel
 * is either created by the manager and connected by host and port, or given a socket's or
 * in-memory streams. The last test delivers a DF1-encoded answer one byte per read, so execute
 * must keep reading until the whole frame arrives, and must throw an IOException once the stream
 * is used up.
 */
package de.daldeto.smartdiag.vciapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.daldeto.smartdiag.stubs.Vci5Stub;
import de.daldeto.smartdiag.vciapi.lib.IVci5NetChannel;
import de.daldeto.smartdiag.vciapi.lib.IVci5Telegram;
import de.daldeto.smartdiag.vciapi.util.Vci5Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.Socket;

import org.junit.jupiter.api.Test;

class Vci5NetChannelTest {

	/**
	 * Builds a fresh version telegram from a request built with 1 and an empty response that
	 * execute fills in.
	 */
	private static IVci5Telegram version() {
		return new Vci5TelegramImpl(new Vci5VersionRequestImpl(1), new Vci5VersionResponseImpl());
	}

	@Test
	void versionOverASocketChannelThatCloseChannelCloses() throws Exception {
		try (Vci5Stub stub = new Vci5Stub(0)) {
			Vci5NetManager manager = new Vci5NetManager();
			int number = manager.createChannel();
			IVci5NetChannel channel = manager.getChannel(number);
			assertTrue(channel.init("127.0.0.1", (short) stub.getPort()));
			IVci5Telegram telegram = version();

			channel.execute(telegram);

			assertEquals(Vci5Stub.VERSION_TEXT, ((Vci5VersionResponseImpl) telegram.getResponse()).getVersionString());
			// Closing through the manager deactivates the channel and drops its number, so the
			// later lookup returns null.
			manager.closeChannel(number);
			assertFalse(channel.isActive());
			assertNull(manager.getChannel(number));
		}
	}

	@Test
	void channelOnStreamsIsActiveAndNamesTheResponseType() throws Exception {
		try (Vci5Stub stub = new Vci5Stub(0); Socket socket = new Socket("127.0.0.1", stub.getPort())) {
			Vci5NetChannel channel = new Vci5NetChannel(1);
			assertTrue(channel.init(socket.getInputStream(), socket.getOutputStream()));
			assertTrue(channel.isActive());
			IVci5Telegram telegram = version();

			channel.execute(telegram);

			assertTrue(telegram.getResponse().toString().startsWith("Type=VERSION, data=32 01"),
					telegram.getResponse().toString());
		}
	}

	@Test
	void anAnswerArrivingByteByByteIsReadWholeAndTheStreamsEndFails() throws Exception {
		// Header: type 0x32, job 1, data length 0x0002, then zero bytes; the two data bytes 'V'
		// and 0x00 yield the version string V.
		byte[] answer = new Vci5Utils().encodeDF1(new byte[] { 0x32, 0x01, 0x00, 0x02, 0x00, 0x00, 0x00, 'V', 0x00 });
		Vci5NetChannel channel = new Vci5NetChannel(1);
		channel.init(new ByteArrayInputStream(answer) {
			@Override
			public synchronized int read(byte[] buffer, int offset, int length) {
				// Returns at most one byte per call.
				return super.read(buffer, offset, Math.min(length, 1));
			}
		}, new ByteArrayOutputStream());
		IVci5Telegram telegram = version();

		channel.execute(telegram);

		assertEquals("V", ((Vci5VersionResponseImpl) telegram.getResponse()).getVersionString());
		// The stream is exhausted now, so a second exchange must fail.
		assertThrows(IOException.class, () -> channel.execute(version()));
	}
}
