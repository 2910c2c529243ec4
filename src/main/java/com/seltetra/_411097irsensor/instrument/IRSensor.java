/*
 * Describes an infrared sensor instrument to the rest of the application: fixed flash, RAM and
 * EEPROM offsets exposed through getters, serial line settings, protocol parameters and the
 * handling of device replies. Raw bytes arriving on the connection go into rxNotification and are
 * fed to the current protocol. Decoded messages come back through protocolNotification. There a
 * serial number is taken from the reply and checked against the license store, and either the
 * payload or a BADLICENSE event is passed to callCloseFunction. Three search cursors (protocolIdx,
 * productCodeIdx, boudRateIdx) let a caller step through candidate protocols, product codes and
 * baud rates one call at a time until each wraps back to zero. Fields such as protocol,
 * checkLicense, timer and requestedCommand are inherited state shared with Instrument.
 */
package com.seltetra._411097irsensor.instrument;

import com.seltetra.icon.Icon;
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

import javax.swing.ImageIcon;

/**
 * The address constants below are plain instance finals with literal values, and every getter
 * returns them unchanged. The int-valued ones are widened when a getter is declared long, so
 * callers see the same number either way.
 */
public class IRSensor extends Instrument {

    public IRSensor(SeltetraApplication application) {
        super(1000);
    }

//***********************************************************************************************
//  GESTIONE ADDRESSES MAPPA ROM ED EEPROM
//                                BOARD BASE
//***********************************************************************************************
// -------------- ADRESSES FLASH --------------------------------------------//
    final int byte_stream0                  =  0x4400;
    /**
     * This flash block is evenly spaced: each start lies 0x1E0 (480) bytes after the previous one,
     * running from 0x4400 through 0x5120. So a region here can be at most 480 bytes long before it
     * reaches the next start.
     */
    final int byte_stream2                  =  0x45E0;
    final int byte_stream3                  =  0x47C0;
    final int byte_stream4                  =  0x49A0;
    final int fit_curve_simple2             =  0x4B80;
    final int fit_curve_simple3             =  0x4D60;
    final int normalized_curve2             =  0x4F40;
    final int normalized_curve3             =  0x5120;

    /**
     * Exposes the command address for this memory layout. The other layout's command address is
     * returned by getAddress_Command.
     */
    public int getAddress_unionSeltetra_Command() {
        return address_unionSeltetra_Command;
    }

    final int address_unionSeltetra_Command   =  0x4006;

    public long getByte_stream0() {return byte_stream0;}
    public long getByte_stream2() {return byte_stream2;}
    public long getByte_stream3() {return byte_stream3;}
    public long getByte_stream4() {return byte_stream4;}
    public long getFit_curve_simple2() {return fit_curve_simple2;}
    public long getFit_curve_simple3() {return fit_curve_simple3;}
    public long getNormalized_curve2() { return normalized_curve2; }
    public long getNormalized_curve3() { return normalized_curve3; }

    // ------------- ADRESSES VARRAM --------------------------------------------//
    final int address_union411097_varRAM1   =    0x4200;
    /**
     * The gaps between these RAM offsets are 0x64 (100) bytes after varRAM1, then 64 bytes each,
     * except 32 bytes between medie36_49 and medie64. Those gaps bound how many bytes a read at
     * one offset can take before it reaches the next.
     */
    final int address_union411097_medie0_2   =    0x4264;
    final int address_union411097_medie4_9   =    0x42A4;
    final int address_union411097_medie16_25 =    0x42E4;
    final int address_union411097_medie36_49 =    0x4324;
    final int address_union411097_medie64   =    0x4344;
    final int address_union411097_varRAM2   =    0x4384;
    public long getAddress_union411097_varRAM1() {
        return address_union411097_varRAM1;
    }
    public long getAddress_union411097_medie0_2() {
        return address_union411097_medie0_2;
    }
    public long getAddress_union411097_medie4_9() {
        return address_union411097_medie4_9;
    }
    public long getAddress_union411097_medie16_25() {
        return address_union411097_medie16_25;
    }
    public long getAddress_union411097_medie36_49() {
        return address_union411097_medie36_49;
    }
    public long getAddress_union411097_medie64() {
        return address_union411097_medie64;
    }
    public long getAddress_union411097_varRAM2() {
        return address_union411097_varRAM2;
    }

// -------------- ADRESSES FLASH --------------------------------------------//
    final int byte_stream =     0x4000;
    /**
     * These three flash starts are spaced 0xB40 (2880) bytes apart: 0x4000, 0x4B40, 0x5680.
     */
    final int fit_curve_simple = 0x4B40;
    final int normalized_curve = 0x5680;
    public long getByte_stream() {return byte_stream;}
    public long getFit_curve_simple() {return fit_curve_simple;}
    public long getNormalized_curve() {return normalized_curve;}

    /**
     * This layout repeats the RAM block above at different offsets: 100 bytes after varRAM1, then
     * 64-byte gaps, then 32 bytes before varRAM2 and 12 bytes before the command address. Its
     * medie64 gap sits one slot later than in the 0x4200-based block.
     */
    final int address_varRAM1 =     0x61C0;
    final int address_medie0_2 = 	0x6224;
    final int address_medie4_9 = 	0x6264;
    final int address_medie16_25 =	0x62A4;
    final int address_medie36_49 =	0x62E4;
    final int address_medie64 =	    0x6324;
    final int address_varRAM2 =	    0x6344;
    final int address_Command = 	0x6350;
    public long getAddress_varRAM1() {
        return address_varRAM1;
    }
    public long getAddress_medie0_2() {
        return address_medie0_2;
    }
    public long getAddress_medie4_9() {
        return address_medie4_9;
    }
    public long getAddress_medie16_25() {return address_medie16_25;}
    public long getAddress_medie36_49() {return address_medie36_49;}
    public long getAddress_medie64() {return address_medie64;}
    public long getAddress_varRAM2() {return address_varRAM2;}
    public int getAddress_Command() {return address_Command;}

    /**
     * Each of these V1 flash regions starts 0x1800 (6144) bytes after the previous one.
     */
    final int byte_streamV1 =   0x7800;
    final int fit_curve_simpleV1 = 0x9000;
    final int normalized_curveV1 = 0xA800;
    public long getByte_streamV1() {return byte_streamV1;}
    public long getFit_curve_simpleV1() {return fit_curve_simpleV1;}
    public long getNormalized_curveV1() {return normalized_curveV1;}

    /**
     * part1 is followed by a 0x60 (96) byte gap, and every later part starts 64 bytes after the
     * one before.
     */
    final int address_part1 =  0x6FE0;
    final int address_part2 =  0x7040;
    final int address_part3 =  0x7080;
    final int address_part4 =  0x70C0;
    final int address_part5 =  0x7100;
    final int address_part6 =  0x7140;
    public long getAddress_part1() {
        return address_part1;
    }
    public long getAddress_part2() {
        return address_part2;
    }
    public long getAddress_part3() {
        return address_part3;
    }
    public long getAddress_part4() {
        return address_part4;
    }
    public long getAddress_part5() {
        return address_part5;
    }
    public long getAddress_part6() {
        return address_part6;
    }

//***********************************************************************************************
//  GESTIONE ADDRESSES MAPPA EEPROM
//                                BOARD BASE ++
//***********************************************************************************************
// SET PARAMETRI INIZIALI
    final int EEP_BOARD_SN = 0;
    /**
     * EEPROM offsets are byte positions. The distance to the next offset is the room a field has:
     * the serial number gets 2 bytes, the fabrication date 4, each ADC setpoint 2, and
     * calib_DC_power 4.
     */
    final int EEP_BOARD_FAB_DATE = 2;
    final int EEP_BOARD_FAB_OP = 6;
    final int EEP_ADC_TC_setpoint = 256;
    final int EEP_ADC_I_setpoint = 258;
    final int EEP_ADC_SWT_setpoint = 260;
    final int EEP_ADC_RF_setpoint = 262;
    final int EEP_ADC_TRG_setpoint = 264;
    final int EEP_phase_setpoint = 266;
    final int EEP_trigger_edge = 267;
    final int EEP_debug_on = 268;
    final int EEP_center = 269;
    final int EEP_error_delta = 270;
    final int EEP_numAVG = 271;
    final int EEP_min_abs_temp_err = 272;
    final int EEP_max_abs_temp_err = 274;
    final int EEP_span_point = 276;
    final int EEP_center_offset = 277;
    final int EEP_signalPoint = 278;
    final int EEP_noisePoint = 279;
    final int EEP_offsetPoint = 280;
    final int EEP_instr_num = 282;
    final int EEP_tempcenter = 284;
    final int EEP_calib_temperatura = 285;
    final int EEP_tempSlope_2ND = 287;
    final int EEP_calib_DC_power = 289;
    final int EEP_num_roll_avg = 293;
    final int EEP_isForProtheo = 294;
    final int EEP_wich_hardware = 295;
    final int EEP_ADC_I_setpoint_Ijmp = 296;
    final int EEP_ADC_SWT_setpoint_Ijmp = 298;
    final int EEP_ADC_TRG_setpoint_Ijmp = 300;
    final int EEP_PRODUCT_CODE = 302;
    final int EEP_PRODUCT_ADDRESS = 303;
    
    /**
     * The product code and product address fields are adjacent single bytes at 302 and 303. The
     * next field, tempSlope_ABS, starts at 305.
     */
    public int getEEP_PRODUCT_CODE() {
        return EEP_PRODUCT_CODE;
    }
// ADC SENSOR IR
    final int EEP_tempSlope_ABS = 305;
    
    public int getEEP_PRODUCT_ADDRESS() {
        return EEP_PRODUCT_ADDRESS;
    }
    
    public long getEEP_ADC_TRG_setpoint_Ijmp() {
        return EEP_ADC_TRG_setpoint_Ijmp;
    }
    public long getEEP_ADC_I_setpoint_Ijmp() {
        return EEP_ADC_I_setpoint_Ijmp;
    }
    public long getEEP_ADC_SWT_setpoint_Ijmp() {
        return EEP_ADC_SWT_setpoint_Ijmp;
    }
    public long getEEP_isForProtheo() {
        return EEP_isForProtheo;
    }
    public long getEEP_wich_hardware() {
        return EEP_wich_hardware;
    }

    public int getEEP_BOARD_SN()
    {
        return EEP_BOARD_SN;
    }
    public int getEEP_BOARD_FAB_DATE()
    {
        return EEP_BOARD_FAB_DATE;
    }
    public int getEEP_BOARD_FAB_OP()
    {
        return EEP_BOARD_FAB_OP;
    }
    public int getEEP_ADC_TC_setpoint() {
        return EEP_ADC_TC_setpoint; } 
    public int getEEP_ADC_I_setpoint() {
        return EEP_ADC_I_setpoint; } 
    public int getEEP_ADC_SWT_setpoint() { 
        return EEP_ADC_SWT_setpoint; } 
    public int getEEP_ADC_RF_setpoint() { 
        return EEP_ADC_RF_setpoint; } 
    public int getEEP_ADC_TRG_setpoint() { 
        return EEP_ADC_TRG_setpoint; } 
    public int getEEP_phase_setpoint() { 
        return EEP_phase_setpoint; } 
    public int getEEP_tempcenter() { 
        return EEP_tempcenter; } 
    public int getEEP_trigger_edge() { 
        return EEP_trigger_edge; }
    public int getEEP_debug_on() {
        return EEP_debug_on; }
    public int getEEP_center() {
        return EEP_center; }
    public int getEEP_error_delta() {
        return EEP_error_delta; }
    public int getEEP_numAVG() {
        return EEP_numAVG; }
    public int getEEP_min_abs_temp_err() {
        return EEP_min_abs_temp_err; }
    public int getEEP_max_abs_temp_err() {
        return EEP_max_abs_temp_err; }
    public int getEEP_span_point() {
        return EEP_span_point; }
    public int getEEP_center_offset() {
        return EEP_center_offset; }
    public int getEEP_signalPoint() {
        return EEP_signalPoint; }
    public int getEEP_noisePoint() {
        return EEP_noisePoint; }
    public int getEEP_offsetPoint() {
        return EEP_offsetPoint; }
    public int getEEP_instr_num() {
        return EEP_instr_num; }
    public int getEEP_ADDR_TBL_TARATURA_0() {
        return EEP_ADDR_TBL_TARATURA_0; }
    public int getEEP_calib_temperatura() {
        return EEP_calib_temperatura; }
    public int getEEP_tempSlope_2ND() {
        return EEP_tempSlope_2ND; }
    public int getEEP_calib_DC_power() {
        return EEP_calib_DC_power; }
    public int getEEP_num_roll_avg() {
        return EEP_num_roll_avg; }
    public int getEEP_tempSlope_ABS() {
        return EEP_tempSlope_ABS;
    }
    
    /**
     * This getter is reached only through an object, and its field is a constant-valued final. The
     * field therefore reads 0x1000 even though it is declared after getEEP_ADDR_TBL_TARATURA_0.
     */
    final int EEP_ADDR_TBL_TARATURA_0   =     0x1000;
  
    
// STORE SCAN DI TEMPERATURA, ETC
    final int EEP_scan_temp_A = 0x4F00;
    /**
     * Each scan group uses the same pattern from its base: value A at +0, value B at +2, flag A at
     * +4 and flag B at +5. For the temperature group at 0x4F00 this gives 0x4F00, 0x4F02, 0x4F04
     * and 0x4F05.
     */
    final int EEP_scan_temp_B = EEP_scan_temp_A+2;
    final int EEP_scan_flag_A = EEP_scan_temp_A+4;
    final int EEP_scan_flag_B = EEP_scan_flag_A+1;
    final int EEP_scan_count_P_A = 0x4F40;    // 2 bytes
    final int EEP_scan_count_P_B = EEP_scan_count_P_A+2;
    final int EEP_scan_count_flag_P_A = EEP_scan_count_P_A+4;    // 1 byte
    final int EEP_scan_count_flag_P_B = EEP_scan_count_flag_P_A+1;   // 1 byte
    /**
     * The S group uses the same pattern from 0x4F80, so its flag B ends up at 0x4F85. That is just
     * below EEP_T_IN_GRADI at 0x4F89.
     */
    final int EEP_scan_count_S_A = 0x4F80;    // 2 bytes
    final int EEP_scan_count_S_B = EEP_scan_count_S_A+2;
    final int EEP_scan_count_flag_S_A = EEP_scan_count_S_A+4;    // 1 byte
    final int EEP_scan_count_flag_S_B = EEP_scan_count_flag_S_A+1;   // 1 byte

    public int getEEP_scan_temp_A() 
        { return EEP_scan_temp_A; }
    public int getEEP_scan_temp_B() 
        { return EEP_scan_temp_B; }
    public int getEEP_scan_flag_A()
        { return EEP_scan_flag_A; }
    public int getEEP_scan_flag_B()
        { return EEP_scan_flag_B; }
    public int getEEP_scan_count_P_A()
        { return EEP_scan_count_P_A; }
    public int getEEP_scan_count_P_B()
        { return EEP_scan_count_P_B; }
    public int getEEP_scan_count_flag_P_A()
        { return EEP_scan_count_flag_P_A; }
    public int getEEP_scan_count_flag_P_B()
        { return EEP_scan_count_flag_P_B; }
    public int getEEP_scan_count_S_A()
        { return EEP_scan_count_S_A; }
    public int getEEP_scan_count_S_B()
        { return EEP_scan_count_S_B; }
    public int getEEP_scan_count_flag_S_A()
        { return EEP_scan_count_flag_S_A; }
    public int getEEP_scan_count_flag_S_B()
        { return EEP_scan_count_flag_S_B; }

    final int EEP_T_IN_GRADI = 0x4F89;         // 1 byte (1 = C - 0 = F)
    public int getEEP_T_IN_GRADI()
        { return EEP_T_IN_GRADI; }
    /**
     * The float sits four bytes after the 1-byte unit flag, at 0x4F8D, and occupies 0x4F8D to
     * 0x4F90.
     */
    final int EEP_B_FACTOR = 0x4F8D;         // 4 byte (Float)
    public int getEEP_B_FACTOR()
        { return EEP_B_FACTOR; }
    

//***********************************************************************************************
//  DEFINITIONS ROUTINES  SPECIFICHE PER LICENSE REQUEST
//***********************************************************************************************

    public String HUwriteEEPROM_BE() {return "HUwriteEEPROM_BE";}

    /**
     * Each of these methods returns its own name as a string. Command.setCmd takes such a string
     * as the operation identifier, as getLicenseCommand does with HUreadEEPROM_BE.
     */
    public String readRAM_BE() {return "readRAM_BE";}

    public String HUwriteRAM_BE() {return "HUwriteRAM_BE";}

    public String HUreadRAM_BE() {return "HUreadRAM_BE";}

    public String HUreadFLASH_BE() {return "HUreadFLASH_BE";}

    @Override
    public String HUreadEEPROM_BE() {return "HUreadEEPROM_BE";}

//***********************************************************************************************
// GESTIONE INTERFACCIA PROTOCOL-INSTRUMENT
//***********************************************************************************************

    @Override
    public void protocolNotification(ProtocolEvent event) {
        
        // The comparison is on the exact runtime class, so only a GreadProtocol instance takes the
        // two-step path below. Any other protocol, including HUProtocol, goes to the else branch.
        if (protocol.getClass() == GreadProtocol.class) {
            // With GreadProtocol the license check takes two replies. The first carries the serial
            // number and, if the license passes, triggers sending requestedCommand. The second
            // carries that command's result. Clearing checkLicense first routes the next reply to
            // the result branch.
            if (checkLicense) {
                checkLicense = false;
                // The first two payload bytes form the serial, most significant first. For
                // example, 0x12 and 0x34 give 18*256+52 = 4660. Any value above 35000, or below
                // zero, is replaced by 0 before the license lookup.
                long serialtemp = Conversion.uByteToInt(event.getData().get(0))*256
					    + Conversion.uByteToInt(event.getData().get(1));
                if (serialtemp < 0 || serialtemp > 35000) {
                    serialtemp = 0;
                }
                isAllowed = SeltetraApplication.getInstance().getLicenseStore().checkLicense(Long.toString(serialtemp));
                // The command is sent only after the license is confirmed. The timer is left
                // running here, so it keeps covering the wait for the second reply.
                if (isAllowed) sendCommand(protocol.createByteBufferCommand(requestedCommand));
                else {
                    // A rejected license closes the request with an empty source and the
                    // BADLICENSE problem type instead of the device data.
                    CommandEvent cd = new CommandEvent("", true, ProblemType.BADLICENSE);
                    callCloseFunction(cd);
                }
            } else {
                // The reply has arrived, so the pending timeout is cancelled before the result is
                // handed on.
                timer.cancel();
                CommandEvent cd = new CommandEvent(this, event.getData(), event.getMessage());
                callCloseFunction(cd);
            }
        } else {
            timer.cancel();
            // On this path every reply begins with a 4-byte serial number. It is decoded and
            // stored on each reply, and values over 100000 or below zero are stored as "0".
            long serialtemp = Conversion.u4BytesToLong(event.getData().get(0), event.getData().get(1),
						       event.getData().get(2), event.getData().get(3));
            if (serialtemp < 0 || serialtemp > 100000) {
                serialtemp = 0;
            }
            setSerialNumber(Long.toString(serialtemp));
            // With checkLicense false, any serial is accepted. checkLicense itself is not cleared
            // on this path.
            if (checkLicense) {
                isAllowed = SeltetraApplication.getInstance().getLicenseStore().checkLicense(getSerialNumber());
            } else {
                isAllowed = true;
            }
            if (isAllowed) {
                // The serial prefix is stripped by copying bytes 4 to capacity-1 into a new
                // buffer, so the caller sees only the payload. For example, a 12-byte reply yields
                // 8 bytes. The copy uses capacity rather than limit, and the reply must hold at
                // least four bytes or allocate rejects the negative size.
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
    public void rxNotification(RxEvent event) {
        // Incoming bytes are pushed one at a time into the protocol's receive state. onMessage is
        // called only once the whole chunk has been fed in.
        for (byte b: event.getData()) {
            protocol.onReceive(b);
        }
        protocol.onMessage();
    }

    /**
     * Lazily builds an HUProtocol from this class's checksum position (3), secret code and
     * position (4). This method does not register this instrument as its listener.
     */
    @Override
    public Protocol getProtocol() {
        if (protocol == null) {
            protocol = new HUProtocol(getCheckSumPosition(), getSecretCode(), getOffuscatorPosition());
        }
        return protocol;
    }
    
    /**
     * The index selects the protocol directly: 0 for HUProtocol and 1 for GreadProtocol. Any other
     * value clears the protocol. The listener is removed from the old protocol before replacing
     * it, so only the new one notifies this instrument.
     */
    @Override
    public void setSearchProtocol(int protocolIdx) {
        switch (protocolIdx) {
            case 0 -> {
                if (protocol != null) {
                    protocol.removeProtocolEventListener(this);
                }

                protocol = new HUProtocol(getCheckSumPosition(), getSecretCode(), getOffuscatorPosition());
                protocol.addProtocolEventListener(this);

            }
            case 1 -> {
                if (protocol != null) {
                    protocol.removeProtocolEventListener(this);
                }

                protocol = new GreadProtocol();
                protocol.addProtocolEventListener(this);

            }
            default -> protocol = null;
        }
    }

    @Override
    public Protocol getSearchProtocol() {
        // Acts as a cursor over the candidate protocols. Successive calls return HUProtocol, then
        // GreadProtocol, then null, after which protocolIdx is back at 0 and the cycle restarts. A
        // caller can therefore loop until null to try every protocol.
        switch (protocolIdx) {
            case 0 -> {
                if (protocol != null) {
                    protocol.removeProtocolEventListener(this);
                }

                protocol = new HUProtocol(getCheckSumPosition(), getSecretCode(), getOffuscatorPosition());
                protocol.addProtocolEventListener(this);
                // After this increment protocolIdx is 1, so getProtocolIdx reports 0, the index of
                // the protocol just returned.
                protocolIdx++;
            }
            case 1 -> {
                if (protocol != null) {
                    protocol.removeProtocolEventListener(this);
                }

                protocol = new GreadProtocol();
                protocol.addProtocolEventListener(this);
                protocolIdx++;
            }
            default -> {
                protocol = null;
                protocolIdx = 0;
            }
        }
        return protocol;
    }
    
    /**
     * Replaces the protocol without moving listener registration, unlike the search methods.
     */
    @Override
    public void setProtocol(Protocol protocol) {
        this.protocol = protocol;
    }

//***********************************************************************************************
// GESTIONE SERIAL CONNECTOR
//***********************************************************************************************

    @Override
    public JSSerialConnector getConnector() {
        // Created on first use and reused afterwards. The baud-rate methods call setNewParams only
        // if this connector already exists.
        if (jSSerialConnector == null) {
            jSSerialConnector = new JSSerialConnector();
        }
        return jSSerialConnector;
    }
    
//***********************************************************************************************
// GESTIONE LICENSE COMMAND (PARAMETER REQUEST)
//***********************************************************************************************

    @Override
    public Command getLicenseCommand() {
        // The same Command object is reused and overwritten on each call. It asks for four EEPROM
        // bytes starting at the board serial offset 0. The GreadProtocol branch reads the serial
        // from the first two reply bytes, and the other branch reads it from the first four.
        if (licenseCommand == null) {
            licenseCommand = new Command();
        }
        licenseCommand.setCmd(HUreadEEPROM_BE());
        licenseCommand.setAddress(getEEP_BOARD_SN());
        licenseCommand.setByteNumber(0x04);      
        return licenseCommand;
    }

    @Override
    public void fireBtEvent(BtEvent event){
    }
//***********************************************************************************************
// SETTING PROTOCOL PARAMETERS
//***********************************************************************************************
    @Override
    public byte getProductCode() {
        // A productCode of 0 counts as unset, so the 0xa8 default is stored and returned. This
        // also happens after a search cycle has reset the code to 0.
        if (productCode == 0) {
            productCode = (byte) 0xa8;
        }
        return productCode;
    }

    /**
     * Index 0 selects 0xa8 and index 1 selects 0xa1. Any other index sets 0, which getProductCode
     * then turns back into 0xa8.
     */
    @Override
    public void setSearchProductCode(int productCodeIdx) {
        switch (productCodeIdx) {
            case 0 -> productCode = (byte) 0xa8;
            case 1 -> productCode = (byte) 0xa1;
            default -> productCode = 0;
        }
    }
    
    /**
     * The connector is told to reload its parameters only when the rate actually changed. For
     * example, going from 57600 to 9600 triggers setNewParams, but selecting 57600 again does not.
     */
    @Override
    public void setSearchBaudRate(int boudRateIdx) {
        int startBoudrate=baudRate;
        switch (boudRateIdx) {
            case 0 -> baudRate = 57600;
            case 1 -> baudRate = 9600;
            default -> baudRate = 0;
        }
        if ((jSSerialConnector!=null) && (startBoudrate!=baudRate)) jSSerialConnector.setNewParams();
    }

    @Override
    public byte getSearchProductCode() {
        // A cursor like getSearchProtocol. Successive calls yield 0xa8, 0xa1, then 0 with the
        // index reset, and getProductCodeIdx reports the index of the code last returned.
        switch (productCodeIdx) {
            case 0 -> {
                productCode = (byte) 0xa8;
                productCodeIdx++;
            }
            case 1 -> {
                productCode = (byte) 0xa1;
                productCodeIdx++;
            }
            default -> {
                productCode = 0;
                productCodeIdx = 0;
            }
        }
        return productCode;
    }
        
    @Override
    public int getSearchBaudRate() {
        // Cycles through 57600, 9600, then 0 with the index reset. Unlike setSearchBaudRate, it
        // asks an existing connector to reload its parameters on every call.
        switch (boudRateIdx) {
            case 0 -> {
                baudRate = 57600;
                boudRateIdx++;
            }
            case 1 -> {
                baudRate = 9600;
                boudRateIdx++;
            }
            default -> {
                baudRate = 0;
                boudRateIdx = 0;
            }
        }
        if (jSSerialConnector!=null) jSSerialConnector.setNewParams();
        // The return value is the cursor after advancing, not the rate: 1, then 2, then 0.
        // getBAUDRATEIdx subtracts one to recover the position of the rate just chosen.
        return boudRateIdx;
    }

   
    
    @Override
    public byte getSecretCode() {
        // This value, getOffuscatorPosition and getCheckSumPosition are the three arguments every
        // HUProtocol here is built with. getProtocol, setSearchProtocol and getSearchProtocol all
        // rely on the same values.
        return (byte)0xB1;
    }

    @Override
    public byte getOffuscatorPosition() {
        return (byte)4;
    }

    @Override
    public byte getCheckSumPosition() {
        return (byte) 3;
    }

//***********************************************************************************************
// INIZIALIZZAZIONE TABELLA EEPROM E VERSIONE ED ID STRUMENTO
//***********************************************************************************************

    @Override
    public String getVersion() {
        return "08";
    }

    @Override
    public String getName() {
        return "IR SENSOR";
    }

    @Override
    public String getCommercialName() {
        return "IR Sensor";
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
     * The version comes from buffer bytes 0 and 1, and the release from bytes 2 and 3. Each pair
     * is passed with the higher index first. The reads are absolute, so the buffer position is not
     * moved.
     */
    public void setSoftware_ReleaseVersion(ByteBuffer startAddress) {
        swVersion  = Integer.toString(Conversion.u2BytesToInt(startAddress.get(1), startAddress.get(0)));
        swRelease  = Integer.toString(Conversion.u2BytesToInt(startAddress.get(3), startAddress.get(2)));
    }

    @Override
    public int getBAUDRATE() {
        // A rate of 0, left by a finished baud-rate search or by an unknown search index, falls
        // back to 57600. That value is also stored back into baudRate.
        if (baudRate==0)baudRate = 57600;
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
    public long getEEP_GPS_LOGPAGE() {
        return 0;
    }

    /**
     * The search cursor points one past the protocol last returned, hence the minus one. After the
     * cursor wraps to 0 this returns "-1".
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
    public String getProductCodeIdx(){
        return Integer.toString(productCodeIdx-1);
    }

    @Override
    public long getCommandAddress() {
        return 0;
    }

    @Override
    public long getEEP_PROCESS() {
        return 0;
    }

    @Override
    public long getRealTimeCompleteAddress() {
       return 0;
    }

    @Override
    public ICalibration getCalibration() {
       return null;
    } 

    @Override
    public IRealTime getRealTime() {
       return null;
    }

    @Override
    public IRealTimeGps createEmptyRealtimeGps() {
       return null;
    }

    @Override
    public IParameters getParameters() {
       return null;
    }

    @Override
    public ImageIcon getIcon(String productCode, int size) {
        return Icon.createIcon("d_laserone", size);
    }

     /**
      * Each feature flag from here to the end of the class reports false for this instrument.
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
    public boolean getPompa() {
        return false;
    }
    @Override
    public boolean getBuzzer() {
        return false;
    }
    @Override
    public boolean getCleanLine() {
        return false;
    }
    @Override
    public boolean getAbsRel() {
        return false;
    }
}
