package de.daldeto.smartdiag.interpreter;

import de.daldeto.smartdiag.interpreter.transfer.DtcTransferInfo;
import de.daldeto.smartdiag.interpreter.transfer.EcuTransferInfo;
import de.daldeto.smartdiag.interpreter.transfer.MeasurementTransferInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <p>Description: Basic implementation of a ECU. The Implementation isn't complete and restricted to the functionality that
 * is shared between OBD ECU and UDS ECU data</p>
 *
 */
public abstract class AbstractSmartDiagEcu extends SmartDiagItem implements ISmartDiagEcu {

	/** CAN pin configuration of the ECU */
	protected byte mCanPins = (byte)0xE6;
	protected long mRequestId;
	protected long mResponseId;
	protected String mReadDtcServiceShortName;
	protected String mReadMeasurementServiceShortName;
	private List<ISmartDiagDtc> mAvailableDtcs;
	private List<ISmartDiagMeasurement> mAvailableMeasurements;
	protected SmartDiagType mProtocolType;

	/** Request format of the ECU */
	protected int mReqFormat;


	/** P2 max timeout for communication handling */
	protected long mP2MaxTimeout;

	/** Whether the ECU has OBD support */
	protected boolean mObdSupport;

	public AbstractSmartDiagEcu(EcuTransferInfo ecuTransferInfo) throws SmartDiagException
	{
		// An ECU has no owning ECU, so the item's ECU reference is null for every ECU.
		super(null,ecuTransferInfo.getDisplayName());

		mRequestId = ecuTransferInfo.getRequestId();
		mResponseId = ecuTransferInfo.getResponseId();
		mCanPins = ecuTransferInfo.getCanPins();

		mReadDtcServiceShortName = ecuTransferInfo.getReadDtcServiceShortName();
		mReadMeasurementServiceShortName = ecuTransferInfo.getReadMeasurementServiceShortName();

		// build DTC list
		mAvailableDtcs = new ArrayList<ISmartDiagDtc>();
		// The DTCs and measurements keep a reference to this ECU while it is still being
		// constructed. Subclass fields such as mProtocolType are not set yet at this point.
		for(DtcTransferInfo dtcTransferInfo : ecuTransferInfo.getDtcs() )
		{
			mAvailableDtcs.add( new SmartDiagDtc(this,dtcTransferInfo,-1) );
		}

		// build measurement list
		mAvailableMeasurements = new ArrayList<ISmartDiagMeasurement>();
		for(MeasurementTransferInfo measurementTransferInfo : ecuTransferInfo.getMeasurements())
		{
			mAvailableMeasurements.add( new SmartDiagMeasurement(this,measurementTransferInfo) );

		}

		mReqFormat = ecuTransferInfo.getReqFormat();

		mP2MaxTimeout =  ecuTransferInfo.getP2MaxTimeout();

		// mObdSupport is still false here, so the result equals the transfer value.
		// SmartDiagObdEcu forces it to true afterwards.
		mObdSupport |= ecuTransferInfo.getObdSupport();
	}

	public void finalize() throws Throwable {
		super.finalize();
	}

	public SmartDiagType getType()
	{
		return mProtocolType;
	}

	public List<ISmartDiagMeasurement> getAvailableMeasurements()
	{
		return mAvailableMeasurements;
	}

	public List<ISmartDiagDtc> getAvailableDtcs()
	{
		return mAvailableDtcs;
	}

	/**
	 * Linear search that returns the first DTC with this code, or null when none matches.
	 */
	public ISmartDiagDtc getAvailableDtc(int dtcCode)
	{
		for(ISmartDiagDtc actDtc : mAvailableDtcs)
		{
			if(actDtc.getDtcCode() == dtcCode)
			{
				return actDtc;
			}
		}
		return null;
	}

	/**
	 * Reads the measurements one by one; fails only when none could be read.
	 */
	public List<ISmartDiagValue> readMeasurements(List<ISmartDiagMeasurement> measurements) throws SmartDiagException
	{
		List<ISmartDiagValue> readValues = new ArrayList<ISmartDiagValue>();

		boolean someSucceeded = false;
		boolean someFailed = false;
		// A null value counts as a failure, the same as an exception. An empty input returns an
		// empty list without throwing. The result holds only the successes, so it can be shorter
		// than the input and its indices need not line up with it.
		for(ISmartDiagMeasurement actMeasurement : measurements)
		{
			try
			{
				ISmartDiagValue actValue = this.readMeasurement(actMeasurement);

				if(actValue != null)
				{
					someSucceeded = true;
					readValues.add(actValue);
				}
				else
				{
					someFailed = true;
				}
			}
			catch(SmartDiagException e)
			{
				someFailed = true;
			}
		}

		// in case of failed jobs while everyone failed
		if((someFailed == true) && (someSucceeded == false))
		{
			throw new SmartDiagException(22L, "Could not read measurements from ecu \"" + this.getDisplayName() + "\".", SmartDiagException.SMARTDIAG_ERRORCLASS_VALUEREADINGFAILED);
		}

		return readValues;
	}
}
