/*
 * Shows a window that polls the instrument for its flow and pump status block and displays each
 * decoded value. Pressing Start puts one read call on the instrument's processing queue. Each
 * reply arrives in commandNotification, which decodes it into the shared Flow object and refreshes
 * the text fields. If running is still set and no call is pending, it then queues the next read,
 * so polling is a chain of one call at a time. The running and readPending flags coordinate start,
 * stop, dispose and the reply handler, and each check-then-read step runs under the frame's
 * monitor. After more than five consecutive failed replies, the chain stops and an error dialog
 * appears.
 */
package com.seltetra._411024protheov1lf014pompatappeti2test.flow;

import com.seltetra._411024protheov1lf014pompatappeti2test.instrument.ProtheoV1LF4PTA2T;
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

@SuppressWarnings("serial")
public class FlowFrame extends JFrame implements ICommandEventListener

{
	/**
	 * Set by Start and cleared by Stop, by dispose or by repeated communication failures. It is
	 * checked only when a reply arrives, to decide whether to queue another read.
	 */
	private boolean running = false;
	
	/**
	 * True from the moment read() queues a call until its reply is handled, which keeps at most
	 * one call of this chain in flight. It is volatile so a change made on one thread is visible
	 * on another.
	 */
	private volatile boolean readPending = false;
	
	/**
	 * Counts consecutive bad replies (bad connection, bad license or timeout); any good reply
	 * resets it to 0.
	 */
	private int comunicationErr = 0;
	
	ProtheoV1LF4PTA2T protheo;
	/**
	 * Reused for every reply: each decode overwrites its fields before they are copied into the
	 * text fields.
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
	final SeltetraApplication application ;
	private JToggleButton btnTogglePump;
	
	public FlowFrame(SeltetraApplication application)
	{
		super();

		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Flusso strumento"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		
		this.application = application;
		
		// The cast requires the application's instrument to be this model; any other type throws
		// ClassCastException while the frame is being built.
		this.protheo = (ProtheoV1LF4PTA2T) application.getInstrumentFromApplication();
		
		setSize(new Dimension(480, 310));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = getSize().width;
		int h = getSize().height;
		// Centres the window. For example, on a 1920x1080 screen, x = (1920 - 480) / 2 = 720 and y
		// = (1080 - 310) / 2 = 385.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		setLocation(x, y);
		setResizable(true);
		
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Rows 0 to 6 hold the six field rows and the button row at a fixed 25 pixels each. The
		// unused eighth row has weight 1.0 and takes all extra height, so the content stays at the
		// top when the window is enlarged.
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0 };
		int[] rowHeights = new int[8];
		rowHeights[0] = 25;
		rowHeights[1] = 25;
		rowHeights[2] = 25;
		rowHeights[3] = 25;
		rowHeights[4] = 25;
		rowHeights[5] = 25;
		rowHeights[6] = 25;
		gridBagLayout.rowHeights = rowHeights;
		gridBagLayout.columnWeights = new double[] { 1.0 };
		gridBagLayout.columnWidths = new int[1];
		getContentPane().setLayout(gridBagLayout);
		
		// Row 1;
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
		
		// Row 2;
		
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
		
		// Row 3
		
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
		
		// Row 4
		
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
		
		
		// Row 5
		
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
		
		// Row 6
		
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
		
		
		// Row 7
		
		JPanel pnlButton = new JPanel(new FlowLayout());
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

	/**
	 * Every panel fills its grid cell and has zero weight, so the column and row weights set on
	 * the layout alone decide how the space is shared.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy)
	{
		getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}
	
	void read()
	{
		// The flag is set before the call is queued, so a reply that arrives at once still finds
		// it set, and its clearing in commandNotification is not lost.
		readPending = true;
		// The frame passes itself as the listener argument, so the reply comes back through
		// commandNotification. If the queue refuses the call, no reply will ever clear the flag,
		// so it is cleared here; otherwise Start could never issue a read again.
		if (!protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadRAM_BE(), protheo.getFlowAddressV2(), 160, null, application.getLoggedUser(), FUNCTION_TYPE.READ, this)))
			readPending = false;
	}

	
	@Override
	public void commandNotification(CommandEvent event)
	{
		// Cleared first, even for failed replies, so the restart check at the end of this method
		// can queue the next read.
		readPending = false;
		try
		{
			// A reply counts as good only if none of the three failure flags is set. Only a good
			// reply is decoded and resets the failure counter.
			if ((!event.isBadConnection()) && (!event.isBadLicense()) && (!event.isTimeOut()))
			{
				comunicationErr = 0;
				// Decode errors are caught inside setParameters, so the fields may show a mix of
				// new and earlier values rather than skipping the update.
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
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		// Because a good reply resets the counter, this fires on the sixth bad reply in a row. For
		// example, five timeouts followed by a good reply start the count again from 0.
		if(comunicationErr > 5)
		{
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			btnStart.setSelected(false);
			CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
			this.running = false;
			
		}
		// Holds the frame's monitor, as start() does, so that a reply and a Start press cannot
		// both see no pending call and queue two reads.
		synchronized (this)
		{
			if(running && !readPending)
			{
				this.read();
			}
		}
		
				
	}

	/**
	 * Driven by the toggle state. Selecting it starts the read chain with one call, unless a call
	 * is still pending, whose reply then continues the chain, and
	 * deselecting it only clears the flag, so a call already pending can still arrive.
	 */
	public void start()
	{
		// Runs after the toggle has already switched state, so isSelected gives the new state the
		// user just chose.
		if(btnStart.isSelected())
		{
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			this.running = true;
			synchronized (this)
			{
				if (!readPending)
				{
					this.read();
				}
			}
		}
		else
		{
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			this.running = false;
		}
	}
	@Override
	public void dispose() {
		// Clearing running means a reply that is still pending finishes the chain without queuing
		// another read after the window is gone.
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
