/*
 * Packs files into zip archives and unpacks them with java.util.zip. zipFiles archives a folder's
 * direct contents in one call, while createZipOutputStream, the addFileToZip and addStreamToZip
 * overloads and closeZipOutputStream build an archive step by step and must be called in that
 * order on the same stream. unZipFiles extracts the entries whose names match a regular expression
 * and returns the files it wrote.
 */
package com.seltetra.main.utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Vector;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.IOUtils;

public class ZipUtil {
  /**
   * Chunk size used by extractFile when copying an entry to disk.
   */
  private static final int BUFFER_SIZE = 4096;

  public static void zipFiles(String zipPathDirectory, String finalZipPath)
      throws IOException {

    File zipFilePathDirectory = new File(zipPathDirectory);
    // Only the folder's direct children are read and entries carry bare names, so the archive is
    // flat.
    File[] zipFilesArray = zipFilePathDirectory.listFiles();

    FileOutputStream outStream = new FileOutputStream(finalZipPath);
    ZipOutputStream zipOutputStream = new ZipOutputStream(outStream);

    for (File file : zipFilesArray) {
      ZipEntry zipEntry = new ZipEntry(file.getName());
      zipOutputStream.putNextEntry(zipEntry);

      FileInputStream inputStream = new FileInputStream(file);
      IOUtils.copyLarge(inputStream, zipOutputStream);
      zipOutputStream.closeEntry();
      inputStream.close();
    }
    zipOutputStream.close();
  }

  public static void unZipFiles(String zipFile, String destinationDirectory)
      throws IOException {
    // ".*" matches every name, so all entries are extracted; the returned list is dropped.
    unZipFiles(zipFile, ".*", destinationDirectory);
  }

  public static List<File> unZipFiles(String zipFile, String regEx, String destinationDirectory)
      throws IOException {
    Pattern filaNamePattern = Pattern.compile(regEx);
    List<File> fileList = new Vector<File>();

    File destDir = new File(destinationDirectory);
    if (!destDir.exists()) {
      destDir.mkdir();
    }

    ZipInputStream zipIn = new ZipInputStream(new FileInputStream(zipFile));
    ZipEntry entry = zipIn.getNextEntry();
    while (entry != null) {
      // find() accepts a match anywhere in the name, so "\.xml$" selects every entry ending in
      // .xml whatever folder it is in.
      if (filaNamePattern.matcher(entry.getName()).find()) {
        File file = new File(destinationDirectory + File.separator
            + entry.getName());
        // skip entries that would be extracted outside the destination directory
        if (file.getCanonicalPath().startsWith(destDir.getCanonicalPath() + File.separator)) {
          if (entry.isDirectory()) {
            file.mkdirs();
          } else {
            // Entries can arrive without their directory entries, so parents are created before
            // each file is written.
            file.getParentFile().mkdirs();
            extractFile(zipIn, file.getAbsolutePath());
            fileList.add(file);
          }
        }
      }
      // Skipped entries are closed too, so the stream moves past their data to the next entry.
      zipIn.closeEntry();
      entry = zipIn.getNextEntry();
    }
    zipIn.close();

    return fileList;
  }

  private static void extractFile(ZipInputStream zipIn, String filePath)
      throws IOException {
    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(
        filePath));
    byte[] bytesIn = new byte[BUFFER_SIZE];
    int read = 0;
    // read returns -1 at the end of the current entry, not of the whole archive, so one file gets
    // exactly one entry's bytes.
    while ((read = zipIn.read(bytesIn)) != -1) {
      bos.write(bytesIn, 0, read);
    }
    bos.close();
  }

  public static ZipOutputStream createZipOutputStream(String zipFilePath)
      throws IOException {
    return new ZipOutputStream(new FileOutputStream(zipFilePath));
  }

  public static void addFileToZip(ZipOutputStream zipOutputStream, File file, String folder)
      throws IOException {
    // Uses the platform separator, so on Windows folder "img" and file a.png give the entry name
    // img\a.png; passing "/" to the longer overload gives forward-slash names.
    addFileToZip(zipOutputStream, file, folder, File.separator);
  }

  public static void addFileToZip(ZipOutputStream zipOutputStream, File file,
      String folder, String fileSeparator)
      throws IOException {

    // Directories are skipped without an error; only non-directory files become entries.
    if (!file.isDirectory()) {
      String prefix = "";
      if(folder != null && folder.length() > 0)
          prefix = folder+fileSeparator;
      ZipEntry zipEntry = new ZipEntry(prefix+file.getName());
      zipOutputStream.putNextEntry(zipEntry);

      FileInputStream inputStream = new FileInputStream(file);
      IOUtils.copyLarge(inputStream, zipOutputStream);
      zipOutputStream.closeEntry();
      inputStream.close();
    }
  }

  public static void addStreamToZip(ZipOutputStream zipOutputStream, InputStream inputStream, String fileName, String folder)
      throws IOException {
    addStreamToZip(zipOutputStream, inputStream, fileName, folder, File.separator);
  }

  public static void addStreamToZip(ZipOutputStream zipOutputStream, InputStream inputStream, String fileName,
      String folder, String fileSeparator)
      throws IOException {
    String prefix = "";
    if(folder != null && folder.length() > 0)
        prefix = folder+fileSeparator;
    ZipEntry zipEntry = new ZipEntry(prefix+fileName);
    zipOutputStream.putNextEntry(zipEntry);
    // The input stream is read to its end but not closed; the caller keeps ownership of it.
    IOUtils.copyLarge(inputStream, zipOutputStream);
    zipOutputStream.closeEntry();
  }

  public static void closeZipOutputStream(ZipOutputStream zipOutputStream)
      throws IOException {
    // Closing writes the archive's central directory, so the archive is not complete until this is
    // called.
    zipOutputStream.close();
  }

}
