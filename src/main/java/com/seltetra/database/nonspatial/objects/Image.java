package com.seltetra.database.nonspatial.objects;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Holds image bytes plus a thumbnail; id starts at -1 until a value is assigned.
 */
public class Image {

    /**
     * Size limit in bytes; nothing in this class checks data against it.
     */
    public static final int MAXBLOBSIZE = 1900000;//max BLOB size, in bytes
    public static final int THUMBNAILWIDTH = 150;
    public static final int THUMBNAILHEIGHT = 100;
    /**
     * @return the id
     */
    public long getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(long id) {
        this.id = id;
    }

    /**
     * @return the data
     */
    public byte[] getData() {
        return data;
    }

    /**
     * @param data the data to set
     */
    public void setData(byte[] data) {
        this.data = data;
    }

    /**
     * @return the thumbnail
     */
    public byte[] getThumbnail() {
        return thumbnail;
    }

    /**
     * @param thumbnail the thumbnail to set
     */
    public void setThumbnail(byte[] thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     * @return the machineId
     */
    public long getMachineId() {
        return machineId;
    }

    /**
     * @param machineId the machineId to set
     */
    public void setMachineId(long machineId) {
        this.machineId = machineId;
    }

    /**
     * @return the timeStamp
     */
    public long getTimeStamp() {
        return timeStamp;
    }

    /**
     * @param timeStamp the timeStamp to set
     */
    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    private long id = -1;
    private byte[] data;
    private byte[] thumbnail;
    private long machineId;
    private long timeStamp;
    
    /**
     * Given the path to an image file, it returns its data and its thumbnail data
     * @param pathToImage
     * @return
     * @throws Exception 
     */
    public static byte[][] getImageAndThumbDataFromPath(String pathToImage) throws Exception{
        
        //get the data
        BufferedImage imageData = ImageIO.read(new File(pathToImage));
        
        // ImageIO.read returns null for an unreadable format, which then fails inside the method
        // called here.
        return getImageAndThumbDataFromBufferedImage(imageData);
     }

    

    /**
     * Given a bufferedImage, it returns its data and its thumbnail data
     * @param imageData, input image
     * @return byte[][], actually byte[2][], where the first element contains
     * the full, high resolution image, and the second one contains
     * the data downscaled to THUMBNAILWIDTH x THUMBNAILHEIGHT
     * @throws java.io.IOException
     */
    public static byte[][] getImageAndThumbDataFromBufferedImage(BufferedImage imageData) throws IOException{
        
        //downscale it and get its output
        int newwidth = THUMBNAILWIDTH, newheight = THUMBNAILHEIGHT;
        // The thumbnail is always 150x100 whatever the source aspect ratio, so a 300x300 source is
        // stretched. The source type is reused; getType() of 0 (custom type) makes this
        // constructor throw.
        BufferedImage thumbData = new BufferedImage(newwidth, newheight, imageData.getType());
        Graphics2D g = thumbData.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(imageData, 0, 0, newwidth, newheight, 0, 0,
                imageData.getWidth(),imageData.getHeight(),
                null);
        // Graphics must be disposed before encoding so the drawing is complete and resources
        // released.
        g.dispose();

        byte[][] data =  new byte[2][];
        
        //get the input stream from the imageData
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Both outputs are PNG regardless of the input format, so the full image may be larger
        // than the file it came from.
        ImageIO.write(imageData, "png", stream);
        data[0] = stream.toByteArray();
        
        //do the same for the downscaled image        
        stream = new ByteArrayOutputStream();
        ImageIO.write(thumbData, "png", stream);
        data[1] = stream.toByteArray();
        
        return data;
     }
    
     public static BufferedImage getBufferedImageFromBytes(byte[] bytes) throws Exception{
         // Returns null rather than throwing when the bytes are not a readable image format.
         BufferedImage img = ImageIO.read(new ByteArrayInputStream(bytes));
         return img;
     }


}
