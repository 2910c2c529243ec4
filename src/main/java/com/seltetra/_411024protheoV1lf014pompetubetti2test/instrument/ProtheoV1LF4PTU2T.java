/*
 * Driver for a serial instrument that reaches its RAM and EEPROM by fixed addresses and rounds
 * readings for an LCD-style display. Received bytes go from rxNotification into the current
 * protocol, one byte at a time. The search methods register this instrument as listener on each
 * protocol they build, and decoded replies come back through protocolNotification. That method
 * checks the licence, then hands the payload on through callCloseFunction as a CommandEvent. Port
 * discovery is a cycle of protocol, baud rate and product code, kept in shared index fields that
 * the get*Idx methods report one step behind.
 */
package com.seltetra._411024protheoV1lf014pompetubetti2test.instrument;

import com.seltetra._411024protheoV1lf014pompetubetti2test.parameters.Parameters;
import com.seltetra._411024protheoV1lf014pompetubetti2test.realtimegps.ProtheoV1LF4PTU2T_RealTimeGps;
import com.seltetra._411024protheoV1lf014pompetubetti2test.realtimelaser.RealTimeLaser;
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

public class ProtheoV1LF4PTU2T extends Instrument {

    public static final String NAME = "ProtheoV1LF1PTA2T";

    /**
     * The laser and parameter objects are built once per instrument, so getRealTime and
     * getParameters return the same object on every call.
     */
    RealTimeLaser realTimeLaser = new RealTimeLaser();
    ProtheoV1LF4PTU2T_RealTimeGps realTimeGps = new ProtheoV1LF4PTU2T_RealTimeGps();
    Parameters parameters = new Parameters();

    public ProtheoV1LF4PTU2T() {
        super(1550);
    }

    public ProtheoV1LF4PTU2T(JSSerialConnector jsSerialConnector) {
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

    long EEP_calibrationTableAddress = 4096;

    /**
     * These decimal V2 addresses match several hex fields below: 33794 is 0x8402 (flowAddress),
     * 32768 is 0x8000 (clockAddress), and 34434 is 0x8682 (realTimeAddress, not GPSAddress at
     * 0x88BA).
     */
    long flowAddressV2 = 33794;
    long batteryAddressV2 = 34050;
    long temperatureAddressV2 = 34746;
    long acquaAddressV2 = 34306;
    long clockAddressV2 = 32768;
    long laserAddressV2 = 34490;
    long metanoAddressV2 = 34554;
    long processRealTimeAddressV2 = 34618;
    long realTimeGPSAddressV2 = 34434;
    /**
     * The three extra flow blocks are 256 apart: 35745 is 0x8BA1, 36001 is 0x8CA1 and 36257 is
     * 0x8DA1.
     */
    long flowAddress_02V2 = 35745;
    long flowAddress_03V2 = 36001;
    long flowAddress_04V2 = 36257;

    public long getBatteryAddressV2() {
        return batteryAddressV2;
    }

    @Override
    public long getCommandAddress() {
        // Commands go to the clock address 0x8000.
        return clockAddressV2;
    }

    @Override
    public long getRealTimeCompleteAddress() {
        // The complete real-time block starts at 0x8682, the same address getLicenseCommand reads.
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
     * parametersAddress has the same value, 0x0008, as EEP_SERIAL_NUMBER below.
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

    long flowAddress = 0x8402;
    long batteryAddress = 0x8502;
    long acquaAddress = 0x8602;
    long realTimeAddress = 0x8682;
    long laserAddress = 0x86BA;
    long metanoAddress = 0x86FA;
    long processRealTimeAddress = 0x873A;
    long GPSAddress = 0x88BA;
    long clockAddress = 0x8000;

    /**
     * EEPROM offsets, used as addresses with the HU EEPROM commands; each MIN/MAX pair sits two
     * bytes apart, and EEP_LOCALITA is 0x28 (40) bytes below EEP_OPERATORE.
     */
    final int EEP_SERIAL_NUMBER = 0x0008;
    final int EEP_CALIB_DATE = 0x0020;
    final int EEP_ACQUA_MIN= 0x0054;
    final int EEP_ACQUA_MAX= 0x0056;

    final int EEP_FLOW_MIN= 0x0058;
    final int EEP_FLOW_MAX= 0x005A;

    final int EEP_LANGUAGE = 0x005C;
    final int EEP_EN_LIGHT_OFF = 0x0060;
    final int EEP_REVERSE_LCD = 0x0061;

    final int EEP_SENSOR = 0x0062;

    final int EEP_LOCALITA = 0x0100;
    final int EEP_OPERATORE = 0x0128;
    final int EEP_BLUETOOTH = 0x0F00;
    final int EEP_BLUETOOTH_CODE = 0x0F04;

    final int EEP_GPS = 0x0F24;
    final int EEP_GPS_LOGADDRESS = 0x0F28;       // ID log address
    final int EEP_GPS_LOGPAGE = 0x0F2C;
    final int EEP_GPS_RAPP_ID = 0x0F30;

    final int EEP_VIS = 0x0F68;
    final int EEP_RELABS = 0x0F69;               // ID Relative or absolute distance

    final int EEP_lastmode_used = 0x0F70;
    final int EEP_buz_mod = 0x0F72;
    final int EEP_buz_mod_Active = 0x0F73;

    final int EEP_DELTAFILTRO = 0x0F74;
    final int EEP_LENGHTFILTRO = 0x0F76;
    final int EEP_NOISETFILTRO = 0x0F78;

    final int EEP_PUMPNUMBER = 0x0F7A;

    @Override
    public long getEEP_PROCESS() {
        // 768 is 0x0300, below the calibration table at 4096 (0x1000).
        return 768;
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

    public int getEEP_PAKI() {
        // The PAKI getter returns the EEP_VIS offset 0x0F68, and getEEP_ABSREL returns EEP_RELABS
        // 0x0F69, the byte right after it.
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
        // The temperature getter returns acquaAddress 0x8602; getTemperatureAddressV2 returns
        // 34746, which is 0x87BA.
        return acquaAddress;
    }

    /**
     * Each HU method returns its own name as the command string; getLicenseCommand passes one of
     * them to Command.setCmd.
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
     * The step grows with the value, and the result is measure divided by step, truncated by
     * integer division and then multiplied back. For example, 1234 gives step 100 and 12 * 100 =
     * 1200; 250 gives step 5 and returns 250; any value below 10, negatives included, returns 0.
     */
    public int getLCDView(long measure) {
        int step;
        if (measure < 10) {
            step = 0;
        } else if (measure < 500) {
            step = 5;
        } else if (measure < 1000) {
            step = 10;
        } else if (measure < 10000) {
            step = 100;
        } else if (measure < 100000) {
            step = 1000;
        } else {
            step = 10000;
        }

        int concentration;
        if (step == 0) {
            concentration = 0;
        } else {
            // Because measure / step is already a whole number, round does not move it up; 1299
            // still gives 1200.
            concentration = StrictMath.round(measure / step) * step;
        }

        return concentration;
    }

    public String getLCDView(String measure) {


        // Integer.decode also accepts "0x" and "#" hex and leading-zero octal, so "0x1F4" is read
        // as 500; text it cannot parse throws NumberFormatException out of this method.
        int measureInt = Integer.decode(measure);

        int step;
        // Unlike the long overload, the zero cut-off here is 100, so "50" shows "0" while the long
        // version would return 50.
        if (measureInt < 100) {
            step = 0;
        } else if (measureInt < 500) {
            step = 5;
        } else if (measureInt < 1000) {
            step = 10;
        } else if (measureInt < 10000) {
            step = 100;
        } else if (measureInt < 100000) {
            step = 1000;
        } else {
            step = 10000;
        }

        int concentration;
        if (step == 0) {
            concentration = 0;
        } else {
            concentration = StrictMath.round(measureInt / step) * step;
        }

        return Integer.toString(concentration);
    }

    @Override
    public void protocolNotification(ProtocolEvent protocolEvent) {

        SeltetraApplication application = SeltetraApplication.getInstance();

        // Gread replies follow one of two paths, chosen by checkLicense: the first reply after it
        // is set is used only to check the licence, and later replies are passed through whole.
        if (protocol.getClass() == GreadProtocol.class) {
            if (checkLicense) {
                checkLicense = false;

                // The serial is built from the first two bytes as high byte * 256 + low byte; for
                // example 0x01 and 0x2C give 300, and any result above 35000 is replaced by 0
                // before the licence check.
                long serialtemp = Conversion.uByteToInt(protocolEvent.getData().get(0)) * 256 + Conversion.uByteToInt(protocolEvent.getData().get(1));
                if ((serialtemp < 0) || (serialtemp > 35000)) {
                    serialtemp = 0;
                }

                isAllowed = SeltetraApplication.getInstance().getLicenseStore().checkLicense(Long.toString(serialtemp));
                if (isAllowed) {
                    // Once the licence passes, the command that was held back is sent now, and its
                    // reply arrives later through the else branch.
                    sendCommand(protocol.createByteBufferCommand(requestedCommand));
                } else {
                    CommandEvent cd = new CommandEvent("", true, ProblemType.BADLICENSE);
                    callCloseFunction(cd);

                }
            } else {
                timer.cancel();
                CommandEvent cd = new CommandEvent(this,protocolEvent.getData(), protocolEvent.getMessage());
                callCloseFunction(cd);
            }
        }
        else {

            // HU replies always cancel the timer first, so a licence failure still stops the
            // timeout.
            timer.cancel();

            // the first 4 bytes of every reply carry the instrument serial number
            long serialtemp = Conversion.u4BytesToLong(protocolEvent.getData().get(0),protocolEvent.getData().get(1),protocolEvent.getData().get(2),protocolEvent.getData().get(3));
            // Values above 100000 are stored as serial "0", and that same value is the one checked
            // against the licence store.
            if ((serialtemp < 0) || (serialtemp > 100000)) {
                serialtemp = 0;
            }
            setSerialNumber(Long.toString(serialtemp));


            // Only the levels "superUser" and "user" need a stored licence; any other level
            // passes. Any exception here, from the database lookup or the level comparison, denies
            // access.
            try {
                DbUserLevelHandler dbUserLevelHandler = new DbUserLevelHandler(SpatialDataHandler.getInstance().getDatabase());
                User loggedUser = application.getLoggedUser();
                String userLevel = dbUserLevelHandler.getUserLevel(loggedUser).description;

                if (userLevel.equals("superUser") || userLevel.equals("user")) {
                    isAllowed = SeltetraApplication.getInstance().getLicenseStore().checkLicense(Long.toString(serialtemp));
                } else {
                    isAllowed = true;
                }

            } catch (Exception e) {
                e.printStackTrace();
                isAllowed = false;
            }

            if (isAllowed) {

                // The payload is the reply without its four serial bytes; a 10-byte reply gives a
                // 6-byte buffer. The loop uses capacity and absolute get, so the source buffer's
                // position is left unchanged.
                ByteBuffer bb = ByteBuffer.allocate(protocolEvent.getData().capacity() - 4);

                for (int i = 4; i < protocolEvent.getData().capacity(); i++)
                    bb.put(protocolEvent.getData().get(i));

                CommandEvent cd = new CommandEvent(this, bb, protocolEvent.getMessage());

                callCloseFunction(cd);
            }else {
                CommandEvent cd = new CommandEvent("", true, ProblemType.BADLICENSE);
                callCloseFunction(cd);
            }
        }
    }

    @Override
    public Protocol getProtocol() {
        if (protocol == null) {
            // The HUProtocol is built lazily with the checksum position, secret code and
            // offuscator position from the getters below. Unlike the search methods, no listener
            // is added here.
            protocol = new HUProtocol(getCheckSumPosition(),getSecretCode(),getOffuscatorPosition());
        }
        return protocol;
    }

    @Override
    public void rxNotification(RxEvent rxEvent) {
        // Every byte of the chunk goes to the parser first, and onMessage is called once after the
        // whole chunk.
        for (byte b:rxEvent.getData()) {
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
    public void fireBtEvent(BtEvent btEvent) {
        // Bluetooth events are not handled: every call throws, with the message passed through the
        // application's translation lookup.
        throw new RuntimeException(SeltetraApplication.getInstance().getStringTranslation("Errore da definire"));
    }

    @Override
    public Command getLicenseCommand() {
        // One Command object is reused; each call resets its command, address and length, which
        // overwrites any change a caller made. The command reads 4 bytes of RAM at 0x8682.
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
        // These three bytes feed every HUProtocol built in this class, so changing one changes all
        // of them.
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
        // Each pair is handed to u2BytesToInt with the higher index first: bytes 1,0 give the
        // version and bytes 3,2 give the release, so the buffer needs at least 4 bytes.
        swVersion = Integer.toString(Conversion.u2BytesToInt(startAddress.get(1),startAddress.get(0)));
        swRelease = Integer.toString(Conversion.u2BytesToInt(startAddress.get(3),startAddress.get(2)));
    }



    @Override
    public String getVersion() {
        return "01";
    }

    @Override
    public int getBAUDRATE() {
        // A baud rate of 0 means unset; the first call stores 9600 as the default.
        if (baudRate == 0) baudRate = 9600;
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
        // The search getters advance their index after choosing, so subtracting 1 names the option
        // just tried. After getSearchProtocol picks HU, protocolIdx is 1 and this returns "0";
        // after a wrap to 0 it returns "-1".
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
        // A product code of 0 means none; -77 is returned in that case.
        if (productCode == 0) return -77;
        return productCode;
    }

    @Override
    public void setSearchProductCode(int productCodeIdx) {
        // This sets the code for a given index without moving productCodeIdx.
        switch(productCodeIdx) {
            case 0:
                productCode = -77;
                break;
            default:
                productCode = 0;
        }
    }

    @Override
    public void setSearchBaudRate(int boudRateIdx) {
        // The connector is told to reapply its settings only when one exists and the rate actually
        // changed.
        int startBoudrate = baudRate;
            switch(boudRateIdx) {
                case 0:
                    baudRate = 57600;
                    break;
                case 1:
                    baudRate = 9600;
                    break;
                default:
                    baudRate = 0;
            }
            if (jSSerialConnector!=null && startBoudrate != baudRate) {
                jSSerialConnector.setNewParams();
            }
    }


    @Override
    public byte getSearchProductCode() {
        // This alternates each call: index 0 gives -77 and moves to 1, and the next call gives 0
        // and resets to 0.
        switch (productCodeIdx) {
            case 0:
                productCode = -77;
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
        // The rate cycles 57600, 9600, then 0 (which getBAUDRATE turns back into 9600), returning
        // the new index 1, 2, then 0. Unlike setSearchBaudRate, the connector reapplies its
        // settings on every call.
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
        }
        if (jSSerialConnector!=null) {
            jSSerialConnector.setNewParams();
        }
        return boudRateIdx;
    }


    /**
     * Sets a protocol directly by index without advancing protocolIdx. Cases 0 and 1 move the
     * listener off the current protocol when one is set.
     */
    @Override
    public void setSearchProtocol(int protocolIdx) {
        switch(protocolIdx) {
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
                // Any other index drops the protocol, so the next getProtocol call builds a fresh
                // HUProtocol.
                protocol = null;
        }
    }

    @Override
    public Protocol getSearchProtocol() {
        // Successive calls try HU, then Gread, then return null and reset the index, so a caller
        // can loop until it sees null.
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
                // protocol can be null here, e.g. after setSearchProtocol(2), so it is checked
                // as in case 0.
                if (protocol != null) {
                    protocol.removeProtocolEventListener(this);
                }
                protocol = new GreadProtocol();
                protocol.addProtocolEventListener(this);
                protocolIdx++;
                break;
            default:
                // The null step clears the reference without calling removeProtocolEventListener.
                protocol = null;
                protocolIdx = 0;
        }
        return protocol;
    }



    @Override
    public ICalibration getCalibration() {
        // No calibration object is provided; callers receive null.
        return null;
    }


    @Override
    public boolean getDoppioSistemaAspirazione() {
        // Fixed capability flags for shared code: pump, buzzer, absolute/relative, carpet, direct
        // and line-carpet tests are on, and the others are off.
        return false;
    }

    @Override
    public boolean getTestLineCarpet() {
        return true;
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
    public boolean getCleanLine() {
        return false;
    }


    @Override
    public IRealTimeGps createEmptyRealtimeGps() {
        // Each call returns a new, empty GPS record, separate from the realTimeGps field.
        ProtheoV1LF4PTU2T_RealTimeGps realTimeGps = new ProtheoV1LF4PTU2T_RealTimeGps();
        return realTimeGps;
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
