/*
 * Drives a serial-connected instrument of the ProtheoV2 type for the Instrument framework. It
 * supplies the serial settings, the message protocol, the RAM and EEPROM offsets and the command
 * names that other code uses to build Command objects. Incoming bytes go from rxNotification into
 * the protocol, which reports complete messages back to protocolNotification. That method checks
 * the license against the device serial number and hands the payload, or a BADLICENSE error, to
 * callCloseFunction. The search methods share index fields with the base class: each call tries
 * the next baud rate, product code or protocol and wraps to 0 at the end of a round.
 */
package com.seltetra._411024protheoonev2.instrument;

import com.seltetra._411024protheoonev2.parameters.ProtheoV2Parameters;
import com.seltetra._411024protheoonev2.realtimegps.ProtheoV2_RealTimeGps;
import com.seltetra._411024protheoonev2.realtimelaser.RealTimeLaser;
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

public class ProtheoV2 extends Instrument {

	public final static String NAME = "ProtheoV2";

	/**
	 * getRealTime returns this single instance and getParameters returns the next field, so
	 * callers share their state across calls.
	 */
	RealTimeLaser realTimeLaser = new RealTimeLaser();
	ProtheoV2Parameters parameters = new ProtheoV2Parameters();
	ProtheoV2_RealTimeGps realTimeGps = new ProtheoV2_RealTimeGps();

	
	/**
	 * Passes 1200 to the base constructor, while the connector constructor below passes 750, so
	 * the two constructors differ in that value as well as in the connector.
	 */
	public ProtheoV2() {
		super(1200);
	}

	public ProtheoV2(JSSerialConnector jSSerialConnector) {
		super(750, jSSerialConnector);		
	}

	@Override
	public IParameters getParameters() {
		return parameters;
	}

	@Override
	public IRealTime getRealTime(){
		return realTimeLaser;
	}

	@Override
	public IRealTimeGps createEmptyRealtimeGps() {
		// Builds a new object on every call, so each caller gets its own empty instance rather
		// than the realTimeGps field.
		ProtheoV2_RealTimeGps realTimeGps = new ProtheoV2_RealTimeGps();
		return realTimeGps;
	}
	
	
	
	
	/********************************LOCAL ADDRESS (OFFSET)**************************************/
	
	
		
	long EEP_calibrationTableAddress = 0x1000;  //4096 DEC				/*table of calib point (voltage-subtended angolo-concentrazione)*/
	/**
	 * Offsets for the V2 names; the getters below expose each of them unchanged.
	 */
	long flowAddressV2 = 0x8402;				//E articolo	 //flow Address -> 16 bit
	long batteryAddressV2 = 0x8502; 			//E articolo	 //battery Address -> 16 bit
	long temperatureAddressV2 = 0x87BA;			//E articolo	 //water temperature Address -> 16 bit
	long acquaAddressV2 = 0x8602;				//E articolo	 //acqua || W && line carped||I  (in laser one) Address -> 16 bit
	long clockAddressV2 = 0x8000;				//E articolo	// versioni e comandi
	long laserAddressV2 = 0x86BA;				//E articolo	
	long metanoAddressV2 = 0x86FA;
	long processRealTimeAddressV2 = 0x873A;
	long realTimeGPSAddressV2 = 0x8682;			//versus prot		
	
	public long getBatteryAddressV2() {
		return batteryAddressV2;
	}
	
	@Override
	public long getCommandAddress() {
		return clockAddressV2;
	}

	/**
	 * Returns 0x8682, the same offset that getRealTimeAddress returns and that getLicenseCommand
	 * reads.
	 */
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
	 * The value 0x08 is the same offset as EEP_SERIAL_NUMBER below.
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
	 * These hold the same values as the V2 fields above for flow, battery, acqua, real time,
	 * laser, metano and process. GPSAddress is the exception: 0x88BA here, against 0x8682 in
	 * realTimeGPSAddressV2, so getRealTimeGPSAddress and getRealTimeGPSAddressV2 return different
	 * offsets.
	 */
	long flowAddress = 0x8402;					//E articolo	 //flow Address -> 16 bit
	long batteryAddress = 0x8502; 				//E articolo	 //battery Address -> 16 bit		
	long acquaAddress = 0x8602;					//E articolo	 //acqua || W && line carped||I  (in laser one) Address -> 16 bit
	long realTimeAddress = 0x8682;				//E articolo
	long laserAddress = 0x86BA;					//E articolo	
	long metanoAddress = 0x86FA;			
	long processRealTimeAddress = 0x873A;
	long GPSAddress = 0x88BA;
	/**********************************************************************************************************************************/

	
	/*********************************EEP ADDRESS (OFFSET)*/
	long clockAddress = 0x8000;							//E articolo	// versioni e comandi
	/**
	 * EEPROM offsets. ACQUA_MIN through FLOW_MAX step by 2 (0x54, 0x56, 0x58, 0x5A), which leaves
	 * two bytes per slot. EN_LIGHT_OFF, REVERSE_LCD and SENSOR step by 1, so an edit to one slot's
	 * width must keep its neighbours from overlapping.
	 */
	final int EEP_SERIAL_NUMBER = 0x08;					//E articolo	
	final int EEP_CALIB_DATE = 0x20;					//E articolo
	final int EEP_ACQUA_MIN = 0x54;						//E articolo
	final int EEP_ACQUA_MAX = 0x56;						//E articolo
	final int EEP_FLOW_MIN = 0x58;						//E articolo
	final int EEP_FLOW_MAX = 0x5A;						//E articolo
	final int EEP_LANGUAGE = 0x5C;						//E articolo
	final int EEP_EN_LIGHT_OFF = 0x60;					//E articolo
	final int EEP_REVERSE_LCD = 0x61;					//E articolo					
	final int EEP_SENSOR = 0x62;		
	final int EEP_LOCALITA = 0x0100;					//E articolo
	final int EEP_OPERATORE = 0x0128;					//E articolo
	final int EEP_BLUETOOTH = 0x0F00;					//E articolo
	final int EEP_BLUETOOTH_CODE = 0x0F04;     			//E articolo
	final int EEP_GPS = 0x0F24;                 		//E articolo
	final int EEP_GPS_LOGADDRESS = 0x0F28;     			//E articolo
	final int EEP_GPS_LOGPAGE = 0x0F2C;					//E articolo
	final int EEP_GPS_RAPP_ID = 0x0F30;					//E articolo
	
	final int EEP_VIS = 0x0F58;							//E articolo
	final int EEP_RELABS = 0x0F59;						//E articolo
	final int EEP_lastmode_used = 0x0F60;				//E articolo
	final int EEP_buz_mod = 0x0F62;						//E articolo
	final int EEP_buz_mod_Active = 0x0F63;				//E articolo

	final int EEP_DELTAFILTRO = 0x0F64;					//E articolo
	final int EEP_LENGHTFILTRO = 0x0F66;				//E articolo
	final int EEP_NOISETFILTRO = 0x0F68;				//E articolo
	
	@Override
	public long getEEP_PROCESS() {
		// The offset is a literal here and is not held in a field like the other EEPROM offsets.
		return 0x0300;
	};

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
	 * Returns the EEP_VIS offset (0x0F58) even though the getter has a different name, so look for
	 * EEP_VIS when tracing what it reads.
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
	
	/**
	 * Declared long, so the int constant 0x0F2C is widened on return.
	 */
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
	/******************************REAL TIME ADDRESS**************************************/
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

	/********************************COMMANDS**************************************/
	public String HUwriteEEPROM_BE32() {
		// Each command method returns a string equal to its own method name, and Command.setCmd
		// accepts these strings, as getLicenseCommand does with HUreadRAM_BE().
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
	
	/******************************OTHER SPECIFIC FUNCTIONS***************************/
	public int getLCDView(long value) {// delta E e E sub
		int sn = 0;
		if (value < 10) {
			sn = 0;
		} else if (value < 500) {
			sn = 5;
		} else if (value < 1000) {
			sn = 10;
		} else if (value < 10000) {
			sn = 100;
		} else if (value < 100000) {
			sn = 1000;
		} else {
			sn = 10000;
		}
		int concentration = 0;
		if (sn == 0) {
			concentration = 0;
		} else {
			// value / sn is integer division, so the quotient is already truncated before
			// rounding. For example, 1234 / 100 = 12, so the result is 1200, and 499 / 5 = 99, so
			// the result is 495.
			concentration = sn * StrictMath.round(value / sn);
		}
		return concentration;
	}
	
	public String getLCDView(String value) {
		// Integer.decode accepts decimal, 0x or # hex and leading-zero octal, and throws
		// NumberFormatException for anything else, including null handling left to the library.
		int valueIN = Integer.decode(value);
		int sn = 0;
		// The zero threshold here is 100, not the 10 used by the long overload, so "50" returns
		// "0" while getLCDView(50L) returns 50.
		if (valueIN < 100) {
			sn = 0;
		} else if (valueIN < 500) {
			sn = 5;
		} else if (valueIN < 1000) {
			sn = 10;
		} else if (valueIN < 10000) {
			sn = 100;
		} else if (valueIN < 100000) {
			sn = 1000;
		} else {
			sn = 10000;
		}
		int concentration = 0;
		if (sn == 0) {
			concentration = 0;
		} else {
			// Example: "0x1F4" decodes to 500, which takes step 10, so 500 / 10 = 50 and the
			// result is "500". "1234" gives "1200".
			concentration = sn * StrictMath.round(valueIN / sn);
		}
		return Integer.toString(concentration);
	}
	
	
	/*************************************************************************************************/
	
	/*************************************************************************************************/
	@Override
	public void protocolNotification(ProtocolEvent event) {
		SeltetraApplication application = SeltetraApplication.getInstance();
		
		// A Gread protocol takes a two-stage path with a license reply followed by a command
		// reply. Every other protocol carries the serial number in front of each reply.
		if (protocol.getClass() == GreadProtocol.class) {
			// The first Gread reply after checkLicense is set is the license answer. The serial
			// number is its first two bytes, high byte first: 0x01 and 0x2C give 1*256+44 = 300.
			if (checkLicense) {
				// The flag is cleared before the requested command is sent, so its reply comes
				// back through the else branch below.
				checkLicense = false;
				long serialtemp = Conversion.uByteToInt(event.getData().get(0)) * 256 + Conversion.uByteToInt(event.getData().get(1));
				isAllowed = SeltetraApplication.getInstance().getLicenseStore().checkLicense(Long.toString(serialtemp));
				if (isAllowed) {
					// The timer is left running here because the reply to requestedCommand is
					// still expected.
					sendCommand(protocol.createByteBufferCommand(requestedCommand));
				} else {
					CommandEvent cd = new CommandEvent("", true,ProblemType.BADLICENSE);
					callCloseFunction(cd);
				}
			} else {
				timer.cancel();
				// The Gread command reply is passed on whole; no serial-number bytes are stripped
				// from it.
				CommandEvent cd = new CommandEvent(this, event.getData(),event.getMessage());
				callCloseFunction(cd);
			}
		} else {
			timer.cancel();
			// The first four bytes form the serial number. Any value below 0 or above 100000 is
			// stored as "0", so 100001 becomes "0".
			long serialtemp = Conversion.u4BytesToLong(event.getData().get(0),event.getData().get(1),event.getData().get(2),event.getData().get(3));
			if (serialtemp < 0 || serialtemp > 100000) {
				serialtemp = 0;
			}
			setSerialNumber(Long.toString(serialtemp));
		try {
			// Only the "superUser" and "user" levels go through the license store; every other
			// level is allowed without a check. If the lookup throws, the stack trace is printed
			// and isAllowed keeps its earlier value.
			User loggedUser = application.getLoggedUser();
			String description = loggedUser.getUserLevelDescription();
			if ((description.equals("superUser") || description
					.equals("user"))) {
				isAllowed = SeltetraApplication.getInstance().getLicenseStore()
						.checkLicense(Long.toString(serialtemp));
			} else {
				isAllowed = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (isAllowed) {
			// the first 4 bytes carry the serial number, the rest is the payload
			ByteBuffer bb = ByteBuffer.allocate(event.getData().capacity() - 4);
			// Uses absolute get, so the source buffer's position is not moved. The copy runs up to
			// capacity, not limit, so a reply of capacity 10 yields a 6-byte payload.
			for (int i = 4; i < event.getData().capacity(); i++) {
				bb.put(event.getData().get(i));
			}
			CommandEvent cd = new CommandEvent(this, bb, event.getMessage());
			callCloseFunction(cd);
		} else {
			
			// A refused license closes the exchange with an empty-string source and BADLICENSE
			// instead of data.
			CommandEvent cd = new CommandEvent("", true,ProblemType.BADLICENSE);
			callCloseFunction(cd);
		}	
	}		

	}
	
	/******************************CUSTOM PROTOCOL**************************************/
	@Override
	public Protocol getProtocol() {
		// The protocol is created lazily with checksum position 3 and position 1, and it is kept
		// for later calls. Unlike the search methods, this path registers no protocol event
		// listener.
		if (protocol == null) {
			protocol = new HUProtocol(getCheckSumPosition(), getSecretCode(),
					getOffuscatorPosition());
		}
		return protocol;
	}	
	@Override
	public void rxNotification(RxEvent event) {
		// Every byte of the chunk is fed in before onMessage is called once for the whole chunk.
		for (byte b : event.getData()) {
			getProtocol().onReceive(b);
		}
		getProtocol().onMessage();
	}
	@Override
	public JSSerialConnector getConnector() {
		if (jSSerialConnector == null) {
			jSSerialConnector = new JSSerialConnector();
		}
		return jSSerialConnector;
	}
	/******************************CUSTOM CONSTANT**************************************/
	@Override
	public void fireBtEvent(BtEvent event) {
		// Any Bluetooth event sent to this instrument throws, so it must only be used over the
		// serial connector.
		throw new RuntimeException(SeltetraApplication.getInstance().getStringTranslation("Errore da definire"));
	}
	@Override
	public Command getLicenseCommand() {
		// One Command object is reused, and its cmd, address and byte count are reset on each
		// call, so any changes a caller made earlier are overwritten.
		if (licenseCommand == null) {
			licenseCommand = new Command();
		}
		licenseCommand.setCmd(HUreadRAM_BE());
		licenseCommand.setAddress(getRealTimeAddress());
		// Reads 4 bytes at 0x8682, matching the four serial-number bytes that the non-Gread path
		// of protocolNotification decodes.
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
		// Version comes from bytes 1 then 0 and release from bytes 3 then 2, read with absolute
		// get, so the buffer needs at least 4 bytes and its position is unchanged.
		swVersion = Integer.toString(Conversion.u2BytesToInt(
				startAddress.get(1), startAddress.get(0)));
		swRelease = Integer.toString(Conversion.u2BytesToInt(
				startAddress.get(3), startAddress.get(2)));
	}
	@Override
	public String getVersion() {
		return "01";
	}
	
	@Override
	public int getBAUDRATE() {
	
		// A value of 0 counts as unset, including the 0 that ends a baud-rate search round. The
		// default 9600 is stored back, so later calls see it directly.
		if(baudRate==0){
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
		this.protocol =  protocol;
	}
	
	@Override	

	public String getProtocolIdx() {
		
		// Reports the index minus one because the getSearch methods advance the index after
		// choosing a value. After getSearchProtocol picks HU (0 to 1), this returns "0"; after the
		// wrap to 0 it returns "-1". The two methods below follow the same rule.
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

		// 0 counts as unset and maps to 0xA2 without changing the field.
		if(productCode==0) {
			return (byte) 0xA2;
		}
		return productCode;
	}
	

	@Override
	public void setSearchProductCode(int productCodeIdx) {
		// Only index 0 names a product code; any other index stores 0, which getProductCode then
		// reports as 0xA2.
		switch (productCodeIdx) {
		case 0:
			productCode = (byte) 0xA2;
			break;
		default:
			productCode = 0;
			break;
		}
	}
	
	@Override
	public void setSearchBaudRate(int boudRateIdx) {
		
		// The old rate is remembered so that the connector is reconfigured only when the rate
		// actually changes.
		int startBoudrate=baudRate;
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
		
		if(this.jSSerialConnector != null && startBoudrate!=baudRate){
			jSSerialConnector.setNewParams();
		}

	}



	@Override
	public byte getSearchProductCode() {
		
		// Each call alternates: from index 0 it returns 0xA2 and moves to 1, and the next call
		// returns 0 and resets to 0, so 0 marks the end of a round.
		switch (productCodeIdx) {
		case 0:
			productCode = (byte) 0xA2;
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
		
		// Each call steps 0 to 57600 (index 1), 1 to 9600 (index 2), then 2 to 0 (index 0). The
		// returned index is 0 only when the round is exhausted, and the connector is reconfigured
		// on every call, even when the rate is unchanged.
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
		
		if(this.jSSerialConnector != null){
				jSSerialConnector.setNewParams();
			
		}
		
		
		return boudRateIdx;
		
	}

	@Override
	public void setSearchProtocol(int protocolIdx) {
		// This instrument is detached from the old protocol before the new one is attached, so
		// only the current protocol notifies it. The default branch drops the protocol without
		// detaching it.
		switch (protocolIdx) {
		case 0:
			if (protocol != null) {
				protocol.removeProtocolEventListener(this);
			}
			protocol = new HUProtocol(getCheckSumPosition(),
					getSecretCode(), getOffuscatorPosition());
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
		// Cycles HU, then Gread, then null with the index back at 0, so a null return tells the
		// caller the round has ended.
		switch (protocolIdx) {
		case 0:
			if (protocol != null) {
				protocol.removeProtocolEventListener(this);
			}
			protocol = new HUProtocol(getCheckSumPosition(),
					getSecretCode(), getOffuscatorPosition());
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
		// Returns no calibration object, so callers must handle null.
		return null;
	}
	public String getIcon(String pixel, String Product) {
		return null;
	}
	/******************************CUSTOM COLUMN**************************************/
		
	@Override
	public boolean getDoppioSistemaAspirazione() {
		// The capability flags below are fixed for this model: only TestDirect, Pompa and Buzzer
		// return true.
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
