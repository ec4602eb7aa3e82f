/*
 * Holds a list of ECU entries and a list of data lists, both created empty; isValid always returns
 * true.
 */
package de.daldeto.smartdiag.interpreter.transfer;

import java.util.ArrayList;
import java.util.List;

public class VehicleDataTransferInfo extends TransferInfo {

	/**
	 * getId and setId are overridden to use this field, so the private id in TransferInfo stays
	 * null on these objects.
	 */
	private String mId;
	private List<EcuTransferInfo> mEcus = new ArrayList<>();
	private List<DataListTransferInfo> mDataLists = new ArrayList<>();

	@Override
	public String getId() {
		return mId;
	}

	@Override
	public void setId(String id) {
		this.mId = id;
	}

	public List<EcuTransferInfo> getEcus() {
		return mEcus;
	}

	public void setEcus(List<EcuTransferInfo> mEcus) {
		this.mEcus = mEcus;
	}

	public List<DataListTransferInfo> getDataLists() {
		return mDataLists;
	}

	public void setDataLists(List<DataListTransferInfo> dataLists) {
		this.mDataLists = dataLists;
	}

	@Override
	public boolean isValid() {
		return true;
	}
}
