/*
 * Describes one serial instrument model to the shared Instrument framework: device memory
 * addresses, command names, serial line settings and fixed feature flags. Received bytes go
 * through rxNotification into the current Protocol, and each decoded answer comes back through
 * protocolNotification. That method reads a serial number from the answer and checks it against
 * the application's license store, then either forwards the payload or closes the command with a
 * license error. During device search, getSearchBaudRate, getSearchProductCode and
 * getSearchProtocol each step an index through a short list of candidates and wrap back to zero.
 * The protocol, connector and license command are built on first request and reused afterwards.
 */
package com.seltetra._411024protheov1lf011pompatappeti2test.instrument;

import com.seltetra._411024protheov1lf011pompatappeti2test.parameters.ProtheoV1LF1PTA2TParameters;
import com.seltetra._411024protheov1lf011pompatappeti2test.realtimegps.ProtheoV1LF1PTA2T_RealTimeGps;
import com.seltetra._411024protheov1lf011pompatappeti2test.realtimelaser.RealTimeLaser;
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

public class ProtheoV1LF1PTA2T extends Instrument 
{
	
	
	public ProtheoV1LF1PTA2T() 
	{ 
		super(1550);
	}

	
	/**
	 * Hands the given connector to the superclass; getConnector only creates a new one while that
	 * field is still null.
	 */
	public ProtheoV1LF1PTA2T(JSSerialConnector jSSerialConnector) 
	{ 
		super(750,jSSerialConnector);
	}

	RealTimeLaser realTimeLaser = new RealTimeLaser();
	/**
	 * createEmptyRealtimeGps builds a separate instance instead of returning this field.
	 */
	ProtheoV1LF1PTA2T_RealTimeGps realTimeGps = new ProtheoV1LF1PTA2T_RealTimeGps();
	ProtheoV1LF1PTA2TParameters parameters = new ProtheoV1LF1PTA2TParameters();
	
	public static final String NAME = "ProtheoV1LF1PTA2T";
	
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
	
	long EEP_calibrationTableAddress = 0x1000;
	
	/**
	 * Flow, battery, acqua, clock, laser, metano and process V2 values equal the unsuffixed fields
	 * below; temperatureAddressV2 and the three extra flow addresses have no unsuffixed
	 * counterpart.
	 */
	long flowAddressV2= 0x8402;
	long batteryAddressV2 = 0x8502;
	long temperatureAddressV2 = 0x87BA;
	long acquaAddressV2 = 0x8602;
	long clockAddressV2 = 0x8000;
	long laserAddressV2 = 0x86BA;
	long metanoAddressV2 = 0x86FA;
	long processRealTimeAddressV2 = 0x873A;
	/**
	 * Equals realTimeAddress (0x8682), not GPSAddress (0x88BA), so getRealTimeGPSAddressV2 and
	 * getRealTimeGPSAddress return different addresses.
	 */
	long realTimeGPSAddressV2 = 0x8682;
	long flowAddress_02V2= 0x8BA1;
	long flowAddress_03V2= 0x8CA1;
	long flowAddress_04V2= 0x8DA1;

	
	public long getBatteryAddressV2() 
	{
		return batteryAddressV2;		
	}
		
	@Override
	public long getCommandAddress() 
	{
		// Commands are addressed at 0x8000, the same value as clockAddress.
		return clockAddressV2;		
	}
	
	@Override
	public long getRealTimeCompleteAddress() 
	{
		return realTimeGPSAddressV2;		
	}
	
	public long getAcquaAddressV2() 
	{
		return acquaAddressV2;		
	}
	public long getFlowAddressV2() 
	{
		return flowAddressV2;		
	}
	public long getFlowAddress_02V2() 
	{
		return flowAddress_02V2;		
	}
	public long getFlowAddress_03V2() 
	{
		return flowAddress_03V2;		
	}
	public long getFlowAddress_04V2() 
	{
		return flowAddress_04V2;		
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
	 * parametersAddress has the same value as EEP_SERIAL_NUMBER (0x0008).
	 */
	final int parametersAddress = 0x08;	
	final int analogInputAddress = 0x85B3;
	final int digitalOutputAddress = 0x85EB;
	
	public int getParametersAddress() 
	{
		return parametersAddress;
	}
	public int getAnalogInputAddress() 
	{
		return analogInputAddress;
	}
	public int getDigitalOutputAddress() 
	{
		return digitalOutputAddress;
	}

	
	long flowAddress= 0x8402;
	long batteryAddress = 0x8502;
	long acquaAddress = 0x8602;
	long realTimeAddress = 0x8682;
	long laserAddress = 0x86BA;
	long metanoAddress = 0x86FA;
	long processRealTimeAddress = 0x873A;
	long GPSAddress = 0x88BA;
	long clockAddress = 0x8000;
	
	/**
	 * Most of these offsets have a getter of matching name; EEP_VIS and EEP_RELABS are returned by
	 * getEEP_PAKI and getEEP_ABSREL.
	 */
	final int EEP_SERIAL_NUMBER	=	0x0008;
	final int EEP_CALIB_DATE		=	0x0020;
	final int EEP_ACQUA_MIN		=	0x0054;
	final int EEP_ACQUA_MAX		=	0x0056;
	final int EEP_FLOW_MIN		=	0x0058;
	final int EEP_FLOW_MAX		=	0x005a;
	final int EEP_LANGUAGE		= 	0x005c;
	final int EEP_EN_LIGHT_OFF	= 	0x0060;
	final int EEP_REVERSE_LCD		=	0x0061;
	final int EEP_SENSOR 			=	0x0062;
	final int EEP_LOCALITA		=	0x0100;
	final int EEP_OPERATORE		=	0x0128;
	final int EEP_BLUETOOTH		= 	0x0F00;
	final int EEP_BLUETOOTH_CODE=	0x0F04;
	final int EEP_GPS				=	0x0F24;
	final int EEP_GPS_LOGADDRESS	=	0x0F28;
	final int EEP_GPS_LOGPAGE		=	0x0F2C;
	final int EEP_GPS_RAPP_ID		= 	0x0F30;
	final int EEP_VIS				=	0x0F48;
	final int EEP_RELABS			=	0x0F49;
	final int EEP_lastmode_used 	=   0x0F50;
	final int EEP_buz_mod 			=   0x0F52;
	final int EEP_buz_mod_Active		   =0x0F53;
	final int EEP_DELTAFILTRO 	   = 	0x0F54;
	final int EEP_LENGHTFILTRO	   = 	0x0F56;
	final int EEP_NOISETFILTRO	   = 	0x0F58;
	final int EEP_PUMPNUMBER		   =	0x0F5A;
	

	@Override
	public long getEEP_PROCESS() 
	{
		// Returned as a literal, unlike the other EEP offsets, which come from fields.
		return 0x0300;
	}
	public int getEEP_PUMPNUMBER() 
	{
		return EEP_PUMPNUMBER;
	}
	public int getEEP_DELTAFILTRO() 
	{
		return EEP_DELTAFILTRO;
	}
	public int getEEP_LENGHTFILTRO() 
	{
		return EEP_LENGHTFILTRO;
	}
	public int getEEP_NOISETFILTRO() 
	{
		return EEP_NOISETFILTRO;
	}
	public int getEEP_PAKI() 
	{
		return EEP_VIS;
	}
	public int getEEP_ABSREL() 
	{
		return EEP_RELABS;
	}
	public int getEEP_BuzMod() 
	{
		return EEP_buz_mod;
	}
	public int getEEP_LANGUAGE() 
	{
		return EEP_LANGUAGE;
	}
	public int getEEP_SERIAL_NUMBER() 
	{
		return EEP_SERIAL_NUMBER;
	}
	public int getEEP_SENSOR() 
	{
		return EEP_SENSOR;
	}
	@Override
	public int getEEP_CALIB_DATE() 
	{
		return EEP_CALIB_DATE;
	}
	public int getEEP_ACQUA_MIN() 
	{
		return EEP_ACQUA_MIN;
	}
	public int getEEP_ACQUA_MAX() 
	{
		return EEP_ACQUA_MAX;
	}
	public int getEEP_FLOW_MIN() 
	{
		return EEP_FLOW_MIN;
	}
	public int getEEP_FLOW_MAX() 
	{
		return EEP_FLOW_MAX;
	}
	public int getEEP_EN_LIGHT_OFF() 
	{
		return EEP_EN_LIGHT_OFF;
	}
	public int getEEP_REVERSE_LCD() 
	{
		return EEP_REVERSE_LCD;
	}
	public int getEEP_LOCALITA() 
	{
		return EEP_LOCALITA;
	}
	public int getEEP_OPERATORE() 
	{
		return EEP_OPERATORE;
	}
	public int getEEP_BLUETOOTH() 
	{
		return EEP_BLUETOOTH;
	}
	public int getEEP_BLUETOOTH_CODE() 
	{
		return EEP_BLUETOOTH_CODE;
	}
	public int getEEP_GPS() 
	{
		return EEP_GPS;
	}
	public int getEEP_GPS_LOGADDRESS() 
	{
		return EEP_GPS_LOGADDRESS;
	}
	@Override
	public long getEEP_GPS_LOGPAGE() 
	{
		// The int offset widens to long to fit the overridden signature.
		return EEP_GPS_LOGPAGE;
	}
	public int getEEP_GPS_RAPP_ID() 
	{
		return EEP_GPS_RAPP_ID;
	}
	
	public long getCalibrationTableAddress() 
	{
		return EEP_calibrationTableAddress;
	}	
	public long getRealTimeGPSAddress() 
	{
		return GPSAddress;		
	}
	public long getLaserAddress() 
	{
		return laserAddress;		
	}
	public long getRealTimeAddress() 
	{
		return realTimeAddress;		
	}	
	public long getBatteryAddress() 
	{
		return batteryAddress;		
	}	
	public long getFlowAddress() 
	{
		return flowAddress;		
	}	
	public long getClockAddress() 
	{
		return clockAddress;		
	}	
	/**
	 * Reports the acqua location 0x8602; the 0x87BA location is only reachable through
	 * getTemperatureAddressV2.
	 */
	public long getTemperatureAddress() 
	{
		return acquaAddress;		
	}	
	/**
	 * The HU methods return command names as strings; getLicenseCommand passes the HUreadRAM_BE
	 * name to Command.setCmd.
	 */
	public String HUwriteEEPROM_BE32() 
	{
		return "HUwriteEEPROM_BE32";		
	}
	public String HUwriteEEPROM_BE() 
	{
		return "HUwriteEEPROM_BE";		
	}	
	public String HUreadRAM_BE() 
	{
		return "HUreadRAM_BE";		
	}	
	@Override
	public String HUreadEEPROM_BE() 
	{
		return "HUreadEEPROM_BE";		
	}	
	public String HUreadEEPROM_BE32() 
	{
		return "HUreadEEPROM_BE32";		
	}	
	public String HUreadFLASH_BE() 
	{
		return "HUreadFLASH_BE";		
	}	
	public String HUwriteRAM_BE() 
	{
		return "HUwriteRAM_BE";		
	}	
	public long getProcessRealTimeAddress() 
	{
		return processRealTimeAddress;
	}
	
	/**
	 * Rounds a reading down to a display step chosen by magnitude: under 10 shows 0, then steps of
	 * 5, 10, 100, 1000 and 10000. value/sn is integer division, so the fraction is dropped before
	 * StrictMath.round sees it. For 1234, sn is 100, 1234/100 is 12 and the result is 1200; 499
	 * gives 99*5 = 495.
	 */
	public int getLCDView(long value) 
	{
		int concentration;
		int sn;
		if (value < 10) sn = 0;
		else if (value < 500) sn = 5;
		else if (value < 1000) sn = 10;
		else if (value < 10000) sn = 100;
		else if (value < 100000) sn = 1000;
		else sn = 10000;
		if (sn == 0) concentration = 0;
		else concentration = (StrictMath.round(value/sn))*sn;
		return concentration;
		
	}
	/**
	 * Same stepping for text input, except that anything under 100 shows "0". Integer.decode also
	 * accepts "0x" or "#" hex and leading-zero octal and throws NumberFormatException on other
	 * text. "250" gives sn 5, 250/5 = 50, so "250"; "0x64" decodes to 100 and prints "100".
	 */
	public String getLCDView(String value) 
	{
		int concentration;
		int valueIN = Integer.decode(value);
		
		int sn;
		if (valueIN < 100) sn = 0;
		else if (valueIN < 500) sn = 5;
		else if (valueIN < 1000) sn = 10;
		else if (valueIN < 10000) sn = 100;
		else if (valueIN < 100000) sn = 1000;
		else sn = 10000;

		if (sn == 0) concentration = 0;
		else concentration = (StrictMath.round(valueIN/sn))*sn;
		return Integer.toString(concentration);
	}
	
	@Override
	public void protocolNotification(ProtocolEvent pe) 
	{
		SeltetraApplication app = SeltetraApplication.getInstance();
		// The concrete protocol class picks the handling: Gread answers arrive in two stages,
		// while HU answers carry a 4-byte serial prefix.
		if (protocol.getClass() == GreadProtocol.class) 
		{		
			// With checkLicense set, this answer is the license reply, not the requested data. The
			// flag is cleared first so the next answer takes the else branch, and only an allowed
			// serial leads to sending requestedCommand.
			if (checkLicense)
			{
				long serialtemp = 0;
	
				checkLicense = false;
				// The first byte is the high part, so bytes 0x01, 0x2C give 1*256+44 = 300. A
				// value above 35000 is looked up as 0.
				serialtemp = Conversion.uByteToInt(pe.getData().get(0))*256+Conversion.uByteToInt(pe.getData().get(1));
	
				if ((serialtemp<0) || (serialtemp>35000)) serialtemp = 0;  
	
			   isAllowed = SeltetraApplication.getInstance().getLicenseStore().checkLicense(Long.toString(serialtemp));
	
				if (isAllowed)
				{
						sendCommand(protocol.createByteBufferCommand(requestedCommand));
				}
				else
				{
					CommandEvent cd = new CommandEvent("", true, ProblemType.BADLICENSE);	
					callCloseFunction(cd);
				}
			}
			else
			{
				// Second Gread answer: stop the timeout and pass the whole payload on unchanged.
				timer.cancel();	
				callCloseFunction(new CommandEvent(this,pe.getData(),pe.getMessage()));
			}	
		} 
		else
		{
			timer.cancel();
			long serialtemp;
			
			// The answer must hold at least four bytes to form the serial; anything outside
			// 0..100000 is stored and checked as 0.
			serialtemp = Conversion.u4BytesToLong(pe.getData().get(0),pe.getData().get(1),pe.getData().get(2),pe.getData().get(3));
			if ((serialtemp<0) || (serialtemp>100000)) serialtemp = 0;  
			setSerialNumber(Long.toString(serialtemp));
			
	        try
	        {
	        	DbUserLevelHandler dbUserLevelHandler = new DbUserLevelHandler(SpatialDataHandler.getInstance().getDatabase());
	        	User user = app.getLoggedUser();
	            
	        	String level= dbUserLevelHandler.getUserLevel(user).description;
	        	// only the "superUser" and "user" levels are checked against the license store
	        	if (!level.equals("superUser") && !level.equals("user"))
	        	{
	        		isAllowed = true;
	        	}
	        	else
	        	{
	        		isAllowed =SeltetraApplication.getInstance().getLicenseStore().checkLicense(Long.toString(serialtemp));  
	        	}
	        }
	        catch (Exception e)
	        {
		    	// If the database or level lookup throws, the stack trace is printed and isAllowed
		    	// keeps the value it held before this call.
		    	e.printStackTrace();
	        }

	        if (isAllowed)	
	        {
				// strip the 4 serial number bytes from the answer
				ByteBuffer bb = ByteBuffer.allocate(pe.getData().capacity()-4);		
				// Copies up to capacity, not limit, so a 10-byte answer yields a 6-byte payload.
				for (int i = 4; i < pe.getData().capacity(); i++) bb.put(pe.getData().get(i));	
				CommandEvent cd = new CommandEvent(this, bb, pe.getMessage());
				callCloseFunction(cd);
				// Returning here keeps the BADLICENSE close below from also running.
				return;	
	        }
			CommandEvent cd = new CommandEvent("", true, ProblemType.BADLICENSE);
			callCloseFunction(cd);	
		}	
	}	
	
	@Override
	public Protocol getProtocol()
	{
		// Builds an HUProtocol from the secret code, getOffuscatorPosition and checksum position;
		// unlike the search methods, it does not register this instrument as a listener.
		if(protocol == null)
		{
			protocol = new HUProtocol(getCheckSumPosition(),getSecretCode(),getOffuscatorPosition());
		}
		return protocol;
	}


	@Override
	public void rxNotification(RxEvent rxe) 
	{			
		// Every byte of the chunk reaches the protocol in arrival order before onMessage is called
		// once for the whole chunk.
		for(byte b : rxe.getData())
		{
			getProtocol().onReceive(b);
		}
		getProtocol().onMessage();		
	}

	@Override
	public JSSerialConnector getConnector() 
	{
		if(jSSerialConnector == null)
		{
			jSSerialConnector = new JSSerialConnector();
		}
		return jSSerialConnector;
	}
	
	@Override
	public void fireBtEvent(BtEvent bte) 
	{
		// Always throws; this model has no handling for Bluetooth events.
		throw new RuntimeException(SeltetraApplication.getInstance().getStringTranslation("Errore da definire"));
		
	}
	@Override
	public Command getLicenseCommand() 
	{
		// One Command is created once and reconfigured on each call, so all callers share it. It
		// reads 4 bytes of RAM at realTimeAddress (0x8682), the same count the HU branch of
		// protocolNotification strips as the serial.
		if(licenseCommand == null)
		{
			licenseCommand = new Command();		
		}
		licenseCommand.setCmd(HUreadRAM_BE());	
		licenseCommand.setAddress(getRealTimeAddress());
		licenseCommand.setByteNumber(4);	
		return licenseCommand;	
	}

	@Override
	public byte getSecretCode() 
	{
		// These three values configure every HUProtocol this class builds.
		return (byte)0xB1;
	}

	
	@Override
	public byte getOffuscatorPosition() 
	{ 
		return (byte)1;
	}
	@Override
	public byte getCheckSumPosition() 
	{ 
		return (byte)3;
	}
	
	@Override
	public String getName() 
	{ 
		return NAME;
	}
	@Override
	public String getCommercialName() 
	{ 
		return "Protheo IR";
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
	public void setSoftware_ReleaseVersion(ByteBuffer cmdBB) 
	{	
		// Needs at least four bytes; each pair is passed with the higher index first, bytes 1,0
		// for the version and 3,2 for the release.
		swVersion = Integer.toString(Conversion.u2BytesToInt(cmdBB.get(1),cmdBB.get(0)));
		swRelease = Integer.toString(Conversion.u2BytesToInt(cmdBB.get(3),cmdBB.get(2)));
	}
	
	@Override
	public String getVersion() 
	{
		return "01";
	}

	@Override
	public int getBAUDRATE() 
	{
		// A zero rate, which the search methods leave for out-of-range indexes, is replaced by
		// 9600 and stored.
		if (baudRate == 0) baudRate = 9600;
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
		// The search getters increment their index after choosing, so subtracting 1 reports the
		// candidate last picked. After getSearchProtocol picks HU at index 0 the index is 1 and
		// this returns "0"; right after a wrap to 0 it returns "-1".
		return Integer.toString(protocolIdx-1);
	}	
	@Override
	public String getBAUDRATEIdx() 
	{
		// Same offset as getProtocolIdx, applied to the baud rate search index.
		return Integer.toString(boudRateIdx-1);
	}
	@Override
	public String getProductCodeIdx() 
	{
		// Same offset as getProtocolIdx, applied to the product code search index.
		return Integer.toString(productCodeIdx-1);
	}
	@Override
	public byte getProductCode() 
	{	
		// A zero code falls back to 0xB3 without storing it.
		if (productCode == 0) return (byte)0xB3;
		return productCode;
	}

	@Override
	public void setSearchProductCode(int productCodeIdx) 
	{
		// Index 0 is the only known product; any other index clears the code to 0, which
		// getProductCode then reports as 0xB3.
		switch(productCodeIdx)
		{
			case 0: 
			Debugger.logDaniele(this," Protheo V1LF1PTA2T 0xB3");
			productCode = (byte)0xB3;
			break;
			default: productCode = 0x00;
		}
	}
	
	@Override
	public void setSearchBaudRate(int boudRateIdx) 	
	{
		// The connector is reconfigured only when the rate actually changes; index 1 while already
		// at 9600 does nothing.
		int startBoudrate = baudRate;
		switch(boudRateIdx)
		{
			case 0: baudRate = 57600;
			break;
			case 1: baudRate = 9600;
			break;
			default: baudRate = 0;
		}
		if ((jSSerialConnector != null) && (startBoudrate != baudRate)) jSSerialConnector.setNewParams();
	}
	
	@Override
	public byte getSearchProductCode() 
	{
		// Alternates between calls: index 0 yields 0xB3 and moves to 1, and the next call yields 0
		// and resets the index to 0.
		switch(productCodeIdx)
		{
			case 0: 
			productCode = (byte)0xB3;
			productCodeIdx++;
			break;
			default: {productCode = 0x00;productCodeIdx = 0;}
		}
		return productCode;
	}
	
	@Override
	public int getSearchBaudRate() 
	{
		// Steps 57600, then 9600, then 0 with the index reset, so a fourth call starts over.
		// Returns the index after stepping, not the rate, and reconfigures the connector on every
		// call even when the rate is unchanged.
		switch(boudRateIdx)
		{
			case 0: 
			baudRate = 57600;
			boudRateIdx++;
			break;
			case 1: 
			baudRate = 9600;
			boudRateIdx++;
			break;
			default: {baudRate = 0;boudRateIdx = 0;}
		}
		if (jSSerialConnector != null) jSSerialConnector.setNewParams();
		return boudRateIdx;
	}
	@Override
	public void setSearchProtocol(int protocolIdx)
	{
		// Before a protocol is replaced, this listener is detached from the old one so it stops
		// receiving its events; an index other than 0 or 1 leaves no protocol.
		switch(protocolIdx)
		{
			case 0:
			if (protocol != null) protocol.removeProtocolEventListener(this);
			protocol = new HUProtocol(getCheckSumPosition(),getSecretCode(),getOffuscatorPosition());
			protocol.addProtocolEventListener(this);
			break;
			case 1: 
			if (protocol != null) protocol.removeProtocolEventListener(this);
			protocol = new GreadProtocol();
			protocol.addProtocolEventListener(this);
			break;
			default: protocol = null;
		}
	}
	@Override
	public Protocol getSearchProtocol() 
	{
		// Cycles HU, Gread, then null with the index reset to 0, moving the listener to each new
		// protocol.
		switch(protocolIdx)
		{
			case 0:
			if (protocol != null) protocol.removeProtocolEventListener(this);
			protocol = new HUProtocol(getCheckSumPosition(),getSecretCode(),getOffuscatorPosition());
			protocol.addProtocolEventListener(this);
			protocolIdx ++;
			break;
			case 1: 
			if (protocol != null) protocol.removeProtocolEventListener(this);
			protocol = new GreadProtocol();
			protocol.addProtocolEventListener(this);
			protocolIdx ++;
			break;
			default: {protocol = null;protocolIdx = 0;}
		}
		return protocol;
	}	
	@Override
	public ICalibration getCalibration() 
	{
		// No calibration object exists for this model; callers receive null.
		return null;
	}


	/**
	 * Fixed per-model answers that depend on no state.
	 */
	@Override
	public boolean getDoppioSistemaAspirazione() 	{ return false;}

	@Override
	public boolean getTestLineCarpet() 		 		{ return true;}

	@Override
	public boolean getTestDirect() 		 		 	{ return true;}

	@Override
	public boolean getTappetti() 		 		 	{ return true;}

	@Override
	public boolean getTestLineBar() 		 	 	{ return false;}

	@Override
	public boolean getTestLaserOne() 		 	 	{ return false;}

	@Override
	public boolean getTestMetrex3() 		 		{ return false;}

	@Override
	public boolean getCleanLine() 		 			{ return false;}


	@Override
	public IRealTimeGps createEmptyRealtimeGps() 
	{
		// Returns a new, empty object on each call.
		ProtheoV1LF1PTA2T_RealTimeGps protheoV1LF1PTA2T_RealTimeGps = new ProtheoV1LF1PTA2T_RealTimeGps();
		return protheoV1LF1PTA2T_RealTimeGps;
	}
	@Override
	public boolean getPompa() 
	{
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
