/*
 * Holds one set of ten process parameters in two forms: typed fields and a 23-byte,
 * high-byte-first image in data. Each String setter decodes text, which may be decimal, 0x or #
 * hex, or leading-0 octal. It stores the result in a field and writes it at that field's fixed
 * offsets in data. setProcessParametersEntry goes the other way: it loads the fields from a
 * received buffer through the byte overloads, which set only the fields and leave data as it was.
 * The getters turn each field back into decimal text for display.
 */
package com.seltetra._411024protheov2lamp1pompatappeti1test.processparameters;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class ProcessParameters {

    /**
     * Offsets in data shared by the String setters and setProcessParametersEntry: Limite 0-3,
     * present 4, active 5, sogliaAllarmeUtente1 6-9, sogliaAllarmeUtente2 10-13, direzioneAllarme
     * 14, allarmeAbilitato 15, sogliaAllarmeSistema 16-19, QLEL 20-21, visuMode 22.
     */
    int EEP_PROC_X_Limite;
    byte EEP_PROC_X_present;
    byte EEP_PROC_X_active;
    int EEP_PROC_X_sogliaAllarmeUtente1;
    int EEP_PROC_X_sogliaAllarmeUtente2;
    byte EEP_PROC_X_direzioneAllarme;
    byte EEP_PROC_X_allarmeAbilitato;
    int EEP_PROC_X_sogliaAllarmeSistema;
    int EEP_PROC_X_QLEL;
    byte EEP_PROC_X_visuMode;

    /**
     * Sized as four 4-byte fields, one 2-byte field and five 1-byte fields, so 16 + 2 + 5 = 23. It
     * starts all zero, and every write is an absolute put, so position stays 0 and limit 23.
     */
    ByteBuffer data = ByteBuffer.allocate(23);

    public String getEEP_PROC_X_Limite() {
        return Integer.toString(EEP_PROC_X_Limite);
    }

    /**
     * Byte fields print as signed values, so a stored 0xC8 reads back as "-56", not "200".
     */
    public String getEEP_PROC_X_present() {
        return Integer.toString(EEP_PROC_X_present);
    }

    public String getEEP_PROC_X_active() {
        return Integer.toString(EEP_PROC_X_active);
    }

    /**
     * Long.toString on the int widens it and gives the same decimal text as Integer.toString;
     * negative thresholds stay negative.
     */
    public String getEEP_PROC_X_sogliaAllarmeUtente1() {
        return Long.toString(EEP_PROC_X_sogliaAllarmeUtente1);
    }

    public String getEEP_PROC_X_sogliaAllarmeUtente2() {
        return Long.toString(EEP_PROC_X_sogliaAllarmeUtente2);
    }

    public String getEEP_PROC_X_direzioneAllarme() {
        return Integer.toString(this.EEP_PROC_X_direzioneAllarme);
    }

    public String getEEP_PROC_X_allarmeAbilitato() {
        return Integer.toString(this.EEP_PROC_X_allarmeAbilitato);
    }

    public String getEEP_PROC_X_sogliaAllarmeSistema() {
        return Long.toString(this.EEP_PROC_X_sogliaAllarmeSistema);
    }

    public String getEEP_PROC_X_QLEL() {
        return Integer.toString(this.EEP_PROC_X_QLEL);
    }

    public String getEEP_PROC_X_visuMode() {
        return Integer.toString(EEP_PROC_X_visuMode);
    }

    /**
     * Shifting with >>> and casting keeps one byte per step: "0x01020304" puts 1, 2, 3, 4 at
     * offsets 0-3, and "-1" puts 0xFF in all four. Text outside int range, such as "0xFFFFFFFF",
     * throws NumberFormatException before the field or data changes.
     */
    public void setEEP_PROC_X_Limite(String Value) {
        this.EEP_PROC_X_Limite = Integer.decode(Value);
        data.put(0, (byte) (this.EEP_PROC_X_Limite >>> 24));
        data.put(1, (byte) (this.EEP_PROC_X_Limite >>> 16));
        data.put(2, (byte) (this.EEP_PROC_X_Limite >>> 8));
        data.put(3, (byte) (this.EEP_PROC_X_Limite));
    }

    /**
     * Sets only the field from four bytes, highest first, through Conversion; offsets 0-3 of data
     * keep what the String setter last wrote there.
     */
    public void setEEP_PROC_X_Limite(byte high, byte middle, byte low, byte lowest) {
        this.EEP_PROC_X_Limite = Conversion.u4BytesToInt(high, middle, low, lowest);
    }


    /**
     * Stores the byte in the field only; offset 4 of data is not written.
     */
    public void setEEP_PROC_X_present(byte high) {
        this.EEP_PROC_X_present = high;
    }

    /**
     * Byte.decode only accepts -128..127, so "200" throws rather than wrapping. Like the setters
     * wrapped in try/catch, this one lets the exception reach the caller.
     */
    public void setEEP_PROC_X_present(String Value) {
        this.EEP_PROC_X_present = Byte.decode(Value);
        data.put(4, EEP_PROC_X_present);
    }

    public void setEEP_PROC_X_active(byte high) {
        this.EEP_PROC_X_active = high;
    }

    /**
     * A failed decode is printed and rethrown, leaving both the field and byte 5 unchanged.
     */
    public void setEEP_PROC_X_active(String Value) {
        try {
            this.EEP_PROC_X_active = Byte.decode(Value);
            data.put(5, EEP_PROC_X_active);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Same encoding as Limite, at offsets 6 to 9.
     */
    public void setEEP_PROC_X_sogliaAllarmeUtente1(String Value) {
        this.EEP_PROC_X_sogliaAllarmeUtente1 = Integer.decode(Value);
        data.put(6, (byte) (this.EEP_PROC_X_sogliaAllarmeUtente1 >>> 24));
        data.put(7, (byte) (this.EEP_PROC_X_sogliaAllarmeUtente1 >>> 16));
        data.put(8, (byte) (this.EEP_PROC_X_sogliaAllarmeUtente1 >>> 8));
        data.put(9, (byte) (this.EEP_PROC_X_sogliaAllarmeUtente1));
    }

    public void setEEP_PROC_X_sogliaAllarmeUtente1(byte high, byte middle, byte low, byte lowest) {
        this.EEP_PROC_X_sogliaAllarmeUtente1 = Conversion.u4BytesToInt(high, middle, low, lowest);
    }

    /**
     * Same encoding as Limite, at offsets 10 to 13.
     */
    public void setEEP_PROC_X_sogliaAllarmeUtente2(String Value) {
        this.EEP_PROC_X_sogliaAllarmeUtente2 = Integer.decode(Value);
        data.put(10, (byte) (this.EEP_PROC_X_sogliaAllarmeUtente2 >>> 24));
        data.put(11, (byte) (this.EEP_PROC_X_sogliaAllarmeUtente2 >>> 16));
        data.put(12, (byte) (this.EEP_PROC_X_sogliaAllarmeUtente2 >>> 8));
        data.put(13, (byte) (this.EEP_PROC_X_sogliaAllarmeUtente2));
    }

    public void setEEP_PROC_X_sogliaAllarmeUtente2(byte high, byte middle, byte low, byte lowest) {
        this.EEP_PROC_X_sogliaAllarmeUtente2 = Conversion.u4BytesToInt(high, middle, low, lowest);
    }


    /**
     * A value outside -128..127, such as "128", makes Byte.decode throw; the exception is printed
     * and rethrown wrapped in an IllegalArgumentException, so neither the field nor offset 14
     * changes.
     */
    public void setEEP_PROC_X_direzioneAllarme(String Value) {
        try {
            this.EEP_PROC_X_direzioneAllarme = Byte.decode(Value);
            data.put(14, EEP_PROC_X_direzioneAllarme);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalArgumentException(e);
        }
    }

    public void setEEP_PROC_X_direzioneAllarme(byte high) {
        this.EEP_PROC_X_direzioneAllarme = high;
    }

    /**
     * Same decode, print and rethrow handling as direzioneAllarme, writing offset 15.
     */
    public void setEEP_PROC_X_allarmeAbilitato(String Value) {
        try {
            this.EEP_PROC_X_allarmeAbilitato = Byte.decode(Value);
            data.put(15, EEP_PROC_X_allarmeAbilitato);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalArgumentException(e);
        }
    }

    public void setEEP_PROC_X_allarmeAbilitato(byte high) {
        this.EEP_PROC_X_allarmeAbilitato = high;
    }

    /**
     * Same encoding as Limite, at offsets 16 to 19.
     */
    public void setEEP_PROC_X_sogliaAllarmeSistema(String Value) {
        this.EEP_PROC_X_sogliaAllarmeSistema = Integer.decode(Value);
        data.put(16, (byte) (this.EEP_PROC_X_sogliaAllarmeSistema >>> 24));
        data.put(17, (byte) (this.EEP_PROC_X_sogliaAllarmeSistema >>> 16));
        data.put(18, (byte) (this.EEP_PROC_X_sogliaAllarmeSistema >>> 8));
        data.put(19, (byte) (this.EEP_PROC_X_sogliaAllarmeSistema));
    }

    public void setEEP_PROC_X_sogliaAllarmeSistema(byte high, byte middle, byte low, byte lowest) {
        this.EEP_PROC_X_sogliaAllarmeSistema = Conversion.u4BytesToInt(high, middle, low, lowest);
    }

    /**
     * Only the low 16 bits reach data, while the field keeps the full int. For "70000" (0x11170),
     * 0x11 and 0x70 go to offsets 20-21, so data holds 4464 but the getter returns "70000".
     */
    public void setEEP_PROC_X_QLEL(String Value) {
        this.EEP_PROC_X_QLEL = Integer.decode(Value);
        data.put(20, (byte) (this.EEP_PROC_X_QLEL >>> 8));
        data.put(21, (byte) (this.EEP_PROC_X_QLEL));
    }

    /**
     * Sets only the field from two bytes, high first; offsets 20-21 of data are not written.
     */
    public void setEEP_PROC_X_QLEL(byte high, byte low) {
        this.EEP_PROC_X_QLEL = Conversion.u2BytesToInt(high, low);
    }

    /**
     * Same decode, print and rethrow handling as direzioneAllarme, writing offset 22.
     */
    public void setEEP_PROC_X_visuMode(String Value) {
        try {
            this.EEP_PROC_X_visuMode = Byte.decode(Value);
            data.put(22, EEP_PROC_X_visuMode);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalArgumentException(e);
        }
    }

    public void setEEP_PROC_X_visuMode(byte high) {
        this.EEP_PROC_X_visuMode = high;
    }

    /**
     * Returns the buffer object itself, not a copy. Writes made through it change this object's
     * image, and later String setters change what the caller holds.
     */
    public ByteBuffer getData() {
        return data;
    }

    /**
     * Absolute gets read offsets 0 to 22 of the given buffer without using or moving its position,
     * and copy them into the fields only. The parameter hides the field, so this.data is not
     * touched. A buffer shorter than 23 bytes makes a get throw IndexOutOfBoundsException, which
     * is printed and swallowed after the earlier fields were set. With 10 bytes, for example,
     * Limite, present, active and sogliaAllarmeUtente1 change and the rest keep their old values.
     */
    public void setProcessParametersEntry(ByteBuffer data) {
        try {
            // Limite is passed with its bytes in order (0,1,2,3), like the other four-byte
            // fields; its setter writes offset 0 as the high byte.
            this.setEEP_PROC_X_Limite(data.get(0), data.get(1), data.get(2), data.get(3));
            this.setEEP_PROC_X_present(data.get(4));
            this.setEEP_PROC_X_active(data.get(5));
            this.setEEP_PROC_X_sogliaAllarmeUtente1(data.get(6), data.get(7), data.get(8), data.get(9));
            this.setEEP_PROC_X_sogliaAllarmeUtente2(data.get(10), data.get(11), data.get(12), data.get(13));
            this.setEEP_PROC_X_direzioneAllarme(data.get(14));
            this.setEEP_PROC_X_allarmeAbilitato(data.get(15));
            this.setEEP_PROC_X_sogliaAllarmeSistema(data.get(16), data.get(17), data.get(18), data.get(19));
            this.setEEP_PROC_X_QLEL(data.get(20), data.get(21));
            this.setEEP_PROC_X_visuMode(data.get(22));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
