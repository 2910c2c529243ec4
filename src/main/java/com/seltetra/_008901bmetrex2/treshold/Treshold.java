/*
 * Holds nineteen 16-bit threshold and setting values and mirrors them into a 38-byte block, high
 * byte first. Each value has two setters. The String setter parses the text, stores the int and
 * writes its two bytes at a fixed offset in data. The byte-pair setter only updates the int field.
 * setThresholds adopts an incoming buffer as data and decodes every pair through the byte-pair
 * setters, and getParameters copies data out. Values set through byte pairs reach getParameters
 * only because setThresholds has already installed the same array as data.
 */
package com.seltetra._008901bmetrex2.treshold;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Treshold {

    /**
     * Stored two bytes each at offsets 0 to 15, in the order they are declared here.
     */
    private int e_sgl_ppm, e_sgl_vol, e_m_info, e_rec_num, e_scass, e_sgl_lel, e_lel_no_ok, e_type;

    /**
     * Not stored in declaration order: the first six sit at 16-17, 18-19, 34-35, 30-31, 20-21 and
     * 32-33, then PPM_ON through LEL_OFF fill 22-29 and SWSoftware takes 36-37.
     */
    private int SCPPM_LEL_PPM, SCPPM_PPM_LEL, SCPPM_LEL_VOL, SCPPM_VOL_LEL, SCLEL_LEL_VOL, SCLEL_VOL_LEL, PPM_ON, PPM_OFF,
            LEL_ON, LEL_OFF, SWSoftware;


    /**
     * Starts all zero; setThresholds replaces it with the caller's array by reference, so from
     * then on the String setters also write into that caller's buffer.
     */
    byte[] data = new byte[38];

    /**
     * Getters render the stored int in decimal, so a value set as "0x1F" reads back as "31".
     */
    public String getE_sgl_ppm() {
        return Integer.toString(e_sgl_ppm);
    }

    public String getE_sgl_vol() {
        return Integer.toString(e_sgl_vol);
    }

    public String getE_m_info() {
        return Integer.toString(e_m_info);
    }

    public String getE_rec_num() {
        return Integer.toString(e_rec_num);
    }

    public String getE_scass() {
        return Integer.toString(e_scass);
    }

    public String getE_sgl_lel() {
        return Integer.toString(e_sgl_lel);
    }

    public String getE_lel_no_ok() {
        return Integer.toString(e_lel_no_ok);
    }

    public String getE_type() {
        return Integer.toString(e_type);
    }

    //Write values to the variables
    public void setE_sgl_ppm(String Value) {
        // Integer.decode accepts decimal, hex with a 0x or # prefix, and octal with a leading
        // zero; text it cannot parse throws NumberFormatException before anything is stored.
        e_sgl_ppm = Integer.decode(Value);
        // Only the low 16 bits reach data: 70000 (0x11170) is written as 0x11, 0x70, while the
        // field keeps 70000 and its getter returns "70000".
        data[0] = (byte) (e_sgl_ppm >>> 8);
        data[1] = (byte) e_sgl_ppm;
    }

    public void setE_sgl_ppm(byte high, byte low) {
        // Leaves data untouched, unlike the String setter; the bytes are expected to be in data
        // already, as they are when setThresholds calls this.
        e_sgl_ppm = Conversion.u2BytesToInt(high, low);
    }

    public void setE_sgl_vol(String Value) {
        e_sgl_vol = Integer.decode(Value);
        data[2] = (byte) (e_sgl_vol >>> 8);
        data[3] = (byte) e_sgl_vol;
    }

    public void setE_sgl_vol(byte high, byte low) {
        e_sgl_vol = Conversion.u2BytesToInt(high, low);
    }

    public void setE_m_info(String Value) {
        e_m_info = Integer.decode(Value);
        data[4] = (byte) (e_m_info >>> 8);
        data[5] = (byte) e_m_info;
    }

    public void setE_m_info(byte high, byte low) {
        e_m_info = Conversion.u2BytesToInt(high, low);
    }

    public void setE_rec_num(String Value) {
        e_rec_num = Integer.decode(Value);
        data[6] = (byte) (e_rec_num >>> 8);
        data[7] = (byte) e_rec_num;
    }

    public void setE_rec_num(byte high, byte low) {
        e_rec_num = Conversion.u2BytesToInt(high, low);
    }

    public void setE_scass(String Value) {
        e_scass = Integer.decode(Value);
        data[8] = (byte) (e_scass >>> 8);
        data[9] = (byte) e_scass;
    }

    public void setE_scass(byte high, byte low) {
        e_scass = Conversion.u2BytesToInt(high, low);
    }

    public void setE_sgl_lel(String Value) {
        // The String path has no 0 to 65000 check, so values the byte-pair setter would reset to 0
        // are stored and encoded here as given.
        e_sgl_lel = Integer.decode(Value);
        data[10] = (byte) (e_sgl_lel >>> 8);
        data[11] = (byte) e_sgl_lel;
    }

    public void setE_sgl_lel(byte high, byte low) {
        e_sgl_lel = Conversion.u2BytesToInt(high, low);
        // Check if value is valid
        if (e_sgl_lel < 0 || e_sgl_lel > 65000) {
            e_sgl_lel = 0;
        }
    }

    public void setE_lel_no_ok(String Value) {
        e_lel_no_ok = Integer.decode(Value);
        data[12] = (byte) (e_lel_no_ok >>> 8);
        data[13] = (byte) e_lel_no_ok;
    }

    public void setE_lel_no_ok(byte high, byte low) {
        e_lel_no_ok = Conversion.u2BytesToInt(high, low);
    }

    public void setE_type(String Value) {
        e_type = Integer.decode(Value);
        // Values above 3 become 0 before encoding, so "5" writes 0x00, 0x00; negatives pass
        // through, and "-1" writes 0xFF, 0xFF.
        if (e_type > 3) {
            e_type = 0;
        }
        data[14] = (byte) (e_type >>> 8);
        data[15] = (byte) e_type;
    }

    public void setE_type(byte high, byte low) {
        e_type = Conversion.u2BytesToInt(high, low);
        // Check if value is valid
        if (e_type > 3) {
            e_type = 0;
        }
    }

    /////////////////////////////// Set and Get other Threshold Values //////////////////////////////////

    public String getSCPPM_LEL_PPM() {
        return Integer.toString(SCPPM_LEL_PPM);
    }

    public String getSCPPM_PPM_LEL() {
        return Integer.toString(SCPPM_PPM_LEL);
    }

    public String getSCPPM_LEL_VOL() {
        return Integer.toString(SCPPM_LEL_VOL);
    }

    public String getSCPPM_VOL_LEL() {
        return Integer.toString(SCPPM_VOL_LEL);
    }

    public String getSCLEL_LEL_VOL() {
        return Integer.toString(SCLEL_LEL_VOL);
    }

    public String getSCLEL_VOL_LEL() {
        return Integer.toString(SCLEL_VOL_LEL);
    }

    public String getPPM_ON() {
        return Integer.toString(PPM_ON);
    }

    public String getPPM_OFF() {
        return Integer.toString(PPM_OFF);
    }

    public String getLEL_ON() {
        return Integer.toString(LEL_ON);
    }

    public String getLEL_OFF() {
        return Integer.toString(LEL_OFF);
    }

    public String getSWSoftware() {
        return Integer.toString(SWSoftware);
    }

    /**
     * Each String setter below follows the same decode-then-truncate rule, at the offsets listed
     * by the field declaration.
     */
    public void setSCPPM_LEL_PPM(String Value) {
        SCPPM_LEL_PPM = Integer.decode(Value);
        data[16] = (byte) (SCPPM_LEL_PPM >>> 8);
        data[17] = (byte) SCPPM_LEL_PPM;
    }

    public void setSCPPM_PPM_LEL(String Value) {
        SCPPM_PPM_LEL = Integer.decode(Value);
        data[18] = (byte) (SCPPM_PPM_LEL >>> 8);
        data[19] = (byte) SCPPM_PPM_LEL;
    }

    public void setSCPPM_LEL_VOL(String Value) {
        SCPPM_LEL_VOL = Integer.decode(Value);
        data[34] = (byte) (SCPPM_LEL_VOL >>> 8);
        data[35] = (byte) SCPPM_LEL_VOL;
    }

    public void setSCPPM_VOL_LEL(String Value) {
        SCPPM_VOL_LEL = Integer.decode(Value);
        data[30] = (byte) (SCPPM_VOL_LEL >>> 8);
        data[31] = (byte) SCPPM_VOL_LEL;
    }

    public void setSCLEL_LEL_VOL(String Value) {
        SCLEL_LEL_VOL = Integer.decode(Value);
        data[20] = (byte) (SCLEL_LEL_VOL >>> 8);
        data[21] = (byte) SCLEL_LEL_VOL;
    }

    public void setSCLEL_VOL_LEL(String Value) {
        SCLEL_VOL_LEL = Integer.decode(Value);
        data[32] = (byte) (SCLEL_VOL_LEL >>> 8);
        data[33] = (byte) SCLEL_VOL_LEL;
    }

    public void setPPM_ON(String Value) {
        PPM_ON = Integer.decode(Value);
        data[22] = (byte) (PPM_ON >>> 8);
        data[23] = (byte) PPM_ON;
    }

    public void setPPM_OFF(String Value) {
        PPM_OFF = Integer.decode(Value);
        data[24] = (byte) (PPM_OFF >>> 8);
        data[25] = (byte) PPM_OFF;
    }

    public void setLEL_ON(String Value) {
        LEL_ON = Integer.decode(Value);
        data[26] = (byte) (LEL_ON >>> 8);
        data[27] = (byte) LEL_ON;
    }

    public void setLEL_OFF(String Value) {
        LEL_OFF = Integer.decode(Value);
        data[28] = (byte) (LEL_OFF >>> 8);
        data[29] = (byte) LEL_OFF;
    }

    public void setSWSoftware(String Value) {
        SWSoftware = Integer.decode(Value);
        data[36] = (byte) (SWSoftware >>> 8);
        data[37] = (byte) SWSoftware;
    }

    /**
     * These only refresh the int field; they are meant to be called with bytes already present in
     * data at the matching offsets.
     */
    public void setSCPPM_LEL_PPM(byte high, byte low) {
        SCPPM_LEL_PPM = Conversion.u2BytesToInt(high, low);
    }

    public void setSCPPM_PPM_LEL(byte high, byte low) {
        SCPPM_PPM_LEL = Conversion.u2BytesToInt(high, low);
    }

    public void setSCPPM_LEL_VOL(byte high, byte low) {
        SCPPM_LEL_VOL = Conversion.u2BytesToInt(high, low);
    }

    public void setSCPPM_VOL_LEL(byte high, byte low) {
        SCPPM_VOL_LEL = Conversion.u2BytesToInt(high, low);
    }

    public void setSCLEL_LEL_VOL(byte high, byte low) {
        SCLEL_LEL_VOL = Conversion.u2BytesToInt(high, low);
    }

    public void setSCLEL_VOL_LEL(byte high, byte low) {
        SCLEL_VOL_LEL = Conversion.u2BytesToInt(high, low);
    }

    public void setPPM_ON(byte high, byte low) {
        PPM_ON = Conversion.u2BytesToInt(high, low);
    }

    public void setPPM_OFF(byte high, byte low) {
        PPM_OFF = Conversion.u2BytesToInt(high, low);
    }

    public void setLEL_ON(byte high, byte low) {
        LEL_ON = Conversion.u2BytesToInt(high, low);
    }

    public void setLEL_OFF(byte high, byte low) {
        LEL_OFF = Conversion.u2BytesToInt(high, low);
    }

    public void setSWSoftware(byte high, byte low) {
        SWSoftware = Conversion.u2BytesToInt(high, low);
    }


    public ByteBuffer getParameters() {
        // Copies all 38 bytes, so later setter calls do not alter the returned buffer. It is not
        // flipped, so its position is left at 38 and the content is read through array() or
        // absolute gets.
        final ByteBuffer databb = ByteBuffer.allocate(38);
        for (int i = 0; i < 38; i++) {
            databb.put(data[i]);
        }
        return databb;
    }

    public void setThresholds(ByteBuffer databb) {
        try {
            // array() exposes the whole backing array from index 0, ignoring position. A read-only
            // or direct buffer throws here, before data is replaced, and the catch below only logs
            // it.
            data = databb.array();

            // Decodes at the same offsets the String setters write. An array shorter than 38
            // throws partway through, leaving earlier fields updated and later ones holding their
            // previous values.
            setE_sgl_ppm(data[0], data[1]);
            setE_sgl_vol(data[2], data[3]);
            setE_m_info(data[4], data[5]);
            setE_rec_num(data[6], data[7]);
            setE_scass(data[8], data[9]);
            setE_sgl_lel(data[10], data[11]);
            setE_lel_no_ok(data[12], data[13]);
            setE_type(data[14], data[15]);

            setSCPPM_LEL_PPM(data[16], data[17]);
            setSCPPM_PPM_LEL(data[18], data[19]);
            // These two pairs come from near the end of the block, matching where their String
            // setters write them.
            setSCPPM_LEL_VOL(data[34], data[35]);
            setSCPPM_VOL_LEL(data[30], data[31]);
            setSCLEL_LEL_VOL(data[20], data[21]);
            setSCLEL_VOL_LEL(data[32], data[33]);
            setPPM_ON(data[22], data[23]);
            setPPM_OFF(data[24], data[25]);
            setLEL_ON(data[26], data[27]);
            setLEL_OFF(data[28], data[29]);
            setSWSoftware(data[36], data[37]);
        } catch (Exception e) {
            // Failures are only printed; the object keeps whatever data and field values it had
            // reached.
            e.printStackTrace();
        }
    }
}
