package com.seltetra.database.license.objects;

import com.seltetra.database.license.filters.LicenseEnum;
import com.seltetra.main.utils.Conversion;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * License bean
 * </p>
 * License Packet Structure
 * Serial Number Package
 * Id Encrypted Byte Number
 * Encrypted 1 -> 8 Bits Coding
 * Encrypted 2 -> 8 Bits Coding
 * Encrypted 3 -> 8 Bits Coding
 * ...
 * Encrypted X -> 8 Bits Coding
 * Total=1+X
 * Checksum package
 * Checksum length and Checksum byte
 * Id Checksum Byte is present 0x00  Encrypted 2 -> Checksum byte is present
 * else						   Enccrypted 2 -> length and 1 Checksum byte
 * </p>
 * ATTENTION this coding all the sum is 140 String chars!!!!!!!!!!!!
 *
 */
public class License
{
    /**
     * Each mask needs 16 characters, maskA none in common with maskB and no hex digit in maskA, so
     * the chained single-character replacements in decrypt never rewrite a character already
     * replaced.
     */
    final String maskA = "GHIJKLMNOPQRSTUV";     //cifratura 1 pos (pb)
    final String maskB = "7A420FE91C6B853D"; //cifratura 2 pos

    private String encriptedData;
    /**
     * setValid(int) stores any value as given, and isValid is true only for exactly 1.
     */
    int valid = 1; //0 not valid, 1 for valid

    private final PropertyChangeSupport support = new PropertyChangeSupport(this);

    public void addPropertyChangeListener(PropertyChangeListener l)
    {
        support.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l)
    {
        support.removePropertyChangeListener(l);
    }

    public String getEncryptedData()
    {
        return encriptedData;
    }

    public void setEncryptedData(String encriptedData)
    {
        String oldEncriptedData = this.encriptedData;
        this.encriptedData = encriptedData;
        support.firePropertyChange("encriptedData", oldEncriptedData, encriptedData);
    }

    /**
     * Check if license is valid
     *
     * @return true if is valid
     */
    public boolean isValid()
    {
        return valid == 1;
    }

    public int isValidInt()
    {
        return valid;
    }

    /**
     * Mark if license is valid or not.
     *
     * @param valid true if is valid
     */
    public void setValid(boolean valid)
    {
        int oldOValid = this.valid;
        this.valid = (valid) ? 1 : 0;
        // The old value is boxed as Integer and the new one as Boolean, so listeners must handle
        // both types and the event fires on every call.
        support.firePropertyChange("valid", oldOValid, valid);
    }

    /**
     * Mark if license is valid or not.
     *
     * @param valid 0 not valid, 1 valid
     */
    public void setValid(int valid)
    {
        int oldOValid = this.valid;
        this.valid = valid;
        // Uses the int overload, so no event fires when the value is unchanged.
        support.firePropertyChange("valid", oldOValid, valid);
    }

    public License()
    {
    }



    /**
     * The split depends only on total length and needs encriptedData set. Each section is num
     * characters of 10-char packets plus 20 checksum characters, num as in decrypt: 140 = 120 +
     * 20, 80 = 60 + 20.
     */
    public String getEncryptedSerialNumber()
    {
        if (encriptedData.length() == 250)
        {
            return encriptedData.substring(0, 140);
        } else
        {
            return encriptedData.substring(0, 80);
        }
    }

    /**
     * For 250 chars the code is chars 140 to 249 (110 = 90 + 20). Above 170 it is 110 chars from
     * 80; otherwise 90 chars from 80 (90 = 70 + 20).
     */
    public String getEncryptedSoftwareCode()
    {
        if (encriptedData.length() == 250)
        {
            return encriptedData.substring(140, 250);
        } else if (encriptedData.length() > 170)
        {
            return encriptedData.substring(80, 190);
        } else
        {
            return encriptedData.substring(80, 170);
        }
    }


    /**
     * IMPORT all the packet for a byte
     */
    private byte decryptByte(String value)
    {
        // A packet is 10 characters: two hex digits form a key byte, and the eight characters
        // after it line up with the key bits from the left. The value is the sum of the hex digits
        // under 1 bits, e.g. key "A0" (10100000) with "3x2xxxxx" gives 3 + 2 = 5.
        int loopId;
        String left = value.substring(0, 2);        //get first two characters
        /* PosByte Coding */
        String key = String.format("%08d", Integer.parseInt(Integer.toBinaryString(Integer.parseInt(left, 16))));
        String mid;
        String mid1;
        byte decrypt = 0;

        for (loopId = 0; loopId < 8; loopId++)
        {//8 Because length of LEFT/KEY is 8 bit Always 1 byte
            mid = key.substring(loopId, loopId + 1);
            if (mid.equals("1"))
            {
                mid1 = value.substring(loopId + 2, loopId + 2 + 1);
                // At most eight digits of 15 each sum to 120, which still fits in a byte.
                decrypt += Conversion.hexCharToByte(mid1.charAt(0));
            }
        }
        return decrypt;
    }

    /**
     * Decrypt software License
     *
     * @param encryptedSN
     * @return
     */
    public String decrypt(String encryptedSN, LicenseEnum licenseMode)
    {
        int loopID;
        String mid;
        char[] charsFind;
        char[] charsSostituisciCon;

        // receives the decoded serial number
        String decryptSN = new String();
        String stringFind;
        String stringSostituisciCon;
        int ASC;
        byte ASCB;
        byte Ter;

        int num;
        // num is the length of the packet part ahead of the 20 checksum characters.
        switch (licenseMode)
        {
            case INSTRUMENT:
                if (encryptedSN.length() > 100)
                {
                    num = 120;
                } else
                {
                    num = 60;
                }
                break;

            case SOFTWARE:
                default:
                if (encryptedSN.length() > 90)
                {
                    num = 90;
                } else
                {
                    num = 70;
                }

        }

        // Undoes maskB first, then maskA, leaving uppercase hex digits. replaceAll reads each mask
        // character as a regex, which holds only while the masks contain no regex metacharacters.
        for (loopID = 0; loopID < 16; loopID++)
        {
            //16 Last key Code
            charsFind = new char[1];
            maskB.getChars(loopID, loopID + 1, charsFind, 0);
            stringFind = new String(charsFind);
            charsSostituisciCon = new char[1];
            maskA.getChars(loopID, loopID + 1, charsSostituisciCon, 0);
            stringSostituisciCon = new String(charsSostituisciCon);
            encryptedSN = encryptedSN.replaceAll(stringFind, stringSostituisciCon);
        }
        for (loopID = 0; loopID < 16; loopID++)
        {
            charsFind = new char[1];
            maskA.getChars(loopID, loopID + 1, charsFind, 0);
            stringFind = new String(charsFind);
            stringSostituisciCon = Integer.toHexString(loopID);
            encryptedSN = encryptedSN.replaceAll(stringFind, stringSostituisciCon).toUpperCase();
        }
        byte bChecksum = 0;

        // Checksum field
        for (loopID = 0; loopID < num; loopID++)
        {
            charsFind = new char[1];
            encryptedSN.getChars(loopID, loopID + 1, charsFind, 0);
            stringFind = new String(charsFind);

            ASC = stringFind.codePointAt(0);

            ASCB = (byte) ASC;
            Ter = (byte) (num - loopID - 1);

            bChecksum = (byte) (bChecksum ^ ASCB ^ Ter);
        }
        //stuff checksum byte
        byte tmp = (byte) decryptByte(encryptedSN.substring(num, num + 10));
        byte ris = (byte) ((byte) (tmp << 4) + decryptByte(encryptedSN.substring(num + 10, num + 10 + 10)));
        //first 10 characters hold the length
        for (loopID = 0; loopID < decryptByte(encryptedSN.substring(0, 10)); loopID++)
        {
            // Each value is appended as decimal text, so 12 adds "12", not "C".
            mid = encryptedSN.substring((loopID * 10) + 10, (loopID * 10) + 20);
            decryptSN += decryptByte(mid);
        }

        return decryptSN;

    }

    /**
     * CRYPT the input serial Number
     */
    public String encrypt(String decryptedSN, LicenseEnum licenseMode)
    {
        byte bytRandom;
        byte bytCheckSum = 0x0;
        byte loopId = 0;
        byte bytTemp = 0;
        byte bytTemp1 = 0;
        String finalCoding = "";

        // Returns null outside length 4 to 11 (INSTRUMENT) or 4 to 8 (SOFTWARE). A serial of 4
        // chars yields 1 length + 4 data + 1 filler = 6 packets, 60 chars; 6 to 11 chars pad to 12
        // packets, 120; SOFTWARE always 9 packets, 90.
        switch (licenseMode)
        {
            case INSTRUMENT:
                if (decryptedSN.length() < 4 || decryptedSN.length() > 11)
                {
                    return null;
                }
                if (decryptedSN.length() > 5)
                {
                    bytTemp = 11;
                    bytTemp1 = 120;
                } else
                {
                    bytTemp = 5;
                    bytTemp1 = 60;
                }
                break;
            case SOFTWARE:
                if (decryptedSN.length() < 4 || decryptedSN.length() > 8)
                {
                    return null;
                }
                bytTemp = 8;
                bytTemp1 = 90;
                break;

        }
        /* Starting coding */
        /* Coding SN Lenght */
        finalCoding = this.encryptByte((byte) decryptedSN.length());
        /* Coding Serial Number Byte by Byte */
        for (loopId = 0; loopId < decryptedSN.length(); loopId++)
        {
            // Each serial character goes through hexCharToByte, so the serial is read as hex
            // digits.
            finalCoding += this.encryptByte(Conversion.hexCharToByte(decryptedSN.charAt(loopId)));
        }
        /* Coding Dummy Bytes (Lenght of Other Crypted package)*/
        for (loopId = (byte) (decryptedSN.length() + 1); loopId <= bytTemp; loopId++)
        {
            // Random filler pads the payload to bytTemp bytes, giving one fixed length per mode
            // and size.
            bytRandom = (byte) (15 * Math.random());
            finalCoding += this.encryptByte(bytRandom);
        }

        /* Checksum Byte Calculation */
        bytCheckSum = 0;
        for (loopId = 1; loopId <= bytTemp1; loopId++)
        {
            bytCheckSum = (byte) (bytCheckSum ^ finalCoding.codePointAt(loopId - 1) ^ (bytTemp1 - loopId));
        }
        /* CheckSum Bit A 00 */
        if (bytCheckSum < 0x10)
        {
            finalCoding += this.encryptByte((byte) 0x0) + this.encryptByte(bytCheckSum);
        } else
        {
            finalCoding += this.encryptByte(Conversion.stringToByteArray(Conversion.uByteToHex(bytCheckSum))[0])
                    + this.encryptByte(Conversion.stringToByteArray(Conversion.uByteToHex(bytCheckSum))[1]);
        }


        /* Secondo Codice A di codifica */
        for (loopId = 0; loopId < 16; loopId++)
        {
            finalCoding = finalCoding.replace(Conversion.uByteToHex(loopId).charAt(0), maskA.substring(loopId, loopId + 1).charAt(0));
        }
        /* Secondo Codice B di codifica */
        for (loopId = 0; loopId < 16; loopId++)
        {
            // This pass must follow the maskA pass, since decrypt undoes maskB first and maskA
            // second.
            finalCoding = finalCoding.replace(maskA.substring(loopId, loopId + 1).charAt(0),
                                              maskB.substring(loopId, loopId + 1).charAt(0));
        }
        return finalCoding;
    }

    /**
     * PACKING IN ONE BYTE as ASCCI value
     */
    private String encryptByte(byte value)
    {
        // Builds one packet that decryptByte reverses: a random key with at most bytMaxBit set
        // bits, then the value split into parts placed under the 1 bits and random hex digits
        // under the 0 bits.
        byte bytMaxBit;
        byte bytResto = 0;
        int bytKey = 0;
        int bytTemp = 0;
        String coding = "";
        String tempCoding = "";
        String finalCoding = "";
        /* Max Bit to Cerate Packet */
        if (value == 0)
        {
            bytMaxBit = 1;
        } else if (value < 5)
        {
            bytMaxBit = 2;
        } else if (value < 10)
        {
            bytMaxBit = 3;
        } else
        {
            bytMaxBit = 4;
        }
        /* Create a Key for Condig */
        do
        {
            bytKey = (int) (1 + Math.random() * 254);
        } while (countBit(Conversion.ubyte2BinaryString((byte) bytKey)) > bytMaxBit);
        // The key always takes two characters; below 0x10 a leading zero keeps the packet at 10.
        if (bytKey > 0x0F)
        {
            finalCoding = Conversion.uByteToHex((byte) bytKey);
        } else
        {
            finalCoding = "0" + Conversion.uByteToHex((byte) bytKey);
        }
        bytResto = value;
        /* Coding the Value */
        for (int loopId = 0; loopId < (countBit(Conversion.ubyte2BinaryString((byte) bytKey)) - 1); loopId++)
        {
            // Each part is 0 to 14 and never above what remains, and the last part takes the
            // remainder, so the parts sum to value: 9 under a 3-bit key might split as 4, 2, 3.
            do
            {
                bytTemp = (int) (15 * Math.random());
            } while (bytTemp > bytResto);
            coding += Conversion.uByteToHex((byte) bytTemp);
            bytResto = (byte) (bytResto - bytTemp);
        }
        coding += Conversion.uByteToHex(bytResto);
        coding = coding.replace(" ", "");
        /* Create Crypted Byte over Key */
        for (int loopId = 0; loopId < 8; loopId++)
        {//8 is length of Key because 1 Byte

            // Bits are read from the left, the order decryptByte uses; ubyte2BinaryString must
            // give 8 characters.
            if (Conversion.ubyte2BinaryString((byte) bytKey).substring(loopId, loopId + 1).equals("1"))
            {
                tempCoding = coding.substring(0, 1);
                coding = coding.substring(1, coding.length());
            } else
            {
                tempCoding = Conversion.uByteToHex((byte) (int) (Math.random() * 16));
            }
            finalCoding = finalCoding + tempCoding;
        }
        finalCoding = finalCoding.replace(" ", "");
        return finalCoding;
    }

    private byte countBit(String value)
    {
        return (byte) value.replace("0", "").length();
    }






}
