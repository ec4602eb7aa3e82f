package de.daldeto.smartdiag.vciapi.lib;

/**
 * Interface for the VCI5_TEL_TYPE_VERSION - type of the receiving telegram.
 * 
 * 
 */
public interface IVci5VersionResponse {

  /**
   * Returns the version text of a VERSION-type response.
   */
  public String getVersionString();

}
