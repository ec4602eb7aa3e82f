package de.daldeto.smartdiag.interpreter;

import de.daldeto.smartdiag.interpreter.transfer.EcuTransferInfo;

import java.util.List;

/**
 * 
 * <p>Description: Represents a OBD SmartDiag ECU</p>
 *
 */
public class SmartDiagObdEcu extends AbstractSmartDiagEcu {

	public SmartDiagObdEcu(EcuTransferInfo ecuTransferInfo) throws SmartDiagException {
		super(ecuTransferInfo);
		
		// specialize protocol
		mProtocolType = SmartDiagType.PROTOCOL_TYPE_OBD;
		mObdSupport = true;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#finalize()
	 */
	public void finalize() throws Throwable { super.finalize(); }
	
	public ISmartDiagValue readMeasurement(ISmartDiagMeasurement measurement)
	{
		return null;
	}
	
	public List<ISmartDiagValue> readMeasurements(List<ISmartDiagMeasurement> measurements)
	{
		return null;
	}
	
	public List<ISmartDiagDtc> readDtcs(boolean readStatus, boolean readCodes)
	{
		return null;
	}
	
	public void clearDtcs()
	{
		
	}

	
	public void sendIOControl(long iOControlId, byte[] controlMessage) throws SmartDiagException
	{
		throw new SmartDiagException("IOControls not supported for OBD Ecus");
	};
}
