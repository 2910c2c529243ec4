/*
 * Holds a fixed 528-byte little-endian management block describing the monitoring points stored on
 * an instrument: version, machine and database ids, point count, flag bits, coordinate extents,
 * page locations and three embedded indexes, with a checksum in the last byte. A block is either
 * built fresh by the no-argument constructor, which fills defaults through initialiseBlock, or
 * copied from a buffer read back from an instrument and then validated by checkBlockConsistency.
 * Public getters and setters read and write fixed offsets through shared little-endian store and
 * load helpers. Most getters return sentinel values until the block is marked valid. getAsData
 * refreshes the checksum and hands out a copy for writing.
 */
package com.seltetra._707074.main.monitoringpoints;

import com.seltetra._707074.main.monitoringpoints.instrument.InstrumentOrdinateEntryLatIndex;
import com.seltetra._707074.main.monitoringpoints.instrument.InstrumentOrdinateEntryLonIndex;
import com.seltetra._707074.main.monitoringpoints.instrument.InstrumentPointEntryIndex;
import com.seltetra.database.nonspatial.objects.Machine;
import com.seltetra.gis.utils.Utilities;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.utils.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class InstrumentMPManagementBlock {
	
	/**
	 * checkBlockConsistency returns NON_VIABLE for a short block, NOT_INITIALIZED or NOT_VALID for
	 * checksum mismatches, VERSION_NOT_SUPP for a wrong version and GOOD otherwise.
	 */
	public enum EInstrumentViability {
		INSTRUMENT_NON_VIABLE, INSTRUMENT_VIABLE_NO_MAX_PAGE, INSTRUMENT_VIABLE_NOT_INITIALIZED, INSTRUMENT_VIABLE_NOT_VALID,
		INSTRUMENT_VERSION_NOT_SUPP, INSTRUMENT_GOOD, INSTRUMENT_FAILED; 
	}
	
	/**
	 * Shared backing store for every field; all offsets below index into it, and byte
	 * mgmtBlockSize-1 holds the checksum.
	 */
	byte[] managementBlock;
	
	/**
	 * Gates the checked getters and getAsData; set by initialiseBlock or by a passing
	 * checkBlockConsistency, and false after construction from an existing buffer.
	 */
	private boolean isValid = false;
	
	static final short mgmtVersion = 1;
	
	static final int versionOffset = 0;
	static final int machineOffset = 2;
	static final int dbIdOffset = 10;
	static final int countOffset = 18;
	static final int flagsOffset = 20;
	/**
	 * Bit masks within the single flags byte at flagsOffset: 1 for fence, 2 for doubles, 4 for no
	 * GPS.
	 */
	static final byte flagHasFence = 1;
	static final byte flagUseDoubles = 2;
	static final byte flagNoGPS = 4;
	
	static final int lonWestOffset = 32;
	static final int lonEastOffset = 36;
	static final int latSouthOffset = 40;
	static final int latNorthOffset = 44;
	
	static final int namesStartOffset = 48;
	static final int lonStartOffset = 50;
	static final int latStartOffset = 52;
	static final int largestFenceOffset = 54;

	static final int indexStartOffset = 56;
	
	
	static final int ptIndexOffset = 64;
	
	static final int cShortSize = 2;
	static final int cFloatSize = 4;
	static final int cDoubleSize = 8;
	

	public static final int ptIndexCount = 36;
	public static final int latIndexCount = 16;
	public static final int lonIndexCount = 16;
	
	public static final int sizeofPointEntry = 16;
	public static final int maxPointNameLen = 8;
	public static final int sizeofOrdinateEntryFloat = 8;
	public static final int sizeofOrdinateEntryDouble = 12;
	
	static final int indexOffSetMax = 64;
	public static final int ptIndexSize = 72;
	
	public static final int latIndexElemSize = 6;
	public static final int lonIndexElemSize = 6;
	
	/**
	 * Region layout follows from these sums: the point index covers bytes 64 to 135, the lat index
	 * 136 to 231 and the lon index 232 to 327.
	 */
	static final int latIndexOffset =  (ptIndexOffset + ptIndexSize);
	static final int latIndexSize = (latIndexElemSize * latIndexCount);
	
	static final int lonIndexOffset =  (latIndexOffset + latIndexSize);
	static final int lonIndexSize = (lonIndexElemSize * lonIndexCount);
	
	private String failureReason;
	

	
	/**
	 * Also used as the checksummed length and to derive the per-page counts in the static helpers.
	 */
	static final int mgmtBlockSize = 528;
	
	/**
	 * Sums bytes 0 to len-2 with byte wraparound and returns the negated sum, so that storing it
	 * in the last byte makes all len bytes add to zero modulo 256; for example a partial sum of
	 * 0x10 gives 0xF0.
	 */
	private byte calculateChecksum ( byte buffer[], int len ) {
		
		byte checkSum = 0;
		int bbLen = len;
		// can not sum the last byte because of the crc
		for (int i=0;  i<bbLen-1; i++) {
			checkSum += buffer[i];
		}
		
		return (byte) ( ~checkSum + 1);
	}
	public String getFailureReason () {
		return failureReason;
	}

	/**
	 * Lets the checked getters return raw values while checkBlockConsistency logs fields before
	 * isValid has been set.
	 */
	private boolean internalCall = false;

	/**
	 * Once the block is valid this returns GOOD immediately without rechecking, so edits made
	 * after validation are not re-verified here; failureReason is reset only on a fresh check.
	 */
	public EInstrumentViability checkBlockConsistency ( ) {
		try {
			if ( !isValid ) {
				internalCall = true;
				failureReason = null;
				
				// The length check must come first because the checksum loop and the last-byte
				// read index up to mgmtBlockSize-1.
				if ( managementBlock.length < mgmtBlockSize ) {
					String strin = "Management data block was truncated.";
					failureReason = SeltetraApplication.getInstance().getStringTranslation(strin);
					return EInstrumentViability.INSTRUMENT_NON_VIABLE;
				}
				
				byte crc = calculateChecksum(managementBlock, mgmtBlockSize);
				
				byte vcs = managementBlock[mgmtBlockSize-1];
				
				if ( crc != vcs ) {
					// Only the exact pairing of computed checksum 0x0f with a stored 0xff is
					// reported as not initialised; every other mismatch falls through to
					// NOT_VALID.
					if ( crc == 0x0f ) {
						if ( vcs == (byte)0xff ) { 
							failureReason = SeltetraApplication.getInstance().getStringTranslation("Management data block not initialised.");
							return EInstrumentViability.INSTRUMENT_VIABLE_NOT_INITIALIZED;
						}
					}
					String strin = "Management data block not valid.";
					failureReason = SeltetraApplication.getInstance().getStringTranslation(strin);
					return EInstrumentViability.INSTRUMENT_VIABLE_NOT_VALID;
				}
				
				if ( getVersion() != mgmtVersion ) {
					failureReason = SeltetraApplication.getInstance().getStringTranslation("Management data version unrecognised");
					return EInstrumentViability.INSTRUMENT_VERSION_NOT_SUPP;
				}
				
				
				{
					Log.getLog().trace(Log.DEBUG, "MachineID %x", getMachineId());
					Log.getLog().trace(Log.DEBUG, "DatabaseID %x", getDatabaseId());
					Log.getLog().trace(Log.DEBUG, "Point count %d", getPointCount());
					Log.getLog().trace(Log.DEBUG, "SOUTHWEST %f, %f", getSouth(), getWest());
					Log.getLog().trace(Log.DEBUG, "NORTHEASTEAST %f, %f", getNorth(), getEast());
					Log.getLog().trace(Log.DEBUG, "GEOLOC %b", isGeoFencing());
					Log.getLog().trace(Log.DEBUG, "GPS AS LONGS %b", isUseDoubles());
					Log.getLog().trace(Log.DEBUG, "GPS DATA ON INSTRUMENT %b", !isNoGPS());
				}
				
				// Reached only after length, checksum and version all pass; every earlier return
				// leaves isValid false.
				isValid = true;
				
				
			}
		} finally {
			// Runs on the early returns too, so internalCall never stays true after this method.
			internalCall = false;
		}
				
		
		return EInstrumentViability.INSTRUMENT_GOOD;
	}
	
	/**
	 * Copies the whole backing array of the buffer, ignoring its position and limit, and leaves
	 * isValid false so getters return sentinels until checkBlockConsistency succeeds.
	 */
	public InstrumentMPManagementBlock ( ByteBuffer existingBlock) {
		
		managementBlock = java.util.Arrays.copyOf(existingBlock.array(), existingBlock.array().length );
								
	}
	
	/**
	 * The array starts zeroed, so fields initialiseBlock does not write, such as the fence flag
	 * and the index regions, stay zero before the checksum is stored.
	 */
	public InstrumentMPManagementBlock ( ) {
						
		managementBlock = new byte[mgmtBlockSize];
		
		initialiseBlock();
		
		byte crc = calculateChecksum( managementBlock, managementBlock.length );
		
		managementBlock[mgmtBlockSize-1] = crc;
	}
	
	/**
	 * Does not clear the fence flag or the index regions and does not refresh the checksum, which
	 * getAsData recomputes before export.
	 */
	public void initialiseBlock() {

		setVersion(mgmtVersion);
		
		String uniqueId;
		long machineUniqueId = 0;
		try {
			uniqueId = Utilities.getUniqueHarddiskId();
			machineUniqueId = Long.parseLong(uniqueId);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A zero id, whether from a failed lookup or parse or a real zero, falls back to the
		// application's machine id, whose parse can itself throw.
		if ( machineUniqueId == 0 ) {
			Machine thisMachine = SeltetraApplication.getInstance().getMachine();
			machineUniqueId = Long.parseLong(thisMachine.getUniqueId());
		}	
		setMachineId(machineUniqueId);
		
		setDatabaseId(0);
		
		setPointCount((short)0);
		
		setCoordExtents(0, 0, 0, 0);

		setUseDoubles( false );
		
		setNoGPS(false);
		
		setNamesLocation((short)-1);
		
		setLonLocation((short)-1);
		
		setLatLocation((short)-1);
		
		setIndexLocation((short)-1);
		
		setLargestFence((short)0);
		
		// Marks the block valid without any consistency check, since its contents were just
		// written here.
		isValid = true;

	}
	
	/**
	 * East and north sit one float after west and south, matching lonEastOffset and
	 * latNorthOffset.
	 */
	public void setCoordExtents ( float west, float east, float south, float north ) {
		storeFloat(lonWestOffset,west);
		storeFloat(lonWestOffset+cFloatSize, east);
		storeFloat(latSouthOffset,south);
		storeFloat(latSouthOffset+cFloatSize,north);
	}
	
	/**
	 * These extent getters return NaN instead of the stored value while the block is not valid.
	 */
	public float getWest() {
		return checked(getFloat(lonWestOffset));
	}
	
	
	public float getEast() {
		return checked(getFloat(lonWestOffset+cFloatSize));
	}
	
	
	public float getSouth() {
		return checked(getFloat(latSouthOffset));
	}
	
	
	public float getNorth() {
		return checked(getFloat(latSouthOffset+cFloatSize));
	}
	
	public void setVersion( short version ) {
		
		ByteBuffer bb = ByteBuffer.allocate( cShortSize);
		bb.order(ByteOrder.LITTLE_ENDIAN);
		bb.putShort(version);
		byte[] bc = bb.array();
		for ( int index = 0; index < cShortSize; ++index ) {
			managementBlock[versionOffset+index] = bc[index];
		}
	}
	
	public short getVersion( ) {
		return checked(getShort(versionOffset));
	}
	
	public void setMachineId ( long machineId ) {
		storeLong(machineOffset,machineId);
		
	}
	
	public long getMachineId() {
		return checked(getLong(machineOffset));
	}
	
	public boolean getValid() {
		return isValid;				
	}

	
	/**
	 * Returns null for an unvalidated block, so callers must validate or initialise first.
	 */
	public ByteBuffer getAsData( ) {

		if ( !isValid )
			return null;
		
		// Writes the fresh checksum into the live array as well, so later reads of the last byte
		// see it.
		byte crc = calculateChecksum( managementBlock, mgmtBlockSize );
		
		managementBlock[mgmtBlockSize-1] = crc;
		
		// The clone keeps callers from changing this block through the returned buffer.
		ByteBuffer bb = ByteBuffer.wrap(managementBlock.clone() , 0, mgmtBlockSize );
		
		bb.order(ByteOrder.LITTLE_ENDIAN);
		
		return bb;
		
	}

	
	/**
	 * Read-modify-write of the flags byte keeps the other two bits intact; for example flags
	 * 0b0110 with true becomes 0b0111.
	 */
	public void setGeoFencing( boolean useGeofence ) {
		byte value = getByte(flagsOffset);
		if ( useGeofence )
			value |= flagHasFence;
		else
			value &= (~flagHasFence);
		
		storeByte ( flagsOffset, value);
		
	}

	
	public boolean isGeoFencing( ) {
		byte value = getByte(flagsOffset);
		return ( ( value & flagHasFence ) != 0);
	} 
	
	public void setUseDoubles( boolean useLongs ) {
		byte value = getByte(flagsOffset);
		if ( useLongs )
			value |= flagUseDoubles;
		else
			value &= (~flagUseDoubles);
		
		storeByte ( flagsOffset, value);
		
	}
	
	public boolean isUseDoubles( ) {
		byte value = getByte(flagsOffset);
		return ( ( value & flagUseDoubles ) != 0);
	} 
	
	/**
	 * Passing true sets the no-GPS bit 4, which isNoGPS then reports as true.
	 */
	public void setNoGPS( boolean useGPS ) {
		byte value = getByte(flagsOffset);
		if ( useGPS )
			value |= flagNoGPS;
		else
			value &= (~flagNoGPS);
		
		storeByte ( flagsOffset, value);
		
	}

	
	public boolean isNoGPS( ) {
		byte value = getByte(flagsOffset);
		return ( ( value & flagNoGPS ) != 0);
	} 

	
	public long getDatabaseId() {
		return checked(getLong(dbIdOffset));
	}
	
	public void setDatabaseId(long id) {
		storeLong( dbIdOffset ,id);
		
	}
	
	public short getPointCount( ) {
		return checked(getShort(countOffset));
	}
	
	public void setPointCount( short count ) {
		storeShort(countOffset, count);
	}


	/**
	 * Unvalidated reads outside checkBlockConsistency yield -1 for shorts and longs and NaN for
	 * floats, which callers cannot tell apart from a stored -1.
	 */
	private short checked (short value) {
		if ( !isValid && !internalCall )
			return -1;
		else
			return value;
	}
	
	private long checked (long value) {
		if ( !isValid && !internalCall )
			return -1;
		else
			return value;
	}
	
	private float checked (float value) {
		if ( !isValid && !internalCall )
			return Float.NaN;
		else
			return value;
	}
	
	private byte getByte( int offset) {
		return managementBlock[offset];
	}
	
	private float getFloat( int offset ) {
		
		ByteBuffer bb = ByteBuffer.wrap(managementBlock, offset, cFloatSize);
		bb.order(ByteOrder.LITTLE_ENDIAN);
		return bb.getFloat();
	}
	
	private double getDouble( int offset ) {
		
		ByteBuffer bb = ByteBuffer.wrap(managementBlock, offset, cDoubleSize);
		bb.order(ByteOrder.LITTLE_ENDIAN);
		return bb.getDouble();
	}
	
	private long getLong( int offset ) {
		
		ByteBuffer bb = ByteBuffer.wrap(managementBlock, offset, cDoubleSize);
		bb.order(ByteOrder.LITTLE_ENDIAN);
		return bb.getLong();
	}

	
	private short getShort( int offset ) {
		
		ByteBuffer bb = ByteBuffer.wrap(managementBlock, offset, cShortSize);
		bb.order(ByteOrder.LITTLE_ENDIAN);
		return bb.getShort();
	}
	
	private void storeShort ( int offset, short value ) {
		ByteBuffer bb = ByteBuffer.allocate( cShortSize);
		bb.order(ByteOrder.LITTLE_ENDIAN);
		bb.putShort(value);	
		storeToBlock(offset, bb);
	}
	
	private void storeLong ( int offset, long value ) {
		ByteBuffer bb = ByteBuffer.allocate( cDoubleSize);
		bb.order(ByteOrder.LITTLE_ENDIAN);
		bb.putLong(value);
		storeToBlock(offset, bb);
	}
	
	private void storeFloat ( int offset, float value ) {
		ByteBuffer bb = ByteBuffer.allocate( cFloatSize);
		bb.order(ByteOrder.LITTLE_ENDIAN);
		bb.putFloat(value);
		storeToBlock(offset, bb);
	}
	
	private void storeByte( int offset, byte value ) {
		
		managementBlock[offset] = value;
		
		return;
	}
	
	/**
	 * Copies the buffer's entire backing array from offset onward, so the array length alone
	 * decides how many bytes are overwritten.
	 */
	private void storeToBlock(int offset, ByteBuffer bb ) {
		byte[] bc = bb.array();
		for ( int i=0; i<bc.length; ++i ) {
			managementBlock[offset+i] = bc[i];
		}

	}
	
	public static int getPointsPerBlock () {
		return mgmtBlockSize / sizeofPointEntry;
	}
	
	public static int getPagesRequiredForNames (int numPoints) {
		// Always adds one page, so 0 to 32 points need 1 page and 33 points need 2, with 33 points
		// per page from 528/16.
		return numPoints / getPointsPerBlock() + 1;
	}
	
	public static int getOrdinatesPerBlock ( boolean usingDouble ) {
		if ( usingDouble ) {
			return mgmtBlockSize / sizeofOrdinateEntryDouble;
		} else {
			// Float entries give 528/8 = 66 per page but are capped at 64, while doubles give
			// 528/12 = 44 with no cap.
			return Math.min ( mgmtBlockSize / sizeofOrdinateEntryFloat, 64);
		}
	}
	

	public static int getBlockSize() {
		return mgmtBlockSize;
	}
	public void setNamesLocation( short page ) {
		storeShort(namesStartOffset,page);
	}
	
	/**
	 * Unlike the fields read through checked, the location and fence getters return raw bytes even
	 * before validation.
	 */
	public short getNamesLocation() {
		return getShort(namesStartOffset);	
	}
	
	public void setLonLocation( short page ) {
		storeShort(lonStartOffset,page);
	}
	
	public short getLonLocation() {
		return getShort(lonStartOffset);	
	}
	
	public void setLatLocation( short page ) {
		storeShort(latStartOffset,page);
	}
	
	public short getLatLocation() {
		return getShort(latStartOffset);	
	}
	
	public void setIndexLocation( short page ) {
		storeShort(indexStartOffset,page);
	}
	
	public short getIndexLocation() {
		return getShort(indexStartOffset);	
	}
	
	public void setLargestFence ( short fence ) {
		storeShort(largestFenceOffset,fence);
	}
	
	public short getLargestFence() {
		return getShort(largestFenceOffset);	
	}


	/**
	 * Writes from offset 64, the same offset as ptIndexOffset, so a buffer longer than 72 bytes
	 * would run into the lat index region.
	 */
	public void putNameIndex(InstrumentPointEntryIndex index) {
		ByteBuffer bb = index.toByteBuffer();
		storeToBlock(indexOffSetMax, bb);
	}
	
	public InstrumentPointEntryIndex getNameIndex(  ) {
		
		// The wrapped buffer shares managementBlock rather than copying it, positioned at 64 with
		// limit 136.
		ByteBuffer bb = ByteBuffer.wrap(managementBlock, indexOffSetMax, ptIndexSize);
		bb.order(ByteOrder.LITTLE_ENDIAN);
		InstrumentPointEntryIndex index = new InstrumentPointEntryIndex( bb );
		
		return index;
	}
	
	public void putLonIndex ( InstrumentOrdinateEntryLonIndex lonIndex) {
		ByteBuffer bb = lonIndex.getByteBuffer();
		storeToBlock(lonIndexOffset, bb);
	}
	
	public InstrumentOrdinateEntryLonIndex getLonIndex( ) {
		
		ByteBuffer bb = ByteBuffer.wrap(managementBlock, lonIndexOffset, lonIndexSize);
		bb.order(ByteOrder.LITTLE_ENDIAN);
		InstrumentOrdinateEntryLonIndex index = new InstrumentOrdinateEntryLonIndex( bb );
		
		return index;
	}
	
	public void putLatIndex ( InstrumentOrdinateEntryLatIndex latIndex) {
		ByteBuffer bb = latIndex.getByteBuffer();
		storeToBlock(latIndexOffset, bb);
	}
	
	public InstrumentOrdinateEntryLatIndex getLatIndex( ) {
		
		ByteBuffer bb = ByteBuffer.wrap(managementBlock, latIndexOffset, latIndexSize);
		bb.order(ByteOrder.LITTLE_ENDIAN);
		InstrumentOrdinateEntryLatIndex index = new InstrumentOrdinateEntryLatIndex( bb );
		
		return index;
	}
	
	

}
