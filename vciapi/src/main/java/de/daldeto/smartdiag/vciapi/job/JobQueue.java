package de.daldeto.smartdiag.vciapi.job;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * Class JobQueue.<p>
 * Jobs put in this queue are handed to the observers of the queue.
 */
public class JobQueue extends Observable implements Runnable 
{
	/**
	 * Every read and write of this list happens inside synchronized(jobs).
	 */
	List<IJob> jobs;
	int mDebugLevel=0;
	int mJobDelay = 20; // Default is 20

	public JobQueue()
	{
		this(20);
	}
	
	/**
	 * The delay is stored as given, with no range check.
	 */
	public JobQueue(int jobDelay)
	{
		//init the job-spool
		mJobDelay=jobDelay;
		jobs = new ArrayList<IJob>();
	}
	
	/**
	 * Add a job to the end of the list.<p>
	 * @param job
	 */
	public void addJob(IJob job)
	{
		synchronized(jobs)
		{
			setChanged();
			jobs.add(job);
		}
	}

	/**
	 * @return the counted elements in jobqueue
	 */
	public int size()
	{
		synchronized(jobs)
		{
			return jobs.size();
		}
	}
	
	/**
	 * Remove the first job and notify all the observers with it.<p>
	 */
	public void first()
	{
		synchronized(jobs)
		{
			if(jobs.size() > 0)
			{
				IJob job = jobs.remove(0);
				setChanged();
				notifyObservers(job);
			}
		}
	}

	/**
	 * Remove the next job and notify all the observers with it.<p>
	 */
	public void next()
	{
		synchronized(jobs)
		{
			if(jobs.size() > 0)
			{
				IJob job = jobs.remove(0);
				setChanged();
				notifyObservers(job);
			}
		}
	}
	
	public void setDebugLevel(int debugLevel)
	{
		this.mDebugLevel=debugLevel;
	}
	
	@Override
	public void run() 
	{		
		
	}

}
