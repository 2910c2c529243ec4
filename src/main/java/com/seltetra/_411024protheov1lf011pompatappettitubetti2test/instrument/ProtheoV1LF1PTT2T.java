/*
 * Drives one serial instrument model on top of the Instrument base class. It supplies the model's
 * memory addresses, EEPROM offsets, command names, serial line settings and capability flags.
 * Bytes received from the serial line enter through rxNotification and are fed to the active
 * protocol, which calls back protocolNotification. That method reads the serial number, runs the
 * license check and closes the pending command with a CommandEvent. The protocol, baud rate and
 * product code fields are shared state: each getSearch call moves one step through its candidates,
 * and the index getters report the step just taken.
 */
package com.seltetra._411024protheov1lf011pompatappettitubetti2test.instrument;

import com.seltetra._411024protheov1lf011pompatappettitubetti2test.parameters.Parameters;
import com.seltetra._411024protheov1lf011pompatappettitubetti2test.realtimegps.ProtheoV1LF1PTT2T_RealTimeGps;
import com.seltetra._411024protheov1lf011pompatappettitubetti2test.realtimelaser.RealTimeLaser;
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

public class ProtheoV1LF1PTT2T extends Instrument {
	/**
	 * The two constructors pass different numbers to the base class. getConnector creates a
	 * connector on first use if the base field is still null.
	 */
	public ProtheoV1LF1PTT2T() {
		super(1550);
		
	}
	public ProtheoV1LF1PTT2T(JSSerialConnector connector) {
		super(750,connector);
	}
	
	/**
	 * getRealTime hands out this laser object. createEmptyRealtimeGps builds a new GPS object on
	 * every call instead of returning the field below.
	 */
	RealTimeLaser realTimeLaser = new RealTimeLaser();
	ProtheoV1LF1PTT2T_RealTimeGps realTimeGps = new ProtheoV1LF1PTT2T_RealTimeGps();
	Parameters parameters = new Parameters();
	public static final String NAME = "ProtheoV1LF1PTT2T";

	
	@Override
	public IParameters getParameters() {
		return parameters;
	}
	
	/**
	 * The V2 addresses back getCommandAddress, which returns the clock address, and
	 * getRealTimeCompleteAddress, which returns the real-time GPS address. The hex set further
	 * down backs getRealTimeAddress, which the license command reads.
	 */
	long EEP_calibrationTableAddress = 4096l;
	long flowAddressV2 = 33794L;
	long batteryAddressV2 =34050L;
	long temperatureAddressV2= 34746L;
	long acquaAddressV2= 34306L;
	long clockAddressV2= 32768l;
	long laserAddressV2= 34490L;
	long metanoAddressV2= 34554L;
	long processRealTimeAddressV2 = 34618L;
	long realTimeGPSAddressV2 = 34434l;
	
	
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

	public long getLaserAddressV2() {
		return laserAddressV2;
	}

	public long getMetanoAddressV2(){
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
	 * Returned by plain getters; nothing in this class reads them directly.
	 */
	final int parametersAddress = 8;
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
	 * Second address set, returned by the getters without the V2 suffix. getTemperatureAddress
	 * returns acquaAddress from this set.
	 */
	long flowAddress = 0x8402;
	long batteryAddress = 0x8502;
	long acquaAddress= 0x8602;
	long realTimeAddress = 0x8682;
	long laserAddress= 0x86BA;
	long metanoAddress= 0x86FA;
	long processRealTimeAddress = 0x873A;
	long GPSAddress = 0x88BA;
	long clockAddress = 0x8000L;
	
	
	/**
	 * EEPROM offsets exposed through the getEEP_ getters. Some getter names differ from their
	 * fields: getEEP_PAKI returns EEP_VIS and getEEP_ABSREL returns EEP_RELABS.
	 */
	final int EEP_SERIAL_NUMBER		= 0x0008;
	final int EEP_CALIB_DATE			= 0x0020;
	final int EEP_ACQUA_MIN			= 0x0054;
	final int EEP_ACQUA_MAX			= 0x0056;
	final int EEP_FLOW_MIN			= 0x0058;
	final int EEP_FLOW_MAX			= 0x005A;
	final int EEP_LANGUAGE			= 0x005C;
	final int EEP_EN_LIGHT_OFF		= 0x0060;
	final int EEP_REVERSE_LCD		= 0x0061;
	final int EEP_SENSOR				= 0x0062;
	final int EEP_LOCALITA			= 0x0100;
	final int EEP_OPERATORE			= 0x0128;
	final int EEP_BLUETOOTH			= 0x0F00;
	final int EEP_BLUETOOTH_CODE		= 0x0F04;
	final int EEP_GPS				= 0x0F24;
	final int EEP_GPS_LOGADDRESS		= 0x0F28;
	final int EEP_GPS_LOGPAGE		= 0x0F2c;
	final int EEP_GPS_RAPP_ID		= 0x0F30;
	
	// EEPROM Indirizzi configurazione strumento
	final int EEP_VIS      = 0x0F58;
	final int EEP_RELABS   = 0x0F59;
	
	// EEPROM indirizzi per configurazione parametri
	final int EEP_lastmode_used   = 0x0F60;
	final int EEP_buz_mod = 0x0f62;
	final int EEP_buz_mod_Active = 0x0f63;
	final int EEP_DELTAFILTRO     = 0x0f64;
	final int EEP_LENGHTFILTRO     = 0x0f66;
	final int EEP_NOISETFILTRO     = 0x0f68;
	
	/**
	 * The process offset is a literal here rather than a field, and it is returned as a long, as
	 * getEEP_GPS_LOGPAGE also is.
	 */
	@Override
	public long getEEP_PROCESS() {
		return 0x0300L;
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

	
	public long getRealTimeGPSAddress() {
		return GPSAddress;
	}

	public long getCalibrationTableAddress() {
		return EEP_calibrationTableAddress;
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
	 * Each HU command method returns a string equal to its own name. That string is the command
	 * identifier given to Command.setCmd, as getLicenseCommand does with HUreadRAM_BE.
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
	 * getLCDView Utilizzato per ottenere il valore da visualizzare sul Display
	 * 
	 * @return int ritornata l'approssimazione richiesta.
	 * */
	public int getLCDView(long value) {
		// Picks a step from the size of value and rounds down to a multiple of it, because integer
		// division drops the remainder before round. For 1234 the step is 100, 1234/100 = 12, and
		// the result is 1200; 1299 also gives 1200. Values below 10 give 0. From 10 to 499 the
		// step is 5, so 37 gives 35.
		int sn;
		if (value < 10l)
			sn=0;
		else if (value < 500l)
			sn=5;
		else if (value < 1000l)
			sn=10;
		else if (value < 10000l)
			sn=100;
		else if (value < 100000l)
			sn=1000;
		else
			sn=10000;
		return (sn==0)?0:(StrictMath.round(value/sn)*sn);
	}
	public String getLCDView(String value) {
		// Integer.decode also accepts hex, so "0x4D2" is read as 1234, and non-numeric text throws
		// NumberFormatException. The zero threshold here is 100 rather than 10, so "50" gives "0"
		// while the long version maps 50 to 50.
		int valueIN = Integer.decode(value);
		int sn;
		if (valueIN < 100)
			sn=0;
		else if (valueIN < 500)
			sn=5;
		else if (valueIN < 1000)
			sn=10;
		else if (valueIN < 10000)
			sn=100;
		else if (valueIN < 100000)
			sn=1000;
		else
			sn=10000;
		int concentration = (sn==0)?0:StrictMath.round(valueIN/sn)*sn;
		return Integer.toString(concentration);
	}

	@Override
	public void protocolNotification(final ProtocolEvent event) {
        SeltetraApplication application = SeltetraApplication.getInstance();
		// Gread replies are handled in two stages. While checkLicense is set, the reply is read
		// for a serial number in its first two bytes. Otherwise it is the answer to the command
		// sent after the license passed.
		if(protocol.getClass() ==GreadProtocol.class)
		{
			if (checkLicense) {
				// The flag is cleared first, so the next reply takes the else branch and closes
				// the command.
				checkLicense = false;
				// Two unsigned bytes are combined high byte first: 0x01 then 0x02 gives 1*256+2 =
				// 258. Anything above 35000 is replaced by 0 before the license lookup.
				long serialtemp = Conversion.uByteToInt(event.getData().get(0))*256 + Conversion.uByteToInt(event.getData().get(1));
				if(serialtemp < 0 || serialtemp > 35000L )
					serialtemp = 0;
				isAllowed = SeltetraApplication.getInstance().getLicenseStore().checkLicense(Long.toString(serialtemp));
					
				// requestedCommand is only sent once the license passes. Otherwise the caller is
				// closed with a BADLICENSE event and nothing goes out.
				if (isAllowed) {
					sendCommand(protocol.createByteBufferCommand(requestedCommand));
				} else {
					CommandEvent cd = new CommandEvent("",true, ProblemType.BADLICENSE);// a new event is generated
					callCloseFunction(cd);
				}
			}
			else
			{
				// Cancels the base class timer now that the command's answer has arrived.
				timer.cancel();
				CommandEvent cd;
				cd = new CommandEvent(this,event.getData(), event.getMessage());// a new event is generated
				callCloseFunction(cd);
			}
		}
		else
		{
			timer.cancel();
			// For HU replies the first four data bytes hold the serial number. Values outside 0 to
			// 100000 are stored as 0.
			long serialtemp =Conversion.u4BytesToLong(event.getData().get(0),event.getData().get(1),event.getData().get(2),event.getData().get(3)); 
			if(serialtemp < 0 || serialtemp > 100000L )
				serialtemp = 0;
			setSerialNumber(Long.toString(serialtemp));
			
		    // Only the superUser and user levels go through the license store; every other level
		    // is allowed. If this block throws, for example because getLoggedUser returns null,
		    // the trace is printed and isAllowed keeps its previous value.
		    try {
				User loggedUser = application.getLoggedUser();
				String description = loggedUser.getUserLevelDescription();
				if (description.equals("superUser") || description.equals("user")) {
					isAllowed = SeltetraApplication.getInstance().getLicenseStore().checkLicense(Long.toString(serialtemp));
				} else {
					isAllowed = true;
				}

		    } catch (Exception e) {
		    	e.printStackTrace();
		    }
			
			
			if (isAllowed)
			{
				// The four serial bytes are removed and the rest is forwarded. With a capacity of
				// 12, the new buffer holds the 8 bytes at indices 4 to 11.
				ByteBuffer bb = ByteBuffer.allocate(event.getData().capacity() -4);
				for (int i=4;i<event.getData().capacity();i++)
					bb.put(event.getData().get(i));
		
				CommandEvent cd = new CommandEvent(this,bb, event.getMessage());// a new event is generated
				callCloseFunction(cd);
			}
			else
			{
				CommandEvent cd = new CommandEvent("",true, ProblemType.BADLICENSE);// a new event is generated
				callCloseFunction(cd);
			}
		}
	}
	
	@Override
	public Protocol getProtocol() {
		
		// Builds an HU protocol on first use from getCheckSumPosition, getSecretCode and
		// getOffuscatorPosition. A protocol set through setProtocol or the search methods is
		// returned unchanged.
		if (protocol == null)
			protocol = new HUProtocol(getCheckSumPosition(),getSecretCode(),getOffuscatorPosition());
		return protocol;
	}
	
	@Override
	public void rxNotification(RxEvent event) {
		// handle the notification from serial
		for (byte b : event.getData()) {
			getProtocol().onReceive(b);
		}
		getProtocol().onMessage();

	}
	
	@Override
	public JSSerialConnector getConnector() {
		if(jSSerialConnector == null)
			jSSerialConnector = new JSSerialConnector();
		return jSSerialConnector;
	}
	@Override
	public void fireBtEvent(BtEvent event) {
		// This instrument does not handle Bluetooth events: every call throws a RuntimeException
		// carrying the translated message.
		throw new RuntimeException(
						SeltetraApplication.getInstance()
								.getStringTranslation("Errore da definire")
						);
		
	}
	@Override
	public Command getLicenseCommand() {
		// One Command object is reused and reset on every call as a 4-byte RAM read at
		// getRealTimeAddress. This matches the four serial bytes that protocolNotification takes
		// from an HU reply.
		if (licenseCommand == null)
			licenseCommand = new Command();
		licenseCommand.setCmd(HUreadRAM_BE());
		licenseCommand.setAddress(getRealTimeAddress());
		licenseCommand.setByteNumber(4);
		
		return licenseCommand;
	}
	/**
	 * These three values configure every HUProtocol built in getProtocol and in the search
	 * methods.
	 */
	@Override
	public byte getSecretCode() {
		return(byte) 0xB1;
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
	
	public void setSerialNumber(String serial)
	{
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
		// Byte 1 is passed before byte 0, and byte 3 before byte 2, so each two-byte field is read
		// in the reverse of buffer order. The first pair gives the version and the second the
		// release.
		swVersion = Integer.toString(Conversion.u2BytesToInt(startAddress.get(1),startAddress.get(0)));
		swRelease = Integer.toString(Conversion.u2BytesToInt(startAddress.get(3),startAddress.get(2)));
	}
	@Override
	public String getVersion() {
		return "01";
	}
	@Override
	public int getBAUDRATE() {
		// Zero marks an unset rate, as the default cases of the search methods leave it; it is
		// replaced by 9600 and stored.
		if(baudRate == 0)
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
		
		// The index getters subtract one because the getSearch methods increment the index after
		// choosing a value. After getSearchProtocol picks HU at index 0 the index is 1, so this
		// returns "0". After a wrap back to 0 these getters return "-1".
		return Integer.toString(protocolIdx-1);
	}
	@Override
	public String getBAUDRATEIdx() {
		
		return Integer.toString(boudRateIdx-1);
	}
	@Override
	public String getProductCodeIdx() {
		
		return Integer.toString(productCodeIdx-1);
	}
	@Override
	public byte getProductCode() {
		// An unset code of 0 is reported as 0xb6.
		if(productCode == 0)
			return (byte) 0xb6;
		return productCode;
	}
	@Override
	public void setSearchProductCode(int productCodeIdx) {
		// Only index 0 selects a product code. Any other index clears it to 0, which
		// getProductCode then reports as 0xb6.
		switch(productCodeIdx){
			case 0:
				productCode = (byte) 0xb6;
				break;
			default:
				productCode = 0;
				break;
	}
		
	}
	@Override
	public void setSearchBaudRate(int boudRateIdx) {
		// Index 0 gives 57600, 1 gives 9600 and anything else 0. The connector is reconfigured
		// only when the rate actually changes.
		int startBoudrate = baudRate;
		switch(boudRateIdx){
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
		if(jSSerialConnector != null && startBoudrate != baudRate)
			jSSerialConnector.setNewParams();
		}
	@Override
	public byte getSearchProductCode() {
		// Each call advances a two-step cycle: index 0 yields 0xb6 and moves to 1, and the next
		// call yields 0 and returns to 0.
		switch(productCodeIdx){
			case 0:
				productCode = (byte) 0xb6;
				productCodeIdx ++;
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

		// A three-call cycle: 57600 with the index set to 1, then 9600 with index 2, then 0 with
		// the index reset to 0. The return value is the new index. Unlike setSearchBaudRate, the
		// connector is reconfigured on every call.
		switch(boudRateIdx){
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
		if(jSSerialConnector != null)
			jSSerialConnector.setNewParams();
		return boudRateIdx;
	}
	@Override
	public void setSearchProtocol(int protocolIdx) {
		// The listener moves from the old protocol to the new one, so protocolNotification hears
		// only the active protocol. Index 0 is HU, 1 is Gread, and any other value sets the
		// protocol to null.
		switch(protocolIdx){
		case 0:
			if(protocol != null)
				protocol.removeProtocolEventListener(this);
			protocol = new HUProtocol(getCheckSumPosition(), getSecretCode(), getOffuscatorPosition());
			protocol.addProtocolEventListener(this);
			break;
		case 1:
			if(protocol != null)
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
		// One step per call: HU, then Gread, then null with the index reset to 0, so the fourth
		// call starts again with HU.
		switch(protocolIdx){
			case 0:
				if(protocol != null)
					protocol.removeProtocolEventListener(this);
				protocol = new HUProtocol(getCheckSumPosition(), getSecretCode(), getOffuscatorPosition());
				protocol.addProtocolEventListener(this);
				protocolIdx++;
				break;
			case 1:
				if(protocol != null)
					protocol.removeProtocolEventListener(this);
				protocol = new GreadProtocol();
				protocol.addProtocolEventListener(this);
				protocolIdx++;
				break;
			default:
				protocol = null;
				protocolIdx = 0;
		}
		return protocol;
		
	}
	@Override
	public ICalibration getCalibration() {
		// This model provides no calibration object; callers receive null.
		return null;
	}
	@Override
	public IRealTimeGps createEmptyRealtimeGps() {
		// A new object on every call, separate from the realTimeGps field.
		ProtheoV1LF1PTT2T_RealTimeGps realTimeGps = new ProtheoV1LF1PTT2T_RealTimeGps();
		return realTimeGps;
	}
	/**
	 * The capability queries from here on return constants for this model and read nothing from
	 * the device.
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
	public IRealTime getRealTime() {
		return realTimeLaser;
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
