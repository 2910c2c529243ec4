/*
 * Describes one serial instrument model for the Instrument framework: fixed serial settings, two
 * tables of RAM addresses and a table of EEPROM offsets, command-name strings, and display
 * rounding helpers. Received bytes enter through rxNotification, which feeds them one by one to
 * the current Protocol and then asks it to parse. The Protocol calls back protocolNotification,
 * which reads a serial number from the reply, checks it against the license store and passes the
 * payload on through callCloseFunction. The getSearch methods step shared index counters through a
 * fixed list of protocols, baud rates and product codes, one per call, wrapping to null or 0 and
 * resetting at the end of the list. The protocol, baudRate, productCode, index and timer fields
 * they share come from Instrument.
 */
package com.seltetra._411101protheoonev2lamp1pompatappetti2test.instrument;

import com.seltetra._411101protheoonev2lamp1pompatappetti2test.calibration.Calibration;
import com.seltetra._411101protheoonev2lamp1pompatappetti2test.parameters.ProtheoOneV2LM1PTA2TParameters;
import com.seltetra._411101protheoonev2lamp1pompatappetti2test.realtimegps.ProtheoOneV2LM1PTA2TRealTimeGps;
import com.seltetra._411101protheoonev2lamp1pompatappetti2test.realtimelaser.RealTimeLaser;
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

public class ProtheoOneV2LM1PTA2T extends Instrument {

    public static final String NAME = "ProtheoOneV2LM1PTA2T";
    /**
     * getRealTime returns this laser object; realTimeGps and parameters are built once per
     * instrument instance.
     */
    RealTimeLaser realTimeLaser = new RealTimeLaser();

    ProtheoOneV2LM1PTA2TRealTimeGps realTimeGps = new ProtheoOneV2LM1PTA2TRealTimeGps();
    ProtheoOneV2LM1PTA2TParameters parameters = new ProtheoOneV2LM1PTA2TParameters();
    /**
     * getCalibration hands back this field as is, and nothing in this class assigns it.
     */
    Calibration calibration_Laser;
    
    /**
     * The two constructors differ only in the number given to the Instrument constructor: 1200
     * without a connector, 250 with one.
     */
    public ProtheoOneV2LM1PTA2T() {
        super(1200);
    }

    public ProtheoOneV2LM1PTA2T(JSSerialConnector jsSerialConnector) {       
        super(250, jsSerialConnector);      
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

    /**
     * Fixed at 1000000 and not tied to maxValue, which starts at the same number but can be
     * changed by setMaxValue.
     */
    public int getAdcTopValue() {
        return 1000000;
    }

    float  maxValue = 1000000;

    public float getMaxValue(){
            return maxValue;
        }
        public void setMaxValue(float maxValue){
            this.maxValue = maxValue;
        }

    long EEP_calibrationTableAddress = 0x1000;
       
    /**
     * With VOL the text is parsed as a decimal and scaled by 10000, and the cast truncates toward
     * zero: "2.5" gives 25000, "0.00015" gives 1. Without VOL, Long.decode also accepts hex
     * ("0x1F4" gives 500) and octal ("010" gives 8). Text that cannot be parsed throws
     * NumberFormatException; negative results are clamped to 0.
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
            return 0;
        } else {
            return concentrationL;
        }
    }

    /**
     * The band picks a step and the value is snapped to a multiple of it. value / step is long
     * division, so it is already truncated before StrictMath.round sees it and the result always
     * rounds down: 1234 gives step 100, then 12, then 1200; 499 gives step 5, then 99, then 495.
     * Anything below 10, negatives included, gives 0.
     */
    public int getLCDView(long value) {
        int step = 0;
        if (value < 10) {
            step = 0;
        } else if (value < 500) {

            step = 5;
        } else if (value < 1000) {
            step = 10;
        } else if (value < 10000) {
            step = 100;
        } else if (value < 100000) {
            step = 1000;
        } else {
            step = 10000;
        }
        int concentration = 0;
        if (step == 0) {
            concentration = 0;
        } else {
            concentration = StrictMath.round(value / step) * step;
        }
        return concentration;
    }

    /**
     * Same banding as the long version, except the zero band reaches up to 100 instead of 10, and
     * the input goes through Integer.decode, so hex or octal text works. Example: "153" gives step
     * 5, then 30, then "150"; "0x1F4" (500) gives step 10, then "500".
     */
    public String getLCDView(String value) {
        int valueIN = Integer.decode(value);
        int step = 0;
        if (valueIN < 100) {
            step = 0;
        } else if (valueIN < 500) {

            step = 5;
        } else if (valueIN < 1000) {
            step = 10;
        } else if (valueIN < 10000) {
            step = 100;
        } else if (valueIN < 100000) {
            step = 1000;
        } else {
            step = 10000;
        }
        int concentration = 0;
        if (step == 0) {
            concentration = 0;
        } else {
            concentration = StrictMath.round(valueIN / step) * step;
        }
        return Integer.toString(concentration);
    }



     //--------------------------------------------------------------------------
    //>>>>>  INIZIO SEZIONE INDIRIZZI DATI AMBIENTE
    //--------------------------------------------------------------------------

       //MACRO DEFINE delle posizioni nell'EEPROM per i comandi degli strumenti
       
    final int EEP_SERIAL_NUMBER = 0x0008;      // puntatore SERIAL NUMBER strumento



    /**
     * RAM addresses used with the V2 getters below; getCommandAddress and
     * getRealTimeCompleteAddress also take their values from this table.
     */
    long flowAddressV2      = 0x8402;
    long batteryAddressV2   = 0x8502;
    long temperatureAddressV2   = 0x87BA;
    long currentAddressV2   = 0x8602;
    long clockAddressV2     = 0x8000;

    long laserAddressV2     = 0x86BA;




    /**
     * Address of the methane structure in the V2 layout; getMetanoAddressV2 exposes it.
     */
    long metanoAddressV2 = 0x86FA;//TEST STRUCT iniziale dell'LMCH
    long processRealTimeAddressV2 = 0x873A;

    long realTimeGPSAddressV2 = 0x8682;


    /**
     * Commands are addressed at the V2 clock address, which holds the same value, 0x8000, as
     * flowAddress in the unsuffixed table.
     */
    @Override
    public long                 getCommandAddress() {
        return clockAddressV2;
    }

    @Override
    public long getRealTimeCompleteAddress() {
        return realTimeGPSAddressV2;
    }

    /**
     * A third table location, separate from the 0x1000 table that getCalibrationTableAddress and
     * getEEP_TAB_START return.
     */
    long calibrationTableAddressV3 = 0x8B3A; //long 256 il CF+LCDV
	
  	public long 				getCalibrationTableAddressV3(){
		return calibrationTableAddressV3;
	}

        public long 				getBatteryAddressV2(){
            return batteryAddressV2;
        }

        public long 				getClockAddressV2(){
            return clockAddressV2;
        }


        public long 				getCurrentAddressV2(){
            return currentAddressV2;
        }

        public long 				getFlowAddressV2(){
            return flowAddressV2;
        }

        public long 				getLaserAddressV2(){
            return laserAddressV2;
        }

        public long 				getMetanoAddressV2(){
            return metanoAddressV2;
        }

        public long 				getProcessRealTimeAddressV2(){
            return processRealTimeAddressV2;
        }

        public long 				getRealTimeGPSAddressV2(){
            return realTimeGPSAddressV2;
        }

        public long 				getTemperatureAddressV2(){
            return temperatureAddressV2;
        }


    /**
     * The unsuffixed address table. getLicenseCommand reads from realTimeAddress here, not from
     * any V2 address.
     */
    long flowAddress = 0x8000;
    long batteryAddress = 0x8090;
    long temperatureAddress = 0x8114;
    long currentAddress = 0x8426;
    long clockAddress = 0x819B;

    long realTimeAddress = 0x81A3;
    long methaneStructAddress = 0x81BA;
    long processRealTimeAddress = 0x827A;
    long realTimeGPSAddress = 0x82FA;


	public long 				getRealTimeGPSAddress(){
		return realTimeGPSAddress;
	}


	public long 				getRealTimeAddress(){
		return realTimeAddress;
	}

        public long 				getBatteryAddress(){
            return batteryAddress;
        }


        public long 				getCurrentAddress(){
            return currentAddress;
        }

        public long 				getMethaneStructAddress(){
            return methaneStructAddress;
        }

        public long 				getFlowAddress(){
            return flowAddress;
        }

        public long 				getClockAddress(){
            return clockAddress;
        }

        public long 				getTemperatureAddress(){
            return temperatureAddress;
        }
        public long 				getProcessRealTimeAddress(){
            return processRealTimeAddress;
        }


    /**
     * EEPROM offsets, exposed as int through the getters below; getEEP_GPS_LOGPAGE widens one of
     * them to long to match its override.
     */
    final int EEP_SENSOR = 0x0062;
    final int EEP_GPS_INIT_START = 0x0F31;
    final int EEP_CALIB_DATE = 0x0020;
    final int EEP_FLOW_MIN = 0x0058;
    final int EEP_FLOW_MAX = 0x005A;

    final int EEP_LANGUAGE = 0x005c;     // puntatore LANGUAGE strumento
    final int EEP_EN_LIGHT_OFF = 0x0060;     // Present if 1 the lens light is enable
    final int EEP_REVERSE_LCD = 0x0061; // puntatore strumento INVERSIONE_LCD
    //INFOrmative data settings 
    final int EEP_LOCALITA = 0x0100;         // puntatore strumento LOCALITA
    final int EEP_OPERATORE = 0x0128;       // puntatore strumento OPERATORE

    final int EEP_BLUETOOTH = 0x0f00;      // puntatore BT strumento 
    final int EEP_BLUETOOTH_CODE = 0x0f04; // puntatore BTCODE strumento

    final int EEP_GPS =  0x0f24;    // puntatore GPS strumento
    final int EEP_GPS_LOGADDRESS = 0x0f28;    // puntatore GPS log address
    final int EEP_GPS_LOGPAGE = 0x0f2C;    // puntatore GPS log page
    final int EEP_GPS_RAPP_ID = 0x0f30;    // puntatore GPS rapp id
        /*<<<<<<<<    SEZIONE FUNZIONALITA' HARDWARE GENERICO       >>>>>*/
    final int EEP_VIS = 0x0F58;    // puntatore DUPLEX strumento
    final int EEP_RELABS = 0x0F59;    // puntatore Rel/Abs

    //LAST MODE SETTINGS
    final int EEP_lastmode_used = 0x0F60;    // puntatore ultima modalita' usata
    final int EEP_buz_mod = 0x0F62;    // puntatore modalita' buzzer
    final int EEP_buz_mod_Active = 0x0F63;    // puntatore modalita' buzzer attiva



     final int EEP_TAB_START = 0x1000;


  




    /**
     * Returns EEP_TAB_START, which equals EEP_calibrationTableAddress. Keep both in step if one
     * moves.
     */
    public int                      getEEP_TAB_START() {
        return EEP_TAB_START;}
    
	/**
	 * The getter names differ from the fields they return: getEEP_PAKI returns EEP_VIS and
	 * getEEP_ABSREL returns EEP_RELABS.
	 */
	public int 						getEEP_PAKI() {
		return EEP_VIS;
	}
	public int 						getEEP_ABSREL() {
		return EEP_RELABS;
	}
	public int 						getEEP_BuzMod() {
		return EEP_buz_mod;
	}

	public int 						getEEP_SERIAL_NUMBER() {
		return EEP_SERIAL_NUMBER;
	}
        public int 						getEEP_SENSOR() {
		return EEP_SENSOR;
	}
        
        public int 						getEEP_GPS_INIT_START() {
		return EEP_GPS_INIT_START;
	}
        
	@Override
	public int 						getEEP_CALIB_DATE() {
		return EEP_CALIB_DATE;
	}

	public int 						getEEP_FLOW_MIN() {
		return EEP_FLOW_MIN;
	}
	public int 						getEEP_FLOW_MAX() {
		return EEP_FLOW_MAX;
	}



	/**
	 * Unlike the other EEP getters, this one returns a literal rather than a field.
	 */
	@Override
	public long 					getEEP_PROCESS() {
		return 0x0300L;
	}

	public int 						getEEP_LANGUAGE() {
		return EEP_LANGUAGE;
	}
        public int 						getEEP_EN_LIGHT_OFF() {
		return EEP_EN_LIGHT_OFF;
	}

	public int 						getEEP_REVERSE_LCD() {
		return EEP_REVERSE_LCD;
	}

	public int 						getEEP_LOCALITA() {
		return EEP_LOCALITA;
	}

	public int 						getEEP_OPERATORE() {
		return EEP_OPERATORE;
	}

	public int 						getEEP_BLUETOOTH() {
		return EEP_BLUETOOTH;
	}

	public int 						getEEP_BLUETOOTH_CODE() {
		return EEP_BLUETOOTH_CODE;
	}

	public int 						getEEP_GPS() {
		return EEP_GPS;
	}
	public int 						getEEP_GPS_LOGADDRESS() {
		return EEP_GPS_LOGADDRESS;
	}
	@Override
	public long 					getEEP_GPS_LOGPAGE() {
		return EEP_GPS_LOGPAGE;
	}

	public int 						getEEP_GPS_RAPP_ID() {
		return EEP_GPS_RAPP_ID;
	}

    public long 					getCalibrationTableAddress() {
        return EEP_calibrationTableAddress;
    }

    /**
     * Each HU method writes its own name into the inherited CommandString field and returns it, so
     * calling one also changes CommandString for whatever reads it next.
     */
    public String HUwriteEEPROM_BE32(){
        CommandString = "HUwriteEEPROM_BE32";
        return this.CommandString;
    }
    public String HUwriteEEPROM_BE(){
        CommandString = "HUwriteEEPROM_BE";
        return this.CommandString;
    }

    public String HUreadRAM_BE(){
        CommandString = "HUreadRAM_BE";
        return this.CommandString;
    }
    @Override
    public String HUreadEEPROM_BE(){
        CommandString = "HUreadEEPROM_BE";
        return this.CommandString;
    }
        public String HUreadEEPROM_BE32(){
        CommandString = "HUreadEEPROM_BE32";
        return this.CommandString;
    }
        public String HUreadFLASH_BE(){
        CommandString = "HUreadFLASH_BE";
        return this.CommandString;
    }
        public String HUwriteRAM_BE(){
        CommandString = "HUwriteRAM_BE";
        return this.CommandString;
    }


    /**
     * Branches on the exact protocol class: getClass() == means that a subclass of GreadProtocol
     * takes the HU path.
     */
    @Override
    public void protocolNotification(ProtocolEvent protocolEvent) {
            SeltetraApplication Hubergapplication = SeltetraApplication.getInstance();

        if(this.protocol.getClass() == GreadProtocol.class){
            // checkLicense marks the first Gread reply as the serial read. It is cleared here, so
            // the following reply, the answer to requestedCommand, goes to the else branch.
            if(checkLicense){
                checkLicense = false;
                // Two bytes, high byte first: 0x01, 0x2C gives 300. Values above 35000 are turned
                // into 0 before the license lookup.
                long serialtemp = Conversion.uByteToInt(protocolEvent.getData().get(0)) * 256 + Conversion.uByteToInt(protocolEvent.getData().get(1));
                    if ( (serialtemp < 0) || (serialtemp > 35000) ){
                            serialtemp = 0;
                    }
                // The serial is looked up as a decimal string. On success the command originally
                // requested is built by the protocol and sent; the timer is not cancelled on this
                // path.
                isAllowed = SeltetraApplication.getInstance().getLicenseStore().checkLicense(Long.toString(serialtemp));
                if ( isAllowed ) {
                        sendCommand(this.protocol.createByteBufferCommand(requestedCommand));
                }else{
                    CommandEvent cd = new CommandEvent("", true, ProblemType.BADLICENSE );
                    this.callCloseFunction(cd);
                }
            }else{
                // Second Gread reply: the whole data buffer, serial bytes included, is handed on
                // unchanged.
                timer.cancel();
                CommandEvent cd = new CommandEvent(this,protocolEvent.getData(),protocolEvent.getMessage());
                this.callCloseFunction( cd );
            }

        }else{

        // The HU path cancels the timer before any parsing, so a failure after this point does not
        // leave it running.
        timer.cancel();

        // i primi 4 byte della risposta contengono il numero di serie
        long serialtemp = Conversion.u4BytesToLong(protocolEvent.getData().get(0), protocolEvent.getData().get(1), protocolEvent.getData().get(2), protocolEvent.getData().get(3));

            // Serials above 100000 are stored as "0", and that is also the key sent to the license
            // store.
            if ( (serialtemp < 0) || ( serialtemp > 100000) ){
                serialtemp = 0;
            }
            
            this.setSerialNumber(Long.toString(serialtemp));

            try {
                User user = Hubergapplication.getLoggedUser();
                String userLevel = user.getUserLevelDescription();

                // Only the exact, case-sensitive levels "superUser" and "user" are checked against
                // the store; any other level is allowed without a lookup.
                if (userLevel.equals("superUser") || userLevel.equals("user") ) {
                    isAllowed = SeltetraApplication.getInstance().getLicenseStore().checkLicense(Long.toString(serialtemp));
                }else{
                    isAllowed = true;
                }

            }catch(Exception ex){
                ex.printStackTrace();
            }
        if(isAllowed){
            // Strips the four serial bytes: a 10-byte reply yields a 6-byte payload. Capacity and
            // absolute get are used, so the buffer's position and limit are ignored.
            ByteBuffer bb = ByteBuffer.allocate(protocolEvent.getData().capacity()-4);
            for(int i = 4; i < protocolEvent.getData().capacity(); i++){
                bb.put(protocolEvent.getData().get(i));
            }

            CommandEvent cd = new CommandEvent(this,bb,protocolEvent.getMessage());
            this.callCloseFunction( cd );
        }else{
            CommandEvent cd = new CommandEvent("", true,ProblemType.BADLICENSE );
            this.callCloseFunction( cd );
        }
        }

    }

    /**
     * Lazily builds an HUProtocol from the three byte getters below. Unlike the search methods, it
     * does not register this instrument as a protocol event listener.
     */
    @Override
    public Protocol getProtocol() {
        if (this.protocol == null) {
            
            this.protocol = new HUProtocol(this.getCheckSumPosition(), this.getSecretCode(), this.getOffuscatorPosition());
        }
        return protocol;
    }

    /**
     * Each byte of a received chunk is fed to the protocol, then onMessage is called once for the
     * whole chunk.
     */
    @Override
    public void rxNotification(RxEvent rxEvent) {
        for (byte b : rxEvent.getData()) {
            this.getProtocol().onReceive(b);
        
        }
        this.getProtocol().onMessage();
    }

    @Override
    public JSSerialConnector getConnector() {
        if (jSSerialConnector == null) {
            jSSerialConnector = new JSSerialConnector();
        }
        return jSSerialConnector;
    }

    /**
     * This instrument has no Bluetooth handling; every call throws.
     */
    @Override
    public void fireBtEvent(BtEvent btEvent) {
        throw new RuntimeException(SeltetraApplication.getInstance().getStringTranslation("Errore da definire"));
    }

    /**
     * Reuses one Command object across calls and overwrites its fields each time, so it reads 4
     * RAM bytes at realTimeAddress. HUreadRAM_BE also rewrites CommandString as a side effect.
     */
    @Override
    public Command getLicenseCommand() {
        if (licenseCommand == null) {
            licenseCommand = new Command();
        }
        licenseCommand.setCmd(HUreadRAM_BE());
                licenseCommand.setAddress(this.getRealTimeAddress());
                licenseCommand.setByteNumber(4);

        return licenseCommand;
    }

    /**
     * These three bytes go into every HUProtocol this class builds, in getProtocol and in both
     * search methods.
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


    /**
     * Filled in by the HU branch of protocolNotification through setSerialNumber.
     */
    @Override
    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serial) {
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
     * Takes four bytes by absolute index: bytes 1 then 0 give the version and bytes 3 then 2 give
     * the release, each stored as a decimal string.
     */
    public void setSoftware_ReleaseVersion(ByteBuffer startAddress) {
        this.swVersion = Integer.toString(Conversion.u2BytesToInt(startAddress.get(1), startAddress.get(0)));
        this.swRelease = Integer.toString(Conversion.u2BytesToInt(startAddress.get(3), startAddress.get(2)));
    }

    @Override
    public String getVersion() {
        return "01";
    }

    /**
     * 0 means unset, so the first call stores and returns 9600; a search reset to 0 also falls
     * back to this default.
     */
    @Override
    public int getBAUDRATE() {
        if (baudRate == 0) {
            baudRate = 9600;
        }
        return baudRate;
    }

    /**
     * Fixed frame settings: 8 data bits, 1 stop bit, parity code 0.
     */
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
     * The getSearch methods advance their index after use, so subtracting 1 reports the entry last
     * applied. After the HU protocol is chosen at index 0 the field is 1 and "0" is returned;
     * after a wrap to 0 it returns "-1". The other two Idx getters work the same way.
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

    /**
     * As with baud rate, 0 means unset and is replaced with 0xB7 on first read.
     */
    @Override
    public byte getProductCode() {
        if (productCode == 0) {
            productCode = (byte) 0xB7;
        }
        return productCode;
    }

    /**
     * Only index 0 is defined. Any other index stores 0, which getProductCode turns back into 0xB7
     * on its next call. The parameter shadows the field, so the search counter is unchanged.
     */
    @Override
    public void setSearchProductCode(int productCodeIdx) {
        switch (productCodeIdx) {
            case 0:
                Debugger.logInfo(this,"0xB7");
                productCode = (byte) 0xB7;
                break;
            
            default:
                productCode = 0;
                break;
        }
    }

    /**
     * The old rate is kept so the connector is reconfigured only when the rate actually changes.
     * Index 0 gives 57600, 1 gives 9600, and any other index gives 0. The shadowing parameter
     * leaves the boudRateIdx counter as it was.
     */
    @Override
    public void setSearchBaudRate(int boudRateIdx) {
        int startBoudrate = baudRate;
        switch (boudRateIdx) {
            case 0:
                Debugger.logInfo(this,"57600");
                baudRate = 57600;
                break;
            case 1:
                Debugger.logInfo(this,"9600");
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
     * Successive calls alternate between 0xB7, which moves the index to 1, and 0, which resets it.
     * A returned 0 tells the caller the list is exhausted.
     */
    @Override
    public byte getSearchProductCode() {
        switch (productCodeIdx) {
            case 0:
                productCode = (byte) 0xB7;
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
     * Successive calls set 57600, 9600, then 0 and return 1, 2, 0; the returned 0 marks the end of
     * the list and restarts the cycle. The connector is reconfigured on every call, even if the
     * rate is unchanged.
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
        return boudRateIdx;
    }

    /**
     * The old protocol is detached before the replacement is attached, so only the new one
     * notifies this instrument. Index 0 selects HU, 1 selects Gread, and any other index clears
     * the protocol. The parameter shadows the protocolIdx counter.
     */
    @Override
    public void setSearchProtocol(int protocolIdx) {
        switch (protocolIdx) {
            case 0:
                if (this.protocol != null) {
                    this.protocol.removeProtocolEventListener(this);
                }
                this.protocol = new HUProtocol(this.getCheckSumPosition(), this.getSecretCode(), this.getOffuscatorPosition());
                    this.protocol.addProtocolEventListener(this);
                break;
            case 1:
                if (this.protocol != null) {
                    this.protocol.removeProtocolEventListener(this);
                }
                this.protocol = new GreadProtocol();
                    this.protocol.addProtocolEventListener(this);
  
                
                break;
            
            default:
                this.protocol = null;
                break;
        }
    }

    /**
     * Same choices as setSearchProtocol but driven by the counter: HU, Gread, then null, after
     * which the counter resets to 0 and the cycle starts over.
     */
    @Override
    public Protocol getSearchProtocol() {
        switch (protocolIdx) {
            case 0:
                if (this.protocol != null) {
                    this.protocol.removeProtocolEventListener(this);
                }
                this.protocol = new HUProtocol(this.getCheckSumPosition(), this.getSecretCode(), this.getOffuscatorPosition());
                    this.protocol.addProtocolEventListener(this);
                protocolIdx++;
                break;
            case 1:
                if (this.protocol != null) {
                    this.protocol.removeProtocolEventListener(this);
                }
                this.protocol = new GreadProtocol();
                    this.protocol.addProtocolEventListener(this);
                protocolIdx++;
 
                break;
            
            default:
                this.protocol = null;
                protocolIdx = 0;
                break;
        }
        return this.protocol;
    }


    /**
     * Returns a new object on each call, separate from the realTimeGps field.
     */
    @Override
    public IRealTimeGps createEmptyRealtimeGps() {
        ProtheoOneV2LM1PTA2TRealTimeGps realTimeGps = new ProtheoOneV2LM1PTA2TRealTimeGps();
        return realTimeGps;
    }

    /**
     * Fixed capability flags for this model: true for the carpet-line test, direct test, tappetti,
     * pump, buzzer and abs/rel; false for the rest.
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
