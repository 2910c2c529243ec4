package com.seltetra.main.instrument.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;

import com.seltetra.main.events.ProtocolEvent;
import com.seltetra.main.instrument.instrument.Command;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class MicrodataProtocolTest {

    /** An answer as the instrument sends it: 0x02, 0, error code, size, data, xor of all before. */
    private static byte[] answer(byte error, byte[] data) {
        // Five bytes around the data: start, zero, error code, size, checksum. Four data bytes
        // make a 9-byte answer.
        byte[] a = new byte[5 + data.length];
        a[0] = 0x02;
        a[2] = error;
        // Sizes over 127 turn negative: 128 is stored as (byte) -128.
        a[3] = (byte) data.length;
        System.arraycopy(data, 0, a, 4, data.length);
        // The last byte starts at 0, so after the loop it is the xor of every byte before it.
        for (int i = 0; i < a.length - 1; i++) {
            a[a.length - 1] ^= a[i];
        }
        return a;
    }

    /** As Metrex2 feeds it: every byte of the chunk, then onMessage. */
    private static void receive(MicrodataProtocol p, byte[] chunk) {
        for (byte b : chunk) {
            p.onReceive(b);
        }
        p.onMessage();
    }

    /** An answer with an error code is dropped, and the answer to the next request still gets through. */
    @Test
    public void answerAfterAnErrorAnswerIsDelivered() throws Exception {
        MicrodataProtocol p = new MicrodataProtocol(null);
        BlockingQueue<ProtocolEvent> events = new LinkedBlockingQueue<>();
        p.addProtocolEventListener(events::add);
        byte[] data = { 1, 2, 3, 4 };

        // The same request again after the error answer, as a retry would be.
        p.createByteBufferCommand(new Command("read", 0x10, 4, null));
        receive(p, answer((byte) 5, data));
        p.createByteBufferCommand(new Command("read", 0x10, 4, null));
        receive(p, answer((byte) 0, data));

        // The first event must carry the data: the error answer gives no event of its own.
        ProtocolEvent event = events.poll(2, TimeUnit.SECONDS);
        assertNotNull(event);
        assertArrayEquals(data, event.getData().array());
    }

    /** A read of 128 bytes, whose size byte is negative as a signed byte, is delivered whole. */
    @Test
    public void answerOf128BytesIsDelivered() throws Exception {
        MicrodataProtocol p = new MicrodataProtocol(null);
        BlockingQueue<ProtocolEvent> events = new LinkedBlockingQueue<>();
        p.addProtocolEventListener(events::add);
        // 128 is the smallest length whose size byte is negative when read signed.
        byte[] data = new byte[128];
        Arrays.fill(data, (byte) 0x11);

        p.createByteBufferCommand(new Command("read", 0x200, 128, null));
        receive(p, answer((byte) 0, data));

        ProtocolEvent event = events.poll(2, TimeUnit.SECONDS);
        assertNotNull(event);
        assertArrayEquals(data, event.getData().array());
    }
}
