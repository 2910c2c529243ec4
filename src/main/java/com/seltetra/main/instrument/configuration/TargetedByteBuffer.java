/*
 * Pairs a target address with a fixed-size ByteBuffer of device bytes. fromRangeListWithExisting
 * renders an address-ordered range list into one buffer, encoding each value by its type at its
 * offset. coalesceMoveData lets the mapper join touching buffers by moving the upper buffer's
 * bytes into the lower one.
 */
package com.seltetra.main.instrument.configuration;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

public class TargetedByteBuffer {
    
    int address;
    int size;
    ByteBuffer byteBuffer;
    
    /**
     * Every byte starts as 0xFF, and bytes that no element covers keep that value. Later writes
     * use absolute indexes, so the position left here does not matter.
     */
    public TargetedByteBuffer(int address, int size) {
        this.address = address;
        this.size = size;
        this.byteBuffer = ByteBuffer.allocate(size);
        for (int i = 0; i < size; i++) {
            byteBuffer.put((byte)255);
        }
    }
    
    public TargetedByteBuffer(String address, int size, ByteBuffer existing) {
        this.address = Integer.parseInt(address);
        this.size = size;
        this.byteBuffer = existing;
    }
    
    public static TargetedByteBuffer fromRangeList(List<MemoryRange> theList) {
        return fromRangeListWithExisting(theList, null);
    }
    /**
     * The list must be non-empty and in ascending address order, since the span comes from its
     * first and last entries: ranges at 10 size 2 and 16 size 4 give start 10 and size 10. An
     * existing buffer's first size bytes are copied in before values overwrite their slots.
     */
    public static TargetedByteBuffer fromRangeListWithExisting(List<MemoryRange> theList, ByteBuffer existing) {
        if (theList.isEmpty()) {
            throw new RuntimeException("TargetedByteBuffer fromRangeList has empty list");
        }
        int start = theList.get(0).address;
        int endp1 = theList.get(theList.size() -1).address + theList.get(theList.size() -1).size;        
        int size = endp1 - start;
        
        TargetedByteBuffer newBuffer = new TargetedByteBuffer(start, size);
        
        if (existing != null) {
            if (existing.capacity() < size) {
                throw new IllegalArgumentException("Existing buffer must be at least same size as target");            
            }
            for (int i = 0, max = size; i < max; i++) {
                newBuffer.getByteBuffer().put(i, existing.get(i));
            }

        }
        
        for (MemoryRange r : theList) {
            ConfigElementDTO dto = r.getDto();
            int offset = r.address - start;
            String string = dto.getType();
            if ("uint8_t".compareToIgnoreCase(string) == 0) {
                int value = Integer.parseInt(dto.getValue());
                byte b = (byte)value;
                newBuffer.getByteBuffer().put(offset, b);
                continue;
            }
            // ByteBuffer defaults to big-endian, so multi-byte values go most significant byte
            // first unless the type says otherwise.
            if ("uint16_t".compareToIgnoreCase(string) == 0) {
                int value = Integer.parseInt(dto.getValue());
                short s = (short)value;
                newBuffer.getByteBuffer().putShort(offset, s);
                continue;
            }
            // The value is parsed as a long so values up to 4294967295 are accepted. The cast
            // keeps the low 32 bits, so 4294967295 is written as FF FF FF FF.
            if ("uint32_t".compareToIgnoreCase(string) == 0) {
                long value = Long.parseLong(dto.getValue());
                int i = (int)value;
                newBuffer.getByteBuffer().putInt(offset, i);
                continue;
            }
            if ("int32_t".compareToIgnoreCase(string) == 0) {
                int value = Integer.parseInt(dto.getValue());
                int i = value;
                newBuffer.getByteBuffer().putInt(offset, i);
                continue;
            }
            
            if ("int32_t_le".compareToIgnoreCase(string) == 0) {
                int value = Integer.parseInt(dto.getValue());
                int i = value;
                // Little-endian order is set only for this write and then restored, because later
                // elements rely on big-endian.
                newBuffer.getByteBuffer().order(ByteOrder.LITTLE_ENDIAN);
                newBuffer.getByteBuffer().putInt(offset, i);
                newBuffer.getByteBuffer().order(ByteOrder.BIG_ENDIAN);
                continue;
            }
            
            // The encoded bytes must be fewer than N to leave room for the zero terminator. sbcs:8
            // holding five characters writes five bytes and a 0 at offset 5, and leaves the last
            // two bytes unchanged.
            if (string.startsWith("sbcs:")) {
                int strMax = Integer.valueOf(string.substring(5));
                String value = dto.getValue();
                try {
                    byte[] data = value.getBytes("Windows-1252"); //CP1252
                    if (data.length >= strMax) {
                        throw new RuntimeException("sbcs string is too large " + dto.getGuid());
                    }
                    for (int i = 0; i < data.length; i++) {
                        newBuffer.getByteBuffer().put(i+offset, data[i]);
                    }                    
                    newBuffer.getByteBuffer().put(offset + data.length, (byte)0);
                } catch (UnsupportedEncodingException e) {
                    throw new RuntimeException("sbcs string could not be converted " + dto.getGuid());
                }
            }
        }
        return newBuffer;
    }

    public ByteBuffer getByteBuffer() {
        return byteBuffer;
    }

    public int getSize() {
        return size;
    }
    
    public int getAddress() {
        return address;
    }

    @Override
    public String toString() {
        return String.format("TargetedByteBuffer(addr=%d,size=%d)@%s", getAddress(), getSize(), Integer.toHexString(hashCode()));
    }
    
    
    /**
     * Adjacency is not checked here. The upper buffer is left with size and address 0, and that
     * zero size is how getBuffers drops it.
     */
    public void coalesceMoveData(TargetedByteBuffer highr) {
        if (highr == null) throw new IllegalArgumentException();
        ByteBuffer newBuffer = ByteBuffer.allocate(this.getSize() + highr.getSize());
        for (int i = 0; i < this.getSize(); i++) {
            newBuffer.put(i, this.byteBuffer.get(i));
        }
        for (int i = 0; i < highr.getSize(); i++) {
            newBuffer.put(i + this.size, highr.getByteBuffer().get(i));
        }
        this.size += highr.size;
        highr.size = 0; highr.address=0;
        this.byteBuffer = newBuffer;
    }
}
