/*
 * Decodes one block of raw instrument bytes into fifteen integer readings and hands them back as
 * decimal strings. setParameters is the entry point. It reads fixed absolute offsets from a
 * ByteBuffer and routes each byte, or pair of bytes, through the typed setters, which convert the
 * bytes with Conversion. The getters only format the stored ints with Integer.toString. Fields
 * keep their last decoded value between calls and are zero before the first one.
 */
package com.seltetra._411024protheoV1lf014pompetubettitappetti2test.flow_04;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Flow_04
{

  private int Array_FLUSSO;
  private int AVGADvalue;
  private int FLUSSO_HIGH_THRESHOLD;
  private int FLUSSO_LOW_THRESHOLD;
  private int idxFlusso;
  private int level;
  private int ADvalue;
  private int MaxADvalue;
  private int MinADvalue;
  private int MAX_EXCEED_TIMES;
  private int MIN_EXCEED_TIMES;
  private int pompaStatoOnOff;
  private int pompaErrore;
  private int pompaPresente;
  private int pompaPumpManuallyStopped;

  public String getArray_FLUSSO()
  {
    return Integer.toString(this.Array_FLUSSO);
  }

  public String getAVGADvalue()
  {
    return Integer.toString(this.AVGADvalue);
  }

  public String getFLUSSO_HIGH_THRESHOLD()
  {
    return Integer.toString(this.FLUSSO_HIGH_THRESHOLD);
  }

  public String getFLUSSO_LOW_THRESHOLD()
  {
    return Integer.toString(this.FLUSSO_LOW_THRESHOLD);
  }

  public String getIdxFlusso()
  {
    return Integer.toString(this.idxFlusso);
  }

  public String getLevel()
  {
    return Integer.toString(this.level);
  }

  public String getPompaErrore()
  {
    return Integer.toString(this.pompaErrore);
  }

  public String getPompaPresente()
  {
    return Integer.toString(this.pompaPresente);
  }

  public String getPompaPumpManuallyStopped()
  {
    return Integer.toString(this.pompaPumpManuallyStopped);
  }

  public String getPompaStatoOnOff()
  {
    return Integer.toString(this.pompaStatoOnOff);
  }

  public String getADvalue()
  {
    return Integer.toString(this.ADvalue);
  }

  public String getMaxADvaluel()
  {
    return Integer.toString(this.MaxADvalue);
  }

  public String getMinADvalue()
  {
    return Integer.toString(this.MinADvalue);
  }

  public String getMAX_EXCEED_TIMES()
  {
    return Integer.toString(this.MAX_EXCEED_TIMES);
  }

  public String getMIN_EXCEED_TIMES()
  {
    return Integer.toString(this.MIN_EXCEED_TIMES);
  }

  /**
   * Single-byte setters like this one pass the byte to Conversion.uByteToInt and store the result
   * as is.
   */
  public void setArray_FLUSSO(final byte low)
  {
    Array_FLUSSO = Conversion.uByteToInt(low);
  }

  /**
   * Two-byte setters like this one take the high byte as the first argument and the low byte as
   * the second, and store what Conversion.u2BytesToInt returns.
   */
  public void setAVGADvalue(final byte high, final byte low)
  {
    AVGADvalue = Conversion.u2BytesToInt(high, low);
  }

  public void setFLUSSO_HIGH_THRESHOLD(final byte high, final byte low)
  {
    FLUSSO_HIGH_THRESHOLD = Conversion.u2BytesToInt(high, low);
  }

  public void setFLUSSO_LOW_THRESHOLD(final byte high, final byte low)
  {
    FLUSSO_LOW_THRESHOLD = Conversion.u2BytesToInt(high, low);
  }

  public void setIdxFlusso(final byte high, final byte low)
  {
    idxFlusso = Conversion.u2BytesToInt(high, low);
  }

  public void setLevel(final byte low)
  {
    level = Conversion.uByteToInt(low);
  }

  public void setPompaErrore(final byte low)
  {
    pompaErrore = Conversion.uByteToInt(low);
  }

  public void setPompaPresente(final byte low)
  {
    pompaPresente = Conversion.uByteToInt(low);
  }

  public void setPompaPumpManuallyStopped(final byte low)
  {
    pompaPumpManuallyStopped = Conversion.uByteToInt(low);
  }

  public void setPompaStatoOnOff(final byte low)
  {
    pompaStatoOnOff = Conversion.uByteToInt(low);
  }

  public void setADvalue(final byte high, final byte low)
  {
    ADvalue = Conversion.u2BytesToInt(high, low);
  }

  public void setMaxADvalue(final byte high, final byte low)
  {
    MaxADvalue = Conversion.u2BytesToInt(high, low);
  }

  public void setMinADvalue(final byte high, final byte low)
  {
    MinADvalue = Conversion.u2BytesToInt(high, low);
  }

  public void setMAX_EXCEED_TIMES(final byte low)
  {
    MAX_EXCEED_TIMES = Conversion.uByteToInt(low);
  }

  public void setMIN_EXCEED_TIMES(final byte low)
  {
    MIN_EXCEED_TIMES = Conversion.uByteToInt(low);
  }

  public void setParameters(ByteBuffer data)
  {
    // On a buffer that is too short, get(int) throws IndexOutOfBoundsException at the first
    // missing offset. The catch only prints it, so fields set before that offset hold the new
    // reply while later ones keep their previous values.
    try
    {
      // Offsets are absolute, so get(int) neither uses nor moves the buffer's position. Each
      // two-byte field is stored low byte first: here get(1) goes in as the high byte and get(0)
      // as the low byte. Offsets 18 to 145 are skipped, and the highest index read is 149, so the
      // buffer's limit must be at least 150.
      setFLUSSO_HIGH_THRESHOLD(data.get(1), data.get(0));
      setFLUSSO_LOW_THRESHOLD(data.get(3), data.get(2));
      setIdxFlusso(data.get(5), data.get(4));
      setLevel(data.get(6));
      setADvalue(data.get(8), data.get(7));
      setMaxADvalue(data.get(10), data.get(9));
      setMinADvalue(data.get(12), data.get(11));
      setMAX_EXCEED_TIMES(data.get(13));
      setMIN_EXCEED_TIMES(data.get(14));
      setArray_FLUSSO(data.get(15));
      setAVGADvalue(data.get(17), data.get(16));
      setPompaStatoOnOff(data.get(146));
      setPompaErrore(data.get(147));
      setPompaPresente(data.get(148));
      setPompaPumpManuallyStopped(data.get(149));
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
}
