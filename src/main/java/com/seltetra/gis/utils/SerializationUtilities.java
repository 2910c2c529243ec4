/*
 * Converts objects to and from Java serialization bytes: serialize fills an in-memory buffer,
 * serializeToDisk writes those bytes to a file, and deSerialize reads a whole file back and casts
 * it to the requested class.
 */
package com.seltetra.gis.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;

public class SerializationUtilities {

    public static byte[] serialize( Object obj ) throws IOException {
        try (ByteArrayOutputStream bos = new ByteArrayOutputStream();) {
            ObjectOutputStream out = new ObjectOutputStream(bos);
            out.writeObject(obj);
            // Closing the object stream flushes its buffered data before the bytes are taken.
            out.close();
            return bos.toByteArray();
        }
    }

    public static void serializeToDisk( File file, Object obj ) throws IOException {
        byte[] serializedObj = serialize(obj);
        
        try( RandomAccessFile raFile = new RandomAccessFile(file, "rw"); ) {
            raFile.write(serializedObj);
        }
    }

    public static <T> T deSerialize( File file, Class<T> adaptee ) throws Exception {
        try( RandomAccessFile raf = new RandomAccessFile(file, "r"); ) {
            long length = raf.length();
            // The file is read in one call into a buffer sized from its length; a short read
            // raises IOException, and an object of another class makes the cast throw
            // ClassCastException.
            byte buffer[] = new byte[(int) length];
            int read = raf.read(buffer);
            if (read != length) {
                throw new IOException();
            }
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(buffer));
            Object readObject = in.readObject();
            return adaptee.cast(readObject);
        }
    }
}
