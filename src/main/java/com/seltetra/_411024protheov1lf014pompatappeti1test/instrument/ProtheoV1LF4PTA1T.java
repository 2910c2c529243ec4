/*
 * Describes one serial instrument model to the shared Instrument framework, supplying the RAM and
 * EEPROM addresses, HU command names, serial-line settings and feature flags the framework reads.
 * Received bytes enter through rxNotification, are fed one at a time to the current Protocol, and
 * return as a ProtocolEvent in protocolNotification. That method checks the device serial number
 * against the license store before passing the payload to callCloseFunction. During device search,
 * getSearchProtocol, getSearchBaudRate and getSearchProductCode each keep a position in an index
 * field, so repeated calls try the next option and then wrap. The protocol, connector and license
 * command are created on first request and then reused.
 */
package com.seltetra._411024protheov1lf014pompatappeti1test.instrument;

import com.seltetra._411024protheov1lf014pompatappeti1test.realtimegps.ProtheoV1LF4PTA1T_RealTimeGps;
import com.seltetra._411024protheov1lf014pompatappeti2test.parameters.Parameters;
import com.seltetra._411024protheov1lf014pompatappeti2test.realtimelaser.RealTimeLaser;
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

public class ProtheoV1LF4PTA1T extends Instrument
{
	public static final String NAME = "ProtheoV1LF4PTA1T";

	/**
	 * Single shared instances: getRealTime always returns realTimeLaser and getParameters always
	 * returns parameters, so callers all see the same objects.
	 */
	RealTimeLaser realTimeLaser = new RealTimeLaser();
	ProtheoV1LF4PTA1T_RealTimeGps realTimeGps = new ProtheoV1LF4PTA1T_RealTimeGps();
	Parameters parameters = new Parameters();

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
	 * The application argument is not read; only 1550 is passed to the base constructor.
	 */
	public ProtheoV1LF4PTA1T(SeltetraApplication application)
	{
		super(1550);
	}

	/**
	 * Passes 750 and the given connector to the base constructor, instead of the 1550 used by the
	 * other constructor.
	 */
	public ProtheoV1LF4PTA1T(JSSerialConnector jSerialConnectorP)
	{
		super(750, jSerialConnectorP);
	}

	/**
	 * The V2 addresses share their values with the unsuffixed block further down, with two
	 * exceptions. realTimeGPSAddressV2 equals realTimeAddress (0x8682) rather than GPSAddress
	 * (0x88BA). temperatureAddressV2 (0x87BA) differs from what getTemperatureAddress returns.
	 */
	long EEP_calibrationTableAddress = 0x1000;
	long flowAddressV2 = 0x8402;
	long batteryAddressV2 = 0x8502;
	long temperatureAddressV2 = 0x87BA;
	long acquaAddressV2 = 0x8602;
	long clockAddressV2 = 0x8000;

	long laserAddressV2 = 0x86BA;
	long metanoAddressV2 = 0x86FA;
	long processRealTimeAddressV2 = 0x873A;

	long realTimeGPSAddressV2 = 0x8682;
	long flowAddress_02V2 = 0x8BA1;

	long flowAddress_03V2 = 0x8CA1;
	long flowAddress_04V2 = 0x8DA1;

	@Override
	public long getCommandAddress()
	{
		// Commands are addressed at 0x8000, the same value as clockAddress.
		return clockAddressV2;
	}

	@Override
	public long getRealTimeCompleteAddress()
	{
		// Returns 0x8682, the same address as getRealTimeAddress, not the 0x88BA that
		// getRealTimeGPSAddress returns.
		return realTimeGPSAddressV2;
	}

	public long getBatteryAddressV2()
	{
		return batteryAddressV2;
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
	 * 0x8 is the same offset as EEP_SERIAL_NUMBER.
	 */
	final int parametersAddress = 0x8;

	final int analogInputAddress = 0x85B3; //34227;

	final int digitalOutputAddress = 0x85EB; //34283;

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

	/**
	 * Unsuffixed RAM addresses; the trailing comments give the decimal form of each hex value.
	 */
	long flowAddress = 0x8402;
	long batteryAddress = 0x8502;
	long acquaAddress = 0x8602; //34306; // Anche temperatura
	long realTimeAddress = 0x8682; //34434;
	long laserAddress = 0x86BA; //34490;
	long metanoAddress = 0x86FA; //34554;
	long processRealTimeAddress = 0x873A; //34618;
	long GPSAddress = 0x88BA; // 35002;
	long clockAddress = 0x8000; //32768; 

	/**
	 * EEPROM offsets. EEP_CALIB_DATE is written in decimal, so 32 is 0x20.
	 */
	final int EEP_SERIAL_NUMBER = 0x0008;
	final int EEP_CALIB_DATE = 32;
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
	//GPS
	final int EEP_GPS = 0xF24;
	final int EEP_GPS_LOGADDRESS = 0xF28;
	final int EEP_GPS_LOGPAGE = 0xF2C; // Current GPS-LogAddress page
	final int EEP_GPS_RAPP_ID = 0xF30;  // Report-ID

	final int EEP_VIS = 0xF58;
	final int EEP_RELABS = 0xF59;
	final int EEP_lastmode_used = 0xF60;
	final int EEP_buz_mod = 0xF62;
	final int EEP_buz_mod_Active = 0xF63;

	final int EEP_DELTAFILTRO = 0xF64;
	final int EEP_LENGHTFILTRO = 0xF66;
	final int EEP_NOISETFILTRO = 0xF68;
	final int EEP_PUMPNUMBER = 0xF6A; // Numero di pompa

	// Indirizzi EE2PROM PROCESS
	@Override
	public long getEEP_PROCESS()
	{
		// A literal rather than a field, so this is the only place to change the process area
		// offset.
		return 0x300L;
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

	/**
	 * The getter names differ from their fields: getEEP_PAKI returns EEP_VIS and getEEP_ABSREL
	 * returns EEP_RELABS.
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
	public long getEEP_GPS_LOGPAGE()
	{
		// The int field is widened to long to match the overridden signature.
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

	public long getTemperatureAddress()
	{
		// Temperature is read from acquaAddress (0x8602), not from temperatureAddressV2.
		return acquaAddress;
	}

	/**
	 * Each of these returns its own method name as the command identifier; getLicenseCommand
	 * passes HUreadRAM_BE's value to Command.setCmd.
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
	 * Rounds a reading down to a coarser step chosen by magnitude for display. Values below 10
	 * become 0, and 05 is octal for 5.
	 */
	public int getLCDView(long value)
	{
		int divider;
		if (value < 10)
			divider = 0;
		else if (value < 500)
			divider = 05;
		else if (value < 1000)
			divider = 10;
		else if (value < 10000)
			divider = 100;
		else if (value < 100000)
			divider = 1000;
		else
			divider = 10000;
		int result;
		if (divider == 0)
			result = 0;
		else
			result = StrictMath.round(value / divider) * divider;
		return result;

	}

	/**
	 * String form of the same stepping, but every value below 100 maps to 0. For example, "4321"
	 * gives 43 * 100 = 4300, returned as "4300".
	 */
	public String getLCDView(String value)
	{

		// Integer.decode also accepts 0x or # hex prefixes and reads a leading 0 as octal.
		// Non-numeric text throws NumberFormatException.
		int valueIN = Integer.decode(value);

		int divider;
		if (valueIN < 100)
			divider = 0;
		else if (valueIN < 500)
			divider = 05;
		else if (valueIN < 1000)
			divider = 10;
		else if (valueIN < 10000)
			divider = 100;
		else if (valueIN < 100000)
			divider = 1000;
		else
			divider = 10000;
		int result;
		if (divider == 0)
			result = 0;
		else
			result = StrictMath.round(valueIN / divider) * divider;
		return Integer.toString(result);
	}

	@Override
	public void protocolNotification(ProtocolEvent event)
	{
		SeltetraApplication application = SeltetraApplication.getInstance();
		// The exact class is compared, so a subclass of GreadProtocol would take the HU branch.
		if (protocol.getClass() == GreadProtocol.class)
		{
			// The first Gread reply after checkLicense is set is treated as the serial number. The
			// flag is cleared so the following reply is treated as the command answer.
			if (checkLicense)
			{
				checkLicense = false;
				// Builds the serial from the first two data bytes, high byte first. For example,
				// bytes 1 and 44 give 1 * 256 + 44 = 300.
				long serialtemp = Conversion.uByteToInt(event.getData()
						.get(0))
						* 256
						+ Conversion.uByteToInt(event.getData().get(1));

				// Out-of-range serials become 0, and 0 is then checked against the license store
				// like any other serial.
				if (serialtemp < 0 || serialtemp > 35000)
					serialtemp = 0;

				isAllowed = SeltetraApplication.getInstance().getLicenseStore()
						.checkLicense(Long.toString(serialtemp));

				if (isAllowed)
				{
					// Only once the license passes is the command that was actually requested
					// sent.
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

				// A reply after the license step ends the wait: the timer stops and the data goes
				// unchanged to callCloseFunction.
				timer.cancel();
				CommandEvent cd = new CommandEvent(this, event.getData(), event.getMessage());
				callCloseFunction(cd);
			}
		}
		else
		{
			// HU replies carry the serial in their first four data bytes, passed to the conversion
			// in order. Values above 100000 or below 0 become 0.
			timer.cancel();
			long serialtemp;
			serialtemp = Conversion.u4BytesToLong(event.getData().get(0),
					event.getData().get(1), event.getData().get(2),
					event.getData().get(3));

			if (serialtemp < 0 || serialtemp > 100000)
				serialtemp = 0;
			setSerialNumber(Long.toString(serialtemp));
			try
			{
				DbUserLevelHandler dbUserLevelHandler = new DbUserLevelHandler(
						SpatialDataHandler.getInstance().getDatabase());
				User loggedUser = application.getLoggedUser();
				String description = dbUserLevelHandler.getUserLevel(loggedUser).description;
				// Only users whose level description is exactly superUser or user are checked
				// against the license store; any other level is allowed without a check.
				if (description.equals("superUser")
						|| description.equals("user"))
					isAllowed = SeltetraApplication.getInstance()
							.getLicenseStore()
							.checkLicense(Long.toString(serialtemp));
				else
					isAllowed = true;
			}
			catch (Exception e1)
			{
				// If the user lookup throws, isAllowed keeps whatever value it already had.
				e1.printStackTrace();
			}

			if (isAllowed)
			{
				ByteBuffer bb;
				// The four serial bytes are stripped, so callers receive only the payload after
				// them. A reply of 10 bytes yields a 6-byte buffer.
				bb = ByteBuffer.allocate(event.getData().capacity() - 4);
				for (int i = 4; i < event.getData().capacity(); i++)
					bb.put(event.getData().get(i));
				CommandEvent cd = new CommandEvent(this, bb, event.getMessage());
				callCloseFunction(cd);
			}
			else
			{
				CommandEvent cd = new CommandEvent("", true, ProblemType.BADLICENSE);
				callCloseFunction(cd);
			}
		}
	}

	@Override
	public Protocol getProtocol()
	{
		// Lazily creates an HUProtocol, built the same way as in the search methods.
		if (protocol == null)
			protocol = new HUProtocol(getCheckSumPosition(), getSecretCode(), getOffuscatorPosition());
		return protocol;
	}

	@Override
	public void rxNotification(RxEvent event)
	{
		// Every received byte is passed to the protocol before onMessage, so a message split
		// across several RxEvents is assembled first.
		for (byte b : event.getData())
			getProtocol().onReceive(b);
		getProtocol().onMessage();

	}

	@Override
	public JSSerialConnector getConnector()
	{
		if (jSSerialConnector == null)
		{
			jSSerialConnector = new JSSerialConnector();

		}
		return jSSerialConnector;

	}

	@Override
	public void fireBtEvent(BtEvent e)
	{
		// Bluetooth events are not supported by this serial instrument and always raise a
		// RuntimeException.
		throw new RuntimeException(SeltetraApplication.getInstance().getStringTranslation("Errore da definire"));
	}

	@Override
	public Command getLicenseCommand()
	{
		// The one Command is reused and reconfigured on every call: a RAM read of 4 bytes at
		// realTimeAddress, the same byte count the HU branch of protocolNotification takes as the
		// serial number.
		if (licenseCommand == null)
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
		// This value and the two positions below are the constructor arguments of every HUProtocol
		// this class creates.
		return (byte) 0xb1;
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

	public void setSoftware_ReleaseVersion(ByteBuffer startAddress)
	{
		// Each value is built from a byte pair passed with the higher index first: bytes 1 and 0
		// give the version, and bytes 3 and 2 give the release.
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
		// A baud rate of 0, as left by the search methods' reset case, is replaced by 9600 and
		// stored.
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
	public void setProtocol(Protocol protocolP)
	{
		protocol = protocolP;
	}

	@Override
	public String getProtocolIdx()
	{
		// The search methods increment their index after choosing an option, so index minus one
		// names the option last chosen. After a reset to 0 this gives "-1".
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
		// A product code of 0 is reported as 0xe1 but not stored, so the field stays 0.
		if (productCode == 0)
			return (byte) 0xe1;
		else
			return productCode;
	}

	@Override
	public void setSearchProductCode(int index)
	{
		// Index 0 forces 0xe1. Any other index keeps the current code, except that a stored 0
		// becomes 0xe1 through getProductCode.
		switch (index)
		{
			case 0:
			{
				productCode = (byte) 0xe1; // riferimento per il protocollo HU
			}
			break;

			default:
			{
				// Per provare le altre productCode del protollo HU
				productCode = getProductCode();
			}
			break;
		}
	}

	@Override
	public void setSearchBaudRate(int index)
	{
		// The connector is reconfigured only when the rate actually changes. Any index other than
		// 0 or 1 stores 0, which getBAUDRATE later reports as 9600.
		int startBoudrate = baudRate;
		switch (index)
		{
			case 0:
			{
				baudRate = 57600;
			}
			break;
			case 1:
			{
				baudRate = 9600;
			}
			break;
			default:
			{
				baudRate = 0;
			}
			break;
		}
		{
			if (jSSerialConnector != null && startBoudrate != baudRate)
				jSSerialConnector.setNewParams();
		}
	}

	@Override
	public byte getSearchProductCode()
	{
		// Successive calls alternate between 0xe1 (index moves 0 to 1) and 0x00 (index reset to
		// 0).
		switch (productCodeIdx)
		{
			case 0:
			{
				productCode = (byte) 0xe1; // riferimento per il protocollo HU
				productCodeIdx++;
			}
			break;

			default:
			{
				productCodeIdx = 0;
				productCode = (byte) 0x00;
			}
			break;

		}
		return productCode;
	}

	@Override
	public int getSearchBaudRate()
	{
		// Successive calls step through 57600, 9600 and then 0, returning the index after each
		// step (1, 2, 0), and always reconfigure the connector.
		switch (boudRateIdx)
		{
			case 0:
			{
				baudRate = 57600;
				boudRateIdx++;
			}
			break;
			case 1:
			{
				baudRate = 9600;
				boudRateIdx++;
			}
			break;
			default:
			{
				boudRateIdx = 0;
				baudRate = 0;
			}
			break;
		}
		{
			if (jSSerialConnector != null)
				jSSerialConnector.setNewParams();
		}
		return boudRateIdx;
	}

	@Override
	public void setSearchProtocol(int index)
	{
		// Index 0 installs a fresh HUProtocol and index 1 a GreadProtocol. In both cases this
		// instance is moved as listener from the old protocol to the new one.
		switch (index)
		{
			case 0:
			{
				if (protocol != null)
					protocol.removeProtocolEventListener(this);
				protocol = new HUProtocol(getCheckSumPosition(), getSecretCode(), getOffuscatorPosition());
				protocol.addProtocolEventListener(this);
			}
			break;
			case 1:
			{
				// As in case 0, the listener is detached from the old protocol when there is one.
				if (protocol != null)
					protocol.removeProtocolEventListener(this);
				protocol = new GreadProtocol();
				protocol.addProtocolEventListener(this);
			}
			break;
			default:
				// With protocol null, the next getProtocol call creates a new HUProtocol.
				protocol = null;
				break;
		}
	}

	@Override
	public Protocol getSearchProtocol()
	{
		// Successive calls cycle through HU, Gread and then null, advancing protocolIdx and
		// resetting it to 0 on the null step.
		switch (protocolIdx)
		{
			case 0:
			{
				if (protocol != null)
					protocol.removeProtocolEventListener(this);
				protocol = new HUProtocol(getCheckSumPosition(), getSecretCode(), getOffuscatorPosition());
				protocol.addProtocolEventListener(this);
				protocolIdx++;
			}
			break;
			case 1:
			{
				// The protocol created by case 0 may have been cleared since, so it is checked
				// for null as in case 0.
				if (protocol != null)
					protocol.removeProtocolEventListener(this);
				protocol = new GreadProtocol();
				protocol.addProtocolEventListener(this);
				protocolIdx++;
			}
			break;
			default:
			{
				protocol = null;
				protocolIdx = 0;
				break;
			}
		}
		return protocol;
	}

	@Override
	public ICalibration getCalibration()
	{
		// This model supplies no calibration object, so callers receive null.
		return null;
	}

	@Override
	public boolean getDoppioSistemaAspirazione()
	{
		return false;
	}

	@Override
	public boolean getTestLineCarpet()
	{
		// Capability flags read by the framework: line carpet, tappetti, pump, buzzer and abs/rel
		// are reported as present; the others are not.
		return true;
	}

	@Override
	public boolean getTestDirect()
	{
		return false;
	}

	@Override
	public boolean getTappetti()
	{
		return true;
	}

	@Override
	public boolean getTestLineBar()
	{
		return false;
	}

	@Override
	public boolean getTestLaserOne()
	{
		return false;
	}

	@Override
	public boolean getTestMetrex3()
	{
		return false;
	}

	@Override
	public boolean getCleanLine()
	{
		return false;
	}

	@Override
	public IRealTimeGps createEmptyRealtimeGps()
	{
		// Each call returns a new, separate instance rather than the realTimeGps field.
		ProtheoV1LF4PTA1T_RealTimeGps realtime = new ProtheoV1LF4PTA1T_RealTimeGps();
		return realtime;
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
