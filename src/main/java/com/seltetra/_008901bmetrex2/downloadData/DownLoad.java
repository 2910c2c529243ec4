/*
 * Turns pairs of bytes into decimal strings for a serial number and three battery values, and
 * stores two single-char settings. Each byte setter makes high times 256 plus the unsigned low
 * byte and stores "0" for any result outside 0 to 9999. Getters return null until the matching
 * setter has run.
 */
package com.seltetra._008901bmetrex2.downloadData;

public class DownLoad
{
	String	serialNumber;
	String	battery01;
	String	battery02;
	String	Battery03;

	char	Language;
	char	Resolution;

public String getSerialNumber() {
	return serialNumber;
}

public String getBattery01() {
	return battery01;
}

public String getBattery02() {
	return battery02;
}

public String getBattery03() {
	return Battery03;
}

public char getLanguage() {
	return Language;
}

public char getResolution() {
	return Resolution;
}

public void setSerialNumber(byte high, byte low) {
	int temp;
	// The low byte is taken unsigned; for example, high 0x01 and low 0x02 give 258.
	temp = (high*256)+(low & 0xFF);
	// The high byte stays signed, so high 0x80 gives a negative sum and becomes 0; high 0x27 with
	// low 0x10 gives 10000 and also becomes 0.
	if (temp<0||temp>9999) temp = 0;
	serialNumber = Integer.toString(temp);
}

public void setBattery01(byte high, byte low) {
	int temp;
	temp = (high*256)+(low & 0xFF);
	if (temp<0||temp>9999) temp = 0;
	battery01 = Integer.toString(temp);
}

public void setBattery02(byte high, byte low) {
	int temp;
	temp = (high*256)+(low & 0xFF);
	if (temp<0||temp>9999) temp = 0;
	battery02 = Integer.toString(temp);
}

public void setBattery03(byte high, byte low) {
	int temp;
	temp = (high*256)+(low & 0xFF);
	if (temp<0||temp>9999) temp = 0;
	Battery03 = Integer.toString(temp);
}

public void setLanguage(char language) {
	Language = language;
}

public void setResolution(char resolution) {
	Resolution = resolution;
}

}
