/*
 * Decodes a real-time frame whose first 39 bytes hold a counter, three FW bytes, SN, status,
 * primaryData, a centValue byte, six four-byte tempGasVal fields and a channel byte, then serves
 * each field as a string. setRealtime fills them all from absolute offsets 0 to 38.
 * setRealtimeGasValue refreshes only status and primaryData from the same offsets 8 to 12.
 * primaryData is the only scaled value: it is stored as a float one tenth of its raw int, and
 * every other field keeps Conversion's int result.
 */
package com.seltetra._411101protheoonev2lamp1pompatubettitappetti2test.realtimelaser;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class ProtheoOneV2LM1PTT2T_RealTimeLaser1 {

    /**
     * This uses the same field order as the Hc reader, but starts at offset 0 instead of 23 and
     * keeps primaryData as a float.
     */
    int counter;
    int FW_A;
    int FW_B;
    int FW_C;
    int SN;
    int status;
    float primaryData;
    int centValue;
    int tempGasValLOW_TEMP;
    int tempGasValMID_TEMP;
    int tempGasValHIGH_TEMP;
    int tempGasValLOW;
    int tempGasValMID;
    int tempGasValHIGH;
    int channelSelected;




    public String getCentValue() {
        return Integer.toString(centValue);
    }
    public String getChannelSelected() {
        return Integer.toString(channelSelected);
    }
    public String getTempGasValHIGH() {
        return Integer.toString(tempGasValHIGH);
    }


    public String getTempGasValHIGH_TEMP() {
        return Integer.toString(tempGasValHIGH_TEMP);
    }

    public String getTempGasValLOW() {
        return Integer.toString(tempGasValLOW);
    }

    public String getTempGasValLOW_TEMP() {
        return Integer.toString(tempGasValLOW_TEMP);
    }

    public String getTempGasValMID() {
        return Integer.toString(tempGasValMID);
    }

    public String getTempGasValMID_TEMP() {
        return Integer.toString(tempGasValMID_TEMP);
    }



    public String getCounter() {
        return Integer.toString(counter);
    }

    public String getFW_B() {
        return Integer.toString(FW_B);
    }

    public String getFW_C() {
        return Integer.toString(FW_C);
    }

    /**
     * This formats the scaled float, so a raw 1234 reads back as "123.4".
     */
    public String getPrimaryData() {
        return Float.toString(primaryData);
    }

    public String getSN() {
        return Integer.toString(SN);
    }

    public String getStatus() {
        return Integer.toString(status);
    }

    public String getFW_A() {


        return Integer.toString(FW_A);
    }

    /**
     * Each single-byte setter stores Conversion.uByteToInt of its argument, and each four-byte
     * setter stores u4BytesToInt of its bytes in the order given.
     */
    public void setCounter( byte low) {
        this.counter =  Conversion.uByteToInt(low);
    }

    public void setFW_A( byte low) {
        this.FW_A = Conversion.uByteToInt(low);
    }

    public void setFW_B(byte low) {
        this.FW_B = Conversion.uByteToInt(low);
    }

    public void setFW_C(byte low) {
        this.FW_C = Conversion.uByteToInt(low);
    }

    public void setPrimaryData(byte high, byte middle, byte low, byte xbyte) {

        int tmpValgas;

        tmpValgas = Conversion.u4BytesToInt(high,middle,low,xbyte);
        // The float cast keeps the tenth: a raw 57 is stored as 5.7, whereas integer division
        // would give 5.
        this.primaryData = (float)tmpValgas/10;
    }

    public void setSN(byte high, byte middle, byte low, byte xbyte) {
        SN = Conversion.u4BytesToInt(high, middle, low, xbyte);


    }

    public void setStatus(byte low) {
        status = Conversion.uByteToInt(low);
    }

    public void setCentValue(byte low) {
        this.centValue = Conversion.uByteToInt(low);
    }

    public void setChannelSelected(byte low) {
        this.channelSelected = Conversion.uByteToInt(low);
    }

    public void setTempGasValHIGH(byte high, byte middle, byte low, byte xbyte) {
        this.tempGasValHIGH = Conversion.u4BytesToInt(high, middle, low, xbyte);
    }

    public void setTempGasValHIGH_TEMP(byte high, byte middle, byte low, byte xbyte) {
        this.tempGasValHIGH_TEMP = Conversion.u4BytesToInt(high, middle, low, xbyte);
    }

    public void setTempGasValLOW(byte high, byte middle, byte low, byte xbyte) {
        this.tempGasValLOW = Conversion.u4BytesToInt(high, middle, low, xbyte);
    }

    public void setTempGasValLOW_TEMP(byte high, byte middle, byte low, byte xbyte) {
        this.tempGasValLOW_TEMP = Conversion.u4BytesToInt(high, middle, low, xbyte);
    }

    public void setTempGasValMID(byte high, byte middle, byte low, byte xbyte) {
        this.tempGasValMID = Conversion.u4BytesToInt(high, middle, low, xbyte);
    }

    public void setTempGasValMID_TEMP(byte high, byte middle, byte low, byte xbyte) {
        this.tempGasValMID_TEMP = Conversion.u4BytesToInt(high, middle, low, xbyte);
    }



    /**
     * Only status and primaryData are refreshed, and the other thirteen fields are left untouched.
     * A buffer with a limit below 13 is caught and printed, leaving status possibly updated and
     * primaryData stale.
     */
    public void setRealtimeGasValue(ByteBuffer data) {
        try {
            this.setStatus(data.get(8));
            this.setPrimaryData(data.get(12), data.get(11), data.get(10), data.get(9));



        } catch (Exception e) {
            e.printStackTrace();
        }
    }

        /**
         * This needs a buffer limit of at least 39, since the channel byte at offset 38 is read
         * last. On a shorter buffer, get throws, the catch prints the trace, and fields from the
         * failing offset onward keep their previous values.
         */
        public void setRealtime(ByteBuffer data) {
            try {
                this.setCounter(data.get(0));
                this.setFW_A(data.get(1));
                this.setFW_B(data.get(2));
                this.setFW_C(data.get(3));

                // Offsets 4 to 7 are passed in reverse, so byte 7 becomes high. Each four-byte
                // read below follows the same pattern.
                this.setSN(data.get(7), data.get(6), data.get(5), data.get(4));
                this.setStatus(data.get(8));
                this.setPrimaryData(data.get(12), data.get(11), data.get(10), data.get(9));
                this.setCentValue(data.get(13));

                this.setTempGasValLOW_TEMP(data.get(17), data.get(16), data.get(15), data.get(14));
                this.setTempGasValMID_TEMP(data.get(21), data.get(20), data.get(19), data.get(18));
                this.setTempGasValHIGH_TEMP(data.get(25), data.get(24), data.get(23), data.get(22));

                // These are the second group of three four-byte values at 26, 30 and 34, following
                // the _TEMP group at 14, 18 and 22.
                this.setTempGasValLOW(data.get(29), data.get(28), data.get(27), data.get(26));
                this.setTempGasValMID(data.get(33), data.get(32), data.get(31), data.get(30));
                this.setTempGasValHIGH(data.get(37), data.get(36), data.get(35), data.get(34));

                this.setChannelSelected(data.get(38));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


}
