package de.daldeto.smartdiag.vciapi.lib;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Observable;

/**
 * This class represents a single network channel of the VCI device. This
 * channel can be initialized with a reference to the protocol description chain
 * and a job name or an open message. The channel will be initialized according
 * the protocol adapter description.
 * 
 * 
 */
public interface IVci5NetChannel {

  /**
   * Get the number of the channel.
   * 
   * @return The number of this channel
   */
  public int getChannel();

  /**
   * Establishes the connection with the VCI at the given address and port.
   * 
   * @param address
   *          Host name or IP address of the VCI
   * @param port
   *          TCP port of the VCI
   * @return true if no error occurs
   */
  public boolean init(String address, short port);

  /**
   * Get the connection to the VCI with the given data. After that this function
   * establishes the connection with the VCI with the appropriate network
   * settings.
   * 
   * @param is
   *          InputStream to the Protocol Adapter XML
   * @param os
   *          OutputStream to the Protocol Adapter XML
   * @return true if connection can be established
   */
  public boolean init(InputStream is, OutputStream os);

  /**
   * Return the current status of the channel.
   * 
   * @return true if the connection to the VCI and the network is active
   */
  public boolean isActive();

  /**
   * Close the connection of this channel to the VCI.
   * 
   * 
   */
  public void close();

  /**
   * Will return the size of the current job if it is initialized
   * 
   * @return -1 if no job is initialized or the size of the job
   */
  public int getJobSize();

  /**
   * Execute this method to send the request of the given telegram to the VCI
   * and get the received data for the same request.
   * 
   * @param vci
   *          The telegram with initialized request that should be send
   * @throws IOException
   *           if an IO error occurs during sending or receiving data.
   */
  public void execute(IVci5Telegram vci) throws IOException;

  /**
   * This method can be used by the VciApi-Implementation to notify the channel
   * about changes in the status. For example it can be implemented as callback
   * for USB-connect/disconnection.
   * 
   * @param o
   *          Observable
   * @param arg
   *          Status-specific object
   */
  public void update(Observable o, Object arg);

}
