package de.daldeto.smartdiag.vciapi.lib;

/**
 * Interface for the response of one request to the VCI hardware.
 * 
 * 
 */
public interface IVci5Response {

  /**
   * @return request title
   */
  public int getRequestTitle();

  /**
   * @return Title of the received response.
   */
  public int getResponseTitle();

  /**
   * @return error
   */
  public int getError();

  /**
   * Get the response length for the user data, without header and checksum
   * 
   * @return Length of the user data in bytes
   */
  public int getDataLength();

  /**
   * @return response status
   */
  public int getStatus();

  /**
   * Get the job number of the response
   * 
   * @return job number
   */
  public int getJob();

  /**
   * Get type of telegram
   * 
   * @return class type
   */
  public TelegramType getType();

  /**
   * Get user data
   * 
   * @return byte[]
   */
  public byte[] getData();

  /**
   * Represents a ANSI string with Hex numbers for all bytes :
   * "012345678A7C..."
   * 
   * @return String
   */
  public String getDataAsHexString();

  /**
   * Retrieve the raw received data block with all information
   * 
   * @return byte[]
   */
  public byte[] getTelData();

  /**
   * Represents a ANSI string with Hex numbers for all raw data in the response
   * :
   * "012345678A7C..."
   * 
   * @return String
   */
  public String getTelDataAsHexString();

  /**
   * Encode the given byte data to create the response structure for the
   * incoming data
   * 
   * @param telData
   *          Field with encoded data from the VCI 5
   * @param dataLength
   *          length of the decoded array
   */
  public void setEncodedData(byte[] telData, int dataLength);

  /**
   * Returns a string representation of the response.
   * 
   * 
   * @return String
   */
  public String toString();

}
