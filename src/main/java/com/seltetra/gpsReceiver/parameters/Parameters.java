/*
 * Keeps a serial number and a count alongside a 3-byte buffer. The string setters parse, clamp and
 * write the bytes. The byte setters decode and clamp without touching the buffer. setParameters
 * adopts a buffer's backing array and decodes from it, and getParameters copies the bytes out.
 */
package com.seltetra.gpsReceiver.parameters;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Parameters {
	private int SerialNumber = 0;
	private int NrElettrovalvole = 0;
	byte[] data = new byte[3];

	public String getSerialNumber() {
		return Integer.toString(SerialNumber);
	}
	
	public String getNrElettrovalvole() {
		return Integer.toString(NrElettrovalvole);
	}
	
	public byte[] getData() {
		return data;	
	}
	
	public void setSerialNumber(String Value) {
		// Integer.decode also accepts 0x or # hex and leading-0 octal, and throws
		// NumberFormatException on bad text; out-of-range values become 0. For example, 1000 is
		// 0x03E8, so 0x03 then 0xE8 are stored.
		SerialNumber = Integer.decode(Value);
		if (SerialNumber < 0 || SerialNumber > 64000) SerialNumber=0;
		data[0] = (byte) (SerialNumber>>>8);
		data[1] = (byte) SerialNumber;
	}
	
	public void setNrElettrovalvole(String Value) {
		NrElettrovalvole = Integer.decode(Value);
		if (NrElettrovalvole < 0 || NrElettrovalvole > 12) NrElettrovalvole=0;
		data[2] = (byte) NrElettrovalvole;
	}

	public void setNrElettrovalvole(byte low) {
		NrElettrovalvole = Conversion.uByteToInt(low);
		if (NrElettrovalvole < 0 || NrElettrovalvole > 100) NrElettrovalvole=0;
	}

	public void setSerialNumber(byte high,byte low) {
		SerialNumber = Conversion.u2BytesToInt(high, low);
		if (SerialNumber < 0 || SerialNumber > 64000) SerialNumber=0;
	}
	
	public ByteBuffer getParameters() {
		ByteBuffer databb = ByteBuffer.allocate(3);
		for (int i=0;i<3;i++) {
				databb.put(data[i]);
		}
		return databb;
	}
  
	public void setParameters(ByteBuffer databb) {
		data = databb.array();
		try {
			setSerialNumber(data[0], data[1]);
			setNrElettrovalvole(data[2]);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

}
