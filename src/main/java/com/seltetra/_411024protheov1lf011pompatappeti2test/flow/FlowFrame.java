/*
 * Shows live flow and pump readings from the instrument in a small window and keeps refreshing
 * them while Start is selected. Starting queues a read of the instrument's flow memory with the
 * frame as listener. Each reply arrives in commandNotification, is decoded into the shared Flow
 * object, copied into the text fields, and triggers the next read, so polling is a self-continuing
 * chain of one request at a time. The pending flag marks a request in flight so start does not
 * launch a second chain. comunicationErr stops the chain after repeated failed replies, and
 * closing the window stops it through dispose.
 */
package com.seltetra._411024protheov1lf011pompatappeti2test.flow;

import com.seltetra._411024protheov1lf011pompatappeti2test.instrument.ProtheoV1LF1PTA2T;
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
	 * Obtained by casting the application's instrument, so the constructor throws
	 * ClassCastException if the application holds another instrument type.
	 */
	ProtheoV1LF1PTA2T protheo;
	/**
	 * One Flow object is reused for every reply, and each decode overwrites it in place.
	 */
	Flow flowEntry;
	
	/**
	 * True while polling should continue; commandNotification checks it before issuing the next
	 * read.
	 */
	private boolean running;
	/**
	 * Set from the result of addCallToProcessingQueue when a read is queued, and cleared first
	 * thing in commandNotification. It is volatile because start and commandNotification both read
	 * it.
	 */
	private volatile boolean pending = false;
	/**
	 * Counts failed replies since the last good one; any decoded reply resets it to 0.
	 */
	private int comunicationErr;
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

	public FlowFrame(SeltetraApplication application) 
	{
		super();
		flowEntry = new Flow();
		running = false;
		comunicationErr = 0;
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Flusso strumento"));
        
		setIconImage(SeltetraMainFrame.getWindowIcon());
		
		this.application = application;
		this.protheo = (ProtheoV1LF1PTA2T)application.getInstrumentFromApplication();
		
		setSize(new Dimension(480, 310));
		
		// Centers the window on screen. For example, on a 1920x1080 screen x = (1920-480)/2 = 720
		// and y = (1080-310)/2 = 385.
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        int w = this.getSize().width;
        int h = this.getSize().height;
        int x = (dim.width-w)/2;
        int y = (dim.height-h)/2;
        this.setLocation(x, y);            				
		
		setResizable(true);		
		
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Seven fixed 25-pixel rows hold the six data rows and the button row. The eighth, empty
		// row has weight 1 and absorbs extra height, so the content stays at the top when the
		// window grows.
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0};
		gridBagLayout.rowHeights = new int[]{25, 25, 25, 25, 25, 25, 25, 0};
		gridBagLayout.columnWeights = new double[]{1.0};
		gridBagLayout.columnWidths = new int[1];
		getContentPane().setLayout(gridBagLayout);
		
		// Each row panel holds two label and field pairs, with labels fixed at 90x25 so the fields
		// line up across rows.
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

			btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
			btnStart.setPreferredSize(new Dimension(90,25));
			// The toggle has already flipped its selected state when this fires, and start
			// branches on that state.
			btnStart.addActionListener(new ActionListener() 
			{
				public void actionPerformed(ActionEvent arg0)
				{
					start();
				}
			});
			pnlButton.add(btnStart);
			
			btnTogglePump = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("PumpOn"));
			btnTogglePump.setPreferredSize(new Dimension(90,25));
			btnTogglePump.addActionListener(new ActionListener() 
			{
				public void actionPerformed(ActionEvent arg0)
				{
					togglePump();
				}
			});
			pnlButton.add(btnTogglePump);
			
		
		// Each panel goes in column 0 at row y, one cell wide and high, matching the row heights
		// set above.
		addComponent(pnlRow1, 0,0,1,1);
		addComponent(pnlRow2, 0,1,1,1);
		addComponent(pnlRow3, 0,2,1,1);
		addComponent(pnlRow4, 0,3,1,1);
		addComponent(pnlRow5, 0,4,1,1);
		addComponent(pnlRow6, 0,5,1,1);
		addComponent(pnlButton, 0,6,1,1);

	}
	
	protected void togglePump() 
	{
		// TODO Toggle del comando
		
	}

	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) 
	{

		// Zero weights here leave the space split to the layout's row and column weight arrays.
		// BOTH fill stretches each panel across its cell.
		getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0, 0,
																	 GridBagConstraints.NORTHWEST, 
																	 GridBagConstraints.BOTH,
																	 new Insets(0, 0, 0, 0), 0, 0));
	}
	
	
	@Override
	public void dispose()
	{
		// Deselecting before start() sends it down the stop branch, so running is cleared. A reply
		// already in flight still arrives, but it queues no further read once the window is gone.
		btnStart.setSelected(false);
		start();
		super.dispose();
	}
	
	void read()
	{
			// Queues a READ of 160 from the instrument's flow address, passing this frame as
			// listener so the reply comes back through commandNotification. pending takes whatever
			// the queue call returns.
			pending = protheo.addCallToProcessingQueue(new Call(true,
					  								protheo.getProductCode(),
					  								protheo.HUreadRAM_BE(),
					  								protheo.getFlowAddressV2(),
					  								160,
					  								null, 
					  								application.getLoggedUser(),
					  								FUNCTION_TYPE.READ,
					 		                        this));
	}
	
	@Override
	public void commandNotification(CommandEvent eventResult) {
		  // Cleared before anything else so the check at the end can decide whether to issue the
		  // next read.
		  pending = false;

		  try
		  {  
			  // A reply is decoded only if the connection, the license and the timing were all
			  // good. Any one of them failing counts as one communication error instead.
			  if ((!eventResult.isBadConnection()) && (!eventResult.isBadLicense()) && (!eventResult.isTimeOut()))
			  {
				  	comunicationErr = 0;
					// setParameters catches its own exceptions, so a short buffer still reaches
					// the text updates below, showing partly old values.
					flowEntry.setParameters(eventResult.getData());	
					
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
		  
		  // Polling stops once the counter exceeds five, that is, on the sixth failed reply in a
		  // row. The counter is not reset here or in start, so after a restart a single failed
		  // reply makes it 7 and stops polling again until a good reply clears it.
		  if (comunicationErr > 5)
		  {
		       btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		       btnStart.setSelected(false);
               CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
               running = false;			  
		  }
		  
		  // Synchronized with start on this frame, so checking running and pending and then
		  // calling read() cannot interleave with start issuing its own read. Otherwise two
		  // request chains could run at once.
		  synchronized (this) {
			  if (running && !pending)
			       read();
		  }
	
	}

	public void start()
	{
       // Branches on the toggle state rather than on running, so dispose can force the stop branch
       // by deselecting the button first.
       if (btnStart.isSelected())
       {
	       btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
	       synchronized (this) {
		       running = true;
		       // a reply still pending continues the chain, so no second chain is started
		       if (!pending)
			       read();
	       }
       }
       else
       {
	       btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
	       // Clearing running does not cancel a call already queued; its reply is still decoded
	       // and displayed, but no next read follows.
	       running = false;   
       }
	}
	

}
