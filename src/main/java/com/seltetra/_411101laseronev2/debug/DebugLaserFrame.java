/*
 * Drives the laser sensor emulation of a Laseronev2 by writing CMD_PROTO_SENSOR_EMUL frames to the
 * instrument's command address. Emulate On sends the emulation flag with the current laser value
 * and enables Write, Ramp and Pulse. These send one value, a rising series of values at a fixed
 * interval, or a pulse value followed 10 s later by the laser value. Any frame can carry a
 * simulated GPS fix from the right-hand fields when Send GPS is checked. Ramp and Pulse sleep in
 * the calling thread between frames, and every reply is printed by commandNotification.
 */
package com.seltetra._411101laseronev2.debug;

import com.seltetra._411101laseronev2.instrument.Laseronev2;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.instrument.instrument.Call;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;
import com.seltetra.main.instrument.instrument.InstrumentCommand;
import com.seltetra.main.utils.Log;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.WindowConstants;

import uk.co.zensavia.instrument.utility.ReadMemoryDlg;

/**
 * Every sender uses one frame layout. Byte 0 is the command code, byte 1 the emulation flag, bytes
 * 2-5 the value high byte first and bytes 6-9 zero. With GPS, bytes 10-11 hold the marker, then
 * come latitude at 12, longitude at 20, speed at 28 and altitude at 30, all little-endian, and the
 * two hemisphere letters at 34 and 35. Without GPS, bytes 10 to 35 keep the zeros
 * ByteBuffer.allocate fills in.
 */
public class DebugLaserFrame extends JFrame implements ICommandEventListener {


  final SeltetraApplication application;
  Laseronev2 laserOne;
  private JTextField txtLaserValue, txtLaserStartValue, txtLaserTimeMaxVal, txtLaserTimeIncVal, txtLaserPulseValue;
  private JTextField txtLatitude, txtLongitude, txtSpeed, txtAltitude;
  /**
   * Read at each send, so ticking or clearing it affects only the next frame.
   */
  private JCheckBox chkSendGps;
  private JButton sendButton, sendGradualButton;
  private JToggleButton emulButton;
  private JButton btnMemory, btnPulse;

  // ----------------------------------------------------------------------------------------------------------------------------------
  public DebugLaserFrame(SeltetraApplication application) {
    super();
    this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    setTitle(SeltetraApplication.getInstance().getStringTranslation("Laser Debug"));

    final Image img = SeltetraMainFrame.getWindowIcon();
    setIconImage(img);

    this.application = application;

    // The frame only works with a Laseronev2 instrument. Any other instrument type fails this cast
    // when the frame is built.
    laserOne = ((Laseronev2) application.getInstrumentFromApplication());
    setSize(new Dimension(800, 400));
    Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
    int w = this.getSize().width;
    int h = this.getSize().height;
    // Centres the 800x400 frame: on a 1920x1080 screen x = 560 and y = 340.
    int x = (dim.width - w) / 2;
    int y = (dim.height - h) / 2;
    setLocation(x, y);
    setResizable(true);

    GridBagLayout gridBagLayout = new GridBagLayout();
    gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0 };
    gridBagLayout.rowHeights = new int[] { 25, 25, 25, 25, 25, 25, 0 };
    // Two 400-pixel columns: the laser rows sit in column 0 and the GPS rows in column 1, both on
    // rows 0 to 4, and the button bar spans both on row 5.
    gridBagLayout.columnWeights = new double[] { 0.25, 0.25 };
    gridBagLayout.columnWidths = new int[] { 400, 400 };
    getContentPane().setLayout(gridBagLayout);

    // ---------------------
    JPanel pnlRow1 = addLaserValue();

    JPanel pnlRow2 = addStartValue();

    JPanel pnlRow3 = addFinalTime();

    JPanel pnlRow4 = addIncrement();

    JPanel pnlRow5 = addPulse();

    JPanel pnlRowGNSS = addGNSS();

    JPanel pnlRowLatitude = addLatitude();

    JPanel pnlRowLongitude = addLongitude();

    JPanel pnlRowSpeed = addSpeed();

    JPanel pnlRowAltitude = addAltitude();

    JPanel pnlButton = new JPanel(new FlowLayout());
    sendButton = new JButton(SeltetraApplication.getInstance().getStringTranslation("Write"));
    sendButton.setPreferredSize(new Dimension(90, 25));
    sendButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent event) {
        send();
      }
    });
    pnlButton.add(sendButton);
    // Write, Ramp and Pulse stay disabled until sendEmulation turns emulation on.
    sendButton.setEnabled(false);

    sendGradualButton = new JButton(SeltetraApplication.getInstance().getStringTranslation("Ramp"));
    sendGradualButton.setPreferredSize(new Dimension(90, 25));
    sendGradualButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent event) {
        sendRamp();
      }
    });
    pnlButton.add(sendGradualButton);
    sendGradualButton.setEnabled(false);

    // sendEmulation reads the toggle's selected state to decide the emulation flag and relabels
    // the button.
    emulButton = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Emulate On"));
    emulButton.setPreferredSize(new Dimension(130, 25));
    emulButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        sendEmulation();

      }
    });
    pnlButton.add(emulButton);

    btnMemory = new JButton(SeltetraApplication.getInstance().getStringTranslation("Memory"));
    btnMemory.setPreferredSize(new Dimension(90, 25));
    btnMemory.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        onMemory();

      }
    });
    pnlButton.add(btnMemory);

    btnPulse = new JButton(SeltetraApplication.getInstance().getStringTranslation("Pulse"));
    btnPulse.setPreferredSize(new Dimension(90, 25));
    btnPulse.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent event) {
        pulse();
      }
    });
    pnlButton.add(btnPulse);
    btnPulse.setEnabled(false);

    addComponent(pnlRow1, 0, 0, 1, 1);

    addComponent(pnlRow2, 0, 1, 1, 1);

    addComponent(pnlRow3, 0, 2, 1, 1);

    addComponent(pnlRow4, 0, 3, 1, 1);

    addComponent(pnlRow5, 0, 4, 1, 1);

    addComponent(pnlRowGNSS, 1, 0, 1, 1);

    addComponent(pnlRowLatitude, 1, 1, 1, 1);

    addComponent(pnlRowLongitude, 1, 2, 1, 1);

    addComponent(pnlRowSpeed, 1, 3, 1, 1);

    addComponent(pnlRowAltitude, 1, 4, 1, 1);

    addComponent(pnlButton, 0, 5, 2, 1);
  }

  // ----------------------------------------------------------------------------------------------------------------------------------
  private JPanel addGNSS() {

    JPanel pnlRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
    JLabel lblLevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Send GPS"));
    lblLevel.setPreferredSize(new Dimension(150, 25));
    pnlRow.add(lblLevel);

    // Unchecked at start, so frames carry no GPS block until it is ticked.
    chkSendGps = new JCheckBox();

    pnlRow.add(chkSendGps);
    return pnlRow;
  }

  // ----------------------------------------------------------------------------------------------------------------------------------
  private JPanel addAltitude() {
    JPanel pnlRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
    JLabel lblLevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Altitude"));
    lblLevel.setPreferredSize(new Dimension(150, 25));
    pnlRow.add(lblLevel);

    txtAltitude = new JTextField(10);

    pnlRow.add(txtAltitude);

    txtAltitude.setText("93.0");

    return pnlRow;
  }

  // ----------------------------------------------------------------------------------------------------------------------------------
  private JPanel addLongitude() {
    JPanel pnlRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
    JLabel lbl = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Longitude"));
    lbl.setPreferredSize(new Dimension(150, 25));
    pnlRow.add(lbl);

    txtLongitude = new JTextField(10);

    pnlRow.add(txtLongitude);

    txtLongitude.setText("-1.484466");
    return pnlRow;
  }

  // ----------------------------------------------------------------------------------------------------------------------------------
  private JPanel addSpeed() {
    JPanel pnlRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
    JLabel lbl = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Speed"));
    lbl.setPreferredSize(new Dimension(150, 25));
    pnlRow.add(lbl);

    txtSpeed = new JTextField(10);

    pnlRow.add(txtSpeed);

    txtSpeed.setText("0");
    return pnlRow;
  }

  // ----------------------------------------------------------------------------------------------------------------------------------
  private JPanel addLatitude() {
    JPanel pnlRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
    JLabel lblLevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Latitude"));
    lblLevel.setPreferredSize(new Dimension(150, 25));
    pnlRow.add(lblLevel);

    txtLatitude = new JTextField(10);

    pnlRow.add(txtLatitude);

    txtLatitude.setText("52.417666");

    return pnlRow;
  }

  // ----------------------------------------------------------------------------------------------------------------------------------
  private JPanel addPulse() {
    JPanel pnlRow1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
    JLabel lblLevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Pulse value"));
    lblLevel.setPreferredSize(new Dimension(150, 25));
    pnlRow1.add(lblLevel);

    txtLaserPulseValue = new JTextField();
    txtLaserPulseValue.setColumns(10);
    pnlRow1.add(txtLaserPulseValue);

    txtLaserPulseValue.setText("1010");
    return pnlRow1;
  }

  // ----------------------------------------------------------------------------------------------------------------------------------
  protected void pulse() {

    try {
      // Both values are parsed before anything is sent, so a bad entry in either field sends
      // neither frame.
      long finalValue = Long.parseUnsignedLong(txtLaserValue.getText());
      long pulseValue = Long.parseUnsignedLong(txtLaserPulseValue.getText());

      // ------------- first - set value to pulse value
      ByteBuffer data = ByteBuffer.allocate(36);
      data.put(0, (byte) InstrumentCommand.CMD_PROTO_SENSOR_EMUL.value);
      data.put(1, (byte) 1); // emulation flag

      // The pulse value goes into bytes 2 to 5, high byte first: the default 1010 (0x3F2) gives 00
      // 00 03 F2.
      data.put(2, (byte) (pulseValue >>> 24));
      data.put(3, (byte) (pulseValue >>> 16));
      data.put(4, (byte) (pulseValue >>> 8));
      data.put(5, (byte) (pulseValue));

      data.put(6, (byte) 0);
      data.put(7, (byte) 0);
      data.put(8, (byte) 0);
      data.put(9, (byte) 0);

      // here we add data from the GPS simulation
      if (chkSendGps.isSelected()) {
        // Double.parseDouble and the other parsers throw NumberFormatException on bad text, so a
        // bad GPS field skips the rest of the method through the catch at the end.
        double lat = Double.parseDouble(txtLatitude.getText());
        double lon = Double.parseDouble(txtLongitude.getText());
        // Speed is multiplied by ten and cast back to short, so the text must parse as a short and
        // the product must fit in one: 12 becomes 120.
        short spd = (short) (Short.parseShort(txtSpeed.getText()) * 10);
        float alt = Float.parseFloat(txtAltitude.getText());
        char lat_hem = 'N';
        char lon_hem = 'E';
        // The hemisphere is taken from the sign before toNMEA drops it.
        if (lat < 0) {
          lat_hem = 'S';
        }
        if (lon < 0) {
          lon_hem = 'W';
        }
        lat = toNMEA(lat);
        lon = toNMEA(lon);
        data.order(ByteOrder.LITTLE_ENDIAN); // as lat and alt are in little endian format
        // and valid marker
        data.put(10, (byte) 0xDE);
        data.put(11, (byte) 0xAD);
        // The value bytes at 2 to 5 were put one at a time, so the order switch above affects only
        // the GPS fields.
        data.putDouble(12, lat); // 8 bytes
        data.putDouble(20, lon); // 8 bytes
        data.putShort(28, spd); // 2 bytes
        data.putFloat(30, alt); // 4 bytes
        data.put(34, (byte) lat_hem);
        data.put(35, (byte) lon_hem);
      }

      // The pulse frame; the method then holds it before restoring the laser value.
      laserOne.addCallToProcessingQueue(
          new Call(true, laserOne.getProductCode(), laserOne.HUwriteRAM_BE(), laserOne.getInstrumentCommandAddress(), 36, data, SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.WRITE_COMMAND, this));

      try {
        // Holds the pulse for 10 s in the calling thread; if interrupted, the exception is printed
        // and logged and the restore frame is still sent.
        Thread.sleep(10000);
      } catch (InterruptedException e) {
        e.printStackTrace();
        Log.getLog().traceException(e);
      }

      // ------------- now set it back to our original FinalValue
      data = ByteBuffer.allocate(36);
      data.put(0, (byte) InstrumentCommand.CMD_PROTO_SENSOR_EMUL.value);
      data.put(1, (byte) 1); // emulation flag

      // Same layout as the first frame, with the laser value in place of the pulse value; the GPS
      // fields are parsed again from the current text.
      data.put(2, (byte) (finalValue >>> 24));
      data.put(3, (byte) (finalValue >>> 16));
      data.put(4, (byte) (finalValue >>> 8));
      data.put(5, (byte) (finalValue));

      data.put(6, (byte) 0);
      data.put(7, (byte) 0);
      data.put(8, (byte) 0);
      data.put(9, (byte) 0);

      // here we add data from the GPS simulation
      if (chkSendGps.isSelected()) {
        double lat = Double.parseDouble(txtLatitude.getText());
        double lon = Double.parseDouble(txtLongitude.getText());
        short spd = (short) (Short.parseShort(txtSpeed.getText()) * 10);
        float alt = Float.parseFloat(txtAltitude.getText());
        char lat_hem = 'N';
        char lon_hem = 'E';
        if (lat < 0) {
          lat_hem = 'S';
        }
        if (lon < 0) {
          lon_hem = 'W';
        }
        lat = toNMEA(lat);
        lon = toNMEA(lon);
        data.order(ByteOrder.LITTLE_ENDIAN); // as lat and alt are in little endian format
        // and valid marker
        data.put(10, (byte) 0xDE);
        data.put(11, (byte) 0xAD);
        data.putDouble(12, lat); // 8 bytes
        data.putDouble(20, lon); // 8 bytes
        data.putShort(28, spd); // 2 bytes
        data.putFloat(30, alt); // 4 bytes
        data.put(34, (byte) lat_hem);
        data.put(35, (byte) lon_hem);
      }

      laserOne.addCallToProcessingQueue(
          new Call(true, laserOne.getProductCode(), laserOne.HUwriteRAM_BE(), laserOne.getInstrumentCommandAddress(), 36, data, SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.WRITE_COMMAND, this));
    } catch (NumberFormatException e) {

    }

  }

  // ----------------------------------------------------------------------------------------------------------------------------------
  protected void onMemory() {
    // opens the Read Memory dialog
    ReadMemoryDlg dlg = new ReadMemoryDlg();

    // Positioned over the Memory button before it is shown.
    dlg.setLocationRelativeTo(btnMemory);
    dlg.setVisible(true);
  }

  // ----------------------------------------------------------------------------------------------------------------------------------
  protected JPanel addLaserValue() {
    JPanel pnlRow1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
    JLabel lblLevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Laser Value"));
    lblLevel.setPreferredSize(new Dimension(150, 25));
    pnlRow1.add(lblLevel);

    txtLaserValue = new JTextField();
    txtLaserValue.setColumns(10);
    pnlRow1.add(txtLaserValue);

    // The default laser value 5000 is read by send, pulse, sendRamp and sendEmulation.
    txtLaserValue.setText("5000");
    return pnlRow1;
  }

  // ----------------------------------------------------------------------------------------------------------------------------------
  protected JPanel addStartValue() {
    JPanel pnlRow1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
    JLabel lblLevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Initial value"));
    lblLevel.setPreferredSize(new Dimension(150, 25));
    pnlRow1.add(lblLevel);

    txtLaserStartValue = new JTextField();
    txtLaserStartValue.setColumns(10);
    pnlRow1.add(txtLaserStartValue);

    txtLaserStartValue.setText("0");
    return pnlRow1;
  }

  // ----------------------------------------------------------------------------------------------------------------------------------
  protected JPanel addFinalTime() {
    JPanel pnlRow1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
    JLabel lblLevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Time to final reading (ms)"));
    lblLevel.setPreferredSize(new Dimension(150, 25));
    pnlRow1.add(lblLevel);

    txtLaserTimeMaxVal = new JTextField();
    txtLaserTimeMaxVal.setColumns(10);
    pnlRow1.add(txtLaserTimeMaxVal);

    // Ramp duration in ms; sendRamp reads it as timeout.
    txtLaserTimeMaxVal.setText("5000");
    return pnlRow1;
  }

  // ----------------------------------------------------------------------------------------------------------------------------------
  protected JPanel addIncrement() {
    JPanel pnlRow1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
    JLabel lblLevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Increment (ms)"));
    lblLevel.setPreferredSize(new Dimension(150, 25));
    pnlRow1.add(lblLevel);

    txtLaserTimeIncVal = new JTextField();
    txtLaserTimeIncVal.setColumns(10);
    pnlRow1.add(txtLaserTimeIncVal);

    // Step time in ms: both the pause between ramp frames and the divisor that gives the number of
    // steps.
    txtLaserTimeIncVal.setText("500");
    return pnlRow1;
  }

  // ----------------------------------------------------------------------------------------------------------------------------------
  protected double toNMEA(double value) {
    // Converts decimal degrees to the degrees-and-minutes form ddmm.mmmm, taking whole degrees
    // times 100 plus the fraction times 60. It works on the absolute value, since the sign travels
    // in the hemisphere letter: 52.417666 gives 52 * 100 + 25.05996 = 5225.05996.
    double intval = Math.floor(Math.abs(value));
    double fract = Math.abs(value) - intval;
    double outvalue = intval * 100.0 + fract * 60.0;
    // Rounded half-up to four decimals, so 5225.05996 becomes 5225.0600 and -1.484466 becomes
    // 129.0680.
    BigDecimal bd = BigDecimal.valueOf(outvalue).setScale(4, RoundingMode.HALF_UP);
    return bd.doubleValue();
  }

  // ----------------------------------------------------------------------------------------------------------------------------------
  protected void sendEmulation() {

    int emulation = 0;

    // The label and buttons follow the toggle before any field is parsed, so they change even when
    // no frame is sent below.
    if (emulButton.isSelected()) {
      emulButton.setText(SeltetraApplication.getInstance().getStringTranslation("Emulate Off"));
      emulation = 1;
      sendButton.setEnabled(true);
      sendGradualButton.setEnabled(true);
      btnPulse.setEnabled(true);

    } else {
      emulButton.setText(SeltetraApplication.getInstance().getStringTranslation("Emulate On"));
      emulation = 0;
      sendButton.setEnabled(false);
      sendGradualButton.setEnabled(false);
      btnPulse.setEnabled(false);
    }

    try {

      // parseUnsignedInt accepts up to 4294967295, and putInt below writes the same 32 bits.
      int value = Integer.parseUnsignedInt(txtLaserValue.getText());

      ByteBuffer data = ByteBuffer.allocate(36);
      data.put(0, (byte) InstrumentCommand.CMD_PROTO_SENSOR_EMUL.value);
      data.put(1, (byte) emulation);

      // When turning off, the parsed value is replaced by 0, but the field must still parse or the
      // catch takes over.
      if (emulation == 0) {
        value = 0;
      }

      // putInt runs while the order is big-endian; the switch to little-endian for the GPS block
      // has to come after it, or the value would go out byte-reversed.
      data.order(ByteOrder.BIG_ENDIAN); // all digits are in big-endian format
      data.putInt(2, value);
      // Bytes 6 to 9 are zero, as in the other senders.
      data.putInt(6, 0);

      // here we add data from the GPS simulation
      if (chkSendGps.isSelected()) {
        double lat = Double.parseDouble(txtLatitude.getText());
        double lon = Double.parseDouble(txtLongitude.getText());
        short spd = (short) (Short.parseShort(txtSpeed.getText()) * 10);
        float alt = Float.parseFloat(txtAltitude.getText());
        char lat_hem = 'N';
        char lon_hem = 'E';
        if (lat < 0) {
          lat_hem = 'S';
        }
        if (lon < 0) {
          lon_hem = 'W';
        }
        lat = toNMEA(lat);
        lon = toNMEA(lon);
        data.order(ByteOrder.LITTLE_ENDIAN); // as lat and alt are in little endian format
        // and valid marker
        data.put(10, (byte) 0xDE);
        data.put(11, (byte) 0xAD);
        data.putDouble(12, lat); // 8 bytes
        data.putDouble(20, lon); // 8 bytes
        data.putShort(28, spd); // 2 bytes
        data.putFloat(30, alt); // 4 bytes
        data.put(34, (byte) lat_hem);
        data.put(35, (byte) lon_hem);
      }

      // The length is 36 only when the GPS block was filled; otherwise just the first 10 bytes are
      // written.
      laserOne.addCallToProcessingQueue(
          new Call(true, laserOne.getProductCode(), laserOne.HUwriteRAM_BE(), laserOne.getInstrumentCommandAddress(), chkSendGps.isSelected() ? 36 : 10, data, SeltetraApplication.getInstance().getLoggedUser(),
              FUNCTION_TYPE.WRITE_COMMAND, this));

    } catch (NumberFormatException e) {
      // With emulation off the value is zero, so the frame is sent whatever the fields hold.
      if (emulation == 0) {
        // A fresh 10-byte frame holding only the command and flag 0; with emulation on, a parse
        // failure sends nothing.
        ByteBuffer data = ByteBuffer.allocate(10);
        data.put(0, (byte) InstrumentCommand.CMD_PROTO_SENSOR_EMUL.value);
        data.put(1, (byte) emulation);
        laserOne.addCallToProcessingQueue(
            new Call(true, laserOne.getProductCode(), laserOne.HUwriteRAM_BE(), laserOne.getInstrumentCommandAddress(), 10, data, SeltetraApplication.getInstance().getLoggedUser(),
                FUNCTION_TYPE.WRITE_COMMAND, this));
      }
    }

  }

  // ----------------------------------------------------------------------------------------------------------------------------------
  private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {

    this.getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
  }

  // ----------------------------------------------------------------------------------------------------------------------------------
  protected void send() {
    try {
      // Sends the laser value once, with the same optional GPS block as pulse.
      long value = Long.parseUnsignedLong(txtLaserValue.getText());

      ByteBuffer data = ByteBuffer.allocate(36);
      data.put(0, (byte) InstrumentCommand.CMD_PROTO_SENSOR_EMUL.value);
      data.put(1, (byte) 1); // emulation flag

      // The default 5000 (0x1388) goes into bytes 2 to 5 as 00 00 13 88.
      data.put(2, (byte) (value >>> 24));
      data.put(3, (byte) (value >>> 16));
      data.put(4, (byte) (value >>> 8));
      data.put(5, (byte) (value));

      data.put(6, (byte) 0);
      data.put(7, (byte) 0);
      data.put(8, (byte) 0);
      data.put(9, (byte) 0);

      // here we add data from the GPS simulation
      if (chkSendGps.isSelected()) {
        double lat = Double.parseDouble(txtLatitude.getText());
        double lon = Double.parseDouble(txtLongitude.getText());
        short spd = (short) (Short.parseShort(txtSpeed.getText()) * 10);
        float alt = Float.parseFloat(txtAltitude.getText());
        char lat_hem = 'N';
        char lon_hem = 'E';
        if (lat < 0) {
          lat_hem = 'S';
        }
        if (lon < 0) {
          lon_hem = 'W';
        }
        lat = toNMEA(lat);
        lon = toNMEA(lon);
        data.order(ByteOrder.LITTLE_ENDIAN); // as lat and alt are in little endian format
        // and valid marker
        data.put(10, (byte) 0xDE);
        data.put(11, (byte) 0xAD);
        data.putDouble(12, lat); // 8 bytes
        data.putDouble(20, lon); // 8 bytes
        data.putShort(28, spd); // 2 bytes
        data.putFloat(30, alt); // 4 bytes
        data.put(34, (byte) lat_hem);
        data.put(35, (byte) lon_hem);
      }

      // Always 36 bytes here, unlike sendEmulation; without GPS the tail is zeros.
      laserOne.addCallToProcessingQueue(
          new Call(true, laserOne.getProductCode(), laserOne.HUwriteRAM_BE(), laserOne.getInstrumentCommandAddress(), 36, data, SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.WRITE_COMMAND, this));

    } catch (NumberFormatException e) {

    }
  }

  // ----------------------------------------------------------------------------------------------------------------------------------
  protected void sendRamp() {
    try {
      long finalValue = Long.parseUnsignedLong(txtLaserValue.getText());
      long timeout = Long.parseUnsignedLong(txtLaserTimeMaxVal.getText());
      long interval = Long.parseUnsignedLong(txtLaserTimeIncVal.getText());
      long initial = Long.parseUnsignedLong(txtLaserStartValue.getText());

      // With the defaults, 5000 / 500 gives 10 periods and (5000 - 0) / 10 a step of 500, so 11
      // frames with values 0, 500, ..., 5000 go out about 500 ms apart. Interval must be non-zero
      // and no larger than timeout, because periods is the divisor on the next line.
      long periods = timeout / interval;
      // If the final value is below the initial one the step comes out zero or negative and is
      // raised to 1 below; the loop then sends nothing, because value starts above finalValue.
      long increments = (finalValue - initial) / periods;
      // the step must advance, or the loop below never ends
      if (increments < 1) {
        increments = 1;
      }

      // A step that does not divide the range stops at the last value not above finalValue:
      // initial 0, final 1000 and 3 periods give step 333 and values 0, 333, 666, 999.
      for (long value = initial; value <= finalValue; value += increments) {

        ByteBuffer data = ByteBuffer.allocate(36);
        data.put(0, (byte) InstrumentCommand.CMD_PROTO_SENSOR_EMUL.value);
        data.put(1, (byte) 1); // emulation flag

        data.put(2, (byte) (value >>> 24));
        data.put(3, (byte) (value >>> 16));
        data.put(4, (byte) (value >>> 8));
        data.put(5, (byte) (value));

        data.put(6, (byte) 0);
        data.put(7, (byte) 0);
        data.put(8, (byte) 0);
        data.put(9, (byte) 0);

        // here we add data from the GPS simulation
        if (chkSendGps.isSelected()) {
          // With GPS checked, a bad entry throws before the first frame is queued and ends the
          // ramp through the catch below.
          double lat = Double.parseDouble(txtLatitude.getText());
          double lon = Double.parseDouble(txtLongitude.getText());
          short spd = (short) (Short.parseShort(txtSpeed.getText()) * 10);
          float alt = Float.parseFloat(txtAltitude.getText());
          char lat_hem = 'N';
          char lon_hem = 'E';
          if (lat < 0) {
            lat_hem = 'S';
          }
          if (lon < 0) {
            lon_hem = 'W';
          }
          lat = toNMEA(lat);
          lon = toNMEA(lon);
          data.order(ByteOrder.LITTLE_ENDIAN); // as lat and alt are in little endian format
          // and valid marker
          data.put(10, (byte) 0xDE);
          data.put(11, (byte) 0xAD);
          data.putDouble(12, lat); // 8 bytes
          data.putDouble(20, lon); // 8 bytes
          data.putShort(28, spd); // 2 bytes
          data.putFloat(30, alt); // 4 bytes
          data.put(34, (byte) lat_hem);
          data.put(35, (byte) lon_hem);
        }

        laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(), laserOne.HUwriteRAM_BE(), laserOne.getInstrumentCommandAddress(), 36, data, SeltetraApplication.getInstance().getLoggedUser(),
            FUNCTION_TYPE.WRITE_COMMAND, this));

        try {
          // The whole ramp runs in the calling thread, sleeping interval ms after each frame, so
          // sendRamp returns only after the last one; an interrupt is printed and the ramp goes
          // on.
          Thread.sleep(interval);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }

    } catch (NumberFormatException e) {

    }

  }

  // ----------------------------------------------------------------------------------------------------------------------------------
  @Override
  public void commandNotification(CommandEvent event) {
    // Prints each reply to standard error; no reply changes the frame's state.
    System.err.println(event.toString());
  }
}
