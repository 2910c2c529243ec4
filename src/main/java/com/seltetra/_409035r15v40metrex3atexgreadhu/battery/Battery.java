/*
 * Holds three 16-bit battery values in two forms: ints for display and a 6-byte outgoing array.
 * The String setters parse text and write each value high byte first into its pair of slots,
 * getParameters copies that array into a 32-byte frame, and setParameters adopts a reply's array
 * and decodes its three pairs.
 */
package com.seltetra._409035r15v40metrex3atexgreadhu.battery;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Battery {
    private int level;
    private int ADvalue;
    private int batteryLowLevel;
    // OUT DATA TO SEND
    byte[] data = new byte[6];

    public String getLevel() {
        return Integer.toString(level);
    }

    public String getADValue() {
        return Integer.toString(ADvalue);
    }

    public String getBatteryLowLevel() {
        return Integer.toString(batteryLowLevel);
    }

    public void setLevel(String Value) {
        // Integer.decode accepts decimal, 0x or # hex and leading-zero octal: "0x0102" gives 258,
        // stored as data[0] = 1 and data[1] = 2; bad text throws NumberFormatException to the
        // caller.
        this.level = Integer.decode(Value);
        data[0] = (byte) (this.level >>> 8);
        data[1] = (byte) (this.level);
    }

    public void setLevel(byte high, byte low) {
        // The bytes reach u2BytesToInt in the order (low, high), the reverse of this method's
        // parameters.
        this.level = Conversion.u2BytesToInt(low, high);
    }

    public void setADvalue(String Value) {
        this.ADvalue = Integer.decode(Value);
        data[2] = (byte) (this.ADvalue >>> 8);
        data[3] = (byte) (this.ADvalue);
    }

    public void setADvalue(byte high, byte low) {
        this.ADvalue = Conversion.u2BytesToInt(low, high);
    }

    public void setBatteryLowLevel(String Value) {
        this.batteryLowLevel = Integer.decode(Value);
        data[4] = (byte) (this.batteryLowLevel >>> 8);
        data[5] = (byte) (this.batteryLowLevel);
    }

    public void setBatteryLowLevel(byte high, byte low) {
        this.batteryLowLevel = Conversion.u2BytesToInt(low, high);
    }

    /**
     * Return all registers needed by the send frame
     *
     * @return ByteBuffer
     */

    public ByteBuffer getParameters() {
        // The loop reads up to 32 entries from data; bytes beyond a shorter array stay zero in
        // the 32-byte frame.
        ByteBuffer databb = ByteBuffer.allocate(32);
        for (int i = 0; i < Math.min(32, data.length); i++) {
            databb.put(data[i]);
        }
        // put advances the position, so the buffer comes back with position 6 and limit 32.
        return databb;
    }

    /**
     * @param databb response data from handler
     */
    public void setParameters(ByteBuffer databb) {
        // The reply's backing array becomes data itself, so later String setters write into that
        // same array.
        data = databb.array();
        try {
            setLevel(data[0], data[1]);
            setADvalue(data[2], data[3]);
            setBatteryLowLevel(data[4], data[5]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
