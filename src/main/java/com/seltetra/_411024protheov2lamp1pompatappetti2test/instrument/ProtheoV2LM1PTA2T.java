/*
 * Describes one instrument model to the host application: fixed RAM addresses and EEPROM offsets,
 * serial line settings, command names, feature flags and the handling of replies. Received bytes
 * go from rxNotification into the current protocol, which reports complete messages back to
 * protocolNotification. That method derives the serial number, runs the license check and ends the
 * pending command through callCloseFunction with either the payload or a BADLICENSE event. The
 * getSearch methods step through candidate protocols, baud rates and product codes using index
 * fields shared with the base class, and the matching Idx getters report the candidate last
 * picked. getProtocol and getConnector create default objects on first use.
 */
package com.seltetra._411024protheov2lamp1pompatappetti2test.instrument;

import com.seltetra._411024protheov2lamp1pompatappetti2test.parameters.ProtheoParameters;
import com.seltetra._411024protheov2lamp1pompatappetti2test.realtimegps.ProtheoV2LM1PTA2T_RealTimeGps;
import com.seltetra._411024protheov2lamp1pompatappetti2test.realtimelaser.RealTimeLaser;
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

public class ProtheoV2LM1PTA2T extends Instrument {

    public static final String NAME="ProtheoV2LM1PTA2T";

    RealTimeLaser realTimeLaser=new RealTimeLaser();
    ProtheoV2LM1PTA2T_RealTimeGps realTimeGps;
    ProtheoParameters parameters;
    
    /**
     * Both constructors create a new GPS holder and a new parameter set. The laser real-time
     * object is built by its field initializer, so each instance has its own.
     */
    public ProtheoV2LM1PTA2T(){
       super(450);
       realTimeGps=new ProtheoV2LM1PTA2T_RealTimeGps();
       parameters=new ProtheoParameters();
    }
    public ProtheoV2LM1PTA2T(JSSerialConnector jsc){
        super(450,jsc);
        realTimeGps=new ProtheoV2LM1PTA2T_RealTimeGps();
        parameters=new ProtheoParameters();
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
     * Address fields are package-private and not final, so code in the same package can change
     * them. The getters return the current values.
     */
    long EEP_calibrationTableAddress=0x1000;
   
   
    /**
     * The V2 addresses repeat the unsuffixed set further down for flow, battery, water, laser,
     * methane, process and clock. GPS differs: this set uses 0x8682, while the unsuffixed
     * GPSAddress is 0x88BA.
     */
    long  flowAddressV2                   =0x8402;
    long  batteryAddressV2                =0x8502;
    long  temperatureAddressV2            =0x87BA;
    long  acquaAddressV2                  =0x8602;
    long  clockAddressV2                  =0x8000;
    long  laserAddressV2                  =0x86BA;
    long  metanoAddressV2                 =0x86FA;
    long  processRealTimeAddressV2        =0x873A;
    long  realTimeGPSAddressV2            =0x8682;
    long        flowAddress_02V2          =0x8BA1;
    long        flowAddress_03V2          =0x8CA1;
    long        flowAddress_04V2          =0x8DA1;
    
    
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
    
    public long getFlowAddress_02V2() {
      return flowAddress_02V2;
    }
    
    public  long getFlowAddress_03V2() {
      return flowAddress_03V2;
    }
    
     public long getFlowAddress_04V2() {
      return flowAddress_04V2;
    }

    public long getLaserAddressV2() {
      return laserAddressV2;
    }
    
    public long getMetanoAddressV2(){
      return metanoAddressV2;
    }

    public long getProcessRealTimeAddressV2() {
      return processRealTimeAddressV2;
    }

    public long getRealTimeGPSAddressV2() {
      return realTimeGPSAddressV2;
    }
    public long getTemperatureAddressV2(){
      return temperatureAddressV2;
    }



    final int parametersAddress=0x8;
    final int analogInputAddress=0x85B3;
    final int digitalOutputAddress=0x85EB;

    public int getParametersAddress() {
        return parametersAddress;
    }

    public int getAnalogInputAddress() {
        return analogInputAddress;
    }

    public int getDigitalOutputAddress() {
        return digitalOutputAddress;
    }


    long flowAddress=0x8402;
    long batteryAddress =0x8502;
    long acquaAddress =0x8602;
    long realTimeAddress =0x8682;
    long laserAddress =0x86BA;
    long metanoAddress =0x86FA;
    long processRealTimeAddress =0x873A;
    long GPSAddress =0x88BA;
    long clockAddress =0x8000;

    /**
     * EEPROM offsets, each returned by a getEEP_ getter below. EEP_lastmode_used and
     * EEP_buz_mod_Active have no getter in this class.
     */
    final int EEP_SERIAL_NUMBER =8;
    final int EEP_CALIB_DATE =32;//                        Data calibrazione
    final int EEP_ACQUA_MIN =84;//                         acqua calibrazione 0 livello
    final int EEP_ACQUA_MAX =86;//                         acqua calibrazione 1 livello
    final int EEP_FLOW_MIN =88;//                          flow calibrazione 0 livello
    final int EEP_FLOW_MAX =90;//                          flow calibrazione 1 livello
    final int EEP_LANGUAGE =92;//                          linguaggio  1 char(unsigned)
    final int EEP_EN_LIGHT_OFF =96;//                      luce accesa spenta 1 char(unsigned)
    final int EEP_REVERSE_LCD =97;//                       schermo normale o invertito 1 char(unsigned)
    final int EEP_SENSOR =98;//                            sensore in uso 1 char(unsigned)
    final int EEP_LOCALITA =256;//                         1 char(unsigned)
    final int EEP_OPERATORE =296;//                        1 char(unsigned)
    final int EEP_BLUETOOTH =3840;//                        1=BT ON
    final int EEP_BLUETOOTH_CODE =3844;//                   32 -> 4 long
    final int EEP_GPS =3876;//                              1=GPS ON
    final int EEP_GPS_LOGADDRESS =3880;//                   4 long
    final int EEP_GPS_LOGPAGE =3884;//                      4 long
    final int EEP_GPS_RAPP_ID =3888;//                     32 -> 4 long
    final int EEP_VIS =3928;//                              PAKI 1=ON
    final int EEP_RELABS =3929;//                           1 =TotAbs 2=TotRel 3=Valori Istantanei

    final int EEP_lastmode_used =3936;//                    sel_fun assoluto menu'                                 1=metano 2=monossido di Carbonio 3=acido solforico 4=processi biologici 5=corretto_4 0=generico2
    final int EEP_buz_mod =3938;//	                        buzzer absolute mode 1 only
    final int EEP_buz_mod_Active =3939;//	                0 = buzzer mode not active 1= buzzer mode active con accensione 2=corretto
    final int EEP_DELTAFILTRO =3940;//                     Delta filtro 2 word
    final int EEP_LENGHTFILTRO =3942;//                    Intervalli dettecino filtro 2 word
    final int EEP_NOISETFILTRO =3944;//                    Tempo in secondi di rumore nel filtro 2 word
    final int EEP_PUMPNUMBER =3946;//                      Nr pompa integrata 0 = 2 pompe 1 = 1 pompa




    @Override
    public long getEEP_PROCESS() {
        // The process offset is a literal here, not one of the constant fields above.
        return 768;
    }
    public int getEEP_PUMPNUMBER(){
      return EEP_PUMPNUMBER;
    }
    public int getEEP_DELTAFILTRO(){
      return EEP_DELTAFILTRO;
    }
    public int getEEP_LENGHTFILTRO(){
      return EEP_LENGHTFILTRO;
    }
    public int getEEP_NOISETFILTRO(){
      return EEP_NOISETFILTRO;
    }
    /**
     * The getter name differs from its field: it returns EEP_VIS. Likewise getEEP_ABSREL returns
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
        // The qualified this reads the same field as a plain batteryAddress would.
        return ProtheoV2LM1PTA2T.this.batteryAddress;
    }

    public long getFlowAddress() {
        return flowAddress;
    }

    public long getClockAddress() {
        return clockAddress;
    }

    @Override
    public int getBAUDRATE() {
        // A rate of 0, which setSearchBaudRate and getSearchBaudRate store after their last
        // candidate, is changed to 9600 on first read and kept.
        if (baudRate == 0) {
            baudRate = 9600;
        }
        return baudRate;
    }

    public long getTemperatureAddress() {
        // Returns acquaAddress (0x8602), not temperatureAddressV2 (0x87BA).
        return acquaAddress;
    }

    /**
     * The HU methods return the name of a command as a string. getLicenseCommand shows that these
     * names are passed to Command.setCmd.
     */
    public String HUwriteEEPROM_BE32() {
        return "HUwriteEEPROM_BE32";
    }

    public String HUwriteEEPROM_BE() {
        return "HUwriteEEPROM_BE";
    }
    public String HUreadRAM_BE(){
        return  "HUreadRAM_BE";
    }
    @Override
    public String HUreadEEPROM_BE() {
        return "HUreadEEPROM_BE";
    }
    public String HUreadEEPROM_BE32(){  return ("HUreadEEPROM_BE32");}
    public String HUreadFLASH_BE() {
        return "HUreadFLASH_BE";
    }

    public String HUwriteRAM_BE(){
        return "HUwriteRAM_BE";
    }

    public long getProcessRealTimeAddress() {
        return processRealTimeAddress;
    }

    /**
     * Rounds a reading down to a step that grows with its size. Values below 10, negatives
     * included, show as 0.
     */
    public int getLCDView(long concentration) {

        int step;
        int view;
        if (concentration < 10) {
            step = 0;
        } else if (concentration < 500) {
            step = 5;
        } else if (concentration < 1000) {
            step = 10;
        } else if (concentration < 10000) {
            step = 100;
        } else if (concentration < 100000) {
            step = 1000;
        } else {
            step = 10000;
        }
        if (step == 0) {
            view = 0;
        } else view = (StrictMath.round(concentration/step))*step;
        return view;
    }

    /**
     * Same ladder as the long overload, except that values below 100 show as "0", not only values
     * below 10.
     */
    public String getLCDView(String concentration0) {
        // Integer.decode also reads hex with a 0x or # prefix, and reads a leading 0 as octal, so
        // "010" gives 8. Text that is not a number throws NumberFormatException.
        int concentration = Integer.decode(concentration0);
        int step;
        int view;
        if (concentration < 100) {
            step = 0;
        } else if (concentration < 500) {
            step = 5;
        } else if (concentration < 1000) {
            step = 10;
        } else if (concentration < 10000) {
            step = 100;
        } else if (concentration < 100000) {
            step = 1000;
        } else {
            step = 10000;
        }
        if (step == 0) {
            view = 0;
        } else view =  (StrictMath.round(concentration/step))*step;
        return Integer.toString(view);
    }

    @Override
    public void protocolNotification(ProtocolEvent pe) {
        final SeltetraApplication app = SeltetraApplication.getInstance();
        // A Gread reply carries a 16-bit serial in its first two bytes, while a Seltetra reply
        // carries a 32-bit serial in its first four bytes followed by the payload.
        if(protocol.getClass()==GreadProtocol.class) {

            // On the first Gread reply after a license check is requested, the flag is cleared so
            // the reply to the real command is taken as data. For example, bytes 0x01 and 0x2C
            // give 256 + 44 = 300.
            if(checkLicense) {
                checkLicense=false;
                long serialtemp =
                        (Conversion.uByteToInt(pe.getData().get(0))*256)+
                        (Conversion.uByteToInt(pe.getData().get(1)));
                // Two unsigned bytes give at most 65535. Anything above 35000 is replaced by 0
                // before the license lookup.
                if(serialtemp<0||serialtemp>35000)
                    serialtemp=0;
                isAllowed = SeltetraApplication.getInstance().getLicenseStore().checkLicense(Long.toString(serialtemp));
                if(isAllowed) {
                    // In this branch the timer is not cancelled, because the requested command is
                    // sent next and its reply comes back through the else branch below.
                    sendCommand(protocol.createByteBufferCommand(requestedCommand));
                }else {
                    CommandEvent cd= new CommandEvent("",true,ProblemType.BADLICENSE);
                    callCloseFunction(cd);
                }
            } else {
                timer.cancel();
                CommandEvent cd=new CommandEvent(this, pe.getData(), pe.getMessage());
                callCloseFunction(cd);
            }
        } else {
            timer.cancel();
            // The first four payload bytes form the serial. Any value above 100000 is stored as 0.
            long serialtemp =
                    (Conversion.u4BytesToLong(
                            pe.getData().get(0),
                            pe.getData().get(1),
                            pe.getData().get(2),
                            pe.getData().get(3)));
            if(serialtemp<0||serialtemp>100000)
                serialtemp=0;
            setSerialNumber(Long.toString(serialtemp));
            try {
                User loggedUser = app.getLoggedUser();
                String description = loggedUser.getUserLevelDescription();
				
                // Only the "superUser" and "user" levels are checked against the license store;
                // every other level is let through. If getting the user or its description throws,
                // the exception is printed and isAllowed keeps whatever value it had before.
                if(description.equals("superUser")||
                    description.equals("user")) {
                    isAllowed = SeltetraApplication.getInstance().getLicenseStore().checkLicense(Long.toString(serialtemp));
                } else {
                    isAllowed=true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(isAllowed) {
                // The buffer's capacity, not its limit, sets how many bytes are copied. The
                // payload handed on is every byte after the four serial bytes.
                ByteBuffer bb = ByteBuffer.allocate(pe.getData().capacity()-4);
                for(int i=4; i<pe.getData().capacity(); i++) {
                    bb.put(pe.getData().get(i));
                }
                CommandEvent cd=new CommandEvent(this, bb, pe.getMessage());
                callCloseFunction(cd);
                return;
            }
            CommandEvent cd= new CommandEvent("",true,ProblemType.BADLICENSE);
            callCloseFunction(cd);
        } 
    }

    @Override
    public Protocol getProtocol() {
        // Creates an HUProtocol with the three configuration bytes defined below, but without
        // registering this instance as its listener.
        if(protocol==null) {
            protocol=new HUProtocol(getCheckSumPosition(),getSecretCode(),getOffuscatorPosition());
        }
        return (protocol);
    }

    @Override
    public void rxNotification(RxEvent rxEvent) {
        // Every byte of the event goes to the protocol, and onMessage is called once afterwards,
        // so a message split over several events is handled by the protocol's own buffering.
        for (byte b : rxEvent.getData()) {
            getProtocol().onReceive(b);
        }
        getProtocol().onMessage();
    }

    @Override
    public JSSerialConnector getConnector() {
        // A connector passed to the constructor is kept. Otherwise a default one is created on
        // first use.
        if(jSSerialConnector==null)
            jSSerialConnector=new JSSerialConnector();
        return jSSerialConnector;
    }

    
    @Override
    public Command getLicenseCommand() {
        // One Command object is reused and changed on every call. It reads four RAM bytes at
        // 0x8682, the same four bytes that the HU branch of protocolNotification treats as the
        // serial.
        if(licenseCommand==null) {
            licenseCommand=new Command();
        }
        licenseCommand.setCmd(HUreadRAM_BE());
        licenseCommand.setAddress(getRealTimeAddress());
        licenseCommand.setByteNumber(4);
        return licenseCommand;
    }
    
    //SELTETRA protocol configuration

    @Override
    public byte getSecretCode() {
        // These three bytes are passed to every HUProtocol built in this class, in the constructor
        // order checksum position, secret code, then position.
        return (byte) 0xb1;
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
     * Version comes from bytes 0 and 1 and release from bytes 2 and 3, each pair passed with the
     * higher index first. The buffer needs at least four bytes.
     */
    public void setSoftware_ReleaseVersion(ByteBuffer buffer){
        swVersion=Integer.toString(Conversion.u2BytesToInt(buffer.get(1),buffer.get(0)));
        swRelease=Integer.toString(Conversion.u2BytesToInt(buffer.get(3),buffer.get(2)));
    }

    @Override
    public String getVersion() {
        return "01";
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
    public void setProtocol(Protocol p) {
        protocol=p;
    }

    @Override
    public String getProtocolIdx() {
        // The search methods increment their index after choosing a candidate, so subtracting one
        // gives the candidate in use. For example, after the first protocol step the index is 1
        // and this returns "0". Right after a reset it returns "-1".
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

        // An unset code of 0 is reported as the default 0xAE without being stored.
        if (productCode==0) return (byte)0xAE;
        return  productCode;
    }
    @Override
    public void setSearchProductCode(int productCodeIdx){
        switch(productCodeIdx){
            case 0:
                Debugger.logDaniele(this, "Protheo V2LM1PTA2T 0xAE");
                productCode = (byte) 0xAE;
                break;
            default:
                // Any other index keeps the current code, or 0xAE if none is set yet.
                productCode=getProductCode();
        }
    }
    @Override
    public void setSearchBaudRate(int boudRate){
        // The old rate is kept so that the connector only reloads its settings when the rate
        // actually changes. Any index other than 0 or 1 stores 0, which getBAUDRATE later turns
        // into 9600.
        int startBoudrate=baudRate;
        switch(boudRate){
            case 0:
                Debugger.logDaniele(this, "57600");
                baudRate=57600;
                break;
            case 1:
                Debugger.logDaniele(this, "9600");
                    baudRate=9600;
                break;
            default:
                baudRate=0;
        }
        if (jSSerialConnector!=null&&startBoudrate!=baudRate){
            jSSerialConnector.setNewParams();}
    }
    @Override
    public byte getSearchProductCode() {
        // Successive calls alternate between 0xAE and 0. The 0 marks the end of the candidates and
        // resets the index.
        switch(productCodeIdx) {
            case 0:
                Debugger.logDaniele(this, "Protheo V2LM1PTA2T 0xAE");
                productCode = (byte) 0xAE;
                productCodeIdx++;
                break;
            default:
                productCode =0;
                productCodeIdx = 0;
        }
        return productCode;
    }
    @Override
    public int getSearchBaudRate() {
        // Successive calls set 57600, then 9600, then 0 and a reset. The method returns the
        // updated index (1, 2 or 0), not the rate. Unlike setSearchBaudRate, it reloads the
        // connector settings on every call.
        switch(boudRateIdx) {
            case 0:
                Debugger.logDaniele(this, "57600");
                baudRate = 57600;
                boudRateIdx++;
                break;
            case 1:
                Debugger.logDaniele(this, "9600");
                baudRate = 9600;
                boudRateIdx++;
                break;
            default:
                baudRate = 0;
                boudRateIdx = 0;
        }
        if(jSSerialConnector!=null){
            jSSerialConnector.setNewParams();
        }
        return boudRateIdx;
    }
    @Override
    public void setSearchProtocol(int protocol) {
        switch(protocol) {
            case 0:
                Debugger.logDaniele(this, "SELTETRA");
                // The listener is moved from the old protocol to the new one, so replies from a
                // replaced protocol no longer reach this instance.
                if(this.protocol!=null)
                    this.protocol.removeProtocolEventListener(this);

                this.protocol=new HUProtocol(getCheckSumPosition(),getSecretCode(),getOffuscatorPosition());
                this.protocol.addProtocolEventListener(this);
                break;
            case 1:
                Debugger.logDaniele(this, "GREAD");
                if(this.protocol!=null)
                    this.protocol.removeProtocolEventListener(this);

                this.protocol=new GreadProtocol();
                this.protocol.addProtocolEventListener(this);
                break;
            // An unknown index leaves protocol null; getProtocol will then rebuild a Seltetra
            // protocol, but without registering this instance as a listener.
            default:
                this.protocol=null;
        }
    }
    /**
     * Cycles Seltetra, then Gread, then null, which resets the cycle; each step moves the listener
     * off the current protocol when one is set.
     */
    @Override
    public Protocol getSearchProtocol() {
        switch(protocolIdx) {
            case 0:
                Debugger.logDaniele(this, "SELTETRA");
                if(this.protocol!=null)
                    this.protocol.removeProtocolEventListener(this);

                this.protocol=new HUProtocol(getCheckSumPosition(),getSecretCode(),getOffuscatorPosition());
                this.protocol.addProtocolEventListener(this);
                protocolIdx++;
                break;
            case 1:
                Debugger.logDaniele(this, "GREAD");
                if(this.protocol!=null)
                    this.protocol.removeProtocolEventListener(this);

                this.protocol=new GreadProtocol();
                this.protocol.addProtocolEventListener(this);
                protocolIdx++;
                break;
            default:
                this.protocol=null;
                protocolIdx=0;
        }
        return protocol;
    }

    @Override
    public void fireBtEvent(BtEvent be) {
        // Bluetooth events are not supported by this model. Every call throws, with a message
        // translated by the application.
        throw new RuntimeException(SeltetraApplication.getInstance().getStringTranslation("Errore da definire"));
    }

    @Override
    public ICalibration getCalibration() {
        // No calibration object exists for this model, so callers get null and have to handle it.
        return null;
    }

    /**
     * Fixed capability flags for this model. Carpet and direct tests, mats, pump, buzzer and
     * absolute/relative display are reported as present; double suction, bar test, the other test
     * modes and line cleaning are not.
     */
    @Override
    public boolean getDoppioSistemaAspirazione() {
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
    public boolean getPompa(){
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
    public IRealTimeGps createEmptyRealtimeGps() {
         // Returns a new, empty holder on each call, separate from the realTimeGps field.
         return new ProtheoV2LM1PTA2T_RealTimeGps();
    }
    
    @Override
    public boolean getCleanLine() {
        return false;
    }
}
