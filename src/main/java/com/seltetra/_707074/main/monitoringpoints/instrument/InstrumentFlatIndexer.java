package com.seltetra._707074.main.monitoringpoints.instrument;

import com.seltetra.main.utils.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map.Entry;

/**
 * Builds a character prefix tree of point names, collapses small subtrees into leaf lists, then
 * writes the tree as fixed size 10 byte entries packed 52 per page.
 */
public class InstrumentFlatIndexer {
	private LinkedHashMap<String, IndexerBranchNode> rootNodes = new LinkedHashMap<String, IndexerBranchNode>();
	List<FlatNodeEntry> flattenedNodes = new ArrayList<FlatNodeEntry>();
	List<FlatNodeEntryPage> flatNodesPages = new ArrayList<FlatNodeEntryPage>();
	List<ByteBuffer> finalPages = new ArrayList<ByteBuffer>();
	private class IndexerLeafNode {
		private InstrumentPointEntry mentry;
		public IndexerLeafNode(InstrumentPointEntry entry) {
			mentry = entry;
		}
		
		public int getPageAddress() {
			return mentry.getNameIndex();
		}
		
		public String getName() {
			return mentry.getName();
		}
		
		public void flattenNode(int depth) {
			
		}
	}
	
	private class IndexerBranchNode {
		String mprefix;
		private int matchChar = -1;
		private int mPointCount = 0;
		private int mChildNodeCount = 0;
		LinkedHashMap<String, IndexerBranchNode> childBranches = new LinkedHashMap<String, IndexerBranchNode>();
		LinkedHashMap<String, IndexerLeafNode> childLeaves = new LinkedHashMap<String, IndexerLeafNode>();
		
		public IndexerBranchNode(String prefix, int match) {
			mprefix = prefix;
			matchChar = match;
		}
		
		/**
		 * Add a point to this node
		 * @param entry
		 */
		public void insertPoint(InstrumentPointEntry entry) {
			// A name at most two characters past this node's match position becomes a leaf here;
			// longer names descend one character per branch level.
			if (entry.getName().length() <= matchChar + 1 + 1) {
				// we have one more character to match the leaf
				// we need a new leaf and add it to our hashmap (of child leaves)
				IndexerLeafNode leaf = new IndexerLeafNode(entry);
				childLeaves.put(entry.getName(), leaf);
				return;
			}
			
			// set the current match char position to the next char
			int index = matchChar + 1;
			// Keys are single characters, so each branch level splits on one name position.
			String key = entry.getName().substring(index, index + 1);
			IndexerBranchNode node = childBranches.get(key);
			if (node == null) {
				node = new IndexerBranchNode(key, index);
				childBranches.put(key, node);
			}
			// recursively insert into the child node under us
			node.insertPoint(entry);
		}
		
		public int getChildNodeCount() {
			int myNodeCount = 0;
			for (Entry<String,IndexerBranchNode> node : childBranches.entrySet()) {
				myNodeCount += node.getValue().getChildNodeCount();
			}
			return myNodeCount;
		}
		
		/**
		 * Returns the number of points directly listed under this node after collapsing; a branch
		 * with no points is dropped by its parent.
		 */
		public int flattenNode(int depth) {
			mPointCount = 0;
			
			// first flatten all our branch children. 
			// We need to determine if one of our child branches should be
			// recalcuated to a child point
			List<String> toRemove = new ArrayList<String>();
			for (Entry<String,IndexerBranchNode> node : childBranches.entrySet()) {
				// figure out how many sub items this node has
				// if it has no points it is removed
				
				int pointCount = node.getValue().flattenNode(depth + 1);
				if (pointCount == 0) {
					// add this node to the kill this child list - it must go 
					toRemove.add(node.getKey());
				}
				mPointCount += pointCount;
			}
			// With 20 or fewer points below, every child branch is folded into this node's leaf
			// map so a short list replaces deeper navigation.
			if (mPointCount <= 20) {
				for (Entry<String,IndexerBranchNode> node : childBranches.entrySet()) {
					// we now need to recursively add our indiviual leaf nodes to our childLeaf hashmap
					node.getValue().addToMyChildMap(childLeaves);
					toRemove.add(node.getKey());
				}
				// now that all our child branches have been added to us, set our 
				// point count to zero which will indicate that this is a leaf
				mPointCount = 0;
			}
			
			// remove any child nodes that no longer apply to us
			for (String remNode : toRemove) {
				// Removal is deferred to here because the map cannot be modified while it is being
				// iterated.
				childBranches.remove(remNode);
			}
			
			// add the leaves to come up with the child count
			mPointCount += childLeaves.size();
			
			// flatten out the leaf entries
			for (Entry<String,IndexerLeafNode> child : childLeaves.entrySet()) {
				child.getValue().flattenNode(depth);
				break;
			}			
			
			return mPointCount;
		}
		
		/**
		 * Pulls in leaves from the whole subtree, deepest branches first, then empties this node's
		 * own leaf map.
		 */
		private void addToMyChildMap(LinkedHashMap<String, IndexerLeafNode> parentsChildren) {
			// also on the assumption this is only called on a branch node
			for (Entry<String,IndexerBranchNode> node : childBranches.entrySet()) {
				node.getValue().addToMyChildMap(parentsChildren);
			}
			for (Entry<String,IndexerLeafNode> child : childLeaves.entrySet()) {
				parentsChildren.put(child.getKey(), child.getValue());
			}
			childLeaves.clear();
		}
		
		public int getmPointCount() {
			return mPointCount;
		}
		public int getmChildNodeCount() {
			mChildNodeCount = childBranches.size();
			return mChildNodeCount;
		}
		
		public int getTreeNodeCount() {
			int nodeCount = 0;
			for (Entry<String,IndexerBranchNode> node : childBranches.entrySet()) {
				nodeCount += node.getValue().getTreeNodeCount();
			}
			nodeCount += childBranches.size();
			return nodeCount;
		}
		
		public void logSimpleTree(int depth) {
			char[] spaces = new char[depth + 1];
			Arrays.fill(spaces, '-');
			String sp = new String(spaces);
			Log.getLog().trace(Log.DEBUG, "%s Node %s", sp, mprefix);
			for (Entry<String,IndexerBranchNode> node : childBranches.entrySet()) {
				node.getValue().logSimpleTree(depth + 1);
			}
			for (Entry<String,IndexerLeafNode> child : childLeaves.entrySet()) {
				// Page addresses pack the page in the upper bits and a 6 bit slot below, e.g.
				// 0x0145 is page 5, slot 5.
				Log.getLog().trace(Log.DEBUG, "%s-- Child entry start %s %04x:%04x", sp, child.getValue().getName(), 
						child.getValue().getPageAddress() >> 6, 
						child.getValue().getPageAddress() & 0x3f);
				break;
			}
		}
		
		/**
		 * Flattening function - add the current entry to the list
		 * and recursively call the child nodes to keep adding 
		 * @param nodelist
		 * @param parent
		 * @return
		 */
		public FlatNodeEntry addFlatEntries(List<FlatNodeEntry> nodelist, FlatNodeEntry parent) {
			// Entries are appended depth first, so a node always precedes its own subtree in the
			// list and therefore in the pages.
			FlatNodeEntry fe = new FlatNodeEntry(mprefix, mPointCount);
			fe.setParentNode(parent);
			nodelist.add(fe);
			// the children pointer refers to the first child leaf entry
			if (!childLeaves.isEmpty()) {
				IndexerLeafNode inode = childLeaves.entrySet().iterator().next().getValue();
				fe.setChildrenPointer(inode.getPageAddress());
			}
			FlatNodeEntry fn = null;
			
			// iterate through all my child branches
			for (Entry<String,IndexerBranchNode> node : childBranches.entrySet()) {
				FlatNodeEntry fc = node.getValue().addFlatEntries(nodelist, fe);
				// and the first child (allocated mem address wise will be associated with the parent)
				if (fe.getChildNode() == null) {
					fe.setChildNode(fc);
				}
				// Sibling branches are chained through prev and next links in map order.
				fc.setPrevNode(fn);
				if (fn != null) {
					fn.setNextNode(fc);
				}
				fn = fc; // grab the last node for next pass
			}
			// for the last child, we need to add an entry with an empty string
			if (parent != null) {
				FlatNodeEntry feEnd = new FlatNodeEntry("", 0);
				nodelist.add(feEnd);
				fe.setNextNode(feEnd);
				feEnd.setPrevNode(fe);
			}
			
			return fe;
		}
	}
	
	/**
	 * One 10 byte record in the flat navigation index; block and index stay -1 until a page
	 * accepts the entry.
	 */
	private class FlatNodeEntry {
		String key;
		int childPointCount;
		int childrenPointer;
		FlatNodeEntry parentNode; 
		FlatNodeEntry childNode; // first node allocated under our branch
		FlatNodeEntry nextNode; 
		FlatNodeEntry prevNode;
		int allocatedBlock = -1;
		int allocatedIndex = -1;
		
		public void fixLinks() {
			if (childNode != null) {
				int nextBlock = childNode.getAllocatedBlock();
				int index = childNode.getAllocatedIndex();
				// Links are 16 bit addresses of block times 1024 plus a byte offset of index times
				// 10, e.g. block 2, index 3 gives 2078.
				int finalAddress = nextBlock << 10;
				finalAddress += index * 10;
				Log.getLog().trace(Log.DEBUG, "My next child node is at %d:%d (%x)", finalAddress >> 10, finalAddress & 0b1111111111, finalAddress);
			}
			if (nextNode != null) {
				int nextBlock = nextNode.getAllocatedBlock();
				int index = nextNode.getAllocatedIndex();
				int finalAddress = nextBlock << 10;
				finalAddress += index * 10;
				Log.getLog().trace(Log.DEBUG, "My next node is at %d:%d (%x)", finalAddress >> 10, finalAddress & 0b1111111111, finalAddress);
			} else {
				Log.getLog().trace(Log.DEBUG, "I have no next link %s", getDesc());
			}
		}
		
		/**
		 * Writes exactly 10 bytes: key char and zero byte, point count, child link, first leaf
		 * address, next link, all as 16 bit values.
		 */
		public void addToBuffer(ByteBuffer bb) {
			// add a 16 bit name - the first letter occupies the low byte,
			// the high byte is zero
			if (key.isEmpty()) {
				bb.put((byte)0);
				bb.put((byte)0);
			} else {
				// Only the first byte of the key is written; keys here are single characters.
				byte[] chars = key.getBytes(Charset.forName("US-ASCII"));
				bb.put(chars[0]);
				bb.put((byte) 0);
			}
			bb.putShort((short)childPointCount);
			if (childNode != null) {
				int nextBlock = childNode.getAllocatedBlock();
				int index = childNode.getAllocatedIndex();
				int finalAddress = nextBlock << 10;
				finalAddress += index * 10;
				// we now have a 16 bit address
				bb.putShort((short)(finalAddress & 65535));
			} else {
				bb.putShort((short) 0);
			}
			bb.putShort((short)childrenPointer);
			if (nextNode != null) {
				int nextBlock = nextNode.getAllocatedBlock();
				int index = nextNode.getAllocatedIndex();
				int finalAddress = nextBlock << 10;
				finalAddress += index * 10;
				// we now have a 16 bit address
				bb.putShort((short)(finalAddress & 65535));
			} else {
				bb.putShort((short) 0);
			}
		}
		
		@Override public String toString() {
			return String.format("FNE@%x", this.hashCode());
		}
		public String getDesc() {
			if (key == null || key.isEmpty()) {
				return String.format("Terminator@%x Prev(%s)", this.hashCode(), prevNode);
			}
			return String.format("Key(%s), Count(%d), Child(0x%04x) This(%s) Parent(%s), Prev(%s), Next(%s)", key, childPointCount, childrenPointer, toString(),
					parentNode, prevNode, nextNode);
		}
		public FlatNodeEntry(String key, int childPointCount) {
			this.key = key;
			this.childPointCount = childPointCount;
		}
		
		public String getKey() {
			return key;
		}

		public void setKey(String key) {
			this.key = key;
		}

		public int getChildPointCount() {
			return childPointCount;
		}

		public void setChildPointCount(int childPointCount) {
			this.childPointCount = childPointCount;
		}

		public int getChildrenPointer() {
			return childrenPointer;
		}

		public void setChildrenPointer(int childrenPointer) {
			this.childrenPointer = childrenPointer;
		}

		public FlatNodeEntry getNextNode() {
			return nextNode;
		}

		public void setNextNode(FlatNodeEntry nextNode) {
			this.nextNode = nextNode;
		}

		public FlatNodeEntry getPrevNode() {
			return prevNode;
		}

		public void setPrevNode(FlatNodeEntry prevNode) {
			this.prevNode = prevNode;
		}

		public void setParentNode(FlatNodeEntry parentNode) {
			this.parentNode = parentNode;
		}

		public FlatNodeEntry getParentNode() {
			return parentNode;
		}

		public int getAllocatedBlock() {
			return allocatedBlock;
		}

		public void setAllocatedBlock(int allocatedBlock) {
			this.allocatedBlock = allocatedBlock;
		}

		public int getAllocatedIndex() {
			return allocatedIndex;
		}

		public void setAllocatedIndex(int allocatedIndex) {
			this.allocatedIndex = allocatedIndex;
		}

		public FlatNodeEntry getChildNode() {
			return childNode;
		}

		public void setChildNode(FlatNodeEntry childNode) {
			this.childNode = childNode;
		}
		
	}
	
	private class FlatNodeEntryPage {
		List<FlatNodeEntry> pageNodes = new ArrayList<FlatNodeEntry>();
		int blockNumber;
		public FlatNodeEntryPage(int blockNumber) {
			this.blockNumber = blockNumber;
		}
		/**
		 * Capacity is fnePageSize (52), the same entry count getByteBuffer allocates room for.
		 */
		boolean isFull() {
			if (pageNodes.size() >= fnePageSize) return true;
			return false;
		}
		
		/**
		 * Adds an entry to a flat block node
		 * @param entry
		 * @return true if the page is full
		 */
		boolean addEntry(FlatNodeEntry entry) {
			if (!isFull()) {
				entry.setAllocatedBlock(blockNumber);
				entry.setAllocatedIndex(pageNodes.size());
				pageNodes.add(entry);
			}
			return isFull();
		}
		
		public ByteBuffer getByteBuffer() {
			// Room for 52 entries of 10 bytes plus 8 bytes; unused space stays zero.
			ByteBuffer bb = ByteBuffer.allocate(fnePageSize * fneSize + 8);
			bb.order(ByteOrder.LITTLE_ENDIAN);
			
			for (FlatNodeEntry node : pageNodes) {
				node.addToBuffer(bb);
			}
			return bb;
		}
	}
	
	// size in bytes of each flat node / navigation entry
	public static final int fneSize = 10;
	/**
	 * 52 entries of 10 bytes is 520 bytes, which fits the 1024 byte block stride used for link
	 * addresses.
	 */
	public static final int fnePageSize = 52;
	
	public InstrumentFlatIndexer(InstrumentPointEntryCollection collection) {
		collection.traverse(new IInstrumentPointCollectionIter() {
			public void visit(InstrumentPointEntry entry) {
				if (entry == null) return;
				if (entry.getName() == null || entry.getName().isEmpty()) return;
				int index = 0;
				// Root nodes split on the first character; a one character name becomes a leaf of
				// its root node.
				String key = entry.getName().substring(index, index+1);
				IndexerBranchNode node = rootNodes.get(key);
				if (node == null) {
					node = new IndexerBranchNode(key, index);
					rootNodes.put(key, node);
				}
				node.insertPoint(entry);
			}
		});
	}
	
	/**
	 * Must run once after construction: collapsing, flattening, page allocation and buffer
	 * building depend on this order, and the page and output lists are not cleared between runs.
	 */
	public void flatten() {
		int totalPass1 = 0;
		Log.getLog().trace(Log.DEBUG, "Flatten part 1");
		for (Entry<String,IndexerBranchNode> node : rootNodes.entrySet()) {
			int totalPoints = node.getValue().flattenNode(1);
			totalPass1 += totalPoints;
			Log.getLog().trace(Log.DEBUG, "Tree %s holds %d points", node.getKey(), totalPoints);
			Log.getLog().trace(Log.DEBUG, "Root %s entry has %d child nodes", node.getKey(), node.getValue().getmChildNodeCount());
			Log.getLog().trace(Log.DEBUG, "Root %s entry has %d point nodes", node.getKey(), node.getValue().getmPointCount());
			

		}
		int totalNodeCount = 0;
		int totalPointCount = 0;
		for (Entry<String,IndexerBranchNode> node : rootNodes.entrySet()) {
			int nodeCount = node.getValue().getTreeNodeCount();
			int pointCount = node.getValue().getmPointCount();
			Log.getLog().trace(Log.DEBUG, "Root %s entry has %d child nodes", node.getKey(), node.getValue().getmChildNodeCount());
			Log.getLog().trace(Log.DEBUG, "Root %s entry has %d sub nodes", node.getKey(), nodeCount);
			totalNodeCount += nodeCount;
			Log.getLog().trace(Log.DEBUG, "Root %s entry has %d point nodes", node.getKey(), pointCount);
			totalPointCount += pointCount;
			if ((Log.getLog().getTraceLevel() & Log.DEBUG) != 0) {
				node.getValue().logSimpleTree(0);
			}
		}
		flattenedNodes.clear();
		// now add all the entries to a list
		FlatNodeEntry previousRootEntry = null;
		for (Entry<String,IndexerBranchNode> node : rootNodes.entrySet()) {
			FlatNodeEntry rootFE = node.getValue().addFlatEntries(flattenedNodes, null);
			rootFE.setPrevNode(previousRootEntry);
			if (previousRootEntry != null) {
				previousRootEntry.setNextNode(rootFE);
			}
			previousRootEntry = rootFE;
		}
		// A final empty terminator closes the root chain, and it is added only when at least one
		// root exists.
		if (previousRootEntry != null) {
			FlatNodeEntry feEnd = new FlatNodeEntry("", 0);
			flattenedNodes.add(feEnd);
			previousRootEntry.setNextNode(feEnd);
			feEnd.setPrevNode(previousRootEntry);
		}
		// now allocate the entries to pages
		int index = 0;
		FlatNodeEntryPage currentPage = null;
		for (FlatNodeEntry fne : flattenedNodes) {
			Log.getLog().trace(Log.DEBUG, "E: %s", fne.getDesc());
			if (currentPage == null || currentPage.isFull()) {
				currentPage = new FlatNodeEntryPage(index);
				flatNodesPages.add(currentPage);
				index++;
			}
			currentPage.addEntry(fne);
		}
		// now since we have allocated the blocks and
		// the relative index into those blocks
		// we can fix the links for the child pointers
		for (FlatNodeEntry fne : flattenedNodes) {
			fne.fixLinks();
		}
		// the best way to go now is to get a byte buffer for each page
		for (FlatNodeEntryPage page : flatNodesPages) {
			ByteBuffer pageBuffer = page.getByteBuffer();
			finalPages.add(pageBuffer);
		}
		
		
		Log.getLog().trace(Log.DEBUG, "Pass 1 processed %d items %d nodes %d points", totalPass1, totalNodeCount, totalPointCount);
		return;
	}

	public List<ByteBuffer> getIndexPages() {
		return finalPages;
	}
}
