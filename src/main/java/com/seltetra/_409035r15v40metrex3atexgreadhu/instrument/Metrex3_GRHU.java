package com.seltetra._409035r15v40metrex3atexgreadhu.instrument;

import com.seltetra._409035r15v40metrex3atexgreadhu.realtimegps.Metrex3_RealTimeGps;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.connection.serial.JSSerialConnector;
import com.seltetra.main.events.BtEvent;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.ProblemType;
import com.seltetra.main.events.ProtocolEvent;
import com.seltetra.main.events.RxEvent;
import com.seltetra.main.instrument.instrument.Command;
import com.seltetra.main.instrument.instrument.ICalibration;
import com.seltetra.main.instrument.instrument.IParameters;
import com.seltetra.main.instrument.instrument.IRealTime;
import com.seltetra.main.instrument.instrument.IRealTimeGps;
import com.seltetra.main.instrument.instrument.Instrument;
import com.seltetra.main.instrument.protocol.GreadProtocol;
import com.seltetra.main.instrument.protocol.HUProtocol;
import com.seltetra.main.instrument.protocol.Protocol;
import com.seltetra.main.utils.Conversion;
import com.seltetra.main.utils.Debugger;

import java.nio.ByteBuffer;

public class Metrex3_GRHU extends Instrument {

	Metrex3_RealTimeGps realTimeGps = new Metrex3_RealTimeGps();

	/**
	 * Passes the fixed value 450 to the superclass; the application argument is not stored here.
	 */
	public Metrex3_GRHU(SeltetraApplication mainPointer) {
		super(450);
	}

	/**
	 * Uses the same fixed 450 as the other constructor and hands the serial connector to the
	 * superclass.
	 */
	public Metrex3_GRHU(JSSerialConnector connector) {
		super(450, connector);
	}

	/**
	 * Sets the length of all four per-process pointer arrays below, so valid process indexes run
	 * from 0 to 5.
	 */
	final int NrProcessi = 6;
	public final int MaxElementInCalibrationTable = 15;
	/**
	 * RAM address that getLicenseCommand reads; getCommandAddress returns the same 0x8000 from its
	 * own local variable.
	 */
	final long absoluteAddress = 0x8000;
	long startAddress;
	long pointer_StructProcess;
	long pointer_StructSensors;
	/**
	 * Each indexed getter and setter on these arrays throws ArrayIndexOutOfBoundsException for an
	 * index outside 0 to 5.
	 */
	long[] pointer_RuntimeProcess = new long[NrProcessi];
	// devono essere uguali al numero di processi
	long[] pointer_SensorLow = new long[NrProcessi];
	long[] pointer_SensorMiddle = new long[NrProcessi];
	long[] pointer_SensorHigh = new long[NrProcessi];
	long pointer_Temperature;
	long pointer_Flow;
	long pointer_Battery;
	long calibrationTableAddress = 0x1000;
	long parametersAddress;
	long realTimeAddress;
	long realTimeCompleteAddress;
	long thresholdAddress;
	/**
	 * Minimum, maximum and top values for the vol, LEL and ppm scales, each read through its own
	 * getter; adcTopValue is final at 8192 while the rest are plain mutable ints.
	 */
	int volMaxReadingValue = 1000000;
	int volMinReadingValue = 20000;
	int lelMaxReadingValue = 60000;
	int lelMinReadingValue = 350;
	int ppmMaxReadingValue = 2000;
	int ppmMinReadingValue = 0;
	int ppmTopValue = 2000;
	int volTopValue = 1000000;
	int lelTopValue = 60000;
	final int adcTopValue = 8192;

	/**
	 * Fixed EEPROM addresses, each exposed by a getter of the same name; up to
	 * EEP_ethaneLowValueGas_Start each one is a literal.
	 */
	final int EEP_SERIAL_NUMBER = 0x08;
	final int EEP_CALIB_DATE = 0x20;
	final int EEP_LEL_SOGLIA_PPM = 0x40;
	final int EEP_LEL_SOGLIA_LEL = 0x44;
	final int EEP_LEL_SOGLIA_VOL = 0x48;
	final int EEP_LEL_SET_FLAG = 0x4C;
	final int EEP_MAIN_PROCESS = 0x50;
	final int EEP_MEM_MIS_NDX = 0x54;
	final int EEP_FLOW_MIN = 0x58;
	final int EEP_FLOW_MAX = 0x5A;
	final int EEP_EN_LIGHT_OFF = 0x60;
	final int EEP_REVERSE_LCD = 0x61;
	final int EEP_SENSOR = 0x62;
	final int EEP_LOCALITA = 0x100;
	final int EEP_OPERATORE = 0x128;
	final int EEP_ALLARME_UTENTE = 0x200;
	final int EEP_BLUETOOTH = 0xf00;
	final int EEP_BLUETOOTH_CODE = 0xf04;
	final int EEP_GPS = 0xF24;
	final int EEP_GPS_LOGADDRESS = 0xF28;
	final int EEP_GPS_LOGPAGE = 0xF2C;
	final int EEP_GPS_DECIMATION = 0xF30;
	final int EEP_Enable_Ethane = 0xF31;
	final int EEP_Ethane_MEM = 0xF32;
	final int EEP_CO_low_alarm = 0xF34;
	final int EEP_CO_high_alarm = 0xF36;
	final int EEP_THT_MCP_TOX = 0xF38;
	final int EEP_ethane_pump_mod = 0xF39;
	final int EEP_ethane_sample_time = 0xF3A;
	final int EEP_ethane_enable_mod = 0xF3B;
	final int EEP_ethaneMaxTimeCH4 = 0xF3C;
	final int EEP_ethaneMinTimeC3H8 = 0xF3D;
	final int EEP_ethaneDebugEthane = 0xF3E;
	final int EEP_ethaneMinPeakHeight = 0xF3F;
	final int EEP_ethaneTgsSlope = 0xF40;
	final int EEP_ethaneIgnorePoints = 0xF41;
	final int EEP_ZeroEnForceThreshold = 0xF42;
	final int EEP_ethaneTensioneCarrier = 0xF43;
	final int EEP_ethaneTensioneSample = 0xF44;
	final int EEP_ethaneTensioneTGS2611 = 0xF45;
	final int EEP_ethaneLowValueGas_Start = 0xF46;
	/**
	 * From here on, each address is the previous one plus a fixed step: 0xF46 + 4 = 0xF4A, then
	 * 0xF4B, 0xF4D, 0xF50, 0xF51, 0xF52, 0xF53 and 0xF55, ending with EEP_HC_GAS at 0xF57.
	 * Changing any step moves every address after it.
	 */
	final int EEP_THT_MCP_TOX_2 = EEP_ethaneLowValueGas_Start + 4;
	final int EEP_tox_2_low_alarm = EEP_THT_MCP_TOX_2 + 1;
	final int EEP_tox_2_high_alarm = EEP_tox_2_low_alarm + 2;
	final int EEP_ethaneNoiseMargin = EEP_tox_2_high_alarm + 3;
	final int EEP_ethaneMinPeakWidth = EEP_ethaneNoiseMargin + 1;
	final int EEP_THT_MCP_TOX_3 = EEP_ethaneMinPeakWidth + 1;
	final int EEP_tox_3_low_alarm=EEP_THT_MCP_TOX_3 + 1;
	final int EEP_tox_3_high_alarm=EEP_tox_3_low_alarm + 2;
	final int EEP_HC_GAS =EEP_tox_3_high_alarm + 2;
	final int EEP_START_STORE_DATA = 0x2000;

	public int getEEP_START_STORE_DATA() {
		return EEP_START_STORE_DATA;
	}

	public int getEEP_ethaneLowValueGas_Start() {
		return EEP_ethaneLowValueGas_Start;
	}

	public int getEEP_ethaneMinPeakWidth() {
		return EEP_ethaneMinPeakWidth;
	}

	public int getEEP_ethaneNoiseMargin() {
		return EEP_ethaneNoiseMargin;
	}

	public int getEEP_tox_2_high_alarm() {
		return EEP_tox_2_high_alarm;
	}

	public int getEEP_THT_MCP_TOX_2() {
		return EEP_THT_MCP_TOX_2;
	}
	
	public int getEEP_THT_MCP_TOX_3() {
		return EEP_THT_MCP_TOX_3;
	}

	public int getEEP_tox_2_low_alarm() {
		return EEP_tox_2_low_alarm;
	}
	
	public int getEEP_tox_3_high_alarm() {
		return EEP_tox_3_high_alarm;
	}

	public int getEEP_tox_3_low_alarm() {
		return EEP_tox_3_low_alarm;
	}
	
	public int getEEP_HC_GAS() {
		return EEP_HC_GAS;
	}

	public int getEEP_SERIAL_NUMBER() {
		return EEP_SERIAL_NUMBER;
	}

	public int getEEP_SENSOR() {
		return EEP_SENSOR;
	}

	@Override
	public int getEEP_CALIB_DATE() {
		return EEP_CALIB_DATE;
	}

	public int getEEP_LEL_SOGLIA_PPM() {
		return EEP_LEL_SOGLIA_PPM;
	}

	public int getEEP_LEL_SOGLIA_LEL() {
		return EEP_LEL_SOGLIA_LEL;
	}

	public int getEEP_LEL_SOGLIA_VOL() {
		return EEP_LEL_SOGLIA_VOL;
	}

	public int getEEP_LEL_SET_FLAG() {
		return EEP_LEL_SET_FLAG;
	}

	public int getEEP_MAIN_PROCESS() {
		return EEP_MAIN_PROCESS;
	}

	public int getEEP_MEM_MIS_NDX() {
		return EEP_MEM_MIS_NDX;
	}

	public int getEEP_FLOW_MIN() {
		return EEP_FLOW_MIN;
	}

	public int getEEP_FLOW_MAX() {
		return EEP_FLOW_MAX;
	}

	public int getEEP_EN_LIGHT_OFF() {
		return EEP_EN_LIGHT_OFF;
	}

	public int getEEP_REVERSE_LCD() {
		return EEP_REVERSE_LCD;
	}

	public int getEEP_LOCALITA() {
		return EEP_LOCALITA;
	}

	public int getEEP_OPERATORE() {
		return EEP_OPERATORE;
	}

	public int getEEP_ALLARME_UTENTE() {
		return EEP_ALLARME_UTENTE;
	}

	public int getEEP_BLUETOOTH() {
		return EEP_BLUETOOTH;
	}

	public int getEEP_BLUETOOTH_CODE() {
		return EEP_BLUETOOTH_CODE;
	}

	public int getEEP_GPS() {
		return EEP_GPS;
	}

	public int getEEP_GPS_LOGADDRESS() {
		return EEP_GPS_LOGADDRESS;
	}

	/**
	 * The int constant widens to long to match the overridden return type.
	 */
	@Override
	public long getEEP_GPS_LOGPAGE() {
		return EEP_GPS_LOGPAGE;
	}

	public int getEEP_GPS_DECIMATION() {
		return EEP_GPS_DECIMATION;
	}

	public int getEEP_Enable_Ethane() {
		return EEP_Enable_Ethane;
	}

	public int getEEP_Ethane_MEM() {
		return EEP_Ethane_MEM;
	}

	public int getEEP_CO_low_alarm() {
		return EEP_CO_low_alarm;
	}

	public int getEEP_CO_high_alarm() {
		return EEP_CO_high_alarm;
	}

	public int getEEP_THT_MCP_TOX() {
		return EEP_THT_MCP_TOX;
	}

	public int getEEP_ethane_pump_mod() {
		return EEP_ethane_pump_mod;
	}

	public int getEEP_ethane_sample_time() {
		return EEP_ethane_sample_time;
	}

	public int getEEP_ethane_enable_mod() {
		return EEP_ethane_enable_mod;
	}

	public int getEEP_ethaneMaxTimeCH4() {
		return EEP_ethaneMaxTimeCH4;
	}

	public int getEEP_ethaneMinTimeC3H8() {
		return EEP_ethaneMinTimeC3H8;
	}

	public int getEEP_ZeroEnForceThreshold() {
		return EEP_ZeroEnForceThreshold;
	}

	public int getEEP_ethaneDebugEthane() {
		return EEP_ethaneDebugEthane;
	}

	public int getEEP_ethaneMinPeakHeight() {
		return EEP_ethaneMinPeakHeight;
	}

	public int getEEP_ethaneTgsSlope() {
		return EEP_ethaneTgsSlope;
	}

	public int getEEP_ethaneIgnorePoints() {
		return EEP_ethaneIgnorePoints;
	}

	public int getEEP_ethaneTensioneCarrier() {
		return EEP_ethaneTensioneCarrier;
	}

	public int getEEP_ethaneTensioneSample() {
		return EEP_ethaneTensioneSample;
	}

	public int getEEP_ethaneTensioneTGS2611() {
		return EEP_ethaneTensioneTGS2611;
	}

	public int getVolMaxReadingValue() {
		return volMaxReadingValue;
	}

	public int getVolMinReadingValue() {
		return volMinReadingValue;
	}

	public int getLelMaxReadingValue() {
		return lelMaxReadingValue;
	}

	public int getLelMinReadingValue() {
		return lelMinReadingValue;
	}

	public int getPpmMaxReadingValue() {
		return ppmMaxReadingValue;
	}

	public int getPpmMinReadingValue() {
		return ppmMinReadingValue;
	}

	public int getPpmTopValue() {
		return ppmTopValue;
	}

	public int getVolTopValue() {
		return volTopValue;
	}

	public int getLelTopValue() {
		return lelTopValue;
	}

	public int getAdcTopValue() {
		return adcTopValue;
	}

	public long getStartAddress() {
		return startAddress;
	}

	public void setStartAddress(long startAddress) {
		this.startAddress = startAddress;
	}

	/**
	 * Takes bytes 0–3 of the buffer and passes them to Conversion.u4BytesToLong in the order 3, 2,
	 * 1, 0. The reads are absolute, so the buffer's position is not changed.
	 */
	public void setStartaddress(ByteBuffer startAddress) {
		// 0-3
		this.startAddress = Conversion.u4BytesToLong(startAddress.get(3),
				startAddress.get(2), startAddress.get(1), startAddress.get(0));
	}

	public long getPointer_StructProcess() {
		return pointer_StructProcess;
	}

	public long getPointer_SensorLow(int i) {
		return pointer_SensorLow[i];
	}

	public long getPointer_SensorMiddle(int i) {
		return pointer_SensorMiddle[i];
	}

	public long getPointer_SensorHigh(int i) {
		return pointer_SensorHigh[i];
	}

	public void setPointer_StructProcess(long pointer_StructProcess) {
		this.pointer_StructProcess = pointer_StructProcess;
	}

	/**
	 * The process-structure pointer comes from bytes 41–44 of the same reply layout. The battery,
	 * flow and temperature setters below read bytes 37–40, 45–48 and 49–52, and
	 * setPointer_StructSensors reads 29–32. Each is passed to Conversion.u4BytesToLong highest
	 * index first.
	 */
	public void setPointer_StructProcess(ByteBuffer startAddress) {
		pointer_StructProcess = Conversion.u4BytesToLong(startAddress.get(44),
				startAddress.get(43), startAddress.get(42), startAddress.get(41));
	}

	public void setPointer_SensorLow(long pointer_SensorLow, int i) {
		this.pointer_SensorLow[i] = pointer_SensorLow;
	}

	/**
	 * Each process has its own buffer. The low, middle and high sensor pointers sit at bytes 0–3,
	 * 4–7 and 8–11, and are stored in slot i.
	 */
	public void setPointer_SensorLow(ByteBuffer startAddress, int i) {
		pointer_SensorLow[i] = Conversion.u4BytesToLong(startAddress.get(3),
				startAddress.get(2), startAddress.get(1), startAddress.get(0));
	}

	public void setPointer_SensorMiddle(long pointer_SensorMiddle, int i) {
		this.pointer_SensorMiddle[i] = pointer_SensorMiddle;
	}

	public void setPointer_SensorMiddle(ByteBuffer startAddress, int i) {
		pointer_SensorMiddle[i] = Conversion.u4BytesToLong(startAddress.get(7),
				startAddress.get(6), startAddress.get(5), startAddress.get(4));
	}

	public void setPointer_SensorHigh(long pointer_SensorHigh, int i) {
		this.pointer_SensorHigh[i] = pointer_SensorHigh;
	}

	public void setPointer_SensorHigh(ByteBuffer startAddress, int i) {
		pointer_SensorHigh[i] = Conversion.u4BytesToLong(startAddress.get(11),
				startAddress.get(10), startAddress.get(9), startAddress.get(8));
	}

	public void setPointer_StructSensors(ByteBuffer startAddress) {
		pointer_StructSensors = Conversion.u4BytesToLong(startAddress.get(32),
				startAddress.get(31), startAddress.get(30), startAddress.get(29));
	}

	public long getPointer_StructSensors() {
		return pointer_StructSensors;
	}

	public long getPointer_Battery() {
		return pointer_Battery;
	}

	public void setPointer_Battery(long pointer_Battery) {
		this.pointer_Battery = pointer_Battery;
	}

	public void setPointer_Battery(ByteBuffer startAddress) {
		pointer_Battery = Conversion.u4BytesToLong(startAddress.get(40),
				startAddress.get(39), startAddress.get(38), startAddress.get(37));
	}

	public long getPointer_RuntimeProcess(int i) {
		return pointer_RuntimeProcess[i];
	}

	public void setPointer_RuntimeProcess(long pointer_RuntimeProcess, int i) {
		this.pointer_RuntimeProcess[i] = pointer_RuntimeProcess;
	}

	/**
	 * Uses the same 0–3 byte order as setStartaddress, storing the result in slot i of the
	 * per-process runtime pointers.
	 */
	public void setPointer_RuntimeProcess(ByteBuffer startAddress, int i) {
		pointer_RuntimeProcess[i] = Conversion.u4BytesToLong(startAddress.get(3),
				startAddress.get(2), startAddress.get(1), startAddress.get(0));
	}

	public long getPointer_Flow() {
		return pointer_Flow;
	}

	public void setPointer_Flow(long pointer_Flow) {
		this.pointer_Flow = pointer_Flow;
	}

	public void setPointer_Flow(ByteBuffer startAddress) {
		pointer_Flow = Conversion.u4BytesToLong(startAddress.get(48), startAddress.get(47),
				startAddress.get(46), startAddress.get(45));
	}

	public long getPointer_Temperature() {
		return pointer_Temperature;
	}

	public void setPointer_Temperature(long pointer_Temperature) {
		this.pointer_Temperature = pointer_Temperature;
	}

	public void setPointer_Temperature(ByteBuffer startAddress) {
		pointer_Temperature = Conversion.u4BytesToLong(startAddress.get(52), startAddress.get(51),
				startAddress.get(50), startAddress.get(49));
	}

	public long getCalibrationTableAddress() {
		return calibrationTableAddress;
	}

	public long getParametersAddress() {
		return parametersAddress;
	}

	public long getRealTimeAddress() {
		return realTimeAddress;
	}

	public long getThresholdAddress() {
		return thresholdAddress;
	}

	/**
	 * These methods return command names as strings, which are set on a Command; getLicenseCommand
	 * does this with HUreadRAM_BE.
	 */
	public String writeEEPROM_BE32() {
		return "writeEEPROM_BE32";
	}

	public String writeEEPROM_BE() {
		return "writeEEPROM_BE";
	}

	public String readRAM_BE32() {
		return "readRAM_BE32";
	}

	public String writeRAM_BE32() {
		return "writeRAM_BE32";
	}

	public String readEEPROM_BE() {
		return "readEEPROM_BE";
	}

	public String readEEPROM_BE32() {
		return "readEEPROM_BE32";
	}

	public String readFLASH_BE() {
		return "readFLASH_BE";
	}

	public long getAbsoluteAddress() {
		return absoluteAddress;
	}

	public long getStartaddress() {
		return startAddress;
	}

	/**
	 * The HU-prefixed names are the command strings used together with HUProtocol.
	 */
	public String HUwriteEEPROM_BE() {
		return "HUwriteEEPROM_BE";
	}

	public String HUreadRAM_BE() {
		return "HUreadRAM_BE";
	}

	@Override
	public String HUreadEEPROM_BE() {
		return "HUreadEEPROM_BE";
	}

	public String HUreadFLASH_BE() {
		return "HUreadFLASH_BE";
	}

	public String HUwriteRAM_BE() {
		return "HUwriteRAM_BE";
	}

	/**
	 * The int widens to long, so a negative argument is stored as a negative address.
	 */
	public void setStartaddress(int startAddress) {
		this .startAddress = startAddress;

	}

	
	
	/**
	 * Picks a step size from the magnitude of value and rounds down to a multiple of it. For
	 * example, 1234 gives a step of 100, and 1234/100 is 12 in long division, so the result is
	 * 1200. 253 gives a step of 5 and a result of 250. Values below 10 return 0.
	 */
	public int getLCDView(long value){
		int sn = 0;
		int concentration;
		if (value < 10) {
			sn = 0;
		} else if (value < 500) {
			sn = 5;
		} else if (value < 1000) {
			sn = 10;
		} else if (value < 10000) {
			sn = 100;
		} else if (value < 100000) {
			sn = 1000;
		} else {
			sn = 10000;
		}
		// Step 0 marks the lowest range; this branch returns 0 without dividing, which also avoids
		// division by zero.
		if(sn == 0)
			concentration = 0;
		else
			concentration = Math.round(value/sn) * sn;
		return concentration;
	}

	/**
	 * Works like the long overload, except that anything below 100 returns "0". Integer.decode
	 * also accepts hex ("0x1F") and octal ("010" is 8), and throws NumberFormatException on text
	 * it cannot parse. Example: "1234" gives a step of 100 and returns "1200".
	 */
	public String getLCDView(String value) {
		int valueIN = Integer.decode(value);
		int sn = 0;
		int concentration;
		if (valueIN < 100) {
			sn = 0;
		} else if (valueIN < 500) {
			sn = 5;
		} else if (valueIN < 1000) {
			sn = 10;
		} else if (valueIN < 10000) {
			sn = 100;
		} else if (valueIN < 100000) {
			sn = 1000;
		} else {
			sn = 10000;
		}
		if(sn == 0)
			concentration = 0;
		else
			concentration = Math.round(valueIN/sn) * sn;
		return Integer.toString(concentration);
	}

	/**
	 * Feeds the whole chunk to the protocol byte by byte, then calls onMessage once at the end so
	 * the protocol can check for a complete frame.
	 */
	@Override
	public void rxNotification(RxEvent rxEvent) {
		for (byte b : rxEvent.getData()) {

			protocol.onReceive(b);

		}
		protocol.onMessage();
	}
	@Override
	public void protocolNotification(ProtocolEvent protocolEvent) {
		// The branch depends on the exact protocol class: GreadProtocol replies take the first
		// branch and HUProtocol replies take the second.
		if(protocol.getClass()==GreadProtocol.class){
			// The flag is cleared before anything else, so the reply to the command resent below
			// reaches the delivery branch and not this check.
			if (checkLicense) {
				checkLicense=false;
				// serial number from the first two bytes of the reply
				long serialtemp = Conversion.uByteToInt(protocolEvent.getData().get(0)) * 256
						+ Conversion.uByteToInt(protocolEvent.getData().get(1));
				if (serialtemp < 0 ||  serialtemp > 35000) {
					serialtemp = 0;
				}
				isAllowed = SeltetraApplication.getInstance().getLicenseStore()
						.checkLicense(Long.toString(serialtemp));
				if (isAllowed) {
					// Once the license passes, the command stored in requestedCommand is sent
					// again. The timer is not cancelled on this path.
					sendCommand(protocol.createByteBufferCommand(requestedCommand));
				}else{
					CommandEvent cd=new CommandEvent("",true,ProblemType.BADLICENSE);
					callCloseFunction(cd);
				}
			}else {
				// A normal reply stops the timeout, and the whole payload is passed on unchanged.
				timer.cancel();
				CommandEvent cd=new CommandEvent(this,protocolEvent.getData(), protocolEvent.getMessage());
				callCloseFunction(cd);
			}
				
		}else {

			Debugger.logNone(this, "message OK");
			timer.cancel();
			// In this branch the serial number takes 4 bytes. A result outside 0 to 100000 is
			// replaced by 0.
			long serialtemp = Conversion.u4BytesToLong(protocolEvent.getData().get(0),
					protocolEvent.getData().get(1), protocolEvent.getData().get(2),
					protocolEvent.getData().get(3));
			if (serialtemp < 0 ||  serialtemp > 100000) {
				serialtemp = 0;
			}

			// Only the first reply sets serialNumber; later replies do not change it.
			if (serialNumber == null) {
				serialNumber = Long.toString(serialtemp);
			}
			// When no license check is pending, every reply is accepted.
			if (checkLicense) {
				isAllowed = SeltetraApplication.getInstance().getLicenseStore().checkLicense(Long.toString(serialtemp));
			}else {
				isAllowed=true;
			}
			if (isAllowed) {
				// strip the leading 4 serial number bytes from the payload
				ByteBuffer bb=ByteBuffer.allocate(protocolEvent.getData().capacity()-4);
				for(int i=4;i<protocolEvent.getData().capacity();i++){
					bb.put(protocolEvent.getData().get(i));
				}
				CommandEvent cd=new CommandEvent(this,bb, protocolEvent.getMessage());
				callCloseFunction(cd);
			} else {
				CommandEvent cd=new CommandEvent("",true,ProblemType.BADLICENSE);
				callCloseFunction(cd);
			}
		}
	}
	@Override
	public Protocol getProtocol() {
		// Creates a GreadProtocol on first use. Unlike the search methods, it does not add this
		// instance as a listener.
		if (protocol == null) {
			protocol = new GreadProtocol();
		}
		return protocol;
	}
	@Override
	public JSSerialConnector getConnector() {
		if (jSSerialConnector == null) {
			jSSerialConnector = new JSSerialConnector();
		}
		return jSSerialConnector;
	}
	@Override
	public Command getLicenseCommand() {
		// Reuses one Command object and overwrites its fields on every call: HUreadRAM_BE, 4 bytes
		// at 0x8000.
		if (licenseCommand == null) {
			licenseCommand = new Command();
		}
		licenseCommand.setCmd(HUreadRAM_BE());
		licenseCommand.setAddress(getAbsoluteAddress());
		licenseCommand.setByteNumber(4);
		return licenseCommand;
	}
	@Override
	public void fireBtEvent(BtEvent event) {
		// Any Bluetooth event raises a RuntimeException carrying a translated message.
		throw new RuntimeException(SeltetraApplication.getInstance().getStringTranslation("Errore da definire"));
	}
	
	@Override
	public byte getSecretCode() {
		// This value and the two positions below are passed to the HUProtocol constructor in the
		// order checksum position, secret code, offuscator position.
		return (byte) 0XB1;
	}
	@Override
	public byte getOffuscatorPosition() {
		return 0X01;
	}
	@Override
	public byte getCheckSumPosition() {
		return 0X03;
	}
	@Override
	public String getVersion() {
		return "05";
	}
	@Override
	public String getName() {
		return "METREX3_GRHU";
	}
	@Override
	public String getCommercialName() {
		return "Metrex3";
	}
	@Override
	public String getSerialNumber() {
		return serialNumber;
	}
	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}
	@Override
	public String getSwVersion() {
		return swVersion;
	}
	public void setSwVersion(String swVersion) {
		this.swVersion = swVersion;
	}
	@Override
	public String getSwRelease() {
		return swRelease;
	}
	public void setSwRelease(String swRelease) {
		this.swRelease = swRelease;
	}
	public void setSoftware_ReleaseVersion(ByteBuffer startAddress) {
		// Bytes 0–1 hold the software version and bytes 2–3 the release. Each is passed to
		// Conversion.u2BytesToInt higher index first and stored as a decimal string.
		swVersion = Integer.toString(Conversion.u2BytesToInt(startAddress.get(1),
				startAddress.get(0)));
		swRelease = Integer.toString(Conversion.u2BytesToInt(startAddress.get(3),
				startAddress.get(2)));
	}
	
	@Override
	public int getBAUDRATE() {
		
		// A baud rate of 0 means it has not been set. It is replaced with 9600 and stored, so
		// later calls return 9600 directly.
		if (baudRate == 0) {
			baudRate = 9600;
		}
		return baudRate;
	}
	@Override
	public int getDATABITS() {
		return 8;
	}
	@Override
	public int getSTOPBITS() {
		return 1;
	}
	@Override
	public int getPARITYCM() {
		return 0;
	}

	@Override
	public void setProtocol(Protocol protocol) {
		this.protocol = protocol;
	}
	@Override
	public String getProtocolIdx() {
		// The search getters increment their index after choosing an entry, so index - 1 is the
		// entry chosen last. After getSearchProtocol picks HUProtocol, protocolIdx is 1 and this
		// returns "0". Right after a reset to 0 it returns "-1".
		return Integer.toString(protocolIdx-1);
	}
	@Override
	public String getBAUDRATEIdx() {
		return Integer.toString(boudRateIdx-1);
	}
	@Override
	public String getProductCodeIdx() {
		return Integer.toString(productCodeIdx-1);
	}
	@Override
	public byte getProductCode() {
		// A code of 0, which setSearchProductCode sets for any index other than 0, is replaced by
		// the fixed code on the next read.
		if (productCode == 0) {
			productCode = (byte) 0xC4;
		}
		return productCode;
	}

	@Override
	public void setSearchProductCode(int productCodeIdx) {
		// Index 0 selects the fixed product code; every other index clears it to 0.
		switch (productCodeIdx) {
		case 0:
			productCode = (byte) 0xC4;
			break;

		default:
			productCode = 0;
			break;
		}
	}
	@Override
	public void setSearchBaudRate(int boudRateIdx) {
		// 0 selects 57600, 1 selects 9600, and anything else stores 0, which getBAUDRATE later
		// turns into 9600.
		switch (boudRateIdx) {
		case 0:
			baudRate = 57600;
			break;

		case 1:
			baudRate = 9600;
			break;

		default:
			baudRate = 0;
			break;
		}
		// If a connector already exists, it is told to apply the new settings; without one, the
		// value is only stored.
		if (jSSerialConnector != null) {

			jSSerialConnector.setNewParams();
		}

	}

	@Override
	public byte getSearchProductCode() {

		// Successive calls return the fixed code, then 0, then the fixed code again, because
		// productCodeIdx switches between 0 and 1.
		switch (productCodeIdx) {
		case 0:
			productCode = (byte) 0xC4;
			productCodeIdx++;
			break;

		default:
			productCode = 0;
			productCodeIdx = 0;
			break;
		}
		return productCode;
	}

	@Override
	public int getSearchBaudRate() {
		// Successive calls choose 57600, then 9600, then 0, with boudRateIdx going 0 to 1 to 2 and
		// back to 0.
		switch (boudRateIdx) {
		case 0:
			baudRate = 57600;
			boudRateIdx++;
			break;

		case 1:
			baudRate = 9600;
			boudRateIdx++;
			break;

		default:
			baudRate = 0;
			boudRateIdx = 0;
			break;
		}
		if (jSSerialConnector != null) {

			jSSerialConnector.setNewParams();
		}
		// Returns the index after it has been updated, not the baud rate; the first call of a
		// cycle returns 1.
		return boudRateIdx;
	}

	@Override
	public void setSearchProtocol(int protocolIdx) {

		switch (protocolIdx) {
		case 0:
			// The old protocol's listener is removed first, so it stops calling this instance
			// before the new protocol is registered.
			if (protocol != null) {
				protocol.removeProtocolEventListener(this);
			}
			protocol = new HUProtocol(getCheckSumPosition(), getSecretCode(), getOffuscatorPosition());
			protocol.addProtocolEventListener(this);
			break;

		case 1:
			if (protocol != null) {
				protocol.removeProtocolEventListener(this);
			}
			protocol = new GreadProtocol();
			protocol.addProtocolEventListener(this);
			break;

		// Any other index clears the protocol without removing its listener.
		default:
			protocol = null;
			break;
		}
	}
	

	@Override
	public Protocol getSearchProtocol() {
		// Successive calls return HUProtocol, then GreadProtocol, then null, after which the cycle
		// starts again. The listener is swapped in the same way as in setSearchProtocol.
		switch (protocolIdx) {
		case 0:
			if (protocol != null) {
				protocol.removeProtocolEventListener(this);
			}
			protocol = new HUProtocol(getCheckSumPosition(), getSecretCode(), getOffuscatorPosition());
			protocol.addProtocolEventListener(this);
			protocolIdx++;
			break;

		case 1:
			if (protocol != null) {
				protocol.removeProtocolEventListener(this);
			}
			protocol = new GreadProtocol();
			protocol.addProtocolEventListener(this);
			protocolIdx++;
			break;

		default:
			protocol = null;
			protocolIdx = 0;
			break;
		}
		return protocol;
	}

	@Override
	public long getCommandAddress() {
		// This local shadows the field of the same name and holds the same value.
		long absoluteAddress = 0X8000;
		return absoluteAddress;
	}
	
	@Override
	public long getEEP_PROCESS() {
		return 0;
	}
	
	@Override
	public long getRealTimeCompleteAddress() {
		return realTimeCompleteAddress;
	}
	@Override
	public boolean getCleanLine() {
		return false;
	}
	@Override
	public ICalibration getCalibration() {
		return null;
	}
	@Override
	public boolean getTappetti() {
		return false;
	}
	@Override
	public boolean getDoppioSistemaAspirazione() {
		return false;
	}
	@Override
	public boolean getTestDirect() {
		return false;
	}
	@Override
	public boolean getTestMetrex3() {
		return false;
	}
	@Override
	public boolean getTestLaserOne() {
		return false;
	}
	@Override
	public boolean getTestLineBar() {
		return false;
	}
	@Override
	public boolean getTestLineCarpet() {
		return false;
	}
	@Override
	public IRealTimeGps createEmptyRealtimeGps() {
		return new Metrex3_RealTimeGps();
	}

	@Override
	public boolean getBuzzer() {
		return false;
	}
	@Override
	public boolean getPompa() {
		return false;
	}

	@Override
	public boolean getAbsRel() {
		return true;
	}
	@Override
	public IRealTime getRealTime() {
		return null;
	}

	@Override
	public IParameters getParameters() {
		return null;
	}

}
