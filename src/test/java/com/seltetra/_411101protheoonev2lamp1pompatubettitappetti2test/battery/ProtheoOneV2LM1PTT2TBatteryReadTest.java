package com.seltetra._411101protheoonev2lamp1pompatubettitappetti2test.battery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.seltetra._411101protheoonev2lamp1pompatubettitappetti2test.instrument.ProtheoOneV2LM1PTT2T;
import com.seltetra.database.nonspatial.objecthandlers.DbUserLevelHandler;
import com.seltetra.database.spatial.objects.User;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.connection.serial.JSSerialConnector;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.instrument.instrument.Call;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * Battery read of the ProtheoOneV2LM1PTT2T as its menu's battery window queues it: the HU request
 * frame goes out on the serial connector, the instrument's reply frame comes back through the
 * connector's receive events, and the battery record is decoded from the delivered data.
 */
public class ProtheoOneV2LM1PTT2TBatteryReadTest {

	/** Serial connector whose port is a queue: sent frames are kept for the test to answer. */
	static class LoopbackConnector extends JSSerialConnector {
		/**
		 * Holds the frames in the order they were sent, so the test can read the request and
		 * answer it.
		 */
		final BlockingQueue<byte[]> sent = new LinkedBlockingQueue<>();

		@Override
		public boolean isConnected() {
			// Reports an open port so the queued call is sent rather than failing on the
			// connection.
			return true;
		}

		@Override
		public synchronized boolean sendRawCommand(byte[] command) {
			// Keeps the frame instead of writing it to a port.
			sent.add(command);
			return true;
		}
	}

	@Test
	public void batteryRecordTravelsThroughHuProtocol() throws Exception {
		SeltetraApplication application = SeltetraApplication.getInstance();
		// An administrator level, which the instrument serves without a licence lookup.
		application.setLoggedUser(new User() {
			@Override
			public String getUserLevelDescription() {
				return DbUserLevelHandler.SYS_ADMIN;
			}
		});
		LoopbackConnector port = new LoopbackConnector();
		ProtheoOneV2LM1PTT2T protheo = new ProtheoOneV2LM1PTT2T(port);
		application.addInstrumentToApplication(protheo);
		// Initialisation runs after the instrument is registered with the application.
		protheo.init(protheo.getName());

		BlockingQueue<CommandEvent> replies = new LinkedBlockingQueue<>();
		// The battery window's read; its licence pre-check flag only acts on Gread/Microdata links.
		protheo.addCallToProcessingQueue(new Call(false, protheo.getProductCode(), protheo.HUreadRAM_BE(), protheo.getBatteryAddressV2(),
				10, null, application.getLoggedUser(), FUNCTION_TYPE.READ, replies::add));

		// The call is sent from the instrument's processing queue, so the test waits up to 5 s;
		// null means nothing was sent.
		byte[] request = port.sent.poll(5, TimeUnit.SECONDS);
		assertNotNull("no request sent", request);
		// '*', product code, read-RAM block, 10 bytes, big-endian address 0x8502
		assertArrayEquals(new byte[] { '*', (byte) 0xB8, (byte) 0xC3, 10, 0, 0, 0, (byte) 0x85, 0x02 }, Arrays.copyOf(request, 9));
		// the scrambled tail carries the checksum: secret code plus bytes 1..12 sum to zero
		int sum = 0xB1;
		for (int i = 1; i <= 12; i++)
			sum += request[i];
		// Only the low byte counts, so the sum is taken modulo 256.
		assertEquals(0, sum & 0xFF);

		// reply: '*', status OK, serial 1234, record (index 3, level 87, AD 1000, AVG 998, array 5), checksum
		byte[] reply = { '*', 0, 0, 0, 0x04, (byte) 0xD2, 3, 87, (byte) 0xE8, 0x03, (byte) 0xE6, 0x03, 5, 0, 0, 0, 0 };
		byte check = 0;
		for (int i = 1; i < reply.length - 1; i++)
			check += reply[i];
		// The last byte makes bytes 1 to the end sum to zero modulo 256. Here bytes 1..15 sum to
		// 777, which is 9 modulo 256, so the checksum is -9 (0xF7).
		reply[reply.length - 1] = (byte) -check;
		Thread.sleep(100); // the instrument answers after the request timer is armed
		// Delivers the reply through the connector's receive events, as if it had arrived on the
		// port.
		port.rxSupport.fireEvent(port, reply, true);

		CommandEvent event = replies.poll(5, TimeUnit.SECONDS);
		assertNotNull("no reply delivered", event);
		// A good reply has none of the three failure flags set.
		assertFalse(event.isBadConnection() || event.isBadLicense() || event.isTimeOut());
		// The serial number is big-endian in bytes 4-5: 0x04D2 = 1234.
		assertEquals("1234", protheo.getSerialNumber());
		ProtheoOneV2LM1PTT2T_Battery battery = new ProtheoOneV2LM1PTT2T_Battery();
		battery.setParameters(event.getData());
		assertEquals("3", battery.getIdxBattery());
		assertEquals("87", battery.getLevel());
		// The record's values are little-endian: 0xE8,0x03 is 1000 and 0xE6,0x03 is 998.
		assertEquals("1000", battery.getADValue());
		assertEquals("998", battery.getAVGADvalue());
		assertEquals("5", battery.getArray_BATTERY());
	}
}
