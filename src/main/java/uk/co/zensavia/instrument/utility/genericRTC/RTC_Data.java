/*
 * Holds a real-time clock date, time and timezone offset exchanged with an instrument as raw
 * bytes. setDate(String...) parses text fields, stores them and builds an 8-byte message: day,
 * month, year, hours, minutes, seconds, then a command code and a zero byte. setDate(ByteBuffer)
 * reads the same first six positions back through the byte setters, and the getters render the
 * stored values as decimal strings. setTimezone reads a signed hour and minute offset from the
 * first two bytes.
 */
package uk.co.zensavia.instrument.utility.genericRTC;

import com.seltetra.main.instrument.instrument.InstrumentCommand;
import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class RTC_Data {
    int tzHours;
    int tzMinutes;
    int _year;
    int _month;
    int _day;
    int _hours;
    int _minutes;
    int _seconds;

    public RTC_Data() {

    }


    public String getYear() {
        // The year is held as an offset from 2000, so a stored 24 is returned as "2024".
        return Integer.toString(this._year + 2000);
    }

    public String getMonth() {
        return Integer.toString(this._month);
    }

    public String getDay() {
        return Integer.toString(this._day);
    }

    public String getHours() {
        return Integer.toString(this._hours);
    }

    public String getMinutes() {
        return Integer.toString(this._minutes);
    }

    public String getSeconds() {
        return Integer.toString(this._seconds);
    }

    public void setYear(byte value) {
        this._year = Conversion.uByteToInt(value);
    }

    public void setMonth(byte value) {
        this._month = Conversion.uByteToInt(value);
    }

    public void setDay(byte value) {
        this._day = Conversion.uByteToInt(value);
    }

    public void setHours(byte value) {
        this._hours = Conversion.uByteToInt(value);
    }

    public void setMinutes(byte value) {
        this._minutes = Conversion.uByteToInt(value);
    }

    public void setSeconds(byte value) {
        this._seconds = Conversion.uByteToInt(value);
    }

    public ByteBuffer setDate(String day, String month, String year, String hours, String minutes, String seconds) {
        // Only absolute puts are used, so the position stays at 0 and the buffer can be read
        // without flipping.
        ByteBuffer data = ByteBuffer.allocate(8);
        // Fields are parsed as decimal, so zero-padded values such as "08" or "09" are accepted.
        _day = Integer.parseInt(day);
        // The cast keeps only the low 8 bits, so 300 is sent as 44 while the field keeps 300.
        data.put(0, (byte) _day);
        _month = Integer.parseInt(month);
        data.put(1, (byte) _month);
        _year = Integer.parseInt(year);
        data.put(2, (byte) _year);
        _hours = Integer.parseInt(hours);
        data.put(3, (byte) _hours);
        _minutes = Integer.parseInt(minutes);
        data.put(4, (byte) _minutes);
        _seconds = Integer.parseInt(seconds);
        data.put(5, (byte) _seconds);
        // Byte 6 carries the update command code and byte 7 is always zero.
        data.put(6, (byte) InstrumentCommand.CMD_PROTO_UPD_RTC.getValue());
        data.put(7, (byte) 0x00);
        return data;
    }

    public void setDate(ByteBuffer data) {
        // A buffer shorter than six bytes throws IndexOutOfBoundsException part-way through,
        // leaving earlier fields updated and later ones unchanged.
        try {
            this.setDay(data.get(0));
            this.setMonth(data.get(1));
            this.setYear(data.get(2));
            this.setHours(data.get(3));
            this.setMinutes(data.get(4));
            this.setSeconds(data.get(5));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /// The timezone received as from the instrument
    /// contains only the current offset. No information
    /// about Daylight Savings Time.
    public void setTimezone(ByteBuffer data) {
        try {
            // The backing array is read from index 0 regardless of the source buffer's position,
            // and array() throws for read-only or non-array-backed buffers.
            ByteBuffer bb = ByteBuffer.wrap(data.array());
            bb.order(ByteOrder.LITTLE_ENDIAN);
            byte hoursOffset = bb.get(0);
            byte minutesOffset = bb.get(1);
            // A 0xFF in either byte counts as no offset, and both parts are reset to zero.
            if (hoursOffset == -1 || minutesOffset == -1) {
                tzMinutes = 0;
                tzHours = 0;
            } else {
                // Offsets stay signed, so a byte of 0xFB gives -5 hours.
                tzHours = hoursOffset;
                tzMinutes = minutesOffset;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getTimeZoneHoursOffset() {
        return String.valueOf(this.tzHours);
    }

    public String getTimeZoneMinutesOffset() {
        return String.valueOf(this.tzMinutes);
    }

}
