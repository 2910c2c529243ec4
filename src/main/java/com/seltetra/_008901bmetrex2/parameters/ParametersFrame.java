/*
 * Shows the Metrex2 instrument's 44-byte parameter block in a Swing window and reads or writes
 * that block. The block appears as a two-column grid of text fields and combo boxes plus a row of
 * gas checkboxes. Read and Write each start a background thread that queues a Call for the
 * instrument's parameters address and then waits up to one second on this frame's monitor. Command
 * events reach commandNotification, which decodes the bytes into the shared Parameters object and
 * copies each value into its component. Write runs the other way: updateParameters copies the
 * components into that same Parameters object, and its encoded buffer goes out with the call.
 * Combo boxes carry values as list indexes, and the gas checkboxes carry theirs as a bit sum held
 * in txtVuote1.
 */
package com.seltetra._008901bmetrex2.parameters;

import com.seltetra._008901bmetrex2.instrument.Metrex2;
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
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The same instance is both the ICommandEventListener handed to each queued Call and the monitor
 * shared by read, write and commandNotification.
 */
public class ParametersFrame extends JFrame implements ICommandEventListener
{	
	/**
	 * Target of every queued Call, which takes its product code, read or write code and parameters
	 * address from it; set once in the constructor.
	 */
	Metrex2 metrex2; //Apparecchio collegato all'applicazione
	
	/**
	 * Encoded block sent by write(). Each write replaces it with parameters.getParameters(), so
	 * this 44-byte allocation is only its value before the first write.
	 */
	ByteBuffer data = ByteBuffer.allocate(44); //Dati contenuti nei Parametri
	
	/**
	 * Shared by both directions: commandNotification fills it from the reply bytes and
	 * updateParameters fills it from the form, so it holds whichever of the two ran last.
	 */
	Parameters parameters = new Parameters(); //Oggetto che contiene i dati contenuti nei Parametri
	
	//Dichiarazione Componenti Grafici	
	private JTextField textSerialNumber;
	private JTextField txtSogliaPompNorm;
	private JTextField txtSogliaPompSovra;
	private JTextField txtSogliaBattCar;
	private JTextField txtSogliaBattRis;
	private JTextField txtSogliaBattScar;
	private JTextField txtSogliaAnticasso;
	private JTextField txtSogliaAzzPPM;
	private JTextField txtSogliaAzzLEL;
	private JTextField txtSogliaAzzVOL;
	private JComboBox<String> comboLinguaMessagi;
	private JComboBox<String> comboScaricoMIsSuPc;
	private JComboBox<String> comboRegistrazioneMis;
	private JComboBox<String> comboScalediMis;
	private JComboBox<String> comboScalaAccensione;
	private JComboBox<String> comboArrotondamentoPPM;
	private JTextField txtVuote;
	/**
	 * Holds the gas checkboxes as a bit sum (CH4 1, GPL 2, CITY 4, H2 8). updateParameters
	 * overwrites its text from the checkboxes before every write, so a value typed here is not the
	 * one sent.
	 */
	private JTextField txtVuote1;
	private JTextField txtVuote2;
	private JCheckBox chkCH4;
	private JCheckBox chkGPL;
	private JCheckBox chkCITY;
	private JCheckBox chkH2;
	private JCheckBox chkHe;
	private JTextField txtAntiscasso;
	private JTextField txtAutoZero;
	private JTextField txtBloccoMisura;

	/**
	 * Supplies the logged user placed in every Call.
	 */
	final SeltetraApplication application;

	public ParametersFrame(SeltetraApplication application, final SeltetraMainFrame seltetraMainFrame)
	{ 	
		// Closing releases this window rather than exiting the application.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Tabella Parametri")); 
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		// The cast throws ClassCastException if the application's instrument is not a Metrex2, so
		// the frame cannot be built for another instrument type.
		this.metrex2 = (Metrex2) application.getInstrumentFromApplication();
		setSize(new Dimension(560, 460));
		//---code for centering the dialog---
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();		
		int w = getSize().width;
		int h = getSize().height;
		// Centers the 560x460 window: on a 1920x1080 screen x = (1920-560)/2 = 680 and y =
		// (1080-460)/2 = 310.
		int x = (dim.width-w)/2;
		int y = (dim.height-h)/2;
		setLocation(x, y);
		setResizable(true);   	
		//-----inizializzo componenti grafici-----
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Rows 0 to 12 hold components. The fourteenth weight makes GridBagLayout add an empty row
		// 13 with weight 1.0, which takes all spare height so the grid stays packed at the top.
		// rowHeights gives rows 0 to 11 at least 25 px each and leaves row 12, the buttons, at its
		// preferred height.
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0};
		gridBagLayout.rowHeights = new int[]{25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 0};
		// Only the field columns 1 and 3 stretch, sharing extra width half and half; label columns
		// 0 and 2 stay at least 90 px wide.
		gridBagLayout.columnWeights = new double[]{0.0, 0.5, 0.0, 0.5};
		gridBagLayout.columnWidths = new int[]{90, 0, 90, 0};
		getContentPane().setLayout(gridBagLayout);
		//-----------------------------------------------------------------------
		textSerialNumber = new JTextField();
		// setColumns only sets the preferred width; the fill BOTH used by addComponent still
		// stretches each field to its cell.
		textSerialNumber.setColumns(10);
		//-----------------------------------------------------------------------
		txtSogliaPompNorm = new JTextField();
		txtSogliaPompNorm.setColumns(10);
		//-----------------------------------------------------------------------
		txtSogliaPompSovra = new JTextField();
		txtSogliaPompSovra.setColumns(10);
		//-----------------------------------------------------------------------
		txtSogliaBattCar = new JTextField();
		txtSogliaBattCar.setColumns(10);
		//-----------------------------------------------------------------------
		txtSogliaBattRis = new JTextField();
		txtSogliaBattRis.setColumns(10);
		//-----------------------------------------------------------------------
		txtSogliaBattScar = new JTextField();
		txtSogliaBattScar.setColumns(10);
		//-----------------------------------------------------------------------
		comboScalaAccensione = new JComboBox<String>(new String[] {SeltetraApplication.getInstance().getStringTranslation("Ultima Scala"),SeltetraApplication.getInstance().getStringTranslation("PPM"),SeltetraApplication.getInstance().getStringTranslation("VOL"),SeltetraApplication.getInstance().getStringTranslation("LEL")});		
		// The model accepts an item that is not in the list, so the box shows this prompt text and
		// getSelectedIndex returns -1 until a read or a user choice. A write before either sends
		// -1 for this field. The other combo boxes below start the same way.
		comboScalaAccensione.getModel().setSelectedItem(SeltetraApplication.getInstance().getStringTranslation("Scala Accensione"));
		//-----------------------------------------------------------------------
		txtBloccoMisura = new JTextField();
		txtBloccoMisura.setColumns(10);
		//-----------------------------------------------------------------------
		txtAutoZero = new JTextField();
		txtAutoZero.setColumns(10);
		//-----------------------------------------------------------------------
		txtAntiscasso = new JTextField();
		txtAntiscasso.setColumns(10);
		//-----------------------------------------------------------------------
		comboLinguaMessagi = new JComboBox<String>(new String[] {SeltetraApplication.getInstance().getStringTranslation("Italiano"),SeltetraApplication.getInstance().getStringTranslation("Tedesco"),SeltetraApplication.getInstance().getStringTranslation("Inglese"),SeltetraApplication.getInstance().getStringTranslation("Francese"),SeltetraApplication.getInstance().getStringTranslation("Spagnolo")});
		comboLinguaMessagi.getModel().setSelectedItem(SeltetraApplication.getInstance().getStringTranslation("Lingua Messaggi .."));
		//-----------------------------------------------------------------------
		txtSogliaAnticasso = new JTextField();
		txtSogliaAnticasso.setColumns(10);
		//------------------------------------------------------------------------
		comboArrotondamentoPPM = new JComboBox<String>(new String[] {SeltetraApplication.getInstance().getStringTranslation("PPM_0_10"),SeltetraApplication.getInstance().getStringTranslation("PPM_1_2_3"),SeltetraApplication.getInstance().getStringTranslation("PPM_0_5_10")});
		comboArrotondamentoPPM.getModel().setSelectedItem(SeltetraApplication.getInstance().getStringTranslation("ArrotondamentoPPM .."));
		//-----------------------------------------------------------------------
		comboScaricoMIsSuPc = new JComboBox<String>(new String[] {SeltetraApplication.getInstance().getStringTranslation("Disabilita"),SeltetraApplication.getInstance().getStringTranslation("Abilita")});
		comboScaricoMIsSuPc.getModel().setSelectedItem(SeltetraApplication.getInstance().getStringTranslation("ScaricoMIsSuPc .."));
		//-----------------------------------------------------------------------
		comboRegistrazioneMis = new JComboBox<String>(new String[] {SeltetraApplication.getInstance().getStringTranslation("Disabilita"),SeltetraApplication.getInstance().getStringTranslation("Abilita")});
		comboRegistrazioneMis.getModel().setSelectedItem(SeltetraApplication.getInstance().getStringTranslation("RegistrazioneMis .."));
		//-----------------------------------------------------------------------
		comboScalediMis = new JComboBox<String>(new String[] {SeltetraApplication.getInstance().getStringTranslation("PPM"),SeltetraApplication.getInstance().getStringTranslation("VOL"),SeltetraApplication.getInstance().getStringTranslation("PPM_VOL_LEL"),SeltetraApplication.getInstance().getStringTranslation("LEL"),SeltetraApplication.getInstance().getStringTranslation("PPM_VOL")});
		comboScalediMis.getModel().setSelectedItem(SeltetraApplication.getInstance().getStringTranslation("ScalediMis .."));
		//---------------------------------------------------------------------------
		txtSogliaAzzPPM = new JTextField();
		txtSogliaAzzPPM.setColumns(10);
		//---------------------------------------------------------------------------
		txtSogliaAzzLEL = new JTextField();
		txtSogliaAzzLEL.setColumns(10);
		//---------------------------------------------------------------------------
		txtSogliaAzzVOL = new JTextField();
		txtSogliaAzzVOL.setColumns(10);
		//---------------------------------------------------------------------------
		txtVuote = new JTextField();
		txtVuote.setColumns(10);
		//---------------------------------------------------------------------------
		txtVuote1 = new JTextField();
		txtVuote1.setColumns(10);
		//---------------------------------------------------------------------------
		txtVuote2 = new JTextField();
		txtVuote2.setColumns(10);
		//---------------------------------------------------------------------------
		JPanel panel = new JPanel(new GridBagLayout()); //pannello per i checkBox
		chkCH4 = new JCheckBox(SeltetraApplication.getInstance().getStringTranslation("CH4"));
		chkGPL = new JCheckBox(SeltetraApplication.getInstance().getStringTranslation("GPL"));
		chkCITY = new JCheckBox(SeltetraApplication.getInstance().getStringTranslation("CITY"));
		chkH2 = new JCheckBox(SeltetraApplication.getInstance().getStringTranslation("H2"));
		chkHe = new JCheckBox(SeltetraApplication.getInstance().getStringTranslation("He"));
		//-----
		panel.add(chkCH4, new GridBagConstraints(0, 0, 1, 1, 0.1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
		          new Insets(5,5,5,5), 0, 0));
		panel.add(chkGPL, new GridBagConstraints(1, 0, 1, 1, 0.1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
		          new Insets(5,5,5,5), 0, 0));
		panel.add(chkCITY, new GridBagConstraints(2, 0, 1, 1, 0.1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
		          new Insets(5,5,5,5), 0, 0));
		panel.add(chkH2, new GridBagConstraints(3, 0, 1, 1, 0.1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
		          new Insets(5,5,5,5), 0, 0));
		panel.add(chkHe, new GridBagConstraints(4, 0, 1, 1, 0.1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
		          new Insets(5,5,5,5), 0, 0));
		//-----------------------------------------------------------------------------
		//----------------Creo pannello e i pulsanti-----------------------------------
		//-----------------------------------------------------------------------------
        JPanel pnlButton = new JPanel(new FlowLayout());                
        //-----
        JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("Write"));
        btnWrite.setPreferredSize(new Dimension(90, 25));
        btnWrite.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	// write() waits for the reply, so it runs on a background thread, not on the event
            	// thread. An interruption during the wait is only printed, and the queued call stays
            	// submitted.
            	new Thread(new Runnable() {
            		public void run() {
            			try {
            				write();
            			} catch (InterruptedException e1) {
            				e1.printStackTrace();
            			}
            		}
            	}).start();
            }
        });        
        pnlButton.add(btnWrite);
        //-----
        JButton btnRead = new JButton(SeltetraApplication.getInstance().getStringTranslation("Read"));
        btnRead.setPreferredSize(new Dimension(90, 25));
        btnRead.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	// Read also runs off the event thread, and each click starts a new thread. Because
            	// wait releases the monitor, a second click can queue another call while the first
            	// thread still waits.
            	new Thread(new Runnable() {
            		public void run() {
            			try {
            				read();
            			} catch (InterruptedException e1) {
            				e1.printStackTrace();
            			}
            		}
            	}).start();
            }
        });
        pnlButton.add(btnRead);
        //----
        JButton btnDefault = new JButton(SeltetraApplication.getInstance().getStringTranslation("Default"));
        btnDefault.setPreferredSize(new Dimension(90, 25));
        btnDefault.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	defaultF();
            }
        });
        pnlButton.add(btnDefault);
		//-----------------------------------------------------------------------------
		//----------------Aggiungo etichette e componenti al frame---------------------
		//-----------------------------------------------------------------------------
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Serial Number")), 0, 0, 1, 1);
		// Labels in column 0 and fields in column 1 fill rows 0 to 10, and columns 2 and 3 repeat
		// that for the second set. Rows 11 and 12 hold the checkbox and button panels across all
		// four columns.
		addComponent(textSerialNumber, 1, 0, 1, 1);
		//-----------------------------------------------------------------------------
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("SogliaPompNorm")), 0, 1, 1, 1);
		addComponent(txtSogliaPompNorm, 1, 1, 1, 1);
		//-----------------------------------------------------------------------------
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("SogliaPompSovra")), 0, 2, 1, 1);
		addComponent(txtSogliaPompSovra, 1, 2, 1, 1);
		//-----------------------------------------------------------------------------
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("SogliaBattCar")), 0, 3, 1, 1);
		addComponent(txtSogliaBattCar, 1, 3, 1, 1);
		//-----------------------------------------------------------------------------
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("SogliaBattRis")), 0, 4, 1, 1);
		addComponent(txtSogliaBattRis, 1, 4, 1, 1);
		//-----------------------------------------------------------------------------
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("SogliaBattScar")), 0, 5, 1, 1);
		addComponent(txtSogliaBattScar, 1, 5, 1, 1);
		//-----------------------------------------------------------------------------
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ScalaAccensione")), 0, 6, 1, 1);
		addComponent(comboScalaAccensione, 1, 6, 1, 1);
		//-----------------------------------------------------------------------------
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("BloccoMisura")), 0, 7, 1, 1);
		addComponent(txtBloccoMisura, 1, 7, 1, 1);
		//-----------------------------------------------------------------------------
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("AutoZero")), 0, 8, 1, 1);
		addComponent(txtAutoZero, 1, 8, 1, 1);
		//-----------------------------------------------------------------------------
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Antiscasso")), 0, 9, 1, 1);
		addComponent(txtAntiscasso, 1, 9, 1, 1);
		//-----------------------------------------------------------------------------
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("LinguaMessagi")), 0, 10, 1, 1);
		addComponent(comboLinguaMessagi, 1, 10, 1, 1);
		//-----------------------------------------------------------------------------
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("SogliaAnticasso")), 2, 0, 1, 1);
		addComponent(txtSogliaAnticasso, 3, 0, 1, 1);
		//-----------------------------------------------------------------------------
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ArrotondamentoPPM")), 2, 1, 1, 1);
		addComponent(comboArrotondamentoPPM, 3, 1, 1, 1);
		//-----------------------------------------------------------------------------
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ScaricoMIsSuPc")), 2, 2, 1, 1);
		addComponent(comboScaricoMIsSuPc, 3, 2, 1, 1);
		//-----------------------------------------------------------------------------
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("RegistrazioneMis")), 2, 3, 1, 1);
		addComponent(comboRegistrazioneMis, 3, 3, 1, 1);
		//-----------------------------------------------------------------------------
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ScalediMis")), 2, 4, 1, 1);
		addComponent(comboScalediMis, 3, 4, 1, 1);
		//-----------------------------------------------------------------------------
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("SogliaAzzPPM")), 2, 5, 1, 1);
		addComponent(txtSogliaAzzPPM, 3, 5, 1, 1);
		//-----------------------------------------------------------------------------
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("SogliaAzzLEL")), 2, 6, 1, 1);
		addComponent(txtSogliaAzzLEL, 3, 6, 1, 1);
		//-----------------------------------------------------------------------------
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("SogliaAzzVOL")), 2, 7, 1, 1);
		addComponent(txtSogliaAzzVOL, 3, 7, 1, 1);
		//-----------------------------------------------------------------------------
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Vuota")), 2, 8, 1, 1);
		addComponent(txtVuote, 3, 8, 1, 1);
		//-----------------------------------------------------------------------------
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Vuota")), 2, 9, 1, 1);
		addComponent(txtVuote1, 3, 9, 1, 1);
		//-----------------------------------------------------------------------------
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Vuota")), 2, 10, 1, 1);
		addComponent(txtVuote2, 3, 10, 1, 1);
		//-----------------------------------------------------------------------------
		addComponent(panel,0, 11, 4, 1); //panel = pannello dei checBox
		addComponent(pnlButton, 0, 12, 4, 1); //pnlButton = pannello dei pulsanti
		//-----------------------------------------------------------------------------
	}

	/**
	 * Aggiunge i parametri di posizionamento al componente
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy)
	{
		// Places the component at cell (x, y), spanning Wx columns and Wy rows. Weights are zero
		// here, so stretching comes only from the layout's column and row weights, and fill BOTH
		// makes the component take its whole cell minus a 2 px inset. For example, the button
		// panel goes to (0, 12) across 4 columns.
		getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
	          new Insets(2,2,2,2), 0, 0));
	} 

	protected void defaultF() {		
	}	

	/**
	 * Synchronized on the frame like read and write; it can still run while either of them waits,
	 * since wait releases the monitor.
	 */
	@Override
	public synchronized void commandNotification(CommandEvent event) 
	{
		// Any exception ends the copy at that field, such as non-numeric text passed to
		// Integer.decode or an out-of-range combo index. Fields already set keep the new values,
		// and later fields keep their old ones.
		try
		{
			// Failed events are skipped before decoding, so the form keeps its previous values.
			if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut())
				return;

			//chiamo funzione per acquisire parametri
			parameters.setParameters(event.getData());

			//-----------------------------------------------------------------------------
			//-----------------Assegno parametri ai componenti grafici---------------------
			//-----------------------------------------------------------------------------
			textSerialNumber.setText(parameters.getSerialNumber());
			//-----------------------------------------------------------------------------
			txtSogliaPompNorm.setText(parameters.getSogliaPompaNormale());
			//-----------------------------------------------------------------------------
			txtVuote.setText(parameters.getVuote());
			//-----------------------------------------------------------------------------
			txtVuote1.setText(parameters.getVuote1());
			//-----------------------------------------------------------------------------
			switch (Integer.decode(txtVuote1.getText()))
			{
				// txtVuote1 was just set from the reply and is decoded as a bit sum;
				// Integer.decode also accepts 0x hex. Values 0 to 7 set CH4 from bit 1, GPL from
				// bit 2 and CITY from bit 4, and clear H2. Example: 5 = 1 + 4 selects CH4 and
				// CITY.
				case 0:
					chkCH4.setSelected(false);
					chkGPL.setSelected(false);
					chkCITY.setSelected(false);
					chkH2.setSelected(false);
					break;
				case 1:
					chkCH4.setSelected(true);
					chkGPL.setSelected(false);
					chkCITY.setSelected(false);
					chkH2.setSelected(false);
					break;
				case 2:
					chkCH4.setSelected(false);
					chkGPL.setSelected(true);
					chkCITY.setSelected(false);
					chkH2.setSelected(false);
					break;
				case 3:
					chkCH4.setSelected(true);
					chkGPL.setSelected(true);
					chkCITY.setSelected(false);
					chkH2.setSelected(false);
					break;
				case 4:
					chkCH4.setSelected(false);
					chkGPL.setSelected(false);
					chkCITY.setSelected(true);
					chkH2.setSelected(false);
					break;
				case 5:
					chkCH4.setSelected(true);
					chkGPL.setSelected(false);
					chkCITY.setSelected(true);
					chkH2.setSelected(false);
					break;
				case 6:
					chkCH4.setSelected(false);
					chkGPL.setSelected(true);
					chkCITY.setSelected(true);
					chkH2.setSelected(false);
					break;
				case 7:
					chkCH4.setSelected(true);
					chkGPL.setSelected(true);
					chkCITY.setSelected(true);
					chkH2.setSelected(false);
					break;
				// Any value with the 8 bit set, 8 to 15, selects H2 alone and clears the other
				// three, so 9 shows only H2.
				case 8:
				case 9:
				case 10:
				case 11:
				case 12:
				case 13:
				case 14:
				case 15:
					chkCH4.setSelected(false);
					chkGPL.setSelected(false);
					chkCITY.setSelected(false);
					chkH2.setSelected(true);
					break;
				// Negative values and values above 15 leave the checkboxes unchanged.
				default:
					break;
			}
			// The combo boxes below are set with setSelectedIndex on the decoded value. An index
			// outside a list, such as 5 for comboLinguaMessagi, throws IllegalArgumentException
			// and stops the copy as described above.
			txtVuote2.setText(parameters.getVuote2());
			//-----------------------------------------------------------------------------
			txtSogliaPompSovra.setText(parameters.getSogliaPompaSovralimentata());
			//-----------------------------------------------------------------------------
			txtSogliaBattCar.setText(parameters.getSogliaBatteriaCarica());
			//-----------------------------------------------------------------------------
			txtSogliaBattRis.setText(parameters.getSogliaBatteriaRiserva());
			//-----------------------------------------------------------------------------
			txtSogliaBattScar.setText(parameters.getSogliaBatteriaScarica());
			//-----------------------------------------------------------------------------
			comboScalaAccensione.setSelectedIndex(Integer.decode(parameters.getScalaAccensione()));
			//-----------------------------------------------------------------------------
			comboLinguaMessagi.setSelectedIndex(Integer.decode(parameters.getLinguamessagi()));
			//-----------------------------------------------------------------------------
			txtSogliaAnticasso.setText(parameters.getSogliaAnticasso());
			//-----------------------------------------------------------------------------
			txtAntiscasso.setText(parameters.getAnticasso());
			//-----------------------------------------------------------------------------
			txtSogliaAzzPPM.setText(parameters.getSogliaAzzeramentoPPM());
			//-----------------------------------------------------------------------------
			txtSogliaAzzLEL.setText(parameters.getSogliaAzzeramentoLEL());
			//-----------------------------------------------------------------------------
			txtSogliaAzzVOL.setText(parameters.getSogliaAzzeramentoVOL());
			//-----------------------------------------------------------------------------
			txtBloccoMisura.setText(parameters.getBloccoMisura9900PPM());
			//-----------------------------------------------------------------------------
			comboArrotondamentoPPM.setSelectedIndex(Integer.decode(parameters.getArrotondamentoPPM()));
			//-----------------------------------------------------------------------------
			comboScaricoMIsSuPc.setSelectedIndex(Integer.decode(parameters.getScaricoMisurePc()));
			//-----------------------------------------------------------------------------
			comboRegistrazioneMis.setSelectedIndex(Integer.decode(parameters.getRegistrazioneMisure()));
			//-----------------------------------------------------------------------------
			comboScalediMis.setSelectedIndex(Integer.decode(parameters.getScalaMisura()));
			//-----------------------------------------------------------------------------
			txtAutoZero.setText(parameters.getSegnaleAutozero());
			//-----------------------------------------------------------------------------
		}
		catch (Exception exc)
		{
			exc.printStackTrace();
		}
	}	

	/**
	 * Queues a read of the parameter block and blocks this background thread for up to one second.
	 * It is synchronized because wait needs the frame's monitor, which wait then releases so
	 * commandNotification can run.
	 */
	synchronized void read() throws InterruptedException 
	{
		// Reads 44 bytes from the instrument's parameters address with no outgoing data, passing
		// this frame as the call's listener.
		metrex2.addCallToProcessingQueue(new Call(true, metrex2.getProductCode(), metrex2.read(), metrex2.getParametersAddress(), 44, null, application.getLoggedUser(), FUNCTION_TYPE.READ, this));			
		// The wait ends after 1000 ms, or earlier if the thread is notified. read returns either
		// way, and the form is filled only in commandNotification.
		wait(1000);
	}
	
	
	/**
	 * Sends the form to the instrument. The form is copied into parameters, encoded and queued as
	 * a 44-byte write, then the thread waits up to one second under the same monitor rules as
	 * read.
	 */
	synchronized void write() throws InterruptedException
	{
		// Must run before getParameters, or the buffer would encode whatever parameters held last,
		// from the previous reply or the previous write.
		updateParameters();					
		data = parameters.getParameters();
		// Same address and length as read, with the encoded buffer as the data and
		// FUNCTION_TYPE.WRITE.
		metrex2.addCallToProcessingQueue(new Call(true, metrex2.getProductCode(), metrex2.write(), metrex2.getParametersAddress(), 44, data, application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
		wait(1000);
	}

	/**
	 * Copies every form value into parameters as strings: text fields go as typed, and combo boxes
	 * go as their selected index in decimal.
	 */
	void updateParameters()
	{
		parameters.setSerialNumber(textSerialNumber.getText());
		// Rebuilds the gas bit sum: CH4 adds 1, GPL 2, CITY 4 and H2 8, so CH4 with CITY gives 5
		// and GPL with H2 gives 10.
		int txtVuote1_temp = 0;
		if (chkCH4.isSelected())
			txtVuote1_temp = 1;
		if (chkGPL.isSelected())
			txtVuote1_temp+= 2;
		if (chkCITY.isSelected())
			txtVuote1_temp+= 4;
		if (chkH2.isSelected())
			txtVuote1_temp+= 8;
		// Written back to the field before the setVuote1 call below reads it, so the field shows
		// and sends the same sum.
		txtVuote1.setText(Integer.toString(txtVuote1_temp));
		parameters.setVuote(txtVuote.getText());
		parameters.setVuote1(txtVuote1.getText());
		parameters.setVuote2(txtVuote2.getText());
		parameters.setSogliaPompaNormale(txtSogliaPompNorm.getText());
		parameters.setSogliaPompaSovralimentata(txtSogliaPompSovra.getText());
		parameters.setSogliaBatteriaCarica(txtSogliaBattCar.getText());
		parameters.setSogliaBatteriaRiserva(txtSogliaBattRis.getText());
		parameters.setSogliaBatteriaScarica(txtSogliaBattScar.getText());
		parameters.setScalaAccensione(Integer.toString(comboScalaAccensione.getSelectedIndex()));
		parameters.setLinguamessagi(Integer.toString(comboLinguaMessagi.getSelectedIndex()));
		parameters.setSogliaAnticasso(txtSogliaAnticasso.getText());
		parameters.setAnticasso(txtAntiscasso.getText());
		parameters.setSogliaAzzeramentoPPM(txtSogliaAzzPPM.getText());
		parameters.setSogliaAzzeramentoLEL(txtSogliaAzzLEL.getText());
		parameters.setSogliaAzzeramentoVOL(txtSogliaAzzVOL.getText());
		parameters.setBloccoMisura9900PPM(txtBloccoMisura.getText());
		parameters.setSegnaleAutozero(txtAutoZero.getText());
		parameters.setArrotondamentoPPM(Integer.toString(comboArrotondamentoPPM.getSelectedIndex()));
		parameters.setScaricoMisurePc(Integer.toString(comboScaricoMIsSuPc.getSelectedIndex()));
		parameters.setRegistrazioneMisure(Integer.toString(comboRegistrazioneMis.getSelectedIndex()));
		parameters.setScalaMisura(Integer.toString(comboScalediMis.getSelectedIndex()));
	}		
}
