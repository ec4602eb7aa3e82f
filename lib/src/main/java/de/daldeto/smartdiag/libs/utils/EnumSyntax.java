package de.daldeto.smartdiag.libs.utils;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * Base class of the type safe enumerations (e.g. TelegramType). Each constant
 * holds an int value; the subclasses name the values in their string table and
 * hold the constants in their enum value table, both indexed by the value.
 * 
 * 
 */
public abstract class EnumSyntax implements Serializable {

  private static final long serialVersionUID = 1L;

  /** The int value of this constant */
  private final int mValue;

  /**
   * Constructor for the constants of the subclasses.
   * 
   * @param value
   *          the int value of the constant
   */
  protected EnumSyntax(int value) {
    mValue = value;
  }

  /**
   * @return the int value of this constant
   */
  public int getValue() {
    return mValue;
  }

  /**
   * @return the name of this constant from the string table
   */
  @Override
  public String toString() {
    String[] table = getStringTable();
    // A value outside the string table prints as its number, e.g. 42 gives "42", instead of
    // throwing.
    if (mValue >= 0 && mValue < table.length) {
      return table[mValue];
    }
    return Integer.toString(mValue);
  }

  /**
   * Gives back the constant of the enum value table for the value, so a
   * deserialized constant is the same object as the one of the subclass.
   * 
   * @return the constant for the value of this object
   * @throws ObjectStreamException
   *           never thrown here
   */
  protected Object readResolve() throws ObjectStreamException {
    // Unlike toString this has no range check: a value outside the table throws
    // ArrayIndexOutOfBoundsException, and a null slot deserializes as null.
    return getEnumValueTable()[mValue];
  }

  /**
   * @return the names of the values, indexed by value
   */
  protected abstract String[] getStringTable();

  /**
   * @return the constants of the subclass, indexed by value
   */
  protected abstract EnumSyntax[] getEnumValueTable();

}
