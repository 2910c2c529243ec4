/*
 * Keeps one block of process settings in two forms: as typed fields, and as a 23-byte image in
 * data where each value has a fixed offset. The String setters parse text with Integer.decode or
 * Byte.decode, store the field, then write its bytes big-endian into data at that value's offset,
 * so the image follows edits made as text. The byte overloads, which setProcessParametersEntry
 * uses to load from a given buffer, change only the fields and leave data as it was. The getters
 * turn each field back into decimal text.
 */
package com.seltetra._411024protheov1lf011pompatappeti2test.processParameters;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

/**
 * There is no constructor, so all fields start at zero and data holds 23 zero bytes until a String
 * setter writes into it.
 */
public class ProcessParameters {

    /**
     * The byte-sized fields are signed, so a value whose top bit is set, such as 0xFF, reads back
     * through its getter as -1.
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
     * Offsets are 0–3 Limite, 4 present, 5 active, 6–9 sogliaAllarmeUtente1, 10–13
     * sogliaAllarmeUtente2, 14 direzioneAllarme, 15 allarmeAbilitato, 16–19 sogliaAllarmeSistema,
     * 20–21 QLEL and 22 visuMode; 4+1+1+4+4+1+1+4+2+1 gives the 23 bytes allocated.
     */
    ByteBuffer data = ByteBuffer.allocate(23);

    /**
     * Getters return decimal text only, so a value set as "0x10" reads back as "16".
     */
    public String getEEP_PROC_X_Limite() {
        return Integer.toString(EEP_PROC_X_Limite);
    }

    public String getEEP_PROC_X_present() {
        return Integer.toString(EEP_PROC_X_present);
    }

    public String getEEP_PROC_X_active() {
        return Integer.toString(EEP_PROC_X_active);
    }

    /**
     * Widening the int to long before Long.toString yields the same decimal text as
     * Integer.toString, including the minus sign for negative values.
     */
    public String getEEP_PROC_X_sogliaAllarmeUtente1() {
        return Long.toString(EEP_PROC_X_sogliaAllarmeUtente1);
    }

    public String getEEP_PROC_X_sogliaAllarmeUtente2() {
        return Long.toString(EEP_PROC_X_sogliaAllarmeUtente2);
    }

    public String getEEP_PROC_X_direzioneAllarme() {
        return Integer.toString(EEP_PROC_X_direzioneAllarme);
    }

    public String getEEP_PROC_X_allarmeAbilitato() {
        return Integer.toString(EEP_PROC_X_allarmeAbilitato);
    }

    public String getEEP_PROC_X_sogliaAllarmeSistema() {
        return Long.toString(EEP_PROC_X_sogliaAllarmeSistema);
    }

    public String getEEP_PROC_X_QLEL() {
        return Integer.toString(EEP_PROC_X_QLEL);
    }

    public String getEEP_PROC_X_visuMode() {
        return Integer.toString(EEP_PROC_X_visuMode);
    }

    /**
     * Integer.decode accepts an optional sign followed by decimal, 0x, 0X or # for hex, or a
     * leading 0 for octal. Bad text throws NumberFormatException before the assignment, so the
     * field and its bytes stay unchanged. For example, "0x01020304" puts 01, 02, 03, 04 at indices
     * 0 to 3, and "-1" puts FF in all four.
     */
    public void setEEP_PROC_X_Limite(String value) {
        EEP_PROC_X_Limite = Integer.decode(value);
        // Absolute puts leave data's position at 0, so these writes never move where a later
        // reader of getData starts.
        data.put(0, (byte) (EEP_PROC_X_Limite >>> 24));
        data.put(1, (byte) (EEP_PROC_X_Limite >>> 16));
        data.put(2, (byte) (EEP_PROC_X_Limite >>> 8));
        data.put(3, (byte) EEP_PROC_X_Limite);
    }

    /**
     * Takes the bytes most significant first, as named, and combines them through
     * Conversion.u4BytesToInt; data is not touched.
     */
    public void setEEP_PROC_X_Limite(byte MSB_0, byte MSB_1, byte MSB_2, byte LSB) {
        EEP_PROC_X_Limite = Conversion.u4BytesToInt(MSB_0, MSB_1, MSB_2, LSB);
    }

    /**
     * Byte.decode accepts only -128 to 127, so "200" or "0xFF" throws NumberFormatException, which
     * here propagates directly, without printing or wrapping.
     */
    public void setEEP_PROC_X_present(String value) {
        EEP_PROC_X_present = Byte.decode(value);
        data.put(4, EEP_PROC_X_present);
    }

    /**
     * Byte overloads set only the field; the matching byte in data keeps whatever a String setter
     * last wrote there, or zero.
     */
    public void setEEP_PROC_X_present(byte value) {
        EEP_PROC_X_present = value;

    }

    public void setEEP_PROC_X_active(String value) {
        // Like present, a bad value here is rethrown (after printing), leaving the field and byte
        // 5 unchanged.
        try {
            EEP_PROC_X_active = Byte.decode(value);
            data.put(5, EEP_PROC_X_active);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalArgumentException(e);
        }
    }

    public void setEEP_PROC_X_active(byte value) {
        EEP_PROC_X_active = value;
    }

    /**
     * Same encoding as Limite, written to indices 6 to 9.
     */
    public void setEEP_PROC_X_sogliaAllarmeUtente1(String value) {
        EEP_PROC_X_sogliaAllarmeUtente1 = Integer.decode(value);
        data.put(6, (byte) (EEP_PROC_X_sogliaAllarmeUtente1 >>> 24));
        data.put(7, (byte) (EEP_PROC_X_sogliaAllarmeUtente1 >>> 16));
        data.put(8, (byte) (EEP_PROC_X_sogliaAllarmeUtente1 >>> 8));
        data.put(9, (byte) EEP_PROC_X_sogliaAllarmeUtente1);
    }

    public void setEEP_PROC_X_sogliaAllarmeUtente1(byte MSB_0, byte MSB_1, byte MSB_2, byte LSB) {
        EEP_PROC_X_sogliaAllarmeUtente1 = Conversion.u4BytesToInt(MSB_0, MSB_1, MSB_2, LSB);
    }

    /**
     * Same encoding as Limite, written to indices 10 to 13.
     */
    public void setEEP_PROC_X_sogliaAllarmeUtente2(String value) {
        EEP_PROC_X_sogliaAllarmeUtente2 = Integer.decode(value);
        data.put(10, (byte) (EEP_PROC_X_sogliaAllarmeUtente2 >>> 24));
        data.put(11, (byte) (EEP_PROC_X_sogliaAllarmeUtente2 >>> 16));
        data.put(12, (byte) (EEP_PROC_X_sogliaAllarmeUtente2 >>> 8));
        data.put(13, (byte) EEP_PROC_X_sogliaAllarmeUtente2);
    }

    public void setEEP_PROC_X_sogliaAllarmeUtente2(byte MSB_0, byte MSB_1, byte MSB_2, byte LSB) {
        EEP_PROC_X_sogliaAllarmeUtente2 = Conversion.u4BytesToInt(MSB_0, MSB_1, MSB_2, LSB);
    }

    /**
     * The NumberFormatException from an out-of-range or malformed value is printed, then rethrown
     * wrapped in IllegalArgumentException, so the caller still sees the failure while the field
     * and byte 14 stay unchanged.
     */
    public void setEEP_PROC_X_direzioneAllarme(String value) {
        try {
            EEP_PROC_X_direzioneAllarme = Byte.decode(value);
            data.put(14, EEP_PROC_X_direzioneAllarme);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalArgumentException(e);
        }
    }

    public void setEEP_PROC_X_direzioneAllarme(byte value) {
        EEP_PROC_X_direzioneAllarme = value;
    }

    public void setEEP_PROC_X_allarmeAbilitato(String value) {
        try {
            EEP_PROC_X_allarmeAbilitato = Byte.decode(value);
            data.put(15, EEP_PROC_X_allarmeAbilitato);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalArgumentException(e);
        }
    }

    public void setEEP_PROC_X_allarmeAbilitato(byte value) {
        EEP_PROC_X_allarmeAbilitato = value;
    }

    /**
     * Same encoding as Limite, written to indices 16 to 19.
     */
    public void setEEP_PROC_X_sogliaAllarmeSistema(String value) {
        EEP_PROC_X_sogliaAllarmeSistema = Integer.decode(value);
        data.put(16, (byte) (EEP_PROC_X_sogliaAllarmeSistema >>> 24));
        data.put(17, (byte) (EEP_PROC_X_sogliaAllarmeSistema >>> 16));
        data.put(18, (byte) (EEP_PROC_X_sogliaAllarmeSistema >>> 8));
        data.put(19, (byte) EEP_PROC_X_sogliaAllarmeSistema);
    }

    public void setEEP_PROC_X_sogliaAllarmeSistema(byte MSB_0, byte MSB_1, byte MSB_2, byte LSB) {
        EEP_PROC_X_sogliaAllarmeSistema = Conversion.u4BytesToInt(MSB_0, MSB_1, MSB_2, LSB);
    }

    /**
     * Only the low 16 bits reach data, while the field keeps the whole decoded int. "300" (0x012C)
     * writes 0x01 at index 20 and 0x2C at index 21. "70000" (0x11170) keeps 70000 in the field but
     * writes 0x11 and 0x70.
     */
    public void setEEP_PROC_X_QLEL(String value) {
        EEP_PROC_X_QLEL = Integer.decode(value);
        data.put(20, (byte) (EEP_PROC_X_QLEL >>> 8));
        data.put(21, (byte) EEP_PROC_X_QLEL);
    }

    /**
     * Two-byte form of the loaders above, most significant byte first, combined through
     * Conversion.u2BytesToInt.
     */
    public void setEEP_PROC_X_QLEL(byte MSB, byte LSB) {
        EEP_PROC_X_QLEL = Conversion.u2BytesToInt(MSB, LSB);
    }

    public void setEEP_PROC_X_visuMode(String value) {
        try {
            EEP_PROC_X_visuMode = Byte.decode(value);
            data.put(22, EEP_PROC_X_visuMode);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalArgumentException(e);
        }
    }

    public void setEEP_PROC_X_visuMode(byte value) {
        EEP_PROC_X_visuMode = value;
    }

    /**
     * Returns the field itself, so a caller's relative gets or puts move the position this object
     * shares, and its puts change the bytes this object holds.
     */
    public ByteBuffer getData() {
        return data;
    }

    /**
     * Absolute gets leave b's position alone and always read indices 0 to 22, whatever b's
     * position is. Any exception, such as IndexOutOfBoundsException from a buffer shorter than 23
     * bytes or NullPointerException from a null b, is printed and swallowed. In that case, fields
     * loaded before the failing index keep their new values and the rest keep their old ones. data
     * is never rewritten here.
     */
    public void setProcessParametersEntry(ByteBuffer b) {
        try {
            // Four-byte values read b in index order, b[0] being the most significant byte.
            setEEP_PROC_X_Limite(b.get(0), b.get(1), b.get(2), b.get(3));
            setEEP_PROC_X_present(b.get(4));
            setEEP_PROC_X_active(b.get(5));
            setEEP_PROC_X_sogliaAllarmeUtente1(b.get(6), b.get(7), b.get(8), b.get(9));
            setEEP_PROC_X_sogliaAllarmeUtente2(b.get(10), b.get(11), b.get(12), b.get(13));
            setEEP_PROC_X_direzioneAllarme(b.get(14));
            setEEP_PROC_X_allarmeAbilitato(b.get(15));
            setEEP_PROC_X_sogliaAllarmeSistema(b.get(16), b.get(17), b.get(18), b.get(19));
            setEEP_PROC_X_QLEL(b.get(20), b.get(21));
            setEEP_PROC_X_visuMode(b.get(22));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
