/*
 * Decodes a battery status record from fixed byte offsets of a ByteBuffer into five unsigned
 * fields, which the getters return as decimal strings.
 */
package com.seltetra._411024protheov1lf011pompatappettitubetti2test.battery;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Battery {

  private int idxBattery;
  private int level;
  private int AVGADvalue;
  private int ADvalue;
  private int Array_BATTERY;


    public String getArray_BATTERY(){
        return Integer.toString(Array_BATTERY);
    }


    public String getAVGADvalue(){
        return Integer.toString(AVGADvalue);
    }

    public String getLevel(){
        return Integer.toString(level);
    }

    public String getADValue(){
        return Integer.toString(ADvalue);
    }
    public String getIdxBattery(){
        return  Integer.toString(idxBattery);
    }

    public void setArray_BATTERY(byte low){
        Array_BATTERY=Conversion.uByteToInt(low);
    }

    public void setAVGADvalue(byte high, byte low){
        AVGADvalue=Conversion.u2BytesToInt(high,low);
    }

    public void setLevel(byte low){
        level=Conversion.uByteToInt(low);
    }

    public void setADvalue(byte high,byte low){
        ADvalue=Conversion.u2BytesToInt(high,low);
    }


    public void setIdxBattery(byte low){
        idxBattery=Conversion.uByteToInt(low);

    }


    /**
     * Uses absolute gets, so the buffer's position is neither used nor moved: byte 0 is the index,
     * 1 the level, 2-3 the AD value, 4-5 the averaged value and 6 the array. A buffer shorter than
     * 7 bytes throws inside the try, which prints the trace and keeps the fields already set.
     */
    public void setParameters(ByteBuffer data){


        try {
            setIdxBattery(data.get(0));
            setLevel(data.get(1));
            // Byte 3 goes to the high parameter, so each pair is passed with its higher offset
            // first.
            setADvalue(data.get(3),data.get(2));
            setAVGADvalue(data.get(5),data.get(4));
            setArray_BATTERY(data.get(6));


        }
        catch(Exception e){
            e.printStackTrace();
        }


    }


  }
