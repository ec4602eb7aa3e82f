/*
 * Checks UdsUtils' text form of DTC codes and the ObdDtcs text lookup.
 */
package de.daldeto.smartdiag.interpreter.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class UdsUtilsTest {

	@Test
	void encodesDtcNumbersOf16And24BitCodes() {
		// The top two bits of a 16-bit code pick P, C, B or U, and the next two bits give the
		// first digit. For example, 0x9A2F is 10, 01, then A2F, giving B1A2F. 24-bit codes apply
		// this to their high byte, and wider codes get plain hex.
		assertEquals("P0420", UdsUtils.encodeDtcNumber(0x0420));
		assertEquals("C0035", UdsUtils.encodeDtcNumber(0x4035));
		assertEquals("B1A2F", UdsUtils.encodeDtcNumber(0x9A2F));
		assertEquals("U0100", UdsUtils.encodeDtcNumber(0xC100));
		assertEquals("P030000", UdsUtils.encodeDtcNumber(0x030000));
		assertEquals("U3FFFFF", UdsUtils.encodeDtcNumber(0xFFFFFF));
		assertEquals("1000000", UdsUtils.encodeDtcNumber(0x1000000));
	}

	@Test
	void findsObdTextsFor5And7CharacterCodes() {
		String text = "Catalyst System Efficiency Below Threshold Bank 1";
		assertEquals(text, ObdDtcs.getObdDtcText("P0420"));
		assertEquals(text, ObdDtcs.getObdDtcText("P042000"));
		assertNull(ObdDtcs.getObdDtcText("P042011"));
		assertNull(ObdDtcs.getObdDtcText("P1A2B"));
		assertNull(ObdDtcs.getObdDtcText(null));
	}
}
