/*
 * Holds an instrument's settings in memory and converts each one to and from the byte form used to
 * store it. Every setting has a getter that renders it as a decimal string and a pair of setters.
 * The String setter takes text, stores it (parsing and, for most numbers, range-checking it first)
 * and returns a new buffer with the bytes to write. The ByteBuffer setter decodes bytes already
 * read back into the same field. Multi-byte numbers are laid out with the most significant byte
 * first.
 */
package com.seltetra._411024protheov1lf011pompatappettitubetti2test.parameters;

import com.seltetra.main.instrument.instrument.IParameters;
import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Parameters implements IParameters
{

	/**
	 * All fields keep their Java defaults until a setter runs: 0 for the numbers and null for the
	 * three text fields.
	 */
	public Parameters()
	{}

	/**
	 * The filter settings hold 0 until set, either from text or from two bytes each through the
	 * setters further down.
	 */
	private int EEP_DELTAFILTRO;
	private int EEP_LENGHTFILTRO;
	private int EEP_NOISETFILTRO;
	private int EEP_buz_mod;

	public String getEEP_DELTAFILTRO()
	{
		// Long.toString widens the int, so the result is the plain decimal text; for example, 64
		// gives "64".
		return Long.toString(EEP_DELTAFILTRO);
	}

	public String getEEP_LENGHTFILTRO()
	{
		return Long.toString(EEP_LENGHTFILTRO);
	}

	public String getEEP_NOISETFILTRO()
	{
		return Long.toString(EEP_NOISETFILTRO);
	}

	public String getEEP_buz_mod()
	{
		return Long.toString(EEP_buz_mod);
	}

	private int EEP_SERIAL_NUMBER; //numero di serie dello strumento

	public String getEEP_SERIAL_NUMBER()
	{
		return Long.toString(EEP_SERIAL_NUMBER);
	}

	private int EEP_CALIB_DATE; //data di calibrazione
	private int day;
	private int month;
	/**
	 * year holds the full year, such as 2023, while the stored bytes hold only the offset from
	 * 2000.
	 */
	private int year;

	public String getEEP_CALIB_DATE()
	{
		return Long.toString(EEP_CALIB_DATE);
	}

	public String getEEP_CALIB_DATE_DAY()
	{
		return Long.toString(day);
	}

	public String getEEP_CALIB_DATE_MONTH()
	{
		return Long.toString(month);
	}

	public String getEEP_CALIB_DATE_YEAR()
	{
		return Long.toString(year);
	}

	private int EEP_ACQUA_MIN; // indica il valore in pressione corrispondente a 0 in conversione
	private int EEP_ACQUA_MAX; // valore massimo lettura convertitore ant
	private int EEP_FLOW_MIN; // indica il valore in pressione corrispondente a 0 in conversione
	private int EEP_FLOW_MAX; // valore massimo lettura convertitore ant

	public String getEEP_ACQUA_MIN()
	{
		return Long.toString(EEP_ACQUA_MIN);
	}

	public String getEEP_ACQUA_MAX()
	{
		return Long.toString(EEP_ACQUA_MAX);
	}

	public String getEEP_FLOW_MIN()
	{
		return Long.toString(EEP_FLOW_MIN);
	}

	public String getEEP_FLOW_MAX()
	{
		return Long.toString(EEP_FLOW_MAX);
	}
	private int EEP_LANGUAGE; // lingua del menu

	public String getEEP_LANGUAGE()
	{
		return Long.toString(EEP_LANGUAGE);
	}
	private int EEP_EN_LIGHT_OFF; // abilita / disabilita lo spegnimento del display

	public String getEEP_EN_LIGHT_OFF()
	{
		return Long.toString(EEP_EN_LIGHT_OFF);
	}
	private int EEP_REVERSE_LCD; // inverte i colori del display LCD

	public String getEEP_REVERSE_LCD()
	{
		return Long.toString(EEP_REVERSE_LCD);
	}
	private String EEP_LOCALITA; // indica la localita di esecuzione della prova di pressione

	public String getEEP_LOCALITA()
	{
		// Returns null until one of the two setEEP_LOCALITA overloads has run.
		return (EEP_LOCALITA);
	}
	private String EEP_OPERATORE; // indica l' operatore che esegue la prova di pressione

	public String getEEP_OPERATORE()
	{
		return (EEP_OPERATORE);
	}
	private int EEP_BLUETOOTH; // setta il bluetooth (1- attivo/0-disattivato)

	public String getEEP_BLUETOOTH()
	{
		return Long.toString(EEP_BLUETOOTH);
	}
	private String EEP_BLUETOOTH_CODE; // setta il password del bluetooth

	public String getEEP_BLUETOOTH_CODE()
	{
		return (EEP_BLUETOOTH_CODE);
	}

	// GPS PARAMETERS
	private int EEP_GPS;                    //parametro GPS abilitato/disabilitato

	public String getEEP_GPS()
	{
		return Long.toString(EEP_GPS);
	}
	private int EEP_GPS_LOGADDRESS;         //parametro indica quanti log sono salvati

	public String getEEP_GPS_LOGADDRESS()
	{
		return Long.toString(EEP_GPS_LOGADDRESS);
	}
	private int EEP_GPS_LOGPAGE;            // parametro indica in quale pagina è stato salvato il log corrente

	@Override
	public String getEEP_GPS_LOGPAGE()
	{
		return Long.toString(EEP_GPS_LOGPAGE);
	}
	private int EEP_GPS_RAPP_ID;            // parametro indica l'ultimo id di rapporto

	public String getEEP_GPS_RAPP_ID()
	{
		return Long.toString(EEP_GPS_RAPP_ID);
	}

	private int EEP_VIS; // parametro indica il intervallo di visualizzazione di un decimale in alternativa all altro(cioe se devo visualizzare G1 e G2 il parametro indica per quanto tempo visualizzo G1 e quanto G2)

	public String getEEP_VIS()
	{
		return Long.toString(EEP_VIS);
	}

	/**
	 * The explicit 0 is the same value Java gives every other int field here.
	 */
	private int EEP_ABSREL=0; // pressione assoluta o relativa

	public String getEEP_ABSREL()
	{
		return Long.toString(EEP_ABSREL);
	}

	/**
	 * Integer.decode accepts decimal, 0x-hex or leading-zero octal text and throws
	 * NumberFormatException on anything else. Values outside 0 to 1000000 become 0, then the low
	 * 16 bits are written big-endian: "1234" is 0x04D2, giving bytes 0x04 and 0xD2.
	 */
	public ByteBuffer setEEP_SERIAL_NUMBER(String value) //imposta il numero seriale dello strumento
	{
		ByteBuffer data = ByteBuffer.allocate(2); // 2 bytes
		EEP_SERIAL_NUMBER = Integer.decode(value);
		if (EEP_SERIAL_NUMBER < 0 || EEP_SERIAL_NUMBER > 1000000)
		{
			EEP_SERIAL_NUMBER = 0;
		}

		data.put(0, (byte) (EEP_SERIAL_NUMBER >>> 8));	// MSByte
		data.put(1, (byte) (EEP_SERIAL_NUMBER));	// LSByte

		return data;
	}

	/**
	 * Writes the day, the month and the year's offset from 2000 into bytes 0, 1 and 2; byte 3
	 * keeps the zero that allocate fills in. For "15", "6", "2023" the bytes are 15, 6 and 23, and
	 * the fields become 15, 6 and 2023.
	 */
	public ByteBuffer setEEP_CALIB_DATE(String Valued, String Valuem, String Valuey) //imposta la data di calibrazione
	{
		ByteBuffer data = ByteBuffer.allocate(4); // 4 bytes

		// parseInt reads the day and month as decimal, so "08" is 8, while the year goes through
		// decode, where a leading zero means octal.
		day = Integer.parseInt(Valued);
		if (day < 0 || day > 31)
		{
			day = 0;
		}
		data.put(0, (byte) (day));
		month = Integer.parseInt(Valuem);
		if (month < 0 || month > 31)
		{
			month = 0;
		}
		data.put(1, (byte) (month));
		// A local year shadows the field so that the offset can be range-checked first. A year of
		// "1999" gives -1, falls back to 0 and is reported as 2000.
		int year = Integer.decode(Valuey);
		year -= 2000;


		if (year < 0 || year > 100)
		{
			year = 0;
		}
		data.put(2, (byte) (year));
		this.year = year + 2000;
		return data;
	}

	/**
	 * The noise filter accepts 0 to 5; anything else becomes 0 before the two big-endian bytes are
	 * built.
	 */
	public ByteBuffer setEEP_NOISETFILTRO(String value)
	{
		ByteBuffer data = ByteBuffer.allocate(2); // 2 bytes
		EEP_NOISETFILTRO = Integer.decode(value);
		if (EEP_NOISETFILTRO < 0 || EEP_NOISETFILTRO > 5)
		{
			EEP_NOISETFILTRO = 0;
		}
		data.put(0, (byte) (EEP_NOISETFILTRO >>> 8));	// MSByte
		data.put(1, (byte) (EEP_NOISETFILTRO));	// LSByte
		return data;
	}

	public ByteBuffer setEEP_LENGHTFILTRO(String value)
	{
		ByteBuffer data = ByteBuffer.allocate(2); // 2 bytes
		EEP_LENGHTFILTRO = Integer.decode(value);
		// Unlike the other checks, an out-of-range filter length falls back to 64, the top of its
		// range, rather than to 0.
		if (EEP_LENGHTFILTRO < 0 || EEP_LENGHTFILTRO > 64)
		{
			EEP_LENGHTFILTRO = 64;
		}
		data.put(0, (byte) (EEP_LENGHTFILTRO >>> 8));	// MSByte
		data.put(1, (byte) (EEP_LENGHTFILTRO));	// LSByte
		return data;
	}

	public ByteBuffer setEEP_DELTAFILTRO(String value)
	{
		ByteBuffer data = ByteBuffer.allocate(2); // 2 bytes
		EEP_DELTAFILTRO = Integer.decode(value);
		if (EEP_DELTAFILTRO < 0 || EEP_DELTAFILTRO > 25)
		{
			EEP_DELTAFILTRO = 0;
		}
		data.put(0, (byte) (EEP_DELTAFILTRO >>> 8));	// MSByte
		data.put(1, (byte) (EEP_DELTAFILTRO));	// LSByte
		return data;
	}

	/**
	 * The water and flow limits share one pattern: accept 0 to 1000000, else 0, then write the low
	 * 16 bits most significant first.
	 */
	public ByteBuffer setEEP_ACQUA_MIN(String value) //imposta il parametro ACQUA MIN
	{
		ByteBuffer data = ByteBuffer.allocate(2); // 2 bytes
		EEP_ACQUA_MIN = Integer.decode(value);
		if (EEP_ACQUA_MIN < 0 || EEP_ACQUA_MIN > 1000000)
		{
			EEP_ACQUA_MIN = 0;
		}
		data.put(0, (byte) (EEP_ACQUA_MIN >>> 8));	// MSByte
		data.put(1, (byte) (EEP_ACQUA_MIN));	// LSByte
		return data;
	}

	public ByteBuffer setEEP_ACQUA_MAX(String value) //imposta il parametro ACQUA MAX
	{
		ByteBuffer data = ByteBuffer.allocate(2); // 2 bytes
		EEP_ACQUA_MAX = Integer.decode(value);
		if (EEP_ACQUA_MAX < 0 || EEP_ACQUA_MAX > 1000000)
		{
			EEP_ACQUA_MAX = 0;
		}
		data.put(0, (byte) (EEP_ACQUA_MAX >>> 8));	// MSByte
		data.put(1, (byte) (EEP_ACQUA_MAX));	// LSByte
		return data;
	}

	public ByteBuffer setEEP_FLOW_MIN(String value) //imposta il parametro FLOW MIN
	{
		ByteBuffer data = ByteBuffer.allocate(2); // 2 bytes
		EEP_FLOW_MIN = Integer.decode(value);
		if (EEP_FLOW_MIN < 0 || EEP_FLOW_MIN > 1000000)
		{
			EEP_FLOW_MIN = 0;
		}
		data.put(0, (byte) (EEP_FLOW_MIN >>> 8));	// MSByte
		data.put(1, (byte) (EEP_FLOW_MIN));	// LSByte

		return data;
	}

	public ByteBuffer setEEP_FLOW_MAX(String value) //imposta il parametro FLOW MAX
	{
		ByteBuffer data = ByteBuffer.allocate(2); // 2 bytes
		EEP_FLOW_MAX = Integer.decode(value);
		if (EEP_FLOW_MAX < 0 || EEP_FLOW_MAX > 1000000)
		{
			EEP_FLOW_MAX = 0;
		}
		data.put(0, (byte) (EEP_FLOW_MAX >>> 8));	// MSByte
		data.put(1, (byte) (EEP_FLOW_MAX));	// LSByte
		return data;
	}

	/**
	 * There is no range check here. The cast keeps only the low 8 bits of the decoded value.
	 */
	public ByteBuffer setEEP_buz_mod(String value) //imposta la modalita del buz
	{
		ByteBuffer data = ByteBuffer.allocate(1); // 1 bytes
		EEP_buz_mod = Integer.decode(value);
		data.put(0, (byte) EEP_buz_mod);

		return data;
	}

	public ByteBuffer setEEP_LANGUAGE(String value) // imposta la lingua
	{
		ByteBuffer data = ByteBuffer.allocate(1); // 1 bytes
		EEP_LANGUAGE = Integer.decode(value);
		data.put(0, (byte) (EEP_LANGUAGE));
		return data;
	}

	public ByteBuffer setEEP_EN_LIGHT_OFF(String value)	// abilita / disabilita lo spegnimento del display
	{
		ByteBuffer data = ByteBuffer.allocate(2); // 2 bytes
		EEP_EN_LIGHT_OFF = Integer.decode(value);
		if (EEP_EN_LIGHT_OFF < 0 || EEP_EN_LIGHT_OFF > 1000000)
		{
			EEP_EN_LIGHT_OFF = 0;
		}
		data.put(0, (byte) (EEP_EN_LIGHT_OFF >>> 8));	// MSByte
		data.put(1, (byte) (EEP_EN_LIGHT_OFF));	// LSByte
		return data;
	}

	public ByteBuffer setEEP_REVERSE_LCD(String value) // inverte i colori del display LCD
	{
		ByteBuffer data = ByteBuffer.allocate(2); // 2 bytes
		EEP_REVERSE_LCD = Integer.decode(value);
		if (EEP_REVERSE_LCD < 0 || EEP_REVERSE_LCD > 1000000)
		{
			EEP_REVERSE_LCD = 0;
		}
		data.put(0, (byte) (EEP_REVERSE_LCD >>> 8));	// MSByte
		data.put(1, (byte) (EEP_REVERSE_LCD));	// LSByte
		return data;
	}

	/**
	 * stringToByteArray is called with a length of 40. Unlike the absolute puts in the numeric
	 * setters, this relative put leaves the buffer's position just after the copied bytes.
	 */
	public ByteBuffer setEEP_LOCALITA(String value)
	{
		ByteBuffer data = ByteBuffer.allocate(40); // 40 bytes
		EEP_LOCALITA = value;
		data.put(Conversion.stringToByteArray(EEP_LOCALITA, 40));
		return data;
	}

	/**
	 * Uses the same 40-byte layout as the location text.
	 */
	public ByteBuffer setEEP_OPERATORE(String value)
	{
		ByteBuffer data = ByteBuffer.allocate(40); // 40 bytes
		EEP_OPERATORE = value;
		data.put(Conversion.stringToByteArray(EEP_OPERATORE, 40));
		return data;
	}

	public ByteBuffer setEEP_BLUETOOTH(String value)
	{
		ByteBuffer data = ByteBuffer.allocate(1); // 1 bytes
		EEP_BLUETOOTH = Integer.decode(value);
		if (EEP_BLUETOOTH < 0 || EEP_BLUETOOTH > 1000000)
		{
			EEP_BLUETOOTH = 0;
		}
		data.put(0, (byte) (EEP_BLUETOOTH));
		return data;
	}

	/**
	 * Uses the same layout as the location text, but 32 bytes long.
	 */
	public ByteBuffer setEEP_BLUETOOTH_CODE(String value)
	{
		ByteBuffer data = ByteBuffer.allocate(32); // 32 bytes
		EEP_BLUETOOTH_CODE = value;
		data.put(Conversion.stringToByteArray(EEP_BLUETOOTH_CODE, 32));
		return data;
	}

	/**
	 * Counts the bytes among the first 32 whose signed value is above 31. Control bytes, zero
	 * padding and bytes of 0x80 or more are left out of that count. Then passes the whole backing
	 * array and the count to asciiBytesToString. value needs an accessible array and at least 32
	 * bytes, or get and array throw.
	 */
	public void setEEP_BLUETOOTH_CODE(ByteBuffer value)
	{
		int lenght = 0;
		for (int i = 0; i < 32; i++)
		{
			if (value.get(i) > 31)
			{
				lenght++;
			}
		}
		EEP_BLUETOOTH_CODE = Conversion.asciiBytesToString(value.array(), lenght);
	}

	public ByteBuffer setEEP_GPS(String value)
	{
		ByteBuffer data = ByteBuffer.allocate(1);   // 1 bytes
		EEP_GPS = Integer.decode(value);
		if (EEP_GPS < 0 || EEP_GPS > 1000000)
		{
			EEP_GPS = 0;
		}
		data.put(0, (byte) (EEP_GPS));
		return data;
	}

	/**
	 * Like the language setter, this writes one byte with no range check.
	 */
	public ByteBuffer setEEP_GPS_LOGADDRESS(String value)
	{
		ByteBuffer data = ByteBuffer.allocate(1);   // 1 bytes
		EEP_GPS_LOGADDRESS = Integer.decode(value);
		data.put(0, (byte) (EEP_GPS_LOGADDRESS));
		return data;
	}

	/**
	 * Written as four bytes, most significant first: 70000 is 0x00011170, so the buffer holds
	 * 0x00, 0x01, 0x11 and 0x70.
	 */
	@Override
	public ByteBuffer setEEP_GPS_LOGPAGE(String value)
	{
		ByteBuffer data = ByteBuffer.allocate(4);   // 4 bytes
		EEP_GPS_LOGPAGE = Integer.decode(value);
		if (EEP_GPS_LOGPAGE < 0 || EEP_GPS_LOGPAGE > 1000000)
		{
			EEP_GPS_LOGPAGE = 0;
		}
		data.put(0, (byte) (EEP_GPS_LOGPAGE >>> 24)); // MSByte
		data.put(1, (byte) (EEP_GPS_LOGPAGE >>> 16)); // 2 ByteMS
		data.put(2, (byte) (EEP_GPS_LOGPAGE >>> 8));
		data.put(3, (byte) (EEP_GPS_LOGPAGE));        // LSByte
		return data;
	}

	/**
	 * Uses the same four-byte big-endian layout and 0 to 1000000 check as the log page.
	 */
	public ByteBuffer setEEP_GPS_RAPP_ID(String value)
	{
		ByteBuffer data = ByteBuffer.allocate(4);    // 4 bytes
		EEP_GPS_RAPP_ID = Integer.decode(value);
		if (EEP_GPS_RAPP_ID < 0 || EEP_GPS_RAPP_ID > 1000000)
		{
			EEP_GPS_RAPP_ID = 0;
		}
		data.put(0, (byte) (EEP_GPS_RAPP_ID >>> 24)); // MSByte
		data.put(1, (byte) (EEP_GPS_RAPP_ID >>> 16));
		data.put(2, (byte) (EEP_GPS_RAPP_ID >>> 8));
		data.put(3, (byte) (EEP_GPS_RAPP_ID));        // LSByte
		return data;
	}

	public ByteBuffer setEEP_VIS(String value)
	{
		ByteBuffer data = ByteBuffer.allocate(1);
		EEP_VIS = Integer.decode(value);
		if (EEP_VIS < 0 || EEP_VIS > 1000000)
		{
			EEP_VIS = 0;
		}
		data.put(0, (byte) (EEP_VIS));
		return data;
	}

	public ByteBuffer setEEP_ABSREL(String value)
	{
		ByteBuffer data = ByteBuffer.allocate(1);
		EEP_ABSREL = Integer.decode(value);
		if (EEP_ABSREL < 0 || EEP_ABSREL > 1000000)
		{
			EEP_ABSREL = 0;
		}
		data.put(0, (byte) (EEP_ABSREL));
		return data;
	}

	/**
	 * Combines bytes 0 and 1 in the order the text setter writes them. No range check is applied
	 * on this side.
	 */
	public void setEEP_SERIAL_NUMBER(ByteBuffer value)
	{
		EEP_SERIAL_NUMBER = Conversion.u2BytesToInt(value.get(0), value.get(1));
	}

	/**
	 * Bytes 0 to 2 are read as signed Java bytes. A day or month outside 0 to 31 becomes 0. The
	 * year byte is added to 2000, and any result outside 2000 to 2100 becomes 2010, so 0xFF (-1)
	 * gives 1999 and then 2010.
	 */
	public void setEEP_CALIB_DATE(ByteBuffer startAddressd)
	{

		day = startAddressd.get(0);
		if (day < 0 || day > 31)
		{
			day = 0;
		}
		month = startAddressd.get(1);
		if (month < 0 || month > 31)
		{
			month = 0;
		}
		year = startAddressd.get(2);
		year += 2000;
		if (year < 2000 || year > 2100)
		{
			year = 2010;
		}
	}

	/**
	 * Single-byte settings are decoded through Conversion.uByteToInt. Apart from the calibration
	 * date, these ByteBuffer setters store what they read without checks.
	 */
	public void setEEP_VIS(ByteBuffer value)
	{
		EEP_VIS = Conversion.uByteToInt(value.get(0));
	}

	public void setEEP_ABSREL(ByteBuffer value)
	{
		EEP_ABSREL = Conversion.uByteToInt(value.get(0));

	}

	public void setEEP_DELTAFILTRO(ByteBuffer value)
	{
		EEP_DELTAFILTRO = Conversion.u2BytesToInt(value.get(0), value.get(1));

	}

	public void setEEP_LENGHTFILTRO(ByteBuffer value)
	{
		EEP_LENGHTFILTRO = Conversion.u2BytesToInt(value.get(0), value.get(1));

	}

	public void setEEP_NOISETFILTRO(ByteBuffer value)
	{
		EEP_NOISETFILTRO = Conversion.u2BytesToInt(value.get(0), value.get(1));

	}

	public void setEEP_ACQUA_MIN(ByteBuffer value)
	{
		EEP_ACQUA_MIN = Conversion.u2BytesToInt(value.get(0), value.get(1));

	}

	public void setEEP_ACQUA_MAX(ByteBuffer value)
	{
		EEP_ACQUA_MAX = Conversion.u2BytesToInt(value.get(0), value.get(1));

	}

	public void setEEP_FLOW_MIN(ByteBuffer value)
	{
		EEP_FLOW_MIN = Conversion.u2BytesToInt(value.get(0), value.get(1));

	}

	public void setEEP_FLOW_MAX(ByteBuffer value)
	{
		EEP_FLOW_MAX = Conversion.u2BytesToInt(value.get(0), value.get(1));

	}

	public void setEEP_LANGUAGE(ByteBuffer value)
	{
		EEP_LANGUAGE = Conversion.uByteToInt(value.get(0));

	}

	public void setEEP_buz_mod(ByteBuffer value)
	{
		EEP_buz_mod = Conversion.uByteToInt(value.get(0));

	}

	public void setEEP_EN_LIGHT_OFF(ByteBuffer value)
	{
		EEP_EN_LIGHT_OFF = Conversion.u2BytesToInt(value.get(0), value.get(1));

	}

	public void setEEP_REVERSE_LCD(ByteBuffer value)
	{
		EEP_REVERSE_LCD = Conversion.u2BytesToInt(value.get(0), value.get(1));

	}

	/**
	 * Uses the same length count as the Bluetooth code reader, but over the first 40 bytes.
	 */
	public void setEEP_LOCALITA(ByteBuffer value)
	{
		int lenght = 0;
		for (int i = 0; i < 40; i++)
		{
			if (value.get(i) > 31)
			{
				lenght++;
			}
		}
		EEP_LOCALITA = Conversion.asciiBytesToString(value.array(), lenght);
	}

	/**
	 * Uses the same 40-byte count as the location reader.
	 */
	public void setEEP_OPERATORE(ByteBuffer value)
	{
		int lenght = 0;
		for (int i = 0; i < 40; i++)
		{
			if (value.get(i) > 31)
			{
				lenght++;
			}
		}
		EEP_OPERATORE = Conversion.asciiBytesToString(value.array(), lenght);
	}

	public void setEEP_BLUETOOTH(ByteBuffer value)
	{
		EEP_BLUETOOTH = Conversion.uByteToInt(value.get(0));

	}

	public void setEEP_GPS(ByteBuffer value)
	{
		EEP_GPS = Conversion.uByteToInt(value.get(0));

	}

	public void setEEP_GPS_LOGADDRESS(ByteBuffer value)
	{
		EEP_GPS_LOGADDRESS = Conversion.uByteToInt(value.get(0));

	}

	@Override
	public void setEEP_GPS_LOGPAGE(ByteBuffer value)
	{
		// Combines bytes 0 to 3 in the order the text setter writes them.
		EEP_GPS_LOGPAGE = Conversion.u4BytesToInt(value.get(0), value.get(1), value.get(2), value.get(3));

	}

	public void setEEP_GPS_RAPP_ID(ByteBuffer value)
	{
		EEP_GPS_RAPP_ID = Conversion.u4BytesToInt(value.get(0), value.get(1), value.get(2), value.get(3));

	}



}
