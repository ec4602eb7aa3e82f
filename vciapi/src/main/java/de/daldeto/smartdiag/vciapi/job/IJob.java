/*
 * Names a job and carries its action as an untyped Object.
 */
package de.daldeto.smartdiag.vciapi.job;

/**
 * Interface IJob.<p>
 */
public interface IJob 
{
	public void setName(String aName);
	public void setAction(Object anAction);
	public String getName();
	public Object getAction();
}
