/*
 * Describes one serial instrument type to the rest of the application: fixed serial line settings,
 * command names, product codes, the choice of protocol and the handling of replies. Incoming bytes
 * go from rxNotification into the current protocol, which reports finished messages back through
 * protocolNotification. That method reads a serial number, checks the user level or license, and
 * passes the remaining payload on through callCloseFunction. The getSearch methods step through
 * candidate protocols, baud rates and product codes one per call, keeping their place in
 * protocolIdx, boudRateIdx and productCodeIdx, and the matching Idx getters report the last choice
 * by subtracting one. Most other overrides return fixed constants, zeros or null.
 */
package com.seltetra.office.instrument;

import com.seltetra.database.nonspatial.objecthandlers.DbUserLevelHandler;
import com.seltetra.icon.Icon;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.configuration.ConfigurationXml;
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

import javax.swing.ImageIcon;

/**
 * Works almost entirely on fields inherited from Instrument: protocol, timer, CommandString,
 * serialNumber, baudRate, productCode, the three search indices, jSSerialConnector, licenseCommand
 * and isAllowed. Within this class only the getSearch methods move the three search indices. The
 * set-by-index methods change the chosen value but leave the index alone.
 */
public class Office extends Instrument
{

    /**
     * Read only by getSearchProductCode, which asks it which product codes take part in the search
     * cycle. A null configuration would make that method throw NullPointerException as soon as one
     * of its checks reaches it.
     */
    private ConfigurationXml configurationXml;

    public Office(ConfigurationXml configurationXml)
    {
        super(250);
        this.configurationXml = configurationXml;
    }

    /**
     * Each HU command method below writes its command name into the inherited CommandString field
     * and returns the same string. Calling any of them therefore also changes what CommandString
     * holds for later readers, and the last call made wins.
     */
    public String HUwriteEEPROM_BE32()
    {
        CommandString = "HUwriteEEPROM_BE32";
        return CommandString;
    }

    public String HUwriteEEPROM_BE()
    {
        CommandString = "HUwriteEEPROM_BE";
        return CommandString;
    }

    public String HUreadRAM_BE()
    {
        CommandString = "HUreadRAM_BE";
        return CommandString;
    }

    /**
     * Overrides the base version but has the same CommandString side effect as its sibling
     * methods.
     */
    @Override
    public String HUreadEEPROM_BE()
    {
        CommandString = "HUreadEEPROM_BE";
        return CommandString;
    }

    public String HUreadEEPROM_BE32()
    {
        CommandString = "HUreadEEPROM_BE32";
        return CommandString;
    }

    public String HUreadFLASH_BE()
    {
        CommandString = "HUreadFLASH_BE";
        return CommandString;
    }

    public String HUwriteRAM_BE()
    {
        CommandString = "HUwriteRAM_BE";
        return CommandString;
    }

    /**
     * A fixed value handed back to the base class; no other member of this class reads it.
     */
    @Override
    public int getEEP_CALIB_DATE()
    {
        return 0x20;
    }

    /**
     * Called by the active protocol when it has a complete message. The branch depends on the
     * exact runtime class, so only a GreadProtocol instance takes the first path and any other
     * protocol, including a subclass of GreadProtocol, takes the HU path. Both paths cancel the
     * inherited timer first, and every path ends in exactly one callCloseFunction call.
     */
    @Override
    public void protocolNotification(ProtocolEvent event)
    {
        if (protocol.getClass() == GreadProtocol.class)
        {
            // GREAD payloads are forwarded whole, with no serial extraction and no user or license
            // check.
            timer.cancel();
            CommandEvent cd = new CommandEvent(this, event.getData(), event.getMessage());
            callCloseFunction(cd);
        }
        else
        {
            timer.cancel();
            // Combines the first four payload bytes into one long with Conversion.u4BytesToLong.
            // The absolute get calls throw IndexOutOfBoundsException if the payload holds fewer
            // than four bytes.
            long serialtemp = Conversion.u4BytesToLong(event.getData().get(0), event.getData().get(1), event.getData().get(2), event.getData().get(3));
            // Any value outside 0 to 100000 is replaced by 0. For example, a decoded 250000 is
            // stored as serial "0", and that "0" is also the key the license store is asked about
            // below.
            if (serialtemp < 0 || serialtemp > 100000)
            {
                serialtemp = 0;
            }
            setSerialNumber(Long.toString(serialtemp));
            // Users whose level description is neither "superUser" nor "user" are allowed without
            // a license lookup. Only those two levels go through the license store, which is keyed
            // by the decimal serial string. The description must not be null, because equals is
            // called on it.
            String description = DbUserLevelHandler.getLoggedUserLevelDescription();
            if (!description.equals("superUser") && !description.equals("user"))
            {
                isAllowed = true;
            }
            else
            {
                isAllowed = SeltetraApplication.getInstance().getLicenseStore().checkLicense(Long.toString(serialtemp)); //se non ho la licenza torna false
            }
            if (isAllowed)
            {
                // Builds a copy without the four serial bytes. For a payload of capacity 10, bytes
                // 4 to 9 go into a new 6-byte buffer. Capacity is used rather than limit, so the
                // whole backing storage is copied whatever the source position and limit are.
                ByteBuffer bb = ByteBuffer.allocate(event.getData().capacity() - 4); //riduco capienza
                for (int i = 4; i < event.getData().capacity(); i++)
                {
                    bb.put(event.getData().get(i));
                }
                CommandEvent cd = new CommandEvent(this, bb, event.getMessage());
                callCloseFunction(cd);
            }
            else
            {
                // Without permission the payload is dropped, and the close function instead
                // receives an event built from an empty string, true and ProblemType.BADLICENSE.
                CommandEvent cd = new CommandEvent("", true, ProblemType.BADLICENSE);
                callCloseFunction(cd);
            }
        }
    }

    @Override
    public Protocol getProtocol()
    {
        // Created lazily on first use from this class's three byte constants. This path adds no
        // listener; only setSearchProtocol and getSearchProtocol call addProtocolEventListener.
        if (protocol == null)
        {
            protocol = new HUProtocol(getCheckSumPosition(), getSecretCode(), getOffuscatorPosition());
        }
        return protocol;
    }

    @Override
    public void rxNotification(RxEvent event)
    {
        // Feeds every received byte to the protocol in arrival order, then calls onMessage once
        // per RxEvent, after the whole chunk has been fed. Because this goes through getProtocol,
        // the first event creates an HUProtocol if no protocol is set yet.
        for (byte b : event.getData())
            getProtocol().onReceive(b);
        getProtocol().onMessage();
    }

    @Override
    public JSSerialConnector getConnector()
    {
        // Created lazily and then reused. The baud-rate methods push new settings to it only once
        // it exists and has a non-empty port name.
        if (jSSerialConnector == null)
        {
            jSSerialConnector = new JSSerialConnector();
        }
        return jSSerialConnector;
    }

    @Override
    public void fireBtEvent(BtEvent event)
    {
        // Any call throws a RuntimeException carrying the translated "Generic Error" text, so
        // callers must not route such events to this instrument.
        throw new RuntimeException(SeltetraApplication.getInstance().getStringTranslation("Generic Error"));
    }

    @Override
    public Command getLicenseCommand()
    {
        // Fixed RAM address targeted by the license read. A single Command object is reused across
        // calls, and its command, address and byte count are set again on every call. A caller
        // still holding an earlier reference therefore sees the same object with these values.
        final long realTimeAddress = 0x8682;

        if (licenseCommand == null)
        {
            licenseCommand = new Command();
        }
        // Calling HUreadRAM_BE here also leaves "HUreadRAM_BE" in CommandString.
        licenseCommand.setCmd(HUreadRAM_BE());
        licenseCommand.setAddress(realTimeAddress);
        licenseCommand.setByteNumber(4);
        return licenseCommand;
    }

    /**
     * The three byte constants from getCheckSumPosition, getSecretCode and getOffuscatorPosition
     * are the arguments of every HUProtocol created in this class, and they are always passed in
     * that order.
     */
    @Override
    public byte getSecretCode()
    {
        return (byte) 0xB1;
    }

    @Override
    public byte getOffuscatorPosition()
    {
        return (byte) 0x01;
    }

    @Override
    public byte getCheckSumPosition()
    {
        return (byte) 0x03;
    }

    /**
     * getName returns a fixed, untranslated identifier, while getCommercialName passes the same
     * word through the application's translation lookup. Only the commercial name changes with the
     * language.
     */
    @Override
    public String getName()
    {
        return "Office";
    }

    @Override
    public String getCommercialName()
    {
        return SeltetraApplication.getInstance().getStringTranslation("Office");
    }

    /**
     * Returns whatever protocolNotification last stored, as a decimal string, with "0" standing
     * for any out-of-range value.
     */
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

    /**
     * Needs at least four bytes. Bytes 1 and 0 form the version and bytes 3 and 2 the release;
     * each pair goes to Conversion.u2BytesToInt in that order and is stored as a decimal string.
     * The absolute get calls leave the buffer's position unchanged.
     */
    public void setSoftware_ReleaseVersion(ByteBuffer buffer)
    {
        swVersion = Integer.toString(Conversion.u2BytesToInt(buffer.get(1), buffer.get(0)));
        swRelease = Integer.toString(Conversion.u2BytesToInt(buffer.get(3), buffer.get(2)));
    }

    @Override
    public String getVersion()
    {
        return "01";
    }

    /**
     * A baud rate of 0 counts as unset and is replaced by 9600, which is then stored. This covers
     * a baud-rate search that has wrapped to 0 as well as an unknown index given to
     * setSearchBaudRate.
     */
    @Override
    public int getBAUDRATE()
    {
        if (baudRate == 0)
        {
            baudRate = 9600;
        }
        return baudRate;
    }

    /**
     * Fixed frame settings for the serial line: 8 data bits here, 1 stop bit and parity value 0x00
     * in the next two getters.
     */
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
        return 0x00;
    }

    /**
     * Replaces the protocol without adding or removing protocol listeners, unlike
     * setSearchProtocol.
     */
    @Override
    public void setProtocol(Protocol protocol)
    {
        this.protocol = protocol;
    }

    /**
     * The search indices point one past the last choice, so subtracting one gives the index of the
     * current selection. After getSearchProtocol picks GREAD at index 1, protocolIdx is 2 and this
     * returns "1". After a wrap the index is 0 and this returns "-1".
     */
    @Override
    public String getProtocolIdx()
    {
        return Integer.toString(protocolIdx - 1);
    }

    /**
     * Follows the same one-past rule for the baud rate. After getSearchBaudRate selects 9600 the
     * index is 2, so this returns "1", the index that setSearchBaudRate maps back to 9600.
     */
    @Override
    public String getBAUDRATEIdx()
    {
        return Integer.toString(boudRateIdx - 1);
    }

    /**
     * Follows the same rule for product codes, and the result lines up with the cases of
     * setSearchProductCode. A search that stopped on 0xA6 stores 2, this returns "1", and
     * setSearchProductCode(1) selects 0xA6 again.
     */
    @Override
    public String getProductCodeIdx()
    {
        return Integer.toString(productCodeIdx - 1);
    }

    /**
     * 0 counts as unset and defaults to 0xA2. So after setSearchProductCode clears the code for an
     * unknown index, the next read still reports 0xA2 and stores it.
     */
    @Override
    public byte getProductCode()
    {
        if (productCode == 0)
        {
            productCode = (byte) 0xA2;
        }
        return productCode;
    }

    /**
     * Maps an index from 0 to 23 straight to a product code, without consulting the configuration;
     * each case also writes a label to the debug log. The case order matches the chain in
     * getSearchProductCode: the code at case k is the one that leaves productCodeIdx at k + 1
     * there. Any other index sets the code to 0, and the index fields are not touched.
     */
    @Override
    public void setSearchProductCode(int productCodeIdx)
    {
        switch (productCodeIdx)
        {
            case 0:
                Debugger.logDaniele(this, "PROTHEO 0xA2");
                productCode = (byte) 0xA2;
                break;
            case 1:
                Debugger.logDaniele(this, " METREX3 0xA6");
                productCode = (byte) 0xA6;
                break;
            case 2:
                Debugger.logDaniele(this, " LASER ONE V2 0xA7");
                productCode = (byte) 0xA7;
                break;
            case 3:
                Debugger.logDaniele(this, " LASER ONE V3 0xAA");
                productCode = (byte) 0xAA;
                break;
            case 4:
                Debugger.logDaniele(this, " PROTHEO ONE 0xAB");
                productCode = (byte) 0xAB;
                break;
            case 5:
                Debugger.logDaniele(this, " Protheo V1LF4PTU1T 0xAC");
                productCode = (byte) 0xAC;
                break;
            case 6:
                Debugger.logDaniele(this, " Protheo V1LF4PTT1T 0xAD");
                productCode = (byte) 0xAD;
                break;
            case 7:
                Debugger.logDaniele(this, " Protheo V2LM1PTA2T 0xAE");
                productCode = (byte) 0xAE;
                break;
            case 8:
                Debugger.logDaniele(this, " Protheo V2LM1PTT2T 0xAF");
                productCode = (byte) 0xAF;
                break;
            case 9:
                Debugger.logDaniele(this, " Protheo V1LF4PTU2T 0xB1 ");
                productCode = (byte) 0xB1;
                break;
            case 10:
                Debugger.logDaniele(this, " Protheo V1LF4PTT2T 0xB2 ");
                productCode = (byte) 0xB2;
                break;
            case 11:
                Debugger.logDaniele(this, " Protheo V1LF1PTA2T 0xB3 ");
                productCode = (byte) 0xB3;
                break;
            case 12:
                Debugger.logDaniele(this, " Protheo V1LF4PTT2T 0xB4 ");
                productCode = (byte) 0xB4;
                break;
            case 13:
                Debugger.logDaniele(this, " Protheo V2LM1PTT1T 0xB5 ");
                productCode = (byte) 0xB5;
                break;
            case 14:
                Debugger.logDaniele(this, " Protheo V1LF1PTT2T 0xB6 ");
                productCode = (byte) 0xB6;
                break;
            case 15:
                Debugger.logDaniele(this, " ProtheoOneV2LM1PTA2T 0xB7 ");
                productCode = (byte) 0xB7;
                break;
            case 16:
                Debugger.logDaniele(this, " ProtheoOne V2LM1PTU2T 0xB8 ");
                productCode = (byte) 0xB8;
                break;
            case 17:
                Debugger.logDaniele(this, " Protheo V1LF1PTU2T 0xCA ");
                productCode = (byte) 0xCA;
                break;
            case 18:
                Debugger.logDaniele(this, " ProtheoOne V2LM1PTT2T 0xC2 ");
                productCode = (byte) 0xC2;
                break;
            case 19:
                Debugger.logDaniele(this, " Metrex3 GREAD HU 0xC4 ");
                productCode = (byte) 0xC4;
                break;
            case 20:
                Debugger.logDaniele(this, " ProtheoOne V2CELLELM1PTU2T 0xC6 ");
                productCode = (byte) 0xC6;
                break;
            case 21:
                Debugger.logDaniele(this, " ProtheoOne V2LM1PTU2T1C 0xC8 ");
                productCode = (byte) 0xC8;
                break;
            case 22:
                Debugger.logDaniele(this, " ProtheoOne V2LM1PTU2T1C 0xE1 ");
                productCode = (byte) 0xE1;
                break;
            case 23:
                Debugger.logDaniele(this, " Metrex 0xA5 ");
                productCode = (byte) 0xA5;
                break;
            default:
                productCode = 0;
                break;
        }
    }

    @Override
    public void setSearchBaudRate(int baudRateIdx)
    {
        int startBaudrate = baudRate; //fatto per testare se la nuova baudrate è cambiata
        switch (baudRateIdx)
        {
            case 0:
                Debugger.logDaniele(this, "57600");
                baudRate = 57600;
                break;
            case 1:
                Debugger.logDaniele(this, "9600");
                baudRate = 9600;
                break;
            // Any index other than 0 or 1 sets 0, which getBAUDRATE later reads as 9600.
            default:
                baudRate = 0;
                break;
        }
        //setto i nuovi parametri alla connessione
        if (jSSerialConnector != null && startBaudrate != baudRate && jSSerialConnector.getPortName()!= null && !jSSerialConnector.getPortName().equals(""))
        {
            // The connector is reconfigured only when it exists, has a non-empty port name and the
            // rate actually changed. Selecting 9600 while already at 9600 skips setNewParams. The
            // baud-rate search index is not moved.
            jSSerialConnector.setNewParams();
        }
        
    }

    /**
     * Advances a cyclic search over 24 product codes in a fixed order, skipping those the
     * configuration disables. Each test accepts a code only if productCodeIdx is at or below its
     * position, so the first enabled code at or after the stored index wins. productCodeIdx is
     * then set one past that code for the next call. When nothing further is enabled, code and
     * index both reset to 0 and 0 is returned, which ends one round; the next call starts again
     * from the top.
     */
    @Override
    public byte getSearchProductCode()
    {
        // The first test uses == 0 rather than <= 0, so a negative index skips 0xA2 and starts at
        // 0xA6.
        if (productCodeIdx == 0 && configurationXml.isProductCodeA2())
        {
            Debugger.logDaniele(this, " PROTHEO 0xA2");
            productCode = (byte) 0xA2;
            productCodeIdx = 1;
        }
        else
        {
            // Example with only 0xA6 and 0xB1 enabled. The first call passes over 0xA2, matches
            // 0xA6 and stores 2. The second call fails every test from 0xA7 to 0xAF, matches 0xB1
            // because 2 is at most 9, and stores 10. The third call finds nothing, returns 0 and
            // resets the index.
            if (productCodeIdx <= 1 && configurationXml.isProductCodeA6())
            {
                Debugger.logDaniele(this, " METREX3 0xA6");
                productCode = (byte) 0xA6;
                productCodeIdx = 2;
            }
            else
            {
                if (productCodeIdx <= 2 && configurationXml.isProductCodeA7())
                {
                    Debugger.logDaniele(this, " LASER ONE V2 0xA7");
                    productCode = (byte) 0xA7;
                    productCodeIdx = 3;
                }
                else
                {
                    if (productCodeIdx <= 3 && configurationXml.isProductCodeAA())
                    {
                        Debugger.logDaniele(this, " LASER ONE V3 0xAA");
                        productCode = (byte) 0xAA;
                        productCodeIdx = 4;
                    }
                    else
                    {
                        if (productCodeIdx <= 4 && configurationXml.isProductCodeAB())
                        {
                            Debugger.logDaniele(this, " PROTHEO ONE 0xAB");
                            productCode = (byte) 0xAB;
                            productCodeIdx = 5;
                        }
                        else
                        {
                            if (productCodeIdx <= 5 && configurationXml.isProductCodeAC())
                            {
                                Debugger.logDaniele(this, " Protheo V1LF4PTU1T 0xAC");
                                productCode = (byte) 0xAC;
                                productCodeIdx = 6;
                            }
                            else
                            {
                                if (productCodeIdx <= 6 && configurationXml.isProductCodeAD())
                                {
                                    Debugger.logDaniele(this, " Protheo V1LF4PTT1T 0xAD");
                                    productCode = (byte) 0xAD;
                                    productCodeIdx = 7;
                                }
                                else
                                {
                                    if (productCodeIdx <= 7 && configurationXml.isProductCodeAE())
                                    {
                                        Debugger.logDaniele(this, " Protheo V2LM1PTA2T 0xAE");
                                        productCode = (byte) 0xAE;
                                        productCodeIdx = 8;
                                    }
                                    else
                                    {
                                        if (productCodeIdx <= 8 && configurationXml.isProductCodeAF())
                                        {
                                            Debugger.logDaniele(this, " Protheo V2LM1PTT2T 0xAF");
                                            productCode = (byte) 0xAF;
                                            productCodeIdx = 9;
                                        }
                                        else
                                        {
                                            if (productCodeIdx <= 9 && configurationXml.isProductCodeB1())
                                            {
                                                Debugger.logDaniele(this, " Protheo V1LF4PTU2T 0xB1 ");
                                                productCode = (byte) 0xB1;
                                                productCodeIdx = 10;
                                            }
                                            else
                                            {
                                                if (productCodeIdx <= 10 && configurationXml.isProductCodeB2())
                                                {
                                                    Debugger.logDaniele(this, " Protheo V1LF4PTT2T 0xB2 ");
                                                    productCode = (byte) 0xB2;
                                                    productCodeIdx = 11;
                                                }
                                                else
                                                {
                                                    if (productCodeIdx <= 11 && configurationXml.isProductCodeB3())
                                                    {
                                                        Debugger.logDaniele(this, " Protheo V1LF1PTA2T 0xB3 ");
                                                        productCode = (byte) 0xB3;
                                                        productCodeIdx = 12;
                                                    }
                                                    else
                                                    {
                                                        if (productCodeIdx <= 12 && configurationXml.isProductCodeB4())
                                                        {
                                                            Debugger.logDaniele(this, " Protheo V1LF4PTT2T 0xB4 ");
                                                            productCode = (byte) 0xB4;
                                                            productCodeIdx = 13;
                                                        }
                                                        else
                                                        {
                                                            if (productCodeIdx <= 13 && configurationXml.isProductCodeB5())
                                                            {
                                                                Debugger.logDaniele(this, " Protheo V2LM1PTT1T 0xB5 ");
                                                                productCode = (byte) 0xB5;
                                                                productCodeIdx = 14;
                                                            }
                                                            else
                                                            {
                                                                if (productCodeIdx <= 14 && configurationXml.isProductCodeB6())
                                                                {
                                                                    Debugger.logDaniele(this, " Protheo V1LF1PTT2T 0xB6 ");     //LF1 
                                                                    productCode = (byte) 0xB6;
                                                                    productCodeIdx = 15;
                                                                }
                                                                else
                                                                {
                                                                    if (productCodeIdx <= 15 && configurationXml.isProductCodeB7())
                                                                    {
                                                                        Debugger.logDaniele(this, " ProtheoOneV2LM1PTA2T 0xB7 ");      //lm1
                                                                        productCode = (byte) 0xB7;
                                                                        productCodeIdx = 16;
                                                                    }
                                                                    else
                                                                    {
                                                                        if (productCodeIdx <= 16 && configurationXml.isProductCodeB8())
                                                                        {
                                                                            Debugger.logDaniele(this, " ProtheoOneV2LM1PTU2T 0xB8 ");
                                                                            productCode = (byte) 0xB8;
                                                                            productCodeIdx = 17;
                                                                        }
                                                                        else
                                                                        {
                                                                            if (productCodeIdx <= 17 && configurationXml.isProductCodeCA())
                                                                            {
                                                                                Debugger.logDaniele(this, " Protheo V1LF1PTU2T 0xCA "); // LF1
                                                                                productCode = (byte) 0xCA;
                                                                                productCodeIdx = 18;
                                                                            }
                                                                            else
                                                                            {
                                                                                if (productCodeIdx <= 18 && configurationXml.isProductCodeC2())
                                                                                {
                                                                                    Debugger.logDaniele(this, " ProtheoOne V2LM1PTT2T 0xC2 ");
                                                                                    productCode = (byte) 0xC2;
                                                                                    productCodeIdx = 19;
                                                                                }
                                                                                else
                                                                                {
                                                                                    if (productCodeIdx <= 19 && configurationXml.isProductCodeC4())
                                                                                    {
                                                                                        Debugger.logDaniele(this, " ProtheoOne V2LM1PTT2T 0xC4 ");
                                                                                        productCode = (byte) 0xC4;
                                                                                        productCodeIdx = 20;
                                                                                    }
                                                                                    else
                                                                                    {
                                                                                        if (productCodeIdx <= 20 && configurationXml.isProductCodeC6())
                                                                                        {
                                                                                            Debugger.logDaniele(this, " ProtheoOne V2CELLELM1PTU2T 0xC6 ");
                                                                                            productCode = (byte) 0xC6;
                                                                                            productCodeIdx = 21;
                                                                                        }
                                                                                        else
                                                                                        {
                                                                                            if (productCodeIdx <= 21 && configurationXml.isProductCodeC8())
                                                                                            {
                                                                                                Debugger.logDaniele(this, " ProtheoOne V2LM1PTU2T1C 0xC8 ");
                                                                                                productCode = (byte) 0xC8;
                                                                                                productCodeIdx = 22;
                                                                                            }
                                                                                            else
                                                                                            {
                                                                                                 if (productCodeIdx <= 22 && configurationXml.isProductCodeE1())
                                                                                                {
                                                                                                    Debugger.logDaniele(this, " ProtheoOne V2LM1PTU2T1C 0xE1 ");
                                                                                                    productCode = (byte) 0xE1;
                                                                                                    productCodeIdx = 23;
                                                                                                }
                                                                                                else
                                                                                                {
                                                                                                    if (productCodeIdx <= 23 && configurationXml.isProductCodeA5())
                                                                                                    {
                                                                                                        Debugger.logDaniele(this, " Metrex 0xA5 ");
                                                                                                        productCode = (byte) 0xA5;
                                                                                                        productCodeIdx = 24;
                                                                                                    }
                                                                                                    else
                                                                                                    {
                                                                                                        // End of the chain: returning 0 marks the end of a
                                                                                                        // round, and resetting the index makes the next call
                                                                                                        // restart at 0xA2.
                                                                                                        productCode = 0;
                                                                                                        productCodeIdx = 0;
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }
        return productCode;
    }

    /**
     * Steps through 57600, then 9600, then 0, one per call, and returns the index after the step.
     * Successive calls return 1, 2, then 0. The 0 marks the wrap, and the baudRate of 0 it leaves
     * is read as 9600 by getBAUDRATE.
     */
    @Override
    public int getSearchBaudRate()
    {
        switch (boudRateIdx)
        {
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
                break;
        }
        // Unlike setSearchBaudRate, this pushes the settings whenever the connector has a
        // non-empty port name, whether or not the rate changed.
        if (jSSerialConnector != null && jSSerialConnector.getPortName() != null && !jSSerialConnector.getPortName().equals(""))
        {
            jSSerialConnector.setNewParams();
        }
        return boudRateIdx;
    }

    /**
     * Selects the protocol directly by index without moving protocolIdx. Index 0 builds a new
     * HUProtocol and index 1 a new GreadProtocol, with a fresh instance on every call.
     */
    @Override
    public void setSearchProtocol(int protocolIdx)
    {
        switch (protocolIdx)
        {
            case 0:
                Debugger.logDaniele(this, "SELTETRA");
                // The listener is removed from the old protocol before it is replaced, so this
                // instrument is no longer registered with the discarded instance. The new one is
                // registered so its finished messages reach protocolNotification.
                if (protocol != null)
                {
                    protocol.removeProtocolEventListener(this);
                }
                protocol = new HUProtocol(getCheckSumPosition(), getSecretCode(), getOffuscatorPosition());
                protocol.addProtocolEventListener(this);

                break;
            case 1:
                Debugger.logDaniele(this, "GREAD");
                if (protocol != null)
                {
                    protocol.removeProtocolEventListener(this);
                }
                protocol = new GreadProtocol();
                protocol.addProtocolEventListener(this);
                break;
            default:
                // Any other index only clears the field; the next getProtocol call then creates an
                // HUProtocol.
                protocol = null;
                break;
        }
    }

    /**
     * Cyclic counterpart of setSearchProtocol. Successive calls return a new HUProtocol, then a
     * new GreadProtocol, then null with protocolIdx reset to 0, and the cycle repeats. The null
     * return marks the end of a round, and callers must handle it before using the result.
     */
    @Override
    public Protocol getSearchProtocol()
    {
        switch (protocolIdx)
        {
            case 0:
                Debugger.logDaniele(this, "SELTETRA");
                if (protocol != null)
                {
                    protocol.removeProtocolEventListener(this);
                }
                protocol = new HUProtocol(getCheckSumPosition(), getSecretCode(), getOffuscatorPosition());
                protocol.addProtocolEventListener(this);
                protocolIdx++;
                break;
            case 1:
                Debugger.logDaniele(this, "GREAD");
                if (protocol != null)
                {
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
     * These address and page getters return 0, and the calibration, real-time and parameter
     * getters after them return null. Callers must therefore handle null results from this
     * instrument.
     */
    @Override
    public long getEEP_GPS_LOGPAGE()
    {
        return 0;
    }

    @Override
    public long getCommandAddress()
    {
        return 0;
    }

    @Override
    public long getEEP_PROCESS()
    {
        return 0;
    }

    @Override
    public long getRealTimeCompleteAddress()
    {
        return 0;
    }

    @Override
    public ICalibration getCalibration()
    {
        return null;
    }

    @Override
    public IRealTime getRealTime()
    {
        return null;
    }

    @Override
    public IParameters getParameters()
    {
        return null;
    }

    /**
     * The parameter is a string key that shadows the inherited byte field, and it is matched
     * exactly. "0" and any unlisted value fall back to "d_office", while a null key throws
     * NullPointerException, as any string switch does. Keys "1", "-1" and "19" share the metrex3
     * icon.
     */
    @Override
    public ImageIcon getIcon(String productCode, int size)
    {
        String iconName = "";
        switch (productCode)
        {
            case "1":
            case "-1":
            case "19":
                iconName = "d_metrex3";
                break;
            case "2":
                iconName = "d_laserone";
                break;
            case "3":
                iconName = "d_laserone";
                break;
            case "4":
                iconName = "d_protheo";
                break;
            case "5":
                iconName = "d_protheo";
                break;
            case "6":
                iconName = "d_protheo";
                break;
            case "7":
                iconName = "d_protheo";
                break;
            case "8":
                iconName = "d_protheo";
                break;
            case "9":
                iconName = "d_protheo";
                break;
            case "10":
                iconName = "d_protheo";
                break;
            case "11":
                iconName = "d_protheo";
                break;
            case "12":
                iconName = "d_protheo";
                break;
            case "13":
                iconName = "d_protheo";
                break;
            case "14":
                iconName = "d_protheo";
                break;
            case "15":
                iconName = "d_protheo";
                break;
            case "16":
                iconName = "d_protheo";
                break;
            case "17":
                iconName = "d_protheo";
                break;
            case "18":
                iconName = "d_protheo";
                break;
            case "20":
                iconName = "d_protheo";
                break;
            case "21":
                iconName = "d_protheo";
                break;
            case "22":
                iconName = "d_protheo";
                break;
            case "23":
                iconName = "d_laserone";
                break;

            default:
                iconName = "d_office";
                break;
        }
        return Icon.createIcon(iconName, size);
    }

    /**
     * Returns null, so no GPS real-time object exists for this instrument.
     */
    @Override
    public IRealTimeGps createEmptyRealtimeGps()
    {
        return null;
    }

    /**
     * Fixed feature flags follow from here. Only getTestLineBar and getTestDirect return true;
     * every other flag in this group returns false.
     */
    @Override
    public boolean getDoppioSistemaAspirazione()
    {
        return false;
    }

    @Override
    public boolean getTestLineCarpet()
    {
        return false;
    }

    @Override
    public boolean getTestLineBar()
    {
        return true;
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
    public boolean getTestDirect()
    {
        return true;
    }

    @Override
    public boolean getTappetti()
    {
        return false;
    }

    @Override
    public boolean getCleanLine()
    {
        return false;
    }

    @Override
    public boolean getPompa()
    {
        return false;
    }

    @Override
    public boolean getBuzzer()
    {
        return false;
    }

    @Override
    public boolean getAbsRel()
    {
        return false;
    }

}
