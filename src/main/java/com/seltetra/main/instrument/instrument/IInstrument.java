/*
 * Declares what an instrument driver provides: it receives protocol and receive events through the
 * two listener interfaces it extends, owns a Protocol and a serial connector, and exposes serial
 * settings and identity strings. Work reaches it either as Call objects through
 * addCallToProcessingQueue or as raw bytes through sendCommand, and results go out to registered
 * command and Bt listeners. Calibration, real time, parameters, points management and GPS control
 * are obtained through separate getters.
 */
package com.seltetra.main.instrument.instrument;

import com.seltetra.main.connection.serial.JSSerialConnector;
import com.seltetra.main.events.BtEvent;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.IBtEventListener;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.events.IProtocolEventListener;
import com.seltetra.main.events.IRxEventListener;
import com.seltetra.main.instrument.protocol.Protocol;

import org.joda.time.ReadablePeriod;

public interface IInstrument extends IProtocolEventListener, IRxEventListener {
	void init(String name);

	Protocol getProtocol();

	JSSerialConnector getConnector();

	Command getLicenseCommand();

	byte getProductCode();

	byte getSecretCode();

	byte getOffuscatorPosition();

	byte getCheckSumPosition();

	void fireBtEvent(BtEvent btEvent);

	void addCommandEventListener(ICommandEventListener listener);

	void removeCommandEventListener(ICommandEventListener listener);

	void addBtEventListener(IBtEventListener l);

	void removeBtEventListener(IBtEventListener l);

	/**
	 * A Call made by Call.getPoisonPill has a null command, so the processing side should check
	 * isPoisonPill before reading the command.
	 */
	boolean addCallToProcessingQueue(Call c);

	void sendCommand(byte[] command);

	void callCloseFunction(CommandEvent commandEvent);

	String getName();

	String getCommercialName();

	String getSerialNumber();

	String getSwVersion();

	String getSwRelease();

	String getVersion();

	int getBAUDRATE();

	int getDATABITS();

	int getSTOPBITS();

	int getPARITYCM();

	void setProtocol(Protocol p);

	Protocol getSearchProtocol();

	byte getSearchProductCode();

	@SuppressWarnings("unused")
	int getSearchBaudRate();

	long getRealTimeCompleteAddress();

	ICalibration getCalibration();

	IRealTime getRealTime();

	IRealTimeGps createEmptyRealtimeGps();

	IParameters getParameters();

	long getEEP_GPS_LOGPAGE();

	String getProtocolIdx();

	String getBAUDRATEIdx();

	String getProductCodeIdx();

	/**
	 * The search setters take int indexes, while the matching getters return values and the Idx
	 * getters return Strings.
	 */
	void setSearchProductCode(int idx);

	void setSearchBaudRate(int idx);

	void setSearchProtocol(int i);

	long getCommandAddress();

	long getEEP_PROCESS();

	boolean getDoppioSistemaAspirazione();

	boolean getTestLineCarpet();

	boolean getTestLineBar();

	boolean getTestLaserOne();

	boolean getTestMetrex3();

	boolean getTestDirect();

	boolean getTappetti();

	boolean getPompa();

	boolean getBuzzer();

	boolean getCleanLine();

	boolean getAbsRel();

	/**
	 * These defaults return null, 0 and false, so implementations need to override them only when
	 * they support the feature.
	 */
	@SuppressWarnings("unused")
	default String HUreadEEPROM_BE() {
		return null;
	}

	@SuppressWarnings("unused")
	default int getEEP_CALIB_DATE() {
		return 0;
	}

	@SuppressWarnings("unused")
	default boolean isDualCell() {
		return false;
	}

	long getInstrumentCommandAddress();

	long getInstrumentCommandSize_Min();

	long getInstrumentCommandSize_Max();

	IPointsManagement getPointsManagement();

	IGPSControl getGPSControl();

	ReadablePeriod getCalibrationAdjustment();
}
