package de.daldeto.smartdiag.vciapi.job;

/**
 * Interface IExcecuteJob.<p>
 * A job with a name and an action.<p>
 */
public interface IExcecuteJob 
{
	public void setName(String aName);
	public void setAction(Object anAction);
	public String getName();
	public Object getAction();
}
