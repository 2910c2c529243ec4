/*
 * A small Swing window with five test buttons for the instrument that the application supplies.
 * Each button runs a method that builds a two-byte buffer and queues a write call on that
 * instrument. The five methods differ only in the first byte they write, and all write to the
 * address six past the instrument's clock address. The frame registers itself as the listener on
 * each queued call, so replies arrive in commandNotification, which skips failed events and takes
 * no action on the rest.
 */
package com.seltetra._411024protheov2lamp1pompatappetti2test.test;

import com.seltetra._411024protheov2lamp1pompatappetti2test.instrument.ProtheoV2LM1PTA2T;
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
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.nio.ByteBuffer;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class TestFrame extends JFrame implements ICommandEventListener {
  
  /**
   * Set once in the constructor; every test method dereferences it, so each one assumes it is
   * non-null.
   */
  ProtheoV2LM1PTA2T protheo = null;
  final SeltetraApplication application;

  public TestFrame(SeltetraApplication application) {
    setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    setTitle(SeltetraApplication.getInstance().getStringTranslation("Test"));
    setIconImage(SeltetraMainFrame.getWindowIcon());
    this.application = application;
    // The cast throws ClassCastException if the application's instrument is of another type, so
    // this frame works only with that instrument class.
    protheo =  (ProtheoV2LM1PTA2T) application.getInstrumentFromApplication();
    setSize(new Dimension(353,119));
    Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
    int w = this.getSize().width;
    int h = this.getSize().height;
    // Centres the window with integer division: on a 1920x1080 screen, x = (1920 - 353) / 2 = 783
    // and y = (1080 - 119) / 2 = 480.
    int x = (dim.width-w)/2;
    int y = (dim.height-h)/2;
    this.setLocation(x, y);
    // A grid of one row and one column, with column weight 1.0, gives the button panel the extra
    // width when the window is resized.
    setResizable(true);    GridBagLayout gridBagLayout = new GridBagLayout();
    gridBagLayout.rowWeights = new double[]{0.0};
    gridBagLayout.rowHeights = new int[1];
    gridBagLayout.columnWeights = new double[]{1.0};
    gridBagLayout.columnWidths = new int[1];
    getContentPane().setLayout(gridBagLayout);
    
    // FlowLayout wraps the five 90-pixel buttons onto further lines when the window is too narrow
    // to fit them in one row.
    JPanel buttonPanel = new JPanel(new FlowLayout());
    JButton btnTestLaserOn = new JButton(SeltetraApplication.getInstance().getStringTranslation("test LaserOn"));
    btnTestLaserOn.setPreferredSize(new Dimension(90, 25));
    btnTestLaserOn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        try {
          testLaserOn();
        } catch (HeadlessException e1) {
          e1.printStackTrace();
        }
      }
    });
    buttonPanel.add(btnTestLaserOn);
    
    JButton btnTestLaserOff = new JButton(SeltetraApplication.getInstance().getStringTranslation("test LaserOff"));
    btnTestLaserOff.setPreferredSize(new Dimension(90, 25));
    btnTestLaserOff.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        try {
          testLaserOff();
        } catch (HeadlessException e1) {
          e1.printStackTrace();
        }
      }
    });
    buttonPanel.add(btnTestLaserOff);
    
    JButton btnLineON = new JButton(SeltetraApplication.getInstance().getStringTranslation("Test Line ON"));
    btnLineON.setPreferredSize(new Dimension(90, 25));
    btnLineON.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        try {
          testLineOn();
        } catch (HeadlessException e1) {
          e1.printStackTrace();
        }
      }
    });
    buttonPanel.add(btnLineON);
    
    JButton btnTestLineOFF = new JButton(SeltetraApplication.getInstance().getStringTranslation("Test Line OFF"));
    btnTestLineOFF.setPreferredSize(new Dimension(90, 25));
    btnTestLineOFF.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        try {
          testLineOff();
        } catch (HeadlessException e1) {
          e1.printStackTrace();
        }
      }
    });
    buttonPanel.add(btnTestLineOFF);
    
    JButton btnTogglePump = new JButton(SeltetraApplication.getInstance().getStringTranslation("Toggle Pump"));
    btnTogglePump.setPreferredSize(new Dimension(90, 25));
    btnTogglePump.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        try {
          togglePump();
        } catch (HeadlessException e1) {
          e1.printStackTrace();
        }
      }
    });
    buttonPanel.add(btnTogglePump);
    
    // The single cell at (0,0) fills in both directions, with a 2-pixel margin on each side.
    getContentPane().add(buttonPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0)); 
  }

  /**
   * Queues a write whose first byte is 11; the call is built exactly as in the other four test
   * methods, so only that byte tells them apart.
   */
  protected void testLineOn() {
    // Absolute puts leave the buffer position at zero, so both bytes stay readable by whatever
    // consumes the call.
    ByteBuffer data =  ByteBuffer.allocate(2);
    data.put(0, (byte)11);
    data.put(1, (byte)0);
    // Writes 2 bytes at the clock address plus 6, on behalf of the logged-in user, with this frame
    // as the listener for the reply.
    protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteRAM_BE(), protheo.getClockAddress() + 6L, 2, data, application.getLoggedUser(), FUNCTION_TYPE.WRITE_DATETIME, this));
  }
  
  /**
   * Same write as testLineOn, with first byte 12.
   */
  protected void testLineOff() {
    ByteBuffer data =  ByteBuffer.allocate(2);
    data.put(0, (byte)12);
    data.put(1, (byte)0);
    protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteRAM_BE(), protheo.getClockAddress() + 6L, 2, data, application.getLoggedUser(), FUNCTION_TYPE.WRITE_DATETIME, this));
  }
  
  /**
   * Same write, with first byte 9.
   */
  protected void testLaserOn() {
    ByteBuffer data =  ByteBuffer.allocate(2);
    data.put(0, (byte)9);
    data.put(1, (byte)0);
    protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteRAM_BE(), protheo.getClockAddress() + 6L, 2, data, application.getLoggedUser(), FUNCTION_TYPE.WRITE_DATETIME, this));
  }
  
  /**
   * Same write, with first byte 10.
   */
  protected void testLaserOff() {
    ByteBuffer data =  ByteBuffer.allocate(2);
    data.put(0, (byte)10);
    data.put(1, (byte)0);
    protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteRAM_BE(), protheo.getClockAddress() + 6L, 2, data, application.getLoggedUser(), FUNCTION_TYPE.WRITE_DATETIME, this));
  }
  
  /**
   * Same write, with first byte 8; the code sends this fixed byte every time and keeps no pump
   * state of its own.
   */
  protected void togglePump() {
    ByteBuffer data =  ByteBuffer.allocate(2);
    data.put(0, (byte)8);
    data.put(1, (byte)0);
    protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteRAM_BE(), protheo.getClockAddress() + 6L, 2, data, application.getLoggedUser(), FUNCTION_TYPE.WRITE_DATETIME, this));
  }
  
  /**
   * Cette méthode est automatiquement appelée à la réception d'un message de l'application
   */
  public void commandNotification(CommandEvent e) {
    try {
      // Events flagged as a bad connection, a bad license or a timeout are skipped before the
      // operation type is examined.
      if (!e.isBadConnection() && !e.isBadLicense() && !e.isTimeOut()){
        // The switch has only a default branch, so every operation type that passes the checks
        // ends here with no effect.
        switch (e.getOpType()) {
        default :
          break;
        }
      }
    } catch (Exception exeption) {
      // Any exception raised while inspecting the event is printed and swallowed, so it does not
      // propagate back to the code that sent the notification.
      exeption.printStackTrace();
    }    
  }

}
