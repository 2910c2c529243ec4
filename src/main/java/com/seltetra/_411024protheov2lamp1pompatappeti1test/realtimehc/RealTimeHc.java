/*
 * Holds one decoded snapshot of device readings as ints and returns each one as a decimal string.
 * setRealtime reads a ByteBuffer at fixed absolute offsets 23 to 61 and passes each byte or
 * four-byte group to a typed setter, which converts it with Conversion before storing it. Getters
 * only format the stored field, so they report 0 until a setter has run. The global alarm, current
 * status, menu and serialNumber fields are never written by setRealtime and change only through
 * their own setters.
 */
package com.seltetra._411024protheov2lamp1pompatappeti1test.realtimehc;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class RealTimeHc {

    int globalAllarmeAbilitato, globalAllarme;
    int currentStatus;
    int curMenu;
    int serialNumber;
    int counter;
    int FW_A, FW_B, FW_C;
	int SN;
    int status;
    int primaryData;
    int centValue;
    int tempGasValLOW_TEMP;
    int tempGasValMID_TEMP;
    int tempGasValHIGH_TEMP;
    int tempGasValLOW;
    int tempGasValMID;
    int tempGasValHIGH;
    int channelSelected;


    public String getCentValue(){
        return Integer.toString(centValue);
    }
    public String getChannelSelected(){
        return Integer.toString(channelSelected);
    }
    public String getTempGasValHIGH(){
        return Integer.toString(tempGasValHIGH);
    }
    public String  getTempGasValHIGH_TEMP(){
        return Integer.toString(tempGasValHIGH_TEMP);
    }
    public String  getTempGasValLOW( ){
        return Integer.toString(tempGasValLOW);
    }
    public String  getTempGasValLOW_TEMP(){
        return Integer.toString(tempGasValLOW_TEMP);
    } public String  getTempGasValMID( ){
        return Integer.toString(tempGasValMID);
    }
    public String  getTempGasValMID_TEMP(){
        return Integer.toString(tempGasValMID_TEMP);
    }


    public String  getCounter(){
        return Integer.toString(counter);
    }
    public String  getFW_B(){
        return Integer.toString(FW_B);
    }
    public String  getFW_C(){
        return Integer.toString(FW_C);
    }
    public String  getPrimaryData(){
        return Integer.toString(primaryData);
    }
    public String  getSN(){
        return Integer.toString(SN);
    }
    public String  getStatus(){
        return Integer.toString(status);
    }
    public String getFW_A(){
        return Integer.toString(FW_A);
    }
    public String  getGlobalAllarmeAbilitato(){
		return Integer.toString(globalAllarmeAbilitato);
	}
    public String  getGlobalAllarme(){
        return Integer.toString(globalAllarme);
    }
    public String  getCurrentStatus(){
        return Integer.toString(currentStatus);
    }
    public String  getCurMenu(){
        return Integer.toString(curMenu);
    }
    public String  getSerialNumber(){
        return Integer.toString(serialNumber);
    }

    /**
     * Each single-byte setter here converts its byte with Conversion.uByteToInt instead of
     * widening it directly, so the stored int follows whatever mapping that helper applies.
     */
    public void setGlobalAllarme(byte low){
        globalAllarme = Conversion.uByteToInt(low);

    }
	public void setGlobalAllarmeAbilitato(byte low){
		globalAllarmeAbilitato = Conversion.uByteToInt(low);
	}
	public void setCurrentStatus(byte low){
		currentStatus = Conversion.uByteToInt(low);

	}
	public void setCurMenu(byte low){
		curMenu = Conversion.uByteToInt(low);
	}
	public void setSerialNumber(byte b4,byte b3,byte b2,byte b1){
		serialNumber = Conversion.u4BytesToInt(b4,b3,b2,b1);
	}
    public void setCounter(byte low){
        counter = Conversion.uByteToInt(low);
    }
    public void setFW_A(byte low){
        FW_A = Conversion.uByteToInt(low);
    }
    public void setFW_B(byte low){
        FW_B = Conversion.uByteToInt(low);
    }
    public void setFW_C(byte low){
        FW_C = Conversion.uByteToInt(low);
    }
    public void setPrimaryData(byte b4,byte b3,byte b2,byte b1){
        primaryData = Conversion.u4BytesToInt(b4,b3,b2,b1);
    }
    public void setSN(byte b4,byte b3,byte b2,byte b1){
        SN = Conversion.u4BytesToInt(b4,b3,b2,b1);
    }
    public void setStatus(byte low){
        status = Conversion.uByteToInt(low);
    }
    public void setCentValue(byte low){
        centValue = Conversion.uByteToInt(low);
    }
    public void setChannelSelected(byte low){
        channelSelected = Conversion.uByteToInt(low);
    }
    public void setTempGasValHIGH(byte b4,byte b3,byte b2,byte b1){
        tempGasValHIGH = Conversion.u4BytesToInt(b4,b3,b2,b1);
    }
    public void setTempGasValHIGH_TEMP(byte b4,byte b3,byte b2,byte b1){
        tempGasValHIGH_TEMP = Conversion.u4BytesToInt(b4,b3,b2,b1);
    }
    public void setTempGasValLOW(byte b4,byte b3,byte b2,byte b1){
        tempGasValLOW = Conversion.u4BytesToInt(b4,b3,b2,b1);
    }
    public void setTempGasValLOW_TEMP(byte b4,byte b3,byte b2,byte b1){
        tempGasValLOW_TEMP = Conversion.u4BytesToInt(b4,b3,b2,b1);
    }
    public void setTempGasValMID(byte b4,byte b3,byte b2,byte b1){
        tempGasValMID = Conversion.u4BytesToInt(b4,b3,b2,b1);
    }
    public void setTempGasValMID_TEMP(byte b4,byte b3,byte b2,byte b1){
        tempGasValMID_TEMP = Conversion.u4BytesToInt(b4,b3,b2,b1);
    }

    public void setRealtime(ByteBuffer data) {
            try {
            // Absolute get(index) neither uses nor moves the buffer's position, so the caller need
            // not flip it. The layout matches RealTimeLaser.setRealtime shifted by 23: counter is
            // at 23 here and at 0 there, and channel is at 61 here and at 38 there.
            setCounter(data.get(23));
            setFW_A(data.get(24));
            setFW_B(data.get(25));
            setFW_C(data.get(26));
                // Four-byte fields are passed highest index first, so SN receives buffer slots 30,
                // 29, 28 and 27 as b4, b3, b2 and b1.
                setSN(data.get(30),data.get(29),data.get(28),data.get(27));
                setStatus(data.get(31));
                setPrimaryData(data.get(35),data.get(34),data.get(33),data.get(32));
                setCentValue(data.get(36));
                // Six consecutive four-byte groups fill indices 37 through 60, and each is again
                // passed in reverse index order.
                setTempGasValLOW_TEMP(data.get(40),data.get(39),data.get(38),data.get(37));
                setTempGasValMID_TEMP(data.get(44),data.get(43),data.get(42),data.get(41));
                setTempGasValHIGH_TEMP(data.get(48),data.get(47),data.get(46),data.get(45));
                setTempGasValLOW(data.get(52),data.get(51),data.get(50),data.get(49));
                setTempGasValMID(data.get(56),data.get(55),data.get(54),data.get(53));
                setTempGasValHIGH(data.get(60),data.get(59),data.get(58),data.get(57));
            // Index 61 is the last one read, so the buffer must hold at least 62 bytes for a
            // complete update.
            setChannelSelected(data.get(61));


        } catch (Exception e) {
            // A shorter buffer throws IndexOutOfBoundsException partway through and only the stack
            // trace is printed. Fields set before the failing index keep their new values, while
            // the rest keep their previous ones.
            e.printStackTrace();
        }
    }

}
