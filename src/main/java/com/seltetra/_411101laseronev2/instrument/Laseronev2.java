/*
 * Describes one serial gas instrument to the Instrument framework: fixed RAM and EEPROM addresses,
 * display scales, serial-line settings and HU command names, which command builders such as
 * getLicenseCommand combine. Received bytes go through rxNotification into the current Protocol.
 * The decoded message comes back through protocolNotification, which reads a serial number from
 * its first four bytes, applies the license check and forwards the rest via callCloseFunction. The
 * search methods step shared index fields for baud rate, product code and protocol, so repeated
 * calls try each setting in turn and then wrap to a reset state.
 */
package com.seltetra._411101laseronev2.instrument;

import com.seltetra._411101laseronev2.parameters.Parameters;
import com.seltetra._411101laseronev2.realtimegps.Laseronev2_RealtimeGps;
import com.seltetra._411101laseronev2.realtimelaser.RealTimeLaser;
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

public class Laseronev2 extends Instrument
{
	/**
	 * Created once per instance and returned directly by getRealTime and getParameters, so every
	 * caller shares these same objects.
	 */
	RealTimeLaser realTimeLaser = new RealTimeLaser();
	Parameters parameters = new Parameters();
	                  
	public Laseronev2()
	{
		// The no-argument form passes 1200 to the superclass, and the connector form passes 750
		// together with the given connector.
		super(1200);
	}
	
	public Laseronev2(JSSerialConnector jsSerialConnector)
	{
		super(750, jsSerialConnector);
	}

	@Override
	public IParameters getParameters()
	{
		return parameters;
	}

	@Override
	public IRealTime getRealTime()
	{
		return realTimeLaser;
	}

	/**
	 * Per-unit reading limits and top values for volume, LEL and ppm, returned unchanged by the
	 * getters below.
	 */
	int volMaxReadingValue = 1000000, volMinReadingValue = 450,
		lelMaxReadingValue = 25000, lelMinReadingValue = 0,
		ppmMaxReadingValue = 4000, ppmMinReadingValue = 0,		
		ppmTopValue = 4400, volTopValue = 10000, lelTopValue = 50000;

	final int adcTopValue = 8192;
	
	/**
	 * V2 RAM address map; the trailing notes name the data at each address.
	 * EEP_calibrationTableAddress has the same value as EEP_TAB_START.
	 */
	long	EEP_calibrationTableAddress = 0x1000, flowAddressV2 = 0x8402, //RawFlowSensorValue + StandbyCalibrationTipe + CorrectionFlowFactorto10
		batteryAddressV2 =  0x8502, //BatteryLevelPercentageForDisplay + PumpIsOn + EndOfChargeDetected + BatteryLifeLow
		temperatureAddressV2 =  0x87BA, //LaserTemperature
		currentAddressV2 =  0x8602, // PumpCurrent
		clockAddressV2 = 0x8000, //Time Clock

		laserAddressV2 = 0x86BA, //Laser [Volt]
		metanoAddressV2 = 0x86FA, //Methan_CH4_percentVolume_forDisplay + Methan_CH4_LEL_forBatteryLowDetection
		processRealTimeAddressV2 = 0x873A, //Indicatore Processo: Last data counter
		realTimeGPSAddressV2 = 0x8682; // Gps: X - Y - CoordBuono (10Byte)


	/**
	 * The complete real-time read starts at the V2 GPS block, the same value that
	 * getRealTimeGPSAddressV2 returns.
	 */
	@Override
	public long getRealTimeCompleteAddress()
	{
		return realTimeGPSAddressV2;
	}

	/**
	 * Returns a field declared further down with the older address set. Field initialisers run
	 * before any method can be called, so the declaration order does not matter.
	 */
	public long getCalibrationTableAddressV3()
	{
		return calibrationTableAddressV3;
	}

	public long getBatteryAddressV2()
	{
		return batteryAddressV2;
	}

	public long getClockAddressV2()
	{
		return clockAddressV2;
	}

	public long getCurrentAddressV2()
	{
		return currentAddressV2;
	}

	public long getFlowAddressV2()
	{
		return flowAddressV2;
	}

	public long getLaserAddressV2()
	{
		return laserAddressV2;
	}

	public long getMetanoAddressV2()
	{
		return metanoAddressV2;
	}

	public long getProcessRealTimeAddressV2()
	{
		return processRealTimeAddressV2;
	}

	public long getRealTimeGPSAddressV2()
	{
		return realTimeGPSAddressV2;
	}

	public long getTemperatureAddressV2()
	{
		return temperatureAddressV2;
	}

	/**
	 * Older address set without the V2 suffix; getLicenseCommand reads from realTimeAddress in
	 * this set rather than from a V2 address.
	 */
	long	flowAddress = 0x8000, batteryAddress = 0x8090, temperatureAddress = 0x8114, currentAddress = 0x8426,
			clockAddress = 0x819B, realTimeAddress = 0x81A3, methaneStructAddress = 0x81BA, processRealTimeAddress = 0x827A,
			realTimeGPSAddress = 0x82FA; // Coord GPS 10 Byte;

	public long getRealTimeGPSAddress()
	{
		return realTimeGPSAddress;
	}

	public long getRealTimeAddress()
	{
		return realTimeAddress;
	}


	public long getBatteryAddress()
	{
		return batteryAddress;
	}

	public long getCurrentAddress()
	{
		return currentAddress;
	}

	public long getMethaneStructAddress()
	{
		return methaneStructAddress;
	}

	public long getFlowAddress()
	{
		return flowAddress;
	}

	public long getClockAddress()
	{
		return clockAddress;
	}

	public long getTemperatureAddress()
	{
		return temperatureAddress;
	}

	public long getProcessRealTimeAddress()
	{
		return processRealTimeAddress;
	}

	long	calibrationTableAddressV3 = 0x8B3A;

	/**
	 * EEPROM offsets. EEP_FLOW_MAX evaluates to 90, so it sits two bytes after EEP_FLOW_MIN at 88.
	 */
	final int EEP_SERIAL_NUMBER = 8, EEP_CALIB_DATE = 32, EEP_FLOW_MIN = 88,
			EEP_FLOW_MAX = 89 + 1, EEP_LANGUAGE = 92, EEP_pump_power = 93, EEP_EN_LIGHT_OFF = 96, EEP_REVERSE_LCD = 97, EEP_SENSOR = 98,
			EEP_LOCALITA = 0x100, EEP_OPERATORE = 0x128, EEP_BLUETOOTH = 0xF00, EEP_BLUETOOTH_CODE = 0xF04, EEP_GPS = 0xF24,
			EEP_GPS_LOGADDRESS = 0xF28, EEP_GPS_LOGPAGE = 0xF2C, EEP_GPS_RAPP_ID = 0xF30, EEP_GPS_INIT_START = 0xF31,
			EEP_VIS = 0xF58, EEP_RELABS = 0xF59, EEP_lastmode_used = 0xF60, EEP_buz_mod = 0xF62, EEP_buz_mod_Active = 0xF63,
			EEP_TAB_START = 0x1000;


	public int getEEP_TAB_START()		{		return EEP_TAB_START;	}
	public int getEEP_VIS() {		return EEP_VIS;	}
	/**
	 * Returns EEP_RELABS even though the getter name orders the words the other way round.
	 */
	public int getEEP_ABSREL() {		return EEP_RELABS;	}
	public int getEEP_BuzMod() {		return EEP_buz_mod;	}

	public int getEEP_SERIAL_NUMBER() {		return EEP_SERIAL_NUMBER;	}
	public int getEEP_SENSOR() {		return EEP_SENSOR;	}
	public int getEEP_GPS_INIT_START()		{		return EEP_GPS_INIT_START;	}
	@Override
	public int getEEP_CALIB_DATE() {		return EEP_CALIB_DATE;	}
	public int getEEP_FLOW_MIN() {		return EEP_FLOW_MIN;	}
	public int getEEP_FLOW_MAX() {		return EEP_FLOW_MAX;	}
	/**
	 * This offset is a literal with no backing field.
	 */
	@Override
	public long getEEP_PROCESS() {		return 0x300;	}

	public int getEEP_LANGUAGE() {		return EEP_LANGUAGE;	}
	public int getEEP_pump_power()		{		return EEP_pump_power;	}
	public int getEEP_EN_LIGHT_OFF() {	 	return EEP_EN_LIGHT_OFF;	}
	public int getEEP_REVERSE_LCD() {  		return EEP_REVERSE_LCD;	}
	public int getEEP_LOCALITA() {  		return EEP_LOCALITA;	}
	public int getEEP_OPERATORE() {  		return EEP_OPERATORE;	}
	public int getEEP_BLUETOOTH() {		  	return EEP_BLUETOOTH;	}
	public int getEEP_BLUETOOTH_CODE() {   	return EEP_BLUETOOTH_CODE;	}
	public int getEEP_GPS() {		   		return EEP_GPS;	}
	public int getEEP_GPS_LOGADDRESS() {	return EEP_GPS_LOGADDRESS;	}
	/**
	 * Overrides a long-returning method, so the int field is widened on return.
	 */
	@Override
	public long getEEP_GPS_LOGPAGE() {		return EEP_GPS_LOGPAGE;	}
	public int getEEP_GPS_RAPP_ID() {		return EEP_GPS_RAPP_ID;	}

	public int getVolMaxReadingValue() {		return volMaxReadingValue;	}
	public int getVolMinReadingValue() {		return volMinReadingValue;	}
	public int getLelMaxReadingValue() {		return lelMaxReadingValue;	}
	public int getLelMinReadingValue() {		return lelMinReadingValue;	}
	public int getPpmMaxReadingValue() {		return ppmMaxReadingValue;	}
	public int getPpmMinReadingValue() {		return ppmMinReadingValue;	}
	public int getPpmTopValue() {		return ppmTopValue;	}
	public int getVolTopValue() {		return volTopValue;	}
	public int getLelTopValue() {		return lelTopValue;	}
	public int getAdcTopValue() {		return this.adcTopValue;	}
	public long getCalibrationTableAddress() {	return EEP_calibrationTableAddress;	}

	/**
	 * Each HU method stores its command name in the shared CommandString field and returns it, so
	 * the most recent call decides what CommandString holds.
	 */
	public String HUwriteEEPROM_BE32()
	{
		CommandString = "HUwriteEEPROM_BE32";
		return CommandString;
	}

	public String HUwriteEEPROM_BE()
	{
		CommandString = "HUwriteEEPROM_BE";
		return CommandString;
	}

	public String HUreadRAM_BE()
	{
		CommandString = "HUreadRAM_BE";
		return CommandString;
	}

	@Override
	public String HUreadEEPROM_BE()
	{
		CommandString = "HUreadEEPROM_BE";
		return CommandString;
	}

	public String HUreadEEPROM_BE32()
	{
		CommandString = "HUreadEEPROM_BE32";
		return CommandString;
	}

	public String HUreadFLASH_BE()
	{
		CommandString = "HUreadFLASH_BE";
		return CommandString;
	}

	public String HUwriteRAM_BE()
	{
		CommandString = "HUwriteRAM_BE";
		return CommandString;
	}

	/**
	 * Rounds a reading to a step that grows with magnitude. Long division truncates before
	 * StrictMath.round sees the value, so results round down: 1234 has step 100, 1234/100 = 12,
	 * giving 1200. Any value below 10, including negatives, shows as 0.
	 */
	public int getLCDView(long value)
	{
		int step, concentration;
		if (value < 10)
			step = 0;
		else if (value < 500)
			step = 5;
		else if (value < 1000)
			step = 10;
		else if (value < 10000)
			step = 100;
		else if (value < 100000)
			step = 1000;
		else
			step = 10000;

		if (step == 0)
			concentration = 0;
		else
			concentration = StrictMath.round(value / step) * step;

		return concentration;
	}

	/**
	 * String overload. Integer.decode also accepts hex ("0x…", "#…") and leading-zero octal, and
	 * it throws NumberFormatException on text that is not a number. Here the zero threshold is
	 * 100, not 10, so "50" gives "0" while the long overload gives 50. Worked example: "499" has
	 * step 5, 499/5 = 99, giving "495".
	 */
	public String getLCDView(String value)
	{
		int step, concentration, valueIN;
		valueIN = Integer.decode(value);

		if (valueIN < 100)
			step = 0;
		else if (valueIN < 500)
			step = 5;
		else if (valueIN < 1000)
			step = 10;
		else if (valueIN < 10000)
			step = 100;
		else if (valueIN < 100000)
			step = 1000;
		else
			step = 10000;

		if (step == 0)
			concentration = 0;
		else
			concentration = StrictMath.round(valueIN / step) * step;

		return Integer.toString(concentration);
	}

	@Override
	public void protocolNotification(ProtocolEvent event)
	{
		long serialtemp;
		SeltetraApplication application = SeltetraApplication.getInstance();

		// The pending timer is cancelled as soon as a decoded message arrives.
		timer.cancel();
		// Bytes 0 to 3 of the message form the serial value through Conversion.u4BytesToLong, read
		// with absolute gets.
		serialtemp = Conversion.u4BytesToLong(event.getData().get(0), event.getData().get(1), event.getData().get(2), event.getData().get(3));

		// A value outside 0..100000 is stored as 0; for example, 150000 becomes "0".
		if ((serialtemp < 0 ) || (serialtemp > 100000))
			serialtemp = 0;
		
		this.setSerialNumber(Long.toString(serialtemp));

		// With checkLicense off, access is granted without looking at the user.
		if (!checkLicense)
		{
			isAllowed = true;
		}
		else
		{
			User	loggedUser;
			// If fetching the user or checking the license throws, the stack trace is printed and
			// isAllowed keeps whatever value it already had.
			try
			{
				loggedUser = application.getLoggedUser();
				String description = loggedUser.getUserLevelDescription();
				// Only the "superUser" and "user" levels are checked against the license store,
				// keyed by the serial number as a string.
				if (description.equals("superUser")
					|| description.equals("user"))

					isAllowed = SeltetraApplication.getInstance().getLicenseStore().checkLicense(Long.toString(serialtemp));
				else
					// Altri livelli utente => abilitato
					isAllowed = true;
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		if (isAllowed)
		{

			// Copies bytes 4 up to capacity into a new buffer, so the payload after the serial is
			// forwarded. For example, a capacity of 10 yields 6 bytes.
			ByteBuffer bb = ByteBuffer.allocate(event.getData().capacity() - 4);
			for (int i = 4; i < event.getData().capacity(); i++)
			{
				bb.put(event.getData().get(i));
			}
			CommandEvent cd = new CommandEvent(this, bb, event.getMessage());
			callCloseFunction(cd);
		} else
		{
			// A denied license sends an empty event marked BADLICENSE instead of the payload.
			CommandEvent cd = new CommandEvent("", true, ProblemType.BADLICENSE);
			callCloseFunction(cd);
		}

	}

	@Override
	public Protocol getProtocol()
	{
		// The HU protocol is built lazily from the checksum position, secret code and position
		// byte supplied by the getters below.
		if (protocol == null)
			protocol = new HUProtocol(this.getCheckSumPosition(), this.getSecretCode(), this.getOffuscatorPosition());

		return protocol;
	}

	@Override
	public void rxNotification(RxEvent event)
	{

		// Each byte is fed in order, and onMessage is then called once for the whole received
		// chunk.
		for (byte b : event.getData())
			getProtocol().onReceive(b);

		getProtocol().onMessage();

	}

	@Override
	public JSSerialConnector getConnector()
	{
		// A default connector is created on first use when none is set.
		if (jSSerialConnector == null)
			jSSerialConnector = new JSSerialConnector();

		return jSSerialConnector;
	}

	@Override
	public void fireBtEvent(BtEvent event)
	{
		// Always throws a RuntimeException with a translated message, so Bluetooth events are not
		// handled by this instrument.
		throw new RuntimeException(SeltetraApplication.getInstance().getStringTranslation("Errore da definire"));
	}

	@Override
	public Command getLicenseCommand()
	{
		// One Command instance is reused and reconfigured on every call. Calling HUreadRAM_BE also
		// overwrites CommandString.
		if (licenseCommand == null)
			licenseCommand = new Command();

		licenseCommand.setCmd(HUreadRAM_BE());
		licenseCommand.setAddress(getRealTimeAddress());
		// Requests 4 bytes of RAM starting at the older realTimeAddress.
		licenseCommand.setByteNumber(4);
		return licenseCommand;
	}

	@Override
	public byte getSecretCode()
	{
		// This byte, together with the next two getters, configures every HUProtocol created in
		// this class.
		return (byte) 0xB1;
	}

	@Override
	public byte getOffuscatorPosition()
	{
		return 1;
	}

	@Override
	public byte getCheckSumPosition()
	{
		return 3;
	}

	@Override
	public String getName()
	{
		return "LaserOneV2";
	}

	@Override
	public String getCommercialName()
	{
		return "LaserOne";
	}

	@Override
	public String getSerialNumber()
	{
		return serialNumber;
	}

	public void setSerialNumber(String serial)
	{
		serialNumber = serial;
	}

	@Override
	public String getSwVersion()
	{
		return swVersion;
	}

	public void setSwVersion(String swVersion)
	{
		this.swVersion = swVersion;
	}

	@Override
	public String getSwRelease()
	{
		return swRelease;
	}

	public void setSwRelease(String swRelease)
	{
		this.swRelease = swRelease;
	}

	/**
	 * Reads two 2-byte values with absolute gets, so the buffer position is left unchanged. In
	 * each pair the higher index is passed first, so bytes 1,0 give the version and bytes 3,2 give
	 * the release.
	 */
	public void setSoftware_ReleaseVersion(ByteBuffer startAddress)
	{
		swVersion = Integer.toString(Conversion.u2BytesToInt(startAddress.get(1), startAddress.get(0)));
		swRelease = Integer.toString(Conversion.u2BytesToInt(startAddress.get(3), startAddress.get(2)));

	}

	@Override
	public String getVersion()
	{
		return "01";
	}

	@Override
	public int getBAUDRATE()
	{
		// A baud rate of 0 means unset or reset; 9600 is then stored and returned.
		if (baudRate == 0)
			baudRate = 9600;

		return baudRate;
	}

	@Override
	public int getDATABITS()
	{
		return 8;
	}

	@Override
	public int getSTOPBITS()
	{
		return 1;
	}

	@Override
	public int getPARITYCM()
	{
		return 0;
	}

	@Override
	public void setProtocol(Protocol protocol)
	{
		this.protocol = protocol;
	}

	@Override
	public String getProtocolIdx()
	{
		// The search methods increment their index after choosing a setting, so subtracting one
		// reports the setting in use. After the HU step, protocolIdx is 1 and this returns "0";
		// after a wrap-around to 0 it returns "-1".
		return Integer.toString(protocolIdx - 1);
	}

	@Override
	public String getBAUDRATEIdx()
	{
		return Integer.toString(boudRateIdx - 1);
	}

	@Override
	public String getProductCodeIdx()
	{
		return Integer.toString(productCodeIdx - 1);
	}

	@Override
	public byte getProductCode()
	{
		// A product code of 0 counts as unset and is replaced by the default byte.
		if (productCode == 0)
			productCode = (byte) 0xA7;

		return productCode;
	}

	@Override
	public void setSearchProductCode(int productCodeIdx)
	{
		// Selects directly by argument and leaves productCodeIdx unchanged; any index other than 0
		// stores 0.
		switch (productCodeIdx)
		{
			case 0:
				productCode = (byte) 0xA7;
				break;
			default:
				productCode = (byte) 0x00;
				break;
		}
	}


	@Override
	public void setSearchBaudRate(int boudRateIdx)
	{
		// The old rate is captured so the connector is reconfigured only when the rate actually
		// changes. Index 2 or above stores 0, which getBAUDRATE later turns into 9600.
		final int startBoudrate = baudRate;
		switch (boudRateIdx)
		{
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

		if ((jSSerialConnector != null) && (startBoudrate != baudRate))
			jSSerialConnector.setNewParams();

	}

	@Override
	public byte getSearchProductCode()
	{
		// Alternates on each call: index 0 sets the default code and moves to 1; the next call
		// sets 0 and resets the index to 0.
		switch (productCodeIdx)
		{
			case 0:
				productCode = (byte) 0xA7;
				productCodeIdx++;
				break;
			default:
				productCode = (byte) 0x00;
				productCodeIdx = 0;
				break;
		}

		return productCode;
	}

	@Override
	public int getSearchBaudRate()
	{
		// Cycles 57600, then 9600, then 0 with a reset, returning the already-advanced index. The
		// connector is reconfigured on every call, whether or not the rate changed.
		switch (boudRateIdx)
		{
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
	public void setSearchProtocol(int protocolIdx)
	{
		switch (protocolIdx)
		{
			case 0:
				// The listener is removed from the old protocol before replacement, so this
				// instance is no longer registered with it. Any other index clears the protocol,
				// and getProtocol then rebuilds an HU protocol lazily.
				if (protocol != null)
					protocol.removeProtocolEventListener(this);

				protocol = new HUProtocol(this.getCheckSumPosition(), this.getSecretCode(), this.getOffuscatorPosition());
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

	@Override
	public Protocol getSearchProtocol()
	{
		// Same switch as setSearchProtocol, but it advances protocolIdx, so successive calls give
		// HU, then Gread, then null, repeating every three calls.
		switch (protocolIdx)
		{
			case 0:
				if (protocol != null)
					protocol.removeProtocolEventListener(this);

				protocol = new HUProtocol(this.getCheckSumPosition(), this.getSecretCode(), this.getOffuscatorPosition());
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
	public long getCommandAddress()
	{
		// Commands are addressed at the V2 clock address.
		return clockAddressV2;
	}

	@Override
	public ICalibration getCalibration()
	{
		// No calibration object exists for this instrument, so callers get null.
		return null;
	}

	@Override
	public IRealTimeGps createEmptyRealtimeGps()
	{
		Laseronev2_RealtimeGps realTimeGps = new Laseronev2_RealtimeGps();

		return realTimeGps;
	}

	@Override
	public boolean getDoppioSistemaAspirazione()
	{
		// Fixed capability flags: only the LaserOne test, pump, buzzer and absolute/relative flags
		// return true.
		return false;
	}

	@Override
	public boolean getTestLineCarpet()
	{
		return false;
	}

	@Override
	public boolean getTestLineBar()
	{
		return false;
	}

	@Override
	public boolean getTestLaserOne()
	{
		return true;
	}

	@Override
	public boolean getTestMetrex3()
	{
		return false;
	}

	@Override
	public boolean getTestDirect()
	{
		return false;
	}

	@Override
	public boolean getTappetti()
	{
		return false;
	}

	@Override
	public boolean getCleanLine()
	{
		return false;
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
