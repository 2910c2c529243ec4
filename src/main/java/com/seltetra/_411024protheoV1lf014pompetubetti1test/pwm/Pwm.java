package com.seltetra._411024protheoV1lf014pompetubetti1test.pwm;

import java.nio.ByteBuffer;

/**
 * 
 * Gestisce la variazione dei valori del PWM
 * Viene ritornato un array di byte ( che è un singolo comando )
 * 
 *
 */
public class Pwm {

	 /**
	  * pwm holds the last decoded value of each of five channels; data holds the same values as
	  * the 10-byte command, two bytes per channel.
	  */
	 private int [] pwm=new int[5];
	 byte [] data=new byte[10];
	 

	 
	 public Pwm(){
		 
	 }

	 
	 public String getpwm(int x){
		 
		 return Integer.toString(pwm[x]);
	 }
	 
	 
	 public void setpwm(String  s1,int x){


		 // Integer.decode accepts decimal, 0x or # hex and leading-0 octal, so "0x1F4" and "500"
		 // both give 500; any other text throws NumberFormatException.
		 int temp=Integer.decode(s1.toString());
		 pwm[x]=temp;
		 
		 switch(x){
			 case 0 :{
				 // Channel x occupies data[2x] (low byte) and data[2x+1] (high byte); 500 = 0x01F4
				 // gives data[0]=0xF4, data[1]=0x01. Bits above 16 are dropped.
				 data[1]=(byte)(temp >>8);
				 data[0]=(byte)(temp);
				 break;
			 }
			 case 1:{
				 data[3]=(byte)(temp >>8);
				 data[2]=(byte)(temp);
				 break;
			 }
			 case 2:{
				 data[5]=(byte)(temp >>8);
				 data[4]=(byte)(temp);
				 break;
				 
			 }
			 case 3:
				 data[7]=(byte)(temp >>8);
				 data[6]=(byte)(temp);
				 break;
			 case 4:
				 data[9]=(byte)(temp >>8);
				 data[8]=(byte)(temp);
				 break;
			 case 5:
				 data[11]=(byte)(temp >>8);
				 data[12]=(byte)(temp);
				 break;
		 }

		 
	 }
	 
	 /**
	  * Copia i valori PWM correnti in un nuovo buffer
	  */
	 public ByteBuffer getPwmValues(){
		 
		 // The buffer comes back with its position at 10, so a reader must flip or rewind it
		 // before reading.
		 ByteBuffer databb=ByteBuffer.allocate(10);
		 
		 int i=0;
		 while(i<10){
			 databb.put(data[i]);
			 i++;
		 }
		 
		 return databb;
	 }

	 

	 

	 
	 
}
