/*
 * Driver for one instrument model. It holds fixed RAM and EEPROM addresses, reading ranges and
 * serial settings, and turns device answers into command results after a license check. During
 * device search, getSearchProtocol, getSearchBaudRate and getSearchProductCode each walk their own
 * index through a short list of candidates. They return an end value and reset the index once the
 * list is used up. protocolNotification takes every decoded answer from the current protocol. It
 * reads a serial number from the first bytes, checks the license for it, then passes the rest of
 * the data to callCloseFunction or reports BADLICENSE.
 */
package com.seltetra._409035metrex3irv26.instrument;

import com.seltetra._409035metrex3irv26.parameters.Metrex3IRParameters;
import com.seltetra._409035metrex3irv26.realtimegps.Metrex3IR_RealTimeGps;
import com.seltetra._409035metrex3irv26.realtimelaser.RealTimeLaser;
import com.seltetra.database.nonspatial.objecthandlers.DbUserLevelHandler;
import com.seltetra.database.spatial.objects.User;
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
import com.seltetra.realtime.SpatialDataHandler;

import java.nio.ByteBuffer;

public class Metrex3IR extends Instrument {

	/**
	 * getRealTime returns this one laser object, so every caller shares it, while
	 * createEmptyRealtimeGps builds a new GPS object on each call instead of returning the field
	 * below.
	 */
	RealTimeLaser realTimeLaser = new RealTimeLaser();
	Metrex3IR_RealTimeGps realTimeGps = new Metrex3IR_RealTimeGps();
	Metrex3IRParameters parameters = new Metrex3IRParameters();

	/** Costruttore. */
	public Metrex3IR() {
		super(250);
	}

	public Metrex3IR(JSSerialConnector jsSerialConnector) {
		super(250, jsSerialConnector);
	}

	@Override
	public IParameters getParameters() {
		return parameters;
	}

	@Override
	public IRealTime getRealTime() {
		return realTimeLaser;
	}

	@Override
	public IRealTimeGps createEmptyRealtimeGps() {
		return new Metrex3IR_RealTimeGps();
	}

	/**
	 * Reading ranges per unit, exposed only through the getters further down.
	 */
	int volMaxReadingValue = 1000000;
	int volMinReadingValue = 450;

	// LEL - SCALA M3IR
	int lelMaxReadingValue = 25000;
	int lelMinReadingValue = 0;
	// PPM - SCALA M3IR
	int ppmMaxReadingValue = 4000;
	int ppmMinReadingValue = 0;

	/**
	 * 1.100 × 4000 gives 4400, a headroom of ten percent above the ppm maximum.
	 */
	int ppmTopValue = (int) (1.100 * ppmMaxReadingValue);
	int volTopValue = 10000;
	int lelTopValue = 50000;
	final int adcTopValue = 8192;

	long EEP_calibrationTableAddress = 0x1000;

	long flowAddressV2 = 0x8402;
	long batteryAddressV2 = 0x8502;
	long temperatureAddressV2 = 0x87BA;
	long currentAddressV2 = 0x8602;
	long clockAddressV2 = 0x8000;
	long laserAddressV2 = 0x86BA;
	long metanoAddressV2 = 0x86FA;
	long processRealTimeAddressV2 = 0x873A;
	long realTimeGPSAddressV2 = 0x8682;
	long calibrationTableAddressV3 = 0x8B3A;

	/**
	 * Commands are addressed at the same value as the clock address of the V2 map, 0x8000.
	 */
	@Override
	public long getCommandAddress() {
		return clockAddressV2;
	}

	public long getBatteryAddressV2() {
		return batteryAddressV2;
	}

	public long getClockAddressV2() {
		return clockAddressV2;
	}

	public long getCurrentAddressV2() {
		return currentAddressV2;
	}

	public long getFlowAddressV2() {
		return flowAddressV2;
	}

	public long getLaserAddressV2() {
		return laserAddressV2;
	}

	public long getMetanoAddressV2() {
		return metanoAddressV2;
	}

	public long getProcessRealTimeAddressV2() {
		return processRealTimeAddressV2;
	}

	public long getRealTimeGPSAddressV2() {
		return realTimeGPSAddressV2;
	}

	public long getTemperatureAddressV2() {
		return temperatureAddressV2;
	}

	/**
	 * The complete real-time read starts at the V2 GPS address, 0x8682.
	 */
	@Override
	public long getRealTimeCompleteAddress() {
		return getRealTimeGPSAddressV2();
	}

	/**
	 * Second address map without the V2 suffix; getLicenseCommand takes its address from here, via
	 * getRealTimeAddress.
	 */
	long flowAddress = 0x8000;
	long batteryAddress = 0x8090;
	long temperatureAddress = 0x8114;
	long currentAddress = 0x8426;
	long clockAddress = 0x819B;
	long realTimeAddress = 0x81A3;
	long methaneStructAddress = 0x81BA;
	long processRealTimeAddress = 0x827A;
	long realTimeGPSAddress = 0x82FA;

	public long getRealTimeGPSAddress() {
		return realTimeGPSAddress;
	}

	public long getRealTimeAddress() {
		return realTimeAddress;
	}

	public long getBatteryAddress() {
		return batteryAddress;
	}

	public long getCurrentAddress() {
		return currentAddress;
	}

	public long getMethaneStructAddress() {
		return methaneStructAddress;
	}

	public long getFlowAddress() {
		return flowAddress;
	}

	public long getClockAddress() {
		return clockAddress;
	}

	public long getTemperatureAddress() {
		return temperatureAddress;
	}

	public long getProcessRealTimeAddress() {
		return processRealTimeAddress;
	}

	// indirizzi eeprom

	final int EEP_SERIAL_NUMBER = 0x0008;
	// Data Calibrazione
	final int EEP_CALIB_DATE = 0x0020;
	// Flow Min Max
	final int EEP_FLOW_MIN = 0x0058;
	final int EEP_FLOW_MAX = 0x005A;
	final int EEP_LANGUAGE = 0x005C;
	// Bl Off Led lcd
	final int EEP_EN_LIGHT_OFF = 0x0060;
	// lcd display reverse
	final int EEP_REVERSE_LCD = 0x0061;
	// Sensore Selezionato
	final int EEP_SENSOR = 0X0062;
	// Local i operar
	final int EEP_LOCALITA = 0x0100;
	final int EEP_OPERATORE = 0x0128;
	// Bluetooth
	final int EEP_BLUETOOTH = 0x0F00;
	// Bluetooth Pairing Code
	final int EEP_BLUETOOTH_CODE = 0x0F04;

	// Gps Baud Rate Configuration Address

	final int EEP_GPS = 0x0F24;

	final int EEP_GPS_LOGADDRESS = 0x0f28;

	final int EEP_GPS_LOGPAGE = 0x0f2c;

	final int EEP_GPS_RAPP_ID = 0x0f30;
	final int EEP_GPS_INIT_START = 0x0F31;
	// eep_vis-->visualizzazione misura
	final int EEP_VIS = 0x0f48;
	// eep_relabs
	final int EEP_RELABS = 0x0f49;
	// Buzzer
	final int EEP_lastmode_used = 0x0F50;
	final int EEP_buz_mod = 0x0F52;
	final int EEP_buz_mod_Active = 0x0F53;
	final int EEP_TAB_START = 0x1000;

	// indirizzi eeprom
	public int getEEP_TAB_START() {
		return EEP_TAB_START;
	}

	/**
	 * Returns the EEP_VIS offset, although the getter has a different name; likewise getEEP_ABSREL
	 * returns EEP_RELABS.
	 */
	public int getEEP_PAKI() {
		return EEP_VIS;
	}

	public int getEEP_ABSREL() {
		return EEP_RELABS;
	}

	public int getEEP_BuzMod() {
		return EEP_buz_mod;
	}

	public int getEEP_SERIAL_NUMBER() {
		return EEP_SERIAL_NUMBER;
	}

	// sensore selezionato
	public int getEEP_SENSOR() {
		return EEP_SENSOR;
	}

	public int getEEP_GPS_INIT_START() {
		return EEP_GPS_INIT_START;
	}

	@Override
	public int getEEP_CALIB_DATE() {
		return EEP_CALIB_DATE;
	}

	public int getEEP_FLOW_MIN() {
		return EEP_FLOW_MIN;
	}

	public int getEEP_FLOW_MAX() {
		return EEP_FLOW_MAX;
	}

	/**
	 * Fixed offset 768 (0x0300), not backed by any of the constants above.
	 */
	@Override
	public long getEEP_PROCESS() {
		return 768L;
	}

	public int getEEP_LANGUAGE() {
		return EEP_LANGUAGE;
	}

	public int getEEP_EN_LIGHT_OFF() {
		return EEP_EN_LIGHT_OFF;
	}

	public int getEEP_REVERSE_LCD() {
		return EEP_REVERSE_LCD;
	}

	// Local i operar

	public int getEEP_LOCALITA() {
		return EEP_LOCALITA;
	}

	public int getEEP_OPERATORE() {
		return EEP_OPERATORE;
	}

	// Bluetooth

	public int getEEP_BLUETOOTH() {
		return EEP_BLUETOOTH;
	}

	public int getEEP_BLUETOOTH_CODE() {
		return EEP_BLUETOOTH_CODE;
	}

	// Gps

	public int getEEP_GPS() {
		return EEP_GPS;
	}

	public int getEEP_GPS_LOGADDRESS() {
		return EEP_GPS_LOGADDRESS;
	}

	@Override
	public long getEEP_GPS_LOGPAGE() {
		return EEP_GPS_LOGPAGE;
	}

	public int getEEP_GPS_RAPP_ID() {
		return EEP_GPS_RAPP_ID;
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

	/**
	 * Equal to EEP_TAB_START, since both are 0x1000.
	 */
	public long getCalibrationTableAddress() {
		return EEP_calibrationTableAddress;
	}

	/**
	 * Each command getter stores its name in the shared CommandString field and returns it, so the
	 * field keeps the name of whichever getter ran last.
	 */
	public String HUwriteEEPROM_BE32() {
		CommandString = "HUwriteEEPROM_BE32";
		return CommandString;
	}

	public String HUwriteEEPROM_BE() {
		CommandString = "HUwriteEEPROM_BE";
		return CommandString;
	}

	public String HUreadRAM_BE() {
		CommandString = "HUreadRAM_BE";
		return CommandString;
	}

	@Override
	public String HUreadEEPROM_BE() {
		CommandString = "HUreadEEPROM_BE";
		return CommandString;
	}

	public String HUreadEEPROM_BE32() {
		CommandString = "HUreadEEPROM_BE32";
		return CommandString;
	}

	public String HUreadFLASH_BE() {
		CommandString = "HUreadFLASH_BE";
		return CommandString;
	}

	public String HUwriteRAM_BE() {
		CommandString = "HUwriteRAM_BE";
		return CommandString;
	}

	// Rounds the concentration down to the display resolution of its range
	public int getLCDView(long value) {
		int step;

		if (value < 10) {
			step = 0;
		} else if (value < 500) {
			step = 5;
		} else if (value < 1000) {
			step = 10;
		} else if (value < 10000) {
			step = 100;
		} else if (value < 100000) {
			step = 1000;
		} else {
			step = 10000;
		}

		int concentration = 0;

		if (step == 0)
			concentration = 0;
		else
			concentration = StrictMath.round(value / step) * step;

		return concentration;
	}

	/**
	 * Same steps as the long overload, but here every value under 100 shows as 0. Integer.decode
	 * also accepts "0x"/"#" hex and leading-zero octal text, and throws NumberFormatException on
	 * text it can't parse. For example, "750" takes step 10 and returns "750".
	 */
	public String getLCDView(String value) {

		int valueIN = Integer.decode(value);

		int step;
		if (valueIN < 100) {
			step = 0;
		} else if (valueIN < 500) {
			step = 5;
		} else if (valueIN < 1000) {
			step = 10;
		} else if (valueIN < 10000) {
			step = 100;
		} else if (valueIN < 100000) {
			step = 1000;
		} else {
			step = 10000;
		}

		int concentration = 0;
		if (step == 0)
			concentration = 0;
		else
			concentration = StrictMath.round(valueIN / step) * step;

		return Integer.toString(concentration);
	}

	@Override
	public void protocolNotification(ProtocolEvent event) {
		// Caso del Metrex3IR
		SeltetraApplication application = SeltetraApplication.getInstance();

		// The branch is chosen by the class of the protocol currently set, which the search
		// methods change between HU and Gread.
		if (protocol.getClass() == GreadProtocol.class) {

			// With checkLicense set, this answer only serves the license check; the command that
			// was really asked for goes out afterwards, once the license passes.
			if (checkLicense) {

				// the first answer carries the serial number used for the license check
				checkLicense = false;
				long serialtemp;
				// Two unsigned bytes, the first taken as the high byte: 0x12 and 0x34 give 18 ×
				// 256 + 52 = 4660.
				serialtemp = Conversion.uByteToInt(event.getData().get(0)) * 256
						+ Conversion.uByteToInt(event.getData().get(1));

				// Any number outside 0..35000 is checked as serial 0 instead.
				if (serialtemp < 0 || serialtemp > 35000) {
					serialtemp = 0;
				}
				this.isAllowed = application.getLicenseStore().checkLicense(Long.toString(serialtemp));

				if (this.isAllowed) {
					// Resends requestedCommand, so its answer arrives in the else branch below
					// with checkLicense already cleared.
					this.sendCommand(this.getProtocol().createByteBufferCommand(this.requestedCommand));
				} else {
					CommandEvent cd = new CommandEvent("", true, ProblemType.BADLICENSE);
					this.callCloseFunction(cd);
				}
			} else {

				// A real answer arrived, so the response timer is cancelled before the result is
				// handed on.
				timer.cancel();
				CommandEvent cd = new CommandEvent(this, event.getData(), event.getMessage());
				this.callCloseFunction(cd);
			}
		} else {

			timer.cancel();

			// the first 4 bytes of the answer are the serial number
			long serialtemp;
			// The first four bytes form the serial number. This matches the four bytes that
			// getLicenseCommand asks for.
			serialtemp = Conversion.u4BytesToLong(event.getData().get(0), event.getData().get(1), event.getData().get(2),
					event.getData().get(3));

			// Serial numbers above 100000, or negative ones, are stored and checked as 0.
			if (serialtemp < 0 || serialtemp > 100000) {
				serialtemp = 0;
			}

			this.setSerialNumber(Long.toString(serialtemp));

			try {
				DbUserLevelHandler dbUserLevelHandler = new DbUserLevelHandler(
						SpatialDataHandler.getInstance().getDatabase());
				User loggedUser = application.getLoggedUser();
				String description = dbUserLevelHandler.getUserLevel(loggedUser).description;
				// Only the "superUser" and "user" levels need a valid license; every other level
				// is allowed. If the lookup throws, the exception is only printed and isAllowed
				// keeps whatever value it had before.
				if (description.equals("superUser") || description.equals("user")) {
					this.isAllowed = SeltetraApplication.getInstance().getLicenseStore()
							.checkLicense(Long.toString(serialtemp));
				} else {
					this.isAllowed = true;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			if (this.isAllowed) {
				// Drops the four serial bytes and copies the rest, counted by capacity rather than
				// limit. A 12-byte buffer gives an 8-byte payload, and the new buffer is left at
				// position 8 without a flip.
				ByteBuffer bb = ByteBuffer.allocate(event.getData().capacity() - 4);
				for (int i = 4; i < event.getData().capacity(); i++) {
					bb.put(event.getData().get(i));
				}
				CommandEvent cd = new CommandEvent(this, bb, event.getMessage());
				this.callCloseFunction(cd);
			} else {
				CommandEvent cd = new CommandEvent("", true, ProblemType.BADLICENSE);
				this.callCloseFunction(cd);
			}
		}
	}

	@Override
	public Protocol getProtocol() {
		// Created on first use with the checksum position, secret code and second byte position
		// from the getters below. A protocol set by a search method or by setProtocol takes
		// precedence.
		if (protocol == null)
			protocol = new HUProtocol(getCheckSumPosition(), getSecretCode(), getOffuscatorPosition());
		return protocol;
	}

	@Override
	public void rxNotification(RxEvent event) {
		byte[] data;
		// Each received byte goes to the protocol one at a time. onMessage is then called once for
		// the whole chunk, so a message split over several events is only completed by a later
		// call.
		for (int length = (data = event.getData()).length, i = 0; i < length; i++) {
			byte b = data[i];
			getProtocol().onReceive(b);
		}
		getProtocol().onMessage();

	}

	@Override
	public JSSerialConnector getConnector() {
		// Created on first use when no connector was given to the constructor.
		if (jSSerialConnector == null) {
			jSSerialConnector = new JSSerialConnector();
		}
		return jSSerialConnector;
	}

	@Override
	public void fireBtEvent(BtEvent event) {

		// This model does not handle Bluetooth events; any call throws, with a translated message.
		throw new RuntimeException(SeltetraApplication.getInstance().getStringTranslation("Errore da definire"));
	}

	/**
	 * The command object is reused across calls, but its settings are written again each time: a
	 * 4-byte RAM read at the real-time address 0x81A3.
	 */
	@Override
	public Command getLicenseCommand() {
		if (licenseCommand == null) {
			licenseCommand = new Command();

		}

		licenseCommand.setCmd(HUreadRAM_BE());
		licenseCommand.setAddress(getRealTimeAddress());
		licenseCommand.setByteNumber(4);
		return licenseCommand;
	}

	@Override
	public byte getSecretCode() {
		return (byte) 0xB1;
	}

	@Override
	public byte getOffuscatorPosition() {
		return (byte) 1;
	}

	@Override
	public byte getCheckSumPosition() {
		return (byte) 3;
	}

	@Override
	public String getName() {
		return "Metrex3IR";
	}

	@Override
	public String getCommercialName() {
		return "Metrex3 IR";
	}

	@Override
	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serial) {
		this.serialNumber = serial;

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

	/**
	 * The version comes from bytes 0–1 and the release from bytes 2–3. In each pair the higher
	 * index is passed first, the reverse of the byte order used for the serial numbers above.
	 */
	public void setSoftware_ReleaseVersion(ByteBuffer startAddress) {
		this.setSwVersion((Integer.toString(Conversion.u2BytesToInt(startAddress.get(1), startAddress.get(0)))));

		this.setSwRelease((Integer.toString(Conversion.u2BytesToInt(startAddress.get(3), startAddress.get(2)))));

	}

	@Override
	public String getVersion() {
		return "01";
	}

	@Override
	public int getBAUDRATE() {
		// A baud rate of 0, left by an unset field or by an exhausted search, falls back to 9600.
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

	/**
	 * The search getters increase their index after choosing, so index − 1 names the current
	 * choice. After the first getSearchProtocol, protocolIdx is 1 and this returns "0"; after a
	 * reset it returns "-1".
	 */
	@Override
	public String getProtocolIdx() {
		return Integer.toString(protocolIdx - 1);
	}

	@Override
	public String getBAUDRATEIdx() {
		return Integer.toString(boudRateIdx - 1);
	}

	@Override
	public String getProductCodeIdx() {
		return Integer.toString(productCodeIdx - 1);
	}

	@Override
	public byte getProductCode() {
		// Product code 0 counts as unset and is replaced by 0xA6.
		if (productCode == 0) {
			productCode = (byte) 0xA6;
		}
		return productCode;
	}

	@Override
	public void setSearchProductCode(int productCodeIdx) {
		// Here productCodeIdx is the parameter, which hides the field, so the increment does not
		// change the field. Only index 0 selects a product code; any other index gives 0.
		switch (productCodeIdx) {
		case 0: {
			Debugger.logDaniele(this, " METREX3 IR 0xA6");
			productCode = (byte) 0xA6;
			productCodeIdx++;
			break;
		}
		default: {
			productCode = (byte) 0x00;
			break;
		}
		}

	}

	@Override
	public void setSearchBaudRate(int boudRateIdx) {
		// The old rate is saved so the connector is reconfigured only when the rate really
		// changes, and only if a connector already exists.
		int startBoudrate = baudRate;

		switch (boudRateIdx) {
		case 0: {
			baudRate = 57600;
			break;
		}
		case 1: {
			baudRate = 9600;
			break;
		}

		default: {
			baudRate = 0;
			break;
		}
		}

		// reapply the serial parameters only if the baud rate changed
		if (jSSerialConnector != null) {
			if (startBoudrate != baudRate) {
				jSSerialConnector.setNewParams();
			}
		}

	}

	@Override
	public byte getSearchProductCode() {
		// Only one product code is a candidate. The first call returns 0xA6, and the next call
		// returns 0 and resets the index, so the search starts again from the beginning.
		switch (productCodeIdx) {
		case 0: {
			Debugger.logDaniele(this, " METREX3 IR 0xA6");
			productCode = (byte) 0xA6;
			productCodeIdx++;
			break;
		}
		default: {
			productCode = (byte) 0x00;
			productCodeIdx = 0;
			break;
		}
		}

		return productCode;
	}

	@Override
	public int getSearchBaudRate() {

		// Returns the index after the step, not the rate. Index 0 sets 57600 and returns 1, index
		// 1 sets 9600 and returns 2, and index 2 sets 0 and returns 0, which marks the end of the
		// list.
		switch (boudRateIdx) {
		case 0: {
			baudRate = 57600;
			boudRateIdx++;
			break;
		}
		case 1: {
			baudRate = 9600;
			boudRateIdx++;
			break;
		}

		default: {
			baudRate = 0;
			boudRateIdx = 0;
			break;
		}
		}

		return boudRateIdx;
	}

	@Override
	public void setSearchProtocol(int protocolIdx) {
		// Unlike getSearchProtocol, this does not move protocolIdx. The old protocol's listener is
		// removed first, so only the new protocol notifies this instance.
		switch (protocolIdx) {
		case 0: {
			if (protocol != null)
				protocol.removeProtocolEventListener(this);

			protocol = new HUProtocol(getCheckSumPosition(), getSecretCode(), getOffuscatorPosition());
			protocol.addProtocolEventListener(this);
			break;
		}
		case 1: {
			if (protocol != null)
				protocol.removeProtocolEventListener(this);
			protocol = new GreadProtocol();
			protocol.addProtocolEventListener(this);
			break;
		}

		default: {

			protocol = null;
			break;
		}
		}
	}

	@Override
	public Protocol getSearchProtocol() {
		// Tries HU, then Gread, then returns null and resets the index to 0. Before each swap the
		// listener on the old protocol is removed, so answers from it no longer reach
		// protocolNotification.
		switch (protocolIdx) {
		case 0: {
			if (protocol != null)
				protocol.removeProtocolEventListener(this);

			protocol = new HUProtocol(getCheckSumPosition(), getSecretCode(), getOffuscatorPosition());
			protocol.addProtocolEventListener(this);
			protocolIdx++;
			break;
		}
		case 1: {
			if (protocol != null)
				protocol.removeProtocolEventListener(this);
			protocol = new GreadProtocol();
			protocol.addProtocolEventListener(this);
			protocolIdx++;
			break;
		}

		default: {
			protocol = null;
			protocolIdx = 0;
			break;
		}
		}

		return protocol;
	}

	@Override
	public ICalibration getCalibration() {
		// This model has no calibration object, so callers must handle null.
		return null;
	}

	/**
	 * Fixed capability flags for this model. Most are off; direct test, Metrex3 test, pump, buzzer
	 * and absolute/relative display are on.
	 */
	@Override
	public boolean getDoppioSistemaAspirazione() {
		return false;
	}

	@Override
	public boolean getTestLineCarpet() {
		return false;
	}

	@Override
	public boolean getTestDirect() {
		return true;
	}

	@Override
	public boolean getTappetti() {
		return false;
	}

	@Override
	public boolean getTestLineBar() {
		return false;
	}

	@Override
	public boolean getTestLaserOne() {
		return false;
	}

	@Override
	public boolean getTestMetrex3() {
		return true;
	}

	@Override
	public boolean getCleanLine() {
		return false;
	}

	@Override
	public boolean getPompa() {

		return true;
	}

	@Override
	public boolean getBuzzer() {

		return true;
	}

	@Override
	public boolean getAbsRel() {

		return true;
	}

}
