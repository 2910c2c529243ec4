/*
 * Keeps five integer channel values twice: as ints for getpwm, and as a ten-byte block that
 * getPwmValues copies out. setpwm updates both copies.
 */
package com.seltetra._411024ProtheoV1lf014pompetubettitappetti1test.pwm;

import java.nio.ByteBuffer;

public class Pwm
	{
	private int pwm[]=new int[5];
	byte []data=new byte[5*2];

	public Pwm()
		{

		}
	public String getpwm(int index)
		{
		return Integer.toString(pwm[index]);
		}
	public void setpwm(String Value,int index)
		{
		int valuex;
		// Integer.decode also accepts 0x or # hex and leading-zero octal, so "0x1F4" and "500"
		// both store 500; text it cannot parse throws before anything changes.
		valuex=Integer.decode(Value).intValue();
		pwm[index]=valuex;

		// each channel is stored as two bytes, low byte first
		switch (index)
			{
			case 0:
				// Example: 500 (0x01F4) gives data[0]=0xF4 and data[1]=0x01.
				data[1]=(byte)(valuex>>8);
				data[0]=(byte)(valuex);
			break;
			case 1:
				data[3]=(byte)(valuex>>8);
				data[2]=(byte)(valuex);
			break;
			case 2:
				data[5]=(byte)(valuex>>8);
				data[4]=(byte)(valuex);
			break;
			case 3:
				data[7]=(byte)(valuex>>8);
				data[6]=(byte)(valuex);
			break;
			case 4:
				data[9]=(byte)(valuex>>8);
				data[8]=(byte)(valuex);
			break;
			case 5:
				data[11]=(byte)(valuex>>8);
				data[12]=(byte)(valuex);
			break;
			
			
			}
		}
	public ByteBuffer getPwmValues()
		{
		ByteBuffer databb= ByteBuffer.allocate(5*2);
		for(int i=0;i<5*2;i++)
			{
			databb.put(data[i]);
			}
			// The buffer comes back with its position at 10 after the puts, not flipped.
			return databb;
		}
	}
