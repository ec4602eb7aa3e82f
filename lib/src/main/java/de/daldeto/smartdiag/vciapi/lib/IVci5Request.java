package de.daldeto.smartdiag.vciapi.lib;

/**
 * This interface represents a request of the VCI. It is part of a telegram. And
 * you should not apply some large data to this object. Use the Telegram
 * interface.
 * 
 * 
 */
public interface IVci5Request {

  /**
   * Set the field TITLE with the servicing type.
   * 
   * @param title
   *          Title of the request
   */
  public void setRequestTitle(int title);

  /**
   * Set the title that is expected in the response.
   * 
   * @param title
   *          Expected title of the response
   */
  public void setExpectedResponseTitle(int title);

  /**
   * Write the given byte-Data as the data bytes in the request
   * 
   * @param data
   *          array of bytes that should be send with the request
   */
  public void setData(byte[] data);

  /**
   * Change string to Hex data array.
   * 
   * @param data
   *          Hex string to send
   */
  public void setData(String data);

  /**
   * Retrieve the defined byte data
   * 
   * @return The set byte data
   */
  public byte[] getData();

  /**
   * Retrieve the complete request data bytes
   * 
   * @return The set byte data with encoded some data
   */
  public byte[] getEncodedData();

  /**
   * Get the job number of the request
   * 
   * @return job no
   */
  public int getJob();

  /**
   * Get type of telegram
   * 
   * @return class type
   */
  public TelegramType getType();

  /**
   * This method returns the number of valid data.
   * 
   * @return number of valid data bytes in the request
   */
  public int getDataLength();

  /**
   * Every object already has toString, so this declaration puts no extra obligation on
   * implementations; it only records that requests are expected to give a readable form.
   */
  public String toString();
}
