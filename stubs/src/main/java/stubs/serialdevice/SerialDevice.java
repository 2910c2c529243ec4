/*
 * Stand-in for the serial gas detectors and the GPS receiver, not project code: a program that
 * plays one instrument on a serial pseudo-terminal so that the program's Connect, port search and
 * device menus can run without the hardware. Frame formats, addresses and checksums follow the
 * project's protocol and instrument classes.
 */
package stubs.serialdevice;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * An instrument seen as memory spaces that the serial frames read and write. Values that change
 * with time are written into memory by {@link #refresh} just before a read answers.
 *
 * <pre>
 * usage: SerialDevice MODE DEVICE_END [SERIAL]
 *   MODE: laseronev2, laseronev3 (HU frames), gread (Gread frames), metrex2 (Microdata frames),
 *   gps (NMEA)
 *   DEVICE_END: this program's end of the pseudo-terminal pair (the other end is the port the
 *   program opens)
 * </pre>
 */
public abstract class SerialDevice {

	public static final int RAM = 0, EEPROM = 1, FLASH = 2;

	/** A serial for which no licence exists, so that what the licence gates stays gated. */
	public static final long DEFAULT_SERIAL = 24680;

	private static final int PAGE = 4096;

	/**
	 * The line the answers are paced to, as a serial line and an instrument would answer: 9600
	 * baud, 10 bits a byte (8N1), and the instrument's turnaround before it answers.
	 */
	static final int LINE_BAUD = 9600, TURNAROUND_MS = 5;

	@SuppressWarnings("unchecked")
	private final Map<Long, byte[]>[] spaces = new Map[] { new HashMap<>(), new HashMap<>(), new HashMap<>() };

	protected final long serial;

	protected SerialDevice(long serial) {
		this.serial = serial;
	}

	/** Writes the values that change with time into memory before [address, address + length) is read. */
	protected abstract void refresh(int space, long address, int length);

	/** Called after a write changed [address, address + length). */
	protected void written(int space, long address, int length) {
	}

	public synchronized byte[] read(int space, long address, int length) {
		refresh(space, address, length);
		return get(space, address, length);
	}

	/** The bytes held at [address, address + length), as they are. */
	protected byte[] get(int space, long address, int length) {
		byte[] out = new byte[length];
		for (int i = 0; i < length; i++)
			out[i] = page(space, address + i)[(int) ((address + i) % PAGE)];
		return out;
	}

	/** Empties a memory space (all bytes read 0 again). */
	protected void clear(int space) {
		spaces[space].clear();
	}

	public synchronized void write(int space, long address, byte[] data) {
		put(space, address, data);
		written(space, address, data.length);
	}

	private byte[] page(int space, long address) {
		return spaces[space].computeIfAbsent(address / PAGE, k -> new byte[PAGE]);
	}

	protected void put(int space, long address, byte[] data) {
		for (int i = 0; i < data.length; i++)
			page(space, address + i)[(int) ((address + i) % PAGE)] = data[i];
	}

	/** Puts value in n bytes, low byte first. */
	protected void putLE(int space, long address, long value, int n) {
		byte[] b = new byte[n];
		for (int i = 0; i < n; i++)
			b[i] = (byte) (value >>> (8 * i));
		put(space, address, b);
	}

	/** Puts value in n bytes, high byte first. */
	protected void putBE(int space, long address, long value, int n) {
		byte[] b = new byte[n];
		for (int i = 0; i < n; i++)
			b[n - 1 - i] = (byte) (value >>> (8 * i));
		put(space, address, b);
	}

	protected void putAscii(int space, long address, String text) {
		put(space, address, text.getBytes(java.nio.charset.StandardCharsets.US_ASCII));
	}

	protected long getLE(int space, long address, int n) {
		long v = 0;
		for (int i = n - 1; i >= 0; i--)
			v = (v << 8) | (page(space, address + i)[(int) ((address + i) % PAGE)] & 0xFF);
		return v;
	}

	protected long getBE(int space, long address, int n) {
		long v = 0;
		for (byte b : get(space, address, n))
			v = (v << 8) | (b & 0xFF);
		return v;
	}

	protected static boolean overlaps(long address, int length, long from, int size) {
		return address < from + size && from < address + length;
	}

	/** Reads one request from the start of a buffer and writes the answer, if any. */
	public interface Framing {
		/**
		 * @return the bytes used (a whole request, or bytes before a start byte), 0 while the
		 *         request is not complete yet
		 */
		int parse(byte[] buf, int len, ByteArrayOutputStream answer);
	}

	/**
	 * Answers requests until the input ends. Bytes of a request that stays incomplete for 100 ms
	 * are dropped, as an instrument drops a broken frame (requests come in one write, so a frame still
	 * incomplete after 100 ms is broken). An answer is written once the request's and the
	 * answer's bytes would have crossed the line, after the turnaround.
	 */
	public static void serve(InputStream in, OutputStream out, Framing framing) throws IOException, InterruptedException {
		BlockingQueue<byte[]> chunks = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			byte[] b = new byte[1024];
			try {
				for (int n; (n = in.read(b)) >= 0;)
					chunks.add(Arrays.copyOf(b, n));
			} catch (IOException e) {
				// port closed
			}
			chunks.add(new byte[0]);
		}, "serial device reader");
		reader.setDaemon(true);
		reader.start();
		byte[] buf = new byte[0];
		while (true) {
			byte[] chunk = chunks.poll(100, TimeUnit.MILLISECONDS);
			if (chunk == null) {
				buf = new byte[0];
				continue;
			}
			if (chunk.length == 0)
				return;
			buf = Arrays.copyOf(buf, buf.length + chunk.length);
			System.arraycopy(chunk, 0, buf, buf.length - chunk.length, chunk.length);
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			int used, requested = 0;
			while (buf.length > 0 && (used = framing.parse(buf, buf.length, answer)) > 0) {
				buf = Arrays.copyOfRange(buf, used, buf.length);
				requested += used;
			}
			if (answer.size() > 0) {
				Thread.sleep((requested + answer.size()) * 10L * 1000 / LINE_BAUD + TURNAROUND_MS);
				out.write(answer.toByteArray());
				out.flush();
			}
		}
	}

	/**
	 * Starts socat with a pseudo-terminal pair: portLink is the name the program opens (it must
	 * match jssc's port list, e.g. /dev/ttyUSB90), deviceLink the end this stand-in opens. Returns
	 * once both links exist.
	 */
	public static Process startPtyPair(String portLink, String deviceLink) throws IOException, InterruptedException {
		Process socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + portLink, "pty,raw,echo=0,link=" + deviceLink)
				.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		for (int i = 0; i < 50 && !(new File(portLink).exists() && new File(deviceLink).exists()); i++)
			Thread.sleep(100);
		if (!new File(portLink).exists())
			throw new IOException("socat did not make " + portLink);
		return socat;
	}

	/** Plays the given mode on the device end of a pseudo-terminal pair until it closes. */
	public static void run(String mode, String deviceEnd, long serial) throws Exception {
		try (InputStream in = new FileInputStream(deviceEnd); OutputStream out = new FileOutputStream(deviceEnd)) {
			switch (mode) {
			case "laseronev2":
				serve(in, out, new Framings.HU(new LaserOneV2Device(serial), (byte) 0xA7, (byte) 0xB1));
				break;
			case "laseronev3":
				serve(in, out, new Framings.HU(new LaserOneV3Device(serial), (byte) 0xAA, (byte) 0xB1));
				break;
			case "gread":
				serve(in, out, new Framings.Gread(new LaserOneV2Device(serial)));
				break;
			case "metrex2":
				serve(in, out, new Framings.Microdata(new Metrex2Device(serial)));
				break;
			case "gps":
				NmeaGps.stream(in, out);
				break;
			default:
				throw new IllegalArgumentException("unknown mode " + mode + " (laseronev2, laseronev3, gread, metrex2, gps)");
			}
		}
	}

	public static void main(String[] args) throws Exception {
		if (args.length < 2) {
			System.err.println("usage: SerialDevice laseronev2|laseronev3|gread|metrex2|gps DEVICE_END [SERIAL]");
			System.exit(2);
		}
		run(args[0], args[1], args.length > 2 ? Long.parseLong(args[2]) : DEFAULT_SERIAL);
	}
}
