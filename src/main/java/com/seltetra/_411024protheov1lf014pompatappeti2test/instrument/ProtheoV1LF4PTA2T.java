/*
 * Describes one serial instrument model to the rest of the application: fixed RAM and EEPROM
 * addresses, serial line settings, capability flags and the handling of device replies. Received
 * bytes go from rxNotification into the current protocol, which calls back protocolNotification.
 * That method reads the device serial number, checks it against the license store, and then either
 * closes the pending command with a CommandEvent or, after a Gread license pass, sends the
 * requested command. During device discovery the getSearch* methods are called repeatedly, and
 * each advances its own index through a short cycle of protocols, baud rates or product codes.
 * Protocol, baud rate, product code and serial number are inherited fields that all of these
 * methods share.
 */
package com.seltetra._411024protheov1lf014pompatappeti2test.instrument;

import com.seltetra._411024protheov1lf014pompatappeti2test.parameters.Parameters;
import com.seltetra._411024protheov1lf014pompatappeti2test.realtimegps.ProtheoV1LF4PTA2T_RealTimeGps;
import com.seltetra._411024protheov1lf014pompatappeti2test.realtimelaser.RealTimeLaser;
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

public class ProtheoV1LF4PTA2T extends Instrument {

	public ProtheoV1LF4PTA2T(SeltetraApplication app) {
		super(1550);
	}

	public ProtheoV1LF4PTA2T(JSSerialConnector conn) {
		super(750, conn);
	}

	/**
	 * Both real-time objects are created along with the instrument, and getRealTime returns this
	 * same laser object on every call.
	 */
	RealTimeLaser realTimeLaser = new RealTimeLaser();

	ProtheoV1LF4PTA2T_RealTimeGps realTimeGps = new ProtheoV1LF4PTA2T_RealTimeGps();

	@Override
	public IParameters getParameters() {
		return parameters;
	}

	/**
	 * Created once per instrument, so every caller of getParameters gets the same Parameters
	 * reference.
	 */
	Parameters parameters = new Parameters();

	@Override
	public IRealTime getRealTime() {
		return realTimeLaser;
	}

	public static final String NAME = "ProtheoV1LF4PTA2T";

	// indirizzi per eeprom
	long EEP_calibrationTableAddress = 4096;
	/**
	 * Most V2 addresses repeat the unversioned ones further down: flow 33794, battery 34050, acqua
	 * 34306, laser 34490, metano 34554, process 34618 and clock 32768 are equal.
	 * realTimeGPSAddressV2 equals realTimeAddress (34434), not GPSAddress (35002).
	 */
	long flowAddressV2 = 33794;
	long batteryAddressV2 = 34050;
	long temperatureAddressV2 = 34746;
	long acquaAddressV2 = 34306;
	long clockAddressV2 = 32768;
	long laserAddressV2 = 34490;
	long metanoAddressV2 = 34554;
	long processRealTimeAddressV2 = 34618;
	long realTimeGPSAddressV2 = 34434;
	/**
	 * The three extra flow blocks start 256 apart: 35745, 36001, 36257.
	 */
	long flowAddress_02V2 = 35745;
	long flowAddress_03V2 = 36001;
	long flowAddress_04V2 = 36257;

	/**
	 * Commands are addressed at the clock location, 32768.
	 */
	@Override
	public long getCommandAddress() {
		return clockAddressV2;
	}

	@Override
	public long getRealTimeCompleteAddress() {
		return realTimeGPSAddressV2;
	}

	public long getBatteryAddressV2() {
		return batteryAddressV2;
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
	 * parametersAddress shares the value 8 with EEP_SERIAL_NUMBER.
	 */
	final int parametersAddress = 8;
	final int analogInputAddress = 34227;
	final int digitalOutputAddress = 34283;

	public int getParametersAddress() {
		return parametersAddress;
	}

	public int getAnalogInputAddress() {
		return analogInputAddress;
	}

	public int getDigitalOutputAddress() {
		return digitalOutputAddress;
	}

	long flowAddress = 33794;
	long batteryAddress = 34050;
	long acquaAddress = 34306;
	long realTimeAddress = 34434;
	long laserAddress = 34490;
	long metanoAddress = 34554;
	long processRealTimeAddress = 34618;
	long GPSAddress = 35002;
	long clockAddress = 32768;

	/**
	 * Byte offsets inside EEPROM. Adjacent offsets bound each field: EEP_ACQUA_MIN at 84 and
	 * EEP_ACQUA_MAX at 86 leave two bytes for the word.
	 */
	final int EEP_SERIAL_NUMBER = 8;
	final int EEP_CALIB_DATE = 32;
	final int EEP_ACQUA_MIN = 84; // WORD
	final int EEP_ACQUA_MAX = 86;
	final int EEP_FLOW_MIN = 88;
	final int EEP_FLOW_MAX = 90;
	final int EEP_LANGUAGE = 92;
	final int EEP_EN_LIGHT_OFF = 96;
	final int EEP_REVERSE_LCD = 97;
	final int EEP_SENSOR = 98;

	final int EEP_LOCALITA = 256;
	final int EEP_OPERATORE = 296; // 20 caratteri stringa

	/**
	 * This block is packed by size: 3840 plus 4 characters gives 3844, and 3844 plus 32 gives
	 * 3876. Words follow at 3876 and 3880, a DWORD at 3884, and a 32-character string from 3888 to
	 * 3919.
	 */
	final int EEP_BLUETOOTH = 3840; // 4 caratteri stringa
	final int EEP_BLUETOOTH_CODE = 3844; // 32 caratteri stringa
	final int EEP_GPS = 3876; // word
	final int EEP_GPS_LOGADDRESS = 3880; // word
	final int EEP_GPS_LOGPAGE = 3884; // DWORD
	final int EEP_GPS_RAPP_ID = 3888; // 32 caratteri stringa

	final int EEP_VIS = 3928;
	final int EEP_RELABS = 3929;

	final int EEP_lastmode_used = 3936; // byte 0 o 1
	final int EEP_buz_mod = 3938; // byte 0 o 1
	final int EEP_buz_mod_Active = 3939; // byte 0 o 1

	/**
	 * Filter and pump settings are two bytes apart, from 3940 to 3946.
	 */
	final int EEP_DELTAFILTRO = 3940;
	final int EEP_LENGHTFILTRO = 3942;
	final int EEP_NOISETFILTRO = 3944;
	final int EEP_PUMPNUMBER = 3946;

	/**
	 * Unlike the other EEP getters, this one returns a literal rather than a field.
	 */
	@Override
	public long getEEP_PROCESS() {
		return 768;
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
	 * Returns the EEP_VIS offset (3928) under another name; getEEP_ABSREL likewise returns
	 * EEP_RELABS (3929).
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

	/**
	 * Returns GPSAddress (35002), which differs from getRealTimeGPSAddressV2 (34434).
	 */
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
	 * Returns acquaAddress (34306), the same value as getAcquaAddressV2, rather than
	 * temperatureAddressV2 (34746).
	 */
	public long getTemperatureAddress() {
		return acquaAddress;
	}

	/**
	 * Each HU* method returns its own name as the command string, and getLicenseCommand passes one
	 * of these strings to Command.setCmd.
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
	}

	public String HUreadEEPROM_BE32() {
		return "HUreadEEPROM_BE32";
	}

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
	 * Picks a step size from the magnitude of val and drops the remainder. val / sn is integer
	 * division, so StrictMath.round only sees a whole number and the result is truncated, not
	 * rounded.
	 */
	public int getLCDView(long val) {
		int sn = 0;
		// Values below 10 give 0; from 10 up the step is 5, 10, 100, 1000 or 10000.
		if (val < 10)
			sn = 0;
		else if (val < 500) {
			sn = 5;
		} else if (val < 1000) {
			sn = 10;
		} else if (val < 10000) {
			sn = 100;
		} else if (val < 100000) {
			sn = 1000;
		} else
			sn = 10000;

		int concentration = 0;
		if (sn == 0)
			concentration = 0;
		else
			concentration = StrictMath.round(val / sn) * sn;

		return concentration;
	}

	/**
	 * Same stepping as the long overload, except that values below 100 give 0 here. So "50"
	 * returns "0", while the long version maps 50 to 50.
	 */
	public String getLCDView(String valIN) {
		// Integer.decode also accepts 0x, # and leading-zero octal forms, so "010" yields 8. Text
		// it cannot parse throws NumberFormatException.
		int val = Integer.decode(valIN);
		int sn = 0;
		if (val < 100)
			sn = 0;
		else if (val < 500) {
			sn = 5;
		} else if (val < 1000) {
			sn = 10;
		} else if (val < 10000) {
			sn = 100;
		} else if (val < 100000) {
			sn = 1000;
		} else
			sn = 10000;

		int concentration = 0;
		if (sn == 0)
			concentration = 0;
		else
			concentration = StrictMath.round(val / sn) * sn;

		return Integer.toString(concentration);
	}

	@Override
	public void protocolNotification(ProtocolEvent event) {
		SeltetraApplication seltetraApplication = SeltetraApplication.getInstance();
		// A Gread reply carries a two-byte serial. A reply from any other protocol is read as a
		// four-byte serial followed by the payload.
		if (protocol.getClass() == GreadProtocol.class) {
			// checkLicense is cleared on the first Gread reply, so only that reply is checked
			// against the license store. Later replies close the command with their data
			// unchanged.
			if (this.checkLicense) {
				this.checkLicense = false;
				// Big-endian unsigned pair: bytes 0x01 and 0x2C give 1*256+44 = 300.
				long serialtemp = Conversion.uByteToInt(event.getData().get(0)) * 256
						+ Conversion.uByteToInt(event.getData().get(1));

				// Serials above 35000 are mapped to 0 before the license check.
				if (serialtemp < 0)
					serialtemp = 0;
				else if (serialtemp > 35000)
					serialtemp = 0;
				isAllowed = SeltetraApplication.getInstance().getLicenseStore()
						.checkLicense(Long.toString(serialtemp));
				if (isAllowed != true) {
					CommandEvent cd = new CommandEvent("", true, ProblemType.BADLICENSE);
					callCloseFunction(cd);
					return;
				} else
					sendCommand(this.protocol.createByteBufferCommand(requestedCommand));
				return;
			} else {
				timer.cancel();
				CommandEvent cd = new CommandEvent(this, event.getData(), event.getMessage());
				callCloseFunction(cd);
				return;
			}
		} else {
			// Cancelled first, before either outcome of this branch.
			timer.cancel();
			// Serials above 100000 are mapped to 0 below.
			long serialtemp = Conversion.u4BytesToLong(event.getData().get(0), event.getData().get(1),
					event.getData().get(2), event.getData().get(3));

			if (serialtemp < 0)
				serialtemp = 0;
			else if (serialtemp > 100000)
				serialtemp = 0;
			// The serial is stored even when the license check below fails.
			this.setSerialNumber(Long.toString(serialtemp));
			try {
				// If the user or level lookup throws, the stack trace is printed and isAllowed
				// keeps the value it had before this reply.
				User user = null;
				DbUserLevelHandler userLevelHandler = new DbUserLevelHandler(SpatialDataHandler.getInstance()
						.getDatabase());
				user = seltetraApplication.getLoggedUser();
				String userLevel = userLevelHandler.getUserLevel(user).description;
				// only "superUser" and "user" levels need a valid license
				if (userLevel.equals("superUser") || userLevel.equals("user")) {
					isAllowed = SeltetraApplication.getInstance().getLicenseStore()
							.checkLicense(Long.toString(serialtemp));
				} else {
					// Any level other than the two named above is allowed without consulting the
					// license store.
					isAllowed = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (isAllowed != true) {
				CommandEvent cd = new CommandEvent("", true, ProblemType.BADLICENSE);
				callCloseFunction(cd);
				return;
			} else {
				// skip the 4 serial number bytes
				ByteBuffer bb = ByteBuffer.allocate(event.getData().capacity() - 4);
				for (int i = 4; i < event.getData().capacity(); i++)
					bb.put(event.getData().get(i));
				CommandEvent cd = new CommandEvent(this, bb, event.getMessage());
				callCloseFunction(cd);
				return;
			}
		}
	}

	@Override
	public com.seltetra.main.instrument.protocol.Protocol getProtocol() {
		if (protocol == null) {
			protocol = new HUProtocol(getCheckSumPosition(), getSecretCode(), getOffuscatorPosition());

		}
		return protocol;
	}

	@Override
	public void rxNotification(RxEvent event) {
		for (byte b : event.getData()) {
			getProtocol().onReceive(b);
		}
		getProtocol().onMessage();
	}

	@Override
	public JSSerialConnector getConnector() {
		// Creates a connector lazily when none is set yet.
		if (jSSerialConnector == null) {
			jSSerialConnector = new JSSerialConnector();
		}
		return jSSerialConnector;
	}

	@Override
	public void fireBtEvent(BtEvent event) {
		throw new RuntimeException(SeltetraApplication.getInstance().getStringTranslation(
				"Errore da definire"));
	}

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

	/**
	 * This value and the two below are passed to every HUProtocol built here, in the order
	 * checksum position, secret code, then the third value.
	 */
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
		// Bytes 0-1 give the version and bytes 2-3 the release. Each pair is passed to
		// u2BytesToInt with the higher index first, and the absolute get calls leave the buffer
		// position unchanged.
		swVersion = Integer.toString(Conversion.u2BytesToInt(startAddress.get(1), startAddress.get(0)));
		swRelease = Integer.toString(Conversion.u2BytesToInt(startAddress.get(3), startAddress.get(2)));
	}
	
	@Override
	public String getVersion() {
		return "01";
	}

	@Override
	public int getBAUDRATE() {
		// A zero rate, which the last step of the search cycle sets, falls back to 9600 here and
		// is stored.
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
		// The search getters advance their index after choosing, so index minus one names the step
		// in use. After a wrap the index is 0 and this returns "-1"; the same holds for the two
		// getters below.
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
		// An unset code of 0 reads as the default 0xB3.
		if (productCode == 0)
			return (byte) 0xB3;
		else
			return productCode;
	}

	@Override
	public void setSearchProductCode(int productCodeIdx) {
		switch (productCodeIdx) {
		case 0:
			productCode = (byte) 0xB3;
			break;
		default:
			// Keeps the current code; if none is set, getProductCode stores 0xB3 in its place.
			productCode = getProductCode();
			break;
		}
	}

	@Override
	public void setSearchBaudRate(int boudRateIdx) {
		// The connector is reconfigured only if one exists and the rate actually changed.
		// boudRateIdx is left as it is.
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
		// Two-step cycle: the first call picks 0xB3 and advances the index, the next returns 0 and
		// resets it, so a caller sees 0 once the list is exhausted.
		switch (productCodeIdx) {
		case 0:
			Debugger.logDaniele(this, "Protheo V1LF4PTA2T 0xB3");
			productCode = (byte) 0xB3;
			productCodeIdx++;
			break;
		default:
			productCode = 0x00;
			productCodeIdx = 0;
			break;
		}
		return productCode;
	}

	@Override
	public int getSearchBaudRate() {
		// Three-step cycle: 57600, then 9600, then 0 with the index reset. The return value is the
		// index after the step (1, 2, then 0), and the connector is reconfigured on every call,
		// including the 0 step.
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
		switch (protocolIdx) {
		case 0:
			if (protocol != null)
				protocol.removeProtocolEventListener(this);
			protocol = new HUProtocol(getCheckSumPosition(), getSecretCode(), getOffuscatorPosition());
			protocol.addProtocolEventListener(this);
			break;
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

	/**
	 * Each call moves to the next protocol in the search cycle: HU, then Gread, then null, which
	 * restarts the cycle at HU. The listener is moved so that only the current protocol notifies
	 * this instrument.
	 */
	@Override
	public Protocol getSearchProtocol() {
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
	public ICalibration getCalibration() {
		// This model has no calibration object, so callers get null.
		return null;
	}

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
		return false;
	}
	
	@Override
	public IRealTimeGps createEmptyRealtimeGps() {
		// Returns a new object on each call, separate from the realTimeGps field.
		return new ProtheoV1LF4PTA2T_RealTimeGps();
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
