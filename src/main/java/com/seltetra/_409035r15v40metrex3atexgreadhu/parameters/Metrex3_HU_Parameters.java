/*
 * Holds one instrument's stored parameter values and converts each between a text form for display
 * and a fixed-size big-endian byte form for device memory. Text-taking setters decode the string,
 * replace any value outside the allowed range with 0, keep it in the field and return a newly
 * allocated buffer holding its encoding. ByteBuffer-taking setters do the reverse: they read bytes
 * at absolute indices from the start of the given buffer and store the decoded number or text.
 * Getters format the stored int as a decimal string or return the stored text, so a value read
 * from bytes can be shown again through the same field.
 */
package com.seltetra._409035r15v40metrex3atexgreadhu.parameters;

import com.seltetra.main.instrument.instrument.IParameters;
import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

/**
 * Every field starts at 0, or null for the three text fields, and changes only when one of its
 * setters runs; among the ByteBuffer setters only the calibration-date one range-checks what it
 * reads.
 */
public class Metrex3_HU_Parameters implements IParameters {
	/**
	 * Held as an int although the device form is two bytes; the getter turns it into decimal text.
	 */
	private int EEP_SERIAL_NUMBER;
	private int EEP_CALIB_DATE;
	/**
	 * Filled only by the ByteBuffer form of the calibration-date setter, which stores the full
	 * year such as 2024; the text form writes bytes but leaves these three fields as they are.
	 */
	private int day, month, year;
	private int EEP_CONFIG;
	private int EEP_LEL_SOGLIA_PPM;
	private int EEP_LEL_SOGLIA_LEL;
	private int EEP_LEL_SOGLIA_VOL;
	private int EEP_LEL_SET_FLAG;
	private int EEP_MAIN_PROCESS;
	private int EEP_MEM_MIS_NDX;
	private int EEP_FLOW_MIN;
	private int EEP_FLOW_MAX;
	private int EEP_EN_LIGHT_OFF;
	private int EEP_REVERSE_LCD;
	/**
	 * Null until a setter runs, so its getter returns null rather than an empty string before
	 * then.
	 */
	private String EEP_LOCALITA;
	private String EEP_OPERATORE;
	private int EEP_ALLARME_UTENTE_1;
	private int EEP_ALLARME_UTENTE_2;
	private int EEP_ALLARME_UTENTE_3;
	private int EEP_ALLARME_UTENTE_4;
	private int EEP_ALLARME_UTENTE_5;
	private int EEP_ALLARME_UTENTE_6;
	private int EEP_BLUETOOTH;
	private String EEP_BLUETOOTH_CODE;
	private int EEP_GPS;
	private int EEP_GPS_LOGADDRESS;
	private int EEP_GPS_LOGPAGE;
	private int EEP_GPS_DECIMATION;
	private int EEP_Enable_Ethane;
	private int EEP_Ethane_MEM;
	private int EEP_CO_low_alarm;
	private int EEP_CO_high_alarm;
	private int EEP_THT_MCP_TOX;
	private int EEP_ethane_pump_mod;
	private int EEP_ethane_sample_time;
	private int EEP_ethane_enable_mod;
	private int EEP_ethaneMaxTimeCH4;
	private int EEP_ethaneMinTimeC3H8;
	private int EEP_ethaneDebugEthane;
	private int EEP_ethaneMinPeakHeight;
	private int EEP_ethaneTgsSlope;
	private int EEP_ethaneIgnorePoints;
	private int EEP_ZeroEnForceThreshold;
	private int EEP_ethaneTensioneCarrier;
	private int EEP_ethaneTensioneSample;
	private int EEP_ethaneTensioneTGS2611;
	private int EEP_ethaneLowValueGas_Start;
	private int EEP_THT_MCP_TOX_2;
	private int EEP_tox_2_low_alarm;
	private int EEP_tox_2_high_alarm;
	private int EEP_ethaneNoiseMargin;
	private int EEP_ethaneMinPeakWidth;
	private int EEP_THT_MCP_TOX_3;
	private int EEP_tox_3_low_alarm;
	private int EEP_tox_3_high_alarm;
	private int EEP_HC_GAS;
	
	
	// getters
	public String getEEP_SERIAL_NUMBER() {
		// Each numeric getter widens the int to long before formatting, which does not change the
		// decimal text: a field of 300 reads "300", an unset field "0".
		return Long.toString(EEP_SERIAL_NUMBER);
	}
	
	public String getEEP_CALIB_DATE() {
		return Long.toString(EEP_CALIB_DATE);
	}
	
	/**
	 * Reads the field written by setEEP_CALIB_DATE(ByteBuffer), already range-checked there, so it
	 * shows "0" after an out-of-range day byte.
	 */
	public String getEEP_CALIB_DATE_DAY() {
		return Long.toString(day);
	}
	
	public String getEEP_CALIB_DATE_MONTH() {
		return Long.toString(month);
	}
	
	/**
	 * Returns the full year, 2000 through 2100, or 2010 after a rejected byte, once the ByteBuffer
	 * date setter has run; "0" before that.
	 */
	public String getEEP_CALIB_DATE_YEAR() {
		return Long.toString(year);
	}
	
	public String getEEP_LEL_SOGLIA_PPM() {
		return Long.toString(EEP_LEL_SOGLIA_PPM);
	}
	
	public String getEEP_LEL_SOGLIA_LEL() {
		return Long.toString(EEP_LEL_SOGLIA_LEL);
	}
	
	public String getEEP_LEL_SOGLIA_VOL() {
		return Long.toString(EEP_LEL_SOGLIA_VOL);
	}

	public String getEEP_LEL_SET_FLAG() {
		return Long.toString(EEP_LEL_SET_FLAG);
	}
	
	public String getEEP_MAIN_PROCESS() {
		return Long.toString(EEP_MAIN_PROCESS);
	}
	
	public String getEEP_MEM_MIS_NDX() {
		return Long.toString(EEP_MEM_MIS_NDX);
	}
	
	public String getEEP_FLOW_MIN() {
		return Long.toString(EEP_FLOW_MIN);
	}
	
	public String getEEP_FLOW_MAX() {
		return Long.toString(EEP_FLOW_MAX);
	}
	
	public String getEEP_EN_LIGHT_OFF() {
		return Long.toString(EEP_EN_LIGHT_OFF);
	}

	public String getEEP_REVERSE_LCD() {
		return Long.toString(EEP_REVERSE_LCD);
	}
	
	/**
	 * Returns the stored reference itself, the text given to the String setter or the one rebuilt
	 * from bytes.
	 */
	public String getEEP_LOCALITA() {
		return EEP_LOCALITA;
	}
	
	public String getEEP_OPERATORE() {
		return EEP_OPERATORE;
	}
	
	public String getEEP_ALLARME_UTENTE_1() {
		return Long.toString(EEP_ALLARME_UTENTE_1);
	}
	
	public String getEEP_ALLARME_UTENTE_2() {
		return Long.toString(EEP_ALLARME_UTENTE_2);
	}
	
	public String getEEP_ALLARME_UTENTE_3() {
		return Long.toString(EEP_ALLARME_UTENTE_3);
	}
	
	public String getEEP_ALLARME_UTENTE_4() {
		return Long.toString(EEP_ALLARME_UTENTE_4);
	}
	
	public String getEEP_ALLARME_UTENTE_5() {
		return Long.toString(EEP_ALLARME_UTENTE_5);
	}
	
	public String getEEP_ALLARME_UTENTE_6() {
		return Long.toString(EEP_ALLARME_UTENTE_6);
	}
	
	public String getEEP_BLUETOOTH() {
		return Long.toString(EEP_BLUETOOTH);
	}
	
	public String getEEP_BLUETOOTH_CODE() {
		return EEP_BLUETOOTH_CODE;
	}
	
	public String getEEP_GPS() {
		return Long.toString(EEP_GPS);
	}
	
	public String getEEP_GPS_LOGADDRESS() {
		return Long.toString(EEP_GPS_LOGADDRESS);
	}
	
	/**
	 * IParameters declares this getter, so it and both GPS log-page setters are reachable through
	 * that interface type.
	 */
	@Override
	public String getEEP_GPS_LOGPAGE() {
		return Long.toString(EEP_GPS_LOGPAGE);
	}
	
	public String getEEP_GPS_DECIMATION() {
		return Long.toString(EEP_GPS_DECIMATION);
	}
	
	public String getEEP_Enable_Ethane() {
		return Long.toString(EEP_Enable_Ethane);
	}
	
	public String getEEP_Ethane_MEM() {
		return Long.toString(EEP_Ethane_MEM);
	}
	
	public String getEEP_CO_low_alarm() {
		return Long.toString(EEP_CO_low_alarm);
	}
	
	public String getEEP_CO_high_alarm() {
		return Long.toString(EEP_CO_high_alarm);
	}
	
	public String getEEP_THT_MCP_TOX() {
		return Long.toString(EEP_THT_MCP_TOX);
	}
	
	public String getEEP_ethane_pump_mod() {
		return Long.toString(EEP_ethane_pump_mod);
	}
	
	public String getEEP_ethane_sample_time() {
		return Long.toString(EEP_ethane_sample_time);
	}
	
	public String getEEP_ethane_enable_mod() {
		return Long.toString(EEP_ethane_enable_mod);
	}
	
	public String getEEP_ethaneMaxTimeCH4() {
		return Long.toString(EEP_ethaneMaxTimeCH4);
	}
	
	public String getEEP_ethaneMinTimeC3H8() {
		return Long.toString(EEP_ethaneMinTimeC3H8);
	}
	
	public String getEEP_ethaneDebugEthane() {
		return Long.toString(EEP_ethaneDebugEthane);
	}
	
	public String getEEP_ethaneMinPeakHeight() {
		return Long.toString(EEP_ethaneMinPeakHeight);
	}
	
	public String getEEP_ethaneTgsSlope() {
		return Long.toString(EEP_ethaneTgsSlope);
	}
	
	public String getEEP_ethaneIgnorePoints() {
		return Long.toString(EEP_ethaneIgnorePoints);
	}
	
	public String getEEP_ZeroEnForceThreshold() {
		return Long.toString(EEP_ZeroEnForceThreshold);
	}
	
	public String getEEP_ethaneTensioneCarrier() {
		return Long.toString(EEP_ethaneTensioneCarrier);
	}
	
	public String getEEP_ethaneTensioneSample() {
		return Long.toString(EEP_ethaneTensioneSample);
	}
	
	public String getEEP_ethaneTensioneTGS2611() {
		return Long.toString(EEP_ethaneTensioneTGS2611);
	}
	
	public String getEEP_ethaneLowValueGas_Start() {
		return Long.toString(EEP_ethaneLowValueGas_Start);
	}
	
	public String getEEP_THT_MCP_TOX_2() {
		return Long.toString(EEP_THT_MCP_TOX_2);
	}
	
	public String getEEP_tox_2_low_alarm() {
		return Long.toString(EEP_tox_2_low_alarm);
	}
	
	public String getEEP_tox_2_high_alarm() {
		return Long.toString(EEP_tox_2_high_alarm);
	}
	
	public String getEEP_ethaneNoiseMargin() {
		return Long.toString(EEP_ethaneNoiseMargin);
	}
	
	public String getEEP_ethaneMinPeakWidth() {
		return Long.toString(EEP_ethaneMinPeakWidth);
	}
	
	public String getEEP_THT_MCP_TOX_3() {
		return Long.toString(EEP_THT_MCP_TOX_3);
	}
	
	public String getEEP_tox_3_low_alarm() {
		return Long.toString(EEP_tox_3_low_alarm);
	}
	
	public String getEEP_tox_3_high_alarm() {
		return Long.toString(EEP_tox_3_high_alarm);
	}
	
	public String getEEP_HC_GAS() {
		return Long.toString(EEP_HC_GAS);
	}

	// setters
	public ByteBuffer setEEP_SERIAL_NUMBER(String value) {
		// ByteBuffer.allocate returns a zero-filled heap buffer with position 0; the absolute puts
		// below leave the position at 0, so a caller reading relatively sees both bytes without
		// flipping.
		ByteBuffer data = ByteBuffer.allocate(2);
		// Integer.decode accepts decimal, a "0x", "0X" or "#" prefix for hex and a leading 0 for
		// octal, so "0x1F" gives 31 and "010" gives 8; non-numeric text throws
		// NumberFormatException and null throws NullPointerException, in both cases before the
		// field is assigned.
		EEP_SERIAL_NUMBER = Integer.decode(value);
		// A negative or over-1000000 value is replaced by 0 rather than rejected, so the field and
		// the encoding both become 0 and the caller gets no error.
		if (EEP_SERIAL_NUMBER < 0 || EEP_SERIAL_NUMBER > 1000000)
			EEP_SERIAL_NUMBER = 0;
		// Big-endian: the high byte goes to index 0 and the low byte to index 1, and only the low
		// 16 bits are written; 300 (0x012C) becomes 0x01 then 0x2C.
		data.put(0, (byte)(EEP_SERIAL_NUMBER >>> 8));
		data.put(1, (byte)(EEP_SERIAL_NUMBER));
		return data;
	}
	
	/**
	 * Packs day, month and two-digit year into bytes 0, 1 and 2 of a four-byte buffer; byte 3
	 * keeps the zero from allocation.
	 */
	public ByteBuffer setEEP_CALIB_DATE(String dayValue, String monthValue, String yearValue) {
		ByteBuffer data = ByteBuffer.allocate(4);
		// These locals hide the day, month and year fields, so this method changes none of the
		// stored state and the date getters keep their previous values; Integer.parseInt is used
		// here, so unlike the other setters a "0x" prefix throws NumberFormatException.
		int day = Integer.parseInt(dayValue);
		if (day < 0 || day > 31)
			day = 0;
		data.put(0, (byte)(day));
		int month = Integer.parseInt(monthValue);
		if (month < 0 || month > 31)
			month = 0;
		data.put(1, (byte)(month));
		// The year is stored as an offset from 2000: "2024" gives 24, while "1999" gives -1 and
		// "2101" gives 101, both replaced by 0.
		int year = (Integer.parseInt(yearValue) - 2000);
		if (year < 0 || year > 100)
			year = 0;
		data.put(2, (byte)(year));
		return data;
	}
	
	public ByteBuffer setEEP_CONFIG(String value) {
		ByteBuffer data = ByteBuffer.allocate(2);
		EEP_CONFIG = Integer.decode(value);
		if (EEP_CONFIG < 0 || EEP_CONFIG > 1000000)
			EEP_CONFIG = 0;
		data.put(0, (byte)(EEP_CONFIG >>> 8));
		data.put(1, (byte)(EEP_CONFIG));
		return data;
	}
	
	public ByteBuffer setEEP_LEL_SOGLIA_PPM(String value) {
		ByteBuffer data = ByteBuffer.allocate(2);
		EEP_LEL_SOGLIA_PPM = Integer.decode(value);
		if (EEP_LEL_SOGLIA_PPM < 0 || EEP_LEL_SOGLIA_PPM > 1000000)
			EEP_LEL_SOGLIA_PPM = 0;
		data.put(0, (byte)(EEP_LEL_SOGLIA_PPM >>> 8));
		data.put(1, (byte)(EEP_LEL_SOGLIA_PPM));
		return data;
	}
	
	public ByteBuffer setEEP_LEL_SOGLIA_LEL(String value) {
		ByteBuffer data = ByteBuffer.allocate(2);
		EEP_LEL_SOGLIA_LEL = Integer.decode(value);
		if (EEP_LEL_SOGLIA_LEL < 0 || EEP_LEL_SOGLIA_LEL > 1000000)
			EEP_LEL_SOGLIA_LEL = 0;
		data.put(0, (byte)(EEP_LEL_SOGLIA_LEL >>> 8));
		data.put(1, (byte)(EEP_LEL_SOGLIA_LEL));
		return data;
	}
	
	public ByteBuffer setEEP_LEL_SOGLIA_VOL(String value) {
		ByteBuffer data = ByteBuffer.allocate(2);
		EEP_LEL_SOGLIA_VOL = Integer.decode(value);
		if (EEP_LEL_SOGLIA_VOL < 0 || EEP_LEL_SOGLIA_VOL > 1000000)
			EEP_LEL_SOGLIA_VOL = 0;

		data.put(0, (byte)(EEP_LEL_SOGLIA_VOL >>> 8));
		data.put(1, (byte)(EEP_LEL_SOGLIA_VOL));
		return data;
	}
	
	public ByteBuffer setEEP_LEL_SET_FLAG(String value) {
		ByteBuffer data = ByteBuffer.allocate(2);
		EEP_LEL_SET_FLAG = Integer.decode(value);
		if (EEP_LEL_SET_FLAG < 0 || EEP_LEL_SET_FLAG > 1000000)
			EEP_LEL_SET_FLAG = 0;
		data.put(0, (byte)(EEP_LEL_SET_FLAG >>> 8));
		data.put(1, (byte)(EEP_LEL_SET_FLAG));
		return data;
	}
	
	public ByteBuffer setEEP_MAIN_PROCESS(String value) {
		ByteBuffer data = ByteBuffer.allocate(2);
		EEP_MAIN_PROCESS = Integer.decode(value);
		if (EEP_MAIN_PROCESS < 0 || EEP_MAIN_PROCESS > 1000000)
			EEP_MAIN_PROCESS = 0;
		data.put(0, (byte)(EEP_MAIN_PROCESS >>> 8));
		data.put(1, (byte)(EEP_MAIN_PROCESS));
		return data;
	}
	
	public ByteBuffer setEEP_MEM_MIS_NDX(String value) {
		ByteBuffer data = ByteBuffer.allocate(2);
		EEP_MEM_MIS_NDX = Integer.decode(value);
		if (EEP_MEM_MIS_NDX < 0 || EEP_MEM_MIS_NDX > 1000000)
			EEP_MEM_MIS_NDX = 0;
		data.put(0, (byte)(EEP_MEM_MIS_NDX >>> 8));
		data.put(1, (byte)(EEP_MEM_MIS_NDX));
		return data;
	}
	
	/**
	 * Each flow limit is checked on its own against 0 to 1000000 and neither setter reads the
	 * other field, so a minimum above the maximum is accepted.
	 */
	public ByteBuffer setEEP_FLOW_MIN(String value) {
		ByteBuffer data = ByteBuffer.allocate(2);
		EEP_FLOW_MIN = Integer.decode(value);
		if (EEP_FLOW_MIN < 0 || EEP_FLOW_MIN > 1000000)
			EEP_FLOW_MIN = 0;
		data.put(0, (byte)(EEP_FLOW_MIN >>> 8));
		data.put(1, (byte)(EEP_FLOW_MIN));
		return data;
	}
	
	public ByteBuffer setEEP_FLOW_MAX(String value) {
		ByteBuffer data = ByteBuffer.allocate(2);
		EEP_FLOW_MAX = Integer.decode(value);
		if (EEP_FLOW_MAX < 0 || EEP_FLOW_MAX > 1000000)
			EEP_FLOW_MAX = 0;
		data.put(0, (byte)(EEP_FLOW_MAX >>> 8));
		data.put(1, (byte)(EEP_FLOW_MAX));
		return data;
	}
	
	public ByteBuffer setEEP_EN_LIGHT_OFF(String value) {
		ByteBuffer data = ByteBuffer.allocate(2);
		EEP_EN_LIGHT_OFF = Integer.decode(value);
		if (EEP_EN_LIGHT_OFF < 0 || EEP_EN_LIGHT_OFF > 1000000)
			EEP_EN_LIGHT_OFF = 0;
		data.put(0, (byte)(EEP_EN_LIGHT_OFF >>> 8));
		data.put(1, (byte)(EEP_EN_LIGHT_OFF));
		return data;
	}
	
	public ByteBuffer setEEP_REVERSE_LCD(String value) {
		ByteBuffer data = ByteBuffer.allocate(2);
		EEP_REVERSE_LCD = Integer.decode(value);
		if (EEP_REVERSE_LCD < 0 || EEP_REVERSE_LCD > 1000000)
			EEP_REVERSE_LCD = 0;
		data.put(0, (byte)(EEP_REVERSE_LCD >>> 8));
		data.put(1, (byte)(EEP_REVERSE_LCD));
		return data;
	}
	
	/**
	 * The text is stored unchanged before conversion, so the getter returns exactly what was
	 * passed, whatever the 40-byte image built by Conversion.stringToByteArray holds.
	 */
	public ByteBuffer setEEP_LOCALITA(String value) {
		ByteBuffer data = ByteBuffer.allocate(40);
		EEP_LOCALITA = value;
		// This relative put advances the position by the length of the returned array, unlike the
		// absolute puts in the numeric setters; a caller reading the buffer relatively has to
		// rewind or flip it first, and an array longer than 40 bytes throws
		// BufferOverflowException.
		data.put(Conversion.stringToByteArray(EEP_LOCALITA, 40));
		return data;
	}	
	
	/**
	 * The operator text follows the same 40-byte path as the location, using its own field.
	 */
	public ByteBuffer setEEP_OPERATORE(String value) {
		ByteBuffer data = ByteBuffer.allocate(40);
		EEP_OPERATORE = value;
		data.put(Conversion.stringToByteArray(EEP_OPERATORE, 40));
		return data;
	}
	
	/**
	 * Takes all six user alarm values at once because they share one 24-byte block: value N lands
	 * at bytes 4*(N-1) through 4*(N-1)+3. Each is decoded and range-checked separately, so a bad
	 * string for a later value throws after the earlier fields have already been changed.
	 */
	public ByteBuffer setEEP_ALLARME_UTENTE(String value1, String value2, String value3, String value4, String value5, String value6) {
		ByteBuffer data = ByteBuffer.allocate(24);
		EEP_ALLARME_UTENTE_1 = Integer.decode(value1);
		if (EEP_ALLARME_UTENTE_1 < 0 || EEP_ALLARME_UTENTE_1 > 1000000)
			EEP_ALLARME_UTENTE_1 = 0;
		// Four-byte big-endian: 1000 (0x000003E8) becomes 0x00, 0x00, 0x03, 0xE8, and since the
		// range check caps values at 1000000 (0x000F4240) the top byte is always 0.
		data.put(0, (byte)(EEP_ALLARME_UTENTE_1 >>> 24));
		data.put(1, (byte)(EEP_ALLARME_UTENTE_1 >>> 16));
		data.put(2, (byte)(EEP_ALLARME_UTENTE_1 >>> 8));
		data.put(3, (byte)(EEP_ALLARME_UTENTE_1));
		EEP_ALLARME_UTENTE_2 = Integer.decode(value2);
		if (EEP_ALLARME_UTENTE_2 < 0 || EEP_ALLARME_UTENTE_2 > 1000000)
			EEP_ALLARME_UTENTE_2 = 0;
		data.put(4, (byte)(EEP_ALLARME_UTENTE_2 >>> 24));
		data.put(5, (byte)(EEP_ALLARME_UTENTE_2 >>> 16));
		data.put(6, (byte)(EEP_ALLARME_UTENTE_2 >>> 8));
		data.put(7, (byte)(EEP_ALLARME_UTENTE_2));
		EEP_ALLARME_UTENTE_3 = Integer.decode(value3);
		if (EEP_ALLARME_UTENTE_3 < 0 || EEP_ALLARME_UTENTE_3 > 1000000)
			EEP_ALLARME_UTENTE_3 = 0;
		data.put(8, (byte)(EEP_ALLARME_UTENTE_3 >>> 24));
		data.put(9, (byte)(EEP_ALLARME_UTENTE_3 >>> 16));
		data.put(10, (byte)(EEP_ALLARME_UTENTE_3 >>> 8));
		data.put(11, (byte)(EEP_ALLARME_UTENTE_3));
		EEP_ALLARME_UTENTE_4 = Integer.decode(value4);
		if (EEP_ALLARME_UTENTE_4 < 0 || EEP_ALLARME_UTENTE_4 > 1000000)
			EEP_ALLARME_UTENTE_4 = 0;
		data.put(12, (byte)(EEP_ALLARME_UTENTE_4 >>> 24));
		data.put(13, (byte)(EEP_ALLARME_UTENTE_4 >>> 16));
		data.put(14, (byte)(EEP_ALLARME_UTENTE_4 >>> 8));
		data.put(15, (byte)(EEP_ALLARME_UTENTE_4));
		EEP_ALLARME_UTENTE_5 = Integer.decode(value5);
		if (EEP_ALLARME_UTENTE_5 < 0 || EEP_ALLARME_UTENTE_5 > 1000000)
			EEP_ALLARME_UTENTE_5 = 0;
		data.put(16, (byte)(EEP_ALLARME_UTENTE_5 >>> 24));
		data.put(17, (byte)(EEP_ALLARME_UTENTE_5 >>> 16));
		data.put(18, (byte)(EEP_ALLARME_UTENTE_5 >>> 8));
		data.put(19, (byte)(EEP_ALLARME_UTENTE_5));
		EEP_ALLARME_UTENTE_6 = Integer.decode(value6);
		if (EEP_ALLARME_UTENTE_6 < 0 || EEP_ALLARME_UTENTE_6 > 1000000)
			EEP_ALLARME_UTENTE_6 = 0;
		data.put(20, (byte)(EEP_ALLARME_UTENTE_6 >>> 24));
		data.put(21, (byte)(EEP_ALLARME_UTENTE_6 >>> 16));
		data.put(22, (byte)(EEP_ALLARME_UTENTE_6 >>> 8));
		data.put(23, (byte)(EEP_ALLARME_UTENTE_6));
		return data;
	}
	
	/**
	 * Single-byte setting; the cast keeps bits 0 to 7 of the decoded value, so 0 to 255 are
	 * written as they are.
	 */
	public ByteBuffer setEEP_BLUETOOTH(String value) {
		ByteBuffer data = ByteBuffer.allocate(1);
		EEP_BLUETOOTH = Integer.decode(value);
		if (EEP_BLUETOOTH < 0 || EEP_BLUETOOTH > 1000000)
			EEP_BLUETOOTH = 0;
		data.put(0, (byte)(EEP_BLUETOOTH));
		return data;
	}
	
	/**
	 * The pairing code gets a 32-byte image instead of 40, and the relative put here has the same
	 * position and overflow behaviour as the location setter.
	 */
	public ByteBuffer setEEP_BLUETOOTH_CODE(String value) {
		ByteBuffer data = ByteBuffer.allocate(32);
		EEP_BLUETOOTH_CODE = value;
		data.put(Conversion.stringToByteArray(EEP_BLUETOOTH_CODE, 32));
		return data;
	}
	
	/**
	 * Rebuilds the code from the first 32 bytes of a device image; the buffer needs a limit of at
	 * least 32 and an accessible backing array, because value.get(i) checks the limit and
	 * value.array() throws for direct or read-only buffers.
	 */
	public void setEEP_BLUETOOTH_CODE(ByteBuffer value) {
		int lenght = 0;
		// Counts bytes above 31 anywhere in the window, not only a leading run; Java bytes are
		// signed, so values 128 to 255 read as negative and are not counted. For "AB", a zero
		// byte, "C" and then zeros the count is 3.
		for (int i = 0; i < 32; i++)
			if (value.get(i) > 31)
				lenght ++;
		// The count goes to asciiBytesToString as the length, and the whole backing array is
		// passed, so the buffer's arrayOffset and position are not taken into account.
		EEP_BLUETOOTH_CODE = Conversion.asciiBytesToString(value.array(), lenght);
	}
	
	public ByteBuffer setEEP_GPS(String value) {
		ByteBuffer data = ByteBuffer.allocate(1);
		EEP_GPS = Integer.decode(value);
		if (EEP_GPS < 0 || EEP_GPS > 1000000)
			EEP_GPS = 0;
		data.put(0, (byte)(EEP_GPS));
		return data;
	}
	
	public ByteBuffer setEEP_GPS_LOGADDRESS(String value) {
		// Four bytes big-endian like the alarm values; 70000 (0x00011170) becomes 0x00, 0x01,
		// 0x11, 0x70.
		ByteBuffer data = ByteBuffer.allocate(4);
		EEP_GPS_LOGADDRESS = Integer.decode(value);
		if (EEP_GPS_LOGADDRESS < 0 || EEP_GPS_LOGADDRESS > 1000000)
			EEP_GPS_LOGADDRESS = 0;
		data.put(0, (byte)(EEP_GPS_LOGADDRESS >>> 24));
		data.put(1, (byte)(EEP_GPS_LOGADDRESS >>> 16));
		data.put(2, (byte)(EEP_GPS_LOGADDRESS >>> 8));
		data.put(3, (byte)(EEP_GPS_LOGADDRESS));
		return data;
	}
	
	/**
	 * Declared by IParameters; the encoding matches the log-address setter, four big-endian bytes.
	 */
	@Override
	public ByteBuffer setEEP_GPS_LOGPAGE(String value) {
		ByteBuffer data = ByteBuffer.allocate(4);
		EEP_GPS_LOGPAGE = Integer.decode(value);
		if (EEP_GPS_LOGPAGE < 0 || EEP_GPS_LOGPAGE > 1000000)
			EEP_GPS_LOGPAGE = 0;
		data.put(0, (byte)(EEP_GPS_LOGPAGE >>> 24));
		data.put(1, (byte)(EEP_GPS_LOGPAGE >>> 16));
		data.put(2, (byte)(EEP_GPS_LOGPAGE >>> 8));
		data.put(3, (byte)(EEP_GPS_LOGPAGE));
		return data;
	}
	
	public ByteBuffer setEEP_GPS_DECIMATION(String value) {
		ByteBuffer data = ByteBuffer.allocate(1);
		EEP_GPS_DECIMATION = Integer.decode(value);
		// Here the range is 0 to 255, what one byte holds, so every accepted value fits the byte
		// unchanged; 256 is replaced by 0.
		if (EEP_GPS_DECIMATION < 0 || EEP_GPS_DECIMATION > 255)
			EEP_GPS_DECIMATION = 0;
		data.put(0, (byte)(EEP_GPS_DECIMATION));
		return data;
	}
	
	/**
	 * Same 0 to 255 window as decimation; "1" and "0x01" both store 1.
	 */
	public ByteBuffer setEEP_Enable_Ethane(String value) {
		ByteBuffer data = ByteBuffer.allocate(1);
		EEP_Enable_Ethane = Integer.decode(value);
		if (EEP_Enable_Ethane < 0 || EEP_Enable_Ethane > 255)
			EEP_Enable_Ethane = 0;
		data.put(0, (byte)(EEP_Enable_Ethane));
		return data;
	}
	
	public ByteBuffer setEEP_Ethane_MEM(String value) {
		ByteBuffer data = ByteBuffer.allocate(2);
		EEP_Ethane_MEM = Integer.decode(value);
		if (EEP_Ethane_MEM < 0 || EEP_Ethane_MEM > 1000000)
			EEP_Ethane_MEM = 0;
		data.put(0, (byte)(EEP_Ethane_MEM >>> 8));
		data.put(1, (byte)(EEP_Ethane_MEM));
		return data;
	}
	
	/**
	 * The low and high CO limits are separate two-byte values written by separate calls; nothing
	 * compares one with the other.
	 */
	public ByteBuffer setEEP_CO_low_alarm(String value) {
		ByteBuffer data = ByteBuffer.allocate(2);
		EEP_CO_low_alarm = Integer.decode(value);
		if (EEP_CO_low_alarm < 0 || EEP_CO_low_alarm > 1000000)
			EEP_CO_low_alarm = 0;

		data.put(0, (byte)(EEP_CO_low_alarm >>> 8));
		data.put(1, (byte)(EEP_CO_low_alarm));
		return data;
	}
	
	public ByteBuffer setEEP_CO_high_alarm(String value) {
		ByteBuffer data = ByteBuffer.allocate(2);
		EEP_CO_high_alarm = Integer.decode(value);
		if (EEP_CO_high_alarm < 0 || EEP_CO_high_alarm > 1000000)
			EEP_CO_high_alarm = 0;
		data.put(0, (byte)(EEP_CO_high_alarm >>> 8));
		data.put(1, (byte)(EEP_CO_high_alarm));
		return data;
	}
	
	/**
	 * Also limited to 0 to 255; "0xFF" is accepted, the field holds 255 and the buffer holds the
	 * byte 0xFF, which Java reads back as -1 unless converted as unsigned.
	 */
	public ByteBuffer setEEP_THT_MCP_TOX(String value) {
		ByteBuffer data = ByteBuffer.allocate(1);
		EEP_THT_MCP_TOX = Integer.decode(value);
		if (EEP_THT_MCP_TOX < 0 || EEP_THT_MCP_TOX > 255)
			EEP_THT_MCP_TOX = 0;
		data.put(0, (byte)(EEP_THT_MCP_TOX));
		return data;
	}
	
	/**
	 * This setting and the single-byte ethane settings after it keep only bits 0 to 7 of the
	 * decoded value in the buffer.
	 */
	public ByteBuffer setEEP_ethane_pump_mod(String value) {
		ByteBuffer data = ByteBuffer.allocate(1);
		EEP_ethane_pump_mod = Integer.decode(value);
		if (EEP_ethane_pump_mod < 0 || EEP_ethane_pump_mod > 1000000)
			EEP_ethane_pump_mod = 0;
		data.put(0, (byte)(EEP_ethane_pump_mod));
		return data;
	}
	
	public ByteBuffer setEEP_ethane_sample_time(String value) {
		ByteBuffer data = ByteBuffer.allocate(1);
		EEP_ethane_sample_time = Integer.decode(value);
		if (EEP_ethane_sample_time < 0 || EEP_ethane_sample_time > 1000000)
			EEP_ethane_sample_time = 0;
		data.put(0, (byte)(EEP_ethane_sample_time));
		return data;
	}
	
	public ByteBuffer setEEP_ethane_enable_mod(String value) {
		ByteBuffer data = ByteBuffer.allocate(1);
		EEP_ethane_enable_mod = Integer.decode(value);
		if (EEP_ethane_enable_mod < 0 || EEP_ethane_enable_mod > 1000000)
			EEP_ethane_enable_mod = 0;
		data.put(0, (byte)(EEP_ethane_enable_mod));
		return data;
	}
	
	public ByteBuffer setEEP_ethaneMaxTimeCH4(String value) {
		ByteBuffer data = ByteBuffer.allocate(1);
		EEP_ethaneMaxTimeCH4 = Integer.decode(value);
		if (EEP_ethaneMaxTimeCH4 < 0 || EEP_ethaneMaxTimeCH4 > 1000000)
			EEP_ethaneMaxTimeCH4 = 0;
		data.put(0, (byte)(EEP_ethaneMaxTimeCH4));
		return data;
	}
	
	public ByteBuffer setEEP_ethaneMinTimeC3H8(String value) {
		ByteBuffer data = ByteBuffer.allocate(1);
		EEP_ethaneMinTimeC3H8 = Integer.decode(value);
		if (EEP_ethaneMinTimeC3H8 < 0 || EEP_ethaneMinTimeC3H8 > 1000000)
			EEP_ethaneMinTimeC3H8 = 0;
		data.put(0, (byte)(EEP_ethaneMinTimeC3H8));
		return data;
	}
	
	public ByteBuffer setEEP_ethaneDebugEthane(String value) {
		ByteBuffer data = ByteBuffer.allocate(1);
		EEP_ethaneDebugEthane = Integer.decode(value);
		if (EEP_ethaneDebugEthane < 0 || EEP_ethaneDebugEthane > 1000000)
			EEP_ethaneDebugEthane = 0;
		data.put(0, (byte)(EEP_ethaneDebugEthane));
		return data;
	}
	
	public ByteBuffer setEEP_ethaneMinPeakHeight(String value) {
		ByteBuffer data = ByteBuffer.allocate(1);
		EEP_ethaneMinPeakHeight = Integer.decode(value);
		if (EEP_ethaneMinPeakHeight < 0 || EEP_ethaneMinPeakHeight > 1000000)
			EEP_ethaneMinPeakHeight = 0;
		data.put(0, (byte)(EEP_ethaneMinPeakHeight));
		return data;
	}
	
	public ByteBuffer setEEP_ethaneTgsSlope(String value) {
		ByteBuffer data = ByteBuffer.allocate(1);
		EEP_ethaneTgsSlope = Integer.decode(value);
		if (EEP_ethaneTgsSlope < 0 || EEP_ethaneTgsSlope > 1000000)
			EEP_ethaneTgsSlope = 0;
		data.put(0, (byte)(EEP_ethaneTgsSlope));
		return data;
	}
	
	public ByteBuffer setEEP_ethaneIgnorePoints(String value) {
		ByteBuffer data = ByteBuffer.allocate(1);
		EEP_ethaneIgnorePoints = Integer.decode(value);
		if (EEP_ethaneIgnorePoints < 0 || EEP_ethaneIgnorePoints > 1000000)
			EEP_ethaneIgnorePoints = 0;
		data.put(0, (byte)(EEP_ethaneIgnorePoints));
		return data;
	}
	
	public ByteBuffer setEEP_ZeroEnForceThreshold(String value) {
		ByteBuffer data = ByteBuffer.allocate(1);
		EEP_ZeroEnForceThreshold = Integer.decode(value);
		if (EEP_ZeroEnForceThreshold < 0 || EEP_ZeroEnForceThreshold > 1000000)
			EEP_ZeroEnForceThreshold = 0;
		data.put(0, (byte)(EEP_ZeroEnForceThreshold));
		return data;
	}
	
	public ByteBuffer setEEP_ethaneTensioneCarrier(String value) {
		ByteBuffer data = ByteBuffer.allocate(1);
		EEP_ethaneTensioneCarrier = Integer.decode(value);
		if (EEP_ethaneTensioneCarrier < 0 || EEP_ethaneTensioneCarrier > 1000000)
			EEP_ethaneTensioneCarrier = 0;
		data.put(0, (byte)(EEP_ethaneTensioneCarrier));
		return data;
	}
	
	public ByteBuffer setEEP_ethaneTensioneSample(String value) {
		ByteBuffer data = ByteBuffer.allocate(1);
		EEP_ethaneTensioneSample = Integer.decode(value);
		if (EEP_ethaneTensioneSample < 0 || EEP_ethaneTensioneSample > 1000000)
			EEP_ethaneTensioneSample = 0;
		data.put(0, (byte)(EEP_ethaneTensioneSample));
		return data;
	}
	
	public ByteBuffer setEEP_ethaneTensioneTGS2611(String value) {
		ByteBuffer data = ByteBuffer.allocate(1);
		EEP_ethaneTensioneTGS2611 = Integer.decode(value);
		if (EEP_ethaneTensioneTGS2611 < 0 || EEP_ethaneTensioneTGS2611 > 1000000)
			EEP_ethaneTensioneTGS2611 = 0;
		data.put(0, (byte)(EEP_ethaneTensioneTGS2611));
		return data;
	}
	
	/**
	 * The only ethane setting encoded in four bytes; 1000000 (0x000F4240) becomes 0x00, 0x0F,
	 * 0x42, 0x40.
	 */
	public ByteBuffer setEEP_ethaneLowValueGas_Start(String value) {
		ByteBuffer data = ByteBuffer.allocate(4);
		EEP_ethaneLowValueGas_Start = Integer.decode(value);
		if (EEP_ethaneLowValueGas_Start < 0 || EEP_ethaneLowValueGas_Start > 1000000)
			EEP_ethaneLowValueGas_Start = 0;
		data.put(0, (byte)(EEP_ethaneLowValueGas_Start >>> 24));
		data.put(1, (byte)(EEP_ethaneLowValueGas_Start >>> 16));
		data.put(2, (byte)(EEP_ethaneLowValueGas_Start >>> 8));
		data.put(3, (byte)(EEP_ethaneLowValueGas_Start));
		return data;
	}
	
	/**
	 * Unlike setEEP_THT_MCP_TOX, which limits to 255, this one and the _3 variant accept up to
	 * 1000000 before the single-byte cast.
	 */
	public ByteBuffer setEEP_THT_MCP_TOX_2(String value) {
		ByteBuffer data = ByteBuffer.allocate(1);
		EEP_THT_MCP_TOX_2 = Integer.decode(value);
		if (EEP_THT_MCP_TOX_2 < 0 || EEP_THT_MCP_TOX_2 > 1000000)
			EEP_THT_MCP_TOX_2 = 0;
		data.put(0, (byte)(EEP_THT_MCP_TOX_2));
		return data;
	}
	
	/**
	 * Low and high limits of this group are two bytes each, set by separate calls; nothing checks
	 * that the low value stays below the high one.
	 */
	public ByteBuffer setEEP_tox_2_low_alarm(String value) {
		ByteBuffer data = ByteBuffer.allocate(2);
		EEP_tox_2_low_alarm = Integer.decode(value);
		if (EEP_tox_2_low_alarm < 0 || EEP_tox_2_low_alarm > 1000000)
			EEP_tox_2_low_alarm = 0;
		data.put(0, (byte)(EEP_tox_2_low_alarm >>> 8));
		data.put(1, (byte)(EEP_tox_2_low_alarm));
		return data;
	}
	
	public ByteBuffer setEEP_tox_2_high_alarm(String value) {
		ByteBuffer data = ByteBuffer.allocate(2);
		EEP_tox_2_high_alarm = Integer.decode(value);
		if (EEP_tox_2_high_alarm < 0 || EEP_tox_2_high_alarm > 1000000)
			EEP_tox_2_high_alarm = 0;
		data.put(0, (byte)(EEP_tox_2_high_alarm >>> 8));
		data.put(1, (byte)(EEP_tox_2_high_alarm));
		return data;
	}
	
	public ByteBuffer setEEP_ethaneNoiseMargin(String value) {
		ByteBuffer data = ByteBuffer.allocate(1);
		EEP_ethaneNoiseMargin = Integer.decode(value);
		if (EEP_ethaneNoiseMargin < 0 || EEP_ethaneNoiseMargin > 1000000)
			EEP_ethaneNoiseMargin = 0;
		data.put(0, (byte)(EEP_ethaneNoiseMargin));
		return data;
	}
	
	public ByteBuffer setEEP_ethaneMinPeakWidth(String value) {
		ByteBuffer data = ByteBuffer.allocate(1);
		EEP_ethaneMinPeakWidth = Integer.decode(value);
		if (EEP_ethaneMinPeakWidth < 0 || EEP_ethaneMinPeakWidth > 1000000)
			EEP_ethaneMinPeakWidth = 0;
		data.put(0, (byte)(EEP_ethaneMinPeakWidth));
		return data;
	}
	
	public ByteBuffer setEEP_THT_MCP_TOX_3(String value) {
		ByteBuffer data = ByteBuffer.allocate(1);
		EEP_THT_MCP_TOX_3 = Integer.decode(value);
		if (EEP_THT_MCP_TOX_3 < 0 || EEP_THT_MCP_TOX_3 > 1000000)
			EEP_THT_MCP_TOX_3 = 0;
		data.put(0, (byte)(EEP_THT_MCP_TOX_3));
		return data;
	}
	
	public ByteBuffer setEEP_tox_3_low_alarm(String value) {
		ByteBuffer data = ByteBuffer.allocate(2);
		EEP_tox_3_low_alarm = Integer.decode(value);
		if (EEP_tox_3_low_alarm < 0 || EEP_tox_3_low_alarm > 1000000)
			EEP_tox_3_low_alarm = 0;
		data.put(0, (byte)(EEP_tox_3_low_alarm >>> 8));
		data.put(1, (byte)(EEP_tox_3_low_alarm));
		return data;
	}
	
	public ByteBuffer setEEP_tox_3_high_alarm(String value) {
		ByteBuffer data = ByteBuffer.allocate(2);
		EEP_tox_3_high_alarm = Integer.decode(value);
		if (EEP_tox_3_high_alarm < 0 || EEP_tox_3_high_alarm > 1000000)
			EEP_tox_3_high_alarm = 0;
		data.put(0, (byte)(EEP_tox_3_high_alarm >>> 8));
		data.put(1, (byte)(EEP_tox_3_high_alarm));
		return data;
	}
	
	/**
	 * Last of the text setters; one byte, range 0 to 1000000 before the cast.
	 */
	public ByteBuffer setEEP_HC_GAS(String value) {
		ByteBuffer data = ByteBuffer.allocate(1);
		EEP_HC_GAS = Integer.decode(value);
		if (EEP_HC_GAS < 0 || EEP_HC_GAS > 1000000)
			EEP_HC_GAS = 0;
		data.put(0, (byte)(EEP_HC_GAS));
		return data;
	}
	
	// data setters
	public void setEEP_SERIAL_NUMBER(ByteBuffer value) {
		// Reads bytes 0 and 1 by absolute index, so the buffer's position does not matter; they go
		// to Conversion.u2BytesToInt in the order the String setter writes them, high byte first,
		// and no range check is applied.
		EEP_SERIAL_NUMBER = Conversion.u2BytesToInt(value.get(0), value.get(1));
	}
	
	/**
	 * Reverses the text form's layout: byte 0 is the day, byte 1 the month, byte 2 the year
	 * offset, and byte 3 is not read.
	 */
	public void setEEP_CALIB_DATE(ByteBuffer value) {
		// The cast keeps Java's signed byte, so a stored 200 reads as -56 and is reset to 0 by the
		// check below.
		day = (int)value.get(0);
		if (day < 0 || day > 31)
			day = 0;
		month = (int)value.get(1);
		if (month < 0 || month > 31)
			month = 0;
		// A byte of 24 gives 2024; a negative byte or one above 100 falls outside 2000 to 2100 and
		// the year becomes 2010, not 0 as for day and month.
		year = (int)value.get(2) + 2000;
		if (year < 2000 || year > 2100)
			year = 2010;
	}
	
	/**
	 * Bytes 0 and 1 here are the ones setEEP_CONFIG(String) writes, read back without the 0 to
	 * 1000000 check.
	 */
	public void setEEP_CONFIG(ByteBuffer value) {
		EEP_CONFIG = Conversion.u2BytesToInt(value.get(0), value.get(1));
	}

	public void setEEP_LEL_SOGLIA_PPM(ByteBuffer value) {
		EEP_LEL_SOGLIA_PPM = Conversion.u2BytesToInt(value.get(0), value.get(1));
	}

	public void setEEP_LEL_SOGLIA_LEL(ByteBuffer value) {
		EEP_LEL_SOGLIA_LEL = Conversion.u2BytesToInt(value.get(0), value.get(1));
	}
	
	public void setEEP_LEL_SOGLIA_VOL(ByteBuffer value) {
		EEP_LEL_SOGLIA_VOL = Conversion.u2BytesToInt(value.get(0), value.get(1));
	}

	public void setEEP_LEL_SET_FLAG(ByteBuffer value) {
		EEP_LEL_SET_FLAG = Conversion.u2BytesToInt(value.get(0), value.get(1));
	}
	
	public void setEEP_MAIN_PROCESS(ByteBuffer value) {
		EEP_MAIN_PROCESS = Conversion.u2BytesToInt(value.get(0), value.get(1));
	}
	
	public void setEEP_MEM_MIS_NDX(ByteBuffer value) {
		EEP_MEM_MIS_NDX = Conversion.u2BytesToInt(value.get(0), value.get(1));
	}

	public void setEEP_FLOW_MIN(ByteBuffer value) {
		EEP_FLOW_MIN = Conversion.u2BytesToInt(value.get(0), value.get(1));
	}
	
	public void setEEP_FLOW_MAX(ByteBuffer value) {
		EEP_FLOW_MAX = Conversion.u2BytesToInt(value.get(0), value.get(1));
	}
	
	public void setEEP_EN_LIGHT_OFF(ByteBuffer value) {
		EEP_EN_LIGHT_OFF = Conversion.u2BytesToInt(value.get(0), value.get(1));
	}
	
	public void setEEP_REVERSE_LCD(ByteBuffer value) {
		EEP_REVERSE_LCD = Conversion.u2BytesToInt(value.get(0), value.get(1));
	}

	/**
	 * Same rebuild as the Bluetooth code but over a 40-byte window, so the buffer needs at least
	 * 40 bytes within its limit and an accessible backing array.
	 */
	public void setEEP_LOCALITA(ByteBuffer value) {
		int lenght = 0;
		for (int i = 0; i < 40; i++)
			if (value.get(i) > 31)
				lenght ++;
		EEP_LOCALITA = Conversion.asciiBytesToString(value.array(), lenght);
	}
	
	/**
	 * Shares the location logic, including the count of bytes above 31 used as the length.
	 */
	public void setEEP_OPERATORE(ByteBuffer value) {
		int lenght = 0;
		for (int i = 0; i < 40; i++)
			if (value.get(i) > 31)
				lenght ++;
		EEP_OPERATORE = Conversion.asciiBytesToString(value.array(), lenght);
	}
	
	/**
	 * Six four-byte values at offsets 0, 4, 8, 12, 16 and 20, the layout the String form writes;
	 * the buffer needs a limit of at least 24 and no range check is applied.
	 */
	public void setEEP_ALLARME_UTENTE(ByteBuffer value) {
		EEP_ALLARME_UTENTE_1 = Conversion.u4BytesToInt(value.get(0), value.get(1), value.get(2), value.get(3));
		EEP_ALLARME_UTENTE_2 = Conversion.u4BytesToInt(value.get(4), value.get(5), value.get(6), value.get(7));
		EEP_ALLARME_UTENTE_3 = Conversion.u4BytesToInt(value.get(8), value.get(9), value.get(10), value.get(11));
		EEP_ALLARME_UTENTE_4 = Conversion.u4BytesToInt(value.get(12), value.get(13), value.get(14), value.get(15));
		EEP_ALLARME_UTENTE_5 = Conversion.u4BytesToInt(value.get(16), value.get(17), value.get(18), value.get(19));
		EEP_ALLARME_UTENTE_6 = Conversion.u4BytesToInt(value.get(20), value.get(21), value.get(22), value.get(23));
	}
	
	/**
	 * Reads one byte through Conversion.uByteToInt; only index 0 is used, so a longer buffer is
	 * accepted.
	 */
	public void setEEP_BLUETOOTH(ByteBuffer value) {
		EEP_BLUETOOTH = Conversion.uByteToInt(value.get(0));
	}
	
	public void setEEP_GPS(ByteBuffer value) {
		EEP_GPS = Conversion.uByteToInt(value.get(0));
	}
	
	/**
	 * Bytes 0 to 3 are handed over in the order the String setter writes them, most significant
	 * first.
	 */
	public void setEEP_GPS_LOGADDRESS(ByteBuffer value) {
		EEP_GPS_LOGADDRESS = Conversion.u4BytesToInt(value.get(0), value.get(1), value.get(2), value.get(3));
	}
	
	/**
	 * IParameters declares this ByteBuffer form too, matching the getter and String setter above.
	 */
	@Override
	public void setEEP_GPS_LOGPAGE(ByteBuffer value) {
		EEP_GPS_LOGPAGE = Conversion.u4BytesToInt(value.get(0), value.get(1), value.get(2), value.get(3));
	}
	
	public void setEEP_GPS_DECIMATION(ByteBuffer value) {
		EEP_GPS_DECIMATION = Conversion.uByteToInt(value.get(0));
	}
	
	public void setEEP_Enable_Ethane(ByteBuffer value) {
		EEP_Enable_Ethane = Conversion.uByteToInt(value.get(0));
	}
	
	/**
	 * Two-byte counterpart of setEEP_Ethane_MEM(String), read without any range check.
	 */
	public void setEEP_Ethane_MEM(ByteBuffer value) {
		EEP_Ethane_MEM = Conversion.u2BytesToInt(value.get(0), value.get(1));
	}
	
	public void setEEP_CO_low_alarm(ByteBuffer value) {
		EEP_CO_low_alarm = Conversion.u2BytesToInt(value.get(0), value.get(1));
	}
	
	public void setEEP_CO_high_alarm(ByteBuffer value) {
		EEP_CO_high_alarm = Conversion.u2BytesToInt(value.get(0), value.get(1));
	}
	
	/**
	 * The String form limits this setting to 0 to 255; this reading path stores whatever
	 * uByteToInt returns for byte 0.
	 */
	public void setEEP_THT_MCP_TOX(ByteBuffer value) {
		EEP_THT_MCP_TOX = Conversion.uByteToInt(value.get(0));
	}
	
	public void setEEP_ethane_pump_mod(ByteBuffer value) {
		EEP_ethane_pump_mod = Conversion.uByteToInt(value.get(0));
	}
	
	public void setEEP_ethane_sample_time(ByteBuffer value) {
		EEP_ethane_sample_time = Conversion.uByteToInt(value.get(0));
	}
	
	public void setEEP_ethane_enable_mod(ByteBuffer value) {
		EEP_ethane_enable_mod = Conversion.uByteToInt(value.get(0));
	}
	
	public void setEEP_ethaneMaxTimeCH4(ByteBuffer value) {
		EEP_ethaneMaxTimeCH4 = Conversion.uByteToInt(value.get(0));
	}
	
	public void setEEP_ethaneMinTimeC3H8(ByteBuffer value) {
		EEP_ethaneMinTimeC3H8 = Conversion.uByteToInt(value.get(0));
	}
	
	public void setEEP_ethaneDebugEthane(ByteBuffer value) {
		EEP_ethaneDebugEthane = Conversion.uByteToInt(value.get(0));
	}
	
	public void setEEP_ethaneMinPeakHeight(ByteBuffer value) {
		EEP_ethaneMinPeakHeight = Conversion.uByteToInt(value.get(0));
	}
	
	public void setEEP_ethaneTgsSlope(ByteBuffer value) {
		EEP_ethaneTgsSlope = Conversion.uByteToInt(value.get(0));
	}
	
	public void setEEP_ethaneIgnorePoints(ByteBuffer value) {
		EEP_ethaneIgnorePoints = Conversion.uByteToInt(value.get(0));
	}
	
	public void setEEP_ZeroEnForceThreshold(ByteBuffer value) {
		EEP_ZeroEnForceThreshold = Conversion.uByteToInt(value.get(0));
	}
	
	public void setEEP_ethaneTensioneCarrier(ByteBuffer value) {
		EEP_ethaneTensioneCarrier = Conversion.uByteToInt(value.get(0));
	}
	
	public void setEEP_ethaneTensioneSample(ByteBuffer value) {
		EEP_ethaneTensioneSample = Conversion.uByteToInt(value.get(0));
	}
	
	public void setEEP_ethaneTensioneTGS2611(ByteBuffer value) {
		EEP_ethaneTensioneTGS2611 = Conversion.uByteToInt(value.get(0));
	}
	
	/**
	 * Reads four bytes, matching the four-byte String form; every other ethane setting here except
	 * Ethane_MEM is read as one byte.
	 */
	public void setEEP_ethaneLowValueGas_Start(ByteBuffer value) {
		EEP_ethaneLowValueGas_Start = Conversion.u4BytesToInt(value.get(0), value.get(1), value.get(2), value.get(3));
	}
	
	public void setEEP_THT_MCP_TOX_2(ByteBuffer value) {
		EEP_THT_MCP_TOX_2 = Conversion.uByteToInt(value.get(0));
	}
	
	public void setEEP_tox_2_low_alarm(ByteBuffer value) {
		EEP_tox_2_low_alarm = Conversion.u2BytesToInt(value.get(0), value.get(1));
	}
	
	public void setEEP_tox_2_high_alarm(ByteBuffer value) {
		EEP_tox_2_high_alarm = Conversion.u2BytesToInt(value.get(0), value.get(1));
	}
	
	public void setEEP_ethaneNoiseMargin(ByteBuffer value) {
		EEP_ethaneNoiseMargin = Conversion.uByteToInt(value.get(0));
	}
	
	public void setEEP_ethaneMinPeakWidth(ByteBuffer value) {
		EEP_ethaneMinPeakWidth = Conversion.uByteToInt(value.get(0));
	}
	
	public void setEEP_THT_MCP_TOX_3(ByteBuffer value) {
		EEP_THT_MCP_TOX_3 = Conversion.uByteToInt(value.get(0));
	}
	
	public void setEEP_tox_3_low_alarm(ByteBuffer value) {
		EEP_tox_3_low_alarm = Conversion.u2BytesToInt(value.get(0), value.get(1));
	}
	
	public void setEEP_tox_3_high_alarm(ByteBuffer value) {
		EEP_tox_3_high_alarm = Conversion.u2BytesToInt(value.get(0), value.get(1));
	}

	/**
	 * Last byte setting; the decoded value is kept without the range check its String setter
	 * applies.
	 */
	public void setEEP_HC_GAS(ByteBuffer value) {
		EEP_HC_GAS = Conversion.uByteToInt(value.get(0));
	}
}
