/*
 * Shows the instrument's flow and pump readings in a Swing window and polls the instrument while
 * the Start toggle is on. start() issues the first read, which queues a Call naming this frame as
 * its listener. commandNotification receives each reply, decodes it into the shared Flow_04
 * instance and fills the text fields, then queues the next read while running is true. running and
 * waitingReply are checked together in synchronized blocks, so pressing Start while a reply is
 * pending does not begin a second chain of reads. Repeated failed replies or closing the window
 * end the loop.
 */
package com.seltetra._411024protheoV1lf014pompetubettitappetti2test.flow_04;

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

public class Flow_04Frame extends JFrame implements ICommandEventListener
{

  /**
   * True while the Start toggle is on. commandNotification checks it after each reply to decide
   * whether to queue the next read, so clearing it stops the loop after the reply in flight.
   */
  private boolean running = false;
  /**
   * Set from the boolean returned when a read is queued and cleared when a reply arrives; start()
   * only reads while it is false.
   */
  private boolean waitingReply = false;
  /**
   * Count of failed replies in a row; any good reply resets it to zero.
   */
  private int comunicationErr = 0;
  ProtheoV1LF4PTT2T protheo;
  /**
   * One Flow_04 is reused for every reply, and each decode overwrites the previous values.
   */
  Flow_04 flowEntry = new Flow_04();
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

  public Flow_04Frame(SeltetraApplication application)
  {
    setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    setTitle(SeltetraApplication.getInstance().getStringTranslation("Flusso strumento"));
    setIconImage(SeltetraMainFrame.getWindowIcon());
    this.application = application;
    // The cast requires the application's instrument to be a ProtheoV1LF4PTT2T; any other type
    // throws ClassCastException here.
    this.protheo = (ProtheoV1LF4PTT2T) application.getInstrumentFromApplication();
    setSize(new Dimension(480, 310));
    // Centres the window: on a 1920x1080 screen, x = (1920 - 480) / 2 = 720 and y = (1080 - 310) /
    // 2 = 385.
    Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
    int w = getSize().width;
    int h = getSize().height;
    int x = (dim.width - w) / 2;
    int y = (dim.height - h) / 2;
    setLocation(x, y);
    setResizable(true);
    GridBagLayout gridBagLayout = new GridBagLayout();
    // Seven fixed 25-pixel rows hold the six field rows and the button row. The eighth row stays
    // empty and its weight of 1.0 takes all extra height, so the content stays at the top when the
    // window is enlarged.
    gridBagLayout.rowWeights = new double[]
    { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0 };
    gridBagLayout.rowHeights = new int[]
    { 25, 25, 25, 25, 25, 25, 25, 0 };
    gridBagLayout.columnWeights = new double[]
    { 1.0 };
    // A single column of width 0 with weight 1.0 stretches to the window width.
    gridBagLayout.columnWidths = new int[1];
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

    // The toggle's selected state drives start(): selecting it begins polling, and deselecting it
    // clears running.
    btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
    btnStart.setPreferredSize(new Dimension(90, 25));
    btnStart.addActionListener(new ActionListener()
    {

      @Override
      public void actionPerformed(ActionEvent actionEvent)
      {
        start();
      }

    });
    pnlButton.add(btnStart);

    btnTogglePump = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("PumpOn"));
    btnTogglePump.setPreferredSize(new Dimension(90, 25));
    btnTogglePump.addActionListener(new ActionListener()
    {

      @Override
      public void actionPerformed(ActionEvent actionEvent)
      {
        togglePump();
      }

    });
    pnlButton.add(btnTogglePump);

    // Grid rows 0 to 5 take the field panels in order and row 6 takes the buttons, matching the
    // seven 25-pixel rows set above.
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

  @Override
  public void dispose()
  {
    // Clearing running before disposing means a reply already in flight will not queue another
    // read. The button is reset to its unselected Start state.
    running = false;
    btnStart.setSelected(false);
    btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
    super.dispose();
  }

  private void addComponent(JComponent component, int x, int y, int Wx, int Wy)
  {
    // Anchor 18 is GridBagConstraints.NORTHWEST and fill 1 is BOTH. The weights here are zero, so
    // any stretching comes from the layout's row and column weights.
    getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, 18, 1, new Insets(0, 0, 0, 0), 0, 0));
  }

  void read()
  {
    // Queues a read at the address from getFlowAddress_04V2 and passes this frame as the listener
    // for the reply. The returned boolean is stored as waitingReply.
    waitingReply = protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadRAM_BE(), protheo.getFlowAddress_04V2(), 160, null, application.getLoggedUser(), FUNCTION_TYPE.READ, this));
  }

  @Override
  public void commandNotification(CommandEvent event)
  {
    try
    {
      // Only a reply with no bad-connection, bad-license or timeout flag is decoded. Any of the
      // three counts as a failure and leaves the fields showing the last good values.
      if (event.isBadConnection() == false && event.isBadLicense() == false && event.isTimeOut() == false)
      {
        comunicationErr = 0;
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
        comunicationErr++;
    }

    catch (Exception e)
    {
      e.printStackTrace();
    }

    // Polling stops after more than five failures in a row: five failures leave the counter at 5
    // and polling continues, while the sixth makes it 6. The counter is not reset here, so after a
    // restart it stays above 5 until a good reply clears it, and one more failure stops polling
    // again at once.
    if (comunicationErr > 5)
    {
      btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
      btnStart.setSelected(false);
      CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
      running = false;
    }

    // Clearing waitingReply and checking running under the same lock that start() uses means only
    // one read is queued per reply, and a reply and a Start press do not both issue a read.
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
    // A read begins here only when none is pending. If a reply is still due, the synchronized
    // block in commandNotification sees running set to true and continues the chain.
    if (btnStart.isSelected())
    {
      btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
      synchronized (this)
      {
        running = true;
        if (!waitingReply)
          read();
      }
    }
    else
    {
      // Deselecting only clears running. A pending reply still arrives and updates the fields but
      // queues no further read.
      btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
      running = false;
    }
  }
}
