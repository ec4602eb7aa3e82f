package de.daldeto.smartdiag.vciapi.lib;

/**
 * Interface for the VCI5_TEL_TYPE_COMINIT - type of the receiving telegram.
 * 
 * 
 */
public interface IVci5ComInitResponse {

  /**
   * Returns the repeat count of a COMINIT-type response.
   */
  public int getRepeatCount();

}
