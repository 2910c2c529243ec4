/*
 * Turns NMEA sentences from a GPS on a serial port into corrected position points. rxNotification
 * feeds each received byte to a lazily created NmeaProtocol, and finished lines arrive in
 * protocolNotification. There the first GGA, RMC and GST line of each cycle are kept; once GGA and
 * RMC are both present, a NmeaGpsCorrectedPoint is built and published. It then serves at most one
 * pending READ_GPS_LASER call, taken from a queue filled by addCallToProcessingQueue. Most other
 * Instrument overrides return fixed values or null, or throw.
 */
package com.seltetra.gpsReceiver.instrument;

import com.seltetra.gis.utils.simulation.NmeaGpsCorrectedPoint;
import com.seltetra.gpsReceiver.realtimegps.RealtimeGps;
import com.seltetra.icon.Icon;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.connection.serial.JSSerialConnector;
import com.seltetra.main.events.BtEvent;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.ProtocolEvent;
import com.seltetra.main.events.RxEvent;
import com.seltetra.main.instrument.instrument.Call;
import com.seltetra.main.instrument.instrument.Command;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;
import com.seltetra.main.instrument.instrument.ICalibration;
import com.seltetra.main.instrument.instrument.IParameters;
import com.seltetra.main.instrument.instrument.IRealTime;
import com.seltetra.main.instrument.instrument.IRealTimeGps;
import com.seltetra.main.instrument.instrument.Instrument;
import com.seltetra.main.instrument.protocol.NmeaProtocol;
import com.seltetra.main.instrument.protocol.Protocol;
import com.seltetra.realtime.RealTimeGpsDataHandler;

import java.util.Vector;

import javax.swing.ImageIcon;

public class GpsReceiver extends Instrument
{
	/**
	 * Each field holds the first line of its sentence type seen since the last reset, and all
	 * three are cleared together once a point has been attempted.
	 */
	private volatile String gpgga=null;
	private volatile String gprmc=null;
	private volatile String gpgst=null;	
	private NmeaGpsCorrectedPoint point;
	public final static String NAME = "GpsReceiver";
	/**
	 * Defaults to 9600 unless changed by the int constructor or setBAUDRATE; getBAUDRATE reports
	 * this value.
	 */
	private int baudRate=9600;
	
	/**
	 * A FIFO of READ_GPS_LASER calls, capped at two entries by addCallToProcessingQueue and
	 * drained one entry per completed fix.
	 */
	private Vector<Call> pendingRealtimeLaserCall = new Vector<Call>();
			
	public GpsReceiver()
	{
		super(700);
		// NMEA sentences begin with '$', so received data is framed on that character.
		setBtStartChar("$");
		setBtSerialPort(true);
	}
	
	public GpsReceiver(int baudRate){
		// Chains to the default constructor so the start character and serial flag are set before
		// the baud rate is overridden.
		this();
		this.setBAUDRATE(baudRate);
	}
	
	// Baud rates
	@Override
	public int getBAUDRATE() {
		return baudRate;
	}
	
	public void setBAUDRATE(int baudRate){
		this.baudRate = baudRate;
	}
	
	/**
	 * Together with getSTOPBITS and getPARITYCM this fixes the serial frame at 8 data bits, 1 stop
	 * bit and parity code 0.
	 */
	@Override
	public int getDATABITS() {
		return 8;
	}
	@Override
	public int getSTOPBITS() {
		return 1;
	}
	@Override
	public int getPARITYCM() {
		return 0;
	}
		
	public String write(){
		return "write";	
	}

	public String read(){
		return "read";
	}

	public int getParametersAddress() {
		return 0x0;
	}
		
	@Override
	public void protocolNotification(ProtocolEvent event)
	{
		String line=event.getString();
				
		// Later sentences of a type already stored are ignored until the reset. GST is optional,
		// so gpgst may still be null when the point is built.
		if (gpgst==null) if (NmeaGpsCorrectedPoint.pGST.matcher(line).find()) gpgst=line;
		if (gpgga==null) if (NmeaGpsCorrectedPoint.pGGA.matcher(line).find()) gpgga=line;
		if (gprmc==null) if (NmeaGpsCorrectedPoint.pRMC.matcher(line).find()) gprmc=line;
				
		// Example: the lines RMC, GSV, GGA arrive. RMC is stored, GSV matches no pattern, and GGA
		// completes the pair, so a point is built here.
		if ((gpgga!=null)&&(gprmc!=null))
		{
			try { 
				
				point=new NmeaGpsCorrectedPoint(gpgga,gprmc,gpgst);
								
				btEventSupport.fireEvent(this);
				
				// Blocks the thread delivering protocol lines for 750 ms before the point is
				// handed to RealTimeGpsDataHandler.
				Thread.sleep(750);
				if( RealTimeGpsDataHandler.getInstance() != null )
					RealTimeGpsDataHandler.getInstance().setExternalGPS(point);
				
				// Only the head call is served per fix. Its listener is registered just for this
				// one firing, and the finally block removes both the listener and the call even if
				// firing throws.
				if(pendingRealtimeLaserCall.size()>0){
					addCommandEventListener(pendingRealtimeLaserCall.get(0).getL());
					CommandEvent cd = new CommandEvent(pendingRealtimeLaserCall.get(0).getL(), null, null, pendingRealtimeLaserCall.get(0).getOpType());
						
					try {				
						this.instrumentCommandEventSupport.fireEvent(this, cd);
				    }catch (Exception e) { e.printStackTrace(); }
				    finally{
				    	removeCommandEventListener(pendingRealtimeLaserCall.get(0).getL());
				    	pendingRealtimeLaserCall.removeElementAt(0);
				    }
				}
			}
			catch(Exception e) {
				e.printStackTrace();
			}
			
			// Starts a new collection cycle whether or not the point was built.
			gpgga=null;
			gprmc=null;
			gpgst=null;
		}
	}

	@Override
	public void rxNotification(RxEvent event) {
		// Bytes are passed one at a time; the protocol assembles them into lines.
		for(byte b:event.getData()){
			getProtocol().onReceive(b);
		}
	}

	
	public NmeaGpsCorrectedPoint getGpsPoint() {
		return point;
	}

	public String getComPort() {
		return this.jSSerialConnector.getPortName();
	}
	
	@Override
	public Protocol getProtocol() {
		// Created on first use; setProtocol does nothing, so this NmeaProtocol instance stays in
		// place.
		if(protocol == null){
			protocol = new NmeaProtocol();
		}
		return protocol;
		
	}

	@Override
	public JSSerialConnector getConnector() {
		// Created on first use and reused after that.
		if(jSSerialConnector == null){
			jSSerialConnector = new JSSerialConnector();
		}
		return jSSerialConnector;
	}

	@Override
	public void fireBtEvent(BtEvent event) {
		btEventSupport.fireEvent(this,event);
	}

	@Override
	public Command getLicenseCommand() {
		throw new RuntimeException(SeltetraApplication.getInstance().getStringTranslation("Generic Error"));
	}

	@Override
	public byte getProductCode() {
		return 0;
	}
	
	@Override
	public byte getSecretCode() {
		throw new RuntimeException(SeltetraApplication.getInstance().getStringTranslation("Generic Error"));
	}


	@Override
	public byte getOffuscatorPosition() {
		throw new RuntimeException(SeltetraApplication.getInstance().getStringTranslation("Generic Error"));
	}

	@Override
	public byte getCheckSumPosition() {
		throw new RuntimeException(SeltetraApplication.getInstance().getStringTranslation("Generic Error"));
	}
	
	@Override
	public String getVersion() {
		return "01";
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public String getCommercialName() {
		return "GPS";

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
	public Protocol getSearchProtocol() {
		return null;
	}

	@Override
	public void setProtocol(Protocol currentProtocol) {
	}	

	@Override
	public String getProtocolIdx() {
		return null;
	}

	@Override
	public long getEEP_GPS_LOGPAGE() {
		return 0;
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
	public String getBAUDRATEIdx() {
		return null;
	}
	@Override
	public String getProductCodeIdx() {
		return null;
	}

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
		// Returns a new RealtimeGps on every call.
		return new RealtimeGps();
	}
	
	@Override
	public IParameters getParameters() {
		return null;
	}

	@Override
	public ImageIcon getIcon(String productCode, int size) {
		return Icon.createIcon("o_sat", size);
	}	

	@Override
	public boolean getDoppioSistemaAspirazione() { return false; }
	@Override
	public boolean getTestLineCarpet() { return false; }
	@Override
	public boolean getTestLineBar() { return false; }
	@Override
	public boolean getTestLaserOne() { return false; }
	@Override
	public boolean getTestMetrex3() { return false; }
	@Override
	public boolean getTestDirect() { return false; }
	@Override
	public boolean getTappetti() { return false; }
	@Override
	public boolean getPompa() { return false; }
	@Override
	public boolean getBuzzer() { return false; }
	@Override
	public boolean getCleanLine() { return false; }
	@Override
	public boolean getAbsRel() { return false; }
	
	
	
	// Gestione della coda di comandi
	@Override
	public boolean addCallToProcessingQueue(Call c){
		// Calls of any other type, and laser calls arriving while two are already pending, are not
		// queued, yet the method returns true in every case.
		if ((c.getOpType() == FUNCTION_TYPE.READ_GPS_LASER) && (pendingRealtimeLaserCall.size()<2)){
			pendingRealtimeLaserCall.add(c);
		}
		return true;	
	}
	
	@Override
	public int getQueueSize() {
		// Counts only the pending laser calls, the only kind this queue holds.
		return pendingRealtimeLaserCall.size();
	}

	@Override
	public String toString() {
		// Formats the simple class name and the hex hash code, for example GpsReceiver@1b6d3586.
		return String.format("%s@%s",GpsReceiver.class.getSimpleName(),Integer.toHexString(hashCode()));
	}

	@Override
	public void init(String initParametersFromDb) {
		super.init(initParametersFromDb);
	}
	
}
