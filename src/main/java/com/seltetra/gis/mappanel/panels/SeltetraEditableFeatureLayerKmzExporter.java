/*
 * Turns an editable points layer into a KMZ whose placemarks carry an HTML attribute table and
 * embedded photos. exportToFile first loads a UTF-8 ".props" file that sits beside the layer's
 * selected file. It also fixes the two column widths, then passes this exporter to the layer's
 * exportKmz. addFeature and addtableRow read that shared state (mProps, col1Width, col2Width). The
 * widths are only assigned in exportToFile, so it has to run before any rows are built. Each
 * accepted feature becomes one red-paddle placemark at its point's coordinates.
 */
package com.seltetra.gis.mappanel.panels;

import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.files.Kmz;
import com.vividsolutions.jts.geom.Point;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Properties;

import org.apache.commons.io.FilenameUtils;
import org.opengis.feature.GeometryAttribute;
import org.opengis.feature.Property;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.type.PropertyType;

public class SeltetraEditableFeatureLayerKmzExporter extends Kmz {
	final String mFilename;
	Properties mProps=new Properties(); 
	String col1Width;
	String col2Width;

	public SeltetraEditableFeatureLayerKmzExporter( String fileName, String title) throws Exception {
		super( fileName, title);
		mFilename=fileName;
	}


	
	public void exportToFile( SeltetraEditableFeatureCollectionPointsLayer targetLayer ) throws Exception {
		// Swaps the extension for ".props", e.g. "/data/sites.shp" becomes "/data/sites.props".
		String propsfile=FilenameUtils.removeExtension(targetLayer.getSelectedFile().getAbsolutePath())+".props";
		
		mProps=readproperties(new File(propsfile).toPath());
		col1Width=mProps.getProperty("Column1.Width");
		if(col1Width==null || col1Width.isEmpty())
			col1Width="50";
		col2Width=mProps.getProperty("Column2.Width");
		if(col2Width==null || col2Width.isEmpty())
			col2Width="50";
		targetLayer.exportKmz(this);
	}
	
	public void addFeature( SimpleFeature pointFeature ) throws Exception {
		_checkInitialized();

		// A feature with no attributes produces no placemark at all.
		if( 0 == pointFeature.getAttributeCount() )
			return;

        // Both stay 0 if no property matches the default geometry type.
        double lat=0, lon=0;
		
		// Whether the key is missing or its value is empty, the default is used.
		String cellspacing="2";
		if(mProps.containsKey("CellSpacing"))
			cellspacing=mProps.getProperty("CellSpacing");
		if(cellspacing==null || cellspacing.isEmpty())
			cellspacing="2";
		
		String border="1";
		if(mProps.containsKey("Border"))
			border=mProps.getProperty("Border");
		if(border==null || border.isEmpty())
			border="1";
		
		// Names the attribute whose value becomes the placemark name; it may be null.
		String title=mProps.getProperty("Feature.Title");
		String description="<meta charset=\"utf-8\"/>";
		// The border value goes in unquoted and cellspacing goes in quoted, both exactly as
		// written in the props file.
		description+="<TABLE border="+border+" width=100% cellspacing=\""+cellspacing+"\">";
	    Collection<Property> props=pointFeature.getProperties();
	    GeometryAttribute defaultGeometry=pointFeature.getDefaultGeometryProperty();
	    List<String> fotos=new ArrayList<String>();
	    for ( Property prop : props ) {
	    	PropertyType type=prop.getType();
	    	Object value=prop.getValue();
	    	// The geometry property is found by comparing its type with the default geometry's
	    	// type, not by its name.
	    	if(defaultGeometry.getType().equals(type)){
	    		// Any geometry other than a Point drops the whole feature, and no placemark is
	    		// written.
	    		if(value instanceof Point){
		    		lat=((Point)value).getY();
		    		lon=((Point)value).getX();
		    		description+=addtableRow(SeltetraApplication.getInstance().getStringTranslation("Lat"), Double.toString(lat));
		    		description+=addtableRow(SeltetraApplication.getInstance().getStringTranslation("Lon"),Double.toString(lon));
		    		continue;
	    		}else
	    			return;
	    	}
	    	if(value!=null){
	    		String propName=prop.getName().toString();
	    		// Attributes named "_QEDF…" with a non-empty value are collected as photo file
	    		// names instead of table rows.
	    		if(propName.startsWith("_QEDF") && !(value.toString().isEmpty())){
	    			fotos.add(value.toString());
	    			continue;
	    		}
	    		if(mProps.containsKey(propName)){
	    			propName=mProps.getProperty(propName);
	    		}
	    		if(propName!=null && !propName.isEmpty())
	    			description+=addtableRow(propName, value.toString());
	    	}
	    }
	    description+="</TABLE>";
	    // Photo names are resolved against the folder of the KMZ being written.
	    File here=new File(mFilename);
	    here=here.getParentFile();
	    String foto="";
	    // When the output name has no parent, the working directory becomes the base; new
	    // File(null, name) resolves against that same directory.
	    File fotoBase=(here!=null)?here:new File("").getAbsoluteFile();
	    for(String filename:fotos){
	    	File fotoFile=new File(here,filename);
	    	// A name such as "../x.jpg" that resolves outside the base folder is skipped, as is a
	    	// file that does not exist.
	    	if(fotoFile.exists() && isInsideFolder(fotoBase, fotoFile)){
	    		foto+=addImage(fotoFile, "400")+"<BR><BR>";
	    	}
	    }
	    // The "Images" heading appears only when at least one photo was embedded.
	    if(!foto.isEmpty())
	    	description+="<BR><B>"+SeltetraApplication.getInstance().getStringTranslation("Images")+"</B><BR>"+foto;
	    
	    //write placemark
	    String feature_name="";
	    // The name is chosen in order: the Feature.Title attribute, then attribute index 1, then
	    // the translated word "Feature", skipping any value that is empty.
	    if(title!=null && !title.isEmpty()){
	    	Object titleValue = pointFeature.getAttribute(title);
	    	String new_name = (titleValue!=null)?titleValue.toString():"";
	    	if(!new_name.isEmpty())
	    		feature_name=new_name;
	    }
	    if(feature_name.isEmpty() && pointFeature.getAttributeCount()>1){
	    	Object secondValue = pointFeature.getAttribute(1);
	    	String new_name = (secondValue!=null)?secondValue.toString():"";
	    	if(!new_name.isEmpty())
	    		feature_name=new_name;
	    }
	    if(feature_name.isEmpty()){
	    	feature_name=SeltetraApplication.getInstance().getStringTranslation("Feature");
	    }
		
		// Longitude is passed before latitude.
		addSimplePlacemark(feature_name, description, lon, lat, Kmz.Markers.RedPaddle);
	}


	private String addtableRow(String key, String value) {
		// The key is passed through translation, so labels mapped from props are looked up too;
		// the widths are percentages, defaulting to 50 each.
		return "<TR><TD width="+col1Width+"% ALIGN = 'LEFT'><B>"+SeltetraApplication.getInstance().getStringTranslation(key)+":</B></TD><TD width="+col2Width+"%>"+((value==null)?"":value)+"</TD></TR>";
	}
	
	
	private static boolean isInsideFolder(File base, File file) throws IOException {
		// Canonical paths resolve ".." and symbolic links before the comparison.
		Path basePath=base.getCanonicalFile().toPath();
		// Path.startsWith compares whole name elements, so "/a/bc" is not inside "/a/b".
		return file.getCanonicalFile().toPath().startsWith(basePath);
	}
	
	private Properties readproperties(Path file) throws IOException {
		Properties properties = new Properties();
		try ( InputStream input = new FileInputStream(file.toFile()) ) {
			// The reader decodes as UTF-8 rather than the ISO-8859-1 that load(InputStream) would
			// use.
			properties.load(new InputStreamReader(input, Charset.forName("UTF-8")));
		} catch (FileNotFoundException e) {
			// a missing properties file leaves the defaults empty
		}
		// Only a missing file yields the empty Properties; other I/O errors propagate.
		return properties;
	}
	
	
}
