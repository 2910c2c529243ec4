/*
 * Shows a window that repeatedly reads a block of flow data from the instrument and displays the
 * decoded values in text fields. Pressing Start sets running and queues a read. Each reply arrives
 * in commandNotification, which decodes it into a Flow, updates the fields and, while running is
 * still set, queues the next read. running and readPending are shared between start and the reply
 * callback and are changed under synchronized(this). Repeated communication failures stop the loop
 * and show an error, and closing the window also stops it.
 */
package com.seltetra._411024protheov1lf011pompatappettitubetti2test.flow;

import com.seltetra._411024protheov1lf011pompatappettitubetti2test.instrument.ProtheoV1LF1PTT2T;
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
	 * running keeps the read loop going. readPending holds what the queue call last returned and
	 * is cleared on each reply, so start knows whether a reply is still awaited.
	 */
	private boolean running = false;
	private boolean readPending = false;
	/**
	 * Counts consecutive failed replies; any good reply resets it to 0.
	 */
	private int comunicationErr = 0;
	ProtheoV1LF1PTT2T protheo;
	/**
	 * Reused for every reply, so its fields keep the last decoded values.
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
	final SeltetraApplication application;
	private JToggleButton btnTogglePump;

	public FlowFrame(final SeltetraApplication application)
	{
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		super.setTitle(SeltetraApplication.getInstance().getStringTranslation("Flusso strumento"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		// The cast throws ClassCastException if the application's instrument is of another type.
		this.protheo = (ProtheoV1LF1PTT2T) application.getInstrumentFromApplication();

		setSize(new Dimension(480, 310));

		// set frame position
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		// getSize reads the size set just above, so setSize must come first. On a 1920x1080 screen
		// the 480x310 frame lands at x = (1920 - 480) / 2 = 720 and y = (1080 - 310) / 2 = 385.
		int w = getSize().width;
		int h = getSize().height;
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		setLocation(x, y);
		setResizable(true);
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Seven 25-pixel rows hold the six value rows and the button row. The eighth row has no
		// component and weight 1.0, so extra height collects at the bottom instead of spreading
		// the rows apart.
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0 };
		gridBagLayout.rowHeights = new int[] { 25, 25, 25, 25, 25, 25, 25, 0 };
		gridBagLayout.columnWeights = new double[] { 1.0 };
		gridBagLayout.columnWidths = new int[] { 0 };
		getContentPane().setLayout(gridBagLayout);

		// |||||||||||||||| PANNELLO-LEVEL^IDXFLOW ||||||||||||||||

		JPanel pnlRow_1 = new JPanel(new FlowLayout(FlowLayout.LEFT));

		JLabel lblLevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Level"));
		// Every label gets the same 90-pixel preferred width, so the fields in the left-aligned
		// rows line up in columns.
		lblLevel.setPreferredSize(new Dimension(90, 25));
		pnlRow_1.add(lblLevel);

		this.txtLevel = new JTextField();
		txtLevel.setColumns(10);
		pnlRow_1.add(txtLevel);

		JLabel lblIdxFlow = new JLabel(SeltetraApplication.getInstance().getStringTranslation("IdxFlow"));
		lblIdxFlow.setPreferredSize(new Dimension(90, 25));
		pnlRow_1.add(lblIdxFlow);

		this.txtIdxFlow = new JTextField();
		txtIdxFlow.setColumns(10);
		pnlRow_1.add(txtIdxFlow);

		// |||||||||||||||| PANNELLO-MINEXCED^ADLEVEL ||||||||||||||||

		JPanel pnlRow_2 = new JPanel(new FlowLayout(FlowLayout.LEFT));

		JLabel lblMinExcedr = new JLabel(SeltetraApplication.getInstance().getStringTranslation("MinExcedr"));
		lblMinExcedr.setPreferredSize(new Dimension(90, 25));
		pnlRow_2.add(lblMinExcedr);

		this.txtMinExced = new JTextField();
		txtMinExced.setColumns(10);
		pnlRow_2.add(txtMinExced);

		JLabel lblADlevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("ADlevel"));
		lblADlevel.setPreferredSize(new Dimension(90, 25));
		pnlRow_2.add(lblADlevel);

		this.txtADlevel = new JTextField();
		txtADlevel.setColumns(10);
		pnlRow_2.add(txtADlevel);

		// |||||||||||||||| PANNELLO-MaxADvalue^MinADvalue ||||||||||||||||

		JPanel pnlRow_3 = new JPanel(new FlowLayout(FlowLayout.LEFT));

		JLabel lblMaxADLevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("MaxADLevel"));
		lblMaxADLevel.setPreferredSize(new Dimension(90, 25));
		pnlRow_3.add(lblMaxADLevel);

		this.txtMaxADLevel = new JTextField();
		txtMaxADLevel.setColumns(10);
		pnlRow_3.add(txtMaxADLevel);

		JLabel lblMinADLevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("MinADLevel"));
		lblMinADLevel.setPreferredSize(new Dimension(90, 25));
		pnlRow_3.add(lblMinADLevel);

		this.txtMinADLevel = new JTextField();
		txtMinADLevel.setColumns(10);
		pnlRow_3.add(txtMinADLevel);

		// |||||||||||||||| PANNELLO-MAX_EXCED_TIMES^AVGADvalue ||||||||||||||||

		JPanel pnlRow_4 = new JPanel(new FlowLayout(FlowLayout.LEFT));

		JLabel lblMaxExced = new JLabel(SeltetraApplication.getInstance().getStringTranslation("MaxExced"));
		lblMaxExced.setPreferredSize(new Dimension(90, 25));
		pnlRow_4.add(lblMaxExced);

		this.txtMaxExced = new JTextField();
		txtMaxExced.setColumns(10);
		pnlRow_4.add(txtMaxExced);

		JLabel lblAVGADlevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("AVGADlevel"));
		lblAVGADlevel.setPreferredSize(new Dimension(90, 25));
		pnlRow_4.add(lblAVGADlevel);

		this.txtAVGADlevel = new JTextField();
		txtAVGADlevel.setColumns(10);
		pnlRow_4.add(txtAVGADlevel);

		// |||||||||||||||| PANNELLO-POMPA_ERRORE^POMPA_PRESENTE ||||||||||||||||

		JPanel pnlRow_5 = new JPanel(new FlowLayout(FlowLayout.LEFT));

		JLabel lblPompaErrore = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Pompa Errore"));
		lblPompaErrore.setPreferredSize(new Dimension(90, 25));
		pnlRow_5.add(lblPompaErrore);

		this.txtPompaErrore = new JTextField();
		txtPompaErrore.setColumns(10);
		pnlRow_5.add(txtPompaErrore);

		JLabel lblPompaPresente = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Pompa Presente"));
		lblPompaPresente.setPreferredSize(new Dimension(90, 25));
		pnlRow_5.add(lblPompaPresente);

		this.txtPompaPresente = new JTextField();
		txtPompaPresente.setColumns(10);
		pnlRow_5.add(txtPompaPresente);

		// |||||||||||||||| PANNELLO-MANUALLY_STOPPED^POMPA_ONOFF ||||||||||||||||

		JPanel pnlRow_6 = new JPanel(new FlowLayout(FlowLayout.LEFT));

		JLabel lblPompaManuallyStopped = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Manually Stopped"));
		lblPompaManuallyStopped.setPreferredSize(new Dimension(90, 25));
		pnlRow_6.add(lblPompaManuallyStopped);

		this.txtPompaManuallyStopped = new JTextField();
		txtPompaManuallyStopped.setColumns(10);
		pnlRow_6.add(txtPompaManuallyStopped);

		JLabel lblPompaOnOff = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Pompa OnOff"));
		lblPompaOnOff.setPreferredSize(new Dimension(90, 25));
		pnlRow_6.add(lblPompaOnOff);

		this.txtPompaOnOff = new JTextField();
		txtPompaOnOff.setColumns(10);
		pnlRow_6.add(txtPompaOnOff);

		// |||||||||||||||| PULSANTI ||||||||||||||||

		JPanel pnlButton = new JPanel(new FlowLayout());

		// The toggle's selected state, read in start, decides whether the loop begins or ends.
		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(90, 25));
		btnStart.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event){
				start();
			}
		});
		pnlButton.add(btnStart);

		btnTogglePump = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("PumpOn"));
		btnTogglePump.setPreferredSize(new Dimension(90, 25));
		btnTogglePump.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event){
				togglePump();
			}
			
		});
		pnlButton.add(btnTogglePump);

		// |||||||||||||||| INSERIMENTO PANNELLI ||||||||||||||||

		addComponent(pnlRow_1, 0, 0, 1, 1);
		addComponent(pnlRow_2, 0, 1, 1, 1);
		addComponent(pnlRow_3, 0, 2, 1, 1);
		addComponent(pnlRow_4, 0, 3, 1, 1);
		addComponent(pnlRow_5, 0, 4, 1, 1);
		addComponent(pnlRow_6, 0, 5, 1, 1);
		addComponent(pnlButton, 0, 6, 1, 1);
	}

	protected void togglePump()
	{
	}

	private void addComponent(final JComponent component, final int x, final int y, final int Wx, final int Wy)
	{
		// Cell weights are 0.0, so the layout's row and column arrays decide sizing. Fill BOTH
		// with the single column's weight 1.0 stretches each panel across the full width.
		getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}

	/**
	 * Both callers invoke this inside synchronized(this), which keeps its write to readPending
	 * under the lock start uses. Replies come back to this frame's commandNotification because the
	 * frame is passed as the listener.
	 */
	void read()
	{
		readPending = protheo.addCallToProcessingQueue(new Call(
				true, 
				protheo.getProductCode(),
				protheo.HUreadRAM_BE(), 
				protheo.getFlowAddressV2(), 
				0xA0, 
				null, //writeBuffer 
				application.getLoggedUser(), 
				FUNCTION_TYPE.READ, 
				this));
	}

	/**
	 * A reply flagged as bad connection, bad license or timeout only increments the error count.
	 * Any other reply resets the count, is decoded into flowEntry, and refreshes the twelve text
	 * fields.
	 */
	public void commandNotification(CommandEvent event)
	{
		try
		{
			if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut())
			{
				// Incrementa contatore di problemi relativi alla comunicazione
				comunicationErr++;
			}
			else
			{
				comunicationErr = 0;
				// Imposta Parametri strumento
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
		}
		catch (Exception e)
		{
			// A failure while decoding or displaying is only printed, and the loop still continues
			// below.
			e.printStackTrace();
		}

		// Trips on the sixth failure in a row, since after five the count is 5, not above 5. The
		// count is not reset here, so after a restart one more failure stops the loop again unless
		// a good reply comes first.
		if (comunicationErr > 5)
		{
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			btnStart.setSelected(false);
			CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
			// Clearing running before the synchronized block below keeps that block from queuing
			// another read.
			running = false;
		}

		// Clearing readPending and checking running under the lock pairs with start. A Start press
		// racing this reply either sees no pending read and queues one itself, or sets running in
		// time for this block to queue it, but not both.
		synchronized (this)
		{
			readPending = false;
			if (running)
			{
				read();
			}
		}
	}

	/**
	 * Called from the Start button's listener after the toggle has already changed its selected
	 * state.
	 */
	public void start()
	{
		if (btnStart.isSelected())
		{
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			synchronized (this)
			{
				running = true;
				if (!readPending)
				{
					read();
				}
			}
		}
		else
		{
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			// Only clears the flag. A read already queued still completes, and its reply then
			// finds running false and ends the chain.
			running = false;
		}
	}

	@Override
	public void dispose()
	{
		// Stopping the loop first means a reply arriving after closing does not queue another
		// read. setSelected does not fire the button's action listener, so start is not called
		// here.
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
