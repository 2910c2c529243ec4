/*
 * Builds one shared on-screen keyboard window and types through a java.awt.Robot into whichever
 * window holds focus. The first getInstance call reads the input locale, loads the matching key
 * layout and lays out up to 48 layout keys plus fixed keys on a 30-column, 5-row grid; later calls
 * only change the screen used by show. Each button stores in its name either a virtual key code or
 * a negative layout index, and actionPerformed reads it back to press the key directly or to type
 * the character as an Alt plus numpad code. Shift and caps lock state live in two flags kept in
 * step with the toggle buttons.
 */
package com.seltetra.gui.main.keyboard;

import com.seltetra.gui.main.keyboard.layouts.IKeyboardLayout;
import com.seltetra.gui.main.keyboard.layouts.Layout_universal;
import com.seltetra.icon.Icon;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.utils.Log;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;
import java.awt.im.InputContext;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Virtual keyboard.
 *
 */
public class VirtualKeyboard implements ActionListener {

	/**
	 * Both are static, so every caller shares one keyboard frame; show takes its fallback branch
	 * only while the frame is null.
	 */
	private static VirtualKeyboard instance = null;
	private static JFrame keyboard = null;

	/**
	 * Bound to the device of the configuration given at first creation; updateGraphics does not
	 * rebuild it.
	 */
	private final Robot robot;
	private GraphicsConfiguration graphicsConfiguration;
	
	/**
	 * Defines keys from current Layout
	 */
	private Key[] keys = null;

	/**
	 * Buttons belonging to Virtual Keyboard
	 */
	private JButton[] btnKey = new JButton[48];
	private JButton btnBackSpace;     
	private JButton btnTab;  
	private JToggleButton btgCapsLock;  
	private JButton btnEnter;                                        
	private JToggleButton btgShiftL;
	private JToggleButton btgShiftR;
	private JButton btnSpace; 
	private JButton btnCancel;
	
	/**
	 * Arrows
	 */
	private JButton btnArrowN;
	private JButton btnArrowS;
	private JButton btnArrowE;
	private JButton btnArrowW;

	/**
	 * When true the next key is typed shifted; caps lock sets it too and keeps it set after each
	 * key.
	 */
	private boolean isShift = false;
	private boolean isCapsLock = false;

	/**
	 * If the Robot cannot be created, the AWTException is logged and null is returned, and the
	 * next call tries again.
	 */
	public static VirtualKeyboard getInstance(GraphicsConfiguration graphicsConfiguration) {
		if (instance == null) {
			try {
				instance = new VirtualKeyboard(graphicsConfiguration);
			} catch (AWTException e) {
				Log.getLog().traceException(e);
			}
		}
		else {
			instance.updateGraphics(graphicsConfiguration);
		}
		return instance;
	}
	
	/**
	 * The Robot must exist before initialize, since the buttons it builds send their clicks to
	 * actionPerformed, which uses it.
	 */
	public VirtualKeyboard(GraphicsConfiguration graphicsConfiguration) throws AWTException {
		robot = new Robot(graphicsConfiguration.getDevice());
		this.graphicsConfiguration = graphicsConfiguration;
		initialize();
	}

	/**
	 * Only changes where show sizes and places the window.
	 */
	public void updateGraphics(GraphicsConfiguration graphicsConfiguration) {
		this.graphicsConfiguration = graphicsConfiguration;
	}
	
	/**
	 * Affiche le clavier virtuel, ou à défaut le clavier visuel de
	 * Windows
	 */
	public void show() {
		if (keyboard != null) {
			keyboard.pack();
			// Widens the packed frame to two thirds of the screen and keeps its aspect ratio, e.g.
			// screen 1920 gives w 1267, and a packed 1100x330 frame becomes 1267x380; a frame
			// already wider is left as packed.
			int w = (int) (graphicsConfiguration.getBounds().width * 0.66);
			if (w > keyboard.getWidth()) {
				int h = w * keyboard.getHeight() / keyboard.getWidth();
				keyboard.setSize(new Dimension(w, h));
			}
			//Place keyboard on bottom right
			keyboard.setLocation(graphicsConfiguration.getBounds().x + graphicsConfiguration.getBounds().width - keyboard.getWidth(), 
									graphicsConfiguration.getBounds().y + graphicsConfiguration.getBounds().height - keyboard.getHeight());
			// Restoring NORMAL brings the window back if it was minimized, and toFront raises it
			// above other windows.
			keyboard.setVisible(true);
			keyboard.setExtendedState(JFrame.NORMAL);
			keyboard.toFront();
		} else {
			try {
				// Falls back to the Windows on-screen keyboard through cmd; a launch failure is
				// ignored.
				Runtime.getRuntime().exec("cmd /c osk");
			} catch (IOException eo) {
				//Ne rien faire
			}
		}
	}

	/**
	 * Initialiser la liste des caractères et construire le clavier
	 */
	private void initialize() {
		// Stays empty if reading the locale fails, so the fallback label then shows only the
		// marker.
		String layoutName = "";
		//Récupérer la langue actuelle pour le clavier
		final InputContext inputContext = InputContext.getInstance();
		
		try {
			// The locale string names the layout class, e.g. fr_FR loads
			// com.seltetra.gui.main.keyboard.layouts.fr_FR; any failure, such as a missing class
			// or one that cannot be instantiated, is swallowed and leaves keys null.
			layoutName = inputContext.getLocale().toString();
			Log.getLog().trace(Log.DEBUG, "Looking for %s layout", layoutName);
			@SuppressWarnings("unchecked")
			final Class<IKeyboardLayout> codePageClass = (Class<IKeyboardLayout>) Class.forName("com.seltetra.gui.main.keyboard.layouts." + layoutName);
			if (codePageClass != null) {
				keys = codePageClass.newInstance().getKeys();
			}
		} catch (Exception e1) {
			//Ignore, fall back to Universal layout
		}
		if (keys == null) {
			//Instance la classe Universal
			Log.getLog().trace(Log.DEBUG, "Keyboard layout not found, instancing Universal");
			// The marker flags the fallback on the locale label, e.g. de_CH becomes Ø_de_CH and is
			// shown on three lines.
			layoutName = "Ø_" + layoutName;
			keys = (new Layout_universal()).getKeys();
		}
		
		//Create keyboard
		keyboard = new JFrame();
		keyboard.setTitle(SeltetraApplication.getInstance().getStringTranslation("Keyboard"));
		keyboard.setIconImage(Icon.createImage("i_key", 32));
		keyboard.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
		keyboard.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		// The window never takes focus, so clicking a key leaves the target window focused and the
		// Robot's key events reach it.
		keyboard.setFocusableWindowState(false);
		keyboard.setLocationRelativeTo(null);
		keyboard.setAlwaysOnTop(true);
		// Maximizing is undone at once so the key grid keeps its proportions.
		keyboard.addWindowStateListener(new WindowStateListener() {
			public void windowStateChanged(WindowEvent e) {
				if(e.getNewState()==JFrame.MAXIMIZED_BOTH) {
					keyboard.setExtendedState(JFrame.NORMAL);
				}
			}
		});
		// Five rows and thirty columns of at least 35 pixels; layout keys span two columns, which
		// lets each row start at a different offset as on a physical keyboard.
		final GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.rowHeights = new int[] {60, 60, 60, 60, 60 };
		gridBagLayout.rowWeights = new double[] {0.2, 0.2, 0.2, 0.2, 0.2 };
		gridBagLayout.columnWidths = new int[]{35, 35, 35, 35, 35, 35, 35, 35, 35, 35, 35, 35, 35, 35, 35, 35, 35, 35, 35, 35, 35, 35, 35, 35, 35, 35, 35, 35, 35, 35};
		gridBagLayout.columnWeights = new double[] {0.1, 0.1, 0.1, 0.1, 0.1, 0.1, 0.1, 0.1, 0.1, 0.1, 0.1, 0.1, 0.1, 0.1, 0.1, 0.1, 0.1, 0.1, 0.1, 0.1, 0.1, 0.1, 0.1, 0.1, 0.1, 0.1, 0.1, 0.1, 0.1, 0.1 };

		keyboard.getContentPane().setLayout(gridBagLayout);
		
		// Null entries yield null buttons, which addKey skips, leaving empty cells.
		for (int i=0; i < keys.length; i++) {
			this.btnKey[i] = newButton(i);
		}
		
		// Fixed keys carry real VK codes, so actionPerformed presses them directly rather than
		// through Alt codes.
		this.btnBackSpace = newButton(new Key(KeyEvent.VK_BACK_SPACE, "\u232b", null));
		this.btnTab = newButton(new Key(KeyEvent.VK_TAB, "\u21B9", null));
		this.btgCapsLock = newToggleButton(new Key(KeyEvent.VK_CAPS_LOCK, "\u21EA", null));
		// The two shift buttons share one state, kept in step by toggleShift and toggleCapsLock.
		this.btgShiftL = newToggleButton(new Key(KeyEvent.VK_SHIFT, "\u21E7", null));
		this.btgShiftR = newToggleButton(new Key(KeyEvent.VK_SHIFT, "\u21E7", null));
		this.btnEnter = newButton(new Key(KeyEvent.VK_ENTER, "\u21b2", null));
		this.btnSpace = newButton(new Key(KeyEvent.VK_SPACE, " ", null));
		this.btnCancel = newButton(new Key(KeyEvent.VK_DELETE, "\u2326", null));

		this.btnArrowW = newButton(new Key(KeyEvent.VK_LEFT, "\u2190", null));
		this.btnArrowN = newButton(new Key(KeyEvent.VK_UP, "\u2191", null));
		this.btnArrowE = newButton(new Key(KeyEvent.VK_RIGHT, "\u2192", null));
		this.btnArrowS = newButton(new Key(KeyEvent.VK_DOWN, "\u2193", null));
		
		//Row 1
		for (int i=0; i < 13; i++)
		{
			// Keys 0 to 12 fill columns 0 to 25, and backspace takes 26 to 29.
			if (keys.length > i) {
				addKey(this.btnKey[i], (2*i), 0, 2 , 1);
			}
		}
		addKey(this.btnBackSpace, 26, 0, 4 , 1);
		
		//Row 2
		addKey(this.btnTab, 0, 1, 3 , 1);
		// After the 3-wide tab, key 13 starts at column 3 and key 24 ends at 26; enter spans rows
		// 1 and 2 at columns 28 and 29.
		for (int i=13; i < 25; i++)
		{
			if (keys.length > i) {
				addKey(this.btnKey[i], (2*(i-13)) + 3, 1, 2 , 1);
			}
		}
		addKey(this.btnEnter, 28, 1, 2 , 2);
		
		//Row 3
		addKey(this.btgCapsLock, 0, 2, 4 , 1);
		// After the 4-wide caps lock, key 25 starts at column 4 and key 36 ends at 27.
		for (int i=25; i < 37; i++)
		{
			if (keys.length > i) {
				addKey(this.btnKey[i], (2*(i-25)) + 4, 2, 2 , 1);
			}
		}
		
		//Row 4
		addKey(this.btgShiftL, 0, 3, 3 , 1);
		// Key 37 starts at column 3 and key 47 ends at 24, leaving 25 to 29 for the up arrow and
		// the right shift.
		for (int i=37; i < 48; i++)
		{
			if (keys.length > i) {
				addKey(this.btnKey[i], (2*(i-37)) + 3, 3, 2 , 1);
			}
		}
		
		//Row 4b
		addKey(this.btnArrowN, 25, 3, 2 , 1);
		addKey(this.btgShiftR, 27, 3, 3 , 1);
		
		String branding = SeltetraApplication.getInstance().getStringTranslation("Seltetra");
		JLabel lblLogo;
		// The logo image is used only when the translation returns the text unchanged; any other
		// translation is shown as styled text with a small icon.
		if ("Seltetra".equals(branding)) {
			lblLogo = new JLabel(Icon.createIcon("l_seltetra", 175, 50));
		}
		else {
			lblLogo = new JLabel(branding, SwingConstants.CENTER);
			lblLogo.setForeground(SeltetraApplication.getInstance().getConfigurationXml().getColorHighlight());
			lblLogo.setFont(lblLogo.getFont().deriveFont(Font.ITALIC + Font.BOLD, 28f));
			lblLogo.setIcon(Icon.createIcon("i_note", 28));
		}
		
		//Row 5
		addKey(lblLogo, 0, 4, 5, 1);
		// Add the spacebar separately
		addKey(this.btnSpace, 5, 4, 14, 1);
		
		// Underscores in the layout name become HTML line breaks, so language and country stack in
		// a one-column cell.
		JLabel lblLocale = new JLabel("<HTML><CENTER><I>" + layoutName.replace("_", "<BR>") + "</I></CENTER></HTML>", SwingConstants.CENTER);
		lblLocale.setForeground(keyboard.getBackground().darker());
		addKey(lblLocale, 19, 4, 1, 1);
		addKey(this.btnCancel, 20, 4, 2 , 1);
		
		// Add the arrows separately
		addKey(this.btnArrowW, 23, 4, 2 , 1);
		addKey(this.btnArrowS, 25, 4, 2 , 1);
		addKey(this.btnArrowE, 27, 4, 2 , 1);
	}

	/**
	 * Add a component to the keyboard grid
	 */
	private void addKey(Component key, int gridx, int gridy, int gridwidth, int gridheight) {
		// A null component is skipped rather than added.
		if (key != null) {
			keyboard.add(key, 
					new GridBagConstraints(gridx, gridy, gridwidth, gridheight, 0.0, 0.0, 
					GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
					new Insets(1,1,1,1), 0, 0));
		}
	}

	/**
	 * Creates a new button from the key at the given layout index
	 */
	private JButton newButton(int keyIdx) {
		// An index past the layout or a null entry gives null.
		if (keys.length > keyIdx && keys[keyIdx] != null) {
			JButton btn = new JButton();
			// Double keys show the shifted label in light blue above the normal one; Key already
			// HTML-escapes both texts, so characters such as < render inside the HTML.
			if (keys[keyIdx].isDouble()) {
				btn.setText("<HTML>" 
				+ "<FONT COLOR=#ABCBFF>" + keys[keyIdx].getTextShift() + "</FONT><BR>"
				+ keys[keyIdx].getText() 
				+ "</HTML>");
			}
			else {
				btn.setText("<HTML>" + keys[keyIdx].getText() + "</HTML>");
			}
			btn.setFont(btn.getFont().deriveFont(Font.BOLD, 16f));
			btn.setBackground(Color.BLACK);
			btn.setForeground(Color.WHITE);
			// Layout keys with a positive VK code store it; others store the negated index, e.g.
			// index 7 gives -7 and index 0 gives -0, which parses to 0 and still takes the layout
			// branch because that test is keyCode > 0.
			if (keys[keyIdx].getKeyCode() > 0) {
				btn.setName(String.valueOf(keys[keyIdx].getKeyCode()));
			}
			else {
				btn.setName("-" + keyIdx);
			}
			btn.addActionListener(this);
			return btn;
		}
		return null;
	}
	
	/**
	 * Creates a new button from a Key 
	 */
	private JButton newButton(Key key) {
		JButton btn = new JButton();
		if (key.isDouble()) {
			btn.setText("<HTML>" 
			+ "<FONT COLOR=#ABCBFF>" + key.getTextShift() + "</FONT><BR>"
			+ key.getText() 
			+ "</HTML>");
		}
		else {
			btn.setText("<HTML>" + key.getText() + "</HTML>");
		}
		btn.setFont(btn.getFont().deriveFont(Font.BOLD,  16f));
		btn.setBackground(Color.BLACK);
		btn.setForeground(Color.WHITE);
		// Fixed keys are always built with a VK code, so their name is that code.
		btn.setName(String.valueOf(key.getKeyCode()));
		btn.addActionListener(this);
		return btn;
	}

	/**
	 * Creates a new toggle button from a Key 
	 */
	private JToggleButton newToggleButton(Key key) {
		// Toggle buttons show only the normal label.
		JToggleButton btn = new JToggleButton("<HTML>" + key.getText() + "</HTML>");
		btn.setFont(btn.getFont().deriveFont(Font.BOLD, 16f));
		btn.setBackground(Color.BLACK);
		btn.setForeground(Color.WHITE);
		btn.setName(String.valueOf(key.getKeyCode()));
		btn.addActionListener(this);
		return btn;
	}

	/**
	 * Interception d'un clic sur l'un des caractère
	 */
	public void actionPerformed(ActionEvent e) {
		try {
			// JToggleButton is not a JButton subclass, so toggle clicks reach the second branch.
			if (e.getSource() instanceof JButton) {
				final JButton src = (JButton)e.getSource();
				src.setBackground(Color.GRAY);
				int keyCode = Integer.valueOf(src.getName());
				
				if (keyCode > 0) {
					// Shift is held around the key press only when the shift flag is on.
					if (isShift) {
						robot.keyPress(KeyEvent.VK_SHIFT);
					}
					robot.keyPress(keyCode);
					robot.keyRelease(keyCode);
					
					if (isShift) {
						robot.keyRelease(KeyEvent.VK_SHIFT);
						//Si on est pas en verrouillage de majuscules, désactivation de la touche shift
						if (!isCapsLock) {
							// Without caps lock, shift applies to one key and is then cleared.
							toggleShift(false);
						}
					}
				}
				else {
					if (isShift) {
						// The absolute value recovers the layout index; Key turns the first
						// character of the normal or shifted label into the code to type.
						keyCode = keys[Math.abs(keyCode)].getAsciiShift();
					}
					else {
						keyCode = keys[Math.abs(keyCode)].getAscii();
					}
					typeAsciiChar(keyCode);
					
					if (isShift) {
						//Si on est pas en verrouillage de majuscules, désactivation de la touche shift
						if (!isCapsLock) {
							toggleShift(false);
						}
					}
				}
				// Restores the key colour after the press flash; the 125 ms pause runs on the
				// event thread.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						try {
							Thread.sleep(125);
						} catch (Exception eo) {
							//Ne rien faire
						}
						src.setBackground(Color.BLACK);
					}
				});
			}
			else if (e.getSource() instanceof JToggleButton) {
				JToggleButton source = (JToggleButton)e.getSource();
				// Either shift button switches both, through toggleShift.
				if (source == this.btgShiftL || source == this.btgShiftR) { 
					toggleShift(source.isSelected());
				}
				else if (source == this.btgCapsLock) { 
					toggleCapsLock(source.isSelected());
				}
			}
		} catch (Exception e1) {
			//log error
			e1.printStackTrace();
		}
	}
	
	/**
	 * Tape une séquence ALT + NumPad 000...
	 */
	private synchronized void typeAsciiChar(int ascii) {
		// Pads to three digits, e.g. 65 becomes 065 and 7 becomes 007, then holds Alt while the
		// three numpad digits are pressed.
		String sequence = String.valueOf(ascii);
		while (sequence.length() < 3) {
			sequence = "0" + sequence;
		}
		robot.keyPress(KeyEvent.VK_ALT);
        pressNumPad(sequence.charAt(0));
        pressNumPad(sequence.charAt(1));
        pressNumPad(sequence.charAt(2));
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) { 
			//Ignore
		}
		// Releasing Alt after the short pause is what enters the character.
		robot.keyRelease(KeyEvent.VK_ALT);
	}

	/**
	 * Uses the robot class to simulate the pressing of the numpad
	 * keys. It will do a keypress followed by a key release.
	 * 
	 * @param c digit to press on the numpad
	 */
	private void pressNumPad(final char c) {

		// The digits come from a number, so one of the branches below sets num.
		int num=0;
		if (c=='0') {
			num=KeyEvent.VK_NUMPAD0;
		}
		if (c=='1') {
			num=KeyEvent.VK_NUMPAD1;
		}
		if (c=='2') {
			num=KeyEvent.VK_NUMPAD2;
		}
		if (c=='3') {
			num=KeyEvent.VK_NUMPAD3;
		}
		if (c=='4') {
			num=KeyEvent.VK_NUMPAD4;
		}
		if (c=='5') {
			num=KeyEvent.VK_NUMPAD5;
		}
		if (c=='6') {
			num=KeyEvent.VK_NUMPAD6;
		}
		if (c=='7') {
			num=KeyEvent.VK_NUMPAD7;
		}
		if (c=='8') {
			num=KeyEvent.VK_NUMPAD8;
		}
		if (c=='9') {
			num=KeyEvent.VK_NUMPAD9;
		}
		
		robot.keyPress(num);
		robot.keyRelease(num);
	}
	
	/**
	 * Toggle shift key
	 * @param isSelected 
	 */
	private void toggleShift(boolean isSelected) {
		// While caps lock is on, any shift click turns caps lock and shift off, whatever
		// isSelected is.
		if (isCapsLock) {
			toggleCapsLock(false);
		}
		else {
			this.isShift = isSelected;
			
			btgShiftR.setSelected(isSelected);
			btgShiftR.setBackground(isSelected ? Color.GRAY : Color.BLACK);
			btgShiftL.setSelected(isSelected);
			btgShiftL.setBackground(isSelected ? Color.GRAY : Color.BLACK);
		}
	}

	/**
	 * Toggle caps lock
	 * @param isSelected
	 */
	private void toggleCapsLock(boolean isSelected) {
		// Caps lock also drives the shift flag and both shift buttons, so keys stay shifted until
		// it is turned off.
		this.isShift = isSelected;
		this.isCapsLock = isSelected;
		
		btgCapsLock.setSelected(isSelected);
		btgCapsLock.setBackground(isSelected ? Color.GRAY : Color.BLACK);
		btgShiftR.setSelected(isSelected);
		btgShiftR.setBackground(isSelected ? Color.GRAY : Color.BLACK);
		btgShiftL.setSelected(isSelected);
		btgShiftL.setBackground(isSelected ? Color.GRAY : Color.BLACK);
	}
	
	/**
	 * Main for testing purpose
	 * @param args
	 * @throws Exception
	 */
	public static void main(String[] args) throws Exception {
		// Nimbus is used if installed; either way the finally block shows the keyboard on the
		// default screen's first configuration.
		try {
			for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
				if ("Nimbus".equals(info.getName())) {
					javax.swing.UIManager.setLookAndFeel(info.getClassName());
					break;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			final GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
			VirtualKeyboard.getInstance(ge.getDefaultScreenDevice().getConfigurations()[0]).show();
		}
	}
	
}
