/*
 * Adapts the generic Instrument base to one serial laser device. It supplies the fixed RAM and
 * EEPROM addresses, serial line settings and capability flags that the shared code queries, and
 * hands out its own parameters, real-time and calibration objects. Received bytes flow from
 * rxNotification into the protocol, which calls back protocolNotification. That method takes a
 * serial number from the first four bytes, checks it against the license store and passes the
 * remaining bytes on through callCloseFunction. Discovery calls the getSearch methods repeatedly:
 * each call applies the next protocol, baud rate or product code and advances an index, so the Idx
 * getters report the choice last applied.
 */
package com.seltetra._411101laseronev3.instrument;

import com.seltetra._411101laseronev3.calibration.LaserOneV3Calibration;
import com.seltetra._411101laseronev3.parameters.LaserOneV3Parameters;
import com.seltetra._411101laseronev3.realtimegps.LaserOneV3_RealTimeGps;
import com.seltetra._411101laseronev3.realtimelaser.RealTimeLaser;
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

import java.nio.ByteBuffer;

public class Laseronev3 extends Instrument {

	LaserOneV3Calibration calibration_Laser;
	RealTimeLaser realTimeLaser = new RealTimeLaser();
	LaserOneV3_RealTimeGps realTimeGps = new LaserOneV3_RealTimeGps();
	LaserOneV3Parameters parameters = new LaserOneV3Parameters();

	public Laseronev3() {
		super(1200);
		// The calibration table starts at EEPROM offset 0x1000, which is 4096, the same value
		// getCalibrationTableAddress returns.
		calibration_Laser = new LaserOneV3Calibration(EEP_TAB_START);
	}

	public Laseronev3(JSSerialConnector jsSerialConnector) {
		super(750, jsSerialConnector);
		calibration_Laser = new LaserOneV3Calibration(EEP_TAB_START);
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
	public ICalibration getCalibration() {
		return calibration_Laser;
	}

	/**
	 * Fixed at one million, equal to the initial maxValue below, but maxValue can be changed
	 * through its setter while this stays constant.
	 */
	public int getAdcTopValue() {
		return 1000000;
	}

	float maxValue = 1E06F;

	public float getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(float maxValue) {
		this.maxValue = maxValue;
	}

	long EEP_calibrationTableAddress = 4096;

	/**
	 * With VOL set, the text is parsed as a decimal and scaled by 10000 with truncation, so "0.5"
	 * gives 5000 and "0.00015" gives 1. Otherwise Long.decode accepts decimal, "0x" hex or
	 * leading-zero octal, so "0x10" gives 16. Negative results become 0, and text that cannot be
	 * parsed throws NumberFormatException.
	 */
	public long getConcentration(String concentration, boolean VOL) {
		Long concentrationL;
		if (VOL) {
			Double concentrationD = Double.parseDouble(concentration);
			concentrationL = (long) (concentrationD * 10000);
		} else {

			concentrationL = Long.decode(concentration);
		}
		if (concentrationL < 0) {
			return 0;
		} else {
			return concentrationL;
		}
	}

	/**
	 * Picks a step from the size of the value and snaps the value down to a multiple of it. Values
	 * below 10 always give 0.
	 */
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

		int result;
		if (step == 0) {
			result = 0;
		} else {
			// value / step is long division, so the value is truncated before round sees it: 1234
			// with step 100 gives 12, then 1200; 499 with step 5 gives 495.
			result = StrictMath.round(value / step) * step;
		}

		return result;
	}

	/**
	 * Follows the same scheme as the long overload, but here the zero band covers values below
	 * 100, so "50" gives "0" and "150" gives "150". Integer.decode also accepts hex input, so
	 * "0x1F4" is read as 500 and gives "500".
	 */
	public String getLCDView(String value) {
		int valueInt = Integer.decode(value);
		int step;
		if (valueInt < 100) {
			step = 0;
		} else if (valueInt < 500) {
			step = 5;
		} else if (valueInt < 1000) {
			step = 10;
		} else if (valueInt < 10000) {
			step = 100;
		} else if (valueInt < 100000) {
			step = 1000;
		} else {
			step = 10000;
		}

		int result;
		if (step == 0) {
			result = 0;
		} else {
			result = StrictMath.round(valueInt / step) * step;
		}

		return Integer.toString(result);
	}

	/**
	 * RAM addresses used for reads of live data. The command address reported to the base class is
	 * the clock address.
	 */
	long clockAddress = 0x8000L;
	long flowAddress = 0x8402L;
	long batteryAddress = 0x8502L;
	long realTimeCompleteAddress = 0x8678L;
	long realTimeGPSAddress = 0x8682L;
	long laserAddress = 0x86BAL;
	long metanoAddress = 0x86FAL;
	long processRealTimeAddress = 0x873AL;
	long temperatureAddress = 0x87BAL;
	long currentAddress = 0x8602L;

	@Override
	public long getCommandAddress() {
		return clockAddress;
	}

	public long getBatteryAddress() {
		return batteryAddress;
	}

	public long getFlowAddress() {
		return flowAddress;
	}

	@Override
	public long getRealTimeCompleteAddress() {
		return realTimeCompleteAddress;
	}

	public long getRealTimeGPSAddress() {
		return realTimeGPSAddress;
	}

	public long getLaserAddress() {
		return laserAddress;
	}

	public long getMetanoAddress() {
		return metanoAddress;
	}

	public long getProcessRealTimeAddress() {
		return processRealTimeAddress;
	}

	public long getTemperatureAddress() {
		return temperatureAddress;
	}

	public long getCurrentAddress() {
		return currentAddress;
	}

	/**
	 * EEPROM byte offsets of the stored settings, each exposed through a getter below.
	 */
	final int EEP_SERIAL_NUMBER = 0x8;
	final int EEP_CALIB_DATE = 0x20;
	final int EEP_FLOW_MIN = 0x58;
	final int EEP_FLOW_MAX = 0x5A;
	final int EEP_LANGUAGE = 0x5C;
	final int EEP_pump_power = 0x5D;
	final int EEP_EN_LIGHT_OFF = 0x60;
	final int EEP_REVERSE_LCD = 0x61;
	final int EEP_SENSOR = 0x62;
	final int EEP_TEST_DATE = 0x64;
	final int EEP_LOCALITA = 0x100;
	final int EEP_OPERATORE = 0x128;
	final int EEP_BLUETOOTH = 0xF00;
	final int EEP_BLUETOOTH_CODE = 0xF04;
	final int EEP_GPS = 0xF24;
	final int EEP_GPS_LOGADDRESS = 0xF28;
	final int EEP_GPS_LOGPAGE = 0xF2C;
	final int EEP_GPS_RAPP_ID = 0xF30;
	final int EEP_GPS_INIT_START = 0xF67;
	final int EEP_VIS = 0xF58;
	final int EEP_RELABS = 0xF59;
	final int EEP_lastmode_used = 0xF60;
	final int EEP_buz_mod = 0xF62;
	final int EEP_buz_mod_Active = 0xF63;
	final int EEP_TEST_LENGHT = 0xF64;
	final int EEP_MINVAL_TEST = 0xF65;
	final int EEP_MAXVAL_TEST = 0xF66;
	final int EEP_START_REL = 0xF68;
	final int EEP_TAB_START = 0x1000;


	public int getEEP_START_REL() {
		return EEP_START_REL;
	}


	public int getEEP_MAXVAL_TEST() {
		return EEP_MAXVAL_TEST;
	}


	public int getEEP_MINVAL_TEST() {
		return EEP_MINVAL_TEST;
	}


	public int getEEP_TEST_LENGHT() {
		return EEP_TEST_LENGHT;
	}


	public int getEEP_TAB_START() {
		return EEP_TAB_START;
	}

	public int getEEP_VIS() {
		return EEP_VIS;
	}

	/**
	 * Returns the offset named EEP_RELABS under the ABSREL getter name.
	 */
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

	public int getEEP_TEST_DATE() {
		return EEP_TEST_DATE;
	}


	public int getEEP_FLOW_MIN() {
		return EEP_FLOW_MIN;
	}


	public int getEEP_FLOW_MAX() {
		return EEP_FLOW_MAX;
	}

	@Override
	public long getEEP_PROCESS() {
		return 0x300;
	}

	public int getEEP_LANGUAGE() {
		return EEP_LANGUAGE;
	}


	public int getEEP_pump_power() {
		return EEP_pump_power;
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

	// COMANDI HU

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

	@Override
	public void protocolNotification(ProtocolEvent event) {
		SeltetraApplication application = SeltetraApplication.getInstance();
		// The pending timer is cancelled before any processing, so it stops even when the license
		// check below rejects the device.
		timer.cancel();
		// The first four bytes of the reply carry the serial number. Values outside 0 to 100000
		// are stored as "0".
		long serialtemp = Conversion.u4BytesToLong(event.getData().get(0), event.getData().get(1),
				event.getData().get(2), event.getData().get(3));

		if (serialtemp < 0 || serialtemp > 100000) {
			serialtemp = 0;
		}
		setSerialNumber(Long.toString(serialtemp));

		// When license checking is off, the device is always allowed. Otherwise only "superUser"
		// and "user" levels are checked against the license store, and every other level is
		// allowed. If an exception is thrown, for example by a null logged user, it is printed and
		// isAllowed keeps whatever value it had before.
		if(!checkLicense){
			isAllowed=true;
		}else{
			User loggedUser;
			try {
				loggedUser = application.getLoggedUser();
				String description=loggedUser.getUserLevelDescription();
				if (description.equals("superUser") || description.equals("user")) {
					isAllowed = SeltetraApplication.getInstance().getLicenseStore().
							checkLicense(Long.toString(serialtemp));
				} else {
					isAllowed =true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (isAllowed) {
			// Copies the bytes after the serial number into a new buffer. It uses capacity and
			// absolute gets, so a 12-byte buffer yields an 8-byte payload from indices 4 to 11,
			// whatever the source buffer's position or limit.
			ByteBuffer bb = ByteBuffer.allocate((event.getData().capacity()) - 4);
			for (int i = 4; i < (event.getData().capacity()); i++) {
				bb.put(event.getData().get(i));
			}
			CommandEvent cd = new CommandEvent(this, bb, event.getMessage());
			this.callCloseFunction(cd);
		} else {
			CommandEvent cd = new CommandEvent("", true, ProblemType.BADLICENSE);
			this.callCloseFunction(cd);
		}

	}

	@Override
	public Protocol getProtocol() {
		// Created lazily with the same checksum position, secret code and offset position that the
		// search methods use. No listener is registered here; registration happens only in
		// setSearchProtocol and getSearchProtocol.
		if (protocol == null)
			protocol = new HUProtocol(getCheckSumPosition(), getSecretCode(), getOffuscatorPosition());
		return protocol;
	}

	/**
	 * função responsável por capturar os dados recebidos pelo equipamento
	 *
	 * @param event
	 */
	@Override
	public void rxNotification(RxEvent event) {
		// Feeds each received byte to the protocol in order, then calls onMessage once per event,
		// after the whole chunk has been fed.
		for (byte b : event.getData())
			getProtocol().onReceive(b);
		getProtocol().onMessage();
	}

	@Override
	public JSSerialConnector getConnector() {
		if (jSSerialConnector == null)
			jSSerialConnector = new JSSerialConnector();
		return jSSerialConnector;
	}

	@Override
	public void fireBtEvent(BtEvent event) {
		// Always throws, so Bluetooth events cannot be delivered to this instrument.
		throw new RuntimeException(SeltetraApplication.getInstance().getStringTranslation("Errore da definire"));
	}

	@Override
	public Command getLicenseCommand() {
		// Only the creation is guarded by the null check. The command, address and four-byte
		// length are set on every call, so this also runs HUreadRAM_BE and overwrites
		// CommandString each time.
		if (licenseCommand == null)
			licenseCommand = new Command();
			licenseCommand.setCmd(HUreadRAM_BE());
			licenseCommand.setAddress(getLaserAddress());
			licenseCommand.setByteNumber(4);

		return licenseCommand;
	}

	@Override
	public byte getSecretCode() {
		return (byte) 0xB1;
	}

	@Override
	public byte getOffuscatorPosition() {
		return 1;
	}

	@Override
	public byte getCheckSumPosition() {
		return 3;
	}

	@Override
	public String getName() {
		return "LaserOneV3";
	}

	@Override
	public String getCommercialName() {
		return "LaserOne";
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
		// Reads with absolute indices, so the buffer position is unchanged. Bytes 1 and 0 form the
		// version, and bytes 3 and 2 the release.
		swVersion = Integer.toString(Conversion.u2BytesToInt(startAddress.get(0x1), startAddress.get(0x0)));
		swRelease = Integer.toString(Conversion.u2BytesToInt(startAddress.get(0x3), startAddress.get(0x2)));

	}

	@Override
	public String getVersion() {
		return "01";
	}

	@Override
	public int getBAUDRATE() {
		// A zero baud rate, as left by the last step of a search cycle, is replaced by 9600 and
		// stored.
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
		// The search getters advance their index after applying a choice, so subtracting one gives
		// the choice last applied. After a cycle wraps the index to 0, this returns "-1".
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
		// A cleared product code falls back to 0xAA and is stored.
		if (productCode == 0)
			productCode = (byte) 0xAA;
		return productCode;
	}

	@Override
	public void setSearchProductCode(int productCodeIdx) {
		switch (productCodeIdx) {
			case 0:
				productCode = (byte) 0xAA;
				break;
			default:
				productCode = 0;
				break;
		}
	}

	@Override
	public void setSearchBaudRate(int boudRateIdx) {
		// The connector is reconfigured only when the chosen rate differs from the one in effect
		// before the call.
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
		switch (productCodeIdx) {
			case 0:
				productCode = (byte) 0xAA;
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
		// The old protocol's listener is removed before it is replaced, so only the new protocol
		// reports to this instrument.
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
		}

	}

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
	public IRealTimeGps createEmptyRealtimeGps() {
		LaserOneV3_RealTimeGps realTimeGps = new LaserOneV3_RealTimeGps();
		return realTimeGps;
	}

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
		return false;
	}

	@Override
	public boolean getTestLaserOne() {
		return true;
	}

	@Override
	public boolean getTestMetrex3() {
		return false;
	}

	@Override
	public boolean getTestDirect() {
		return false;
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
		return false;
	}

}
