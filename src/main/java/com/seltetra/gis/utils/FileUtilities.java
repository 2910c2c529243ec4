package com.seltetra.gis.utils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;

public class FileUtilities {

    /**
     * Copies a file, replacing the destination if it exists.
     */
    public static void copyFile( String inPath, String outPath ) throws IOException {
        // Missing parent folders or an unreadable source throw an IOException.
        Files.copy(Paths.get(inPath), Paths.get(outPath), StandardCopyOption.REPLACE_EXISTING);
    }

    /**
     * @return the name of the file without the part after its last dot (roads.shp gives roads).
     */
    public static String getNameWithoutExtention( File file ) {
        String name = file.getName();
        // Only the last extension is cut: "archive.tar.gz" gives "archive.tar". A name with no dot
        // is returned whole.
        int lastDot = name.lastIndexOf('.');
        if (lastDot < 0) {
            return name;
        }
        return name.substring(0, lastDot);
    }

    /**
     * Reads a UTF-8 text file into the list of its lines.
     */
    public static List<String> readFileToLinesList( File file ) throws IOException {
        // Bytes that are not valid UTF-8 throw a MalformedInputException, which is an IOException.
        return Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
    }

    public static List<String> readFileToLinesList( String filePath ) throws IOException {
        return readFileToLinesList(new File(filePath));
    }

}
