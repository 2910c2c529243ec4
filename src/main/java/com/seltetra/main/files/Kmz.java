/*
 * Streams KML XML into a temporary doc.kml beside the target archive and writes images straight
 * into the KMZ zip under "files/"; close() ends the XML, adds doc.kml to the zip and deletes it.
 * The constructor opens both streams, writes the kml and Document root and then a fixed set of
 * shared styles built from the four nested enums, so placemarks can refer to a style by "#" plus
 * the constant name. Callers then add placemarks, points, lines, polygons and Folder start/end
 * pairs in document order. The add*Image helpers put files into the zip and return HTML fragments
 * for use in placemark descriptions. The archive only gets its KML when the instance is closed.
 */
package com.seltetra.main.files;

import com.seltetra.gis.utils.BaseEvents;
import com.seltetra.icon.Icon;
import com.seltetra.main.utils.Log;
import com.seltetra.main.utils.ZipUtil;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.Polygon;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Locale;
import java.util.zip.ZipException;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamWriter;

/**
 * Implements AutoCloseable so that try-with-resources runs close(), the step that puts doc.kml
 * into the archive.
 */
public class Kmz implements AutoCloseable {
	
	/**
	 * Polygon styles: each constant becomes a Style whose id is the constant name, with colors as
	 * KML eight-digit hex strings in alpha, blue, green, red order.
	 */
	public enum Areas {
		Magenta( "FFC000C0", "33FF00FF" ),
		Cyan(    "FFFFFF00", "33FFFF00" );
		
		private String outlineColor;
		private String fillColor;
		
		private Areas (String outlineColor, String fillColor) {
			this.outlineColor = outlineColor;
			this.fillColor = fillColor;
		}
		
		public String getOutlineColor() {
			return outlineColor;
		}
		
		public String getFillColor() {
			return fillColor;
		}
	}
	
	/**
	 * Line styles: each constant becomes a LineStyle whose id is the constant name; color uses the
	 * KML aabbggrr hex form and size is written as the width text unchanged.
	 */
	public enum Lines {
		Blue_Thin     ( "FFFF0000", "3", "1" ),
		Blue_Thick    ( "FFFF0000", "4", "2" ),
		Yellow_Thin   ( "FF00C8FF", "3", "1" ),
		Yellow_Thick  ( "FF00C8FF", "4", "2" ),
		Red_Thin      ( "FF0000DD", "3", "1" ),
		Red_Thick     ( "FF0000DD", "4", "2" ),
		Orange_Thin   ( "FF0077DD", "3", "1" ),
		Orange_Thick  ( "FF0077DD", "4", "2" ),
		Green_Thin    ( "FF00CC00", "3", "1" ),
		Green_Thick   ( "FF00CC00", "4", "2" ),
		Cyan_Thin     ( "FFFFFF00", "3", "1" ), 
		Cyan_Thick    ( "FFFFFF00", "4", "2" ),
		Black_Thin    ( "FF000000", "3", "1" ),
		Black_Thick   ( "FF000000", "4", "2" );
		
		private String color;
		private String size;
		private String drawOrder;
		
		private Lines (String color, String size, String drawOrder) {
			this.color = color;
			this.size = size;
			this.drawOrder = drawOrder;
		}
		
		public String getColor() {
			return color;
		}
		
		public String getSize() {
			return size;
		}
		
		public String getDrawOrder() {
			return drawOrder;
		}
	}
	
	/**
	 * Icon styles: each constant gets a normal Style at scale 1.1, a highlight Style at 1.3 and a
	 * StyleMap joining them, all built from its url.
	 */
	public enum Markers {
		BluePin        ( "http://maps.google.com/mapfiles/kml/pushpin/blue-pushpin.png" ),
		YellowPin      ( "http://maps.google.com/mapfiles/kml/pushpin/ylw-pushpin.png" ),
		RedPin         ( "http://maps.google.com/mapfiles/kml/pushpin/red-pushpin.png" ),
		GreenPin       ( "http://maps.google.com/mapfiles/kml/pushpin/grn-pushpin.png" ),
		BluePaddle     ( "http://maps.google.com/mapfiles/kml/paddle/blu-blank.png"    ),
		YellowPaddle   ( "http://maps.google.com/mapfiles/kml/paddle/ylw-blank.png"    ),
		RedPaddle      ( "http://maps.google.com/mapfiles/kml/paddle/red-blank.png"    ),
		GreenPaddle    ( "http://maps.google.com/mapfiles/kml/paddle/grn-blank.png"    );
		
		private String url;
		
		private Markers (String url) {
			this.url = url;
		}
		
		public String getUrl() {
			return url;
		}
	}
	
	/**
	 * Point icon styles: non-local constants point at a remote icon, while local ones build their
	 * icon from a color hex and get a generated circle image in the zip; smallSize is the normal
	 * scale and bigSize the highlight scale.
	 */
	public enum Points {
		Circle     (false, "http://maps.google.com/mapfiles/kml/shapes/placemark_circle.png", "1",                "0.5" ),
		Square     (false, "http://maps.google.com/mapfiles/kml/shapes/placemark_square.png", "1",                "0.5" ),
		Vehicular  (true , BaseEvents.GPS_VSR_POINT.getColorHex(),               "0.4",                "0.3" ),
		Pedestrian (true , BaseEvents.GPS_POINT.getColorHex(),                   "0.4",                "0.3" ), ;
		
		private boolean localResource;
		private String baseUrl;
		private String bigSize;
		private String smallSize;
		
		private Points (boolean localResource, String baseUrl, String bigSize, String smallSize) {
			this.localResource = localResource;
			if (localResource) {
				// Drops the first character of the color text. The rest is parsed as hex by
				// getColor and used as the image file name by getUrl. It must be six uppercase hex
				// digits to match the name _addGeneratedPlacemarkToKmz gives the image.
				this.baseUrl = baseUrl.substring(1);
			} else {
				this.baseUrl = baseUrl;
			}
			this.bigSize = bigSize;
			this.smallSize = smallSize;
		}
		
		public String getUrl() {
			if (localResource) {
				// For a remainder of "12AB34" this yields "files/12AB34.png", a path relative to
				// the archive root.
				return new StringBuilder( Kmz.filesFolder ).append( "/" ).append( baseUrl ).append( ".png" ).toString();
			} else {
				return baseUrl;
			}
		}
		
		public String getSizeBig() {
			return bigSize;
		}
		
		public String getSizeSmall() {
			return smallSize;
		}
		
		public boolean isLocalResource() {
			return localResource;
		}
		
		public Color getColor() {
			if (localResource) {
				// new Color(int) keeps only the low 24 bits as RGB and sets alpha to 255; text
				// that is not hex makes parseInt throw NumberFormatException here.
				return new Color( Integer.parseInt( baseUrl, 16 ) );
			} else {
				return null;
			}
		}
		
	}
	
	
	/**
	 * Names of the generated icons already written to this archive, so each color is drawn and
	 * zipped once per instance.
	 */
	private ArrayList<String> customIconsList = new ArrayList<String>(); 
	
	/**
	 * Folder inside the archive for every image, and also the prefix of every href and src this
	 * class writes.
	 */
	protected static final String filesFolder = "files";	
	
	protected XMLStreamWriter xsw = null;
	protected FileWriter fw = null;
	protected ZipOutputStream zip = null;
	
	protected File kmlFile = null;
	protected File kmzFile = null;
	
	public Kmz ( String fileName, String title ) throws  Exception {
		// The check ignores case: "Test" becomes "Test.kmz", while "a.KMZ" is kept as is.
		if ( !fileName.toLowerCase().endsWith( ".kmz" ) ) fileName = fileName + ".kmz";
		kmzFile = new File( fileName );
		// The temporary KML sits in the archive's directory; when fileName has no parent,
		// getParent() is null and the file resolves against the working directory.
		kmlFile = new File( kmzFile.getParent(), "doc.kml" );
		fw = new FileWriter( kmlFile );
		// The zip is opened before any XML is written, because addHeaders may already add
		// generated icons to it.
		zip = ZipUtil.createZipOutputStream( kmzFile.getAbsolutePath() );
		
		// Create XMLStreamWriter
		xsw = XMLOutputFactory.newInstance().createXMLStreamWriter( fw );
		// Declares the FileWriter's own charset under its canonical name, so the declared encoding
		// matches the bytes actually written.
		xsw.writeStartDocument(Charset.forName( fw.getEncoding() ).name(), "1.0");
		// Write KML file
		xsw.writeStartElement( "kml" );
		// The KML namespace is written as a plain attribute on the root element.
		xsw.writeAttribute( "xmlns", "http://www.opengis.net/kml/2.2" );
		xsw.writeStartElement( "Document" );
		// Add title to document if specified
		if (title != null) {
			xsw.writeStartElement( "name" );
			xsw.writeCharacters( title );
			xsw.writeEndElement();
		}
		// Shared styles come right after the optional name, so every id a placemark refers to
		// exists earlier in the document.
		addHeaders();
	}
	
	@Override
	public void close() throws Exception {
		// Each stream is checked for null before use. The order matters: the XML is finished and
		// the file flushed and closed before it is zipped, otherwise the archive would get a
		// truncated doc.kml.
		if (xsw != null) {
			// Close document
			xsw.writeEndElement();
			// Close kml root
			xsw.writeEndElement();
			// Close writer
			xsw.writeEndDocument();
			xsw.close();
		}
		if (fw != null) {
			// Flush KML file
			fw.flush();
			// Close KML file
			fw.close();
		}
		// If correctly initialized
		if (zip != null) {
			// The KML goes to the archive root (folder null) and the temporary copy is then
			// deleted.
			if (kmlFile != null) {
				// Include created KML file to generated KMZ
				ZipUtil.addFileToZip( zip, kmlFile, null );
				// Delete temporary KML file
				kmlFile.delete();
			}
			// Close ZipOutputStream
			ZipUtil.closeZipOutputStream( zip );
		}
	
	}
	
	/**
	 * Weighted perceived brightness on the 0..255 scale. Pure red gives sqrt(255*255*0.241), about
	 * 125, so it gets a white ring; yellow (255,255,0) gives about 246, so it gets a black ring.
	 */
	private int _getBrightness(Color c) {
	    return (int) Math.sqrt(
	            c.getRed() * c.getRed() * .241 +
	            c.getGreen() * c.getGreen() * .691 +
	            c.getBlue() * c.getBlue() * .068);
	}
	
	/**
	 * Every public writer calls this first, so it fails with a plain message instead of a
	 * NullPointerException on xsw.
	 */
	protected void _checkInitialized() throws Exception {
		if (xsw == null) throw new Exception( "Library not correctly initialized" );
	}
	
	/**
	 * Writes a Style with id name+"_n" or name+"_h", the two ids that _addStyleMap refers to.
	 */
	private void _addStyleEntry( String name, boolean isHighlight, String url, String scale ) throws Exception {
		xsw.writeStartElement( "Style" );
		xsw.writeAttribute( "id", new StringBuilder( name ).append( isHighlight ? "_h" : "_n" ).toString() );
		xsw.writeStartElement( "IconStyle" );
		xsw.writeStartElement( "scale" );
		xsw.writeCharacters( scale );
		xsw.writeEndElement();
		xsw.writeStartElement( "Icon" );
		xsw.writeStartElement( "href" );
		xsw.writeCharacters( url );
		xsw.writeEndElement();
		xsw.writeEndElement();
		xsw.writeEndElement();
		xsw.writeEndElement();
	}
	
	/**
	 * The StyleMap takes the bare name as its id, so "#BluePin" on a placemark resolves here and
	 * switches between "#BluePin_n" and "#BluePin_h".
	 */
	private void _addStyleMap( String name ) throws Exception {
		xsw.writeStartElement( "StyleMap" );
		xsw.writeAttribute( "id", name );
		//Normal
		xsw.writeStartElement( "Pair" );
		xsw.writeStartElement( "key" );
		xsw.writeCharacters( "normal" );
		xsw.writeEndElement();
		xsw.writeStartElement( "styleUrl" );
		xsw.writeCharacters( new StringBuilder( "#" ).append( name ).append( "_n" ).toString() );
		xsw.writeEndElement();
		xsw.writeEndElement();
		//Highlight
		xsw.writeStartElement( "Pair" );
		xsw.writeStartElement( "key" );
		xsw.writeCharacters( "highlight" );
		xsw.writeEndElement();
		xsw.writeStartElement( "styleUrl" );
		xsw.writeCharacters( new StringBuilder( "#" ).append( name ).append( "_h" ).toString() );
		xsw.writeEndElement();
		xsw.writeEndElement();
		xsw.writeEndElement();
	}
	
	private void _addLineStyleEntry( String name, String color, String width ) throws Exception {
		xsw.writeStartElement( "Style" );
		xsw.writeAttribute( "id", name );
		xsw.writeStartElement( "LineStyle" );
		xsw.writeStartElement( "color" );
		xsw.writeCharacters( color );
		xsw.writeEndElement();
		xsw.writeStartElement( "width" );
		xsw.writeCharacters( width );
		xsw.writeEndElement();
		xsw.writeEndElement();
		xsw.writeEndElement();
	}
	
	/**
	 * Outline width is fixed at 2 for every area style; only the two colors vary.
	 */
	private void _addPolyStyleEntry( String name, String outlineColor, String fillColor ) throws Exception {
		xsw.writeStartElement( "Style" );
		xsw.writeAttribute( "id", name );
		//Outline
		xsw.writeStartElement( "LineStyle" );
		xsw.writeStartElement( "color" );
		xsw.writeCharacters( outlineColor );
		xsw.writeEndElement();
		xsw.writeStartElement( "width" );
		xsw.writeCharacters( "2" );
		xsw.writeEndElement();
		xsw.writeEndElement();
		//Fill
		xsw.writeStartElement( "PolyStyle" );
		xsw.writeStartElement( "color" );
		xsw.writeCharacters( fillColor );
		xsw.writeEndElement();
		xsw.writeEndElement();
		xsw.writeEndElement();
	}
	
	/**
	 * Called from the constructor. All ids share one namespace in the document; the current
	 * constant names are all distinct, so a new constant reusing an existing name would produce
	 * duplicate ids.
	 */
	protected void addHeaders() throws Exception {
		// Check initialized
		_checkInitialized();
		// Add default styles (markers, points, lines, areas)
		for ( Markers tmpMarker : Markers.values() ) {
			_addStyleEntry( tmpMarker.name(), false, tmpMarker.getUrl(), "1.1" );
			_addStyleEntry( tmpMarker.name(), true, tmpMarker.getUrl(), "1.3" );
			_addStyleMap( tmpMarker.name() );
		}
		for ( Points tmpPoint : Points.values() ) {
			if ( tmpPoint.isLocalResource() ) {
				// The icon is zipped before its style is written; the style's href comes from
				// getUrl, which must name the same file.
				_addGeneratedPlacemarkToKmz( tmpPoint.getColor() );
			}
			_addStyleEntry( tmpPoint.name(), false, tmpPoint.getUrl(), tmpPoint.getSizeSmall() );
			_addStyleEntry( tmpPoint.name(), true,  tmpPoint.getUrl(), tmpPoint.getSizeBig() );
			_addStyleMap( tmpPoint.name() );
		}
		for ( Lines tmpLine : Lines.values() ) {
			_addLineStyleEntry( tmpLine.name(), tmpLine.getColor(), tmpLine.getSize() );
		}
		for ( Areas tmpArea : Areas.values()) {
			_addPolyStyleEntry( tmpArea.name(), tmpArea.getOutlineColor(), tmpArea.getFillColor() );
		}
	}
	
	/**
	 * Writes one Placemark that uses a Markers StyleMap; with a null customMarker no styleUrl is
	 * written and the viewer's default icon applies.
	 */
	public void addSimplePlacemark ( String name, String description, double lon, double lat, Markers customMarker ) throws Exception {
		// Check initialized
		_checkInitialized();
		// Placemark
		xsw.writeStartElement( "Placemark" );
		// Placemark name
		if (name != null) {
			xsw.writeStartElement( "name" );
			xsw.writeCharacters( name );
			xsw.writeEndElement();
		}
		// Placemark Description
		if (description != null) {
			xsw.writeStartElement( "description" );
			// Written as CDATA so that HTML, such as the fragments returned by addImage, stays
			// unescaped.
			xsw.writeCData( description );
			xsw.writeEndElement();
		}
		// If custom marker defined (must be already added to this KMZ)
		if ( customMarker != null ) {
			// Mark point using custom marker
			xsw.writeStartElement( "styleUrl" );
			xsw.writeCharacters( new StringBuilder( "#" ).append( customMarker.name() ).toString() );
			xsw.writeEndElement();
		}
		// Write point
		xsw.writeStartElement( "Point" );
		xsw.writeStartElement( "coordinates" );
		// KML wants longitude first; String.valueOf(double) always uses a dot, so lon 11.5 and lat
		// 46.25 give "11.5,46.25,0".
		xsw.writeCharacters( new StringBuilder( String.valueOf( lon ) ).append( "," ).append( lat ).append( ",0" ).toString() );
		xsw.writeEndElement();
		xsw.writeEndElement();
		// Placemark end
		xsw.writeEndElement();
	}
	
	/**
	 * Same as addSimplePlacemark but uses a Points style and can hide the placemark through
	 * visibility 0.
	 */
	public void addPoint ( String name, String description, double lon, double lat, Points pointStyle, boolean isEnabled ) throws Exception {
		// Check initialized
		_checkInitialized();
		// Placemark
		xsw.writeStartElement( "Placemark" );
		// Placemark name
		if ( name != null ) {
			xsw.writeStartElement( "name" );
			xsw.writeCharacters( name );
			xsw.writeEndElement();
		}
		// Placemark show / hide
		if ( !isEnabled ) {
			xsw.writeStartElement("visibility" );
			xsw.writeCharacters( "0" );
			xsw.writeEndElement();
		}
		// Placemark Description
		if ( description != null ) {
			xsw.writeStartElement( "description" );
			xsw.writeCData( description );
			xsw.writeEndElement();
		}
		// Mark point using pre-defined marker
		xsw.writeStartElement( "styleUrl" );
		// A null style falls back to the Circle StyleMap, so every point written here carries a
		// styleUrl.
		if ( pointStyle != null ) {
			xsw.writeCharacters( new StringBuilder( "#" ).append( pointStyle.name() ).toString() );
		} else {
			xsw.writeCharacters( new StringBuilder( "#" ).append( Points.Circle.name() ).toString() );
		}
		xsw.writeEndElement();
		// Write point
		xsw.writeStartElement( "Point" );
		xsw.writeStartElement( "coordinates" );
		xsw.writeCharacters( new StringBuilder( String.valueOf( lon ) ).append( "," ).append( lat ).append( ",0" ).toString() );
		xsw.writeEndElement();
		xsw.writeEndElement();
		// Placemark end
		xsw.writeEndElement();
	}
	
	/**
	 * Writes a point with an inline, unnamed Style whose icon is a circle generated for the given
	 * color, so any color can be used without a shared style.
	 */
	public void addPointWithCustomStyle ( String name, String description, double lon, double lat, Color color, float scale, boolean isEnabled ) throws Exception {
		// Check initialized
		_checkInitialized();
		// Generate icon image for the given color
		String imgName = _addGeneratedPlacemarkToKmz( color );
		// Placemark
		xsw.writeStartElement( "Placemark" );
		// Placemark name
		if ( name != null ) {
			xsw.writeStartElement( "name" );
			xsw.writeCharacters( name );
			xsw.writeEndElement();
		}
		// Placemark show / hide
		if ( !isEnabled ) {
			xsw.writeStartElement( "visibility" );
			xsw.writeCharacters( "0" );
			xsw.writeEndElement();
		}
		// Placemark Description
		if ( description != null ) {
			xsw.writeStartElement( "description" );
			xsw.writeCData( description );
			xsw.writeEndElement();
		}
		// Mark point using custom marker
		xsw.writeStartElement( "Style" );
		xsw.writeStartElement( "IconStyle" );
		xsw.writeStartElement( "scale" );
		// Locale.ENGLISH keeps a dot as the decimal mark; %.1f rounds, so 1.25f becomes "1.3".
		xsw.writeCharacters( String.format( Locale.ENGLISH, "%.1f", scale ) );
		xsw.writeEndElement();
		xsw.writeStartElement( "Icon" );
		xsw.writeStartElement( "href" );
		xsw.writeCharacters( imgName );
		xsw.writeEndElement();
		xsw.writeEndElement();
		xsw.writeEndElement();
		xsw.writeEndElement();
		// Write point
		xsw.writeStartElement( "Point" );
		xsw.writeStartElement( "coordinates" );
		xsw.writeCharacters( new StringBuilder( String.valueOf( lon ) ).append( "," ).append( lat ).append( ",0" ).toString() );
		xsw.writeEndElement();
		xsw.writeEndElement();
		// Placemark end
		xsw.writeEndElement();
	}
	
	/**
	 * Writes a LineString Placemark; elevation is text put as the third value of every vertex, and
	 * the coordinates' own z values are ignored.
	 */
	public void addLineString ( String name, String description, LineString geometry, Lines lineStyle, String elevation ) throws Exception {
		// Check initialized
		_checkInitialized();
		// Placemark
		xsw.writeStartElement( "Placemark" );
		// Placemark name
		if (name != null) {
			xsw.writeStartElement( "name" );
			xsw.writeCharacters( name );
			xsw.writeEndElement();
		}
		// Placemark Description
		if (description != null) {
			xsw.writeStartElement( "description" );
			xsw.writeCData( description );
			xsw.writeEndElement();
		}
		// Set line style
		if ( lineStyle != null ) {
			xsw.writeStartElement( "styleUrl" );
			xsw.writeCharacters( new StringBuilder( "#" ).append( lineStyle.name() ).toString() );
			xsw.writeEndElement();
		}
		// Line data
		xsw.writeStartElement( "LineString" );
		// With an elevation the line is drawn relativeToGround so the height takes effect; without
		// one each vertex gets 0 and the default altitude mode.
		if ( elevation != null ) {
			// If elevation defined, set line to relative to ground (so elevation data is included)
			xsw.writeStartElement( "altitudeMode" );
			xsw.writeCharacters( "relativeToGround" );
			xsw.writeEndElement();
		}
		xsw.writeStartElement( "coordinates" );
		String coordBuff = "";
		for (Coordinate tmpCoord : geometry.getCoordinates()) {
			// Tuples are space-separated with a trailing space: (1,2),(3,4) with elevation "5"
			// give "1.0,2.0,5 3.0,4.0,5 ". An empty geometry gives an empty coordinates element.
			coordBuff += tmpCoord.x + "," + tmpCoord.y + "," + ( elevation != null ? elevation : "0" ) + " ";
		}
		xsw.writeCharacters( coordBuff );
		xsw.writeEndElement();
		xsw.writeEndElement();
		// Placemark end
		xsw.writeEndElement();
	}
	
	/**
	 * Writes a Polygon Placemark from the exterior ring only; interior rings are not written.
	 */
	public void addPolygon( String name, Polygon geometry, Areas style ) throws Exception {
		// Check initialized
		_checkInitialized();
		// Placemark
		xsw.writeStartElement( "Placemark" );
		// Placemark name
		if (name != null) {
			xsw.writeStartElement( "name" );
			xsw.writeCharacters( name );
			xsw.writeEndElement();
		}
		// Set style
		if ( style != null ) {
			xsw.writeStartElement( "styleUrl" );
			xsw.writeCharacters( new StringBuilder( "#" ).append( style.name() ).toString() );
			xsw.writeEndElement();
		}
		// Polygon data
		xsw.writeStartElement( "Polygon" );
		xsw.writeStartElement( "outerBoundaryIs" );
		xsw.writeStartElement( "LinearRing" );
		xsw.writeStartElement( "coordinates" );
		String coordBuff = "";
		// A JTS ring repeats its first point at the end, so the KML ring written here is closed.
		for ( Coordinate tmpCoord : geometry.getExteriorRing().getCoordinates() ) {
			coordBuff += tmpCoord.x + "," + tmpCoord.y + ",0" + " ";
		}
		xsw.writeCharacters( coordBuff );
		xsw.writeEndElement();
		xsw.writeEndElement();
		xsw.writeEndElement();
		xsw.writeEndElement();
		// Placemark end
		xsw.writeEndElement();
	}
	
	/**
	 * The zip entry is the file's bare name under folder, so files with the same name from
	 * different directories map to one entry.
	 */
	private void _addFileToKmz( File file, String folder ) throws Exception {
		// Add file to KMZ, skipping duplicates
		try {
			ZipUtil.addFileToZip( zip, file, folder, "/" );
		} catch (ZipException ze) {
			// ZipOutputStream reports a repeated entry name with a message starting "duplicate
			// entry"; that case is logged and treated as success, so one image can be referenced
			// from several descriptions.
			if ( !ze.getMessage().toLowerCase().startsWith( "duplicate entry" ) ) {
				throw ze; // Re-throw exception if not duplicate
			} else {
				Log.getLog().trace( Log.DEBUG, "Duplicate file: %s/%s, skipping add", folder, file.getName() );
			}
		}
	}
	
	private void _addRenderedImageToKmz( RenderedImage image, String fileName, String fileExtension, String folder ) throws Exception {
		// Add image to KMZ, skipping duplicates
		try {
			// Add resource to KMZ file
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			// The image is encoded in memory first. ImageIO.write returns false when no writer
			// exists for the format, which is turned into an exception here.
			if ( !ImageIO.write( image, fileExtension, os ) ) {
				throw new Exception( "No image writer for format: " + fileExtension );
			}
			ZipUtil.addStreamToZip( zip, new ByteArrayInputStream( os.toByteArray() ), 
									new StringBuilder( fileName ).append( "." ).append( fileExtension ).toString(), folder, "/" );  
		} catch (ZipException ze) {
			if ( !ze.getMessage().toLowerCase().startsWith( "duplicate entry" ) ) {
				throw ze; // Re-throw exception if not duplicate
			} else {
				Log.getLog().trace( Log.DEBUG, "Duplicate file: %s/%s, skipping add", folder, fileName );
			}
		}
	}
	
	private String _addGeneratedPlacemarkToKmz( Color iconColor ) throws Exception {
		// A Color built from an int has alpha 255, so the hex string has eight digits and dropping
		// two leaves RRGGBB: 0x12AB34 gives "FF12AB34" and then "12AB34".
		String imgName = Integer.toHexString( iconColor.getRGB() ).toUpperCase().substring( 2 );
		// If placemark not added yet
		if ( !customIconsList.contains( imgName ) ) {
			// Generate an image with the specified settings
			int size = 128;
			int strokeSize = 8; 
			// A 128x128 image with an alpha channel, so the area outside the circle stays
			// transparent.
			BufferedImage img = new BufferedImage( 128, 128, BufferedImage.TYPE_INT_ARGB );
			Graphics2D g2d = (Graphics2D)img.getGraphics();
			g2d.setColor( iconColor );
			g2d.fillOval( 0, 0, size, size );
			// The ring contrasts with the fill: black on bright colors, white on dark ones.
			if ( _getBrightness( iconColor ) > 128 ) {
				g2d.setColor( Color.BLACK );
			} else {
				g2d.setColor( Color.WHITE );
			}
			g2d.setStroke( new BasicStroke( strokeSize ) );
			// The 8-pixel stroke is centered on a 120-pixel circle inset by 4, so its outer edge
			// reaches the image border exactly.
			g2d.drawOval( strokeSize / 2, strokeSize / 2, size - strokeSize, size - strokeSize );
			g2d.dispose();
			_addRenderedImageToKmz( img, imgName, "png", filesFolder );
			// Add custom icon to list of added icons
			customIconsList.add( imgName );
		}
		// Returns the relative href whether the icon was just made or already cached.
		return new StringBuilder(  filesFolder + "/" ).append( imgName ).append( ".png" ).toString();
	}
	
	/**
	 * Zips the file and returns an img tag for a description, for example file "a.jpg" with
	 * maxWidth "400" gives <img style="max-width:400px;" src="files/a.jpg">.
	 */
	public String addImage( File imageFile, String maxWidth ) throws Exception {
		// Check initialized
		_checkInitialized();
		// Load file to KMZ
		String returnString = "<img ";
		if ( maxWidth != null ) returnString += ( "style=\"max-width:" + maxWidth + "px;\" " );
		returnString += "src=\"" + filesFolder + "/";
		try {
			_addFileToKmz( imageFile, filesFolder );
			returnString += ( imageFile.getName() + "\">" );
		} catch (Exception e) {
			Log.getLog().traceException( e );
			returnString = "";
		}
		return returnString;
		
	}
	
	/**
	 * Like addImage but encodes an in-memory image under fileName plus the extension, which also
	 * selects the ImageIO format.
	 */
	public String addRenderedImage( RenderedImage image, String fileName, String fileExtension, String maxWidth ) throws Exception {
		// Check initialized
		_checkInitialized();
		// Load file to KMZ
		String returnString = "<img ";
		if ( maxWidth != null ) returnString += ( "style=\"max-width:" + maxWidth + "px;\" " );
		returnString += "src=\"" + filesFolder + "/";
		try {
			_addRenderedImageToKmz( image, fileName, fileExtension, filesFolder );
			returnString += ( fileName + "." + fileExtension + "\">" );
		} catch (Exception e) {
			Log.getLog().traceException( e );
			returnString = "";
		}
		return returnString;
		
	}
	
	/**
	 * Returns a link to the full image wrapped around the same image shown at most thumbWidth
	 * pixels wide; both point to one zipped file.
	 */
	public String addImageWithThumbnail( File imageFile, String thumbWidth ) throws Exception {
		// Check initialized
		_checkInitialized();
		// Load file to KMZ
		String returnString =  "<a href=\"" + filesFolder + "/" + imageFile.getName() + "\"><img ";
		if ( thumbWidth != null ) returnString += ( "style=\"max-width:" + thumbWidth + "px;\" " );
		returnString += "src=\"" + filesFolder + "/";
		
		try {
			_addFileToKmz( imageFile, filesFolder );
			returnString += ( imageFile.getName() + "\"></a>" );
		} catch (Exception e) {
			Log.getLog().traceException( e );
			returnString = "";
		}
		return returnString;
		
	}
	
	/**
	 * Returns a link with linkName as text that opens the zipped image through window.open in the
	 * description's browser.
	 */
	public String addImageLink( File imageFile, String linkName ) throws Exception {
		// Check initialized
		_checkInitialized();
		// Load file to KMZ
		String returnString = "<a ";
		returnString += "href=\"javascript:window.open('" + filesFolder + "/";
		try {
			_addFileToKmz( imageFile, filesFolder );
			returnString += ( imageFile.getName() + "');\">" + linkName + "</a>" );
		} catch (Exception e) {
			Log.getLog().traceException( e );
			returnString = "";
		}
		return returnString;
	}
	
	/**
	 * Opens a Folder that stays open until addFolderEnd; placemarks written in between belong to
	 * it, and folders can nest.
	 */
	public void addFolderStart( String name ) throws Exception {
		// Check initialized
		_checkInitialized();
		//Folder start
		xsw.writeStartElement( "Folder" );
		// Folder name
		if (name != null) {
			xsw.writeStartElement( "name" );
			xsw.writeCharacters( name );
			xsw.writeEndElement();
		}		
	}
	
	public void addFolderEnd() throws Exception {
		// Check initialized
		_checkInitialized();
		// Closes whatever element is innermost, so it has to be paired with addFolderStart; an
		// extra call would close Document instead.
		xsw.writeEndElement();
	}
	
	/**
	 * Demo: builds a sample archive in a local folder with every kind of feature, then opens that
	 * folder with the Windows shell.
	 */
	public static void main(String[] args) {
		// Create temporary output folder
		File outDir = new File(new StringBuilder( "C:" ).append( File.separator ).append( "temp" ).toString());
		if (!outDir.exists()) outDir.mkdirs();
		// Generate test Image
		File image1 = new File( outDir, "1.jpg" );
		// try-with-resources makes sure close() runs and finishes the archive even when a step
		// throws.
		try (Kmz kmz = new Kmz( outDir + File.separator + "Test", "Sample Test KMZ" )) {
			// KMZ Construction
			BufferedImage image2 = (BufferedImage)Icon.createImage( "i_globe", 400 );
			ImageIO.write( (BufferedImage)Icon.createImage( "f_geo", 400 ), "jpg", image1 );
			kmz.addFolderStart( "Events" );
			// The description string, and with it the zipping of image1, is built before the
			// Placemark element starts; the second use of image1 is a duplicate entry and is
			// skipped.
			kmz.addSimplePlacemark( "Sample Company", 
									new StringBuilder( "Sede della Sample Company<BR>" )
								  		.append( kmz.addImage( image1, "400") ).append( "<BR>" )
								  		.append( kmz.addImageLink( image1, "Immagine Fuga" ) )
								  		.toString(), 11.319514, 46.471372, Markers.BluePin
								);
			kmz.addSimplePlacemark( "Sample Company",
									new StringBuilder( "Testo di prova<BR>" )
								  		.append( kmz.addRenderedImage( image2, "2", "jpg", "400" ) ).append( "<br>" )
								  		.append( kmz.addImageWithThumbnail( image1, "200" ) ).append( "<br>" )
								  		.append( "(link)" )
								  		.toString(), 11.319917, 46.471213, Markers.YellowPaddle
								  );
			kmz.addFolderEnd();
			kmz.addFolderStart( "GPS Points" );
			kmz.addPoint(
						"", "Gas: 1.1ppm<BR>Speed: 12km/h",
						11.318884, 46.470943, Points.Pedestrian, true 
					);
			kmz.addPoint(
						"", "Gas: 1.2ppm<BR>Speed: 2km/h",
						11.318849, 46.470888, Points.Vehicular, true 
					);
			kmz.addFolderEnd();
			GeometryFactory gf = new GeometryFactory();
			kmz.addFolderStart( "Pipes" );
			Coordinate[] coordArray = new Coordinate[] {
					new Coordinate( 11.31912208736167, 46.47128599202944, 0 ),
					new Coordinate( 11.31929689350409, 46.47164245118321, 0 ),
					new Coordinate( 11.31895106653198, 46.47175396393872, 0 ),
					new Coordinate( 11.31851302256402, 46.4718408365957 , 0 ),
					new Coordinate( 11.31810987758124, 46.47198894954302, 0 )
			};
			kmz.addLineString( "Sample Pipe", null, gf.createLineString( coordArray ), Lines.Red_Thin, null );
			kmz.addFolderEnd();
			kmz.addFolderStart( "Landfills" );
			// The last coordinate repeats the first, as createPolygon needs a closed ring.
			coordArray = new Coordinate[]  {
					new Coordinate( 11.32010997321733, 46.47673719659125, 0 ),
					new Coordinate( 11.32089298075142, 46.47564497928359, 0 ),
					new Coordinate( 11.32182162610412, 46.47568725799067, 0 ),
					new Coordinate( 11.32243769035573, 46.4763141060691 , 0 ),
					new Coordinate( 11.32237882047528, 46.47681539273   , 0 ),
					new Coordinate( 11.32225471436949, 46.4772004667078 , 0 ),
					new Coordinate( 11.32133771224687, 46.47771963496619, 0 ),
					new Coordinate( 11.32028309897622, 46.47791721509325, 0 ),
					new Coordinate( 11.31980986662038, 46.47738322675535, 0 ),
					new Coordinate( 11.32010997321733, 46.47673719659125, 0 )
			};
			kmz.addPolygon( "Sample Lansfill", gf.createPolygon( coordArray ), Areas.Magenta );
			kmz.addFolderEnd();
			// Open folder
			Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + outDir.toString());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The sample image only served as a source for the archive, so it is removed whether
			// or not the build succeeded.
			try { image1.delete(); } catch (Exception e) {};
		}
	}
}
