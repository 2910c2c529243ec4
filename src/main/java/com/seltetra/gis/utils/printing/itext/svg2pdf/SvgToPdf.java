/*
 * Makes a one-page PDF from features in two steps. exportSVG renders the layers with a GeoTools
 * StreamingRenderer into a Batik SVGGraphics2D, writes the SVG file and returns the pixel size.
 * createPdf parses that file with Batik into a graphics node and paints it on an iText page. The
 * size returned by exportSVG is meant to be passed to createPdf, so that the page matches the
 * drawing.
 */
package com.seltetra.gis.utils.printing.itext.svg2pdf;

import com.lowagie.text.Document;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import org.apache.batik.anim.dom.SAXSVGDocumentFactory;
import org.apache.batik.bridge.BridgeContext;
import org.apache.batik.bridge.DocumentLoader;
import org.apache.batik.bridge.GVTBuilder;
import org.apache.batik.bridge.UserAgent;
import org.apache.batik.bridge.UserAgentAdapter;
import org.apache.batik.dom.GenericDOMImplementation;
import org.apache.batik.gvt.GraphicsNode;
import org.apache.batik.svggen.SVGGraphics2D;
import org.apache.batik.util.XMLResourceDescriptor;
import org.geotools.data.simple.SimpleFeatureCollection;
import org.geotools.geometry.jts.ReferencedEnvelope;
import org.geotools.map.FeatureLayer;
import org.geotools.map.MapContent;
import org.geotools.renderer.GTRenderer;
import org.geotools.renderer.lite.StreamingRenderer;
import org.geotools.styling.Style;
import org.w3c.dom.svg.SVGDocument;

/**
 * Draws feature collections to an SVG file and turns an SVG file into a one page PDF.
 */
public class SvgToPdf {

    /**
     * Renders the collections, each with the style at the same index, over their whole extent.
     * 
     * @param outSvgFile the SVG file to write.
     * @param widthPixels the width of the drawing, the height follows the extent ratio.
     * @return the size of the drawing.
     */
    public static Dimension exportSVG( File outSvgFile, SimpleFeatureCollection[] featureCollections, Style[] styles,
            int widthPixels ) throws Exception {
        MapContent mapContent = new MapContent();
        ReferencedEnvelope bounds = null;
        // featureCollections must not be empty, because bounds is first set from index 0; styles
        // needs at least as many entries as there are collections.
        for( int i = 0; i < featureCollections.length; i++ ) {
            mapContent.addLayer(new FeatureLayer(featureCollections[i], styles[i]));
            if (bounds == null) {
                bounds = new ReferencedEnvelope(featureCollections[i].getBounds());
            } else {
                bounds.expandToInclude(featureCollections[i].getBounds());
            }
        }
        // The height keeps the aspect ratio of the extent: with a width of 1000 and an extent 2
        // wide and 1 high, the height is 500.
        int heightPixels = (int) Math.round(widthPixels * bounds.getHeight() / bounds.getWidth());
        Dimension size = new Dimension(widthPixels, heightPixels);

        org.w3c.dom.Document document = GenericDOMImplementation.getDOMImplementation()
                .createDocument("http://www.w3.org/2000/svg", "svg", null);
        SVGGraphics2D svgGraphics = new SVGGraphics2D(document);
        // This sets the width and height of the SVG root, so the file has the same size as the
        // paint area.
        svgGraphics.setSVGCanvasSize(size);
        GTRenderer renderer = new StreamingRenderer();
        renderer.setMapContent(mapContent);
        // The renderer maps bounds onto the pixel rectangle, and the two share the same ratio, so
        // the drawing is not stretched.
        renderer.paint(svgGraphics, new java.awt.Rectangle(size), bounds);
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(outSvgFile), StandardCharsets.UTF_8)) {
            // The second argument writes the styling as CSS style attributes.
            svgGraphics.stream(writer, true);
        } finally {
            // The map content is released even if writing the file fails.
            mapContent.dispose();
        }
        return size;
    }

    /**
     * Writes the SVG on a PDF page of the given size (one pixel is one PDF point).
     */
    public void createPdf( String pdfPath, String svgPath, Dimension size ) throws Exception {
        SAXSVGDocumentFactory factory = new SAXSVGDocumentFactory(XMLResourceDescriptor.getXMLParserClassName());
        SVGDocument svgDocument = factory.createSVGDocument(new File(svgPath).toURI().toString());
        UserAgent userAgent = new UserAgentAdapter();
        // The bridge context and GVTBuilder turn the SVG DOM into a graphics node tree that can
        // paint on any Graphics2D.
        BridgeContext context = new BridgeContext(userAgent, new DocumentLoader(userAgent));
        GraphicsNode graphicsNode = new GVTBuilder().build(context, svgDocument);

        // The page size in PDF points equals the size in pixels.
        Document pdfDocument = new Document(new Rectangle(size.width, size.height));
        try (OutputStream out = new FileOutputStream(pdfPath)) {
            PdfWriter writer = PdfWriter.getInstance(pdfDocument, out);
            pdfDocument.open();
            PdfContentByte contentByte = writer.getDirectContent();
            PdfTemplate template = contentByte.createTemplate(size.width, size.height);
            // The drawing goes into a template of the same size as the page, which is then placed
            // at the page origin, so it fills the page.
            Graphics2D g2d = template.createGraphics(size.width, size.height);
            graphicsNode.paint(g2d);
            g2d.dispose();
            contentByte.addTemplate(template, 0, 0);
            // The document is closed inside the try block so the PDF is complete before the output
            // stream closes.
            pdfDocument.close();
        }
    }

}
