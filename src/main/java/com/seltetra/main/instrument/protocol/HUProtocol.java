/*
 * Builds request frames for a device that answers with start-byte-delimited binary packets, and
 * reassembles its replies. createByteBufferCommand picks a command byte and an address byte order,
 * and read32 or write32 builds the raw frame and records how long the reply must be. The frame is
 * then rebuilt with doubled start bytes, a checksum seeded by secrectCode and trailing filler.
 * Incoming bytes go through onReceive into a shared buffer, which collapses doubled start bytes.
 * onMessage then repeatedly parses complete replies or stream frames from the front of that
 * buffer, fires events on new threads and shifts any leftover bytes down.
 */
package com.seltetra.main.instrument.protocol;

import com.seltetra.main.events.ProtocolEvent;
import com.seltetra.main.events.ProtocolStreamEvent;
import com.seltetra.main.instrument.instrument.Command;
import com.seltetra.main.utils.Conversion;
import com.seltetra.main.utils.Log;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Instances hold per-connection receive state (buffer, tail, expectedAnswerSize), and building a
 * request changes that state, so requests and replies on one instance form a single conversation.
 */
public class HUProtocol extends Protocol {

    /**
     * '*' opens every frame; inside a frame a data byte equal to it is sent twice, and onReceive
     * collapses such pairs back to one.
     */
    final static byte START_MESSAGE = '*';
    /**
     * Largest len accepted by read32 and write32, checked only by assert, so it has no effect
     * unless assertions are enabled.
     */
    final int maximumBlockSize = 128;
    /**
     * Receive buffer shared by onReceive and the parsing methods; bytes 0..tail-1 are valid, and a
     * full buffer is discarded when the next byte arrives.
     */
    byte[] buffer = new byte[8192];
    /**
     * Total length of the reply the last request expects, start and checksum bytes included; at 0
     * no regular reply is awaited, and only stream frames and status errors are handled.
     */
    private int expectedAnswerSize = 0;
    /**
     * Count of valid bytes in buffer, and the index where the next byte goes.
     */
    int tail = 0;
    /**
     * Index, among the filler slots appended by createByteBufferCommand, where the outgoing
     * checksum is written.
     */
    private int checksumPosition;
    /**
     * Seed of the outgoing checksum built in createByteBufferCommand, truncated to a byte there.
     */
    private int secrectCode;
    /**
     * Static, so every instance shares it; each createByteBufferCommand call leaves it at 0.
     */
    public static byte offuscatorChar;
    /**
     * Distance before checksumPosition of the filler slot that gets a zero byte instead of a
     * random one.
     */
    private int offuscatorPosition;
    private boolean msgStartReceived = false;
    /**
     * Set after a start byte inside a frame, so that a second start byte right behind it is
     * treated as the doubled pair.
     */
    private boolean msgInsideStartReceived = false;
    /**
     * Status codes read from byte 1 of each reply; every value other than GSTATUS_OK makes
     * onMessageInternal discard the buffer.
     */
    final byte GSTATUS_OK = 0;
    final byte GSTATUS_DEVICE_BUSY = (byte) 0x80;
    final byte GSTATUS_COMMAND_UNKNOWN = (byte) 0x81;
    final byte GSTATUS_PACKET_BAD_LENGTH = (byte) 0x82;
    final byte GSTATUS_INVALID_ADDRESS = (byte) 0x83;
    final byte GSTATUS_CHECKSUM_ERROR = (byte) 0x84;
    final byte GSTATUS_DEVICE_ERROR = (byte) 0x85;

    /**
     * Command bytes placed at index 2 of each request; the two char literals cast to 0xDB and
     * 0xE1.
     */
    public enum HUCommandEnum {

        READ_I_BLOCK((byte) 0xC3),
        WRITE_I_BLOCK_NORESPONSE((byte) 0xB3),
        WRITE_I_BLOCK((byte) 0xD3),
        READ_E_BLOCK((byte) 0xC7),
        WRITE_E_BLOCK((byte) 0xD7),
        READ_D_BLOCK((byte) 0xCB),
        WRITE_D_BLOCK((byte) '\u00db'),
        READ_STAT_BLOCK((byte) '\u00e1');

        private final byte value;

        private HUCommandEnum(byte value) {
            this.value = value;
        }

        public byte getValue() {
            return value;
        }
    }

    /**
     * The three values are used only when outgoing frames are built; receiving does not depend on
     * them.
     */
    public HUProtocol(int checksumPosition, int secrectCode, int offuscatorPosition) {
        this.checksumPosition = checksumPosition;
        this.secrectCode = secrectCode;
        this.offuscatorPosition = offuscatorPosition;
    }

    /**
     * Clears expectedAnswerSize too, so a caller still awaiting a reply must set it again
     * afterwards, as read32 does; msgInsideStartReceived keeps its value.
     */
    @Override
    public void resetConversation() {
        msgStartReceived = false;
        tail = 0;
        expectedAnswerSize = 0;
        buffer[0] = 0;
    }

    @Override
    public void onReceive(byte b) {

        // Checked before storing so that buffer[tail] below stays in range; everything gathered so
        // far is dropped and b starts a new buffer.
        if (tail >= buffer.length) {
            Log.getLog().trace(Log.DEBUG, "Receive buffer full, discarding %d bytes", tail);
            resetConversation();
        }
        // A start byte at index 0 opens a frame. Later ones are paired: the first is stored and
        // raises msgInsideStartReceived, and the second steps tail back and overwrites it. For
        // example, with tail 5 the first '*' goes to index 5 (tail 6), and the second moves tail
        // to 5 and is stored there again (tail 6), leaving a single '*'.
        if (b == START_MESSAGE) {
            if (tail > 0) {
                if (msgInsideStartReceived) {
                    if (buffer[tail - 1] == START_MESSAGE) {
                        tail--;
                    }
                    msgInsideStartReceived = false;
                } else {
                    msgInsideStartReceived = true;
                }
            }
        } else {
            // Any other byte ends a pending pair, so '*' 'x' '*' keeps both start bytes.
            msgInsideStartReceived = false;
        }
        buffer[tail] = b;
        tail++;
    }
    
    /*
     * A stream frame starts with the start byte, a status byte and the marker bytes AB CD EF FE.
     */
    static boolean isMessageStreamFrame(byte[] frame) {
        // Byte 1 holds the status and is not compared; onMessageInternal calls this only after
        // finding GSTATUS_OK there.
        if (6 > frame.length)
                return false;
            if (   frame[0] == START_MESSAGE
                && frame[2] == (byte)0xab
                && frame[3] == (byte)0xcd
                && frame[4] == (byte)0xef
                && frame[5] == (byte)0xfe
                )
                return true;
            return false;
    }
    
    /**
     * Parses one stream frame at the front of buffer: a 20 byte header, dataLen data bytes and a
     * checksum byte, 21 + dataLen bytes in all. Returns true when the caller should wait for more
     * bytes or the buffer was emptied. Returns false when bytes of a following frame were moved to
     * the front and should be parsed now.
     */
    private boolean handleMessageStream() {
        final int streamHeaderSize = 20;
        final int streamFrameSize = streamHeaderSize + 1;
        final int streamOldMsgSize = 16;
        final int streamOldMsgOffset = 16; // index of old msg start
        // The length field sits in bytes 14 and 15, so nothing can be decided before the header is
        // complete.
        if (tail < streamHeaderSize)
            return true;
        long dataLen = Conversion.u2BytesToLong(buffer[14], buffer[15]);
        // A frame that could never fit the 8192 byte buffer is dropped at once instead of being
        // waited for; for example, dataLen 8172 needs 8193 bytes.
        if (streamFrameSize + dataLen > buffer.length) {
            Log.getLog().trace(Log.DEBUG, "Stream protocol msg too long: len(%x)", dataLen);
            resetConversation();
            return true;
        }
        // Example: dataLen 4 needs tail of at least 25, with the checksum at index 24.
        if (tail < streamFrameSize + dataLen) // need complete message
            return true;
        long responseId = Conversion.u2BytesToLong(buffer[6], buffer[7]);
        long sequenceId = Conversion.u2BytesToLong(buffer[8], buffer[9]);
        long dataAddress = Conversion.u4BytesToLong(buffer[10], buffer[11], buffer[12], buffer[13]);
        byte status = buffer[1];
        if ((Log.getLog().getTraceLevel() & Log.DEBUG) != 0)
            Log.getLog().trace(Log.DEBUG, "Received stream message rid(%x) sid(%x) adr(%x) len(%x) sts(%x)", responseId, sequenceId, dataAddress, dataLen, status);
        byte[] cloned = Arrays.copyOf(buffer, (int)(streamFrameSize + dataLen));
        // getChecksum covers indexes 1 to frame length minus 2, that is, everything except the
        // start byte and the checksum itself.
        byte csum = getChecksum(buffer, (int)(streamFrameSize +dataLen)); // check complete message
        // A bad checksum is only logged: no event is fired, but the frame is still consumed below.
        if (cloned[cloned.length - 1] != csum) {
            Log.getLog().trace(Log.DEBUG, "Stream protocol msg bad csum: %x %x", cloned[cloned.length - 1], csum);
        } else {
            if ((Log.getLog().getTraceLevel() & Log.DEBUG) != 0)
                Log.getLog().trace(Log.DEBUG, "Received stream protocol msg : %s", Conversion.byteToHex(cloned));
            ByteBuffer completeMsgBuffer = ByteBuffer.wrap(cloned);
            // Sized to cloned.length - 16; for dataLen 4 that is 9 bytes, namely header bytes 16
            // to 19, the 4 data bytes and the checksum byte.
            ByteBuffer payloadBuffer = ByteBuffer.allocate((int) dataLen + streamFrameSize - streamOldMsgOffset);
            /*
             * Drop the first header bytes, keep the rest of the frame up to the checksum
             */
            payloadBuffer.put(cloned, streamOldMsgOffset, cloned.length - streamOldMsgOffset);
            // The event gets the copy in cloned and a freshly allocated payloadBuffer, so buffer
            // can be reused for the next frame while listeners run.
            final ProtocolStreamEvent pe = new ProtocolStreamEvent(this, payloadBuffer, completeMsgBuffer,
                    dataAddress, dataLen, responseId, sequenceId);
            // fire the event asynchronously, to allow us to get out as soon as possible
            Thread fireEventThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    protocolEventSupport.fireEvent(this, pe);
                }
            }, "HUprotocol_onMessage_fireEvent");
            // Start thread with a higher priority
            fireEventThread.setPriority(Thread.NORM_PRIORITY + 3);
            fireEventThread.start();
        }
        /*
         * There may be another command right behind of us. Move needed bytes higher, to make enough space for next reading.
         */
        if (tail > streamFrameSize + dataLen) { //if there are other bytes remaining
            int leftBytes = (int) (tail - (streamFrameSize + dataLen));
            int startCopy = (int) (streamFrameSize + dataLen);
            int newTail = 0;
            while (startCopy < tail) {
                buffer[newTail++] = buffer[startCopy++];
            }
            tail = newTail;
            Log.getLog().trace(Log.DEBUG, "There were %d bytes remaining after message", leftBytes);
            if (tail > 0 && (Log.getLog().getTraceLevel() & Log.DEBUG) != 0)
                Log.getLog().trace(Log.DEBUG, "Tail is %d Buffer is now : %s", tail, Conversion.byteToHex(buffer, Math.min(tail, 16)));
            return false;
        } else {
            // Nothing follows the frame, so the whole receive state is cleared, expectedAnswerSize
            // included.
            resetConversation(); // reset buffer fully
            return true;
        }
    }
    
    /**
     * Keeps parsing while onMessageInternal reports shifted leftover bytes that begin with a start
     * byte; in every other case the rest waits for more onReceive calls.
     */
    @Override
    public void onMessage() {
        // Do repeated calls over startMessage characters; stop in all else
        int loopCount = 0;
        do
        {
            Log.getLog().trace(Log.DEBUG,"onMessage iteration %d", loopCount ++);
        } while (!onMessageInternal() && buffer[0] == START_MESSAGE); 
    }
    
    /**
     * Handles whatever sits at the front of buffer once the status byte at index 1 has arrived.
     * Returns false only when a complete frame was consumed and further bytes were shifted to the
     * front. Every other path, including waiting for more bytes, returns true.
     */
    public boolean onMessageInternal() 
    {
        if (tail > 1) {
            // Error statuses discard the whole buffer; only GSTATUS_DEVICE_ERROR also passes the
            // status byte to error listeners.
            switch (buffer[1]) {
                case GSTATUS_DEVICE_BUSY: {
                    Log.getLog().trace(Log.DEBUG, "GSTATUS_DEVICE_BUSY");
                    resetConversation();
                    break;
                }
                case GSTATUS_COMMAND_UNKNOWN: {
                    Log.getLog().trace(Log.DEBUG, "GSTATUS_COMMAND_UNKNOWN");
                    resetConversation();
                    break;
                }
                case GSTATUS_PACKET_BAD_LENGTH: {
                    Log.getLog().trace(Log.DEBUG, "GSTATUS_PACKET_BAD_LENGTH");
                    resetConversation();
                    break;
                }
                case GSTATUS_INVALID_ADDRESS: {
                    Log.getLog().trace(Log.DEBUG, "GSTATUS_INVALID_ADDRESS");
                    resetConversation();
                    break;
                }
                case GSTATUS_CHECKSUM_ERROR: {
                    Log.getLog().trace(Log.DEBUG, "GSTATUS_CHECKSUM_ERROR");
                    resetConversation();
                    break;
                }
                case GSTATUS_DEVICE_ERROR: {
                    Log.getLog().trace(Log.DEBUG, "GSTATUS_DEVICE_ERROR");
                    protocolErrorSupport.fireErrorEventAsync(this, buffer[1]);
                    resetConversation();
                    break;
                }
                case GSTATUS_OK: {
                    // Stream frames are checked first and do not depend on expectedAnswerSize, so
                    // they are parsed even when no request is pending.
                    if (isMessageStreamFrame(buffer))
                        return handleMessageStream();
                    // A regular reply of N = expectedAnswerSize bytes needs a pending request (N >
                    // 0), at least N bytes received and a start byte at index 0; otherwise the
                    // case breaks and returns true to wait.
                    if (tail >= expectedAnswerSize && expectedAnswerSize > 0 && buffer[0] == START_MESSAGE) {
                        // The last byte must equal the two's complement of the wrapping sum of
                        // indexes 1..N-2, which means bytes 1..N-1 of a valid reply sum to 0
                        // modulo 256.
                        if (buffer[expectedAnswerSize - 1] == getChecksum(buffer, expectedAnswerSize)) {
                            byte[] cloned = Arrays.copyOf(buffer, expectedAnswerSize);
                            if ((Log.getLog().getTraceLevel() & Log.DEBUG) != 0)
                                Log.getLog().trace(Log.DEBUG, "Received protocol msg : %s", Conversion.byteToHex(cloned));
                            if (expectedAnswerSize == 0) {
                                Log.getLog().trace(Log.ERRORS, "0 byte expected answer");
                            }
                            ByteBuffer completeMsgBuffer = ByteBuffer.wrap(cloned);
                            // Holds indexes 2..N-1; for example, read32 with len 4 sets N to 11,
                            // which gives 9 bytes ending with the checksum.
                            ByteBuffer payloadBuffer = ByteBuffer.allocate(expectedAnswerSize - 2);
                            for (int i = 0; i < expectedAnswerSize; i++) {
                                if (i > 1 && i < expectedAnswerSize + 2) {
                                    payloadBuffer.put(buffer[i]);
                                }
                            }
                            final ProtocolEvent pr = new ProtocolEvent(this, payloadBuffer, completeMsgBuffer);
                            // fire the event asynchronously, to allow us to get out as soon as possible
                            Thread fireEventThread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    protocolEventSupport.fireEvent(this, pr);
                                }
                            }, "HUprotocol_onMessage_fireEvent");
                            fireEventThread.setPriority(Thread.NORM_PRIORITY + 3); // Start thread with a higher priority
                            fireEventThread.start();
                            // Bytes after the reply are moved to index 0 so the next frame can be
                            // parsed without waiting; for example, N 7 and tail 10 leaves 3 bytes.
                            if (tail > expectedAnswerSize) { //if there are other bytes remaining
                                int i = 0;
                                int j = 0;
                                for (i = expectedAnswerSize; i < tail; i++) {
                                    buffer[j] = buffer[i];
                                    j++;
                                }
                                tail = j;
                                Log.getLog().trace(Log.DEBUG, "Copied %d bytes back to buffer", j);
                                // value below is used for implementing stream reading consecutive commands
                                return false;
                            } else {
                                resetConversation(); // reset buffer fully
                            }
                        } else {
                            // A reply with a wrong checksum is removed like a good one: its N
                            // bytes are dropped and any rest is shifted forward, but no event is
                            // fired.
                            Log.getLog().trace(Log.DEBUG, "checksum incorrect: received chksum: 0x%X, expected: 0x%X", buffer[expectedAnswerSize - 1], getChecksum(buffer, expectedAnswerSize));
                            if ((Log.getLog().getTraceLevel() & Log.DEBUG) != 0) {
                                byte[] cloned = Arrays.copyOf(buffer, tail);
                                Log.getLog().trace(Log.DEBUG, "Received bad protocol msg : %s", Conversion.byteToHex(cloned));
                            }
                            if (tail > expectedAnswerSize) { //if there are other bytes remaining
                                int i = 0;
                                int j = 0;
                                for (i = expectedAnswerSize; i < tail; i++) {
                                    buffer[j] = buffer[i];
                                    j++;
                                }
                                tail = j;
                                Log.getLog().trace(Log.DEBUG, "Copied %d bytes back to buffer after crc error", j);
                                // value below is used for implementing stream reading consecutive commands
                                return false;
                            } else {
                                resetConversation();
                            }
                        }
                    }
                    break;
                }
                // Any status byte not listed above also clears the buffer.
                default: {
                    Log.getLog().trace(Log.DEBUG, "GSTATUS_UNKNOWN_ERROR %x", buffer[1]);
                    resetConversation();
                    break;
                }
                
            }
            return true;
        }
        return true;
    }

    /**
     * Builds a 10 + len byte request: start byte, productCode, cmd, the low then high byte of len,
     * 4 address bytes, len data bytes and a checksum. Its reply is expected to be 7 bytes. Unlike
     * read32, it does not clear the receive buffer. Example: len 8 gives 18 bytes, with 0x08 and
     * 0x00 at indexes 3 and 4.
     */
    public ByteBuffer write32(byte cmd, byte[] baseAddr, int len, ByteBuffer data, byte productCode) {
        assert (len <= maximumBlockSize);
        int thisMsgSize = 10 + len;
        expectedAnswerSize = 7;
        ByteBuffer bb = ByteBuffer.allocate(thisMsgSize);
        bb.put(START_MESSAGE);
        bb.put(productCode);
        bb.put(cmd);
        bb.put((byte) len);
        bb.put((byte) (len >>> 8));
        if (baseAddr.length != 4) {
            Log.getLog().traceException(new Exception("Buffer overflow possible [address]"));
        }
        // Exactly 4 bytes are copied either way; the check above only logs.
        bb.put(baseAddr, 0, 4);
        if (data.array().length != len) {
            Log.getLog().traceException(new Exception("Buffer overflow possible [data]"));
        }
        // Data is taken from the start of the backing array, whatever the ByteBuffer's position.
        bb.put(data.array(), 0, len);
        // The last slot is still 0 here and getChecksum skips it, so the checksum covers indexes
        // 1..8+len.
        bb.put(getChecksum(bb.array(), thisMsgSize));
        return bb;
    }

    /**
     * Builds a 10 byte request with the same header as write32 but no data, and arms the receiver
     * for a reply of 7 + len bytes.
     */
    public ByteBuffer read32(byte cmd, byte[] baseAddr, int len, byte productCode) {
        int thisMsgSize = 10;
        expectedAnswerSize = 7 + len;
        assert (len <= maximumBlockSize);
        ByteBuffer bb = ByteBuffer.allocate(thisMsgSize);
        bb.put(START_MESSAGE);
        bb.put(productCode);
        bb.put(cmd);
        bb.put((byte) len);
        bb.put((byte) (len >>> 8));
        if (baseAddr.length != 4) {
            Log.getLog().traceException(new Exception("Buffer overflow possible [address]"));
        }
        bb.put(baseAddr, 0, 4);
        bb.put(getChecksum(bb.array(), thisMsgSize));
        // resetConversation zeroes expectedAnswerSize, so the next line sets it again; without
        // both lines, stale bytes would remain or no reply would be pending.
        resetConversation();
        expectedAnswerSize = 7 + len;
        return bb;
    }

    /**
     * Sums indexes 1..msgLength-2 in a wrapping byte and returns the two's complement, skipping
     * the start byte and the last (checksum) slot. Example: 0x01, 0x02 and 0x03 at indexes 1..3
     * with msgLength 5 sum to 6, which gives 0xFA.
     */
    public byte getChecksum(byte[] command, int msgLength) {
        byte checkSum = 0;
        for (int i = 1; i < msgLength - 1; i++) {
            checkSum += command[i];
        }
        return (byte) (~checkSum + 1);

    }

    /**
     * Maps the command name to a command byte and an address byte order and builds the frame with
     * read32 or write32. It then rewrites that frame: body start bytes are doubled, the old
     * checksum is dropped, and 11 slots of filler and a new checksum are appended.
     */
    @Override
    public byte[] createByteBufferCommand(Command command) {
        byte productCode = command.getProductCode();
        String type = command.getCmd();
        long address = command.getAddress();
        int byteNumber = command.getByteNumber();
        ByteBuffer data = command.getData();
        ByteBuffer cmd = null;
        // The _LE and _BE variants differ only in the byte order of the 4 address bytes;
        // HUreadFLASH_LE and HUreadDEPROM_LE build the same request.
        if (type.equals("HUreadRAM_LE")) {
            cmd = read32(HUCommandEnum.READ_I_BLOCK.getValue(), new MemoryAddress32Bit(address).getAddressLittleEndian(), byteNumber, productCode);
        } else if (type.equals("HUwriteRAM_LE_NR")) {
            cmd = write32(HUCommandEnum.WRITE_I_BLOCK_NORESPONSE.getValue(), new MemoryAddress32Bit(address).getAddressLittleEndian(), byteNumber, data, productCode);
        } else if (type.equals("HUwriteRAM_LE")) {
            cmd = write32(HUCommandEnum.WRITE_I_BLOCK.getValue(), new MemoryAddress32Bit(address).getAddressLittleEndian(), byteNumber, data, productCode);
        } else if (type.equals("HUreadEEPROM_LE")) {
            cmd = read32(HUCommandEnum.READ_E_BLOCK.getValue(), new MemoryAddress32Bit(address).getAddressLittleEndian(), byteNumber, productCode);
        } else if (type.equals("HUwriteEEPROM_LE")) {
            cmd = write32(HUCommandEnum.WRITE_E_BLOCK.getValue(), new MemoryAddress32Bit(address).getAddressLittleEndian(), byteNumber, data, productCode);
        } else if (type.equals("HUreadFLASH_LE")) {
            cmd = read32(HUCommandEnum.READ_D_BLOCK.getValue(), new MemoryAddress32Bit(address).getAddressLittleEndian(), byteNumber, productCode);
        } else if (type.equals("HUreadRAM_BE")) {
            cmd = read32(HUCommandEnum.READ_I_BLOCK.getValue(), new MemoryAddress32Bit(address).getAddressBigEndian(), byteNumber, productCode);
        } else if (type.equals("HUwriteRAM_BE_NR")) {
            cmd = write32(HUCommandEnum.WRITE_I_BLOCK_NORESPONSE.getValue(), new MemoryAddress32Bit(address).getAddressBigEndian(), byteNumber, data, productCode);
        } else if (type.equals("HUwriteRAM_BE")) {
            cmd = write32(HUCommandEnum.WRITE_I_BLOCK.getValue(), new MemoryAddress32Bit(address).getAddressBigEndian(), byteNumber, data, productCode);
        } else if (type.equals("HUreadEEPROM_BE")) {
            cmd = read32(HUCommandEnum.READ_E_BLOCK.getValue(), new MemoryAddress32Bit(address).getAddressBigEndian(), byteNumber, productCode);
        } else if (type.equals("HUwriteEEPROM_BE")) {
            cmd = write32(HUCommandEnum.WRITE_E_BLOCK.getValue(), new MemoryAddress32Bit(address).getAddressBigEndian(), byteNumber, data, productCode);
        } else if (type.equals("HUreadDEPROM_LE")) {
            cmd = read32(HUCommandEnum.READ_D_BLOCK.getValue(), new MemoryAddress32Bit(address).getAddressLittleEndian(), byteNumber, productCode);
        } else if (type.equals("HUreadFLASH_BE")) {
            cmd = read32(HUCommandEnum.READ_D_BLOCK.getValue(), new MemoryAddress32Bit(address).getAddressBigEndian(), byteNumber, productCode);
        } else if (type.equals("HUwriteFLASH_BE")) {
            cmd = write32(HUCommandEnum.WRITE_D_BLOCK.getValue(), new MemoryAddress32Bit(address).getAddressBigEndian(), byteNumber, data, productCode);
        } else if (type.equals("HUreadSTAT_BE")) {
            cmd = read32(HUCommandEnum.READ_STAT_BLOCK.getValue(), new MemoryAddress32Bit(address).getAddressBigEndian(), byteNumber, productCode);
        }

        //====================== Here we do offuscator insertion
        int number_of_escapes_required=0;
        int i;
        
        // Counts start bytes from index 1 up to, but not including, the last (checksum) index;
        // each one needs an extra slot once doubled.
        for (i = 1; i < cmd.capacity() - 1; i++) {
            if (cmd.get(i) == START_MESSAGE) {
                number_of_escapes_required++;
            }
        }
        if(number_of_escapes_required>50)
        {
            i=27;
        }
        
        // The start byte, the body and the doubled bytes take capacity - 1 + escapes slots, so the
        // +10 leaves exactly 11 slots for the loop below.
        ByteBuffer tempcmd = ByteBuffer.allocate(cmd.capacity() + 10 + number_of_escapes_required);// allocate a little more
        
        tempcmd.put(cmd.get(0));

        // The new checksum starts from secrectCode and adds each body byte once, even when that
        // byte is written twice.
        byte checkSum = (byte) secrectCode;
        // Index capacity-1 holds the checksum from read32 or write32 and is not copied.
        for (i = 1; i < cmd.capacity() - 1; i++) {
            if (cmd.get(i) == START_MESSAGE) {
                tempcmd.put(cmd.get(i));
                tempcmd.put(cmd.get(i));
                checkSum += cmd.get(i);
            } else {
                tempcmd.put(cmd.get(i));
                checkSum += cmd.get(i);
            }
        }
        int ceckSumPos = 0;
        offuscatorChar = (byte) 0x00;
        // Fills the remaining slots in order. Slot checksumPosition gets the two's complement of
        // checkSum at that moment, written twice if it equals the start byte; slot
        // checksumPosition - offuscatorPosition gets 0; all other slots get a random byte. Only
        // filler before the checksum slot counts toward it. Example: checksumPosition 3 and
        // offuscatorPosition 1 give random, random, 0, checksum, then random bytes.
        while (tempcmd.position() < tempcmd.capacity()) {
            if (ceckSumPos == checksumPosition) {
                tempcmd.put((byte) (~checkSum + 1));
                if ((byte) (~checkSum + 1) == START_MESSAGE) {
                    tempcmd.put((byte) (~checkSum + 1));
                }
            } else {
                // Math.random() * 0xff truncates to 0..254 before the byte cast; a start byte is
                // replaced by 0x7F so filler never needs doubling.
                byte bytRandom = (byte) (Math.random() * 0xff);
                if (bytRandom == START_MESSAGE) {
                    bytRandom = (byte) 0x7F;
                }
                if (ceckSumPos == checksumPosition - offuscatorPosition) {
                    offuscatorChar = (byte)0;
                    tempcmd.put(offuscatorChar);
                    checkSum += offuscatorChar;
                } else {
                    tempcmd.put(bytRandom);
                    checkSum += bytRandom;
                }
            }
            ceckSumPos++;
        }
        //====================== Offuscator insertion has ended
        
        return tempcmd.array();
    }

    @Override
    public String getName() {
        return "HUProtocol";
    }

    @Override
    public String toString() {
        return String.format("HUProtocol@%s", Integer.toHexString(hashCode()));
    }
}
