/*
 * Decodes one device status frame into integer fields and hands each back as decimal text for
 * display. setRealtime reads fixed absolute offsets 23 to 61 of the given ByteBuffer and routes
 * each byte group through a setter that converts it with Conversion. Absolute reads never move the
 * buffer's position. Five fields (currentStatus, globalAllarme, globalAllarmeAbilitato, curMenu,
 * serialNumber) are not touched by setRealtime and change through their own setters.
 */
package com.seltetra._411024protheoonev2.realtimehc;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class RealTimeHc
{
	int counter;
	int FW_A;
	int FW_B;
	int FW_C;
	int SN;
	int status;
	int primaryData;
	int centValue;
	int tempGasValLOW;
	int tempGasValMID;
	int tempGasValHIGH;
	int tempGasValLOW_TEMP;
	int tempGasValMID_TEMP;
	int tempGasValHIGH_TEMP;
	/**
	 * setRealtime does not read these five from the frame; they keep their value, 0 at first,
	 * until their own setter is called.
	 */
	int currentStatus;
	int globalAllarme;
	int globalAllarmeAbilitato;
	int channelSelected;
	int curMenu;
	int serialNumber;

    /**
     * Every getter returns Integer.toString of its field, so a field that was never set reads as
     * "0".
     */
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
    public String getPrimaryData() {
        return Integer.toString(primaryData);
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
	
	public String getGlobalAllarmeAbilitato() {
        return Integer.toString(globalAllarmeAbilitato);
    }

	public String getGlobalAllarme() {
        return Integer.toString(globalAllarme);
    }
	
	public String getCurrentStatus() {
        return Integer.toString(currentStatus);
    }

	public String getCurMenu() {
        return Integer.toString(curMenu);
    }
	public String getSerialNumber() {
	    return Integer.toString(serialNumber);
	}

	public void setGlobalAllarme(byte low) {
		this.globalAllarme = Conversion.uByteToInt(low);
	}

	public void setGlobalAllarmeAbilitato(byte low) {
		this.globalAllarmeAbilitato = Conversion.uByteToInt(low);
	}


	public void setCurrentStatus(byte low) {
		this.currentStatus = Conversion.uByteToInt(low);
	}

	public void setCurMenu(byte low) {
		this.curMenu = Conversion.uByteToInt(low);
	}

	public void setSerialNumber(byte high, byte middle, byte low, byte xbyte) {
	    this.serialNumber = Conversion.u4BytesToInt(high, middle, low, xbyte);
	}

	public void setCounter(byte low) {
        this.counter = Conversion.uByteToInt(low);
    }

	public void setFW_A(byte low) {
		this.FW_A = Conversion.uByteToInt(low);
	}
	
	public void setFW_B(byte low) {
		this.FW_B = Conversion.uByteToInt(low);
	}
	
	public void setFW_C(byte low) {
		this.FW_C = Conversion.uByteToInt(low);
	}
	
	/**
	 * primaryData stays a raw integer here, while RealTimeLaser divides the same kind of value by
	 * 10.
	 */
	public void setPrimaryData(byte high, byte middle, byte low, byte xbyte) {
        this.primaryData = Conversion.u4BytesToInt(high, middle, low, xbyte);
    }

	public void setSN(byte high, byte middle, byte low, byte xbyte) {
	    this.SN = Conversion.u4BytesToInt(high, middle, low, xbyte);
	}

	public void setStatus(byte low) {
        this.status = Conversion.uByteToInt(low);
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
	 * Needs at least 62 bytes because index 61 is read. A shorter buffer throws
	 * IndexOutOfBoundsException, which is caught and printed, so fields set before the failing
	 * read are updated and later ones stay unchanged. The field order matches
	 * RealTimeLaser.setRealtime shifted by 23 bytes.
	 */
	public void setRealtime(ByteBuffer data) {
		try {

			// Absolute get(int) leaves position and limit untouched, so the caller can still reuse
			// or re-read the buffer.
			setCounter(data.get(23));
			setFW_A(data.get(24));
			setFW_B(data.get(25));
			setFW_C(data.get(26));
			// Multi-byte fields pass the byte at the highest offset first, e.g. SN takes offsets
			// 30, 29, 28 and 27 in that order.
			setSN(data.get(30), data.get(29), data.get(28), data.get(27));
			setStatus(data.get(31));
			setPrimaryData(data.get(35), data.get(34), data.get(33), data.get(32));
			setCentValue(data.get(36));
			// Bytes 37 to 60 hold six four-byte values: the three _TEMP fields first, then the
			// plain LOW, MID and HIGH ones.
			setTempGasValLOW_TEMP(data.get(40), data.get(39), data.get(38), data.get(37));
			setTempGasValMID_TEMP(data.get(44), data.get(43), data.get(42), data.get(41));
			setTempGasValHIGH_TEMP(data.get(48), data.get(47), data.get(46), data.get(45));
			setTempGasValLOW(data.get(52), data.get(51), data.get(50), data.get(49));
			setTempGasValMID(data.get(56), data.get(55), data.get(54), data.get(53));
			setTempGasValHIGH(data.get(60), data.get(59), data.get(58), data.get(57));
			// Offset 61 is the last byte consumed from the frame.
			setChannelSelected(data.get(61));

		} catch (Exception e1) {
			e1.printStackTrace();
		}
	      

	}

}
