package de.daldeto.smartdiag.vciapi;

import de.daldeto.smartdiag.vciapi.job.AnExecuteJob;
import de.daldeto.smartdiag.vciapi.job.ExecuteJob;
import de.daldeto.smartdiag.vciapi.job.IJob;
import de.daldeto.smartdiag.vciapi.job.JobQueue;
import de.daldeto.smartdiag.vciapi.lib.IVci5NetChannel;
import de.daldeto.smartdiag.vciapi.lib.IVci5Telegram;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.Observable;
import java.util.Observer;

/**
 * One VCI connection over a socket or over given streams. It observes its own JobQueue and runs
 * queued telegrams one at a time under mySyncObj.
 */
public class Vci5NetChannel extends Observable implements Observer, IVci5NetChannel {

    
    private String CL = Vci5NetChannel.class.getName();
    private int dlev = 0;
    private int myChannel;
    private boolean active;
    private Socket mySocket;
    private DataInputStream myInputStream;
    private DataOutputStream myOutputStream;
    private JobQueue myJobQueue;
    
    // the sync object
    private Integer mySyncObj = new Integer(0);
    private Integer mySyncObj2 = new Integer(0);
    
    private final int JOBDELAY = 20;


    /**
     * Each channel starts its own job-queue thread at construction, even before init.
     */
    public Vci5NetChannel(int aChannel) {
	
	super();
	this.myChannel = aChannel;
	
	// create and start the Jobqueue...
        myJobQueue = new JobQueue(JOBDELAY);
	myJobQueue.addObserver(this);
	myJobQueue.setDebugLevel(2);
	
	Thread myJobThread = new Thread(myJobQueue, "MainJobQueue");
	myJobThread.start();
	
    }


    /** 
     * returns the channel handle
     */
    public int getChannel() {
        return myChannel;
    }
    

    /** 
     * set the virtual channel
     */
    public boolean init(InputStream inputStream, OutputStream outputStream) {
	
	if (dlev > 0) System.out.println(CL + ":init ( " + inputStream + ":" + inputStream + " )");
        
        // The streams are wrapped without buffering, and the channel is marked active without any
        // check.
        myInputStream = new DataInputStream(inputStream);
	myOutputStream = new DataOutputStream(outputStream);
	this.active = true;
        
        return this.active;
    }


    /**
     * Opens a Socket connection to the given address and port.
     */
    public boolean init(String aAddress, short aPort) {

	if (dlev > 0) System.out.println(CL + ":init ( " + aAddress + ":" + aPort + " )");
	
        try {
            String myAddress = InetAddress.getByName(aAddress).getHostAddress();
            if (dlev > 0) System.out.println(CL + ":open : IPAdress is " + myAddress);
            // The port arrives as a short, so masking maps negative values back to 0..65535; e.g.
            // (short) -1 becomes 65535.
            mySocket = new Socket(myAddress, aPort & 0xFFFF);
	    if (dlev > 0) System.out.println("Socket on '" + myAddress + ":" + aPort + "' is open ! ");
	    myInputStream = new DataInputStream(mySocket.getInputStream());
	    // Output is buffered, so every write must be followed by flush, as executeIt does.
	    myOutputStream = new DataOutputStream(new BufferedOutputStream(mySocket.getOutputStream()));
	    this.active = true;
        } catch (IOException ex) {
        
	    // On failure, active keeps its previous value, false for a fresh channel, and that value
	    // is returned.
	    System.err.println(CL + ":init ( " + aAddress + ":" + aPort + " ) : exception " + ex);
	}
	return this.active;
    }
    
    
    /** 
     * return: the state of the channel
     */
    public boolean isActive() {

	if (dlev > 0) System.out.println(CL + ":isActive ( )");
	return this.active;
    }
    

    /** 
     * close the channel, disconnect from the remote partner
     */
    public void close() {
	
	try {
	    
	    if (dlev > 0) System.out.println(CL + ":close ( )");
	    // Cleared first so that isActive reports false even if a close below throws.
	    this.active = false;
	    if (myOutputStream != null) {
		try {
		    // The finally closes the output stream even when flush fails.
		    myOutputStream.flush();
		} finally {
		    myOutputStream.close();
		}
	    }
	    
	    if (myInputStream != null) {
		myInputStream.close();
	    }
	    
	    if (mySocket != null) {
		mySocket.close();
	    }
	    
	} catch (IOException ex) {
	    
	    System.err.println(CL + ":close ( ) : exception " + ex);
	}
    }
    
    
    public int getJobSize() {
	
	return myJobQueue.size();
    }


    /**
     * Function executes the given telegram and blocks until the response is
     * available.
     * 
     * @param aTelegram IVCI5Telegram, the telegram to execute
     * @throws IOException if writing or reading the streams fails
     */
    public void execute(IVci5Telegram aTelegram) throws IOException {
	
        if (dlev > 0) System.out.println(CL + ":execute, request ( " + aTelegram.getRequest().toString() + " )");
	
	// just call executeIt and let him do the work
	executeIt(aTelegram);

        if (dlev > 0) System.out.println(CL + ":execute response ( " + aTelegram.getResponse().toString() + " )");
    }


    private void executeIt(IVci5Telegram aTelegram) throws IOException {

        if (dlev > 0) System.out.println(CL + ":executeIt ( )");

	int len = 0;
	byte myBytes[] = new byte[4097];
	int cnt;

	// OK, we send now the request
	myOutputStream.write(aTelegram.getRequest().getEncodedData(), 0, aTelegram.getRequest().getEncodedData().length);
	if (dlev > 0) System.out.println(CL + ":executeIt : Data written to socket");
        myOutputStream.flush();
	if (dlev > 0) System.out.println(CL + ":executeIt : Data flushed");

	// Reads until the last two bytes are DLE (16) and ETX (3). A read may return fewer bytes, so
	// it loops.
	do {
	    // Keeps 512 free bytes for each read by doubling; with len 3600, 3600 + 512 > 4097, so the
	    // buffer grows to 8194.
	    if (len + 512 > myBytes.length) {
		myBytes = Arrays.copyOf(myBytes, myBytes.length * 2);
	    }
	    cnt = myInputStream.read(myBytes, len, 512);
	    // A closed stream throws before the response is set, so the response is left untouched.
	    if (cnt < 0) {
		throw new EOFException(CL + ":executeIt : stream ended before DLE ETX");
	    }
	    len += cnt;
	    // Is the data received complete (ends with DLE ETX) ?
	} while (len < 2 || myBytes[len - 2] != 16 || myBytes[len - 1] != 3);
	
	// provide the data
	aTelegram.getResponse().setEncodedData(myBytes, len);
	if (dlev > 0) System.out.println(CL + ":executeIt ( ) read " + len + " bytes.");

	// inform listeners
	synchronized (mySyncObj2) {
	    // Wakes any thread waiting on mySyncObj2 once the response holds the new data.
	    mySyncObj2.notifyAll();
	}
        
        if (dlev > 0) System.out.println(CL + ":executeIt ( ) finished");
    }
	

    /**
     * This is the callback method for job queue calls.
     */
    public void update(java.util.Observable anObservable, Object arg) {

	// With dlev at its default of 0, this prints on every call.
	if (dlev > -1) System.out.println(CL + ":update ( )");    
	
	// is it a job queue
	if (anObservable instanceof JobQueue) {
	    
	    // It's a job to execute.
	    if (arg instanceof IJob && arg instanceof ExecuteJob) {
		IJob myExecuteJob = (IJob)arg;
	    
		// Is it an execute action ?
		if (myExecuteJob.getAction() instanceof AnExecuteJob) {
		    
		    AnExecuteJob myAnExecuteJob = (AnExecuteJob)myExecuteJob.getAction();
		    
		    // execute the telegram under the lock
		    synchronized (mySyncObj) {
			// An IOException is logged and swallowed so the queue still advances below.
			try {
			    executeIt(myAnExecuteJob.getTelegram());
			} catch (IOException ex) {
			    System.err.println(CL + ":update ( ) : exception " + ex);
			}
		    }
		}
	    }

	    // Advances the queue after every callback while jobs remain, whether or not a job ran.
	    if (myJobQueue.size() > 0) {
	    
		System.out.println(CL + ": jobQueue size is " + myJobQueue.size());
		// execute the next step
		myJobQueue.next();
	    }
	}
    }


    /** 
     * sets the debuglevel...
     */
    public void setLogLevel(int logLevel) {
	this.dlev = logLevel;
    }

}
