package com.seltetra.icon;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/**
 * Tools to create an combined image for deactivated buttons
 */
public class CombinedImage
{

    /**
     * Returns a computed background image in a given color with a image to overlay
     *
     * @param backgroundColor
     * @param border
     * @param doCircle
     * @param overlay
     * @return
     */
    public static Image getBackgroundImage(Color backgroundColor, double border, boolean doCircle, Image overlay)
    {
        // The result always has the overlay's size; the width and height are -1 if the overlay is
        // not yet loaded, and creating the image then fails.
        int width = overlay.getWidth(null);
        int height = overlay.getHeight(null);
        int backgroundWidth = width;
        int backgroundHeight = height;
        int backgroundShiftX = 0;
        int backgroundShiftY = 0;
        // Border is the fraction of the size to leave free, split equally on both sides; e.g.
        // width 40 with border 0.25 gives a 30 px shape shifted 5 px. Values outside (0,1) fill
        // the whole image.
        if (border > 0 && border < 1)
        {
            backgroundWidth = (int) (width - (width * border));
            backgroundHeight = (int) (height - (height * border));
            backgroundShiftX = (width - backgroundWidth) / 2;
            backgroundShiftY = (height - backgroundHeight) / 2;
        }
        BufferedImage tmpImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = tmpImage.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setBackground(new Color(1, 1, 1, 0));
        g.setColor(backgroundColor);
        if (doCircle)
        {
            g.fillOval(backgroundShiftX, backgroundShiftY, backgroundWidth, backgroundHeight);
        }
        else
        {
            // Fixed 8 px corner arcs whatever the image size.
            g.fillRoundRect(backgroundShiftX, backgroundShiftY, backgroundWidth, backgroundHeight, 8, 8);
        }
        // The overlay is drawn at the origin at full size, above the colored shape, not shrunk by
        // the border.
        g.drawImage(overlay, 0, 0, null);
        g.dispose();
        return tmpImage;
    }

    /**
     * Returns a computed background image in a given color with a image to overlay
     *
     * @param backgroundColor
     * @param border
     * @param radiusX
     * @param radiusY
     * @param overlay
     * @return
     */
    public static Image getBackgroundImage(Color backgroundColor, double border, double radiusX, double radiusY, Image overlay)
    {
        int width = overlay.getWidth(null);
        int height = overlay.getHeight(null);
        int backgroundWidth = width;
        int backgroundHeight = height;
        int backgroundShiftX = 0;
        int backgroundShiftY = 0;
        // Same border rule as the other overload: width 40, border 0.25 gives 30 px at offset 5.
        if (border > 0 && border < 1)
        {
            backgroundWidth = (int) (width - (width * border));
            backgroundHeight = (int) (height - (height * border));
            backgroundShiftX = (width - backgroundWidth) / 2;
            backgroundShiftY = (height - backgroundHeight) / 2;
        }
        BufferedImage tmpImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = tmpImage.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setBackground(new Color(1, 1, 1, 0));
        g.setColor(backgroundColor);
        // The radii are fractions of the shape's size; e.g. radiusX 0.5 on a 30 px shape gives a
        // 15 px arc, and 1.0 makes that side fully round.
        g.fillRoundRect(backgroundShiftX, backgroundShiftY, backgroundWidth, backgroundHeight, (int) (radiusX * backgroundWidth), (int) (radiusY * backgroundHeight));
        g.drawImage(overlay, 0, 0, null);
        g.dispose();
        return tmpImage;
    }

    /**
     * Returns a Image as overlay of another image
     * 
     * @param width
     * @param height
     * @param background
     * @param backgroundOffsetX
     * @param backgroundOffsetY
     * @param overlay
     * @param overlayOffsetX
     * @param overlayOffsetY
     * @return
     */
    public static Image getCombinedImage(int width, int height, Image background, int backgroundOffsetX, int backgroundOffsetY, Image overlay, int overlayOffsetX,
            int overlayOffsetY)
    {
        // The caller sets the canvas size; any part of either image beyond it or at negative
        // offsets is clipped.
        BufferedImage tmpImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = tmpImage.createGraphics();
        g.setBackground(new Color(1, 1, 1, 0));
        g.drawImage(background, backgroundOffsetX, backgroundOffsetY, null);
        // The overlay is drawn second, so it covers the background where they meet.
        g.drawImage(overlay, overlayOffsetX, overlayOffsetY, null);
        g.dispose();
        return tmpImage;
    }

}
