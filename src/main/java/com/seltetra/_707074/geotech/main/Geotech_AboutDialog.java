/*
 * Builds a modal, fixed-size About dialog centred on the screen, with row panels stacked in one
 * GridBagLayout column over an ImagePanel background. The image is the application's about image
 * when set, otherwise a bundled JPEG; either is cast to BufferedImage, so a configured image must
 * be of that type. Only three rows carry text: the version and two info lines. The other four are
 * empty transparent panels that only take up grid rows.
 */
package com.seltetra._707074.geotech.main;

import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.gui.splashabout.ImagePanel;
import com.seltetra.icon.Icon;
import com.seltetra.main.application.SeltetraApplication;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class Geotech_AboutDialog extends JDialog {

	/**
	 * addComponent adds into this panel, so it must be assigned before any call to addComponent.
	 */
	private JPanel panel;
	BufferedImage img;
	
	public Geotech_AboutDialog(SeltetraMainFrame seltetraMainFrame) {
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("About"));
		setIconImage(SeltetraMainFrame.getWindowIcon());

		// The centring below reads this size, so setSize must come first.
		Dimension d = new Dimension(505,325);
		setSize(d);
		
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = getSize().width;
		int h = getSize().height;
		// On a 1920x1080 screen: x = (1920-505)/2 = 707 and y = (1080-325)/2 = 377.
		int x = (dim.width-w)/2;
		int y = (dim.height-h)/2;
		setLocation(x, y);
		setResizable(false);
		setModal(true);
		
		//logo or company image
		  if(SeltetraApplication.getInstance().getAboutImage() != null)
			  img=(BufferedImage) SeltetraApplication.getInstance().getAboutImage();
		  else img=(BufferedImage) Icon.createImage("seltetraSplash.jpg");

		Dimension size = new Dimension(515, 330);
		panel = new ImagePanel(img, size );
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Row 0 has a 140-pixel minimum height and later rows 15 pixels; only row 8 has weight, so
		// it absorbs extra height and keeps the filled rows at the top.
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,  1.0};
		gridBagLayout.rowHeights = new int[] { 140, 15, 15, 15, 15, 15, 15, 15, 15, 0 };
	    gridBagLayout.columnWeights = new double[]{1.0};
	    // One column with zero minimum width and full weight, so each row panel stretches across
	    // the panel.
	    gridBagLayout.columnWidths = new int[1];

	    panel.setLayout(gridBagLayout);
	    getContentPane().add(panel);
	    
		//	version	
		JPanel pnlrow1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		// Non-opaque so the panel behind, with its image, shows through.
		pnlrow1.setOpaque(false);
		JLabel label1 = new JLabel( String.format("%s %s", SeltetraApplication.getInstance().getStringTranslation("Version"),SeltetraApplication.getInstance().getVersion()),SwingConstants.RIGHT);
		Font f = label1.getFont();
		Font newFont = new Font( f.getFontName(),Font.BOLD,12 );
		label1.setFont(newFont);
		// Width is the dialog width minus 20, 485 pixels here, so the right-aligned text ends near
		// the right edge; this relies on setSize having run.
		label1.setPreferredSize(new Dimension(this.getSize().width-20, 20));

		pnlrow1.add(label1);
		

		//	row 2
		JPanel pnlrow2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		pnlrow2.setOpaque(false);
		
		//	row 4
		JPanel pnlrow4 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		pnlrow4.setOpaque(false);
		
		//row 6
		JPanel pnlrow6 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		pnlrow6.setOpaque(false);		
	
		//row 7
		JPanel pnlrow7 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		pnlrow7.setOpaque(false);		

		//	OSM, ph and lib  1	
		JPanel pnlrow8 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		pnlrow8.setOpaque(false);
		// An empty 5x15 label indents the text slightly from the left.
		JLabel lblph8 = new JLabel( "");
		lblph8.setPreferredSize(new Dimension(5, 15));
		pnlrow8.add(lblph8);
		
		JLabel labelOSM = new JLabel( SeltetraApplication.getInstance().getInfo_Osm1());
		// With FlowLayout's default 5-pixel gaps the row needs 5+5+5+480+5 = 500 pixels, inside
		// the 505-pixel dialog.
		labelOSM.setPreferredSize(new Dimension(480, 15));
		pnlrow8.add(labelOSM);
		
		//	OSM, ph and lib  2	
		JPanel pnlrow9 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		pnlrow9.setOpaque(false);
		JLabel lblph9 = new JLabel( "");
		lblph9.setPreferredSize(new Dimension(5, 15));
		pnlrow9.add(lblph9);
		
		JLabel labelOSM2 = new JLabel( SeltetraApplication.getInstance().getInfo_Osm2());
		labelOSM2.setPreferredSize(new Dimension(480, 15));
		pnlrow9.add(labelOSM2);

		
		
						
		// i gives consecutive grid rows 0 to 6 in call order, so reordering these calls reorders
		// the rows.
		int i=0;
		addComponent(pnlrow1, 0, i++, 1, 1);
		addComponent(pnlrow2, 0, i++, 1, 1);
		addComponent(pnlrow4, 0, i++, 1, 1);
		addComponent(pnlrow6, 0, i++, 1, 1);
		addComponent(pnlrow7, 0, i++, 1, 1);
		addComponent(pnlrow8, 0, i++, 1, 1);
		addComponent(pnlrow9, 0, i++, 1, 1);
	
	}
	
	/**
	 * Places a component at cell (x, y) spanning Wx columns and Wy rows, anchored top-left and
	 * filling its cell; its weights are zero, so only the layout's weight arrays share out extra
	 * space.
	 */
	void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		panel.add(component, new GridBagConstraints(x, y, Wx, Wy, 0, 0,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,new Insets(0, 0, 0, 0), 0, 0));
	}

}
