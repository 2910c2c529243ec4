/*
 * Driver for one serial instrument model that supplies fixed RAM and EEPROM addresses, command
 * names, protocol constants, serial settings and feature flags, and turns protocol replies into
 * command results. Bytes from the serial port go through rxNotification into the current Protocol,
 * which calls back protocolNotification; that method reads the device serial, checks the license
 * and hands a CommandEvent to callCloseFunction. The search methods cycle baud rate, product code
 * and protocol through shared index fields, and swap the protocol listener so that only the
 * current protocol notifies this object. The protocol type chosen here decides which branch
 * protocolNotification takes.
 */
package com.seltetra._411024protheov1lf011pompatubetti2test.instrument;

import com.seltetra._411024protheov1lf011pompatubetti2test.parameters.Parameters;
import com.seltetra._411024protheov1lf011pompatubetti2test.realtimegps.ProtheoV1LF1PTU2T_RealTimeGps;
import com.seltetra._411024protheov1lf011pompatubetti2test.realtimelaser.RealTimeLaser;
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

public class ProtheoV1LF1PTU2T extends Instrument {

    public static final String NAME = "ProtheoV1LF1PTU2T";

    /**
     * Returned as the real-time view by getRealTime; the GPS and parameter objects below are
     * likewise held for the instance's lifetime.
     */
    RealTimeLaser realTimeLaser = new RealTimeLaser();
    ProtheoV1LF1PTU2T_RealTimeGps realTimeGps = new ProtheoV1LF1PTU2T_RealTimeGps();
    Parameters parameters = new Parameters();

    public ProtheoV1LF1PTU2T()
    {
        super(1550);
    }

     public ProtheoV1LF1PTU2T(JSSerialConnector jsSerialConnector  )
    {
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

    //================================================
    //                  V2
    //================================================
    long EEP_calibrationTableAddress = 0x1000;
    /**
     * Most V2 addresses hold the same values as the legacy fields further down (flow, battery,
     * acqua, clock, laser, metano, process). realTimeGPSAddressV2 equals the legacy
     * realTimeAddress, not the legacy GPSAddress, and the temperature address exists only in this
     * block.
     */
    long flowAddressV2 =  0x8402;
    long batteryAddressV2 =  0x8502;
    long temperatureAddressV2 = 0x87BA;
    long acquaAddressV2 = 0x8602;
    long clockAddressV2 =  0x8000;
    long laserAddressV2 = 0x86BA;
    long metanoAddressV2 = 0x86FA;
    long processRealTimeAddressV2 = 0x873A;
    long realTimeGPSAddressV2 =  0x8682;
    long flowAddress_02V2 =  0x8BA1;
    long flowAddress_03V2 =  0x8CA1;
    long flowAddress_04V2 =  0x8DA1;

    public long getBatteryAddressV2() {
        return batteryAddressV2;
    }

    /**
     * Commands are addressed at the same location as the clock (0x8000 in both address sets).
     */
    public long getCommandAddress() {
        return clockAddressV2;
    }

    /**
     * Yields the same value as getRealTimeAddress, not the one from getRealTimeGPSAddress (0x8682
     * against 0x88BA).
     */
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
     * Has the same value as EEP_SERIAL_NUMBER, so parameter reads start at the serial-number
     * offset.
     */
    final int parametersAddress = 0x0008;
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

    //================================================
    //    END               V2
    //================================================

    long flowAddress =  0x8402;
    long batteryAddress =  0x8502;
    long acquaAddress = 0x8602;
    long realTimeAddress =  0x8682;
    long laserAddress = 0x86BA;
    long metanoAddress = 0x86FA;
    long processRealTimeAddress = 0x873A;
    long GPSAddress = 0x88BA;

    long clockAddress =  0x8000;

    /**
     * EEPROM offsets. Fields two bytes apart, such as the min/max pairs, leave room for 16-bit
     * values, and single-byte steps such as 0x0060–0x0062 leave room for byte flags.
     */
    final int EEP_SERIAL_NUMBER = 0x0008;
    final int EEP_CALIB_DATE = 0x0020;

    final int EEP_ACQUA_MIN = 0x0054;
    final int EEP_ACQUA_MAX = 0x0056;

    final int EEP_FLOW_MIN = 0x0058;
    final int EEP_FLOW_MAX = 0x005A;

    final int EEP_LANGUAGE = 0x005C;

    final int EEP_EN_LIGHT_OFF = 0x0060;
    final int EEP_REVERSE_LCD = 0x0061;
    final int EEP_SENSOR = 0x0062;

    final int EEP_LOCALITA = 0x0100;
    final int EEP_OPERATORE = 0x0128;

    final int EEP_BLUETOOTH = 0x0F00;
    final int EEP_BLUETOOTH_CODE = 0x0F04;

    final int EEP_GPS = 0x0F24;
    final int EEP_GPS_LOGADDRESS = 0x0F28;
    final int EEP_GPS_LOGPAGE = 0x0F2C;
    final int EEP_GPS_RAPP_ID = 0x0F30;

    final int EEP_VIS = 0x0F68;
    final int EEP_RELABS = 0x0F69;
    final int EEP_lastmode_used = 0x0F70;
    final int EEP_buz_mod = 0x0F72;
    final int EEP_buz_mod_Active = 0x0F73;
    final int EEP_DELTAFILTRO = 0x0F74;
    final int EEP_LENGHTFILTRO = 0x0F76;
    final int EEP_NOISETFILTRO = 0x0F78;
    final int EEP_PUMPNUMBER = 0x0F7A;

    /**
     * The process area offset is a literal rather than a field, and it overrides the base class
     * value.
     */
    @Override
    public long getEEP_PROCESS() {
        return 0x0300;
    }

    public int getEEP_PUMPNUMBER() {
        return EEP_PUMPNUMBER;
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

    /**
     * Exposes the EEP_VIS offset under a different name; getEEP_ABSREL below does the same for
     * EEP_RELABS.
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
     * The only EEPROM getter that widens its int offset to long.
     */
    public long getEEP_GPS_LOGPAGE() {
        return EEP_GPS_LOGPAGE;
    }

    public int getEEP_GPS_RAPP_ID() {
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

    public long getRealTimeAddress() { return realTimeAddress; }

    public long getBatteryAddress() {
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
     * Returns the acqua address, the same value as getAcquaAddressV2, not temperatureAddressV2.
     */
    public long getTemperatureAddress()
    {
        return acquaAddress;
    }

    /**
     * These methods return command names as plain strings; callers put them into a Command with
     * setCmd, as getLicenseCommand does with HUreadRAM_BE.
     */
    public String HUwriteEEPROM_BE32()
    {
        return ("HUwriteEEPROM_BE32");
    }

    public String HUwriteEEPROM_BE()
    {
        return ("HUwriteEEPROM_BE");
    }

    public String HUreadRAM_BE()
    {
        return ("HUreadRAM_BE");
    }

    public String HUreadEEPROM_BE()
    {
        return ("HUreadEEPROM_BE");
    }

    public String HUreadEEPROM_BE32()
    {
        return ("HUreadEEPROM_BE32");
    }

    public String HUreadFLASH_BE()
    {
        return ("HUreadFLASH_BE");
    }

    public String HUwriteRAM_BE()
    {
        return ("HUwriteRAM_BE");
    }

    public long getProcessRealTimeAddress() {
        return processRealTimeAddress;
    }

    /**
     * Rounds a value down to a step that grows with its size. value / roundStep is integer
     * division, so the remainder is dropped before StrictMath.round. Examples: 1234 uses step 100
     * → 12 → 1200; 499 uses step 5 → 99 → 495; anything below 10 gives 0.
     */
    public int getLCDView(long value) {
        int roundStep;

        if (value < 10) {
            roundStep = 0;
        } else if (value < 500) {
            roundStep = 5;
        } else if (value < 1000) {
            roundStep = 10;
        } else if (value < 10000) {
            roundStep = 100;
        } else if (value < 100000) {
            roundStep = 1000;
        } else {
            roundStep = 10000;
        }

        int concentration = 0;
        if (roundStep == 0) {
            concentration = 0;
        } else {
            concentration = (StrictMath.round(value / roundStep)) * roundStep;
        }
        return concentration;
    }


    /**
     * String form of the rounding above, but the zero cutoff is 100 instead of 10. Integer.decode
     * also accepts "0x"/"#" hex and leading-zero octal and throws NumberFormatException on other
     * text. Example: "0x1F4" is 500 → step 10 → "500"; "99" → "0".
     */
    public String getLCDView(String value) {
        int valueIN = Integer.decode(value);
        int roundStep;
        if (valueIN < 100) {
            roundStep = 0;
        } else if (valueIN < 500) {
            roundStep = 5;
        } else if (valueIN < 1000) {
            roundStep = 10;
        } else if (valueIN < 10000) {
            roundStep = 100;
        } else if (valueIN < 100000) {
            roundStep = 1000;
        } else {
            roundStep = 10000;
        }

        int concentration = 0;
        if (roundStep == 0) {
            concentration = 0;
        } else {
            concentration = (StrictMath.round(valueIN / roundStep)) * roundStep;
        }
        return Integer.toString(concentration);
    }


    @Override
    public void protocolNotification(ProtocolEvent event) {
        // Handles one decoded reply. Which branch runs depends on the concrete protocol class
        // currently installed by the search methods.
        SeltetraApplication application = SeltetraApplication.getInstance();


        if (protocol.getClass() == GreadProtocol.class) {
            // While checkLicense is set, the first GreadProtocol reply is treated as a license
            // probe. The flag is cleared first so that the reply to the command sent below takes
            // the else branch.
            if (checkLicense) {
                checkLicense = false;
                // Two bytes, high byte first, give the serial; bytes 0x12 0x34 give 4660. Values
                // above 35000 are replaced by 0 before the lookup.
                long serialtemp = (Conversion.uByteToInt(event.getData().get(0)) * 256 + Conversion.uByteToInt(event.getData().get(1)));
                if ((serialtemp < 0l) || (serialtemp > 35000l)) {
                    serialtemp = 0l;
                }
                isAllowed = SeltetraApplication.getInstance().getLicenseStore().checkLicense(Long.toString(serialtemp));
                if (isAllowed) {
                    // The timer is not cancelled on this path because a further reply, to
                    // requestedCommand, is still expected.
                    sendCommand(protocol.createByteBufferCommand(requestedCommand));
                }else
                {
                    CommandEvent cd = new CommandEvent("",true, ProblemType.BADLICENSE);
                    callCloseFunction(cd);
                }
            }

            else {
                // Normal GreadProtocol reply: the whole payload is passed on unchanged.
                timer.cancel();
                CommandEvent cd = new CommandEvent(this, event.getData(), event.getMessage());
                callCloseFunction(cd);
            }

        } else {
            timer.cancel();
            // Non-Gread replies start with a 4-byte serial, matching the 4-byte read built by
            // getLicenseCommand. The serial is clamped to 0 when outside 0..100000 and stored
            // before the license decision.
            long serialtemp = (Conversion.u4BytesToLong(event.getData().get(0),event.getData().get(1),event.getData().get(2),event.getData().get(3)));
            if ((serialtemp < 0l) || (serialtemp > 100000l)) {
                serialtemp = 0l;
            }
            setSerialNumber(Long.toString(serialtemp));
            try {
                DbUserLevelHandler dbUserLevelHandler =new DbUserLevelHandler(SpatialDataHandler.getInstance().getDatabase());
                User loggedUser = application.getLoggedUser();
                String description = dbUserLevelHandler.getUserLevel(loggedUser).description;

                // Only the "superUser" and "user" levels need a license. Every other level
                // description is allowed without a check.
                if(description.equals("superUser") || description.equals("user")){
                    isAllowed = SeltetraApplication.getInstance().getLicenseStore().checkLicense(Long.toString(serialtemp));
                }else{
                    isAllowed=true;
                }
            }catch (Exception e)
            {
                isAllowed = false;
                e.printStackTrace();
            }

            if (isAllowed) {
                // The first four bytes (the serial) are stripped. The rest, counted up to the
                // buffer's capacity rather than its limit, becomes the result; a capacity of 10
                // yields 6 bytes.
                ByteBuffer buffer = ByteBuffer.allocate(event.getData().capacity() - 4);
                for (int i = 4; i < event.getData().capacity(); i++) {
                    buffer.put(event.getData().get(i));
                }
                CommandEvent cd = new CommandEvent(this, buffer, event.getMessage());
                callCloseFunction(cd);
            }else
            {
                CommandEvent cd = new CommandEvent("",true, ProblemType.BADLICENSE);
                callCloseFunction(cd);
            }
        }
    }

    /**
     * Builds an HUProtocol on first use with this class's checksum position, code and position
     * values. Listener registration happens in the search methods, not here.
     */
    public Protocol getProtocol() {
        if (protocol == null) {
            protocol = new HUProtocol(getCheckSumPosition(),getSecretCode(),getOffuscatorPosition());
        }
        return protocol;
    }

    /**
     * Feeds every received byte to the protocol's parser, then signals one message boundary per
     * received chunk. If the protocol is null, getProtocol creates one first.
     */
    public void rxNotification(RxEvent event) {
        for (byte value : event.getData()) {
            getProtocol().onReceive(value);
        }
        getProtocol().onMessage();
    }

    /**
     * Creates a connector only when none is stored, so one set earlier, such as through the
     * connector constructor's base call, is kept.
     */
    public JSSerialConnector getConnector() {
        if (jSSerialConnector == null) {
            jSSerialConnector = new JSSerialConnector();
        }
        return jSSerialConnector;
    }

    /**
     * Bluetooth events are not handled: any call throws, with a message taken from the
     * application's translations.
     */
    public void fireBtEvent(BtEvent event) {
        throw new RuntimeException(SeltetraApplication.getInstance().getStringTranslation("Errore da definire"));
    }
    /**
     * Reuses one Command object and overwrites it on every call. It requests 4 RAM bytes at the
     * real-time address, which protocolNotification decodes as the serial.
     */
    public Command getLicenseCommand() {
        if (licenseCommand == null)
        {
            licenseCommand = new Command();
        }
        licenseCommand.setCmd(HUreadRAM_BE());
        licenseCommand.setAddress(getRealTimeAddress());
        licenseCommand.setByteNumber(4);
        return licenseCommand;
    }

    //Protocol values
    public byte getSecretCode() {
        return (byte) 0xb1;
    }
    public byte getOffuscatorPosition() {
        return (byte) 1;
    }
    public byte getCheckSumPosition() {
        return (byte) 3;
    }
    public String getName() {
        return NAME;
    }
    public String getCommercialName() {
        return "Protheo IR";
    }
    public String getSerialNumber() {
        return serialNumber;
    }
    public void setSerialNumber(String serial) {
        this.serialNumber = serial;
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
     * Reads absolute indices 0–3 without moving the buffer position, so the buffer needs at least
     * 4 bytes or an IndexOutOfBoundsException follows. Each pair is passed to u2BytesToInt with
     * the higher index first: bytes 1,0 give the version and bytes 3,2 the release.
     */
    public void setSoftware_ReleaseVersion(ByteBuffer startAddress) {
        this.swVersion = Integer.toString(Conversion.u2BytesToInt(startAddress.get(1), startAddress.get(0)));
        this.swRelease = Integer.toString(Conversion.u2BytesToInt(startAddress.get(3), startAddress.get(2)));
    }

    public String getVersion() {
        return "01";
    }

    /**
     * A zero rate, as left by the search reset, is replaced with 9600 and stored.
     */
    public int getBAUDRATE() {
        if (baudRate == 0) {
            baudRate = 9600;
        }
        return baudRate;
    }



    public int getDATABITS() {
        return 8;
    }

    public int getSTOPBITS() {
        return 1;
    }

    public int getPARITYCM() {
        return 0;
    }

    public void setProtocol(Protocol protocol) {
        this.protocol = protocol;
    }

    /**
     * The search getters increment their index after choosing, so subtracting one reports the
     * entry in use. After getSearchProtocol picks HU the stored index is 1 and this returns "0";
     * after a reset to 0 it returns "-1".
     */
    public String getProtocolIdx() {
        return Integer.toString(this.protocolIdx - 1);
    }

    public String getBAUDRATEIdx() {
        return Integer.toString(this.boudRateIdx - 1);
    }

    public String getProductCodeIdx() {
        return Integer.toString(this.productCodeIdx - 1);
    }

    /**
     * A zero code counts as unset and reads as 0xCA. Within this class the code is only ever 0xCA
     * or 0, so this returns 0xCA.
     */
    public byte getProductCode() {
        if (productCode == 0) {
            return (byte) 0xCA;
        }
        return productCode;
    }

    public void setSearchProductCode(int productCodeIdx) {
        switch (productCodeIdx) {
            case 0:
                productCode = (byte) 0xCA;

                break;
            default:
                productCode = 0;

                break;
        }
    }

    /**
     * Index 0 selects 57600, 1 selects 9600 and any other index selects 0, which getBAUDRATE later
     * reads as 9600. The connector is reconfigured only when one exists and the rate actually
     * changed.
     */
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
        if (jSSerialConnector != null && startBoudrate != baudRate) {
            jSSerialConnector.setNewParams();
        }

    }

    /**
     * Alternates on each call: 0xCA with the index moved to 1, then 0 with the index reset to 0.
     */
    public byte getSearchProductCode() {
        switch (productCodeIdx) {
            case 0:
                productCode = (byte) 0xCA;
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
     * Each call advances the cycle 57600 → 9600 → 0 and returns the new index (1, 2, then 0). The
     * connector is reconfigured on every call, even when the rate is unchanged.
     */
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
        if (jSSerialConnector != null) {
            jSSerialConnector.setNewParams();
        }

        return boudRateIdx;
    }

    /**
     * Unhooks this instrument from the old protocol before the replacement is registered, so only
     * the new one calls protocolNotification. Index 0 gives HUProtocol and 1 gives GreadProtocol;
     * other indices clear the protocol, and getProtocol then rebuilds an HUProtocol.
     */
    public void setSearchProtocol(int protocolIdx) {
        switch (protocolIdx) {
            case 0:
                if (protocol != null) {
                    protocol.removeProtocolEventListener(this);
                }
                protocol = new HUProtocol(getCheckSumPosition(),getSecretCode(),getOffuscatorPosition());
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

    /**
     * Same protocol switch as setSearchProtocol, but driven by the stored index, which it
     * advances. Successive calls return HU, Gread, then null with the index back at 0.
     */
    public Protocol getSearchProtocol() {
        switch (protocolIdx) {
            case 0:
                if (protocol != null) {
                    protocol.removeProtocolEventListener(this);
                }
                protocol = new HUProtocol(getCheckSumPosition(),getSecretCode(),getOffuscatorPosition());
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


    /**
     * No calibration object is provided, so callers receive null.
     */
    public ICalibration getCalibration() {
        return null;
    }

    /**
     * Fixed capability flags for this model; each one always returns the same constant.
     */
    public boolean getDoppioSistemaAspirazione()
    {
        return false;
    }
    public boolean getTestLineCarpet()
    {
        return true;
    }

    public boolean getTestDirect()
    {
        return true;
    }



    public boolean getTappetti()
    {
        return false;
    }

    public boolean getTestLineBar()
    {
        return false;
    }
    public boolean getTestLaserOne()
    {
        return false;
    }
    public boolean getTestMetrex3()
    {
        return false;
    }
    public boolean getCleanLine()
    {
        return  false;
    }

    /**
     * Each call returns a new GPS object, separate from the realTimeGps field.
     */
    public IRealTimeGps createEmptyRealtimeGps() {

        ProtheoV1LF1PTU2T_RealTimeGps realTimeGps = new ProtheoV1LF1PTU2T_RealTimeGps();
        return realTimeGps;
    }
    public boolean getPompa() {

        return true;
    }

    public boolean getBuzzer() {
        return true;
    }

    public boolean getAbsRel() {
        return true;
    }
}
