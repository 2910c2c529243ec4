/*
 * Describes one instrument model to the shared Instrument framework: its serial settings, RAM and
 * EEPROM addresses, HU command names and fixed capability flags. Incoming serial bytes reach
 * rxNotification, which feeds them one at a time to the current protocol. The parsed message comes
 * back through protocolNotification. That method takes a serial number from the reply, checks the
 * license and closes the pending command with either the payload or a BADLICENSE event. While a
 * connection is being searched for, getSearchBaudRate, getSearchProtocol and getSearchProductCode
 * each step a counter through a fixed list and then wrap. The matching *Idx getters report the
 * value tried last.
 */
package com.seltetra._411024protheoV1lf014pompetubettitappetti2test.instrument;

import com.seltetra._411024ProtheoV1lf014pompetubettitappetti1test.realtimegps.ProtheoV1LF4PTT1T_RealTimeGps;
import com.seltetra._411024protheoV1lf014pompetubettitappetti2test.parameters.ProtheoV1LF4PTT2T_Parameters;
import com.seltetra._411024protheoV1lf014pompetubettitappetti2test.realtimelaser.RealTimeLaser;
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
import com.seltetra.realtime.SpatialDataHandler;

import java.nio.ByteBuffer;

public class ProtheoV1LF4PTT2T extends Instrument
{
	//**
	//**	COSTANTI
	//**
	public static final String NAME = "ProtheoV1LF4PTT2T";
	//**
	//**	COSTRUTTORE
	//**
	public ProtheoV1LF4PTT2T()
	{
		// Passes 1550 to the Instrument constructor, where the connector form below passes 750.
		super(1550);
	}
	public ProtheoV1LF4PTT2T(JSSerialConnector connector)
	{
		super(750,connector);
	}
	
	RealTimeLaser realTimeLaser = new RealTimeLaser();
	ProtheoV1LF4PTT1T_RealTimeGps realTimeGps = new ProtheoV1LF4PTT1T_RealTimeGps();
	ProtheoV1LF4PTT2T_Parameters parameters = new ProtheoV1LF4PTT2T_Parameters();
	@Override public IParameters getParameters()
	{
		return parameters;
	}
	@Override public IRealTime getRealTime()
	{
		return realTimeLaser;
	}
	long EEP_calibrationTableAddress = 0x1000;
	
	/**
	 * The V2 RAM addresses repeat the values of the plain map further down, with two differences.
	 * realTimeGPSAddressV2 equals realTimeAddress (0x8682), not GPSAddress (0x88BA).
	 * temperatureAddressV2 has no plain counterpart.
	 */
	long flowAddressV2 = 0x8402;
	long batteryAddressV2 = 0x8502;
	long temperatureAddressV2 = 0x87BA;
	long acquaAddressV2 = 0x8602;
	long clockAddressV2 = 0x8000;

	long laserAddressV2 = 0x86BA;
	long metanoAddressV2 = 0x86FA;
	long processRealTimeAddressV2 = 0x873A;
	long realTimeGPSAddressV2 = 0x8682;

	long flowAddress_02V2 = 0x8BA1;
	long flowAddress_03V2 = 0x8CA1;
	long flowAddress_04V2 = 0x8DA1;

	public long getBatteryAddressV2() {
		return batteryAddressV2;
	}

	/**
	 * The command address is the clock address 0x8000.
	 */
	@Override public long getCommandAddress() {
		return clockAddressV2;
	}

	/**
	 * The complete real-time address is 0x8682, the same address getLicenseCommand reads the
	 * serial number from.
	 */
	@Override public long getRealTimeCompleteAddress() {
		return realTimeGPSAddressV2;
	}
	
	public long getAcquaAddressV2() {
		return acquaAddressV2;
	}

	public long getFlowAddressV2() {
		return flowAddressV2;
	}

	public long getFlowAddress_02V2() {
		return flowAddress_02V2;
	}

	public long getFlowAddress_03V2() {
		return flowAddress_03V2;
	}

	public long getFlowAddress_04V2() {
		return flowAddress_04V2;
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
	 * 0x8 is the same offset as EEP_SERIAL_NUMBER, so a parameter read at this address begins with
	 * the serial number field.
	 */
	final int parametersAddress = 0x8;
	final int analogInputAddress = 0x85B3;
	final int digitalOutputAddress = 0x85EB;

	public int getParametersAddress() {
		return parametersAddress;
	}

	public int getAnalogInputAddress() {
		return analogInputAddress;
	}

	public int getDigitalOutputAddress() {
		return digitalOutputAddress;
	}
	//**
	//**	INDIRIZZI DI INTERESSE FISICO
	//**
	
	long flowAddress = 0x8402;
	long batteryAddress = 0x8502;
	long acquaAddress = 0x8602;
	long realTimeAddress = 0x8682;
	long laserAddress = 0x86BA;
	long metanoAddress = 0x86FA;
	long processRealTimeAddress = 0x873A;

	long GPSAddress = 0x88BA;
	long clockAddress = 0x8000;
	
	//**
	//**	INDIRIZZI DEI PARAMETRI NELLA EEPROM
	//**	
	final int EEP_SERIAL_NUMBER = 0x0008;
	final int EEP_CALIB_DATE = 0x0020;
	final int EEP_ACQUA_MIN = 0x0054;
	final int EEP_ACQUA_MAX = 0x0056;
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
	final int EEP_VIS = 0x0F58;
	final int EEP_RELABS = 0x0F59;
	final int EEP_lastmode_used = 0x0F60;
	final int EEP_buz_mod = 0x0F62;
	final int EEP_buz_mod_Active = 0x0F63;
	final int EEP_DELTAFILTRO = 0x0F64;
	final int EEP_LENGHTFILTRO = 0x0F66;
	final int EEP_NOISETFILTRO = 0x0F68;
	final int EEP_PUMPNUMBER = 0x0F6A;
	
	@Override
	public long getEEP_PROCESS()
	{
		// Returned as a literal; no field holds this EEPROM offset.
		return 0x0300;
	}
	
	public int getEEP_PUMPNUMBER()
	{
		return EEP_PUMPNUMBER;
	}
	public int getEEP_DELTAFILTRO()
	{
		return EEP_DELTAFILTRO;
	}
	public int getEEP_LENGHTFILTRO()
	{
		return EEP_LENGHTFILTRO;
	}

	public int getEEP_NOISETFILTRO()
	{
		return EEP_NOISETFILTRO;
	}
	
	public int getEEP_PAKI()
	{
		// Returns the EEP_VIS offset 0x0F58.
		return EEP_VIS;
	}
	public int getEEP_ABSREL()
	{
		// This literal is the same value as EEP_RELABS.
		return 0x0F59;
	}
	
	public int getEEP_BuzMod()
	{
		return EEP_buz_mod;
	}
	public int getEEP_LANGUAGE(){return EEP_LANGUAGE;}
	
	public int getEEP_SERIAL_NUMBER(){return EEP_SERIAL_NUMBER;}
	
	public int getEEP_SENSOR(){return EEP_SENSOR;}
	
	@Override public int getEEP_CALIB_DATE(){return EEP_CALIB_DATE;}
	
	public int getEEP_ACQUA_MIN(){return EEP_ACQUA_MIN;}

	public int getEEP_ACQUA_MAX(){return EEP_ACQUA_MAX;}
	
	public int getEEP_FLOW_MIN(){return EEP_FLOW_MIN;}

	public int getEEP_FLOW_MAX(){return EEP_FLOW_MAX;}

	public int getEEP_EN_LIGHT_OFF(){return EEP_EN_LIGHT_OFF;}

	public int getEEP_REVERSE_LCD(){return EEP_REVERSE_LCD;}
	
	public int getEEP_LOCALITA(){return EEP_LOCALITA;}

	public int getEEP_OPERATORE(){return EEP_OPERATORE;}

	public int getEEP_BLUETOOTH(){return EEP_BLUETOOTH;}

	public int getEEP_BLUETOOTH_CODE(){return EEP_BLUETOOTH_CODE;}

	public int getEEP_GPS(){return EEP_GPS;}
	
	public int getEEP_GPS_LOGADDRESS(){return EEP_GPS_LOGADDRESS;}
	
	@Override public long getEEP_GPS_LOGPAGE(){return EEP_GPS_LOGPAGE;}

	public int getEEP_GPS_RAPP_ID(){return EEP_GPS_RAPP_ID;}
	
	public long getCalibrationTableAddress(){return EEP_calibrationTableAddress;}
	
	/**
	 * Returns 0x88BA, which differs from getRealTimeGPSAddressV2 (0x8682).
	 */
	public long getRealTimeGPSAddress(){return GPSAddress;}

	public long getLaserAddress(){return laserAddress;}
	
	public long getRealTimeAddress(){return realTimeAddress;}
	
	public long getBatteryAddress(){return batteryAddress;}
	
	public long getFlowAddress(){return flowAddress;}
	
	public long getClockAddress(){return clockAddress;}

	/**
	 * Returns acquaAddress 0x8602, not temperatureAddressV2 (0x87BA).
	 */
	public long getTemperatureAddress(){return acquaAddress;} 
	
	/**
	 * Each of these returns a command name string equal to its method name; getLicenseCommand
	 * passes one to Command.setCmd.
	 */
	public String HUwriteEEPROM_BE32(){return "HUwriteEEPROM_BE32";}

	public String HUwriteEEPROM_BE(){return "HUwriteEEPROM_BE";}

	public String HUreadRAM_BE(){return "HUreadRAM_BE";}
	
	@Override public String HUreadEEPROM_BE(){return "HUreadEEPROM_BE";}
	
	public String HUreadEEPROM_BE32(){return "HUreadEEPROM_BE32";}

	public String HUreadFLASH_BE(){return "HUreadFLASH_BE";}
	
	public String HUwriteRAM_BE(){return "HUwriteRAM_BE";}
	
	public long getProcessRealTimeAddress(){return processRealTimeAddress;}
	
	// rounds the value down to the display resolution of its range
	public int getLCDView(long value)
	{
		// sn is the step for the value's range, and 0 marks values too small to show. Negative
		// values also fall in the first branch and give 0.
		int sn;
		if (value < 10) sn = 0;
		else if (value < 500) sn = 5;
		else if (value < 1000) sn = 10;
		else if (value < 10000) sn = 100;
		else if (value < 100000) sn = 1000;
		else sn = 10000;
		
		int concentration;
		if (sn == 0) concentration = 0;
		else concentration = Math.round(value/sn)*sn;
		
		return concentration;
	}

	public String getLCDView(String value)
	{
		// Integer.decode also accepts hexadecimal (0x…, #…) and leading-zero octal input, and it
		// throws NumberFormatException on text it cannot parse.
		int valueIN = Integer.decode(value);
		
		int sn;
		// Unlike the long overload, values below 100 (not 10) give "0".
		if (valueIN < 100) sn = 0;
		else if (valueIN < 500) sn = 5;
		else if (valueIN < 1000) sn = 10;
		else if (valueIN < 10000) sn = 100;
		else if (valueIN < 100000) sn = 1000;
		else sn = 10000;
		
		int concentration;
		if (sn == 0) concentration = 0;
		else concentration = Math.round(valueIN/sn)*sn;
		
		return Integer.toString(concentration);
	}

	@Override public void protocolNotification(ProtocolEvent event)
	{
		SeltetraApplication application = SeltetraApplication.getInstance();
		// Gread replies are handled with a two-step flow. The first reply after checkLicense is
		// set carries the serial number, and only a later reply carries command data.
		if (protocol.getClass() == GreadProtocol.class) {
			if (checkLicense) {
				checkLicense = false;
				// The serial is the first two bytes read big-endian, so bytes 0x01 and 0x02 give
				// 1*256+2 = 258. Any value above 35000 becomes 0 before the license lookup.
				long serialtemp = Conversion.uByteToInt(event.getData().get(0)) * 256
						+ Conversion.uByteToInt(event.getData().get(1));
				if (serialtemp < 0 || serialtemp > 35000)
					serialtemp = 0;
				isAllowed =
						SeltetraApplication.getInstance().getLicenseStore().checkLicense(Long.toString(serialtemp));
				if (isAllowed) {
					// On success, the command that was held back while the license was checked is
					// sent now; its reply then arrives in the branch below.
					sendCommand(protocol.createByteBufferCommand(requestedCommand));
				} else {
					CommandEvent cd = new CommandEvent("", true, ProblemType.BADLICENSE);
					callCloseFunction(cd);
				}
			} else {
				// The reply is in time, so the timeout timer is stopped before the command is
				// closed with the raw data.
				timer.cancel();
				CommandEvent cd = new CommandEvent(this, event.getData(), event.getMessage());
				callCloseFunction(cd);
			}
		}
		else {
			timer.cancel();
			// Other protocols prefix every reply with a 4-byte serial number, so the reply must
			// hold at least four bytes. Values above 100000 are stored as 0, and it is the stored
			// value, not the raw one, that the license check receives.
			long serialtemp = Conversion.u4BytesToLong(event.getData().get(0), event.getData().get(1), event.getData().get(2),
					event.getData().get(3));
			if (serialtemp < 0 || serialtemp > 100000)
				serialtemp = 0;
			setSerialNumber(Long.toString(serialtemp));
			try {
				DbUserLevelHandler dbUserLevelHandler =
						new DbUserLevelHandler(SpatialDataHandler.getInstance().getDatabase());
				User loggedUser = application.getLoggedUser();
				String description;
				description = dbUserLevelHandler.getUserLevel(loggedUser).description;
				// Only the "superUser" and "user" levels need a valid license; any other level is
				// let through. Any exception during the lookup denies access.
				if (description.equals("superUser") || description.equals("user")) {
					isAllowed = SeltetraApplication.getInstance().getLicenseStore()
							.checkLicense(Long.toString(serialtemp));
				} else {
					isAllowed = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				isAllowed = false;
			}
			if (isAllowed) {
				// Copies everything after the 4-byte serial, up to the buffer's capacity, into a
				// new buffer that becomes the command result. Absolute gets leave the source
				// position unchanged.
				ByteBuffer bb = ByteBuffer.allocate(event.getData().capacity() - 4);
				for (int i = 4; i < event.getData().capacity(); i++) {
					bb.put(event.getData().get(i));
				}
				CommandEvent cd = new CommandEvent(this, bb, event.getMessage());
				callCloseFunction(cd);
			} else {
				CommandEvent cd = new CommandEvent("", true, ProblemType.BADLICENSE);
				callCloseFunction(cd);
			}
		}
	}	
	
	@Override public Protocol getProtocol() {
		// The protocol is created lazily here without a listener; only the search methods attach
		// this instance as listener.
		if (protocol == null)
			protocol = new HUProtocol(getCheckSumPosition(), getSecretCode(),
					getOffuscatorPosition());
		return protocol;
	}
	
	
	@Override public void rxNotification(RxEvent event)
	{
		// All bytes of the chunk are pushed into the protocol first, then onMessage is called once
		// for the whole chunk.
		for (byte b : event.getData()) getProtocol().onReceive(b);
		getProtocol().onMessage();
	}
	
	@Override public JSSerialConnector getConnector() {
		if (jSSerialConnector == null) jSSerialConnector = new JSSerialConnector();
		return jSSerialConnector;
	}

	@Override public void fireBtEvent(BtEvent event)
	{
		// Always throws, because this instrument has no Bluetooth event handling.
		throw new RuntimeException(SeltetraApplication.getInstance().getStringTranslation("Errore da definire"));
		
	}

	@Override public Command getLicenseCommand() {
		// A single Command instance is reused; each call overwrites its name, address and length.
		if (licenseCommand == null)
			licenseCommand = new Command();
		licenseCommand.setCmd(HUreadRAM_BE());
		// Reads 4 bytes from 0x8682, which matches the 4-byte serial prefix protocolNotification
		// expects on the HU path.
		licenseCommand.setAddress(getRealTimeAddress());
		licenseCommand.setByteNumber(4);
		return licenseCommand;
	}

	@Override public byte getSecretCode()
	{
		// These three bytes are passed, in checksum, secret, position order, to every HUProtocol
		// built here.
		return (byte) 0xB1;
	}
	@Override public byte getOffuscatorPosition()
	{
		return (byte) 0x01;
	}
	@Override public byte getCheckSumPosition()
	{
		return (byte) 0x03;
	}
	
	//**
	//**	GETTER E SETTER
	//**
	@Override public String getName()
	{
		return NAME;
	}
	
	@Override public String getCommercialName()
	{
		return "Protheo IR";
	}
	
	@Override public String getSerialNumber()
	{
		return serialNumber;
	}
	public void setSerialNumber(String serial)
	{
		serialNumber = serial;
	}
	
	@Override public String getSwVersion()
	{
		return swVersion;
	}
	public void setSwVersion(String swVersion)
	{
		this.swVersion = swVersion;
	}
	
	@Override public String getSwRelease()
	{
		return swRelease;
	}
	public void setSwRelease(String swRelease)
	{
		this.swRelease = swRelease;
	}
	
	public void setSoftware_ReleaseVersion(ByteBuffer startAddress)
	{
		// Version comes from bytes 0–1 and release from bytes 2–3, each passed with the higher
		// index first. Absolute gets need at least four bytes and leave the buffer position
		// unchanged.
		swVersion = Integer.toString(Conversion.u2BytesToInt(startAddress.get(1), startAddress.get(0)));
		swRelease = Integer.toString(Conversion.u2BytesToInt(startAddress.get(3), startAddress.get(2)));
	}

	@Override public String getVersion()
	{
		return "01";
	}
	
	
	@Override public int getBAUDRATE() {
		// Zero means no rate is chosen yet; the 9600 default is stored so that later calls return
		// it directly.
		if (baudRate == 0)
			baudRate = 9600;
		return baudRate;
	}

	@Override public int getDATABITS() {
		return 8;
	}

	@Override public int getSTOPBITS() {
		return 1;
	}
	@Override public int getPARITYCM() {
		return 0;
	}
	
	@Override public void setProtocol(Protocol protocol) {
		this.protocol = protocol;
	}
	@Override public String getProtocolIdx() {
		
		// The search getters advance their counter after use, so subtracting one names the entry
		// tried last. After a wrap to 0 this gives "-1".
		return Integer.toString(protocolIdx-1);
	}

	@Override public String getBAUDRATEIdx() {
		
		return Integer.toString(boudRateIdx-1);
	}

	@Override public String getProductCodeIdx() {
		
		return Integer.toString(productCodeIdx-1);
	}

	@Override public byte getProductCode() {
		// Falls back to 0xb4 without storing it, so productCode stays 0.
		if (productCode == 0) return (byte)0xb4;
		return productCode;
	}
	@Override public void setSearchProductCode(int productCodeIdx) {
		// Only index 0 maps to a known product code; productCodeIdx is not changed here.
		switch(productCodeIdx)
		{
		case 0:
			productCode = (byte)0xb4;
			break;
		default:
			productCode = 0;
			break;
		}
	}

	@Override public void setSearchBaudRate(int boudRateIdx) {
		// The connector is reconfigured only when the rate actually changes. Index 2 or above
		// stores 0, which getBAUDRATE later turns into 9600.
		int startBoudrate = baudRate;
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
		if (jSSerialConnector != null && startBoudrate != baudRate)
			jSSerialConnector.setNewParams();

	}
	
	
	@Override public byte getSearchProductCode() {
		// Alternates between 0xb4 and 0 on successive calls, wrapping the counter after the 0
		// step.
		switch(productCodeIdx)
		{
		case 0:
			productCode = (byte)0xb4;
			productCodeIdx++;
			break;
		default:
			productCode = 0;
			productCodeIdx = 0;
			break;
		}
		return productCode;
	}
	
	@Override public int getSearchBaudRate() {
		// Successive calls try 57600, then 9600, then 0, and return the advanced index 1, 2, 0.
		// Unlike setSearchBaudRate, the connector is reconfigured on every call.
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
		if (jSSerialConnector != null)
			jSSerialConnector.setNewParams();
		return boudRateIdx;
	}

	@Override public void setSearchProtocol(int protocolIdx) {
		// The counter is left as it is; only the protocol is replaced and the listener moved to
		// the new one.
		switch(protocolIdx)
		{
			case 0:
				if (protocol != null) protocol.removeProtocolEventListener(this);
				protocol = new HUProtocol(getCheckSumPosition(), getSecretCode(), getOffuscatorPosition());
				protocol.addProtocolEventListener(this);
				break;
			case 1:
				if (protocol != null) protocol.removeProtocolEventListener(this);
				protocol = new GreadProtocol();
				protocol.addProtocolEventListener(this);
				break;
			default:
				// This case clears the protocol without detaching the listener from the old one.
				protocol = null;
				break;
		}
	}
	
	/**
	 * This cycles HU, then Gread, then null, then starts again. The listener is moved from the old
	 * protocol to the new one so that events reach only the current one, when one is set.
	 */
	@Override public Protocol getSearchProtocol() {
		switch(protocolIdx)
		{
			case 0:
				if (protocol != null) protocol.removeProtocolEventListener(this);
				protocol = new HUProtocol(getCheckSumPosition(), getSecretCode(), getOffuscatorPosition());
				protocol.addProtocolEventListener(this);
				protocolIdx++;
				break;
			case 1:
				if (protocol != null) protocol.removeProtocolEventListener(this);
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
	
	//**
	//**	GETTER CALIBRAZIONI
	//**
	@Override public ICalibration getCalibration()
	{
		// This model has no calibration object, so callers receive null.
		return null;
	}

	/**
	 * The capability flags from here down are fixed for this model: pump, buzzer, abs/rel, double
	 * suction, carpet, direct and bar tests are on; LaserOne, Metrex3 and clean line are off.
	 */
	@Override public boolean getDoppioSistemaAspirazione()
	{
		return true;
	}

	@Override public boolean getTestLineCarpet()
	{
		return true;
	}

	@Override public boolean getTestDirect()
	{
		return true;
	}

	@Override public boolean getTappetti()
	{
		return true;
	}

	@Override public boolean getTestLineBar()
	{
		return true;
	}

	@Override public boolean getTestLaserOne()
	{
		return false;
	}

	@Override public boolean getTestMetrex3()
	{
		return false;
	}

	@Override public boolean getCleanLine()
	{
		return false;
	}
	@Override public IRealTimeGps createEmptyRealtimeGps()
	{
		// Returns a new empty object on each call, separate from the realTimeGps field.
		ProtheoV1LF4PTT1T_RealTimeGps realTimeGps = new ProtheoV1LF4PTT1T_RealTimeGps();
		return realTimeGps;
	}
	
	@Override
	public boolean getPompa()
	{
		return true;
	}
	
	@Override
	public boolean getBuzzer()
	{
		return true;
	}
	
	@Override
	public boolean getAbsRel()
	{
		return true;
	}

}
