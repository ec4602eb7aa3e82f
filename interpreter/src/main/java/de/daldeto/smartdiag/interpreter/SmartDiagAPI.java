/*
 * Finds, unpacks and parses vehicle data packages stored in a directory named by a system
 * property, and holds the communication streams used by the rest of the interpreter.
 * getVehicleDatas gets package names from getAvailableVehicleInformations and loads each one
 * through getVehicleData. That method opens the package as a zip, checks the number of entries,
 * reads four named entries with readEncryptedZipEntry, decrypts them with AesUtil and parses the
 * vehicle data entry into a SmartDiagVehicleData. setCommStreams writes static fields, so every
 * instance and both static getters share the last pair of streams set.
 */
package de.daldeto.smartdiag.interpreter;

import de.daldeto.smartdiag.interpreter.transfer.VehicleDataTransferInfo;
import de.daldeto.smartdiag.interpreter.util.AesUtil;
import de.daldeto.smartdiag.interpreter.xmlparser.VehicleDataParser;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.crypto.spec.SecretKeySpec;

/**
 * 
 * <p>Description: Concrete implementation of the SmartDiag API</p>
 *
 */
public class SmartDiagAPI implements ISmartDiagAPI
{
	/** Versioninformation of actual SmartDiag API */
	private SmartDiagVersionInformation smartApiVersion;

	/** Contains available Types of smartDiag interpreters */
	private List<SmartDiagType> mAvailableSmartDiagInterpreterTypes = new ArrayList<SmartDiagType>();

	/** The input communication stream */
	private static InputStream sInputStream;

	/** The output communication stream */
	private static OutputStream sOutputStream;

	/**
	 * The version comes from SmartDiagConstants, and the interpreter list is filled with OBD and
	 * then UDS. getAvailableInterpreter hands out this same list rather than a copy.
	 */
	public SmartDiagAPI()
	{
		smartApiVersion = new SmartDiagVersionInformation(SmartDiagConstants.SMARTDIAGAPIMAJORVERSION, SmartDiagConstants.SMARTDIAGAPIMINORVERSION, SmartDiagConstants.SMARTDIAGAPIREVISON);

		mAvailableSmartDiagInterpreterTypes.add(SmartDiagType.PROTOCOL_TYPE_OBD);
		mAvailableSmartDiagInterpreterTypes.add(SmartDiagType.PROTOCOL_TYPE_UDS);
	}

	public List<ISmartDiagVehicleData> getVehicleDatas() {
		List<ISmartDiagVehicleData> availableVehicleDatas = new ArrayList<ISmartDiagVehicleData>();

		List<String> availableVehicleDataNames = this.getAvailableVehicleInformations();
		for(String vehicleDataName : availableVehicleDataNames)
		{
			// Starts as null so that a package that throws, or that getVehicleData returns as null
			// (directory gone, file not a readable regular file), is skipped. The rest of the list
			// still loads.
			ISmartDiagVehicleData vehicleData = null;
			try
			{
				vehicleData =  this.getVehicleData(vehicleDataName);
			}
			catch(SmartDiagException e)
			{
			}
			
			if(vehicleData != null)
			{
				availableVehicleDatas.add(vehicleData);
			}
		}
		return availableVehicleDatas;
	}

	public ISmartDiagVersionInformation getVersionInformation() {
		return smartApiVersion;
	}

	public List<SmartDiagType> getAvailableInterpreter() {
		return mAvailableSmartDiagInterpreterTypes;
	}

	@Override
	public void finalize() throws Throwable {
		super.finalize();
	}

	/**
	 * Builds package names by cutting the vehicle data extension off matching file names, so a
	 * readable file named "car" plus the extension yields "car". Subdirectories, unreadable files
	 * and other extensions are ignored. The result is an empty list when no directory is
	 * configured.
	 */
	private List<String> getAvailableVehicleInformations()
	{
		File vehicleDataDir = getVehicleDataDirectory();
		List<String> ret = new ArrayList<String>();

		if(vehicleDataDir != null)
		{
			File vehicleDataFiles[] = vehicleDataDir.listFiles();
			for(File file: vehicleDataFiles)
			{
				String fileName = file.getName();
				if(file.isFile() && file.canRead())
				{
					if(fileName.endsWith(SmartDiagConstants.SMARTDIAG_VEHICLEDATAEXTENSION))
					{
						ret.add(fileName.substring(0, fileName.length() - SmartDiagConstants.SMARTDIAG_VEHICLEDATAEXTENSION.length()));
					}
				}
			}
			return ret;
		}

		return ret;
	}

	/**
	 * Returns null both when the property is unset and when its path is not an existing directory.
	 * Callers treat both cases as having no vehicle data.
	 */
	private File getVehicleDataDirectory()
	{
		File ret = null;

		String dirFromProperty = System.getProperty(SmartDiagConstants.SMARTDIAG_VEHICLE_DIR_PROPERTY);
		if ( dirFromProperty != null ) {

			ret = new File(dirFromProperty);
		}

		if( (ret != null) && ret.isDirectory() )
		{
			return ret;
		}

		return null;
	}

	private ISmartDiagVehicleData getVehicleData(String vehicleDataName) throws SmartDiagException
	{
		ISmartDiagVehicleData ret = null;
		File vehicleDataDir = getVehicleDataDirectory();
		if(vehicleDataDir != null)
		{
			// Adds the extension back in the same way getAvailableVehicleInformations removed it,
			// so a listed name resolves to the file it came from.
			File file = new File(vehicleDataDir.getPath(), vehicleDataName + SmartDiagConstants.SMARTDIAG_VEHICLEDATAEXTENSION );
			if(file.isFile() && file.canRead())
			{
				ZipFile zipFile = null;
				try {
					zipFile = new ZipFile(file, ZipFile.OPEN_READ);
				} catch (IOException e) {
					throw new SmartDiagException(SmartDiagErrorClasses.INITIALIZINGVEHICLEDATAFAILD, "Vehicle data structure is invalid. Could not open vehicle data file\"" + vehicleDataName +"\"." , SmartDiagException.SMARTDIAG_ERRORCLASS_INIIALIZINGVEHICLEDATAFAILED);
				}

				try {
					Enumeration<? extends ZipEntry> zipEntries = zipFile.entries();
					// Entries are keyed by name so that the four required files can be looked up
					// directly. If two entries share a name, the later one replaces the earlier.
					Map<String, ZipEntry> zipEntryMap = new HashMap<String, ZipEntry>();
					while(zipEntries.hasMoreElements())
					{
						ZipEntry zipEntry = zipEntries.nextElement();
						zipEntryMap.put(zipEntry.getName(), zipEntry);
					}

					int zipEntryCount = zipEntryMap.size();
					// The count must match the expected file names exactly. An archive with all
					// four required entries plus one extra entry is rejected here.
					if(zipEntryCount != SmartDiagConstants.SMARTDIAG_VEHICLEDATAFILENAMES.length)
					{
						throw new SmartDiagException(SmartDiagErrorClasses.INITIALIZINGVEHICLEDATAFAILD, "Vehicle data structure is invalid. Wrong number of files for vehicle data.", SmartDiagException.SMARTDIAG_ERRORCLASS_INIIALIZINGVEHICLEDATAFAILED);
					}


					// read vehicle data entry
					ZipEntry vehicleDataEntry = zipEntryMap.get(SmartDiagConstants.SMARTDIAG_VEHICLEDATAFILENAMES[0]);
					if(vehicleDataEntry == null)
					{
						throw new SmartDiagException(SmartDiagErrorClasses.INITIALIZINGVEHICLEDATAFAILD, "Vehicle data structure is invalid. Could not find \"" + SmartDiagConstants.SMARTDIAG_VEHICLEDATAFILENAMES[0] +"\" in vehicle data file\"" + vehicleDataName + "\"." , SmartDiagException.SMARTDIAG_ERRORCLASS_INIIALIZINGVEHICLEDATAFAILED);
					}
					// Each required entry is checked before it is read. A missing entry throws
					// with its own code: INITIALIZINGVEHICLEDATAFAILD (1) for the first, then 2, 3
					// and 4 for the following three.
					byte[] vehicleDataContent = this.readEncryptedZipEntry(zipFile, vehicleDataEntry);

					// read ODXI entry
					ZipEntry odxiEntry = zipEntryMap.get(SmartDiagConstants.SMARTDIAG_VEHICLEDATAFILENAMES[1]);
					if(odxiEntry == null)
					{
						throw new SmartDiagException(2L, "Vehicle data structure is invalid. Could not find \"" + SmartDiagConstants.SMARTDIAG_VEHICLEDATAFILENAMES[1] +"\" in vehicle data file\"" + vehicleDataName + "\"." , SmartDiagException.SMARTDIAG_ERRORCLASS_INIIALIZINGVEHICLEDATAFAILED);
					}
					byte[] odxicontent = this.readEncryptedZipEntry(zipFile, odxiEntry);

					// read data type entry
					ZipEntry dataTypeEntry = zipEntryMap.get(SmartDiagConstants.SMARTDIAG_VEHICLEDATAFILENAMES[2]);
					if(dataTypeEntry == null)
					{
						throw new SmartDiagException(3L, "Vehicle data structure is invalid. Could not find \"" + SmartDiagConstants.SMARTDIAG_VEHICLEDATAFILENAMES[2] +"\" in vehicle data file\"" + vehicleDataName + "\"." , SmartDiagException.SMARTDIAG_ERRORCLASS_INIIALIZINGVEHICLEDATAFAILED);
					}
					byte[] dataTypeContent = this.readEncryptedZipEntry(zipFile, dataTypeEntry);

					// read label type entry
					ZipEntry labelTypeEntry = zipEntryMap.get(SmartDiagConstants.SMARTDIAG_VEHICLEDATAFILENAMES[3]);
					if(labelTypeEntry == null)
					{
						throw new SmartDiagException(4L, "Vehicle data structure is invalid. Could not find \"" + SmartDiagConstants.SMARTDIAG_VEHICLEDATAFILENAMES[3] +"\" in vehicle data file\"" + vehicleDataName + "\"." , SmartDiagException.SMARTDIAG_ERRORCLASS_INIIALIZINGVEHICLEDATAFAILED);
					}
					byte[] labelTypeContent = this.readEncryptedZipEntry(zipFile, labelTypeEntry);

					// create Vehicle information objects
					AesUtil aesUtil = new AesUtil(vehicleDataName); 
					// One AesUtil built from the package name supplies the key spec used to
					// decrypt all four entries.
					SecretKeySpec keySpec = aesUtil.getKeySpec();

					String decryptedVehicleData = aesUtil.decrypt(vehicleDataContent, keySpec);
					aesUtil.decrypt(odxicontent, keySpec);
					aesUtil.decrypt(dataTypeContent, keySpec);
					aesUtil.decrypt(labelTypeContent, keySpec);

					InputStream is = null;
					// The decrypted vehicle data XML is turned back into UTF-8 bytes because
					// VehicleDataParser reads from a stream.
					try {
						is = new ByteArrayInputStream(decryptedVehicleData.getBytes("UTF-8"));
					} catch (UnsupportedEncodingException e) {
					
						e.printStackTrace();
					}

					VehicleDataTransferInfo vehicleTransferInfo = null;
					if(is != null) {
						// Only the vehicle data entry is parsed here. A null parse result throws
						// with code 6 instead of returning null.
						VehicleDataParser parser = new VehicleDataParser(is);
						vehicleTransferInfo = parser.pareseVehicleInfoXmlFile();
						if( vehicleTransferInfo != null)
						{
							ret = new SmartDiagVehicleData(vehicleTransferInfo);
						}
						else
						{
							throw new SmartDiagException(6L, "Vehicle data structure is invalid. Could not create SmartDiagVehicleData from parsed XML information for vehicle data from file\"" + vehicleDataName + "\"." , SmartDiagException.SMARTDIAG_ERRORCLASS_INIIALIZINGVEHICLEDATAFAILED);
						}
					}
					else
					{
						throw new SmartDiagException(5L, "Vehicle data structure is invalid. Could not parse vehicle data from file\"" + vehicleDataName + "\"." , SmartDiagException.SMARTDIAG_ERRORCLASS_INIIALIZINGVEHICLEDATAFAILED);
					}
				} finally {
					// Runs on success and on every exception thrown above, so the zip is closed in
					// all cases. A failed close throws code 9, and by Java semantics that replaces
					// any exception already in progress.
					try {
						zipFile.close();
					} catch (IOException ex) {
						throw new SmartDiagException(9L, "Vehicle data structure is invalid. Can not close vehicle data file\"" + vehicleDataName +"\"." , SmartDiagException.SMARTDIAG_ERRORCLASS_INIIALIZINGVEHICLEDATAFAILED);
					}
				}
			}
		}

		return ret;
	}
	
	/**
	 * Reads a whole entry into one array sized by available() on the entry's stream, using a
	 * single read call. Returns null when available() reports zero, for example for an empty
	 * entry. I/O errors are turned into SmartDiagException code 2 while reading and code 9 while
	 * closing.
	 */
	byte[] readEncryptedZipEntry(ZipFile zipFile, ZipEntry zipEntry) throws SmartDiagException
	{
		byte[] buffer = null;
		BufferedInputStream bis = null;


		try
		{
			bis = new BufferedInputStream(zipFile.getInputStream(zipEntry));
			int avail = bis.available();
			if(avail > 0)
			{
				buffer = new byte[avail];
				bis.read(buffer,0, avail);
			}
		}
		catch(IOException ex)
		{
			throw new SmartDiagException(2L, "Vehicle data structure is invalid. Can not read file \"" + zipFile.getName() + "\"." , SmartDiagException.SMARTDIAG_ERRORCLASS_INIIALIZINGVEHICLEDATAFAILED);
		}
		finally
		{
			try {
				if(bis != null)
				{
					bis.close();
				}
			} catch (IOException ex) {
				throw new SmartDiagException(9L, "Vehicle data structure is invalid. Can not close after reading from file \"" + zipFile.getName() + "\"." , SmartDiagException.SMARTDIAG_ERRORCLASS_INIIALIZINGVEHICLEDATAFAILED);
			}
		}

		return buffer;
	}
	
	/**
	 * Both streams must be set together, or both cleared with null. If exactly one is null, the
	 * method throws code 27 (input missing) or 28 (output missing) and leaves the stored streams
	 * unchanged.
	 */
	public void setCommStreams(InputStream inputStream, OutputStream outputStream)
			throws SmartDiagException
	{
		if(inputStream == null && outputStream != null)
		{
			throw new SmartDiagException(27L, "Invalid input stream for VCI communication." , SmartDiagException.SMARTDIAG_ERRORCLASS_VCICOMMUNICATIONFAILED);
		}
		if(outputStream == null && inputStream != null)
		{
			throw new SmartDiagException(28L, "Invalid output stream for VCI communication." , SmartDiagException.SMARTDIAG_ERRORCLASS_VCICOMMUNICATIONFAILED);
		}
		sInputStream = inputStream;
		sOutputStream = outputStream;

	}
	
	/**
	 * Read the reference to the input communication stream
	 * 
	 * @return input communication stream
	 */
	public static InputStream getInputCommStream()
	{
		// Returns whatever the last setCommStreams call stored, or null if it was never called.
		return sInputStream;
	}
	
	/**
	 * Read the reference of the output communication stream
	 * 
	 * @return output communication stream
	 */
	public static OutputStream getOutputCommStream()
	{
		return sOutputStream;
	}
}
