package de.daldeto.smartdiag.vciapi;

import de.daldeto.smartdiag.vciapi.lib.IVci5NetManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * This class manages the network channels.
 */
public class Vci5NetManager implements IVci5NetManager {

    
    private String CL = Vci5NetManager.class.getName();
    private int dlev = 0;

    /**
     * Handles start at 1 and only increase. A closed handle is never reused, and after
     * Integer.MAX_VALUE the counter wraps to negative values.
     */
    private int nextChannel = 1;
    
    // myChannelMap:  <Integer(Handle),  Vci5NetChannel(myChannel)>
    private HashMap<Integer, Vci5NetChannel> myChannelMap = new HashMap<Integer, Vci5NetChannel>();


    /**
     * close all channels
     */
    public void close() {

	if (dlev > 0) System.out.println(CL + ":close ( )");
	closeAllChannels();
    }

    
    /**
     * creates a new channel and returns its handle
     */
    public int createChannel() {
	
	int myChannel = nextChannel++;
	if (dlev > 0) System.out.println(CL + ":createChannel ( " + myChannel + " )");
	
	// create a new Vci5NetChannel with the given channel handle
	Vci5NetChannel myNetChannel = new Vci5NetChannel(myChannel);
	// now add the object and the handle to the hashmap
	myChannelMap.put(new Integer(myChannel), myNetChannel);
	
	// return the channel as int type
	return myChannel;
    }
    
    
    /**
     * return a Vci5NetChannel object from the ChannelMap
     */
    public Vci5NetChannel getChannel(int aHandle) {
	
	// Returns null for an unknown handle.
	if (dlev > 0) System.out.print(CL + ":getChannel ( " + aHandle + " )");
	
	Integer myInt = new Integer(aHandle);
	if (myChannelMap.containsKey(myInt)) {
	    if (dlev > 0) System.out.println(" returns a NetChannel!");
	    return myChannelMap.get(myInt);
	}
	if (dlev > 0) System.out.println(" returns NULL!");
	return null;
    }


    /**
     * remove the specified channel - specified by handle
     */
    public void closeChannel(int aHandle) {

	if (dlev > 0) System.out.println(CL + ":closeChannel ( " + aHandle  + " )");
	
	// An unknown handle is ignored.
	Vci5NetChannel myChannel = getChannel(aHandle);
	if ( myChannel != null) {
	    myChannel.close();
	    // now remove it
	    myChannelMap.remove(new Integer(aHandle));
	}
    }

    
    /**
     * Function closes all channels and clears the hashmap.
     */
    private void closeAllChannels() {
	
	if (dlev > 0) System.out.println(CL + ":closeAllChannels ( )");
	
	// get all keys
	Set<Integer> mySet = myChannelMap.keySet();
	Iterator<Integer> iter = mySet.iterator();

	// work the hashmap and find all channels and close them
	while (iter.hasNext()) {
	    // The loop only reads the map; removing entries inside it would break the iterator, so the
	    // map is cleared after all channels are closed.
	    Integer myChannel = iter.next();
	    if (myChannel != null) {
		// work only with the object
		Vci5NetChannel myCh = myChannelMap.get(myChannel);
		// close the channel
		myCh.close();
	    }
	}
	// clear the list
	myChannelMap.clear();
    }

}
