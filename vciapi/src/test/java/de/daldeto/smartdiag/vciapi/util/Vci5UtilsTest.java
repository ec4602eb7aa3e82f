/*
 * Checks DF1 framing both ways, parsing of the fixed header of a decoded telegram, the hex text a
 * request prints, and the repeat count and payload read from data and init responses.
 */
package de.daldeto.smartdiag.vciapi.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.daldeto.smartdiag.vciapi.Vci5AbortRequestImpl;
import de.daldeto.smartdiag.vciapi.Vci5DataResponseImpl;
import de.daldeto.smartdiag.vciapi.Vci5InitResponseImpl;
import de.daldeto.smartdiag.vciapi.lib.TelegramType;
import de.daldeto.smartdiag.vciapi.telegram.Vci5Header;

import org.junit.jupiter.api.Test;

class Vci5UtilsTest {

	@Test
	void df1DoublesDleBetweenStartAndEndAndDecodesBack() {
		Vci5Utils utils = new Vci5Utils();
		byte[] data = { 0x03, 0x10, 0x00, 0x10, 0x10 };
		// Framed by 0x10 0x02 and 0x10 0x03, with each of the three 0x10 data bytes doubled, so 5
		// bytes become 12.
		byte[] encoded = { 0x10, 0x02, 0x03, 0x10, 0x10, 0x00, 0x10, 0x10, 0x10, 0x10, 0x10, 0x03 };

		assertArrayEquals(encoded, utils.encodeDF1(data));
		assertArrayEquals(data, utils.decodeDF1(encoded));
	}

	@Test
	void headerIsParsedFromReceivedBytes() {
		// Type, job, big-endian length at bytes 2-3 (0x01 0x02 = 258), error at byte 5, status at
		// byte 6.
		Vci5Header header = new Vci5Header(new byte[] { 0x32, 0x07, 0x01, 0x02, 0x00, 0x31, 0x04, 0x55 });

		assertSame(TelegramType.VCI5_VERSION, header.getTelegramType());
		assertEquals(7, header.getJob());
		assertEquals(258, header.getDataLength());
		assertEquals(0x31, header.getError());
		assertEquals(4, header.getStatus());
		// The error byte 0x80 must come back as 128, so it is read unsigned.
		assertEquals(0x80, new Vci5Header(new byte[] { 0x03, 0x01, 0x00, 0x00, 0x00, (byte) 0x80, 0x00 }).getError());
	}

	@Test
	void printingARequestLeavesItsHexData() {
		Vci5AbortRequestImpl request = new Vci5AbortRequestImpl(9);
		String hex = Vci5Utils.byteArrayToHexString(request.getEncodedData());

		assertTrue(request.toString().endsWith(hex), request.toString());
		assertEquals(hex, request.getDataAsHexString());
	}

	@Test
	void dataHeaderOfAReceivedDataResponseIsParsed() {
		// Data bytes 2-3, 0x01 0x02, give repeat count 258; the last byte 0x10 is doubled by
		// encoding and must be restored when received.
		byte[] telegram = { 0x03, 0x01, 0x00, 0x05, 0x00, 0x00, 0x00, 0x22, 0x62, 0x01, 0x02, 0x10 };
		Vci5DataResponseImpl response = new Vci5DataResponseImpl();
		byte[] encoded = new Vci5Utils().encodeDF1(telegram);

		response.setEncodedData(encoded, encoded.length);

		assertEquals(258, response.getRepeatCount());
		assertArrayEquals(new byte[] { 0x10 }, response.getData());

		Vci5InitResponseImpl init = new Vci5InitResponseImpl();
		encoded = new Vci5Utils().encodeDF1(new byte[] { 0x01, 0x01, 0x00, 0x04, 0x00, 0x00, 0x00, 0x00, 0x00, 0x01, 0x10 });
		init.setEncodedData(encoded, encoded.length);
		// Init response: data bytes 2-3, 0x01 0x10, give 272.
		assertEquals(0x0110, init.getRepeatCount());
	}
}
