/*
 * Describes one serial-connected instrument to the rest of the application. It supplies fixed RAM
 * and EEPROM addresses, read/write command names, serial-link settings, protocol framing bytes and
 * fixed capability flags. Incoming bytes go from rxNotification into the current protocol, and the
 * protocol reports back through protocolNotification. That method checks the license and finishes
 * the pending command with a CommandEvent. The search methods step through baud rates, product
 * codes and protocols in turn, keeping their position in inherited index fields; getBAUDRATE,
 * getProductCode, getProtocolIdx and the other index getters read that same state.
 */
package com.seltetra._411024protheoV1lf014pompetubetti1test.instrument;

import com.seltetra._411024protheoV1lf014pompetubetti1test.parameters.Parameters;
import com.seltetra._411024protheoV1lf014pompetubetti1test.realtimegps.ProtheoV1LF4PTU1T_RealTimeGps;
import com.seltetra._411024protheoV1lf014pompetubetti1test.realtimelaser.RealTimeLaser;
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

public class ProtheoV1LF4PTU1T extends Instrument {
	public static final String NAME = "ProtheoV1LF1PTA2T";
	/**
	 * getRealTime returns realTimeLaser and getParameters returns parameters;
	 * createEmptyRealtimeGps builds its own instance instead of returning realTimeGps.
	 */
	RealTimeLaser realTimeLaser = new RealTimeLaser();
	ProtheoV1LF4PTU1T_RealTimeGps realTimeGps = new ProtheoV1LF4PTU1T_RealTimeGps();
	Parameters parameters = new Parameters();

	public ProtheoV1LF4PTU1T() {
		super(1550);
	}

	public ProtheoV1LF4PTU1T(JSSerialConnector jsSerialConnector) {
		super(750, jsSerialConnector);
	}

	@Override
	public IParameters getParameters() {
		return parameters;
	}

	@Override
	public IRealTime getRealTime() {
		return realTimeLaser;
	}

	/*
	 * 
	 * ADDRESS
	 */

	long EEP_calibrationTableAddress = 0x1000;
	/**
	 * Several of these addresses repeat the values of the fields further down (flow, battery,
	 * acqua, clock, laser, metano, processRealTime), so both getter families give the same number
	 * for them.
	 */
	long flowAddressV2 = 0x8402;
	long batteryAddressV2 = 0x8502;
	long temperatureAddressV2 = 0x87BA;
	long acquaAddressV2 = 0x8602;
	long clockAddressV2 = 0x8000;
	long laserAddressV2 = 0x86BA;
	long metanoAddressV2 = 0x86FA;
	long processRealTimeAddressV2 = 0x873A;
	/**
	 * Same value as realTimeAddress below, not GPSAddress (0x88BA); getRealTimeCompleteAddress
	 * returns it.
	 */
	long realTimeGPSAddressV2 = 0x8682;
	long flowAddress_02V2 = 0x8BA1;
	long flowAddress_03V2 = 0x8CA1;
	long flowAddress_04V2 = 0x8DA1;

	public long getBatteryAddressV2() {
		return batteryAddressV2;
	}

	@Override
	public long getCommandAddress() {
		// Commands are addressed at the clock address, 0x8000.
		return clockAddressV2;
	}

	@Override
	public long getRealTimeCompleteAddress() {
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

	// V1
	final int parametersAddress = 0x0008;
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

	/**
	 * getRealTimeGPSAddress returns GPSAddress, so it differs from getRealTimeGPSAddressV2
	 * (0x8682).
	 */
	long flowAddress = 0x8402;
	long batteryAddress = 0x8502;
	long acquaAddress = 0x8602;
	long realTimeAddress = 0x8682;
	long laserAddress = 0x86BA;
	long metanoAddress = 0x86FA;
	long processRealTimeAddress = 0x873A;
	long GPSAddress = 0x88BA;
	long clockAddress = 0x8000;
	/**
	 * Same offset, 0x0008, as parametersAddress above.
	 */
	final int EEP_SERIAL_NUMBER = 0x0008;
	final int EEP_CALIB_DATE = 0x0020;

	final int EEP_ACQUA_MIN = 0x0054;
	final int EEP_ACQUA_MAX = 0x0056;
	final int EEP_FLOW_MIN = 0x0058;
	final int EEP_FLOW_MAX = 0x005A;
	final int EEP_LANGUAGE = 0x005C;
	final int EEP_EN_LIGHT_OFF = 0x0060; // accensione luce
	final int EEP_REVERSE_LCD = 0x0061; // lcd con scritta specchiata
	final int EEP_SENSOR = 0x0062;
	final int EEP_LOCALITA = 0x0100;
	final int EEP_OPERATORE = 0x0128;
	final int EEP_BLUETOOTH = 0x0F00;
	final int EEP_BLUETOOTH_CODE = 0x0F04;
	final int EEP_GPS = 0x0F24;
	final int EEP_GPS_LOGADDRESS = 0x0F28;
	final int EEP_GPS_LOGPAGE = 0x0F2C;
	final int EEP_GPS_RAPP_ID = 0x0F30;
	final int EEP_VIS = 0x0F48;
	final int EEP_RELABS = 0x0F49; // ass. relativa o ass. relativa
	final int EEP_lastmode_used = 0x0F50;
	final int EEP_buz_mod = 0x0F52;
	final int EEP_buz_mod_Active = 0x0F53;
	final int EEP_DELTAFILTRO = 0x0F54;
	final int EEP_LENGHTFILTRO = 0x0F56;
	final int EEP_NOISETFILTRO = 0x0F58;
	final int EEP_PUMPNUMBER = 0x0F5A;


	@Override
	public long getEEP_PROCESS() {
		// A literal rather than a field, so no other member shares this offset.
		return 0x0300;
	}

	public int getEEP_PUMPNUMBER() {
		return EEP_PUMPNUMBER;
	}

	public int getEEP_DELTAFILTRO() {
		return EEP_DELTAFILTRO;
	}

	public int getEEP_LENGHTFILTRO() {
		return EEP_LENGHTFILTRO;
	}
	
	public int getEEP_NOISETFILTRO() {
		return EEP_NOISETFILTRO;
	}

	/**
	 * Returns the EEP_VIS offset, 0x0F48.
	 */
	public int getEEP_PAKI(){
		return EEP_VIS;
	}
	/**
	 * Returns EEP_RELABS, 0x0F49, the byte after EEP_VIS.
	 */
	public int getEEP_ABSREL() {
		return EEP_RELABS;
	}

	public int getEEP_BuzMod(){
		return EEP_buz_mod;
	}
	public int getEEP_LANGUAGE() {
		return EEP_LANGUAGE;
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

	
	public int getEEP_ACQUA_MIN() {
		return EEP_ACQUA_MIN;
	}

	
	public int getEEP_ACQUA_MAX() {
		return EEP_ACQUA_MAX;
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

	public long getRealTimeGPSAddress() {
		return GPSAddress;
	}

	public long getLaserAddress() {
		return laserAddress;
	}

	public long getRealTimeAddress() {
		return realTimeAddress;
	}

	public long getBatteryAddress() {
		return batteryAddress;
	}

	public long getFlowAddress() {
		return flowAddress;
	}

	
	public long getClockAddress() {
		return clockAddress;
	}

	
	/**
	 * Returns acquaAddress (0x8602), not temperatureAddressV2 (0x87BA).
	 */
	public long getTemperatureAddress() {
		return acquaAddress;
	}

	
	/**
	 * Each of these returns its own method name as a string, which is what gets stored in a
	 * Command, as getLicenseCommand does with HUreadRAM_BE.
	 */
	public String HUwriteEEPROM_BE32() {
		return "HUwriteEEPROM_BE32";
	}

	
	public String HUwriteEEPROM_BE() {
		return "HUwriteEEPROM_BE";
	}

	
	public String HUreadRAM_BE() {
		return "HUreadRAM_BE";
	}

	@Override
	public String HUreadEEPROM_BE() {
		return "HUreadEEPROM_BE";
	};

	public String HUreadEEPROM_BE32() {
		return "HUreadEEPROM_BE32";
	};

	public String HUreadFLASH_BE() {
		return "HUreadFLASH_BE";
	}

	public String HUwriteRAM_BE() {
		return "HUwriteRAM_BE";
	}

	public long getProcessRealTimeAddress() {
		return processRealTimeAddress;
	}

	
	/**
	 * Rounds a reading down to a step that grows with its size. Because value / step is integer
	 * division, the fraction is dropped before StrictMath.round runs: 1234 gives step 100, 12,
	 * then 1200; 497 gives step 5, 99, then 495.
	 */
	public int getLCDView(long value) {
		// value > 0
		int concentration;
		int step;

		// Readings under 10 show as 0.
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

		if (step == 0)
			concentration = 0;
		else
			concentration = StrictMath.round(value / step) * step;

		return concentration;
	}

	
	/**
	 * Integer.decode accepts decimal, 0x/# hex and leading-zero octal, and throws
	 * NumberFormatException on anything else; "0x1F4" is 500, which gives step 10 and "500".
	 */
	public String getLCDView(String value) {
		// value > 0
		int valueIN = Integer.decode(value);
		int concentration;
		int step;
		// The cut-off here is 100, not the 10 used by the long overload, so "50" becomes "0" here
		// while 50L stays 50.
		if (valueIN < (100)) {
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

		if (step == 0)
			concentration = 0;
		else
			concentration = StrictMath.round(valueIN / step) * step;

		return Integer.toString(concentration);

	}

	@Override
	public void protocolNotification(ProtocolEvent event) {
		SeltetraApplication application = SeltetraApplication.getInstance();
		// Compares the exact class, so a GreadProtocol subclass takes the other branch.
		if (protocol.getClass() == GreadProtocol.class) {
			if (checkLicense) {
				checkLicense = false;
				// The first two bytes form a big-endian serial, for example 0x01 0x02 giving 258;
				// values outside 0..35000 become 0.
				long serialtemp = Conversion.uByteToInt(event.getData().get(0)) * 256
						+ Conversion.uByteToInt(event.getData().get(1));
				if (serialtemp < 0 || serialtemp > 35000)
					serialtemp = 0;
				isAllowed = SeltetraApplication.getInstance().getLicenseStore().checkLicense(Long.toString(serialtemp));
				// When the license passes, the stored requestedCommand is sent now. The timer is
				// not cancelled here because its reply arrives as a later event, which takes the
				// else branch.
				if (isAllowed)
					sendCommand(protocol.createByteBufferCommand(requestedCommand));
				else {
					CommandEvent cd = new CommandEvent("", true, ProblemType.BADLICENSE);
					callCloseFunction(cd);
				}
			} else {
				// This second reply closes the command with the whole payload.
				timer.cancel();
				CommandEvent cd = new CommandEvent(this, event.getData(), event.getMessage());
				callCloseFunction(cd);
			}

		} else {
			timer.cancel();
			// Here the serial is the first four bytes; anything over 100000 is stored as 0. A
			// reply shorter than four bytes makes get throw before any check runs.
			long serialtemp = Conversion.u4BytesToLong(event.getData().get(0), event.getData().get(1),
					event.getData().get(2), event.getData().get(3));
			if (serialtemp < 0 || serialtemp > 100000)
				serialtemp = 0;
			setSerialNumber(Long.toString(serialtemp));
			try {
				DbUserLevelHandler dbUserLevelHandler = new DbUserLevelHandler(
						SpatialDataHandler.getInstance().getDatabase());
				User loggedUser = application.getLoggedUser();
				String description = dbUserLevelHandler.getUserLevel(loggedUser).description;
				// Only the superUser and user levels go through the license store; every other
				// level is allowed. If the lookup throws, isAllowed keeps whatever value it held
				// before.
				if (description.equals("superUser") || description.equals("user")) {
					isAllowed = SeltetraApplication.getInstance().getLicenseStore()
							.checkLicense(Long.toString(serialtemp));
				} else
					isAllowed = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (isAllowed) {
				// Copies bytes 4 to capacity - 1 by absolute index, so the serial is stripped and
				// the event's position is not moved.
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

	@Override
	public Protocol getProtocol() {
		// Created lazily with the same checksum, secret and getOffuscatorPosition values that the
		// search methods use.
		if (protocol == null) {
			protocol = new HUProtocol(getCheckSumPosition(), getSecretCode(), getOffuscatorPosition());

		}
		return protocol;
	}

	@Override
	public void rxNotification(RxEvent event) {
		// Every byte of the chunk is fed in first, then onMessage is called once for the whole
		// chunk.
		for (byte b : event.getData()) {
			getProtocol().onReceive(b);
		}
		getProtocol().onMessage();
	}

	// ------- CONNECTION -----------------------
	@Override
	public JSSerialConnector getConnector() {
		// Created on first use when no connector was set.
		if (jSSerialConnector == null)
			jSSerialConnector = new JSSerialConnector();
		return jSSerialConnector;

	}

	@Override
	public void fireBtEvent(BtEvent event) {
		// Throws on every call; this instrument does not handle Bluetooth events.
		throw new RuntimeException(SeltetraApplication.getInstance().getStringTranslation("Errore da definire"));

	}

	@Override
	public Command getLicenseCommand() {
		// One Command object is reused, and its command, address and byte count are overwritten on
		// each call.
		if (licenseCommand == null)
			licenseCommand = new Command();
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
		serialNumber = serial;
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
		// Passes the bytes at indexes 1 and 0, then 3 and 2, to u2BytesToInt. The absolute gets
		// leave the buffer's position unchanged.
		swVersion = Integer.toString(Conversion.u2BytesToInt(startAddress.get(1), startAddress.get(0)));
		swRelease = Integer.toString(Conversion.u2BytesToInt(startAddress.get(3), startAddress.get(2)));
	}

	@Override
	public String getVersion() {

		return "01";
	}

	/*
	 * serial communication
	 */
	@Override
	public int getBAUDRATE() {
		// Zero means unset, which also happens after a search reset; 9600 is then stored and
		// returned.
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
		// The search getters increment the index after choosing, so this gives the index of the
		// last choice: after the HU pick (0 to 1) it returns "0". After a reset it returns "-1".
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
		// Zero means none chosen; 0xAC is returned but not stored.
		if (productCode == 0)
			return (byte) 0xAC;
		return productCode;
	}

	@Override
	public void setSearchProductCode(int productCodeIdx) {
		// Only index 0 maps to 0xAC; any other index stores 0, which getProductCode still reports
		// as 0xAC.
		switch (productCodeIdx) {
		case 0:
			productCode = (byte) 0xAC;
			break;
		default:
			productCode = 0;
			break;
		}

	}

	@Override
	public void setSearchBaudRate(int boudRateIdx) {
		// The old rate is kept so that the connector is reconfigured only when the rate actually
		// changes.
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

	@Override
	public byte getSearchProductCode() {
		// Alternates: index 0 picks 0xAC and advances to 1; the next call stores 0 and resets to
		// 0.
		switch (productCodeIdx) {

		case 0:
			productCode = (byte) 0xAC;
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
		// Cycles 57600, 9600, then 0 with a reset, and returns the new index: 1, 2, then 0. The
		// connector is reconfigured on every call, even when the rate has not changed.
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

	@Override
	public void setSearchProtocol(int protocolIdx) {
		// Both cases guard against a null protocol before removing its listener.
		switch (protocolIdx) {
		// Unlike getSearchProtocol, this leaves protocolIdx unchanged.
		case 0: {
			if (protocol != null)
				protocol.removeProtocolEventListener(this);
			protocol = new HUProtocol(getCheckSumPosition(), getSecretCode(), getOffuscatorPosition());
			protocol.addProtocolEventListener(this);
			break;
		}
		case 1:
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
		// Cycles HU, Gread, then null with a reset. Each pick is a new instance with this
		// instrument registered as its listener, so its events reach protocolNotification.
		switch (protocolIdx) {
		case 0: {
			if (protocol != null)
				protocol.removeProtocolEventListener(this);
			protocol = new HUProtocol(getCheckSumPosition(), getSecretCode(), getOffuscatorPosition());
			protocol.addProtocolEventListener(this);
			protocolIdx++;
			break;
		}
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
	public ICalibration getCalibration() {
		// Always null, so callers have to handle a missing calibration.
		return null;
	}

	

	/**
	 * This and the getters that follow return fixed capability flags and read no instrument state.
	 */
	@Override
	public boolean getDoppioSistemaAspirazione() {
		return false;
	}

	@Override
	public boolean getTestLineCarpet() {
		return true;
	}

	@Override
	public boolean getTestDirect() {
		return true;
	}

	@Override
	public boolean getTappetti() {
		return true;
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
		return false;
	}

	@Override
	public boolean getCleanLine() {
		return  false;
	}

	@Override
	public IRealTimeGps createEmptyRealtimeGps() {
		// The local variable shadows the field, so each call returns a new instance, separate from
		// realTimeGps.
		ProtheoV1LF4PTU1T_RealTimeGps realTimeGps = new ProtheoV1LF4PTU1T_RealTimeGps();
		return realTimeGps;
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
