/*
 * Swing dialog that reads and writes an instrument's language setting through queued EEPROM calls.
 * The constructor builds an eight-entry combo, Write and Read buttons, then queues a first read.
 * read() and write() both pass this frame as the command listener. commandNotification handles the
 * replies: after a WRITE it reads again, and after READ_LANGUAGE it turns the stored byte into a
 * combo index. Combo index equals stored byte plus one.
 */
package uk.co.zensavia.instrument.utility.genericLanguage;

import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.instrument.instrument.Call;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;
import com.seltetra.main.instrument.instrument.Instrument;
import com.seltetra.main.utils.Log;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.nio.ByteBuffer;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import uk.co.zensavia.instrument.frames.HubJFrame;

public class Language_Frame extends HubJFrame implements ICommandEventListener {

	/**
	 * Taken once from the application in the constructor, so both calls and the field address and
	 * size all come from this instrument.
	 */
	Instrument instrument;

	//Buttons
	JButton btnRead;
	JButton btnWrite;
	
	JComboBox<String> cmbLanguages = null;

	final SeltetraApplication application;

	public Language_Frame(SeltetraApplication application) {
		super();

		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(getTranslation("Language"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		
		this.application = application;
		this.instrument = application.getInstrumentFromApplication();

		setSize(new Dimension(353, 119));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		// Centres the fixed 353x119 size on the screen, e.g. a 1920x1080 screen gives
		// x=(1920-353)/2=783 and y=(1080-119)/2=480.
		int x = (dim.width-w)/2;
		int y = (dim.height-h)/2;
		this.setLocation(x, y);
		setResizable(false);

		//Layout settings
		GridBagLayout gridBagLayout = new GridBagLayout();
		//define weights of rows
		gridBagLayout.rowWeights = new double [] {0, 0};
		//define hight of rows
		gridBagLayout.rowHeights = new int [2];
		//define weights of columns
		gridBagLayout.columnWeights = new double [] {0.2, 0.8};
		//define width of columns
		gridBagLayout.columnWidths = new int [] {70, 280};

		this.getContentPane().setLayout(gridBagLayout);

		JPanel buttonPanel = new JPanel(new FlowLayout());

		btnWrite = getHubButton("Write", KeyEvent.VK_W);
		btnWrite.setToolTipText(getTranslation("Writes the selected language to the instrument"));
		btnWrite.setPreferredSize(new Dimension(90, 25));
		btnWrite.setFont(btnWrite.getFont().deriveFont( Font.BOLD, 14 ));
		btnWrite.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent actionEvent) {
				try {
					write();
				}
				catch (HeadlessException e) {
					e.printStackTrace();
				}
			}
		});
		buttonPanel.add(btnWrite);

		btnRead = getHubButton("Read", KeyEvent.VK_R);
		btnRead.setToolTipText(getTranslation("Read the current language setting from the instrument"));
		btnRead.setPreferredSize(new Dimension(90, 25));
		btnRead.setFont(btnRead.getFont().deriveFont( Font.BOLD, 14 ));
		btnRead.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				try{
					read();
				}
				catch (HeadlessException e) {
					e.printStackTrace();
				}
			}
		});
		buttonPanel.add(btnRead);

		// Order is the mapping to stored values: index 0 "Unset" pairs with byte -1 (0xFF),
		// Italian with 0, through Polish with 6.
		cmbLanguages = new JComboBox<String>(new String[] {
					getTranslation("Unset (uses default language)"),
					getTranslation("Italian"),
					getTranslation("German"),
					getTranslation("English"),
					getTranslation("French"),
					getTranslation("Spanish"),
					getTranslation("Dutch"),
					getTranslation("Polish")
				});

		cmbLanguages.setFont(cmbLanguages.getFont().deriveFont( Font.BOLD, 14 ));

		// public GridBagConstraints(int gridx,int gridy,int gridwidth,int gridheight,double weightx,double weighty,int anchor,int fill,Insets insets,int
		// ipadx,int ipady)
		addComponent(getStandardJLabel("Language:"), 0, 0, 1, 1);
		addComponent(cmbLanguages, 1, 0, 1, 1);
		// Puts the buttons on a row below the label and combo, spanning the full width.
		addComponent(buttonPanel, 0, 2, 12, 1);

		// -------------------------------------------------------------------

		// Set the size of the panel automatically
		pack();

		// Read the language settings from the instrument
		read();
	}

	private JLabel getStandardJLabel(String sText) {
		JLabel label = new JLabel(getTranslation(sText));
		label.setFont(label.getFont().deriveFont( Font.BOLD, 14 ));
		return label;
	}

	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		this.getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(2, 2, 2, 2), 0, 0));
	}

	public String toString() {
		return String.format("Language_Frame@%s", Integer.toHexString(hashCode()));
	}

	@Override
	public void commandNotification (CommandEvent event) {

		//FILTER THE EVENT
		try {

			// Failed calls are ignored, so after a failed read the combo stays blank as read()
			// left it.
			if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut()) {
			} else {

				switch (event.getOpType()) {

					case WRITE:
						// Reads the value back after a write so the combo shows what the
						// instrument now holds, and runs it later on the event dispatch thread.
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								read();
							}
						});
					break;

					case READ_LANGUAGE:
						ByteBuffer bb = event.getData();
						if (bb.capacity() >= 1) {
							// Absolute get reads the first byte regardless of the buffer position.
							int nLanguage = (int) bb.get(0);
							++nLanguage;
							// A stored 7 becomes index 8, past the last entry, so it wraps to
							// "Unset". A byte of -1 gives index 0 directly. A byte of -2 gives
							// index -1, which clears the selection. A lower byte makes
							// setSelectedIndex throw, and the catch below prints that.
							if (nLanguage >= 8) {
								nLanguage = 0;
							}
							cmbLanguages.setSelectedIndex(nLanguage);
						}
						break;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void read() {
		// Clears the old choice until the reply arrives. While nothing is selected, write() does
		// nothing.
		cmbLanguages.setSelectedIndex(-1);
		// No data buffer is sent. The reply comes back tagged READ_LANGUAGE to this frame.
		instrument.addCallToProcessingQueue(new Call(true, instrument.getProductCode(), "HUreadEEPROM_BE", instrument.getInstrumentLanguageAddress(), instrument.getInstrumentLanguageSize(), null, application.getLoggedUser(), FUNCTION_TYPE.READ_LANGUAGE, this));
	}
	
	private void write() {
		try {
			if (cmbLanguages.getSelectedIndex() < 0) {
				return;
			}
			// The index minus one gives the stored byte, e.g. Spanish at index 5 writes 4 and
			// "Unset" writes -1.
			byte b = (byte) cmbLanguages.getSelectedIndex();
			--b;
			
			// The buffer is zero-filled to the field size and only its first byte is set. A zero
			// size makes put overflow, and the catch below logs it.
			ByteBuffer bb = ByteBuffer.allocate(instrument.getInstrumentLanguageSize());
			bb.put(b);
			
			instrument.addCallToProcessingQueue(new Call(true, instrument.getProductCode(), "HUwriteEEPROM_BE", instrument.getInstrumentLanguageAddress(), instrument.getInstrumentLanguageSize(), bb, application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
		} catch (Exception e) {
			Log.getLog().traceException(e);
		}
	}
}
