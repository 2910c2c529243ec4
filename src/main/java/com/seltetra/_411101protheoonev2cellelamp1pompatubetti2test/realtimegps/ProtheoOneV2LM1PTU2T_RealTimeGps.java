/*
 * Holds one real-time sample from an instrument that reports a GPS fix together with two cell
 * values, two flow channels, laser counters and several status bytes, and exposes it through
 * IRealTimeGps. Data comes in three ways: a binary frame passed to setRealtime, which reads fixed
 * byte offsets and hands them to the per-field byte setters; a corrected NMEA point passed to
 * setNmeaPoint; or the value constructor. The date and time are kept as two strings, udt and utc,
 * and the date-time getters parse their concatenation with the static Joda formatters. Once
 * setNmeaPoint has run, the external flag makes several setters ignore later writes, so the
 * outcome of mixing both sources depends on call order. The hemisphere fields have to be set
 * before setLat and setLon, because those methods read them during conversion.
 */
package com.seltetra._411101protheoonev2cellelamp1pompatubetti2test.realtimegps;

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

public class ProtheoOneV2LM1PTU2T_RealTimeGps implements IRealTimeGps {
   protected String idRapporto;
   /**
    * Becomes true only in setNmeaPoint and is never reset here. While it is true, setUtc, setUTC,
    * setUDT, both setStatus overloads, setStatusOnOffGps and the char on/off setters return
    * without writing.
    */
   protected boolean external = false;
   /**
    * Absolute (filtered) value. The byte setters store raw/10, and setRealtime replaces it with
    * the larger of the two cell values. getFilteredData returns it, and getPrimaryData returns it
    * when absRelGps selects absolute.
    */
   protected float absoluteData;
   /**
    * Relative value, filled the same way as absoluteData. getPrimaryData returns it when absRelGps
    * holds anything other than 0 or '0'.
    */
   protected float relativeData;
   protected float maxGasValue;
   /**
    * Stored as a char but read back as an int. setNmeaPoint writes the code 1 or 0, and the frame
    * setter writes whatever Conversion.ubyteToAsciiChar returns.
    */
   protected char statoOnOffGps;
   protected char level;
   /**
    * Time of day as text. It is HHmmss from frames, setUTCNew or the value constructor, and
    * HH:mm:ss from setNmeaPoint. The date-time getters place it after udt.
    */
   protected String utc;
   protected String status;
   protected double lat;
   protected char ns;
   protected double lon;
   protected char ew;
   protected float speed;
   protected int flow1;
   protected int evenement;
   protected int counter;
   /**
    * Date as text. It is ddMMyy from frames or the value constructor, and dd/MM/yyyy from
    * setNmeaPoint. The date-time getters place it before utc.
    */
   protected String udt;
   protected char code;
   protected int satinuse;
   protected int fixQuality;
   protected double hdop;
   protected float azimuth;
   /**
    * Chooses the value that getPrimaryData returns. It is also returned as-is by getAbsRel.
    */
   protected char absRelGps;
   protected char globalAllarmeAbilitato;
   protected char globalAllarme;
   protected int counterLaser1;
   protected int counterLaser2;
   protected int statusLaserGps;
   protected int FW1;
   protected int FW2;
   protected int statoOnOff1;
   protected int statoOnOff2;
   protected int SN1;
   protected int SN2;
   protected int statusLaser;
   protected int centValue1;
   protected int centValue2;
   protected String note;
   protected String serialNumber;
   protected String nome;
   protected String street;
   protected int carpetStatus;
   protected int carpetBar;
   protected float absoluteDataCell_1;
   protected float relativeDataCell_1;
   protected float absoluteDataCell_2;
   protected float relativeDataCell_2;
   protected int statusFlow;
   protected int flow2;
   protected int statusLaser1;
   protected int statusLaser2;
   protected float flow1lpm;
   protected float flow2lpm;
   public static final DateTimeFormatter rmcInputFormatter = DateTimeFormat.forPattern("ddMMyyHHmmss.SSS");
   /**
    * Has no zone, so it prints in the JVM default zone. getSystemDateTimeString uses it to format
    * its output.
    */
   public static final DateTimeFormatter rmcInputSimpleFormatter = DateTimeFormat.forPattern("ddMMyyHHmmss");
   /**
    * The UTC formatters parse udt+utc. getGpsDateTime tries them in this order: UTC, UTCExternal,
    * UTC2, UTC3, UTC4, UTC5.
    */
   public static final DateTimeFormatter rmcInputSimpleFormatterUTC = DateTimeFormat.forPattern("ddMMyyHHmmss").withZone(DateTimeZone.UTC);
   public static final DateTimeFormatter rmcInputSimpleFormatterUTC3 = DateTimeFormat.forPattern("ddMMyyyyHHmmss").withZone(DateTimeZone.UTC);
   public static final DateTimeFormatter rmcInputSimpleFormatterUTC4 = DateTimeFormat.forPattern("ddMMyyyyHH:mm:ss").withZone(DateTimeZone.UTC);
   public static final DateTimeFormatter rmcInputSimpleFormatterUTC5 = DateTimeFormat.forPattern("ddMMyyHH:mm:ss").withZone(DateTimeZone.UTC);
   public static final DateTimeFormatter rmcInputSimpleFormatterUTC2 = DateTimeFormat.forPattern("dd/MM/yyyy HH:mm:ss").withZone(DateTimeZone.UTC);
   /**
    * Matches the string that setNmeaPoint produces, because dateFormatter output followed by
    * timeFormatter output has no separator between year and hour.
    */
   public static final DateTimeFormatter rmcInputSimpleFormatterUTCExternal = DateTimeFormat.forPattern("dd/MM/yyyyHH:mm:ss").withZone(DateTimeZone.UTC);
   /**
    * True only after a status 'A' from setStatus(byte), an NMEA point that is valid, the value
    * constructor or setValid. setRealtime derives fixQuality from it.
    */
   protected boolean isValid;
   protected DateTime datagps;
   /**
    * Used with timeFormatter by setNmeaPoint to write udt and utc, so that getGpsDateTime can
    * parse them back through rmcInputSimpleFormatterUTCExternal.
    */
   public static final DateTimeFormatter dateFormatter = DateTimeFormat.forPattern("dd/MM/yyyy");
   public static final DateTimeFormatter timeFormatter = DateTimeFormat.forPattern("HH:mm:ss");

   public ProtheoOneV2LM1PTU2T_RealTimeGps() {
   }

   /**
    * Copy constructor. Only the listed fields are copied. Cell values, flows and datagps keep
    * their defaults. A null source gives an empty object.
    */
   public ProtheoOneV2LM1PTU2T_RealTimeGps(final ProtheoOneV2LM1PTU2T_RealTimeGps curRealTimeGps) {
      try {
         if (curRealTimeGps != null) {
            this.idRapporto = curRealTimeGps.idRapporto;
            this.statoOnOffGps = curRealTimeGps.statoOnOffGps;
            this.level = curRealTimeGps.level;
            this.utc = curRealTimeGps.utc;
            this.status = curRealTimeGps.status;
            this.lat = curRealTimeGps.lat;
            this.ns = curRealTimeGps.ns;
            this.lon = curRealTimeGps.lon;
            this.ew = curRealTimeGps.ew;
            this.speed = curRealTimeGps.speed;
            this.flow1 = curRealTimeGps.flow1;
            this.evenement = curRealTimeGps.evenement;
            this.counter = curRealTimeGps.counter;
            this.udt = curRealTimeGps.udt;
            this.code = curRealTimeGps.code;
            this.satinuse = curRealTimeGps.satinuse;
            this.hdop = curRealTimeGps.hdop;
            this.azimuth = curRealTimeGps.azimuth;
            this.absRelGps = curRealTimeGps.absRelGps;
            this.globalAllarmeAbilitato = curRealTimeGps.globalAllarmeAbilitato;
            this.globalAllarme = curRealTimeGps.globalAllarme;
            this.counterLaser1 = curRealTimeGps.counterLaser1;
            this.counterLaser2 = curRealTimeGps.counterLaser2;
            this.statusLaserGps = curRealTimeGps.statusLaserGps;
            this.FW1 = curRealTimeGps.FW1;
            this.FW2 = curRealTimeGps.FW2;
            this.statoOnOff1 = curRealTimeGps.statoOnOff1;
            this.statoOnOff2 = curRealTimeGps.statoOnOff2;
            this.SN1 = curRealTimeGps.SN1;
            this.SN2 = curRealTimeGps.SN2;
            this.statusLaser = curRealTimeGps.statusLaser;
            this.centValue1 = curRealTimeGps.centValue1;
            this.centValue2 = curRealTimeGps.centValue2;
            this.absoluteData = curRealTimeGps.absoluteData;
            this.relativeData = curRealTimeGps.relativeData;
            this.street = curRealTimeGps.street;
            this.maxGasValue = curRealTimeGps.maxGasValue;
            this.fixQuality = curRealTimeGps.fixQuality;
            this.note = curRealTimeGps.note;
            this.serialNumber = curRealTimeGps.serialNumber;
            this.nome = curRealTimeGps.nome;
            this.isValid = curRealTimeGps.isValid;
            this.carpetStatus = curRealTimeGps.carpetStatus;
            this.carpetBar = curRealTimeGps.carpetBar;
            this.external = curRealTimeGps.external;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Builds a valid point from already-decoded values. Gas goes into both absolute and relative.
    * The timestamp is read as ddMMyyHHmmss UTC into the date and time fields. If evenement is not a
    * decimal integer, the exception is printed, and the fields set after it (azimuth, note,
    * serial, device, validity, date and time) stay unset.
    */
   public ProtheoOneV2LM1PTU2T_RealTimeGps(final String idRapporto, final double lat, final double lon, final String timestamp, final double speed, final double azimuth, final double gasValue, final String evenement, final String serial, final String device, final String note) {
      try {
         this.idRapporto = idRapporto;
         this.absoluteData = (float)gasValue;
         this.relativeData = (float)gasValue;
         this.lat = lat;
         this.lon = lon;
         this.speed = (float)speed;
         this.evenement = Integer.parseInt(evenement);
         this.azimuth = (float)azimuth;
         this.note = note;
         this.serialNumber = serial;
         this.nome = device;
         this.isValid = true;
         // Writing udt back as ddMMyy and utc as HHmmss makes udt+utc match
         // rmcInputSimpleFormatterUTC. That is the first format getGpsDateTime tries and the only
         // one the system-time getters try.
         DateTime ts = rmcInputSimpleFormatterUTC.parseDateTime(timestamp);
         this.udt = ts.toString("ddMMyy");
         this.utc = ts.toString("HHmmss");
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   @Override
   public void setIdRapporto(final String idRapporto) {
      this.idRapporto = idRapporto;
   }

   /**
    * Only the char overloads check the external flag. A call with an int argument resolves to
    * setStatoOnOff1(int), which writes even for NMEA-sourced objects.
    */
   public void setStatoOnOff1(final char statoOnOff) {
      if (!this.external) {
         this.statoOnOff1 = statoOnOff;
      }

   }
   public void setStatoOnOff2(final char statoOnOff) {
      if (!this.external) {
         this.statoOnOff2 = statoOnOff;
      }

   }

   public void setLevel(final char level) {
      this.level = level;
   }

   /**
    * Ignored once external is set, so a time taken from an NMEA point survives later string
    * writes.
    */
   public void setUtc(final String utc) {
      if (!this.external) {
         this.utc = utc;
      }

   }

   public void setLat(final double lat) {
      this.lat = lat;
   }

   public void setNs(final char ns) {
      this.ns = ns;
   }

   public void setLon(final double lon) {
      this.lon = lon;
   }

   public void setEw(final char ew) {
      this.ew = ew;
   }

   @Override
   public void setSpeed(final float speed) {
      this.speed = speed;
   }

   /**
    * Writes only flow1. getFlow returns the smaller of flow1 and flow2, so this value shows there
    * only when it is the lower of the two.
    */
   public void setFlow(final int flow) {
      this.flow1 = flow;
   }

   @Override
   public void setEvenement(final int evenement) {
      this.evenement = evenement;
   }

   public void setCounter(final int counter) {
      this.counter = counter;
   }

   public void setUdt(final String udt) {
      this.udt = udt;
   }

   public void setCode(final char code) {
      this.code = code;
   }

   public void setSatinuse(final int satinuse) {
      this.satinuse = satinuse;
   }

   /**
    * The float widens into the double field, so the stored value keeps float precision only.
    */
   public void setHdop(final float hdop) {
      this.hdop = hdop;
   }

   public void setAzimuth(final float azimuth) {
      this.azimuth = azimuth;
   }

   public void setAbsRelGps(final char absRel) {
      this.absRelGps = absRel;
   }

   public void setGlobalAllarmeAbilitato(final char globalAllarmeAbilitato) {
      this.globalAllarmeAbilitato = globalAllarmeAbilitato;
   }

   public void setGlobalAllarme(final char globalAllarme) {
      this.globalAllarme = globalAllarme;
   }

   public void setCounterLaser1(final int counterLaser) {
      this.counterLaser1 = counterLaser;
   }
   public void setCounterLaser2(final int counterLaser) {
      this.counterLaser2 = counterLaser;
   }


   public void setFW1(final int fW) {
      this.FW1 = fW;
   }
   public void setFW2(final int fW) {
      this.FW2 = fW;
   }


   /**
    * Unlike the char overloads, these int overloads ignore the external flag. setStatoOnOff(byte)
    * also writes both fields directly.
    */
   public void setStatoOnOff1(final int statoOnOff) {
      this.statoOnOff1 = statoOnOff;
   }
   public void setStatoOnOff2(final int statoOnOff) {
      this.statoOnOff2 = statoOnOff;
   }



   /**
    * Checks the external flag. The byte overload setStatoOnOffGps, which setRealtime calls, does
    * not check it.
    */
   public void setStatusOnOffGps(final char status) {
      if (!this.external) {
         this.statoOnOffGps = status;
      }

   }
   public void setSN1(final int sN) {
      this.SN1 = sN;
   }
   public void setSN2(final int sN) {
      this.SN2 = sN;
   }


   public void setStatusLaser(final int statusLaser) {
      this.statusLaser = statusLaser;
   }

   public void setCentValue1(final int centValue) {
      this.centValue1 = centValue;
   }   
   public void setCentValue2(final int centValue) {
      this.centValue2 = centValue;
   }    


   public void setValid(final boolean isValid) {
      this.isValid = isValid;
   }

   @Override
   public void setStreet(final String street) {
      this.street = street;
   }

   @Override
   public String getStreet() {
      return this.street;
   }

   @Override
   public boolean isGpsValid() {
      return this.isValid;
   }

   @Override
   public String getIdRapportoString() {
      return this.idRapporto;
   }

   @Override
   public String getIdRapporto() {
      return this.idRapporto;
   }

   /**
    * statoOnOff1 holds a decimal digit split out by setStatoOnOff(byte), so this returns a string
    * such as "7".
    */
   public String getStatoOnOff1String() {
      return Integer.toString(this.statoOnOff1);
   }
   public String getStatoOnOff2String() {
      return Integer.toString(this.statoOnOff2);
   }

   public int getStatoOnOff1() {
      return this.statoOnOff1;
   }
   public int getStatoOnOff2() {
      return this.statoOnOff2;
   }

   /**
    * Integer.toString on a char gives its numeric code. The code 1 written by setNmeaPoint gives
    * "1", while a character '1' would give "49".
    */
   public String getStatoOnOffGpsString() {
      return Integer.toString(this.statoOnOffGps);
   }

   @Override
   public int getStatoOnOffGps() {
      return this.statoOnOffGps;
   }

   /**
    * Returns the numeric code of the level char, not the character itself.
    */
   public String getLevelString() {
      return Integer.toString(this.level);
   }

   @Override
   public int getLevel() {
      return this.level;
   }

   @Override
   public String getUtc() {
      return this.utc;
   }

   /**
    * Before any status is set, the field is null and String.valueOf returns the text "null".
    */
   @Override
   public String getStatus() {
      return String.valueOf(this.status);
   }

   public String getLatString() {
      return Double.toString(this.lat);
   }

   @Override
   public double getLat() {
      return this.lat;
   }

   /**
    * Returns the hemisphere as a one-character string. setLat compares it with "S", so the
    * hemisphere must be stored before setLat runs.
    */
   public String getNs() {
      return String.valueOf(this.ns);
   }

   public String getLonString() {
      return Double.toString(this.lon);
   }

   @Override
   public double getLon() {
      return this.lon;
   }

   /**
    * setLon compares this value with "W" to decide the sign.
    */
   public String getEw() {
      return String.valueOf(this.ew);
   }

   public String getSpeedString() {
      return Float.toString(this.speed);
   }

   @Override
   public double getSpeed() {
      return this.speed;
   }

   public int getStatusFlow() {
      return this.statusFlow;
   }

   /**
    * Returns the lower flow channel. For example, flow1 120 and flow2 95 give 95, and while flow2
    * is still 0 the result is 0 for any non-negative flow1.
    */
   @Override
   public int getFlow() {
      return Math.min(this.flow1, this.flow2);
   }
   public int getFlow1() {
      return this.flow1;
   }

   public double getFlow1LPM() {
      return this.flow1lpm;
   }
   public int getFlow2() {
      return this.flow2;
   }

   public double getFlow2LPM() {
      return this.flow2lpm;
   }

   @Override
   public String getEvenementString() {
      return Integer.toString(this.evenement);
   }

   @Override
   public int getEvenement() {
      return this.evenement;
   }

   @Override
   public char getAbsRel() {
      return this.absRelGps;
   }

   public String getGlobalAllarmeAbilitatoString() {
      return Integer.toString(this.globalAllarmeAbilitato);
   }

   @Override
   public char getGlobalAllarmeAbilitato() {
      return this.globalAllarmeAbilitato;
   }

   public String getGlobalAllarmeString() {
      return Integer.toString(this.globalAllarme);
   }

   @Override
   public char getGlobalAllarme() {
      return this.globalAllarme;
   }

   /**
    * Returns the numeric code of the code char.
    */
   public String getCodeString() {
      return Integer.toString(this.code);
   }

   @Override
   public int getCode() {
      return this.code;
   }

   public String getCounterString() {
      return Integer.toString(this.counter);
   }

   public int getCounter() {
      return this.counter;
   }

   @Override
   public String getUdt() {
      return this.udt;
   }

   /**
    * Returns udt followed by utc. For frame data this is ddMMyy then HHmmss, twelve characters.
    * getGpsDateTimeString below builds the same string.
    */
   public String getGpsTimeString() {
      final String format = String.format("%s%s", this.getUdt(), this.getUtc());
      return format;
   }

   public String getGpsDateTimeString() {
      final String format = String.format("%s%s", this.getUdt(), this.getUtc());
      return format;
   }

   /**
    * Parses udt+utc by trying six UTC formatters in turn. If all six fail, the exception from the
    * last attempt reaches the caller. If udt or utc is null, the string contains "null" and fails
    * to parse.
    */
   @Override
   public DateTime getGpsDateTime() {
      final String gpsTime = String.format("%s%s", this.getUdt(), this.getUtc());
      // Logs the combined string before parsing it.
      Debugger.logNone(this, "time:" + gpsTime);
      DateTime gpsDateTime;
      try {
         // Frame data such as ddMMyy+HHmmss matches this first pattern. NMEA data (dd/MM/yyyy
         // followed by HH:mm:ss) fails here and matches the next one.
         gpsDateTime = com.seltetra._411101protheoonev2cellelamp1pompatubetti2test.realtimegps.ProtheoOneV2LM1PTU2T_RealTimeGps.rmcInputSimpleFormatterUTC.parseDateTime(gpsTime);
      } catch (final Exception e) {
         try {
            gpsDateTime = com.seltetra._411101protheoonev2cellelamp1pompatubetti2test.realtimegps.ProtheoOneV2LM1PTU2T_RealTimeGps.rmcInputSimpleFormatterUTCExternal.parseDateTime(gpsTime);
         } catch (final Exception e1) {
            try {
               gpsDateTime = com.seltetra._411101protheoonev2cellelamp1pompatubetti2test.realtimegps.ProtheoOneV2LM1PTU2T_RealTimeGps.rmcInputSimpleFormatterUTC2.parseDateTime(gpsTime);
            } catch (final Exception e2) {
               try {
                  gpsDateTime = com.seltetra._411101protheoonev2cellelamp1pompatubetti2test.realtimegps.ProtheoOneV2LM1PTU2T_RealTimeGps.rmcInputSimpleFormatterUTC3.parseDateTime(gpsTime);
               } catch (final Exception e3) {
                  try {
                     gpsDateTime = com.seltetra._411101protheoonev2cellelamp1pompatubetti2test.realtimegps.ProtheoOneV2LM1PTU2T_RealTimeGps.rmcInputSimpleFormatterUTC4.parseDateTime(gpsTime);
                  } catch (final Exception e4) {
                     // This attempt is not wrapped, so its parse exception propagates out of the
                     // method.
                     gpsDateTime = com.seltetra._411101protheoonev2cellelamp1pompatubetti2test.realtimegps.ProtheoOneV2LM1PTU2T_RealTimeGps.rmcInputSimpleFormatterUTC5.parseDateTime(gpsTime);
                  }
               }
            }
         }
      }

      // Rebuilding the DateTime from milliseconds keeps the same instant but moves it from the UTC
      // zone to the JVM default zone.
      final long millis = gpsDateTime.getMillis();
      final DateTime dt = new DateTime(millis);
      return dt;
   }

   /**
    * Tries only the ddMMyyHHmmss UTC pattern and falls back to the current time on any failure.
    * Output is formatted in the default zone. NMEA-sourced objects contain '/' and ':' in udt+utc,
    * so for them this always returns the current time.
    */
   public String getSystemDateTimeString() {
      final String gpsTime = this.getGpsDateTimeString();

      DateTime dt;
      try {
         final DateTime gpsDateTime = com.seltetra._411101protheoonev2cellelamp1pompatubetti2test.realtimegps.ProtheoOneV2LM1PTU2T_RealTimeGps.rmcInputSimpleFormatterUTC.parseDateTime(gpsTime);
         final long millis = gpsDateTime.getMillis();
         dt = new DateTime(millis);
      } catch (final Exception e) {
         dt = new DateTime();
      }

      final String string = dt.toString(com.seltetra._411101protheoonev2cellelamp1pompatubetti2test.realtimegps.ProtheoOneV2LM1PTU2T_RealTimeGps.rmcInputSimpleFormatter);
      return string;
   }

   /**
    * Uses the same single-pattern parse and current-time fallback as getSystemDateTimeString, but
    * returns the DateTime instead of formatting it.
    */
   @Override
   public DateTime getSystemDateTime() {
      try {
         final String gpsTime = this.getGpsDateTimeString();
         final DateTime gpsDateTime = com.seltetra._411101protheoonev2cellelamp1pompatubetti2test.realtimegps.ProtheoOneV2LM1PTU2T_RealTimeGps.rmcInputSimpleFormatterUTC.parseDateTime(gpsTime);
         final long millis = gpsDateTime.getMillis();
         final DateTime dt = new DateTime(millis);
         return dt;
      } catch (final Exception e) {
         final DateTime dt = new DateTime();
         return dt;
      }
   }

   @Override
   public String getSatinuseString() {
      return Integer.toString(this.satinuse);
   }

   @Override
   public int getSatinuse() {
      return this.satinuse;
   }

   public String getHdopString() {
      return Double.toString(this.hdop);
   }

   @Override
   public double getHdop() {
      return this.hdop;
   }

   public String getAzimuthString() {
      return Float.toString(this.azimuth);
   }

   @Override
   public double getAzimuth() {
      return this.azimuth;
   }

   /**
    * setRealtime passes frame byte 1 as high and byte 0 as low, so this field sits in the frame
    * low byte first. The combined number is stored as decimal text.
    */
   public void setIdRapporto(final byte high, final byte low) {
      this.idRapporto = Integer.toString(Conversion.u2BytesToInt(high, low));
   }


   /**
    * Does not check the external flag, so a frame still overwrites the GPS on/off state after
    * setNmeaPoint.
    */
   public void setStatoOnOffGps(final byte low) {
      this.statoOnOffGps = Conversion.ubyteToAsciiChar(low);
   }

   public void setlevel(final byte low) {
      this.level = Conversion.ubyteToAsciiChar(low);
   }

   /**
    * Copies six ASCII bytes into utc. Any exception is swallowed and leaves the previous utc in
    * place. The whole call is skipped while external is set.
    */
   public void setUTC(final byte b1, final byte b2, final byte b3, final byte b4, final byte b5, final byte b6) {
      if (!this.external) {
         try {
            final ByteBuffer data = ByteBuffer.allocate(6);
            data.put(b1);
            data.put(b2);
            data.put(b3);
            data.put(b4);
            data.put(b5);
            data.put(b6);
            this.utc = Conversion.asciiBytesToString(data.array(), 6);
         } catch (final Exception e) {
         }
      }

   }
   /**
    * Builds HHmmss from three numeric bytes, zero-padding each part to two digits. For example, 9,
    * 5 and 7 give "090507". An hour above 24 or a minute or second above 60 becomes 00. Unlike
    * setUTC, this method ignores the external flag.
    */
   public void setUTCNew(final byte b1, final byte b2, final byte b3) {
      int ora = Conversion.uByteToInt(b1);
      if (ora>24) ora=0;
      String oraS;
      if (ora<10) oraS ="0"+ Integer.toString(ora);
      else oraS = Integer.toString(ora);
      
      int minuti = Conversion.uByteToInt(b2);
      if (minuti>60) minuti=0;
      String minutiS;
      if (minuti<10) minutiS ="0"+ Integer.toString(minuti);
      else minutiS = Integer.toString(minuti);
      
      int secondi = Conversion.uByteToInt(b3);
      if (secondi>60) secondi=0;
      String secondiS;
      if (secondi<10) secondiS ="0"+ Integer.toString(secondi);
      else secondiS = Integer.toString(secondi);
      
      
      this.utc = oraS+minutiS+secondiS;

   }


   /**
    * Clears validity first, then sets it only when the status character is "A", so any other
    * character, such as 'V', leaves the point invalid. While external is set, both status and
    * isValid keep the values from the NMEA point.
    */
   public void setStatus(final byte low) {
      if (!this.external) {
         this.isValid = false;
         this.status = new StringBuilder(String.valueOf(Conversion.ubyteToAsciiChar(low))).toString();
         if (this.status.equals("A")) {
            this.isValid = true;
         }
      }

   }

   /**
    * The eight bytes are placed in order and read by getDouble in ByteBuffer's default big-endian
    * order. setRealtime passes frame bytes 22 down to 15, so the frame holds the double
    * least-significant byte first.
    */
   public void setLat(final byte b1, final byte b2, final byte b3, final byte b4, final byte b5, final byte b6, final byte b7, final byte b8) {
      try {
         final ByteBuffer data = ByteBuffer.allocate(8);
         data.put(b1);
         data.put(b2);
         data.put(b3);
         data.put(b4);
         data.put(b5);
         data.put(b6);
         data.put(b7);
         data.put(b8);
         // NMEA ddmm.mmmm to decimal degrees
         final double latitude_in = data.getDouble(0);
         // Worked example: an input of 4530.0 gives 45 degrees and 30 minutes, so 45 + 30/60 =
         // 45.5.
         final double latitude_degrees = Math.floor(latitude_in / 100.0D);
         final double latitude_minutes = latitude_in - latitude_degrees * 100.0D;
         double latitude = latitude_degrees + latitude_minutes / 60.0D;
         // The ns field must already be set; with 'S' the 45.5 above becomes -45.5.
         if (this.getNs().equals("S")) {
            latitude = -latitude;
         }

         this.lat = latitude;
         // Values beyond ±85 are stored as 0. For example, 9000.0 converts to 90.0 and becomes 0.
         // Any exception during decoding also leaves 0.
         if (this.lat < -85.0D || this.lat > 85.0D) {
            this.lat = 0.0D;
         }
      } catch (final Exception e) {
         this.lat = 0.0D;
      }

   }

   public void setNs(final byte low) {
      this.ns = Conversion.ubyteToAsciiChar(low);
   }

   /**
    * Uses the same byte order as setLat. setRealtime passes frame bytes 31 down to 24.
    */
   public void setLon(final byte b1, final byte b2, final byte b3, final byte b4, final byte b5, final byte b6, final byte b7, final byte b8) {
      try {
         final ByteBuffer data = ByteBuffer.allocate(8);
         data.put(b1);
         data.put(b2);
         data.put(b3);
         data.put(b4);
         data.put(b5);
         data.put(b6);
         data.put(b7);
         data.put(b8);
         // NMEA dddmm.mmmm to decimal degrees
         final double longitude_in = data.getDouble(0);
         // Worked example: an input of 1230.0 gives 12 degrees and 30 minutes, so 12.5, which
         // becomes -12.5 when ew is 'W'.
         final double longitude_degrees = Math.floor(longitude_in / 100.0D);
         final double longitude_minutes = longitude_in - longitude_degrees * 100.0D;
         double longitude = longitude_degrees + longitude_minutes / 60.0D;
         if (this.getEw().equals("W")) {
            longitude = -longitude;
         }

         this.lon = longitude;
         // Values beyond ±180 are stored as 0, as is the result of any exception during decoding.
         if (this.lon < -180.0D || this.lon > 180.0D) {
            this.lon = 0.0D;
         }
      } catch (final Exception e) {
         this.lon = 0.0D;
      }

   }

   public void setEw(final byte low) {
      this.ew = Conversion.ubyteToAsciiChar(low);
   }

   public void setSpeed(final byte high, final byte low) {
      try {
         // The raw 16-bit value is scaled by 1.852/10. For example, a raw value of 100 gives
         // 18.52.
         this.speed = (float)(Conversion.u2BytesToInt(high, low) * 1.852D / 10.0D);
      } catch (final Exception e) {
         this.speed = 0.0F;
      }

   }

   public void setFlow1(final byte high, final byte low) {
      this.flow1 = Conversion.u2BytesToInt(high, low);
   }
   public void setFlow2(final byte high, final byte low) {
      this.flow2 = Conversion.u2BytesToInt(high, low);
   }

   /**
    * One byte in tenths, so 25 gives 2.5. setFlow2LPM scales the same way.
    */
   public void setFlow1LPM(final byte low) {
      this.flow1lpm = Conversion.uByteToInt(low)/10.0F;
   }
   public void setFlow2LPM(final byte low) {
      this.flow2lpm = Conversion.uByteToInt(low)/10.0F;
   }

   public void setStatusFlow(final byte low) {
      this.statusFlow = Conversion.uByteToInt(low);
   }


   public void setEvenement(final byte low) {
      this.evenement = Conversion.uByteToInt(low);
   }

   /**
    * Integer.decode also accepts hex and octal text: "0x1F" gives 31 and "010" gives 8. Bad text
    * throws NumberFormatException to the caller, unlike the value constructor, which catches it.
    */
   @Override
   public void setEvenement(final String evenement) {
      this.evenement = Integer.decode(evenement);
   }

   /**
    * Unlike setStatus(byte), this overload stores the character without changing isValid.
    */
   @Override
   public void setStatus(final char status) {
      if (!this.external) {
         this.status = new StringBuilder(String.valueOf(status)).toString();
      }

   }

   public void setAbsRelGps(final byte low) {
      this.absRelGps = Conversion.ubyteToAsciiChar(low);
   }

   public void setGlobalAllarmeAbilitato(final byte low) {
      this.globalAllarmeAbilitato = Conversion.ubyteToAsciiChar(low);
   }

   public void setGlobalAllarme(final byte low) {
      this.globalAllarme = Conversion.ubyteToAsciiChar(low);
   }

   public void setCode(final byte low) {
      this.code = Conversion.ubyteToAsciiChar(low);
   }

   public void setCounter(final byte high, final byte low) {
      this.counter = Conversion.u2BytesToInt(high, low);
   }

   /**
    * Returns early while external is set, so a date taken from an NMEA point survives later
    * frames. Any decoding exception keeps the old udt.
    */
   public void setUDT(final byte b1, final byte b2, final byte b3, final byte b4, final byte b5, final byte b6) {
      if (this.external) return;
      try {
         final ByteBuffer data = ByteBuffer.allocate(6);
         data.put(b1);
         data.put(b2);
         data.put(b3);
         data.put(b4);
         data.put(b5);
         data.put(b6);
         this.udt = Conversion.asciiBytesToString(data.array(), 6);
      } catch (final Exception e) {
      }

   }

   /**
    * Builds ddMM from the first two bytes, zero-padded, with a day above 31 or a month above 12
    * becoming 00. The year byte is appended without padding, so 7, 9 and 30 give "070930". This
    * method ignores the external flag.
    */
   public void setUDTNew(final byte b1, final byte b2, final byte b3) {
      int giorno =  Conversion.uByteToInt(b1);
      if (giorno>31) giorno=0;
      String giornoS;
      if (giorno<10) giornoS ="0"+ Integer.toString(giorno);
      else giornoS = Integer.toString(giorno);
      
      
      int mese =  Conversion.uByteToInt(b2);
      if (mese>12) mese=0;
      String meseS;
      if (mese<10) meseS ="0"+ Integer.toString(mese);
      else meseS = Integer.toString(mese);
      
      
      int anno =  Conversion.uByteToInt(b3);
      this.udt = giornoS+meseS+Integer.toString(anno);
   }


   public void setSatinuse(final byte high, final byte low) {
      this.satinuse = Conversion.u2BytesToInt(high, low);
   }

   /**
    * Raw tenths: 15 gives an HDOP of 1.5.
    */
   public void setHDOP(final byte high, final byte low) {
      this.hdop = (float)((double)Conversion.u2BytesToInt(high, low) / 10.0D);
   }

   /**
    * Raw tenths: 2705 gives an azimuth of 270.5.
    */
   public void setAzimuth(final byte high, final byte low) {
      this.azimuth = (float)((double)Conversion.u2BytesToInt(high, low) / 10.0D);
   }

   @Override
   public String getSerialNumber() {
      return this.serialNumber;
   }

   @Override
   public void setSerialNumber(final String serialNumber) {
      this.serialNumber = serialNumber;
   }

   @Override
   public String getNome() {
      return this.nome;
   }

   @Override
   public void setNome(final String nome) {
      this.nome = nome;
   }

   @Override
   public void setNote(final String note) {
      this.note = note;
   }

   @Override
   public String getNote() {
      return this.note;
   }
   
   public String getCentValue1() {
      return Integer.toString(this.centValue1);
   }
   public String getCentValue2() {
      return Integer.toString(this.centValue2);
   }


   /**
    * Returns the sum of both laser counters as text, so 3 and 4 give "7".
    */
   @Override
   public String getCounterLaser() {
      return Integer.toString(this.counterLaser1+this.counterLaser2);
   }
   public String getCounterLaser1() {
      return Integer.toString(this.counterLaser1);
   }
   public String getCounterLaser2() {
      return Integer.toString(this.counterLaser2);
   }

   public void setRelativeDataValue(final float relativeGasValue) {
      this.relativeData = relativeGasValue;
   }

   public void setFilteredDataValue(final float filteredValue) {
      this.absoluteData = filteredValue;
   }

   @Override
   public String getFilteredDataString() {
      return Float.toString(this.absoluteData);
   }

   @Override
   public float getFilteredData() {
      return this.absoluteData;
   }

   public String getPrimaryDataString() {
      return Float.toString(this.getPrimaryData());
   }

   /**
    * absRelGps equals numeric 0 when it was never set and '0' when it was decoded as an ASCII
    * digit, and both select the absolute value. For example, '1' selects the relative value.
    */
   @Override
   public float getPrimaryData() {
      if (this.absRelGps != 0 && this.absRelGps != '0') {
         return this.relativeData;
      }
      return this.absoluteData;
   }

   @Override
   public String getRelativeDataString() {
      return Float.toString(this.relativeData);
   }

   public float getRelativeData() {
      return this.relativeData;
   }

   /**
    * Four raw bytes in tenths: 1234 gives 123.4. setRelativeData, the two cell setters and
    * setFilteredDataGps use the same scale.
    */
   public void setFilteredData(final byte high, final byte middle, final byte low, final byte xbyte) {
      final int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
      this.absoluteData = tmpValgas / 10.0F;
   }

   public void setRelativeData(final byte high, final byte middle, final byte low, final byte xbyte) {
      final int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
      this.relativeData = tmpValgas / 10.0F;
   }

   
   
   public void setFilteredCell_1(final byte high, final byte middle, final byte low, final byte xbyte) {
      final int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
      this.absoluteDataCell_1 = tmpValgas / 10.0F;
   }
   public void setRelativeCell_1(final byte high, final byte middle, final byte low, final byte xbyte) {
      final int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
      this.relativeDataCell_1 = tmpValgas / 10.0F;
   }

   public void setFilteredCell_2(final byte high, final byte middle, final byte low, final byte xbyte) {
      final int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
      this.absoluteDataCell_2 = tmpValgas / 10.0F;
   }
   public void setRelativeCell_2(final byte high, final byte middle, final byte low, final byte xbyte) {
      final int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
      this.relativeDataCell_2 = tmpValgas / 10.0F;
   }

   
   
   /**
    * Uses only two bytes, still in tenths, so 250 gives 25.0.
    */
   public void setMaxGasValue(final byte high, final byte middle) {
      final int tmpValgas = Conversion.u2BytesToInt(high, middle);
      this.maxGasValue = tmpValgas / 10.0F;
   }

   @Override
   public String getFilteredDataGpsString() {
      return Float.toString(this.absoluteData);
   }

   @Override
   public double getFilteredDataGps() {
      return (double)this.absoluteData;
   }

   public String getRelativeDataGpsString() {
      return Float.toString(this.relativeData);
   }

   @Override
   public double getRelativeDataGps() {
      return (double)this.relativeData;
   }

   public void setFilteredDataGps(final byte high, final byte middle, final byte low, final byte xbyte) {
      final int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
      this.absoluteData = tmpValgas / 10.0F;
   }

   public String getSN1() {
      return Integer.toString(this.SN1);
   }
   public String getSN2() {
      return Integer.toString(this.SN2);
   }
  

   @Override
   public String getStatusLaserString() {
      return Integer.toString(this.statusLaser);
   }

   @Override
   public int getStatusLaser() {
      return this.statusLaser;
   }

   public String getStatusLaser1String() {
   return Integer.toString(this.statusLaser1);
   }
   public int getStatusLaser1() {
      return this.statusLaser1;
   }

   public String getStatusLaser2String() {
   return Integer.toString(this.statusLaser2);
   }
   public int getStatusLaser2() {
      return this.statusLaser2;
   }
   
   
   
   public String getStatusLaserGps() {
      return Integer.toString(this.statusLaserGps);
   }

   /**
    * FW is stored in tenths and shown with one decimal, so 12 gives "1.2".
    */
   public String getFW1() {
      return String.valueOf((double)this.FW1/10.0);
   }   
   public String getFW2() {
      return String.valueOf((double)this.FW2/10.0);
   }      
   
   public void setCounterLaser1(final byte low) {
      this.counterLaser1 = Conversion.uByteToInt(low);
   }
   
   public void setCounterLaser2(final byte low) {
      this.counterLaser2 = Conversion.uByteToInt(low);
   }
   public void setFW1(final byte low) {
      this.FW1 = Conversion.uByteToInt(low);
   }

   public void setFW2(final byte low) {
      this.FW2 = Conversion.uByteToInt(low);
   }

   // tens digit is the state of laser 2, units digit the state of laser 1
   public void setStatoOnOff(final byte low) {
      // Worked example: 47 gives statoOnOff1 = 7 and statoOnOff2 = 4. Any value from 0 to 9 gives
      // statoOnOff2 = 0.
      final int tmpVal = Conversion.uByteToInt(low);
      final int s1 = tmpVal%10;
      this.statoOnOff2 =  (tmpVal-s1)/10;
      this.statoOnOff1 =  s1;
   }
   
   
   // the low five decimal digits are the first serial, the rest the second
   public void setSN(final byte high, final byte middle, final byte low, final byte xbyte) {
      // Worked example: 312345 gives SN1 = 12345 and SN2 = 3.
      final int tmpVal = Conversion.u4BytesToInt(high, middle, low, xbyte);
      final int s1 = tmpVal%100000;
      this.SN2 = (tmpVal-s1)/100000;
      this.SN1 = s1;
   }
   
   public void setStatusLaser(final byte low) {
      this.statusLaser = Conversion.uByteToInt(low);
   }
   public void setStatusLaser1(final byte low) {
      this.statusLaser1 = Conversion.uByteToInt(low);
   }
   public void setStatusLaser2(final byte low) {
      this.statusLaser2 = Conversion.uByteToInt(low);
   }

   public void setStatusLaserGps(final byte low) {
      this.statusLaserGps = Conversion.uByteToInt(low);
   }


   public void setCentValue1(final byte low) {
      this.centValue1 = Conversion.uByteToInt(low);
   }
   
   public void setCentValue2(final byte low) {
      this.centValue2 = Conversion.uByteToInt(low);
   }

   
   public float getAbsoluteDatacell_1() {
      return this.absoluteDataCell_1;
   }
   public float getRelativedatacell_1() {
      return this.relativeDataCell_1;
   }

   public float getAbsoluteDatacell_2() {
      return this.absoluteDataCell_2;
   }
   public float getRelativedatacell_2() {
      return this.relativeDataCell_2;
   }

   
   /**
    * Decodes one binary frame in a fixed sequence of byte setters. Multi-byte fields are stored
    * with the least-significant byte at the lower index, which is why each call lists its indices
    * in descending order. The order of calls matters: status comes before fixQuality, the
    * hemisphere before each coordinate, and both cells before the max step.
    */
   @Override
   public void setRealtime(final ByteBuffer data) {
      // Checks the backing array length, not the buffer's position or limit. Frames whose array is
      // shorter than 84 bytes leave every field unchanged.
      if (data.array().length < 84) {
         return;
      }

      // An exception at any step is printed. Fields written before that step keep their new
      // values, and later fields keep their old ones.
      try {
         this.setIdRapporto(data.get(1), data.get(0));
         this.setStatoOnOffGps(data.get(6));
         this.setlevel(data.get(7));
         this.setUTC(data.get(8), data.get(9), data.get(10), data.get(11), data.get(12), data.get(13));
         this.setStatus(data.get(14));
         // The hemisphere byte is stored before the latitude because setLat reads it for the sign.
         // The same holds for ew and the longitude below.
         this.setNs(data.get(23));
         this.setLat(data.get(22), data.get(21), data.get(20), data.get(19), data.get(18), data.get(17), data.get(16), data.get(15));
         this.setEw(data.get(32));
         this.setLon(data.get(31), data.get(30), data.get(29), data.get(28), data.get(27), data.get(26), data.get(25), data.get(24));
         this.setSpeed(data.get(34), data.get(33));
         this.setFlow1(data.get(36), data.get(35));
         this.setEvenement(data.get(37));
         this.setCounter(data.get(39), data.get(38));
         // Skipped while external is set, like setUTC and setStatus above.
         this.setUDT(data.get(40), data.get(41), data.get(42), data.get(43), data.get(44), data.get(45));
         this.setCode(data.get(46));
         this.setSatinuse(data.get(48), data.get(47));
         this.setHDOP(data.get(50), data.get(49));
         this.setAzimuth(data.get(52), data.get(51));
         this.setAbsRelGps(data.get(53));
         this.setGlobalAllarmeAbilitato(data.get(54));
         this.setGlobalAllarme(data.get(55));
         this.setCounterLaser1(data.get(56));
         this.setFW1(data.get(57));
         this.setFW2(data.get(58));
         this.setStatusFlow(data.get(59));
         // Bytes 60–63 form one number that setSN splits into two serial numbers.
         this.setSN(data.get(63), data.get(62), data.get(61), data.get(60));
        
         this.setStatusLaser(data.get(64));

         this.setFilteredCell_1(data.get(68), data.get(67), data.get(66), data.get(65));
         this.setFilteredCell_2(data.get(72), data.get(71), data.get(70), data.get(69));
   
         this.setRelativeCell_1(data.get(76), data.get(75), data.get(74), data.get(73));
         this.setRelativeCell_2(data.get(80), data.get(79), data.get(78), data.get(77));

         
         // This runs after all four cell setters. The combined values are the larger of the two
         // cells, which replaces any earlier absoluteData or relativeData.
         this.absoluteData=Math.max(this.absoluteDataCell_1,this.absoluteDataCell_2);
         this.relativeData=Math.max(this.relativeDataCell_1,this.relativeDataCell_2);

      
         this.setCentValue1(data.get(81));
         this.setCentValue2(data.get(82));
         // The byte widens to int with sign extension, so a frame byte of 0xFF is stored as -1.
         // Every other byte field here goes through Conversion first.
         this.setCarpetStatus(data.get(83));
         this.setCarpetBar(data.get(84));
         this.setCounterLaser2(data.get(85));
         this.setFlow2(data.get(87), data.get(86));

         this.setStatusLaser1(data.get(88));
         this.setStatusLaser2(data.get(89));

         this.setFlow1LPM(data.get(90));
         this.setFlow2LPM(data.get(91));

         // Derived from isValid, which setStatus(byte) has just set. While external is set, that
         // setter is skipped, so the NMEA point's validity decides the result.
         this.fixQuality = this.isValid ? 1 : 0;
      } catch (final Exception e1) {
         e1.printStackTrace();
      }

   }

   public void setRealtimeV3(final ByteBuffer data) {
   }

	@Override
	public void setDownlaodRealtime(final ByteBuffer data) {
	 }

   /**
    * Maps evenement to a BaseEvents entry and returns that entry's colour.
    */
   @Override
   public int getEventColor() {
      final BaseEvents curEvent = BaseEvents.forEvent(this.evenement);
      Debugger.logNone(this, "event color " + curEvent.getColorInt() + " *******************");
      return curEvent.getColorInt();
   }

   public void setCarpetBar(final byte low) {
      this.carpetBar = Conversion.uByteToInt(low);
   }
   @Override
   public int getCarpetBar() {
      this.carpetBar=1;
      return this.carpetBar;
   }

   public String getCarpetBarString() {
      return Integer.toString(this.carpetBar);
   }
   
   public void setCarpetStatus(final int fW_B) {
      this.carpetStatus = fW_B;
   }

   @Override
   public int getCarpetStatus() {
      return this.carpetStatus;
   }
   
   public String getCarpetStatusString() {
      return Integer.toString(this.carpetStatus);
   }



/**
 * Event codes 0 and 254 are treated as non-events. Since setNmeaPoint sets evenement to 1,
 * NMEA-sourced points always count as events.
 */
@Override
public boolean isEvent() {
	if ((this.evenement !=0) && (this.evenement !=254)) {
		return true;
	}
	return false;
}

   /**
    * Copies one corrected NMEA point into this object and marks it as external so that later frame
    * writes cannot replace its time, date or status.
    */
   @Override
   public void setNmeaPoint(final NmeaGpsCorrectedPoint point) {
      this.external = true;
      // Sets the external flag first. After that, the frame setters that check it (setUTC,
      // setUDT, setStatus and the on/off setters) leave the date, time, status and GPS state from
      // this point unchanged. The flag is never cleared in this class.
      this.utc = point.utcDateTime.toString(ProtheoOneV2LM1PTU2T_RealTimeGps.timeFormatter);
      // Uses the same 'A' and 'V' convention that setStatus(byte) uses to judge validity.
      this.status = point.isValid ? "A" : "V";
      // Stores the numeric code 1 or 0, not the characters '1' or '0', so getStatoOnOffGps returns
      // 1 or 0.
      this.statoOnOffGps = (char)(point.isValid ? 1 : 0);
      this.isValid = point.isValid;
      this.lat = point.latitude;
      this.lon = point.longitude;
      this.speed = (float)point.speed;
      // udt in dd/MM/yyyy followed by utc in HH:mm:ss is the form that getGpsDateTime parses with
      // rmcInputSimpleFormatterUTCExternal.
      this.udt = point.utcDateTime.toString(ProtheoOneV2LM1PTU2T_RealTimeGps.dateFormatter);
      this.evenement = 1;
      this.satinuse = (int)point.sat;
      // Prefers the horizontal error when it is positive and falls back to the point's HDOP only
      // when errHoriz is zero or negative.
      if (point.errHoriz > 0.0D) {
         this.hdop = point.errHoriz;
      } else {
         this.hdop = point.hdop;
      }

      this.azimuth = (float)point.angle;
      this.fixQuality = point.fixQuality;
   }

   /**
    * Holds the NMEA point's own fix quality, or 1 or 0 from isValid after a frame is decoded.
    */
   @Override
   public int getFixQuality() {
      return this.fixQuality;
   }

   @Override
   public boolean isExternal() {
      return this.external;
   }


}
