/*
 * Modal dialog that lists the landfills read from the spatial database in a combo box and, on
 * Zoom, moves the main map to the chosen landfill's bounding box. The constructor loads the
 * landfills once, wrapping each name and geometry in a Zoombox_Landfill. The combo's listener
 * records the user's pick in landfillSelezionato. zoom() reads that field, turns the geometry's
 * envelope into a World Wind Sector in the GPS reference system and hands it to the map panel.
 * Zoom closes the dialog only once something has been picked; Cancel always closes it.
 */
package com.seltetra._707074.main.zoomtolandfill;

import com.seltetra._707074.main.Main707074SuperFrame;
import com.seltetra.database.spatial.objecthandlers.DbLandFillHandler;
import com.seltetra.database.spatial.objects.LandFill;
import com.seltetra.gis.mappanel.IMapPanel;
import com.seltetra.gis.utils.GisConstants;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.realtime.SpatialDataHandler;
import com.vividsolutions.jts.geom.Envelope;

import gov.nasa.worldwind.geom.Sector;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import org.geotools.geometry.jts.ReferencedEnvelope;
import org.jgrasstools.nww.utils.NwwUtilities;

public class ZoomToLandfillDialog extends JDialog {

	private final JComboBox<Zoombox_Landfill> cmbLandfill;

	/**
	 * Holds the last item chosen in the combo box. It stays null until the user picks one, and
	 * zoom() does nothing while it is null.
	 */
	public Zoombox_Landfill landfillSelezionato;

	private IMapPanel mainMapPanel;
	private Main707074SuperFrame mainFrame;

	public ZoomToLandfillDialog(Main707074SuperFrame mainFrame, IMapPanel mainMapPanel) {
		this.mainFrame = mainFrame;
		this.mainMapPanel = mainMapPanel;
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Zoom to Landfill"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setModal(true);
		int frameWidth = 480;
		int frameHeight = 180;
		int fontSize = 18;
		int buttonSize = 40;
		int buttonWidth = 120;
		setSize(new Dimension(frameWidth, frameHeight));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = getSize().width;
		int h = getSize().height;
		// Places the dialog a quarter of the free space from the top-left corner rather than
		// centring it. On a 1920x1080 screen, x = (1920 - 480) / 4 = 360 and y = (1080 - 180) / 4
		// = 225.
		int x = (dim.width - w) / 4;
		int y = (dim.height - h) / 4;
		setLocation(x, y);
		setResizable(true);
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Row 0 takes all the extra height (weight 1.0), while row 1 stays at the 40-pixel button
		// height. The single column stretches to the full width.
		gridBagLayout.rowHeights = new int[] { 0, buttonSize };
		gridBagLayout.rowWeights = new double[] { 1.0, 0.0 };
		gridBagLayout.columnWidths = new int[] { 0 };
		gridBagLayout.columnWeights = new double[] { 1.0 };
		getContentPane().setLayout(gridBagLayout);

		JPanel pnlRow1 = new JPanel(new FlowLayout());
		TitledBorder titledBorder = new TitledBorder(null, "Select Landfill", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, new Color(49, 106, 196));
		pnlRow1.setBorder(titledBorder);

		/*get the landfills*/
		DbLandFillHandler landfillHandler = new DbLandFillHandler((SpatialDataHandler.getInstance().getDatabase()));

		List<Zoombox_Landfill> landfillList = new ArrayList<>();
		// A failed read is only printed. The list keeps whatever landfills were added before the
		// error, possibly none, and the dialog still opens.
		try {
			for (LandFill impiantoIte : landfillHandler.getLandFill()) {
				Zoombox_Landfill impianto = new Zoombox_Landfill();
				impianto.setName(impiantoIte.name);
				impianto.setArea(impiantoIte.the_geom);
				landfillList.add(impianto);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		cmbLandfill = new JComboBox<>();
		for (Zoombox_Landfill tmpItem : landfillList) {
			cmbLandfill.addItem(tmpItem);
		}
		// Adding the first item to an empty JComboBox selects it automatically. Clearing the
		// selection here makes what is shown match landfillSelezionato, which is still null. The
		// listener is registered afterwards, so it never saw that automatic pick.
		cmbLandfill.setSelectedIndex(-1);
		cmbLandfill.setFont(cmbLandfill.getFont().deriveFont(Font.BOLD, fontSize));
		cmbLandfill.setPreferredSize(new Dimension(400, 35));
		cmbLandfill.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Index -1 means nothing is selected, so the field keeps its previous value rather
				// than being reset to null.
				if (cmbLandfill.getSelectedIndex() != -1) {
					Zoombox_Landfill tmpLandfill = cmbLandfill.getItemAt(cmbLandfill.getSelectedIndex());
					landfillSelezionato = tmpLandfill;
				}
			}
		});
		pnlRow1.add(cmbLandfill);

		JPanel pnlButton = new JPanel(new FlowLayout());
		JButton btnOk = new JButton(SeltetraApplication.getInstance().getStringTranslation("Zoom"));
		btnOk.setFont(new Font(btnOk.getFont().getFontName(), Font.BOLD, fontSize));
		btnOk.setPreferredSize(new Dimension(buttonWidth, buttonSize));
		btnOk.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				zoom();
			}
		});
		pnlButton.add(btnOk);

		JButton btnCancel = new JButton(SeltetraApplication.getInstance().getStringTranslation("Cancel"));
		btnCancel.setFont(new Font(btnCancel.getFont().getFontName(), Font.BOLD, fontSize));
		btnCancel.setPreferredSize(new Dimension(buttonWidth, buttonSize));
		btnCancel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				cancel();
			}
		});

		pnlButton.add(btnCancel);

		addComponent(pnlRow1, 0, 0, 1, 1);
		addComponent(pnlButton, 0, 1, 1, 1);

	}

	/**
	 * Does nothing, and leaves the dialog open, while no landfill has been chosen.
	 */
	protected void zoom() {
		if (landfillSelezionato != null) {
			mainFrame.toggleMapPanning(false);
			try {
				Envelope env = landfillSelezionato.getArea().getEnvelopeInternal();
				if (env != null) {
					// The envelope's coordinates are interpreted in GPS_CRS. Any exception during
					// the conversion or the map call is printed, and the dialog still closes
					// below.
					ReferencedEnvelope bounds = new ReferencedEnvelope(env, GisConstants.GPS_CRS);
					Sector sector = NwwUtilities.envelope2Sector(bounds);
					mainMapPanel.goTo(sector, false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			dispose();
		}
	}

	protected void cancel() {
		dispose();
	}

	/**
	 * The constraint weights are 0, so how each cell grows comes from the rowWeights and
	 * columnWeights set on the layout. BOTH fill lets each panel cover its whole cell.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}
}
