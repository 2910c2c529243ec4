/*
 * Describes one serial-connected measuring instrument to the shared Instrument framework: fixed
 * RAM and EEPROM address tables, reading limits, command names, serial line settings and
 * capability flags, all returned through getters. Incoming bytes go from rxNotification into the
 * current Protocol, which calls protocolNotification back once a message is complete. That
 * callback takes the serial number from the first four bytes, checks it against the license store
 * when checkLicense is set, and passes the rest of the payload on through callCloseFunction. The
 * getSearch* methods each advance their own index counter, so repeated calls step through the
 * protocols, baud rates and product codes to try until they reset to zero.
 */
package com.seltetra._411101metrex.instrument;

import com.seltetra._411101metrex.parameters.Parameters;
import com.seltetra._411101metrex.realtimegps.Metrex_RealtimeGps;
import com.seltetra._411101metrex.realtimelaser.RealTimeLaser;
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
import com.seltetra.main.instrument.protocol.Protocol;
import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

/**
 * Most state used here, such as protocol, baudRate, the index counters, CommandString, timer and
 * serialNumber, is inherited from Instrument, so the getters and setters below change fields that
 * the framework also reads.
 */
public class Metrex extends Instrument {
	/**
	 * A single real-time object and a single parameters object are created with the instrument,
	 * and their getters always return these same instances.
	 */
	RealTimeLaser realTimeLaser = new RealTimeLaser(); 
	Parameters parameters = new Parameters();
	
	/**
	 * Without a connector, getConnector creates a JSSerialConnector on first use.
	 */
	public Metrex(){
		super(750);
	}
	
	public Metrex(JSSerialConnector jSSerialConnector){
		super(1200,jSSerialConnector);
	}
	
	@Override
	public IParameters getParameters() {
		return parameters;
	}
	
	@Override
	public IRealTime getRealTime() {
		return realTimeLaser;
	}
	
	/**
	 * Reading limits per unit. lelMinReadingValue and ppmMinReadingValue are never assigned here,
	 * so they stay at the int default of 0.
	 */
	int volMaxReadingValue = 1000000;
	int volMinReadingValue = 450;
	int lelMaxReadingValue = 25000;
	int lelMinReadingValue;
	int ppmMaxReadingValue = 4000;
	int ppmMinReadingValue;
	int ppmTopValue = 4400;
	int volTopValue = 10000;
	int lelTopValue = 50000;
	final int adcTopValue=8192;

	/**
	 * Start of the calibration table in EEPROM, returned by getCalibrationTableAddress;
	 * EEP_TAB_START further down is a separate offset at 0x1500.
	 */
	long EEP_calibrationTableAddress = 0x1000;

	/**
	 * RAM addresses of the V2 layout. getRealTimeCompleteAddress returns realTimeGPSAddressV2 and
	 * getCommandAddress returns clockAddressV2, so both overrides use this set rather than the set
	 * further down.
	 */
	long flowAddressV2 = 0x8402;
	long batteryAddressV2 = 0x8502;
	long temperatureAddressV2 = 0x87BA;
	long currentAddressV2 = 0x8602;
	long clockAddressV2 = 0x8000;
	long laserAddressV2 = 0x86BA;
	long metanoAddressV2 = 0x86FA;
	long processRealTimeAddressV2	= 0x873A;
	long realTimeGPSAddressV2 = 0x86C3;
	long calibrationTableAddressV3 = 0x8B3A;
	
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
	
	/**
	 * RAM addresses of the second layout. getLicenseCommand reads from realTimeAddress in this
	 * set.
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
	
	/**
	 * EEPROM offsets used with the EEPROM read and write commands. Each SOGLIA entry lies four
	 * bytes after the previous one (0xF73, 0xF77, 0xF7B), so writing more than four bytes at one
	 * offset would overwrite the next entry.
	 */
	final int EEP_SERIAL_NUMBER=0x008;
	final int EEP_CALIB_DATE = 0x020;
	final int EEP_FLOW_MIN = 0x058;
	final int EEP_FLOW_MAX	 = 0x05A;
	final int EEP_LANGUAGE = 0x05C;
	final int EEP_pump_power = 0x05D;
	final int EEP_EN_LIGHT_OFF = 0x060;
	final int EEP_REVERSE_LCD = 0x061;
	final int EEP_SENSOR=0x062;
	final int EEP_LOCALITA = 0x100;
	final int EEP_OPERATORE	 = 0x128;
	final int EEP_BLUETOOTH = 0xF00;
	final int EEP_BLUETOOTH_CODE = 0xF04;
	final int EEP_GPS = 0xF24;
	final int EEP_GPS_LOGADDRESS = 0xF28;
	final int EEP_GPS_LOGPAGE	 = 0xF2C;
	final int EEP_GPS_RAPP_ID = 0xF30;
	final int EEP_GPS_INIT_START=0xF31;
	final int EEP_VIS = 0xF58;
	final int EEP_RELABS = 0xF59;
	final int EEP_lastmode_used=0xF60;
	final int EEP_buz_mod = 0xF62;
	final int EEP_buz_mod_Active = 0xF63;
	final int EEP_LEL_IN_VOL=0xF64;
	final int EEP_COEFF_LOW_TEMP=0xF65;
	final int EEP_COEFF_HIGH_TEMP=0xF69;
	final int EEP_TEMP_TARATURA=0xF6D;
	final int EEP_SENSORI_PRESENTI=0xF71;
	final int EEP_PROCESSI_ATTIVATI=0xF72;
	final int EEP_SOGLIA_ON_00=0xF73;
	final int EEP_SOGLIA_ON_01=0xF77;
	final int EEP_SOGLIA_ON_02=0xF7B;
	final int EEP_SOGLIA_OFF_00=0xF7F;
	final int EEP_SOGLIA_OFF_01=0xF83;
	final int EEP_SOGLIA_OFF_02=0xF87;
	final int EEP_SOGLIA_MIS_ON_00=0xF8B;
	final int EEP_SOGLIA_MIS_ON_01=0xF8F;
	final int EEP_SOGLIA_MIS_ON_02=0xF93;
	final int EEP_SOGLIA_MIS_OFF_00=0xF97;
	final int EEP_SOGLIA_MIS_OFF_01=0xF9B;
	final int EEP_SOGLIA_MIS_OFF_02=0xF9F;
	final int EEP_SOGLIA_ON_10=0xFA3;
	final int EEP_SOGLIA_ON_11=0xFA7;
	final int EEP_SOGLIA_ON_12=0xFAB;
	final int EEP_SOGLIA_OFF_10=0xFAF;
	final int EEP_SOGLIA_OFF_11=0xFB3;
	final int EEP_SOGLIA_OFF_12=0xFB7;
	final int EEP_SOGLIA_MIS_ON_10=0xFBB;
	final int EEP_SOGLIA_MIS_ON_11=0xFBF;
	final int EEP_SOGLIA_MIS_ON_12=0xFC3;
	final int EEP_SOGLIA_MIS_OFF_10=0xFC7;
	final int EEP_SOGLIA_MIS_OFF_11=0xFCB;
	final int EEP_SOGLIA_MIS_OFF_12=0xFCF;
	final int EEP_LEL_VOL_FIXING=0xFD3;
	final int EEP_TAB_START=0x1500;

	public int getEEP_TAB_START() {
		return EEP_TAB_START;
	}
	
	public int getEEP_LEL_IN_VOL() {
		return EEP_LEL_IN_VOL;
	}
	public int getEEP_COEFF_LOW_TEMP() {
		return EEP_COEFF_LOW_TEMP;
	}
	
	
	public int getEEP_COEFF_HIGH_TEMP() {
		return EEP_COEFF_HIGH_TEMP;
	}
	public int getEEP_TEMP_TARATURA(){
		return EEP_TEMP_TARATURA;
	}
	public int getEEP_SENSORI_PRESENTI() {
		return EEP_SENSORI_PRESENTI;
	}
	public int getEEP_PROCESSI_ATTIVATI() {
		return EEP_PROCESSI_ATTIVATI;
	}
	public int getEEP_SOGLIA_ON_00() {
		return EEP_SOGLIA_ON_00;
	}
	public int getEEP_SOGLIA_ON_01() {
		return EEP_SOGLIA_ON_01;
	}
	public int getEEP_SOGLIA_ON_02() {
		return EEP_SOGLIA_ON_02;
	}
	public int getEEP_SOGLIA_OFF_00() {
		return EEP_SOGLIA_OFF_00;
	}
	public int getEEP_SOGLIA_OFF_01() {
		return EEP_SOGLIA_OFF_01;
	}
	public int getEEP_SOGLIA_OFF_02() {
		return EEP_SOGLIA_OFF_02;
	}
	public int getEEP_SOGLIA_MIS_ON_00() {
		return EEP_SOGLIA_MIS_ON_00;
	}
	public int getEEP_SOGLIA_MIS_ON_01() {
		return EEP_SOGLIA_MIS_ON_01;
	}
	public int getEEP_SOGLIA_MIS_ON_02() {
		return EEP_SOGLIA_MIS_ON_02;
	}
	public int getEEP_SOGLIA_MIS_OFF_00() {
		return EEP_SOGLIA_MIS_OFF_00;
	}
	public int getEEP_SOGLIA_MIS_OFF_01() {
		return EEP_SOGLIA_MIS_OFF_01;
	}
	public int getEEP_SOGLIA_MIS_OFF_02() {
		return EEP_SOGLIA_MIS_OFF_02;
	}
	public int getEEP_SOGLIA_ON_10() {
		return EEP_SOGLIA_ON_10;
	}
	public int getEEP_SOGLIA_ON_11() {
		return EEP_SOGLIA_ON_11;
	}
	public int getEEP_SOGLIA_ON_12() {
		return EEP_SOGLIA_ON_12;
	}
	public int getEEP_SOGLIA_OFF_10() {
		return EEP_SOGLIA_OFF_10;
	}
	public int getEEP_SOGLIA_OFF_11() {
		return EEP_SOGLIA_OFF_11;
	}
	public int getEEP_SOGLIA_OFF_12() {
		return EEP_SOGLIA_OFF_12;
	}
	public int getEEP_SOGLIA_MIS_ON_10() {
		return EEP_SOGLIA_MIS_ON_10;
	}
	public int getEEP_SOGLIA_MIS_ON_11() {
		return EEP_SOGLIA_MIS_ON_11;
	}
	public int getEEP_SOGLIA_MIS_ON_12() {
		return EEP_SOGLIA_MIS_ON_12;
	}
	public int getEEP_SOGLIA_MIS_OFF_10() {
		return EEP_SOGLIA_MIS_OFF_10;
	}
	public int getEEP_SOGLIA_MIS_OFF_11() {
		return EEP_SOGLIA_MIS_OFF_11;
	}
	public int getEEP_SOGLIA_MIS_OFF_12() {
		return EEP_SOGLIA_MIS_OFF_12;
	}
	public int getEEP_LEL_VOL_FIXING() {
		return EEP_LEL_VOL_FIXING;
	}
	public int getEEP_VIS() {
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
	/**
	 * This offset is returned as a literal and has no matching field, unlike the other EEP
	 * getters.
	 */
	@Override
	public long getEEP_PROCESS(){
		return 0x0300;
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
	
	/**
	 * Widened to long because the inherited signature returns long, while the field is an int.
	 */
	@Override
	public long getEEP_GPS_LOGPAGE() {
		return (long)EEP_GPS_LOGPAGE;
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
	
	public long getCalibrationTableAddress() {
		return EEP_calibrationTableAddress;
	}
	
	/**
	 * Every HU command method stores its name in the inherited CommandString and returns it, so
	 * any call also changes what CommandString holds for later readers.
	 */
	public String HUwriteEEPROM_BE32()
	{
		CommandString="HUwriteEEPROM_BE32";
		return CommandString;
	}
	public String HUwriteEEPROM_BE()
	{
		CommandString="HUwriteEEPROM_BE";
		return CommandString;
	}
	public String HUreadRAM_BE()
	{
		CommandString="HUreadRAM_BE";
		return CommandString;
	}
	@Override
	public String HUreadEEPROM_BE()
	{
		CommandString="HUreadEEPROM_BE";
		return CommandString;
	}
	public String HUreadEEPROM_BE32()
	{
		CommandString="HUreadEEPROM_BE32";
		return CommandString;
	}
	public String HUreadFLASH_BE()
	{
		CommandString="HUreadFLASH_BE";
		return CommandString;
	}
	public String HUwriteRAM_BE()
	{
		CommandString="HUwriteRAM_BE";
		return CommandString;
	}
	
	
	/**
	 * Rounds a reading down to a step that grows with its size. Because value/step is integer
	 * division on a long, the float cast and round only see a whole number, so the result is
	 * floored. Example: 1234 falls in step 100, 1234/100 = 12, and the result is 1200. Values
	 * below 10 return 0.
	 */
	public int getLCDView(long value)
	{
		int step,concentration;
		if(value<10)
		{
			step=0;
		}
		else	if(value<500)
		{
			step=5;
		}
		else	if(value<1000)
		{
			step=10;
		}
		else	if(value<10000)
		{
			step=100;
		}
		else	if(value<100000)
		{
			step=1000;
		}
		else
		{
			step=10000;
		}
		if(step==0)
		{
			concentration=0;
		}
		else
		{
			concentration=StrictMath.round((float)(value/step))*step;
		}
		return(concentration);
	}
	/**
	 * String form of the same rounding. Integer.decode accepts decimal, 0x-prefixed hex and
	 * leading-zero octal, and throws NumberFormatException on anything else. Here the zero band
	 * reaches up to 100 rather than 10, so "99" returns "0", while "250" uses step 5 and returns
	 * "250".
	 */
	public String getLCDView(String value)
	{
		int valueIN=Integer.decode(value);
		int step,concentration;
		if(valueIN<100)
		{
			step=0;
		}
		else	if(valueIN<500)
		{
			step=5;
		}
		else	if(valueIN<1000)
		{
			step=10;
		}
		else	if(valueIN<10000)
		{
			step=100;
		}
		else	if(valueIN<100000)
		{
			step=1000;
		}
		else
		{
			step=10000;
		}
		if(step==0)
		{
			concentration=0;
		}
		else
		{
			concentration=StrictMath.round((float)(valueIN/step))*step;
		}
		return(Integer.toString(concentration));
	}

	
	@Override
	public void protocolNotification(ProtocolEvent event) {
		// Cancelling the timer first stops the timeout started for the request once any response
		// arrives.
		SeltetraApplication application = SeltetraApplication.getInstance();
		timer.cancel();               

		// the first four bytes carry the serial number
		long serialtemp=com.seltetra.main.utils.Conversion.u4BytesToLong(event.getData().get(0), event.getData().get(1),
				event.getData().get(2), event.getData().get(3));
		// Serial numbers outside 0 to 100000 are stored as "0", and that "0" is also what gets
		// sent to the license check.
		if(serialtemp<0||serialtemp>100000) 
			serialtemp=0;
		setSerialNumber(Long.toString(serialtemp));

		
		// Only users whose level description is "superUser" or "user" are checked against the
		// license store; any other level is allowed. If getLoggedUser or the check throws, the
		// exception is printed and isAllowed keeps its previous value.
		if (!checkLicense) isAllowed = true;
		else
		{
			try {
				User loggedUser;

				loggedUser = application.getLoggedUser();
				String descr = loggedUser.getUserLevelDescription();
				if (descr.equals("superUser") ||descr.equals("user"))
				{

					isAllowed = SeltetraApplication.getInstance().getLicenseStore().checkLicense(Long.toString(serialtemp)  ) ;
				}
				else
				{
					isAllowed = true;
				}


			} catch (Exception e) {
				e.printStackTrace();
			}	
		}
		
		if(isAllowed)
		{
			// The data must hold at least four bytes. Everything after the serial number, up to
			// the buffer's capacity, is copied into a new buffer that is handed on with the
			// original message.
			ByteBuffer bb = ByteBuffer.allocate(event.getData().capacity() - 4);

			for (int i = 4; i < event.getData().capacity(); i++)
				bb.put(event.getData().get(i));

			CommandEvent cd = new CommandEvent(this, bb, event.getMessage());
			callCloseFunction(cd);
		}
		else 
		{
			// A refused license still reaches callCloseFunction, as an error event of type
			// BADLICENSE, so the caller is always notified.
			CommandEvent cd = new CommandEvent("", true, ProblemType.BADLICENSE);
			callCloseFunction(cd);
		}
	}
	
	@Override
	public Protocol getProtocol() {
		// Lazy creation here does not register this instrument as a protocol listener; only
		// setSearchProtocol and getSearchProtocol call addProtocolEventListener.
		if (protocol == null){protocol = new com.seltetra.main.instrument.protocol.HUProtocol(getCheckSumPosition(), getSecretCode(), getOffuscatorPosition());};		
		return protocol;
	}
	
	@Override
	public void rxNotification(RxEvent event) {
		// Every received byte is fed to the protocol first, then onMessage is called once per
		// received chunk, so a message split across chunks depends on the protocol keeping its
		// partial state between calls.
		for (byte b : event.getData())
			getProtocol().onReceive(b);

		getProtocol().onMessage();
	}
	
	@Override
	public JSSerialConnector getConnector() {
		if (jSSerialConnector == null) jSSerialConnector = new JSSerialConnector();
		return jSSerialConnector;
	}

	/**
	 * Always throws. The message is passed through the application's translation lookup.
	 */
	@Override
	public void fireBtEvent(BtEvent event) {
		throw new RuntimeException(SeltetraApplication.getInstance().getStringTranslation(
		"Errore da definire"));
	}
	
	@Override
	public Command getLicenseCommand(){
		if (licenseCommand == null){
			licenseCommand = new Command();
		}
		
		licenseCommand.setCmd(HUreadRAM_BE());
		licenseCommand.setAddress(getRealTimeAddress());
		licenseCommand.setByteNumber(4);
		return licenseCommand;
	}
	
	/**
	 * These three bytes configure the HUProtocol instances created in this class. Changing them
	 * alters the framing of every message exchanged with the device.
	 */
	@Override
	public byte getSecretCode() {
		return -79;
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
	public String getName(){
		return "Metrex";
	}
	@Override
	public String getCommercialName(){
		return "Metrex";
	}
	
	@Override
	public String getSerialNumber() {		return serialNumber;	}
	public void setSerialNumber(String serial) {		serialNumber = serial;	}
	
	@Override
	public String getSwVersion() {		return swVersion;	}
	public void setSwVersion(String swVersion) {		this.swVersion = swVersion;	}
	@Override
	public String getSwRelease() {		return swRelease;	}
	public void setSwRelease(String swRelease) {	this.swRelease = swRelease;	}
	/**
	 * Reads two 16-bit numbers from the first four bytes of the buffer: bytes 1 and 0 give the
	 * version, bytes 3 and 2 the release. The higher index is passed first each time.
	 */
	public void setSoftware_ReleaseVersion(ByteBuffer startAddress) {		
		swVersion = Integer.toString(Conversion.u2BytesToInt(startAddress.get(1), startAddress.get(0)));
		swRelease = Integer.toString(Conversion.u2BytesToInt(startAddress.get(3), startAddress.get(2)));
	}
	
	@Override
	public String getVersion() {
		return "01";
	}
	/**
	 * A baud rate of 0, which the search methods set when their cycle wraps, falls back to 9600
	 * here.
	 */
	@Override
	public int getBAUDRATE() {	
		if (baudRate == 0)
			baudRate = 9600; 
		return baudRate;
	}
	@Override
	public int getDATABITS() {	return 8;	}
	@Override
	public int getSTOPBITS() {	return 1;	}
	@Override
	public int getPARITYCM() {	return 0;	}
	@Override
	public void setProtocol(Protocol protocol) {this.protocol  = protocol;}
	
	/**
	 * The search methods increment their index after using it, so subtracting one gives the index
	 * of the entry currently in use. After HUProtocol is chosen at index 0, protocolIdx is 1 and
	 * this returns "0". Right after a wrap it returns "-1".
	 */
	@Override
	public String getProtocolIdx() {
		return Integer.toString(protocolIdx-1);
	}
	@Override
	public String getBAUDRATEIdx() {
		return Integer.toString(boudRateIdx-1);
	}
	
	@Override
	public String getProductCodeIdx(){
		return Integer.toString(productCodeIdx-1);
	}
	/**
	 * Defaults to 0xA5 whenever productCode is 0, including after getSearchProductCode resets it.
	 */
	@Override
	public byte getProductCode(){
		if (productCode == 0)
			productCode = (byte) 0xA5;
		return productCode;
	}
	@Override
	public void setSearchProductCode(int productCodeIdx) {
		switch (productCodeIdx) {
		case 0:
			productCode = (byte)0xA5;
		break;
		default:
			productCode = 0;	
		break;
		}
	}
	
	/**
	 * The connector is given the new parameters only when the rate actually changed and a
	 * connector exists.
	 */
	@Override
	public void setSearchBaudRate(int boudRateIdx) {		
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
	public byte getSearchProductCode(){
			switch (productCodeIdx) {
			case 0:
				productCode = (byte)0xA7; productCodeIdx++;
			break;
			default:
				productCode = 0;	productCodeIdx =0;
			break;
			}		
			return productCode;
	}

	@Override
	public int getSearchBaudRate() {
		switch (boudRateIdx) {
		case 0:
			baudRate = 57600;	boudRateIdx++;
		break;
		case 1:
			baudRate = 9600;	boudRateIdx++;
		break;
		default:
			baudRate = 0;	boudRateIdx = 0;
		break;
		}
		if (jSSerialConnector != null)
			jSSerialConnector.setNewParams();
		return boudRateIdx;
	}

	@Override
	public void setSearchProtocol(int protocolIdx){
		
		// The old protocol is detached before being replaced, so it no longer delivers events to
		// this instrument. The new one is then registered.
		switch (protocolIdx) {
		case 0:
			if (protocol != null)
				protocol.removeProtocolEventListener(this);
			protocol = new com.seltetra.main.instrument.protocol.HUProtocol(getCheckSumPosition(), getSecretCode(), getOffuscatorPosition());
			protocol.addProtocolEventListener(this);
			break;
		case 1:	
			if (protocol != null)
				protocol.removeProtocolEventListener(this);
			protocol = new GreadProtocol();
			protocol.addProtocolEventListener(this);
			break;
		default:
			// This branch sets protocol to null without removing this instrument as a listener of
			// the previous protocol.
			protocol = null;
			break;
		}
	}
	
	@Override
	public Protocol getSearchProtocol(){
		switch (protocolIdx) {
		case 0:
			if (protocol != null){
				protocol.removeProtocolEventListener(this);
			}
			protocol = new com.seltetra.main.instrument.protocol.HUProtocol(getCheckSumPosition(), getSecretCode(), getOffuscatorPosition());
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
	public long getCommandAddress() {
		return clockAddressV2;
	}
	
	/**
	 * Returns null, so callers must handle an instrument without calibration support.
	 */
	@Override
	public ICalibration getCalibration() {
		return null;
	}

	@Override
	public IRealTimeGps createEmptyRealtimeGps() {
		return new Metrex_RealtimeGps();
	}
	/**
	 * Fixed capability flags. Only getTestLaserOne, getPompa, getBuzzer and getAbsRel report true.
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
		return true;
	}
	
}
