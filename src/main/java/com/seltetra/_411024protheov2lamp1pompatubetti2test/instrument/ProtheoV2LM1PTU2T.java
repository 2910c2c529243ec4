/*
 * Describes one serial instrument to the shared Instrument framework: fixed RAM and EEPROM
 * addresses, command name strings, serial line settings and feature flags that callers read to
 * build requests. Replies come in through rxNotification, which feeds bytes to the current
 * Protocol; the protocol then calls back protocolNotification. That method reads a serial number
 * from the reply, checks it against the license store and hands either the payload or a BADLICENSE
 * event to callCloseFunction. During device search, the getSearch* methods step through protocols,
 * baud rates and product codes on each call, keeping their position in index fields that the
 * get*Idx methods report.
 */
package com.seltetra._411024protheov2lamp1pompatubetti2test.instrument;

import com.seltetra._411024protheov2lamp1pompatubetti2test.parameters.ProtheoParameters;
import com.seltetra._411024protheov2lamp1pompatubetti2test.realtimegps.ProtheoV2LM1PTU2T_RealTimeGps;
import com.seltetra._411024protheov2lamp1pompatubetti2test.realtimelaser.RealTimeLaser;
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

public class ProtheoV2LM1PTU2T extends Instrument{

	public static final String NAME ="ProtheoV2LM1PTU2T";
	
	 /**
	  * Created once per instance; getRealTime always returns this same object.
	  */
	 RealTimeLaser realTimeLaser=new RealTimeLaser(); 
	 
	 ProtheoV2LM1PTU2T_RealTimeGps realTimeGps=new ProtheoV2LM1PTU2T_RealTimeGps();
	
	ProtheoParameters parameters=new ProtheoParameters();
	
	public ProtheoV2LM1PTU2T() {
		// Both constructors pass the same value 1200 to the superclass; only the second also
		// supplies a connector.
		super(1200);
	}
	
	public ProtheoV2LM1PTU2T(JSSerialConnector connector)
	{
		super(1200, connector);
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

	
	 long EEP_calibrationTableAddress = 0x1000L;
	 
	 /**
	  * V2 address set; getCommandAddress returns clockAddressV2 and getRealTimeCompleteAddress
	  * returns realTimeGPSAddressV2 (0x8682).
	  */
	 long flowAddressV2 = 0x8402L;
	 long batteryAddressV2 = 0x8502L;
	 long temperatureAddressV2 = 0x87BAL;
	 long acquaAddressV2 = 0x8602L;
	 
	 long clockAddressV2 = 0x8000;
	 long laserAddressV2 = 0x86BAL;
	 long metanoAddressV2 = 0x86FAL;
	 long processRealTimeAddressV2 = 0x873AL;
	 long realTimeGPSAddressV2 = 0x8682L;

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

	final int parametersAddress = 0x08;
	public int getParametersAddress() {
		return parametersAddress;
	}
	final int analogInputAddress = 0x85B3;
	public int getAnalogInputAddress() {
		return analogInputAddress;
	}
	final int digitalOutputAddress = 0x85EB;
	public int getDigitalOutputAddress() {
		return digitalOutputAddress;
	}
	 
	 
	 
	 
	 /**
	  * Second address set with the same values as the V2 set except GPSAddress (0x88BA), which
	  * getRealTimeGPSAddress returns instead of 0x8682.
	  */
	 long flowAddress = 0x8402L;
	 long batteryAddress = 0x8502L;
	 long acquaAddress = 0x8602L;
	 long realTimeAddress = 0x8682L;	 
	 long laserAddress = 0x86BAL;
	 long metanoAddress = 0x86FAL;
	 long processRealTimeAddress = 0x873AL;
	 long GPSAddress = 0x88BAL;
	 
	 long clockAddress = 0x8000;

	 /**
	  * EEPROM offsets; the min/max pairs sit two bytes apart (0x54, 0x56, 0x58, 0x5A), and
	  * EEP_LOCALITA to EEP_OPERATORE spans 0x28 bytes.
	  */
	 final int EEP_SERIAL_NUMBER = 0x08;

	 final int EEP_CALIB_DATE = 0x20;

	 final int EEP_ACQUA_MIN = 0x54;

	 final int EEP_ACQUA_MAX = 0x56;
	
	 final int EEP_FLOW_MIN = 0x58;
	 final int EEP_FLOW_MAX = 0x5A;

	 final int EEP_LANGUAGE = 0x5C;
	
	 final int EEP_EN_LIGHT_OFF = 0x60;
	
	 final int EEP_REVERSE_LCD = 0x61;
	 
	 final int EEP_SENSOR = 0x62;
	
	 final int EEP_LOCALITA = 0x100;
	
	 final int EEP_OPERATORE = 0x128;
	
	 final int EEP_BLUETOOTH = 0xF00;
	
	 final int EEP_BLUETOOTH_CODE = 0xF04;
	
	 final int EEP_GPS = 0xF24; 
	 
	 final int EEP_GPS_LOGADDRESS = 0xF28;
	 
	 final int EEP_GPS_LOGPAGE = 0xF2C;
	
	 final int EEP_GPS_RAPP_ID = 0xF30;
	
	 final int EEP_VIS = 0xF58;
	 
	 final int EEP_RELABS = 0xF59;
	
	 final int EEP_lastmode_used = 0x0F60;
	
	 final int EEP_buz_mod = 0x0F62;
	
	 final int EEP_buz_mod_Active = 0x0F63;
	
	 final int EEP_DELTAFILTRO = 0x0F64;
	
	 final int EEP_LENGHTFILTRO = 0x0F66;
	
	 final int EEP_NOISETFILTRO = 0x0F68;
	
	 

    @Override
    public long getEEP_PROCESS() {
        // Returned as a literal; no field holds this offset.
        return 0x0300;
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
	
	 /**
	  * Returns EEP_VIS under the name getEEP_PAKI.
	  */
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
	public long getEEP_GPS_LOGPAGE() {
		return EEP_GPS_LOGPAGE;
	}

	public int getEEP_GPS_RAPP_ID()
	{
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
	 * The HU* methods return their own name as the command string; getLicenseCommand passes
	 * HUreadRAM_BE's value to Command.setCmd.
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
	
	public long getProcessRealTimeAddress()
	{
		return processRealTimeAddress;
	}
	
	/**
	 * Rounds a reading down to a step that grows with its size. l / sn is integer division, so the
	 * value is truncated, not rounded: 1234 gives sn 100, 1234/100 = 12, result 1200; 499 gives sn
	 * 5, result 495; anything below 10 gives 0.
	 */
	public int getLCDView(long l) {

		// le comandate sono sempre negli interi tranne se concentrazione è 0
		// quindi facciamo tutto sugli interi
		int sn;
		int concentration;
		if (l < 10)
			sn = 0;
		else if (l < 500)
			sn = 5;
		else if (l < 1000)
			sn = 10;
		else if (l < 10000)
			sn = 100;
		else if (l < 100000)
			sn = 1000;
		else
			sn = 10000;

		if (sn == 0)
			concentration = 0;
		else
			concentration = StrictMath.round(l / sn) * sn;
		return concentration;

	}

	/**
	 * Same stepping as the long overload, but values below 100, not 10, become 0. Integer.decode
	 * also accepts "0x" or "#" hex and leading-zero octal, and throws NumberFormatException on
	 * other text: "0x1F4" is 500, sn 10, result "500"; "99" gives "0".
	 */
	public String getLCDView(String value) {

		int valueIN = Integer.decode(value);
		// le comandate sono sempre negli interi tranne se concentrazione è 0
		// quindi facciamo tutto sugli interi
		int sn;
		int concentration;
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
	
	@Override
	public void protocolNotification(ProtocolEvent event) 
	{
		SeltetraApplication application=SeltetraApplication.getInstance();
		// With GreadProtocol, the serial check happens on a separate first reply; with HUProtocol,
		// every reply carries the serial in its first four bytes.
		if(this.protocol.getClass()==GreadProtocol.class)
		{
			if(checkLicense)
			{
				// Cleared before the request is sent, so the reply to requestedCommand takes the
				// else branch and is delivered unchanged.
				checkLicense=false;
				// Two bytes, first one high: 0x01, 0x2C gives 300; results above 35000 are
				// replaced by 0 before the license lookup.
				long serialtemp = Conversion.uByteToInt(event.getData().get(0)) * 256
						+ Conversion.uByteToInt(event.getData().get(1));
				//Controllo di validità del numero di serie
				if (serialtemp < 0 || serialtemp > 35000)
					serialtemp = 0;
				isAllowed=application.getLicenseStore().checkLicense(Long.toString(serialtemp));
				if(isAllowed)
				{
					sendCommand(protocol.createByteBufferCommand(requestedCommand));
				}
				else
				{
					CommandEvent cd= new CommandEvent("",true,ProblemType.BADLICENSE);
					callCloseFunction(cd);
				}
			}
			else
			{
				timer.cancel();
				CommandEvent cd = new CommandEvent(this, event.getData(), event.getMessage());
				callCloseFunction(cd);
			}
		}
		else
		{
			timer.cancel();
			// the first four bytes carry the serial number
			long serialtemp = Conversion.u4BytesToLong(event.getData().get(0),event.getData().get(1),event.getData().get(2),event.getData().get(3));
			// Values above 100000 are stored as serial 0.
			if (serialtemp < 0 || serialtemp > 100000)
				serialtemp = 0;
			setSerialNumber(Long.toString(serialtemp));
			try
			{
				User loggedUser = application.getLoggedUser();
				String description=loggedUser.getUserLevelDescription();
				// Only the "superUser" and "user" levels are checked against the license store;
				// any other level is allowed. If anything in this block throws, such as a null
				// user or description, the exception is printed and isAllowed keeps its previous
				// value.
				if(description.equals("superUser")||description.equals("user"))
					isAllowed=SeltetraApplication.getInstance().getLicenseStore().checkLicense(Long.toString(serialtemp));
				else
					isAllowed=true;
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			if(isAllowed)
			{
				// Copies everything after the four serial bytes into a new buffer; a reply shorter
				// than four bytes makes allocate throw IllegalArgumentException.
				ByteBuffer bb = ByteBuffer.allocate(event.getData().capacity() - 4);
				for (int i = 4; i < event.getData().capacity(); i++)
					bb.put(event.getData().get(i));
				CommandEvent cd = new CommandEvent(this, bb, event.getMessage());
				callCloseFunction(cd);
				return;
			}
			
			CommandEvent cd= new CommandEvent("",true,ProblemType.BADLICENSE);
			callCloseFunction(cd);
		}
	}
	
	@Override
	public Protocol getProtocol()
	{
		if (this.protocol == null) 
			this.protocol = new HUProtocol(getCheckSumPosition(), getSecretCode(), getOffuscatorPosition());
		return protocol;
	}
	
	@Override
	public void rxNotification(RxEvent event) 
	{
		// Every byte of the chunk is fed before onMessage is called once for the whole chunk.
		for (byte b : event.getData())
			getProtocol().onReceive(b);
		getProtocol().onMessage();
	}

	@Override
	public JSSerialConnector getConnector() 
	{
		if(this.jSSerialConnector==null)
			jSSerialConnector=new JSSerialConnector();
		return this.jSSerialConnector;
	}
	
	@Override
	public void fireBtEvent(BtEvent event)
	{
		// Always throws; this instrument does not accept Bluetooth events.
		throw new RuntimeException(SeltetraApplication.getInstance().getStringTranslation("Errore da definire"));
	}
	
	@Override
	public Command getLicenseCommand() 
	{
		
		// One Command is reused across calls and reset each time: a 4-byte RAM read at
		// getRealTimeAddress (0x8682).
		if(this.licenseCommand==null)
			licenseCommand=new Command();
		licenseCommand.setCmd(HUreadRAM_BE());
		licenseCommand.setAddress(getRealTimeAddress());
		licenseCommand.setByteNumber(4);
		return licenseCommand;
	}
	
	@Override
	public byte getSecretCode() 
	{
		// Together with the next two methods, these values are passed to every HUProtocol this
		// class creates.
		return -79;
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
		// Uses absolute gets, so the buffer position is unchanged; each pair is passed higher
		// index first (byte 1 before 0, byte 3 before 2).
		this.swVersion = Integer.toString(Conversion.u2BytesToInt(startAddress.get(1), startAddress.get(0)));
		this.swRelease = Integer.toString(Conversion.u2BytesToInt(startAddress.get(3), startAddress.get(2)));
	}

	@Override
	public String getVersion() {
		return "01";
	}

	@Override
	public int getBAUDRATE() {
		// An unset rate (0) is replaced by 9600 and stored, so later calls return 9600 too.
		if (baudRate == 0 )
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
	public void setProtocol(Protocol protocol)
	{
		this.protocol=protocol;
	}

	@Override
	public String getProtocolIdx() 
	{
		// The getSearch* methods increment their index after choosing, so idx-1 is the choice last
		// tried. After getSearchBaudRate picks 57600, the index is 1 and this returns "0". After a
		// wrap to 0, the get*Idx methods return "-1".
		return Integer.toString(protocolIdx-1);
	}
	@Override
	public String getBAUDRATEIdx() 
	{
		return Integer.toString(boudRateIdx-1);
	}
	@Override
	public String getProductCodeIdx() 
	{
		return Integer.toString(productCodeIdx-1);
	}
	
	@Override
	public byte getProductCode()
	{
		// Falls back to -72 without storing it, so productCode stays 0.
		if(productCode==0)
			return -72;
		return productCode;
	}

	@Override
	public void setSearchProductCode(int productCodeIdx) {
		// The parameter shadows the productCodeIdx field, so the stored search index is not
		// changed; any index except 0 gives product code 0.
		switch (productCodeIdx) 
		{
		case 0: 
			productCode =-72; 
			break;
		default:
			productCode=0;
			break;
		}
	}
	@Override
	public void setSearchBaudRate(int boudRateIdx) {
		// The start rate is kept so the connector is reconfigured only when the rate really
		// changes. Index 2 or more sets 0, which getBAUDRATE later turns into 9600.
		int startBoudrate = baudRate;
		switch (boudRateIdx) 
		{
			case 0: 
				this.baudRate =57600; 
				break;
			case 1:
				this.baudRate =9600; 
				break;
			default:
				this.baudRate=0;
				break;
		}
		if (jSSerialConnector != null && startBoudrate != baudRate)
			jSSerialConnector.setNewParams();
	}
	@Override
	public byte getSearchProductCode() {
		// Alternates on each call: index 0 gives -72 and moves to 1; index 1 gives 0 and moves
		// back to 0.
		switch (productCodeIdx) 
		{
			case 0: 
				productCode =-72; 
				productCodeIdx++;
				break;
			default:
				productCode=0;
				productCodeIdx=0;
				break;
		}
		return productCode;
	}
	
	@Override
	public int getSearchBaudRate() {
		
		// Cycles 57600, 9600, then 0 with the index reset to 0. It returns the new index, not the
		// rate, and reconfigures any existing connector even if the rate is unchanged.
		switch (boudRateIdx) 
		{
			case 0: 
				this.baudRate =57600; 
				boudRateIdx++;
				break;
			case 1: 
				this.baudRate =9600; 
				boudRateIdx++;
				break;
			default:
				this.baudRate=0;
				boudRateIdx=0;
				break;
		}	
		if(jSSerialConnector!=null) 
			jSSerialConnector.setNewParams();
		return boudRateIdx;
	}


	@Override
	public void setSearchProtocol(int protocolIdx) {
		// The parameter shadows the protocolIdx field. The listener is removed from the old
		// protocol before replacement so that only the new protocol notifies this instrument.
		switch (protocolIdx) 
		{
		case 0:
			if(protocol!=null)
				protocol.removeProtocolEventListener(this);
			this.protocol=new HUProtocol(getCheckSumPosition(), getSecretCode(), getOffuscatorPosition());
			protocol.addProtocolEventListener(this);
			break;
		case 1:
			if(protocol!=null)
				protocol.removeProtocolEventListener(this);
			protocol=new GreadProtocol();
			protocol.addProtocolEventListener(this);
			break;

		default:
			protocol=null;
			break;
		}
	}

	@Override
	public Protocol getSearchProtocol(){
		// Cycles HUProtocol, GreadProtocol, then null with the index reset; a null result marks
		// the end of one pass through the protocols.
		switch (protocolIdx) 
		{
			case 0:
				if(protocol!=null)
					protocol.removeProtocolEventListener(this);
				this.protocol=new HUProtocol(getCheckSumPosition(), getSecretCode(), getOffuscatorPosition());
				protocol.addProtocolEventListener(this);
				protocolIdx++;
				break;
			case 1:
				if(protocol!=null)
					protocol.removeProtocolEventListener(this);
				protocol=new GreadProtocol();
				protocol.addProtocolEventListener(this);
				protocolIdx++;
				break;
	
			default:
				protocol=null;
				protocolIdx=0;
				break;
		}
		return protocol;
	}


	@Override
	public ICalibration getCalibration() {
		// There is no calibration object, so callers receive null.
		return null;
	}

	@Override
	public IRealTimeGps createEmptyRealtimeGps()
	{
		// Returns a new object on each call, separate from the realTimeGps field.
		ProtheoV2LM1PTU2T_RealTimeGps realTimeGps = new ProtheoV2LM1PTU2T_RealTimeGps();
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
		return false;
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
	public boolean getCleanLine()
	{
		return false;
	}
	@Override
	public boolean getPompa() {
		// Of the feature flags, only getPompa, getBuzzer and getAbsRel return true.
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
