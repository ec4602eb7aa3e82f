/*
 * Single validity query, implemented by TransferInfo and so by every transfer class.
 */
package de.daldeto.smartdiag.interpreter.transfer;

public interface IHasValidityCheck {
	boolean isValid();
}
