/*
 * Decodes frames that run from '$' to '#' in two stages and hands the result to listeners.
 * onReceive collects bytes from '$' onward. On '#' it synchronously runs onDecrypt1, which
 * subtracts 0x56 and derives a second key from decoded bytes 1 and 5. onDecrypt2 then subtracts
 * that key and drops those two bytes, and onMessage fires the event. All stages share the three
 * buffers and tail.
 */
package com.seltetra.main.instrument.protocol;

import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.ProtocolEvent;
import com.seltetra.main.instrument.instrument.Command;
import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class SeltetraBTProtocol extends Protocol {

    final byte START_MESSAGE = '$';
    final byte STOP_MESSAGE = '#';
    private boolean msgStartReceived = false;
    byte[] buffer = new byte[1024];
    byte[] bufferOpen = new byte[1024];
    byte[] bufferClear = new byte[1024];

    /**
     * Second key: 10 × decoded byte 1 + decoded byte 5, both read as unsigned; for example, 3 and
     * 7 give 37.
     */
    int cryptedKey;

    int tail = 0;

    public SeltetraBTProtocol(SeltetraApplication application) {
    }

    @Override
    public void onReceive(byte b) {
        // '$' restarts the frame even in the middle of one.
        if (b == START_MESSAGE) {
            tail = 0;
            msgStartReceived = true;
        }
        if (msgStartReceived) {
            buffer[tail] = b;
            // tail still indexes the '#' here, so the decoding stages treat buffer[tail] as the
            // stop byte.
            if (b == STOP_MESSAGE) {
                onDecrypt1();
            }
            if (tail < 1000) {
                tail++;
            } else {
                tail = 0;
            }
        }
    }

    public void onDecrypt1() {
        bufferOpen[0] = buffer[0];
        for (int i = 1; i < tail; i++) {
            bufferOpen[i] = (byte) (buffer[i] - 0x56);
        }
        //Get the second crypting key
        cryptedKey = 10 * Conversion.uByteToInt(bufferOpen[1]) + Conversion.uByteToInt(bufferOpen[5]);
        bufferOpen[tail] = buffer[tail];
        //Launch the second decryption
        onDecrypt2();
    }

    public void onDecrypt2() {
        int clearIndex = 1;

        bufferClear[0] = bufferOpen[0];
        for (int i = 2; i < tail; i++) {
            if(i != 5){
                // The subtraction wraps modulo 256, so with key 37 the byte 0x50 becomes 0x2B.
                // Indexes 1 and 5 carried the key and are skipped, so the clear frame is two bytes
                // shorter.
                bufferClear[clearIndex] = (byte) (bufferOpen[i] - cryptedKey);
                clearIndex++;
            }
        }
        bufferClear[clearIndex++] = bufferOpen[tail];
        //Launch onMessage
        onMessage();
    }

    @Override
    public void onMessage() {
        // A frame with tail 105 or less fires nothing and leaves the receive state as is.
        if (tail > 105) {

            // Both buffers wrap the whole shared clear-text array, which is reused for the next
            // frame.
            ByteBuffer completeMsgBuffer = ByteBuffer.wrap(bufferClear);
            ProtocolEvent pr = new ProtocolEvent(this, completeMsgBuffer, completeMsgBuffer);
            protocolEventSupport.fireEvent(this, pr);
            resetConversation();
        }
    }

    /**
     * XOR of indexes 1..length inclusive, returned as two uppercase hex digits; for example, 0x0F
     * and 0x01 give "0E".
     */
    public String getChecksum(byte[] command, int length) {
        byte tmp = 0;
        for (int i = 1; i <= length; i++) {
            //xor each byte to get the checksum.
            tmp = (byte) (tmp ^ command[i]);
        }
        String bChecksum = String.format("%X", tmp);
        if (bChecksum.length() > 1) {
            return bChecksum;
        } else {
            return "0" + bChecksum;
        }
    }

    @Override
    public void resetConversation() {
        msgStartReceived = false;
        tail = 0;
    }

    @Override
    public byte[] createByteBufferCommand(Command command) {
        return null;
    }

    @Override
    public String getName() {
        return null;
    }
}
