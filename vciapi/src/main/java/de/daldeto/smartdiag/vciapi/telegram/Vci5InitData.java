/*
 * Holds the init parameters for a connection as field defaults and serialises them into a 182-byte
 * block, writing multi-byte values high byte first. All constructors chain to the eight-argument
 * one. It sets only the addressing flags, the CAN ids, the byte at offset 3, the message format
 * and P2 max; every other field keeps its default. getData builds the block on first use and
 * caches it.
 */
package de.daldeto.smartdiag.vciapi.telegram;

import de.daldeto.smartdiag.vciapi.lib.IVci5InitData;

public class Vci5InitData implements IVci5InitData 
{
	boolean m_isDirty=true;
	
	//The Data to fill up
	byte[] m_byteData=null;
	byte  m_ucKeyWord=0x72;
	byte  m_ucKeyPort=0x11;
	byte  m_ucAdressword=0x29;
	byte  m_ucFiller=(byte)0xe6;
	byte  m_ucSyncByte=0x55;
	byte  m_uc1KeyByte=(byte)0xef;
	byte  m_uc2KeyByte=(byte)0x8f;
	byte  m_ucL_Flag=0x00;
	/**
	 * Each long field is written as four bytes, so only its low 32 bits reach the block.
	 */
	long  m_ulBaudrate=500000;
	long  m_ulW0min=400000;
	long  m_ulW0max=50000;
	long  m_ulW1min=15000000;
	long  m_ulW1max=300000;
	long  m_ulW2min=300000;
	long  m_ulW2max=20000;
	long  m_ulW3min=5000000;
	long  m_ulW3max=20000;
	long  m_ulW4min=25000;
	long  m_ulW4max=50000;
	long  m_ulW5min=300000;
	long  m_ulW5max=0;
	long  m_ulP1min=0;
	long  m_ulP1max=20000;
	long  m_ulP2min=25000;
	long  m_ulP2max=200000;
	long  m_ulP3min=55000;
	long  m_ulP3max=5000000;
	long  m_ulP4min=5000;
	long  m_ulP4max=20000;
	byte  m_ucInitRetry=0x02;
	byte  m_ucCharRetry=0x00;
	byte  m_ucBlockRetry=0x00;
	byte  m_ucBlockEnd=0x00;
	byte  m_ucDiagEndTitle=(byte)0x82;
	byte  m_ucTesterAdr=(byte)0xf1;
	int   m_uiMaxBlockLength=0x0;
	int   m_usLogSize=0x40;
	byte  m_ucLogReserved1=0x00;
	byte  m_ucLogReserved2=0x00;
	long  m_ulLogFileName=0x60010000;
	long  m_ulDu1=0x1c002030;
	long  m_ulDu2=0x0;
	int   m_extensionVersion=0x0201;
	long  m_ifType=0x00000001;
	int   m_btr0btr1=0x0;
	long  m_msg_format=0;
	long  m_flags=0;
	byte  m_fs=0x0;
	byte  m_bs=0x0;
	long  m_st_min=0x0;
	long  m_wft_max=0x0;
	long  m_t_n_as_usec=1000000L;
	long  m_t_n_bs_usec=1000000L;
	long  m_t_n_br_usec=0L;
	long  m_t_n_cs_usec=10000L;
	long  m_t_n_cr_usec=1000000L;
	byte  m_wait_after_fc=0x01;
	byte  m_use_padding=0x01;
	byte  m_padding_byte=0x0;
	byte  m_extended_adresing=0x0;
	byte  m_f_functional=0x0;	
	byte  m_functional_ecu_addr=0x0;
	long  m_functional_can_snd_id=0x18DBFEF1;
	byte  m_phys_ecu_id_len=0x01;
	byte  m_ecu0_addr=0x29;
	/**
	 * Defaults to 0 but is set by every constructor through the eight-argument one.
	 */
	long  m_ecu0_can_snd_id;
	long  m_ecu0_can_rcv_id;
	
	/**
	 * Constructor for this Telegram.
	 * @param functionalCanSendId
	 * @param extendedAdressing
	 * @param ecuCanReceiveId
	 */
	public Vci5InitData(long functionalCanSendId, byte extendedAdressing, long ecuCanReceiveId)
	{
		// Functional addressing: m_f_functional becomes 1, the ECU send id 0 and the byte at
		// offset 3 becomes 0.
		this(
				extendedAdressing,		//m_extended_adresing
				(byte)0x01,				//m_f_functional
				0x00,					//m_ecu0_can_snd_id
				ecuCanReceiveId,		//m_ecu0_can_rcv_id
				functionalCanSendId,	//m_functional_can_snd_id
				(byte)0					//m_ucFiller
			);
	}
	
	/**
	 * 
	 * @param ecuCanSendId
	 * @param ecuCanReceiveId
	 */
	public Vci5InitData(long ecuCanSendId, long ecuCanReceiveId)
	{
		// Passes extended addressing 0 to the three-argument physical constructor.
		this((byte)0x00, ecuCanSendId, ecuCanReceiveId);
	}
	
	/**
	 * 
	 * @param extendedAdressing
	 * @param ecuCanSendId
	 * @param ecuCanReceiveId
	 */
	public Vci5InitData(byte extendedAdressing, long ecuCanSendId, long ecuCanReceiveId)
	{
		// Physical addressing: m_f_functional and the functional send id are both 0.
		this(
				extendedAdressing,		//m_extended_adresing
				(byte)0x00,				//m_f_functional
				ecuCanSendId,			//m_ecu0_can_snd_id
				ecuCanReceiveId,		//m_ecu0_can_rcv_id
				0x00,					//m_functional_can_snd_id
				(byte)0					//m_ucFiller
			);
	}
	
	/**
	 * Need EXT_ADRESSING,F_FUNCTIONAL,SEND_ID,RCV_ID,FUNCTIONAL_SEND_ID,FILLER
	 * @param extendedAdressing
	 * @param functionalAdressing
	 * @param ecuCanSendId
	 * @param ecuCanReceiveId
	 * @param functionalCanSendId
	 * @param filler
	 */
	public Vci5InitData(byte extendedAdressing, byte functionalAdressing, long ecuCanSendId, long ecuCanReceiveId, long functionalCanSendId, byte filler)
	{
		// Format 0 and P2 max 200000 equal the field defaults, so only the six given values differ
		// from them.
		this(
				extendedAdressing,		//m_extended_adresing
				functionalAdressing,	//m_f_functional
				ecuCanSendId,			//m_ecu0_can_snd_id
				ecuCanReceiveId,		//m_ecu0_can_rcv_id
				functionalCanSendId,	//m_functional_can_snd_id
				filler,					//m_ucFiller
				0x00,					//m_msg_format
				200000L					//m_ulP2max
				);
	}

	/**
	 * Need EXT_ADRESSING,F_FUNCTIONAL,SEND_ID,RCV_ID,FUNCTIONAL_SEND_ID,FILLER
	 * @param extendedAdressing
	 * @param functionalAdressing
	 * @param ecuCanSendId
	 * @param ecuCanReceiveId
	 * @param functionalCanSendId
	 * @param canPins
	 * @param format
	 * @param p2MaxTimeout
	 */
	public Vci5InitData(byte extendedAdressing, byte functionalAdressing, long ecuCanSendId, long ecuCanReceiveId, long functionalCanSendId, byte canPins, int format, long p2MaxTimeout)
	{
		m_extended_adresing=extendedAdressing;
		m_f_functional=functionalAdressing;
		m_ecu0_can_snd_id=ecuCanSendId;
		m_ecu0_can_rcv_id=ecuCanReceiveId;
		m_functional_can_snd_id=functionalCanSendId;
		// canPins is stored in m_ucFiller, which getData writes at offset 3.
		m_ucFiller=canPins;
		// A negative format or timeout keeps the default, so p2MaxTimeout -1 leaves m_ulP2max at
		// 200000.
		if(format>=0)
		{
			m_msg_format=format;
		}
		if(p2MaxTimeout>=0)
		{
			m_ulP2max=p2MaxTimeout;
		}
	}
	
	/**
	 * Fill data of Object to byte []
	 * @return the data of this object as byte-Array
	 */
	public byte[] getData()
	{
		// Built only on the first call. Later calls return the same array, so field changes after
		// that are not reflected, and writes into the returned array change the cache.
		if(m_byteData==null)
		{
			//The array
			m_byteData = new byte[182];
			
			// Offsets are contiguous: a byte field takes one slot, a word two and a uint32 four,
			// so moving a field means shifting every offset after it.
			addByteToByteFieldAtPos(m_ucKeyWord, m_byteData, 0);
			addByteToByteFieldAtPos(m_ucKeyPort, m_byteData, 1);
			addByteToByteFieldAtPos(m_ucAdressword, m_byteData, 2);
			addByteToByteFieldAtPos(m_ucFiller, m_byteData, 3);
			addByteToByteFieldAtPos(m_ucSyncByte, m_byteData, 4);
			addByteToByteFieldAtPos(m_uc1KeyByte, m_byteData, 5);
			addByteToByteFieldAtPos(m_uc2KeyByte, m_byteData, 6);
			addByteToByteFieldAtPos(m_ucL_Flag, m_byteData, 7);
			// 500000 is 0x0007A120, written as 00 07 A1 20 at offsets 8 to 11.
			addUint32ToByteFieldAtPos(m_ulBaudrate, m_byteData, 8);
			addUint32ToByteFieldAtPos(m_ulW0min, m_byteData, 12);
			addUint32ToByteFieldAtPos(m_ulW0max, m_byteData, 16);
			addUint32ToByteFieldAtPos(m_ulW1min, m_byteData, 20);
			addUint32ToByteFieldAtPos(m_ulW1max, m_byteData, 24);
			addUint32ToByteFieldAtPos(m_ulW2min, m_byteData, 28);
			addUint32ToByteFieldAtPos(m_ulW2max, m_byteData, 32);
			addUint32ToByteFieldAtPos(m_ulW3min, m_byteData, 36);
			addUint32ToByteFieldAtPos(m_ulW3max, m_byteData, 40);
			addUint32ToByteFieldAtPos(m_ulW4min, m_byteData, 44);
			addUint32ToByteFieldAtPos(m_ulW4max, m_byteData, 48);
			addUint32ToByteFieldAtPos(m_ulW5min, m_byteData, 52);
			addUint32ToByteFieldAtPos(m_ulW5max, m_byteData, 56);
			addUint32ToByteFieldAtPos(m_ulP1min, m_byteData, 60);
			addUint32ToByteFieldAtPos(m_ulP1max, m_byteData, 64);
			addUint32ToByteFieldAtPos(m_ulP2min, m_byteData, 68);
			addUint32ToByteFieldAtPos(m_ulP2max, m_byteData, 72);
			addUint32ToByteFieldAtPos(m_ulP3min, m_byteData, 76);
			addUint32ToByteFieldAtPos(m_ulP3max, m_byteData, 80);
			addUint32ToByteFieldAtPos(m_ulP4min, m_byteData, 84);
			addUint32ToByteFieldAtPos(m_ulP4max, m_byteData, 88);
			addByteToByteFieldAtPos(m_ucInitRetry, m_byteData, 92);
			addByteToByteFieldAtPos(m_ucCharRetry, m_byteData, 93);
			addByteToByteFieldAtPos(m_ucBlockRetry, m_byteData, 94);
			addByteToByteFieldAtPos(m_ucBlockEnd, m_byteData, 95);
			addByteToByteFieldAtPos(m_ucDiagEndTitle, m_byteData, 96);
			addByteToByteFieldAtPos(m_ucTesterAdr, m_byteData, 97);
			// Word fields are written high byte first; m_usLogSize 0x40 becomes 00 40 at offsets
			// 100 and 101.
			addWordToByteFieldAtPos(m_uiMaxBlockLength, m_byteData, 98);
			addWordToByteFieldAtPos(m_usLogSize, m_byteData, 100);
			addByteToByteFieldAtPos(m_ucLogReserved1, m_byteData, 102);
			addByteToByteFieldAtPos(m_ucLogReserved2, m_byteData, 103);
			addUint32ToByteFieldAtPos(m_ulLogFileName, m_byteData, 104);
			addUint32ToByteFieldAtPos(m_ulDu1, m_byteData, 108);
			addUint32ToByteFieldAtPos(m_ulDu2, m_byteData, 112);
			// 0x0201 becomes 02 01 at offsets 116 and 117; the uint32 that follows starts at 118.
			addWordToByteFieldAtPos(m_extensionVersion, m_byteData, 116);
			addUint32ToByteFieldAtPos(m_ifType, m_byteData, 118);
			addWordToByteFieldAtPos(m_btr0btr1, m_byteData, 122);
			addUint32ToByteFieldAtPos(m_msg_format, m_byteData, 124);
			addUint32ToByteFieldAtPos(m_flags, m_byteData, 128);
			addByteToByteFieldAtPos(m_fs, m_byteData, 132);
			addByteToByteFieldAtPos(m_bs, m_byteData, 133);
			addUint32ToByteFieldAtPos(m_st_min, m_byteData, 134);
			addUint32ToByteFieldAtPos(m_wft_max, m_byteData, 138);
			addUint32ToByteFieldAtPos(m_t_n_as_usec, m_byteData, 142);
			addUint32ToByteFieldAtPos(m_t_n_bs_usec, m_byteData, 146);
			addUint32ToByteFieldAtPos(m_t_n_br_usec, m_byteData, 150);
			addUint32ToByteFieldAtPos(m_t_n_cs_usec, m_byteData, 154);
			addUint32ToByteFieldAtPos(m_t_n_cr_usec, m_byteData, 158);
			addByteToByteFieldAtPos(m_wait_after_fc, m_byteData, 162);
			addByteToByteFieldAtPos(m_use_padding, m_byteData, 163);
			addByteToByteFieldAtPos(m_padding_byte, m_byteData, 164);
			addByteToByteFieldAtPos(m_extended_adresing, m_byteData, 165);
			addByteToByteFieldAtPos(m_f_functional, m_byteData, 166);
			addByteToByteFieldAtPos(m_functional_ecu_addr, m_byteData, 167);
			// 0x18DBFEF1 becomes 18 DB FE F1 at offsets 168 to 171.
			addUint32ToByteFieldAtPos(m_functional_can_snd_id, m_byteData, 168);
			addByteToByteFieldAtPos(m_phys_ecu_id_len, m_byteData, 172);
			addByteToByteFieldAtPos(m_ecu0_addr, m_byteData, 173);
			addUint32ToByteFieldAtPos(m_ecu0_can_snd_id, m_byteData, 174);
			addUint32ToByteFieldAtPos(m_ecu0_can_rcv_id, m_byteData, 178);
		}
		
		return m_byteData;
	}
	
	/**
	 * The length comes from the cached block, building it first if needed, so it is 182.
	 */
	public int length()
	{
		return getData().length;
	}
	
	/**
	 * A null array and a position past the end both throw NullPointerException rather than
	 * ArrayIndexOutOfBoundsException.
	 */
	private void addByteToByteFieldAtPos(byte source, byte[] dest, int pos)
	{
		if(dest==null)
		{
			throw new NullPointerException();
		}
		if(dest.length<=pos)
		{
			throw new NullPointerException();
		}
		dest[pos]=source;
	}
	
	private void addWordToByteFieldAtPos(int source, byte[] dest, int pos)
	{
		if(dest==null)
		{
			throw new NullPointerException();
		}
		// Both bytes must fit, so on 182 bytes pos 180 passes and pos 181 throws.
		if(dest.length<=pos+1)
		{
			throw new NullPointerException();
		}
		// Only the low 16 bits are written, so a source above 0xFFFF loses its upper bits.
		dest[pos]=(byte)((source>>8)&0xFF);
		dest[pos+1]=(byte)(source&0xFF);
	}

	private void addUint32ToByteFieldAtPos(long source, byte[] dest, int pos)
	{
		if(dest==null)
		{
			throw new NullPointerException();
		}
		// All four bytes must fit; pos 178 reaches index 181, the last slot of the 182-byte block.
		if(dest.length<=pos+3)
		{
			throw new NullPointerException();
		}
		// Shifting the long selects bytes from high to low and bits above 32 are dropped, so a
		// negative value writes only its low 32 bits.
		dest[pos]=(byte)((source>>24)&0xFF);
		dest[pos+1]=(byte)((source>>16)&0xFF);
		dest[pos+2]=(byte)((source>>8)&0xFF);
		dest[pos+3]=(byte)(source&0xFF);
	}
}
