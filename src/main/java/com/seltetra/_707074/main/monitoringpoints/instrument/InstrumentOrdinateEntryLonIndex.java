/*
 * Builds a 16-slot sampled lookup of X coordinates from a sorted list of ordinate entries, pairing
 * each sampled X (as a float) with that entry's index. The table can be rebuilt from a buffer or
 * written out as sixteen float-and-short records, 96 bytes in all.
 */
package com.seltetra._707074.main.monitoringpoints.instrument;

import com.seltetra._707074.main.monitoringpoints.SortedListModel;
import com.seltetra.main.utils.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class InstrumentOrdinateEntryLonIndex
	{
	/**
	 * Entry indexes for each slot; the trace output splits them into the bits above the low six
	 * and the low six bits. Unfilled slots stay 0.
	 */
	int[] pageIndex = new int[16];
	float[] floatIndex = new float[16];

	public InstrumentOrdinateEntryLonIndex(
		SortedListModel<InstrumentOrdinateEntry> entries)
		{
		// With 16 or fewer entries every entry gets its own slot, and the slots beyond the count
		// keep their zero defaults.
		if (entries.getSize() <= 16)
			{
			for (int i = 0; i < entries.getSize(); i++)
				{
				InstrumentOrdinateEntry entry = entries.getElementAt(i);
				pageIndex[i] = entry.getIndex();
				floatIndex[i] = (float) entry.getPointData().the_geom.getX();
				Log.getLog().trace(Log.DEBUG, "Added index %d %x:%s with %f", i,
					pageIndex[i] >> 6, pageIndex[i] & 0x3f, floatIndex[i]);
				}
			}
		else
			{
			// The stride rounds down. For example, 40 entries give a stride of 2, so positions 0,
			// 2, …, 30 are sampled and entries 31–39 never appear.
			int roughCount = entries.getSize() / 16;
			for (int i = 0; i < 16; i++)
				{
				InstrumentOrdinateEntry entry = entries.getElementAt(i * roughCount);
				pageIndex[i] = entry.getIndex();
				floatIndex[i] = (float) entry.getPointData().the_geom.getX();
				Log.getLog().trace(Log.DEBUG, "Added index %d (%d) %x:%x with %f", i,
					i * roughCount, pageIndex[i] >> 6, pageIndex[i] & 0x3f, floatIndex[i]);
				}
			}
		}

	/**
	 * Reads 16 records, each a float then a short, in the buffer's current byte order,
	 * sign-extending each short.
	 */
	public InstrumentOrdinateEntryLonIndex(ByteBuffer bb)
		{
		for (int i = 0; i < 16; i++)
			{
			floatIndex[i] = bb.getFloat();
			pageIndex[i] = bb.getShort();
			}
		}

	public ByteBuffer getByteBuffer()
		{
		// 16 × (4 + 2) bytes = 96. Indexes over 32767 wrap in the short cast, and the buffer
		// position is left at the end.
		ByteBuffer bb = ByteBuffer.allocate(96);
		bb.order(ByteOrder.LITTLE_ENDIAN);
		for (int i = 0; i < 16; i++)
			{
			bb.putFloat(floatIndex[i]);
			bb.putShort((short) pageIndex[i]);
			}
		return bb;
		}
	}
