/*
 * Collects ordinate entries destined for one fixed-size block, tagged with a page number, a
 * precision flag and an ordinate type. addEntry reports when the page has reached the per-block
 * capacity, which depends on the precision flag. getByteBuffer writes every held entry in the
 * page's ordinate type into one little-endian block.
 */
package com.seltetra._707074.main.monitoringpoints.instrument;

import com.seltetra._707074.main.monitoringpoints.InstrumentMPManagementBlock;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class InstrumentOrdinateEntryPage
	{
	int index = -1;
	List<InstrumentOrdinateEntry> pageOrdinates = new ArrayList<InstrumentOrdinateEntry>();
	boolean usingDoubles = false;
	InstrumentOrdinateEntryCollection.OrdinateType pageType;
	
	public InstrumentOrdinateEntryPage(int index,boolean usingDoubles,InstrumentOrdinateEntryCollection.OrdinateType type)
		{
		super();
		this.index = index;
		this.usingDoubles = usingDoubles;
		this.pageType = type;
		}

	/**
	 * Appends even when the page is already full. The caller must open a new page once this
	 * returns true.
	 */
	public boolean addEntry(InstrumentOrdinateEntry entry)
		{
		pageOrdinates.add(entry);
		// if full return true
		return isFull();
		}

	public boolean isFull()
		{
		if (pageOrdinates.size() >= InstrumentMPManagementBlock.getOrdinatesPerBlock(usingDoubles))
			{
			return true;
			}
		return false;
		}

	public ByteBuffer getByteBuffer()
		{
		// The buffer is always one full block long, and any space after the last entry stays zero.
		ByteBuffer bb = ByteBuffer.allocate(InstrumentMPManagementBlock.getBlockSize());
		bb.order(ByteOrder.LITTLE_ENDIAN);
		
		for (InstrumentOrdinateEntry entry : pageOrdinates)
			{
			entry.addToBuffer(bb, pageType);
			}

		return bb;
		}
	public int size()
		{
		return pageOrdinates.size();
		}
	}
