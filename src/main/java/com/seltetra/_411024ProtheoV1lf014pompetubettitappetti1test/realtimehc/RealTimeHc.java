/*
 * Decodes one device status frame from a ByteBuffer into int fields and exposes each field as a
 * decimal string. setRealtime reads fixed absolute offsets 23 to 61 and passes single bytes and
 * four-byte groups to the per-field setters, which convert them through the Conversion helpers.
 * The alarm, current-status, menu and serial-number fields are set only by their own setters,
 * never by setRealtime, so they keep their last value (0 on a new object) until a caller sets
 * them.
 */
package com.seltetra._411024ProtheoV1lf014pompetubettitappetti1test.realtimehc;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class RealTimeHc
	{

	/**
	 * Every value starts at 0, so each getter returns "0" until its field has been set.
	 */
	int globalAllarmeAbilitato, globalAllarme, currentStatus, curMenu,serialNumber,
	counter,FW_A,FW_B,FW_C,SN,status, primaryData, centValue,tempGasValLOW_TEMP,tempGasValMID_TEMP,tempGasValHIGH_TEMP
	,tempGasValLOW,tempGasValMID,tempGasValHIGH,channelSelected;

	public RealTimeHc()
		{
		}

	public String getCentValue()
		{
		return Integer.toString(centValue);
		}
	public String getChannelSelected()
		{
		return Integer.toString(channelSelected);
		}
	
	public String getTempGasValHIGH()
		{
		return Integer.toString(tempGasValHIGH);
		}
	public String getTempGasValHIGH_TEMP()
		{
		return Integer.toString(tempGasValHIGH_TEMP);
		}
	public String getTempGasValLOW()
		{
		return Integer.toString(tempGasValLOW);
		}
	public String getTempGasValLOW_TEMP()
		{
		return Integer.toString(tempGasValLOW_TEMP);
		}
	public String getTempGasValMID()
		{
		return Integer.toString(tempGasValMID);
		}
	public String getTempGasValMID_TEMP()
		{
		return Integer.toString(tempGasValMID_TEMP);
		}

	public String getCounter()
		{
		return Integer.toString(counter);
		}
	public String getFW_B()
		{
		return Integer.toString(FW_B);
		}
	public String getFW_C()
		{
		return Integer.toString(FW_C);
		}
	public String getPrimaryData()
		{
		return Integer.toString(primaryData);
		}
	public String getSN()
		{
		return Integer.toString(SN);
		}
	public String getStatus()
		{
		return Integer.toString(status);
		}
		
	public String getFW_A()
		{
		return Integer.toString(FW_A);
		}
	public String getGlobalAllarmeAbilitato()
		{
		return Integer.toString(globalAllarmeAbilitato);
		}
	public String getGlobalAllarme()
		{
		return Integer.toString(globalAllarme);
		}
	public String getCurrentStatus()
		{
		return Integer.toString(currentStatus);
		}
	public String getCurMenu()
		{
		return Integer.toString(curMenu);
		}

	public String getSerialNumber()
		{
		return Integer.toString(serialNumber);
		}

	public void setGlobalAllarme(byte low)
		{
		globalAllarme=Conversion.uByteToInt(low);
		}

	public void setGlobalAllarmeAbilitato(byte low)
		{
		globalAllarmeAbilitato=Conversion.uByteToInt(low);
		}

	public void setCurrentStatus(byte low)
		{
		currentStatus=Conversion.uByteToInt(low);
		}

	public void setCurMenu(byte low)
		{
		curMenu=Conversion.uByteToInt(low);
		}
	/**
	 * Four-byte setters take their arguments in the order high, middle, low, lowest, and
	 * setRealtime fills them from the highest buffer offset down.
	 */
	public void setSerialNumber(byte high,byte middle,byte low,byte lowest)
		{
		serialNumber=Conversion.u4BytesToInt(high,middle,low,lowest);
		}

	public void setCounter(byte low)
		{
		counter=Conversion.uByteToInt(low);
		}

	public void setFW_A(byte low)
		{
		FW_A=Conversion.uByteToInt(low);
		}

	public void setFW_B(byte low)
		{
		FW_B=Conversion.uByteToInt(low);
		}

	public void setFW_C(byte low)
		{
		FW_C=Conversion.uByteToInt(low);
		}
	
	public void setPrimaryData(byte high,byte middle,byte low,byte lowest)
		{
		primaryData=Conversion.u4BytesToInt(high,middle,low,lowest);
		}
	
	public void setSN(byte high,byte middle,byte low,byte lowest)
		{
		SN=Conversion.u4BytesToInt(high,middle,low,lowest);
		}
	
	
	public void setStatus(byte low)
		{
		status=Conversion.uByteToInt(low);
		}

	public void setCentValue(byte low)
		{
		centValue=Conversion.uByteToInt(low);
		}
		public void setChannelSelected(byte low)
		{
		channelSelected=Conversion.uByteToInt(low);
		}
		
	public void setTempGasValHIGH(byte high,byte middle,byte low,byte lowest)
		{
		tempGasValHIGH=Conversion.u4BytesToInt(high,middle,low,lowest);
		}
	public void setTempGasValHIGH_TEMP(byte high,byte middle,byte low,byte lowest)
		{
		tempGasValHIGH_TEMP=Conversion.u4BytesToInt(high,middle,low,lowest);
		}
	public void setTempGasValLOW(byte high,byte middle,byte low,byte lowest)
		{
		tempGasValLOW=Conversion.u4BytesToInt(high,middle,low,lowest);
		}
	public void setTempGasValLOW_TEMP(byte high,byte middle,byte low,byte lowest)
		{
		tempGasValLOW_TEMP=Conversion.u4BytesToInt(high,middle,low,lowest);
		}
	public void setTempGasValMID(byte high,byte middle,byte low,byte lowest)
		{
		tempGasValMID=Conversion.u4BytesToInt(high,middle,low,lowest);
		}
	public void setTempGasValMID_TEMP(byte high,byte middle,byte low,byte lowest)
		{
		tempGasValMID_TEMP=Conversion.u4BytesToInt(high,middle,low,lowest);
		}
		
		/**
		 * Uses absolute get(int), so the buffer's position and limit are left untouched and the
		 * call can be repeated on the same buffer; the frame must hold at least 62 bytes for every
		 * field to be read.
		 */
		public void setRealtime(ByteBuffer data)
			{
			// 4-byte fields are little-endian in the buffer, passed highest byte first
			try
				{
				// Offsets run back to back: counter 23, firmware 24 to 26, SN 27 to 30, status 31,
				// primary 32 to 35, cent 36, six temperature/gas words in four-byte steps from 37
				// to 60, and channel 61.
				setCounter(data.get(23));
				setFW_A(data.get(24));
				setFW_B(data.get(25));
				setFW_C(data.get(26));
				// The call passes get(30), get(29), get(28), get(27), so buffer bytes 27..30 =
				// 0x78 0x56 0x34 0x12 reach setSN as 0x12, 0x34, 0x56, 0x78.
				setSN(data.get(30),data.get(29),data.get(28),data.get(27));
				setStatus(data.get(31));
				setPrimaryData(data.get(35),data.get(34),data.get(33),data.get(32));
				setCentValue(data.get(36));
				setTempGasValLOW_TEMP(data.get(40),data.get(39),data.get(38),data.get(37));
				setTempGasValMID_TEMP(data.get(44),data.get(43),data.get(42),data.get(41));
				setTempGasValHIGH_TEMP(data.get(48),data.get(47),data.get(46),data.get(45));
				setTempGasValLOW(data.get(52),data.get(51),data.get(50),data.get(49));
				setTempGasValMID(data.get(56),data.get(55),data.get(54),data.get(53));
				setTempGasValHIGH(data.get(60),data.get(59),data.get(58),data.get(57));
				setChannelSelected(data.get(61));
				
				
				}
			catch (Exception e1)
				{
				// A short buffer throws IndexOutOfBoundsException at the first offset past its
				// limit. Fields read before that point keep their new values and the rest keep
				// their old ones. With a limit of 50, fields through tempGasValHIGH_TEMP (offset
				// 48) update, and tempGasValLOW fails on get(52) before its setter runs.
				e1.printStackTrace();
				}

			}

	}
