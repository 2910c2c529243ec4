/*
 * A modal login dialog that takes a user name and password, typed or entered on an on-screen digit
 * keypad, and checks them first against built-in system accounts and then against the user table.
 * The constructor builds the grid and wires every button. The login button calls doLogin, which
 * tries checkSystemUsers, then either creates the first account when the table is empty or
 * validates through tryLogin. On success, updateConfigXml stores the logged user and saves name,
 * password and auto-login flag to the configuration, and confirmLoggedIn marks the main frame
 * logged in and disposes the dialog from a background thread. The focus flags are shared between
 * the field focus listeners and typeNumPadKey, so keypad digits reach the field focused last.
 */
package com.seltetra.gui.user;

import com.seltetra.database.nonspatial.objecthandlers.DbUserLevelHandler;
import com.seltetra.database.spatial.objecthandlers.DbUserHandler;
import com.seltetra.database.spatial.objects.User;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.icon.CombinedImage;
import com.seltetra.icon.Icon;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.utils.InternalPwd;
import com.seltetra.main.utils.Log;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.sql.SQLException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class UserLoginDialog extends JDialog {
	
    protected JTextField txtUsername;
    /**
     * Starts true so keypad digits go to the user name field until the password field first gains
     * focus.
     */
    protected boolean hasFocusUser = true;
    protected JButton btnClearU = new JButton();
    protected JPasswordField txtPassword;
    /**
     * Set together with hasFocusUser by the two focus listeners, which always set one flag true
     * and the other false.
     */
    protected boolean hasFocusPassord = false;
    protected JButton btnClearP = new JButton();
    /**
     * Ten slots, but the constructor fills only indices 1 to 9; slot 0 stays null because there is
     * no zero key.
     */
    protected JButton[] btnNum = new JButton[10];
    protected JCheckBox chkAutoLogin;
    protected JLabel lblInfoLabel;
    protected JButton btnLogin;
    protected final Color COLOR_FOCUS = Color.WHITE;
    protected final Color COLOR_NOFOCUS = new Color(214, 217, 223);
    /**
     * These three are read from the configuration by field initializers, which run before any
     * constructor body, so the application instance must already be set up even for the
     * no-argument constructor.
     */
    protected final Color COLOR_BUTTON 			= SeltetraApplication.getInstance().getConfigurationXml().getColorButtons();
    protected final Color COLOR_BUTTON_PRESSED 	= SeltetraApplication.getInstance().getConfigurationXml().getColorHighlight();
    protected final Color COLOR_BUTTON_TEXT 	= SeltetraApplication.getInstance().getConfigurationXml().getColorButtonText();	
    
    protected DbUserHandler dbUserHandler;
    protected DbUserLevelHandler dbUserLevelHandler;
    protected SeltetraMainFrame seltetraMainFrame;

    /**
     * Sets only the modality; no widgets or database handlers are created, so the other methods
     * rely on state this constructor does not build.
     */
    public UserLoginDialog(){
    	super(null, Dialog.ModalityType.TOOLKIT_MODAL);
    }

    /**
     * When checkOnlySuperUser is true the dialog only unlocks admin rights and does not exit the
     * application on close; exceptions from creating the handlers or the level table propagate to
     * the caller.
     */
    public UserLoginDialog(boolean checkOnlySuperUser, SeltetraMainFrame seltetraMainFrame) throws Exception {
    	super(null, Dialog.ModalityType.TOOLKIT_MODAL);
    	this.seltetraMainFrame = seltetraMainFrame;
        this.dbUserHandler = new DbUserHandler();
        this.dbUserLevelHandler = new DbUserLevelHandler();
        // The level table is created before any later getUserLevelByName lookup made during login
        // or first-user creation.
        this.dbUserLevelHandler.createTable();

        if (checkOnlySuperUser) {
        	setTitle(SeltetraApplication.getInstance().getStringTranslation("Admin")); 
        } else {
        	setTitle(SeltetraApplication.getInstance().getStringTranslation("User Login")); 
        }
    	setIconImage(SeltetraMainFrame.getWindowIcon());
    	
        // Each size scales a base pixel value by the configured factor and truncates; a factor of
        // 1.5 gives 90-pixel buttons, 75-pixel label rows and 27-point text.
        final int buttonSize = (int) (60 * SeltetraApplication.getInstance().getConfigurationXml().getWindowIcreasingFactor());
        final int lblHeight =  (int) (50 * SeltetraApplication.getInstance().getConfigurationXml().getWindowIcreasingFactor());
        final int fontSize =  (int) (18 * SeltetraApplication.getInstance().getConfigurationXml().getWindowIcreasingFactor());
        
        // Optional default credentials taken from the environment
        final String defaultUserName = System.getenv("SELTETRA_USER");
        // A missing SELTETRA_PASSWORD leaves the password field empty.
        final String defaultPassword = System.getenv("SELTETRA_PASSWORD");

        setAlwaysOnTop(true);
        // setModal(true) switches the modality type from the toolkit modality given to super to
        // the default modality type.
        setModal(true);     
        // Closing the window disposes only the dialog in admin-unlock mode but ends the whole
        // program in normal login mode; nothing happens when no application instance exists.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
        		if (SeltetraApplication.getInstance() != null) {
        			synchronized (SeltetraApplication.getInstance()) {
	        			if (checkOnlySuperUser) {
	        				UserLoginDialog.this.dispose();
	        			} else {
	        				System.exit(0);
	        			}
        			}
        		}
            }
        });        
        // Without DO_NOTHING_ON_CLOSE the default hide behaviour would run alongside the listener,
        // so the listener alone decides what closing does.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        // The 350 and 500 only size the background image; the dialog's own size comes from pack().
        JPanel mainPanel = createMainPanel(350, 500);
        getContentPane().add(mainPanel);

        GridBagLayout gridBagLayout = new GridBagLayout();
        // Eight rows: user name, password, info text, three keypad rows, auto-login checkbox,
        // login button; spare height goes mostly to the login row (weight 0.6) and the first two
        // rows.
        gridBagLayout.rowHeights = new int[]    {lblHeight, lblHeight, lblHeight, buttonSize, buttonSize, buttonSize, lblHeight, buttonSize};
        gridBagLayout.rowWeights = new double[] {0.1, 0.1, 0.0, 0.0, 0.0, 0.0, 0.0, 0.6};
        // Ten-pixel margins frame five button columns; spare width is split equally between
        // columns 1 and 5, which keeps the content centred.
        gridBagLayout.columnWidths = new int[] {10, buttonSize, buttonSize, buttonSize, buttonSize, buttonSize, 10};
        gridBagLayout.columnWeights = new double[] {0.0, 0.5, 0.0, 0.0, 0.0, 0.5, 0.0};
        mainPanel.setLayout(gridBagLayout);

        //***** 0 *****
        JLabel lblUsername = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Username"), SwingConstants.CENTER);
        lblUsername.setFont(new Font(lblUsername.getFont().getFontName(), Font.BOLD, fontSize));
        txtUsername = new JTextField();
        txtUsername.setFont(new Font(lblUsername.getFont().getFontName(), Font.BOLD , fontSize)); 
        // A user name from the environment wins over the remembered one; getLastUser needs
        // dbUserHandler, which is already created above.
        txtUsername.setText(defaultUserName == null ? getLastUser() : defaultUserName);
        // focusLost is left empty because the other field's focusGained resets both colours and
        // both flags.
        txtUsername.addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent e) {
                txtUsername.setBackground(COLOR_FOCUS);
                txtPassword.setBackground(COLOR_NOFOCUS);
                hasFocusUser = true;
                hasFocusPassord = false;
            }
            public void focusLost(FocusEvent e) {
            }
        });
        btnClearU = createButton(lblHeight, "\u21E6");  
        btnClearU.setFocusable(false);  // Do not give focus to this button, so the Password / UserName text field keeps it
        // Shows the pressed icon, clears the field and hands focus back to it, which fires its
        // focus listener and updates the flags; the icon restore is queued after this event and
        // waits 125 ms on the Swing thread before showing the normal icon again.
        btnClearU.addActionListener(e -> {
        	JButton src = (JButton) e.getSource();
        	src.setIcon(src.getPressedIcon());
        	txtUsername.setText("");
        	txtUsername.requestFocusInWindow();
	        SwingUtilities.invokeLater(new Runnable() { 
		        public void run() {
		        	try { Thread.sleep(125); } catch (Exception e) {}
	        		src.setIcon(src.getRolloverIcon());
		        }});
		});

        //***** 1 *******
        JLabel lblPassword = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Password"), SwingConstants.CENTER);
        lblPassword.setFont(new Font(lblUsername.getFont().getFontName(), Font.BOLD , fontSize));
        txtPassword = new JPasswordField();
        txtPassword.setFont(new Font(txtPassword.getFont().getFontName(), Font.BOLD , fontSize)); 
        txtPassword.setBackground(COLOR_NOFOCUS);
        txtPassword.setText(defaultPassword == null ? "" : defaultPassword);
        txtPassword.addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent e) {
                txtUsername.setBackground(COLOR_NOFOCUS);
                txtPassword.setBackground(COLOR_FOCUS);
                hasFocusPassord = true;
                hasFocusUser = false;
            }
            public void focusLost(FocusEvent e) {}
        });
        btnClearP = createButton(lblHeight, "\u21E6");  
        btnClearP.setFocusable(false); // Do not give focus to this button, so the Password / UserName text field keeps it
        btnClearP.addActionListener(e -> {
        	JButton src = (JButton) e.getSource();
        	src.setIcon(src.getPressedIcon());
        	txtPassword.setText("");
        	txtPassword.requestFocusInWindow();
	        SwingUtilities.invokeLater(new Runnable() {
		        public void run() {
		        	try { Thread.sleep(125); } catch (Exception e) {}
	        		src.setIcon(src.getRolloverIcon());
		        }});
		});

        //***** 2 *******
        lblInfoLabel = new JLabel("");
        lblInfoLabel.setForeground(Color.red);
        lblInfoLabel.setFont(new Font(lblInfoLabel.getFont().getFontName(), Font.BOLD , fontSize));
        lblInfoLabel.setHorizontalAlignment(SwingConstants.CENTER);

        //***** 3, 4, etc ****
        for ( int i=1;i < 10 ;i++){
            // A fresh String per iteration gives each lambda its own digit to capture.
            String key = String.valueOf(i);
            btnNum[i] = createButton(buttonSize, key);
            btnNum[i].addActionListener(e -> {
            	JButton src = (JButton) e.getSource();
            	src.setIcon(src.getPressedIcon());
		     	typeNumPadKey(key);
		        SwingUtilities.invokeLater(new Runnable() {
			        public void run() {
			        	try { Thread.sleep(125); } catch (Exception e) {}
		        		src.setIcon(src.getRolloverIcon());
			        }});
			});
            int column = ((i-1) % 3)+2;
            int row = ((i-1)/3) + 3;
            mainPanel.add(btnNum[i], new GridBagConstraints(column, row, 1, 1, 0, 0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

        }
        
        //***** New Row *******

        chkAutoLogin = new JCheckBox(SeltetraApplication.getInstance().getStringTranslation("always login with this user")); 
        chkAutoLogin.setFont(new Font(chkAutoLogin.getFont().getFontName(), Font.PLAIN , fontSize));
        chkAutoLogin.setHorizontalAlignment(SwingConstants.CENTER);
        chkAutoLogin.setVerticalAlignment(SwingConstants.CENTER);

        //***** New Row *******
                
        Image iBtnFrame = Icon.createImage("i_button_frame_3", 3*buttonSize, buttonSize);
        Image iBtnLogin = new BufferedImage(3*buttonSize, buttonSize, BufferedImage.TYPE_INT_ARGB);
        Icon.overlayText((BufferedImage) iBtnLogin, SeltetraApplication.getInstance().getStringTranslation("Login"), COLOR_BUTTON_TEXT, 0.27, 0.85, 0.5, 0.5);
        iBtnLogin = CombinedImage.getCombinedImage(3*buttonSize, buttonSize, iBtnLogin, 0, 0, iBtnFrame, 0, 0);
        

        btnLogin = new JButton();
        btnLogin.setIcon(new ImageIcon(CombinedImage.getBackgroundImage(COLOR_BUTTON, 0.05, 0.33, 1.0, iBtnLogin)));
        // The rollover icon equals the normal icon and rollover is disabled, so the listeners
        // restore the normal look by reading getRolloverIcon.
        btnLogin.setRolloverIcon(btnLogin.getIcon());
        btnLogin.setPressedIcon(new ImageIcon(CombinedImage.getBackgroundImage(COLOR_BUTTON_PRESSED, 0.05, 0.33, 1.0, iBtnLogin)));
        btnLogin.setPreferredSize(new Dimension(3*buttonSize, buttonSize));
        btnLogin.setRolloverEnabled(false);
        btnLogin.setContentAreaFilled(false);
        // Presses that come within 500 ms of the previous one do not generate action events, which
        // blocks double logins from quick repeated clicks.
        btnLogin.setMultiClickThreshhold(500);
       
        
        getRootPane().setDefaultButton(btnLogin);  //button for ENTER
        btnLogin.addActionListener(e -> {
		        	JButton src = (JButton) e.getSource();
		        	src.setIcon(src.getPressedIcon());
		        	try {
            			lblInfoLabel.setText("");
            			
                        // doLogin sets the info label itself for empty fields and failed checks
                        // and returns false in those cases; the password char array is turned into
                        // a String here.
                        boolean isLoggedIn =  doLogin(checkOnlySuperUser, txtUsername.getText(), new String( txtPassword.getPassword()), chkAutoLogin.isSelected());
                        if ( isLoggedIn){
                            confirmLoggedIn();
    	                    // Both menu checks need seltetraMainFrame to be non-null; sysAdmin and
    	                    // superUser levels reveal the instrument menu, while only sysAdmin
    	                    // reveals the admin menu.
    	                    if ((DbUserLevelHandler.getLoggedUserLevelDescription().equals("sysAdmin") || DbUserLevelHandler.getLoggedUserLevelDescription().equals("superUser")) && seltetraMainFrame.mnInstrument != null) {
    	                    	seltetraMainFrame.mnInstrument.setVisible(true);
    	                    }     	                
    	                    if (DbUserLevelHandler.getLoggedUserLevelDescription().equals("sysAdmin") && seltetraMainFrame.mnAdmin != null) {
    	                    	seltetraMainFrame.mnAdmin.setVisible(true);
    	                    }
                        }
                    }catch(Exception e1) {
		        		// The return inside the catch still runs the finally block, so the icon is
		        		// restored even after an exception; the info label stays as cleared unless
		        		// doLogin set it before throwing.
		        		e1.printStackTrace();
		        		return;
		        	} finally {
				        // The restore waits 200 ms here, longer than the 125 ms used by the keypad
				        // and clear buttons.
				        SwingUtilities.invokeLater(new Runnable() {
					        public void run() {
								try { Thread.sleep(200); } catch (Exception e) {}
				        		src.setIcon(src.getRolloverIcon());
					        }});
		        	}
       			});
       

        mainPanel.add(lblUsername, new GridBagConstraints(1, 0, 2, 1, 0, 0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(20, 0, 0, 0), 0, 0));
        mainPanel.add(txtUsername, new GridBagConstraints(3, 0, 2, 1, 0, 0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(20, 0, 0, 0), 0, 8));
        mainPanel.add(btnClearU, new GridBagConstraints(5, 0, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(20, 10, 0, 0), 0, 0));
        mainPanel.add(lblPassword, new GridBagConstraints(1, 1, 2, 1, 0, 0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
        mainPanel.add(txtPassword, new GridBagConstraints(3, 1, 2, 1, 0, 0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 8));
        mainPanel.add(btnClearP, new GridBagConstraints(5, 1, 1, 1, 0, 0,  
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
        mainPanel.add(lblInfoLabel, new GridBagConstraints(0, 2, 7, 1, 0, 0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        mainPanel.add(chkAutoLogin, new GridBagConstraints(0, 6, 7, 1, 0, 0,
              GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        mainPanel.add(btnLogin, new GridBagConstraints(1, 7, 5, 1, 0, 0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
        
        // In admin-unlock mode doLogin passes null as the user name to checkSystemUsers, so the
        // fixed text is for display only and the empty-name check is skipped.
        if (checkOnlySuperUser) {
            txtUsername.setText("Admin");
            txtUsername.setEnabled(false);
            chkAutoLogin.setEnabled(false);
        }

        // pack() must come before centring because getWidth and getHeight are zero until then; a
        // 1920-pixel-wide screen and a 400-pixel dialog give x = (1920 - 400) / 2 = 760.
        pack();

        // Center on screen.
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        setLocation((dim.width - getWidth()) / 2, (dim.height - getHeight()) / 2);
        setResizable(false);
    }
    

    
    /**
     * Creates the main panel of this dialog, which paints the "bg_world_semi"
     *   image centered behind its content.
     * @param frameWidth width used to size the background image
     * @param frameHeight height used to size the background image
     * @return the main panel
     */
    protected JPanel createMainPanel(int frameWidth, int frameHeight) {
    	// With 350 by 500 the square image is 500 × 1.3 = 650 pixels per side.
    	int backgroundSize = (int)(Math.max(frameWidth, frameHeight) * 1.3);
    	Image backgroundImage = Icon.createImage("bg_world_semi", backgroundSize);	
    	
    	JPanel mainPanel = new JPanel(new BorderLayout()) {

			@Override
    		protected void paintComponent(Graphics g) {
    			// Children are painted after paintComponent returns, so the image drawn here ends
    			// up behind every widget.
    			super.paintComponent(g); 	// Draw background (from super class)  
    			
    			// Offsets go negative when the panel is smaller than the image, which centres it
    			// and lets the edges be clipped; a 400 by 600 panel gives offsets of -125 and -25.
    			int offsetX = (this.getWidth() - backgroundSize)/2;
    			int offsetY = (this.getHeight() - backgroundSize)/2;
                g.drawImage(backgroundImage, offsetX, offsetY, backgroundSize, backgroundSize, this);
            }
        };
        return mainPanel;	
    }


    /**
     * Created to generate a square Icon Button for this dialog box
     * @param size 
     * @param text 
     * @return combined button
     */
    protected JButton createButton( final int size, final String text) {
    	
        // The text is drawn onto a transparent square buffer, combined with the frame image, and
        // that result is put on two backgrounds, the button colour for normal and the highlight
        // colour for pressed.
        BufferedImage i1 = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);

    	Icon.overlayText(i1, text, COLOR_BUTTON_TEXT, 0.65, 0.0, 0.5, 0.5);
        Image i2 = Icon.createCombinedImage(i1, 0, 0, "i_button_frame", 0, size);
        
        JButton btn = new JButton();
        btn.setIcon(Icon.createBackgroundIcon(COLOR_BUTTON, 0.1, true, i2));
        btn.setRolloverIcon(btn.getIcon());
        btn.setPressedIcon(Icon.createBackgroundIcon(COLOR_BUTTON_PRESSED, 0.1, true, i2));
        btn.setRolloverEnabled(false);
        btn.setPreferredSize(new Dimension(size, size));
        btn.setContentAreaFilled(false);

        return btn;
    }

        
    /**
     * Appends a num pad key to either the user or the password box.
     * The focus listeners on each box record which one was focused last,
     * so the key goes to that box even though the num pad buttons
     * never take the focus themselves.
     *
     * @param i
     */
    protected void typeNumPadKey(String i) {      
        // If both flags were true the user name field would win; if neither is true the digit is
        // dropped. The digit is always appended at the end of the text, whatever the caret
        // position.
        if (hasFocusUser) {
        	txtUsername.setText(txtUsername.getText() + i);
        } else {
        	if (hasFocusPassord) {
        		txtPassword.setText( (new String(txtPassword.getPassword())) + i);
        	}
        }
    }
    
    /**
     * Disables the login button after a successful login.
     * Only acts when called outside the event dispatch thread.
     */
    protected void disableButtons() {
        // confirmLoggedIn calls this from its own thread, so the disable is queued onto the Swing
        // thread; a call made on the Swing thread itself does nothing.
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                	btnLogin.setEnabled(false);
                }
            });
        }
    }
    
	/**
	 * Return the last logged in user (the name saved in the configuration).
	 * If that user doesn't exist in the database, returns
	 * an empty string (easy handling) 
	 * @return user name or empty string
	 */
	protected String getLastUser() {	
		// Returns the saved name only when it exists in the user table; a missing name, an unknown
		// user or a failed lookup all give an empty string.
		String lastUsername = SeltetraApplication.getInstance().getConfigurationXml().getLastUsername();
		if (lastUsername != null) {
			try {
				if (!dbUserHandler.userExists(lastUsername)) {
					return "";
				}
			} catch (Exception e) {
				e.printStackTrace();
				return "";
			} 
		} else {
			return "";
		}
		return lastUsername; 
	}


    /**
     * Checks run in order: empty user name (skipped in admin-unlock mode), empty password, then
     * system accounts, then the database; exceptions from checkSystemUsers or getList reach the
     * caller, and a wrong password shows the same "Unknown User" text as an unknown name.
     */
    protected boolean doLogin( boolean checkOnlySuperUser, String userName, String password, boolean autoLoginSelected) throws Exception {
        boolean retVal = false;
        
        if ((userName.length() == 0) && (!checkOnlySuperUser)) {
        	lblInfoLabel.setText(SeltetraApplication.getInstance().getStringTranslation("User Field is empty"));
        } else if (password.length() == 0) {
        	lblInfoLabel.setText(SeltetraApplication.getInstance().getStringTranslation("Password Field is empty"));
        } else {
        	if (checkOnlySuperUser) {
        		retVal = checkSystemUsers( null, password);
                if ( retVal ) {
					// The log notes which of the two accepted passwords matched: the fixed system
					// one, or otherwise the daily one.
					Log.getLog().trace(Log.BASIC, "Unlocked Admin rights with %s password", password.equals(InternalPwd.sysAdminPassword) ? "system" :"temporary");
                    lblInfoLabel.setText(SeltetraApplication.getInstance().getStringTranslation("Login OK"));
                } else {

                    lblInfoLabel.setText(SeltetraApplication.getInstance().getStringTranslation("Unknown User"));
                }
        	} else {
                retVal = checkSystemUsers(userName, password);
                if ( retVal ) {
                    lblInfoLabel.setText(SeltetraApplication.getInstance().getStringTranslation("Login OK"));
                } else {
                	// When the user table is empty, the first name and password entered become a
                	// new account; for example a fresh database with "operator" and "42" creates
                	// that user and returns true.
                	if (dbUserHandler.getList().isEmpty()) {        	
                		retVal = createNewUser( userName, password, autoLoginSelected);
                		if ( retVal ) {               	
                    		lblInfoLabel.setText(SeltetraApplication.getInstance().getStringTranslation("User Created"));
                		} else {
                    		lblInfoLabel.setText(SeltetraApplication.getInstance().getStringTranslation("Login Error"));
                		}
                	} else {
                		retVal = tryLogin( userName, password, autoLoginSelected);
                        if ( retVal ) {
                            lblInfoLabel.setText(SeltetraApplication.getInstance().getStringTranslation("Login OK"));
                        } else {
                            lblInfoLabel.setText(SeltetraApplication.getInstance().getStringTranslation("Unknown User"));
                        }
                	} 
                }
        	} 
        }
       
        return retVal;
    }
    
    /**
     * getUserIfValid returns null on a mismatch; any exception is logged and reported as a failed
     * login, and a match is stored through updateConfigXml.
     */
    public boolean tryLogin(String userName, String password, boolean autoLoginSelected ) {
 
        User user;
        try {
            user= dbUserHandler.getUserIfValid( userName, password);
            if (user == null){
                return false;
            }
            return updateConfigXml(user, autoLoginSelected);
        } catch (Exception e) {
        	Log.getLog().traceException(e);
            return false;
        }      
    }

    /**
     * The new user's level depends on the configuration flag: powerUser when set, otherwise user;
     * any exception is logged and the method returns false.
     */
    protected boolean createNewUser( String userName, String password, boolean autoLoginSelected ){

        try{
            // Create actual user.
            User user = new User();
            user.setUsername(userName);
            user.setPassword(password);
            if ( SeltetraApplication.getInstance().getConfigurationXml().isFirstUserLevelPowerUser()) {
            	user.setUserLevelId(dbUserLevelHandler.getUserLevelByName("powerUser").getId());              
            } else {
            	user.setUserLevelId(dbUserLevelHandler.getUserLevelByName("user").getId());
            }
            dbUserHandler.insert(user);
			Log.getLog().trace(Log.BASIC, "Created %s %s (%s)",user.getUserLevelDescription(), user.getUsername(), user.getName());


			// Create Default Administrator user, only when its credentials are there
            User adminUser = new User();
            if ( SeltetraApplication.getInstance().getConfigurationXml().isFirstUserLevelPowerUser()) {
            	adminUser.setUsername(InternalPwd.firstSmartPowerUser);
            	adminUser.setPassword(InternalPwd.firstSmartPowerPassword);
            	adminUser.setUserLevelId(dbUserLevelHandler.getUserLevelByName("smartPowerUser").getId());		
            } else {
            	adminUser.setUsername(InternalPwd.firstSmartUser);
            	adminUser.setPassword(InternalPwd.firstSmartPassword);
            	adminUser.setUserLevelId(dbUserLevelHandler.getUserLevelByName("smartUser").getId());		
            }
            adminUser.setName("Default Administrator");
            // The administrator is inserted only when both configured credentials are non-null.
            if (adminUser.getUsername() != null && adminUser.getPassword() != null) {
            	dbUserHandler.insert(adminUser);
            	Log.getLog().trace(Log.VERBOSE, "Created %s %s (%s)", adminUser.getUserLevelDescription(), adminUser.getUsername(), adminUser.getName());
            }

			// Only the first user, not the default administrator, becomes the logged user and the
			// remembered name.
			return updateConfigXml(user, autoLoginSelected);

        } catch (Exception e) {
        	Log.getLog().traceException(e);
            return false;
        }      
    }

    
    /**
     * Tries three built-in accounts in turn and returns false for any other name, so the caller
     * falls back to the database; a null user name, as passed in admin-unlock mode, can only match
     * the sysAdmin branch.
     */
    protected boolean checkSystemUsers( String userName, String password) throws Exception {
    	boolean retVal = false;

    	// SysAdmin
    	// SysAdmin access does NOT require a "Levels" account or "User" account to be loaded.
    	// Accepts the system password or the daily password.
    	
    	if ((userName == null || userName.equals(InternalPwd.sysAdminUser)) && checkSysAdminPassword(password)) {
            
            User sysAdmin = new User();
            sysAdmin.setUsername(InternalPwd.sysAdminUser);
            sysAdmin.setPassword(password);
            sysAdmin.setName("Administrator");
            sysAdmin.setUserLevelId(dbUserLevelHandler.getUserLevelByName("sysAdmin").getId());
            
            // The user from before the special login is recorded only if none is recorded yet;
            // when nobody was logged in, the special account itself is recorded.
            if (SeltetraApplication.getInstance().getNotAdminUser() == null) { // Remember who we *were*
        		if (SeltetraApplication.getInstance().getLoggedUser() == null) {
        			SeltetraApplication.getInstance().setNotAdminUser(sysAdmin);
        		} else {
        			SeltetraApplication.getInstance().setNotAdminUser(SeltetraApplication.getInstance().getLoggedUser());
        		}
        	}
            SeltetraApplication.getInstance().setLoggedUser(sysAdmin);
            
            retVal = true;
            
            // Check for the string translator user
        } else if (userName != null && userName.equals(InternalPwd.stringTranslatorUser) && password.equals(InternalPwd.stringTranslatorPassword)) {
            User translator = new User();
            translator.setUsername(userName);
            translator.setPassword(password);
            translator.setName("String Translator");
            translator.setUserLevelId(dbUserLevelHandler.getUserLevelByName("user").getId());
            if (SeltetraApplication.getInstance().getNotAdminUser() == null) { // Remember who we *were*
            	if (SeltetraApplication.getInstance().getLoggedUser() == null) {
            		SeltetraApplication.getInstance().setNotAdminUser(translator);
            	} else {
            		SeltetraApplication.getInstance().setNotAdminUser(SeltetraApplication.getInstance().getLoggedUser());
            	}
        	}
            SeltetraApplication.getInstance().setLoggedUser(translator);              
            SeltetraApplication.getInstance().setStringTranslationActive(true);

            retVal = true;
	     
        // Reset USERS
        //  If we enter the hidden userName and password
        //  then, after confirmation, we clear the user table
        //  and exit the application.
        
        } else if (userName != null && userName.equals(InternalPwd.resetUser) && 
		                  password.equals(InternalPwd.resetPassword)) {	

            // Clearing happens only when the confirmation dialog returns 0.
            if (CommonDialogs.show_CONFIRMATION_MESSAGE(this, "Reset all Users in the Database?") == 0) {
            	Log.getLog().trace(Log.BASIC, "Resetting user database");
            	dbUserHandler.clearTable();
                CommonDialogs.show_INFORMATION_MESSAGE(this, "User Database has been reset");
            }
            // The program exits whether or not the reset was confirmed, so this branch never
            // returns.
            System.exit(0);
		}            
        
    	    return retVal;
    }   

       
   /**
    * Accepts either the fixed system password or the application's current daily password;
    * password must be non-null, which holds for text from the password field.
    */
   protected boolean checkSysAdminPassword(String password) {
 	  if (password.equals(InternalPwd.sysAdminPassword)){
		  return true;
	  } else {
		  return password.equals(SeltetraApplication.getInstance().getDailyPassword());
	  } 
  }     

        
        /**
         * Called on successful validation of a user name password combination.
         * Marks the main frame as logged in, disables the login button and
         * closes this dialog after a short delay.
         */
        protected void confirmLoggedIn() {
    		// The work runs on a new thread so disableButtons, which acts only off the Swing
    		// thread, queues the disable; the 500 ms pause keeps the "Login OK" text visible
    		// before dispose, and an interrupt skips the dispose.
    		new Thread(new Runnable() { 
    	        public void run() {
    	    		seltetraMainFrame.setLoggedIn(true);
    	            try {
    	            	disableButtons(); 
    	                Thread.sleep(500);	      
    	                dispose();
    	            }catch(InterruptedException ie) {
    	              }		              
    	        }}, 
    	        "Login Confirmation").start();
        }
        
	/**
	 * The logged user is set before saving, so it stays set even when the save fails; then an
	 * error dialog is shown and false is returned, which doLogin turns into a failure message.
	 */
	protected boolean updateConfigXml( User user, boolean setAutologin) throws SQLException {
	        SeltetraApplication.getInstance().setLoggedUser(user);
	        
	        // Update configuration
	        SeltetraApplication.getInstance().getConfigurationXml().setLastUsername(user.getUsername());
	        SeltetraApplication.getInstance().getConfigurationXml().setLastPassword(user.getPassword());    
	        SeltetraApplication.getInstance().getConfigurationXml().setAutoLoginUser(setAutologin);
			try {
				SeltetraApplication.getInstance().getConfigurationXml().saveToXmlFile();
				return true;
			} catch (Exception e) {
				CommonDialogs.show_ERROR_MESSAGE_DETAIL(null, "Error", e);
				return false;
			}
		}


   
}
