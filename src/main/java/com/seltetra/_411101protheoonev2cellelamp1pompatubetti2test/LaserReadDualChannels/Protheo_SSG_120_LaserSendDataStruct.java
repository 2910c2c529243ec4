/*
 * Holds one SSG120LaserData block per laser channel and passes a raw realtime buffer to channel A
 * or B, returning that block's success flag.
 */
package com.seltetra._411101protheoonev2cellelamp1pompatubetti2test.LaserReadDualChannels;

import java.nio.ByteBuffer;

public class Protheo_SSG_120_LaserSendDataStruct {
	
	//DATA BLOCKS FOR EACH LASER CHANNEL
	public final SSG120LaserData laserA = new SSG120LaserData();
	public final SSG120LaserData laserB = new SSG120LaserData();
	
	public boolean setRealtime_A(ByteBuffer data){
		return this.laserA.setRealtime(data);
	}
	
	public boolean setRealtime_B(ByteBuffer data){
		return this.laserB.setRealtime(data);
	}
}
