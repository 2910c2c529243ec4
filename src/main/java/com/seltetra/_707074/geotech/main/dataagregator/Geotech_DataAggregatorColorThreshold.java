/*
 * Builds the "Event Indicators" panel: rows of yellow, orange and red thresholds, each with a hide
 * box, plus a row for hiding event points and a row for taking the red threshold from the
 * aggregator panel's exceedens value. The constructor fills the three text fields from the shared
 * LandfillThresholds.INSTANCE. Every checkbox writes its state back to that instance and then
 * calls refresh() on the owning Geotech_DataAggregatorPanel. Pressing Enter in a threshold field
 * only calls refresh(), and no listener here copies a typed yellow or orange value into
 * LandfillThresholds. The rows are stacked top to bottom in a one-column GridBagLayout.
 */
package com.seltetra._707074.geotech.main.dataagregator;

import com.seltetra.gis.mappanel.MainMapPanelLandfill;
import com.seltetra.main.application.SeltetraApplication;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.DecimalFormat;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import org.jgrasstools.nww.gui.LayerEventsListener;

public class Geotech_DataAggregatorColorThreshold
extends JPanel
{
    JLabel yellowBoxLabel = new JLabel();
    JTextField yellowThresholdField = new JTextField();
    JCheckBox hideYellowCheck = new JCheckBox();
    JLabel orangeBoxLabel = new JLabel();
    JTextField orangeThresholdField = new JTextField();
    JCheckBox hideOrangeCheck = new JCheckBox();
    JLabel redBoxLable = new JLabel();
    JTextField redThresholdField = new JTextField();
    JCheckBox hideRedCheck = new JCheckBox();
    /**
     * Ticking this box also changes its own text and disables the red field and the red hide box,
     * so its label and those enabled states show which red source is in use.
     */
    JCheckBox useRedFromPropertiesCheck = new JCheckBox();
    JLabel eventsPointsLable = new JLabel();
    JCheckBox eventsPointsToggleCheck = new JCheckBox();
    /**
     * Default red threshold from properties; nothing in this class assigns it a different value.
     */
    private int thresholdFromProperties = 501;

    /**
     * The "0" pattern prints no fraction digits, so a threshold such as 501.6 is shown as 502.
     */
    public static DecimalFormat zeroDigitFormatter = new DecimalFormat("0");




    public Geotech_DataAggregatorColorThreshold(
    		final Geotech_DataAggregatorPanel geotech_DataAggregatorPanel,
    		  MainMapPanelLandfill mainMapPanel,
    		  LayerEventsListener layerListener
                                               )
    {
        // One listener is shared by all three threshold fields, and only keyPressed acts. Enter
        // refreshes the aggregator panel, and every other key only edits the field text.
        KeyListener keyListener_ThresholdChanged = new KeyListener()
        {
            public void keyTyped(KeyEvent e)
            {
                // not used
            }

            public void keyReleased(KeyEvent e)
            {
                // not used
            }

            public void keyPressed(KeyEvent e)
            {
            	if (e.getKeyCode() == KeyEvent.VK_ENTER ){
                 geotech_DataAggregatorPanel.refresh();
            	}
            }
        };
        
        
        GridBagLayout gridBagLayout = new GridBagLayout();
        // Each of the first four rows gets a 25-pixel minimum height and no extra vertical weight,
        // and the single column takes all spare width.
        gridBagLayout.rowHeights = new int[]{25, 25, 25, 25};
        gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0};
        gridBagLayout.columnWidths = new int[1];
        gridBagLayout.columnWeights = new double[]{1.0};
        
        setLayout(gridBagLayout);
        // Justification and position 0 select the TitledBorder defaults, and the title text goes
        // through the application's translation lookup.
        TitledBorder titledborder2 = new TitledBorder(null, SeltetraApplication.getInstance().getStringTranslation("Event Indicators"), 0, 0, null, new Color(49, 106, 196));
        setBorder(titledborder2);

        // The thresholds are read once, here; nothing in this class later rewrites the field text
        // from LandfillThresholds.
        double yellowThreshold = LandfillThresholds.INSTANCE.getYellowThreshold();
        double orangeThreshold = LandfillThresholds.INSTANCE.getOrangeThreshold();
        double redThreshold = LandfillThresholds.INSTANCE.getRedThreshold();

    	
        
        // special events
        JPanel pnlRow0 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        eventsPointsToggleCheck.setText(SeltetraApplication.getInstance().getStringTranslation("Hide event points")); //$NON-NLS-1$
        // The box starts unticked whatever LandfillThresholds holds, and its state reaches
        // LandfillThresholds only when the user clicks it.
        eventsPointsToggleCheck.setSelected(false);
        eventsPointsToggleCheck.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The flag is stored before refresh() is called, so the refresh already sees the
				// new hide state; the same order is used by the three colour hide boxes.
				LandfillThresholds.INSTANCE.setEventHide (eventsPointsToggleCheck.isSelected());
                geotech_DataAggregatorPanel.refresh();
				
			}
		});
        pnlRow0.add(eventsPointsToggleCheck);
        
        
        
        
        JPanel pnlRow1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        yellowBoxLabel.setText(SeltetraApplication.getInstance().getStringTranslation("Yellow"));
        yellowBoxLabel.setPreferredSize(new Dimension(50, 25));
        yellowBoxLabel.setHorizontalAlignment(SwingConstants.CENTER);
        pnlRow1.add(yellowBoxLabel);
        yellowThresholdField.setPreferredSize(new Dimension(50, 25));
        // Concatenating a double always prints a decimal point, so a threshold of 50 appears as
        // "50.0".
        yellowThresholdField.setText(""+yellowThreshold);
        yellowThresholdField.addKeyListener(keyListener_ThresholdChanged);
        pnlRow1.add(yellowThresholdField);
        hideYellowCheck.setText(SeltetraApplication.getInstance().getStringTranslation("hide"));
        hideYellowCheck.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				LandfillThresholds.INSTANCE.setYellowHide (hideYellowCheck.isSelected());
                geotech_DataAggregatorPanel.refresh();
			}
		});
        pnlRow1.add(hideYellowCheck);

        JPanel pnlRow2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        orangeBoxLabel.setText(SeltetraApplication.getInstance().getStringTranslation("Orange"));
        orangeBoxLabel.setPreferredSize(new Dimension(50, 25));
        orangeBoxLabel.setHorizontalAlignment(SwingConstants.CENTER);
        pnlRow2.add(orangeBoxLabel);
        orangeThresholdField.setPreferredSize(new Dimension(50, 25));
        orangeThresholdField.setText(""+orangeThreshold);
        orangeThresholdField.addKeyListener(keyListener_ThresholdChanged);
        pnlRow2.add(orangeThresholdField);
        hideOrangeCheck.setText(SeltetraApplication.getInstance().getStringTranslation("hide"));
        hideOrangeCheck.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				LandfillThresholds.INSTANCE.setOrangeHide (hideOrangeCheck.isSelected());
                geotech_DataAggregatorPanel.refresh();
			}
		});
        pnlRow2.add(hideOrangeCheck);
        // The hint sits on the orange row, in the middle of the threshold rows, and tells the user
        // that typed values take effect only after Enter.
        JLabel lblHint = new JLabel ("("+ SeltetraApplication.getInstance().getStringTranslation("ENTER to refresh")+")");
        lblHint.setPreferredSize(new Dimension(200, 25));
        lblHint.setHorizontalAlignment(SwingConstants.CENTER);
        pnlRow2.add(lblHint);
        
        JPanel pnlRow3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        redBoxLable.setText(SeltetraApplication.getInstance().getStringTranslation("Red"));
        redBoxLable.setPreferredSize(new Dimension(50, 25));
        redBoxLable.setHorizontalAlignment(SwingConstants.CENTER);
        pnlRow3.add(redBoxLable);
        redThresholdField.setPreferredSize(new Dimension(50, 25));
        redThresholdField.setText(""+redThreshold);
        redThresholdField.addKeyListener(keyListener_ThresholdChanged);
        pnlRow3.add(redThresholdField);
        hideRedCheck.setText(SeltetraApplication.getInstance().getStringTranslation("hide"));
        hideRedCheck.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				LandfillThresholds.INSTANCE.setRedHide (hideRedCheck.isSelected());
                geotech_DataAggregatorPanel.refresh();
			}
		});
        pnlRow3.add(hideRedCheck);
 
        
        JPanel pnlRow4 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        useRedFromPropertiesCheck.setText(SeltetraApplication.getInstance().getStringTranslation("Use max threshold from properties")); //$NON-NLS-1$
        useRedFromPropertiesCheck.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Ticked means "use the panel's exceedens value": the typed red value and the red
                // hide box are locked out while that mode is on.
                if (useRedFromPropertiesCheck.isSelected())
                {
                    // The label shows the panel's current exceedens threshold, which is the value
                    // set below.
                    useRedFromPropertiesCheck.setText(SeltetraApplication.getInstance().getStringTranslation("Current Exceedens value ")+"("+zeroDigitFormatter.format(geotech_DataAggregatorPanel.exceedensThreshold)+")");
                    redThresholdField.setEnabled(false);
                    hideRedCheck.setEnabled(false);
                    // The exceedensThreshold value is copied when the box is ticked, so a later
                    // change to it is picked up only by ticking the box again.
                    LandfillThresholds.INSTANCE.setRedThreshold(geotech_DataAggregatorPanel.exceedensThreshold);
                }
                else
                {
                    useRedFromPropertiesCheck.setText(SeltetraApplication.getInstance().getStringTranslation("Use max threshold from properties"));
                    redThresholdField.setEnabled(true);
                    hideRedCheck.setEnabled(true);
                    // Unticking sets the red threshold from the red field; the field's text is
                    // left as it was.
                    try
                    {
                        // For example, " 750 " is trimmed and parsed to 750.0. Text such as "abc"
                        // or an empty field throws, the exception is swallowed, and the red
                        // threshold keeps the exceedens value set when the box was ticked.
                        double red = Double.parseDouble(redThresholdField.getText().trim());
                        LandfillThresholds.INSTANCE.setRedThreshold(red);
                    }
                    catch (Exception ex)
                    {
                    }
                }
                // The refresh runs in both branches, so the map follows every change of red
                // source.
                geotech_DataAggregatorPanel.refresh();
            }
        });
        pnlRow4.add(useRedFromPropertiesCheck);
        
     
        // The post-increment gives the rows grid y values 0 to 4 in the order shown: event points,
        // yellow, orange, red, then the properties toggle.
        int i=0;
        addComponent(pnlRow0, 0, i++, 1, 1);
        addComponent(pnlRow1, 0, i++, 1, 1);
        addComponent(pnlRow2, 0, i++, 1, 1);
        addComponent(pnlRow3, 0, i++, 1, 1);
        addComponent(pnlRow4, 0, i++, 1, 1);
        
    }




    /**
     * Places the component at cell (x, y), spanning Wx columns and Wy rows, anchored top-left and
     * stretched to fill its cell, with zero weight, insets and padding.
     */
    private void addComponent(JComponent component, int x, int y, int Wx, int Wy)
    {
        add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    }


}
