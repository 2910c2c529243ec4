/*
 * Holds one element's start address, byte length and source DTO, with an overlap test and an
 * ordering by address then size that keeps a sorted set in memory order.
 */
package com.seltetra.main.instrument.configuration;

/**
 * Represents a range of memory containing a specific data type, as extracted
 * from a ConfigElementDTO
 */
public class MemoryRange implements Comparable<MemoryRange> {

     int address;
     int size;
     ConfigElementDTO dto;

    public MemoryRange(int address, int size, ConfigElementDTO dto) {
        this.dto = dto;
        this.address = address;
        this.size = size;      
    }
    
    /**
     * This is a half-open overlap test. Range 10 size 4 covers 10 to 13, so a test at 14 size 2 or
     * at 8 size 2 returns false, while 12 size 4 returns true.
     */
    public boolean isInRange(int testAddress, int testSize) {
        if (testAddress + testSize <= address) return false;
        if (testAddress >= address +size) return false;  
        return true;
    }
    
    @Override
    public int compareTo(MemoryRange o) {
        int result = Integer.compare(this.address, o.address);
        if (result == 0) {
            result = Integer.compare(this.size, o.size);
        }
        return result;
    }

    @Override
    public String toString() {
        return String.format("Range{%d:%d}", address, size);
    }
    
    public int getAddress() {
        return address;
    }

    public int getSize() {
        return size;
    }
    
    public ConfigElementDTO getDto() {
        return dto;
    }
    
}
