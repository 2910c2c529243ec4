/*
 * Describes one serial instrument to the shared Instrument framework: its RAM and EEPROM address
 * maps, the command names it uses, its serial port settings, its search cycles over protocol, baud
 * rate and product code, and its license-gated handling of replies. Received bytes go from
 * rxNotification into the current Protocol. The protocol reports decoded messages back through
 * protocolNotification, which reads a serial number from the payload, checks it against the
 * license store and passes the data or a BADLICENSE event to callCloseFunction. The protocol,
 * baudRate, the search indices, checkLicense, isAllowed and the base class timer are shared state
 * across these calls.
 */
package com.seltetra._411101protheoonev2lamp1pompatubetti2test.instrument;

import com.seltetra._411101protheoonev2.calibration.Calibration;
import com.seltetra._411101protheoonev2.realtimelaser.RealTimeLaser;
import com.seltetra._411101protheoonev2lamp1pompatubetti2test.parameters.ProtheoOneV2LM1PTU2TParameters;
import com.seltetra._411101protheoonev2lamp1pompatubetti2test.realtimegps.ProtheoOneV2LM1PTU2T_RealTimeGps;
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

import java.nio.ByteBuffer;

/**
 * The base class supplies protocol, timer, connector, command and search-index fields; this
 * subclass fills them in and reads them.
 */
public class ProtheoOneV2LM1PTU2T extends Instrument {

	public static final String NAME = "ProtheoOneV2LM1PTU2T";
	
	/**
	 * No assignment appears in this class, so getCalibration returns whatever the field holds when
	 * set from elsewhere.
	 */
	Calibration calibration_Laser;
	RealTimeLaser realTimeLaser = new RealTimeLaser();
	ProtheoOneV2LM1PTU2T_RealTimeGps realTimeGps = new ProtheoOneV2LM1PTU2T_RealTimeGps();
	ProtheoOneV2LM1PTU2TParameters parameters = new ProtheoOneV2LM1PTU2TParameters();

	public ProtheoOneV2LM1PTU2T() {
		// Both constructors pass the same 750 to the base class; the second one also hands over an
		// existing serial connector.
		super(750);
	}

	public ProtheoOneV2LM1PTU2T(JSSerialConnector jsSerialConnector) {

		super(750, jsSerialConnector);

	}

	@Override
	public IParameters getParameters() {
		return parameters;
	}

	// *********************************************************************
	// 									Real Time
	// *********************************************************************

	@Override
	public IRealTime getRealTime() {
		return realTimeLaser;
	}

	// *********************************************************************
	// 									Calibration
	// *********************************************************************

	// Calibration part

	@Override
	public ICalibration getCalibration() {
		return calibration_Laser;
	}
	
	public int getAdcTopValue() {
		return 1000000;
	}
	
	/**
	 * Starts equal to the getAdcTopValue figure and can be replaced through setMaxValue.
	 */
	float maxValue=1000000;
	public float getMaxValue() {
		return maxValue;
	}
	
	public void setMaxValue(float value) {
		maxValue=value;
	} 
	
	long EEP_calibrationTableAddress= 0x1000;

	/**
	 * With VOL set, the text is parsed as a decimal and scaled, e.g. "1.5" gives 15000; otherwise
	 * Long.decode accepts decimal, "0x" hex or leading-zero octal, e.g. "0x10" gives 16. Malformed
	 * text throws NumberFormatException to the caller.
	 */
	public long getConcentration(String s,boolean VOL) {
		Long concentration;
		if(VOL){
				// volume values are scaled by 10000
				Double d = Double.parseDouble(s);
				concentration = (long) (d*10000);
		}else{
				concentration = Long.decode(s);
		}
		
		// Negative results are clamped to zero, so "-3" gives 0.
		if (concentration < 0L) {
			return 0L;
		}
		return concentration;
	}

	
	// Rounds the value to the display resolution of its range
	public int getLCDView(long m) {
		long valueIN = m;
		int sn = 0;

		// Below 10 the step stays 0, which forces the result to 0.
		if (valueIN < 10L)		sn = 0;
		else if (valueIN < 500L)	sn = 5;
		else if (valueIN < 1000L)sn = 10;
		else if (valueIN < 10000L)sn = 100;
		else if (valueIN  < 100000L) sn = 1000;
		else
			sn = 10000;

		int concentration;
		if (sn == 0)
			concentration = 0;
		else
			concentration = StrictMath.round(valueIN / sn) * sn;

		return concentration;
	}
	
	/**
	 * Same banding as the long version, but the zero band reaches up to 100 and the input goes
	 * through Integer.decode, so "0x64" is read as 100 and shown as "100".
	 */
	public String getLCDView(String s) {
		int valueIN = Integer.decode(s);
		int sn = 0;

		if (valueIN < 100)		sn = 0;
		else if (valueIN < 500)	sn = 5;
		else if (valueIN < 1000)sn = 10;
		else if (valueIN < 10000)sn = 100;
		else if (valueIN  < 100000) sn = 1000;
		else
			sn = 10000;

		int concentration;
		if (sn == 0)
			concentration = 0;
		else
			concentration = StrictMath.round(valueIN / sn) * sn;

		return Integer.toString(concentration);
	}


	
	// Protocol Version 2
	// Ram Address
	
	long flowAddressV2 = (long) 0x8402;
	long batteryAddressV2 = (long) 0x8502;
	long temperatureAddressV2 = (long) 0x87BA;
	long currentAddressV2 = (long) 0x8602;
	long clockAddressV2 = (long) 0x8000;
	long laserAddressV2 = (long) 0x86BA;
	long metanoAddressV2 = (long) 0x86FA;
	long processRealTimeAddressV2 = (long) 0x873A;

	long realTimeGPSAddressV2 = (long) 0x8682;
	long calibrationTableAddressV3 = (long) 0x8B3A;
	
	/**
	 * Commands are addressed at the V2 clock location, 0x8000.
	 */
	@Override
	public long getCommandAddress() {
		return clockAddressV2;
	}

	/**
	 * The complete real-time record is read from the V2 GPS real-time location.
	 */
	@Override
	public long getRealTimeCompleteAddress() {
		return realTimeGPSAddressV2;
	}


	public long getCalibrationTableAddressV3() {
		return calibrationTableAddressV3;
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

	// ************************************************************************
	// 								Ram Address
	// ************************************************************************

	long flowAddress = (long) 0x8000;
	long batteryAddress = (long) 0x8090;
	long temperatureAddress = (long) 0x8114;
	long currentAddress = (long) 0x8426;
	long clockAddress = (long) 0x819B;
	long realTimeAddress = (long) 0x81A3;
	long methaneStructAddress = (long) 0x81BA;
	long processRealTimeAddress = (long) 0x827A;

	long realTimeGPSAddress = (long) 0x82FA;
	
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

	/**
	 * EEPROM offsets of the stored settings; the getters below hand them to callers that build
	 * read and write commands.
	 */
	final int EEP_SERIAL_NUMBER = 0x0008;
	final int EEP_CALIB_DATE = 0x0020;

	final int EEP_FLOW_MIN = 0x0058;
	final int EEP_FLOW_MAX = 0x005A;
	final int EEP_LANGUAGE = 0x005C;

	final int EEP_EN_LIGHT_OFF = 0x0060;
	final int EEP_REVERSE_LCD = 0x0061;
	final int EEP_SENSOR = 0x0062;

	final int EEP_LOCALITA = 0x0100;
	final int EEP_OPERATORE = 0x0128;

	final int EEP_BLUETOOTH = 0x0F00;
	final int EEP_BLUETOOTH_CODE = 0x0F04;

	final int EEP_GPS = 0x0F24;
	final int EEP_GPS_LOGADDRESS = 0x0F28;
	final int EEP_GPS_LOGPAGE = 0x0F2C;
	final int EEP_GPS_RAPP_ID = 0x0F30;

	final int EEP_GPS_INIT_START = 0x0F31;
	
	final int EEP_VIS = 0x0F58;
	final int EEP_RELABS = 0x0F59;
	
	final int EEP_lastmode_used = 0x0F60;
	final int EEP_buz_mod = 0x0F62;
	final int EEP_buz_mod_Active = 0x0F63;

	final int EEP_TAB_START = 0x1000;

	public int getEEP_TAB_START() {
		return EEP_TAB_START;
	}
	
	/**
	 * Returns the EEP_VIS offset.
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

	@Override
	public long getEEP_PROCESS() {
		// Returned as a literal here rather than from a field.
		return 0x0300;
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

	public int getEEP_LOCALITA() {
		return EEP_LOCALITA;
	}

	public int getEEP_OPERATORE() {
		return EEP_OPERATORE;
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

	@Override
	public long getEEP_GPS_LOGPAGE() {
		return EEP_GPS_LOGPAGE;
	}

	public int getEEP_GPS_RAPP_ID() {
		return EEP_GPS_RAPP_ID;
	}

	public long getCalibrationTableAddress() {
		return EEP_calibrationTableAddress;
	}

	// C o m m a n d s
	// -------------------------------------------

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

	// ***********************************
	// P r o t o c o l N o t i f i c a t i o
	// ***********************************

	@Override
	public void protocolNotification(ProtocolEvent event) {

		// Serial numbers are read one way for the Gread protocol and another way for the HU
		// protocol, chosen by the exact runtime class of the current protocol.
		SeltetraApplication application = SeltetraApplication.getInstance();

		if (protocol.getClass() == GreadProtocol.class) {
			// In the Gread branch the first reply after checkLicense is set is the license probe:
			// its payload holds the serial number, and only when the license passes is the
			// originally requested command sent.
			if (checkLicense) {
				checkLicense = false;

				// Two bytes are combined big-endian, e.g. 0x01 and 0x2C give 1 * 256 + 44 = 300.
				long serialtemp = Conversion.uByteToInt(event.getData().get(0)) * 256
						+ Conversion.uByteToInt(event.getData().get(1));

				// Values above 35000 are replaced by 0 before the license lookup.
				if (serialtemp < 0 || serialtemp > 35000)
					serialtemp = 0;

				isAllowed = SeltetraApplication.getInstance().getLicenseStore().checkLicense(Long.toString(serialtemp));

				if (isAllowed) {

					// checkLicense is already false, so the reply to this command takes the else
					// branch below and is delivered as-is.
					sendCommand(protocol.createByteBufferCommand(requestedCommand));

				} else {
					CommandEvent cd;
					cd = new CommandEvent("", true, ProblemType.BADLICENSE);
					callCloseFunction(cd);
				}
			} else {
				timer.cancel();

				CommandEvent cd;
				cd = new CommandEvent(this, event.getData(), event.getMessage());
				callCloseFunction(cd);

			}

		} else {
			// In the HU branch every reply carries a four-byte serial prefix, so the license is
			// checked on each message.
			timer.cancel();

			// the first 4 bytes carry the serial number
			long serialtemp = Conversion.u4BytesToLong(event.getData().get(0), event.getData().get(1),
					event.getData().get(2), event.getData().get(3));

			// Serials outside 0..100000 are stored and checked as 0.
			if (serialtemp < 0 || serialtemp > 100000)
				serialtemp = 0;

			this.setSerialNumber(Long.toString(serialtemp));

			try {
				User loggedUser = application.getLoggedUser();

				String description = loggedUser.getUserLevelDescription();

				// Only the "superUser" and "user" levels go through the license store; any other
				// level is allowed. Any exception from the user lookup is printed, and isAllowed
				// keeps its previous value.
				if (description.equals("superUser") || description.equals("user")) {
					isAllowed = SeltetraApplication.getInstance().getLicenseStore()
							.checkLicense(Long.toString(serialtemp));
				} else {
					isAllowed = true;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			if (isAllowed) {
				// Needs at least four bytes of capacity. The copy runs from index 4 to capacity,
				// not limit, so an 8-byte buffer yields a 4-byte payload of bytes 4..7.
				ByteBuffer bb = ByteBuffer.allocate(event.getData().capacity() - 4);

				for (int i = 4; i < event.getData().capacity(); i++) {
					bb.put(event.getData().get(i));

				}

				CommandEvent cd;
				cd = new CommandEvent(this, bb, event.getMessage());

				callCloseFunction(cd);
			} else {
				CommandEvent cd;
				cd = new CommandEvent("", true, ProblemType.BADLICENSE);
				callCloseFunction(cd);

			}
		}
	}

	// -------------------------------------------------------------------------
	// p r o t o c o l
	// -------------------------------------------------------------------------

	@Override
	public Protocol getProtocol() {
		// Created lazily with this instrument's checksum position, secret code and
		// getOffuscatorPosition value. Unlike the search methods, this path registers no protocol
		// listener.
		if (protocol == null)
			protocol = new HUProtocol(getCheckSumPosition(), getSecretCode(), getOffuscatorPosition());

		return protocol;
	}

	@Override
	public void rxNotification(RxEvent event) {
		// Parse
		
		for (byte b : event.getData()) {
			getProtocol().onReceive(b);
		}

		getProtocol().onMessage();
	}

	// -------------------------------------------------------------------------
	// C o n n e c t o r
	// -------------------------------------------------------------------------

	@Override
	public JSSerialConnector getConnector() {
		// Built lazily, so the instrument can be used before a connector is supplied.
		if (jSSerialConnector == null) {
			jSSerialConnector = new JSSerialConnector();
		}

		return jSSerialConnector;
	}

	// -------------------------------------------------------------------------
	// B l u e t o o t h
	// -------------------------------------------------------------------------

	@Override
	public void fireBtEvent(BtEvent event) {
		// Always throws; Bluetooth events are not handled by this instrument.
		throw new RuntimeException(SeltetraApplication.getInstance().getStringTranslation("Errore da definire"));
	}

	// -------------------------------------------------------------------------

	// ***************************
	// V a r i o u s
	// ***************************

	// l i c e n s e

	@Override
	public Command getLicenseCommand() {
		// One Command object is reused, so earlier holders of it see these settings too.
		if (licenseCommand == null) {
			licenseCommand = new Command();
		}

		// Asks for four bytes of RAM at the non-V2 real-time address through HUreadRAM_BE, which
		// also updates CommandString.
		licenseCommand.setCmd(HUreadRAM_BE());
		licenseCommand.setAddress(this.getRealTimeAddress());
		licenseCommand.setByteNumber(4);

		return licenseCommand;
	}

	@Override
	public byte getSecretCode() {
		// Together with the checksum and getOffuscatorPosition values, fed into every HUProtocol
		// this class creates.
		return (byte) 0xB1;
	}
	
	@Override
	public byte getOffuscatorPosition() {
		return (byte) 0x01;
	}
	
	@Override
	public byte getCheckSumPosition() {
		return (byte) 0x03;
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public String getCommercialName() {
		return "Protheo IR";
	}

	@Override
	public String getSerialNumber() {
		return serialNumber;
	}
	
	public void setSerialNumber(String serial) {
		serialNumber=serial;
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
		// Bytes 0-1 give the version and bytes 2-3 the release, each pair passed to u2BytesToInt
		// with the higher index first.
		swVersion = Integer.toString(Conversion.u2BytesToInt(startAddress.get(1), startAddress.get(0)));
		swRelease = Integer.toString(Conversion.u2BytesToInt(startAddress.get(3), startAddress.get(2)));
	}
	

	@Override
	public String getVersion() {
		return "01";
	}

	@Override
	public int getBAUDRATE() {
		// An unset rate of 0, which the search methods can also leave behind, falls back to 9600.
		if (baudRate == 0)
			baudRate = 9600;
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
		// The search getters advance protocolIdx after choosing, so subtracting one reports the
		// index in use: after case 0 the field is 1 and "0" is returned; after the wrap to 0 the
		// result is "-1".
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
		// A zero code falls back to 0xB8, which is also the only code the search cycle produces.
		if (productCode == 0x00)
			productCode = (byte) 0xB8;
		return productCode;
	}

	@Override
	public void setSearchProductCode(int productCodeIdx) {
		// Index 0 selects 0xB8; any other index clears the code to 0.
		switch (productCodeIdx) {
		case 0:
			Debugger.logInfo(this, "0xB8");
			productCode = (byte) 0xB8;

			break;

		default:
			productCode = 0x00;

			break;
		}

	}

	@Override
	public void setSearchBaudRate(int boudRateIdx) {
		// The old rate is kept so the connector is only reconfigured when the rate actually
		// changes.
		int startBoudrate = baudRate;
		
		// Index 0 gives 57600, index 1 gives 9600, and anything else gives 0, which getBAUDRATE
		// later reads as 9600.
		switch (boudRateIdx) {
		case 0:
			Debugger.logInfo(this, "57600");
			baudRate = 57600;

			break;
		case 1:
			Debugger.logInfo(this, "9600");
			baudRate = 9600;

			break;
		default:
			baudRate = 0x00;

			break;
		}

		if ((jSSerialConnector != null) && (startBoudrate !=baudRate )) {
			jSSerialConnector.setNewParams();
		}

	}

	@Override
	public byte getSearchProductCode() {
		// Cycles on each call: index 0 returns 0xB8 and advances to 1; the next call returns 0 and
		// resets to 0.
		switch (productCodeIdx) {
		case 0:
			productCode = (byte) 0xB8;
			productCodeIdx += 1;
			break;

		default:
			productCode = (byte) 0x00;
			productCodeIdx = 0;
			break;
		}
		return productCode;
	}

	@Override
	public int getSearchBaudRate() {
		// Cycles 57600, 9600, then 0 before starting over, returning the index of the next step
		// (1, 2, then 0). Unlike setSearchBaudRate, the connector is reconfigured on every call.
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
			baudRate = 0x00;
			boudRateIdx = 0;
			break;
		}

		if (jSSerialConnector != null)
			jSSerialConnector.setNewParams();

		return boudRateIdx;
	}

	
	@Override
	public void setSearchProtocol(int protocolIdx) {
		// Index 0 installs a fresh HUProtocol and index 1 a fresh GreadProtocol, each with this
		// instrument as listener; other values null the protocol without removing the listener.
		switch (protocolIdx) {
		case 0:
			if (protocol != null)
				protocol.removeProtocolEventListener(this);

			protocol = new HUProtocol(getCheckSumPosition(), getSecretCode(), getOffuscatorPosition());

			protocol.addProtocolEventListener(this);

			break;
		case 1:

			// As in case 0, the listener is removed from the old protocol when there is one.
			if (protocol != null)
				protocol.removeProtocolEventListener(this);
			protocol = new GreadProtocol();
			protocol.addProtocolEventListener(this);

			break;
		default:
			protocol = null;

			break;
		}

	}
	
	@Override
	public Protocol getSearchProtocol() {
		// Steps through the same choices as setSearchProtocol, advancing protocolIdx after each
		// one: HU, then Gread, then null with the index reset, then HU again.
		switch (protocolIdx) {
		case 0:
			if (protocol != null)
				protocol.removeProtocolEventListener(this);

			protocol = new HUProtocol(getCheckSumPosition(), getSecretCode(), getOffuscatorPosition());

			protocol.addProtocolEventListener(this);
			protocolIdx++;
			break;
		case 1:

			if (protocol != null)
				protocol.removeProtocolEventListener(this);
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
	public IRealTimeGps createEmptyRealtimeGps() {
		// Returns a fresh object each time, separate from the realTimeGps field.
		ProtheoOneV2LM1PTU2T_RealTimeGps realTimeGps = new ProtheoOneV2LM1PTU2T_RealTimeGps();
		return realTimeGps;
	}

	/**
	 * Fixed feature flags that tell shared code which options this instrument offers; only
	 * test-line bar, direct test, pump, buzzer and abs/rel return true.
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
	public boolean getTestLineBar() {
		return true;
	}

	@Override
	public boolean getTestLaserOne() {
		return false;
	}

	@Override
	public boolean getTestMetrex3() {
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
