/*
 * Shows a window where the user sets twelve digital outputs and writes them to the instrument.
 * Each output has a text field holding "0" or "1" and a paired toggle button that flips that text.
 * Pressing Write calls updateParameters, which copies every field's text into the DigitalOutput
 * object by index. It then takes the buffer from getParameters() and queues one WRITE Call of
 * length 12 at the digital output address on the ProtheoV2 instance, passing this frame as the
 * Call's listener. Timer Write queues the same write, forces output 7 to "0", waits 200 ms, then
 * queues a second write.
 */
package com.seltetra._411024protheoonev2.digitaloutput;

import com.seltetra._411024protheoonev2.instrument.ProtheoV2;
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
import java.nio.ByteBuffer;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

public class DigitalOutputFrame extends JFrame implements ICommandEventListener
{
	/**
	 * Instrument cast from the application's instrument in the constructor; every queued write
	 * goes to it. If the application holds an instrument that is not a ProtheoV2, the cast throws
	 * ClassCastException and the window is never built.
	 */
	ProtheoV2 protheo;
	/**
	 * The 12-byte allocation here is replaced by the buffer from getParameters() before each
	 * queued write, so this initial buffer is never sent.
	 */
	ByteBuffer data = ByteBuffer.allocate(12);
	
	/**
	 * Created DigitalOutput instance
	 */
	DigitalOutput digitalOutputEntry = new DigitalOutput();
	/**
	 * The text fields, not the toggle buttons' selected state, carry each output's value into
	 * updateParameters. The fields stay editable, so the user can also type a value directly.
	 */
	private JTextField txtdigitalOutput_0;
	private JTextField txtdigitalOutput_1;
	private JTextField txtdigitalOutput_2;
	private JTextField txtdigitalOutput_3;
	private JTextField txtdigitalOutput_4;
	private JTextField txtdigitalOutput_5;
	private JTextField txtdigitalOutput_6;
	private JTextField txtdigitalOutput_7;
	private JTextField txtdigitalOutput_8;
	private JTextField txtdigitalOutput_9;
	private JTextField txtdigitalOutput_10;
	private JTextField txtdigitalOutput_11;
	/**
	 * Each toggle button only rewrites its field's text and its own label; its selected flag is
	 * not read when building a write.
	 */
	private JToggleButton tgldigitalOutput_0;
	private JToggleButton tgldigitalOutput_1;
	private JToggleButton tgldigitalOutput_2;
	private JToggleButton tgldigitalOutput_3;
	private JToggleButton tgldigitalOutput_4;
	private JToggleButton tgldigitalOutput_5;
	private JToggleButton tgldigitalOutput_6;
	private JToggleButton tgldigitalOutput_7;
	private JToggleButton tgldigitalOutput_8;
	private JToggleButton tgldigitalOutput_9;
	private JToggleButton tgldigitalOutput_10;
	private JToggleButton tgldigitalOutput_11;
	/**
	 * Used for the logged-in user attached to each write. The window title and labels use the
	 * shared instance returned by SeltetraApplication.getInstance() instead.
	 */
	final SeltetraApplication application;
	
	/**
	 * Builds the whole window: title, icon, centred size, a six-column grid, twelve output rows
	 * and the button panel.
	 */
	public DigitalOutputFrame(SeltetraApplication application)
	{
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Digital Output"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		// The instrument is fetched once here, so a later change of the application's instrument
		// does not reach this window.
		protheo = (ProtheoV2) application.getInstrumentFromApplication();
		
		setSize(new Dimension(270, 270));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = getSize().width;
		int h = getSize().height;
		// Centres the window on the screen; on a 1920x1080 screen, x = (1920 - 270) / 2 = 825 and
		// y = (1080 - 270) / 2 = 405.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		setLocation(x, y);
		setResizable(true);
		
		GridBagLayout gridBagLayout = new GridBagLayout();
		// The six columns are label, toggle and field for outputs 0 to 5, then the same three for
		// outputs 6 to 11. Only the two label columns (0 and 3) take extra width when the window
		// is widened.
		gridBagLayout.columnWeights = new double[] { 0.1, 0, 0, 0.1, 0, 0 };
		// Minimum widths of 60 and 30 pixels keep the toggle and field columns from collapsing;
		// the label columns have no minimum.
		gridBagLayout.columnWidths = new int[] { 0, 60, 30, 0, 60, 30 };
		// Eight rows: rows 0 to 5 hold the outputs, row 6 holds the button panel and row 7 stays
		// empty.
		gridBagLayout.rowHeights = new int[8];
		gridBagLayout.rowWeights = new double[] { 0, (double) 0, 0.0, 0.0, 0, 0, 0.0, 0 };
		getContentPane().setLayout(gridBagLayout);
		
		tgldigitalOutput_0 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		// The listener refers to txtdigitalOutput_0 before that field is assigned a few lines
		// below. This works because the field is only read when the button is clicked, after the
		// constructor has finished.
		tgldigitalOutput_0.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent actionEvent)
			{
				// Only the exact text "0" switches the output on. Any other text, such as "1", an
				// empty field or a typed "5", is treated as on and is reset to "0" with an OFF
				// label.
				if (txtdigitalOutput_0.getText().equals("0"))
				{
					txtdigitalOutput_0.setText("1");
					tgldigitalOutput_0.setText(SeltetraApplication.getInstance().getStringTranslation("ON"));
				}
				else
				{
					txtdigitalOutput_0.setText("0");
					tgldigitalOutput_0.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));
				}
			}
		});
		// Each field starts at "0", matching the OFF label its toggle button was created with.
		txtdigitalOutput_0 = new JTextField("0");
		txtdigitalOutput_0.setColumns(10);
		
		// Outputs 1 to 11 repeat the pattern of output 0, each listener touching only its own
		// field and button.
		tgldigitalOutput_1 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		tgldigitalOutput_1.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent actionEvent)
			{
				if (txtdigitalOutput_1.getText().equals("0"))
				{
					txtdigitalOutput_1.setText("1");
					tgldigitalOutput_1.setText(SeltetraApplication.getInstance().getStringTranslation("ON"));
				}
				else
				{
					txtdigitalOutput_1.setText("0");
					tgldigitalOutput_1.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));
				}
			}
		});
		txtdigitalOutput_1 = new JTextField("0");
		txtdigitalOutput_1.setColumns(10);
		
		tgldigitalOutput_2 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		tgldigitalOutput_2.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent actionEvent)
			{
				if (txtdigitalOutput_2.getText().equals("0"))
				{
					txtdigitalOutput_2.setText("1");
					tgldigitalOutput_2.setText(SeltetraApplication.getInstance().getStringTranslation("ON"));
				}
				else
				{
					txtdigitalOutput_2.setText("0");
					tgldigitalOutput_2.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));
				}
			}
		});
		txtdigitalOutput_2 = new JTextField("0");
		txtdigitalOutput_2.setColumns(10);
		
		tgldigitalOutput_3 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		tgldigitalOutput_3.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent actionEvent)
			{
				if (txtdigitalOutput_3.getText().equals("0"))
				{
					txtdigitalOutput_3.setText("1");
					tgldigitalOutput_3.setText(SeltetraApplication.getInstance().getStringTranslation("ON"));
				}
				else
				{
					txtdigitalOutput_3.setText("0");
					tgldigitalOutput_3.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));
				}
			}
		});
		txtdigitalOutput_3 = new JTextField("0");
		txtdigitalOutput_3.setColumns(10);
		
		tgldigitalOutput_4 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		tgldigitalOutput_4.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent actionEvent)
			{
				if (txtdigitalOutput_4.getText().equals("0"))
				{
					txtdigitalOutput_4.setText("1");
					tgldigitalOutput_4.setText(SeltetraApplication.getInstance().getStringTranslation("ON"));
				}
				else
				{
					txtdigitalOutput_4.setText("0");
					tgldigitalOutput_4.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));
				}
			}
		});
		txtdigitalOutput_4 = new JTextField("0");
		txtdigitalOutput_4.setColumns(10);
		
		tgldigitalOutput_5 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		tgldigitalOutput_5.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent actionEvent)
			{
				if (txtdigitalOutput_5.getText().equals("0"))
				{
					txtdigitalOutput_5.setText("1");
					tgldigitalOutput_5.setText(SeltetraApplication.getInstance().getStringTranslation("ON"));
				}
				else
				{
					txtdigitalOutput_5.setText("0");
					tgldigitalOutput_5.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));
				}
			}
		});
		txtdigitalOutput_5 = new JTextField("0");
		txtdigitalOutput_5.setColumns(10);
		
		tgldigitalOutput_6 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		tgldigitalOutput_6.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent actionEvent)
			{
				if (txtdigitalOutput_6.getText().equals("0"))
				{
					txtdigitalOutput_6.setText("1");
					tgldigitalOutput_6.setText(SeltetraApplication.getInstance().getStringTranslation("ON"));
				}
				else
				{
					txtdigitalOutput_6.setText("0");
					tgldigitalOutput_6.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));
				}
			}
		});
		txtdigitalOutput_6 = new JTextField("0");
		txtdigitalOutput_6.setColumns(10);
		
		tgldigitalOutput_7 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		tgldigitalOutput_7.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent actionEvent)
			{
				if (txtdigitalOutput_7.getText().equals("0"))
				{
					txtdigitalOutput_7.setText("1");
					tgldigitalOutput_7.setText(SeltetraApplication.getInstance().getStringTranslation("ON"));
				}
				else
				{
					txtdigitalOutput_7.setText("0");
					tgldigitalOutput_7.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));
				}
			}
		});
		txtdigitalOutput_7 = new JTextField("0");
		txtdigitalOutput_7.setColumns(10);
		
		tgldigitalOutput_8 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		tgldigitalOutput_8.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent actionEvent)
			{
				if (txtdigitalOutput_8.getText().equals("0"))
				{
					txtdigitalOutput_8.setText("1");
					tgldigitalOutput_8.setText(SeltetraApplication.getInstance().getStringTranslation("ON"));
				}
				else
				{
					txtdigitalOutput_8.setText("0");
					tgldigitalOutput_8.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));
				}
			}
		});
		txtdigitalOutput_8 = new JTextField("0");
		txtdigitalOutput_8.setColumns(10);
		
		tgldigitalOutput_9 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		tgldigitalOutput_9.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent actionEvent)
			{
				if (txtdigitalOutput_9.getText().equals("0"))
				{
					txtdigitalOutput_9.setText("1");
					tgldigitalOutput_9.setText(SeltetraApplication.getInstance().getStringTranslation("ON"));
				}
				else
				{
					txtdigitalOutput_9.setText("0");
					tgldigitalOutput_9.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));
				}
			}
		});
		txtdigitalOutput_9 = new JTextField("0");
		txtdigitalOutput_9.setColumns(10);
		
		tgldigitalOutput_10 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		tgldigitalOutput_10.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent actionEvent)
			{
				if (txtdigitalOutput_10.getText().equals("0"))
				{
					txtdigitalOutput_10.setText("1");
					tgldigitalOutput_10.setText(SeltetraApplication.getInstance().getStringTranslation("ON"));
				}
				else
				{
					txtdigitalOutput_10.setText("0");
					tgldigitalOutput_10.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));
				}
			}
		});
		txtdigitalOutput_10 = new JTextField("0");
		txtdigitalOutput_10.setColumns(10);
		
		tgldigitalOutput_11 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		tgldigitalOutput_11.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent actionEvent)
			{
				if (txtdigitalOutput_11.getText().equals("0"))
				{
					txtdigitalOutput_11.setText("1");
					tgldigitalOutput_11.setText(SeltetraApplication.getInstance().getStringTranslation("ON"));
				}
				else
				{
					txtdigitalOutput_11.setText("0");
					tgldigitalOutput_11.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));
				}
			}
		});
		txtdigitalOutput_11 = new JTextField("0");
		txtdigitalOutput_11.setColumns(10);
		
		// FlowLayout keeps the two buttons side by side at their preferred size inside the single
		// grid cell the panel gets.
		JPanel pnlButton = new JPanel(new FlowLayout());
		JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("Write"));
		btnWrite.addActionListener(new ActionListener()
		{
			
			@Override
			public void actionPerformed(ActionEvent actionEvent)
			{
				write();
			}
		});
		pnlButton.add(btnWrite);
		
		// The translation key is passed with its leading space as written, so it must match the
		// translation table exactly.
		JButton btnTimerWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation(" Timer Write"));
		btnTimerWrite.addActionListener(new ActionListener()
		{
			
			@Override
			public void actionPerformed(ActionEvent actionEvent)
			{
				timerwrite();
			}
		});
		pnlButton.add(btnTimerWrite);
		
		// Outputs 0 to 5 fill rows 0 to 5 of columns 0 to 2, with the label, toggle button and
		// field in that order.
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("0")), 0, 0, 1, 1);
		addComponent(tgldigitalOutput_0, 1, 0, 1, 1);
		addComponent(txtdigitalOutput_0, 2, 0, 1, 1);
		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("1")), 0, 1, 1, 1);
		addComponent(tgldigitalOutput_1, 1, 1, 1, 1);
		addComponent(txtdigitalOutput_1, 2, 1, 1, 1);
		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("2")), 0, 2, 1, 1);
		addComponent(tgldigitalOutput_2, 1, 2, 1, 1);
		addComponent(txtdigitalOutput_2, 2, 2, 1, 1);
		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("3")), 0, 3, 1, 1);
		addComponent(tgldigitalOutput_3, 1, 3, 1, 1);
		addComponent(txtdigitalOutput_3, 2, 3, 1, 1);
		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("4")), 0, 4, 1, 1);
		addComponent(tgldigitalOutput_4, 1, 4, 1, 1);
		addComponent(txtdigitalOutput_4, 2, 4, 1, 1);
		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("5")), 0, 5, 1, 1);
		addComponent(tgldigitalOutput_5, 1, 5, 1, 1);
		addComponent(txtdigitalOutput_5, 2, 5, 1, 1);
		
		// Outputs 6 to 11 reuse rows 0 to 5 in columns 3 to 5, giving two side-by-side blocks of
		// six.
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("6")), 3, 0, 1, 1);
		addComponent(tgldigitalOutput_6, 4, 0, 1, 1);
		addComponent(txtdigitalOutput_6, 5, 0, 1, 1);
		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("7")), 3, 1, 1, 1);
		addComponent(tgldigitalOutput_7, 4, 1, 1, 1);
		addComponent(txtdigitalOutput_7, 5, 1, 1, 1);
		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("8")), 3, 2, 1, 1);
		addComponent(tgldigitalOutput_8, 4, 2, 1, 1);
		addComponent(txtdigitalOutput_8, 5, 2, 1, 1);
		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("9")), 3, 3, 1, 1);
		addComponent(tgldigitalOutput_9, 4, 3, 1, 1);
		addComponent(txtdigitalOutput_9, 5, 3, 1, 1);
		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("10")), 3, 4, 1, 1);
		addComponent(tgldigitalOutput_10, 4, 4, 1, 1);
		addComponent(txtdigitalOutput_10, 5, 4, 1, 1);
		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("11")), 3, 5, 1, 1);
		addComponent(tgldigitalOutput_11, 4, 5, 1, 1);
		addComponent(txtdigitalOutput_11, 5, 5, 1, 1);
		
		// The panel spans columns 0 to 4 of row 6 (width 5), so column 5 in that row stays empty.
		addComponent(pnlButton, 0, 6, 5, 1);
	}
	
	/**
	 * Queues two writes 200 ms apart. The first sends every output as shown; the second sends the
	 * same values except output 7, which is forced to "0". For example, with outputs 0 and 7 at
	 * "1", the first write carries both as on and the second carries 0 on and 7 off. No other
	 * output is reset.
	 */
	protected void timerwrite()
	{
		updateParameters();
		
		this.data = digitalOutputEntry.getParameters();
		
		// The Call gets the product code, the result of HUwriteRAM_BE(), the digital output
		// address, a length of 12, the parameter buffer, the logged-in user, the WRITE type, and
		// this frame as the listener.
		protheo.addCallToProcessingQueue(
				new Call(false, protheo.getProductCode(), protheo.HUwriteRAM_BE(), protheo.getDigitalOutputAddress(), 12, data, application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
		// Output 7 is cleared only after the first Call is queued, so that Call was built from the
		// earlier "1"/"0" text.
		txtdigitalOutput_7.setText("0");
		tgldigitalOutput_7.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		// Resetting the selected flag keeps the button's pressed look consistent with the OFF
		// label and the "0" text.
		tgldigitalOutput_7.setSelected(false);
		
		try
		{
			// timerwrite runs from the button listener on the Swing event thread, so this pause
			// blocks that thread. The window does not repaint, and the output 7 change above is
			// not shown until both writes have been queued.
			Thread.sleep(200);
		}
		catch (InterruptedException e)
		{
			// An interrupted sleep is only printed; the second write is still queued, possibly
			// before the full 200 ms have passed.
			e.printStackTrace();
		}
		
		// Fields are read again so the second buffer picks up the "0" now in output 7's field.
		updateParameters();
		
		this.data = digitalOutputEntry.getParameters();
		
		protheo.addCallToProcessingQueue(
				new Call(false, protheo.getProductCode(), protheo.HUwriteRAM_BE(), protheo.getDigitalOutputAddress(), 12, data, application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
	}
	
	/**
	 * Places a component at grid cell (x, y) spanning Wx columns and Wy rows, filling its cell
	 * from the top-left with a 2-pixel margin. Its zero weights leave the resize behaviour to the
	 * layout's column and row weights.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy)
	{
		getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(2, 2, 2, 2), 0, 0));
	}
	
	/**
	 * Receives events for the Calls this frame queued, since each Call is given this frame as its
	 * listener.
	 */
	@Override
	public void commandNotification(CommandEvent event)
	{
		try
		{
			// Events flagged as bad connection, bad license or timeout are dropped. Other events
			// reach a switch with no cases, so no reply changes the window.
			if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut())
			{
				switch (event.getOpType())
				{
				
				}
			}
		}
		catch (Exception e)
		{
			// Any exception raised while reading the event is printed and not passed on, so the
			// sender's notification loop continues.
			e.printStackTrace();
		}
	}
	
	/**
	 * A single write of the current field values with the same Call arguments as timerwrite. No
	 * field or button is changed afterwards.
	 */
	public void write()
	{
		updateParameters();
		
		this.data = digitalOutputEntry.getParameters();
		
		protheo.addCallToProcessingQueue(
				new Call(false, protheo.getProductCode(), protheo.HUwriteRAM_BE(), protheo.getDigitalOutputAddress(), 12, data, application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
	}
	
	/**
	 * Copies field n's text into slot n of digitalOutputEntry for n = 0 to 11. It must run before
	 * getParameters(), or the buffer would hold the values from the previous write.
	 */
	void updateParameters()
	{
		digitalOutputEntry.setdigitalout_data(txtdigitalOutput_0.getText(), 0);
		digitalOutputEntry.setdigitalout_data(txtdigitalOutput_1.getText(), 1);
		digitalOutputEntry.setdigitalout_data(txtdigitalOutput_2.getText(), 2);
		digitalOutputEntry.setdigitalout_data(txtdigitalOutput_3.getText(), 3);
		digitalOutputEntry.setdigitalout_data(txtdigitalOutput_4.getText(), 4);
		digitalOutputEntry.setdigitalout_data(txtdigitalOutput_5.getText(), 5);
		digitalOutputEntry.setdigitalout_data(txtdigitalOutput_6.getText(), 6);
		digitalOutputEntry.setdigitalout_data(txtdigitalOutput_7.getText(), 7);
		digitalOutputEntry.setdigitalout_data(txtdigitalOutput_8.getText(), 8);
		digitalOutputEntry.setdigitalout_data(txtdigitalOutput_9.getText(), 9);
		digitalOutputEntry.setdigitalout_data(txtdigitalOutput_10.getText(), 10);
		digitalOutputEntry.setdigitalout_data(txtdigitalOutput_11.getText(), 11);
	}
}
