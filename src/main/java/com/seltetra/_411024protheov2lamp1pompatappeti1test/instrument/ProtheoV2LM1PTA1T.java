/*
 * Describes one instrument model to the shared Instrument framework: fixed RAM and EEPROM
 * addresses and command names for building Commands, its serial settings, and a set of capability
 * flags. Incoming serial chunks are fed byte by byte into the current protocol through
 * rxNotification. Decoded messages come back through protocolNotification, which checks the
 * license against the serial number in the reply and passes the payload on through
 * callCloseFunction. The getSearch methods step through product codes, baud rates and protocols,
 * one step per call, and keep their position in inherited index fields, so repeated calls cycle
 * through every combination.
 */
package com.seltetra._411024protheov2lamp1pompatappeti1test.instrument;

import com.seltetra._411024protheov2lamp1pompatappeti1test.parameters.Parameters;
import com.seltetra._411024protheov2lamp1pompatappeti1test.realtimegps.ProtheoV2LM1PTA1T_RealTimeGps;
import com.seltetra._411024protheov2lamp1pompatappeti1test.realtimelaser.RealTimeLaser;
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

public class ProtheoV2LM1PTA1T extends Instrument {

    public final static String NAME = "ProtheoV2LM1PTA1T";

    /**
     * One instance of each is created per instrument; getParameters and getRealTime return these
     * same objects on every call.
     */
    RealTimeLaser realTimeLaser = new RealTimeLaser();
    ProtheoV2LM1PTA1T_RealTimeGps realTimeGps = new ProtheoV2LM1PTA1T_RealTimeGps();
    Parameters parameters = new Parameters();


    public ProtheoV2LM1PTA1T() {
        super(1200);
    }

    public ProtheoV2LM1PTA1T(JSSerialConnector jSSerialConnector) {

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


    /**
     * The V2 addresses repeat the values of the unsuffixed fields further down (flow, battery,
     * acqua, laser, metano, process, clock), so changing one set leaves the other unchanged.
     */
    long EEP_calibrationTableAddress = 4096;
    long flowAddressV2 = 33794;
    long batteryAddressV2 = 34050;//0x8502;
    long temperatureAddressV2 = 34746;//0x87BA;
    long acquaAddressV2 = 34306;//0x8602;
    long clockAddressV2 = 32768;


    long laserAddressV2 = 34490;
    long metanoAddressV2 = 34554;
    long processRealTimeAddressV2 = 34618;
    long realTimeGPSAddressV2 = 34434;//0x8682





    public long getBatteryAddressV2() {
        return batteryAddressV2;
    }

    @Override
    public long getCommandAddress() {
        // The command address is the clock address, 32768 (0x8000).
        return clockAddressV2;
    }

    @Override
    public long getRealTimeCompleteAddress() {
        // This gives 34434, the same value as realTimeAddress, not the 35002 held in GPSAddress.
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
     * These three are int rather than long like the address fields around them.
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

    long flowAddress = 33794;//0x8402;
    long batteryAddress = 34050;//0x8502;
    long acquaAddress = 34306;//0x8602;
    long realTimeAddress = 34434;//0x8682;
    long laserAddress = 34490;//0x86BA;
    long metanoAddress = 34554;//0x86FA;
    long processRealTimeAddress = 34618;
    /**
     * GPSAddress is the only address here with no V2 twin of the same value; getRealTimeGPSAddress
     * returns it.
     */
    long GPSAddress = 35002;
    long clockAddress = 32768;

    /**
     * Offsets exposed through the getEEP_ getters below. Neighbouring offsets limit how much a
     * contiguous write may hold: EEP_ACQUA_MIN at 0x54 and EEP_ACQUA_MAX at 0x56 leave two bytes
     * each.
     */
    final int EEP_SERIAL_NUMBER = 0x08;

    final int EEP_CALIB_DATE = 0x20;

    final int EEP_ACQUA_MIN = 0x0054;

    final int EEP_ACQUA_MAX = 0x0056;

    final int EEP_FLOW_MIN = 0x0058;

    final int EEP_FLOW_MAX = 0x005A;

    final int EEP_LANGUAGE = 0x005C;

    final int EEP_EN_LIGHT_OFF = 0x60;

    final int EEP_REVERSE_LCD = 0x61;

    final int EEP_SENSOR = 0x62;

    /**
     * EEP_LOCALITA and EEP_OPERATORE are 0x28 = 40 bytes apart, so a field written at EEP_LOCALITA
     * longer than 40 bytes would reach EEP_OPERATORE.
     */
    final int EEP_LOCALITA = 0x0100;

    final int EEP_OPERATORE = 0x0128;

    final int EEP_BLUETOOTH = 0x0F00;

    final int EEP_BLUETOOTH_CODE = 0x0F04;

    final int EEP_GPS = 0x0F24;

    final int EEP_GPS_LOGADDRESS = 0x0F28;

    final int EEP_GPS_LOGPAGE = 0x0F2C;

    final int EEP_GPS_RAPP_ID = 0x0F30;

    final int EEP_VIS = 0x0F58;

    final int EEP_RELABS = 0x0F59;

    final int EEP_lastmode_used = 0x0F60;//3936

    final int EEP_buz_mod = 0x0F62;  //3938

    final int EEP_buz_mod_Active = 0x0F63; //3939

    final int EEP_DELTAFILTRO = 0x0F64;//3940

    final int EEP_LENGHTFILTRO = 0x0F66;//3942

    final int EEP_NOISETFILTRO = 0x0F68;

    /**
     * A literal rather than a field, unlike the other EEPROM offsets.
     */
    @Override
    public long getEEP_PROCESS() {
        return 0x300;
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
     * Each of these returns its own method name as a string; the value becomes the cmd of a
     * Command, as getLicenseCommand does with HUreadRAM_BE.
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
     * Coarsens a concentration to a display step that grows with its size.
     */
    public int getLCDView(long concentrationIn) {

        int concentration;
        int step;

        // Below 10 the value is shown as 0; above that the step widens with each decade.
        if (concentrationIn < 10)
            step = 0;
        else if (concentrationIn < 500)
            step = 5;
        else if (concentrationIn < 1000)
            step = 10;
        else if (concentrationIn < 10000)
            step = 100;
        else if (concentrationIn < 100000)
            step = 1000;
        else
            step = 10000;

        // concentrationIn / step is integer division, so the value is truncated before round sees
        // it: 1299 gives step 100, 1299 / 100 = 12, result 1200; 749 gives step 10, result 740.
        if (step == 0)
            concentration = 0;
        else
            concentration = StrictMath.round(concentrationIn / step) * step;

        return concentration;
    }

    /**
     * The String form has a threshold of 100 instead of 10, so "99" returns "0" where the long
     * form would give 95.
     */
    public String getLCDView(String concentrationIn) {

        int concentration;
        int step;

        // Integer.decode accepts decimal, 0x or # hex and leading-zero octal, so "0x1F4" reads as
        // 500 and returns "500". Non-numeric text throws NumberFormatException.
        int valueIN = Integer.decode(concentrationIn);

        // Example: "253" gives step 5, 253 / 5 = 50 by integer division, result "250".
        if (valueIN < 100)
            step = 0;
        else if (valueIN < 500)
            step = 5;
        else if (valueIN < 1000)
            step = 10;
        else if (valueIN < 10000)
            step = 100;
        else if (valueIN < 100000)
            step = 1000;
        else
            step = 10000;

        if (step == 0)
            concentration = 0;
        else
            concentration = StrictMath.round(valueIN / step) * step;

        return Integer.toString(concentration);

    }

    /**
     * Runs once per decoded message from the current protocol; the branch depends on which
     * protocol class is active.
     */
    @Override
    public void protocolNotification(ProtocolEvent ev) {
        SeltetraApplication application = SeltetraApplication.getInstance();


        // With the Gread protocol, the first reply after checkLicense is set is treated as the
        // license check; later replies carry command data.
        if (protocol.getClass() == GreadProtocol.class) {

            if (checkLicense) {
                checkLicense = false;

                // Two unsigned bytes are read big-endian: 0x01, 0x2C gives 256 + 44 = 300. The
                // result is at most 65535, so only values over 35000 are reset to 0.
                long serialtemp = Conversion.uByteToInt(ev.getData().get(0)) * 256 + Conversion.uByteToInt(ev.getData().get(1));

                if (serialtemp < 0 || serialtemp > 35000)
                    serialtemp = 0;

                isAllowed = SeltetraApplication.getInstance().getLicenseStore().checkLicense(Long.toString(serialtemp));

                // If the license passes, the stored requestedCommand is sent now. The timer is not
                // cancelled on this path; the reply to that command arrives as a later
                // notification and takes the else branch, because checkLicense is now false.
                if (isAllowed)
                    sendCommand(protocol.createByteBufferCommand(requestedCommand));
                else {
                    CommandEvent cd = new CommandEvent("", true, ProblemType.BADLICENSE);

                    callCloseFunction(cd);
                }


            } else {
                timer.cancel();

                CommandEvent cd = new CommandEvent(this, ev.getData(), ev.getMessage());

                callCloseFunction(cd);
            }

        } else {

            // For any protocol other than Gread, every reply begins with a four-byte serial number
            // followed by the payload.
            timer.cancel();


            // Values outside 0..100000 are stored as serial number 0.
            long serialtemp = Conversion.u4BytesToLong(ev.getData().get(0), ev.getData().get(1),
                    ev.getData().get(2), ev.getData().get(3));

            if (serialtemp < 0 || serialtemp > 100000)
                serialtemp = 0;

            setSerialNumber(Long.toString(serialtemp));

            // Only the "superUser" and "user" levels are checked against the license store; every
            // other level is allowed. If the lookup throws, the stack trace is printed and
            // isAllowed keeps whatever value it had before.
            try {
                DbUserLevelHandler dbUserLevelHandler = new DbUserLevelHandler(
                        SpatialDataHandler.getInstance().getDatabase());
                User loggedUser = application.getLoggedUser();
                String description = dbUserLevelHandler.getUserLevel(loggedUser).description;

                if (description.equals("superUser") || description.equals("user"))
                    isAllowed = SeltetraApplication.getInstance().getLicenseStore().checkLicense(Long.toString(serialtemp));
                else
                    isAllowed = true;

            } catch (Exception e) {
                e.printStackTrace();
            }


            if (isAllowed) {

                // The buffer holds the bytes after the serial number: 10 bytes of data give a
                // 6-byte buffer. Sizing uses capacity, not limit, and the reads are absolute, so
                // the source position is untouched.
                ByteBuffer bb = ByteBuffer.allocate(ev.getData().capacity() - 4);

                for (int i = 4; i < ev.getData().capacity(); i++)
                    bb.put(ev.getData().get(i));

                CommandEvent cd = new CommandEvent(this, bb, ev.getMessage());

                callCloseFunction(cd);
            } else {
                CommandEvent cd = new CommandEvent("", true, ProblemType.BADLICENSE);

                callCloseFunction(cd);
            }


        }
    }


    @Override
    public Protocol getProtocol() {

        if (protocol == null)
            protocol = new HUProtocol(getCheckSumPosition(), getSecretCode(), getOffuscatorPosition());

        return protocol;
    }

    @Override
    public void rxNotification(RxEvent ev) {

        // A whole chunk is pushed into the protocol before onMessage is called once for that
        // chunk.
        for (byte b : ev.getData())
            getProtocol().onReceive(b);
        getProtocol().onMessage();
    }


    @Override
    public JSSerialConnector getConnector() {
        // Created lazily when none was given to the constructor.
        if (jSSerialConnector == null)
            jSSerialConnector = new JSSerialConnector();

        return jSSerialConnector;
    }

    @Override
    public void fireBtEvent(BtEvent btEvent) {


        // Any call throws; this model gives no handling for BtEvent.
        throw new RuntimeException(SeltetraApplication.getInstance().getStringTranslation("Errore da definire"));

    }


    @Override
    public Command getLicenseCommand() {
        // One Command object is reused and its fields are overwritten on every call, so a
        // previously returned reference changes too.
        if (licenseCommand == null)
            licenseCommand = new Command();

        // Reads 4 bytes at realTimeAddress (34434) with the HUreadRAM_BE command string.
        licenseCommand.setCmd(HUreadRAM_BE());
        licenseCommand.setAddress(getRealTimeAddress());
        licenseCommand.setByteNumber(4);

        return licenseCommand;
    }

    /**
     * These three values are the constructor arguments of every HUProtocol built in this class.
     */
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

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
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
     * Data holds two 2-byte fields: bytes 0–1 give the version and bytes 2–3 the release. Byte 1
     * is passed before byte 0, and byte 3 before byte 2.
     */
    public void setSoftware_ReleaseVersion( ByteBuffer data){

        swVersion = Integer.toString( (Conversion.u2BytesToInt(data.get(1), data.get(0))) );
        swRelease = Integer.toString( (Conversion.u2BytesToInt(data.get(3), data.get(2))) );
    }

    @Override
    public String getVersion() {
        return "01";
    }

    @Override
    public int getBAUDRATE() {
        // Zero means no rate has been chosen; 9600 is then stored and returned.
        if (baudRate == 0)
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
    public void setProtocol(Protocol protocol) {
        this.protocol = protocol;
    }

    @Override
    public String getProtocolIdx() {
        // The search methods advance the index after choosing, so index - 1 names the entry last
        // chosen. After the first getSearchBaudRate call the index is 1 and this gives "0"; after
        // a wrap to 0 it gives "-1".
        return Integer.toString(protocolIdx-1);
    }

    @Override
    public String getBAUDRATEIdx() {
        return Integer.toString(boudRateIdx-1);
    }

    @Override
    public String getProductCodeIdx() {
        return Integer.toString(productCodeIdx -1);
    }

    @Override
    public byte getProductCode() {
        // Zero means no code has been chosen; 0xA2 is returned but not stored.
        if (productCode == 0)
            return (byte) 0xA2;

        return productCode;
    }

    @Override
    public void setSearchProductCode(int productCodeIdx) {
        // Only index 0 selects 0xA2. Any other index stores 0, which getProductCode still reports
        // as 0xA2.
        switch (productCodeIdx) {
            case 0:
                productCode = (byte) 0xA2;
                break;
            default:
                productCode = 0x0;
                break;
        }
    }



    @Override
    public void setSearchBaudRate(int boudRateIdx) {

        // The parameter shadows the boudRateIdx field, so the field is not changed. The connector
        // is told only when the rate actually differs.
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

        // Index 2 or above stores 0, which getBAUDRATE later turns into 9600.
        if (jSSerialConnector != null && startBoudrate != baudRate)
            jSSerialConnector.setNewParams();
    }

    @Override
    public byte getSearchProductCode() {

        // Successive calls alternate between 0xA2 and 0, then start again.
        switch (productCodeIdx) {
            case 0:
                productCode = (byte) 0xA2;
                productCodeIdx++;
                break;
            default:
                productCode = 0x0;
                productCodeIdx = 0;
                break;
        }

        return productCode;
    }


    @Override
    public int getSearchBaudRate() {

        // Successive calls give 57600, 9600, then 0, and then repeat. The connector is updated on
        // every call, even when the rate is unchanged.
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
        if (jSSerialConnector != null)
            jSSerialConnector.setNewParams();

        // Returns the index after the step, so the first call returns 1 and the third returns 0.
        return boudRateIdx;
    }

    @Override
    public void setSearchProtocol(int protocolIdx) {
        // Like case 0, case 1 detaches the listener from the old protocol when there is one. The
        // default case drops the protocol without removing its listener.
        switch (protocolIdx) {

            // Index 0 selects HUProtocol and index 1 selects GreadProtocol. The parameter shadows
            // the protocolIdx field, which is left unchanged.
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

            default:
                protocol = null;
                break;
        }
    }

    @Override
    public Protocol getSearchProtocol() {

        // Successive calls return a new HUProtocol, a new GreadProtocol, then null, and then
        // repeat. Each protocol returned has this instrument registered as its listener.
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


    @Override
    public ICalibration getCalibration() {
        // This model provides no calibration object, so callers receive null.
        return null;
    }

    @Override
    public IRealTimeGps createEmptyRealtimeGps() {

        // Each call builds a new, separate object; the realTimeGps field is not reused.
        IRealTimeGps realtimeGpsCurrent = new ProtheoV2LM1PTA1T_RealTimeGps();


        return realtimeGpsCurrent;
    }

    /**
     * The capability answers below are constants for this model and do not depend on any state.
     */
    @Override
    public boolean getDoppioSistemaAspirazione() {
        return false;
    }

    @Override
    public  boolean getTestLineCarpet(){
        return true;
    }

    @Override
    public  boolean getTestLineBar(){
        return false;
    }

    @Override
    public  boolean getTestLaserOne(){
        return false;
    }

    @Override
    public  boolean getTestMetrex3(){
        return false;
    }


    @Override
    public  boolean getTestDirect(){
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
