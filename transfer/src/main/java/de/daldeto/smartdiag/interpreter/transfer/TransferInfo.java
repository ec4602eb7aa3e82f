/*
 * Base of every transfer class, holding an id, a display name and a major, minor and revision
 * version triple as plain properties; each subclass supplies isValid from IHasValidityCheck.
 */
package de.daldeto.smartdiag.interpreter.transfer;

public abstract class TransferInfo implements IHasValidityCheck {

	private String mId;
	private String mDisplayName;
	/**
	 * All three version parts start at 0 and are stored without any range check.
	 */
	private int mMajorVersion;
	private int mMinorVersion;
	private int mRevision;

	public String getDisplayName() {
		return mDisplayName;
	}

	public void setDisplayName(String displayName) {
		this.mDisplayName = displayName;
	}

	public int getMajorVersion() {
		return mMajorVersion;
	}

	public void setMajorVersion(int majorVersion) {
		this.mMajorVersion = majorVersion;
	}

	public int getMinorVersion() {
		return mMinorVersion;
	}

	public void setMinorVersion(int minorVersion) {
		this.mMinorVersion = minorVersion;
	}

	public int getRevision() {
		return mRevision;
	}

	public void setRevision(int revision) {
		this.mRevision = revision;
	}

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }
}
