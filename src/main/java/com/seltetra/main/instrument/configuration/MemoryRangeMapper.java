/*
 * Collects enabled configuration elements as non-overlapping ranges in address order, then turns
 * them into byte buffers for the device. getBuffers groups ranges into pages of up to PAGE_SIZE
 * bytes, renders each page with TargetedByteBuffer.fromRangeList, and merges touching pages up to
 * MAX_BUFFER_SIZE bytes. getFragmentedBuffers instead yields one buffer per element from its own
 * DTO bytes. Both store their result in targetBuffers, and getBuffers returns that stored list
 * whenever it is set, so a prior getFragmentedBuffers call decides what getBuffers returns.
 */
package com.seltetra.main.instrument.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.stream.Collectors;

/**
 * We consider that memory addresses are virtual addresses in a 16 bit
 * address space.
 *
 * We consider data structures are already prepared in the correct endian for
 * the device, i.e should reside in RAM as if they were written at runtime.
 *
 * Elements are grouped into pages of at most PAGE_SIZE bytes.
 */
public class MemoryRangeMapper {

    public static final int TARGET_RANGE = 65536;
    public static final int PAGE_SIZE = 128;
    public static final int MAX_BUFFER_SIZE = 512;
    
    private List<TargetedByteBuffer> targetBuffers = null;

    /**
     * Ordered by MemoryRange.compareTo, so iteration runs from the lowest address up.
     */
    TreeSet<MemoryRange> ranges = new TreeSet<>();

    
    /**
     * Disabled elements are skipped silently. The address is parsed as a decimal string, and an
     * overlap with any range already added throws, so the set never holds overlapping ranges.
     */
    public void addElement(ConfigElementDTO dto) throws RuntimeException {
        if (dto == null) {
            throw new NullPointerException("dto");
        }
        if (dto.isDisabled()) {
            return;
        }
        
        int dataSize = parseDataSize(dto);
        int dataAddress = Integer.parseInt(dto.getAddress());

        ranges.forEach(e -> {
            if (e.isInRange(dataAddress, dataSize)) {
                throw new RuntimeException("New DTO overlaps @" + Integer.toString(e.getAddress()) + " " + dto.getGuid());
            }
        });

        MemoryRange range = new MemoryRange(dataAddress, dataSize, dto);
        ranges.add(range);
    }
    
        /**
         * Rebuilds on every call, wrapping each DTO's own ByteBuffer at its address and dropping
         * zero-size entries.
         */
        public List<TargetedByteBuffer> getFragmentedBuffers() {
        List<TargetedByteBuffer> intermediateList = new ArrayList<>();
        for (MemoryRange range : ranges) {            
            TargetedByteBuffer nextBuffer = new TargetedByteBuffer(String.valueOf(range.getAddress()),  range.getSize(), range.getDto().getByteBuffer());
            intermediateList.add(nextBuffer);
        }
        targetBuffers = new ArrayList<>();
        for (TargetedByteBuffer buffer:intermediateList) {
            if (buffer.getSize() > 0) {
                targetBuffers.add(buffer);
            }
        }
        return targetBuffers;
    }
    
    public List<TargetedByteBuffer> getBuffers() {
        if (targetBuffers != null) return targetBuffers;

        // A base of -1 marks that no page has started. With no ranges it stays -1, so no page is
        // stored and an empty list results.
        int currentBaseAddress = -1;
        List<MemoryRange> currentPage = null;
        Map<Integer, List<MemoryRange>> allPages = new LinkedHashMap<>();
        for (MemoryRange r : ranges) {
            int targetAddress = r.getAddress();
            int targetSize = r.getSize();

            if (currentBaseAddress < 0) {
                currentBaseAddress = targetAddress;
            }
            if (currentPage == null) {
                currentPage = new ArrayList<>();
            }
            if (targetAddress > (currentBaseAddress + PAGE_SIZE)) {
                allPages.put(currentBaseAddress, currentPage);
                currentBaseAddress = targetAddress;
                currentPage = new ArrayList<>();
            }
            // A range that ends past the page end opens a new page based at that range. With base
            // 0, a range at 120 of size 4 ends at 124 and stays, while one at 126 of size 4 ends
            // at 130 and starts page 126.
            if ((targetAddress + targetSize) > (currentBaseAddress + PAGE_SIZE)) {
                allPages.put(currentBaseAddress, currentPage);
                currentBaseAddress = targetAddress;
                currentPage = new ArrayList<>();
            }
            // This check runs after the page has been rebased on this range, so an element larger
            // than PAGE_SIZE fits no page at all.
            if (targetSize > PAGE_SIZE) {
                throw new RuntimeException("Data is too large for a page!");
            }
            currentPage.add(r);
        }
        if (currentBaseAddress >= 0) {
            allPages.put(currentBaseAddress, currentPage);
        }
        
        // Each page becomes one buffer spanning its first range start to its last range end, with
        // gaps left at 0xFF.
        List<TargetedByteBuffer> intermediateList = new ArrayList<>();
        for (Map.Entry<Integer, List<MemoryRange>> mapPageIterator : allPages.entrySet()) {
            TargetedByteBuffer nextBuffer = TargetedByteBuffer.fromRangeList(mapPageIterator.getValue());
            intermediateList.add(nextBuffer);
        }
        
        // Each pass merges the first pair where one buffer ends exactly where the next begins and
        // their total is at most MAX_BUFFER_SIZE, then drops the emptied buffer. A pass with no
        // merge ends the loop. For example, buffers at 0 size 128 and 128 size 64 become one
        // buffer at 0 size 192.
        int cMax = intermediateList.size();
        for (int j =0; j < cMax; j++) {
            boolean cleared = false;
            for (int i = 0; i < (intermediateList.size() - 1); i++) {
                TargetedByteBuffer lower = intermediateList.get(i);
                TargetedByteBuffer highr = intermediateList.get(i+1);
                if ((lower.getAddress() + lower.getSize() == highr.getAddress()) && ((lower.getSize() + highr.getSize()) <= MAX_BUFFER_SIZE)) {
                    lower.coalesceMoveData(highr);
                    cleared = true;
                    break;
                }
            }
            if (!cleared) break;
            intermediateList = intermediateList.stream().filter(e -> e.getSize() != 0).collect(Collectors.toList());
        }
        
        targetBuffers = new ArrayList<>();
        for (TargetedByteBuffer buffer:intermediateList) {
            if (buffer.getSize() > 0) {
                targetBuffers.add(buffer);
            }
        }
        return targetBuffers;
    }

    /**
     * Maps the type name, ignoring case, to a byte length. sbcs:N gives N bytes for N from 1 to
     * 255, and anything else, including structure types, throws.
     */
    private int parseDataSize(ConfigElementDTO dto) {        
        String string = dto.getType();
        if (string == null || string.isEmpty()) {
            throw new RuntimeException("No data size specified for " + dto.getGuid());
        }
        if ("uint8_t".compareToIgnoreCase(string) == 0) {
            return 1;
        }
        if ("uint16_t".compareToIgnoreCase(string) == 0) {
            return 2;
        }
        if ("uint32_t".compareToIgnoreCase(string) == 0) {
            return 4;
        }
        if ("int32_t".compareToIgnoreCase(string) == 0) {
            return 4;
        }
        
        if ("int32_t_le".compareToIgnoreCase(string) == 0) {
            return 4;
        }
        
        if (string.startsWith("sbcs:")) {
            try {
                int size = Integer.valueOf(string.substring(5));
                if ((size > 0) && (size < 256)) {
                    return size;
                }                
            } catch (NumberFormatException e) {
                throw new RuntimeException("NumberFormatException for " + dto.getGuid());
            }
            throw new RuntimeException("No data size recognised for " + dto.getGuid());
        }
        
        if (string.startsWith("structure:")) {
            throw new RuntimeException("No handler installed for " + dto.getGuid() + " (structure)");
        }
        
        throw new RuntimeException("Data type not recognised for " + dto.getGuid());              
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(String.format("MemoryMapping(%d=", ranges.size()));
        ranges.forEach(e -> sb.append(e.toString()));
        sb.append(")@" + Integer.toHexString(hashCode()));
        return sb.toString();
    }

    
}
