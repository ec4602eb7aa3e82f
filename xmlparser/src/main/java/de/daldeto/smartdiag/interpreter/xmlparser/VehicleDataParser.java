/*
 * Builds a tree of vehicle diagnostic transfer objects from an XML document by streaming it
 * through a SAX parser that calls back into this handler. Each recognised start tag creates an
 * object, fills it from the tag's attributes and pushes it on a stack. The matching end tag pops
 * that object, checks its type and validity, and attaches it to the object now on top, so the
 * stack mirrors the open element nesting. Text of the small DisplayName, ID and version elements
 * is collected between tags and written into whatever object is on top. The finished root object
 * is kept once its closing tag is reached and is returned after parsing ends.
 */
package de.daldeto.smartdiag.interpreter.xmlparser;

import de.daldeto.smartdiag.interpreter.transfer.DataListTransferInfo;
import de.daldeto.smartdiag.interpreter.transfer.DisplayValueTransferInfo;
import de.daldeto.smartdiag.interpreter.transfer.DtcTransferInfo;
import de.daldeto.smartdiag.interpreter.transfer.EcuTransferInfo;
import de.daldeto.smartdiag.interpreter.transfer.IDisplayValueListTranserInfo;
import de.daldeto.smartdiag.interpreter.transfer.IMeasurementListTransferInfo;
import de.daldeto.smartdiag.interpreter.transfer.MeasurementTransferInfo;
import de.daldeto.smartdiag.interpreter.transfer.MeasurementValueTransferInfo;
import de.daldeto.smartdiag.interpreter.transfer.TransferInfo;
import de.daldeto.smartdiag.interpreter.transfer.VehicleDataTransferInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.Stack;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class VehicleDataParser extends DefaultHandler
{
	/**
	 * Location handed to the SAX parser; when set, it takes precedence over the input stream in
	 * parseDocument.
	 */
	private String					m_vehicleInfoUri;
	/**
	 * Source used only when no URI was given, as with the stream constructor.
	 */
	private InputStream				mVehicleDataInputStream;
	/**
	 * Holds the objects of the structural elements that are currently open, innermost on top;
	 * every end handler pops its own object and peeks at the parent below it.
	 */
	private Stack<TransferInfo>		m_processingStack;
	/**
	 * Result of the parse; stays null until a valid closing VehicleData tag has been processed.
	 */
	private VehicleDataTransferInfo	mVehicleDataInfo;

	/**
	 * Text gathered by characters since the last start or end tag; it is reset to an empty string
	 * at each start and end tag.
	 */
	private String					tempVal;

	// =============

	public VehicleDataParser( String vehicleInfoUri )
	{
		// Leaves the stream null, so parseDocument reads from this URI.
		m_vehicleInfoUri = vehicleInfoUri;
		m_processingStack = new Stack<TransferInfo>();
	}

	public VehicleDataParser( InputStream vehicleInfoInputStream )
	{
		// Leaves the URI null, which makes parseDocument fall back to this stream.
		mVehicleDataInputStream = vehicleInfoInputStream;
		m_processingStack = new Stack<TransferInfo>();
	}

	/**
	 * Runs a full parse and returns the root object. SAX, configuration and I/O errors are only
	 * printed inside parseDocument, so a null return is how those failures show to the caller.
	 */
	public VehicleDataTransferInfo pareseVehicleInfoXmlFile()
	{
		parseDocument();

		return mVehicleDataInfo;
	}

	// =================

	private void parseDocument()
	{
		// get a factory
		SAXParserFactory spf = SAXParserFactory.newInstance();
		// The entity features are set on the factory before any parser is created, so every parser
		// it makes carries them; a factory that rejects a feature keeps its defaults and parsing
		// still goes ahead.
		try
		{
			spf.setFeature( "http://xml.org/sax/features/external-general-entities", false );
			spf.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
		}
		catch( ParserConfigurationException | SAXException e )
		{
			// parser does not support these features; keep its defaults
		}
		try
		{

			// get a new instance of parser
			SAXParser sp = spf.newSAXParser();

			// A non-null URI wins; otherwise the stream given to the other constructor is parsed.
			if( m_vehicleInfoUri != null )
			{
				// parse the file and also register this class for call backs
				sp.parse( m_vehicleInfoUri, this );
			}
			else
			{
				// parse the file and also register this class for call backs
				sp.parse( mVehicleDataInputStream, this );
			}
		}
		catch( SAXException se )
		{
			// Structural and validity errors raised by the end handlers arrive here as
			// SAXException; the trace is printed and the result keeps whatever value it had,
			// normally null.
			se.printStackTrace();
		}
		catch( ParserConfigurationException pce )
		{
			pce.printStackTrace();
		}
		catch( IOException ie )
		{
			ie.printStackTrace();
		}
	}

	// =====================

	// Event Handlers

	@Override
	public void characters( char[] ch, int start, int length ) throws SAXException
	{
		// SAX may deliver one text node in several chunks, so the pieces are appended rather than
		// assigned; endElement reads the joined text for the small value elements.
		tempVal += new String( ch, start, length );
	}

	/**
	 * Root element handler: only the common attributes apply, and the new object becomes the
	 * bottom of the stack.
	 */
	public void startVehicleData( String uri, String localName, String qName, Attributes attributes )
			throws SAXException
	{
		VehicleDataTransferInfo actVehicleData = new VehicleDataTransferInfo();
		setBasicTransferObjectAttributes( actVehicleData, attributes );

		m_processingStack.push( actVehicleData );
	}

	private void endVehicleData( String uri, String localName, String qName ) throws SAXException
	{
		// After this pop the root has no parent to attach to, so it is stored as the result
		// instead.
		TransferInfo actObject = m_processingStack.pop();
		if( actObject instanceof VehicleDataTransferInfo )
		{
			// The validity rule lives in the transfer class; an invalid root aborts the parse
			// through the SAXException.
			if( actObject.isValid() )
			{
				mVehicleDataInfo = (VehicleDataTransferInfo)actObject;
			}
			else
			{
				throw new SAXException( String.format(
						"Not valid VehiceData found while parsing URI \"%s\", localname \"%s\", name \"%s\".", uri,
						localName, qName ) );
			}
		}
		else
		{
			throw new SAXException( String.format(
					"Invalid stucture while parsing URI \"%s\", localname \"%s\", name \"%s\".", uri, localName, qName ) );
		}
	}

	// ===========

	public void startEcu( String uri, String localName, String qName, Attributes attributes ) throws SAXException
	{
		EcuTransferInfo actEcu = new EcuTransferInfo();
		setBasicTransferObjectAttributes( actEcu, attributes );

		// Pushed before the attribute loop, so the object is on the stack even when the loop
		// returns early, which keeps it paired with the pop in endEcu.
		m_processingStack.push( actEcu );

		for( int i = 0; i < attributes.getLength(); i++ )
		{
			String name = attributes.getQName( i );
			String value = attributes.getValue( i );
			// A null name or value stops the loop, so any later attributes of this element are
			// skipped while the object stays pushed.
			if( name == null || value == null )
			{
				return;
			}

			if( name.equalsIgnoreCase( "RequestId" ) )
			{
				// Ids accept hex with a 0x or 0X prefix, or plain decimal: 0x7E0 becomes
				// Long.parseLong("7E0", 16) = 2016, the same as the decimal text 2016.
				if( attributes.getValue( i ).startsWith( "0x" ) || attributes.getValue( i ).startsWith( "0X" ) )
				{
					actEcu.setRequestId( Long.parseLong( attributes.getValue( i ).substring( 2 ), 16 ) );
				}
				else
				{
					actEcu.setRequestId( Long.parseLong( attributes.getValue( i ) ) );
				}
			}
			else if( name.equalsIgnoreCase( "ResponseId" ) )
			{
				if( attributes.getValue( i ).startsWith( "0x" ) || attributes.getValue( i ).startsWith( "0X" ) )
				{
					actEcu.setResponseId( Long.parseLong( attributes.getValue( i ).substring( 2 ), 16 ) );
				}
				else
				{
					actEcu.setResponseId( Long.parseLong( attributes.getValue( i ) ) );
				}
			}
			else if( name.equalsIgnoreCase( "DtcReadService" ) )
			{
				actEcu.setReadDtcServiceShortName( attributes.getValue( i ) );
			}
			else if( name.equalsIgnoreCase( "MeasurementReadService" ) )
			{
				actEcu.setReadMeasurementServiceShortName( attributes.getValue( i ) );
			}
			else if( name.equalsIgnoreCase( "ProtocolType" ) )
			{
				// Decimal only; a non-numeric value makes Integer.parseInt throw
				// NumberFormatException.
				actEcu.setProtocolType( Integer.parseInt( attributes.getValue( i ) ) );
			}
			else if( name.equalsIgnoreCase( "BusPins" ) )
			{
				// The parsed long is narrowed to a byte, keeping only the low eight bits: 0xF6
				// gives 246, which is stored as -10, and 0x1F6 yields that same byte.
				if( attributes.getValue( i ).startsWith( "0x" ) || attributes.getValue( i ).startsWith( "0X" ) )
				{
					actEcu.setCanPins( (byte)Long.parseLong( attributes.getValue( i ).substring( 2 ), 16 ) );
				}
				else
				{
					actEcu.setCanPins( (byte)Long.parseLong( attributes.getValue( i ) ) );
				}
			}
			else if( name.equalsIgnoreCase( "ReqFormat" ) )
			{
				actEcu.setReqFormat( Integer.parseInt( attributes.getValue( i ) ) );
			}

			// This starts a second, independent chain, so these two names are tested for every
			// attribute in addition to the chain above; since all names differ, at most one branch
			// runs per attribute.
			if( name.equalsIgnoreCase( "P2MaxTimeout" ) )
			{
				if( attributes.getValue( i ).startsWith( "0x" ) || attributes.getValue( i ).startsWith( "0X" ) )
				{
					actEcu.setP2MaxTimeout( Long.parseLong( attributes.getValue( i ).substring( 2 ), 16 ) );
				}
				else
				{
					actEcu.setP2MaxTimeout( Long.parseLong( attributes.getValue( i ) ) );
				}
			}
			else if( name.equalsIgnoreCase( "ObdSupport" ) )
			{
				// Boolean.parseBoolean yields true only for "true" in any letter case; every other
				// value, including "1" or "yes", gives false.
				actEcu.setObdSupport( Boolean.parseBoolean( attributes.getValue( i ) ) );
			}


		}
	}

	private void endEcu( String uri, String localName, String qName ) throws SAXException
	{
		// Every end handler follows the same steps: pop its own object, confirm its type, require
		// isValid, then attach it to the parent on top. Any failed step throws SAXException and
		// stops the parse.
		TransferInfo actObject = m_processingStack.pop();
		if( actObject instanceof EcuTransferInfo )
		{
			if( actObject.isValid() )
			{
				// Stack.peek throws EmptyStackException when the Ecu was the outermost element, so
				// an Ecu must sit inside VehicleData.
				TransferInfo parentObject = m_processingStack.peek();
				if( parentObject instanceof VehicleDataTransferInfo )
				{
					( (VehicleDataTransferInfo)parentObject ).getEcus().add( (EcuTransferInfo)actObject );
				}
				else
				{
					throw new SAXException( String.format(
							"Invalid stucture while parsing URI \"%s\", localname \"%s\", name \"%s\". "
									+ "VehicleData is not parent of Ecu.", uri, localName, qName ) );
				}
			}
			else
			{
				throw new SAXException( String.format(
						"Not valid Ecu found while parsing URI \"%s\", localname \"%s\", name \"%s\".", uri,
						localName, qName ) );
			}
		}
		else
		{
			throw new SAXException( String.format(
					"Invalid stucture while parsing URI \"%s\", localname \"%s\", name \"%s\".", uri, localName, qName ) );
		}
	}

	// ===========

	public void startDtc( String uri, String localName, String qName, Attributes attributes ) throws SAXException
	{
		DtcTransferInfo actDtc = new DtcTransferInfo();
		setBasicTransferObjectAttributes( actDtc, attributes );

		m_processingStack.push( actDtc );

		for( int i = 0; i < attributes.getLength(); i++ )
		{
			String name = attributes.getQName( i );
			String value = attributes.getValue( i );
			if( name == null || value == null )
			{
				return;
			}

			if( name.equalsIgnoreCase( "DtcCode" ) )
			{
				// Same hex-or-decimal rule as the Ecu ids.
				if( attributes.getValue( i ).startsWith( "0x" ) || attributes.getValue( i ).startsWith( "0X" ) )
				{
					actDtc.setCode( Long.parseLong( attributes.getValue( i ).substring( 2 ), 16 ) );
				}
				else
				{
					actDtc.setCode( Long.parseLong( attributes.getValue( i ) ) );
				}
			}
			else if( name.equalsIgnoreCase( "DtcNumber" ) )
			{
				// DtcNumber and DisplayInfo are kept as raw text without any parsing.
				actDtc.setDtcNumber( attributes.getValue( i ) );
			}
			else if( name.equalsIgnoreCase( "DisplayInfo" ) )
			{
				actDtc.setDisplayInfo( attributes.getValue( i ) );
			}
		}
	}

	private void endDtc( String uri, String localName, String qName ) throws SAXException
	{
		TransferInfo actObject = m_processingStack.pop();
		if( actObject instanceof DtcTransferInfo )
		{
			if( actObject.isValid() )
			{
				// A Dtc is accepted only directly inside an Ecu.
				TransferInfo parentObject = m_processingStack.peek();
				if( parentObject instanceof EcuTransferInfo )
				{
					( (EcuTransferInfo)parentObject ).getDtcs().add( (DtcTransferInfo)actObject );
				}
				else
				{
					throw new SAXException( String.format(
							"Invalid stucture while parsing URI \"%s\", localname \"%s\", name \"%s\". "
									+ "Ecu is not parent of Dtc.", uri, localName, qName ) );
				}
			}
			else
			{
				throw new SAXException( String.format(
						"Invalid stucture while parsing URI \"%s\", localname \"%s\", name \"%s\".", uri, localName,
						qName ) );
			}
		}
		else
		{
			throw new SAXException( String.format(
					"Invalid stucture while parsing URI \"%s\", localname \"%s\", name \"%s\".", uri, localName, qName ) );
		}
	}

	// ===========

	public void startMeasurement( String uri, String localName, String qName, Attributes attributes )
			throws SAXException
	{
		MeasurementTransferInfo actMeasurement = new MeasurementTransferInfo();
		setBasicTransferObjectAttributes( actMeasurement, attributes );

		m_processingStack.push( actMeasurement );

		for( int i = 0; i < attributes.getLength(); i++ )
		{
			String name = attributes.getQName( i );
			String value = attributes.getValue( i );
			if( name == null || value == null )
			{
				return;
			}

			if( name.equalsIgnoreCase( "Key" ) )
			{
				if( attributes.getValue( i ).startsWith( "0x" ) || attributes.getValue( i ).startsWith( "0X" ) )
				{
					actMeasurement.setKey( Long.parseLong( attributes.getValue( i ).substring( 2 ), 16 ) );
				}
				else
				{
					actMeasurement.setKey( Long.parseLong( attributes.getValue( i ) ) );
				}
			}
			else if( name.equalsIgnoreCase( "ValueType" ) )
			{
				// ValueType is decimal only, unlike Key and Precision, which also take a 0x
				// prefix.
				actMeasurement.setType( Long.parseLong( attributes.getValue( i ) ) );
			}
			else if( name.equalsIgnoreCase( "Unit" ) )
			{
				actMeasurement.setUnit( attributes.getValue( i ) );
			}
			else if( name.equalsIgnoreCase( "TextId" ) )
			{
				actMeasurement.setTextId( attributes.getValue( i ) );
			}
			else if( name.equalsIgnoreCase( "Factor" ) )
			{
				// Factor, Offset and Denominator go through Double.parseDouble, so forms such as
				// 0.5, -40 or 1e3 are accepted.
				actMeasurement.setFactor( Double.parseDouble( attributes.getValue( i ) ) );
			}
			else if( name.equalsIgnoreCase( "Offset" ) )
			{
				actMeasurement.setOffset( Double.parseDouble( attributes.getValue( i ) ) );
			}
			else if( name.equalsIgnoreCase( "Denominator" ) )
			{
				actMeasurement.setDenominator( Double.parseDouble( attributes.getValue( i ) ) );
			}
			else if( name.equalsIgnoreCase( "Precision" ) )
			{
				if( attributes.getValue( i ).startsWith( "0x" ) || attributes.getValue( i ).startsWith( "0X" ) )
				{
					// Precision is an int, so a hex value above 0x7FFFFFFF makes Integer.parseInt
					// throw NumberFormatException.
					actMeasurement.setPrecision( Integer.parseInt( attributes.getValue( i ).substring( 2 ), 16 ) );
				}
				else
				{
					actMeasurement.setPrecision( Integer.parseInt( attributes.getValue( i ) ) );
				}
			}
			else if( name.equalsIgnoreCase( "EcuId" ) )
			{
				actMeasurement.setEcuId( attributes.getValue( i ) );
			}
		}
	}

	private void endMeasurement( String uri, String localName, String qName ) throws SAXException
	{
		TransferInfo actObject = m_processingStack.pop();
		if( actObject instanceof MeasurementTransferInfo )
		{
			if( actObject.isValid() )
			{
				TransferInfo parentObject = m_processingStack.peek();
				// The parent is matched by interface, so a Measurement can sit under any transfer
				// type that implements IMeasurementListTransferInfo.
				if( parentObject instanceof IMeasurementListTransferInfo )
				{
					( (IMeasurementListTransferInfo)parentObject ).getMeasurements().add(
							(MeasurementTransferInfo)actObject );
				}
				else
				{
					throw new SAXException( String.format(
							"Invalid stucture while parsing URI \"%s\", localname \"%s\", name \"%s\". "
									+ "Neither Ecu nor Datalist is not parent of Measurement.", uri, localName, qName ) );
				}
			}
			else
			{
				throw new SAXException( String.format(
						"Invalid stucture while parsing URI \"%s\", localname \"%s\", name \"%s\".", uri, localName,
						qName ) );
			}
		}
		else
		{
			throw new SAXException( String.format(
					"Invalid stucture while parsing URI \"%s\", localname \"%s\", name \"%s\".", uri, localName, qName ) );
		}
	}

	// ===========

	public void startMeasurementValue( String uri, String localName, String qName, Attributes attributes )
			throws SAXException
	{
		MeasurementValueTransferInfo actMeasurementValue = new MeasurementValueTransferInfo();
		setBasicTransferObjectAttributes( actMeasurementValue, attributes );

		m_processingStack.push( actMeasurementValue );

		for( int i = 0; i < attributes.getLength(); i++ )
		{
			String name = attributes.getQName( i );
			String value = attributes.getValue( i );
			if( name == null || value == null )
			{
				return;
			}

			// Unlike Measurement, no Key or EcuId is read here; the StartByte, StartBit and
			// BitLength attributes are read instead.
			if( name.equalsIgnoreCase( "ValueType" ) )
			{
				actMeasurementValue.setType( Long.parseLong( attributes.getValue( i ) ) );
			}
			else if( name.equalsIgnoreCase( "Unit" ) )
			{
				actMeasurementValue.setUnit( attributes.getValue( i ) );
			}
			else if( name.equalsIgnoreCase( "TextId" ) )
			{
				actMeasurementValue.setTextId( attributes.getValue( i ) );
			}
			else if( name.equalsIgnoreCase( "Factor" ) )
			{
				actMeasurementValue.setFactor( Double.parseDouble( attributes.getValue( i ) ) );
			}
			else if( name.equalsIgnoreCase( "Offset" ) )
			{
				actMeasurementValue.setOffset( Double.parseDouble( attributes.getValue( i ) ) );
			}
			else if( name.equalsIgnoreCase( "Denominator" ) )
			{
				actMeasurementValue.setDenominator( Double.parseDouble( attributes.getValue( i ) ) );
			}
			else if( name.equalsIgnoreCase( "Precision" ) )
			{
				if( attributes.getValue( i ).startsWith( "0x" ) || attributes.getValue( i ).startsWith( "0X" ) )
				{
					actMeasurementValue.setPrecision( Integer.parseInt( attributes.getValue( i ).substring( 2 ), 16 ) );
				}
				else
				{
					actMeasurementValue.setPrecision( Integer.parseInt( attributes.getValue( i ) ) );
				}
			}
			else if( name.equalsIgnoreCase( "StartByte" ) )
			{
				// StartByte, StartBit and BitLength are taken as decimal integers, and no range is
				// checked here.
				actMeasurementValue.setStartByte( Integer.parseInt( attributes.getValue( i ) ) );
			}
			else if( name.equalsIgnoreCase( "StartBit" ) )
			{
				actMeasurementValue.setStartBit( Integer.parseInt( attributes.getValue( i ) ) );
			}
			else if( name.equalsIgnoreCase( "BitLength" ) )
			{
				actMeasurementValue.setBitLength( Integer.parseInt( attributes.getValue( i ) ) );
			}
		}
	}

	private void endMeasurementValue( String uri, String localName, String qName ) throws SAXException
	{
		TransferInfo actObject = m_processingStack.pop();
		if( actObject instanceof MeasurementValueTransferInfo )
		{
			if( actObject.isValid() )
			{
				TransferInfo parentObject = m_processingStack.peek();
				// A MeasurementValue is accepted only directly inside a Measurement and is
				// attached through addMeasurementValue rather than a list accessor.
				if( parentObject instanceof MeasurementTransferInfo )
				{
					( (MeasurementTransferInfo)parentObject )
							.addMeasurementValue( (MeasurementValueTransferInfo)actObject );
				}
				else
				{
					throw new SAXException( String.format(
							"Invalid stucture while parsing URI \"%s\", localname \"%s\", name \"%s\". "
									+ "Mesurement is not parent of MeasurementValue.", uri, localName, qName ) );
				}
			}
			else
			{
				throw new SAXException( String.format(
						"Invalid stucture while parsing URI \"%s\", localname \"%s\", name \"%s\".", uri, localName,
						qName ) );
			}
		}
		else
		{
			throw new SAXException( String.format(
					"Invalid stucture while parsing URI \"%s\", localname \"%s\", name \"%s\".", uri, localName, qName ) );
		}
	}

	// ===========

	public void startDatalist( String uri, String localName, String qName, Attributes attributes )
			throws SAXException
	{
		DataListTransferInfo actDataList = new DataListTransferInfo();
		setBasicTransferObjectAttributes( actDataList, attributes );

		m_processingStack.push( actDataList );

		for( int i = 0; i < attributes.getLength(); i++ )
		{
			String name = attributes.getQName( i );
			String value = attributes.getValue( i );
			if( name == null || value == null )
			{
				return;
			}

			// Only the Type attribute is read beyond the common ones; other names are ignored.
			if( name.equalsIgnoreCase( "Type" ) )
			{
				actDataList.setType( Long.parseLong( attributes.getValue( i ) ) );
			}
		}
	}

	private void endDatalist( String uri, String localName, String qName ) throws SAXException
	{
		TransferInfo actObject = m_processingStack.pop();
		if( actObject instanceof DataListTransferInfo )
		{
			if( actObject.isValid() )
			{
				TransferInfo parentObject = m_processingStack.peek();
				// A Datalist is accepted only directly under VehicleData.
				if( parentObject instanceof VehicleDataTransferInfo )
				{
					( (VehicleDataTransferInfo)parentObject ).getDataLists().add( (DataListTransferInfo)actObject );
				}
				else
				{
					throw new SAXException( String.format(
							"Invalid stucture while parsing URI \"%s\", localname \"%s\", name \"%s\". "
									+ "VehicleData is not parent of Datalist.", uri, localName, qName ) );
				}
			}
			else
			{
				throw new SAXException( String.format(
						"Invalid stucture while parsing URI \"%s\", localname \"%s\", name \"%s\".", uri, localName,
						qName ) );
			}
		}
		else
		{
			throw new SAXException( String.format(
					"Invalid stucture while parsing URI \"%s\", localname \"%s\", name \"%s\".", uri, localName, qName ) );
		}
	}

	// ==========

	public void startDisplayValue( String uri, String localName, String qName, Attributes attributes )
			throws SAXException
	{
		DisplayValueTransferInfo actDisplayValue = new DisplayValueTransferInfo();
		setBasicTransferObjectAttributes( actDisplayValue, attributes );

		m_processingStack.push( actDisplayValue );

		for( int i = 0; i < attributes.getLength(); i++ )
		{
			String name = attributes.getQName( i );
			String value = attributes.getValue( i );
			if( name == null || value == null )
			{
				return;
			}

			// The Value attribute is stored as text, unparsed.
			if( name.equalsIgnoreCase( "Value" ) )
			{
				actDisplayValue.setValue( attributes.getValue( i ) );
			}
		}
	}

	private void endDisplayValue( String uri, String localName, String qName ) throws SAXException
	{
		TransferInfo actObject = m_processingStack.pop();
		if( actObject instanceof DisplayValueTransferInfo )
		{
			if( actObject.isValid() )
			{
				TransferInfo parentObject = m_processingStack.peek();
				// As with Measurement, the parent is matched by interface, so any
				// IDisplayValueListTranserInfo implementer can hold DisplayValues.
				if( parentObject instanceof IDisplayValueListTranserInfo )
				{
					( (IDisplayValueListTranserInfo)parentObject ).getDisplayValues().add(
							(DisplayValueTransferInfo)actObject );
				}
				else
				{
					throw new SAXException( String.format(
							"Invalid stucture while parsing URI \"%s\", localname \"%s\", name \"%s\". "
									+ "Neither Dtc nor Measurement is not parent of DisplayValue.", uri, localName,
							qName ) );
				}
			}
			else
			{
				throw new SAXException( String.format(
						"Invalid stucture while parsing URI \"%s\", localname \"%s\", name \"%s\".", uri, localName,
						qName ) );
			}
		}
		else
		{
			throw new SAXException( String.format(
					"Invalid stucture while parsing URI \"%s\", localname \"%s\", name \"%s\".", uri, localName, qName ) );
		}
	}

	// ========

	@Override
	public void startElement( String uri, String localName, String qName, Attributes attributes ) throws SAXException
	{
		// Clearing here drops any text a parent had before this child, so a leaf element's end tag
		// sees only its own text.
		tempVal = "";
		// Names are compared on the qualified name regardless of case, so <ecu> and <ECU> both
		// match; unknown elements create nothing and push nothing.
		if( qName.equalsIgnoreCase( "VehicleData" ) )
		{
			startVehicleData( uri, localName, qName, attributes );
		}
		else if( qName.equalsIgnoreCase( "Ecu" ) )
		{
			startEcu( uri, localName, qName, attributes );
		}
		else if( qName.equalsIgnoreCase( "Dtc" ) )
		{
			startDtc( uri, localName, qName, attributes );
		}
		else if( qName.equalsIgnoreCase( "Measurement" ) )
		{
			startMeasurement( uri, localName, qName, attributes );
		}
		else if( qName.equalsIgnoreCase( "MeasurementValue" ) )
		{
			startMeasurementValue( uri, localName, qName, attributes );
		}
		else if( qName.equalsIgnoreCase( "Datalist" ) )
		{
			startDatalist( uri, localName, qName, attributes );
		}
		else if( qName.equalsIgnoreCase( "DisplayValue" ) )
		{
			startDisplayValue( uri, localName, qName, attributes );
		}
	}

	@Override
	public void endElement( String uri, String localName, String qName ) throws SAXException
	{
		// Each structural end tag pops exactly the object its start handler pushed, which keeps
		// the stack balanced through nested elements.
		if( qName.equalsIgnoreCase( "VehicleData" ) )
		{
			endVehicleData( uri, localName, qName );
		}
		else if( qName.equalsIgnoreCase( "Ecu" ) )
		{
			endEcu( uri, localName, qName );
		}
		else if( qName.equalsIgnoreCase( "Dtc" ) )
		{
			endDtc( uri, localName, qName );
		}
		else if( qName.equalsIgnoreCase( "Measurement" ) )
		{
			endMeasurement( uri, localName, qName );
		}
		else if( qName.equalsIgnoreCase( "MeasurementValue" ) )
		{
			endMeasurementValue( uri, localName, qName );
		}
		else if( qName.equalsIgnoreCase( "Datalist" ) )
		{
			endDatalist( uri, localName, qName );
		}
		else if( qName.equalsIgnoreCase( "DisplayValue" ) )
		{
			endDisplayValue( uri, localName, qName );
		}
		else if( qName.equalsIgnoreCase( "DisplayName" ) )
		{
			// Value elements write their text into the object on top of the stack, which is the
			// nearest enclosing structural element. Because they close after the parent's start
			// tag, their text overrides an attribute of the same name.
			TransferInfo actObject = m_processingStack.peek();
			actObject.setDisplayName( tempVal );
		}
		else if( qName.equalsIgnoreCase( "ID" ) )
		{
			TransferInfo actObject = m_processingStack.peek();
			actObject.setId( tempVal );
		}
		else if( qName.equalsIgnoreCase( "MajorVersion" ) )
		{
			TransferInfo actObject = m_processingStack.peek();
			// The text reaches Integer.parseInt untrimmed, so whitespace around the number, as in
			// an indented element body, throws NumberFormatException.
			actObject.setMajorVersion( Integer.parseInt( tempVal ) );
		}
		else if( qName.equalsIgnoreCase( "MinorVersion" ) )
		{
			TransferInfo actObject = m_processingStack.peek();
			actObject.setMinorVersion( Integer.parseInt( tempVal ) );
		}
		else if( qName.equalsIgnoreCase( "Revision" ) )
		{
			TransferInfo actObject = m_processingStack.peek();
			actObject.setRevision( Integer.parseInt( tempVal ) );
		}

		// Reset after every end tag, so text that follows a closed child is not mixed into the
		// parent's value.
		tempVal = "";
	}

	/**
	 * Reads the attributes that every transfer type shares; a null object or attribute list leaves
	 * everything unchanged.
	 */
	private void setBasicTransferObjectAttributes( TransferInfo transferInfo, Attributes attributes )
	{
		if( transferInfo == null )
		{
			return;
		}
		if( attributes == null )
		{
			return;
		}

		for( int i = 0; i < attributes.getLength(); i++ )
		{
			String name = attributes.getQName( i );
			String value = attributes.getValue( i );
			// As in the element handlers, a null name or value ends the scan early.
			if( name == null || value == null )
			{
				return;
			}

			// Names match in any case; each start handler calls this before its own loop, and
			// those loops ignore these names.
			if( name.equalsIgnoreCase( "ID" ) )
			{
				transferInfo.setId( value );
			}
			else if( name.equalsIgnoreCase( "MajorVersion" ) )
			{
				// Version numbers must be decimal ints; for example MajorVersion="2" sets 2.
				transferInfo.setMajorVersion( Integer.parseInt( value ) );
			}
			else if( name.equalsIgnoreCase( "MinorVersion" ) )
			{
				transferInfo.setMinorVersion( Integer.parseInt( value ) );
			}
			else if( name.equalsIgnoreCase( "Revision" ) )
			{
				transferInfo.setRevision( Integer.parseInt( value ) );
			}
			else if( name.equalsIgnoreCase( "DisplayName" ) )
			{
				transferInfo.setDisplayName( value );
			}
		}
	}


	/**
	 * Debug output; string concatenation prints null when no result has been stored.
	 */
	protected void printData()
	{
		System.out.println( "VehicleDataInfo: '" + mVehicleDataInfo + "'." );
	}
}
