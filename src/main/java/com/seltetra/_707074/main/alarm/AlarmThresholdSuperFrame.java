/*
 * Shows a modal dialog where the user sets the instrument's alarm threshold in ppm and sends it to
 * the instrument. The spinner's range depends on whether the instrument name starts with
 * "Protheo", and it starts at the main frame's systemAlarm. Save pauses real-time GPS handling,
 * queues a RAM write with this dialog as the listener, resumes real-time handling and closes. The
 * reply comes back through commandNotification: a write stores tempAlarm into systemAlarm, a read
 * decodes four bytes, and a failure queues readAlarm. Every notification then sets the polling
 * period to 750, after insertAlarm had raised it to 3000.
 */
package com.seltetra._707074.main.alarm;

import com.seltetra._707074.main.Main707074SuperFrame;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.instrument.instrument.Call;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;
import com.seltetra.main.instrument.instrument.Instrument;
import com.seltetra.main.utils.Conversion;
import com.seltetra.main.utils.Log;
import com.seltetra.realtime.RealTimeGpsDataHandler;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.nio.ByteBuffer;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

/**
 * Both Calls it queues pass this dialog as the listener, so the instrument's replies reach
 * commandNotification.
 */
public class AlarmThresholdSuperFrame extends JDialog implements ICommandEventListener
{

  private JSpinner spnAllarm;
  /**
   * Value sent by the last write, in instrument units (tenths of ppm for Protheo);
   * commandNotification converts it back before storing it.
   */
  private double tempAlarm;
  /**
   * The constructor casts its argument to this type, so passing another SeltetraMainFrame subclass
   * throws ClassCastException.
   */
  private Main707074SuperFrame seltetraMainFrame;


  /**
   *
   * @param seltetraMainFrame main frame holding the current alarm value
   * @param graphFrame frame used to position the dialog, may be null
   */
  public AlarmThresholdSuperFrame(SeltetraMainFrame seltetraMainFrame, JFrame graphFrame)
  {
    super();
    this.seltetraMainFrame = (Main707074SuperFrame) seltetraMainFrame;

    setTitle(SeltetraApplication.getInstance().getStringTranslation("Set Alarm Threshold"));
    setIconImage(SeltetraMainFrame.getWindowIcon());
    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    setModal(true);

    int fontSize = 14, spinFontSize = 45, spinWidth = 160, spinHeight = 60;
    int buttonSize = 34, buttonWidth = 90;

    // declare layout
    GridBagLayout gridBagLayout = new GridBagLayout();
   // Row 0 (spinner and label) and column 0 (spinner) take all the extra space. The button row
   // stays at button height.
   gridBagLayout.rowHeights = new int[]{0, buttonSize};
   gridBagLayout.rowWeights = new double[]{1.0, 0.0};
   gridBagLayout.columnWidths = new int[]{spinWidth, 0};
   gridBagLayout.columnWeights = new double[]{1.0, 0.0};

    getContentPane().setLayout(gridBagLayout);

    // With no instrument the name stays empty, so the integer model is chosen.
    String name = "";
    if (SeltetraApplication.getInstance().getInstrumentFromApplication() != null)
        name = SeltetraApplication.getInstance().getInstrumentFromApplication().getName();

    // Protheo gets 0.1 to 100 in steps of 0.1, starting at 1.0. Others get whole numbers from 1 to
    // 1000, starting at 1.
    if (name.startsWith("Protheo"))
      spnAllarm = new JSpinner(new SpinnerNumberModel(1.00,0.1,100.0,0.1));
    else
      spnAllarm = new JSpinner(new SpinnerNumberModel(1,1,1000,1));

    spnAllarm.setFont(new Font(spnAllarm.getFont().getFontName(), Font.BOLD, spinFontSize ));
    spnAllarm.setPreferredSize(new Dimension(spinWidth, spinHeight));
    spnAllarm.setValue(((Main707074SuperFrame) seltetraMainFrame).systemAlarm);

    JLabel lblPPM = new JLabel(SeltetraApplication.getInstance().getStringTranslation("ppm").toUpperCase());
    lblPPM.setFont(new Font(lblPPM.getFont().getFontName(), Font.BOLD, fontSize));
    lblPPM.setVerticalAlignment(SwingConstants.CENTER);

    JPanel pnlButton = new JPanel(new FlowLayout());
    final JButton btnInsert = new JButton(SeltetraApplication.getInstance().getStringTranslation("Save"));
    btnInsert.setFont(new Font(btnInsert.getFont().getFontName(), Font.BOLD, fontSize));
    btnInsert.setPreferredSize(new Dimension(buttonWidth, buttonSize));
    btnInsert.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // force focus lost, validate the spinner (updates the value)
        btnInsert.dispatchEvent(new FocusEvent(spnAllarm, FocusEvent.FOCUS_LOST ));

        insertAlarm();
      }
    });
    pnlButton.add(btnInsert);

    JButton btnCancel = new JButton(SeltetraApplication.getInstance().getStringTranslation("Cancel"));
    btnCancel.setFont(new Font(btnCancel.getFont().getFontName(), Font.BOLD, fontSize));
    btnCancel.setPreferredSize(new Dimension(buttonWidth, buttonSize));
    btnCancel.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        cancel();
      }
    });
    pnlButton.add(btnCancel);

    addComponent(spnAllarm, 0, 0, 1, 1, new Insets(10,10,0,0));
    addComponent(lblPPM, 1, 0, 1, 1, new Insets(10,10,0,10));
    // The button panel spans both columns of row 1.
    addComponent(pnlButton, 0, 1, 2, 1, new Insets(10,0,10,0));

    pack();

    Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
    // Without a graph frame, the dialog sits a quarter of the free screen space from the top-left.
    // For example, a 1920-wide screen and a 300-wide dialog give x = 405.
    int x = (dim.width - getWidth()) / 4;
    int y = (dim.height - getHeight()) / 4;
    if  (graphFrame != null) {
      // Centres the dialog horizontally on the frame and puts its bottom edge at the frame's top.
      // For example, a frame at y 200 and a 150-tall dialog give y = 50.
      x = graphFrame.getX() + (graphFrame.getWidth() - getWidth()) / 2;
      y = graphFrame.getY() - getHeight();
    }
    setLocation(x, y);

    setResizable(true);
  }


  /**
   * Add a visual element on the layout
   * @param component component
   * @param x grid width location
   * @param y grid height location
   * @param Wx grid horizontal size
   * @param Wy grid vertical size
   * @param insets Border
   */
  private void addComponent(JComponent component,
                            int x, int y, int Wx, int Wy,
                            Insets insets)
  {
    // Grid weights are zero here, so stretching comes from the layout's row and column weights;
    // BOTH makes each component fill its cell.
    getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0, 0,
                                                           GridBagConstraints.NORTHEAST,
                                                           GridBagConstraints.BOTH,
                                                           insets, 0, 0));
  }

  protected void cancel()
  {
    dispose();
  }

  /**
   * Queues a 4-byte EEPROM read at EEP_PROCESS + 184; the reply arrives in commandNotification as
   * READ. Within this class it is called only after a failed command.
   */
  public void readAlarm()
  {
    SeltetraApplication.getInstance().getInstrumentFromApplication().addCallToProcessingQueue
              (
              new Call(true, SeltetraApplication.getInstance().getInstrumentFromApplication().getProductCode(),
                       "HUreadEEPROM_BE", SeltetraApplication.getInstance().getInstrumentFromApplication().getEEP_PROCESS() + 128L + 56L, 4, null, SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.READ, this));
  }

  /**
   * Packs the low 32 bits of the value big-endian into bytes 0-3 and adds bytes 0x0B, 0x00. For
   * example, 25 gives 00 00 00 19 0B 00. Absolute puts leave the position at 0.
   */
  public ByteBuffer setAlarm(long allarm)
  {
    ByteBuffer data = ByteBuffer.allocate(6);

    data.put(0, (byte) ( allarm >>> 24 ));
    data.put(1, (byte) ( allarm >>> 16 ));
    data.put(2, (byte) ( allarm >>>  8 ));
    data.put(3, (byte)   allarm );

    data.put(4, (byte) 0xB);
    data.put(5, (byte) 0x0);

    return data;
  }

  protected void insertAlarm()
  {
    if (spnAllarm.getValue().equals(""))
      CommonDialogs.show_ERROR_MESSAGE(this,"Invalid Alarm Threshold Value");
    else
    {
      Instrument instrumentFromApplication = SeltetraApplication.getInstance().getInstrumentFromApplication();
      // With no instrument, the method returns without a message and the dialog stays open.
      if (instrumentFromApplication == null)
        return;

      // Real-time handling is stopped for the write, with a 400 ms pause before and after queuing
      // it.
      RealTimeGpsDataHandler.getInstance().stopRealTime();
      try
      {
        Thread.sleep(400);
      } catch (Exception ignored){}

      String name = instrumentFromApplication.getName();

      // The decimal model yields Double and the integer model yields Integer.
      if (spnAllarm.getValue() instanceof Double)
        tempAlarm = (Double) spnAllarm.getValue();
      else
        tempAlarm = (Integer) spnAllarm.getValue();

      // Protheo takes tenths, so 2.5 ppm is sent as 25.
      if (name.startsWith("Protheo"))
        tempAlarm *= 10;

      // The longer period stays in force until commandNotification sets 750.
      instrumentFromApplication.setPeriod(3000);
      // Writes 6 bytes at the command address + 2. The long cast drops any fractional part of
      // tempAlarm.
      instrumentFromApplication.addCallToProcessingQueue(
              new Call(true, instrumentFromApplication.getProductCode(), "HUwriteRAM_BE", instrumentFromApplication.getCommandAddress() + 2L, 6, setAlarm((long)tempAlarm), SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.WRITE, this));

      try
      {
        Thread.sleep(400);
      } catch (Exception ignored){}
      // The dialog closes without waiting for the reply, which still reaches commandNotification
      // later.
      RealTimeGpsDataHandler.getInstance().startRealTime();
      dispose();
    }
  }

  @Override
  public void commandNotification(CommandEvent event)
  {
    try
    {

      // A bad connection, bad license or timeout makes the code read the threshold back from
      // EEPROM instead of trusting the write.
      if ((event.isBadConnection()) || (event.isBadLicense()) || (event.isTimeOut()))
        readAlarm();
      else
      {
        switch (event.getOpType())
        {
          case WRITE:
            // This undoes the multiply in insertAlarm, e.g. 25 becomes 2.5. Only the division is
            // conditional: the assignment below runs for every instrument.
            if (SeltetraApplication.getInstance().getInstrumentFromApplication().getName().startsWith("Protheo"))
              tempAlarm /= 10;

              seltetraMainFrame.systemAlarm = tempAlarm;
              Log.getLog().trace(Log.VERBOSE, "Alarm set to %.1f",seltetraMainFrame.systemAlarm);

            break;
          case READ:

            // Protheo values are stored in tenths and divided by 10; others are used as read. For
            // example, raw 25 gives 2.5 on Protheo.
            if (SeltetraApplication.getInstance().getInstrumentFromApplication().getName().startsWith("Protheo"))
              seltetraMainFrame.systemAlarm = (double) Conversion.u4BytesToInt(event.getData().get(0), event.getData().get(1), event.getData().get(2), event.getData().get(3)) / 10;
            else
              seltetraMainFrame.systemAlarm = (double) Conversion.u4BytesToInt(event.getData().get(0), event.getData().get(1), event.getData().get(2), event.getData().get(3));

            // Values below 0.1 are raised to it, e.g. raw 0 becomes 0.1.
            if (seltetraMainFrame.systemAlarm < 0.1)
              seltetraMainFrame.systemAlarm = 0.1;

            // The spinner then shows the value read from the instrument.
            spnAllarm.setValue(seltetraMainFrame.systemAlarm);
            Log.getLog().trace(Log.VERBOSE,"Alarm is %.1f" ,seltetraMainFrame.systemAlarm);

            break;
        }
      }
    } catch (Exception e)
    {
      // The exception is only logged, and the period reset below still runs.
      Log.getLog().traceException(e);
    }

    // Runs after every notification, success or failure, and undoes the 3000 set by insertAlarm.
    SeltetraApplication.getInstance().getInstrumentFromApplication().setPeriod(750);
  }
}
