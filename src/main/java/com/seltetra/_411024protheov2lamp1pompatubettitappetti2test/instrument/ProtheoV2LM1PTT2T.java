/*
 * Drives one serial instrument: it holds the RAM and EEPROM address maps, the serial-line settings
 * and the message protocol, and it turns device replies into command results. Incoming bytes go
 * from rxNotification into the current protocol, which calls back protocolNotification. That
 * method reads a serial number from the reply, runs the license check and passes either the data
 * or a BADLICENSE event to callCloseFunction. The getSearch methods cycle through baud rates,
 * product codes and protocols during device discovery. They share the baudRate, productCode and
 * protocol fields and their index counters with the plain getters.
 */
package com.seltetra._411024protheov2lamp1pompatubettitappetti2test.instrument;

import com.seltetra._411024protheov2lamp1pompatubettitappetti2test.parameters.Parameters;
import com.seltetra._411024protheov2lamp1pompatubettitappetti2test.realtimegps.ProtheoV2LM1PTT2T_RealTimeGps;
import com.seltetra._411024protheov2lamp1pompatubettitappetti2test.realtimelaser.RealTimeLaser;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.connection.serial.JSSerialConnector;
import com.seltetra.main.events.BtEvent;
import com.seltetra.main.events.ProblemType;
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

/**
 * Most members return fixed addresses or flags. The logic is in reply handling, the discovery
 * cycles and the rounding of LCD values.
 */
public class ProtheoV2LM1PTT2T extends Instrument {
    
    /**
     * getName returns this, while getCommercialName returns a different display string.
     */
    public static final String NAME = "ProtheoV2LM1PTT2T";

    /**
     * Each instrument builds these three objects once. getRealTime and getParameters return these
     * same objects on every call, so all callers share their state.
     */
    RealTimeLaser realTimeLaser = new RealTimeLaser();
    ProtheoV2LM1PTT2T_RealTimeGps realTimeGps = new ProtheoV2LM1PTT2T_RealTimeGps();
    Parameters parameters = new Parameters();
    
    
    /**
     * Both constructors pass 750 to the superclass. Only the second one supplies a connector;
     * otherwise getConnector creates one on first use.
     */
    public ProtheoV2LM1PTT2T() 
    {
        super(750);
    }
    
    /**
     * Keeps the given connector, so the getSearchBaudRate and setSearchBaudRate calls to
     * setNewParams apply to it.
     */
    public ProtheoV2LM1PTT2T(JSSerialConnector jSSerialConnector) 
    {
        super(750,jSSerialConnector);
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
     * Equals 0x1000 and is returned by getCalibrationTableAddress. It sits above every EEP_ offset
     * listed below.
     */
    long EEP_calibrationTableAddress = 4096L; //Sconosciuto
    
    /**
     * These V2 RAM addresses match the plain RAM addresses below, except that temperatureAddressV2
     * (0x87BA) has no plain counterpart.
     */
    long flowAddressV2  = 0x8402;
    long batteryAddressV2  = 0x8502;
    long temperatureAddressV2  = 0x87BA;
    long acquaAddressV2  = 0x8602;
    long clockAddressV2  = 0x8000;
    long laserAddressV2  = 0x86BA; 
    long metanoAddressV2  = 0x86FA; 
    long processRealTimeAddressV2  = 0x873A;
    long realTimeGPSAddressV2  = 0x8682;
    
    
    public long getBatteryAddressV2() {
        return batteryAddressV2;
    }
    
    /**
     * The command address is 0x8000, the clock address and the lowest RAM address listed here.
     */
    @Override
    public long getCommandAddress() {
        return clockAddressV2;
    }
    
    /**
     * This returns 0x8682, the same value as realTimeAddress, not the 0x88BA that
     * getRealTimeGPSAddress returns.
     */
    @Override
    public long getRealTimeCompleteAddress(){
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
     * 0x8 equals EEP_SERIAL_NUMBER.
     */
    final int parametersAddress = 0x8;           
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
    
    /* Indirizzi RAM */

    long flowAddress  = 0x8402;
    long batteryAddress  = 0x8502;
    long acquaAddress  = 0x8602;
    long realTimeAddress  = 0x8682;  
    long laserAddress  = 0x86BA; 
    long metanoAddress  = 0x86FA; 
    long processRealTimeAddress  = 0x873A;
    /**
     * The only plain RAM address without a V2 field of the same value.
     */
    long GPSAddress  = 0x88BA;
    long clockAddress  = 0x8000;
    

    /**
     * These are EEPROM offsets in rising order. Each gap bounds the field before it: for example,
     * 0x0020 to 0x0054 leaves 52 bytes for the calibration date block.
     */
    final int EEP_SERIAL_NUMBER =      0x0008;
    final int EEP_CALIB_DATE =         0x0020;
    final int EEP_ACQUA_MIN =          0x0054;
    final int EEP_ACQUA_MAX =          0x0056;
    final int EEP_FLOW_MIN =           0x0058;
    final int EEP_FLOW_MAX =           0x005A;
    final int EEP_LANGUAGE =           0x005C;
    final int EEP_EN_LIGHT_OFF =       0x0060;
    final int EEP_REVERSE_LCD =        0x0061;
    final int EEP_SENSOR =             0x0062;
    final int EEP_LOCALITA =           0x0100; //Indirizzo di memoria che contiene il nome della località di misura
    /**
     * Starts 0x28 (40) bytes after EEP_LOCALITA, so the location name can use at most 40 bytes.
     */
    final int EEP_OPERATORE =          0x0128; 
    /**
     * From here on, the settings sit in the 0x0F00 page, above the 0x0300 process offset returned
     * by getEEP_PROCESS.
     */
    final int EEP_BLUETOOTH =          0x0F00;
    final int EEP_BLUETOOTH_CODE =     0x0F04; 
    final int EEP_GPS =                0x0F24;
    final int EEP_GPS_LOGADDRESS =     0x0F28;
    final int EEP_GPS_LOGPAGE =        0x0F2C;
    final int EEP_GPS_RAPP_ID =        0x0F30;
    final int EEP_VIS =                0x0F68;
    final int EEP_RELABS =             0x0F69;
    final int EEP_lastmode_used =      0x0F70;
    final int EEP_buz_mod =            0x0F72;
    final int EEP_buz_mod_Active =     0x0F73;
    final int EEP_DELTAFILTRO =        0x0F74;
    final int EEP_LENGHTFILTRO =       0x0F76;
    final int EEP_NOISETFILTRO =       0x0F78;
    

    /**
     * This is a literal, not a field, so it cannot be read from the constant list above.
     */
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

    /**
     * Returns EEP_VIS (0x0F68); the getter name and the constant name differ.
     */
    public int getEEP_PAKI() {
        return EEP_VIS;
    }

    /**
     * Returns EEP_RELABS (0x0F69), the byte right after EEP_VIS.
     */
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
    
    public long getCalibrationTableAddress(){
        return EEP_calibrationTableAddress;
    }
    
    public long getRealTimeGPSAddress(){
        return GPSAddress;
    }
    
    public long getLaserAddress(){
        return laserAddress;
    }
    
    public long getRealTimeAddress(){
        return realTimeAddress;
    }
    
    public long getBatteryAddress(){
        return batteryAddress;
    }
    
    public long getFlowAddress(){
        return flowAddress;
    }
    
    public long getClockAddress(){
        return clockAddress;
    }
    
    public long getTemperatureAddress(){
        return acquaAddress;
    }
    
    /**
     * These command names return their own method names as strings. getLicenseCommand passes one
     * to Command.setCmd as the command identifier.
     */
    public String HUwriteEEPROM_BE32(){
        return "HUwriteEEPROM_BE32";
    }
    
    public String HUwriteEEPROM_BE(){
        return "HUwriteEEPROM_BE";
    }
    
    public String HUreadRAM_BE(){
        return "HUreadRAM_BE";
    }
    
    @Override
    public String HUreadEEPROM_BE(){
        return "HUreadEEPROM_BE";
    }
    
    public String HUreadEEPROM_BE32(){
        return "HUreadEEPROM_BE32";
    }
    
    public String HUreadFLASH_BE(){
        return "HUreadFLASH_BE";
    }
    
    public String HUwriteRAM_BE(){
        return "HUwriteRAM_BE";
    }

    public long getProcessRealTimeAddress() {
        return processRealTimeAddress;
    }
    
    /**
     * Rounds a reading down to a step that grows with its size. Values below 10 show as 0, below
     * 500 in steps of 5, below 1000 in 10s, then in 100s, 1000s and 10000s. Example: 1234 gets
     * step 100, 1234 / 100 = 12, so the display shows 1200.
     */
    public int getLCDView(long value) {
        
        int concentration;
        int sn;
        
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

        // A zero step would make the division below fail, so small readings are set to 0 directly.
        if (sn == 0) {
            concentration = 0;
        } else {
            // value / sn is whole-number division, so the fraction is already dropped before round
            // runs. 499 with step 5 gives 99 * 5 = 495, not 500.
            concentration = StrictMath.round(value / sn) * sn;
        }
        
        return concentration;
    }
    
    /**
     * The String form of the rounding. Here the zero band reaches up to 99 instead of 9, so "50"
     * shows as "0" while the long form would give 50.
     */
    public String getLCDView(String value) {
        
        int concentration;
        int sn;
        
        // Integer.decode also accepts 0x, # and leading-zero octal forms. It throws
        // NumberFormatException for text that is not a number.
        int valueIN = Integer.decode(value);
        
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
    
    /**
     * Handles each decoded reply. Which branch runs depends only on the class of the current
     * protocol: GreadProtocol, or anything else, such as HUProtocol.
     */
    @Override
    public void protocolNotification(com.seltetra.main.events.ProtocolEvent ev) {
        SeltetraApplication application = SeltetraApplication.getInstance();
        if (protocol.getClass() == com.seltetra.main.instrument.protocol.GreadProtocol.class) {
            // The first Gread reply after checkLicense is set is the license probe. Clearing the
            // flag first makes the next reply go to the else branch as ordinary data.
            if (checkLicense) {
                checkLicense = false;

                // The serial number is the first two bytes read as unsigned big-endian: 0x01, 0x2C
                // gives 1 * 256 + 44 = 300.
                long serialtemp = Conversion.uByteToInt(ev.getData().get(0)) * 256 + Conversion.uByteToInt(ev.getData().get(1));

                // Serial numbers above 35000 are replaced by 0 before the license lookup. The
                // two-byte value can never be negative.
                if ((serialtemp < 0) || (serialtemp > 35000L)) {
                    serialtemp = 0;
                }
                isAllowed = SeltetraApplication.getInstance().getLicenseStore().checkLicense(Long.toString(serialtemp));

                // After a valid license, the command that was held back is sent now. Its reply
                // comes back through the else branch below.
                if (isAllowed) {
                    sendCommand(protocol.createByteBufferCommand(requestedCommand));
                } else {
                    com.seltetra.main.events.CommandEvent cd = new com.seltetra.main.events.CommandEvent("", true, ProblemType.BADLICENSE);
                    callCloseFunction(cd);
                }
            } else {
                // The timer is stopped before the result is reported, so an answered request
                // cannot also time out.
                timer.cancel();
                com.seltetra.main.events.CommandEvent cd = new com.seltetra.main.events.CommandEvent(this, ev.getData(), ev.getMessage());
                callCloseFunction(cd);
            }
        } else {
            timer.cancel();

            // the first 4 bytes of the reply carry the serial number
            long serialtemp = Conversion.u4BytesToLong(
                    ev.getData().get(0),
                    ev.getData().get(1),
                    ev.getData().get(2),
                    ev.getData().get(3));

            // The four-byte serial is capped at 100000; anything larger is checked and stored as
            // 0.
            if ((serialtemp < 0) || (serialtemp > 100000)) {
                serialtemp = 0;
            }
            // The serial is stored before the license check, so it is kept even when the reply is
            // then rejected.
            setSerialNumber(Long.toString(serialtemp));
            
            try {

                // Only the superUser and user levels need a license. Any other level is allowed.
                // An exception here, such as no logged-in user, counts as not allowed.
                com.seltetra.database.spatial.objects.User loggedUser = application.getLoggedUser();
                String description = loggedUser.getUserLevelDescription();

                if (description.equals("superUser") | description.equals("user"))  {
                    isAllowed = SeltetraApplication.getInstance().getLicenseStore().checkLicense(Long.toString(serialtemp));
                } else {
                    isAllowed = true;
                }
            } catch (Exception e) {
                isAllowed = false;
                e.printStackTrace();
            }

            if (isAllowed) {

                // Copies bytes 4 up to the buffer's capacity into a new buffer, so the caller gets
                // the payload without the serial prefix. A 10-byte reply yields 6 bytes.
                ByteBuffer bb = ByteBuffer.allocate(ev.getData().capacity() - 4);
                for (int i = 4; i < ev.getData().capacity(); i++) {
                    bb.put(ev.getData().get(i));
                }
                com.seltetra.main.events.CommandEvent cd = new com.seltetra.main.events.CommandEvent(this, bb, ev.getMessage());
                callCloseFunction(cd);

            } else {
                com.seltetra.main.events.CommandEvent cd = new com.seltetra.main.events.CommandEvent("", true, ProblemType.BADLICENSE);
                callCloseFunction(cd);
            }


        }
    }
    
    /**
     * Builds an HUProtocol lazily with checksum position 3, secret code -79 and offuscator
     * position 1. Later calls return the same object until setProtocol or a search method replaces
     * it.
     */
    @Override
    public Protocol getProtocol() {
        if (protocol == null) {
            protocol = new HUProtocol(getCheckSumPosition(), getSecretCode(), getOffuscatorPosition());
        }

        return protocol;
    }

    /**
     * Each received byte is fed to the protocol in order, and only then is onMessage called. A new
     * protocol may be created on the first byte if none exists yet.
     */
    @Override
    public void rxNotification(RxEvent ev) {
        for(byte b : ev.getData()) {
            this.getProtocol().onReceive(b);
        }
        this.getProtocol().onMessage();
    }
    
    /**
     * The connector is created lazily and then reused. The baud-rate search methods reach it only
     * once it exists.
     */
    @Override
    public JSSerialConnector getConnector() {
        if (jSSerialConnector == null) {
            jSSerialConnector = new JSSerialConnector();
        }
        return jSSerialConnector;
    }
 
    /**
     * Any Bluetooth event ends in a RuntimeException with a translated message.
     */
    @Override
    public void fireBtEvent(BtEvent bte) {
        throw new RuntimeException(SeltetraApplication.getInstance().getStringTranslation("Errore da definire"));
    }
 
    /**
     * Reuses one Command object and overwrites its fields on every call. The result is a 4-byte
     * RAM read at realTimeAddress (0x8682), so anyone holding an earlier result sees the same
     * values.
     */
    @Override
    public Command getLicenseCommand() {
         if (licenseCommand == null) {
            licenseCommand = new Command();
        }
         
        licenseCommand.setCmd(this.HUreadRAM_BE());  
        licenseCommand.setAddress(getRealTimeAddress());
        licenseCommand.setByteNumber(4);
        
        return licenseCommand;
    }
    
    /**
     * These three values are passed, in this order, to every HUProtocol this class creates:
     * checksum position, secret code, offuscator position.
     */
    @Override
    public byte getSecretCode() {
        return -79;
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
    
    public void setSerialNumber(String serial){        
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
    
    /**
     * Bytes 0–1 give the version and bytes 2–3 give the release. For each pair, the second byte is
     * passed first.
     */
    public void setSoftware_ReleaseVersion(ByteBuffer dati) {
        swVersion = Integer.toString(Conversion.u2BytesToInt(dati.get(1),dati.get(0)));
        swRelease = Integer.toString(Conversion.u2BytesToInt(dati.get(3),dati.get(2)));
    }
    
    @Override
    public String getVersion() {
        return "01";
    }
    
    /**
     * An unset or cleared rate (0) is replaced by 9600. The third step of the baud search, which
     * sets 0, therefore ends at 9600.
     */
    @Override
    public int getBAUDRATE() {
        if (baudRate==0) {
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
    public void setProtocol(Protocol receivedProtocol) {
        protocol = receivedProtocol;
    }
    
    /**
     * The index counters point one step past the last choice, so 1 is subtracted. After a wrap the
     * counter is 0 and this returns "-1".
     */
    @Override
    public String getProtocolIdx() {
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
    /**
     * A productCode of 0, which the search sets on its second step, reads back as 0xAF. Callers of
     * this getter therefore always get 0xAF in those cases.
     */
    @Override
    public byte getProductCode() {
        if (productCode==0) {
            return (byte) 0xAF;
        }
        return productCode;
    }
    /**
     * Index 0 selects 0xAF. Any other index stores 0, which getProductCode still reports as 0xAF.
     */
    @Override
    public void setSearchProductCode(int idx) {
        switch (idx) {
            case 0:
                productCode = (byte) 0xAF;
                break;
            default:
                productCode = 0;
                break;
        }
    }      
    /**
     * Index 0 selects 57600, index 1 selects 9600, and anything else stores 0. The connector is
     * reconfigured only when the rate actually changed.
     */
    @Override
    public void setSearchBaudRate(int idx) {
        // The old rate is kept so the comparison below can skip reconfiguring when the rate is the
        // same.
        int strBoudrate = baudRate;
                
        switch (idx) {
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
        if ((jSSerialConnector != null) && (strBoudrate!=baudRate)) {
            jSSerialConnector.setNewParams();
        }
    }
    
    /**
     * Alternates between 0xAF (counter 0 to 1) and 0 (counter back to 0) on successive calls.
     */
    @Override
    public byte getSearchProductCode() {
        switch (productCodeIdx) {
            case 0:
                productCode = (byte) 0xAF;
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
     * Each call moves one step: 57600 (counter to 1), 9600 (counter to 2), then 0 (counter back to
     * 0). The connector is reconfigured every time, even if the rate is the same.
     */
    @Override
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
        
        // Returns the counter after the step: 1, 2, then 0.
        return boudRateIdx;
    }
   
    
    /**
     * Index 0 installs a new HUProtocol and index 1 a new GreadProtocol. Each step first removes
     * this object as listener from the old protocol and then adds it to the new one.
     */
    @Override
    public void setSearchProtocol(int idx) {
        switch (idx) {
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
                // With protocol set to null, the next getProtocol call builds a fresh HUProtocol.
                // No listener is registered on that one.
                protocol = null;
                break;
        }      
    }
       
    @Override
    public Protocol getSearchProtocol() {
        // The cycle is HUProtocol, then GreadProtocol, then null, and each step moves this
        // object's listener to the new protocol.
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
                if (protocol != null) {
                    protocol.removeProtocolEventListener(this);
                }
                protocol = new GreadProtocol();
                protocol.addProtocolEventListener(this);
                protocolIdx++;
                break;
            default:
                protocol = null;
                protocolIdx=0;
                break;
        }
         
        return protocol;
    }        
    
    /**
     * No calibration object exists for this instrument, so callers must handle null.
     */
    @Override
    public ICalibration getCalibration() {
        return null;
    }
       
    /**
     * Returns a new empty instance on each call. The local variable hides the realTimeGps field,
     * which is left unchanged.
     */
    @Override
    public IRealTimeGps createEmptyRealtimeGps() {     
        ProtheoV2LM1PTT2T_RealTimeGps realTimeGps = new ProtheoV2LM1PTT2T_RealTimeGps();
        return realTimeGps;
    }
    /**
     * These fixed flags report which features the instrument has. None of them depend on state.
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
    public  boolean getTestLineBar() {
         return true;
    }     
    @Override
    public boolean getTestLaserOne() {
        return false;
    }    
    @Override
    public  boolean getTestMetrex3() {
        return false;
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
