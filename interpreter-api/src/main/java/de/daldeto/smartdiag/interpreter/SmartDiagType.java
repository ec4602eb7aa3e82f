package de.daldeto.smartdiag.interpreter;

/**
 * Fixed set of protocol types; the private constructor allows only the three constants below.
 */
public final class SmartDiagType extends de.daldeto.smartdiag.libs.utils.EnumSyntax{
	private static final long serialVersionUID = -8447981546755526183L;
	
	/**
	 * uninitialized, the used protocol type is unknown (yet)
	 */
	public static final int SMARTDIAGTYPE_UNKNOWN_VALUE = 0x00;

	/**
	 * unified diagnostic services (UDS, ISO 14229)
	 */
	public static final int SMARTDIAGTYPE_UDS_VALUE = 0x01;

	/**
	 * on-board-diagnostics (OBDII) ISO/SAE J1979
	 */
	public static final int SMARTDIAGTYPE_OBD_VALUE = 0x02;

	/** The constant for the protocolType "unknown" */
	public static final SmartDiagType PROTOCOL_TYPE_UNKNOWN = new SmartDiagType(
			SmartDiagType.SMARTDIAGTYPE_UNKNOWN_VALUE);

	/**
	 * The constant for the protocolType "UDS"
	 */
	public static final SmartDiagType PROTOCOL_TYPE_UDS = new SmartDiagType(
			SmartDiagType.SMARTDIAGTYPE_UDS_VALUE);
	
	/**
	 * The constant for the protocolType "OBD"
	 */
	public static final SmartDiagType PROTOCOL_TYPE_OBD = new SmartDiagType(
			SmartDiagType.SMARTDIAGTYPE_OBD_VALUE);

	// the names of the smartdiag types
	private static final String STRINGTABLE[] = {"UNKNOWN"
			, "UDS", "OBD"};

	/**
	 * Both tables list the types in the order UNKNOWN, UDS, OBD, matching the values 0, 1 and 2. A
	 * new type needs an entry in each table.
	 */
	@Override
	protected String[] getStringTable() {
		return STRINGTABLE;
	}
	
	/**
	 * Static fields are initialized in text order. This table must stay below the constants it
	 * lists, or it would hold nulls.
	 */
	private static final SmartDiagType[] ENUM_VALUE_TABLE = {
		SmartDiagType.PROTOCOL_TYPE_UNKNOWN,
		SmartDiagType.PROTOCOL_TYPE_UDS,
		SmartDiagType.PROTOCOL_TYPE_OBD
		};

	@Override
	protected de.daldeto.smartdiag.libs.utils.EnumSyntax[] getEnumValueTable() {
		return ENUM_VALUE_TABLE;
	}
	
	private SmartDiagType(int value) {
		super(value);
	}
}
