package de.daldeto.smartdiag.vciapi.lib;

/**
 * Interface layer API between the application and the VCI drivers.
 * 
 * 
 * 
 */
public interface IVci5NetManager {

  /**
   * Close all channels of this NetManager.
   */
  public void close();

  /**
   * Create a new channel.
   * 
   * @return -1 if no channel available or the number of the created channel
   */
  public int createChannel();

  /**
   * Get a reference to the channel with the given number.
   * 
   * @param channelNumber
   *          Number of the channel
   * @return reference to a channel object or null if this channel is not
   *         created
   */
  public IVci5NetChannel getChannel(int channelNumber);

  /**
   * Close the channel for this number if it is created.
   * 
   * @param channelNumber
   */
  public void closeChannel(int channelNumber);

}
