package com.seltetra._409035r15v40metrex3atexgreadhu.downloaddatadflash;

import static org.junit.Assert.assertEquals;

import com.seltetra._409035r15v40metrex3atexgreadhu.instrument.Metrex3_GRHU;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.instrument.instrument.Call;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextArea;

import org.junit.Test;

import sun.reflect.ReflectionFactory;

/**
 * The Metrex3 GR HU DFLASH download: a device reporting N pages gives N pages of six records.
 */
public class DownloadDataDFlashFrameTest {

	private static void set(Object target, String field, Object value) throws Exception {
		Field f = DownloadDataDFlashFrame.class.getDeclaredField(field);
		f.setAccessible(true);
		f.set(target, value);
	}

	@Test(timeout = 60000)
	public void twoPagesGiveTwelveFlashReads() throws Exception {
		// the closing "delete?" question needs a display; headless it throws instead of waiting
		System.setProperty("java.awt.headless", "true");
		final List<Call> reads = new ArrayList<Call>();
		// the frame's fields as its constructor sets them, without its window (no display in tests)
		final DownloadDataDFlashFrame frame = (DownloadDataDFlashFrame) ReflectionFactory.getReflectionFactory()
				.newConstructorForSerialization(DownloadDataDFlashFrame.class, Object.class.getDeclaredConstructor()).newInstance();
		// an instrument that keeps the FLASH reads, answers the page count with 2, and answers each call at once
		Metrex3_GRHU metrex3 = new Metrex3_GRHU(SeltetraApplication.getInstance()) {
			@Override
			public boolean addCallToProcessingQueue(Call call) {
				if (call.getOpType() == FUNCTION_TYPE.READ)
					reads.add(call);
				else if (call.getOpType() == FUNCTION_TYPE.READ_TABLE)
					frame.nrPage = 2;
				new Thread(new Runnable() {
					public void run() {
						synchronized (frame) {
							frame.notify();
						}
					}
				}).start();
				return true;
			}
		};
		set(frame, "metrex3_HU", metrex3);
		set(frame, "application", SeltetraApplication.getInstance());
		set(frame, "textArea", new JTextArea());

		try {
			frame.readData();
		} catch (RuntimeException noDisplay) {
			// the closing "delete?" dialog needs a display
		}

		assertEquals(12, reads.size());
		for (int i = 0; i < reads.size(); i++)
			assertEquals((i / 6) * 0x400 + (i % 6) * 0x58, reads.get(i).getCommand().getAddress());
	}
}
