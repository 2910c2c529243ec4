/*
 * Holds one decoded real-time snapshot as int fields and returns every value as a decimal string.
 * setRealtime reads values from fixed absolute offsets of a received ByteBuffer and passes each
 * through a setter. Those setters convert single bytes with Conversion.uByteToInt and four-byte
 * groups with Conversion.u4BytesToInt. The fields globalAllarmeAbilitato through serialNumber are
 * not written by setRealtime, so they change only through their own setters. Until then their
 * getters return "0", the int default.
 */
package com.seltetra._411101laseronev3.realtimehc;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class RealTimeHc {
   /**
    * No offset in setRealtime writes these five fields; only their individual setters do.
    */
   int globalAllarmeAbilitato;
   int globalAllarme;
   int currentStatus;
   int curMenu;
   int serialNumber;
   /**
    * From counter to channelSelected, each field is overwritten by setRealtime on every frame from
    * its own byte offset.
    */
   int counter;
   int FW_A;
   int FW_B;
   int FW_C;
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

   public RealTimeHc() {
   }

   /**
    * Each getter formats the stored int in base 10, so a field that was never set yields "0"
    * rather than null.
    */
   public String getCentValue() {
      return Integer.toString(centValue);
   }

   public String getChannelSelected() {
      return Integer.toString(channelSelected);
   }

   public String getTempGasValHIGH() {
      return Integer.toString(tempGasValHIGH);
   }

   public String getTempGasValHIGH_TEMP() {
      return Integer.toString(tempGasValHIGH_TEMP);
   }

   public String getTempGasValLOW() {
      return Integer.toString(tempGasValLOW);
   }

   public String getTempGasValLOW_TEMP() {
      return Integer.toString(tempGasValLOW_TEMP);
   }

   public String getTempGasValMID() {
      return Integer.toString(tempGasValMID);
   }

   public String getTempGasValMID_TEMP() {
      return Integer.toString(tempGasValMID_TEMP);
   }

   public String getCounter() {
      return Integer.toString(counter);
   }

   public String getFW_B() {
      return Integer.toString(FW_B);
   }

   public String getFW_C() {
      return Integer.toString(FW_C);
   }

   public String getPrimaryData() {
      return Integer.toString(primaryData);
   }

   public String getSN() {
      return Integer.toString(SN);
   }

   public String getStatus() {
      return Integer.toString(status);
   }

   public String getFW_A() {
      return Integer.toString(FW_A);
   }

   public String getGlobalAllarmeAbilitato() {
      return Integer.toString(globalAllarmeAbilitato);
   }

   public String getGlobalAllarme() {
      return Integer.toString(globalAllarme);
   }

   public String getCurrentStatus() {
      return Integer.toString(currentStatus);
   }

   public String getCurMenu() {
      return Integer.toString(curMenu);
   }

   public String getSerialNumber() {
      return Integer.toString(serialNumber);
   }

   public void setGlobalAllarme(byte low) {
      this.globalAllarme = Conversion.uByteToInt(low);
   }

   public void setGlobalAllarmeAbilitato(byte low) {
      this.globalAllarmeAbilitato = Conversion.uByteToInt(low);
   }

   public void setCurrentStatus(byte low) {
      this.currentStatus = Conversion.uByteToInt(low);
   }

   public void setCurMenu(byte low) {
      this.curMenu = Conversion.uByteToInt(low);
   }

   /**
    * Fills serialNumber, which is kept apart from SN; setRealtime fills only SN, from bytes 27 to
    * 30.
    */
   public void setSerialNumber(byte MSB, byte Midle, byte MIN, byte LSB) {
      this.serialNumber = Conversion.u4BytesToInt(MSB, Midle, MIN, LSB);
   }

   public void setCounter(byte low) {
      this.counter = Conversion.uByteToInt(low);
   }

   public void setFW_A(byte low) {
      this.FW_A = Conversion.uByteToInt(low);
   }

   public void setFW_B(byte low) {
      this.FW_B = Conversion.uByteToInt(low);
   }

   public void setFW_C(byte low) {
      this.FW_C = Conversion.uByteToInt(low);
   }

   /**
    * The four-byte setters take the most significant byte first, matching the parameter order MSB,
    * Midle, MIN, LSB.
    */
   public void setPrimaryData(byte MSB, byte Midle, byte MIN, byte LSB) {
     this.primaryData = Conversion.u4BytesToInt(MSB, Midle, MIN, LSB);
   }

   public void setSN(byte MSB, byte Midle, byte MIN, byte LSB) {
      this.SN = Conversion.u4BytesToInt(MSB, Midle, MIN, LSB);
   }

   public void setStatus(byte byte8){
      this.status = Conversion.uByteToInt(byte8);
   }

   public void setCentValue(byte low) {
      this.centValue = Conversion.uByteToInt(low);
   }

   public void setChannelSelected(byte low) {
      this.channelSelected = Conversion.uByteToInt(low);
   }

   public void setTempGasValHIGH(byte MSB, byte Midle, byte MIN, byte LSB) {
      this.tempGasValHIGH = Conversion.u4BytesToInt(MSB, Midle, MIN, LSB);
   }

   public void setTempGasValHIGH_TEMP(byte MSB, byte Midle, byte MIN, byte LSB) {
      this.tempGasValHIGH_TEMP = Conversion.u4BytesToInt(MSB, Midle, MIN, LSB);
   }

   public void setTempGasValLOW(byte MSB, byte Midle, byte MIN, byte LSB) {
      this.tempGasValLOW = Conversion.u4BytesToInt(MSB, Midle, MIN, LSB);
   }

   public void setTempGasValLOW_TEMP(byte MSB, byte Midle, byte MIN, byte LSB) {
      this.tempGasValLOW_TEMP = Conversion.u4BytesToInt(MSB, Midle, MIN, LSB);
   }

   public void setTempGasValMID(byte MSB, byte Midle, byte MIN, byte LSB) {
      this.tempGasValMID = Conversion.u4BytesToInt(MSB, Midle, MIN, LSB);
   }

   public void setTempGasValMID_TEMP(byte MSB, byte Midle, byte MIN, byte LSB) {
      this.tempGasValMID_TEMP = Conversion.u4BytesToInt(MSB, Midle, MIN, LSB);
   }

   // Multi-byte values in the frame are stored least significant byte first
   public void setRealtime(ByteBuffer data) {
     // Reads use absolute indices, so the buffer's position is left unchanged and offsets count
     // from index 0. Indices 0 to 22 are not read here, and the buffer needs a limit of at least
     // 62.
     try {
        setCounter(data.get(23));
        setFW_A(data.get(24));
        setFW_B(data.get(25));
        setFW_C(data.get(26));
        // The argument order is reversed relative to the buffer: byte 30 goes in as MSB and byte
        // 27 as LSB.
        setSN(data.get(30),data.get(29), data.get(28), data.get(27));
        setStatus(data.get(31));
        setPrimaryData(data.get(35), data.get(34), data.get(33), data.get(32));
        setCentValue(data.get(36));
        // There are three four-byte groups at 37–40, 41–44 and 45–48, then 49–60 for the non-_TEMP
        // values. Each group is reversed the same way.
        setTempGasValLOW_TEMP(data.get(40), data.get(39), data.get(38), data.get(37));
        setTempGasValMID_TEMP(data.get(44), data.get(43), data.get(42), data.get(41));
        setTempGasValHIGH_TEMP(data.get(48), data.get(47), data.get(46), data.get(45));
        setTempGasValLOW(data.get(52), data.get(51), data.get(50), data.get(49));
        setTempGasValMID(data.get(56), data.get(55), data.get(54), data.get(53));
        setTempGasValHIGH(data.get(60), data.get(59), data.get(58), data.get(57));
        setChannelSelected(data.get(61));

      }catch ( Exception e){
         e.printStackTrace();
      }
   }

}
