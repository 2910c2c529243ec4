/*
 * Turns asynchronous instrument calls into blocking ones. Each method builds a Call whose listener
 * marks a good response with code 0 and calls notify() on the Call, queues it on the instrument,
 * and then waits on the same Call's monitor for up to timeout milliseconds. The result is decided
 * from the Call's response code after the wait. The facilities read also passes its payload back
 * through the shared response field.
 */
package com.seltetra._707074.main.monitoringpoints;

import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.instrument.instrument.Call;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;
import com.seltetra.main.instrument.instrument.Instrument;
import com.seltetra.main.utils.Log;

import java.nio.ByteBuffer;

public class SyncWaitCall {
	/**
	 * The codes are the values the listeners store as a Call's response code; cmdSuccess's 0 is
	 * the value the methods test for.
	 */
	public enum SYNC_STATUS {
		noResponse((byte)-1),cmdSuccess((byte)0),cmdNoLicense((byte)1),cmdBadCommand((byte)2);
		public final byte code;
		private SYNC_STATUS(byte ecode) {
			code=ecode;
		}
	}
		private Instrument minstr=null;
		/**
		 * Written by the facilities-read listener and read back by that method after its wait, so
		 * calls on one instance share it.
		 */
		private ByteBuffer response=null;
		public SYNC_STATUS lastStatus=SYNC_STATUS.noResponse;
		public SyncWaitCall(Instrument instrument) {
			minstr=instrument;
		}
		/**
		 * ByteBuffer is big-endian by default, so a value of 258 is sent as the bytes 00 00 01 02,
		 * and the size is the buffer capacity of 4.
		 */
		public int syncWriteIntegerConfigEprom(long address, int value,long timeout) {
			ByteBuffer data=ByteBuffer.allocate(4);
			data.putInt(value);
			return syncWriteConfigEprom(address, data.capacity(), data,timeout);
		}
		public int syncWriteShortConfigEprom(long address, short value,long timeout) {
			ByteBuffer data=ByteBuffer.allocate(2);
			data.putShort(value);
			return syncWriteConfigEprom(address, data.capacity(), data,timeout);
		}
		
		/** Queues an EEPROM write and waits up to timeout ms for the response.
		 * @return 0 on success, otherwise the call's response code
		 */
		public int syncWriteConfigEprom(long address, int size, ByteBuffer data,long timeout) {
			// The listener runs when the instrument answers; it records success and then wakes the
			// thread blocked on this Call below.
			Call newCall = new Call(true, minstr.getProductCode(),"HUwriteEEPROM_BE", address, size,
					data,SeltetraApplication.getInstance().getLoggedUser(),FUNCTION_TYPE.WRITE,
					new ICommandEventListener() {
						@Override
						public void commandNotification(CommandEvent event) {
							Call theCall=event.getCall();
							if (event.isGoodCommandResponse()) {
								theCall.setResponseCode(SYNC_STATUS.cmdSuccess.code);
							}
				            if (theCall !=null ) {
				            	synchronized(theCall) {
				            		theCall.notify();
				            	}
				            }
							}
				});
			  minstr.addCallToProcessingQueue(newCall);
			  // wait() needs the Call's monitor, the same one the listener locks before calling
			  // notify(); with a timeout of 0, Object.wait blocks until notified.
			  synchronized (newCall) {
	              try {
            	  	// An interruption is swallowed, and the method goes on to read the response
            	  	// code as if the wait had ended.
            	  	newCall.wait(timeout);
	              } catch (Exception ex){}
			  }
			  // Any non-zero code is returned as-is to the caller.
			  if (newCall.getResponseCode() != 0) {
				  return newCall.getResponseCode();
			  }
			return 0;
		}
		/** Queues a data flash write starting at the given 1024-byte page and waits up to timeout ms.
		 * @return 0 on success, otherwise the call's response code
		 */
		public int syncWriteDataFlash(int startPage, ByteBuffer data, int length,int timeout) {
			  // Pages are 1024 bytes, so startPage 3 gives address 3072.
			  long address=startPage*1024;
				  Call newCall = new Call(true, minstr.getProductCode(),"HUwriteFLASH_BE",address, length,data,
					  SeltetraApplication.getInstance().getLoggedUser(),FUNCTION_TYPE.WRITE,
					  new ICommandEventListener() {
						  @Override
						  public void commandNotification(CommandEvent event) {
							  Call theCall=event.getCall();
							  if (event.isGoodCommandResponse()) {
								  theCall.setResponseCode(SYNC_STATUS.cmdSuccess.code);
							  }
				            if (theCall !=null ) {
				            	synchronized(theCall) {
				            		theCall.notify();
				            	}
				            }
						}	
					});
				  minstr.addCallToProcessingQueue(newCall);
				  synchronized (newCall) {
	                  try {
							newCall.wait(timeout);
	                  } catch (Exception ex){}
				  }
				  if (newCall.getResponseCode() != 0) {
					  Log.getLog().trace(Log.DEBUG,"Command error %d",newCall.getResponseCode());
					  return newCall.getResponseCode();
				  }
			return 0;
		}
		/**
		 * Reads 512 bytes from address 0 and returns the payload, or null when the response code
		 * is non-zero, for example 1 for a bad license.
		 */
		ByteBuffer syncReadFacilities(int timeout) {
			// Cleared first so that a payload from an earlier call on this instance is not
			// returned.
			response=null;
			Call newCall = new Call(true, minstr.getProductCode(),"HUreadSTAT_BE",0, 512, null,
					SeltetraApplication.getInstance().getLoggedUser(),FUNCTION_TYPE.READ, 
					new ICommandEventListener() {
						@Override
						public void commandNotification(CommandEvent event) {
							Call theCall=event.getCall();
							if (event.isGoodCommandResponse()) {
								theCall.setResponseCode(SYNC_STATUS.cmdSuccess.code);
								response=event.getData();
							}
							else  if (event.isBadLicense()) {
								// A bad license stores code 1, so the check below returns null
								// rather than data.
								theCall.setResponseCode(SYNC_STATUS.cmdNoLicense.code);
							}
				            if (theCall !=null ) {
				            	synchronized(theCall) {
				            		theCall.notify();
				            	}
				            }
						}	
			});
			minstr.addCallToProcessingQueue(newCall);
			synchronized (newCall) {
				try {
					newCall.wait(timeout);
				} catch (Exception ex){}
			}
			if (newCall.getResponseCode() != 0) {
				Log.getLog().trace(Log.DEBUG,"Command error %d",newCall.getResponseCode());
				return null;
			}
			return response;
		}
}
