/*
 * Holds the name entries for one fixed-size block, tagged with its page number. isFull compares
 * the count with the points-per-block capacity. getByteBuffer writes each entry's 16-byte record
 * into a zero-filled, block-sized little-endian buffer.
 */
package com.seltetra._707074.main.monitoringpoints.instrument;

import com.seltetra._707074.main.monitoringpoints.InstrumentMPManagementBlock;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class InstrumentPointEntryPage
	{
	int index = -1;
	List<InstrumentPointEntry> pagePoints = new ArrayList<InstrumentPointEntry>();

	public InstrumentPointEntryPage(int index)
		{
		super();
		this.index = index;
		}

	public int size()
		{
		return pagePoints.size();
		}

	/**
	 * Always appends and returns true. Callers check isFull before adding, as createPages does.
	 */
	public boolean addPoint(InstrumentPointEntry pt)
		{
		pagePoints.add(pt);
		return true;
		}

	public int getIndex()
		{
		return index;
		}

	public void setIndex(int index)
		{
		this.index = index;
		}

	public List<InstrumentPointEntry> getPagePoints()
		{
		return pagePoints;
		}

	public void setPagePoints(List<InstrumentPointEntry> pagePoints)
		{
		// Replaces the list reference itself; later additions go into the list that was passed in.
		this.pagePoints = pagePoints;
		}

	public boolean isFull()
		{
		if (pagePoints.size() >= InstrumentMPManagementBlock.getPointsPerBlock())
			{
			return true;
			}
		return false;
		}

	public ByteBuffer getByteBuffer()
		{
		// Space after the last record stays zero, and the position is left just past the last
		// entry written.
		ByteBuffer bb = ByteBuffer.allocate(InstrumentMPManagementBlock.getBlockSize());
		bb.order(ByteOrder.LITTLE_ENDIAN);
		for (InstrumentPointEntry point : pagePoints)
			{
			point.addToBuffer(bb);
			}
		return bb;
		}
	}
