/*
 * Shows a window that polls the instrument and displays each decoded value of the reply in a text
 * field. The Start toggle sets running and issues a read. read queues a Call whose reply arrives
 * in commandNotification, which decodes it through the shared Flow_03 instance, fills the fields
 * and, while running is still true, queues the next read. running and waitingReply are the shared
 * state, checked together under synchronized(this), so a click on Start does not queue a second
 * read while waitingReply is true. More than five failed replies in a row stop polling and show an
 * error dialog, and dispose also stops polling.
 */
package com.seltetra._411024ProtheoV1lf014pompetubettitappetti1test.flow_03;

import com.seltetra._411024ProtheoV1lf014pompetubettitappetti1test.instrument.ProtheoV1LF4PTT1T;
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

public class Flow_03Frame extends JFrame implements ICommandEventListener{
	/**
	 * True while polling. commandNotification queues the next read only while this is true, so
	 * clearing it ends the loop after the reply in flight rather than at once.
	 */
	private boolean running=false;
	/**
	 * Set from the return value of addCallToProcessingQueue in read and cleared whenever any reply
	 * arrives. start skips its own read while this is true.
	 */
	private boolean waitingReply=false;
	/**
	 * Counts consecutive failed replies. A good reply resets it to zero, and the sixth failure in
	 * a row is the first value above 5, which stops polling.
	 */
	private int comunicationErr=0;

	ProtheoV1LF4PTT1T protheo;
	/**
	 * One decoder is reused for every reply, so after each decode its fields hold the latest
	 * buffer's values.
	 */
	Flow_03 flowEntry = new Flow_03();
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
	
	
	/**
	 * Create the frame.
	 */
	public Flow_03Frame(SeltetraApplication application) {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		this.setTitle(SeltetraApplication.getInstance().getStringTranslation("Flusso strumento"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		
		this.application = application;

		// The cast assumes the application's current instrument is a ProtheoV1LF4PTT1T. Any other
		// instrument type throws ClassCastException while the frame is being built.
		protheo = (ProtheoV1LF4PTT1T)application.getInstrumentFromApplication();
		
		this.setSize(new Dimension(480, 310));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        int w = this.getSize().width;
        int h = this.getSize().height;
        // Centers the 480x310 window on screen. For example, on a 1920x1080 screen, x =
        // (1920-480)/2 = 720 and y = (1080-310)/2 = 385.
        int x = (dim.width - w) / 2;
        int y = (dim.height - h) / 2;
        this.setLocation(x, y);
		
		this.setResizable(true);
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Seven fixed 25-pixel rows hold the six field rows and the button row. The eighth row has
		// weight 1.0 and no height, so extra vertical space collects below the buttons instead of
		// stretching the rows.
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0};
		gridBagLayout.rowHeights = new int[]{25, 25, 25, 25, 25, 25, 25, 0};
		gridBagLayout.columnWeights = new double[]{1.0};
		// A one-element array of zeros gives the single column no minimum width, and its weight of
		// 1.0 lets it take all the horizontal space.
		gridBagLayout.columnWidths = new int[1];
		getContentPane().setLayout(gridBagLayout);
		
		// Each row panel holds two label/field pairs. Labels are fixed at 90x25 and fields at ten
		// columns, so the left-aligned FlowLayout rows line up with each other.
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
		JLabel lblMinExcedr= new JLabel(SeltetraApplication.getInstance().getStringTranslation("MinExcedr"));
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
		
		
		JLabel lblMinADLevel= new JLabel(SeltetraApplication.getInstance().getStringTranslation("MinADLevel"));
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
		
		JLabel lblAVGADlevel= new JLabel(SeltetraApplication.getInstance().getStringTranslation("AVGADlevel"));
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
		
		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(90, 25));
		// A JToggleButton changes its selected state before actionPerformed fires, so start sees
		// the state the click has just produced.
		btnStart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				start();
			}
		});
		
		pnlButton.add(btnStart);
		
		btnTogglePump = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("PumpOn"));
		btnTogglePump.setPreferredSize(new Dimension(90, 25));
		btnTogglePump.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				togglePump();
			}
		});
		
		pnlButton.add(btnTogglePump);
		
		
		// Rows 0 to 6 match the seven fixed rowHeights, and row 7 stays empty to absorb spare
		// height.
		addComponent(pnlRow1, 0, 0, 1, 1);
		addComponent(pnlRow2, 0, 1, 1, 1);
		addComponent(pnlRow3, 0, 2, 1, 1);
		addComponent(pnlRow4, 0, 3, 1, 1);
		addComponent(pnlRow5, 0, 4, 1, 1);
		addComponent(pnlRow6, 0, 5, 1, 1);
		addComponent(pnlButton, 0, 6, 1, 1);
	}
	
	
	protected void togglePump() {
	}

	/**
	 * Clearing running means that the reply to any read still queued will not queue another one,
	 * so polling ends once the frame closes. The toggle also returns to its Start state.
	 */
	@Override
	public void dispose() {
		running=false;
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start")); 
		btnStart.setSelected(false);
		super.dispose();
	}


	/**
	 * The per-cell weights are zero, so any stretching comes from the layout's own row and column
	 * weights, and BOTH makes each panel fill its cell.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) 
	{
		getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}
	
	/**
	 * Queues a RAM read at the instrument's flow address and names this frame as the listener, so
	 * the reply comes back through commandNotification. Both callers invoke this while holding
	 * this frame's monitor.
	 */
	void read()
	{		
		waitingReply=protheo.addCallToProcessingQueue(new Call(true, 
			  									protheo.getProductCode(), 
			  									protheo.HUreadRAM_BE(),
			  									protheo.getFlowAddress_03V2(), 
			  									0xA0, null, application.getLoggedUser(), 
			  									FUNCTION_TYPE.READ, this));
		
	}

	/**
	 * Runs once per reply. A reply counts as good only when the event reports no bad connection,
	 * no bad license and no timeout; only then is the buffer decoded and every displayed field
	 * refreshed from the getters.
	 */
	@Override
	public void commandNotification(CommandEvent event) 
	{
		try
		{
			if( !event.isBadConnection() &&  !event.isBadLicense() && !event.isTimeOut() )
			{
				comunicationErr=0;
				
				// setParameters catches its own decoding failures, so a short buffer still counts
				// as a good reply and still resets the error count.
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
		
		// This check runs after the try block whether or not the try block threw. For example, six
		// timeouts in a row take comunicationErr from 0 to 6 and stop polling, while five failures
		// followed by one good reply bring the count back to 0.
		if( comunicationErr > 5 )
		{
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start")); 
			btnStart.setSelected(false);
			
			CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
			running=false;
		}
		// Clearing waitingReply and reading running under the same lock as start means a Start
		// click either sees the pending reply and leaves the next read to this block, or runs
		// after this block and issues the read itself.
		synchronized(this){
			waitingReply=false;
			if(running)
				read();
		}
	
	}	

	/**
	 * Driven by the toggle's selected state rather than by running. Selecting the toggle starts
	 * polling with one read unless a reply is still pending, and deselecting it stops polling
	 * after the current reply.
	 */
	public void start()
	{
		if(btnStart.isSelected())
		{
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop")); 
			synchronized(this){
				running=true;
				if(!waitingReply)
					read();
			}
		}
		else
		{
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start")); 
			// Only clears the flag. A read already queued still delivers its reply, which then
			// does not schedule another read.
			running=false;
		}
	}

}
