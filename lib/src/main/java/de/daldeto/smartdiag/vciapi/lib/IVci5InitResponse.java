package de.daldeto.smartdiag.vciapi.lib;

/**
 * Interface for the VCI5_TEL_TYPE_INIT - type of the receiving telegram.
 * 
 * 
 */
public interface IVci5InitResponse {

  /**
   * Returns the repeat count of an INIT-type response.
   */
  public int getRepeatCount();

}
