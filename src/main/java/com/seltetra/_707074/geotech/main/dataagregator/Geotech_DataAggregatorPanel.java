/*
 * Builds a panel that lets the user pick a landfill and then shows, on the map's browsing layer,
 * the GPS points recorded inside it for one day and one instrument serial. The landfill list is
 * read from the spatial database once, in the constructor. Choosing an entry zooms the map to the
 * landfill's envelope, asks the sessions navigator to reload for that landfill id, and calls
 * refresh. refresh copies the three threshold text fields into a shared LandfillThresholds
 * instance, reloads the points through loadData and redraws the map. The threshold panel and the
 * sessions navigator are both built with this panel, and the navigator holds the selected serial
 * and date that loadData reads.
 */
package com.seltetra._707074.geotech.main.dataagregator;

import com.seltetra._707074.database.objecthandlers.H707074_DbSessionPropertiesHandler;
import com.seltetra._707074.geotech.database.objecthandlers.Geotech_DbGpsPointsHandler;
import com.seltetra._707074.geotech.database.objects.Geotech_Landfill;
import com.seltetra.database.spatial.objecthandlers.DbLandFillHandler;
import com.seltetra.database.spatial.objects.GpsPoints;
import com.seltetra.database.spatial.objects.LandFill;
import com.seltetra.gis.mappanel.MainMapPanelLandfill;
import com.seltetra.gis.mappanel.layers.GpsPointsBrowserLayer;
import com.seltetra.gis.utils.BaseEvents;
import com.seltetra.realtime.SpatialDataHandler;

import gov.nasa.worldwind.geom.Sector;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import org.geotools.geometry.jts.ReferencedEnvelope;
import org.jgrasstools.nww.gui.LayerEventsListener;
import org.jgrasstools.nww.utils.NwwUtilities;
import org.joda.time.DateTime;

public class Geotech_DataAggregatorPanel extends JPanel
{
	Geotech_DataAggregatorColorThreshold geotech_DataAggregatorColorThreshold;
	Geotech_DataAggregatorSessionsNavigator geotech_DataAggregatorSessionsNavigator;
	
	JDialog parentDialog;

	private final JComboBox<Geotech_Landfill> cmbLandfill;
	/**
	 * Set from the combo selection and null until the user picks an entry; while it is null,
	 * loadData queries no points.
	 */
	public Geotech_Landfill landfillSelezionato;
	
	private MainMapPanelLandfill mainMapPanel;
	private LayerEventsListener layerListener;
	
	/**
	 * Rewritten at the end of each loadData run from the peak values found in that run.
	 */
	double exceedensThreshold;

	
	public Geotech_DataAggregatorPanel(JDialog parent, MainMapPanelLandfill mainMapPanel, LayerEventsListener layerListener, H707074_DbSessionPropertiesHandler dbSessionPropertiesHandler)
	{
		parentDialog=parent;
		
		this.mainMapPanel=mainMapPanel;
		this.layerListener=layerListener;

		GridBagLayout gridBagLayout=new GridBagLayout();
		// Three rows: the landfill selector at 80 pixels, the threshold panel at 100, and the
		// sessions navigator, which takes all extra height because only the last row has weight.
		gridBagLayout.rowHeights=new int[] {80, 100, 0};
		gridBagLayout.rowWeights=new double[]{0.0, 0.0, 1.0};
		gridBagLayout.columnWidths=new int[]{0};
		gridBagLayout.columnWeights=new double[]{1.0};

		setLayout(gridBagLayout);
		
		JPanel pnlRow1=new JPanel(new GridLayout());

		TitledBorder titledBorder=new TitledBorder(null, "Select Landfill", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, new Color(49, 106, 196));
		pnlRow1.setBorder(titledBorder);

		cmbLandfill=new JComboBox<Geotech_Landfill>(); 

		DbLandFillHandler landfillHandler=new DbLandFillHandler(SpatialDataHandler.getInstance().getDatabase());

		try
		{
			List<LandFill> landFills=landfillHandler.getLandFill();
			
            for(LandFill landFill : landFills)
            {
            	Geotech_Landfill landfill=new Geotech_Landfill();

    			landfill.setName(landFill.name);
    			landfill.setId(landFill.id);
    			landfill.setCode(landFill.code);
    			landfill.setArea(landFill.the_geom);
            	
            	cmbLandfill.addItem(landfill);
            	}		        	
		        	
		    // The selection is cleared before the listener is attached, so no landfill is chosen
		    // at start and no action event reaches the handler during construction.
		    cmbLandfill.setSelectedIndex(-1);
			}
		catch(Exception e)
		{
			e.printStackTrace();
		    }		

		cmbLandfill.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
		    	// Index -1 means nothing is selected, and this guard keeps getItemAt from being
		    	// called with it.
		    	if(cmbLandfill.getSelectedIndex()!=-1)
		    	{
		    		landfillSelezionato=cmbLandfill.getItemAt(cmbLandfill.getSelectedIndex());

		    		if(landfillSelezionato!=null)
		    		{
		    			try
			    		{
		    				ReferencedEnvelope env=landfillSelezionato.getEnvelope();
		    				
		    				if(env!=null)
		    				{
		    					// Widens the envelope by 0 in x and 0.00075 in y, in the
		    					// envelope's own units, before it becomes a WorldWind sector for
		    					// the map to go to.
		    					env.expandBy(0D, 0.00075D);
		    					
		    					Sector sector=NwwUtilities.envelope2Sector(env);
		    					mainMapPanel.goTo(sector, false);
		    					}
		    				
		    				// The navigator reloads for the new landfill before refresh runs,
		    				// because loadData reads the navigator's selected serial and date.
		    				geotech_DataAggregatorSessionsNavigator.refreshData(landfillSelezionato.getId());
		    				
		    				refresh();
			    			}
		    			catch(Exception ex)
		    			{
		    				ex.printStackTrace();
		    				}
		    			}
		    		}
				}
			});
		
		pnlRow1.add(cmbLandfill);

		// Both sub-panels must exist before the refresh call below, since refresh reads the
		// threshold fields and loadData reads the navigator.
		geotech_DataAggregatorColorThreshold=new Geotech_DataAggregatorColorThreshold(this, this.mainMapPanel, this.layerListener);
		geotech_DataAggregatorSessionsNavigator=new Geotech_DataAggregatorSessionsNavigator(this, this.mainMapPanel, dbSessionPropertiesHandler);

		// i yields grid rows 0, 1 and 2 in turn, matching the three row heights set above.
		int i=0;
		
		addComponent(pnlRow1, 0, i++, 1, 1);
		addComponent(geotech_DataAggregatorColorThreshold, 0, i++, 1, 1);
		addComponent(geotech_DataAggregatorSessionsNavigator, 0, i++, 1, 1);
		
		try
		{
			activateBrowsing();
			refresh();
			}
		catch(Exception e)
		{
			e.printStackTrace();
			}

		}

	private void addComponent(JComponent c, int x, int y, int Wx, int Wy)
	{
		this.add(c, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	    }
	
	/**
	 * Fetches the points for the selected landfill envelope, serial and day, plots every one on
	 * the browsing layer, and derives exceedensThreshold from the peaks found between start and
	 * stop events.
	 */
	void loadData()
	{
		int counter=0;
		
		boolean GAS_1_START_reading=false;
		double gas_1_maxvalue=0D;
		
		boolean UPWIND_START_reading=false;
		double upwind_avgvalue=0D;
		
		boolean DOWNWIND_START_reading=false;
		double downwind_avgvalue=0D;
		
		DateTime startInterval=null;
		DateTime stopInterval=null;

		String serial=geotech_DataAggregatorSessionsNavigator.selectedSerial;
		
		if(geotech_DataAggregatorSessionsNavigator.selectedDateTime!=null)
		{
			// The interval runs from midnight of the selected day to one second before the next
			// midnight, that is 00:00:00 to 23:59:59.
			startInterval=geotech_DataAggregatorSessionsNavigator.selectedDateTime.withTimeAtStartOfDay();
			stopInterval=startInterval.plusDays(1).minusSeconds(1);
			}
		else
		{
			// With no date chosen, both bounds are the epoch instant, which gives a zero-length
			// interval.
			startInterval=new DateTime(0L);
			stopInterval=new DateTime(0L);
			}

		GpsPointsBrowserLayer gpsPointsBrowsingLayer=mainMapPanel.getGpsPointsBrowsingLayer();
		// The layer is cleared first, so each call replaces the previous points instead of adding
		// to them.
		gpsPointsBrowsingLayer.clear();

		Geotech_DbGpsPointsHandler dbGpspointsHandler=new Geotech_DbGpsPointsHandler();

		try
		{
			// The list stays empty when no landfill is selected; the layer is then only cleared
			// and the threshold comes out as 0.
			List<GpsPoints> sessionGpsPoints=new ArrayList<GpsPoints>();
			
			if(landfillSelezionato!=null)
			{
				sessionGpsPoints=dbGpspointsHandler.getGpsPointsInEnvelope2(landfillSelezionato.getEnvelope(), null, null,
						startInterval, stopInterval,
						null, serial,
						null, true);
				}

			// Peak values are taken over at most 30 points after each start event
			for(GpsPoints p:sessionGpsPoints)
			{
				// A GAS_1_START event resets the gas peak, so only the most recent gas run counts.
				if(p.eventColor==BaseEvents.GAS_1_START.getColorInt())
				{
					gas_1_maxvalue=0D;
					GAS_1_START_reading=true;
					}
				
				// counter is shared by all three readings and goes back to 0 only on GAS_1_OK,
				// GAS_1_KO, UPWIND_STOP or DOWNWIND_STOP, so overlapping readings draw on the same
				// 30-step count.
				if(GAS_1_START_reading && counter<30)
				{
					if(gas_1_maxvalue<p.value1)
					{
						gas_1_maxvalue=p.value1;
						}
					
					counter++;
					}
				
				if(p.eventColor==BaseEvents.GAS_1_OK.getColorInt() || p.eventColor==BaseEvents.GAS_1_KO.getColorInt())
				{
					GAS_1_START_reading=false;
					counter=0;
					}
				
				// The upwind and downwind peaks are never reset here, so each holds the largest
				// value1 across all of its runs in this call.
				if(p.eventColor==BaseEvents.UPWIND_START.getColorInt())
				{
					UPWIND_START_reading=true;
					}
				
				if(UPWIND_START_reading && counter<30)
				{
					if(upwind_avgvalue<p.value1)
					{
						upwind_avgvalue=p.value1;
						}
					
					counter++;
					}
				
				if(p.eventColor==BaseEvents.UPWIND_STOP.getColorInt())
				{
					UPWIND_START_reading=false;
					counter=0;
					}		
				
				if(p.eventColor==BaseEvents.DOWNWIND_START.getColorInt())
				{
					DOWNWIND_START_reading=true;
					}
				
				if(DOWNWIND_START_reading && counter<30)
				{
					if(downwind_avgvalue<p.value1)
					{
						downwind_avgvalue=p.value1;
						}
					
					counter++;
					}
				
				if(p.eventColor==BaseEvents.DOWNWIND_STOP.getColorInt())
				{
					DOWNWIND_START_reading=false;
					counter=0;
					}
				
				// Every fetched point is added with its value1 and event colour, whatever the
				// state of the reading flags.
				gpsPointsBrowsingLayer.addNewPoint(p.lat, p.lon, p.value1, p.eventColor);
				}
			}
		catch(Exception e)
		{
			e.printStackTrace();
			}
		
		try
		{
			// Example: an upwind peak of 2, a downwind peak of 4 and a gas peak of 10 give
			// (2+4)/2+10 = 13.
			exceedensThreshold=(upwind_avgvalue+downwind_avgvalue)/2D+gas_1_maxvalue;
			}
		catch(Exception e)
		{
			exceedensThreshold=500D;
			}
		}

	/**
	 * Disables the live, event and history GPS layers and reports each change to the layer
	 * listener with false.
	 */
	private void activateBrowsing() throws Exception
	{
		mainMapPanel.getGpsPointsLayer().setEnabled(false);
		layerListener.onLayerSelected(mainMapPanel.getGpsPointsLayer(), false);

		mainMapPanel.getGpsPointsEventiLayer().setEnabled(false);
		layerListener.onLayerSelected(mainMapPanel.getGpsPointsEventiLayer(), false);

		mainMapPanel.getGpsPointsHistoryLayer().setEnabled(false);
		layerListener.onLayerSelected(mainMapPanel.getGpsPointsHistoryLayer(), false);
		}
	
	/**
	 * Each field is parsed on its own, so text that is not a number leaves only that threshold at
	 * its previous value. The yellow field sets the yellow threshold, the orange field the orange
	 * one and the red field the red one, whatever the local variable names say.
	 */
	void refresh()
	{
		String greenTxt=geotech_DataAggregatorColorThreshold.yellowThresholdField.getText();
		String yellowTxt=geotech_DataAggregatorColorThreshold.orangeThresholdField.getText();
		String redTxt=geotech_DataAggregatorColorThreshold.redThresholdField.getText();
		
		try
		{
			double green=Double.parseDouble(greenTxt);
			
			com.seltetra.gis.mappanel.panels.dataaggregator.LandfillThresholds.INSTANCE.setYellowThreshold(green);
			}
		catch(Exception e) {}

		try
		{
			double yellow=Double.parseDouble(yellowTxt);
			
			com.seltetra.gis.mappanel.panels.dataaggregator.LandfillThresholds.INSTANCE.setOrangeThreshold(yellow);
			}
		catch(Exception e) {}

		try
		{
			double red=Double.parseDouble(redTxt);
			
			com.seltetra.gis.mappanel.panels.dataaggregator.LandfillThresholds.INSTANCE.setRedThreshold(red);
			}
		catch(Exception e) {}
		
		loadData();
		
		// The redraw is requested after loadData, so the map shows the newly loaded points.
		mainMapPanel.getWwd().redraw();
		}
	}
