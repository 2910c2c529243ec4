/*
 * Stand-in for the serial gas detectors and the GPS receiver, not project code: the instrument's
 * side of the frames that the project's HUProtocol, GreadProtocol and MicrodataProtocol build and
 * parse (requests are read as those classes write them, answers written as they read them).
 */
package stubs.serialdevice;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

final class Framings {

	private Framings() {
	}

	static final byte STAR = '*';

	/** Index of the next start byte after index 0, or len: the bytes before it are dropped. */
	static int skipTo(byte[] buf, int len, byte start) {
		int i = 1;
		while (i < len && buf[i] != start)
			i++;
		return i;
	}

	/**
	 * Folds the doubled '*' of a frame starting at buf[0]. Returns the frame bytes (start byte
	 * included) with rawEnd[k] the raw index after logical byte k; stops at a lone '*', which
	 * starts another frame, or at the end of the buffer (rawEnd[k] = -1 marks a lone '*').
	 */
	static byte[] unescape(byte[] buf, int len, int[] rawEnd) {
		byte[] out = new byte[len];
		out[0] = buf[0];
		rawEnd[0] = 1;
		int n = 1, i = 1;
		while (i < len) {
			if (buf[i] == STAR) {
				if (i + 1 >= len)
					break;
				if (buf[i + 1] != STAR) {
					rawEnd[n] = -1;
					break;
				}
				i++;
			}
			out[n] = buf[i++];
			rawEnd[n++] = i;
		}
		return Arrays.copyOf(out, n);
	}

	/** Writes start byte then the rest with every '*' doubled. */
	static void escape(byte[] frame, ByteArrayOutputStream out) {
		out.write(frame[0]);
		for (int i = 1; i < frame.length; i++) {
			out.write(frame[i]);
			if (frame[i] == STAR)
				out.write(STAR);
		}
	}

	static int space(byte opcode) {
		switch (opcode & 0xFF) {
		case 0xC7:
		case 0xD7:
			return SerialDevice.EEPROM;
		case 0xCB:
		case 0xDB:
		case 0xCC:
			return SerialDevice.FLASH;
		default:
			return SerialDevice.RAM;
		}
	}

	/**
	 * HUProtocol: '*', product code, opcode, length (low, high), address (4 bytes, high first as
	 * the _BE commands send it), data for writes, then 11 trailer bytes of which the fourth
	 * (checksum position 3) brings secret code + all bytes + trailer up to it to 0. The answer is
	 * '*', status 0, the serial (4 bytes, high first), the data read, and a checksum that brings
	 * bytes 1..end to 0; a write is answered with no data.
	 */
	static final class HU implements SerialDevice.Framing {
		private static final int TRAILER = 11, CHECKSUM_POSITION = 3;
		private final SerialDevice device;
		private final byte productCode, secretCode;

		HU(SerialDevice device, byte productCode, byte secretCode) {
			this.device = device;
			this.productCode = productCode;
			this.secretCode = secretCode;
		}

		@Override
		public int parse(byte[] buf, int len, ByteArrayOutputStream answer) {
			if (buf[0] != STAR)
				return skipTo(buf, len, STAR);
			int[] rawEnd = new int[len + 1];
			byte[] f = unescape(buf, len, rawEnd);
			if (f.length < 9)
				return rawEnd[f.length] == -1 ? rawEnd[f.length - 1] : 0;
			byte opcode = f[2];
			int count = (f[3] & 0xFF) | (f[4] & 0xFF) << 8;
			long address = (f[5] & 0xFFL) << 24 | (f[6] & 0xFF) << 16 | (f[7] & 0xFF) << 8 | (f[8] & 0xFF);
			boolean write = opcode == (byte) 0xD3 || opcode == (byte) 0xD7 || opcode == (byte) 0xDB;
			int logical = 9 + (write ? count : 0);
			if (f.length < logical)
				return rawEnd[f.length] == -1 ? rawEnd[f.length - 1] : 0;
			int end = rawEnd[logical - 1] + TRAILER;
			if (len < end)
				return 0;
			byte sum = secretCode;
			for (int i = 1; i < logical; i++)
				sum += f[i];
			for (int i = 0; i <= CHECKSUM_POSITION; i++)
				sum += buf[rawEnd[logical - 1] + i];
			if (sum != 0 || f[1] != productCode)
				return end; // another instrument's frame or a broken one: no answer
			byte[] data;
			if (write) {
				device.write(space(opcode), address, Arrays.copyOfRange(f, 9, 9 + count));
				data = new byte[0];
			} else if (opcode == (byte) 0xC3 || opcode == (byte) 0xC7 || opcode == (byte) 0xCB) {
				data = device.read(space(opcode), address, count);
			} else {
				return end; // write without answer, or an opcode this instrument does not serve
			}
			byte[] a = new byte[7 + data.length];
			a[0] = STAR;
			for (int i = 0; i < 4; i++)
				a[2 + i] = (byte) (device.serial >>> (24 - 8 * i));
			System.arraycopy(data, 0, a, 6, data.length);
			byte check = 0;
			for (int i = 1; i < a.length - 1; i++)
				check += a[i];
			a[a.length - 1] = (byte) -check;
			escape(a, answer);
			return end;
		}
	}

	/**
	 * GreadProtocol: '*', opcode, length, address (2 or 4 bytes, high first), data for writes,
	 * checksum; a doubled '*' counts once. The address width is told by the checksum. The answer
	 * is '*', status 0, the data (two bytes per unit for the extended read 0xE3), checksum.
	 */
	static final class Gread implements SerialDevice.Framing {
		private final SerialDevice device;

		Gread(SerialDevice device) {
			this.device = device;
		}

		/** GreadProtocol's checksum: negated sum of bytes 1..n-2, a '*' after a '*' left out. */
		static byte checksum(byte[] f, int n) {
			byte sum = 0;
			for (int i = 1; i < n - 1; i++)
				if (!(f[i] == STAR && f[i - 1] == STAR))
					sum += f[i];
			return (byte) -sum;
		}

		@Override
		public int parse(byte[] buf, int len, ByteArrayOutputStream answer) {
			if (buf[0] != STAR)
				return skipTo(buf, len, STAR);
			int[] rawEnd = new int[len + 1];
			byte[] f = unescape(buf, len, rawEnd);
			boolean lone = rawEnd[f.length] == -1;
			if (f.length < 3)
				return lone ? rawEnd[f.length - 1] : 0;
			byte opcode = f[1];
			int count = f[2] & 0xFF;
			boolean write = opcode == (byte) 0xD3 || opcode == (byte) 0xD7;
			int data = write ? count : 0;
			for (int width = 2; width <= 4; width += 2) {
				int n = 3 + width + data + 1;
				if (f.length < n) {
					if (lone)
						return rawEnd[f.length - 1];
					return 0;
				}
				if (f[n - 1] != checksum(f, n))
					continue;
				long address = 0;
				for (int i = 0; i < width; i++)
					address = address << 8 | (f[3 + i] & 0xFF);
				byte[] payload;
				if (write) {
					device.write(space(opcode), address, Arrays.copyOfRange(f, 3 + width, 3 + width + count));
					payload = new byte[0];
				} else if (opcode == (byte) 0xE3) {
					payload = device.read(SerialDevice.RAM, address, count * 2);
				} else if (opcode == (byte) 0xC3 || opcode == (byte) 0xC7 || opcode == (byte) 0xCB) {
					payload = device.read(space(opcode), address, count);
				} else {
					return rawEnd[n - 1];
				}
				byte[] a = new byte[3 + payload.length];
				a[0] = STAR;
				System.arraycopy(payload, 0, a, 2, payload.length);
				a[a.length - 1] = checksum(a, a.length);
				escape(a, answer);
				return rawEnd[n - 1];
			}
			return 1; // no reading of the frame checks out
		}
	}

	/**
	 * MicrodataProtocol: 0x01, 0, address (low, high), size, then 0, 0, 0 for a read or address,
	 * size and the data for a write, and the xor of all bytes before. The answer is 0x02, 0, error
	 * 0, size, the data read (a write answer repeats the data written), xor of all bytes before.
	 */
	static final class Microdata implements SerialDevice.Framing {
		private final SerialDevice device;

		Microdata(SerialDevice device) {
			this.device = device;
		}

		static byte xor(byte[] b, int n) {
			byte x = 0;
			for (int i = 0; i < n; i++)
				x ^= b[i];
			return x;
		}

		@Override
		public int parse(byte[] buf, int len, ByteArrayOutputStream answer) {
			if (buf[0] != 0x01)
				return skipTo(buf, len, (byte) 0x01);
			if (len < 9)
				return 0;
			long address = (buf[2] & 0xFF) | (buf[3] & 0xFF) << 8;
			int count = buf[4] & 0xFF;
			byte[] payload;
			int used;
			if (buf[5] == 0 && buf[6] == 0 && buf[7] == 0 && buf[8] == xor(buf, 8)) {
				payload = device.read(SerialDevice.RAM, address, count);
				used = 9;
			} else if (buf[5] == buf[2] && buf[6] == buf[3] && buf[7] == buf[4]) {
				used = 9 + count;
				if (len < used)
					return 0;
				if (buf[used - 1] != xor(buf, used - 1))
					return 1;
				payload = Arrays.copyOfRange(buf, 8, 8 + count);
				device.write(SerialDevice.RAM, address, payload);
			} else {
				return 1;
			}
			byte[] a = new byte[5 + payload.length];
			a[0] = 0x02;
			a[3] = (byte) payload.length;
			System.arraycopy(payload, 0, a, 4, payload.length);
			a[a.length - 1] = xor(a, a.length - 1);
			answer.write(a, 0, a.length);
			return used;
		}
	}
}
