package de.daldeto.smartdiag.interpreter;

/**
 * abstract class for all diagnostic trouble codes used by the system
 *
 */
public interface ISmartDiagDtc extends ISmartDiagItem{
	/**
	 * DTC status selection. All DTCs have to be read when calling for DTCs reading.
	 */
		public static final int ALL = 0x00;
		/**
		 * DTC status selection. DTCs representing present fails have to be read when calling for DTCs this reading.
		 */
		public static final int PRESENT = 0x01;
		/**
		 * DTC status selection. DTCs representing past fails have to be read when calling for DTCs this reading.
		 */
		public static final int HISTORY = 0x02;
		/**
		 * Returns the number code of this DTC
		 * 
		 * @return the number code
		 */
		public abstract int getDtcCode();

		/**
		 * Returns the description of this DTC (needs to be requested from the ECU)
		 * 
		 * @return
		 */
		public abstract String getDtcCodeDescription();

		/**
		 * Returns the status mask of this DTC
		 * 
		 * @return the status mask
		 */
		public abstract int getStatus();
		
		/**
		 * Returns the DTC letter and number
		 * @return String that holds the DTC letter and number
		 */
		public abstract String getDtcNumber();
	}
