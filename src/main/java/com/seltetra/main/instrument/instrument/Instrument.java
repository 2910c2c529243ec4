package com.seltetra.main.instrument.instrument;

import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.connection.serial.JSSerialConnector;
import com.seltetra.main.events.BtEventSupport;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.CommandEventSupport;
import com.seltetra.main.events.IBtEventListener;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.events.ProblemType;
import com.seltetra.main.instrument.protocol.Protocol;
import com.seltetra.main.utils.Log;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ArrayBlockingQueue;

import javax.swing.ImageIcon;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.ReadablePeriod;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Base for a serial instrument that runs queued calls one at a time: each call is sent, then
 * closed by a reply, a timeout or a send failure, and only then is the next call taken from the
 * queue.
 */
public abstract class Instrument implements IInstrument {

	protected String Version, name, serialNumber, swVersion, swRelease;
	protected DateTime calibrationExpiration=null;

	protected int baudrateIdx; 
	protected Command licenseCommand;

	/** queue call capacity */
	private static final int CALL_IN_QUEUE = 100;

	private ArrayBlockingQueue<Call> callProcessingQueue;
	private Call call;
	protected boolean checkLicense;
	protected JSSerialConnector jSSerialConnector;
	protected int protocolIdx;
	protected Protocol protocol;
	protected int productCodeIdx;
	protected byte productCode;
	protected int boudRateIdx;
	protected int baudRate;
	public boolean isAllowed;
	protected Command requestedCommand;
	protected Timer timer;
	int period;
	boolean timeOut;
	public int  TimeOutError = 0;


	protected CommandEventSupport instrumentCommandEventSupport;
	protected BtEventSupport btEventSupport;


	private boolean btSerialPort = false;
	private int btPortNumber;
	private boolean BtConnected;
	private Timer btTimer;

	private boolean btTimeOut;
	private int btPeriod = 3000; // bluetooth connection turn on time
	private String btStartChar;

	private boolean repeatCall;
	private Call callToRepeat;

	protected String CommandString;

	public Instrument() {
		this(1000);  // 1 sec
		protocolIdx = 0;
		callProcessingQueue = new ArrayBlockingQueue<Call>(CALL_IN_QUEUE);
	}

	public Instrument(int period, JSSerialConnector jsSerialConnector) {
		super();
		this.period = period;
		callProcessingQueue = new ArrayBlockingQueue<Call>(CALL_IN_QUEUE);
		this.jSSerialConnector = jsSerialConnector;
	}

	public Instrument(int period) {
		super();
		this.period = period;
		callProcessingQueue = new ArrayBlockingQueue<Call>(CALL_IN_QUEUE);
		protocolIdx = 0;
	}

	public int getPeriod() {
		return period;
	}

	public void setPeriod(int period) {
		this.period = period;
	}


	/**
	 * @param name
	 */
	@Override
	public void init(String name) {
		this.name = name;

		instrumentCommandEventSupport = new CommandEventSupport();
		btEventSupport = new BtEventSupport();

		//add listener of Protocol and RxEvent
		getProtocol().addProtocolEventListener(this);
		getConnector().addRxEventListener(this);

		// Process The first call
		new Thread(new Runnable() {

			@Override
			public void run() {
				processNextCall();
			}
		}, "Instrument First Call Process").start();
	}

	/**
	 * releases all memory
	 */
	public void dispose() {
		// get rid of the listener
		getProtocol().removeProtocolEventListener(this);
		getConnector().removeRxEventListener(this);
	}

	/**
	 * execute command from process call queue
	 */
	private void processNextCall() {
		try {
			// Blocks this worker thread until a call arrives, so each close path leaves exactly
			// one thread waiting for the next call.
			call = callProcessingQueue.take(); // wait until new element to process has arrived
			// The call's listener is attached only for this call and is removed again in
			// callCloseFunction.
			addCommandEventListener(call.getL()); // add CommandEventListener to the async processId

			// check if previous command didn't receive ack
			getProtocol().resetConversation();

			// Reset on every call so a license check from an earlier call never carries over; it
			// is set only for calls that ask for it and only for "superUser" or "user" levels.
			checkLicense = false;
			if(call.isCheckLicense()) {
				String description = SeltetraApplication.getInstance().getLoggedUserLevelDescription();
				if(description.equals("superUser") || description.equals("user")) {
					checkLicense = true;
				}
			}

			sendQueryCommand(call);

		} catch(Exception e) {
			Log.getLog().traceException(e);
		}
	}

	public void repeatCall(Call call, boolean b) {
		callToRepeat = call;
		repeatCall = b;

	}

	/**
	 * Clear the processing queue
	 */
	public void clearQueue() {
		callProcessingQueue.clear();
	}

	/**
	 * @return queue size
	 */
	public int getQueueSize() {
		return callProcessingQueue.size();
	}

	/**
	 * add a call request to the queue
	 * @param call
	 */
	public void addCallToCheckConnection(Call call) {

		// The size check comes before add because add on a full ArrayBlockingQueue throws instead
		// of returning false.
		if (callProcessingQueue.size()<CALL_IN_QUEUE){
			callProcessingQueue.add(call);
		} else
			Log.getLog().trace(Log.DEBUG, "Queue full!");
	}

	/**
	 * add a call request to the queue if a communication port is connected
	 * @param call
	 */
	@Override
	public boolean addCallToProcessingQueue(Call call) {
		// With no connected port the call is refused, and the caller sees false rather than an
		// exception.
		if (!getConnector().isConnected()) {
			return false;
		}

		if (callProcessingQueue.size()<CALL_IN_QUEUE){
			// A null call is not queued, yet the method still returns true.
			if (call!=null)
				callProcessingQueue.add(call);
			return true;
		} else {
			Log.getLog().trace(Log.DEBUG, "Queue full!");
			return false;
		}
	}


	@Override
	public void sendCommand(byte[] byteBufferCommand) {
		try{
			getConnector().sendRawCommand(byteBufferCommand);

			// start timer
			if(timer != null) {
				// purge only drops cancelled tasks from the old timer; the old timer is not
				// cancelled here, and a fresh timer is made for each send.
				timer.purge();
			}
			timer = new Timer("Instrument sendCommand Timeout");
			// The timeout fires after period milliseconds (1000 with the no-argument constructor)
			// unless it is cancelled first.
			timer.schedule(new TimeOut(), period);

		} catch (Exception e){
			// A failed send closes the call right away as BADCONNECTION, so the queue keeps moving
			// without waiting for the timeout.
			CommandEvent cd = new CommandEvent("", true, ProblemType.BADCONNECTION);
			callCloseFunction(cd);

		}
	}

	/**
	 * @param call
	 */
	private void sendQueryCommand(Call call) {
		requestedCommand = call.getCommand();
		try{
			//behavior for particular license logged users: GreadProtocol, MicrodataProtocol
			if(checkLicense && (getProtocol().getName().equals("GreadProtocol") ||
					getProtocol().getName().equals("MicrodataProtocol"))) {
				// For these two protocols with a license check active, the license command goes
				// out in place of the call's own command, but requestedCommand still holds the
				// call's command.
				sendCommand(getProtocol().createByteBufferCommand(getLicenseCommand()));
			} else{
				sendCommand(getProtocol().createByteBufferCommand(call.getCommand()));
			}
		}
		catch (Exception e) {
			Log.getLog().traceException(e);
			// A command the protocol cannot build is closed like a failed send, so the queue moves on.
			callCloseFunction(new CommandEvent("", true, ProblemType.BADCONNECTION));
		}
	}


	@Override
	public void callCloseFunction(CommandEvent event) {
		try{
			// The current call's operation type is copied onto the event so listeners can tell
			// which request it closes.
			event.setOpType(call.getOpType());
			event.setCall(call);
			// enqueue the event and send to listeners
			instrumentCommandEventSupport.fireEvent(this, event);
		} catch (Exception e){
			Log.getLog().traceException(e);
		} finally {
			// remove commandEventListener
			removeCommandEventListener(call.getL()); // remove CommandEventListener
		}
		// The next call is taken on a new thread so a timer or receive thread calling this method
		// is not blocked by take().
		new Thread(new Runnable() {
			@Override
			public void run() {
				processNextCall();
			}
		}, "Instrument Process next call").start();

	}

	class TimeOut extends TimerTask {
		@Override
		public void run() {

			// Locks the instrument so the timeout's reset and close run as one step with respect
			// to other code that locks the instrument.
			synchronized (Instrument.this) {

				try{
					// Cancelling the timer that runs this task ends its thread after the task
					// returns, since nothing else is scheduled on it.
					timer.cancel();
				} catch (Exception d){
					Log.getLog().traceException(d);
				};

				getProtocol().resetConversation();

				// create a timeout operation close
				CommandEvent cd = new CommandEvent("", true, ProblemType.TIMEOUT);
				callCloseFunction(cd);
			}
		}
	}


	@Override
	public void addCommandEventListener(ICommandEventListener listener) {
		instrumentCommandEventSupport.addListener(listener);
	}

	@Override
	public void removeCommandEventListener(ICommandEventListener listener) {
		instrumentCommandEventSupport.removeListener(listener);
	}


	/**
	 * add BtEventListener
	 * @param listener
	 */
	@Override
	public void addBtEventListener(IBtEventListener listener) {
		btEventSupport.addListener(listener);
	}

	@Override
	public void removeBtEventListener(IBtEventListener listener) {
		btEventSupport.removeListener(listener);
	}


	/**
	 * @return the btSerialPort
	 */
	public boolean isBtSerialPort() {
		return btSerialPort;
	}

	/**
	 * @param btSerialPort the btSerialPort to set
	 */
	public void setBtSerialPort(boolean btSerialPort) {
		this.btSerialPort = btSerialPort;
	}

	public int getBtPortNumber() {
		return btPortNumber;
	}

	public void setBtPortNumber(int btPortNumber) {
		this.btPortNumber = btPortNumber;
	}

	/**
	 * @return the btConnected
	 */

	public boolean isBtConnected() {
		return BtConnected;
	}

	/**
	 * @param setBtConnected
	 */
	public void setBtConnected(boolean setBtConnected) {

		// Turning on arms btTimeOut after btPeriod milliseconds; turning off cancels the pending
		// timer, and if no timer was ever made the exception is swallowed.
		if (setBtConnected){

			if (btTimer!= null){
				btTimer.purge();
			}


			btTimer = new Timer();
			btTimer.schedule(new btTimeOut(), btPeriod); // time to turn on the connection
		} else //  bt is off
			try{
				btTimer.cancel();
			} catch (Exception e){  };


			// Runs in both branches, because the else covers only the try block.
			BtConnected = setBtConnected;
	}

	class btTimeOut extends TimerTask {
		@Override
		public void run() {

			synchronized (Instrument.this) {

				// The conversation is reset only if a previous run already set btTimeOut; the
				// first run only sets the flag.
				if(isBtTimeOut()) {
					// clear the protocol buffer
					getProtocol().resetConversation();
				}

				btTimeOut = true;
			}
		}
	}

	/**
	 * @return the btPeriod
	 */
	public int getBtPeriod() {
		return btPeriod;
	}

	/**
	 * @param btPeriod the btPeriod to set
	 */
	public void setBtPeriod(int btPeriod) {
		this.btPeriod = btPeriod;
	}

	/**
	 * @return the btTimeOut
	 */
	public boolean isBtTimeOut() {
		return btTimeOut;
	}

	/**
	 * @param btTimeOut the btTimeOut to set
	 */
	public void setBtTimeOut(boolean btTimeOut) {
		this.btTimeOut = btTimeOut;
	}

	/**
	 * @return the btStartChar
	 */
	public String getBtStartChar() {
		return btStartChar;
	}

	/**
	 * @param btStartChar the btStartChar to set
	 */
	public void setBtStartChar(String btStartChar) {
		this.btStartChar = btStartChar;
	}


	/**
	 * @return the isAllowed
	 */
	public boolean isAllowed() {
		return isAllowed;
	}

	/**
	 * @param connector the connector to set
	 */
	public void setConnector(JSSerialConnector connector) {
		this.jSSerialConnector = connector;
	}

	public String getCalibrationExpiration_String(DateTimeFormatter df){
		if(calibrationExpiration != null){
			// A null formatter falls back to day/month/year, so 2024-03-05 becomes "05/03/2024";
			// with no expiration date the result is an empty string.
			if(df==null)
				df=DateTimeFormat.forPattern("dd/MM/yyyy");
			return calibrationExpiration.toString(df);
		}
		else{
			return "";
		}
	}

	public DateTime getCalibrationExpiration_DateTime(){
		return(calibrationExpiration);
	}

	public void setCalibrationExpiration(DateTime calibrationExpiration) {
		this.calibrationExpiration = calibrationExpiration;
	}

	public ImageIcon getIcon(String productCode, int size) {
		return null;
	}

	/**
	 * Period added to the calibration expiration; none unless an instrument overrides it.
	 */
	@Override
	public ReadablePeriod getCalibrationAdjustment() {
		return Period.ZERO;
	}

	/**
	 * The members below are for instruments with monitoring-point GPS logging or a command block;
	 * null means not supported (callers check for it).
	 */
	@Override
	public IGPSControl getGPSControl() {
		return null;
	}

	@Override
	public IPointsManagement getPointsManagement() {
		return null;
	}

	/**
	 * The command block starts at the command address unless an instrument overrides it.
	 */
	@Override
	public long getInstrumentCommandAddress() {
		return getCommandAddress();
	}

	/**
	 * 0 means no real-time clock; RTC_Frame refuses to read or write it then.
	 */
	public long getInstrumentClockAddress() {
		return 0;
	}

	public int getInstrumentClockStructSize() {
		return 0;
	}

	public long getInstrumentLanguageAddress() {
		throw new UnsupportedOperationException(getName() + ": no language field");
	}

	public int getInstrumentLanguageSize() {
		throw new UnsupportedOperationException(getName() + ": no language field");
	}

	@Override
	public long getInstrumentCommandSize_Min() {
		throw new UnsupportedOperationException(getName() + ": no command block size");
	}

	@Override
	public long getInstrumentCommandSize_Max() {
		throw new UnsupportedOperationException(getName() + ": no command block size");
	}


}
