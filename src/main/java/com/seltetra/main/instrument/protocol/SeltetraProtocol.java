/*
 * Collects text frames between '[' and ']' and passes them to listeners; requests are sent as the
 * plain command text. onReceive stores bytes once '[' arrives at an empty buffer. On ']' it calls
 * onMessage with tail at the stop byte, then sets tail back to 0 for the next frame.
 */
package com.seltetra.main.instrument.protocol;

import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.ProtocolEvent;
import com.seltetra.main.instrument.instrument.Command;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SeltetraProtocol extends Protocol {

    final char START_MESSAGE = '[';
    final char STOP_MESSAGE = ']';
    byte[] buffer = new byte[1024];
    int expectedAnswerSize;

    int tail = 0;

    private boolean msgStartReceived = false;

    public SeltetraProtocol(SeltetraApplication application) {
    }

    @Override
    public void onReceive(byte b) {

        // '[' starts a frame only at tail 0; inside a frame it is stored as data.
        if (b == START_MESSAGE && tail == 0) {
            msgStartReceived = true;
        }
        if (msgStartReceived) {
            buffer[tail] = b;
            if (b == STOP_MESSAGE) {
                onMessage();
                // Set to -1 so the increment below leaves tail at 0.
                tail = -1;
            }
            if (tail < 1000) {
                tail++;
            } else {
                tail = 0;
            }
        }
    }

    @Override
    public void onMessage() {
        if (tail != 0 && buffer[tail] == STOP_MESSAGE) {
            // The two bytes before ']' are compared with getCheckSumHigh and getCheckSumLow; on a
            // mismatch the frame is dropped without an event.
            if (buffer[tail - 1] == getCheckSumLow(buffer, tail) && buffer[tail - 2] == getCheckSumHigh(buffer, tail)) {
                String message = decode(buffer, tail);
                Logger.getLogger(SeltetraProtocol.class.getName()).log(Level.INFO, "Received message: {0}", message);

                // completeMsgBuffer wraps the live receive buffer, which the next frame
                // overwrites.
                ByteBuffer completeMsgBuffer = ByteBuffer.wrap(buffer);
                ByteBuffer payloadBuffer = ByteBuffer.allocate(tail - 4);

                for (int i = 0; i < expectedAnswerSize + 5; i++) {
                    if (i > 3 && i <= 3 + expectedAnswerSize) {
                        payloadBuffer.put(buffer[i]);
                    }
                }
                ProtocolEvent pr = new ProtocolEvent(this, payloadBuffer, completeMsgBuffer);
                protocolEventSupport.fireEvent(this, pr);
                resetConversation();
            } else {
                resetConversation();
            }
        }
    }

    private byte getCheckSumLow(byte[] message, int length) {
        return 0;
    }

    private byte getCheckSumHigh(byte[] message, int length) {
        return 0;
    }

    @Override
    public byte[] createByteBufferCommand(Command command) {
        String type = command.getCmd();
        byte[] cmd = null;

        // ISO-8859-1 maps each char to one byte, and chars outside that charset become '?'.
        cmd = type.getBytes(StandardCharsets.ISO_8859_1);
        return cmd;
    }

    String decode(byte[] buffer, int len) {
        // Takes the bytes between '[' and ']', decoded with the platform default charset.
        return new String(buffer, 1, tail - 1);
    }

    @Override
    public void resetConversation() {
        msgStartReceived = false;
        tail = 0;
    }

    @Override
    public String getName() {
        return null;
    }

}
