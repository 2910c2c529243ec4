/*
 * Talks to a Metrex2 instrument over a serial link and turns concentration readings into display
 * strings. Bytes come in through rxNotification and are fed to a MicrodataProtocol. The protocol
 * reports a complete reply through protocolNotification, which decodes a serial number from the
 * reply's first two bytes. That reply either settles the license check or completes the pending
 * command. The license check comes first: getLicenseCommand reads two bytes at the parameters
 * address, and the requested command is sent only after a positive check. The search methods step
 * through candidate baud rates, product codes and protocols by index, and the remaining methods
 * report fixed addresses, reading ranges, serial settings and capability flags.
 */
package com.seltetra._008901bmetrex2.instrument;

import com.seltetra._008901bmetrex2.realtimegps.Metrex2RealTimeGps;
import com.seltetra.database.spatial.objects.User;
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
import com.seltetra.main.instrument.protocol.MicrodataProtocol;
import com.seltetra.main.instrument.protocol.Protocol;
import com.seltetra.main.utils.Conversion;

import javax.swing.ImageIcon;

/*!
 \class Metrex2 
 \brief A class that handles a Metrex2
 */
public class Metrex2 extends Instrument {

    /**
     * Used to find the logged-in user for the license check and passed to each MicrodataProtocol;
     * both constructors set it.
     */
    private SeltetraApplication application;

    /**
     * Created with the instance; createEmptyRealtimeGps builds a new object instead of returning
     * this one.
     */
    Metrex2RealTimeGps realTimeGps = new Metrex2RealTimeGps();

    /**
     * Passes 1000 to the Instrument constructor and leaves the connector for getConnector to
     * create on first use.
     */
    public Metrex2(SeltetraApplication application) {
        super(1000);
        this.application = application;
    }

    /**
     * No application is passed in here, so it is taken from the shared SeltetraApplication
     * instance.
     */
    public Metrex2(JSSerialConnector jsSerialConnector) {
        super(1000, jsSerialConnector);
        this.application = SeltetraApplication.getInstance();
    }

    /**
     * Device memory addresses for read commands; parametersPumpAddress lies 14 bytes past
     * parametersAddress (0xE00 + 14 = 0xE0E), and the license command reads the first two bytes at
     * parametersAddress.
     */
    final int calibrationTableAddress = 0xEE0;
    final int parametersAddress = 0xE00;
    final int realTimeAddress = 0x0000;
    final int thresholdAddress = 0xE60;
    final int parametersPumpAddress = 0xE0E;


    /**
     * Min/max reading pairs per scale, with C3H8, H2 and He variants below; they are
     * package-private and not final, so code in this package can change them, while other code
     * only reads them through the getters.
     */
    long volMaxReadingValue = 1000000;
    long volMinReadingValue = 5000;
    long lelMaxReadingValue = 25000;
    long lelMinReadingValue = 200;
    long ppmMaxReadingValue = 2500;
    long ppmMinReadingValue = 0;

    long volC3H8MaxReadingValue = 1000000;
    long volC3H8MinReadingValue = 5000;
    long lelC3H8MaxReadingValue = 25000;
    long lelC3H8MinReadingValue = 200;
    long ppmC3H8MaxReadingValue = 2500;
    long ppmC3H8MinReadingValue = 0;

    /**
     * The H2 vol pair and the He lel and ppm pairs are both zero, so a caller reading those ranges
     * gets 0 to 0.
     */
    long volH2MaxReadingValue = 0;
    long volH2MinReadingValue = 0;
    long lelH2MaxReadingValue = 1000000;
    long lelH2MinReadingValue = 200;
    long ppmH2MaxReadingValue = 1100;
    long ppmH2MinReadingValue = 0;
    long volHeMaxReadingValue = 1000000;
    long volHeMinReadingValue = 0;
    long lelHeMaxReadingValue = 0;
    long lelHeMinReadingValue = 0;
    long ppmHeMaxReadingValue = 0;
    long ppmHeMinReadingValue = 0;

    /**
     * Top value per scale; adcTopValue is the only final one of these fields.
     */
    long ppmTopValue = 1600;
    long volTopValue = 10000;
    long lelTopValue = 50000;
    final long adcTopValue = 4095;

    public long getVolC3H8MaxReadingValue() {
        return volC3H8MaxReadingValue;
    }

    public long getVolC3H8MinReadingValue() {
        return volC3H8MinReadingValue;
    }

    public long getLelC3H8MaxReadingValue() {
        return lelC3H8MaxReadingValue;
    }

    public long getLelC3H8MinReadingValue() {
        return lelC3H8MinReadingValue;
    }

    public long getPpmC3H8MaxReadingValue() {
        return ppmC3H8MaxReadingValue;
    }

    public long getPpmC3H8MinReadingValue() {
        return ppmC3H8MinReadingValue;
    }

    public long getVolH2MaxReadingValue() {
        return volH2MaxReadingValue;
    }

    public long getVolH2MinReadingValue() {
        return volH2MinReadingValue;
    }

    public long getLelH2MaxReadingValue() {
        return lelH2MaxReadingValue;
    }

    public long getLelH2MinReadingValue() {
        return lelH2MinReadingValue;
    }

    public long getPpmH2MaxReadingValue() {
        return ppmH2MaxReadingValue;
    }

    public long getPpmH2MinReadingValue() {
        return ppmH2MinReadingValue;
    }

    public long getVolHeMaxReadingValue() {
        return volHeMaxReadingValue;
    }

    public long getVolHeMinReadingValue() {
        return volHeMinReadingValue;
    }

    public long getLelHeMaxReadingValue() {
        return lelHeMaxReadingValue;
    }

    public long getLelHeMinReadingValue() {
        return lelHeMinReadingValue;
    }

    public long getPpmHeMaxReadingValue() {
        return ppmHeMaxReadingValue;
    }

    public long getPpmHeMinReadingValue() {
        return ppmHeMinReadingValue;
    }

    public long getVolMaxReadingValue() {
        return volMaxReadingValue;
    }

    public long getVolMinReadingValue() {
        return volMinReadingValue;
    }

    public long getLelMaxReadingValue() {
        return lelMaxReadingValue;
    }

    public long getLelMinReadingValue() {
        return lelMinReadingValue;
    }

    public long getPpmMaxReadingValue() {
        return ppmMaxReadingValue;
    }

    public long getPpmMinReadingValue() {
        return ppmMinReadingValue;
    }

    public long getPpmTopValue() {
        return ppmTopValue;
    }

    public long getVolTopValue() {
        return volTopValue;
    }

    public long getLelTopValue() {
        return lelTopValue;
    }

    public long getAdcTopValue() {
        return adcTopValue;
    }

    public int getCalibrationTableAddress() {
        return calibrationTableAddress;
    }

    public int getParametersAddress() {
        return parametersAddress;
    }

    public int getParametersPumpAddress() {
        return parametersPumpAddress;
    }

    public int getRealTimeAddress() {
        return realTimeAddress;
    }

    public int getThresholdAddress() {
        return thresholdAddress;
    }

    /**
     * Command name strings placed into Command objects, as getLicenseCommand does with read().
     */
    public String write() {
        return "write";
    }

    public String read() {
        return "read";
    }

    /**
     * Same formatting as getLCDDisplay, except that scale 3 divides by 170 and caps at 17000: 8500
     * / 170 = 50 gives "50", and 17000 or more gives "100"; any scale other than 1 to 3 gives "0".
     */
    public String getLCDDisplay_GPL(long concentration, int curScale) {
        String displayVal = "0";
        long scaleNumber;
        switch (curScale) {
            case 1:
                scaleNumber = 0;
                if (concentration < 10) {
                    scaleNumber = 0;
                } else if (concentration < 500) {
                    scaleNumber = 5;
                } else if (concentration < 1000) {
                    scaleNumber = 10;
                } else if (concentration < 10000) {
                    scaleNumber = 100;
                } else if (concentration < 100000) {
                    scaleNumber = 1000;
                } else {
                    scaleNumber = 10000;
                }
                if (scaleNumber == 0) {
                    displayVal = "0";
                } else {
                    displayVal = Long.toString((StrictMath.round((float) (concentration / scaleNumber))) * scaleNumber);
                }
                break;
            case 2:
                if (concentration < 100000) {
                    scaleNumber = 1000;
                    displayVal = Float.toString((StrictMath.round((float) (concentration / scaleNumber))) / (float) 10);
                } else if (concentration < 1000001) {
                    scaleNumber = 10000;
                    displayVal = Float.toString((StrictMath.round((float) (concentration / scaleNumber))));
                }
                break;
            case 3:
                if (concentration < 17000) {
                    scaleNumber = 170;
                    displayVal = Long.toString(StrictMath.round((float) (concentration / scaleNumber)));
                } else {
                    displayVal = "100";
                }
                break;
            default:
        }
        return displayVal;
    }

    /**
     * Same as getLCDDisplay except that the 500 to 999 band also uses steps of 5 and scale 3
     * divides by 500 up to 50000; e.g. 737 on scale 1 is 737 / 5 = 147, times 5 gives "735", where
     * getLCDDisplay would give "730".
     */
    public String getLCDDisplay_H2(long concentration, int curScale) {
        String displayVal = "0";
        long scaleNumber;
        switch (curScale) {
            case 1:
                scaleNumber = 0;
                if (concentration < 10) {
                    scaleNumber = 0;
                } else if (concentration < 500) {
                    scaleNumber = 5;
                } else if (concentration < 1000) {
                    scaleNumber = 5;
                } else if (concentration < 10000) {
                    scaleNumber = 100;
                } else if (concentration < 100000) {
                    scaleNumber = 1000;
                } else {
                    scaleNumber = 10000;
                }
                if (scaleNumber == 0) {
                    displayVal = "0";
                } else {
                    displayVal = Long.toString((StrictMath.round((float) (concentration / scaleNumber))) * scaleNumber);
                }
                break;
            case 2:
                if (concentration < 100000) {
                    scaleNumber = 1000;
                    displayVal = Float.toString((StrictMath.round((float) (concentration / scaleNumber))) / (float) 10);
                } else if (concentration < 1000001) {
                    scaleNumber = 10000;
                    displayVal = Float.toString((StrictMath.round((float) (concentration / scaleNumber))));
                }
                break;
            case 3:
                if (concentration < 50000) {
                    scaleNumber = 500;
                    displayVal = Long.toString(StrictMath.round((float) (concentration / scaleNumber)));
                } else {
                    displayVal = "100";
                }
                break;
            default:
        }
        return displayVal;
    }

    /**
     * Like getLCDDisplay_H2 on scale 1, with steps of 5 below 1000; scale 3 divides by 220 and
     * caps at 22000, so 11000 gives "50".
     */
    public String getLCDDisplay_GDF(long concentration, int curScale) {
        String displayVal = "0";
        long scaleNumber;
        switch (curScale) {
            case 1:
                scaleNumber = 0;
                if (concentration < 10) {
                    scaleNumber = 0;
                } else if (concentration < 500) {
                    scaleNumber = 5;
                } else if (concentration < 1000) {
                    scaleNumber = 5;
                } else if (concentration < 10000) {
                    scaleNumber = 100;
                } else if (concentration < 100000) {
                    scaleNumber = 1000;
                } else {
                    scaleNumber = 10000;
                }
                if (scaleNumber == 0) {
                    displayVal = "0";
                } else {
                    displayVal = Long.toString((StrictMath.round((float) (concentration / scaleNumber))) * scaleNumber);
                }
                break;
            case 2:
                if (concentration < 100000) {
                    scaleNumber = 1000;
                    displayVal = Float.toString((StrictMath.round((float) (concentration / scaleNumber))) / (float) 10);
                } else if (concentration < 1000001) {
                    scaleNumber = 10000;
                    displayVal = Float.toString((StrictMath.round((float) (concentration / scaleNumber))));
                }
                break;
            case 3:
                if (concentration < 22000) {
                    scaleNumber = 220;
                    displayVal = Long.toString(StrictMath.round((float) (concentration / scaleNumber)));
                } else {
                    displayVal = "100";
                }
                break;
            default:
        }
        return displayVal;
    }

    /**
     * Turns a concentration into the text for scale 1, 2 or 3; any other scale falls through to
     * the default and returns "0".
     */
    public String getLCDDisplay(long concentration, int curScale) {
        String displayVal = "0";
        long scaleNumber;
        switch (curScale) {
            // Scale 1 snaps the value to a step that grows with its size: below 10 shows "0", then
            // steps of 5, 10, 100, 1000 and 10000.
            case 1:
                scaleNumber = 0;
                if (concentration < 10) {
                    scaleNumber = 0;
                } else if (concentration < 500) {
                    scaleNumber = 5;
                } else if (concentration < 1000) {
                    scaleNumber = 10;
                } else if (concentration < 10000) {
                    scaleNumber = 100;
                } else if (concentration < 100000) {
                    scaleNumber = 1000;
                } else {
                    scaleNumber = 10000;
                }
                if (scaleNumber == 0) {
                    displayVal = "0";
                } else {
                    // The long division runs before the float cast, so the round receives a whole
                    // number and the result is cut down to the step: 734 / 10 = 73, times 10 gives
                    // "730", and 739 also gives "730".
                    displayVal = Long.toString((StrictMath.round((float) (concentration / scaleNumber))) * scaleNumber);
                }
                break;
            // Below 100000 the value is shown in thousands with one decimal: 23456 / 1000 = 23,
            // and 23 / 10f gives "2.3". From 100000 to 1000000 whole ten-thousands are shown
            // through Float.toString, so 250000 gives "25.0". Above 1000000 neither branch runs
            // and "0" is returned.
            case 2:
                if (concentration < 100000) {
                    scaleNumber = 1000;
                    displayVal = Float.toString((StrictMath.round((float) (concentration / scaleNumber))) / (float) 10);
                } else if (concentration < 1000001) {
                    scaleNumber = 10000;
                    displayVal = Float.toString((StrictMath.round((float) (concentration / scaleNumber))));
                }
                break;
            // Divides by 440 so that 44000 maps to 100: 22000 gives "50", and any value at or
            // above 44000 is capped at "100".
            case 3:
                if (concentration < 44000) {
                    scaleNumber = 440;
                    displayVal = Long.toString(StrictMath.round((float) (concentration / scaleNumber)));
                } else {
                    displayVal = "100";
                }
                break;
            default:
        }
        return displayVal;
    }

    /**
     * Chooses the format from the value instead of a scale argument. Below 10000 it uses the
     * scale-1 steps, so 734 gives "730". From 10000 to 99999 it shows thousands with one decimal,
     * so 10000 gives "1.0". Up to 1000000 it shows ten-thousands, and larger values give "0".
     */
    public String getLCDDisplay81_p(long concentration) {
        String displayVal = "0";
        long scaleNumber;
        if (concentration < 10000) {
            scaleNumber = 0;
            if (concentration < 10) {
                scaleNumber = 0;
            } else if (concentration < 500) {
                scaleNumber = 5;
            } else if (concentration < 1000) {
                scaleNumber = 10;
            } else if (concentration < 10000) {
                scaleNumber = 100;
            } else if (concentration < 100000) {
                scaleNumber = 1000;
            } else {
                scaleNumber = 10000;
            }
            if (scaleNumber == 0) {
                displayVal = "0";
            } else {
                displayVal = Long.toString((StrictMath.round((float) (concentration / scaleNumber))) * scaleNumber);
            }
        } else if (concentration < 100000) {
            scaleNumber = 1000;
            displayVal = Float.toString((StrictMath.round((float) (concentration / scaleNumber))) / (float) 10);
        } else if (concentration < 1000001) {
            scaleNumber = 10000;
            displayVal = Float.toString((StrictMath.round((float) (concentration / scaleNumber))));
        }
        return displayVal;
    }

    /**
     * Same as scale 3 with divisor 500: 12500 / 500 gives "25", and 50000 or more gives "100".
     */
    public String getLCDDisplay81_l(long concentration) {
        String displayVal = "0";
        long scaleNumber;
        if (concentration < 50000) {
            scaleNumber = 500;
            displayVal = Long.toString(StrictMath.round((float) (concentration / scaleNumber)));
        } else {
            displayVal = "100";
        }
        return displayVal;
    }

    /*!
     \brief The Metrex receive byte notification

     Each received byte is passed to the protocol, then the protocol is told that the message is complete
     */
    @Override
    public void rxNotification(RxEvent event) {
        // Uses the protocol field directly, so a protocol must already exist (from getProtocol,
        // setProtocol or the search methods) before data arrives. onMessage runs once per event,
        // after all of that event's bytes.
        for (byte bi : event.getData()) {
            protocol.onReceive(bi);
        }
        protocol.onMessage();
    }

    /*!
     \brief The protocol notification

     Called when the protocol has received a complete message from the instrument.
     The first two data bytes hold the serial number, used for the license check.
     */
    @Override
    public void protocolNotification(ProtocolEvent event) {
        // Starting at 0 means a reply with fewer than two bytes, which throws inside the try,
        // yields serial 0.
        long serialtemp = 0;
        try {
            // The first byte is the high part and the second the low part: with unsigned values 18
            // and 52 the serial is 18 * 256 + 52 = 4660.
            serialtemp = (Conversion.uByteToInt(event.getData().get(0)) * 256) + Conversion.uByteToInt(event.getData().get(1));
        } catch (Exception e) {
            e.printStackTrace();
        }
        //prevent exceptional value

        if (serialtemp < 0 || serialtemp > 99999) {
            // Values outside 0 to 99999 are replaced by 0 before the number is used as a license
            // key or stored.
            serialtemp = 0;
        }
        // checkLicense marks this reply as the answer to the license read. Once the check passes
        // the flag is cleared, so the next reply is handled as the answer to the requested
        // command.
        if (checkLicense) {
            try {
                // Only the "superUser" and "user" levels are checked against the license store;
                // every other level is allowed. If the lookup throws, for example with no logged
                // user, the exception is printed and isAllowed keeps its previous value.
                User loggedUser = application.getLoggedUser();
                String description = loggedUser.getUserLevelDescription();
                if (description.equals("superUser") || description.equals("user")) {
                    isAllowed = SeltetraApplication.getInstance().getLicenseStore().checkLicense(Long.toString(serialtemp));
                } else {
                    isAllowed = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (isAllowed) {
                checkLicense = false;
                // The requested command is encoded and sent only at this point, after the license
                // check has passed.
                sendCommand(protocol.createByteBufferCommand(requestedCommand));
            } else {
                // A failed check ends the exchange with a BADLICENSE problem event, and the
                // requested command is not sent.
                CommandEvent cd = new CommandEvent("", true, ProblemType.BADLICENSE);

                callCloseFunction(cd);
            }
        } else {
            // The serial number is stored from the first reply only, and later replies keep it.
            // The license result is saved in isAllowed, but this branch closes the command
            // whatever that result is.
            if (serialNumber == null) {
                this.serialNumber = Long.toString(serialtemp);
                try {
                    User loggedUser = application.getLoggedUser();
                    String description = loggedUser.getUserLevelDescription();
                    if (description.equals("superUser") || description.equals("user")) {
                        isAllowed = SeltetraApplication.getInstance().getLicenseStore().checkLicense(this.serialNumber);
                    } else {
                        isAllowed = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The timer is cancelled before the reply data and message are handed to the close
            // callback.
            timer.cancel();
            CommandEvent cd = new CommandEvent(this, event.getData(), event.getMessage());

            callCloseFunction(cd);
        }
    }

    @Override
    public Protocol getProtocol() {
        // Created on first use; unlike getSearchProtocol and setSearchProtocol, this does not
        // register this instance as a protocol listener.
        if (protocol == null) {
            protocol = new MicrodataProtocol(application);
        }
        return protocol;
    }

    @Override
    public JSSerialConnector getConnector() {
        // Created on first use, with default settings, when no connector was given to the
        // constructor.
        if (jSSerialConnector == null) {
            jSSerialConnector = new JSSerialConnector();
        }
        return jSSerialConnector;
    }

    /*!
     \brief Instrument command for license

     \return the command reading the two serial number bytes
     */
    @Override
    public Command getLicenseCommand() {
        // One Command object is reused, and its fields are overwritten on every call, so all
        // callers share the same instance.
        if (licenseCommand == null) {
            licenseCommand = new Command();
        }
        licenseCommand.setCmd(Metrex2.this.read());
        licenseCommand.setAddress(Metrex2.this.getParametersAddress());
        // Two bytes: the high and low bytes that protocolNotification combines into the serial
        // number.
        licenseCommand.setByteNumber(2);
        return licenseCommand;
    }

    @Override
    public void fireBtEvent(BtEvent event) {
        // Always throws a RuntimeException with a translated message, as do getSecretCode,
        // getOffuscatorPosition and getCheckSumPosition, so none of them may be called for this
        // instrument.
        throw new RuntimeException(SeltetraApplication.getInstance().getStringTranslation("Errore da definire"));
    }

    /*!
     \brief Returns the Metrex2 communication device model code 
     */
    @Override
    public byte getProductCode() {
        return 0x00;
    }

    @Override
    public byte getSecretCode() {
        throw new RuntimeException(SeltetraApplication.getInstance().getStringTranslation("Errore da definire"));
    }

    @Override
    public byte getOffuscatorPosition() {
        throw new RuntimeException(SeltetraApplication.getInstance().getStringTranslation("Errore da definire"));
    }

    @Override
    public byte getCheckSumPosition() {
        throw new RuntimeException(SeltetraApplication.getInstance().getStringTranslation("Errore da definire"));
    }

    @Override
    public String getVersion() {
        return "05";
    }

    /**
     * Same as getLCDDisplay except that scale 3 divides by 500 up to 50000. The concentration is a
     * boxed Long, so on scales 1 to 3 a null argument throws a NullPointerException when it is
     * unboxed in the first comparison.
     */
    public String getLCDDisplay80(Long concentration, int curScale) {
        String displayVal = "0";
        long scaleNumber;
        switch (curScale) {
            case 1:
                scaleNumber = 0;
                if (concentration < 10) {
                    scaleNumber = 0;
                } else if (concentration < 500) {
                    scaleNumber = 5;
                } else if (concentration < 1000) {
                    scaleNumber = 10;
                } else if (concentration < 10000) {
                    scaleNumber = 100;
                } else if (concentration < 100000) {
                    scaleNumber = 1000;
                } else {
                    scaleNumber = 10000;
                }
                if (scaleNumber == 0) {
                    displayVal = "0";
                } else {
                    displayVal = Long.toString((StrictMath.round((float) (concentration / scaleNumber))) * scaleNumber);
                }
                break;
            case 2:
                if (concentration < 100000) {
                    scaleNumber = 1000;
                    displayVal = Float.toString((StrictMath.round((float) (concentration / scaleNumber))) / (float) 10);
                } else if (concentration < 1000001) {
                    scaleNumber = 10000;
                    displayVal = Float.toString((StrictMath.round((float) (concentration / scaleNumber))));
                }
                break;
            case 3:
                if (concentration < 50000) {
                    scaleNumber = 500;
                    displayVal = Long.toString(StrictMath.round((float) (concentration / scaleNumber)));
                } else {
                    displayVal = "100";
                }
                break;
            default:
        }
        return displayVal;
    }

    @Override
    public String getName() {
        return "METREX2";
    }

    @Override
    public String getCommercialName() {
        return "Metrex2";
    }

    @Override
    public String getSerialNumber() {
        // Null until protocolNotification stores the serial from the first reply or
        // setSerialNumber is called.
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

    @Override
    public int getBAUDRATE() {
        // Fixed serial line settings reported for this instrument; the baud rate tried during a
        // search is kept separately in baudRate.
        return 9600;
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
        return 2;
    }

    /**
     * Replaces the protocol without moving the listener registration, unlike the search methods.
     */
    @Override
    public void setProtocol(Protocol protocol) {
        this.protocol = protocol;
    }

    @Override
    public String getProtocolIdx() {
        // Reports the index of the candidate in use: getSearchProtocol moves protocolIdx from 0 to
        // 1 when it creates a protocol, so this then returns "0", and with the index at 0 it
        // returns "-1"; the baud rate and product code versions below follow the same rule.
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
    public void setSearchProductCode(int productCodeIdx) {
        // Every index maps to product code 0.
        switch (productCodeIdx) {
            default:
                productCode = 0;
        }
    }

    @Override
    public void setSearchBaudRate(int boudRateIdx) {
        // Index 0 selects 9600 and any other index sets 0; the connector, if present, is then told
        // to reload its parameters.
        switch (boudRateIdx) {
            case 0:
                baudRate = 9600;
                break;
            default:
                baudRate = 0;
        }
        if (jSSerialConnector != null) {
            jSSerialConnector.setNewParams();
        }
    }

    @Override
    public byte getSearchProductCode() {
        int idx = productCodeIdx;
        // Always yields product code 0 and resets the index, so a search has a single product code
        // candidate.
        switch (productCodeIdx) {
            default:
                productCode = (byte) 0x00;
                productCodeIdx = 0;
        }
        return productCode;
    }

    @Override
    public int getSearchBaudRate() {
        // Alternates on each call: from index 0 it sets 9600 and returns 1, and from 1 it sets 0,
        // resets the index and returns 0. Either way the connector, if present, reloads its
        // parameters.
        switch (boudRateIdx) {
            case 0:
                baudRate = 9600;
                boudRateIdx++;
                break;
            default:
                baudRate = 0;
                boudRateIdx = 0;
        }
        if (jSSerialConnector != null) {
            jSSerialConnector.setNewParams();
        }
        return boudRateIdx;
    }

    @Override
    public void setSearchProtocol(int protocolIdx) {
        // Index 0 replaces the protocol with a new MicrodataProtocol and registers this instance
        // on it; any other index drops the protocol.
        switch (protocolIdx) {
            case 0:
                if (protocol != null) {
                    protocol.removeProtocolEventListener(this);
                }
                protocol = new MicrodataProtocol(application);
                protocol.addProtocolEventListener(this);
                protocolIdx++;
                break;
            default:
                protocol = null;
                protocolIdx = 0;
        }

    }

    @Override
    public Protocol getSearchProtocol() {
        // Alternates on each call: from index 0 it installs a new registered protocol and returns
        // it, and from index 1 it clears the protocol, resets the index and returns null.
        switch (protocolIdx) {
            case 0:
                if (protocol != null) {
                    // Detaching from the old protocol first stops a replaced protocol from still
                    // delivering events to this instance.
                    protocol.removeProtocolEventListener(this);
                }
                protocol = new MicrodataProtocol(application);
                protocol.addProtocolEventListener(this);
                protocolIdx++;
                break;
            default:
                protocol = null;
                protocolIdx = 0;
        }
        return protocol;
    }

    /**
     * This address, the GPS log page, the process address and the complete real-time address are
     * all 0 for this instrument.
     */
    @Override
    public long getEEP_GPS_LOGPAGE() {
        return 0;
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

    /**
     * No calibration, real-time or parameters objects are provided: each of these getters returns
     * null, so callers must check for it.
     */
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
        // Returns a new object on each call, not the realTimeGps field.
        return new Metrex2RealTimeGps();
    }

    @Override
    public IParameters getParameters() {
        return null;
    }

    @Override
    public ImageIcon getIcon(String productCode, int size) {
        // The productCode argument is ignored, so every product code gets the same icon at the
        // requested size.
        return Icon.createIcon("d_metrex2", size);
    }

    /**
     * Capability flags for this instrument; getTestMetrex3 is the only one that returns true.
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
        return true;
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
