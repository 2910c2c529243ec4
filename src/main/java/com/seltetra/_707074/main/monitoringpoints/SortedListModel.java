package com.seltetra._707074.main.monitoringpoints;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractListModel;

//List model that keeps its items sorted by the given comparator
//as they get added. insertion sort.
public class SortedListModel<E> extends AbstractListModel<E>
{
		   
	// SortedListModel class attributes
	private Comparator<E>  thecomparator;
	private List<E>        thelist;

	
	// Constructor of the default model
	public SortedListModel(Comparator<E> comparator)
	{
		// Starts with an empty list; 16 is only the starting capacity.
		this(comparator, new ArrayList<E>(16));
	}
	
	
	// Constructor of the default model
	public SortedListModel(Comparator<E> comparator, Collection<E> collection)
	{
		// The collection is copied and sorted, so the caller's collection is never changed.
		thelist       = new ArrayList<E>(collection);
		thecomparator = comparator;
		Collections.sort(thelist, thecomparator);
	}

	
	public int getSize()
	{
		return thelist.size();
	}

	
	public E getElementAt(int index)
	{
		return thelist.get(index);
	}

	
	// Adds an element to the internal list
	public void addElement(E object)
	{
		add(object);
	}

	
	// Adds an element to the internal list (insertion sort)
	public void add(E object)
	{
		// Null elements are silently ignored.
		if (object == null) return;
		
		Iterator<E> iterator = thelist.iterator();
		int index = 0;
		boolean added = false;
		
		while (iterator.hasNext() && !added)
		{
			E listElement = iterator.next();
			
			// A strict less-than places a new element after any equal elements, so items that
			// compare equal keep their insertion order.
			if(thecomparator.compare(object, listElement) < 0)
			{
				added = true;
				thelist.add(index, object);
			}
			else
			{
				index++;
			}
		}
		
		if(!added)
		{
			thelist.add(index, object);
		}
						
		fireIntervalAdded(this, index, index);
	}

	
	// Removes an element from the internal list
	public void remove(E object)
	{
		// The index is read before removal because the remove event needs the element's old
		// position; equals() picks the first match.
		int index = thelist.indexOf(object);
		
		if(thelist.remove(object))
		{
			fireIntervalRemoved(this, index, index);
		}
	}

	
	// Clears the internal list
	public void clear()
	{
		// The removed interval covers 0 through size-1 and is fired only when the list was not
		// empty.
		int maxIndex = thelist.size();
		
		if(maxIndex > 0)
		{
			thelist.clear();
			fireIntervalRemoved(this, 0, (maxIndex - 1));
		}	   
	}
			
}
