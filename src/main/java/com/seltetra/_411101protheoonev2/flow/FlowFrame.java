/*
 * Opens a window that polls the instrument's flow data while the Start toggle is on and shows
 * eight of the decoded values. Each read queues a Call that names this frame as listener.
 * commandNotification decodes the reply through a shared Flow, fills the text fields and, while
 * running is still set, queues the next read, so polling goes on as a chain of reply-driven
 * requests. start and the notification check and change running and waitingReply under the frame's
 * lock. More than five failed replies in a row stop polling and show an error dialog.
 */
package com.seltetra._411101protheoonev2.flow;

import com.seltetra._411101protheoonev2.instrument.ProtheoOneV2;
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

public class FlowFrame extends JFrame implements ICommandEventListener{

  /**
   * Set by start while the toggle is selected and cleared by start, dispose or the error limit;
   * commandNotification queues the next read only while it is set.
   */
  private boolean running=false;
  /**
   * Takes the value returned by addCallToProcessingQueue in read and is cleared when a reply
   * arrives; start queues a read only while it is false.
   */
  private boolean waitingReply = false;
  /**
   * Counts failed replies since the last good one; a value above 5 stops polling.
   */
  private int comunicationErr = 0 ;
  ProtheoOneV2 laserOne ;
  Flow flowEntry  = new Flow();
  private JTextField txtLevel;
  private JTextField txtIdxFlow;
  private JTextField txtMinExced;
  private JToggleButton btnStart;
  private JTextField txtADlevel;
  private JTextField txtMaxADLevel;
  private JTextField txtMinADLevel;
  private JTextField txtMaxExced;
  private JTextField txtAVGADlevel;
  final SeltetraApplication application;
  private JToggleButton btnTogglePump;

  public FlowFrame(SeltetraApplication application){
    super();
    this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

    setTitle(SeltetraApplication.getInstance().getStringTranslation("Flusso strumento"));
    this.setIconImage(SeltetraMainFrame.getWindowIcon());
    this.application = application;
    // The cast requires the application's instrument to be a ProtheoOneV2; any other type throws
    // ClassCastException and the frame is never finished.
    laserOne =(ProtheoOneV2) application.getInstrumentFromApplication() ;
    this.setSize(new Dimension(400, 157));
    
    // Centres the window: on a 1920x1080 screen, x = (1920 - 400) / 2 = 760 and y = (1080 - 157) /
    // 2 = 461 with integer division.
    Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
    int w = this.getSize().width;
    int h = this.getSize().height;
    int x = (dim.width - w) / 2;
    int y = (dim.height - h) / 2;
    this.setLocation(x, y);
    this.setResizable(true);
    
    // One column with weight 1.0 takes all extra width, and the 25-pixel row heights give each row
    // panel a minimum height.
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    gridBagLayout1.rowWeights = new double[] {0, 0, 0, 0, 0, 0};
    gridBagLayout1.rowHeights = new int[] {25, 25, 25, 25, 25, 25, 25};
    gridBagLayout1.columnWeights = new double[] {1.0};
    gridBagLayout1.columnWidths = new int[] {0};
    getContentPane().setLayout(gridBagLayout1);
    
    JPanel pnlRow1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
    JLabel lblLevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Level"));
    lblLevel.setPreferredSize(new Dimension(90,25));
    pnlRow1.add(lblLevel);
    txtLevel = new JTextField();
    txtLevel.setColumns(10);
    pnlRow1.add(txtLevel);
    JLabel lblIdxFlow = new JLabel(SeltetraApplication.getInstance().getStringTranslation("IdxFlow"));
    lblIdxFlow.setPreferredSize(new Dimension(90,25));
    pnlRow1.add(lblIdxFlow);
    txtIdxFlow = new JTextField();
    txtIdxFlow.setColumns(10);
    pnlRow1.add(txtIdxFlow);
    
    JPanel pnlRow2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
    JLabel lblMinExcedr = new JLabel(SeltetraApplication.getInstance().getStringTranslation("MinExcedr"));
    lblMinExcedr.setPreferredSize(new Dimension(90,25));
    pnlRow2.add(lblMinExcedr);
    txtMinExced = new JTextField();
    txtMinExced.setColumns(10);
    pnlRow2.add(txtMinExced);
    JLabel lblADlevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("ADlevel"));
    lblADlevel.setPreferredSize(new Dimension(90,25));
    pnlRow2.add(lblADlevel);
    txtADlevel = new JTextField();
    txtADlevel.setColumns(10);
    pnlRow2.add(txtADlevel);

    JPanel pnlRow3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
    JLabel lblMaxADLevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("MaxADLevel"));
    lblMaxADLevel.setPreferredSize(new Dimension(90,25));
    pnlRow3.add(lblMaxADLevel);
    txtMaxADLevel = new JTextField();
    txtMaxADLevel.setColumns(10);
    pnlRow3.add(txtMaxADLevel);
    JLabel lblMinADLevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("MinADLevel"));
    lblMinADLevel.setPreferredSize(new Dimension(90,25));
    pnlRow3.add(lblMinADLevel);
    txtMinADLevel = new JTextField();
    txtMinADLevel.setColumns(10);
    pnlRow3.add(txtMinADLevel);

    JPanel pnlRow4 = new JPanel(new FlowLayout(FlowLayout.LEFT));
    JLabel lblMaxExced = new JLabel(SeltetraApplication.getInstance().getStringTranslation("MaxExced"));
    lblMaxExced.setPreferredSize(new Dimension(90,25));
    pnlRow4.add(lblMaxExced);
    txtMaxExced = new JTextField();
    txtMaxExced.setColumns(10);
    pnlRow4.add(txtMaxExced);
    JLabel lblAVGADlevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("AVGADlevel"));
    lblAVGADlevel.setPreferredSize(new Dimension(90,25));
    pnlRow4.add(lblAVGADlevel);
    txtAVGADlevel = new JTextField();
    txtAVGADlevel.setColumns(10);
    pnlRow4.add(txtAVGADlevel);
        
    JPanel pnlButton  = new JPanel(new FlowLayout());
    btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
    btnStart.setPreferredSize(new Dimension(90,25));
    btnStart.addActionListener(new ActionListener(){public void actionPerformed(ActionEvent e){start();}});
    pnlButton.add(btnStart);
    
    btnTogglePump = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("PumpOn"));
    btnTogglePump.setPreferredSize(new Dimension(90,25));
    btnTogglePump.addActionListener(new ActionListener(){public void actionPerformed(ActionEvent e){togglePump();}});
    pnlButton.add(btnTogglePump);

    
    addComponent(pnlRow1, 0, 0, 1,1);
    addComponent(pnlRow2, 0, 1, 1,1);
    addComponent(pnlRow3, 0, 2, 1,1);
    addComponent(pnlRow4, 0, 3, 1,1);
    addComponent(pnlButton, 0, 4, 1,1);
    
    
  }

  protected void togglePump() {
    
  }

  /**
   * Wx and Wy are the cell span; BOTH fill with zero insets lets each panel take its whole cell.
   */
  private void addComponent(JComponent component,int x,int y,int Wx,int Wy){
    this.getContentPane().add(component, new GridBagConstraints( x, y ,Wx, Wy, 0.0, 0.0
        , GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0,0,0,0), 0, 0));

    
  }

  /**
   * Queues one READ call at the instrument's flow address, with this frame passed as the listener;
   * the queue's result becomes waitingReply.
   */
  void read(){waitingReply = laserOne.addCallToProcessingQueue(new Call(true,laserOne.getProductCode(),laserOne.HUreadRAM_BE(),laserOne.getFlowAddressV2(),20,null,application.getLoggedUser(),FUNCTION_TYPE.READ,this));}
  
  
  public void commandNotification(CommandEvent event){
    
    try {
      // A reply is good only if it is not flagged as a bad connection, bad license or timeout;
      // only then is its data decoded and shown and the failure count reset.
      if(!event.isBadConnection() &&!event.isBadLicense() &&  !event.isTimeOut()){
        comunicationErr=0;  
        // An exception while decoding or displaying is printed and skipped, and the count stays at
        // the 0 just set.
        this.flowEntry.setParameters(event.getData());
        txtLevel.setText(flowEntry.getLevel());
        txtIdxFlow.setText(flowEntry.getIdxFlusso());
        txtMinExced.setText(flowEntry.getMIN_EXCEED_TIMES());
        txtADlevel.setText(flowEntry.getADvalue());
        txtMaxADLevel.setText(flowEntry.getMaxADvaluel());
        txtMinADLevel.setText(flowEntry.getMinADvalue());
        txtMaxExced.setText(flowEntry.getMAX_EXCEED_TIMES());
        txtAVGADlevel.setText(flowEntry.getAVGADvalue());
      }else
        comunicationErr ++;
    } catch (Exception e) {e.printStackTrace();}
    // Six failed replies in a row (6 > 5) reset the toggle to Start and clear running; the dialog
    // text is passed without translation.
    if(comunicationErr >5){
      btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
      btnStart.setSelected(false);
        CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
      running = false;
    }
    // Clearing waitingReply and queuing the next read under the lock that start uses keeps a Start
    // click during this step from queuing a second read; once running is false, the chain ends
    // with this reply.
    synchronized (this) {
      waitingReply = false;
      if(running) read() ;
    }
    
  }
  
  public void start(){
    // Selecting the toggle starts polling; if a reply is still awaited, its notification continues
    // the chain instead of a new read being queued here.
    if(btnStart.isSelected()){
      btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
      synchronized (this) {
        running = true;
        if (!waitingReply) read();
      }
    }else{
      // Deselecting only clears running; a reply already awaited still arrives and is shown, but
      // no further read follows it.
      btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
      running = false;
     
    }
  }

  @Override
  public void dispose() {
    // Clearing running before the frame is released means a reply that arrives afterwards does not
    // queue another read.
    running = false;
    btnStart.setSelected(false);
    btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
    super.dispose();
  }

}
