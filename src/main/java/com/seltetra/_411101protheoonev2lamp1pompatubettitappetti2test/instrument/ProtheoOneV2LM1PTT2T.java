/*
 * Describes one instrument variant to the Instrument framework: its RAM and EEPROM addresses,
 * serial-line settings, HU command names, protocol constants and feature flags. It owns the
 * parameters, real-time laser and real-time GPS objects that the getters return. Received bytes go
 * from rxNotification into the protocol, which calls protocolNotification with a decoded reply.
 * That method checks the licence against the serial number and passes the result to listeners
 * through callCloseFunction. The getSearch methods step through candidate baud rates, product
 * codes and protocols, each call moving on to the next candidate.
 */
package com.seltetra._411101protheoonev2lamp1pompatubettitappetti2test.instrument;

import com.seltetra._411101protheoonev2lamp1pompatubettitappetti2test.calibration.ProtheoOneV2LM1PTT2T_Calibration;
import com.seltetra._411101protheoonev2lamp1pompatubettitappetti2test.parameters.ProtheoOneV2LM1PTT2TParameters;
import com.seltetra._411101protheoonev2lamp1pompatubettitappetti2test.realtimegps.ProtheoOneV2LM1PTT2T_RealTimeGps;
import com.seltetra._411101protheoonev2lamp1pompatubettitappetti2test.realtimelaser.ProtheoOneV2LM1PTT2T_RealTimeLaser;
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

/**
 * Protheo One V2 with lamp, one pump, test on tubes and carpets (two test lines). Same memory map
 * and protocol as the tubes-only ProtheoOneV2LM1PTU2T; the test flags follow the carpet and tube
 * lines of this variant.
 */
public class ProtheoOneV2LM1PTT2T extends Instrument {

	/**
	 * The value getName returns.
	 */
	public static final String NAME = "ProtheoOneV2LM1PTT2T";

	ProtheoOneV2LM1PTT2T_Calibration calibration_Laser;
	ProtheoOneV2LM1PTT2T_RealTimeLaser realTimeLaser = new ProtheoOneV2LM1PTT2T_RealTimeLaser();
	ProtheoOneV2LM1PTT2T_RealTimeGps realTimeGps = new ProtheoOneV2LM1PTT2T_RealTimeGps();
	ProtheoOneV2LM1PTT2TParameters parameters = new ProtheoOneV2LM1PTT2TParameters();

	public ProtheoOneV2LM1PTT2T() {
		super(750);
	}

	public ProtheoOneV2LM1PTT2T(JSSerialConnector jsSerialConnector) {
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

	@Override
	public ICalibration getCalibration() {
		return calibration_Laser;
	}

	// RAM addresses of the V2 firmware
	long flowAddressV2 = 0x8402L;
	long batteryAddressV2 = 0x8502L;
	long temperatureAddressV2 = 0x87BAL;
	long clockAddressV2 = 0x8000L;
	long laserAddressV2 = 0x86BAL;
	long realTimeGPSAddressV2 = 0x8682L;
	long clockAddress = 0x819BL;
	long realTimeAddress = 0x81A3L;
	long processRealTimeAddress = 0x827AL;

	@Override
	public long getCommandAddress() {
		// Reuses the V2 clock address as the command address.
		return clockAddressV2;
	}

	@Override
	public long getRealTimeCompleteAddress() {
		// The complete real-time read is the GPS block.
		return realTimeGPSAddressV2;
	}

	public long getBatteryAddressV2() {
		return batteryAddressV2;
	}

	public long getClockAddressV2() {
		return clockAddressV2;
	}

	public long getFlowAddressV2() {
		return flowAddressV2;
	}

	public long getLaserAddressV2() {
		return laserAddressV2;
	}

	public long getRealTimeGPSAddressV2() {
		return realTimeGPSAddressV2;
	}

	public long getTemperatureAddressV2() {
		return temperatureAddressV2;
	}

	public long getRealTimeAddress() {
		return realTimeAddress;
	}

	public long getClockAddress() {
		return clockAddress;
	}

	public long getProcessRealTimeAddress() {
		return processRealTimeAddress;
	}

	// EEPROM offsets
	final int EEP_SERIAL_NUMBER = 0x0008;
	final int EEP_CALIB_DATE = 0x0020;
	final int EEP_FLOW_MIN = 0x0058;
	final int EEP_FLOW_MAX = 0x005A;
	final int EEP_LANGUAGE = 0x005C;
	final int EEP_LOCALITA = 0x0100;
	final int EEP_OPERATORE = 0x0128;
	final int EEP_BLUETOOTH = 0x0F00;
	final int EEP_GPS = 0x0F24;
	final int EEP_GPS_LOGADDRESS = 0x0F28;
	final int EEP_GPS_LOGPAGE = 0x0F2C;
	final int EEP_GPS_RAPP_ID = 0x0F30;
	final int EEP_GPS_INIT_START = 0x0F31;
	final int EEP_VIS = 0x0F58;
	final int EEP_RELABS = 0x0F59;
	final int EEP_buz_mod = 0x0F62;
	final int EEP_TAB_START = 0x1000;

	public int getEEP_TAB_START() {
		return EEP_TAB_START;
	}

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
		// The process table offset is a literal here and has no field of its own.
		return 0x0300;
	}

	public int getEEP_LANGUAGE() {
		return EEP_LANGUAGE;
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

	/**
	 * Each HU command getter also stores its name in the inherited CommandString, so the last
	 * getter called leaves its name there.
	 */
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

	public String HUwriteRAM_BE() {
		CommandString = "HUwriteRAM_BE";
		return CommandString;
	}

	/**
	 * Gread replies carry the serial in their first two bytes and are checked against the licence
	 * store before the requested command is sent; HU replies carry it in their first four bytes,
	 * which are stripped before the listeners get the data.
	 */
	@Override
	public void protocolNotification(ProtocolEvent event) {
		SeltetraApplication application = SeltetraApplication.getInstance();
		if (protocol.getClass() == GreadProtocol.class) {
			// checkLicense marks the first Gread reply after a licence request. The serial is
			// byte0 * 256 + byte1; for example, bytes 0x01 and 0x2C give 300. A value above 35000
			// is checked as "0".
			if (checkLicense) {
				checkLicense = false;
				long serialtemp = Conversion.uByteToInt(event.getData().get(0)) * 256 + Conversion.uByteToInt(event.getData().get(1));
				if (serialtemp < 0 || serialtemp > 35000)
					serialtemp = 0;
				isAllowed = application.getLicenseStore().checkLicense(Long.toString(serialtemp));
				// Only a licensed serial releases the requestedCommand that was held back;
				// otherwise listeners get a BADLICENSE event.
				if (isAllowed)
					sendCommand(protocol.createByteBufferCommand(requestedCommand));
				else
					callCloseFunction(new CommandEvent("", true, ProblemType.BADLICENSE));
			} else {
				// Any later Gread reply stops the timer and reaches listeners with its data
				// unchanged.
				timer.cancel();
				callCloseFunction(new CommandEvent(this, event.getData(), event.getMessage()));
			}
		} else {
			timer.cancel();
			// HU replies take the serial from their first four bytes, and anything above 100000 is
			// stored and checked as "0".
			long serialtemp = Conversion.u4BytesToLong(event.getData().get(0), event.getData().get(1), event.getData().get(2),
					event.getData().get(3));
			if (serialtemp < 0 || serialtemp > 100000)
				serialtemp = 0;
			setSerialNumber(Long.toString(serialtemp));
			try {
				// Only the "superUser" and "user" levels are checked against the licence store;
				// every other level is allowed. If a call here throws, for example when there is
				// no logged user, the trace is printed and isAllowed keeps its previous value.
				User loggedUser = application.getLoggedUser();
				String description = loggedUser.getUserLevelDescription();
				if (description.equals("superUser") || description.equals("user"))
					isAllowed = application.getLicenseStore().checkLicense(Long.toString(serialtemp));
				else
					isAllowed = true;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			if (isAllowed) {
				// Copies bytes 4 to capacity - 1 into a new buffer; a 10-byte reply gives 6 bytes.
				// The loop uses capacity, not limit.
				ByteBuffer bb = ByteBuffer.allocate(event.getData().capacity() - 4);
				for (int i = 4; i < event.getData().capacity(); i++)
					bb.put(event.getData().get(i));
				callCloseFunction(new CommandEvent(this, bb, event.getMessage()));
			} else {
				callCloseFunction(new CommandEvent("", true, ProblemType.BADLICENSE));
			}
		}
	}

	@Override
	public Protocol getProtocol() {
		// Builds an HUProtocol from the three constants below on first use, and after a search
		// step has set protocol to null.
		if (protocol == null)
			protocol = new HUProtocol(getCheckSumPosition(), getSecretCode(), getOffuscatorPosition());
		return protocol;
	}

	@Override
	public void rxNotification(RxEvent event) {
		// Every byte of the chunk is fed to the protocol before onMessage is called once for the
		// whole chunk.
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
		throw new RuntimeException(SeltetraApplication.getInstance().getStringTranslation("Errore da definire"));
	}

	@Override
	public Command getLicenseCommand() {
		if (licenseCommand == null)
			licenseCommand = new Command();
		// Reuses one Command object and resets it on each call to a 4-byte HU RAM read at
		// realTimeAddress.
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
		serialNumber = serial;
	}

	@Override
	public String getSwVersion() {
		return swVersion;
	}

	@Override
	public String getSwRelease() {
		return swRelease;
	}

	/**
	 * Version and release are two-byte values, low byte first.
	 */
	public void setSoftware_ReleaseVersion(ByteBuffer startAddress) {
		// Bytes 0 and 1 give the version, and bytes 2 and 3 give the release.
		swVersion = Integer.toString(Conversion.u2BytesToInt(startAddress.get(1), startAddress.get(0)));
		swRelease = Integer.toString(Conversion.u2BytesToInt(startAddress.get(3), startAddress.get(2)));
	}

	@Override
	public String getVersion() {
		return "01";
	}

	@Override
	public int getBAUDRATE() {
		// 0 means no rate has been chosen yet, and 9600 is then used.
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
		// The getSearch methods advance their index after using it, so index - 1 is the candidate
		// in use. Right after a wrap to 0, this reports "-1".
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
		// 0x00 means no code has been set, so setSearchProductCode's 0x00 turns back into 0xB8 the
		// next time this getter is called.
		if (productCode == 0x00)
			productCode = (byte) 0xB8;
		return productCode;
	}

	@Override
	public void setSearchProductCode(int productCodeIdx) {
		// Index 0 selects 0xB8, and any other index selects 0x00.
		productCode = productCodeIdx == 0 ? (byte) 0xB8 : 0x00;
	}

	@Override
	public void setSearchBaudRate(int boudRateIdx) {
		// The connector reloads its settings only when the rate actually changes.
		int startBoudrate = baudRate;
		baudRate = boudRateIdx == 0 ? 57600 : boudRateIdx == 1 ? 9600 : 0;
		if (jSSerialConnector != null && startBoudrate != baudRate)
			jSSerialConnector.setNewParams();
	}

	@Override
	public byte getSearchProductCode() {
		setSearchProductCode(productCodeIdx);
		// productCodeIdx alternates 0, 1, 0, so successive calls return 0xB8, 0x00, 0xB8 and so
		// on.
		productCodeIdx = productCodeIdx == 0 ? 1 : 0;
		return productCode;
	}

	/**
	 * Cycles 57600, 9600, then 0 with the index reset.
	 */
	@Override
	public int getSearchBaudRate() {
		// Trace: index 0 sets 57600 and moves to 1; index 1 sets 9600 and moves to 2; index 2 sets
		// 0 and goes back to 0. The method returns the new index, not the rate, and refreshes the
		// connector on every call.
		baudRate = boudRateIdx == 0 ? 57600 : boudRateIdx == 1 ? 9600 : 0;
		boudRateIdx = baudRate == 0 ? 0 : boudRateIdx + 1;
		if (jSSerialConnector != null)
			jSSerialConnector.setNewParams();
		return boudRateIdx;
	}

	@Override
	public void setSearchProtocol(int protocolIdx) {
		switch (protocolIdx) {
		case 0:
			// The old protocol's listener is removed so that it stops notifying this instrument.
			// The default case only nulls protocol, without removing its listener.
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
	 * Cycles HUProtocol, GreadProtocol, then null with the index reset.
	 */
	@Override
	public Protocol getSearchProtocol() {
		setSearchProtocol(protocolIdx);
		// Trace: index 0 gives HUProtocol and moves to 1, index 1 gives GreadProtocol and moves to
		// 2, and index 2 gives null and goes back to 0.
		protocolIdx = protocol == null ? 0 : protocolIdx + 1;
		return protocol;
	}

	@Override
	public IRealTimeGps createEmptyRealtimeGps() {
		return new ProtheoOneV2LM1PTT2T_RealTimeGps();
	}

	/**
	 * Feature flags for the framework. This variant returns true for dual suction, carpet and bar
	 * test lines, direct test, tappetti, pump, buzzer and abs/rel, and false for laser one,
	 * Metrex3 and clean line.
	 */
	@Override
	public boolean getDoppioSistemaAspirazione() {
		return true;
	}

	@Override
	public boolean getTestLineCarpet() {
		return true;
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
