package de.daldeto.smartdiag.vciapi.lib;

/**
 * This interface represents a Telegram. This telegram consists of one Request
 * and one Response of the VCI.
 * 
 * 
 */
public interface IVci5Telegram {

  /**
   * Set the interface of the request that has been send to the VCI
   * 
   * @param request
   */
  public void setRequest(IVci5Request request);

  /**
   * @return The request that has been send to the VCI
   */
  public IVci5Request getRequest();

  /**
   * Set the response of the last request that has been send to the VCI
   * 
   * @param response
   */
  public void setResponse(IVci5Response response);

  /**
   * @return The response of the last request that has been send to the VCI
   */
  public IVci5Response getResponse();

}
