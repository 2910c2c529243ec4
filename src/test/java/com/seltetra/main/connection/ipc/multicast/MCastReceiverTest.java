package com.seltetra.main.connection.ipc.multicast;

import static org.junit.Assert.assertEquals;

import java.net.DatagramSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * Sender and receiver joined as the multicast chat frames join them, with -Dipc.host=127.0.0.1:
 * the text arrives as sent, not padded with the rest of the receive buffer.
 */
public class MCastReceiverTest {

	@Test
	public void messageArrivesAsSent() throws Exception {
		// Set before either end is built, so receiver and sender read the same ipc.host as the
		// chat frames do.
		System.setProperty("ipc.host", "127.0.0.1");
		int port;
		// The system hands out a free port and it is released at once, so the group port is very
		// likely unused.
		try (DatagramSocket free = new DatagramSocket(0)) {
			port = free.getLocalPort();
		}
		BlockingQueue<String> received = new LinkedBlockingQueue<>();
		MCastReceiver receiver = new MCastReceiver("224.0.113.1", port) {
			@Override
			public void manageData(String message) {
				received.add(message);
			}
		};
		// A daemon thread, so the receiver still blocked on its socket does not keep the JVM
		// running.
		receiver.setDaemon(true);
		receiver.start();
		new MCastSender("224.0.113.1", port).send("hello from A");
		// The timeout turns a lost datagram into a failure (null) instead of a hang.
		assertEquals("hello from A", received.poll(5, TimeUnit.SECONDS));
	}
}
