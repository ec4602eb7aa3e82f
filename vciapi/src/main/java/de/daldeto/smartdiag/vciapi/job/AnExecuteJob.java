package de.daldeto.smartdiag.vciapi.job;

import de.daldeto.smartdiag.vciapi.lib.IVci5Telegram;

/**
 * Holds the telegram of a job to be executed.<p>
 */
public class AnExecuteJob 
{
	/**
	 * Set only in the constructor; there is no setter.
	 */
	private IVci5Telegram myTelegram;
	
	/**
	 * The telegram is stored as given; ExecuteJob later reads its request to build a name.
	 */
	public AnExecuteJob(IVci5Telegram aTelegram)
	{
		myTelegram = aTelegram;
	}
	
	public IVci5Telegram getTelegram()
	{
		return myTelegram;
	}
}
