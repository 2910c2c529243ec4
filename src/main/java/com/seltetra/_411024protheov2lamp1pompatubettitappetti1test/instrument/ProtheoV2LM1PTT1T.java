/*
 * Holds the fixed settings of one instrument model for the shared Instrument framework: RAM and
 * EEPROM addresses, command names, serial line settings and feature flags, all read through
 * getters. Received bytes go from rxNotification into the current Protocol. Decoded messages come
 * back through protocolNotification, which parses a serial number, checks it against the license
 * store and hands the payload on through callCloseFunction. Device search steps through baud
 * rates, product codes and protocols with the getSearch* methods. Each of these advances its own
 * index field, so successive calls try the next option and then wrap back to the start.
 * getProtocol and getConnector create their objects lazily on first use.
 */
package com.seltetra._411024protheov2lamp1pompatubettitappetti1test.instrument;

import com.seltetra._411024protheov2lamp1pompatubettitappetti1test.parameters.Parameters;
import com.seltetra._411024protheov2lamp1pompatubettitappetti1test.realtimegps.ProtheoV2LM1PTT1T_RealTimeGps;
import com.seltetra._411024protheov2lamp1pompatubettitappetti1test.realtimelaser.RealTimeLaser;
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

public class ProtheoV2LM1PTT1T extends Instrument {

    public static final String NAME = "ProtheoV2LM1PTT1T";
    /**
     * Created once per instrument; getParameters and getRealTime return these same objects on
     * every call, so all callers share them.
     */
    RealTimeLaser realTimeLaser = new RealTimeLaser();
    ProtheoV2LM1PTT1T_RealTimeGps realTimeGps = new ProtheoV2LM1PTT1T_RealTimeGps();
    Parameters parameters = new Parameters();

    public ProtheoV2LM1PTT1T() {
        super(1200);
    }

    public ProtheoV2LM1PTT1T(JSSerialConnector jsSerialConnector) {
        super(1200, jsSerialConnector);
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
     * EEPROM offset of the calibration table, exposed by getCalibrationTableAddress, while
     * getCalibration itself returns null.
     */
    long EEP_calibrationTableAddress = 0x1000;

    //Per il protheov2
    long flowAddressV2 = 0x8402;
    /**
     * Most V2 addresses equal the unsuffixed ones further down. getCommandAddress uses
     * clockAddressV2, and getRealTimeCompleteAddress uses realTimeGPSAddressV2, 0x8682. That is
     * the value of realTimeAddress, not of GPSAddress, 0x88ba, which getRealTimeGPSAddress
     * returns.
     */
    long batteryAddressV2 = 0x8502;
    long temperatureAddressV2 = 0x87BA;
    long acquaAddressV2 = 0x8602;
    long clockAddressV2 = 0x8000;
    long laserAddressV2 = 0x86BA;
    long metanoAddressV2 = 0x86FA;
    long processRealTimeAddressV2 = 0x873A;
    long realTimeGPSAddressV2 = 0x8682;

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

    final int parametersAddress = 0x0008;//8
    final int analogInputAddress = 0x85B3; //34227
    final int digitalOutputAddress = 0x85EB; //34283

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
     * Address set read by the unsuffixed getters; getLicenseCommand reads four bytes starting at
     * realTimeAddress.
     */
    long flowAddress = 0x8402;
    long batteryAddress = 0x8502;
    long acquaAddress = 0x8602;
    long realTimeAddress = 0x8682;
    long laserAddress = 0x86BA;
    long metanoAddress = 0x86FA;
    long processRealTimeAddress = 0x873A;
    long GPSAddress = 0x88ba;
    long clockAddress = 0x8000;

    /**
     * EEPROM offsets, each returned unchanged by a getter. getEEP_PAKI and getEEP_ABSREL expose
     * EEP_VIS and EEP_RELABS under other names.
     */
    final int EEP_SERIAL_NUMBER = 0x08;
    final int EEP_CALIB_DATE = 0x20;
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
    final int EEP_GPS = 0x0f24;
    final int EEP_GPS_LOGADDRESS = 0x0f28;
    final int EEP_GPS_LOGPAGE = 0x0f2C;
    final int EEP_GPS_RAPP_ID = 0x0f30;

    final int EEP_VIS = 0x0f58;
    final int EEP_RELABS = 0x0f59;
    final int EEP_lastmode_used = 0x0f60;
    final int EEP_buz_mod = 0x0f62;
    final int EEP_buz_mod_Active = 0x0f63;
    final int EEP_DELTAFILTRO = 0x0f64;
    final int EEP_LENGHTFILTRO = 0x0f66;
    final int EEP_NOISETFILTRO = 0x0f68;

    @Override
    public long getEEP_PROCESS() {
        return 0x0300;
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
     * Each HU* method returns its own name as a string. getLicenseCommand passes such a string to
     * Command.setCmd to pick the operation the command performs.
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
     * Arrotonda il valore per la visualizzazione realTime sul display, con un
     * passo che cresce con l'ordine di grandezza del valore.
     */
    public int getLCDView(long value) {

        // Step per range: below 10 gives 0, below 500 a step of 5, below 1000 a step of 10, below
        // 10000 a step of 100, below 100000 a step of 1000, and anything larger a step of 10000.
        // Negative values fall in the first range and give 0.
        int sn = 0;
        int concentration;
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
        if (sn == 0) {
            concentration = 0;
        } else {
            // value / sn is integer division, so the step is applied by truncation. For example,
            // 347 with step 5 gives 69 and then 345, and 1234 with step 100 gives 12 and then
            // 1200.
            concentration = StrictMath.round(value / sn) * sn;

        }

        return concentration;
    }

    /**
     * Arrotonda il valore, ricevuto come stringa, per la visualizzazione
     * realTime sul display, con un passo che cresce con l'ordine di grandezza
     * del valore.
     */
    public String getLCDView(String value) {
        // Integer.decode also accepts the 0x, # and leading-zero octal forms, and throws
        // NumberFormatException on other text. For example, "0x1F4" reads as 500, gets step 10,
        // and comes back as "500".
        int valueIN = Integer.decode(value);
        int sn = 0;
        int concentration;
        // Unlike the long overload, anything below 100, not below 10, yields "0". So "99" gives
        // "0" here, while getLCDView(99L) gives 19*5 = 95.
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
        if (sn == 0) {
            concentration = 0;
        } else {
            concentration = StrictMath.round(valueIN / sn) * sn;

        }
        return Integer.toString(concentration);
    }

    @Override
    public void protocolNotification(ProtocolEvent event) {
        SeltetraApplication application = SeltetraApplication.getInstance();
        // The class of the active protocol decides how the payload is read: GreadProtocol replies
        // carry a two-byte serial, and HU replies carry a four-byte serial in front of the data.
        if (protocol.getClass() == GreadProtocol.class) {
            // checkLicense marks the first Gread reply as the serial read. The flag is cleared
            // here, so the next reply, which answers requestedCommand, takes the else branch and
            // is forwarded whole.
            if (checkLicense) {
                checkLicense = false;
                // High byte first: bytes 0x01 and 0x2C give 1*256+44 = 300. Results outside
                // 0..35000 are replaced by 0 before the license lookup.
                long serialtemp = Conversion.uByteToInt(event.getData().get(0)) * 256 + Conversion.uByteToInt(event.getData().get(1));
                if (serialtemp < 0 || serialtemp > 35000) {
                    serialtemp = 0;
                }
                isAllowed = (SeltetraApplication.getInstance().getLicenseStore().checkLicense(Long.toString(serialtemp)));
                if (isAllowed) {
                    // requestedCommand is sent only after the license check passes; otherwise the
                    // close callback receives a BADLICENSE event.
                    sendCommand(protocol.createByteBufferCommand(requestedCommand));
                } else {
                    CommandEvent cd = new CommandEvent("", true, ProblemType.BADLICENSE);
                    callCloseFunction(cd);
                }
            } else {

                timer.cancel();
                CommandEvent cd = new CommandEvent(this, event.getData(), event.getMessage());
                callCloseFunction(cd);
            }
        } else {
            timer.cancel();
            // The first four bytes form the serial number, and any value outside 0..100000 is
            // stored as 0. The serial is recorded through setSerialNumber before the license
            // decision.
            long serialtemp = Conversion.u4BytesToLong(event.getData().get(0), event.getData().get(1), event.getData().get(2), event.getData().get(3));
            if (serialtemp < 0 || serialtemp > 100000) {
                serialtemp = 0;
            }
            setSerialNumber(Long.toString(serialtemp));
            try {

                DbUserLevelHandler dbUserLevelHandler = new DbUserLevelHandler(SpatialDataHandler.getInstance().getDatabase());
                User loggedUser = application.getLoggedUser();
                String description = dbUserLevelHandler.getUserLevel(loggedUser).description;
                // Only users whose level description is superUser or user need a license match;
                // any other level is allowed. If the lookup throws, the trace is printed and
                // isAllowed keeps whatever value it had before.
                if (description.equals("superUser") || description.equals("user")) {
                    isAllowed = (SeltetraApplication.getInstance().getLicenseStore().checkLicense(Long.toString(serialtemp)));
                } else {
                    isAllowed = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isAllowed) {
                // Copies bytes 4 to capacity-1 into a new buffer, dropping the serial prefix. For
                // example, a capacity of 10 gives a 6-byte payload. Absolute get calls leave the
                // source buffer's position unchanged.
                ByteBuffer bb = ByteBuffer.allocate(event.getData().capacity() - 4);
                for (int i = 4; i < event.getData().capacity(); i++) {
                    bb.put(event.getData().get(i));
                }
                CommandEvent cd = new CommandEvent(this, bb, event.getMessage());

                callCloseFunction(cd);
            } else {
                CommandEvent cd = new CommandEvent("", true, ProblemType.BADLICENSE);
                callCloseFunction(cd);
            }
        }
    }

    @Override
    public Protocol getProtocol() {
        // Lazily builds an HUProtocol from the checksum position, secret code and offset position
        // getters. Unlike the search methods, it registers no listener on the new protocol.
        if (protocol == null) {
            protocol = new HUProtocol(getCheckSumPosition(), getSecretCode(), getOffuscatorPosition());
        }
        return protocol;
    }

    @Override
    public void rxNotification(RxEvent event) {
        byte[] data = event.getData();
        // Every byte of the event is fed to the protocol in order, and onMessage is called once
        // per RxEvent after all its bytes.
        for (byte item : data) {
            getProtocol().onReceive(item);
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

    @Override
    public void fireBtEvent(BtEvent event) {

        // Bluetooth events have no handling in this model: every call throws a RuntimeException
        // carrying the translated message.
        throw new RuntimeException(SeltetraApplication.getInstance().getStringTranslation("Errore da definire"));
    }

    @Override
    public Command getLicenseCommand() {
        // One Command object is reused across calls. Its command name, address and byte count are
        // overwritten each time, so a caller still holding an earlier result sees the new values.
        if (licenseCommand == null) {
            licenseCommand = new Command();
        }

        licenseCommand.setCmd(HUreadRAM_BE());
        licenseCommand.setAddress(getRealTimeAddress());
        licenseCommand.setByteNumber(4);
        return licenseCommand;
    }

    @Override
    public byte getSecretCode() {

        // This byte, together with the checksum and offset positions below, is passed to every
        // HUProtocol built in getProtocol, setSearchProtocol and getSearchProtocol.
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

    public void setSoftware_ReleaseVersion(ByteBuffer startAddress) {
        // The version comes from bytes 1 and 0 and the release from bytes 3 and 2, each pair
        // passed to u2BytesToInt with the higher index first. Absolute reads leave the buffer's
        // position unchanged.
        this.swVersion = Integer.toString(Conversion.u2BytesToInt(startAddress.get(1), startAddress.get(0)));
        this.swRelease = Integer.toString(Conversion.u2BytesToInt(startAddress.get(3), startAddress.get(2)));
    }

    @Override
    public String getVersion() {
        return "01";
    }

    @Override
    public int getBAUDRATE() {
        // A baud rate of 0, as left by the wrap step of the search methods, is reported as 9600.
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

    @Override
    public String getProtocolIdx() {
        // The search getters increment their index after applying an option, so index-1 names the
        // option in use. For example, after the first getSearchProtocol call protocolIdx is 1 and
        // this returns "0"; after a wrap it returns "-1".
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
        // A productCode of 0, set by the wrap step of the search, reads back as 0xB5, so this
        // getter never returns 0.
        if (productCode == 0) {
            return (byte) 0xB5;
        }
        return productCode;
    }

    @Override
    public void setSearchProductCode(int productCodeIdx) {

        // Index 0 selects 0xB5. Any other index stores 0, which getProductCode still reports as
        // 0xB5.
        switch (productCodeIdx) {
            case 0:
                productCode = (byte) 0xB5;
                break;

            default:
                productCode = 0x00;

                break;
        }
    }
    @Override

    public void setSearchBaudRate(int boudRateIdx) {
        // Index 0 gives 57600, index 1 gives 9600, and any other index gives 0, which getBAUDRATE
        // reads as 9600. The connector reapplies its parameters only when the stored rate actually
        // changed.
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
    @Override

    public byte getSearchProductCode() {

        // Alternates on successive calls: index 0 returns 0xB5 and moves the index to 1, then the
        // next call returns 0 and resets the index to 0.
        switch (productCodeIdx) {
            case 0:
                productCode = (byte) 0xB5;
                productCodeIdx++;
                break;

            default:
                productCode = 0x00;
                productCodeIdx = 0;

                break;
        }
        return productCode;
    }
    @Override

    public int getSearchBaudRate() {

        // Cycles through three states: 57600 with the index moving to 1, then 9600 with the index
        // moving to 2, then 0 with the index reset to 0. The connector reapplies its parameters on
        // every call, and the returned value is the index after the update.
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
    @Override
    public void setSearchProtocol(int protocolIdx) {
        // Index 0 installs a new HUProtocol and index 1 a GreadProtocol. In both cases this
        // instrument is first detached from the previous protocol, so that protocol stops
        // notifying it. Any other index clears the protocol.
        switch (protocolIdx) {
            case 0:
                if (protocol != null) {
                    protocol.removeProtocolEventListener(this);
                }
                protocol = new HUProtocol(getCheckSumPosition(), getSecretCode(), getOffuscatorPosition());
                protocol.addProtocolEventListener(this);
                break;
            case 1:
                // As in case 0, the listener is removed only from an existing protocol.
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

    // A ogni chiamata indica il prossimo protocollo da usare per la ricerca
    @Override
    public Protocol getSearchProtocol() {
        // On repeated calls the sequence is: an HUProtocol with protocolIdx moving to 1, then a
        // GreadProtocol with protocolIdx moving to 2, then null with protocolIdx reset to 0. So
        // every third call returns null before the cycle restarts.
        switch (protocolIdx) {
            case 0:
                if (protocol != null) {
                    protocol.removeProtocolEventListener(this);
                }
                protocol = new HUProtocol(getCheckSumPosition(), getSecretCode(), getOffuscatorPosition());
                protocol.addProtocolEventListener(this);
                protocolIdx++;
                break;
            case 1:
                // As in setSearchProtocol, the listener is removed only from an existing protocol.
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
        // No calibration object is provided; callers receive null.
        return null;
    }

    @Override
    public IRealTimeGps createEmptyRealtimeGps() {
        // Returns a new object on each call. The local variable shadows the realTimeGps field,
        // which stays unchanged.
        ProtheoV2LM1PTT1T_RealTimeGps realTimeGps = new ProtheoV2LM1PTT1T_RealTimeGps();
        return realTimeGps;
    }

    /**
     * The boolean getters from here to the end report fixed capabilities of this model and read no
     * instrument state.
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
        return false;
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
