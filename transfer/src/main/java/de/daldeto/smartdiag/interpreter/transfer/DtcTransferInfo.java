/*
 * Describes one DTC entry: a numeric code, a DTC number string, a display text and a list of
 * display values, on top of the id, name and version fields from TransferInfo. The display-value
 * list starts empty rather than null, so getDisplayValues can be read and appended to at once.
 * isValid always returns true.
 */
package de.daldeto.smartdiag.interpreter.transfer;

import java.util.ArrayList;
import java.util.List;

public class DtcTransferInfo extends TransferInfo implements IDisplayValueListTranserInfo {
	long mCode;
	String mDtcNumber;
	String mDisplayInfo;
	List<DisplayValueTransferInfo> mDisplayValues = new ArrayList<>();

	public long getCode() {
		return mCode;
	}

	public void setCode(long mCode) {
		this.mCode = mCode;
	}

	public String getDtcNumber() {
		return mDtcNumber;
	}

	public void setDtcNumber(String mDtcNumber) {
		this.mDtcNumber = mDtcNumber;
	}

	public String getDisplayInfo() {
		return mDisplayInfo;
	}

	public void setDisplayInfo(String mDisplayInfo) {
		this.mDisplayInfo = mDisplayInfo;
	}

	@Override
	public List<DisplayValueTransferInfo> getDisplayValues() {
		return mDisplayValues;
	}

	@Override
	public void setDisplayValues(List<DisplayValueTransferInfo> mDisplayValues) {
		// Stores the list object itself, so a null argument makes getDisplayValues return null.
		this.mDisplayValues = mDisplayValues;
	}

	@Override
	public boolean isValid() {
		return true;
	}
}
