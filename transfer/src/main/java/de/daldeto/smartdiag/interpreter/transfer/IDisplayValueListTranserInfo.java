/*
 * Lets DTC, measurement and measurement-value objects expose their display-value lists through one
 * type.
 */
package de.daldeto.smartdiag.interpreter.transfer;

import java.util.List;

public interface IDisplayValueListTranserInfo {
	List<DisplayValueTransferInfo> getDisplayValues();

	void setDisplayValues(List<DisplayValueTransferInfo> displayValues);
}
