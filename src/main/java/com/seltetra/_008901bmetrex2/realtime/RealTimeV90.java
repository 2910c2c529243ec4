/*
 * Decodes a real-time reply of at least 20 bytes into ADC counts, zero offsets and derived
 * differences for the PPM, LEL and VOL channels, plus a three-byte gas concentration, a status
 * byte, and flow and battery values. setRealtime reads fixed offsets and must set the ADC and zero
 * values before the setDiff methods, which read them. The sensor number is not stored directly:
 * setSensor keeps two forms of the status byte and getCurSensor decodes them on each call.
 */
package com.seltetra._008901bmetrex2.realtime;

import com.seltetra.main.utils.Conversion;
import com.seltetra.main.utils.Debugger;

import java.nio.ByteBuffer;

public class RealTimeV90
{
	public int adcPpm;
	public int zeroPpm;
	public int diffPpm;
	//--------------
	public int adcVol;
	public int zeroVol;
	public int diffVol;
	//--------------
	public int adcLel;
	public int zeroLel;
	public int diffLel;
	//--------------------
	public long GasConcentration;
	private int curSensor_H;
	private int curSensor_L;
	private int curScale;
	public int pumpErr;
	public int battState;
	//--------------
	private int flowValue;
	private int battValue;
	
	// ----------- get
	public int getFlowValue()
	{
		return flowValue;
	}

	public int getBattValue()
	{
		return battValue;
	}

	public int getPumpErr()
	{
		return pumpErr;
	}
	
	public int getBattState()
	{
		return battState;
	}
	
	public int getCurScale()
	{
		return curScale;
	}
	
	public String getAdcPpm()
	{
		return Integer.toString(adcPpm);
	}
	
	public String getZeroPpm()
	{
		return Integer.toString(zeroPpm);
	}
	
	public String getDiffPpm()
	{
		return Integer.toString(diffPpm);
	}
	//---------------
	public String getAdcVol()
	{
		return Integer.toString(adcVol);
	}
	
	public String getZeroVol()
	{
		return Integer.toString(zeroVol);
	}
	
	public String getDiffVol()
	{
		return Integer.toString(diffVol);
	}
	//---------------
	public String getAdcLel()
	{
		return Integer.toString(adcLel);
	}
	
	public String getZeroLel()
	{
		return Integer.toString(zeroLel);
	}
	
	public String getDiffLel()
	{
		return Integer.toString(diffLel);
	}
	
	public String getGasConcentration()
	{
		return Long.toString(GasConcentration);
	}
	
	public int getCurSensor()
	{
		int tempSensor = 0;
		
		// The upper-nibble form is matched first and the whole byte second, so a whole-byte match
		// wins; e.g. 0xD2 gives curSensor_L = 0xD0 and so 2, while 0x93 matches neither switch and
		// returns 0.
		switch(curSensor_L)
		{
		case 0x92://Sensore 3
			tempSensor = 3; // (Right of Cancel)sensore VOL
			break;
		case 0x9F://Sensore 3
			tempSensor = 3; // (Right of Cancel)sensore VOL
			break;
		case 0xC0://Sensore 1
			tempSensor = 1; // (Leftof_Cancel)sensore PPM
			break;
		case 0xD0://sensore 2
			tempSensor = 2; // (Cancel)sensore LEL
			break;			
		}
		
		switch(curSensor_H)
		{		
		case 0x92://Sensore 3
			tempSensor = 3; // (Right of Cancel)sensore VOL
			break;
		case 0x9F://Sensore 3
			tempSensor = 3; // (Right of Cancel)sensore VOL
			break;
		case 0xCF://Sensore 1
			tempSensor = 1; // (Leftof_Cancel)sensore PPM
			break;
		case 0xDF://sensore 2
			tempSensor = 2; // (Cancel)sensore LEL
			break;			
		}
		
		return tempSensor;
	}
	
	
	//----------------
	public void setSensor(byte xByte)
	{
		byte byteH = 0x00;							
		curSensor_H = Conversion.u2BytesToInt(byteH, xByte);
		// byte & 0xF0 keeps bits 4–7 after sign extension, so curSensor_L is between 0 and 0xF0.
		curSensor_L = xByte & 0xF0;
	}
	
	public void setAdcPpm(byte HByte, byte LByte)
	{
		adcPpm = Conversion.u2BytesToInt(HByte, LByte);
		if (( adcPpm < 0) || (adcPpm > 4095))  adcPpm = 0;
	}
	public void setAdcLel(byte HByte, byte LByte)
	{
		adcLel = Conversion.u2BytesToInt(HByte, LByte);
		if (( adcLel < 0) || (adcLel > 4095))  adcLel = 0;
	}
	public void setAdcVol(byte HByte, byte LByte)
	{
		adcVol = Conversion.u2BytesToInt(HByte, LByte);
		if (( adcVol < 0) || (adcVol > 4095))  adcVol = 0;
	}
	public void setZeroPpm(byte HByte, byte LByte)
	{
		zeroPpm = Conversion.u2BytesToInt(HByte, LByte);
		if (( zeroPpm < 0) || (zeroPpm > 4095))  zeroPpm = 0;
	}
	public void setZeroVol(byte HByte, byte LByte)
	{
		zeroVol = Conversion.u2BytesToInt(HByte, LByte);
		if (( zeroVol < 0) || (zeroVol > 4095))  zeroVol = 0;
	}
	public void setZeroLel(byte HByte, byte LByte)
	{
		zeroLel = Conversion.u2BytesToInt(HByte, LByte);
		if (( zeroLel < 0) || (zeroLel > 4095))  zeroLel = 0;
	}
	
	public void setDiffPpm()
	{
		// Clamps at 0: adc 1500 and zero 1200 give 300, adc 1000 and zero 1200 give 0.
		if(adcPpm > zeroPpm)
			diffPpm = adcPpm - zeroPpm;			
		else
			diffPpm = 0;
	}
	public void setDiffVol()
	{
		if(adcVol > zeroVol)
			diffVol = adcVol - zeroVol;
		else
			diffVol = 0;
	}
	public void setDiffLel()
	{
		if(adcLel > zeroLel)
			diffLel = adcLel - zeroLel;
		else
			diffLel = 0;
	}
	public void setGasConcentration(byte HH, byte HL, byte LH)
	{
		byte LL = 0;
		// A zero byte is passed first, ahead of the three received bytes; results below 0 or above
		// 1,000,000 are stored as 0.
		GasConcentration = Conversion.u4BytesToLong(LL, HH, HL, LH);
		if (( GasConcentration < 0) || (GasConcentration > 1000000))  GasConcentration = 0;
	}
	//--------------
	public void setFlowValue(byte xByteH, byte xByteL)
	{
		// No range check here, unlike the ADC setters.
		flowValue = Conversion.u2BytesToInt(xByteH, xByteL);
	}
	public void setBattValue(byte xByteH, byte xByteL)
	{
		battValue = Conversion.u2BytesToInt(xByteH, xByteL);
	}
	
	public void setRealtime(ByteBuffer data)
	{
		try
		{
			setAdcPpm(data.get(0), data.get(1));
			setAdcLel(data.get(2), data.get(3));
			setSensor(data.get(4));
			// Byte 4 also carries the scale in bits 0–1 (0–3) and flags in bits 2 and 3; the flags
			// are kept masked, so pumpErr is 0 or 8 and battState 0 or 4.
			curScale = data.get(4) & 0x03;
			pumpErr = data.get(4) & 0x08;
			battState = data.get(4) & 0x04; 
			Debugger.logInfo(this, " scala :"+curScale);
			Debugger.logInfo(this, " pumpErr :"+pumpErr);
			Debugger.logInfo(this, " battState :"+battState);
			setAdcVol(data.get(5), data.get(6));
			setZeroPpm(data.get(7), data.get(8));
			// Zero offsets sit at 7–8 for PPM, 9–10 for VOL and 11–12 for LEL, so the LEL offsets
			// come after VOL in the buffer.
			setZeroLel(data.get(11), data.get(12));
			setZeroVol(data.get(9), data.get(10));
			setGasConcentration(data.get(13), data.get(14), data.get(15));
			// Must follow the ADC and zero setters above.
			setDiffPpm();
			setDiffLel();
			setDiffVol();
			// Flow and battery take their high byte from the later offset, 17 and 19.
			setFlowValue(data.get(17), data.get(16));
			setBattValue(data.get(19), data.get(18));
			Debugger.logInfo(this, " flowVal :"+flowValue);
			Debugger.logInfo(this, " battVal :"+battValue);
			
		} 
		catch (Exception e)
		{
			// A buffer under 20 bytes throws partway; the exception is only printed, leaving
			// earlier fields updated and later ones as before.
			e.printStackTrace();
		}
	}
			
}
