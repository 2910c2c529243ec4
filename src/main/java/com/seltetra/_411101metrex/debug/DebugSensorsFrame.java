/*
 * Provides a debug window that drives sensor emulation on a connected Metrex instrument. Eight
 * rows of text fields hold raw values for the low, mid and high sensors, temperature, humidity,
 * O2, CO and H2S, and the buttons turn emulation on or off and rewrite the values. Both send and
 * sendEmulation parse the fields and pack them into a 34-byte command frame, which is queued on
 * the instrument as a RAM write to its command address. While the window is shown it takes
 * realtime values, and three of them fill the Zero and Current fields that act as bases for values
 * typed with a leading sign. Closing the window deregisters the listener and sends an
 * emulation-off frame.
 */
package com.seltetra._411101metrex.debug;

import com.seltetra._411101metrex.instrument.Metrex;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.events.IRealtimeValueChange;
import com.seltetra.main.instrument.instrument.Call;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;
import com.seltetra.main.instrument.instrument.InstrumentCommand;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.nio.ByteBuffer;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import uk.co.zensavia.instrument.utility.ReadMemoryDlg;

/**
 * Receives command notifications and realtime value changes. The two roles meet only through the
 * three base fields that realtimeValueChange fills.
 */
public class DebugSensorsFrame extends JFrame implements ICommandEventListener, IRealtimeValueChange {
	
	final SeltetraApplication application;
	/**
	 * The instrument that every queued Call is addressed to. It is taken once in the constructor
	 * and never reassigned here.
	 */
	Metrex connectedInstrument;
	
	/**
	 * Raw value fields for the eight slots of the emulation frame. A leading sign on the low, mid
	 * or high value turns that value into an offset from the matching base field.
	 */
	private JTextField txtLowValue;
	private JTextField txtMidValue;
	private JTextField txtHighValue;
	/**
	 * Zero readings for the low and mid sensors, and the high sensor's current reading. They start
	 * blank, are filled only by realtimeValueChange, and are parsed only when some value field has
	 * a leading sign.
	 */
	private JTextField txtLowZero;
	private JTextField txtMidZero;
	private JTextField txtHighCurrent;
	private JTextField txtTempValue;
	private JTextField txtHumidValue;
	private JTextField txtO2Value;
	private JTextField txtCOValue;
	private JTextField txtH2SValue;
	/**
	 * Enabled only while the emulation toggle is selected; sendEmulation switches it.
	 */
	private JButton sendButton;
	private JToggleButton emulButton;
	private JButton btnMemory;
	
	
	/**
	 * Registers for realtime values each time the window is shown. Deregistration happens only in
	 * the windowClosing handler, so hiding the window with setVisible(false) leaves the frame
	 * registered.
	 */
	@Override
	public void setVisible(boolean b) {
		super.setVisible(b);
		if (b) SeltetraApplication.getInstance().registerForRealtimeValues(this);
	}
	
	public DebugSensorsFrame(SeltetraApplication application) {
		
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Sensors Debug"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		
		this.application = application;
		
		/*----- get hold of the connected instrument (can throw cast exception of course...) -----*/
		this.connectedInstrument = (Metrex)application.getInstrumentFromApplication();
		
		setSize(new Dimension(400, 450));
        // Centres the initial 400x450 frame: a 1920x1080 screen gives x = 760 and y = 315. pack()
        // below then resizes the frame from its components, so this position is based on the
        // initial size.
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        int w = this.getSize().width;	// frame width
        int h = this.getSize().height;	// frame height
        int x = (dim.width - w)/2;
        int y = (dim.height - h)/2;
        this.setLocation(x,y);

        setResizable(true);
		
		// Uses a single column whose weight of 1.0 takes all spare width. The rows carry no
		// weight, so they keep their preferred heights when the window grows.
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
		gridBagLayout.rowHeights = new int[] {25, 25, 25, 25, 25, 25, 25, 0};
		gridBagLayout.columnWeights = new double[]{1.0};
		gridBagLayout.columnWidths = new int[1];
		getContentPane().setLayout(gridBagLayout);
		

		/*------ start adding components -----*/
		JPanel pnlRow1 = addLowValue();
		JPanel pnlRow2 = addMidValue();
		JPanel pnlRow3 = addHighValue();
		JPanel pnlRow4 = addTempValue();
		JPanel pnlRow5 = addHumidValue();
		JPanel pnlRow6 = addO2Value();
		JPanel pnlRow7 = addCOValue();
		JPanel pnlRow8 = addH2SValue();

		/*----- start button row -----*/
		JPanel pnlButton = new JPanel(new FlowLayout());
		
		sendButton = new JButton(SeltetraApplication.getInstance().getStringTranslation("Write"));
		sendButton.setPreferredSize(new Dimension(90, 25));
		sendButton.setMnemonic(KeyEvent.VK_W);
		sendButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Writes the current field values with the emulation flag set to 1. This is only
				// reachable while emulation is on, because the button is disabled otherwise.
				send(1);
			}
		});
		pnlButton.add(sendButton);
		// Stays disabled until the toggle turns emulation on.
		sendButton.setEnabled(false);
		
		emulButton = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Emulate On"));
		emulButton.setPreferredSize(new Dimension(130, 25));
		emulButton.setMnemonic(KeyEvent.VK_E);
		emulButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Each click flips the toggle first, so sendEmulation reads the new selection
				// state.
				sendEmulation();
			}
		});
		pnlButton.add(emulButton);
		
		btnMemory = new JButton(SeltetraApplication.getInstance().getStringTranslation("Memory"));
		btnMemory.setPreferredSize(new Dimension(90, 25));
		btnMemory.setMnemonic(KeyEvent.VK_M);
		btnMemory.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onMemory();
			}
		});
		pnlButton.add(btnMemory);

		
		/*----- add the panels -----*/
		addComponent(pnlRow1, 0, 0, 1, 1);
		addComponent(pnlRow2, 0, 1, 1, 1);
		addComponent(pnlRow3, 0, 2, 1, 1);
		addComponent(pnlRow4, 0, 3, 1, 1);
		addComponent(pnlRow5, 0, 4, 1, 1);
		addComponent(pnlRow6, 0, 5, 1, 1);
		addComponent(pnlRow7, 0, 6, 1, 1);
		addComponent(pnlRow8, 0, 7, 1, 1);
		// Row 8 is left empty, so it takes no space and the buttons sit directly below the H2S
		// row.
		addComponent(pnlButton, 0, 9, 1, 1);

		// Sizes the frame to its components' preferred sizes, replacing the 400x450 set earlier.
		pack();
		
		/*------- add a window listener (mimics pressing emulation button) -------*/
		this.addWindowListener(new WindowAdapter() {

			// Runs before the DISPOSE_ON_CLOSE disposal. Clearing the toggle first makes
			// sendEmulation take its emulation-off branch, so the instrument receives frames with
			// flag 0 and the Write button is disabled again.
			@Override
			public void windowClosing(WindowEvent e) {
				SeltetraApplication.getInstance().deRegisterForRealtimeValues(DebugSensorsFrame.this);
				DebugSensorsFrame.this.emulButton.setSelected(false);
				DebugSensorsFrame.this.sendEmulation();
			}
			
		});
		
	}
	

	
	protected void onMemory() {
		
		// Opens the memory dialog next to the Memory button. This frame keeps no reference to it.
		ReadMemoryDlg dlg = new ReadMemoryDlg();
		dlg.setLocationRelativeTo(btnMemory);
		dlg.setVisible(true);
		
	}



	private JPanel addH2SValue() {
		// Builds the H2S row: a fixed-width label and a ten-column field that starts at 0. The CO
		// and O2 builders below follow the same pattern for their own fields.
		JPanel pnlRow1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblLevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("H2S"));
		lblLevel.setPreferredSize(new Dimension(150, 25));
		pnlRow1.add(lblLevel);
		
		txtH2SValue = new JTextField();
		txtH2SValue.setColumns(10);
		pnlRow1.add(txtH2SValue);
		
		txtH2SValue.setText("0");
		
		return pnlRow1;
	}



	private JPanel addCOValue() {
		JPanel pnlRow1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblLevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("CO"));
		lblLevel.setPreferredSize(new Dimension(150, 25));
		pnlRow1.add(lblLevel);
		
		txtCOValue = new JTextField();
		txtCOValue.setColumns(10);
		pnlRow1.add(txtCOValue);
		
		txtCOValue.setText("0");
		
		return pnlRow1;
	}



	private JPanel addO2Value() {
		JPanel pnlRow1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblLevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("O2"));
		lblLevel.setPreferredSize(new Dimension(150, 25));
		pnlRow1.add(lblLevel);
		
		txtO2Value = new JTextField();
		txtO2Value.setColumns(10);
		pnlRow1.add(txtO2Value);
		
		txtO2Value.setText("0");
		
		return pnlRow1;
	}

	/**
	 * adds one row (line of components)
	 */
	protected JPanel addLowValue() {
		
		JPanel pnlRow1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblLevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Low sensor"));
		lblLevel.setPreferredSize(new Dimension(150, 25));
		pnlRow1.add(lblLevel);
		
		txtLowValue = new JTextField();
		txtLowValue.setColumns(10);
		pnlRow1.add(txtLowValue);
		
		txtLowValue.setText("0");
		
		JLabel label = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Zero"));
		pnlRow1.add(label);

		// Gets no initial text. It waits for the MetrexA5.Sensor.Low.Zero realtime value.
		txtLowZero = new JTextField();
		txtLowZero.setColumns(10);
		pnlRow1.add(txtLowZero);

		return pnlRow1;
	}
	
	/**
	 * adds one row (line of components)
	 */
	protected JPanel addMidValue() {
		
		JPanel pnlRow1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblLevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Mid sensor"));
		lblLevel.setPreferredSize(new Dimension(150, 25));
		pnlRow1.add(lblLevel);
		
		txtMidValue = new JTextField();
		txtMidValue.setColumns(10);
		pnlRow1.add(txtMidValue);
		
		txtMidValue.setText("0");
		
		JLabel label = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Zero"));
		pnlRow1.add(label);

		// Gets no initial text. It waits for the MetrexA5.Sensor.Mid.Zero realtime value.
		txtMidZero = new JTextField();
		txtMidZero.setColumns(10);
		pnlRow1.add(txtMidZero);

		return pnlRow1;
	}
	
	/**
	 * adds one row (line of components)
	 */
	protected JPanel addHighValue() {
		
		JPanel pnlRow1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblLevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("High Sensor"));
		lblLevel.setPreferredSize(new Dimension(150, 25));
		pnlRow1.add(lblLevel);
		
		txtHighValue = new JTextField();
		txtHighValue.setColumns(10);
		pnlRow1.add(txtHighValue);
		
		txtHighValue.setText("0");
		
		JLabel label = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Current"));
		pnlRow1.add(label);

		// Gets no initial text. It waits for the MetrexA5.Sensor.High.ADC realtime value.
		txtHighCurrent = new JTextField();
		txtHighCurrent.setColumns(10);
		pnlRow1.add(txtHighCurrent);

		return pnlRow1;
	}

	/**
	 * adds one row (line of components)
	 */
	protected JPanel addTempValue() {
		
		JPanel pnlRow1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblLevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Temperature Sensor"));
		lblLevel.setPreferredSize(new Dimension(150, 25));
		pnlRow1.add(lblLevel);
		
		txtTempValue = new JTextField();
		txtTempValue.setColumns(10);
		pnlRow1.add(txtTempValue);
		
		// Starts at 8191 rather than 0, as does the humidity field.
		txtTempValue.setText("8191");
		
		return pnlRow1;
	}
	
	/**
	 * adds one row (line of components)
	 */
	protected JPanel addHumidValue() {
		
		JPanel pnlRow1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblLevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Humidity Sensor"));
		lblLevel.setPreferredSize(new Dimension(150, 25));
		pnlRow1.add(lblLevel);
		
		txtHumidValue = new JTextField();
		txtHumidValue.setColumns(10);
		pnlRow1.add(txtHumidValue);
		
		txtHumidValue.setText("8191");
		
		return pnlRow1;
	}
	
	protected void sendEmulation() {
		
		// First sets the button text and the Write button from the toggle state, then writes the
		// frame through send and again directly below. With emulation on, a field that fails to
		// parse stops both writes. With emulation off, the catch below still queues a zeroed frame
		// even though send queued nothing.
		int emulation=0;

		if(emulButton.isSelected())
		{
			emulButton.setText(SeltetraApplication.getInstance().getStringTranslation("Emulate Off"));
			emulation=1;
			sendButton.setEnabled(true);
		}
		else
		{
			emulButton.setText(SeltetraApplication.getInstance().getStringTranslation("Emulate On"));
			emulation=0;
			sendButton.setEnabled(false);
		}
		send(emulation);
		
		/*----- the emulation command is written a second time -----*/
		try{
			// Becomes true when any of the eight value fields starts with a sign. Only the low,
			// mid and high values are then offset, but a sign on any field, for example
			// temperature "+5", still makes the three base fields mandatory. If one of them is
			// blank, parsing throws and the rest of the try block is skipped.
			boolean do_adjust = txtLowValue.getText().startsWith("+") | txtMidValue.getText().startsWith("+") |
					txtHighValue.getText().startsWith("+") | txtTempValue.getText().startsWith("+") |
					txtHumidValue.getText().startsWith("+") | txtO2Value.getText().startsWith("+") |
					txtCOValue.getText().startsWith("+") | txtH2SValue.getText().startsWith("+") |
					txtLowValue.getText().startsWith("-") | txtMidValue.getText().startsWith("-") |
					txtHighValue.getText().startsWith("-") | txtTempValue.getText().startsWith("-") |
					txtHumidValue.getText().startsWith("-") | txtO2Value.getText().startsWith("-") |
					txtCOValue.getText().startsWith("-") | txtH2SValue.getText().startsWith("-");
			
			// Long.parseLong accepts a leading '+' or '-', so "+25" parses to 25 and "-25" to -25.
			// Any other non-numeric text, including a blank field, throws NumberFormatException.
			long lowValue = Long.parseLong(txtLowValue.getText());
			long midValue = Long.parseLong(txtMidValue.getText());
			long hiValue = Long.parseLong(txtHighValue.getText());
			long tempValue = Long.parseLong(txtTempValue.getText());
			long humidValue = Long.parseLong(txtHumidValue.getText());
			long o2Value = Long.parseLong(txtO2Value.getText());
			long coValue = Long.parseLong(txtCOValue.getText());
			long h2sValue = Long.parseLong(txtH2SValue.getText());
			if (do_adjust) {
				long low_zero = Long.parseLong(txtLowZero.getText());
				long mid_zero = Long.parseLong(txtMidZero.getText());
				long hi_current = Long.parseLong(txtHighCurrent.getText());
				// A signed entry is an offset from the matching base. With a low zero of 1000,
				// "+25" gives lowValue 1025 and "-25" gives 975, while an unsigned "25" stays 25.
				if(txtLowValue.getText().startsWith("+") || txtLowValue.getText().startsWith("-")) 
					lowValue = low_zero + lowValue; 
				if(txtMidValue.getText().startsWith("+") || txtMidValue.getText().startsWith("-")) 
					midValue = mid_zero + midValue; 
				if(txtHighValue.getText().startsWith("+") || txtHighValue.getText().startsWith("-")) 
					hiValue = hi_current + hiValue; 
			}

			// Builds the frame: byte 0 is the sensor-emulation command code and byte 1 the
			// emulation flag. Eight 32-bit values follow in the order low, mid, high, temperature,
			// humidity, O2, CO, H2S, at offsets 2, 6, ... 30. Absolute puts leave the buffer
			// position at 0, and allocate leaves unwritten bytes at zero.
			ByteBuffer data = ByteBuffer.allocate(34);
			data.put(0, (byte)InstrumentCommand.CMD_PROTO_SENSOR_EMUL.value);
			data.put(1, (byte)emulation);
			// With emulation off, all eight slots are sent as zero whatever the fields hold,
			// though the fields still had to parse to reach this point.
			if (emulation == 0) {
				lowValue = 0;
				midValue = 0;
				hiValue = 0;
				tempValue = 0;
				humidValue = 0;
				o2Value = 0;
				coValue = 0;
				h2sValue = 0;
			}
			// Writes each value big-endian, keeping only the low 32 bits. For example, 1025
			// (0x401) becomes 00 00 04 01, and -1 becomes FF FF FF FF.
			data.put(2, (byte)(lowValue>>>24));
			data.put(3, (byte)(lowValue>>>16));
			data.put(4, (byte)(lowValue>>>8));
			data.put(5, (byte)lowValue);

			data.put(6, (byte)(midValue>>>24));
			data.put(7, (byte)(midValue>>>16));
			data.put(8, (byte)(midValue>>>8));
			data.put(9, (byte)midValue);
			
			data.put(10, (byte)(hiValue>>>24));
			data.put(11, (byte)(hiValue>>>16));
			data.put(12, (byte)(hiValue>>>8));
			data.put(13, (byte)hiValue);
			
			data.put(14, (byte)(tempValue>>>24));
			data.put(15, (byte)(tempValue>>>16));
			data.put(16, (byte)(tempValue>>>8));
			data.put(17, (byte)tempValue);

			data.put(18, (byte)(humidValue>>>24));
			data.put(19, (byte)(humidValue>>>16));
			data.put(20, (byte)(humidValue>>>8));
			data.put(21, (byte)humidValue);

			data.put(22, (byte)(o2Value>>>24));
			data.put(23, (byte)(o2Value>>>16));
			data.put(24, (byte)(o2Value>>>8));
			data.put(25, (byte)o2Value);
			
			data.put(26, (byte)(coValue>>>24));
			data.put(27, (byte)(coValue>>>16));
			data.put(28, (byte)(coValue>>>8));
			data.put(29, (byte)coValue);
			
			data.put(30, (byte)(h2sValue>>>24));
			data.put(31, (byte)(h2sValue>>>16));
			data.put(32, (byte)(h2sValue>>>8));
			data.put(33, (byte)h2sValue);
			
			// Queues a write of all 34 bytes to the instrument's command address, with this frame
			// passed as the final argument of the Call.
			connectedInstrument.addCallToProcessingQueue(
					new Call(true, connectedInstrument.getProductCode(), 
							connectedInstrument.HUwriteRAM_BE(), 
							connectedInstrument.getInstrumentCommandAddress(), 
							34, data, SeltetraApplication.getInstance().getLoggedUser(), 
							FUNCTION_TYPE.WRITE_COMMAND, this));
		}
		
		catch(NumberFormatException e){
			// With emulation off every field is zero, so the frame is sent whatever the fields hold.
			if (emulation == 0) {
				// Bytes 2 to 33 stay zero from allocate, which matches what the try block builds
				// when emulation is off.
				ByteBuffer data = ByteBuffer.allocate(34);
				data.put(0, (byte)InstrumentCommand.CMD_PROTO_SENSOR_EMUL.value);
				data.put(1, (byte)emulation);
				connectedInstrument.addCallToProcessingQueue(
						new Call(true, connectedInstrument.getProductCode(), 
								connectedInstrument.HUwriteRAM_BE(), 
								connectedInstrument.getInstrumentCommandAddress(), 
								34, data, SeltetraApplication.getInstance().getLoggedUser(), 
								FUNCTION_TYPE.WRITE_COMMAND, this));
			}
		}
		
	}

	/**
	 * Places a panel at grid cell (x, y), spanning Wx by Wy cells, anchored top-left and stretched
	 * both ways. Its own weights are zero, so spare width comes from the layout's column weight.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
        getContentPane().add(component,new GridBagConstraints(x, y, Wx, Wy, 0.0,
                        0.0, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0,0));
	}
	
	
	/**
	 * sends the commands to the instrument
	 */	
	protected void send(int emulation) {
		
		// Parses the fields and lays out the frame exactly as sendEmulation does, but takes the
		// flag from the argument. If any needed field fails to parse, the exception is caught,
		// nothing is queued and no message is shown.
		try{
			boolean do_adjust = txtLowValue.getText().startsWith("+") | txtMidValue.getText().startsWith("+") |
					txtHighValue.getText().startsWith("+") | txtTempValue.getText().startsWith("+") |
					txtHumidValue.getText().startsWith("+") | txtO2Value.getText().startsWith("+") |
					txtCOValue.getText().startsWith("+") | txtH2SValue.getText().startsWith("+") |
					txtLowValue.getText().startsWith("-") | txtMidValue.getText().startsWith("-") |
					txtHighValue.getText().startsWith("-") | txtTempValue.getText().startsWith("-") |
					txtHumidValue.getText().startsWith("-") | txtO2Value.getText().startsWith("-") |
					txtCOValue.getText().startsWith("-") | txtH2SValue.getText().startsWith("-");
			
			long lowValue = Long.parseLong(txtLowValue.getText());
			long midValue = Long.parseLong(txtMidValue.getText());
			long hiValue = Long.parseLong(txtHighValue.getText());
			long tempValue = Long.parseLong(txtTempValue.getText());
			long humidValue = Long.parseLong(txtHumidValue.getText());
			long o2Value = Long.parseLong(txtO2Value.getText());
			long coValue = Long.parseLong(txtCOValue.getText());
			long h2sValue = Long.parseLong(txtH2SValue.getText());
			if (do_adjust) {
				long low_zero = Long.parseLong(txtLowZero.getText());
				long mid_zero = Long.parseLong(txtMidZero.getText());
				long hi_current = Long.parseLong(txtHighCurrent.getText());
				if(txtLowValue.getText().startsWith("+") | txtLowValue.getText().startsWith("-")) 
					lowValue = low_zero + lowValue; 
				if(txtMidValue.getText().startsWith("+") | txtMidValue.getText().startsWith("-")) 
					midValue = mid_zero + midValue; 
				if(txtHighValue.getText().startsWith("+") | txtHighValue.getText().startsWith("-")) 
					hiValue = hi_current + hiValue; 
			}

			// Must keep the same layout as the frame built in sendEmulation, or the two writes
			// sendEmulation makes would differ.
			ByteBuffer data = ByteBuffer.allocate(34);
			data.put(0, (byte)InstrumentCommand.CMD_PROTO_SENSOR_EMUL.value);
			data.put(1, (byte)emulation);
			// Zeroes the values only when the flag is 0. The Write button always passes 1, so its
			// writes carry the parsed values.
			if (emulation == 0) {
				lowValue = 0;
				midValue = 0;
				hiValue = 0;
				tempValue = 0;
				humidValue = 0;
				o2Value = 0;
				coValue = 0;
				h2sValue = 0;
			}
			data.put(2, (byte)(lowValue>>>24));
			data.put(3, (byte)(lowValue>>>16));
			data.put(4, (byte)(lowValue>>>8));
			data.put(5, (byte)lowValue);

			data.put(6, (byte)(midValue>>>24));
			data.put(7, (byte)(midValue>>>16));
			data.put(8, (byte)(midValue>>>8));
			data.put(9, (byte)midValue);
			
			data.put(10, (byte)(hiValue>>>24));
			data.put(11, (byte)(hiValue>>>16));
			data.put(12, (byte)(hiValue>>>8));
			data.put(13, (byte)hiValue);
			
			data.put(14, (byte)(tempValue>>>24));
			data.put(15, (byte)(tempValue>>>16));
			data.put(16, (byte)(tempValue>>>8));
			data.put(17, (byte)tempValue);

			data.put(18, (byte)(humidValue>>>24));
			data.put(19, (byte)(humidValue>>>16));
			data.put(20, (byte)(humidValue>>>8));
			data.put(21, (byte)humidValue);

			data.put(22, (byte)(o2Value>>>24));
			data.put(23, (byte)(o2Value>>>16));
			data.put(24, (byte)(o2Value>>>8));
			data.put(25, (byte)o2Value);
			
			data.put(26, (byte)(coValue>>>24));
			data.put(27, (byte)(coValue>>>16));
			data.put(28, (byte)(coValue>>>8));
			data.put(29, (byte)coValue);
			
			data.put(30, (byte)(h2sValue>>>24));
			data.put(31, (byte)(h2sValue>>>16));
			data.put(32, (byte)(h2sValue>>>8));
			data.put(33, (byte)h2sValue);
			
			connectedInstrument.addCallToProcessingQueue(
					new Call(true, connectedInstrument.getProductCode(), 
							connectedInstrument.HUwriteRAM_BE(), 
							connectedInstrument.getInstrumentCommandAddress(), 
							34, data, SeltetraApplication.getInstance().getLoggedUser(), 
							FUNCTION_TYPE.WRITE_COMMAND, this));
		}
		
		catch(NumberFormatException e){}
	}
	
	/**
	 * Each Call queued by this frame gets the frame as its final argument. Any notification that
	 * reaches this method is only printed to standard error.
	 */
	@Override
	public void commandNotification(CommandEvent event) {
		
		/*------ write the command notification to stderr -----*/
		System.err.println(event.toString());
		
	}

	@Override
	public String toString() {
		
		// Identifies the instance by its identity hash in hex, for example
		// DebugSensorsFrame@1b6d3586.
		return String.format("DebugSensorsFrame@%s", Integer.toHexString(hashCode()));
		
	}



	@Override
	public void realtimeValueChange(String valueName, String oldValue, String newValue) {
		
		// The caller's thread is not known here, so the field updates are moved onto the Swing
		// event thread.
		SwingUtilities.invokeLater(new Runnable() {
			
			@Override
			public void run() {
				
				// Handles only these three names, each copying newValue into its field as is;
				// every other realtime value is ignored. The text is not checked, so a non-numeric
				// value makes the next signed write fail to parse.
				if ( valueName.compareTo("MetrexA5.Sensor.Low.Zero") == 0) {					
					txtLowZero.setText(newValue);
				}
				else if ( valueName.compareTo("MetrexA5.Sensor.Mid.Zero") == 0) {					
					txtMidZero.setText(newValue);
				}
				else if ( valueName.compareTo("MetrexA5.Sensor.High.ADC") == 0) {					
					txtHighCurrent.setText(newValue);
				}
				
			}
		});
		
	}

	
}
