/*
 * Bundles one request for an instrument: a Command built from product code, command string,
 * address, byte count and payload, plus the requesting user, an operation type, a license-check
 * flag and the listener to notify. A Call whose command is null is a poison pill that
 * getPoisonPill creates and isPoisonPill detects, so whoever takes calls from a queue can tell it
 * apart from real work.
 */
package com.seltetra.main.instrument.instrument;

import com.seltetra.database.spatial.objects.User;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.utils.Conversion;
import com.seltetra.main.utils.Log;

import java.nio.ByteBuffer;

public class Call {

	private boolean checkLicense;
	private Command command;
	private User user;
	private ICommandEventListener l;
	private FUNCTION_TYPE opType;

	/**
	 * Stays -1 until setResponseCode is called; nothing else in Call changes it.
	 */
	private byte responseCode = -1;

	/**
	 * optype must not be null, because the trace call invokes toString on it. A non-null data must
	 * be array-backed, since array() is read for the log, and the log shows the whole backing
	 * array whatever the buffer's position and limit.
	 */
	public Call( final boolean checkLicense , final byte productCode, final String cmd, final long address, final int byteNumber, final ByteBuffer data,
	             final User user, final FUNCTION_TYPE optype, final ICommandEventListener l ) {
		this.checkLicense = checkLicense;
		this.opType = optype;
		this.command = new Command( productCode, cmd, address, byteNumber, data );
		this.user = user;
		this.l = l;
		Log.getLog().trace( Log.VERBOSE, "New call %s [%B / 0x%02X / %s / 0x%s / %d bytes / %s]",
		                    this.opType.toString(),
		                    this.checkLicense,
		                    productCode,
		                    cmd,
		                    Long.toHexString( address ),
		                    byteNumber,
		                    ( data == null ? "null" : Conversion.byteToHex( data.array() ) ) );
	}

	public Call( final boolean checkLicense, final String cmd, final long address, final int byteNumber, final ByteBuffer data, final User user,
	             final FUNCTION_TYPE opType, final ICommandEventListener l ) {
		// Uses product code 0.
		this( checkLicense, (byte) 0, cmd, address, byteNumber, data, user, opType, l );
	}

	public Call( final boolean checkLicense, final String type, final long address, final int byteNumber, final ByteBuffer data, final User user,
	             final ICommandEventListener l ) {
		// Uses FUNCTION_TYPE.NONE.
		this( checkLicense, type, address, byteNumber, data, user, FUNCTION_TYPE.NONE, l );
	}

	/**
	 * Skips logging and leaves checkLicense false, user, opType and listener null, and
	 * responseCode -1.
	 */
	private Call() {
		command = null;
	}

	public static Call getPoisonPill() {
		return new Call();
	}

	public boolean isPoisonPill() {
		// Only the private constructor leaves command null, because every public constructor
		// builds a Command.
		return command == null;
	}

	public boolean isCheckLicense() {
		return checkLicense;
	}

	public Command getCommand() {
		return command;
	}

	public User getUser() {
		return user;
	}

	public ICommandEventListener getL() {
		return l;
	}

	public FUNCTION_TYPE getOpType() {
		return opType;
	}

	public void setResponseCode( final byte response ) {
		responseCode = response;
	}

	public byte getResponseCode() {
		return responseCode;
	}
}
