package de.daldeto.smartdiag.vciapi.lib;

import de.daldeto.smartdiag.libs.utils.EnumSyntax;

/**
 * This class defines the type of the presented telegram.
 * 
 * 
 */
public class TelegramType extends EnumSyntax {

  /**
   * Kept fixed so that serialized instances stay readable after the class changes.
   */
  private static final long serialVersionUID = -8447981546755526183L;

  /** Unknown Telegram Type */
  public static final int VCI5_UNKNOWN_VALUE = 0;

  /** VCI5 Init Telegram */
  public static final int VCI5_INIT_VALUE = 1;

  /** VCI5 ComInit Telegram */
  public static final int VCI5_COMINIT_VALUE = 2;

  /** VCI5 Data Telegram */
  public static final int VCI5_DATA_VALUE = 3;

  /** VCI5 Adaption Telegram */
  public static final int VCI5_ADAPTION_VALUE = 4;

  /** VCI5 Abort Telegram */
  public static final int VCI5_ABORT_VALUE = 5;

  /** VCI5 XComminit Telegram */
  public static final int VCI5_XCOMMINIT_VALUE = 6;

  /** VCI5 XData Telegram */
  public static final int VCI5_XDATA_VALUE = 7;

  /** VCI5 Version Telegram */
  public static final int VCI5_VERSION_VALUE = 8;

  /** VCI5 Local Telegram */
  public static final int VCI5_LOCAL_VALUE = 9;

  /** VCI5 Basic Telegram */
  public static final int VCI5_BASIC_VALUE = 10;

  /** VCI5 Log Telegram */
  public static final int VCI5_LOG_VALUE = 11;

  /** VCI5 Open Telegram */
  public static final int VCI5_OPEN_VALUE = 12;

  /** Unknown Telegram Type */
  public static final TelegramType VCI5_UNKNOWN = new TelegramType(VCI5_UNKNOWN_VALUE);

  /** VCI5 Init Telegram */
  public static final TelegramType VCI5_INIT = new TelegramType(VCI5_INIT_VALUE);

  /** VCI5 ComInit Telegram */
  public static final TelegramType VCI5_COMINIT = new TelegramType(VCI5_COMINIT_VALUE);

  /** VCI5 Data Telegram */
  public static final TelegramType VCI5_DATA = new TelegramType(VCI5_DATA_VALUE);

  /** VCI5 Adaption Telegram */
  public static final TelegramType VCI5_ADAPTION = new TelegramType(VCI5_ADAPTION_VALUE);

  /** VCI5 Abort Telegram */
  public static final TelegramType VCI5_ABORT = new TelegramType(VCI5_ABORT_VALUE);

  /** VCI5 Extended ComInit Telegram */
  public static final TelegramType VCI5_XCOMMINIT = new TelegramType(VCI5_XCOMMINIT_VALUE);

  /** VCI5 Extended Data Telegram */
  public static final TelegramType VCI5_XDATA = new TelegramType(VCI5_XDATA_VALUE);

  /** VCI5 Version Telegram */
  public static final TelegramType VCI5_VERSION = new TelegramType(VCI5_VERSION_VALUE);

  /** VCI5 Local Telegram */
  public static final TelegramType VCI5_LOCAL = new TelegramType(VCI5_LOCAL_VALUE);

  /** VCI5 Basic Telegram */
  public static final TelegramType VCI5_BASIC = new TelegramType(VCI5_BASIC_VALUE);

  /** VCI5 Log Telegram */
  public static final TelegramType VCI5_LOG = new TelegramType(VCI5_LOG_VALUE);

  /** VCI5 Open Telegram */
  public static final TelegramType VCI5_OPEN = new TelegramType(VCI5_OPEN_VALUE);

  /**
   * Names are listed in the same order as the VALUE constants 0 to 12, so index n names value n. A
   * new type needs its name at the index equal to its value.
   */
  private static final String[] stringTable = { "UNKNOWN", "INIT", "COMM", "DATA",
          "ADAP", "ABORT", "XCOMM", "XDATA", "VERSION", "LOCAL", "BASIC", "LOG",
          "OPEN" };

  @Override
  protected String[] getStringTable() {
    return stringTable;
  }

  /**
   * Must stay below the constants it lists: static fields are set in the order they appear, so
   * moving this table above them would fill it with nulls. Order matches the VALUE constants, like
   * the name table.
   */
  private static final TelegramType[] enumValueTable = { VCI5_UNKNOWN, VCI5_INIT,
          VCI5_COMINIT, VCI5_DATA, VCI5_ADAPTION, VCI5_ABORT, VCI5_XCOMMINIT,
          VCI5_XDATA, VCI5_VERSION, VCI5_LOCAL, VCI5_BASIC, VCI5_LOG, VCI5_OPEN

  };

  @Override
  protected EnumSyntax[] getEnumValueTable() {
    return enumValueTable;
  }

  /**
   * Private Constructor of the class.
   * 
   * @param paramValue
   */
  private TelegramType(int paramValue) {
    // Private, so the constants above are the only instances this class creates.
    super(paramValue);
  }

}
