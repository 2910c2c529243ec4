package com.seltetra._707074.geotech.main;

import com.seltetra.gui.splashabout.ImagePanel;
import com.seltetra.icon.Icon;
import com.seltetra.main.application.SeltetraApplication;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

public class GeotechSplash extends JWindow {
	
  /**
   *Constructs a splash window that displays an 
   *image, the application name, version information and
   *copyright text.
   */
  public GeotechSplash() {
	  //logo or company image
	  Image img = null;
	  if(SeltetraApplication.getInstance().getAboutImage() != null)
		  img=SeltetraApplication.getInstance().getAboutImage();
	  else img=Icon.createImage("qed_splash.bmp");
    
    // content pane with image background
    JPanel panel = new ImagePanel(img );
    panel.setOpaque(false);
    getContentPane().setBackground(Color.WHITE);

    GridBagLayout gridBagLayout = new GridBagLayout();
    gridBagLayout.rowHeights = new int[] {120, 15, 15};
    gridBagLayout.rowWeights = new double[] {0.0, 0.8, 0.1};
    gridBagLayout.columnWidths = new int[2];
    gridBagLayout.columnWeights = new double[] {0.5, 0.5};
    panel.setLayout(gridBagLayout);
    getContentPane().add(panel);

    // application name
	JLabel lblName=new JLabel();
	lblName.setHorizontalAlignment(SwingConstants.CENTER);
	Font f = lblName.getFont();
	// Only the font family is kept; style and size become bold 26 point.
	Font newFont = new Font( f.getFontName(),Font.BOLD,26 );
	lblName.setFont(newFont);
	lblName.setText(SeltetraApplication.getInstance().getApplicationDescription());

    // copyright
	JLabel lblCopyRight=new JLabel(SeltetraApplication.getInstance().getStringTranslation(SeltetraApplication.getInstance().getInfo_Copyright()),SwingConstants.LEFT);
	lblCopyRight.setFont(lblCopyRight.getFont().deriveFont(Font.BOLD, 12.0f));
    
	JLabel lblVersion = new JLabel(SeltetraApplication.getInstance().getVersion(),SwingConstants.RIGHT);
	lblVersion.setFont(lblVersion.getFont().deriveFont(Font.BOLD, 12.0f));
    
    panel.add(lblName, new GridBagConstraints(0, 1, 2, 1, 0, 0,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    panel.add(lblCopyRight, new GridBagConstraints(0, 2, 1, 1, 0, 0,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 25, 15, 0), 0, 0));
    panel.add(lblVersion, new GridBagConstraints(1, 2, 1, 1, 0, 0,GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(0, 0, 15, 25), 0, 0));

    // A new window has zero size, so this sizes it to the panel's preferred size.
    pack();
    
  }
  

}
