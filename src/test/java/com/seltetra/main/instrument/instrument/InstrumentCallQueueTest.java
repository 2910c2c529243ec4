package com.seltetra.main.instrument.instrument;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.seltetra._411101laseronev2.instrument.Laseronev2;
import com.seltetra._411101laseronev2.parameters.Parameters;
import com.seltetra.main.connection.serial.JSSerialConnector;
import com.seltetra.main.events.CommandEvent;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * A call whose frame the protocol cannot build (here the parameters window's Bluetooth write: 4
 * bytes asked from a 1-byte value) is closed as a bad connection, and the next call still goes out.
 */
public class InstrumentCallQueueTest {

	/** A connector that is open and keeps what is sent, instead of a serial port. */
	static class LineStandIn extends JSSerialConnector {
		/**
		 * Every frame handed to the port, in the order sent.
		 */
		final BlockingQueue<byte[]> sent = new LinkedBlockingQueue<>();

		@Override
		public boolean isConnected() {
			return true;
		}

		@Override
		public synchronized boolean sendRawCommand(byte[] command) {
			sent.add(command);
			return true;
		}
	}

	@Test
	public void unbuildableCallIsClosedAndTheQueueMovesOn() throws Exception {
		LineStandIn line = new LineStandIn();
		Laseronev2 laser = new Laseronev2(line);
		laser.init(laser.getName());
		BlockingQueue<CommandEvent> replies = new LinkedBlockingQueue<>();

		// Queued first, so the read below goes out only if a call that fails to build does not
		// stall the queue.
		laser.addCallToProcessingQueue(new Call(false, laser.getProductCode(), laser.HUwriteEEPROM_BE(), laser.getEEP_BLUETOOTH(), 4,
				new Parameters().setEEP_BLUETOOTH("1"), null, FUNCTION_TYPE.WRITE, replies::add));
		// Any readable address and length will do; only the request's opcode is checked.
		laser.addCallToProcessingQueue(new Call(false, laser.getProductCode(), laser.HUreadRAM_BE(), 0x8000L, 8, null, null,
				FUNCTION_TYPE.READ, replies::add));

		CommandEvent first = replies.poll(2, TimeUnit.SECONDS);
		assertNotNull("the unbuildable call was never closed", first);
		assertTrue(first.isBadConnection());
		assertEquals(FUNCTION_TYPE.WRITE, first.getOpType());
		byte[] request = line.sent.poll(2, TimeUnit.SECONDS);
		assertNotNull("the next call was not sent", request);
		// Byte 2 is the opcode, after '*' and the product code, as HUProtocolFrameTest shows.
		assertEquals((byte) 0xC3, request[2]); // HU read of RAM
		laser.dispose();
	}
}
