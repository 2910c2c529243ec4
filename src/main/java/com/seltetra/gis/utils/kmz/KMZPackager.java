package com.seltetra.gis.utils.kmz;

import de.micromata.opengis.kml.v_2_2_0.Kml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs a KML document and the files it refers to (icons) in a KMZ (zip) archive.
 */
public class KMZPackager {

    /**
     * An entry of the archive.
     */
    public static abstract class DataSource {
        /**
         * The name must be unique within one archive.
         */
        private final String name;

        public DataSource( String name ) {
            this.name = name;
        }

        /**
         * @return the path of the entry inside the archive.
         */
        public String getName() {
            return name;
        }

        public abstract void writeTo( OutputStream out ) throws IOException;
    }

    public static class KMLDataSource extends DataSource {
        private final Kml kml;

        public KMLDataSource( Kml kml, String name ) {
            super(name);
            this.kml = kml;
        }

        @Override
        public void writeTo( OutputStream out ) throws IOException {
            // marshal reports failure by returning false, which is turned into an exception here.
            if (!kml.marshal(out)) {
                throw new IOException("Could not write the KML document.");
            }
        }
    }

    public static class FileDataSource extends DataSource {
        private final File file;

        public FileDataSource( File file, String name ) {
            super(name);
            this.file = file;
        }

        @Override
        public void writeTo( OutputStream out ) throws IOException {
            // The whole file is copied into the current entry.
            Files.copy(file.toPath(), out);
        }
    }

    /**
     * Writes the KML as first entry (the one viewers open), then the files, and closes the
     * stream.
     */
    public void packageAsKMZ( OutputStream out, KMLDataSource kml, List<FileDataSource> files ) throws IOException {
        // The try block closes the zip and with it the caller's stream, even when writing fails.
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            addEntry(zip, kml);
            // files may be empty but not null.
            for( FileDataSource file : files ) {
                addEntry(zip, file);
            }
        }
    }

    private void addEntry( ZipOutputStream zip, DataSource source ) throws IOException {
        // ZipOutputStream throws a ZipException for a duplicate name. Names are paths inside the
        // archive and use forward slashes, as the KML refers to them.
        zip.putNextEntry(new ZipEntry(source.getName()));
        // writeTo must not close the stream it gets, because it is the zip itself and later
        // entries still need it.
        source.writeTo(zip);
        zip.closeEntry();
    }

}
