/*
 * A Swing window that polls the instrument's flow memory and shows the decoded values in text
 * fields. Pressing Start sets running and calls read(), which queues a 160-byte read Call with
 * this frame as its callback. commandNotification decodes each reply into the shared Flow
 * instance, fills the fields and, while running is still true, queues the next read, so each reply
 * triggers at most one further request. running and waitingReply are shared between the button
 * handler and the callback and are handled together under the frame's monitor. More than five
 * failed replies in a row stop polling and show an error dialog.
 */
package com.seltetra._411024protheoV1lf014pompetubetti2test.flow;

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

public class FlowFrame extends JFrame implements ICommandEventListener {
	
	/**
	 * running tells the callback to keep polling. waitingReply holds the result of the last queue
	 * call and keeps start() from queuing a second read while a reply is pending. comunicationErr
	 * counts failed replies since the last good one.
	 */
	private boolean running = false;
	private boolean waitingReply = false;
	private int comunicationErr = 0;
	ProtheoV1LF4PTU2T protheo;
	
	/**
	 * One Flow instance is overwritten by each reply rather than a new one being made per read.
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
	
	
	
	
	public FlowFrame(final SeltetraApplication application)	{
		super();
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(application.getInstance().getStringTranslation("Flusso strumento"));
		setIconImage(SeltetraMainFrame.getWindowIcon());		
		
		this.application = application;
		// The cast requires the application's instrument to be a ProtheoV1LF4PTU2T; any other type
		// throws ClassCastException here.
		protheo = (ProtheoV1LF4PTU2T) application.getInstrumentFromApplication();
		
		setSize(new Dimension(480, 310));
	      Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
	       
	      int w = getSize().width;
	      int h = getSize().height;
	      // Centres the window; for example, on a 1920x1080 screen x=(1920-480)/2=720 and
	      // y=(1080-310)/2=385.
	      int x = (dim.width-w)/2;
	      int y = (dim.height-h)/2;
	      setLocation(x, y);
	   
	      setResizable(true);
	      
	      
	      GridBagLayout gridBagLayout = new GridBagLayout();
	      // Seven 25-pixel rows hold the six field panels and the button panel. The empty eighth
	      // row has weight 1.0 and takes all extra height, so the content stays at the top when
	      // the window is resized. The single column has weight 1.0 and stretches to the window
	      // width.
	      gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0};
	      gridBagLayout.rowHeights = new int[]{25, 25, 25, 25, 25, 25, 25, 0};
	      gridBagLayout.columnWeights = new double[]{1.0};
	      gridBagLayout.columnWidths = new int[1];
	      getContentPane().setLayout(gridBagLayout);
  
	      
	      JPanel pnlRow1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
	      JLabel lblLevel = new JLabel(application.getInstance().getStringTranslation("Level"));
	      lblLevel.setPreferredSize(new Dimension(90,25));
	      pnlRow1.add(lblLevel);
	      txtLevel = new JTextField();
	      txtLevel.setColumns(10);
	      pnlRow1.add(txtLevel);
	      
	      JLabel lblIdxFlow = new JLabel(application.getInstance().getStringTranslation("IdxFlow"));
	      lblIdxFlow.setPreferredSize(new Dimension(90,25));
	      pnlRow1.add(lblIdxFlow);
	      txtIdxFlow = new JTextField();
	      txtIdxFlow.setColumns(10);
	      pnlRow1.add(txtIdxFlow);
	      
	      
	      JPanel pnlRow2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
	      JLabel lblMinExcedr = new JLabel(application.getInstance().getStringTranslation("MinExcedr"));
	      lblMinExcedr.setPreferredSize(new Dimension(90,25));
	      pnlRow2.add(lblMinExcedr);
	      txtMinExced = new JTextField();
	      txtMinExced.setColumns(10);
	      pnlRow2.add(txtMinExced);
	      
	      JLabel lblADlevel = new JLabel(application.getInstance().getStringTranslation("ADlevel"));
	      lblADlevel.setPreferredSize(new Dimension(90,25));
	      pnlRow2.add(lblADlevel);
	      txtADlevel = new JTextField();
	      txtADlevel.setColumns(10);
	      pnlRow2.add(txtADlevel);
	      
	      JPanel pnlRow3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
	      JLabel lblMaxADLevel = new JLabel(application.getInstance().getStringTranslation("MaxADLevel"));
	      lblMaxADLevel.setPreferredSize(new Dimension(90,25));
	      pnlRow3.add(lblMaxADLevel);
	      txtMaxADLevel = new JTextField();
	      txtMaxADLevel.setColumns(10);
	      pnlRow3.add(txtMaxADLevel);
	      
	      JLabel lblMinADLevel = new JLabel(application.getInstance().getStringTranslation("MinADLevel"));
	      lblMinADLevel.setPreferredSize(new Dimension(90,25));
	      pnlRow3.add(lblMinADLevel);
	      txtMinADLevel = new JTextField();
	      txtMinADLevel.setColumns(10);
	      pnlRow3.add(txtMinADLevel);
	      
	      JPanel pnlRow4 = new JPanel(new FlowLayout(FlowLayout.LEFT));
	      JLabel lblMaxExced = new JLabel(application.getInstance().getStringTranslation("MaxExced"));
	      lblMaxExced.setPreferredSize(new Dimension(90,25));
	      pnlRow4.add(lblMaxExced);
	      txtMaxExced = new JTextField();
	      txtMaxExced.setColumns(10);
	      pnlRow4.add(txtMaxExced);
	      
	      JLabel lblAVGADlevel = new JLabel(application.getInstance().getStringTranslation("AVGADlevel"));
	      lblAVGADlevel.setPreferredSize(new Dimension(90,25));
	      pnlRow4.add(lblAVGADlevel);
	      txtAVGADlevel = new JTextField();
	      txtAVGADlevel.setColumns(10);
	      pnlRow4.add(txtAVGADlevel);
	            
	      
	      JPanel pnlRow5 = new JPanel(new FlowLayout(FlowLayout.LEFT));
	      JLabel lblPompaErrore = new JLabel(application.getInstance().getStringTranslation("Pompa Errore"));
	      lblPompaErrore.setPreferredSize(new Dimension(90,25));
	      pnlRow5.add(lblPompaErrore);
	      txtPompaErrore = new JTextField();
	      txtPompaErrore.setColumns(10);
	      pnlRow5.add(txtPompaErrore);
	      
	      JLabel lblPompaPresente = new JLabel(application.getInstance().getStringTranslation("Pompa Presente"));
	      lblPompaPresente.setPreferredSize(new Dimension(90,25));
	      pnlRow5.add(lblPompaPresente);
	      txtPompaPresente = new JTextField();
	      txtPompaPresente.setColumns(10);
	      pnlRow5.add(txtPompaPresente);
	      
	      JPanel pnlRow6 = new JPanel(new FlowLayout(FlowLayout.LEFT));
	      JLabel lblPompaManuallyStopped = new JLabel(application.getInstance().getStringTranslation("Manually Stopped"));
	      lblPompaManuallyStopped.setPreferredSize(new Dimension(90,25));
	      pnlRow6.add(lblPompaManuallyStopped);
	      txtPompaManuallyStopped = new JTextField();
	      txtPompaManuallyStopped.setColumns(10);
	      pnlRow6.add(txtPompaManuallyStopped);
	      
	      JLabel lblPompaOnOff = new JLabel(application.getInstance().getStringTranslation("Pompa OnOff"));
	      lblPompaOnOff.setPreferredSize(new Dimension(90,25));
	      pnlRow6.add(lblPompaOnOff);
	      txtPompaOnOff = new JTextField();
	      txtPompaOnOff.setColumns(10);
	      pnlRow6.add(txtPompaOnOff);
  
	      JPanel pnlButton = new JPanel(new FlowLayout());
	      
	      btnStart = new JToggleButton(application.getInstance().getStringTranslation("Start"));
	      btnStart.setPreferredSize(new Dimension(90,25));
	      // A JToggleButton flips its selection before firing the action, so start() sees the new
	      // state.
	      btnStart.addActionListener(new ActionListener() {
      	  public void actionPerformed(ActionEvent e) {
      		start();
      	  }
      	});
	      pnlButton.add(btnStart);
	      
	      btnTogglePump = new JToggleButton(application.getInstance().getStringTranslation("PumpOn"));
	      btnTogglePump.setPreferredSize(new Dimension(90,25));
	      btnTogglePump.addActionListener(new ActionListener() {
      	  public void actionPerformed(ActionEvent e) {
      		togglePump();
      	  }
      	});
	      pnlButton.add(btnTogglePump);
	      
	     
	      
	      // Each panel takes one cell in column 0, rows 0 to 6, anchored north-west and filled in
	      // both directions with no insets.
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

	@Override
	public void dispose() {
		// Clearing running means the callback for any reply still pending will not queue another
		// read after the window is gone.
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(application.getInstance().getStringTranslation("Start"));
		super.dispose();
	}




	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
 		getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}	
	
	
	/**
	 * Asks for 160 bytes at getFlowAddressV2 with FUNCTION_TYPE.READ and this frame as the
	 * callback, so the reply arrives through commandNotification. The queue's return value becomes
	 * waitingReply. Both callers in this class invoke read() while holding the frame's monitor.
	 */
	void read() 
	   {  
			waitingReply = protheo.addCallToProcessingQueue
			   (new Call(
					   true,									// isFromInstrument
					   protheo.getProductCode(), 				// subjectCode
					   protheo.HUreadRAM_BE(), 					// senderCode
					   protheo.getFlowAddressV2(), 				// address
					   160,										// numOfByte
					   null,									// dataBuffer
					   application.getLoggedUser(), 		// User
					   FUNCTION_TYPE.READ, 	// Function
					   this										// commandCallBack
					  )
				);
	   }


	/**
	 * Runs once per reply; event.getData() is handed to Flow.setParameters as the ByteBuffer to
	 * decode.
	 */
	@Override
	public void commandNotification(CommandEvent event) {
		
		try	{
			// A reply counts as good only if it is not a bad connection, a bad license or a
			// timeout. A good reply resets the error count to zero before decoding.
			if((event.isBadConnection()==false) && (event.isBadLicense()==false) && (event.isTimeOut()==false)) {
				comunicationErr =0;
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
				// A failed reply only raises the counter and leaves the fields showing the last
				// good values.
				comunicationErr++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
			
		// The test is strictly greater than 5: after five consecutive failures the count is 5 and
		// polling goes on, and the sixth failure makes it 6 and stops it. Clearing running here
		// keeps the block below from queuing another read.
		if (comunicationErr > 5) {
			btnStart.setText(application.getInstance().getStringTranslation("Start"));
			btnStart.setSelected(false);
			CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
			running = false;
		}
		
		// Clearing waitingReply and testing running under the same monitor as start() means a
		// Start press either finds a reply pending and leaves the next read to this block, or
		// finds none and reads itself. Either way, a press during a pending reply does not start a
		// second read chain.
		synchronized (this) {
			waitingReply = false;
			if (running)
				read();
		}
				
	}


	/**
	 * Called after the toggle has flipped: selected starts polling, and deselected stops it.
	 */
	public void start() {
		
		if (btnStart.isSelected())
			{
			btnStart.setText(application.getInstance().getStringTranslation("Stop"));
			synchronized (this) {
				running = true;
				// If a reply is still pending, its callback issues the next read because running
				// is now true.
				if (!waitingReply)
					read();
			}
			}
		else 
			{
			btnStart.setText(application.getInstance().getStringTranslation("Start"));
			// Stopping only clears running. A reply already in flight still arrives and updates
			// the fields, but its callback then queues nothing further.
			running = false;
			}
		
	}
}
