package de.daldeto.smartdiag.interpreter;

import java.util.Map;

public class SmartDiagValue implements ISmartDiagValue {

    private static final long serialVersionUID = 1L;

    /**
     * Internal field to safe the symbolic value as a readable/displayable
     * string.
     */
    private String mString;

    /**
     * Internal field to safe the numeric representation of this value.
     */
    private Number mNumber;

    /**
     * Alternative dispay name, if present.
     */
    private String mDisplayName;

    /**
     * The SmartDiag item, this value belongs to (can be a measurement's value or
     * a DTC).
     */
    private ISmartDiagItem mSmartDiagItem;

    /**
     * The value as a coded string instead of readable/display one.
     */
    private String mCodedString;

    /**
     * Constructor of value with string and number representation.
     *
     * @param stringValue The readable/displayable value.
     * @param numberValue The numeric representation of the value, if present.
     * @param diagItem    The corresponding SmartDiag item (can be a measurement or a
     *                    DTC).
     * @param displayName The display name of the value to be displayed to the user.
     */
    public SmartDiagValue(String stringValue, Number numberValue,
                          ISmartDiagItem diagItem, String displayName) {
        this.mString = stringValue;
        this.mNumber = numberValue;
        this.mSmartDiagItem = diagItem;
        this.mDisplayName = displayName;
        // Keeps the raw input even when a constructor later replaces mString with a translated
        // display text. Number-only values have no coded string.
        this.mCodedString = stringValue;
    }

    /**
     * Constructor of value with string and number representation.
     *
     * @param stringValue The readable/displayable value.
     * @param numberValue The numeric representation of the value, if present.
     * @param diagItem    The corresponding SmartDiag item (can be a measurement or a
     *                    DTC).
     */
    public SmartDiagValue(String stringValue, Number numberValue, ISmartDiagItem diagItem) {
        this(stringValue, numberValue, diagItem, null);
    }

    /**
     * Constructor of a value without numeric representation.
     *
     * @param stringValue The coded value, translated via the measurement's display values if possible.
     * @param diagItem    The corresponding SmartDiag item.
     */
    public SmartDiagValue(String stringValue, ISmartDiagItem diagItem) {
        this(stringValue, null, diagItem, null);

        // Only measurements carry display values. For other items, or for a measurement without a
        // map, the raw string stays as the readable value.
        if (diagItem instanceof SmartDiagMeasurement) {
            SmartDiagMeasurement measurementItem = (SmartDiagMeasurement) diagItem;
            Map<String, String> displayValues = measurementItem.getDisplayValues();
            if (displayValues != null) {
                String translatedValue = displayValues.get(stringValue);
                // A missing entry is not an error: the raw coded string stays readable and the
                // miss is logged at level 5.
                if (translatedValue != null) {
                    mString = translatedValue;
                } else {
                    SmartDiagLogger.putLine(
                            5,
                            "Can not translate value \"" + stringValue
                                    + "\" of measurement \""
                                    + diagItem.getDisplayName()
                                    + "\" for ecu \""
                                    + diagItem.getEcu().getDisplayName() + "\".");
                }
            }
        }
    }

    /**
     * Constructor of a value without string representation; a display string is
     * looked up via the measurement's display values if possible.
     *
     * @param numberValue The numeric representation of the value.
     * @param diagItem    The corresponding SmartDiag item.
     */
    public SmartDiagValue(Number numberValue, ISmartDiagItem diagItem) {
        // mString starts as null here, so hasString() stays false unless a display value is found
        // for the number.
        this(null, numberValue, diagItem, null);
        if (diagItem instanceof SmartDiagMeasurement) {
            SmartDiagMeasurement measurementItem = (SmartDiagMeasurement) diagItem;
            Map<String, String> displayValues = measurementItem.getDisplayValues();
            if (displayValues != null) {
                // The lookup key is the Number's toString() form, so Integer 3 matches "3" but
                // Double 3.0 only matches "3.0". numberValue must be non-null whenever the
                // measurement has a display map.
                String translatedValue = displayValues.get(numberValue
                        .toString());
                if (translatedValue != null) {
                    mString = translatedValue;
                } else {
                    SmartDiagLogger.putLine(
                            5,
                            "Can not translate value \"" + numberValue.toString()
                                    + "\" of measurement \""
                                    + diagItem.getDisplayName()
                                    + "\" for ecu \""
                                    + diagItem.getEcu().getDisplayName() + "\".");
                }
            }
        }
    }

    /**
     * Constructor for creating a value type out of a string representation.
     * This should be used want only if creating a readable value no
     * translatable by a SmartDiag type.
     *
     * @param stringValue The readable/displayable value.
     * @param displayName The display name of the value to be displayed to the user.
     */
    public SmartDiagValue(String stringValue, String displayName) {
        // There is no diag item and no translation, so getDisplayName() returns exactly this name,
        // or "" if it is null.
        this(stringValue, null, null, displayName);
    }

    /**
     * Constructor for creating a value type out of a numeric representation.
     * This should be used want to create a displayable value.
     *
     * @param numberValue The readable/displayable value representation.
     * @param displayName The display name of the value for the user.
     */
    public SmartDiagValue(Number numberValue, String displayName) {
        this(null, numberValue, null, displayName);
    }

    /**
     * Constructor for creating a value type out of a string representation.
     * This should be used want only if creating a readable value no
     * translatable by a SmartDiag type.
     *
     * @param stringValue The readable/displayable value.
     */
    public SmartDiagValue(String stringValue) {
        this(stringValue, null, null, null);
    }

    /**
     * Constructor for creating a value type out of a numeric representation.
     * This should be used want to create a displayable value.
     *
     * @param numberValue The readable/displayable value representation.
     */
    public SmartDiagValue(Number numberValue) {
        this(null, numberValue, null, null);
    }

    /**
     * Internal method to change the SmartDiag item at runtime (e.g. if its not
     * known at time of value creation).
     *
     * @param smartDiagItem The SmartDiag item that this value should belong to.
     */
    void setDiagItem(ISmartDiagItem smartDiagItem) {
        // This does not re-run translation, so mString and mCodedString keep the values from
        // construction.
        this.mSmartDiagItem = smartDiagItem;
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Internal method to change the readable value at runtime (e.g. if its not
     * known at time of value creation).
     *
     * @param string The readable/displayable value.
     */
    void setString(String string) {
        // This leaves mCodedString unchanged, so the coded and readable forms can differ after the
        // call.
        this.mString = string;
    }

    /**
     * Internally set the numeric representation at runtime (if it's not known at
     * creation time).
     *
     * @param number The numeric representation of the value.
     */
    void setNumber(Number number) {
        this.mNumber = number;
    }

    public String getCodedString() {
        return mCodedString;
    }

    /**
     * This is true only when a Number was given or set. A string of digits alone does not make the
     * value numeric.
     */
    public boolean isNumeric() {
        if (this.mNumber != null) {
            return true;
        }
        return false;
    }

    public Number getNumeric() {
        return this.mNumber;
    }

    public String getString() {
        return this.mString;
    }

    public boolean hasString() {
        if (this.mString != null) {
            return true;
        }
        return false;
    }

    /**
     * Gets the display name of the value. If no such was not set at creation time the value returns the item's display name (or empty string if not had a item so).
     */
    public String getDisplayName() {
        // Lookup order is the explicit name, then the item's name, then "". Because of that,
        // callers never receive null here.
        if (this.mDisplayName != null) {
            return this.mDisplayName;
        }

        // check if it belongs to any item
        if (this.mSmartDiagItem != null) {
            return this.mSmartDiagItem.getDisplayName();
        }

        // return empty string
        return "";
    }

    public boolean hasDiagItem() {
        if (this.mSmartDiagItem != null) {
            return true;
        }

        return false;
    }

    public ISmartDiagItem getDiagItem() {
        return this.mSmartDiagItem;
    }
}
