/*
 * Captures a single rendered frame of the World Wind map as a BufferedImage. arm registers the
 * instance as a rendering listener on the panel's window. The next after-buffer-swap stage reads
 * the GL buffer, hands the image to the subclass hook, then clears the panel's annotations layer
 * and unregisters itself. makeColorWhite is a standalone helper that turns one RGB color white,
 * ignoring alpha.
 */
package com.seltetra.gis.utils;

import com.seltetra.gis.mappanel.IMapPanel;
import com.seltetra.main.utils.Log;
import com.jogamp.opengl.util.awt.AWTGLReadBufferUtil;

import gov.nasa.worldwind.event.RenderingEvent;
import gov.nasa.worldwind.event.RenderingListener;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.ImageProducer;
import java.awt.image.RGBImageFilter;

import javax.media.opengl.GLAutoDrawable;

public abstract class AScreenshotListener implements RenderingListener {

    private IMapPanel mainMapPanel;

    public AScreenshotListener(IMapPanel mainMapPanel) {
        this.mainMapPanel = mainMapPanel;
    }

    public void arm() {
        Log.getLog().trace(Log.DEBUG, "Arming in");
        mainMapPanel.getWwd().addRenderingListener(this);
        Log.getLog().trace(Log.DEBUG, "Arming out");
    }

    public abstract void onScreeshotTaken(BufferedImage screenshot);

    public void stageChanged(RenderingEvent event) {
        // Only the after-buffer-swap stage acts, once the frame is complete; any other stage is
        // ignored and leaves the listener registered.
        if (event.getStage().equals(RenderingEvent.AFTER_BUFFER_SWAP)) {

            try {
                GLAutoDrawable glad = (GLAutoDrawable) event.getSource();
                AWTGLReadBufferUtil glReadBufferUtil = new AWTGLReadBufferUtil(glad.getGLProfile(), false);
                // false asks for no alpha channel; true flips the rows into AWT's top-down order,
                // since GL reads bottom-up.
                BufferedImage screenImage = glReadBufferUtil.readPixelsToBufferedImage(glad.getGL(), true);

                Log.getLog().trace(Log.DEBUG, "onScreeshotTaken in");
                onScreeshotTaken(screenImage);
                Log.getLog().trace(Log.DEBUG, "onScreeshotTaken out");
            } finally {
                // empty the screen
                try {
                    // Runs even when the cast, the read or the hook throws; a failure while
                    // clearing annotations is swallowed so unregistering still happens.
                    mainMapPanel.getAnnotationsLayer().removeAllRenderables();
                } catch (Exception e) {
                }
                // Unregistering makes each arm give one capture; call arm again for another.
                mainMapPanel.getWwd().removeRenderingListener(this);
            }
        }
    }

    public static BufferedImage makeColorWhite(BufferedImage bufferedImageToProcess, final Color colorToMakeWhite) {
        final int whiteRgb = Color.white.getRGB();
        ImageFilter filter = new RGBImageFilter() {
            // the color we are looking for, to be turned white
            public int markerRGB = colorToMakeWhite.getRGB() | 0xFF000000;

            public final int filterRGB(int x, int y, int rgb) {
                // OR-ing 0xFF000000 forces full alpha on both sides, so 0x00FF0000 and 0x80FF0000
                // both match red.
                if ((rgb | 0xFF000000) == markerRGB) {
                    return whiteRgb;
                } else {
                    // nothing to do
                    return rgb;
                }
            }
        };

        ImageProducer ip = new FilteredImageSource(bufferedImageToProcess.getSource(), filter);
        Image image = Toolkit.getDefaultToolkit().createImage(ip);

        BufferedImage bufferedImage = new BufferedImage(image.getWidth(null), image.getHeight(null),
                BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = bufferedImage.createGraphics();
        g2.drawImage(image, 0, 0, null);
        g2.dispose();
        return bufferedImage;
    }

}
