package com.seltetra.main.instrument.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.seltetra.main.events.ProtocolEvent;
import com.seltetra.main.instrument.instrument.Command;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class HUProtocolFrameTest {

    private static final byte SECRET = (byte) 0xB1;

    /** A read request: '*', product code, opcode, length, big-endian address, then the checksum
     *  that brings secret code plus bytes 1..checksum to 0 modulo 256. */
    @Test
    public void readRequestFrameAndChecksum() {
        // Three bytes follow the 9-byte header here, the last of them a filler before the
        // checksum.
        HUProtocol hu = new HUProtocol(3, SECRET, 1);
        // Address 0x12345678 goes out big-endian, and a length of 10 goes out as one byte.
        byte[] frame = hu.createByteBufferCommand(new Command((byte) 0xA6, "HUreadRAM_BE", 0x12345678L, 10, null));

        assertArrayEquals(new byte[] { '*', (byte) 0xA6, (byte) 0xC3, 10, 0, 0x12, 0x34, 0x56, 0x78 }, Arrays.copyOf(frame, 9));
        // 9 header bytes plus the 3 that follow put the checksum at index 12.
        int checksumIndex = 9 + 3;
        // Requests start the sum at the secret code; byte addition wraps modulo 256.
        byte sum = SECRET;
        // Starts at 1: the leading '*' is outside the checksum.
        for (int i = 1; i <= checksumIndex; i++) {
            sum += frame[i];
        }
        assertEquals(0, sum);
        assertEquals(0, frame[checksumIndex - 1]); // the filler byte before the checksum
    }

    /** A 7 + n byte answer with a doubled '*' inside is folded, checked and handed out without its
     *  start and status bytes; a wrong checksum hands out nothing. */
    @Test
    public void answerIsUnescapedAndChecked() throws Exception {
        HUProtocol hu = new HUProtocol(3, SECRET, 1);
        BlockingQueue<ProtocolEvent> events = new LinkedBlockingQueue<>();
        hu.addProtocolEventListener(events::add);
        // A request is built before each answer, as in use.
        hu.createByteBufferCommand(new Command((byte) 0xA6, "HUreadRAM_BE", 0x100L, 2, null));

        byte[] answer = { '*', 0, 0, 0, 0x30, 0x39, '*', 0x07, 0 };
        byte sum = 0;
        // Answers sum from byte 1 with no secret code; (byte) -sum brings the total to 0 modulo
        // 256.
        for (int i = 1; i < answer.length - 1; i++) {
            sum += answer[i];
        }
        answer[answer.length - 1] = (byte) -sum;
        // The same answer as it arrives on the line: the '*' in the data is doubled, while the
        // checksum stays that of the folded form.
        for (byte b : new byte[] { '*', 0, 0, 0, 0x30, 0x39, '*', '*', 0x07, answer[8] }) {
            hu.onReceive(b);
        }
        hu.onMessage();

        ProtocolEvent event = events.poll(2, TimeUnit.SECONDS);
        // Expected are bytes 2 to 8 of the folded answer, the checksum byte included.
        assertArrayEquals(Arrays.copyOfRange(answer, 2, 9), event.getData().array());

        hu.createByteBufferCommand(new Command((byte) 0xA6, "HUreadRAM_BE", 0x100L, 2, null));
        // Checksum off by one; no event may come within 300 ms.
        answer[8]++;
        for (byte b : answer) {
            hu.onReceive(b);
        }
        hu.onMessage();
        assertNull(events.poll(300, TimeUnit.MILLISECONDS));
    }
}
