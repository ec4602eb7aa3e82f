/*
 * Encrypts strings to bytes and back with AES in ECB mode and PKCS5 padding. Text is converted
 * with ISO-8859-1 in both directions, so a string made of characters 0–255 comes back unchanged.
 * getKeySpec builds the key from a constant in SmartDiagConstants, and generateKey returns the
 * bytes of a fresh random 128-bit key. Every checked JCE failure is rethrown as a
 * SmartDiagException with its own code and the vehicle-data initialization error class.
 */
package de.daldeto.smartdiag.interpreter.util;

import de.daldeto.smartdiag.interpreter.SmartDiagConstants;
import de.daldeto.smartdiag.interpreter.SmartDiagException;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {

	/**
	 * Used only to name the file in exception messages.
	 */
	private String mFilename;

	public AesUtil(String filename) {
		this.mFilename = filename;
	}

	public byte[] generateKey() throws SmartDiagException {

		byte[] key = null;

		try {
			KeyGenerator kgen = KeyGenerator.getInstance("AES");
			// A 128-bit key gives 16 bytes from getEncoded.
			kgen.init(128);
			SecretKey skey = kgen.generateKey();
			key = skey.getEncoded();
		} catch (NoSuchAlgorithmException e) {
			throw new SmartDiagException(
					10L,
					" Could not generate AES encryption key for file\""
							+ mFilename + "\".",
					SmartDiagException.SMARTDIAG_ERRORCLASS_INIIALIZINGVEHICLEDATAFAILED);
		}

		return key;
	}

	public SecretKeySpec getKeySpec() {
		// Because the key is a shared constant, bytes encrypted through one instance decrypt
		// through any other that uses getKeySpec. AES accepts only 16-, 24- or 32-byte keys, and
		// another length fails at Cipher.init as InvalidKeyException (code 13 or 18).
		byte[] key = SmartDiagConstants.SMARTDIAG_AES_ENCRYPTION_KEY;
		SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
		return skeySpec;
	}

	public byte[] encrypt(String message, SecretKeySpec specKey)
			throws SmartDiagException {

		byte[] encryptedBytes = null;
		try {
			// String.getBytes replaces characters outside ISO-8859-1 with '?', so those characters
			// do not survive a round trip.
			byte[] plainTextBytes = message.getBytes("ISO-8859-1");

			// A fresh Cipher is created on each call, so calls share no cipher state.
			final Cipher encryptCipher = Cipher
					.getInstance("AES/ECB/PKCS5Padding");
			encryptCipher.init(Cipher.ENCRYPT_MODE, specKey);
			// PKCS5 padding always adds 1 to 16 bytes, so the output is the next multiple of 16
			// above the input length: 5 bytes become 16, and 16 bytes become 32.
			encryptedBytes = encryptCipher.doFinal(plainTextBytes);

		} catch (UnsupportedEncodingException e) {
			// Encrypt reports codes 7 and 11–15 by exception type, and decrypt uses 16–20 for the
			// same types, so the code alone tells which step failed.
			throw new SmartDiagException(
					7L,
					"Vehicle data structure is invalid. Could not encryt from file\""
							+ mFilename
							+ "\" because of UnsupportedEncodingException.",
					SmartDiagException.SMARTDIAG_ERRORCLASS_INIIALIZINGVEHICLEDATAFAILED, e);
		} catch (NoSuchAlgorithmException e) {
			throw new SmartDiagException(
					11L,
					"Vehicle data structure is invalid. Could not encryt from file\""
							+ mFilename
							+ "\" because of NoSuchAlgorithmException.",
					SmartDiagException.SMARTDIAG_ERRORCLASS_INIIALIZINGVEHICLEDATAFAILED, e);
		} catch (NoSuchPaddingException e) {
			throw new SmartDiagException(
					12L,
					"Vehicle data structure is invalid. Could not encryt from file\""
							+ mFilename
							+ "\" because of NoSuchPaddingException.",
					SmartDiagException.SMARTDIAG_ERRORCLASS_INIIALIZINGVEHICLEDATAFAILED, e);
		} catch (InvalidKeyException e) {
			throw new SmartDiagException(
					13L,
					"Vehicle data structure is invalid. Could not encryt from file\""
							+ mFilename
							+ "\" because of InvalidKeyException.",
					SmartDiagException.SMARTDIAG_ERRORCLASS_INIIALIZINGVEHICLEDATAFAILED, e);
		} catch (IllegalBlockSizeException e) {
			throw new SmartDiagException(
					14L,
					"Vehicle data structure is invalid. Could not encryt from file\""
							+ mFilename
							+ "\" because of IllegalBlockSizeException.",
					SmartDiagException.SMARTDIAG_ERRORCLASS_INIIALIZINGVEHICLEDATAFAILED, e);
		} catch (BadPaddingException e) {
			throw new SmartDiagException(
					15L,
					"Vehicle data structure is invalid. Could not encryt from file\""
							+ mFilename
							+ "\" because of BadPaddingException.",
					SmartDiagException.SMARTDIAG_ERRORCLASS_INIIALIZINGVEHICLEDATAFAILED, e);
		}

		return encryptedBytes;
	}

	public String decrypt(byte[] message, SecretKeySpec specKey)
			throws SmartDiagException {

		byte[] decryptedBytes = null;
		try {
			final Cipher encryptCipher = Cipher
					.getInstance("AES/ECB/PKCS5Padding");
			encryptCipher.init(Cipher.DECRYPT_MODE, specKey);
			// Input whose length is not a multiple of 16 throws IllegalBlockSizeException (code
			// 19). A wrong key or altered bytes normally fail the padding check as
			// BadPaddingException (code 20).
			decryptedBytes = encryptCipher.doFinal(message);
		} catch (NoSuchAlgorithmException e) {
			throw new SmartDiagException(
					16L,
					"Vehicle data structure is invalid. Could not decryt from file\""
							+ mFilename + "\" because of NoSuchAlgorithmException.",
					SmartDiagException.SMARTDIAG_ERRORCLASS_INIIALIZINGVEHICLEDATAFAILED, e);
		} catch (NoSuchPaddingException e) {
			throw new SmartDiagException(
					17L,
					"Vehicle data structure is invalid. Could not decryt from file\""
							+ mFilename + "\" because of NoSuchPaddingException.",
					SmartDiagException.SMARTDIAG_ERRORCLASS_INIIALIZINGVEHICLEDATAFAILED, e);
		} catch (InvalidKeyException e) {
			throw new SmartDiagException(
					18L,
					"Vehicle data structure is invalid. Could not decryt from file\""
							+ mFilename + "\" because of InvalidKeyException.",
					SmartDiagException.SMARTDIAG_ERRORCLASS_INIIALIZINGVEHICLEDATAFAILED, e);
		} catch (IllegalBlockSizeException e) {
			throw new SmartDiagException(
					19L,
					"Vehicle data structure is invalid. Could not decryt from file\""
							+ mFilename + "\" because of IllegalBlockSizeException.",
					SmartDiagException.SMARTDIAG_ERRORCLASS_INIIALIZINGVEHICLEDATAFAILED, e);
		} catch (BadPaddingException e) {
			throw new SmartDiagException(
					20L,
					"Vehicle data structure is invalid. Could not decryt from file\""
							+ mFilename + "\" because of BadPaddingException.",
					SmartDiagException.SMARTDIAG_ERRORCLASS_INIIALIZINGVEHICLEDATAFAILED, e);
		}
		// ISO-8859-1 maps each byte to exactly one character, which mirrors the conversion in
		// encrypt.
		return new String(decryptedBytes, StandardCharsets.ISO_8859_1);
	}

}
