/*
 * Holds one monitoring point's name-table record: its name, packed name position, links to
 * latitude and longitude entries, a sequential id and a geofence byte. addToBuffer writes the
 * record as 16 bytes: an 8-byte name, three shorts, the fence byte and a zero pad.
 */
package com.seltetra._707074.main.monitoringpoints.instrument;

import com.seltetra._707074.main.monitoringpoints.InstrumentMonitoringPoint;

import java.nio.ByteBuffer;

public class InstrumentPointEntry
	{
	private String name;
	/**
	 * Packed as page × 64 + slot by setNamePageAndIndex.
	 */
	private int nameIndex;
	private InstrumentMonitoringPoint pointData;

	private int latIndex;
	private int lonIndex;
	private short privateId;
	private byte geoFence;

	public InstrumentPointEntry(InstrumentMonitoringPoint point)
		{
		super();
		this.name = point.pointName;
		setPointData(point);
		// The point's geofence value is cast to byte, so values from 128 to 255 become negative.
		setGeoFence((byte) point.getGeoFence());
		}

	public String getName()
		{
		return name;
		}

	public void setName(String name)
		{
		this.name = name;
		}

	public int getLatIndex()
		{
		return latIndex;
		}

	public void setLatIndex(int latIndex)
		{
		this.latIndex = latIndex;
		}

	public int getLonIndex()
		{
		return lonIndex;
		}

	public void setLonIndex(int lonIndex)
		{
		this.lonIndex = lonIndex;
		}

	public short getPrivateId()
		{
		return privateId;
		}

	public void setPrivateId(short privateId)
		{
		this.privateId = privateId;
		}

	public byte getGeoFence()
		{
		return geoFence;
		}

	public void setGeoFence(byte geoFence)
		{
		this.geoFence = geoFence;
		}

	public InstrumentMonitoringPoint getPointData()
		{
		return pointData;
		}

	public void setPointData(InstrumentMonitoringPoint pointData)
		{
		this.pointData = pointData;
		}

	@Override
	public String toString()
		{
		return name;
		}

	/**
	 * The name is taken from the point data, not from the name field, so setName does not change
	 * what is written. The bytes use the platform default charset and are cut to 8 bytes,
	 * zero-padded. Copying stops at the first zero byte.
	 */
	public void addToBuffer(ByteBuffer bb)
		{
		byte[] name = new byte[8];

		byte[] nameBytes = pointData.pointName.getBytes();

		for (int i = 0; i < name.length && i < nameBytes.length; i++)
			{
			name[i] = nameBytes[i];
			if (name[i] == 0)
				{
				break;
				}
			}
		bb.put(name);
		bb.putShort((short) latIndex);
		bb.putShort((short) lonIndex);
		bb.putShort(privateId);
		bb.put(geoFence);
		bb.put((byte) 0);
		}

	public int getNameIndex()
		{
		return nameIndex;
		}

	public void setNamePageAndIndex(int page, int index)
		{
		// For example, page 2 and slot 5 give (2 << 6) + 5 = 133. A slot of 64 or more would spill
		// into the next page's range.
		int finalIndex = (page << 6) + index;
		this.nameIndex = finalIndex;
		}
	}
