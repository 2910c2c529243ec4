package com.seltetra.gui.splashabout;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

/**
 * Panel that paints an image as its background, stretched to the panel size.
 */
public class ImagePanel extends JPanel {

	private final Image img;

	/**
	 * The panel takes the size of the image.
	 */
	public ImagePanel(Image img) {
		// The image must already be loaded, since getWidth and getHeight return -1 while its size
		// is unknown.
		this(img, new Dimension(img.getWidth(null), img.getHeight(null)));
	}

	public ImagePanel(Image img, Dimension size) {
		this.img = img;
		setPreferredSize(size);
		setMinimumSize(size);
		setSize(size);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// Stretched to the panel size without keeping the image's aspect ratio.
		g.drawImage(img, 0, 0, getWidth(), getHeight(), null);
	}

}
