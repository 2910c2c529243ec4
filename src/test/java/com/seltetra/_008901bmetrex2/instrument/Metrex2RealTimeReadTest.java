package com.seltetra._008901bmetrex2.instrument;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.seltetra._008901bmetrex2.realtimegps.Metrex2RealTimeGps;
import com.seltetra.main.connection.serial.JSSerialConnector;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.instrument.instrument.Call;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The 20-byte real-time read of a Metrex2, as the real-time frames queue it (here without the
 * license check, which needs a logged-in user): the Microdata request goes out on the connector,
 * the instrument's answer comes back through the connector's receive listeners, and the reply is
 * decoded into a Metrex2 real-time point.
 */
public class Metrex2RealTimeReadTest {

    /** A connector that is open and keeps what is sent, instead of a serial port. */
    static class LineStandIn extends JSSerialConnector {
        /**
         * A blocking queue, so the test can wait with a timeout for a send made on another thread.
         */
        final BlockingQueue<byte[]> sent = new LinkedBlockingQueue<>();

        @Override
        public boolean isConnected() {
            return true;
        }

        @Override
        public synchronized boolean sendRawCommand(byte[] command) {
            sent.add(command);
            return true;
        }
    }

    /**
     * XOR of the first n bytes, the checksum that ends both frames.
     */
    private static byte xor(byte[] b, int n) {
        byte x = 0;
        for (int i = 0; i < n; i++) {
            x ^= b[i];
        }
        return x;
    }

    @Test
    public void realTimeReadIsSentAndItsAnswerDecoded() throws Exception {
        LineStandIn line = new LineStandIn();
        Metrex2 metrex2 = new Metrex2(line);
        metrex2.init(metrex2.getName());
        BlockingQueue<CommandEvent> replies = new LinkedBlockingQueue<>();

        // The reply callback puts the answer in replies, so the test can wait for it there.
        assertTrue(metrex2.addCallToProcessingQueue(new Call(false, metrex2.getProductCode(), metrex2.read(),
                metrex2.getRealTimeAddress(), 20, null, null, FUNCTION_TYPE.READ_METREX2, replies::add)));

        // start | error | address (16 bit, low first) | size | 3 dummy bytes | xor checksum
        byte[] request = line.sent.poll(2, TimeUnit.SECONDS);
        // The address bytes are 0, so the real-time address is 0x0000. The checksum is 0x01 ^ 20 =
        // 0x15, since every other byte is 0. A null poll after 2 s also fails here.
        assertArrayEquals(new byte[] { 0x01, 0, 0, 0, 20, 0, 0, 0, 0x01 ^ 20 }, request);

        // start | 0 | error 0 | size 20 | payload | xor checksum
        byte[] answer = new byte[25];
        answer[0] = 0x02;
        answer[3] = 20;
        // Payload offsets count from index 4, where the payload starts.
        answer[4 + 4] = (byte) 0xC1;   // sensor byte: ppm sensor, scale 1
        // 0x00, 0x30, 0x39 is 48 * 256 + 57 = 12345.
        answer[4 + 13] = 0x00;         // gas concentration, 3 bytes high first: 12345
        answer[4 + 14] = 0x30;
        answer[4 + 15] = 0x39;
        // 0x2C, 0x01 low first is 1 * 256 + 44 = 300.
        answer[4 + 16] = 0x2C;         // flow, low byte first: 300
        answer[4 + 17] = 0x01;
        // Must come last, since it covers the 24 bytes set before it.
        answer[24] = xor(answer, 24);
        line.rxSupport.fireEvent(line, answer, true);

        // Null if no reply comes within 2 s, and the next line then fails.
        CommandEvent reply = replies.poll(2, TimeUnit.SECONDS);
        assertEquals(FUNCTION_TYPE.READ_METREX2, reply.getOpType());
        // A fresh point, so every value checked below comes from this reply alone.
        Metrex2RealTimeGps point = (Metrex2RealTimeGps) metrex2.createEmptyRealtimeGps();
        point.setRealtime(reply.getData());
        assertEquals("12345", point.getGasConcentration());
        assertEquals(1, point.getCurScale());
        assertEquals(1, point.getCurSensor());
        assertEquals(300, point.getFlowValue());
        metrex2.dispose();
    }
}
