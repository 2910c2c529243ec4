package com.seltetra.icon;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.font.TextLayout;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Comparator;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.batik.anim.dom.SVGDOMImplementation;
import org.apache.batik.transcoder.TranscoderException;
import org.apache.batik.transcoder.TranscoderInput;
import org.apache.batik.transcoder.TranscoderOutput;
import org.apache.batik.transcoder.TranscodingHints;
import org.apache.batik.transcoder.image.ImageTranscoder;

/**
 * Icon image creation with Java SVG image support.
 * 
 */
public class Icon
{
  // Position mask (bits 0-7).
  private static final int POSITION_MASK = 255;
  public static final int DEFAULT = 0;
  public static final int POSITION_TOP = 1;
  public static final int POSITION_TOPLEFT = 2;
  public static final int POSITION_TOPRIGHT = 3;
  public static final int POSITION_BOTTOM = 4;
  public static final int POSITION_BOTTOMLEFT = 5;
  public static final int POSITION_BOTTOMRIGHT = 6;
  public static final int POSITION_CENTER = 7;
  public static final int POSITION_LEFT = 8;
  public static final int POSITION_RIGHT = 9;

  // Size mask, use with combinations of ( | ) the position constants to assign the image size and position with one constant.
  // Example: POSITION_TOP | SIZE_BIG
  private static final int SIZE_MASK = 65280;
  public static final int SIZE_DEFAULT = 0; // Default is half of target icon size.
  public static final int SIZE_SMALL = 2 << 8;
  public static final int SIZE_MEDIUMSMALL = 3 << 8;
  public static final int SIZE_MEDIUM = 4 << 8;
  public static final int SIZE_MEDIUMBIG = 5 << 8;
  public static final int SIZE_BIG = 6 << 8;
  public static final int SIZE_VERYBIG = 7 << 8;
  public static final int SIZE_FULL = 8 << 8;

  /**
   * Gets the {@link URL} for a resource.
   * 
   * @param resourceName The resource path/name.
   * @return The resource URL.
   */
  public static URL getURL(String resourceName)
  {
    return ClassLoader.getSystemResource(resourceName);
  }

  /**
   * Gets the {@link InputStream} for a resource.
   * 
   * @param resourceName The resource path/name.
   * @return The resource as {@link InputStream}.
   */
  public static InputStream getInputStream(String resourceName)
  {
    return ClassLoader.getSystemResourceAsStream(resourceName);
  }

  /**
   * Creates an {@link ImageIcon} for the given resource.
   * If the resource can't be found, a compatibility icon is created instead.
   * 
   * @param resourceName The resource name or path. 
   * @return The image icon.
   */
  public static ImageIcon createImageIcon(String resourceName)
  {
    URL imgURL = getURL(resourceName);
    if (imgURL != null)
    {
      return new ImageIcon(imgURL);
    }
    // No resource found, create a compatibility icon.
    System.out.printf("*** Created compatibility icon: %s%n", resourceName);
    // The cast assumes the fallback always returns an ImageIcon instance.
    return (ImageIcon) ScalarCompatibilityIcons.createImageIcon(resourceName);
  }

  /**
   * Creates an image for the given resource.
   * If the resource can't be found, a compatibility image is created instead.
   * 
   * @param resourceName The resource name or path. 
   * @return The image, or null if the resource can't be read.
   */
  public static Image createImage(String resourceName)
  {
    URL imgURL = getURL(resourceName);
    if (imgURL != null)
    {
      try
      {
        return ImageIO.read(imgURL);
      }
      catch (IOException e)
      {
        e.printStackTrace();
        // Unlike the SVG loader, a read failure here returns null, so callers of this overload
        // must check for it.
        return null;
      }
    }
    // No resource found, create a compatibility image.
    System.out.printf("*** Created compatibility image: %s%n", resourceName);
    return ScalarCompatibilityIcons.createImage(resourceName);
  }

  /**
   * Returns a {@link BufferedImage} with the selected dimension and fills it with the contents of an (.svg) vector file.
   * 
   * @param svgResourceName The (.svg) filename on the classpath.
   * @param width The requested image width.
   * @param height The requested image height.
   * @return BufferedImage
   */
  public static Image createImage(final String svgResourceName, final int width, final int height)
  {
    // Append file extension if missing.
    String filename = svgResourceName;
    // The check is case-insensitive, so "x.SVG" is kept as is while "x" becomes "x.svg".
    if (!filename.toLowerCase().endsWith(".svg"))
    {
      filename += ".svg";
    }

    InputStream imgInput = getInputStream(filename);
    if (imgInput != null)
    {
      try
      {
        return rasterizeSVG(imgInput, width, height);
      }
      catch (IOException e)
      {
        e.printStackTrace();
        // A transcoding failure yields a fully transparent image of the requested size, so callers
        // never receive null from this method.
        return new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
      }
    }
    // No resource found, return empty image.
    System.err.println("Couldn't find file: " + filename);
    // A missing resource also yields a transparent image of the requested size, so layouts keep
    // their dimensions.
    return new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
  }

  /**
   * Returns a {@link BufferedImage} with the selected dimension and fills it with the contents of an (.svg) vector file.
   * 
   * @param svgResourceName The (.svg) filename on the classpath.
   * @param size The requested image width and height (quadratic image).
   * @return A {@link BufferedImage}.
   */
  public static Image createImage(String svgResourceName, int size)
  {
    return createImage(svgResourceName, size, size);
  }

  /**
   * Creates a background image with optional overlay.
   * 
   * @param backgroundColor The background color.
   * @param border The border size relative to the overall background size (width + height).
   * @param doCircle Create circled background (with optional border).
   * @param overlay An overlay {@link Image}. 
   * @return The background image.
   */
  public static Image createBackgroundImage(Color backgroundColor, double border, boolean doCircle, Image overlay)
  {
    return CombinedImage.getBackgroundImage(backgroundColor, border, doCircle, overlay);
  }

  /**
   * Creates a file type image with an optional device/operation overlay.
   * 
   * @param text Typically the text on the file (and the background object).
   * @param fileTypeIcon The file type image or null for no overlay.
   * @param operationIcon The device/operation image or null for no overlay.
   * @param iconSize The icon size (width & height).
   * @return The file type image.
   */
  public static Image createFileTypeImage(String text, String fileTypeIcon, String operationIcon, int iconSize)
  {
    // Create base (background+text)
    BufferedImage bgWithText = (BufferedImage) createImage("i_file", iconSize, iconSize);
    // The text is drawn with 50% transparent black, at a quarter of the icon size, limited to 70%
    // of the width and centered at 35% of the height.
    overlayText(bgWithText, text, new Color(0, 0, 0, 0.5f), 0.25, 0.7, 0.5, 0.35);

    // With no overlays the plain text base is returned without further compositing.
    if (fileTypeIcon == null && operationIcon == null)
    {
      return bgWithText;
    }

    // Get render properties (POSITION + SIZE)
    Image overlayImage;
    // The file type overlay takes half the icon (SIZE_MEDIUM) in the bottom-left corner, and the
    // operation overlay three eighths (SIZE_MEDIUMSMALL) in the bottom-right corner, e.g. 32 and
    // 24 pixels for a 64 pixel icon.
    int o1Size = getRenderSize(SIZE_MEDIUM, iconSize); // Bottom-left
    int o1X = getXoffset(POSITION_BOTTOMLEFT, o1Size, iconSize); // Bottom-left
    int o1Y = getYoffset(POSITION_BOTTOMLEFT, o1Size, iconSize); // Bottom-left
    int o2Size = getRenderSize(SIZE_MEDIUMSMALL, iconSize); // Bottom-right
    int o2X = getXoffset(POSITION_BOTTOMRIGHT, o2Size, iconSize); // Bottom-right
    int o2Y = getYoffset(POSITION_BOTTOMRIGHT, o2Size, iconSize); // Bottom-right

    if (fileTypeIcon != null && operationIcon != null)
    {
      // Create file-type/operation overlay image, BOTTOM-LEFT=fileType, BOTTOM-RIGHT=operation.
      overlayImage = CombinedImage.getCombinedImage(iconSize, iconSize, createImage(fileTypeIcon, o1Size), o1X, o1Y, createImage(operationIcon, o2Size), o2X, o2Y);
    }
    else
    {
      if (operationIcon != null)
      {
        // When only one overlay is given, an empty transparent image fills the other slot so the
        // same two-image combine call can be used.
        overlayImage = CombinedImage.getCombinedImage(iconSize, iconSize, new BufferedImage(iconSize, iconSize, BufferedImage.TYPE_INT_ARGB), o1X, o1Y, createImage(operationIcon, o2Size), o2X, o2Y);
      }
      else
      {
        overlayImage = CombinedImage.getCombinedImage(iconSize, iconSize, createImage(fileTypeIcon, o1Size), o1X, o1Y, new BufferedImage(iconSize, iconSize, BufferedImage.TYPE_INT_ARGB), o2X, o2Y);
      }
    }

    // Overlay the file-type/operation image on top of the text base image.
    return CombinedImage.getCombinedImage(iconSize, iconSize, bgWithText, 0, 0, overlayImage, 0, 0);
  }

  /**
   * Loads an image and creates a image with the image relatively scaled and placed in it.
   * This method might also be used to cut part of an image.
   * The reasons why this is necessary are:
   * - The image file might on the one hand be larger than needed
   * - The image file might on the other hand be smaller than needed.
   * 
   * @param svgResourceName File/Resource name of the image file. 
   * @param mode The image position mode. 
   * @param imageSize The size of the image.
   * @return Image The relatively scaled and placed image.
   */
  public static Image createScaledImage(String svgResourceName, int mode, int imageSize)
  {
    int iSize = imageSize;
    int iX = 0;
    int iY = 0;

    // With DEFAULT the image fills the whole target at offset 0; any other mode scales via the
    // size bits, so a mode with only position bits draws at half size.
    if (mode != DEFAULT)
    {
      // Scale.
      iSize = getRenderSize(mode, imageSize);
      // X Offset.
      iX = getXoffset(mode, iSize, imageSize);
      // Y Offset.
      iY = getYoffset(mode, iSize, imageSize);
    }

    // Load image file and place and calculated size within requested image size.
    Image tmpImg = createImage(svgResourceName, iSize, iSize);
    BufferedImage outImg = new BufferedImage(imageSize, imageSize, BufferedImage.TYPE_INT_ARGB);
    Graphics g = outImg.getGraphics();
    // Parts of the scaled image outside the target bounds are cut off, as the target is only
    // imageSize square.
    g.drawImage(tmpImg, iX, iY, null);
    g.dispose();

    return outImg;
  }

  /**
   * Loads two images and creates a combined image but scales the image on top by the given factor.
   * 
   * @param backgroundResource First image file (background), drawn at full size.
   * @param overlayResource Second image file (overlay).
   * @param overlayMode The position mode of the second image (located on top).
   * @param imageSize The size of the resulting image.
   * @return Image The combined image.
   */
  public static Image createCombinedImage(String backgroundResource, String overlayResource, int overlayMode, int imageSize)
  {
    // Passing 0 (DEFAULT) as the background mode draws the background at full size.
    return createCombinedImage(backgroundResource, DEFAULT, overlayResource, overlayMode, imageSize);
  }

  /**
   * Loads two images and creates a combined image.
   * 
   * @param backgroundResource First image file (background).
   * @param backgroundMode The position mode of the first image.
   * @param overlayResource Second image file (overlay).
   * @param overlayMode The position mode of the second image (located on top).
   * @param imageSize The size of the resulting image.
   * @return Image The combined image.
   */
  public static Image createCombinedImage(String backgroundResource, int backgroundMode, String overlayResource, int overlayMode, int imageSize)
  {
    int bSize = imageSize;
    int bX = 0;
    int bY = 0;
    int oSize = imageSize;
    int oX = 0;
    int oY = 0;

    if (backgroundMode != DEFAULT)
    {
      // Scale.
      bSize = getRenderSize(backgroundMode, imageSize);
      // X Offset.
      bX = getXoffset(backgroundMode, bSize, imageSize);
      // Y Offset.
      bY = getYoffset(backgroundMode, bSize, imageSize);
    }

    if (overlayMode != DEFAULT)
    {
      // Scale.
      oSize = getRenderSize(overlayMode, imageSize);
      // X Offset.
      oX = getXoffset(overlayMode, oSize, imageSize);
      // Y Offset.
      oY = getYoffset(overlayMode, oSize, imageSize);
    }

    return CombinedImage.getCombinedImage(imageSize, imageSize, createImage(backgroundResource, bSize), bX, bY, createImage(overlayResource, oSize), oX, oY);
  }

  /**
   * Loads three images and combines them into one image.
   * 
   * @param backgroundResource First image resource (background).
   * @param backgroundMode The position mode of the first image.
   * @param overlayResource1 Second image resource (intermediate layer).
   * @param overlayMode1 The position mode of the second image.
   * @param overlayResource2 Third image resource (top layer).
   * @param overlayMode2 The position mode of the third image.
   * @param imageSize The size of the resulting image icon.
   * @return Image The combined image (from background image + two overlay images).
   */
  public static Image createCombinedImage(String backgroundResource, int backgroundMode, String overlayResource1, int overlayMode1, String overlayResource2, int overlayMode2, int imageSize)
  {
    int bSize = imageSize;
    int bX = 0;
    int bY = 0;
    int o1Size = imageSize;
    int o1X = 0;
    int o1Y = 0;
    int o2Size = imageSize;
    int o2X = 0;
    int o2Y = 0;

    if (backgroundMode != DEFAULT)
    {
      // Scale.
      bSize = getRenderSize(backgroundMode, imageSize);
      // X Offset.
      bX = getXoffset(backgroundMode, bSize, imageSize);
      // Y Offset.
      bY = getYoffset(backgroundMode, bSize, imageSize);
    }

    if (overlayMode1 != DEFAULT)
    {
      // Scale.
      o1Size = getRenderSize(overlayMode1, imageSize);
      // X Offset.
      o1X = getXoffset(overlayMode1, o1Size, imageSize);
      // Y Offset.
      o1Y = getYoffset(overlayMode1, o1Size, imageSize);
    }

    if (overlayMode2 != DEFAULT)
    {
      // Scale.
      o2Size = getRenderSize(overlayMode2, imageSize);
      // X Offset.
      o2X = getXoffset(overlayMode2, o2Size, imageSize);
      // Y Offset.
      o2Y = getYoffset(overlayMode2, o2Size, imageSize);
    }

    Image bImg = createImage(backgroundResource, bSize);
    Image o1Img = createImage(overlayResource1, o1Size);
    Image o2Img = createImage(overlayResource2, o2Size);

    // The two overlays are combined first and then drawn as one layer at 0,0, so overlay 2 always
    // ends up above overlay 1, and both above the background.
    return CombinedImage.getCombinedImage(imageSize, imageSize, bImg, bX, bY, CombinedImage.getCombinedImage(imageSize, imageSize, o1Img, o1X, o1Y, o2Img, o2X, o2Y), 0, 0);
  }

  /**
   * Combines two images into one image.
   * The background {@link Image} is for flexibility provided as {@link Image} so it can be calculated, while the overlay image has to be loaded from resources
   * to be able to load SVG icons in the correct size.
   * 
   * @param backgroundImage Background {@link Image} (first image).
   * @param backgroundOffsetX Background (parameter 1) image X offset. 
   * @param backgroundOffsetY The Background (parameter 1) image Y offset. 
   * @param overlayResource The resource of the second {@link Image} (Top/overlay).
   * @param overlayMode The position mode of the second image (located on top).
   * @param imageSize The size of the resulting image icon.
   * @return Image The combined image.
   */
  public static Image createCombinedImage(Image backgroundImage, int backgroundOffsetX, int backgroundOffsetY, String overlayResource, int overlayMode, int imageSize)
  {
    int oSize = imageSize;
    int oX = 0;
    int oY = 0;

    if (overlayMode != DEFAULT)
    {
      // Scale.
      oSize = getRenderSize(overlayMode, imageSize);

      // X Offset.
      oX = getXoffset(overlayMode, oSize, imageSize);

      // Y Offset.
      oY = getYoffset(overlayMode, oSize, imageSize);
    }

    return CombinedImage.getCombinedImage(imageSize, imageSize, backgroundImage, backgroundOffsetX, backgroundOffsetY, createImage(overlayResource, oSize), oX, oY);
  }

  /**
   * Combines two images into one image.
   * The top (overlay) image is for flexibility provided as {@link Image} so it can be calculated, while the background image has to be loaded from resources
   * to be able to load SVG icons in the correct size.
   * 
   * @param backgroundResource First image file (background).
   * @param backgroundMode The position mode of the first image.
   * @param overlayImage The second {@link Image}. 
   * @param overlayOffsetX Top (parameter 2) image X offset. 
   * @param overlayOffsetY The Top (parameter 2) image Y offset. 
   * @param imageSize The size of the resulting image icon.
   * @return The combined image.
   */
  public static Image createCombinedImage(String backgroundResource, int backgroundMode, Image overlayImage, int overlayOffsetX, int overlayOffsetY, int imageSize)
  {
    int bSize = imageSize;
    int bX = 0;
    int bY = 0;

    if (backgroundMode != DEFAULT)
    {
      // Scale.
      bSize = getRenderSize(backgroundMode, imageSize);

      // X Offset.
      bX = getXoffset(backgroundMode, bSize, imageSize);

      // Y Offset.
      bY = getYoffset(backgroundMode, bSize, imageSize);
    }
    return CombinedImage.getCombinedImage(imageSize, imageSize, createImage(backgroundResource, bSize), bX, bY, overlayImage, overlayOffsetX, overlayOffsetY);
  }

  /**
   * Load an {@link ImageIcon} on the given size from the classpath.
   * 
   * @param svgResourceName File/Resource name of the image file. 
   * @param width The icon width in number of pixels.
   * @param height The icon height in number of pixels.
   * @return The icon with a width and height of the specified size.
   */
  public static ImageIcon createIcon(String svgResourceName, int width, int height)
  {
    return new ImageIcon(createImage(svgResourceName, width, height));
  }

  /**
   * Load an {@link ImageIcon} on the given size from the classpath.
   * 
   * @param svgResourceName File/Resource name of the image file. 
   * @param size The quadratic icon size in number of pixels (width + height).
   * @return The icon with a width and height of the specified size.
   */
  public static ImageIcon createIcon(String svgResourceName, int size)
  {
    return new ImageIcon(createImage(svgResourceName, size, size));
  }

  /**
   * Loads an image on the specified size with the image relatively scaled and placed in it.
   * This method might also cut part an image when the target size is larger than the source image.
   * 
   * The reasons why this is necessary, are:
   * - The image file might on the one hand be larger than needed
   * - The image file might on the other hand be smaller than needed.
   * 
   * @param svgResourceName File/Resource name of the image file. 
   * @param mode The image position mode. 
   * @param iconSize The icon size in pixels (quadratic image).
   * @return The relatively scaled and placed icon.
   */
  public static ImageIcon createScaledIcon(String svgResourceName, int mode, int iconSize)
  {
    return new ImageIcon(createScaledImage(svgResourceName, mode, iconSize));
  }

  /**
   * Loads two images and creates a combined icon but scales the image on top by the given factor.
   * 
   * @param backgroundResource First image file (background), drawn at full size.
   * @param overlayResource Second image file (overlay).
   * @param overlayMode The position mode of the second image (located on top).
   * @param iconSize The size of the resulting image.
   * @return The combined icon.
   */
  public static ImageIcon createCombinedIcon(String backgroundResource, String overlayResource, int overlayMode, int iconSize)
  {
    return new ImageIcon(createCombinedImage(backgroundResource, DEFAULT, overlayResource, overlayMode, iconSize));
  }

  /**
   * Loads two images and creates a combined icon.
   * 
   * @param backgroundResource First image file (background).
   * @param backgroundMode The position mode of the first image.
   * @param overlayResource Second image file (overlay).
   * @param overlayMode The position mode of the second image (located on top).
   * @param iconSize The size of the resulting image.
   * @return The combined icon.
   */
  public static ImageIcon createCombinedIcon(String backgroundResource, int backgroundMode, String overlayResource, int overlayMode, int iconSize)
  {
    return new ImageIcon(createCombinedImage(backgroundResource, backgroundMode, overlayResource, overlayMode, iconSize));
  }

  /**
   * Loads three image icons and combines them into one icon.
   * 
   * @param backgroundResource First image resource (background).
   * @param backgroundMode The position mode of the first image.
   * @param overlayResource1 Second image resource (intermediate layer).
   * @param overlayMode1 The position mode of the second image.
   * @param overlayResource2 Third image resource (top layer).
   * @param overlayMode2 The position mode of the third image.
   * @param iconSize The size of the resulting image icon.
   * @return The combined image icon (from background image icon + two overlay image icons).
   */
  public static ImageIcon createCombinedIcon(String backgroundResource, int backgroundMode, String overlayResource1, int overlayMode1, String overlayResource2, int overlayMode2, int iconSize)
  {
    return new ImageIcon(createCombinedImage(backgroundResource, backgroundMode, overlayResource1, overlayMode1, overlayResource2, overlayMode2, iconSize));
  }

  /**
   * Combines two images into one icon.
   * The background {@link Image} is for flexibility provided as {@link Image} so it can be calculated, while the overlay image has to be loaded from resources
   * to be able to load SVG icons in the correct size.
   * 
   * @param backgroundImage Background {@link Image} (first image).
   * @param backgroundOffsetX Background (parameter 1) image X offset. 
   * @param backgroundOffsetY The Background (parameter 1) image Y offset. 
   * @param overlayResource The resource of the second {@link Image} (Top/overlay).
   * @param overlayMode The position mode of the second image (located on top).
   * @param iconSize The size of the resulting image icon.
   * @return The combined icon.
   */
  public static ImageIcon createCombinedIcon(Image backgroundImage, int backgroundOffsetX, int backgroundOffsetY, String overlayResource, int overlayMode, int iconSize)
  {
    return new ImageIcon(createCombinedImage(backgroundImage, backgroundOffsetX, backgroundOffsetY, overlayResource, overlayMode, iconSize));
  }

  /**
   * Combines two images into one icon.
   * The top (overlay) image is for flexibility provided as {@link Image} so it can be calculated, while the background image has to be loaded from resources
   * to be able to load SVG icons in the correct size.
   * 
   * @param backgroundResource First image file (background).
   * @param backgroundMode The position mode of the first image.
   * @param overlayImage The second {@link Image}. 
   * @param overlayOffsetX Top (parameter 2) image X offset. 
   * @param overlayOffsetY The Top (parameter 2) image Y offset. 
   * @param iconSize The size of the resulting image.
   * @return The combined icon.
   */
  public static ImageIcon createCombinedIcon(String backgroundResource, int backgroundMode, Image overlayImage, int overlayOffsetX, int overlayOffsetY, int iconSize)
  {
    return new ImageIcon(createCombinedImage(backgroundResource, backgroundMode, overlayImage, overlayOffsetX, overlayOffsetY, iconSize));
  }

  /**
   * Creates a background icon with optional overlay.
   * 
   * @param backgroundColor The background color.
   * @param border The border size relative to the overall background size (width + height).
   * @param doCircle Create circled background (with optional border).
   * @param overlay An overlay {@link Image}. 
   * @return The background icon.
   */
  public static ImageIcon createBackgroundIcon(Color backgroundColor, double border, boolean doCircle, Image overlay)
  {
    return new ImageIcon(createBackgroundImage(backgroundColor, border, doCircle, overlay));
  }

  /**
   * Creates a file type icon with an optional device/operation overlay.
   * 
   * @param text Typically the text on the file (and the background object).
   * @param fileTypeIcon The file type image or null for no overlay.
   * @param operationIcon The device/operation image or null for no overlay.
   * @param iconSize The icon size (width & height).
   * @return The file type icon.
   */
  public static ImageIcon createFileTypeIcon(String text, String fileTypeIcon, String operationIcon, int iconSize)
  {
    return new ImageIcon(createFileTypeImage(text, fileTypeIcon, operationIcon, iconSize));
  }

  /**
   * Overlays centered text to the given {@link BufferedImage}.
   *
   * @param image The background image the text will be added to.
   * @param text The text.
   * @param color The text color.
   * @param relativeSize The font size relative to the overall image size (width + height).
   * @param widthLimit The text width limit relative to the image width (0.0 - 1.0); the font size is reduced until the text fits.
   * @param relativeX Text center relative to image width. 
   * @param relativeY Text center relative to image height. 
   */
  public static void overlayText(BufferedImage image, String text, Color color, double relativeSize, double widthLimit, double relativeX, double relativeY)
  {
    // Null or empty text leaves the image unchanged and creates no Graphics.
    if (text != null && text.length() != 0)
    {

      int iconWidth = image.getWidth();
      int iconHeight = image.getHeight();
      // A limit outside 0.0 - 1.0 sets textMaxWidth to 0, which turns off the shrink loop below
      // and draws the text at its full computed size.
      int textMaxWidth = ((widthLimit >= 0.0 && widthLimit <= 1.0) ? (int) (iconWidth * widthLimit) : 0);

      Graphics2D g = image.createGraphics();
      // The font size comes from the mean of width and height: a 64x64 image with relativeSize
      // 0.25 gives a 16 point font.
      Font f = new Font("SansSerif", Font.BOLD, (int) (((iconWidth + iconHeight) / 2) * relativeSize));
      g.setFont(f);
      g.setPaint(color);

      // Size text so it fits within maximum text width.
      TextLayout textLayout = new TextLayout(text, g.getFont(), g.getFontRenderContext());
      double textWidth = textLayout.getVisibleAdvance();
      // The font shrinks one point at a time until the text fits, but never below 2 points, so
      // very long text may still overflow the limit.
      while (textMaxWidth > 0 && textWidth > textMaxWidth && f.getSize() > 2)
      {
        f = new Font(f.getName(), f.getStyle(), f.getSize() - 1);
        g.setFont(f);
        textLayout = new TextLayout(text, g.getFont(), g.getFontRenderContext());
        textWidth = textLayout.getVisibleAdvance();
      }

      g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
      // The x position centers the visible advance on relativeX; subtracting the bounds' center y
      // (negative above the baseline) centers the glyphs vertically on relativeY instead of
      // sitting them on the baseline.
      g.drawString(text, (int) ((iconWidth * relativeX) - (textWidth / 2.0)), (int) ((iconHeight * relativeY) - (textLayout.getBounds().getCenterY())));
      g.dispose();
    }
  }

  /**
   * Calculate the size of a combined image.
   *
   * @param displayMode Contains size code at bits 15-8.
   * @param iconSize The icon size in pixels (quadratic image).
   * @return The render size in pixels.
   */
  private static int getRenderSize(int displayMode, int iconSize)
  {
    int displaySize = iconSize;
    // Bits 8-15 hold the size code, so POSITION_TOP | SIZE_BIG = 1 | (6 << 8) yields 6 here,
    // independent of the position bits.
    int sizeModifier = (displayMode & SIZE_MASK) >> 8;

    // A size code of 0 (SIZE_DEFAULT) falls through to half size; a code of 1 also lands here and
    // gives one eighth, since no constant uses it.
    if (sizeModifier > 0)
    {
      // The size code counts eighths of the icon: SIZE_MEDIUM (4) on a 64 pixel icon gives (64 /
      // 8.0) * 4 = 32, and SIZE_FULL (8) gives 64. Codes above 8 would produce an image larger
      // than the icon.
      displaySize = (int) ((iconSize / 8.0f) * sizeModifier); // Size in eighths of the icon size.
    }
    else
    {
      // Half size default
      displaySize = (iconSize / 2);
    }
    return displaySize;
  }

  /**
   * Returns the horizontal position of a combined image.
   *
   * @param displayMode The icon display mode (combination of masks for position and size of the image).
   * @param displaySize The rendered image size in pixels (quadratic image).
   * @param iconSize The icon size in pixels (quadratic image).
   * @return The x image offset.
   */
  private static int getXoffset(int displayMode, int displaySize, int iconSize)
  {
    // Horizontal position offset.
    int offsetX = 0;
    // Only bits 0-7 decide the position, so any size code combined into the mode is ignored here.
    displayMode = displayMode & POSITION_MASK;

    // The horizontally centered positions share the same offset: for a 32 pixel image in a 64
    // pixel icon, (64 - 32) / 2 = 16.
    if ((displayMode == DEFAULT) || (displayMode == POSITION_TOP) || (displayMode == POSITION_CENTER) || (displayMode == POSITION_BOTTOM))
    {
      // Default, top, center & bottom center
      offsetX = (iconSize - displaySize) / 2;
    }
    else if ((displayMode == POSITION_TOPRIGHT) || (displayMode == POSITION_RIGHT) || (displayMode == POSITION_BOTTOMRIGHT))
    {
      // Top-right, right & bottom-right
      offsetX = (iconSize - displaySize);
    }
    else
    {
      // Top-left, left & bottom-left
      offsetX = 0;
    }
    return offsetX;
  }

  /**
   * Returns the vertical position of a combined image.
   *
   * @param displayMode The icon display mode (combination of masks for position and size of the image).
   * @param displaySize The rendered image size in pixels (quadratic image).
   * @param iconSize The icon size in pixels (quadratic image).
   * @return The y image offset.
   */
  private static int getYoffset(int displayMode, int displaySize, int iconSize)
  {
    // Vertical position offset.
    int offsetY = 0;
    displayMode = displayMode & POSITION_MASK;

    // Vertically centered positions are default, left, center and right, the counterpart of the
    // horizontal rule in getXoffset.
    if ((displayMode == DEFAULT) || (displayMode == POSITION_LEFT) || (displayMode == POSITION_CENTER) || (displayMode == POSITION_RIGHT))
    {
      // Default, left, center & right
      offsetY = (iconSize - displaySize) / 2;
    }
    else if ((displayMode == POSITION_BOTTOMRIGHT) || (displayMode == POSITION_BOTTOM) || (displayMode == POSITION_BOTTOMLEFT))
    {
      // Bottom-right, bottom & bottom-left
      offsetY = (iconSize - displaySize);
    }
    else
    {
      offsetY = 0;
    }
    return offsetY;
  }

  /**
   * Rasterize an SVG file from an {@link InputStream} to a {@link BufferedImage}.
   * 
   * NOTE: Ellipse, rectangle, rounded rectangle and polygon shapes can be as well drawn using normal drawing operations, for example:
   * {@code  Java imports org.apache.batik.anim.dom.SVGDOMImplementation }<br>
   * {@code     AbstractDocument abstractDocument = (AbstractDocument) SVGDOMImplementation.getDOMImplementation().createDocument(SVGDOMImplementation.SVG_NAMESPACE_URI, "svg", null);}
   * <p>
   * {@code     Element e = abstractDocument.createElementNS(null, "svg");}<br>
   * {@code     e.setAttribute("width", "210mm");}<br>
   * {@code     e.setAttribute("height", "148mm");}<br>
   * {@code     e.setAttribute("viewBox", "0 0 210 148");}<br>
   * {@code     e.setAttribute("xmlns", "http://www.w3.org/2000/svg");}
   * <p>
   * {@code     Element rect = abstractDocument.createElementNS("http://www.w3.org/2000/svg", "rect");}<br>
   * {@code     rect.setAttribute("x", "0");}<br>
   * {@code     rect.setAttribute("y", "0");}<br>
   * {@code     rect.setAttribute("width", "210");}<br>
   * {@code     rect.setAttribute("height", "148");}<br>
   * {@code     rect.setAttribute("fill", "none");}<br>
   * {@code     rect.setAttribute("stroke", "black");}<br>
   * {@code     e.appendChild(rect);}
   * <p> 
   * It is recommended to rasterize and then cache SVG images as BufferedImage to avoid redundant rasterization operations!
   *
   * When using the normal drawing operations rasterization is immediate, but scaling might need internal buffers when scaling bitmap images.
   * 
   * @param svgInputStream The SVG file input stream.
   * @param imgWidth Requested pixel width for the {@link BufferedImage}.
   * @param imgHeight Requested pixel height for the {@link BufferedImage}.
   * 
   * @return The rasterized {@link BufferedImage}.
   * @throws IOException If the SVG file can't be loaded.
   */
  private static BufferedImage rasterizeSVG(InputStream svgInputStream, int imgWidth, int imgHeight) throws IOException
  {
    // A one-element array lets the anonymous transcoder store the rendered image, because a local
    // variable captured by the inner class must be effectively final.
    final BufferedImage[] imagePointer = new BufferedImage[1];
    TranscodingHints transcoderHints = new TranscodingHints();
    transcoderHints.put(ImageTranscoder.KEY_XML_PARSER_VALIDATING, Boolean.FALSE);
    transcoderHints.put(ImageTranscoder.KEY_DOM_IMPLEMENTATION, SVGDOMImplementation.getDOMImplementation());
    transcoderHints.put(ImageTranscoder.KEY_DOCUMENT_ELEMENT_NAMESPACE_URI, "http://www.w3.org/2000/svg");
    transcoderHints.put(ImageTranscoder.KEY_DOCUMENT_ELEMENT, "svg");
    // Batik treats KEY_MAX_WIDTH/KEY_MAX_HEIGHT as upper bounds and KEY_WIDTH/KEY_HEIGHT as the
    // requested size; setting both pairs to the same values makes the output exactly imgWidth by
    // imgHeight at most.
    transcoderHints.put(ImageTranscoder.KEY_MAX_WIDTH, new Float(imgWidth));
    transcoderHints.put(ImageTranscoder.KEY_MAX_HEIGHT, new Float(imgHeight));
    transcoderHints.put(ImageTranscoder.KEY_WIDTH, new Float(imgWidth));
    transcoderHints.put(ImageTranscoder.KEY_HEIGHT, new Float(imgHeight));

    try
    {
      TranscoderInput input = new TranscoderInput(svgInputStream);
      ImageTranscoder t = new ImageTranscoder()
      {
        @Override
        public BufferedImage createImage(int w, int h)
        {
          return new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        }

        @Override
        public void writeImage(BufferedImage image, TranscoderOutput out) throws TranscoderException
        {
          // The image is kept rather than written out, so the TranscoderOutput passed as null to
          // transcode is never used.
          imagePointer[0] = image;
        }
      };

      t.setTranscodingHints(transcoderHints);
      // Transcoding is synchronous, so imagePointer[0] is filled by writeImage before this call
      // returns.
      t.transcode(input, null);
    }
    catch (TranscoderException ex)
    {
      ex.printStackTrace();
      // The TranscoderException is turned into an IOException so that callers only need to handle
      // one checked type; the cause is printed but not chained.
      throw new IOException("Conversion Error");
    }
    // Stays null if the transcoder finished without calling writeImage.
    return imagePointer[0];
  }

  public static void main(String[] args) throws Exception
  {
    Resources.ResourceURLFilter filter = new Resources.ResourceURLFilter()
    {
      @Override
      public boolean accept(URL resourceUrl)
      {
        return resourceUrl.getFile().endsWith(".svg");
      }
    };

    List<URL> iconResources = Resources.getResourceURLs(Icon.class, filter);

    // Sort the resources.
    iconResources.sort(new Comparator<URL>()
    {
      @Override
      public int compare(URL o1, URL o2)
      {
        return o1.getFile().compareTo(o2.getFile());
      }

    });

    // Create dialog for display.
    class IconDialog extends JDialog
    {
      public IconDialog()
      {
        // A null owner with toolkit modality blocks other windows of this application until the
        // dialog is closed.
        super(null, Dialog.ModalityType.TOOLKIT_MODAL);
        setTitle("SVG Icons | \"d\" -> DEVICE | \"i\" -> ITEM | \"f\" -> FILE | \"l\" -> LOGO | \"m\" -> MESSAGE | \"o\" -> OVERLAY |");
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setIconImage(Icon.createImage("l_seltetra", 32));
      }
    };
    JDialog dlgSvgIcons = new IconDialog();

    // Panel with a checkered background to show icon transparency.
    JPanel panel = new JPanel()
    {
      @Override
      protected void paintComponent(Graphics g)
      {
        // Paint background.
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g;
        g2.setPaint(new Color(234, 234, 234));
        g2.fillRect(0, 0, getWidth(), getHeight());
        g2.setPaint(Color.WHITE);
        // Rows alternate their start offset between 10 and 0, and each row paints 10 pixel white
        // squares every 20 pixels, producing a checkerboard over the grey fill.
        for (int hi = 0, offset = 0; hi < getHeight(); hi += 10)
        {
          offset = (offset > 0) ? 0 : 10;
          for (int wi = 0; wi < getWidth(); wi += 20)
          {
            g2.fillRect(wi + offset, hi, 10, 10);
          }
        }
      }
    };
    // Zero rows lets the grid grow as needed with five columns per row.
    panel.setLayout(new GridLayout(0, 5, 5, 30));

    for (URL resource : iconResources)
    {
      // Print loaded resource.
      final String file = new File(resource.getFile()).getName();
      // The name without extension is what gets copied to the clipboard, matching the form
      // accepted by createImage, which appends ".svg" again.
      final String name = file.replace(".svg", "");
      System.out.println(name);

      // Create icon label with tooltip containing icon filename and copy-to-clipboard option when clicking on the icon.
      JLabel lbl = new JLabel(name, Icon.createIcon(file, 64), JLabel.CENTER);
      lbl.setToolTipText("<HTML><CENTER><B>" + file + "</B><BR><BR>" + "(click to copy the name to the clipboard)</CENTER></HTML>");
      lbl.addMouseListener(new MouseListener()
      {
        @Override
        public void mouseReleased(MouseEvent arg0)
        {
          // Write file name to clipboard.
          Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(name), null);
        }

        @Override
        public void mousePressed(MouseEvent arg0)
        {
        }

        @Override
        public void mouseExited(MouseEvent arg0)
        {
        }

        @Override
        public void mouseEntered(MouseEvent arg0)
        {
        }

        @Override
        public void mouseClicked(MouseEvent arg0)
        {
        }

      });
      panel.add(lbl);

    }
    JCheckBox checkBox = new JCheckBox("CheckBox");
    checkBox.setOpaque(false);
    checkBox.setIcon(Icon.createIcon("i_switch_off", 64));
    checkBox.setSelectedIcon(Icon.createIcon("i_switch_on", 64));
    panel.add(checkBox);

    dlgSvgIcons.add(new JScrollPane(panel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED));
    dlgSvgIcons.pack();
    // The explicit size replaces the packed size; pack is still needed to realize the layout
    // before display.
    dlgSvgIcons.setSize(new Dimension(1200, 800));
    dlgSvgIcons.setVisible(true);
  }

}
