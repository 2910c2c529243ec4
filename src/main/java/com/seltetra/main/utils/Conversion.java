/*
 * Converts between primitive numbers, byte arrays, BCD digits, strings and hex or binary text for
 * byte-oriented data. Multi-byte conversions are big-endian, so the first byte given is the most
 * significant. The methods are static and share no state. Several delegate within the class:
 * intToBDC clamps through intToByte, and the hex dump overloads fall through to the four-argument
 * form. Out-of-range input is handled per method: some clamp, some log and return null, and some
 * throw.
 */
package com.seltetra.main.utils;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Conversion {
    
    /**
     * scales by 10^places, rounds half up with Math.round and scales back, e.g. 3.14159 with 2
     * places gives 314.159, then 314, then 3.14; negative places throw IllegalArgumentException
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    
    /**
     * packs 0..99 as two decimal digits in one byte, tens in the high nibble: 42 gives 4*16+2 = 66
     * = 0x42. The sum goes through intToByte, so a negative sum becomes 0 and one above 255
     * becomes 0xFF
     */
    public static byte intToBDC(int number) {
        return intToByte((number / 10 * 16) + (number % 10));
    }

    /**
     * inverse of intToBDC: 0x42 gives 4*10+2 = 42
     */
    public static int bDCToInt(byte bcdByte) {
        return ((bcdByte & 0xf0) >> 4) * 10 +  (bcdByte & 0x0f);
    }

    
    /**
     * absolute puts leave the position at 0, so the first getInt reads and moves the position to
     * 4. flip then sets the limit to 4 and the position back to 0, so the second getInt returns
     * the same big-endian value: 0x00,0x00,0x01,0x02 gives 258
     */
    public static int u4byteToSignedLong(byte high, byte middle, byte low, byte xbyte) {
        ByteBuffer dataTemp = ByteBuffer.allocate(4);
        dataTemp.put(0, high);
        dataTemp.put(1, middle);
        dataTemp.put(2, low);
        dataTemp.put(3, xbyte);
        dataTemp.getInt();
        dataTemp.flip();
        return dataTemp.getInt();
    }

    
    /**
     * copies at most lenght-1 characters, keeping each char's low 8 bits, so when lenght is at
     * least 1 the last byte stays 0 as a terminator and shorter strings leave the rest
     * zero-filled; negative lenght throws NegativeArraySizeException
     */
    public static byte[] stringToByteArray(String stringa, int lenght) {
        byte data[] = new byte[lenght];
        for (int i = 0; i < stringa.length() && i < lenght - 1; i++) {
            data[i] = (byte) stringa.charAt(i);
        }
        return data;
    }

    
    public static byte[] stringToByteArray(String stringa) {
        byte data[] = new byte[stringa.length()];
        // only every second character is copied
        for (int i = 0; i < stringa.length(); i += 2) {
            data[i] = (byte) stringa.charAt(i);
        }
        return data;
    }

    
    /**
     * Byte.toString gives signed decimal text, so (byte)0xFF yields "-1"
     */
    public static String ubyteToString(byte dati) {
        return Byte.toString(dati);
    }

    
    /**
     * uByteToInt maps the byte to 0..255 first, so 0xE9 becomes char U+00E9 rather than a
     * sign-extended value
     */
    public static char ubyteToAsciiChar(byte dato) {
        int ascii;
        ascii = Conversion.uByteToInt(dato);
        return (char) ascii;
    }

    
    /**
     * appends one char per byte; bytes 0..127 map to the same ASCII character, e.g. {72,105} gives
     * "Hi"
     */
    public static String byteArrayToString(byte[] dati) {
        int lenght;        
        lenght = dati.length;
        String stringa = "";
        for (int i = 0; i < lenght; i++) {
            stringa = stringa + (char) dati[i];
        }
        return stringa;
    }

    
    /**
     * copies each char's low byte and appends carriage return 0x0D, so "AT" becomes
     * {'A','T',0x0D}, one longer than the string
     */
    public static byte[] stringToByteArray_d(String stringa) {
        byte data[] = new byte[stringa.length() + 1];
        int i = 0;
        for (i = 0; i < stringa.length(); i++) {
            data[i] = (byte) stringa.charAt(i);
        }
        data[i] = 0x0D;
        return data;
    }

    
    /**
     * encodes with the platform default charset, so with an ASCII-compatible default "0A" yields
     * two bytes, one per character
     */
    public static byte[] hexStringToByteArray(String stringa) {
        return stringa.getBytes();
    }

    
    /**
     * Character.digit returns -1 for anything not a radix-16 digit, and that case yields 0, so 'F'
     * or 'f' gives 15 while 'G' gives 0, the same as '0'
     */
    public static byte hexCharToByte(char c) {
        int charval = Character.digit(c, 16);
        if (charval > -1 && charval < 16) {
            return (byte) charval;
        } else {
            return (byte) 0x00;
        }
    }

    
    /**
     * big-endian split, e.g. 0x12345678 gives {0x12,0x34,0x56,0x78}; values above 0xFFFFFFFF are
     * logged at SEVERE and give null, so callers must check for null
     */
    public static byte[] longToBytes32Bit(long num) {
        if (num > 0xFFFFFFFFl) {
            Logger.getLogger(Conversion.class.getName()).log(Level.SEVERE, "INVALID ADDRESS");
            return null;
        } else {
            return new byte[]{(byte) (num >>> 24), (byte) (num >>> 16), (byte) (num >>> 8), (byte) num};
        }
    }

    
    /**
     * clamps into 0..255 before the cast: 300 gives 0xFF, -5 gives 0, and 200 gives the byte whose
     * signed value is -56
     */
    public static byte intToByte(int num) {
        if (num < 0) {
            num = 0x00;
        }
        if (num > 0xFF) {
            num = 0xFF;
        }
        return (byte) (num);
    }

    
    /**
     * 0x1234 gives {0x12,0x34}; values above 0xFFFF are logged and return null
     */
    public static byte[] intToBytes16Bit(int num) {
        if (num > 0xFFFF) {
            Logger.getLogger(Conversion.class.getName()).log(Level.SEVERE, "INVALID ADDRESS");
            return null;
        } else {
            return new byte[]{(byte) (num >>> 8), (byte) num};
        }
    }

    
    /**
     * >>> promotes the short to a sign-extended int, but each byte cast keeps only the low 8 bits,
     * so (short)-2 gives {0xFF,0xFE}
     */
    public static byte[] shortToBytes16Bit(short num) {
        return new byte[]{(byte) (num >>> 8), (byte) num};
    }

    
    /**
     * any negative byte, that is 0x80 or above, throws IllegalArgumentException and no partial
     * string is returned
     */
    public static String asciiBytesToString(byte[] data) {

        final StringBuilder sb = new StringBuilder(data.length);

        for (int i = 0; i < data.length; i++) {
            if (data[i] < 0) {
                throw new IllegalArgumentException();
            }
            sb.append((char) data[i]);
        }

        return sb.toString();
    }

    
    public static String uByteToString(byte data) {
        final StringBuilder sb = new StringBuilder(1);
        sb.append((char) data);
        return sb.toString();
    }

    
    /**
     * stops at the first zero byte and turns anything outside 32..126, negative bytes included,
     * into '?': {'A',0x07,'B',0,'C'} with length 5 gives "A?B". A length beyond data.length throws
     * unless a zero byte comes first
     */
    public static String asciiBytesToString(byte[] data, int length) {
        final StringBuilder sb = new StringBuilder(length);

        for (int i = 0; i < length; i++) {
            byte b = data[i];
            if (b == 0) {
                break;
            }
            if (b < 32 || b >= 127) {
                b = '?';
            }
            sb.append((char) b);
        }

        return sb.toString();
    }

    
    /**
     * every Java platform must support US-ASCII, so the failValue branch is not expected to run
     */
    public static String asciiBytesToStringB(byte[] data, String failValue) {
        try {
            return new String(data, "US-ASCII");
        } catch (UnsupportedEncodingException e) {
            Logger.getLogger(Conversion.class.getName()).log(Level.SEVERE, e.getMessage());
            return failValue;
        }
    }

    
    /**
     * wrap puts the position at offset and the limit at offset+length, throwing
     * IndexOutOfBoundsException when that range does not fit in data
     */
    public static String asciiBytesToString(byte[] data, int offset, int length, String failValue) {

        ByteBuffer mydata = ByteBuffer.wrap(data, offset, length);
        byte[] dataBytes = new byte[length];

        // the buffer is already positioned at offset
        mydata.get(dataBytes, 0, length);

        return asciiBytesToStringB(dataBytes, failValue);

    }

    
    public static char byteArrayToChar(byte[] b) {
        return byteToArrayToChar(b, 0);
    }

    
    public static char byteToArrayToChar(byte[] b, int offset) {
        char value = 0;

        for (int i = 0; i < 2 - offset; i++) {
            int shift = (2 - 1 - i) * 8;
            value += (b[i + offset] & 0x000000FF) << shift;
        }

        return value;
    }

    
    public static long u4ByteToLong(byte[] b) {
        return u4ByteToLong(b, 0);
    }

    
    /**
     * each byte is masked to 0..255 and widened to long before shifting, so no sign extension
     * leaks in: {0xFF,0xFF,0xFF,0xFE} gives 4294967294. Needs offset+4 <= b.length
     */
    public static long u4ByteToLong(byte[] b, int offset) {
        long value = 0;

        for (int i = 0; i < 4; i++) {
            int shift = (4 - 1 - i) * 8;
            value += ((long) (b[i + offset] & 0x000000FF)) << shift;
        }

        return value;
    }

    
    /**
     * a wrapped ByteBuffer reads big-endian IEEE 754 bits: 0x3F,0x80,0x00,0x00 gives 1.0f
     */
    public static float u4ByteToFloat(byte high, byte middle, byte low, byte xbyte) {

        byte[] data = {high, middle, low, xbyte};
        final ByteBuffer b = ByteBuffer.wrap(data);
        return b.getFloat();

    }

    
    public static String byteToHex(final byte[] buffer) {
        return byteToHex(buffer, buffer.length);
    }

    
    /**
     * each of the first tail bytes becomes "0x%02X " with a trailing space; Formatter prints a
     * negative byte unsigned, so (byte)0xFF gives "0xFF "
     */
    public static String byteToHex(final byte[] buffer, int tail) {
        String sbuf = new String();
        for (int i = 0; i < tail; i++) {
            byte b = buffer[i];
            sbuf += String.format("0x%02X ", b);
        }

        return sbuf;

    }

    
    public static String byteToHex(final byte[] buffer, int tail, final int wrap) {
        return byteToHex(buffer, tail, wrap, 0);
    }

    /**
     * each row has the 8-digit hex address base+index, up to wrap bytes as "XX ", then " : " and
     * the characters 32..126 with '.' for others. "ABCDEF" with tail 6, wrap 4, base 0 gives
     * "00000000: 41 42 43 44  : ABCD", then "00000004: 45 46", two padded columns and " : EF".
     * wrap must be positive because index % wrap divides by it
     */
    public static String byteToHex(final byte[] buffer, int tail, final int wrap, final int base) {
        StringBuffer sb = new StringBuffer((tail * 6) + 16);
        StringBuffer chars = new StringBuffer(wrap + 4);
        sb.append(String.format("%08x: ", base));

        int index = 0;

        for (index = 0; index < tail; index++) {

            // the finished row's characters are flushed before the next address, so chars only
            // holds the current row
            if (index != 0 && (index % wrap) == 0) {
                sb.append(" : ");
                sb.append(chars.toString());
                chars.setLength(0);
                sb.append("\n");
                sb.append(String.format("%08x: ", index + base));
            }

            byte b = buffer[index];

            String s = String.format("%02X ", b);
            sb.append(s);

            final String ch = ((buffer[index] >= 32) && (buffer[index] <= 126)) ? String.format("%c", buffer[index]) : ".";
            chars.append(ch);
        }

        // sb always holds at least the first address, so even tail 0 ends with " : "
        if (sb.length() > 0) {
            if ((index % wrap) != 0) {
                int remainder = (index % wrap);
                // pad the last line up to a full row
                for (int x = 0; x < wrap - remainder; x++) {
                    sb.append("   ");
                }
            }
            sb.append(" : ");
            sb.append(chars.toString());
        }
        return sb.toString();
    }

    
    /**
     * no width, so 0x05 gives "0x5 " and (byte)0xAB gives "0xAB "
     */
    public static String uByteTo0xHex(final byte b) {
        return String.format("0x%X ", b);
    }

    
    public static String uByteToHex(final byte b) {
        return String.format("%X ", b);
    }

    
    /**
     * (byte)0xFF gives 255 instead of -1
     */
    public static int uByteToInt(byte b) {
        return (b & 0xFF);
    }

    
    public static long uByteToLong(byte b) {
        return (b & 0xFFl);
    }

    
    /**
     * -1 gives 4294967295
     */
    public static long uInt32ToLong(int uInt32) {
        return (uInt32 & 0xFFFFFFFFl);
    }

    
    /**
     * big-endian unsigned 0..65535, e.g. 0x12,0x34 gives 4660
     */
    public static long u2BytesToLong(byte high, byte low) {
        long temp = 0;
        temp = high & 0xFF;
        temp = temp << 8;
        temp = temp + (low & 0xFF);
        return temp;
    }

    
    public static int u2BytesToInt(byte high, byte low) {
        int temp = 0;
        temp = high & 0xFF;
        temp = temp << 8;
        temp = temp + (low & 0xFF);
        return temp;
    }
    
    
    /**
     * two's complement: 0xFF,0xFE gives 65534, at least 32768, so 65534-65536 = -2
     */
    public static int s2BytesToInt(byte high,byte low){
        int temp=0;
        temp= u2BytesToInt(high,low);
        if(temp < 32768){
            return temp;
        }else{
            return temp-65536;
        }
    }

    
    public static long u4BytesToLong(byte high, byte middle, byte low, byte xbyte) {
        long temp = 0;

        temp = high & 0xFF;
        temp = temp << 8;
        temp = temp + (middle & 0xFF);
        temp = temp << 8;
        temp = temp + (low & 0xFF);
        temp = temp << 8;
        temp = temp + (xbyte & 0xFF);

        return temp;
    }

    
    /**
     * high byte 0x80 or more wraps negative in an int: 0xFF,0xFF,0xFF,0xFF gives -1
     */
    public static int u4BytesToInt(byte high, byte middle, byte low, byte xbyte) {
        int temp = 0;

        temp = high & 0xFF;
        temp = temp << 8;
        temp = temp + (middle & 0xFF);
        temp = temp << 8;
        temp = temp + (low & 0xFF);
        temp = temp << 8;
        temp = temp + (xbyte & 0xFF);

        return temp;
    }

    
    /**
     * pads toBinaryString output to eight digits: 0x05 gives "00000101"
     */
    public static String ubyte2BinaryString(byte byteValue) {
        return String.format("%8s", Integer.toBinaryString(byteValue & 0xFF)).replace(' ', '0');
    }
 
    /**
     * prints eight 0xFF bytes read as a big-endian long, -1, then the short 1 written big-endian,
     * printed as "0001"
     */
    public static void main(String[] args) {
        
        byte[] a64_bit_check = new byte[8];
        
        for(int i = 0; i < 8 ; i++){
            a64_bit_check[i] = (byte)0xFF;
        }
        ByteBuffer bb = ByteBuffer.wrap(a64_bit_check, 0, 8);
        long x = bb.getLong(); 
        System.out.println(x);
        
        ByteBuffer bx = ByteBuffer.allocate(2);
        bx.putShort((short) 1);
        
        byte[] xxx = bx.array();
        for (int i=0; i < xxx.length; i++) {
            System.out.printf("%02x", xxx[i]);
        }

    }
}
