package de.daldeto.smartdiag.vciapi.util;

import de.daldeto.smartdiag.vciapi.lib.IVci5Utils;

/**
 * Implementation class for the VCI5 protocol utilities like encoding and
 * decoding of the data bytes.
 * 
 */
public class Vci5Utils implements IVci5Utils {
	// constructors
	public Vci5Utils() {
		super();
	}

	/**
	 * Encodes the contained data by doubling DLE for DLE.
	 * 
	 * @return the encoded data
	 */
	public byte[] encodeDF1_Double_10(byte[] anArray) {
		// In the worst case every byte is 0x10 and gets doubled, so twice the input length always
		// fits.
		byte[] mybytes = new byte[anArray.length * 2];
		int offs = 0;
		for (int r = 0; r < anArray.length; r++) {
			mybytes[r + offs] = anArray[r];
			if (anArray[r] == 0x10) {
				offs++;
				mybytes[r + offs] = 0x10;
			}
		}
		// One extra byte per doubled DLE: {0x03, 0x10} becomes {0x03, 0x10, 0x10}.
		byte[] tmp = new byte[anArray.length + offs];
		System.arraycopy(mybytes, 0, tmp, 0, tmp.length);
		return tmp;
	}

	/**
	 * Encodes the given data by doubling DLE for DLE and adds a DLE STX ...
	 * DLE ETX data bytes.
	 * 
	 * @return the encoded data
	 */
	public byte[] encodeDF1(byte[] anArray) {
		byte[] tmp = encodeDF1_Double_10(anArray);
		// Four more bytes for DLE STX in front and DLE ETX at the end. These framing DLEs are not
		// doubled. Empty data gives just the four.
		byte[] mybytes = new byte[tmp.length + 4];
		mybytes[0] = 0x10;
		mybytes[1] = 0x02;
		System.arraycopy(tmp, 0, mybytes, 2, tmp.length);
		mybytes[mybytes.length - 2] = 0x10;
		mybytes[mybytes.length - 1] = 0x03;
		return mybytes;
	}

	/**
	 * Decodes the contained data by eliminating one DLE from each two
	 * subsequent DLE bytes.
	 * 
	 * @return the decoded data.
	 */
	public byte[] decodeDF1_Double_10(byte[] anArray) {
		byte[] mybytes = new byte[anArray.length];
		int offs = 0;
		for (int r = 0; r < anArray.length; r++) {
			if (anArray[r] == 0x10) {
				// A lone 0x10 is copied unchanged, which lets the framing DLE STX and DLE ETX pass
				// through to decodeDF1.
				if (r + 1 < anArray.length && anArray[r + 1] == 0x10) {
					r++;
					offs++;
				}
			}
			mybytes[r - offs] = anArray[r];
		}
		byte[] tmp = new byte[anArray.length - offs];
		System.arraycopy(mybytes, 0, tmp, 0, tmp.length);
		return tmp;
	}

	/**
	 * Decodes the given data by eliminating one DLE from each two subsequent
	 * DLE bytes and eliminates any leading or trailing control bytes (STX ETX)
	 * from the data.
	 * 
	 * @return the decoded data
	 */
	public byte[] decodeDF1(byte[] anArray) {
		byte[] tmp = decodeDF1_Double_10(anArray);
		// Two bytes are dropped at each end without checking their values. Fewer than four bytes
		// after undoubling throws NegativeArraySizeException.
		byte[] mybytes = new byte[tmp.length - 4];
		System.arraycopy(tmp, 2, mybytes, 0, mybytes.length);
		return mybytes;
	}

	/**
	 * Converts a 16-bit integer into a MOT2 formated byte array.
	 */
	public byte[] convIntToMot2Bytes(int value)
	{
		byte[] myBytes = new byte[2];
		// Only the low 16 bits are kept: 0x10102 gives 0x01, 0x02.
		myBytes[0] = (byte) ((value & 0xFF00) >> 8); // mask, shift
		myBytes[1] = (byte) (value & 0xFF);
		return myBytes;
	}

	/**
	 * Converts 2 bytes in MOT2 format to an int.
	 */
	public int convMot2Bytes2Int(byte[] bytes) {
		// The high byte is not masked, so {0x80, 0x00} gives -32768.
		return (bytes[0] << 8) + (bytes[1] & 0xFF);
	}

	private static char nibbleToAsciiChar(int source) {
		byte nibble = (byte) (source & 0xf);

		if (nibble < 10) {
			return (char) (nibble + 0x30);
		} else {
			// 10 + 0x37 is 'A', so hex digits come out upper case.
			return (char) (nibble + 0x37);
		}
	}

	/**
	 * Converts the byte array to a hex string.
	 */
	public static String byteArrayToHexString(byte[] source) {
		// Null gives an empty string. Bytes are separated by one space, e.g. "32 01".
		if (source == null)
			return "";

		StringBuffer buf = new StringBuffer();

		for (int i = 0; i < source.length; i++) {
			int actByte = source[i];
			char lowNibbleChar = nibbleToAsciiChar(actByte);

			// Sign extension from the shift does not matter, because nibbleToAsciiChar keeps only
			// four bits: 0xAB gives "AB".
			actByte = actByte >> 4;

			char highNibbleChar = nibbleToAsciiChar(actByte);

			if (i > 0)
				buf.append(" ");

			buf.append(highNibbleChar);
			buf.append(lowNibbleChar);
		}

		return buf.toString();
	}
}
