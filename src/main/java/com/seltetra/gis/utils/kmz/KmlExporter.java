/*
 * Builds a Google Earth KML document in memory and writes it out as a plain KML file or as a KMZ
 * archive. `init` must run first: it creates the `Kml` root and `Document` and records the target
 * file and its folder. Each add method then appends one folder of placemarks. Pipes and worked
 * pieces become styled line strings. GPS records become icon points whose PNG circles
 * `createImageForEvent` draws into the output folder and records in `imageNames`. `close` reads
 * that list: if any image was written, it packages the KML and those images into a KMZ and deletes
 * the PNGs; otherwise it marshals plain KML to the target file.
 */
package com.seltetra.gis.utils.kmz;

import com.seltetra.database.spatial.ASeltetraDb;
import com.seltetra.database.spatial.SeltetraDbRicercaGas;
import com.seltetra.database.spatial.objecthandlers.DbPipePiecesHandler;
import com.seltetra.database.spatial.objecthandlers.DbPipesHandler;
import com.seltetra.database.spatial.objects.GpsPoints;
import com.seltetra.database.spatial.objects.PipePieces;
import com.seltetra.database.spatial.objects.Pipes;
import com.seltetra.gis.utils.BaseEvents;
import com.seltetra.gis.utils.GisConstants;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.files.IKmzColorFilter;
import com.seltetra.main.files.KmzImageColorPair;
import com.vividsolutions.jts.geom.Coordinate;

import de.micromata.opengis.kml.v_2_2_0.AltitudeMode;
import de.micromata.opengis.kml.v_2_2_0.ColorMode;
import de.micromata.opengis.kml.v_2_2_0.Document;
import de.micromata.opengis.kml.v_2_2_0.Folder;
import de.micromata.opengis.kml.v_2_2_0.Icon;
import de.micromata.opengis.kml.v_2_2_0.IconStyle;
import de.micromata.opengis.kml.v_2_2_0.Kml;
import de.micromata.opengis.kml.v_2_2_0.KmlFactory;
import de.micromata.opengis.kml.v_2_2_0.LineString;
import de.micromata.opengis.kml.v_2_2_0.Placemark;
import de.micromata.opengis.kml.v_2_2_0.Style;
import de.micromata.opengis.kml.v_2_2_0.atom.Author;
import de.micromata.opengis.kml.v_2_2_0.atom.Link;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.imageio.ImageIO;

import org.jgrasstools.gears.utils.files.FileUtilities;

public class KmlExporter implements AutoCloseable {

    /**
     * Target file given to `init`; `close` either writes KML here or uses its name to derive the
     * sibling .kmz.
     */
    private File        outputfile;

    /**
     * Root KML object; null until `init`, so every add method and `close` need `init` first.
     */
    private Kml         kml;

    /**
     * Document under the root that every add method attaches its folder to.
     */
    private Document    doc;

    /**
     * Formats gas values with one decimal, so 12.34 prints as "12.3".
     */
    private DecimalFormat twoDec = new DecimalFormat("0.0");

    /**
     * Parent folder of the output file, where event icon PNGs are written so relative icon hrefs
     * resolve beside the KML.
     */
    private File         outputFolder;

    /**
     * Optional threshold filter that gives GPS points a colour and a file-name extension; when
     * null, icons use the event's own colour.
     */
    private IKmzColorFilter colorFiltering = null;

    /**
     * Absolute paths of PNGs this instance actually wrote; a non-empty list makes `close` produce
     * a KMZ instead of plain KML.
     */
    private List<String>  imageNames = new ArrayList<String>();

    /**
     * Must be called before any other method; it replaces any earlier document, so calling it
     * twice discards placemarks already added.
     */
    public void init( File outputfile ) {
        kml = new Kml();
        doc = kml.createAndSetDocument().withName("Prosoft").withOpen(true);
        this.outputfile = outputfile;
        outputFolder = outputfile.getParentFile();
    }

    /**
     * May be set at any time before `addGpsPoints`; only that method passes a point through to the
     * filter.
     */
    public void setColorFilter( IKmzColorFilter colorFilter ) {
        this.colorFiltering = colorFilter;
    }

    @SuppressWarnings("nls")
    public void addPipes( List<Pipes> pipes, int limit ) {
        Folder pipesFolder = doc.createAndAddFolder();
        pipesFolder.withName("Pipes").withOpen(false);
        pipesFolder.withAtomAuthor(new Author().addToNameOrUriOrEmail("info@mapmaker.example"))
                .withAtomLink(new Link("https://www.mapmaker.example"));

        int count = 0;
        for( Pipes pipe : pipes ) {
            Placemark placemark = pipesFolder.createAndAddPlacemark();
            LineString lineString = placemark.createAndSetLineString();
            // Every vertex of the JTS geometry is copied as lon/lat, with a fixed altitude of 1.0
            // relative to the ground.
            Coordinate[] coordinates = pipe.the_geom.getCoordinates();
            for( Coordinate coordinate : coordinates ) {
                lineString.addToCoordinates(coordinate.x, coordinate.y, 1.0);
            }
            lineString.setAltitudeMode(AltitudeMode.RELATIVE_TO_GROUND);
            Style style = placemark.createAndAddStyle();
            // KML colours are aabbggrr, so "FF0000FF" is opaque red; each placemark gets its own
            // inline style rather than a shared one.
            style.createAndSetLineStyle().withWidth(3.0).withColor("FF0000FF").withColorMode(ColorMode.NORMAL);
            if (count++ > limit) {
                break;
            }
        }
    }

    @SuppressWarnings("nls")
    public void addWorked( List<PipePieces> pipesPieces, int limit ) {
        Folder pipesFolder = doc.createAndAddFolder();
        pipesFolder.withName("Worked Pieces").withOpen(false);
        int count = 0;
        for( PipePieces pipePiece : pipesPieces ) {
            Placemark placemark = pipesFolder.createAndAddPlacemark();
            LineString lineString = placemark.createAndSetLineString();
            Coordinate[] coordinates = pipePiece.the_geom.getCoordinates();
            for( Coordinate coordinate : coordinates ) {
                // Altitude 1.2 places worked pieces slightly above the 1.0 used for pipes, so they
                // draw over the pipe lines.
                lineString.addToCoordinates(coordinate.x, coordinate.y, 1.2);
            }
            lineString.setAltitudeMode(AltitudeMode.RELATIVE_TO_GROUND);
            Style style = placemark.createAndAddStyle();
            // Wider line in "FFFF0000", which is opaque blue in aabbggrr order.
            style.createAndSetLineStyle().withWidth(8.0).withColor("FFFF0000").withColorMode(ColorMode.NORMAL);

            if (count++ > limit) {
                break;
            }
        }
    }

    /**
     * Adds every point when `onlyEvents` is false; when true it drops plain GPS, VSR, annotation
     * and leak-index points, leaving only the other event kinds. Skipped points do not advance the
     * limit count.
     */
    public void addEventPoints( List<GpsPoints> points, int limit, boolean onlyEvents ) throws IOException {
        Folder gpsPointsFolder = doc.createAndAddFolder();
        gpsPointsFolder.withName(SeltetraApplication.getInstance().getStringTranslation("EventPoints")).withOpen(false);
        // Caches one `Icon` per image file name for this call only, so placemarks with the same
        // event share a single Icon object.
        HashMap<String, Icon>  iconMap = new HashMap<String, Icon>();
        int count = 0;
        for( GpsPoints gpsPoints : points ) {
            int eventColor = gpsPoints.eventColor;
            BaseEvents event = BaseEvents.forEventColor(eventColor);
            if ((event == BaseEvents.GPS_POINT || event == BaseEvents.GPS_VSR_POINT || event == BaseEvents.ANNOTATION || event == BaseEvents.INDICE) && onlyEvents)
                continue;

            // Passing a null point means the colour filter is never consulted here, so this never
            // returns null and the image is named after the event alone.
            String imageName = createImageForEvent(outputFolder, event, null);

            Icon icon = iconMap.get(imageName);
            if (icon == null) {
                icon = KmlFactory.createIcon();
                icon.setHref(imageName);
                iconMap.put(imageName, icon);
            }

            Placemark pm = gpsPointsFolder.createAndAddPlacemark();
            double gasValue = gpsPoints.value1;
            String notes = ""; //$NON-NLS-1$
            if (gpsPoints.notes != null) {
                notes = "<p>Notes: " + gpsPoints.notes + "</br>"; //$NON-NLS-1$ //$NON-NLS-2$
            }
            // The description is HTML. `Date.toString` renders the timestamp in the JVM's default
            // time zone. The gas line always uses `value1`, whatever the event.
            String desc = "<h2>" + event.getLabel() + "</h2></br>" + notes + "Timestamp: " + new Date(gpsPoints.gps_timestamp) + "</br>" //$NON-NLS-1$ //$NON-NLS-2$
                    + "Gas: " + twoDec.format(gasValue); //$NON-NLS-1$

            // KML point coordinates take longitude first, then latitude.
            pm.withDescription(desc).withOpen(Boolean.FALSE).createAndSetPoint().addToCoordinates(gpsPoints.lon, gpsPoints.lat);

            Style style = pm.createAndAddStyle();
            IconStyle iconStyle = style.createAndSetIconStyle();
            iconStyle.setIcon(icon);
            // GPS, VSR and test points are drawn at 0.4 so dense tracks do not cover the larger
            // 1.0 event markers.
            double scale = 0.4;
            if (event != BaseEvents.GPS_POINT && event != BaseEvents.GPS_VSR_POINT && event != BaseEvents.GPS_POINT_TEST)
                scale = 1.0;
            iconStyle.setScale(scale);

            if (count++ > limit) {
                break;
            }
        }
    }

    /**
     * Keeps only annotation points. Since the event is always ANNOTATION here, the scale test
     * below always yields 1.0.
     */
    public void addAnnotationPoints( List<GpsPoints> points, int limit, boolean onlyEvents ) throws IOException {
        Folder gpsPointsFolder = doc.createAndAddFolder();
        gpsPointsFolder.withName(SeltetraApplication.getInstance().getStringTranslation("AnnotationPoints")).withOpen(false); //$NON-NLS-1$
        HashMap<String, Icon>  iconMap = new HashMap<String, Icon>();
        int count = 0;
        for( GpsPoints gpsPoints : points ) {
            int eventColor = gpsPoints.eventColor;
            BaseEvents event = BaseEvents.forEventColor(eventColor);
            if (event != BaseEvents.ANNOTATION)
                continue;

            String imageName = createImageForEvent(outputFolder, event, null);

            Icon icon = iconMap.get(imageName);
            if (icon == null) {
                icon = KmlFactory.createIcon();
                icon.setHref(imageName);
                iconMap.put(imageName, icon);
            }

            Placemark pm = gpsPointsFolder.createAndAddPlacemark();
            double gasValue = gpsPoints.value1;
            String notes = ""; //$NON-NLS-1$
            if (gpsPoints.notes != null) {
                notes = "<p>Notes: " + gpsPoints.notes + "</br>"; //$NON-NLS-1$ //$NON-NLS-2$
            }
            String desc = "<h2>" + event.getLabel() + "</h2></br>" + notes + "Timestamp: " + new Date(gpsPoints.gps_timestamp) + "</br>" //$NON-NLS-1$ //$NON-NLS-2$
                    + "Gas: " + twoDec.format(gasValue); //$NON-NLS-1$

            pm.withDescription(desc).withOpen(Boolean.FALSE).createAndSetPoint().addToCoordinates(gpsPoints.lon, gpsPoints.lat);

            Style style = pm.createAndAddStyle();
            IconStyle iconStyle = style.createAndSetIconStyle();
            iconStyle.setIcon(icon);
            double scale = 0.4;
            if (event != BaseEvents.GPS_POINT && event != BaseEvents.GPS_VSR_POINT)
                scale = 1.0;
            iconStyle.setScale(scale);

            if (count++ > limit) {
                break;
            }
        }
    }

    /**
     * Keeps only leak-index points (INDICE), built the same way as annotations, so every icon here
     * is drawn at scale 1.0.
     */
    public void addLeakPoints( List<GpsPoints> points, int limit, boolean onlyEvents ) throws IOException {
        Folder gpsPointsFolder = doc.createAndAddFolder();
        gpsPointsFolder.withName(SeltetraApplication.getInstance().getStringTranslation("LeakPoints")).withOpen(false); //$NON-NLS-1$
        HashMap<String, Icon>  iconMap = new HashMap<String, Icon>();
        int count = 0;
        for( GpsPoints gpsPoints : points ) {
            int eventColor = gpsPoints.eventColor;
            BaseEvents event = BaseEvents.forEventColor(eventColor);
            if (event != BaseEvents.INDICE)
                continue;

            String imageName = createImageForEvent(outputFolder, event, null);

            Icon icon = iconMap.get(imageName);
            if (icon == null) {
                icon = KmlFactory.createIcon();
                icon.setHref(imageName);
                iconMap.put(imageName, icon);
            }

            Placemark pm = gpsPointsFolder.createAndAddPlacemark();
            double gasValue = gpsPoints.value1;
            String notes = ""; //$NON-NLS-1$
            if (gpsPoints.notes != null) {
                notes = "<p>Notes: " + gpsPoints.notes + "</br>"; //$NON-NLS-1$ //$NON-NLS-2$
            }
            String desc = "<h2>" + event.getLabel() + "</h2></br>" + notes + "Timestamp: " + new Date(gpsPoints.gps_timestamp) + "</br>" //$NON-NLS-1$ //$NON-NLS-2$
                    + "Gas: " + twoDec.format(gasValue); //$NON-NLS-1$

            pm.withDescription(desc).withOpen(Boolean.FALSE).createAndSetPoint().addToCoordinates(gpsPoints.lon, gpsPoints.lat);

            Style style = pm.createAndAddStyle();
            IconStyle iconStyle = style.createAndSetIconStyle();
            iconStyle.setIcon(icon);
            double scale = 0.4;
            if (event != BaseEvents.GPS_POINT && event != BaseEvents.GPS_VSR_POINT)
                scale = 1.0;
            iconStyle.setScale(scale);

            if (count++ > limit) {
                break;
            }
        }
    }

    /**
     * Keeps only plain GPS and VSR points, so every icon here gets scale 0.4. This is the only
     * caller that passes the point to the colour filter.
     */
    public void addGpsPoints( List<GpsPoints> points, int limit, boolean onlyEvents ) throws IOException {
        Folder gpsPointsFolder = doc.createAndAddFolder();
        gpsPointsFolder.withName(SeltetraApplication.getInstance().getStringTranslation("GpsPoints")).withOpen(false); //$NON-NLS-1$
        HashMap<String, Icon>  iconMap = new HashMap<String, Icon>();
        int count = 0;
        for( GpsPoints gpsPoints : points ) {
            int eventColor = gpsPoints.eventColor;
            BaseEvents event = BaseEvents.forEventColor(eventColor);
            if (event != BaseEvents.GPS_POINT && event != BaseEvents.GPS_VSR_POINT)
                continue;

            // A null name means the filter found no colour band for this point's `value1`; the
            // point is dropped and does not count toward the limit.
            String imageName = createImageForEvent(outputFolder, event, gpsPoints);
            if (imageName == null) {
                continue;
            }
            Icon icon = iconMap.get(imageName);
            if (icon == null) {
                icon = KmlFactory.createIcon();
                icon.setHref(imageName);
                iconMap.put(imageName, icon);
            }

            Placemark pm = gpsPointsFolder.createAndAddPlacemark();
            double gasValue = gpsPoints.value1;
            String notes = ""; //$NON-NLS-1$
            if (gpsPoints.notes != null) {
                notes = "<p>Notes: " + gpsPoints.notes + "</br>"; //$NON-NLS-1$ //$NON-NLS-2$
            }
            String desc = "<h2>" + event.getLabel() + "</h2></br>" + notes + "Timestamp: " + new Date(gpsPoints.gps_timestamp) + "</br>" //$NON-NLS-1$ //$NON-NLS-2$
                    + "Gas: " + twoDec.format(gasValue); //$NON-NLS-1$

            pm.withDescription(desc).withOpen(Boolean.FALSE).createAndSetPoint().addToCoordinates(gpsPoints.lon, gpsPoints.lat);

            Style style = pm.createAndAddStyle();
            IconStyle iconStyle = style.createAndSetIconStyle();
            iconStyle.setIcon(icon);
            double scale = 0.4;
            if (event != BaseEvents.GPS_POINT && event != BaseEvents.GPS_VSR_POINT)
                scale = 1.0;
            iconStyle.setScale(scale);

            if (count++ > limit) {
                break;
            }
        }
    }

    @SuppressWarnings("nls")
    private String createImageForEvent( File folder, BaseEvents event, GpsPoints point ) throws IOException {
        int size = 256;
        String name = event.name() + ".png";
        KmzImageColorPair pair = null;
        if (point!=null && colorFiltering!=null ){
            // With both a point and a filter, a missing band returns null at once, before any file
            // is created.
            if ((pair=colorFiltering.getColorForThreshold(point.value1))==null) {
                return null;
            }
            name = event.name()+pair.getExtension()+".png";
        }

        File imgFile = new File(folder, name);
        // Existing files are reused and not added to `imageNames`, so only images drawn by this
        // instance are packaged and later deleted by `close`.
        if (!imgFile.exists()) {
            // A 256×256 ARGB image keeps the area outside the filled circle transparent.
            BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);

            Graphics2D g2d = (Graphics2D) img.getGraphics();

            if (point!=null && colorFiltering!=null && pair!=null){
                Color color = pair.getColor();
                // A pair may carry no colour; the event's default colour is used then, while the
                // file name still carries the pair's extension.
                if (color==null) {
                    color = event.getColor();
                }
                g2d.setColor(color);
                g2d.fillOval(0, 0, size, size);
                g2d.dispose();
            } else {
                Color color = event.getColor();
                g2d.setColor(color);
                g2d.fillOval(0, 0, size, size);
                g2d.dispose();
            }

            // Writes the PNG synchronously, so the file exists before `close` packages it.
            ImageIO.write(img, "png", imgFile);
            imageNames.add(imgFile.getAbsolutePath());
        }
        return name;
    }

    @Override
    public void close() throws Exception {
        if (imageNames.size() > 0) {
            // create a packager
            KMZPackager pk = new KMZPackager();
            
            // For "/a/test.kml" this yields "/a/test.kmz".
            String nameWithoutExtention = FileUtilities.getNameWithoutExtention(outputfile);
			File outKmz = new File(outputfile.getParentFile(), nameWithoutExtention + ".kmz");

            // create an output stream to write the KMZ file
            FileOutputStream fos = new FileOutputStream(outKmz);

            // create a data source for the KML
            KMZPackager.KMLDataSource ds = new KMZPackager.KMLDataSource(kml, "kml.kml");
            // create data source for the images
            List<KMZPackager.FileDataSource> images = new ArrayList<>();
            for( String imagePath : imageNames ) {
                File sourceFile = new File(imagePath);
                // Each image is stored under its bare file name, matching the relative href set on
                // the icons.
                KMZPackager.FileDataSource fds = new KMZPackager.FileDataSource(sourceFile, sourceFile.getName());
                images.add(fds);
            }

            // export the KML w/images to the KMZ file
            pk.packageAsKMZ(fos, ds, images);
            // clean up
            for( String imagePath : imageNames ) {
                File sourceFile = new File(imagePath);
                // Deletes each recorded image after packaging, leaving only the KMZ in the folder.
                sourceFile.delete();
            }
        } else {
            // Reached when no image was drawn, for example when only pipes and pieces were added.
            kml.marshal(outputfile);
        }
    }

    /**
     * Sample run that exports all pipes and worked pipe pieces from a local database. Because the
     * exporter's try block is nested inside the database's, the exporter's `close` writes the file
     * before the database is closed.
     */
    public static void main( String[] args ) throws Exception {
        try (ASeltetraDb db = new SeltetraDbRicercaGas()){
            try (KmlExporter kmlExp = new KmlExporter()) {
                db.open("/media/user/disk/workspace/map/dataindex.sqlite");
                kmlExp.init(new File("/home/user/TMP/test.kml"));

                DbPipesHandler p = new DbPipesHandler(db);
                List<Pipes> pipes = p.getList();

                kmlExp.addPipes(pipes, 1000);

                DbPipePiecesHandler pp = new DbPipePiecesHandler(db);
                // Selects worked pieces across the whole world envelope; the null argument is
                // passed through unchanged.
                List<PipePieces> pipesPiecesIn = pp.getPipesPiecesIn(GisConstants.worldEnvelope, null,
                        DbPipePiecesHandler.PIPESPIECES_WORKED_STATUS.WORKED);

                // No icons are drawn in this run, so `close` writes plain KML to the test path.
                kmlExp.addWorked(pipesPiecesIn, 1000);
            }
        }
    }
}
