/*
 * Carries one display string along with the id, name and version fields inherited from
 * TransferInfo; isValid always returns true.
 */
package de.daldeto.smartdiag.interpreter.transfer;

public class DisplayValueTransferInfo extends TransferInfo {
    String mValue;

    public String getValue() {
        return mValue;
    }

    public void setValue(String value) {
        this.mValue = value;
    }

    @Override
    public boolean isValid() {
        return true;
    }
}
