/*
 * Keeps five PWM values both as ints for text and as a ten-byte image in data with each value's
 * low byte at the even index. setpwm updates both copies, and getPwmValues copies the image into a
 * new ByteBuffer.
 */
package com.seltetra._411024protheoV1lf014pompetubetti2test.pwm;

import java.nio.ByteBuffer;

public class Pwm {

	private int[] pwm= new int[5];

	// each pwm value stored as two bytes, low byte first
	byte[] data=new byte[10];

	public Pwm(){

	}

	public String getpwm(int index){

		return Integer.toString(pwm[index]);

	}

	public void setpwm(String Value,int index){

			// Integer.decode also accepts 0x, # and leading-zero octal forms; only the low 16 bits
			// reach data, e.g. 300 (0x012C) gives data[0]=0x2C, data[1]=0x01.
			int valuex=(int)Integer.decode(Value);
			pwm[index]=valuex;
	switch (index){

		case 0:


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

	/**
	 * The returned buffer's position is left at 10 after the puts, so readers use absolute gets or
	 * flip() first.
	 */
	public ByteBuffer getPwmValues(){
		ByteBuffer databb = ByteBuffer.allocate(10);
		for(int i=0;i<10;i++)
			databb.put(data[i]);

		return databb;

	}


	}
