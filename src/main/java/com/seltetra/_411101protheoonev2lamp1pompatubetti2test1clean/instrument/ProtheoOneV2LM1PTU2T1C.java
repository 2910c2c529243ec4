/*
 * Describes one instrument model to the host application: fixed feature switches, serial-line
 * settings, memory addresses and the handling of its replies. Outgoing commands go through a
 * Protocol, either created lazily as an HUProtocol or swapped by the search methods, which step
 * protocol, baud rate and product code through small index cycles. Incoming bytes reach
 * rxNotification, which feeds them to the protocol, and the protocol calls protocolNotification
 * back. That callback takes the serial number from the reply, checks the license and passes either
 * the remaining data or a BADLICENSE event to callCloseFunction. It relies on inherited fields
 * such as protocol, timer, isAllowed, checkLicense, requestedCommand and baudRate.
 */
package com.seltetra._411101protheoonev2lamp1pompatubetti2test1clean.instrument;

import com.seltetra._411101protheoonev2.calibration.Calibration;
import com.seltetra._411101protheoonev2.realtimelaser.RealTimeLaser;
import com.seltetra._411101protheoonev2lamp1pompatubetti2test1clean.parameters.ProtheoOneV2LM1PTU2T1C_Parameters;
import com.seltetra._411101protheoonev2lamp1pompatubetti2test1clean.realtimegps.ProtheoOneV2LM1PTU2T1C_RealTimeGps;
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

public class ProtheoOneV2LM1PTU2T1C extends Instrument {
	
	public static final String NAME					= "ProtheoOneV2LM1PTU2T1C";

	/**
	 * The boolean getters from here to getAbsRel each return a constant, so changing what this
	 * model supports means editing the literal.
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

	Calibration	calibration_Laser;

	/**
	 * createEmptyRealtimeGps builds a separate new instance rather than returning this one.
	 */
	ProtheoOneV2LM1PTU2T1C_RealTimeGps	realTimeGps = new ProtheoOneV2LM1PTU2T1C_RealTimeGps();

	ProtheoOneV2LM1PTU2T1C_Parameters 	parameters 	= new ProtheoOneV2LM1PTU2T1C_Parameters();
	
	@Override
	public IParameters getParameters() {
		return parameters;
	}
	
	@Override
	public boolean getTappetti() {
		return false;
	}
	
	@Override
	public boolean getCleanLine() {
		return true;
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

	/**
	 * Both constructors pass the same 750 to the base class; the second also passes a serial
	 * connector.
	 */
	public ProtheoOneV2LM1PTU2T1C() {
		super(750);
	}
	
	public ProtheoOneV2LM1PTU2T1C(JSSerialConnector jsSerialConnector) {
		super(750,jsSerialConnector);
	}

	RealTimeLaser realTimeLaser = new RealTimeLaser();
	@Override
	public IRealTime getRealTime() {
		return realTimeLaser;
	}

	@Override
	public ICalibration getCalibration() {
		return calibration_Laser;
	}
	
	public int getAdcTopValue() {
		return 1000000;
	}

	/**
	 * Starts equal to getAdcTopValue but can be changed through setMaxValue, while getAdcTopValue
	 * stays fixed.
	 */
	float maxValue = 1000000.0f;
	public float getMaxValue() {
		return this.maxValue;
	}
	public void setMaxValue(float value) {
		this.maxValue = value;
	}

	long EEP_calibrationTableAddress = 0x1000;
	/**
	 * With VOL set the text is parsed as a decimal and scaled by 10000, so "0.25" gives 2500 and
	 * the cast drops any remaining fraction; otherwise Long.decode accepts decimal, 0x hex or
	 * leading-zero octal, so "0x10" gives 16. Text that cannot be parsed throws
	 * NumberFormatException.
	 */
	public long getConcentration(String concentration, boolean VOL) {
		Long concentrationL;
		if (VOL) {
			Double concentrationD = Double.parseDouble(concentration);
			concentrationL = (long)(concentrationD * 10000.0d);
		} else {
			concentrationL = Long.decode(concentration);
		}
		// Negative results are clamped to 0 instead of being returned.
		if (concentrationL < 0) {
			return 0;
		}
		return concentrationL;
	}
	
	/**
	 * Picks a step from the magnitude of the value and returns the value reduced to a multiple of
	 * that step; values below 10 always show as 0.
	 */
	public int getLCDView(long value) {
		int sn = 0;		
		if (value < 10)
			sn = 0;
		else if (value < 500l)
			sn = 5;
		else if (value < 1000l)
			sn = 10;
		else if (value < 10000l)
			sn = 100;
		else if (value < 100000l)
			sn = 1000;
		else  
			sn = 10000;
		int concentration;
		if (sn == 0) {
			concentration = 0;
		} else {
			// value / sn is integer division, so the remainder is dropped before rounding and the
			// result truncates: 1234 gives step 100, 12, then 1200, and 237 gives step 5, 47, then
			// 235.
			concentration = StrictMath.round(value / sn) * sn;
		}
		return concentration;
	}

	/**
	 * String form of the same display rounding, but here values below 100 give 0 rather than
	 * values below 10. Integer.decode accepts hex, so "0x3E8" is 1000 and returns "1000"; "1234"
	 * returns "1200".
	 */
	public String getLCDView(String value) {
		int sn = 0;
		int valueIN = Integer.decode(value);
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
		int concentration;
		if (sn == 0) {
			concentration = 0;
		} else {
			concentration = StrictMath.round(valueIN / sn) * sn;
		}
		return Integer.toString(concentration);
	}
	
	//******************************************************************************************************************************
	//* Firmware V2
	//******************************************************************************************************************************
	long flowAddressV2 = 0x8402;
	long batteryAddressV2 = 0x8502;
	long temperatureAddressV2 = 0x87BA;
	long currentAddressV2 = 0x8602;
	long clockAddressV2 = 0x8000;
	long laserAddressV2 = 0x86BA;
	long metanoAddressV2 = 0x86FA;
	long processRealTimeAddressV2 = 0x873A;
	long realTimeGPSAddressV2 = 0x8682;
	/**
	 * The command address is the same value as clockAddressV2, and the complete real-time address
	 * is the V2 GPS address.
	 */
	@Override
	public long getCommandAddress() {
		return clockAddressV2;
	}

	@Override
	public long getRealTimeCompleteAddress() {
		return realTimeGPSAddressV2;
	}

	long calibrationTableAddressV3 = 0x8B3A;
	public long getCalibrationTableAddressV3() {
		return calibrationTableAddressV3;
	}
	//******************************************************************************************************************************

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
	 * Addresses without the V2 suffix are separate values; getRealTimeAddress from this group is
	 * the one used by getLicenseCommand.
	 */
	long flowAddress 			= 		0x8000;
	long batteryAddress 		= 		0x8090;
	long temperatureAddress 	= 		0x8114;
	long currentAddress 		= 		0x8426;
	long clockAddress 			= 		0x819B;	
	long realTimeAddress 		= 		0x81A3;
	long methaneStructAddress 	= 		0x81BA;
	long processRealTimeAddress = 		0x827A;			
	long realTimeGPSAddress 	= 		0x82FA;	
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
	//******************************************************************************************************************************
	
	
	
	
	final int EEP_SERIAL_NUMBER 	= 	0x0008;	
	final int EEP_CALIB_DATE 	 	= 	0x0020;
	final int EEP_FLOW_MIN			= 	0x0058;
	final int EEP_FLOW_MAX 			= 	0x005A;	
	final int EEP_LANGUAGE 			= 	0x005C;
	final int EEP_EN_LIGHT_OFF 		= 	0x0060;
	final int EEP_REVERSE_LCD		= 	0x0061;	
	final int EEP_SENSOR			= 	0x0062;	
	final int EEP_LOCALITA 			=	0x0100;	
	final int EEP_OPERATORE			=	0x0128;
	final int EEP_BLUETOOTH			=	0x0F00;
	final int EEP_BLUETOOTH_CODE	=	0x0F04;
	final int EEP_GPS 				=	0x0F24;	
	final int EEP_GPS_LOGADDRESS	=	0x0F28;
	final int EEP_GPS_LOGPAGE		=	0x0F2C;
	final int EEP_GPS_RAPP_ID	     =	0x0F30;	
	final int EEP_GPS_INIT_START    =   0x0F31;	
	final int EEP_VIS				=	0x0F58;	
	final int EEP_RELABS            = 	0x0F59;	
	final int EEP_lastmode_used		=	0x0F60;
	final int EEP_buz_mod			=   0x0F62;	
	final int EEP_buz_mod_Active	=   0x0F63;	
	final int EEP_TAB_START			=	0x1000;
	public int getEEP_TAB_START() {
		return EEP_TAB_START;
	}
	/**
	 * Two getters return fields under different names: getEEP_PAKI returns EEP_VIS and
	 * getEEP_ABSREL returns EEP_RELABS. getEEP_PROCESS below returns a literal rather than a
	 * field.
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
		return 0x300;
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
	
	/**
	 * Each HU method stores its command name in the shared CommandString field and returns it, so
	 * the last one called decides what CommandString holds.
	 */
	public String HUwriteEEPROM_BE32(){
		this.CommandString = "HUwriteEEPROM_BE32";
		return CommandString;
	}
	public String HUwriteEEPROM_BE(){
		this.CommandString = "HUwriteEEPROM_BE";
		return CommandString;
	}
	public String HUreadRAM_BE(){
		this.CommandString = "HUreadRAM_BE";
		return CommandString;
	}
	@Override
	public String HUreadEEPROM_BE(){
		this.CommandString = "HUreadEEPROM_BE";
		return CommandString;
	}

	
	public String HUreadEEPROM_BE32(){		
		this.CommandString = "HUreadEEPROM_BE32";
		return CommandString;
	}

	public String HUreadFLASH_BE(){
		this.CommandString = "HUreadFLASH_BE";
		return CommandString;
	}
	public String HUwriteRAM_BE(){
		this.CommandString = "HUwriteRAM_BE";
		return CommandString;
	}

	
	@Override
	public void protocolNotification(ProtocolEvent event) {
		SeltetraApplication application = SeltetraApplication.getInstance();
		// Compares the exact class, so a subclass of GreadProtocol would take the other branch.
		if (protocol.getClass() == GreadProtocol.class) {
			if (checkLicense) {	// scarto i dati della prima trama e procedo al controllo
				checkLicense = false;
				// The serial is the first two bytes as an unsigned big-endian value, so 0x01, 0x2C
				// gives 300.
				long serialtemp =  Conversion.uByteToInt(event.getData().get(0)) * 256 + Conversion.uByteToInt(event.getData().get(1));
				// Two bytes can reach 65535, so values from 35001 up, such as 40000, are replaced
				// by 0 before the license lookup.
				if (serialtemp < 0 || serialtemp > 35000) {
					serialtemp=0;
				}
				isAllowed = SeltetraApplication.getInstance().getLicenseStore().checkLicense(Long.toString(serialtemp));
				if (isAllowed) {
					// On success the stored requestedCommand is sent; its reply arrives with
					// checkLicense already false and is forwarded whole by the else branch.
					sendCommand(protocol.createByteBufferCommand(requestedCommand));
				} else {
					CommandEvent cd = new CommandEvent("", true,ProblemType.BADLICENSE);
					callCloseFunction(cd);
				}
			} else {
				// A later reply stops the pending timer and forwards the data unchanged.
				timer.cancel();
				CommandEvent cd = new CommandEvent(this, event.getData(), event.getMessage());
				callCloseFunction(cd);
			}
		} else {
			// For other protocols every reply starts with four serial bytes, and each reply sets
			// the serial number.
			timer.cancel();			
			// Assegno il seriale all'istrumento		
			long serialtemp =  Conversion.u4BytesToLong(event.getData().get(0), event.getData().get(1), event.getData().get(2), event.getData().get(3));
			// Values above 100000 are stored and checked as 0.
			if (serialtemp < 0 || serialtemp > 100000) {
				serialtemp=0;
			}
			setSerialNumber(Long.toString(serialtemp));
			// Only the "superUser" and "user" levels go through the license store; any other level
			// is allowed. If no user is logged in, the exception is printed and isAllowed keeps
			// its previous value.
			try {
				User loggedUser = application.getLoggedUser();										
				String description = loggedUser.getUserLevelDescription();

				if (!description.equals("superUser") && !description.equals("user")) {
					isAllowed = true;
				} else {
					isAllowed = SeltetraApplication.getInstance().getLicenseStore().checkLicense(Long.toString(serialtemp));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (isAllowed) {
				// Copies bytes from index 4 up to the capacity, not the limit, so a 12-byte buffer
				// yields an 8-byte payload without the serial.
				ByteBuffer bb = ByteBuffer.allocate(event.getData().capacity() - 4);
				for (int i = 4; i < event.getData().capacity(); i++) {
					bb.put(event.getData().get(i));
				}
				CommandEvent cd = new CommandEvent(this, bb, event.getMessage());
				callCloseFunction(cd);
			} else {
				CommandEvent cd = new CommandEvent("", true,ProblemType.BADLICENSE);
				callCloseFunction(cd);
			}
		}
	}
	
	/**
	 * Built on first use with the checksum position, secret code and the getOffuscatorPosition
	 * value below; unlike the search methods, this path does not add this instance as a protocol
	 * listener.
	 */
	@Override
	public Protocol getProtocol() {
		if (protocol == null) {
			protocol = new HUProtocol(getCheckSumPosition(), getSecretCode(), getOffuscatorPosition());
		}
		return protocol;
	}
	
	/**
	 * Every received byte is handed to the protocol first, and onMessage is then called once for
	 * the whole chunk.
	 */
	@Override
	public void rxNotification(RxEvent event) {
		for (byte b : event.getData()) {
			getProtocol().onReceive(b);
		}
		getProtocol().onMessage();
	}

	@Override
	public JSSerialConnector getConnector(){
		if (jSSerialConnector == null) {
			jSSerialConnector = new JSSerialConnector();
		}
        return jSSerialConnector;
     }

	/**
	 * This model does not handle these events; any call ends in a RuntimeException with a
	 * translated message.
	 */
	@Override
	public void fireBtEvent(BtEvent event) {
		throw new RuntimeException(SeltetraApplication.getInstance().getStringTranslation("Errore da definire"));
	}
	
	/**
	 * One Command object is reused, and each call rewrites it: a RAM read of 4 bytes at the
	 * real-time address, matching the four serial bytes that protocolNotification strips.
	 */
	@Override
	public Command getLicenseCommand() {
		if (licenseCommand == null) {
			licenseCommand = new Command();
		}
		// Calling HUreadRAM_BE also overwrites CommandString as a side effect.
		licenseCommand.setCmd(HUreadRAM_BE());
		licenseCommand.setAddress(getRealTimeAddress());
		licenseCommand.setByteNumber(4);
		return licenseCommand;
	}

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
	
	/**
	 * ritorna il nome dell'istrumento assegnato in modo univoco all'istrumento
	 */
	@Override
	public String getName() {
		return NAME;
	}
	
	/**
	 * ritorna il nome commerciale
	 */
	@Override
	public String getCommercialName() {
		return "Protheo IR";
	}
	
	/**
	 * ritorna il seriale dello strumento
	 */
	@Override
	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serial) {
		this.serialNumber = serial;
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

	/**
	 * Reads absolute indexes 0 to 3 whatever the buffer position is; each number is built from a
	 * byte pair passed in swapped order, 1 then 0 and 3 then 2.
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
	 * Zero means unset: the first read stores and returns 9600, including after a search index has
	 * set baudRate to 0.
	 */
	@Override
	public int getBAUDRATE() {
		if (baudRate == 0) {
			baudRate = 9600;
		}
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
	
	/**
	 * The search getters advance their index after use, so subtracting one reports the index just
	 * tried; after a wrap to 0 these return "-1".
	 */
	@Override
	public String getProtocolIdx() {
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

	/**
	 * Zero means unset and is replaced by 0xC8, which is also the only code the search offers.
	 */
	@Override
	public byte getProductCode() {	//i valori ritornati sono dei Byte
		if (productCode == 0) {
			productCode = (byte)0xC8;
		}
		return productCode;
	}
	@Override
	public void setSearchProductCode(int productCodeIdx) {
		switch (productCodeIdx) {
		case 0:	
			Debugger.logInfo(this, "0xC8");
			productCode = (byte)0xC8;
			break;
		default:
			// Any index other than 0 stores 0, which getProductCode turns back into 0xC8 on its
			// next call.
			productCode = 0;
			break;
		}
	}	
	/**
	 * The starting rate is kept so the connector is reconfigured only when the rate actually
	 * changes: index 0 sets 57600, index 1 sets 9600, any other index sets 0.
	 */
	@Override
	public void setSearchBaudRate(int boudRateIdx) {
		int startBoudrate = baudRate;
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
			baudRate = 0;
			break;
		}
		if (jSSerialConnector != null && startBoudrate != baudRate){
			jSSerialConnector.setNewParams();
		}
	}
	/**
	 * Successive calls return 0xC8, then 0, then repeat, resetting the index to 0 on the second
	 * call.
	 */
	@Override
	public byte getSearchProductCode() {	//i valori ritornati sono dei Byte
		switch (productCodeIdx) {
		case 0:	
			productCode = (byte)0xC8;
			productCodeIdx++;
			break;
		default:
			productCode = 0;
			productCodeIdx = 0;
			break;
		}
		return productCode;
	}
	/**
	 * Successive calls set 57600, then 9600, then 0, returning indexes 1, 2 and 0 before the cycle
	 * repeats.
	 */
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
		// Unlike setSearchBaudRate, the connector is reconfigured on every call, even if the rate
		// did not change.
		if (jSSerialConnector != null){
			jSSerialConnector.setNewParams();
		}
		return boudRateIdx;
	}
	/**
	 * The old protocol loses this listener before it is replaced, so only the new protocol
	 * delivers protocolNotification.
	 */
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
		// The default case drops the protocol without removing the listener.
		default:
			protocol = null;
			break;
		}
	}
	/**
	 * Successive calls return an HUProtocol, a GreadProtocol and then null, moving the index
	 * through 1, 2 and 0; a null result marks the end of one search round.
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

	/**
	 * Each call returns a fresh instance that is not stored in the realTimeGps field.
	 */
	@Override
	public IRealTimeGps createEmptyRealtimeGps() {
		ProtheoOneV2LM1PTU2T1C_RealTimeGps realTimeGps = new ProtheoOneV2LM1PTU2T1C_RealTimeGps();
		return realTimeGps;
	}

}
