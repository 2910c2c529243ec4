/*
 * Shows the data-aggregator panel in a modal dialog and puts the main frame back as it was when
 * the user closes the dialog. Before the panel is added, the constructor records whether map
 * panning is active, turns panning off, resets the map rotation and hides the external graph and
 * GPS frames. When the user closes the window, windowClosing shows those frames again, restores
 * the recorded panning state and calls deactivateBrowsing, which re-enables the three GPS point
 * layers and empties the browsing layer.
 */
package com.seltetra._707074.geotech.main.dataagregator;

import com.seltetra._707074.database.objecthandlers.H707074_DbSessionPropertiesHandler;
import com.seltetra._707074.main.Main707074SuperFrame;
import com.seltetra.gis.mappanel.MainMapPanelLandfill;
import com.seltetra.gis.mappanel.layers.GpsPointsBrowserLayer;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

import org.jgrasstools.nww.gui.LayerEventsListener;

public class Geotech_DataAggregatorFrame extends JDialog {



    final Main707074SuperFrame main707074Frame;
 	private MainMapPanelLandfill mainMapPanel;
	private LayerEventsListener layerListener;
    /**
     * This holds the panning state seen at construction, so closing the dialog returns panning to
     * that state rather than always turning it on.
     */
    private final boolean restoreMapPanning;

    /**
     * This constructor sets no map panel, listener or window listener, and restoreMapPanning is
     * fixed at true.
     */
    public Geotech_DataAggregatorFrame()
    {
        super();
        
        this.main707074Frame = null;
        this.restoreMapPanning = true;

    
    }


	public Geotech_DataAggregatorFrame(
	                    final Main707074SuperFrame main707074Frame,
	                    MainMapPanelLandfill mainMapPanel,
	                    LayerEventsListener layerListener,
	                    H707074_DbSessionPropertiesHandler geotech_DbSessionPropertiesHandler
	                                   )
	{
	    // Because the dialog is modal, setVisible(true) blocks its caller until the dialog closes.
	    setModal(true);

	    this.main707074Frame = main707074Frame;
	    this.mainMapPanel = mainMapPanel;
		this.layerListener = layerListener;
        // The state must be read before toggleMapPanning(false); read afterwards, it would always
        // be false and closing would leave panning off.
        this.restoreMapPanning = main707074Frame.isMapPanningActive();
        main707074Frame.toggleMapPanning(false);
        mainMapPanel.resetMapRotation();
        
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Create Report"));

        setIconImage(SeltetraMainFrame.getWindowIcon());
		// On a user close, registered listeners receive windowClosing first and the dialog is
		// disposed afterwards, so the restore code below runs before disposal.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		int frameWidth = 500;
		int frameHeight = 560;
		setSize(new Dimension (frameWidth, frameHeight));
		// The dialog is 30 pixels in from the right edge and a quarter of the spare height down;
		// on a 1920×1080 screen that gives x = 1920 - 500 - 30 = 1390 and y = (1080 - 560) / 4 =
		// 130.
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
            int w = this.getSize().width;
            int h = this.getSize().height;
            int x = (dim.width-w)-30;
            int y = (dim.height-h)/4;
		
        // near the right edge of the screen
        setLocation(x, y);
        this.setResizable(true);

        // The panel receives this dialog along with the map, listener and session-properties
        // handler.
        add(new Geotech_DataAggregatorPanel(this, mainMapPanel, layerListener, geotech_DbSessionPropertiesHandler));

        // deactivate external frames
        main707074Frame.setExternalFrameGraphVisible(false);
        main707074Frame.setExternalFrameGPSVisible(false);

        // since this frame is closable via the X we need a way to react
        this.addWindowListener(new WindowAdapter()
        {

            public void windowActivated(WindowEvent e)
            {
            }

            public void windowClosed(WindowEvent e)
            {
            }

            // This runs only for a user-initiated close such as the X button; calling dispose()
            // from code skips it, so the frames, panning and layers would stay as the constructor
            // left them.
            public void windowClosing(WindowEvent e)
            {
            	main707074Frame.setExternalFrameGPSVisible(true);
                main707074Frame.setExternalFrameGraphVisible(true);
                main707074Frame.toggleMapPanning(restoreMapPanning);
                deactivateBrowsing();
            }

            public void windowDeactivated(WindowEvent e)
            {
            }

            public void windowDeiconified(WindowEvent e)
            {
            }

            public void windowIconified(WindowEvent e)
            {
            }

            public void windowOpened(WindowEvent e)
            {
            }


        });
	}

    /**
     * Re-enables the GPS points, events and history layers, each followed by an
     * onLayerSelected(layer, true) notice to the layer listener, and then empties the browsing
     * layer.
     */
    public void deactivateBrowsing()
    {
            mainMapPanel.getGpsPointsLayer().setEnabled(true);
            layerListener.onLayerSelected(mainMapPanel.getGpsPointsLayer(), true);
            mainMapPanel.getGpsPointsEventiLayer().setEnabled(true);
            layerListener.onLayerSelected(mainMapPanel.getGpsPointsEventiLayer(), true);
            mainMapPanel.getGpsPointsHistoryLayer().setEnabled(true);
            layerListener.onLayerSelected(mainMapPanel.getGpsPointsHistoryLayer(), true);

		GpsPointsBrowserLayer gpsPointsBrowsingLayer = mainMapPanel.getGpsPointsBrowsingLayer();
		gpsPointsBrowsingLayer.clear();
    }


    

}
