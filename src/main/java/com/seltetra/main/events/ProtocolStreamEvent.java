/*
 * Protocol event that carries four long values beyond the data and message buffers handed to the
 * parent. They are fixed at construction and exposed through read-only getters.
 */
package com.seltetra.main.events;

import java.nio.ByteBuffer;

public class ProtocolStreamEvent extends ProtocolEvent {
	long address = 0L;
	long size = 0;
	long rid = 0L;
	long sid = 0L;
	
	public ProtocolStreamEvent(Object source, ByteBuffer data, ByteBuffer message, long address, long size, long rid, long sid) {
		super(source, data, message);
		this.address = address;
		this.size = size;
		this.rid = rid;
		this.sid = sid;
	}
	public long getAddress() {
		return address;
	}
	public long getSize() {
		return size;
	}
	public long getRid() {
		return rid;
	}
	public long getSid() {
		return sid;
	}
	
	
}
