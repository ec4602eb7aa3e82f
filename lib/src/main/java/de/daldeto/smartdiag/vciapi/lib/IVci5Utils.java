package de.daldeto.smartdiag.vciapi.lib;

/**
 * The minimal Interface for mandatory layers between a VCI driver and the
 * application.
 * 
 * 
 * 
 */
public interface IVci5Utils {

  /**
   * Encode given byte data msg with SPACE and ASCII values 10 and 11
   * 
   * @param msg
   *          byte data that should be send
   * @return msg with inserted spaces and two 0x10
   */
  public byte[] encodeDF1_Double_10(byte[] msg);

  /**
   * Encode given byte data msg with SPACE-value
   * 
   * @param msg
   *          byte data that should be received
   * @return msg with inserted spaces
   */
  public byte[] encodeDF1(byte[] msg);

  /**
   * Delete SPACEs and redundant ASCII 10 from given byte data msg
   * 
   * @param msg
   *          encoded byte data
   * @return msg with extracted spaces and one 0x10
   */
  public byte[] decodeDF1_Double_10(byte[] msg);

  /**
   * Delete SPACEs and redundant ASCII 10 from given byte data msg
   * 
   * @param msg
   *          encoded byte data
   * @return msg with extracted spaces and one 0x10
   */
  public byte[] decodeDF1(byte[] msg);

  /**
   * Create Array of 2 Bytes for given Int out of range 0..65535. Cutting for
   * values >= 65535
   * 
   * @param out
   *          Integer
   * @return 2 Bytes Motorola Format
   */
  public byte[] convIntToMot2Bytes(int out);

  /**
   * Create Integer of given data.
   * 
   * @param in
   *          2 Bytes Motorola Format
   * @return Integer
   */
  public int convMot2Bytes2Int(byte[] in);
}
