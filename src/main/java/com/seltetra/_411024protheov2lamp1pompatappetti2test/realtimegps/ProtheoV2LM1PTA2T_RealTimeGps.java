/*
 * Holds one real-time sample that combines a GPS fix (time, date, position, speed, heading,
 * satellites) with gas readings, status bytes and device identity, exposed through IRealTimeGps. A
 * sample is filled in one of three ways: by copying another sample, by the constructor that takes
 * already-parsed values and a timestamp string, or by setRealtime, which decodes a binary frame.
 * setRealtime reads the frame at fixed absolute indexes and hands each group of bytes to a
 * byte-level setter, which converts it through Conversion. The setters share state, so their order
 * matters: setStatus decides isValid, setNs and setEw must run before setLat and setLon, and
 * fixQuality is derived from isValid at the end. The getters return raw numbers or strings, and
 * the date getters rebuild an instant from udt and utc read as UTC.
 */
package com.seltetra._411024protheov2lamp1pompatappetti2test.realtimegps;

import com.seltetra.gis.utils.BaseEvents;
import com.seltetra.gis.utils.simulation.NmeaGpsCorrectedPoint;
import com.seltetra.main.instrument.instrument.IRealTimeGps;
import com.seltetra.main.utils.Conversion;
import com.seltetra.main.utils.Debugger;

import java.nio.ByteBuffer;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class ProtheoV2LM1PTA2T_RealTimeGps implements IRealTimeGps {

    /**
     * Set either directly or, from a frame, as the decimal text of a two-byte unsigned value.
     */
    protected String idRapporto;
    protected float primaryData;
    protected float filteredData;
    protected float relativeData;
    protected float maxGasValue;
    protected float filteredDataGps;
    protected float relativedataGps;

    /**
     * Char fields hold one character each; their ...String getters return Integer.toString(char),
     * which is the numeric character code, so a stored '1' is reported as "49".
     */
    protected char statoOnOffGps;
    protected char level;

    protected String utc;
    protected char status;
    /**
     * Signed decimal degrees once setLat or setLon has converted the frame value; negative means
     * south or west.
     */
    protected double lat;
    protected char ns;
    protected double lon;
    protected char ew;
    protected float speed;
    /**
     * Integer fields from the frame are unsigned one-, two- or four-byte values, depending on
     * which byte-level setter fills them.
     */
    protected int flow;
    protected int evenement;
    protected int counter;
    protected String udt;
    protected char code;
    protected int satinuse;
    protected int fixQuality;
    protected double hdop;
    protected float azimuth;
    protected char absRelGps;
    protected char globalAllarmeAbilitato;
    protected char globalAllarme;
    protected int counterLaser;
    protected int statusLaserGps;
    protected int FW_A;
    protected int FW_B;
    protected int statoOnOff;
    protected int SN;
    protected int statusLaser;
    protected int centValue;
    protected String note;

    protected String serialNumber;
    protected String nome;
    protected String street;

    protected int carpetStatus;
    protected int carpetBar;

    /**
     * Set from the status character in setStatus(byte), forced true by the value constructor, or
     * copied; the frame decoder turns it into fixQuality.
     */
    protected boolean isValid;

    public ProtheoV2LM1PTA2T_RealTimeGps() {
    }

    @Override
    public int getCarpetStatus() {
        return carpetStatus;
    }

    public String getCarpetStatusString() {
        return Integer.toString(carpetStatus);
    }

    @Override
    public int getCarpetBar() {
        return 1;
    }

    public String getCarpetBarString() {
        return "1";
    }

    /**
     * Copy constructor. A null source leaves every field at its default, so isValid is false.
     */
    public ProtheoV2LM1PTA2T_RealTimeGps(ProtheoV2LM1PTA2T_RealTimeGps curRealTimeGps) {
        // Fields are copied one by one. The String fields share references with the source, which
        // is harmless because strings cannot change.
        try {
            if (curRealTimeGps != null) {
                idRapporto = curRealTimeGps.idRapporto;
                filteredDataGps = curRealTimeGps.filteredDataGps;
                statoOnOffGps = curRealTimeGps.statoOnOffGps;
                level = curRealTimeGps.level;
                utc = curRealTimeGps.utc;
                status = curRealTimeGps.status;
                lat = curRealTimeGps.lat;
                ns = curRealTimeGps.ns;
                lon = curRealTimeGps.lon;
                ew = curRealTimeGps.ew;
                speed = curRealTimeGps.speed;
                flow = curRealTimeGps.flow;
                evenement = curRealTimeGps.evenement;
                counter = curRealTimeGps.counter;
                udt = curRealTimeGps.udt;
                code = curRealTimeGps.code;
                satinuse = curRealTimeGps.satinuse;
                hdop = curRealTimeGps.hdop;
                azimuth = curRealTimeGps.azimuth;
                absRelGps = curRealTimeGps.absRelGps;
                globalAllarmeAbilitato = curRealTimeGps.globalAllarmeAbilitato;
                globalAllarme = curRealTimeGps.globalAllarme;
                counterLaser = curRealTimeGps.counterLaser;
                relativedataGps = curRealTimeGps.relativedataGps;
                statusLaserGps = curRealTimeGps.statusLaserGps;
                FW_A = curRealTimeGps.FW_A;
                FW_B = curRealTimeGps.FW_B;
                statoOnOff = curRealTimeGps.statoOnOff;
                SN = curRealTimeGps.SN;
                statusLaser = curRealTimeGps.statusLaser;
                primaryData = curRealTimeGps.primaryData;
                centValue = curRealTimeGps.centValue;
                relativeData = curRealTimeGps.relativeData;
                filteredData = curRealTimeGps.filteredData;
                maxGasValue = curRealTimeGps.maxGasValue;
                fixQuality = curRealTimeGps.fixQuality;
                street = curRealTimeGps.street;
                note = curRealTimeGps.note;
                serialNumber = curRealTimeGps.serialNumber;
                nome = curRealTimeGps.nome;
                carpetStatus = curRealTimeGps.carpetStatus;
                carpetBar = curRealTimeGps.carpetBar;
                isValid = curRealTimeGps.isValid;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ProtheoV2LM1PTA2T_RealTimeGps(String idRapporto, double lat, double lon, String timestamp, double speed, double azimuth, double gasValue, String evenement, String serial, String device, String note) {
        // Builds a sample from values that are already parsed. Gas, speed and azimuth are narrowed
        // from double to float, so precision beyond float is lost.
        try {
            this.idRapporto = idRapporto;
            this.filteredDataGps = (float) gasValue;
            this.lat = lat;
            this.lon = lon;
            this.speed = (float) speed;
            // parseInt throws on text that is not a plain decimal integer. The outer catch then
            // skips the remaining assignments and leaves isValid false, so azimuth, note, serial
            // number and device name stay unset.
            this.evenement = Integer.parseInt(evenement);
            this.azimuth = (float) azimuth;
            this.note = note;
            this.serialNumber = serial;
            this.nome = device;
            try {
                // The timestamp must match ddMMyyHHmmss and is read as UTC. The resulting DateTime
                // carries the UTC zone, so splitting it back into date and time gives the same
                // twelve characters that went in.
                DateTime ts = rmcInputSimpleFormatterUTC.parseDateTime(timestamp);
                this.udt = ts.toString("ddMMyy");
                this.utc = ts.toString("HHmmss");
            } catch (Exception e) {
                e.printStackTrace();
            }
            isValid = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setIdRapporto(String idRapporto) {
        this.idRapporto = idRapporto;
    }

    public void setStatoOnOff(char statoOnOff) {
        this.statoOnOff = statoOnOff;
    }

    public void setLevel(char level) {
        this.level = level;
    }

    public void setUtc(String utc) {
        this.utc = utc;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setNs(char ns) {
        this.ns = ns;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setEw(char ew) {
        this.ew = ew;
    }

    @Override
    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setFlow(int flow) {
        this.flow = flow;
    }

    @Override
    public void setEvenement(int evenement) {
        this.evenement = evenement;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    public void setUdt(String udt) {
        this.udt = udt;
    }

    public void setCode(char code) {
        this.code = code;
    }

    public void setSatinuse(int satinuse) {
        this.satinuse = satinuse;
    }

    public void setHdop(float hdop) {
        this.hdop = hdop;
    }

    public void setAzimuth(float azimuth) {
        this.azimuth = azimuth;
    }

    public void setAbsRelGps(char absRel) {
        this.absRelGps = absRel;
    }

    public void setGlobalAllarmeAbilitato(char globalAllarmeAbilitato) {
        this.globalAllarmeAbilitato = globalAllarmeAbilitato;
    }

    public void setGlobalAllarme(char globalAllarme) {
        this.globalAllarme = globalAllarme;
    }

    public void setCounterLaser(int counterLaser) {
        this.counterLaser = counterLaser;
    }

    public void setFW_A(int fW_A) {
        FW_A = fW_A;
    }

    public void setFW_B(int fW_B) {
        FW_B = fW_B;
    }

    public void setStatusOnOff(int statusOnOff) {
        statoOnOff = statusOnOff;
    }

    public void setStatusOnOffGps(char status) {
        statoOnOffGps = status;
    }

    public void setSN(int sN) {
        SN = sN;
    }

    public void setStatusLaser(int statusLaser) {
        this.statusLaser = statusLaser;
    }

    public void setCentValue(int centValue) {
        this.centValue = centValue;
    }

    public void setValid(boolean isValid) {
        this.isValid = isValid;
    }

    @Override
    public void setStreet(String street) {
        this.street = street;
    }

    @Override
    public String getStreet() {
        return street;
    }

    @Override
    public boolean isGpsValid() {
        return isValid;
    }

    @Override
    public String getIdRapportoString() {
        return idRapporto;
    }

    @Override
    public String getIdRapporto() {
        return idRapporto;
    }

    public String getStatoOnOffString() {
        // statoOnOff is an int, so this gives the decimal value stored by whichever setStatoOnOff
        // or setStatusOnOff overload ran last.
        return Integer.toString(statoOnOff);
    }

    public int getStatoOnOff() {
        return statoOnOff;
    }

    public String getStatoOnOffGpsString() {
        // Gives the character code, not the character: a stored 'A' is reported as "65".
        return Integer.toString(statoOnOffGps);
    }

    @Override
    public int getStatoOnOffGps() {
        return statoOnOffGps;
    }

    public String getLevelString() {
        return Integer.toString(level);
    }

    @Override
    public int getLevel() {
        return level;
    }

    @Override
    public String getUtc() {
        return utc;
    }

    @Override
    public String getStatus() {
        // Unlike the numeric-code getters, this one returns the character itself as a
        // one-character string.
        return String.valueOf(status);
    }

    public String getLatString() {
        return Double.toString(lat);
    }

    @Override
    public double getLat() {
        return lat;
    }

    public String getNs() {
        return String.valueOf(ns);
    }

    public String getLonString() {
        return Double.toString(lon);
    }

    @Override
    public double getLon() {
        return lon;
    }

    public String getEw() {
        return String.valueOf(ew);
    }

    public String getSpeedString() {
        return Float.toString(speed);
    }

    @Override
    public double getSpeed() {
        return (double) speed;
    }

    public String getFlowString() {
        return Integer.toString(flow);
    }

    @Override
    public int getFlow() {
        return flow;
    }

    @Override
    public String getEvenementString() {
        return Integer.toString(evenement);
    }

    @Override
    public int getEvenement() {
        return evenement;
    }

    public String getAbsRelString() {
        return Integer.toString(absRelGps);
    }

    @Override
    public char getAbsRel() {
        return absRelGps;
    }

    public String getGlobalAllarmeAbilitatoString() {
        return Integer.toString(globalAllarmeAbilitato);
    }

    @Override
    public char getGlobalAllarmeAbilitato() {
        return globalAllarmeAbilitato;
    }

    public String getGlobalAllarmeString() {
        return Integer.toString(globalAllarme);
    }

    @Override
    public char getGlobalAllarme() {
        return globalAllarme;
    }

    public String getCodeString() {
        return Integer.toString(code);
    }

    @Override
    public int getCode() {
        return code;
    }

    public String getCounterString() {
        return Integer.toString(counter);
    }

    public int getCounter() {
        return counter;
    }

    @Override
    public String getUdt() {
        return udt;
    }

    public String getGpsTimeString() {
        // Joins the date "ddMMyy" and the time "HHmmss" into one twelve-character string, the form
        // that rmcInputSimpleFormatterUTC parses. A null part becomes the text "null".
        return String.format("%s%s", getUdt(), getUtc());

    }

    public String getGpsDateTimeString() {
        return String.format("%s%s", getUdt(), getUtc());
    }

    /**
     * Static formatters are set up when the class is initialised, so the value constructor can use
     * them even though they are declared further down.
     */
    public static final DateTimeFormatter rmcInputFormatter = DateTimeFormat.forPattern("ddMMyyHHmmss.SSS");
    public static final DateTimeFormatter rmcInputSimpleFormatter = DateTimeFormat.forPattern("ddMMyyHHmmss");
    /**
     * The UTC zone makes parsed fields count as UTC. The zoneless rmcInputSimpleFormatter instead
     * formats in the JVM default zone.
     */
    public static final DateTimeFormatter rmcInputSimpleFormatterUTC = DateTimeFormat.forPattern("ddMMyyHHmmss").withZone(DateTimeZone.UTC);

    @Override
    public DateTime getGpsDateTime() {
        // There is no catch here, so a missing or malformed date or time makes parseDateTime throw
        // to the caller. getSystemDateTime is the variant that falls back instead.
        String gpsTime = String.format("%s%s", getUdt(), getUtc());
        DateTime gpsDateTime = rmcInputSimpleFormatterUTC.parseDateTime(gpsTime);
        long millis = gpsDateTime.getMillis();
        // Rebuilding from milliseconds keeps the same instant but moves it to the default zone. A
        // 12:00 UTC fix in a UTC+2 default zone reads as 14:00.
        return new DateTime(millis);
    }

    public String getSystemDateTimeString() {
        DateTime dt;
        String gpsTime = getGpsDateTimeString();
        try {
            // The GPS fields are read as UTC, then printed with the zoneless formatter, so the
            // text is local time in ddMMyyHHmmss form.
            DateTime gpsDateTime = rmcInputSimpleFormatterUTC.parseDateTime(gpsTime);
            long millis = gpsDateTime.getMillis();
            dt = new DateTime(millis);
        } catch (Exception e) {
            // Any parse failure, including null date or time, falls back to the current system
            // time, so the method always returns a string.
            dt = new DateTime();
        }
        return dt.toString(rmcInputSimpleFormatter);
    }

    @Override
    public DateTime getSystemDateTime() {
        String gpsTime;
        DateTime gpsDateTime;
        try {
            gpsTime = getGpsDateTimeString();
            // Same conversion as getGpsDateTime, but any exception gives the current time instead
            // of propagating.
            gpsDateTime = rmcInputSimpleFormatterUTC.parseDateTime(gpsTime);
            long millis = gpsDateTime.getMillis();
            return new DateTime(millis);
        } catch (Exception e) {
            return new DateTime();
        }
    }

    @Override
    public String getSatinuseString() {
        return Integer.toString(satinuse);
    }

    @Override
    public int getSatinuse() {
        return satinuse;
    }

    public String getHdopString() {
        return Double.toString(hdop);
    }

    @Override
    public double getHdop() {
        return hdop;
    }

    public String getAzimuthString() {
        return Float.toString(azimuth);
    }

    @Override
    public double getAzimuth() {
        return azimuth;
    }

    public void setIdRapporto(byte high, byte low) {
        // The two bytes become one unsigned integer, stored as its decimal text.
        this.idRapporto = Integer.toString(Conversion.u2BytesToInt(high, low));
    }

    public void setStatoOnOff(byte low) {
        // The ASCII character for the byte is widened into the int field, so the stored number is
        // its character code.
        this.statoOnOff = Conversion.ubyteToAsciiChar(low);
    }

    public void setStatoOnOffGps(byte low) {
        this.statoOnOffGps = Conversion.ubyteToAsciiChar(low);
    }

    public void setlevel(byte low) {
        this.level = Conversion.ubyteToAsciiChar(low);
    }

    /**
     * Six ASCII bytes in order form the "HHmmss" string. The frame passes them in ascending index
     * order, unlike the numeric fields.
     */
    public void setUTC(byte b1, byte b2, byte b3, byte b4, byte b5, byte b6) {
        try {
            ByteBuffer data = ByteBuffer.allocate(6);
            data.put(b1);
            data.put(b2);
            data.put(b3);
            data.put(b4);
            data.put(b5);
            data.put(b6);
            this.utc = Conversion.asciiBytesToString(data.array(), 6);
        } catch (Exception e) {
        }
    }

    public void setUTCNew(byte b1, byte b2, byte b3) {
        int ora = Conversion.uByteToInt(b1);
        // Builds "HHmmss" from three binary bytes instead of ASCII. Hours above 24 and minutes or
        // seconds above 60 become 0, and each part is zero-padded to two digits, so bytes 9, 5, 30
        // give "090530".
        if (ora > 24) {
            ora = 0;
        }
        String oraS;
        if (ora < 10) {
            oraS = "0" + Integer.toString(ora);
        } else {
            oraS = Integer.toString(ora);
        }
        int minuti = Conversion.uByteToInt(b2);
        if (minuti > 60) {
            minuti = 0;
        }
        String minutiS;
        if (minuti < 10) {
            minutiS = "0" + Integer.toString(minuti);
        } else {
            minutiS = Integer.toString(minuti);
        }

        int secondi = Conversion.uByteToInt(b3);
        if (secondi > 60) {
            secondi = 0;
        }
        String secondiS;
        if (secondi < 10) {
            secondiS = "0" + Integer.toString(secondi);
        } else {
            secondiS = Integer.toString(secondi);
        }
        this.utc = oraS + minutiS + secondiS;
    }

    public void setStatus(byte low) {
        // Validity is reset on every call and set again only when the status character is 'A', so
        // any other status, or a stale earlier status, leaves the sample invalid.
        this.isValid = false;
        this.status = Conversion.ubyteToAsciiChar(low);
        if (this.status == 'A') {
            isValid = true;
        }

    }

    /**
     * Takes the eight bytes of a big-endian double in b1..b8 order. The frame passes indexes 22
     * down to 15, so the frame itself stores the double little-endian.
     */
    public void setLat(byte b1, byte b2, byte b3, byte b4, byte b5, byte b6, byte b7, byte b8) {
        try {
            ByteBuffer data = ByteBuffer.allocate(8);
            data.put(b1);
            data.put(b2);
            data.put(b3);
            data.put(b4);
            data.put(b5);
            data.put(b6);
            data.put(b7);
            data.put(b8);
            // ByteBuffer.allocate gives big-endian order, so getDouble(0) reads the bytes exactly
            // as they were put.
            double latitude_in = data.getDouble(0);
            // The value is in ddmm.mmmm form. For 4530.0, degrees = floor(45.30) = 45, minutes =
            // 4530 - 4500 = 30, and latitude = 45 + 30/60 = 45.5.
            double latitude_degrees = Math.floor(latitude_in / 100);
            double latitude_minutes = latitude_in - (latitude_degrees * 100);
            double latitude = latitude_degrees + (latitude_minutes / 60);
            // The hemisphere comes from the ns field, so setNs must already hold the current
            // frame's value, or the sign of the previous frame is applied.
            if (getNs().equals("S")) {
                latitude = -latitude;
            }
            this.lat = latitude;
            // Results outside ±85 degrees, including NaN-free but absurd raw values, are replaced
            // by 0.
            if (this.lat < -85 || this.lat > 85) {
                this.lat = 0;
            }

        } catch (Exception e) {
            // Any failure also yields 0, so lat is never left holding the previous frame's value
            // after a call.
            this.lat = 0;
        }

    }

    public void setNs(byte low) {
        this.ns = Conversion.ubyteToAsciiChar(low);
    }

    public void setLon(byte b1, byte b2, byte b3, byte b4, byte b5, byte b6, byte b7, byte b8) {
        try {
            ByteBuffer data = ByteBuffer.allocate(8);
            data.put(b1);
            data.put(b2);
            data.put(b3);
            data.put(b4);
            data.put(b5);
            data.put(b6);
            data.put(b7);
            data.put(b8);
            double longitude_in = data.getDouble(0);
            // Same ddmm.mmmm split as latitude, with three degree digits: 1230.6 gives 12 degrees
            // and 30.6 minutes, so 12 + 0.51 = 12.51.
            double longitude_degrees = Math.floor(longitude_in / 100);
            double longitude_minutes = longitude_in - (longitude_degrees * 100);
            double longitude = longitude_degrees + (longitude_minutes / 60);
            // Depends on setEw having already run for this frame.
            if (getEw().equals("W")) {
                longitude = -longitude;
            }
            this.lon = longitude;

            // Values outside ±180 degrees, and any exception below, become 0.
            if (this.lon < -180 || this.lon > 180) {
                this.lon = 0;
            }

        } catch (Exception e) {
            this.lon = 0;
        }

    }

    public void setEw(byte low) {
        this.ew = Conversion.ubyteToAsciiChar(low);
    }

    public void setSpeed(byte high, byte low) {
        try {
            // The unsigned two-byte value is multiplied by 1.852 (the knot-to-km/h factor) and
            // divided by ten: raw 100 gives 100 × 1.852 / 10 = 18.52.
            this.speed = (float) ((Conversion.u2BytesToInt(high, low) * 1.852) / 10);
        } catch (Exception e) {
            this.speed = 0;
        }
    }

    public void setFlow(byte high, byte low) {
        this.flow = Conversion.u2BytesToInt(high, low);
    }

    public void setEvenement(byte low) {
        this.evenement = Conversion.uByteToInt(low);
    }

    @Override
    public void setEvenement(String evenement) {
        // Integer.decode also accepts hex with a 0x or # prefix and octal with a leading zero, so
        // "0x10" gives 16 and "010" gives 8. Any other text throws NumberFormatException to the
        // caller.
        this.evenement = Integer.decode(evenement);
    }

    @Override
    public void setStatus(char status) {
        this.status = status;
    }

    public void setAbsRelGps(byte low) {

        this.absRelGps = Conversion.ubyteToAsciiChar(low);
    }

    public void setGlobalAllarmeAbilitato(byte low) {

        this.globalAllarmeAbilitato = Conversion.ubyteToAsciiChar(low);
    }

    public void setGlobalAllarme(byte low) {

        this.globalAllarme = Conversion.ubyteToAsciiChar(low);
    }

    public void setCode(byte low) {
        this.code = Conversion.ubyteToAsciiChar(low);
    }

    public void setCounter(byte high, byte low) {
        this.counter = Conversion.u2BytesToInt(high, low);
    }

    /**
     * Six ASCII bytes in order form the "ddMMyy" date string. An exception keeps the old value.
     */
    public void setUDT(byte b1, byte b2, byte b3, byte b4, byte b5, byte b6) {
        try {
            ByteBuffer data = ByteBuffer.allocate(6);
            data.put(b1);
            data.put(b2);
            data.put(b3);
            data.put(b4);
            data.put(b5);
            data.put(b6);
            this.udt = Conversion.asciiBytesToString(data.array(), 6);
        } catch (Exception e) {
        }
    }

    public void setUDTNew(byte b1, byte b2, byte b3) {
        int giorno = Conversion.uByteToInt(b1);
        // Days above 31 and months above 12 become 0, each zero-padded to two digits. The year
        // byte is appended as Integer.toString gives it, so day 3, month 7, year 24 give "030724".
        if (giorno > 31) {
            giorno = 0;
        }
        String giornoS;
        if (giorno < 10) {
            giornoS = "0" + Integer.toString(giorno);
        } else {
            giornoS = Integer.toString(giorno);
        }
        int mese = Conversion.uByteToInt(b2);
        if (mese > 12) {
            mese = 0;
        }
        String meseS;
        if (mese < 10) {
            meseS = "0" + Integer.toString(mese);
        } else {
            meseS = Integer.toString(mese);
        }

        int anno = Conversion.uByteToInt(b3);
        this.udt = giornoS + meseS + Integer.toString(anno);
    }

    public void setSatinuse(byte high, byte low) {
        this.satinuse = Conversion.u2BytesToInt(high, low);
    }

    public void setHDOP(byte high, byte low) {
        // The unsigned value is in tenths: raw 15 gives hdop 1.5. It is narrowed to float before
        // widening into the double field.
        this.hdop = (float) (Conversion.u2BytesToInt(high, low) / 10.0);
    }

    public void setAzimuth(byte high, byte low) {
        // Also in tenths, so raw 1234 gives an azimuth of 123.4.
        this.azimuth = (float) (Conversion.u2BytesToInt(high, low) / 10.0);
    }

    @Override
    public String getSerialNumber() {
        return serialNumber;
    }

    @Override
    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    @Override
    public String getNome() {
        return nome;
    }

    @Override
    public void setNome(String nome) {
        this.nome = nome;
    }

    @Override
    public void setNote(String note) {
        this.note = note;
    }

    @Override
    public String getNote() {
        return note;
    }

    public String getCentValue() {
        return Integer.toString(centValue);
    }

    @Override
    public String getCounterLaser() {
        return Integer.toString(counterLaser);
    }

    public String getFW_B() {
        return Integer.toString(FW_B);
    }

    public String getStatusOnOff() {
        return Integer.toString(statoOnOff);
    }

    public void setRelativeDataValue(float relativeGasValue) {
        this.relativeData = relativeGasValue;
    }

    public void setPrimaryDataValue(float absoluteGasValue) {
        this.primaryData = absoluteGasValue;
    }

    public void setFilteredDataValue(float filteredValue) {
        this.filteredData = filteredValue;
    }

    @Override
    public String getFilteredDataString() {
        return Float.toString(filteredData);
    }

    @Override
    public float getFilteredData() {
        return filteredData;
    }

    public String getPrimaryDataString() {

        return Float.toString(primaryData);
    }

    @Override
    public float getPrimaryData() {

        return primaryData;
    }

    @Override
    public String getRelativeDataString() {
        return Float.toString(relativeData);
    }

    public float getRelativeData() {
        return relativeData;
    }

    public void setFilteredData(byte high, byte middle, byte low, byte xbyte) {
        int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
        // A four-byte integer scaled by one tenth: raw 1234 gives 123.4. The same scaling is used
        // by every four-byte gas setter below.
        this.filteredData = tmpValgas / 10.0f;
    }

    public void setPrimaryData(byte high, byte middle, byte low, byte xbyte) {
        int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
        this.primaryData = tmpValgas / 10.0f;
    }

    public void setRelativeData(byte high, byte middle, byte low, byte xbyte) {
        int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
        this.relativeData = tmpValgas / 10.0f;
    }

    public void setMaxGasValue(byte high, byte middle, byte low, byte xbyte) {

        int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
        this.maxGasValue = tmpValgas / 10.0f;
    }

    @Override
    public String getFilteredDataGpsString() {
        return Float.toString(filteredDataGps);
    }

    @Override
    public double getFilteredDataGps() {
        return filteredDataGps;
    }

    public String getRelativeDataGpsString() {
        return Float.toString(relativedataGps);
    }

    @Override
    public double getRelativeDataGps() {
        return relativeData;
    }

    public void setFilteredDataGps(byte high, byte middle, byte low, byte xbyte) {
        int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
        this.filteredDataGps = tmpValgas / 10.0f;
    }

    public void setRelativeDataGps(byte high, byte middle, byte low, byte xbyte) {
        int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
        this.relativedataGps = tmpValgas / 10.0f;
    }

    public String getSN() {
        return Integer.toString(SN);
    }

    @Override
    public int getStatusLaser() {
        return statusLaser;
    }

    @Override
    public String getStatusLaserString() {
        return Integer.toString(statusLaser);
    }

    public String getStatusLaserGps() {
        return Integer.toString(statusLaserGps);
    }

    public String getFW_A() {
        return Integer.toString(FW_A);
    }

    public void setCounterLaser(byte low) {
        this.counterLaser = Conversion.uByteToInt(low);
    }

    public void setFW_A(byte low) {
        this.FW_A = Conversion.uByteToInt(low);
    }

    public void setFW_B(byte low) {
        this.FW_B = Conversion.uByteToInt(low);
    }

    public void setStatusOnOff(byte low) {
        this.statoOnOff = Conversion.uByteToInt(low);
    }

    public void setSN(byte high, byte middle, byte low, byte xbyte) {
        // Stored unscaled, unlike the four-byte gas values, and reported by getSN as decimal text.
        this.SN = Conversion.u4BytesToInt(high, middle, low, xbyte);

    }

    public void setStatusLaser(byte low) {
        this.statusLaser = Conversion.uByteToInt(low);
    }

    public void setStatusLaserGps(byte low) {
        this.statusLaserGps = Conversion.uByteToInt(low);
    }

    public void setCentValue(byte low) {
        this.centValue = Conversion.uByteToInt(low);
    }

    public void setCarpetBar(byte low) {
        this.carpetBar = Conversion.uByteToInt(low);
    }

    public void setCarpetStatus(byte low) {
        this.carpetStatus = Conversion.uByteToInt(low);
    }

    @Override
    public void setRealtime(ByteBuffer data) {
        // The frame must reach index 75. A shorter buffer makes get throw, the catch prints the
        // trace, and every field decoded before that index keeps its new value while later fields
        // keep their old ones.
        try {
            // Each two-byte value is stored little-endian in the frame, so the higher index goes
            // in as the high byte: bytes 0 and 1 form the report id.
            this.setIdRapporto(data.get(1), data.get(0));
            this.setFilteredDataGps(data.get(5), data.get(4), data.get(3), data.get(2));
            this.setStatoOnOffGps(data.get(6));
            this.setlevel(data.get(7));
            this.setUTC(data.get(8), data.get(9), data.get(10), data.get(11), data.get(12), data.get(13));
            // Status is decoded here so that isValid is settled before fixQuality is derived at
            // the end.
            this.setStatus(data.get(14));
            // The hemisphere byte at 23 is decoded before the latitude bytes 15..22 because setLat
            // reads ns to choose the sign. The same holds for ew at 32 before longitude at 24..31.
            this.setNs(data.get(23));
            this.setLat(data.get(22), data.get(21), data.get(20), data.get(19), data.get(18), data.get(17), data.get(16), data.get(15));
            this.setEw(data.get(32));
            this.setLon(data.get(31), data.get(30), data.get(29), data.get(28), data.get(27), data.get(26), data.get(25), data.get(24));
            this.setSpeed(data.get(34), data.get(33));
            this.setFlow(data.get(36), data.get(35));
            this.setEvenement(data.get(37));
            this.setCounter(data.get(39), data.get(38));
            // The date bytes 40..45 are passed in ascending order as ASCII text, unlike the
            // reversed numeric fields.
            this.setUDT(data.get(40), data.get(41), data.get(42), data.get(43), data.get(44), data.get(45));
            this.setCode(data.get(46));
            this.setSatinuse(data.get(48), data.get(47));
            this.setHDOP(data.get(50), data.get(49));
            this.setAzimuth(data.get(52), data.get(51));
            this.setAbsRelGps(data.get(53));
            this.setGlobalAllarmeAbilitato(data.get(54));
            this.setGlobalAllarme(data.get(55));
            this.setCounterLaser(data.get(56));
            this.setFW_A(data.get(57));
            this.setFW_B(data.get(58));
            // The byte overload stores the ASCII character code, not the unsigned byte value that
            // setStatusOnOff(byte) would store.
            this.setStatoOnOff(data.get(59));
            // A four-byte field at 60..63 in little-endian order, passed highest index first.
            this.setSN(data.get(63), data.get(62), data.get(61), data.get(60));
            this.setStatusLaser(data.get(64));
            this.setPrimaryData(data.get(68), data.get(67), data.get(66), data.get(65));
            this.setCentValue(data.get(69));
            this.setRelativeData(data.get(73), data.get(72), data.get(71), data.get(70));
            this.setCarpetStatus(data.get(74));
            this.setCarpetBar(data.get(75));
            // Only two fix qualities come from a frame: 1 when the status byte was 'A', otherwise
            // 0.
            this.fixQuality = isValid ? 1 : 0;

        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }

    @Override
    public void setDownlaodRealtime(ByteBuffer data) {
    }

    @Override
    public int getEventColor() {
        // The event colour comes from BaseEvents.forEvent for the current event code. The debug
        // line and the return each call getColorInt on that same lookup result.
        BaseEvents curEvent = BaseEvents.forEvent(this.evenement);
        Debugger.logNone(this, "event color " + curEvent.getColorInt() + " *******************");
        return curEvent.getColorInt();
    }

    @Override
    public void setNmeaPoint(NmeaGpsCorrectedPoint point) {

    }

    @Override
    public boolean isEvent() {
        // Event codes 0 and 254 count as no event; every other value, including codes with no
        // matching BaseEvents entry, counts as an event.
        if(evenement == 0 || evenement == 254) return false;
        return true;
    }

    @Override
    public int getFixQuality() {
        return fixQuality;
    }

    @Override
    public boolean isExternal() {
        return false;
    }

}
