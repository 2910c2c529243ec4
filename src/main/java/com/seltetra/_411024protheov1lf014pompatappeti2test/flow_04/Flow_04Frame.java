/*
 * Polls the instrument for the flow block and shows the decoded readings in text fields. Pressing
 * Start sets running and queues a read. Each reply arrives in commandNotification, which decodes
 * it through the shared Flow_04 instance, refreshes the fields, and queues the next read while
 * running is true, so polling is a chain of one request per reply. start and commandNotification
 * queue a read only while pending is false. A run of failed replies ends the chain with an error
 * dialog, and stopping or closing clears running so the reply in flight is the last.
 */
package com.seltetra._411024protheov1lf014pompatappeti2test.flow_04;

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
import javax.swing.WindowConstants;

public class Flow_04Frame extends JFrame implements ICommandEventListener{	

	/**
	 * Decides whether a reply triggers the next read. start sets it; start, dispose and the error
	 * limit clear it.
	 */
	private boolean running=false;
	/**
	 * True from the moment read queues a request until its reply is handled or the queue refuses
	 * the call.
	 */
	private boolean pending=false;
	/**
	 * Counts consecutive failed replies. Only a successful reply resets it; restarting polling
	 * does not.
	 */
	private int comunicationErr = 0;
	ProtheoV1LF4PTA2T protheo;
	/**
	 * Reused for every reply, so it holds the latest decoded snapshot.
	 */
	Flow_04	flowEntry = new Flow_04();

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
	 * Builds the layout only; no read is queued until Start is pressed. The instrument is cast to
	 * ProtheoV1LF4PTA2T, so the constructor throws ClassCastException if the application holds
	 * another instrument type.
	 */
	public Flow_04Frame(SeltetraApplication application) {
		
		setDefaultCloseOperation ( WindowConstants.DISPOSE_ON_CLOSE ) ;	
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Flusso strumento"));
		setIconImage(SeltetraMainFrame.getWindowIcon());	
		this.application = application;
		protheo = (ProtheoV1LF4PTA2T) application.getInstrumentFromApplication();		
		setSize(new Dimension( 480,310 ) );
		
	    final Dimension dim =Toolkit.getDefaultToolkit().getScreenSize();
	    final int w = this.getSize().width;
	    final int h = this.getSize().height;
	    // Centres the window. For example, on a 1920x1080 screen x = (1920-480)/2 = 720 and y =
	    // (1080-310)/2 = 385.
	    final int x = ( dim.width-w ) / 2;
	    final int y = ( dim.height-h ) / 2;
	    this.setLocation( x, y );
	    this.setResizable( true ); 		
	    
	    GridBagLayout gridBagLayout = new GridBagLayout();
	    // Eight rows: rows 0 to 6 are 25 px high with no weight, and the empty row 7 has weight
	    // 1.0. Spare height therefore collects below the buttons instead of stretching the field
	    // rows.
	    gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0};
	    gridBagLayout.rowHeights = new int[] {25, 25, 25, 25, 25, 25, 25, 0};
	    gridBagLayout.columnWeights = new double[]{1.0};
	    // Sets a zero minimum width for the single column; its weight of 1.0 lets it take the full
	    // window width.
	    gridBagLayout.columnWidths = new int[1];

	    
	    this.getContentPane().setLayout(gridBagLayout);
	    
	    JPanel pnlRow1= new JPanel(new FlowLayout(FlowLayout.LEFT));
	    JLabel lblLevel= new JLabel(SeltetraApplication.getInstance().getStringTranslation("Level"));
	    // Every label gets the same 90x25 preferred size, so the label and field pairs line up
	    // from row to row.
	    lblLevel.setPreferredSize(new Dimension(90,25));
	    pnlRow1.add(lblLevel);
	    txtLevel = new JTextField();
	    txtLevel.setColumns(10);
	    pnlRow1.add(txtLevel);
	    
	    JLabel lblIdxFlow= new JLabel(SeltetraApplication.getInstance().getStringTranslation("IdxFlow"));
	    lblIdxFlow.setPreferredSize(new Dimension(90,25));
	    pnlRow1.add(lblIdxFlow);	    
	    txtIdxFlow = new JTextField();
	    txtIdxFlow.setColumns(10);
	    pnlRow1.add(txtIdxFlow); 
	    
	    
	    JPanel pnlRow2= new JPanel(new FlowLayout(FlowLayout.LEFT));
	    JLabel lblMinExcedr= new JLabel(SeltetraApplication.getInstance().getStringTranslation("MinExcedr"));
	    lblMinExcedr.setPreferredSize(new Dimension(90,25));
	    pnlRow2.add(lblMinExcedr);
	    txtMinExced = new JTextField();
	    txtMinExced.setColumns(10);
	    pnlRow2.add(txtMinExced);
	    
	    JLabel lblADlevel= new JLabel(SeltetraApplication.getInstance().getStringTranslation("ADlevel"));
	    lblADlevel.setPreferredSize(new Dimension(90,25));
	    pnlRow2.add(lblADlevel);
	    txtADlevel = new JTextField();
	    txtADlevel.setColumns(10);
	    pnlRow2.add(txtADlevel);
	    
	    
	    JPanel pnlRow3= new JPanel(new FlowLayout(FlowLayout.LEFT));
	    JLabel lblMaxADLevel= new JLabel(SeltetraApplication.getInstance().getStringTranslation("MaxADLevel"));
	    lblMaxADLevel.setPreferredSize(new Dimension(90,25));
	    pnlRow3.add(lblMaxADLevel);
	    txtMaxADLevel = new JTextField();
	    txtMaxADLevel.setColumns(10);
	    pnlRow3.add(txtMaxADLevel);
	    
	    JLabel lblMinADLevel= new JLabel(SeltetraApplication.getInstance().getStringTranslation("MinADLevel"));
	    lblMinADLevel.setPreferredSize(new Dimension(90,25));
	    pnlRow3.add(lblMinADLevel);
	    txtMinADLevel = new JTextField();
	    txtMinADLevel.setColumns(10);
	    pnlRow3.add(txtMinADLevel);
	    
	    
	    JPanel pnlRow4= new JPanel(new FlowLayout(FlowLayout.LEFT));
	    JLabel lblMaxExced= new JLabel(SeltetraApplication.getInstance().getStringTranslation("MaxExced"));
	    lblMaxExced.setPreferredSize(new Dimension(90,25));
	    pnlRow4.add(lblMaxExced);
	    txtMaxExced = new JTextField();
	    txtMaxExced.setColumns(10);
	    pnlRow4.add(txtMaxExced);

	    JLabel lblAVGADlevel= new JLabel(SeltetraApplication.getInstance().getStringTranslation("AVGADlevel"));
	    lblAVGADlevel.setPreferredSize(new Dimension(90,25));
	    pnlRow4.add(lblAVGADlevel);
	    txtAVGADlevel = new JTextField();
	    txtAVGADlevel.setColumns(10);
	    pnlRow4.add(txtAVGADlevel);
	    
	    
	    JPanel pnlRow5= new JPanel(new FlowLayout(FlowLayout.LEFT));
	    JLabel lblPompaErrore= new JLabel(SeltetraApplication.getInstance().getStringTranslation("Pompa Errore"));
	    lblPompaErrore.setPreferredSize(new Dimension(90,25));
	    pnlRow5.add(lblPompaErrore);
	    txtPompaErrore = new JTextField();
	    txtPompaErrore.setColumns(10);
	    pnlRow5.add(txtPompaErrore);	    

	    JLabel lblPompaPresente= new JLabel(SeltetraApplication.getInstance().getStringTranslation("Pompa Presente"));
	    lblPompaPresente.setPreferredSize(new Dimension(90,25));
	    pnlRow5.add(lblPompaPresente);
	    txtPompaPresente = new JTextField();
	    txtPompaPresente.setColumns(10);
	    pnlRow5.add(txtPompaPresente);
	    
	    
	    JPanel pnlRow6= new JPanel(new FlowLayout(FlowLayout.LEFT));
	    JLabel lblPompaManuallyStopped= new JLabel(SeltetraApplication.getInstance().getStringTranslation("Manually Stopped"));
	    lblPompaManuallyStopped.setPreferredSize(new Dimension(90,25));
	    pnlRow6.add(lblPompaManuallyStopped);
	    txtPompaManuallyStopped = new JTextField();
	    txtPompaManuallyStopped.setColumns(10);
	    pnlRow6.add(txtPompaManuallyStopped);	    

	    JLabel lblPompaOnOff= new JLabel(SeltetraApplication.getInstance().getStringTranslation("Pompa OnOff"));
	    lblPompaOnOff.setPreferredSize(new Dimension(90,25));
	    pnlRow6.add(lblPompaOnOff);
	    txtPompaOnOff = new JTextField();
	    txtPompaOnOff.setColumns(10);
	    pnlRow6.add(txtPompaOnOff);
	    
	    
		JPanel pnlButton = new JPanel(new FlowLayout());
		
		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(90,25));
		// start reads the toggle's new selected state to decide whether to begin or end polling.
		btnStart.addActionListener(new ActionListener() 
		{
			@Override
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
			@Override
			public void actionPerformed(ActionEvent arg0) 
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
	{}
	
	/**
	 * The constraint weights are 0, so stretching comes only from the layout's row and column
	 * weight arrays. Fill BOTH lets each row panel span the column.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) 
	{
		getContentPane().add (component , new GridBagConstraints ( x,y,Wx,Wy,0.0,0.0,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,new Insets ( 0,0,0,0 ),0,0 ) ) ;		
	}
	
	/**
	 * pending is raised before the call is queued. If addCallToProcessingQueue returns false, the
	 * flag is cleared again so a later start can queue a new read.
	 */
	void read() 
	{
		pending=true;
		// Passes this window as the listener, so the reply comes back through commandNotification.
		if (!protheo.addCallToProcessingQueue( new Call(
				true,
				protheo.getProductCode(),				        
				protheo.HUreadRAM_BE(),  
				protheo.getFlowAddress_04V2(),  
				160,
				null,
				application.getLoggedUser(),
				FUNCTION_TYPE.READ, 
				this )))
			pending=false;
	}
	
	@Override
	public void commandNotification(CommandEvent event) {
		
		// Clearing pending first lets the check at the end chain the next read whatever the
		// outcome.
		pending=false;
		try {
			// A bad connection, bad license or timeout counts as one failure and leaves the fields
			// showing their previous values.
			if(event.isBadConnection() || event.isBadLicense() || event.isTimeOut())
			{
				comunicationErr++;
			}
			else
			{
				comunicationErr = 0;
				// Every field is filled from the shared snapshot, so an offset the decode could
				// not reach shows its previous value.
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
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The limit is passed on the sixth consecutive failure (counter 6 > 5). Polling then stops
		// and the button reverts to Start. The counter is not reset here, so after a restart a
		// single further failure stops the run again.
		if(comunicationErr>5)
		{
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			btnStart.setSelected(false);
			CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
			running=false;
		}
				
		// Checks running and pending under the same lock start uses, and read sets pending inside
		// it. This means a Start press and a reply cannot both see pending as false and queue two
		// reads.
		synchronized (this)
		{
		if(running && !pending)
		{
		read();
		}
		}
	}	

	
	
	public void start()
	{
		// A JToggleButton's selected state has already flipped when its action fires, so selected
		// here means the user has just pressed Start.
		if(btnStart.isSelected())
		{
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			running=true;
			
			synchronized (this)
			{
			// If a request from an earlier run is still outstanding, no new read is queued. Its
			// reply continues the chain now that running is true again.
			if(!pending)
			{
			read();
			}
			}
		}
		else
		{
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			// Clearing running does not cancel the request in flight. Its reply is still decoded
			// and shown, but no further read follows.
			running=false;
		}
	}
	
	@Override
	public void dispose() {
		// Clears running before the window is released, so a reply arriving later still sets the
		// text fields but queues nothing.
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
