/*
 * Shows a window that polls the instrument for one record and displays its decoded fields in
 * labelled pairs, one pair per row. Pressing Start sets running and calls read(), which queues a
 * Call naming this frame as listener. Each reply arrives in commandNotification, which decodes it
 * through the shared Flow_02 instance, fills the text fields and queues the next read while
 * running is still true. waitingReply keeps start() from opening a second request chain while a
 * reply is pending. Releasing Start, six consecutive failed replies or dispose() clear running, so
 * the chain ends at the next reply.
 */
package com.seltetra._411024protheoV1lf014pompetubetti2test.flow_02;

import com.seltetra._411024protheoV1lf014pompetubetti2test.instrument.ProtheoV1LF4PTU2T;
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
import javax.swing.WindowConstants;

public class Flow_02Frame extends JFrame implements ICommandEventListener {
	/**
	 * Keeps the read loop alive. Clearing it does not cancel a queued request; it only stops the
	 * read that would follow that request's reply.
	 */
	private boolean running = false;
	/**
	 * Holds what addCallToProcessingQueue returned for the last read. It is cleared when a reply
	 * is handled, inside the same lock that start() uses to decide whether to read.
	 */
	private boolean waitingReply = false;
	/**
	 * Counts consecutive failed replies; any good reply resets it to 0.
	 */
	private int comunicationErr = 0;
	
	/* SECTION - INSTRUMENT FIELDS */
	ProtheoV1LF4PTU2T protheo;
	/**
	 * Reused across replies; each decode overwrites its fields.
	 */
	Flow_02 flowEntry = new Flow_02();
	/* END OF - INSTRUMENT FIELDS */

	/* SECTION - GUI FIELDS */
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
	/* END OF SECTION - GUI FIELDS */

	public Flow_02Frame(SeltetraApplication application) {
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Flusso strumento"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		/* SECTION - APPLICATION */
		this.protheo = (ProtheoV1LF4PTU2T) application.getInstrumentFromApplication();
		/* END OF SECTION - APPLICATION */
		setSize(new Dimension(480, 310));
		/* SECTION - TO CENTER THE WINDOW ON THE SCREEN */
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the window, so it must follow setSize. With a 1920x1080 screen and the 480x310
		// size, x = (1920-480)/2 = 720 and y = (1080-310)/2 = 385.
		int w = this.getSize().width;
		int h = this.getSize().height;
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);
		/* END OF SECTION - TO CENTER THE WINDOW ON THE SCREEN */
		setResizable(true);
		GridBagLayout gridBagLayout = new GridBagLayout();
		// There are eight rows. The seven panels take rows 0 to 6 at 25 px each, and the empty row
		// 7 has weight 1 so it absorbs extra height and keeps the rows at the top when the window
		// grows.
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1 };
		gridBagLayout.rowHeights = new int[] { 25, 25, 25, 25, 25, 25, 25, 0 };
		gridBagLayout.columnWeights = new double[] { 1 };
		gridBagLayout.columnWidths = new int[] { 0 };
		getContentPane().setLayout(gridBagLayout);
		/* SECTION - ROW 1 - LEVEL & IDXFLOW */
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
		/* END OF SECTION - ROW 1 - LEVEL & IDXFLOW */
		/* SECTION - ROW 2 - MIN EXCED & AD LEVEL */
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
		/* END OF SECTION - ROW 2 - MIN EXCED & AD LEVEL */
		/* SECTION - ROW 3 - MAX - MIN AD LEVEL */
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
		/* END OF SECTION - ROW 3 - MAX - MIN AD LEVEL */
		/* SECTION - ROW 4 - MAX EXCED & AV.GE AD */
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
		/* END OF SECTION - ROW 4 - MAX EXCED & AV.GE AD */
		/* SECTION - ROW 5 - POMPA ERRORE & POMPA PRESENTE */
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
		/* END OF SECTION - ROW 5 - POMPA ERRORE & POMPA PRESENTE */
		/* SECTION - ROW 6 - PUMPMANUALLYSTOPPED & PUMP ON/OFF */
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
		/* END OF SECTION - ROW 6 - PUMPMANUALLYSTOPPED & PUMP ON/OFF */
		/* SECTION - ROW 7 - COMMANDS */
		JPanel pnlButton = new JPanel(new FlowLayout());
		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(90, 25));
		// start() reads the toggle's selected state after Swing has already flipped it.
		btnStart.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				start();
			}
		});
		pnlButton.add(btnStart);
		btnTogglePump = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("PumpOn"));
		btnTogglePump.setPreferredSize(new Dimension(90, 25));
		btnTogglePump.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				togglePump();
			}
		});
		pnlButton.add(btnTogglePump);
		/* END OF SECTION - ROW 7 - COMMANDS */
		/* SECTION - ADDING THE COMPONENTS TO THE CONTENTPANE */
		addComponent(pnlRow1, 0, 0, 1, 1);
		addComponent(pnlRow2, 0, 1, 1, 1);
		addComponent(pnlRow3, 0, 2, 1, 1);
		addComponent(pnlRow4, 0, 3, 1, 1);
		addComponent(pnlRow5, 0, 4, 1, 1);
		addComponent(pnlRow6, 0, 5, 1, 1);
		addComponent(pnlButton, 0, 6, 1, 1);
		/* END OF SECTION - ADDING THE COMPONENTS TO THE CONTENTPANE */
	}

	protected void togglePump() {
		
	}

	/**
	 * Shortcut for adding a component to the GridBagLayout
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		// Zero weights leave all sizing to the weights set on the layout itself, and BOTH makes
		// each panel fill its cell.
		getContentPane().add(component,
				new GridBagConstraints(x, y, Wx, Wy, 0d, 0d, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}

	void read() {
		// The Call names this frame as listener, so the reply comes back through
		// commandNotification. Whatever the queue returns is stored in waitingReply.
		waitingReply = protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadRAM_BE(),
				protheo.getFlowAddress_02V2(), 160, null, application.getLoggedUser(), FUNCTION_TYPE.READ, this));
	}

	/**
	 * Loopmethod
	 */
	@Override
	public void commandNotification(CommandEvent commandEvent) {
		// An exception while decoding or filling fields is only printed. The failure check and the
		// re-read below still run, so polling continues.
		try{
		// A reply is good only when the event reports no bad connection, no bad license and no
		// timeout. Any other reply adds one to the failure counter and leaves the fields
		// unchanged.
		if ((!commandEvent.isBadConnection()) && (!commandEvent.isBadLicense()) && (!commandEvent.isTimeOut())) {
			comunicationErr = 0;
			// The getters are read only after setParameters has gone through the whole buffer. Any
			// offset that failed to decode keeps showing its previous value.
			flowEntry.setParameters(commandEvent.getData());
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
			
		} else {
			comunicationErr++;

		}
	} catch (Exception e) {
		e.printStackTrace();
	}
		// This fires on the sixth consecutive failure, when the counter reaches 6 > 5. The button
		// is reset and running is cleared, so the block below does not queue another read. The
		// counter is not reset here, so after a restart a single further failure reaches this
		// block again.
		if(comunicationErr>5){
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			btnStart.setSelected(false);
			CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
			running=false;
		}
		
		// Clearing waitingReply and checking running under the lock that start() holds keeps a
		// reply and a Start press from both issuing a read.
		synchronized (this) {
			waitingReply = false;
			if (running) {
				
				read();
			}
		}
	}

	public void start() {
		// Swing has already toggled the selection, so selected means Start was just pressed. If a
		// reply is still pending, start() issues no read; the next read comes from that reply's
		// commandNotification once running is true.
		if (btnStart.isSelected()) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			synchronized (this) {
				running = true;
				if (!waitingReply)
					read();
			}
		} else {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			// This only clears the flag. A pending reply, if any, still arrives and is displayed,
			// but no further read follows it.
			running = false;
		}
	}

	@Override
	public void dispose() {
		// Clearing running before disposing makes any reply that arrives later end the loop
		// instead of queueing another read.
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
