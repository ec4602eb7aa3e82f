package de.daldeto.smartdiag.vciapi.lib;

/**
 * Interface for the VCI5_TEL_TYPE_DATA - type of the receiving telegram.
 * 
 * 
 */
public interface IVci5DataResponse {

  /**
   * Returns the repeat count of a DATA-type response.
   */
  public int getRepeatCount();

}
