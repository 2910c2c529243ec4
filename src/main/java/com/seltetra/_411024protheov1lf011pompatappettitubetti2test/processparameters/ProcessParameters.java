/*
 * Holds one 23-byte process-parameter entry both as typed fields and as a big-endian byte buffer.
 * Each String setter decodes text into its field and writes the matching bytes at a fixed offset
 * in data. Each byte overload, and setProcessParametersEntry which calls them, sets only the
 * fields and leaves data as it was. The getters render the fields as decimal strings, and getData
 * hands out the buffer itself.
 */
package com.seltetra._411024protheov1lf011pompatappettitubetti2test.processparameters;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class ProcessParameters {
    /**
     * Int fields take four buffer bytes each except QLEL, which takes two, and byte fields take
     * one: 4+1+1+4+4+1+1+4+2+1 = 23, the size allocated below.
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
     * Returned by getData as the same object, so a caller's writes through that reference change
     * this entry's bytes.
     */
    ByteBuffer data;
    public ProcessParameters(){
        // Starts as 23 zero bytes, and each byte stays zero until the String setter for its field
        // runs.
        data = ByteBuffer.allocate(23);
    }

    public String getEEP_PROC_X_Limite(){
        return Integer.toString(EEP_PROC_X_Limite);
    }
    /**
     * Bytes are signed, so a stored 0xFF comes out as "-1" and 0x80 as "-128".
     */
    public String getEEP_PROC_X_present(){
        return Integer.toString(EEP_PROC_X_present);
    }
    public String getEEP_PROC_X_active(){
        return Integer.toString(EEP_PROC_X_active);
    }
    public String getEEP_PROC_X_sogliaAllarmeUtente1(){
        // Widening the int to long leaves the digits unchanged, so -5 still prints as "-5".
        return Long.toString(EEP_PROC_X_sogliaAllarmeUtente1);
    }
    public String getEEP_PROC_X_sogliaAllarmeUtente2(){
        return Long.toString(EEP_PROC_X_sogliaAllarmeUtente2);
    }
    public String getEEP_PROC_X_direzioneAllarme(){
        return Integer.toString(EEP_PROC_X_direzioneAllarme);
    }
    public String getEEP_PROC_X_allarmeAbilitato(){
        return Integer.toString(EEP_PROC_X_allarmeAbilitato);
    }
    public String getEEP_PROC_X_sogliaAllarmeSistema(){
        return Long.toString(EEP_PROC_X_sogliaAllarmeSistema);
    }
    public String getEEP_PROC_X_QLEL(){
        return Integer.toString(EEP_PROC_X_QLEL);
    }
    public String getEEP_PROC_X_visuMode(){
        return Integer.toString(EEP_PROC_X_visuMode);
    }

    /**
     * Integer.decode accepts decimal, a 0x, 0X or # hex prefix, a leading 0 for octal, and a sign.
     * For example, "0x1F4" gives 500, written as 00 00 01 F4, and "010" gives 8. Text outside the
     * int range throws NumberFormatException before the assignment, so the field and the bytes
     * stay unchanged and the exception reaches the caller.
     */
    public void setEEP_PROC_X_Limite( String Value){
        EEP_PROC_X_Limite = Integer.decode(Value);
        // Shifting then casting keeps one 8-bit slice per index, most significant at the lowest
        // index; -1 becomes FF FF FF FF.
        data.put(0, (byte)(EEP_PROC_X_Limite>>>24));
        data.put(1, (byte)(EEP_PROC_X_Limite>>>16));
        data.put(2, (byte)(EEP_PROC_X_Limite>>>8));
        data.put(3, (byte)(EEP_PROC_X_Limite));
    }
    /**
     * The first argument is the byte that setProcessParametersEntry reads from index 0. Only the
     * field changes, so data can disagree with it afterwards.
     */
    public void setEEP_PROC_X_Limite(byte data3, byte data2, byte data1, byte data0){
        EEP_PROC_X_Limite = Conversion.u4BytesToInt(data3, data2, data1, data0);
    }
    public void setEEP_PROC_X_present(String Value){
        // Byte.decode allows only -128..127, so "0xFF" or "255" throws. Like the other byte
        // setters, this one lets the exception reach the caller.
        EEP_PROC_X_present = Byte.decode(Value);
        data.put(4, EEP_PROC_X_present);
    }
    /**
     * Sets the field only; byte 4 of data keeps what the String setter last wrote.
     */
    public void setEEP_PROC_X_present(byte Value){
        EEP_PROC_X_present = Value;
    }

    /**
     * A bad or out-of-range string is printed and rethrown. The field and byte 5 then keep their
     * previous values, and the caller gets the error.
     */
    public void setEEP_PROC_X_active(String Value){
        try {
            EEP_PROC_X_active = Byte.decode(Value);
            data.put(5, EEP_PROC_X_active);
        }catch (Exception e){
            e.printStackTrace();
            throw new IllegalArgumentException(e);
        }
    }
    public void setEEP_PROC_X_active(byte Value){
        EEP_PROC_X_active = Value;
    }
    /**
     * Same decoding and byte order as Limite, at indices 6–9.
     */
    public void setEEP_PROC_X_sogliaAllarmeUtente1( String Value){
        EEP_PROC_X_sogliaAllarmeUtente1 = Integer.decode(Value);
        data.put(6, (byte)(EEP_PROC_X_sogliaAllarmeUtente1>>>24));
        data.put(7, (byte)(EEP_PROC_X_sogliaAllarmeUtente1>>>16));
        data.put(8, (byte)(EEP_PROC_X_sogliaAllarmeUtente1>>>8));
        data.put(9, (byte)(EEP_PROC_X_sogliaAllarmeUtente1));
    }
    public void setEEP_PROC_X_sogliaAllarmeUtente1(byte data3, byte data2, byte data1, byte data0){
        EEP_PROC_X_sogliaAllarmeUtente1 = Conversion.u4BytesToInt(data3, data2, data1, data0);
    }
    /**
     * Same decoding and byte order as Limite, at indices 10–13.
     */
    public void setEEP_PROC_X_sogliaAllarmeUtente2( String Value){
        EEP_PROC_X_sogliaAllarmeUtente2 = Integer.decode(Value);
        data.put(10, (byte)(EEP_PROC_X_sogliaAllarmeUtente2>>>24));
        data.put(11, (byte)(EEP_PROC_X_sogliaAllarmeUtente2>>>16));
        data.put(12, (byte)(EEP_PROC_X_sogliaAllarmeUtente2>>>8));
        data.put(13, (byte)(EEP_PROC_X_sogliaAllarmeUtente2));

    }
    public void setEEP_PROC_X_sogliaAllarmeUtente2(byte data3, byte data2, byte data1, byte data0){
        EEP_PROC_X_sogliaAllarmeUtente2 = Conversion.u4BytesToInt(data3, data2, data1, data0);
    }
    /**
     * Same print-and-rethrow handling as setEEP_PROC_X_active; byte 14 is written only when
     * decoding succeeds.
     */
    public void setEEP_PROC_X_direzioneAllarme( String Value){
        try {
            EEP_PROC_X_direzioneAllarme = Byte.decode(Value);
            data.put(14, EEP_PROC_X_direzioneAllarme);
        }catch (Exception e){
            e.printStackTrace();
            throw new IllegalArgumentException(e);
        }

    }
    public void setEEP_PROC_X_direzioneAllarme( byte Value){
        EEP_PROC_X_direzioneAllarme = Value;
    }
    public void setEEP_PROC_X_allarmeAbilitato( String Value){
        try {
            EEP_PROC_X_allarmeAbilitato = Byte.decode(Value);
            data.put(15, EEP_PROC_X_allarmeAbilitato);
        }catch (Exception e){
            e.printStackTrace();
            throw new IllegalArgumentException(e);
        }

    }
    public void setEEP_PROC_X_allarmeAbilitato( byte Value){
        EEP_PROC_X_allarmeAbilitato = Value;
    }
    /**
     * Same decoding and byte order as Limite, at indices 16–19.
     */
    public void setEEP_PROC_X_sogliaAllarmeSistema( String Value){
        EEP_PROC_X_sogliaAllarmeSistema = Integer.decode(Value);
        data.put(16, (byte)(EEP_PROC_X_sogliaAllarmeSistema>>>24));
        data.put(17, (byte)(EEP_PROC_X_sogliaAllarmeSistema>>>16));
        data.put(18, (byte)(EEP_PROC_X_sogliaAllarmeSistema>>>8));
        data.put(19, (byte)(EEP_PROC_X_sogliaAllarmeSistema));
    }
    public void setEEP_PROC_X_sogliaAllarmeSistema(byte data3, byte data2, byte data1, byte data0){
        EEP_PROC_X_sogliaAllarmeSistema = Conversion.u4BytesToInt(data3, data2, data1, data0);
    }
    public void setEEP_PROC_X_QLEL( String Value){
        // Only the low 16 bits reach the buffer: 70000 (0x11170) is written as 0x11, 0x70, while
        // the field keeps 70000.
        EEP_PROC_X_QLEL = Integer.decode(Value);
        data.put(20, (byte)(EEP_PROC_X_QLEL>>>8));
        data.put(21, (byte)(EEP_PROC_X_QLEL));
    }
    /**
     * data1 is the byte read from index 20 and data0 the byte from index 21.
     */
    public void setEEP_PROC_X_QLEL(byte data1, byte data0){
        EEP_PROC_X_QLEL = Conversion.u2BytesToInt(data1, data0);
    }
    /**
     * Fills index 22, the last byte of the buffer.
     */
    public void setEEP_PROC_X_visuMode( String Value){
        try{
            EEP_PROC_X_visuMode = Byte.decode(Value);
            data.put(22, EEP_PROC_X_visuMode);
        }catch (Exception e){
            e.printStackTrace();
            throw new IllegalArgumentException(e);
        }

    }
    public void setEEP_PROC_X_visuMode( byte Value){
        EEP_PROC_X_visuMode = Value;
    }
    /**
     * Setters use absolute puts, so the buffer's position stays 0 and its limit stays 23 unless a
     * caller moves them.
     */
    public ByteBuffer getData(){
        return data;
    }
    /**
     * Reads the given buffer by absolute index, ignoring its position, and does not copy it into
     * data. Every int field, Limite included, is passed its bytes in ascending index order.
     * If the buffer is shorter than 23 bytes, the fields before the
     * failing index are already updated, the rest keep their old values, and the exception is only
     * printed.
     */
    public void setProcessParametersEntry(ByteBuffer data){
        try{
            setEEP_PROC_X_Limite(data.get(0), data.get(1), data.get(2), data.get(3));
            setEEP_PROC_X_present(data.get(4));
            setEEP_PROC_X_active(data.get(5));
            setEEP_PROC_X_sogliaAllarmeUtente1(data.get(6), data.get(7), data.get(8), data.get(9));
            setEEP_PROC_X_sogliaAllarmeUtente2(data.get(10), data.get(11), data.get(12), data.get(13));
            setEEP_PROC_X_direzioneAllarme(data.get(14));
            setEEP_PROC_X_allarmeAbilitato(data.get(15));
            setEEP_PROC_X_sogliaAllarmeSistema(data.get(16), data.get(17), data.get(18), data.get(19));
            setEEP_PROC_X_QLEL(data.get(20), data.get(21));
            // Index 22 is the highest one read, so the buffer needs 23 bytes. With exactly 22
            // bytes, every field except visuMode is updated.
            setEEP_PROC_X_visuMode(data.get(22));
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
