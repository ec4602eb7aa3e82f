/*
 * Holds a major version, minor version and revision number, taken either directly or from a
 * TransferInfo, and exposes them read-only.
 */
package de.daldeto.smartdiag.interpreter;

import de.daldeto.smartdiag.interpreter.transfer.TransferInfo;

public class SmartDiagVersionInformation implements ISmartDiagVersionInformation
{
	private int	mMajorVersionNumber;
	private int	mMinorVersionNumber;
	private int	mRevision;
	
	public SmartDiagVersionInformation( int majorVersionNumber, int minorVersionNumber, int revision )
	{
		this.mMajorVersionNumber = majorVersionNumber;
		this.mMinorVersionNumber = minorVersionNumber;
		this.mRevision = revision;
	}
	
	/**
	 * With a null info all three numbers keep their default value of 0.
	 */
	public SmartDiagVersionInformation( TransferInfo info )
	{
		if (info != null)
		{
			this.mMajorVersionNumber = info.getMajorVersion();
			this.mMinorVersionNumber = info.getMinorVersion();
			this.mRevision = info.getRevision();
		}
	}

	@Override
	public void finalize() throws Throwable {
		super.finalize();
	}

	public int getMajorVersionNumber()
	{
		return this.mMajorVersionNumber;
	}

	public int getMinorVersionNumber()
	{
		return this.mMinorVersionNumber;
	}

	public int getRevision()
	{
		return this.mRevision;
	}
}
