package de.daldeto.smartdiag.vciapi.lib;

/**
 * 
 * Interface for the data of the native init call
 * 
 */
public interface IVci5InitData {

  /**
   * Get data encl. leading CAN data length
   * 
   * @return encl. leading CAN data length
   */
  public byte[] getData();

  /**
   * Returns the number of bytes.
   * 
   * @return the number of bytes.
   */
  public int length();

}
