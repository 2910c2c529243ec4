/*
 * Keeps a 16-point calibration table of ADC readings against concentrations, held twice: as Row
 * objects in rows, which every getter reads, and as raw bytes in data, 8 bytes per row with the
 * ADC float at offset 0 and the concentration at offset 4. The byte-based setters fill both copies
 * from device buffers, and getData and getDataComplete export the bytes. salvaSingoloPunto and
 * salvaZero check a reading, scale it by 10 and pass it to insertCorrectValue. That method first
 * drops repeated points, then overwrites or inserts a row, and finally pins row 15 to 10000000.
 */
package com.seltetra._411024protheov1lf011pompatappeti2test.calibration;

import com.seltetra.main.instrument.instrument.ICalibration;
import com.seltetra.main.utils.Debugger;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class Calibration implements Cloneable, ICalibration {
  /**
   * Rows backing getAdc and getConcentration; every setter also writes the matching 8 bytes of
   * data, so the list and the buffer stay in step.
   */
  ArrayList<Row> rows;
  public long calibrationAddress;


  /**
   * 196 bytes, zero-filled on allocation; the 16 rows use the first 128 (row r at r*8).
   */
  ByteBuffer data;
  /**
   * Eight rows of 8 bytes each, so setCalibration's segment 0 covers rows 0-7 and segment 1 covers
   * rows 8-15.
   */
  final public static int SEGMENT_SIZE = 64;
  final public static int TABLE_SIZE = 16;


  /**
   * Uses the given list as is, while data stays all zeros until a setter writes each row's bytes.
   */
  Calibration(ArrayList<Row> rows) {
    data = ByteBuffer.allocate((SEGMENT_SIZE * 3) + 4);
    this.rows = rows;
  }

  /**
   * Starts with 16 rows of (0, 0), which matches the zeroed buffer.
   */
  public Calibration() {
    data = ByteBuffer.allocate((SEGMENT_SIZE * 3) + 4);
    rows = new ArrayList<Row>(TABLE_SIZE);
    for (int i = 0; i < TABLE_SIZE; i++) {
      rows.add(new Row(0.0f, 0.0f));
    }
  }

  public float getConcentration(int row) {
    return rows.get(row).concentrationValue;
  }

  public float getAdc(int row) {
    return rows.get(row).adcValue;
  }

  /**
   * Copies bytes segment*64 to segment*64+63 unchanged, using absolute puts so the result's
   * position stays 0; only segments 0 to 2 fit inside the 196-byte buffer.
   */
  public ByteBuffer getData(int segment) {
    ByteBuffer segmentdata = ByteBuffer.allocate(SEGMENT_SIZE);
    for (int i = (segment * SEGMENT_SIZE); i < (segment * SEGMENT_SIZE) + SEGMENT_SIZE; i++) {
      segmentdata.put(i - (segment * SEGMENT_SIZE), data.get(i));
    }
    return segmentdata;
  }

  /**
   * The end index j is fixed, because each removal appends a copy of the last row and the size
   * stays 16.
   */
  public void eliminaPuntiRipetuti() {
    int j = rows.size() - 1;
    for (int i = 0; i < j; i++) {
      // Equal neighbours that match the last row, such as the 10000000 padding, are kept;
      // otherwise the copies appended at the end would keep matching forever. Example:
      // concentrations 0,5,5,20,... drop the second 5 and get another 10000000 at the end.
      if ((getConcentration(i) == getConcentration(i + 1)) && (getConcentration(i)) != getConcentration(j)) {
        removeRowPadLast(i + 1);
        // Rechecks the same i, since row i+1 now holds what used to follow the removed row.
        i--;
      }
    }
  }


  /**
   * Removes row i from the list and appends a copy of the last row, then moves the bytes of rows
   * i+1..15 down one slot. The last row's bytes stay in place, so the byte table also ends with a
   * duplicate of the last row.
   */
  void removeRowPadLast(int i) {
    int j = rows.size() - 1;
    // The copy is taken before the removal, because afterwards index j no longer holds the old
    // last row.
    Row tmp = (Row) rows.get(j).clone();
    rows.remove(i);
    rows.add(tmp);
    for (int b = i * 8; b < j * 8; b++) {
      data.put(b, data.get(b + 8));
    }
  }



  /**
   * The long values are widened to float; values above 2^24 may round.
   */
  public void setRow(int row, long adcValue, long concentrationValue) {
    setAdc(row, adcValue);
    setConcentration(row, concentrationValue);
  }
  public void setRow(int row, float adcValue, float concentrationValue) {
    setAdc(row, adcValue);
    setConcentration(row, concentrationValue);
  }

  /**
   * putFloat writes big-endian, so copying dataTemp's bytes 0..3 to offsets 3..0 stores the ADC
   * float in data with its bytes reversed.
   */
  public void setAdc(int row, float f) {
    ByteBuffer dataTemp = ByteBuffer.allocate(4);
    dataTemp.putFloat(f);
    data.put(row * 8 + 3, dataTemp.get(0));
    data.put(row * 8 + 2, dataTemp.get(1));
    data.put(row * 8 + 1, dataTemp.get(2));
    data.put(row * 8 + 0, dataTemp.get(3) );
    rows.get(row).adcValue = f;
  }

  public void setConcentration(int row, float f) { 
    ByteBuffer dataTemp = ByteBuffer.allocate(4);
    dataTemp.putFloat(f);
    data.put(row * 8 + 7, dataTemp.get(0));
    data.put(row * 8 + 6, dataTemp.get(1));
    data.put(row * 8 + 5, dataTemp.get(2));
    data.put(row * 8 + 4, dataTemp.get(3));
    rows.get(row).concentrationValue = f;
  }

  /**
   * Stores the four bytes reversed, then reads them back big-endian. The float kept in the row is
   * therefore the incoming bytes read as little-endian, with xbyte as the most significant byte.
   */
  public void setConcentration(int row, byte high, byte middle, byte low, byte xbyte) {
    data.put(row * 8 + 7, high);
    data.put(row * 8 + 6, middle);
    data.put(row * 8 + 5, low);
    data.put(row * 8 + 4, xbyte);
    float temp = data.getFloat(row * 8 + 4);
    Row rowTemp = rows.get(row);
    rowTemp.concentrationValue = temp;
  }

  /**
   * Same byte handling as the four-byte setConcentration, at offsets 0-3.
   */
  public void setAdc(int row, byte high, byte middle, byte low, byte xbyte) {
    data.put(row * 8 + 3, high);
    data.put(row * 8 + 2, middle);
    data.put(row * 8 + 1, low);
    data.put(row * 8 + 0, xbyte);
    float temp = data.getFloat(row * 8);
    Row rowTemp = rows.get(row);
    rowTemp.adcValue = temp;
  }

  public void makeMonotonic() {
    for (int i =0; i < (rows.size() - 1); i++) {  
      if (getConcentration(i) > getConcentration(i + 1)) {
          } else if ( getAdc(i) > getAdc(i + 1) ) {
          }
    }
  }

  public void makeMonotonicPpmInverse() {
    for (int i =  rows.size() - 1; i > 0; i--) {
      if (getConcentration(i) < getConcentration(i - 1)) {
          } else if ( getAdc(i) > getAdc(i - 1)) {
          }
    }
  }

  /**
   * Loads one 64-byte segment, eight rows of ADC then concentration bytes, into rows 8*segment to
   * 8*segment+7. Only segments 0 and 1 map onto the 16 rows.
   */
  public void setCalibration(ByteBuffer data, int segment) {
    int idx = 8*segment;
    //row 0
    setAdc(idx + 0, data.get(0), data.get(1), data.get(2), data.get(3)); 
    setConcentration(idx + 0, data.get(4), data.get(5), data.get(6), data.get(7));
    //row 1
    setAdc(idx + 1, data.get(8), data.get(9), data.get(10), data.get(11)); 
    setConcentration(idx + 1, data.get(12), data.get(13), data.get(14), data.get(15));
    //row 2
    setAdc(idx + 2, data.get(16), data.get(17), data.get(18), data.get(19)); 
    setConcentration(idx + 2, data.get(20), data.get(21), data.get(22), data.get(23));
    //row 3
    setAdc(idx + 3, data.get(24), data.get(25), data.get(26), data.get(27)); 
    setConcentration(idx + 3, data.get(28), data.get(29), data.get(30), data.get(31));
    //row 4
    setAdc(idx + 4, data.get(32), data.get(33), data.get(34), data.get(35)); 
    setConcentration(idx + 4, data.get(36), data.get(37), data.get(38), data.get(39));
    //row 5
    setAdc(idx + 5, data.get(40), data.get(41), data.get(42), data.get(43)); 
    setConcentration(idx + 5, data.get(44), data.get(45), data.get(46), data.get(47));
    //row 6
    setAdc(idx + 6, data.get(48), data.get(49), data.get(50), data.get(51)); 
    setConcentration(idx + 6, data.get(52), data.get(53), data.get(54), data.get(55));
    //row 7
    setAdc(idx + 7, data.get(56), data.get(57), data.get(58), data.get(59)); 
    setConcentration(idx + 7, data.get(60), data.get(61), data.get(62), data.get(63));
  }

  /**
   * Loads all 16 rows from a 128-byte buffer laid out as in setCalibration.
   */
  @Override
    public void setCalibrationComplete(ByteBuffer data) {
    //row 0
    setAdc(0, data.get(0), data.get(1), data.get(2), data.get(3)); 
    setConcentration(0, data.get(4), data.get(5), data.get(6), data.get(7));
    //row 1
    setAdc(1, data.get(8), data.get(9), data.get(10), data.get(11)); 
    setConcentration(1, data.get(12), data.get(13), data.get(14), data.get(15));
    //row 2
    setAdc(2, data.get(16), data.get(17), data.get(18), data.get(19)); 
    setConcentration(2, data.get(20), data.get(21), data.get(22), data.get(23));
    //row 3
    setAdc(3, data.get(24), data.get(25), data.get(26), data.get(27)); 
    setConcentration(3, data.get(28), data.get(29), data.get(30), data.get(31));
    //row 4
    setAdc(4, data.get(32), data.get(33), data.get(34), data.get(35)); 
    setConcentration(4, data.get(36), data.get(37), data.get(38), data.get(39));
    //row 5
    setAdc(5, data.get(40), data.get(41), data.get(42), data.get(43)); 
    setConcentration(5, data.get(44), data.get(45), data.get(46), data.get(47));
    //row 6
    setAdc(6, data.get(48), data.get(49), data.get(50), data.get(51)); 
    setConcentration(6, data.get(52), data.get(53), data.get(54), data.get(55));
    //row 7
    setAdc(7, data.get(56), data.get(57), data.get(58), data.get(59)); 
    setConcentration(7, data.get(60), data.get(61), data.get(62), data.get(63));
    //row 8
    setAdc(8, data.get(64), data.get(65), data.get(66), data.get(67)); 
    setConcentration(8, data.get(68), data.get(69), data.get(70), data.get(71));
    //row 9
    setAdc(9, data.get(72), data.get(73), data.get(74), data.get(75)); 
    setConcentration(9, data.get(76), data.get(77), data.get(78), data.get(79));
    //row 10
    setAdc(10, data.get(80), data.get(81), data.get(82), data.get(83)); 
    setConcentration(10, data.get(84), data.get(85), data.get(86), data.get(87));
    //row 11
    setAdc(11, data.get(88), data.get(89), data.get(90), data.get(91)); 
    setConcentration(11, data.get(92), data.get(93), data.get(94), data.get(95));
    //row 12
    setAdc(12, data.get(96), data.get(97), data.get(98), data.get(99)); 
    setConcentration(12, data.get(100), data.get(101), data.get(102), data.get(103));
    //row 13
    setAdc(13, data.get(104), data.get(105), data.get(106), data.get(107)); 
    setConcentration(13, data.get(108), data.get(109), data.get(110), data.get(111));
    //row 14
    setAdc(14, data.get(112), data.get(113), data.get(114), data.get(115)); 
    setConcentration(14, data.get(116), data.get(117), data.get(118), data.get(119));
    //row 15
    setAdc(15, data.get(120), data.get(121), data.get(122), data.get(123)); 
    setConcentration(15, data.get(124), data.get(125), data.get(126), data.get(127));
  }

  @Override
    public ByteBuffer getDataComplete() {
    ByteBuffer segmentdata = ByteBuffer.allocate(128);
    // i runs 0, 8, ..., 120, covering 16 rows. Each 4-byte field is reversed back, so bytes loaded
    // by setCalibrationComplete come out exactly as they went in.
    for (int i = 0; i < 127; i+=8) {
      segmentdata.put(i, data.get(i+3));
      segmentdata.put(i+1, data.get(i+2));
      segmentdata.put(i+2, data.get(i+1));
      segmentdata.put(i+3, data.get(i));

      segmentdata.put(i+4, data.get(i+7));
      segmentdata.put(i+5, data.get(i+6));
      segmentdata.put(i+6, data.get(i+5));
      segmentdata.put(i+7, data.get(i+4));
    }
    return segmentdata;
  }

  // Unlike setAdc, stores the float bytes without reversing their order
  public void setAdc1(int row, float f) {
    ByteBuffer dataTemp = ByteBuffer.allocate(4);
    dataTemp.putFloat(f);
    data.put(row * 8 + 3, dataTemp.get(3));
    data.put(row * 8 + 2, dataTemp.get(2));
    data.put(row * 8 + 1, dataTemp.get(1));
    data.put(row * 8 + 0, dataTemp.get(0) );
    rows.get(row).adcValue = f;
  }

  /**
   * Stores the concentration in the same unreversed order as setAdc1.
   */
  public void setConcentration1(int row, float f) { 
    ByteBuffer dataTemp = ByteBuffer.allocate(4);
    dataTemp.putFloat(f);
    data.put(row * 8 + 7, dataTemp.get(3));
    data.put(row * 8 + 6, dataTemp.get(2));
    data.put(row * 8 + 5, dataTemp.get(1));
    data.put(row * 8 + 4, dataTemp.get(0));
    rows.get(row).concentrationValue = f;
  }

  /**
   * Writes a whole row in the unreversed byte order used by setAdc1.
   */
  private void setRow1(int row, float adcValue, float concentrationValue) {
    setAdc1(row, adcValue);
    setConcentration1(row, concentrationValue);
  }

  /**
   * Adds one measured point (deltaValue as ADC) to the table after removing repeated points, then
   * forces row 15 to 10000000.
   */
  public void insertCorrectValue(long concentration, float deltaValue) {
    eliminaPuntiRipetuti();
    int index = 0;
    int indexTmp = 0;
    // Stops at the first row whose concentration is not below the new one, or whose ADC exceeds
    // deltaValue. Checking index < 16 first keeps getConcentration in range.
    for (index = 0; index < 16 && concentration > getConcentration(index) && !(deltaValue < getAdc(index)); index++) {
      Debugger.logDaniele(this,  "index :" + index + " con : " + concentration + " - " + getConcentration(index) + " delta : " + deltaValue);
    }

    if (index < 16) {
      // An existing point with the same concentration only gets its ADC replaced. Example on
      // defaults: concentration 1000 with delta 1500 stops at row 4 (1000) and sets its ADC to
      // 1500.
      if (concentration == getConcentration(index)) { 
        setAdc1(index, deltaValue);
      } else if (getConcentration(index) != 0.0f && getConcentration(index) != 20.0f && getConcentration(index) != 100.0f && getConcentration(index) != 1000.0f && getConcentration(index) != 5000.0f && (getConcentration(index) != 10000.0f ) && (getConcentration(index) != 50000.0f) && (getConcentration(index) != 100000.0f) && (getConcentration(index) != 220000.0f) && (getConcentration(index) != 10000000.0f )) {
        // A row whose concentration is not one of the listed values (for example 5 or 1600) is
        // overwritten with the new point.
        setRow1(index, deltaValue, concentration);
      } else { // devo shiftare epreparare il buco
        // index == 0 is tested first, so getConcentration(index - 1) is never called with -1.
        // Example on defaults: concentration 1000 with delta 50 stops at row 3 (ADC 100 > 50), and
        // since row 0 is 0 it takes this branch.
        if (index == 0 || getConcentration(0) == 0.0f || getConcentration(index - 1) == 20.0f || getConcentration(index - 1) == 100.0f || (getConcentration(index - 1) == 1000.0f) || (getConcentration(index - 1) == 5000.0f) || (getConcentration(index - 1) == 10000.0f ) || (getConcentration(index - 1) == 50000.0f) || (getConcentration(index - 1) == 100000.0f) || (getConcentration(index - 1) == 220000.0f) || (getConcentration(index - 1) == 10000000.0f )) {

          // Shifts rows index..14 up by one from the top down, so each source is read before it is
          // overwritten. Row 15's old contents are lost.
          for (indexTmp = 15; indexTmp > index; indexTmp--) {
            setRow1(indexTmp, getAdc(indexTmp - 1), getConcentration(indexTmp - 1));
          }
          setAdc1(index, deltaValue);
          setConcentration1(index, concentration);
        } else if ((index < 15) && (getConcentration(index - 1) == 1600.0f)) {
          for (indexTmp = 15; indexTmp > index; indexTmp--) {
            setRow1(indexTmp, getAdc(indexTmp - 1), getConcentration(indexTmp - 1));
          }
          setRow1(index, deltaValue, concentration);
        } else {
          // Otherwise the new point replaces the row just before the stop position.
          setRow1(index - 1, deltaValue, concentration);
          index--;
        }
      }
    }
    // Row 15 always ends as (10000000, 10000000), which matches the padding that
    // eliminaPuntiRipetuti keeps.
    setConcentration1(15, 10000000.0f );
    setAdc1(15, 10000000.0f );
    makeMonotonic();
  }


  /**
   * Fills rows 0-10 with equal ADC and concentration values (0, 5, 20, ... 220000, 10000000) and
   * pads rows 11-15 with 10000000, all in unreversed byte order.
   */
  @Override
  public void defaultValue() {
    setAdc1(0, 0.0f);
    setConcentration1(0, 0.0f);

    setAdc1(1, 5.0f);
    setConcentration1(1, 5.0f);
    setAdc1(2, 20.0f);
    setConcentration1(2, 20.0f);
    setAdc1(3, 100.0f);
    setConcentration1(3, 100.0f);
    setAdc1(4, 1000.0f);
    setConcentration1(4, 1000.0f);
    setAdc1(5, 5000.0f);
    setConcentration1(5, 5000.0f);
    setAdc1(6, 10000.0f);
    setConcentration1(6, 10000.0f);
    setAdc1(7, 50000.0f);
    setConcentration1(7, 50000.0f);
    setAdc1(8, 100000.0f);
    setConcentration1(8, 100000.0f);
    setAdc1(9, 220000.0f);
    setConcentration1(9, 220000.0f);
    setAdc1(10, 10000000.0f );
    setConcentration1(10, 10000000.0f );

    setAdc1(11, 10000000.0f );
    setConcentration1(11, 10000000.0f );
    setAdc1(12, 10000000.0f );
    setConcentration1(12, 10000000.0f );
    setAdc1(13, 10000000.0f );
    setConcentration1(13, 10000000.0f );
    setAdc1(14, 10000000.0f ); 
    setConcentration1(14, 10000000.0f );
    setAdc1(15, 10000000.0f ); 
    setConcentration1(15, 10000000.0f );
  }

  @Override
  public boolean salvaSingoloPunto(float primaryData, long concentration) {
    // Accepts only concentrations 20, 100, 1000, 5000, 10000, 50000, 100000 and 220000 with a
    // positive scaled reading; any other value, 5 included, returns false. Example: primaryData
    // 12.5 at 100 inserts (ADC 125, concentration 100).
    if ( concentration > 0 && concentration <= 10000000 && (primaryData * 10) > 0) {
      if (concentration == 20) {
        insertCorrectValue(concentration, primaryData * 10);
        return true;
      } else if (concentration == 100) {
        insertCorrectValue(concentration, primaryData * 10);
        return true;
      } else if (concentration == 1000) {
        insertCorrectValue(concentration, primaryData * 10);
        return true;
      } else if (concentration == 5000) {
        insertCorrectValue(concentration, primaryData * 10);
        return true;
      } else if (concentration == 10000) {
        insertCorrectValue(concentration, primaryData * 10);
        return true;
      } else if (concentration == 50000) {
        insertCorrectValue(concentration, primaryData * 10);
        return true;
      } else if (concentration == 100000) {
        insertCorrectValue(concentration, primaryData * 10);
        return true;
      } else if (concentration == 220000) {
        insertCorrectValue(concentration, primaryData * 10 );
        return true;
      }
    }
    return false;
  }

  @Override
    public boolean salvaZero(float primaryData, long concentration) {
    // Requires concentration 0 and a scaled reading below 200. Example: primaryData 15 gives 150,
    // so it inserts concentration 0 at ADC 50 and concentration 5 at ADC 150. A reading below 10
    // gives a negative ADC for the zero point.
    if ( concentration == 0 && ( primaryData  * 10 ) < 200) {
      insertCorrectValue(concentration, (primaryData * 10) - 100 );
      insertCorrectValue(5, primaryData * 10);
      return true;
    }
    return false;
  }

  @Override
    public long getCalibrationTableAddress() {
    return calibrationAddress;
  }
}
