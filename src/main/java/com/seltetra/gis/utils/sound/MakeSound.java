package com.seltetra.gis.utils.sound;

import com.seltetra.main.utils.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.SourceDataLine;

/**
 * Plays wav sounds.
 */
public class MakeSound {

	/**
	 * Bytes read from the stream and written to the line per step.
	 */
	private static final int BUFFER_SIZE = 128000;

	/**
	 * volatile, so isPlaying called from another thread sees the change.
	 */
	private volatile boolean playing = false;

	/**
	 * @return true while a sound is being played.
	 */
	public boolean isPlaying() {
		return playing;
	}

	/**
	 * Plays a sound and returns when it is over.
	 * 
	 * @param fileName the name of a resource next to this class or the path of a file.
	 */
	public void playSound(String fileName) {
		// Set before loading and cleared in finally, so errors never leave it true.
		playing = true;
		try {
			// A resource next to this class is tried first, and a file path is the fallback.
			URL url = MakeSound.class.getResource(fileName);
			if (url == null) {
				url = new File(fileName).toURI().toURL();
			}
			// Buffered because getAudioInputStream needs a stream with mark and reset.
			try (InputStream in = new BufferedInputStream(url.openStream());
					AudioInputStream audioStream = AudioSystem.getAudioInputStream(in)) {
				AudioFormat audioFormat = audioStream.getFormat();
				SourceDataLine line = AudioSystem.getSourceDataLine(audioFormat);
				line.open(audioFormat);
				line.start();
				byte[] buffer = new byte[BUFFER_SIZE];
				int read;
				while ((read = audioStream.read(buffer, 0, buffer.length)) != -1) {
					line.write(buffer, 0, read);
				}
				// drain blocks until the queued audio has played, so the method returns only when
				// the sound is over.
				line.drain();
				line.close();
			}
		} catch (Exception e) {
			Log.getLog().traceException(e);
		} finally {
			playing = false;
		}
	}

}
