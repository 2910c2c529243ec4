/*
 * Opens an always-on-top frame that charts gas readings from RealTimeGpsDataHandler. The frame
 * registers itself as a laser listener when built and unregisters when the window closes. Each
 * notification is passed to the Swing event thread, where the subclass's updategraph handles the
 * value. Subclasses supply the chart through createChart, which the base constructor calls. Below
 * the chart are two large labels, and a "Set thresholds" item is added to the chart's popup menu.
 */
package com.seltetra._707074.main.graph;

import com.seltetra._707074.main.Main707074SuperFrame;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.ILaserEventListener;
import com.seltetra.main.instrument.instrument.IRealTimeGps;
import com.seltetra.realtime.RealTimeGpsDataHandler;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DecimalFormat;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.ValueMarker;
import org.jfree.chart.plot.XYPlot;

/**
 * Always-on-top real time gas graph. It receives the gas readings from RealTimeGpsDataHandler as a
 * laser event listener and hands each one to updategraph; subclasses build the chart.
 */
public abstract class AGraphSuperFrame extends JFrame implements ILaserEventListener {

	/** How long a reading stays on the chart, in milliseconds. */
	protected long historyMsec = 60000;

	protected final Main707074SuperFrame mainFrame;
	protected JFreeChart chart;
	protected XYPlot xyPlot;
	protected ValueMarker signalAllarm;
	protected float valueGas;
	/**
	 * Formats values with one decimal place, so 12.345 becomes "12.3".
	 */
	protected DecimalFormat decimalFormat = new DecimalFormat("0.0");
	/**
	 * Both value labels show "--" until a subclass sets their text.
	 */
	protected JLabel lblCurValue;
	protected JLabel lblMaxValue;
	protected JPopupMenu chartPanelMenu;
	protected JMenuItem mnitmSetThresholds;

	/**
	 * The window is placed using Wy, the height of the screen area.
	 */
	public AGraphSuperFrame(Main707074SuperFrame mainFrame, int Wy, int Wx) {
		this.mainFrame = mainFrame;
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Graph"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setAlwaysOnTop(true);
		// The 250 pixel height is also used by the setLocation call below. Changing one without
		// the other moves the frame off its intended spot.
		setSize(new Dimension(500, 250));
		// bottom-left of the area, above the height of the GPS widget
		setLocation(mainFrame.getGraphicsConfiguration().getBounds().x,
				mainFrame.getGraphicsConfiguration().getBounds().y + Wy - 250 - 180);

		// createChart is called from this constructor, so a subclass's version runs before the
		// subclass's own field initializers and constructor body. It must not rely on fields the
		// subclass sets.
		ChartPanel chartPanel = new ChartPanel(createChart());
		chartPanelMenu = chartPanel.getPopupMenu();
		mnitmSetThresholds = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Set thresholds"));
		// The menu item asks the main frame to open its thresholds dialog.
		mnitmSetThresholds.addActionListener(e -> mainFrame.setAllarmFrame());
		chartPanelMenu.add(mnitmSetThresholds);

		lblCurValue = new JLabel("--");
		lblMaxValue = new JLabel("--");
		Font font = lblCurValue.getFont().deriveFont(Font.BOLD, 20f);
		lblCurValue.setFont(font);
		lblMaxValue.setFont(font);
		JPanel pnlValues = new JPanel(new GridLayout(1, 2));
		pnlValues.add(lblCurValue);
		pnlValues.add(lblMaxValue);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(chartPanel, BorderLayout.CENTER);
		getContentPane().add(pnlValues, BorderLayout.SOUTH);

		// Registration lasts until windowClosed. With DISPOSE_ON_CLOSE, closing the window
		// disposes it and fires that event; a frame that is only hidden stays registered.
		RealTimeGpsDataHandler.getInstance().addLaserEventListener(this);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				RealTimeGpsDataHandler.getInstance().removeLaserEventListener(AGraphSuperFrame.this);
			}
		});
	}

	@Override
	public void laserNotification(final float value, final boolean absolute, int pumpStatus, boolean allarmEnable, boolean allarmOn,
			int carpetBar, int carpetStatus, int flowValue, final IRealTimeGps realTimeGps, String styleColor, int errorCode) {
		// Notifications may arrive off the event thread, so the chart update is queued there. Only
		// value, absolute and realTimeGps are passed on; the other arguments are dropped.
		SwingUtilities.invokeLater(() -> updategraph(value, absolute, realTimeGps));
	}

	/**
	 * Runs on the Swing event thread for each reading.
	 */
	protected abstract void updategraph(float valueGas, boolean absolute, IRealTimeGps realTimeGps);

	protected abstract JFreeChart createChart();
}
