/*
 * Holds the same frame fields as RealTimeHc but at offsets starting from 0, and implements
 * IRealTime for callers that read the primary value as a float. setRealtime fills every field from
 * offsets 0 to 38, while setRealtimeGasValue refreshes only status and the primary value, at the
 * same offsets 8 to 12. Each field keeps its old value until one of these calls, or its own
 * setter, overwrites it.
 */
package com.seltetra._411024ProtheoV1lf014pompetubettitappetti1test.realtimelaser;

import com.seltetra.main.instrument.instrument.IRealTime;
import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class RealTimeLaser implements IRealTime
	{
	int counter,FW_A,FW_B,FW_C,SN,status, centValue,tempGasValLOW_TEMP,tempGasValMID_TEMP,tempGasValHIGH_TEMP
	,tempGasValLOW,tempGasValMID,tempGasValHIGH,channelSelected;
	/**
	 * Stored as a float, unlike the other fields, because setPrimaryData scales the raw count by
	 * one tenth.
	 */
	float primaryData;

	public RealTimeLaser()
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
	/**
	 * Float.toString gives "5.0" for a raw count of 50, so whole values still show one fractional
	 * digit.
	 */
	public String getPrimaryDataString()
		{
		return Float.toString(primaryData);
		}
	
	@Override
	public float getPrimaryData()
		{
		return primaryData;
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
		// raw value is in tenths
		int tmpValgas=Conversion.u4BytesToInt(high,middle,low,lowest);
		// Example: raw 1234 becomes 123.4. The int is cast to float before dividing, so raw counts
		// above 16,777,216 can lose their lowest digits before scaling.
		primaryData=(float)tmpValgas/10.f;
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
		 * Reads only offsets 8 to 12 and leaves the counter, firmware, SN and temperature fields
		 * as they were; a buffer with a limit of 13 or more is enough.
		 */
		public void setRealtimeGasValue(ByteBuffer data)
			{
		
			try
				{
				setStatus(data.get(8));
				setPrimaryData(data.get(12),data.get(11),data.get(10),data.get(9));
				}
			catch (Exception e1)
				{
				e1.printStackTrace();
				}

			}
		/**
		 * The layout is RealTimeHc's shifted down by 23 bytes: counter 0, firmware 1 to 3, SN 4 to
		 * 7, status 8, primary 9 to 12, cent 13, temperature/gas words from 14 to 37, and channel
		 * 38. At least 39 bytes are needed for every field to be read.
		 */
		@Override
		public void setRealtime(ByteBuffer data)
			{
			// 4-byte fields are little-endian in the buffer, passed highest byte first
			try
				{
				setCounter(data.get(0));
				setFW_A(data.get(1));
				setFW_B(data.get(2));
				setFW_C(data.get(3));
				setSN(data.get(7),data.get(6),data.get(5),data.get(4));
				setStatus(data.get(8));
				setPrimaryData(data.get(12),data.get(11),data.get(10),data.get(9));
				setCentValue(data.get(13));
				setTempGasValLOW_TEMP(data.get(17),data.get(16),data.get(15),data.get(14));
				setTempGasValMID_TEMP(data.get(21),data.get(20),data.get(19),data.get(18));
				setTempGasValHIGH_TEMP(data.get(25),data.get(24),data.get(23),data.get(22));
				setTempGasValLOW(data.get(29),data.get(28),data.get(27),data.get(26));
				setTempGasValMID(data.get(33),data.get(32),data.get(31),data.get(30));
				setTempGasValHIGH(data.get(37),data.get(36),data.get(35),data.get(34));
				setChannelSelected(data.get(38));
				}
			catch (Exception e1)
				{
				// An out-of-range offset stops decoding at that field. With a limit of 30, fields
				// up to tempGasValLOW (offsets 26 to 29) update, and get(33) for tempGasValMID
				// throws before its setter runs.
				e1.printStackTrace();
				}

			}

		@Override
		public int getAbsRel()
			{
			return 0;
			}
		@Override
		public String getStatoOnOff()
			{
			return null;
			}
		@Override
		public String getFilteredDataString()
			{
			return null;
			}
		@Override
		public String getRelativeDataString()
			{
			return null;
			}
		

	}
