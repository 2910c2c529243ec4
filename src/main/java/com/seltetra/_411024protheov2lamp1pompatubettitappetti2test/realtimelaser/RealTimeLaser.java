/*
 * Decodes a realtime frame for the IRealTime interface, using the same field order as the other
 * realtime decoder but starting at offset 0. setRealtime fills every field from offsets 0 to 38.
 * setRealtimeGasValue refreshes only status and the primary reading from the same offsets 8 to 12.
 * The primary reading is held as a float in tenths. The remaining IRealTime methods return fixed
 * values, 0 or null.
 */
package com.seltetra._411024protheov2lamp1pompatubettitappetti2test.realtimelaser;

import com.seltetra.main.instrument.instrument.IRealTime;
import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class RealTimeLaser implements IRealTime {
    int counter;
    int FW_A;
    int FW_B;
    int FW_C;
    int SN;
    int status;
    /**
     * Holds the four-byte integer divided by 10, so getPrimaryData and getPrimaryDataString report
     * one implied decimal place.
     */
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
     * For a raw value of 1234 this gives "123.4", whereas the int getters give plain integers.
     */
    public String getPrimaryDataString() {
        return Float.toString(primaryData);
    }
    @Override
    public float getPrimaryData() {
        return primaryData;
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

    public void setCounter(byte low) {
        counter = Conversion.uByteToInt(low);
    }

    public void setFW_A(byte low) {
        FW_A = Conversion.uByteToInt(low);
    }

    public void setFW_B(byte low) {
        FW_B = Conversion.uByteToInt(low);
    }

    public void setFW_C(byte low) {
        FW_C = Conversion.uByteToInt(low);
    }

    public void setPrimaryData(byte high, byte middle, byte low, byte xbyte) {
        int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
        // The division is done in float, so raw 1234 becomes 123.4f. Raw values above 2^24 can't
        // be held exactly in a float and lose their last digits.
        primaryData = tmpValgas / 10.0f;
    }

    public void setSN(byte high, byte middle, byte low, byte xbyte) {
        SN = Conversion.u4BytesToInt(high, middle, low, xbyte);
    }

    public void setStatus(byte low) {
        status = Conversion.uByteToInt(low);
    }

    public void setCentValue(byte low) {
        centValue = Conversion.uByteToInt(low);
    }

    public void setChannelSelected(byte low) {
        channelSelected = Conversion.uByteToInt(low);
    }

    public void setTempGasValHIGH(byte high, byte middle, byte low, byte xbyte) {
        tempGasValHIGH = Conversion.u4BytesToInt(high, middle, low, xbyte);
    }

    public void setTempGasValHIGH_TEMP(byte high, byte middle, byte low, byte xbyte) {
        tempGasValHIGH_TEMP = Conversion.u4BytesToInt(high, middle, low, xbyte);
    }

    public void setTempGasValLOW(byte high, byte middle, byte low, byte xbyte) {
        tempGasValLOW = Conversion.u4BytesToInt(high, middle, low, xbyte);
    }

    public void setTempGasValLOW_TEMP(byte high, byte middle, byte low, byte xbyte) {
        tempGasValLOW_TEMP = Conversion.u4BytesToInt(high, middle, low, xbyte);
    }

    public void setTempGasValMID(byte high, byte middle, byte low, byte xbyte) {
        tempGasValMID = Conversion.u4BytesToInt(high, middle, low, xbyte);
    }

    public void setTempGasValMID_TEMP(byte high, byte middle, byte low, byte xbyte) {
        tempGasValMID_TEMP = Conversion.u4BytesToInt(high, middle, low, xbyte);
    }
    /**
     * Reads the same status and primary offsets as setRealtime, so a buffer of at least 13 bytes
     * is enough. Every other field keeps its previous value.
     */
    public void setRealtimeGasValue(ByteBuffer data) {
        try {
            //status
            setStatus(data.get(8));
            //primary data
            setPrimaryData(data.get(12), data.get(11), data.get(10), data.get(9));
        } catch (Exception e1) {

            e1.printStackTrace();
        }

    }
    @Override
    public void setRealtime(ByteBuffer data) {
        try {


            // Counter and the three FW bytes take offsets 0 to 3, and SN takes 4 to 7 with offset
            // 7 passed first.
            setCounter(data.get(0));
            setFW_A(data.get(1));
            setFW_B(data.get(2));
            setFW_C(data.get(3));
            setSN(data.get(7), data.get(6), data.get(5), data.get(4));
            setStatus(data.get(8));
            setPrimaryData(data.get(12), data.get(11), data.get(10), data.get(9));
            setCentValue(data.get(13));

            // Six four-byte groups run back to back from 14 to 37, each passed highest offset
            // first, e.g. LOW_TEMP uses 17, 16, 15, 14.
            setTempGasValLOW_TEMP(data.get(17), data.get(16), data.get(15), data.get(14));
            setTempGasValMID_TEMP(data.get(21), data.get(20), data.get(19), data.get(18));
            setTempGasValHIGH_TEMP(data.get(25), data.get(24), data.get(23), data.get(22));
            setTempGasValLOW(data.get(29), data.get(28), data.get(27), data.get(26));
            setTempGasValMID(data.get(33), data.get(32), data.get(31), data.get(30));
            setTempGasValHIGH(data.get(37), data.get(36), data.get(35), data.get(34));
            // Offset 38 is the last byte read, so the limit must be at least 39. A shorter buffer
            // throws at the first missing offset, leaving earlier fields updated and later ones
            // unchanged.
            setChannelSelected(data.get(38));
        } catch (Exception e1) {

            e1.printStackTrace();
        }

    }
	@Override
	public int getAbsRel() {
		// Always reports 0 for this decoder, whatever frame has been read.
		return 0;
	}

	
 
	@Override
	public String getStatoOnOff() {
		// Returns null, as do getFilteredDataString and getRelativeDataString, so code reaching
		// this class through IRealTime must handle a null string.
		return null;
	}

	@Override
	public String getFilteredDataString() {
		return null;
	}

	@Override
	public String getRelativeDataString() {
		return null;
	}
}
