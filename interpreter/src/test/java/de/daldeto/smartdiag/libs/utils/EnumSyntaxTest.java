/*
 * Checks TelegramNumber's two-way mapping between telegram numbers and TelegramType constants, and
 * how EnumSyntax subclasses name and deserialize their constants.
 */
package de.daldeto.smartdiag.libs.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import de.daldeto.smartdiag.interpreter.SmartDiagType;
import de.daldeto.smartdiag.vciapi.lib.TelegramType;
import de.daldeto.smartdiag.vciapi.util.TelegramNumber;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.jupiter.api.Test;

class EnumSyntaxTest {

	@Test
	void telegramNumbersMapToTheirTypesAndBack() {
		TelegramNumber numbers = TelegramNumber.getInstance();
		int[] known = { 0x01, 0x02, 0x03, 0x04, 0x05, 0x0C, 0x0D, 0x32, 0x33, 0x34, 0x35, 0xFF };
		// Each known number must map to a type that maps back to the same number. The type's name
		// serves as the failure message.
		for (int number : known) {
			TelegramType type = numbers.getTelegramTypeByNumber(number);
			assertEquals(number, numbers.getTelegramNumberByType(type), type.toString());
		}
		assertSame(TelegramType.VCI5_DATA, numbers.getTelegramTypeByNumber(0x03));
		// A number without a type falls back to VCI5_UNKNOWN.
		assertSame(TelegramType.VCI5_UNKNOWN, numbers.getTelegramTypeByNumber(0x42));
		assertEquals("DATA", TelegramType.VCI5_DATA.toString());
		assertEquals("VERSION", numbers.getTelegramTypeByNumber(0x32).toString());
		assertEquals("UDS", SmartDiagType.PROTOCOL_TYPE_UDS.toString());
	}

	@Test
	void deserializedConstantIsTheSameObject() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(SmartDiagType.PROTOCOL_TYPE_OBD);
		}
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
			// EnumSyntax.readResolve swaps the read object for the table entry at its value, so
			// identity survives serialization.
			assertSame(SmartDiagType.PROTOCOL_TYPE_OBD, in.readObject());
		}
	}
}
