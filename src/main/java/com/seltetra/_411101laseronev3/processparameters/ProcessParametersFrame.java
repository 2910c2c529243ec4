/*
 * Shows the laser instrument's process parameters in two tabs and reads or writes one 23-byte
 * block per tab through the instrument's processing queue. The constructor builds a model and a
 * panel for each tab, sharing the tab index. Read queues a call with a listener that remembers the
 * tab index. Its reply is decoded into that tab's model, which then fills the panel. Write copies
 * the panel's text fields into the model and queues the model's bytes with the frame as listener,
 * so its reply goes through curPanel and lands in the switch's empty default branch.
 */
package com.seltetra._411101laseronev3.processparameters;

import com.seltetra._411101laseronev3.instrument.Laseronev3;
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

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

public class ProcessParametersFrame extends JFrame implements ICommandEventListener
 {
  Laseronev3 laserOne;
  byte[]     data;

  static final int   NUM_PANELS = 2;
  /**
   * Tab index saved by the last read or write; the public commandNotification uses it for replies
   * that carry no captured index.
   */
  int                curPanel              = 0;
  /**
   * Parallel to processParametersPanel and to the tabs: index i of each array belongs to tab i.
   */
  ProcessParameters[] processParameters = new ProcessParameters[NUM_PANELS];
  ProcessParametersPanel[] processParametersPanel = new ProcessParametersPanel[NUM_PANELS];
  
  
  
  final JTabbedPane       tabbedPane;
 
  
  /** istanza della applicazione seltetra */
  private SeltetraApplication application;

  /********************************************************************** FUNCTIONS */
  public ProcessParametersFrame(SeltetraApplication application)
   {
   // inizializzazione finestrabile (PUO ESSERE RIDIMENSIONATA)
    setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

   // title
    this.setTitle(SeltetraApplication.getInstance().getStringTranslation("Tabella Parametri"));
    
   // icon
     this.setIconImage(SeltetraMainFrame.getWindowIcon());

     this.application = application;
    	  
    // Cast fails with ClassCastException unless the application's instrument is a Laseronev3.
    laserOne= (Laseronev3)application.getInstrumentFromApplication();

   // dimesioni
    this.setSize(new Dimension(580, 280));

   // posiziona la finestra al centro
    Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
    int w = this.getSize().width;
    int h = this.getSize().height;
    // Centres the frame, e.g. on a 1920x1080 screen x = (1920-580)/2 = 670 and y = (1080-280)/2 =
    // 400.
    int x = (dim.width - w) / 2;
    int y = (dim.height - h) / 2;
    this.setLocation(x, y);
    
    setResizable(true);       

   // layout
    GridBagLayout gridBagLayout = new GridBagLayout();
    // Row 0 holds the tabs with weight 0 and row 1 the buttons with weight 1, so extra height on
    // resize goes to the button row.
    gridBagLayout.rowWeights = new double[] { 0.0, 1.0 };
    gridBagLayout.rowHeights = new int[2];
    gridBagLayout.columnWeights = new double[] {1.0};
    gridBagLayout.columnWidths = new int[1];
   
    getContentPane().setLayout(gridBagLayout);
    
   // tabbed pane
   tabbedPane = new JTabbedPane(SwingConstants.TOP);
   
   // pannelli
   processParametersPanel[0] = new ProcessParametersPanel();
   processParametersPanel[1] = new ProcessParametersPanel();
   
   // classi
   processParameters[0] = new ProcessParameters();
   processParameters[1] = new ProcessParameters();
   
   // add to tab
   tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Process 0"), processParametersPanel[0]);
   // Tabs are added in array order so getSelectedIndex can index both arrays directly.
   tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Process 1"), processParametersPanel[1]);

   // panel per button
    JPanel pnlButton = new JPanel(new FlowLayout());

    JButton btnRead = new JButton(SeltetraApplication.getInstance().getStringTranslation("leggi"));
    btnRead.addActionListener(new ActionListener()
     {
      @Override
      public void actionPerformed(ActionEvent e)
       {
        read();
       } //actionPerformed
     });
    btnRead.setPreferredSize(new Dimension(90,25));
    pnlButton.add(btnRead);
    
    JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("scrivi"));
    btnWrite.addActionListener(new ActionListener()
     {
      @Override
      public void actionPerformed(ActionEvent e)
       {
        write();
       } //actionPerformed
     });
    btnWrite.setPreferredSize(new Dimension(90,25));
    pnlButton.add(btnWrite);
    
   // add components
    addComponnet(tabbedPane,0,0,1,1);
    addComponnet(pnlButton,0,1,1,1);
    
   }  
  /********************************************************************** PRIVATE */
  /** aggiunge il componente grafico */
  private void addComponnet(JComponent component, int x, int y, int Wx, int Wy)
   {
	// Wx and Wy are the grid width and height, not weights; weights are 0 here, so the layout's
	// row and column weights govern resizing.
	getContentPane().add(component,new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST,	GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
   }  
  /********************************************************************** PUBLIC */
  public void read(){
	  
	  // The selected tab index picks which of the two process blocks is read; it is also kept
	  // with the call so the later notification fills the same panel.
	  curPanel=tabbedPane.getSelectedIndex();
	  // Final copy so the anonymous listener keeps this read's tab index even if curPanel changes
	  // before the reply arrives.
	  final int panel = curPanel;
	  
	  // Address is EEP_PROCESS + tab*128 + 50, so tab 0 reads at EEP_PROCESS+50 and tab 1 at
	  // EEP_PROCESS+178; data is null because the reply supplies the 23 bytes.
	  laserOne.addCallToProcessingQueue(new Call(true, 
      laserOne.getProductCode(),
      laserOne.HUreadEEPROM_BE(),
		 (laserOne.getEEP_PROCESS()+(long)curPanel*128)+50,
      23, // length
      null, // data
		 application.getLoggedUser(),
      FUNCTION_TYPE.READ,// funzione
      new ICommandEventListener()
       {
        @Override
        public void commandNotification(CommandEvent commandEvent)
         {
          ProcessParametersFrame.this.commandNotification(commandEvent, panel);
         }
       }));	  
  }
  public void write(){
	  
	  // The write target is the tab shown at click time; this index also becomes the one the write
	  // reply is routed to.
	  curPanel=tabbedPane.getSelectedIndex();
	  
	  // Each panel field is passed to the model as raw text; the model's setters decide how it
	  // becomes bytes for getData.
	  processParameters[curPanel].setEEP_PROC_X_present(processParametersPanel[curPanel].txtEEP_PROCPresente.getText());
	  processParameters[curPanel].setEEP_PROC_X_active(processParametersPanel[curPanel].txtEEP_PROCActive.getText());
	  processParameters[curPanel].setEEP_PROC_X_sogliaAllarmeUtente1(processParametersPanel[curPanel].txtEEP_PROCSogliaAllarmeUtente1.getText());
	  processParameters[curPanel].setEEP_PROC_X_sogliaAllarmeUtente2(processParametersPanel[curPanel].txtEEP_PROCSogliaAllarmeUtente2.getText());
	  processParameters[curPanel].setEEP_PROC_X_direzioneAllarme(processParametersPanel[curPanel].txtEEP_PROCDirezioneAllarme.getText());
	  processParameters[curPanel].setEEP_PROC_X_allarmeAbilitato(processParametersPanel[curPanel].txtEEP_PROCAllarmeAbilitato.getText());
	  processParameters[curPanel].setEEP_PROC_X_sogliaAllarmeSistema(processParametersPanel[curPanel].txtEEP_PROCSogliaAllarmesistema.getText());
	  processParameters[curPanel].setEEP_PROC_X_QLEL(processParametersPanel[curPanel].txtEEP_PROCQLEL.getText());
	  processParameters[curPanel].setEEP_PROC_X_visuMode(processParametersPanel[curPanel].txtEEP_PROCVisuMode.getText());
	  processParameters[curPanel].setEEP_PROC_X_Limite(processParametersPanel[curPanel].txtEEP_PROCLimite.getText());
	  
	  // Same address rule as read: EEP_PROCESS + tab*128 + 50, with the model's bytes as payload
	  // and this frame as the reply listener.
	  laserOne.addCallToProcessingQueue(new Call(true, 
	      laserOne.getProductCode(),
	      laserOne.HUwriteEEPROM_BE(),
			 (laserOne.getEEP_PROCESS()+((long)curPanel*128))+50,
	      23, // length
	      processParameters[curPanel].getData(), // data
			 application.getLoggedUser(),
	      FUNCTION_TYPE.WRITE,// funzione
	      this));
	  
  }
  /************************************************************************************/
  /** metodo che viene richiamato al termine di una operazione */
  @Override
  public void commandNotification(CommandEvent commandEvent)
	{
		// Uses curPanel as it is when the reply arrives, which is the tab of the most recent read
		// or write.
		commandNotification(commandEvent, curPanel);
	}
  /** gestisce la notifica per il pannello indicato */
  private void commandNotification(CommandEvent commandEvent, int panel)
	{
		try
		 {
		  // Bad connection, bad license and timeout replies are dropped without updating anything.
		  if (!commandEvent.isBadConnection() && !commandEvent.isBadLicense() && !commandEvent.isTimeOut())
		   switch(commandEvent.getOpType())
            {		    
	          case READ:

	        	  // panel is the tab index taken when the read call was queued, so switching tabs
	        	  // before the reply arrives does not change where the data lands.
	        	  processParameters[panel].setProcessParametersEntry(commandEvent.getData());
	          	  // The model is decoded first so the panel is filled from the fresh bytes.
	          	  processParametersPanel[panel].popolate(processParameters[panel]);
	        	  
	          break;
              // WRITE and any other operation type end here with no action.
              default:
               {

               }

           }

		 } //try
		catch (Exception e)
		 {
		  // Errors while decoding or filling the panel are only printed; the frame stays open and
		  // the panel keeps its previous values.
		  e.printStackTrace();

		 } //catch
	}  
  /************************************************************************************/  
  
    
 }
