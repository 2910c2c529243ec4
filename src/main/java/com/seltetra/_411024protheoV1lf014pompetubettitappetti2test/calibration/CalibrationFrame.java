package com.seltetra._411024protheoV1lf014pompetubettitappetti2test.calibration;

import com.seltetra._411024protheoV1lf014pompetubettitappetti2test.instrument.ProtheoV1LF4PTT2T;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.instrument.instrument.Call;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;
import com.seltetra.main.utils.Debugger;
import com.seltetra.realtime.RealTimeGpsDataHandler;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.nio.ByteBuffer;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class CalibrationFrame extends JFrame implements ICommandEventListener
{
  static final int NUM_PANELS = 5;

  private boolean running = false;
  ProtheoV1LF4PTT2T protheo;
  public CalibrationPanel[] sensorPanel = new CalibrationPanel[NUM_PANELS];
  Calibration[] calibrationEntry = new Calibration[NUM_PANELS];
  final JTabbedPane tabbedPane;

  /**
   * Counts 64-byte segments transferred for the selected sensor; valid values are 0 and 1, with 2
   * ending the sequence.
   */
  private int segmentMul = 0; // indica se stiamo leggendo la prima o seconda parte della scala
  private boolean writing = false;
  private int readTab = 0;
  private int writeTab = 0;

  private SeltetraApplication application;

  public CalibrationFrame(final SeltetraApplication application)
  {
    setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    setTitle(SeltetraApplication.getInstance().getStringTranslation("Tabella Calibrazione"));
    setIconImage(SeltetraMainFrame.getWindowIcon());
    this.application = application;
    // The application's instrument must be a ProtheoV1LF4PTT2T or this cast throws.
    protheo = (ProtheoV1LF4PTT2T) application.getInstrumentFromApplication();

    setSize(new Dimension(450, 400));

    Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
    int w = this.getSize().width;
    int h = this.getSize().height;
    int x = (dim.width - w) / 2;
    int y = (dim.height - h) / 2;
    this.setLocation(x, y);

    setResizable(false);

    GridBagLayout gridBagLayout = new GridBagLayout();
    gridBagLayout.rowWeights = new double[] { 1.0D, 0.0D };
    gridBagLayout.rowHeights = new int[] { 0, 25 };
    gridBagLayout.columnWeights = new double[] { 1.0D };
    gridBagLayout.columnWidths = new int[1];
    getContentPane().setLayout(gridBagLayout);

    this.tabbedPane = new JTabbedPane(JTabbedPane.TOP);
    for (int idx = 0; idx < NUM_PANELS; idx++)
    {
      sensorPanel[idx] = new CalibrationPanel();
      calibrationEntry[idx] = new Calibration();
      tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Sens " + idx), sensorPanel[idx]);
    }

    JPanel pnlButton = new JPanel(new FlowLayout());
    JButton btnRead = new JButton(SeltetraApplication.getInstance().getStringTranslation("Leggi"));
    btnRead.setPreferredSize(new Dimension(90, 25));
    btnRead.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // Reading always restarts from the first segment; the write button does the same before
        // write().
        segmentMul = 0;
        read();
      }
    });
    pnlButton.add(btnRead);
    JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("Scrivi"));
    btnWrite.setPreferredSize(new Dimension(90, 25));
    btnWrite.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        segmentMul = 0;
        try
        {
          write();
        }
        catch (InterruptedException e1)
        {
          e1.printStackTrace();
        }
      }
    });
    pnlButton.add(btnWrite);

    JButton btnRefresh = new JButton(SeltetraApplication.getInstance().getStringTranslation("Refresh"));
    btnRefresh.setPreferredSize(new Dimension(90, 25));
    btnRefresh.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        refresh();
      }
    });
    pnlButton.add(btnRefresh);

    JButton btnLoad = new JButton(SeltetraApplication.getInstance().getStringTranslation("Importa"));
    btnLoad.setPreferredSize(new Dimension(90, 25));
    btnLoad.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        load();
      }
    });
    pnlButton.add(btnLoad);

    addComponent(tabbedPane, 0, 0, 1, 1);
    addComponent(pnlButton, 0, 1, 1, 1);

  }

  protected void load()
  {
    // Real-time acquisition is stopped before sending a command to the instrument's command
    // register at command address + 6.
    RealTimeGpsDataHandler.getInstance().stopRealTime();
    ByteBuffer data = ByteBuffer.allocate(2);
    // Command code 13 in the first byte of the two-byte command word, second byte zero.
    data.put(0, (byte) 13);
    data.put(1, (byte) 00);

    protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), "HUwriteRAM_BE", protheo.getCommandAddress() + 6L, 2, data, application.getLoggedUser(), FUNCTION_TYPE.WRITE,
        this));

  }

  protected void refresh()
  {
    RealTimeGpsDataHandler.getInstance().stopRealTime();
    ByteBuffer data = ByteBuffer.allocate(2);
    // Command code 21 in the first byte of the two-byte command word, second byte zero.
    data.put(0, (byte) 21);
    data.put(1, (byte) 00);

    protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), "HUwriteRAM_BE", protheo.getCommandAddress() + 6L, 2, data, application.getLoggedUser(), FUNCTION_TYPE.WRITE,
        this));

  }

  private void addComponent(JComponent component, int x, int y, int Wx, int Wy)
  {
    this.add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, 1, new Insets(0, 0, 0, 0), 0, 0));
  }

  public void commandNotification(CommandEvent e)
  {
    try
    {
      // Failed, timed-out or unlicensed replies are ignored without resetting running or
      // segmentMul, so an interrupted sequence stays at its current segment; a write sequence
      // ends there.
      if (!e.isBadConnection() && !e.isBadLicense() && !e.isTimeOut())
        switch (e.getOpType())
        {
          case WRITE:
            // Only a write sequence advances the segment and sends the next one; the
            // command-register writes sent by load() and refresh() move nothing.
            if (writing)
            {
              segmentMul++;
              write();
            }
            break;
          case READ:
            // The reply is stored at the current segment before segmentMul is advanced, for the
            // tab selected when the read started, even if the tab changes mid-read.
            calibrationEntry[readTab].setCalibration(e.getData(), segmentMul);
            sensorPanel[readTab].popolate(calibrationEntry[readTab], segmentMul);
            segmentMul++;
            if (running)
              read();
            break;
          default:
            break;
        }
      else
        writing = false;

    }
    catch (Exception e1)
    {
      e1.printStackTrace();
    }

  }

  public void setscala(int scala)
  {
    // scala must be between 0 and NUM_PANELS - 1, otherwise the tabbed pane throws.
    tabbedPane.setSelectedIndex(scala);

  }

  void read()
  {
    Debugger.logInfo(this, "read parte: " + segmentMul);
    // Only two 64-byte segments (offsets 0 and 64) are transferred per sensor, so when segmentMul
    // reaches 2 the sequence stops and the counter resets for the next run.
    if (segmentMul == 2)
    {
      segmentMul = 0;
      running = false;
    }
    else
    {
      // Reads one 64-byte segment of the sensor selected when the read started; each sensor owns
      // 192 bytes, so sensor 1, segment 1 starts at calibration table address + 192 + 64 = +256.
      if (segmentMul == 0)
        readTab = tabbedPane.getSelectedIndex();
      protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getCalibrationTableAddress() + readTab
          * 192 + segmentMul * 64, 64, null, application.getLoggedUser(), FUNCTION_TYPE.READ, this));
      running = true;
    }
  }

  /**
   * Replies reach commandNotification only after this registers the frame; until then read and
   * write stop after the first segment.
   */
  public void ActivateListener()
  {
    protheo.addCommandEventListener(this);

  }

  public void StopListener()
  {
    protheo.removeCommandEventListener(this);

  }

  public void save()
  {
  }

  /**
   * Synchronized because it is called both from the button handler and from commandNotification
   * when a write reply arrives.
   */
  synchronized void write() throws InterruptedException
  {
    Debugger.logInfo(this, "write parte: " + segmentMul);
    if (segmentMul == 2)
    {
      segmentMul = 0;
      running = false;
      writing = false;
    }
    else
    {
      // The panel values for this segment are copied into the Calibration before its bytes are
      // taken for the EEPROM write. Both segments go to the sensor selected when the write
      // started.
      if (segmentMul == 0)
        writeTab = tabbedPane.getSelectedIndex();
      sensorPanel[writeTab].updateData(calibrationEntry[writeTab], segmentMul);
      // Same addressing as read(): sensor times 192 plus segment times 64, 64 bytes per call.
      protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getCalibrationTableAddress() + writeTab
          * 192 + segmentMul * 64, 64, calibrationEntry[writeTab].getData(segmentMul), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
      running = true;
      writing = true;
    }
  }
}
