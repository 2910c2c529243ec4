/*
 * Describes one serial-connected instrument model to the shared Instrument framework: fixed RAM
 * and EEPROM addresses, command names, serial settings, capability flags and display rounding,
 * mostly exposed through plain getters. Incoming serial bytes go from rxNotification into the
 * current Protocol one at a time, and each decoded message comes back through
 * protocolNotification, which (depending on the protocol) checks the device serial number against
 * the license store before passing the payload on through callCloseFunction. The protocol, baud
 * rate and product code can be set by index or stepped through in turn by the getSearch methods,
 * which share the protocolIdx, boudRateIdx and productCodeIdx counters with the get...Idx methods.
 * The protocol and the serial connector are created lazily on first use.
 */
package com.seltetra._411101protheoonev2cellelamp1pompatubetti2test.instrument;

import com.seltetra._411101protheoonev2.calibration.Calibration;
import com.seltetra._411101protheoonev2.realtimelaser.RealTimeLaser;
import com.seltetra._411101protheoonev2cellelamp1pompatubetti2test.parameters.ProtheoOneV2LM1PTU2TParameters;
import com.seltetra._411101protheoonev2cellelamp1pompatubetti2test.realtimegps.ProtheoOneV2LM1PTU2T_RealTimeGps;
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

public class ProtheoOneV2CELLELM1PTU2T extends Instrument {



	public static final String NAME = "ProtheoOneV2CELLELM1PTU2T";

	Calibration calibration_Laser;

	RealTimeLaser realTimeLaser = new RealTimeLaser();

	/**
	 * Held as a field, but createEmptyRealtimeGps does not return it and builds a fresh instance
	 * instead.
	 */
	ProtheoOneV2LM1PTU2T_RealTimeGps realTimeGps = new ProtheoOneV2LM1PTU2T_RealTimeGps();

	ProtheoOneV2LM1PTU2TParameters parameters = new ProtheoOneV2LM1PTU2TParameters();

	public ProtheoOneV2CELLELM1PTU2T() {
		super(750);
	}

	public ProtheoOneV2CELLELM1PTU2T(JSSerialConnector jsSerialConnector) {
		super(750,jsSerialConnector);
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
	 * EEPROM offsets for the two flow channels; the 0 and 100 entries of each channel sit two
	 * bytes apart, while the two DLPM entries are adjacent.
	 */
	final int EEP_FLOW1_0 = 0x67; 
	final int EEP_FLOW1_100 = 0x69; 
	final int EEP_FLOW2_0 = 0x6B; 
	final int EEP_FLOW2_100 = 0x6D; 
	final int EEP_FLOW1_DLPM = 0x6F; 
	final int EEP_FLOW2_DLPM = 0x70; 

	final int EEP_LOCALITA = 0x100;
	final int EEP_OPERATORE = 0x128;




	public String getCommercialName() {
		return "Protheo IR";
	}

	public String getName() {
		return NAME;
	}
	public String getVersion() {
		return "01";
	}


	/**
	 * Starts at 1e6, the same number getAdcTopValue returns, but setMaxValue changes only this
	 * field and leaves getAdcTopValue fixed.
	 */
	float maxValue =1e6f;
	public float getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(float value) {
		maxValue = value;
	}

	long EEP_calibrationTableAddress = 0x1000;


	public long getCalibrationTableAddress() {
		return EEP_calibrationTableAddress;
	}

	public int getAdcTopValue(){
		return 1000000;
	}


	/**
	 * Rounds a reading down to a display step chosen by its size: below 10 gives 0, then steps of
	 * 5, 10, 100, 1000 and 10000 for each higher range. Negative values fall in the first range
	 * and show as 0.
	 */
	public int getLCDView(long value){
		int sn;
		if (value<10){
			sn = 0;
		}
		else if (value<500){
			sn = 5;
		}
		else if (value<1000){
			sn = 10;
		}
		else if (value<10000){
			sn = 100;
		}
		else if (value<100000){
			sn = 1000;
		}
		else{
			sn = 10000;
		}
		int concentration;
		if(sn==0){
			concentration= 0;
		}else{
			// value / sn is long division, so the fraction is dropped before StrictMath.round sees
			// it and the result always rounds down to the step: 1299 gives 1299/100 = 12, then
			// 1200; 499 gives 99 * 5 = 495.
			concentration = StrictMath.round(value / sn) * sn;
		}
		return concentration;
	}

	/**
	 * With VOL set, the text is parsed as a decimal and scaled by 10000, so "1.5" becomes 15000
	 * and any further fraction is truncated. Otherwise Long.decode also accepts hex such as
	 * "0x3A98". Unparseable text throws NumberFormatException, and negative results are clamped to
	 * 0.
	 */
	public long getConcentration(String concentration, boolean VOL) {
		Long concentrationL;
		if (VOL){
			Double concentrationD = Double.parseDouble(concentration);
			concentrationL = (long)(concentrationD*10000);
		}else{
			concentrationL = Long.decode(concentration);
		}
		if (concentrationL<0){
			return 0;
		}else{
			return concentrationL;
		}
	}

	/**
	 * Same stepping as the numeric overload, except the zero range reaches up to 100 instead of
	 * 10. For example, "99" shows "0" and "0x1F4" (500) uses step 10 and shows "500". The integer
	 * division again drops the remainder, so "1299" shows "1200".
	 */
	public String getLCDView(String value){
		int valueIN = Integer.decode(value);
		int sn;
		if (valueIN<100){
			sn = 0;
		}
		else if (valueIN<500){
			sn = 5;
		}
		else if (valueIN<1000){
			sn = 10;
		}
		else if (valueIN<10000){
			sn = 100;
		}
		else if (valueIN<100000){
			sn = 1000;
		}
		else{
			sn = 10000;
		}
		int concentration;
		if(sn==0){
			concentration= 0;
		}else{
			concentration = StrictMath.round(valueIN / sn) * sn;
		}
		return Integer.toString(concentration);
	}



	/**
	 * RAM addresses of the V2 memory layout; a second, unsuffixed set further down serves the same
	 * roles at different addresses.
	 */
	long flowAddressV2 = 0x8402; 

	public long getFlowAddressV2() {
		return flowAddressV2;
	}

	long batteryAddressV2 = 0x8502; 

	long temperatureAddressV2 = 0x87BA; 
	public long getBatteryAddressV2() {
		return batteryAddressV2;
	}


	public long getTemperatureAddressV2() {
		return temperatureAddressV2;
	}

	long currentAddressV2 = 0x8602; 

	public long getCurrentAddressV2() {
		return currentAddressV2;
	}

	long clockAddressV2 = 0x8000; 

	public long getClockAddressV2() {
		return clockAddressV2;
	}

	long laserAddressV2 = 0x86BA; 

	public long getLaserAddressV2() {
		return laserAddressV2;
	}

	long metanoAddressV2 = 0x86FA; 

	public long getMetanoAddressV2() {
		return metanoAddressV2;
	}

	long processRealTimeAddressV2 = 0x873A; 

	public long getProcessRealTimeAddressV2() {
		return processRealTimeAddressV2;
	}

	long realTimeGPSAddressV2 = 0x8682; 

	public long getRealTimeGPSAddressV2() {
		return realTimeGPSAddressV2;
	}

	long calibrationTableAddressV3 = 0x8b3a; 

	public long getCalibrationTableAddressV3() {
		return calibrationTableAddressV3;
	}




	/**
	 * Unsuffixed RAM layout. Its flowAddress shares the value 0x8000 with clockAddressV2, while
	 * its own clockAddress is elsewhere.
	 */
	long flowAddress = 0x8000; 
	long batteryAddress = 0x8090; 
	long temperatureAddress = 0x8114; 
	long currentAddress = 0x8426; 
	long clockAddress = 0x819b; 
	long realTimeAddress = 0x81a3;
	long methaneStructAddress = 0x81ba; 
	long processRealTimeAddress = 0x827a; 
	long realTimeGPSAddress = 0x82fa; 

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
	 * Commands are addressed at the V2 clock address, not at the unsuffixed clockAddress.
	 */
	@Override
	public long getCommandAddress(){
		return clockAddressV2;
	}

	/**
	 * The complete real-time record is read from the V2 GPS real-time address.
	 */
	@Override
	public long getRealTimeCompleteAddress() {
		return realTimeGPSAddressV2;
	}



	////EEPROM //////////

	final int EEP_SERIAL_NUMBER = 0x08; 



	//					CALIBRATION
	final int EEP_CALIB_DATE = 0x20; //32

	public int getEEP_SERIAL_NUMBER(){
		return EEP_SERIAL_NUMBER;
	}


	public int getEEP_CALIB_DATE() {
		return EEP_CALIB_DATE;
	}
	
	public int getEEP_CLEAN_TIME() {
		return EEP_CLEAN_TIME;
	}


	public int getEEP_ACQUA_MIN(){
		return EEP_ACQUA_MIN;
	}

	public int getEEP_ACQUA_MAX(){
		return EEP_ACQUA_MAX;
	}	


	public int getEEP_FLOW_MIN() {
		return EEP_FLOW_MIN;
	}

	public int getEEP_FLOW_MAX() {
		return EEP_FLOW_MAX;
	}

	public int getEEP_FLOW2_MIN() {
		return EEP_FLOW2_MIN;
	}

	public int getEEP_FLOW2_MAX() {
		return EEP_FLOW2_MAX;
	}



	public int getEEP_FLOW1_0() {
		return EEP_FLOW1_0;
	}

	public int getEEP_FLOW1_100() {
		return EEP_FLOW1_100;
	}

	public int getEEP_FLOW1_DLPM() {
		return EEP_FLOW1_DLPM;
	}



	public int getEEP_FLOW2_0() {
		return EEP_FLOW2_0;
	}

	public int getEEP_FLOW2_100() {
		return EEP_FLOW2_100;
	}

	public int getEEP_FLOW2_DLPM() {
		return EEP_FLOW2_DLPM;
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



	public int getEEP_TAB_START() {
		return EEP_TAB_START;
	}

	/**
	 * The getter name differs from the field: it returns EEP_VIS.
	 */
	public int getEEP_PAKI() {
		return EEP_VIS;
	}

	/**
	 * Returns EEP_RELABS, the name with its two halves swapped.
	 */
	public int getEEP_ABSREL() {
		return EEP_RELABS;
	}

	public int getEEP_BuzMod() {
		return EEP_buz_mod;
	}




	final int EEP_ACQUA_MIN = 0x54; 


	final int EEP_ACQUA_MAX = 0x56; 
	final int EEP_FLOW_MIN = 0x58; 

	final int EEP_FLOW_MAX = 0x5a; 

	final int EEP_FLOW2_MIN = 0x63; 

	final int EEP_FLOW2_MAX = 0x65; 



	final int EEP_LANGUAGE = 0x5c; 


	final int EEP_EN_LIGHT_OFF = 0x60; 
	final int EEP_REVERSE_LCD = 0x61; 



	//BLUETOOTH
	final int EEP_BLUETOOTH = 0xf00; 
	final int EEP_BLUETOOTH_CODE = 0xf04; 


	//GPS
	final int EEP_GPS = 0xf24;

	public int getEEP_GPS() {
		return EEP_GPS;
	}



	final int EEP_GPS_LOGADDRESS = 0xf28; 
	final int EEP_GPS_LOGPAGE = 0xf2c; 

	public int getEEP_GPS_LOGADDRESS() {
		return EEP_GPS_LOGADDRESS;
	}

	@Override
	public long getEEP_GPS_LOGPAGE() {
		return EEP_GPS_LOGPAGE;
	}



	final int EEP_GPS_RAPP_ID = 0xf30; 
	final int EEP_GPS_INIT_START = 0xf31; 

	public int getEEP_GPS_RAPP_ID() {
		return EEP_GPS_RAPP_ID;
	}

	public int getEEP_GPS_INIT_START() {
		return EEP_GPS_INIT_START;
	}

	
	final int EEP_buz_mod = 0xf62; 
	
	
	final int EEP_VIS = 0xf58; 
	
	final int EEP_RELABS = 0xf59; 



	final int EEP_buz_mod_Active = 0xf63; 
	
	final int EEP_TAB_START = 0x1000; 


	final int EEP_lastmode_used = 0xf60; 




	final int EEP_CLEAN_TIME = 0xf64;

	/**
	 * A literal offset with no matching field, unlike the other EEPROM getters.
	 */
	@Override
	public long getEEP_PROCESS() {
		return 0x300L;
	}





	/**
	 * Each of these command-name methods also stores the name in the inherited CommandString
	 * field, so the last one called decides its value.
	 */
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
	public String HUreadEEPROM_BE(){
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

		if(protocol.getClass()==GreadProtocol.class ){
			// The first message after checkLicense is set is the license reply. The flag is
			// cleared at once so that the next message is treated as command data.
			if (checkLicense){
				checkLicense = false;
				long serialtemp;

				// The first two bytes form the serial as high * 256 + low; bytes 0x01 and 0x2C
				// give 300.
				serialtemp = Conversion.uByteToInt( event.getData().get(0))*256 + Conversion.uByteToInt( event.getData().get(1));

				// Anything above 35000 is replaced by 0 before the license lookup.
				if(serialtemp <0 || serialtemp >35000){
					serialtemp = 0;
				}
				isAllowed = SeltetraApplication.getInstance().getLicenseStore().checkLicense(Long.toString(serialtemp));
				if(isAllowed){
					// On success the pending requestedCommand is sent, and its reply arrives as a
					// later message through the else branch below.
					sendCommand(protocol.createByteBufferCommand(requestedCommand));
				}else{
					CommandEvent cd = new CommandEvent("", true, ProblemType.BADLICENSE);
					callCloseFunction(cd);
				}
			}else{
				// Command reply: the timeout timer is stopped and the whole payload is forwarded
				// unchanged.
				timer.cancel();
				CommandEvent cd = new CommandEvent(this, event.getData(), event.getMessage());
				callCloseFunction(cd);
			}
		}else{// HU PROTOCOL
			timer.cancel();
			long serialtemp;
			// In HU replies the first four bytes carry the serial; values above 100000 are
			// replaced by 0.
			serialtemp = Conversion.u4BytesToLong(event.getData().get(0),event.getData().get(1),event.getData().get(2),event.getData().get(3));
			if(serialtemp <0 || serialtemp >100000){
				serialtemp = 0;
			}
			// The serial is stored before the license check, so it is kept even when the check
			// fails.
			setSerialNumber(Long.toString(serialtemp));

			//Check licence
			try {
				User loggedUser = application.getLoggedUser();
				String description = loggedUser.getUserLevelDescription();

				// Only the "superUser" and "user" levels are checked against the license store;
				// any other level description is allowed without a lookup.
				if (description.equals("superUser") || description.equals("user")){
					isAllowed = SeltetraApplication.getInstance().getLicenseStore().checkLicense(Long.toString(serialtemp));
				}else{
					isAllowed = true;
				}
			} catch (Exception e) {
				isAllowed = false;
				e.printStackTrace();
			}

			if (isAllowed){
				// skip the 4 serial-number bytes and forward the rest of the payload
				ByteBuffer bb = ByteBuffer.allocate(event.getData().capacity() - 4);
				// Copies up to capacity rather than limit, so a 10-byte buffer yields a 6-byte
				// payload.
				for (int i = 4; i < event.getData().capacity(); i++){
					bb.put(event.getData().get(i));
				}
				CommandEvent cd = new CommandEvent(this, bb, event.getMessage());
				callCloseFunction(cd);	
			}else{
				CommandEvent cd = new CommandEvent("", true, ProblemType.BADLICENSE);
				callCloseFunction(cd);
			}

		}
	}

	/**
	 * Lazily builds an HU protocol from the checksum position, secret code and offuscator
	 * position; a protocol already set by the search methods is returned as is.
	 */
	public Protocol getProtocol() {
		if(protocol==null){
			protocol = new HUProtocol(getCheckSumPosition(), getSecretCode(), getOffuscatorPosition());
		}
		return protocol;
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
	public void rxNotification(RxEvent event) {
		for ( byte b : event.getData()){
			getProtocol().onReceive(b);
		}
		getProtocol().onMessage();
	}



	@Override
	public JSSerialConnector getConnector() {
		if(jSSerialConnector == null){
			jSSerialConnector = new JSSerialConnector();
		}
		return jSSerialConnector;
	}


	@Override
	public void fireBtEvent(BtEvent event) {
		throw new RuntimeException(SeltetraApplication.getInstance().getStringTranslation("Errore da definire") );

	}

	@Override
	public Command getLicenseCommand() {
		if(licenseCommand == null){
			licenseCommand  =  new Command();
		}
		licenseCommand.setCmd(HUreadRAM_BE());
		licenseCommand.setAddress(getRealTimeAddress());
		licenseCommand.setByteNumber(4);
		return licenseCommand;
	}

	public byte getSecretCode() {
		return (byte) 0xb1;
	}


	public String getSerialNumber() {
		return serialNumber;
	}


	public void setSerialNumber(String serial) {
		serialNumber = serial;
	}


	public String getSwVersion() {
		return swVersion;
	}

	public void setSwVersion(String swVersion) {
		this.swVersion = swVersion;
	}


	public String getSwRelease() {
		return swRelease;
	}

	public void setSwRelease(String swRelease) {
		this.swRelease = swRelease;
	}





	/**
	 * Each version half is built from a pair of bytes passed in swapped order: byte 1 before byte
	 * 0, and byte 3 before byte 2.
	 */
	public void setSoftware_ReleaseVersion(ByteBuffer startAddress){
		swVersion = Integer.toString(Conversion.u2BytesToInt(startAddress.get(1), startAddress.get(0)));
		swRelease = Integer.toString(Conversion.u2BytesToInt(startAddress.get(3), startAddress.get(2)));


	}


	@Override
	public int getBAUDRATE() {
		if(baudRate == 0){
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
	public void  setProtocol(Protocol protocol) {
		this.protocol = protocol;
	}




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



	@Override
	public byte getProductCode() {
		if(productCode == 0){
			productCode = (byte) 0xc6;
		}
		return productCode;
	}
	
	/**
	 * Fixed capability flags for this model; getTestLineBar, getTestDirect, getCleanLine,
	 * getPompa, getBuzzer, getAbsRel and isDualCell return true, and the others return false.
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
	
	@Override
	public  boolean getTappetti() {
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
	
	@Override
	public boolean isDualCell() {
		return true;
	}	
	




	@Override
	public void setSearchProductCode(int productCodeIdx) {
		switch (productCodeIdx){
		case 0:
			Debugger.logInfo(this, "0xC6");
			productCode = (byte) 0xc6;
			break;
		default:
			productCode = 0;
			break;
	}		
}



	@Override
	public void setSearchBaudRate(int boudRateIdx) {
		int startBoudrate = baudRate;	
		switch (boudRateIdx){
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


	if(jSSerialConnector != null){
		if (startBoudrate != baudRate){
			jSSerialConnector.setNewParams();
		}
	}
}



	@Override
	public byte getSearchProductCode() {	
		switch (productCodeIdx){
		case 0:
			productCode = (byte) 0xc6;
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
		switch (boudRateIdx){
		case 0:
			baudRate = 57600;
			boudRateIdx = boudRateIdx + 1;
			break;
		case 1:
			baudRate = 9600;
			boudRateIdx = boudRateIdx + 1;
			break;
		default:
			baudRate = 0;
			boudRateIdx = 0;
			break;
	}
	if(jSSerialConnector != null){
		jSSerialConnector.setNewParams();
	}
	return boudRateIdx;
}

	@Override
	public void setSearchProtocol(int protocolIdx) {
		switch (protocolIdx) {
		case 0:
			if(protocol!=null){
				protocol.removeProtocolEventListener(this);
			}
			protocol = new HUProtocol(getCheckSumPosition(), getSecretCode(),
					getOffuscatorPosition());
			protocol.addProtocolEventListener(this);
			break;
		// Switching protocols moves this listener onto the new object. When a protocol is
		// already set, the listener is removed from it first.
		case 1:
			if(protocol!=null){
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
		switch (protocolIdx) {
		case 0:
			if(protocol!=null){
				protocol.removeProtocolEventListener(this);
			}
			protocol = new HUProtocol(getCheckSumPosition(), getSecretCode(),
					getOffuscatorPosition());
			protocol.addProtocolEventListener(this);
			protocolIdx = protocolIdx + 1;
			break;
		case 1:
			if(protocol!=null){
				protocol.removeProtocolEventListener(this);
			}
			protocol = new GreadProtocol();
			protocol.addProtocolEventListener(this);
			protocolIdx = protocolIdx + 1;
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
		ProtheoOneV2LM1PTU2T_RealTimeGps realTimeGps = new ProtheoOneV2LM1PTU2T_RealTimeGps();
		return realTimeGps;
	}

}
