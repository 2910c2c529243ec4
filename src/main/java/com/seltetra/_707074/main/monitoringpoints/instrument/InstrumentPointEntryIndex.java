/*
 * Keeps a 36-slot first-character lookup of packed name indexes: slots 0–25 for A–Z and slots
 * 26–35 for 0–9, with -1 meaning unset. The table serialises to 72 little-endian bytes and can be
 * read back from a buffer.
 */
package com.seltetra._707074.main.monitoringpoints.instrument;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class InstrumentPointEntryIndex
	{
	int[] index = new int[36];

	public InstrumentPointEntryIndex()
		{
		for (int i = 0; i < index.length; i++)
			{
			index[i] = -1;
			}
		}

	/**
	 * Reads 36 shorts in the buffer's current order; a stored -1 sign-extends back to -1.
	 */
	public InstrumentPointEntryIndex(ByteBuffer bb)
		{
		for (int i = 0; i < index.length; i++)
			{
			index[i] = bb.getShort();
			}
		}

	public ByteBuffer toByteBuffer()
		{
		ByteBuffer bb = ByteBuffer.allocate(index.length * 2);
		bb.order(ByteOrder.LITTLE_ENDIAN);
		for (int i = 0; i < index.length; i++)
			{
			bb.putShort((short) index[i]);
			}
		return bb;
		}

	/**
	 * Only the first point seen for each character is recorded, so callers must add points in
	 * table order. Empty names, and names starting with anything else, are ignored.
	 */
	public void addToIndex(InstrumentPointEntry point)
		{
		if (point.getPointData().pointName.length() > 0)
			{
			char ch = point.getPointData().pointName.toUpperCase().charAt(0);
			if ((ch >= 'A') && (ch <= 'Z'))
				{
				// The name is upper-cased first, so "c" maps to 2. A digit such as '7' maps to 26
				// + 7 = 33.
				int offset = ch - 'A';
				if (index[offset] == -1)
					{
					index[offset] = point.getNameIndex();
					}
				}
			else if ((ch >= '0') && (ch <= '9'))
				{
				int offset = 26 + (ch - '0');
				if (index[offset] == -1)
					{
					index[offset] = point.getNameIndex();
					}
				}
			}
		}
	}
