/*
 * An icon that paints one icon over another at the same origin, sized to the larger of the two in
 * each dimension. When the component is disabled, both layers are painted as gray copies instead.
 * getImage flattens both layers into one transparent ARGB image and recurses into nested combined
 * icons; getGray uses it to get pixels from such layers.
 */
package com.seltetra.icon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.GrayFilter;
import javax.swing.ImageIcon;

/**
 * An icon painting an overlay icon on top of a background icon
 */
public class CombinedIcon implements javax.swing.Icon
{
	/**
	 * Any value of 0 or less means the size is computed from the layers; nothing here sets a
	 * positive value.
	 */
	private int width = -1;
	private int height = -1;
	private javax.swing.Icon overlay;
	private javax.swing.Icon background;

	/**
	 * Constructor
	 * 
	 * @param background
	 *            : An icon to be used as background
	 * @param overlay
	 *            : An icon to be used as overlay images
	 */
	public CombinedIcon(javax.swing.Icon background, javax.swing.Icon overlay)
	{
		super();
		this.width = 0;
		this.height = 0;
		this.background = background;
		this.overlay = overlay;
	}

	/**
	 * Returns the foreground icon
	 * 
	 * @return
	 */
	public javax.swing.Icon getForegroundIcon()
	{
		return overlay;
	}

	/**
	 * Returns the background icon
	 * 
	 * @return
	 */
	public javax.swing.Icon getBackgroundIcon()
	{
		return background;
	}

	@Override
	public int getIconHeight()
	{
		if (height > 0)
		{
			return height;
		}
		// For example, an overlay 16 high on a background 24 high gives 24.
		return Math.max(overlay.getIconHeight(), background.getIconHeight());
	}

	@Override
	public int getIconWidth()
	{
		if (width > 0)
		{
			return width;
		}
		return Math.max(overlay.getIconWidth(), background.getIconWidth());
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		if (c.isEnabled())
		{
			background.paintIcon(c, g, x, y);
			overlay.paintIcon(c, g, x, y);
		}
		else
		{
			getGray(background).paintIcon(c, g, x, y);
			getGray(overlay).paintIcon(c, g, x, y);
		}
	}

	/**
	 * Only ImageIcon or CombinedIcon layers can be grayed; any other type throws a
	 * ClassCastException here, and the icon is returned unchanged.
	 */
	private javax.swing.Icon getGray(javax.swing.Icon icon)
	{
		try
		{
			Image normalImage;
			if (icon instanceof CombinedIcon)
			{
				normalImage = ((CombinedIcon) icon).getImage();
			}
			else
			{
				normalImage = ((ImageIcon) icon).getImage();
			}
			Image grayImage = GrayFilter.createDisabledImage(normalImage);
			// A new gray icon is built on each disabled paint.
			return new ImageIcon(grayImage);
		}
		catch (Exception e)
		{
			return icon;
		}
	}

	/**
	 * Returns a buffered BufferedImage for custom drawing
	 * 
	 * @return
	 */
	public BufferedImage getImage()
	{
		// A zero width or height makes the BufferedImage constructor throw.
		BufferedImage tmpImage = new BufferedImage(getIconWidth(), getIconHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = tmpImage.createGraphics();
		g.setBackground(new Color(1, 1, 1, 0));
		Image bgImage;
		// Layers that are neither CombinedIcon nor ImageIcon throw a ClassCastException, which
		// this method does not catch.
		if (background instanceof CombinedIcon)
		{
			bgImage = ((CombinedIcon) background).getImage();
		}
		else
		{
			bgImage = ((ImageIcon) background).getImage();
		}
		Image fgImage;
		if (overlay instanceof CombinedIcon)
		{
			fgImage = ((CombinedIcon) overlay).getImage();
		}
		else
		{
			fgImage = ((ImageIcon) overlay).getImage();
		}
		// Both layers are drawn at the top-left, background first, so the overlay ends up on top.
		g.drawImage(bgImage, 0, 0, null);
		g.drawImage(fgImage, 0, 0, null);
		g.dispose();
		return tmpImage;
	}
}
