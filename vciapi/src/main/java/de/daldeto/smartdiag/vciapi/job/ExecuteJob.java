package de.daldeto.smartdiag.vciapi.job;

/**
 * Class ExecuteJob.<p>
 * A job named after the request of its telegram, with the given AnExecuteJob as action.<p>
 */
public class ExecuteJob implements IJob 
{
	private String myName;
	private Object myJob;
	
	public ExecuteJob(AnExecuteJob aJob)
	{
		// The name is the request's toString() and can be replaced later by setName.
		myName= aJob.getTelegram().getRequest().toString();
		myJob = aJob;
	}
	
	public void setName(String aName)
	{
		myName=aName;
	}

	/**
	 * This replaces the AnExecuteJob from the constructor, so getAction may return any object.
	 */
	public void setAction(Object anAction) 
	{
		myJob=anAction;
	}

	public String getName() 
	{
		return myName;
	}

	public Object getAction() 
	{
		return myJob;
	}
}
