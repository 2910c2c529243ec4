/*
 * Drives one serial instrument model and holds the fixed data it needs. That data is the port
 * settings, the RAM and EEPROM addresses, the HU command names and the key bytes handed to
 * HUProtocol. Received bytes go from rxNotification into the current protocol. The protocol
 * reports back through protocolNotification, which decodes a serial number, checks the licence
 * store and hands either the payload or a BADLICENSE event to callCloseFunction. The getSearch*
 * methods step through candidate baud rates, product codes and protocols using index counters from
 * the base class, returning to index 0 after the last candidate. getLCDView and getConcentration
 * convert readings on their own and touch no shared state.
 */
package com.seltetra._411101protheoonev2.instrument;

import com.seltetra._411101protheoonev2.calibration.Calibration;
import com.seltetra._411101protheoonev2.parameters.ProtheoOneV2Parameters;
import com.seltetra._411101protheoonev2.realtimegps.ProtheoOneV2_RealTimeGps;
import com.seltetra._411101protheoonev2.realtimelaser.RealTimeLaser;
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

public class ProtheoOneV2 extends Instrument {

    public final static String NAME = "ProtheoOneV2";
    Calibration calibration_Laser;
    RealTimeLaser realTimeLaser = new RealTimeLaser();
    ProtheoOneV2_RealTimeGps realTimeGps = new ProtheoOneV2_RealTimeGps();
    ProtheoOneV2Parameters parameters = new ProtheoOneV2Parameters();

    public ProtheoOneV2() {
        super(1200);
    }

    public ProtheoOneV2(JSSerialConnector jSSerialConnector) {
        super(1200, jSSerialConnector);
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

    public int getAdcTopValue() {
        return 1000000;

    }
    /**
     * Starts at the same 1000000 that getAdcTopValue returns, but setMaxValue changes only this
     * field, so the two values can differ.
     */
    float maxValue = 1000000;

    public float getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    /**
     * Holds the same number as EEP_TAB_START, but the two are separate fields: changing one leaves
     * getCalibrationTableAddress and getEEP_TAB_START out of step.
     */
    long EEP_calibrationTableAddress = 4096L;

    /**
     * With VOL the text is read as a decimal, multiplied by 10000 and truncated: "0.25" gives
     * 2500. Otherwise Long.decode also accepts 0x, # and leading-zero octal: "0x10" gives 16 and
     * "010" gives 8. Any negative result becomes 0, and text that cannot be parsed throws
     * NumberFormatException.
     */
    public long getConcentration(String concentration, boolean VOL) {
        Long concentrationL;
        if (VOL) {
            Double concentrationD = Double.parseDouble(concentration);
            concentrationL = (long) (concentrationD * 10000);
        } else {
            concentrationL = Long.decode(concentration);
        }

        if (concentrationL < 0) {
            return 0L;
        }
        return (long) concentrationL;
    }

    /**
     * Picks a step sn from the size of value. Values below 10, negatives included, always give 0.
     */
    public int getLCDView(long value) {

        int sn;// SN = Sensibility of Number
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
        int concentration;

        if (sn == 0) {
            concentration = 0;
        } else {

            // value / sn is whole-number division, so rounding leaves the quotient unchanged and
            // the result is value cut down to a multiple of sn. For example 1234 gives sn 100,
            // then 12, then 1200, and 742 gives sn 10, then 74, then 740.
            concentration = StrictMath.round(value / sn) * sn;

        }
        return concentration;
    }

    /**
     * Same stepping as the long overload, except that anything below 100 shows as "0". The input
     * goes through Integer.decode, so "0x1F4" is read as 500, gets sn 10 and returns "500".
     * "12345" gets sn 1000 and returns "12000".
     */
    public String getLCDView(String value) {
        int valueIN = Integer.decode(value);
        int sn;// SN = Sensibility of Number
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
        int concentration;

        if (sn == 0) {
            concentration = 0;
        } else {

            concentration = StrictMath.round(valueIN / sn) * sn;

        }
        return Integer.toString(concentration);
    }

    /**
     * Second address set. getCommandAddress and getRealTimeCompleteAddress read from this set, not
     * from the plain-named set further down.
     */
    long flowAddressV2 = 33794;
    long batteryAddressV2 = 34050;
    long temperatureAddressV2 = 34746;
    long currentAddressV2 = 34306;
    long clockAddressV2 = 32768;
    long laserAddressV2 = 34490;
    long metanoAddressV2 = 34554;
    long processRealTimeAddressV2 = 34618;
    long realTimeGPSAddressV2 = 34434;
    long calibrationTableAddressV3 = 35642;

    /**
     * Command traffic is sent to the V2 clock address.
     */
    @Override
    public long getCommandAddress() {
        return clockAddressV2;
    }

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
     * Older address set. getLicenseCommand reads the licence bytes from realTimeAddress in this
     * set.
     */
    long flowAddress = 32768;
    long batteryAddress = 32912;
    long temperatureAddress = 33044;
    long currentAddress = 33830;
    long clockAddress = 33179;
    long realTimeAddress = 33187;
    long methaneStructAddress = 33210;
    long processRealTimeAddress = 33402;
    long realTimeGPSAddress = 33530;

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
     * EEPROM offsets. The trailing notes give each entry's size or format.
     */
    final int EEP_SERIAL_NUMBER = 8;//Long32
    final int EEP_CALIB_DATE = 32;//4ByteBCD
    final int EEP_FLOW_MIN = 88;//2ByteIQ
    final int EEP_FLOW_MAX = 90;//2ByteIQ
    final int EEP_LANGUAGE = 92;//1Byte->0 ITA,1EN
    final int EEP_EN_LIGHT_OFF = 96;//1byte 0 no 1 si
    final int EEP_REVERSE_LCD = 97;//1Byte
    final int EEP_SENSOR = 98;//1Byte
    final int EEP_LOCALITA = 256;//48byte
    final int EEP_OPERATORE = 296;//48byte
    final int EEP_BLUETOOTH = 3840;//1byte 0 no 1 si
    final int EEP_BLUETOOTH_CODE = 3844;//3byte
    final int EEP_GPS = 3876;//1byte 0 no 1 si
    final int EEP_GPS_LOGADDRESS = 3880;//long32
    final int EEP_GPS_LOGPAGE = 3884;//long32
    final int EEP_GPS_RAPP_ID = 3888;//1 byte->0 ASCII-8,1Ascii-7
    final int EEP_GPS_INIT_START = 3889;//13
    final int EEP_VIS = 3928;//0 no 1 si
    final int EEP_RELABS = 3929;//0 relativo 1 assoluto
    final int EEP_lastmode_used = 3936;
    final int EEP_buz_mod = 3938;
    final int EEP_buz_mod_Active = 3939;
    final int EEP_TAB_START = 4096;

    public int getEEP_TAB_START() {
        return EEP_TAB_START;
    }

    /**
     * Hands out the EEP_VIS offset, 3928.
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

    /**
     * A literal, not taken from any of the EEP fields above.
     */
    @Override
    public long getEEP_PROCESS() {
        return 768;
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
     * Each HU* method stores its command name in the inherited CommandString and also returns it,
     * so CommandString holds whichever name was requested last.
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
    public String HUreadEEPROM_BE() {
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
        // This is an exact class comparison, so only a plain GreadProtocol takes this branch. A
        // subclass of it would be handled as HU below.
        if (protocol.getClass() == GreadProtocol.class) {
            // On the first reply after checkLicense is set, the flag is cleared and bytes 0 and 1
            // form a 16-bit serial: 0x12 and 0x34 give 0x12*256+0x34 = 4660. When the licence
            // passes, the pending requestedCommand is sent. Replies after that follow the else
            // branch.
            if (checkLicense) {//prima comunicazione con Rientro check licenza.....
                checkLicense = false;
                long serialtemp = Conversion.uByteToInt(event.getData().get(0))
                        * 256 + Conversion.uByteToInt(event.getData().get(1));
                // The two bytes can reach at most 65535, so this replaces anything above 35000
                // with 0 before the licence lookup.
                if (serialtemp < 0 || serialtemp > 35000) {
                    serialtemp = 0;
                }
                isAllowed = SeltetraApplication.getInstance().getLicenseStore().checkLicense(Long.toString(serialtemp));
                if (isAllowed) {
                    sendCommand(protocol.createByteBufferCommand(requestedCommand));
                } else {
                    CommandEvent cd = new CommandEvent("",
                            true, ProblemType.BADLICENSE);
                    callCloseFunction(cd);
                }
            } else {
                // A reply with no licence step pending is passed on whole.
                timer.cancel();
                CommandEvent cd = new CommandEvent(this,
                        event.getData(), event.getMessage());
                callCloseFunction(cd);
            }

        } else {

            // The HU branch always reads the first four payload bytes as the serial number. That
            // is the 4-byte RAM read that getLicenseCommand asks for. The payload must therefore
            // hold at least 4 bytes, or get throws IndexOutOfBoundsException.
            timer.cancel();
            long serialtemp = Conversion.u4BytesToLong(event.getData().get(0),
                    event.getData().get(1), event.getData().get(2),
                    event.getData().get(3));
            // Serials outside 0 to 100000 are stored and checked as "0".
            if (serialtemp < 0 || serialtemp > 100000) {
                serialtemp = 0;
            }
            setSerialNumber(Long.toString(serialtemp));
            try {
                // Only the "superUser" and "user" level descriptions are checked against the
                // licence store. Every other description is allowed straight away. If reading the
                // user or its description throws, the trace is printed and isAllowed keeps
                // whatever value it already had.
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
                // strip the 4 serial number bytes from the payload
                ByteBuffer bb = ByteBuffer.allocate(event.getData().capacity() - 4);
                for (int i = 4; i < event.getData().capacity(); i++) {
                    bb.put(event.getData().get(i));
                }
                CommandEvent cd = new CommandEvent(this,
                        bb, event.getMessage());
                callCloseFunction(cd);
            } else {
                CommandEvent cd = new CommandEvent("",
                        true, ProblemType.BADLICENSE);
                callCloseFunction(cd);
            }
        }
    }

    @Override
    public Protocol getProtocol() {
        // Builds an HUProtocol on first use or after the protocol has been cleared. Unlike the
        // search methods, this path does not register the instrument as a listener.
        if (protocol == null) {
            protocol = new HUProtocol(getCheckSumPosition(), getSecretCode(), getOffuscatorPosition());
        }
        return protocol;
    }

    /**
     * Every received byte is fed to the protocol in order. onMessage then runs once per received
     * chunk, not once per byte.
     */
    @Override
    public void rxNotification(RxEvent event) {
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

    @Override
    public void fireBtEvent(BtEvent event) {
        // Always throws. Bluetooth events have no handling for this instrument.
        throw new RuntimeException(SeltetraApplication.getInstance().getStringTranslation("Errore da definire"));
    }

    @Override
    public Command getLicenseCommand() {
        // One Command object is reused across calls, and its fields are overwritten each time. It
        // reads 4 bytes of RAM at the older real-time address, which protocolNotification then
        // decodes as the serial number.
        if (licenseCommand == null) {
            licenseCommand = new Command();
        }
        licenseCommand.setCmd(HUreadRAM_BE());
        licenseCommand.setAddress(getRealTimeAddress());
        licenseCommand.setByteNumber(4);
        return licenseCommand;
    }

    /**
     * The three bytes below are the arguments passed to every HUProtocol built here.
     */
    @Override
    public byte getSecretCode() {
        return (byte) 0xB1;
    }

    @Override
    public byte getOffuscatorPosition() {
        return (byte) 1;
    }

    @Override
    public byte getCheckSumPosition() {
        return (byte) 3;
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

    /**
     * Uses absolute indexes, so the buffer position does not matter, but at least 4 bytes are
     * needed. Bytes 1 and 0 form the version and bytes 3 and 2 form the release.
     */
    public void setSoftware_ReleaseVersion(ByteBuffer startAddress) {
        swVersion = Integer.toString(Conversion.u2BytesToInt(startAddress.get(1), startAddress.get(0)));
        swRelease = Integer.toString(Conversion.u2BytesToInt(startAddress.get(3), startAddress.get(2)));
    }

    @Override
    public String getVersion() {
        return "01";
    }

    @Override
    public int getBAUDRATE() {
        // A baudRate of 0 means unset, which includes the value the search methods leave after a
        // full sweep. It falls back to 9600 and keeps that value.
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
     * The getSearch* methods increment their index after choosing a candidate, so subtracting 1
     * names the candidate last chosen. After a first getSearchProtocol the index is 1 and this
     * returns "0". After a reset to 0 it returns "-1". The two methods below follow the same
     * pattern.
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

    @Override
    public byte getProductCode() {
        if (productCode == 0) {
            productCode = (byte) 0xAB;
        }
        return productCode;
    }

    /**
     * Index 0 is the only candidate. Any other index sets productCode to 0, which getProductCode
     * later turns back into 0xAB.
     */
    @Override
    public void setSearchProductCode(int productCodeIdx) {
        switch (productCodeIdx) {
            case 0:
                Debugger.logInfo(this, "0xAB" );
                productCode = (byte) 0xAB;
                break;
            default:
                productCode = 0;
                break;
        }
    }

    @Override
    public void setSearchBaudRate(int boudRateIdx) {
        // The old rate is kept so the connector is reconfigured only when the rate actually
        // changes. Unknown indexes set the rate to 0.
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
     * With one candidate the calls alternate: the first returns 0xAB and moves the index to 1, and
     * the next returns 0 and resets the index to 0.
     */
    @Override
    public byte getSearchProductCode() {
        switch (productCodeIdx) {
            case (0):
                productCode = (byte) 0xAB;
                productCodeIdx += 1;
                break;
            default:
                productCode = 0;
                productCodeIdx = 0;
                break;
        }
        return productCode;
    }

    /**
     * Stepping goes 57600, then 9600, then 0 with the index reset to 0, which ends the sweep. It
     * returns the new index, not the rate, and reconfigures any connector on every call.
     */
    @Override
    public int getSearchBaudRate() {
        switch (boudRateIdx) {
            case (0):
                baudRate = 57600;
                boudRateIdx += 1;
                break;
            case (1):
                baudRate = 9600;
                boudRateIdx += 1;
                break;
            default:
                baudRate = 0;
                boudRateIdx = 0;
                break;
        }
        if(jSSerialConnector!=null){
            jSSerialConnector.setNewParams();
        }
        return boudRateIdx;
    }

    /**
     * Before a new protocol is installed, the instrument is removed as a listener of the old one,
     * so notifications arrive only from the current protocol. Any other index clears the protocol,
     * and getProtocol then builds a fresh HUProtocol.
     */
    @Override
    public void setSearchProtocol(int protocolIdx) {
        switch (protocolIdx) {
            case (0):
                if (protocol != null) {
                    protocol.removeProtocolEventListener(this);
                }
                protocol = new HUProtocol(getCheckSumPosition(), getSecretCode(), getOffuscatorPosition());
                protocol.addProtocolEventListener(this);
                break;
            case (1):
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
     * Cycles over three states: HUProtocol, then GreadProtocol, then null with the index back at
     * 0. A null return marks the end of the sweep.
     */
    @Override
    public Protocol getSearchProtocol() {
        switch (protocolIdx) {
            case (0):
                if (protocol != null) {
                    protocol.removeProtocolEventListener(this);
                }
                protocol = new HUProtocol(getCheckSumPosition(), getSecretCode(), getOffuscatorPosition());
                protocol.addProtocolEventListener(this);
                protocolIdx += 1;
                break;
            case (1):
                if (protocol != null) {
                    protocol.removeProtocolEventListener(this);
                }
                protocol = new GreadProtocol();
                protocol.addProtocolEventListener(this);
                protocolIdx += 1;
                break;
            default:
                protocol = null;
                protocolIdx = 0;
                break;
        }
        return protocol;
    }

    /**
     * Returns a new object on each call, separate from the realTimeGps field.
     */
    @Override
    public IRealTimeGps createEmptyRealtimeGps() {
        ProtheoOneV2_RealTimeGps realTimeGps = new ProtheoOneV2_RealTimeGps();
        return realTimeGps;
    }

    /**
     * This method and the ones after it give fixed capability answers that do not depend on any
     * instrument state.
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
