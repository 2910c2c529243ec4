/*
 * Gives a concrete subclass of Instrument in which every overridden member does nothing or returns
 * a default value: null for objects and strings, 0 for numbers, false for booleans. No fields are
 * declared, so the adapter holds no state between calls. Setters, listener registration and send
 * methods discard their arguments. A subclass can extend it and override only the members it
 * needs, inheriting these defaults for the rest.
 */
package com.seltetra.main.instrument.instrument;

import com.seltetra.main.connection.serial.JSSerialConnector;
import com.seltetra.main.events.BtEvent;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.IBtEventListener;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.events.ProtocolEvent;
import com.seltetra.main.events.RxEvent;
import com.seltetra.main.instrument.protocol.Protocol;

public class InstrumentAdapter extends Instrument{

	/**
	 * Ignores every protocol event, so extending classes must override this to react to protocol
	 * changes.
	 */
	@Override
	public void protocolNotification(ProtocolEvent event) {

	}

	/**
	 * Received data is dropped here; nothing is buffered for later reads.
	 */
	@Override
	public void rxNotification(RxEvent rxEvent) {

	}

	@Override
	public void init(String name) {

	}

	@Override
	public Protocol getProtocol() {
		// Returns null, so a caller that dereferences the result without a check gets a
		// NullPointerException.
		return null;
	}

	@Override
	public JSSerialConnector getConnector() {
		return null;
	}

	@Override
	public Command getLicenseCommand() {
		return null;
	}

	@Override
	public byte getProductCode() {
		// The byte getters here each return 0 rather than any instrument-specific value.
		return 0;
	}

	@Override
	public byte getSecretCode() {
		return 0;
	}

	@Override
	public byte getOffuscatorPosition() {
		return 0;
	}

	@Override
	public byte getCheckSumPosition() {
		return 0;
	}

	/**
	 * Events are neither dispatched nor stored, and the add and remove listener methods below keep
	 * no list.
	 */
	@Override
	public void fireBtEvent(BtEvent event) {
	}

	@Override
	public void addCommandEventListener(ICommandEventListener listener) {
	}

	@Override
	public void removeCommandEventListener(ICommandEventListener listener) {
	}

	@Override
	public void addBtEventListener(IBtEventListener listener) {
	}

	@Override
	public void removeBtEventListener(IBtEventListener listener) {
	}

	@Override
	public boolean addCallToProcessingQueue(Call call) {
		// Returns false for any call, including null, without inspecting or storing the call.
		return false;
	}

	/**
	 * The command bytes are discarded; nothing reaches any connector, since getConnector also
	 * returns null.
	 */
	@Override
	public void sendCommand(byte[] byteBufferCommand) {
	}

	@Override
	public void callCloseFunction(CommandEvent event) {
	}

	@Override
	public String getName() {
		
		// All identity strings in this group return null, not an empty string.
		return null;
	}

	@Override
	public String getCommercialName() {
		
		return null;
	}

	@Override
	public String getSerialNumber() {
		
		return null;
	}

	@Override
	public String getSwVersion() {
		
		return null;
	}

	@Override
	public String getSwRelease() {
	
		return null;
	}

	@Override
	public String getVersion() {
	
		return null;
	}

	@Override
	public int getBAUDRATE() {
		
		// The serial settings all return 0, so code that opens a port from these values gets a
		// zero baud rate.
		return 0;
	}

	@Override
	public int getDATABITS() {
		
		return 0;
	}

	@Override
	public int getSTOPBITS() {
		
		return 0;
	}

	@Override
	public int getPARITYCM() {
		
		return 0;
	}

	/**
	 * The new protocol is not kept; getProtocol still returns null afterwards.
	 */
	@Override
	public void setProtocol(Protocol newProtocol) {
		
	}

	@Override
	public Protocol getSearchProtocol() {
	
		return null;
	}

	@Override
	public byte getSearchProductCode() {
		
		return 0;
	}

	@Override
	public int getSearchBaudRate() {
		
		return 0;
	}

	@Override
	public long getRealTimeCompleteAddress() {
		
		return 0;
	}

	@Override
	public ICalibration getCalibration() {
		
		return null;
	}

	@Override
	public IRealTime getRealTime() {

		return null;
	}

	@Override
	public IRealTimeGps createEmptyRealtimeGps() {

		return null;
	}

	@Override
	public IParameters getParameters() {

		return null;
	}

	@Override
	public long getEEP_GPS_LOGPAGE() {
		
		return 0;
	}

	@Override
	public String getProtocolIdx() {
	
		return null;
	}

	@Override
	public String getBAUDRATEIdx() {
		
		return null;
	}

	@Override
	public String getProductCodeIdx() {
		
		return null;
	}

	/**
	 * The search setters ignore their index, so the matching search getters keep returning 0 or
	 * null.
	 */
	@Override
	public void setSearchProductCode(int productCodeIdx) {
		
	}

	@Override
	public void setSearchBaudRate(int boudRateIdx) {
		
	}

	@Override
	public void setSearchProtocol(int protocolIdx) {
		
	}

	@Override
	public long getCommandAddress() {
	
		return 0;
	}

	@Override
	public long getEEP_PROCESS() {

		return 0;
	}

	@Override
	public boolean getDoppioSistemaAspirazione() {

		// Each feature flag below returns false, reporting every option as absent.
		return false;
	}

	@Override
	public boolean getTestLineCarpet() {
		
		return false;
	}

	@Override
	public boolean getTestLineBar() {
		
		return false;
	}

	@Override
	public boolean getTestLaserOne() {
		
		return false;
	}

	@Override
	public boolean getTestMetrex3() {
		
		return false;
	}

	@Override
	public boolean getTestDirect() {
		
		return false;
	}

	@Override
	public boolean getTappetti() {
	
		return false;
	}

	@Override
	public boolean getPompa() {

		return false;
	}

	@Override
	public boolean getBuzzer() {
		
		return false;
	}

	@Override
	public boolean getCleanLine() {
		
		return false;
	}

	@Override
	public boolean getAbsRel() {
		
		return false;
	}

	@Override
	public IPointsManagement getPointsManagement() {
	
		// Returns null like the other component getters in this class.
		return null;
	}
}
