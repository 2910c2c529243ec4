/*
 * Describes one instrument model to the host application: fixed RAM and EEPROM addresses,
 * serial-line settings, fixed capability flags and the handling of its replies. Received serial
 * bytes go through rxNotification into the current protocol. The protocol then calls
 * protocolNotification, which reads a serial number from the reply, checks it against the license
 * store and hands the result to callCloseFunction as a CommandEvent. The getSearch* methods keep
 * an index each and step through baud rates, product codes and protocols, one option per call. The
 * *Idx getters report that index minus one, which is the option just chosen.
 */
package com.seltetra._411024ProtheoV1lf014pompetubettitappetti1test.instrument;

import com.seltetra._411024ProtheoV1lf014pompetubettitappetti1test.parameters.Parameters;
import com.seltetra._411024ProtheoV1lf014pompetubettitappetti1test.realtimegps.ProtheoV1LF4PTT1T_RealTimeGps;
import com.seltetra._411024ProtheoV1lf014pompetubettitappetti1test.realtimelaser.RealTimeLaser;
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

public class ProtheoV1LF4PTT1T extends Instrument {
	
	public static final String NAME = "ProtheoV1LF4PTT1T";

	public ProtheoV1LF4PTT1T() {
		super(1550);
	}

	public ProtheoV1LF4PTT1T(JSSerialConnector jsSerialConnector) {
		super(750, jsSerialConnector);
	}

	/**
	 * One instance of each helper per instrument; getParameters and getRealTime return these same
	 * objects on every call, so any state they hold is shared by all callers.
	 */
	RealTimeLaser realTimeLaser = new RealTimeLaser();
	ProtheoV1LF4PTT1T_RealTimeGps realTimeGps = new ProtheoV1LF4PTT1T_RealTimeGps();
	Parameters parameters = new Parameters();

	@Override
	public IParameters getParameters() {
		return parameters;
	}

	@Override
	public IRealTime getRealTime() {
		return realTimeLaser;
	}

	// V2
	long EEP_calibrationTableAddress = 4096;
	long flowAddressV2 = 33794;
	long batteryAddressV2 = 34050;
	long temperatureAddressV2 = 34746;
	long acquaAddressV2 = 34306;
	/**
	 * Same value as clockAddress below, so getCommandAddress and getClockAddress point at one
	 * location.
	 */
	long clockAddressV2 = 0x8000;
	long laserAddressV2 = 34490;
	long metanoAddressV2 = 34554;
	long processRealTimeAddressV2 = 34618;
	long realTimeGPSAddressV2 = 34434;
	long flowAddress_02V2 = 35745;
	long flowAddress_03V2 = 36001;
	long flowAddress_04V2 = 36257;

	public long getBatteryAddressV2() {
		return batteryAddressV2;
	}

	@Override
	public long getCommandAddress() {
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

	/**
	 * EEPROM offsets for parameters and RAM addresses for analog inputs and digital outputs;
	 * final, so the getters always return these values.
	 */
	final int parametersAddress = 0x08;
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
	 * Addresses returned by the unsuffixed getters; realTimeAddress is also the location
	 * getLicenseCommand reads the serial number from.
	 */
	long flowAddress = 0x8402;
	long batteryAddress = 0x8502;
	long acquaAddress = 0x8602;
	long realTimeAddress = 0x8682;
	long laserAddress = 0x86BA;
	long metanoAddress = 0x86FA;
	long processRealTimeAddress = 0x873A;
	long GPSAddress = 0x88ba;
	long clockAddress = 0x8000;

	/**
	 * Byte offsets into the instrument EEPROM, exposed one per getter; several start two bytes
	 * apart, so each of those fields spans at most two bytes.
	 */
	final int EEP_SERIAL_NUMBER = 0x08;
	final int EEP_CALIB_DATE = 0x20;
	final int EEP_ACQUA_MIN = 0x54;
	final int EEP_ACQUA_MAX = 0x56;
	final int EEP_FLOW_MIN = 0x58;
	final int EEP_FLOW_MAX = 0x5A;
	final int EEP_LANGUAGE = 0x5C;
	final int EEP_EN_LIGHT_OFF = 0x60;
    final int EEP_REVERSE_LCD  = 0x61;
	final int EEP_SENSOR = 0x62;

	// Protheo Specific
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
	public long getEEP_PROCESS() {
		// Fixed EEPROM offset with no backing field, unlike the other getters.
		return 0x300;
	}

	public int getEEP_PUMPNUMBER(){
		
		return EEP_PUMPNUMBER;
	}

	public int getEEP_DELTAFILTRO(){
		
		return EEP_DELTAFILTRO;
	}
	
	public int getEEP_LENGHTFILTRO(){
		
		return EEP_LENGHTFILTRO;
	}
	
	public int getEEP_NOISETFILTRO(){
		
		return EEP_NOISETFILTRO;
	}	
	
	public int getEEP_PAKI(){
		
		return EEP_VIS;
	}

	public int getEEP_ABSREL(){
	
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

	public long getTemperatureAddress() {
		return acquaAddress;
	}

	/**
	 * Each HU* method returns its own name as a string; that string is the command name stored in
	 * a Command through setCmd, as getLicenseCommand does with HUreadRAM_BE.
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
	 * Metodo utilizzato per calcolare la massima approssimazione di misura del
	 * display (LCD) In base alla concentrazione letta
	 * 
	 * @param value
	 * @return int
	 */
	public int getLCDView(long value) {
		// Rounds a reading down to the display step for its range: below 10 it shows 0, then steps
		// of 5, 10, 100, 1000 and 10000. Example: 1234 gives sn 100, and 1234 / 100 = 12 in
		// integer division, so the result is 1200.
		int concentration;
		int sn;

		if (value < 10)
			sn = 0;
		else if (value < 500)
			sn = 5;
		else if (value < 1000)
			sn = 10;
		else if (value < 10000)
			sn = 100;
		else if (value < 100000)
			sn = 1000;
		else
			sn = 10000;

		// The zero step is handled on its own, which also keeps the division below from dividing
		// by zero.
		if (sn == 0)
			concentration = 0;
		else
			concentration = StrictMath.round(value / sn) * sn;
		return concentration;
	}

	/**
	 * Metodo utilizzato per calcolare la massima approssimazione di misura del
	 * display (LCD) In base alla concentrazione letta
	 * 
	 * @param value
	 * @return String
	 */
	public String getLCDView(String value) {
		int concentration;
		// Integer.decode also accepts a 0x or # prefix for hexadecimal and a leading 0 for octal.
		// It throws NumberFormatException on text that is not a number, and there is no catch
		// here.
		int valueIN  = Integer.decode(value);
		int sn;

		// Unlike the long overload, readings below 100, not 10, show as 0. Example: "250" gives
		// step 5 and 250 / 5 * 5 = 250, while "1234" gives "1200".
		if (valueIN < 100)
			sn = 0;
		else if (valueIN < 500)
			sn = 5;
		else if (valueIN < 1000)
			sn = 10;
		else if (valueIN < 10000)
			sn = 100;
		else if (valueIN < 100000)
			sn = 1000;
		else
			sn = 10000;

		if (sn == 0)
			concentration = 0;
		else
			concentration = StrictMath.round(valueIN / sn) * sn;
		return Integer.toString(concentration);
	}

	/**
	 * Metodo di notifica del protocollo a seguito dell'elaborazione del messagio
	 * ricevuto
	 *
	 * @param event
	 *            evento con le istanziazioni delle informazioni relative al
	 *            messaggio ricevuto
	 */
	@Override
	public void protocolNotification(ProtocolEvent event) {

		// The serial number is clamped to 0 when out of range before it is used as a license key:
		// 0 to 35000 on the GreadProtocol path and 0 to 100000 on the other path.
		long serialtemp;

		SeltetraApplication application = SeltetraApplication.getInstance();
		// Branches on the exact runtime class, so a subclass of GreadProtocol would take the else
		// branch.
		if (protocol.getClass() == GreadProtocol.class) {

			// The first reply after a license request carries the serial number. Clearing the
			// inherited checkLicense flag first makes the next reply take the plain completion
			// path.
			if (checkLicense) {

				checkLicense = false;
				// Serial number from the first two bytes as an unsigned big-endian pair. Example:
				// bytes 0x01 0x2C give 1 * 256 + 44 = 300.
				serialtemp = Conversion.uByteToInt(event.getData().get(0)) * 256
						+ Conversion.uByteToInt(event.getData().get(1));

				if (serialtemp < 0 || serialtemp > 35000) {
					serialtemp = 0;
				}
				isAllowed = SeltetraApplication.getInstance().getLicenseStore()
						.checkLicense(Long.toString(serialtemp));

				// Only a licensed instrument gets the stored requestedCommand sent; otherwise the
				// caller is closed with a BADLICENSE event and nothing is sent.
				if (isAllowed)
					sendCommand(protocol.createByteBufferCommand(requestedCommand));
				else {

					CommandEvent cd = new CommandEvent("", true, ProblemType.BADLICENSE);
					callCloseFunction(cd);
				}
			} else {
				// A normal reply: the pending timeout is cancelled before the caller is notified
				// with the raw data and message.
				timer.cancel();

				CommandEvent cd = new CommandEvent(this, event.getData(), event.getMessage());
				callCloseFunction(cd);
			}
		} else {
			timer.cancel();
			// On this path every reply starts with four serial-number bytes, which are stripped
			// before the data is passed on.
			serialtemp = Conversion.u4BytesToLong(event.getData().get(0), event.getData().get(1),
					event.getData().get(2), event.getData().get(3));

			if (serialtemp < 0 || serialtemp > 100000) {
				serialtemp = 0;
			}
			setSerialNumber(Long.toString(serialtemp));

			try {
				// The license store is checked only when the logged user's level description is
				// exactly "superUser" or "user"; any other level is allowed without a check.
				DbUserLevelHandler dbUserLevelHandler = new DbUserLevelHandler(SpatialDataHandler.getInstance().getDatabase());
				User loggedUser = application.getLoggedUser();
				String description = dbUserLevelHandler.getUserLevel(loggedUser).description;
				if (description.equals("superUser") || description.equals("user"))
					isAllowed = SeltetraApplication.getInstance().getLicenseStore()	.checkLicense(Long.toString(serialtemp));
				else
					isAllowed= true;
			} catch (Exception e) {

				// Any failure here, such as a database error, is only printed, and isAllowed keeps
				// whatever value it held before.
				e.printStackTrace();
			}

			if (isAllowed) {

				ByteBuffer bb;
				// Copies bytes 4 up to the buffer capacity, not its limit. Example: a 10-byte
				// capacity yields a new 6-byte buffer holding bytes 4 to 9.
				bb = ByteBuffer.allocate(event.getData().capacity() - 4);
				for (int i = 4; i < event.getData().capacity(); i++) {
					bb.put(event.getData().get(i));
				}
				CommandEvent cd = new CommandEvent(this, bb, event.getMessage());
				callCloseFunction(cd);
				return;
			} else {

				CommandEvent cd = new CommandEvent("", true, ProblemType.BADLICENSE);
				callCloseFunction(cd);
			}
		}
	}

	/**
	 * Metodo per il recupero del protocollo in uso
	 *
	 * @return oggetto di tipo Protocol
	 */
	@Override
	public Protocol getProtocol() {
		if (protocol == null) {
			// Created on first use with this model's checksum position, code and position bytes,
			// and kept for later calls. Unlike setSearchProtocol, this path registers no protocol
			// event listener.
			protocol = new HUProtocol(this.getCheckSumPosition(), this.getSecretCode(), this.getOffuscatorPosition());
		}
		return this.protocol;
	}

	@Override
	public void rxNotification(RxEvent event) {
		// All received bytes are fed one at a time before onMessage is called once, so a message
		// split across several RxEvents is handed to onMessage once per event.
		for (byte b : event.getData()) {
			this.getProtocol().onReceive(b);
		}
		this.getProtocol().onMessage();
	}

	/**
	 * Metodo utilizato per il recupero del connettore correlato allo strumento
	 *
	 * @return connettore seriale dello strumento
	 */
	@Override
	public JSSerialConnector getConnector() {
		// Created on first use when the no-argument constructor was used; otherwise the connector
		// given to the other constructor is returned.
		if (jSSerialConnector == null) {
			jSSerialConnector = new JSSerialConnector();
		}
		return jSSerialConnector;
	}

	/**
	 * Metodo utilizzato per la generazione di eventi di tipo BtEvent
	 *
	 * @param event
	 *            evento da notificare
	 */
	@Override
	public void fireBtEvent(BtEvent event) {
		// Always throws, so this model cannot send BtEvents.
		throw new RuntimeException(
				SeltetraApplication.getInstance().getStringTranslation("Errore da definire"));
	}

	/**
	 * Metodo per la definizione del comando di lettura della licenza
	 *
	 * @return comando di lettura licenza
	 */
	@Override
	public Command getLicenseCommand() {
		// A single Command object is reused, and its fields are set again on each call. Keeping
		// the returned object and calling this method again changes that same object.
		if (licenseCommand == null) {
			licenseCommand = new Command();
		}
		this.licenseCommand.setCmd(HUreadRAM_BE());
		this.licenseCommand.setAddress(getRealTimeAddress());
		// Four bytes match the four serial-number bytes that protocolNotification reads and strips
		// on the HU path.
		this.licenseCommand.setByteNumber(4);
		return licenseCommand;
	}

	@Override
	public byte getSecretCode() {
		return (byte) -79;
	}

	@Override
	public byte getOffuscatorPosition() {
		return 0x01;
	}

	@Override
	public byte getCheckSumPosition() {
		return 0x03;
	}

	/**
	 * Metodo per la richiesta del nome del modello dello strumento
	 *
	 * @return nome del modello
	 */
	@Override
	public String getName() {
		return NAME;
	}

	/**
	 * Metodo per la richiesta del nome commerciale dello strumento
	 *
	 * @return nome commerciale
	 */
	@Override
	public String getCommercialName() {
		String getCommercialName = "Protheo IR";
		return getCommercialName;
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
		// Version comes from bytes 1 and 0 and release from bytes 3 and 2, with the higher index
		// passed first to u2BytesToInt; the buffer needs at least four bytes.
		this.swVersion = Integer.toString(Conversion.u2BytesToInt(startAddress.get(1), startAddress.get(0)));
		this.swRelease = Integer.toString(Conversion.u2BytesToInt(startAddress.get(3), startAddress.get(2)));
	}

	@Override
	public String getVersion() {
		String getVersion = "01";
		return getVersion;
	}

	@Override
	public int getBAUDRATE() {
		// A baud rate of 0, as left by the search methods on wrap-around, falls back to 9600,
		// which is stored in the field.
		if (baudRate == 0) {
			baudRate = 9600;
		}
		return baudRate;
	}

	@Override
	public int getDATABITS() {
		int getDATABITS = 8;
		return getDATABITS;
	}

	@Override
	public int getSTOPBITS() {
		int getSTOPBITS = 1;
		return getSTOPBITS;
	}

	@Override
	public int getPARITYCM() {
		int getPARITYCM = 0;
		return getPARITYCM;
	}

	@Override
	public void setProtocol(Protocol protocol) {
		this.protocol = protocol;
	}

	@Override
	public String getProtocolIdx() {
		int index;
		// The index has already been advanced by the matching getSearch* call, so subtracting one
		// gives the option just chosen. Example: after the first getSearchProtocol call
		// protocolIdx is 1 and this returns "0"; after the wrap-around it is 0 and this returns
		// "-1".
		index = this.protocolIdx - 1;
		return Integer.toString(index);
	}

	@Override
	public String getBAUDRATEIdx() {
		int index;
		index = this.boudRateIdx - 1;
		return Integer.toString(index);
	}

	@Override
	public String getProductCodeIdx() {
		int index;
		index = this.productCodeIdx - 1;
		return Integer.toString(index);
	}

	@Override
	public byte getProductCode() {
		// A product code of 0 means none was chosen, so the default 0xAD is returned, but the
		// field is left unchanged.
		if (productCode == 0) {
			return (byte) 0xAD;
		}
		return productCode;
	}

	@Override
	public void setSearchProductCode(int productCodeIdx) {
		// Only index 0 selects a product code; any other index clears it to 0, which
		// getProductCode then reports as the default.
		switch (productCodeIdx) {
		case 0:
			productCode = (byte) 0xAD;
			break;
		default:
			productCode = 0;
			break;
		}
	}

	@Override
	public void setSearchBaudRate(int boudRateIdx) {
		// The connector is reconfigured only when the rate actually changes and a connector
		// exists.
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

		if (jSSerialConnector != null && startBoudrate != baudRate) {
			jSSerialConnector.setNewParams();
		}
	}

	@Override
	public byte getSearchProductCode() {
		// Alternates between 0xAD and 0 on each call: index 0 picks 0xAD and advances to 1, then
		// any other index picks 0 and resets to 0.
		switch (productCodeIdx) {
		case 0:
			productCode = (byte) 0xAD;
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
		// Cycles through three states on each call: 57600 (index becomes 1), 9600 (index becomes
		// 2), then 0 (index back to 0). The connector is reconfigured every time, and the returned
		// value is the index after the step.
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
		// The old protocol is detached before a new one is attached, so replies never reach this
		// instrument twice. An index outside 0 and 1 sets no protocol.
		switch (protocolIdx) {
		case 0:
			if (protocol != null) {
				protocol.removeProtocolEventListener(this);
			}
			protocol = new HUProtocol(this.getCheckSumPosition(), this.getSecretCode(), this.getOffuscatorPosition());
			protocol.addProtocolEventListener(this);
			break;
		case 1:
			if (protocol != null) {
				protocol.removeProtocolEventListener(this);
			}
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
		// Cycles through HUProtocol, GreadProtocol and then null, advancing protocolIdx each time
		// and resetting it to 0 on the null step. A null return tells the caller the list has
		// wrapped.
		switch (protocolIdx) {
		case 0:
			if (protocol != null) {
				protocol.removeProtocolEventListener(this);
			}
			protocol = new HUProtocol(this.getCheckSumPosition(), this.getSecretCode(), this.getOffuscatorPosition());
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
	public ICalibration getCalibration() {

		// No calibration object is provided, so callers get null.
		return null;
	}

	@Override
	public boolean getDoppioSistemaAspirazione() {

		// The capability getters return fixed values; this model reports the double suction
		// system, line carpet, line bar, pump, buzzer and AbsRel as present.
		boolean DoppioSistemaAspirazione = true;

		return DoppioSistemaAspirazione;
	}

	@Override
	public boolean getTestLineCarpet() {

		boolean TestLineCarpet = true;
		return TestLineCarpet;
	}

	@Override
	public boolean getTestDirect() {
		boolean TestDirect = false;
		return TestDirect;
	}

	@Override
	public boolean getTappetti() {
		boolean Tappetti = true;
		return Tappetti;

	}

	@Override
	public boolean getTestLineBar() {
		boolean TestLineBar = true;
		return TestLineBar;
	}

	@Override
	public boolean getTestLaserOne() {
		boolean TestLaserOne = false;
		return TestLaserOne;
	}

	@Override
	public boolean getTestMetrex3() {

		boolean Test_Metrex3 = false;
		return Test_Metrex3;
	}

	@Override
	public boolean getCleanLine() {

		boolean Cleanline = false;
		return Cleanline;
	}

	@Override
	public IRealTimeGps createEmptyRealtimeGps() {
		// Returns a new object on each call, separate from the realTimeGps field, so callers can
		// fill it without sharing state.
		IRealTimeGps realTimeGps = new ProtheoV1LF4PTT1T_RealTimeGps();
		return realTimeGps;
	}

	@Override
	public boolean getPompa() {
		boolean Pompa = true;

		return Pompa;
	}

	@Override
	public boolean getBuzzer() {
		boolean Buzzer = true;

		return Buzzer;
	}

	@Override
	public boolean getAbsRel() {
		boolean AbsRel = true;
		return AbsRel;
	}

}
