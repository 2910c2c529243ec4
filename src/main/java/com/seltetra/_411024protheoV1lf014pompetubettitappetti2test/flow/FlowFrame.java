/*
 * Shows live flow and pump readings from the instrument and polls them while the Start toggle is
 * on. start() queues a first read through the instrument's processing queue and names this frame
 * as the listener. Each reply arrives in commandNotification, which decodes it into the shared
 * Flow object, fills the text fields and, while running, queues the next read, so requests are
 * chained one after another. running and waitingReply together decide whether a read is issued,
 * and more than five consecutive failed replies stop the polling. dispose clears running so a late
 * reply does not queue another read.
 */
package com.seltetra._411024protheoV1lf014pompetubettitappetti2test.flow;

import com.seltetra._411024protheoV1lf014pompetubettitappetti2test.instrument.ProtheoV1LF4PTT2T;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.instrument.instrument.Call;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

public class FlowFrame extends JFrame implements ICommandEventListener
{
	/**
	 * Set by start() and cleared by Stop, by dispose or by the failure limit. commandNotification
	 * checks it to decide whether to chain the next read.
	 */
	private boolean running = false;
	/**
	 * True while a read has been queued and its reply has not yet arrived. start() checks it so
	 * that restarting during a pending read does not queue a second one.
	 */
	private boolean waitingReply = false;
	/**
	 * Counts consecutive failed replies; only a successful reply resets it to zero.
	 */
	private int comunicationErr = 0;

	ProtheoV1LF4PTT2T protheo;
	/**
	 * One Flow instance is reused for every reply, so its fields hold the latest decoded values.
	 */
	Flow flowEntry = new Flow();
	
	private JTextField txtLevel;
	private JTextField txtIdxFlow;
	private JTextField txtMinExced;
	private JToggleButton btnStart;
	private JTextField txtADlevel;
	private JTextField txtMaxADLevel;
	private JTextField txtMinADLevel;
	private JTextField txtMaxExced;
	private JTextField txtAVGADlevel;
	private JTextField txtPompaErrore;
	private JTextField txtPompaPresente;
	private JTextField txtPompaManuallyStopped;
	private JTextField txtPompaOnOff;
	final SeltetraApplication   application;
	private JToggleButton btnTogglePump;

	/**
	 * Create the frame.
	 */
	public FlowFrame(SeltetraApplication app)
	{
		// Closing only disposes this frame; the overridden dispose also stops polling.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Flusso strumento"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = app;
		// The cast throws ClassCastException if the application's instrument is of another class,
		// so this frame only works with that instrument.
		protheo = (ProtheoV1LF4PTT2T) application.getInstrumentFromApplication();

		setSize(new Dimension(480, 310));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		// Centres the window: on a 1920x1080 screen, x = (1920 - 480) / 2 = 720 and y = (1080 -
		// 310) / 2 = 385.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);

		setResizable(true);

		GridBagLayout gridBagLayout = new GridBagLayout();
		// Seven fixed rows of 25 pixels hold the six field rows and the button row. The eighth row
		// has weight 1.0 and takes all extra height, which keeps the content at the top when the
		// window is resized.
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0 };
		gridBagLayout.rowHeights = new int[] {25, 25, 25, 25, 25, 25, 25, 0 };
		gridBagLayout.columnWeights = new double[] { 1.0 };
		gridBagLayout.columnWidths = new int[]{0};
		getContentPane().setLayout(gridBagLayout);

		JPanel pnlRow1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblLevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Level"));
		lblLevel.setPreferredSize(new Dimension(90, 25));
		pnlRow1.add(lblLevel);

		txtLevel = new JTextField();
		txtLevel.setColumns(10);
		pnlRow1.add(txtLevel);

		JLabel lblIdxFlow = new JLabel(SeltetraApplication.getInstance().getStringTranslation("IdxFlow"));
		lblIdxFlow.setPreferredSize(new Dimension(90, 25));
		pnlRow1.add(lblIdxFlow);

		txtIdxFlow = new JTextField();
		txtIdxFlow.setColumns(10);
		pnlRow1.add(txtIdxFlow);

		JPanel pnlRow2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblMinExcedr = new JLabel(SeltetraApplication.getInstance().getStringTranslation("MinExcedr"));
		lblMinExcedr.setPreferredSize(new Dimension(90, 25));
		pnlRow2.add(lblMinExcedr);

		txtMinExced = new JTextField();
		txtMinExced.setColumns(10);
		pnlRow2.add(txtMinExced);

		JLabel lblADlevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("ADlevel"));
		lblADlevel.setPreferredSize(new Dimension(90, 25));
		pnlRow2.add(lblADlevel);

		txtADlevel = new JTextField();
		txtADlevel.setColumns(10);
		pnlRow2.add(txtADlevel);

		JPanel pnlRow3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblMaxADLevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("MaxADLevel"));
		lblMaxADLevel.setPreferredSize(new Dimension(90, 25));
		pnlRow3.add(lblMaxADLevel);

		txtMaxADLevel = new JTextField();
		txtMaxADLevel.setColumns(10);
		pnlRow3.add(txtMaxADLevel);

		JLabel lblMinADLevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("MinADLevel"));
		lblMinADLevel.setPreferredSize(new Dimension(90, 25));
		pnlRow3.add(lblMinADLevel);

		txtMinADLevel = new JTextField();
		txtMinADLevel.setColumns(10);
		pnlRow3.add(txtMinADLevel);

		JPanel pnlRow4 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblMaxExced = new JLabel(SeltetraApplication.getInstance().getStringTranslation("MaxExced"));
		lblMaxExced.setPreferredSize(new Dimension(90, 25));
		pnlRow4.add(lblMaxExced);

		txtMaxExced = new JTextField();
		txtMaxExced.setColumns(10);
		pnlRow4.add(txtMaxExced);

		JLabel lblAVGADlevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("AVGADlevel"));
		lblAVGADlevel.setPreferredSize(new Dimension(90, 25));
		pnlRow4.add(lblAVGADlevel);

		txtAVGADlevel = new JTextField();
		txtAVGADlevel.setColumns(10);
		pnlRow4.add(txtAVGADlevel);

		JPanel pnlRow5 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblPompaErrore = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Pompa Errore"));
		lblPompaErrore.setPreferredSize(new Dimension(90, 25));
		pnlRow5.add(lblPompaErrore);

		txtPompaErrore = new JTextField();
		txtPompaErrore.setColumns(10);
		pnlRow5.add(txtPompaErrore);

		JLabel lblPompaPresente = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Pompa Presente"));
		lblPompaPresente.setPreferredSize(new Dimension(90, 25));
		pnlRow5.add(lblPompaPresente);

		txtPompaPresente = new JTextField();
		txtPompaPresente.setColumns(10);
		pnlRow5.add(txtPompaPresente);

		JPanel pnlRow6 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblPompaManuallyStopped = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Manually Stopped"));
		lblPompaManuallyStopped.setPreferredSize(new Dimension(90, 25));
		pnlRow6.add(lblPompaManuallyStopped);

		txtPompaManuallyStopped = new JTextField();
		txtPompaManuallyStopped.setColumns(10);
		pnlRow6.add(txtPompaManuallyStopped);

		JLabel lblPompaOnOff = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Pompa OnOff"));
		lblPompaOnOff.setPreferredSize(new Dimension(90, 25));
		pnlRow6.add(lblPompaOnOff);

		txtPompaOnOff = new JTextField();
		txtPompaOnOff.setColumns(10);
		pnlRow6.add(txtPompaOnOff);

		JPanel pnlButton = new JPanel(new FlowLayout());

		// As a toggle, the button's selected state tells start() whether the user asked to begin
		// or to stop.
		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(90, 25));
		btnStart.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				start();
			}
		});
		pnlButton.add(btnStart);

		btnTogglePump = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("PumpOn"));
		btnTogglePump.setPreferredSize(new Dimension(90, 25));
		btnTogglePump.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				togglePump();
			}
		});
		pnlButton.add(btnTogglePump);

		addComponent(pnlRow1, 0, 0, 1, 1);
		addComponent(pnlRow2, 0, 1, 1, 1);
		addComponent(pnlRow3, 0, 2, 1, 1);
		addComponent(pnlRow4, 0, 3, 1, 1);
		addComponent(pnlRow5, 0, 4, 1, 1);
		addComponent(pnlRow6, 0, 5, 1, 1);
		addComponent(pnlButton, 0, 6, 1, 1);

	}

	protected void togglePump()
	{
	}

	private void addComponent(JComponent component, int x, int y, int Wx, int Wy)
	{
		// Fill BOTH with zero cell weights lets each row panel stretch across the single column,
		// which gets weight 1.0 from the layout's columnWeights.
		getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}

	/**
	 * Queues one read of 160 bytes from the instrument's flow address and registers this frame to
	 * receive the reply. 160 bytes cover every offset Flow.setParameters reads, up to 149. The
	 * queue call's boolean result is stored in waitingReply.
	 */
	void read()
	{
		waitingReply = protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(),
				protheo.HUreadRAM_BE(),
				protheo.getFlowAddressV2(),
				160,
				null, application.getLoggedUser(), FUNCTION_TYPE.READ, this));
	}

	@Override
	public void commandNotification(CommandEvent event)
	{
		try
		{
			// A reply counts as good only if none of the bad-connection, bad-license or time-out
			// flags is set. Any other reply just increments the failure counter.
			if(!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut())
			{
				comunicationErr = 0;
				// If decoding fails partway, Flow prints the exception itself and keeps the old
				// values for unread fields. The text fields are still refreshed, with a mix of new
				// and previous values.
				flowEntry.setParameters(event.getData());

				txtLevel.setText(flowEntry.getLevel());
				txtIdxFlow.setText(flowEntry.getIdxFlusso());
				txtMinExced.setText(flowEntry.getMIN_EXCEED_TIMES());
				txtADlevel.setText(flowEntry.getADvalue());
				txtMaxADLevel.setText(flowEntry.getMaxADvaluel());
				txtMinADLevel.setText(flowEntry.getMinADvalue());
				txtMaxExced.setText(flowEntry.getMAX_EXCEED_TIMES());
				txtAVGADlevel.setText(flowEntry.getAVGADvalue());
				txtPompaErrore.setText(flowEntry.getPompaErrore());
				txtPompaManuallyStopped.setText(flowEntry.getPompaPumpManuallyStopped());
				txtPompaOnOff.setText(flowEntry.getPompaStatoOnOff());
				txtPompaPresente.setText(flowEntry.getPompaPresente());
			}
			else
			{
				comunicationErr++;
			}

		} catch (Exception e)
		{
			e.printStackTrace();
		}
		// Reached after six consecutive failures: after five the counter is 5 and polling goes on,
		// and a sixth makes it 6 and stops polling. Clearing running here keeps the block below
		// from queuing another read.
		if (comunicationErr > 5)
		{
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			btnStart.setSelected(false);
			CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
			running = false;
		}
		// Synchronized with start() so the pending flag and running are checked together. Clearing
		// waitingReply before the check lets start() issue a fresh read if polling was stopped and
		// is later restarted.
		synchronized (this)
		{
			waitingReply = false;
			if (running)
			{
				read();
			}
		}
	}

	public void start()
	{
		if (btnStart.isSelected())
		{
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			// The lock pairs with commandNotification. If a reply is still pending, its arrival
			// issues the next read because running is now true, so a second read is not queued
			// here.
			synchronized (this)
			{
				running = true;
				if (!waitingReply)
					read();
			}
		}
		else
		{
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			// Clearing running lets any pending reply finish without queuing another read.
			running = false;
		}

	}

	@Override
	public void dispose()
	{
		// Stopping before super.dispose() means a reply that arrives later updates the fields but
		// does not queue a new read.
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
