/*
 * A resizable window shows a block of memory bytes as text in a read-only, monospaced text area.
 * The constructor stores the address, size, buffer and source label and builds the title from
 * them. It then centres the window and fills the text area through populateAsBytes, which hands
 * the buffer's backing array to Conversion.byteToHex.
 */
package uk.co.zensavia.instrument.utility;

import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.utils.Conversion;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.nio.ByteBuffer;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ReadMemoryFrame extends JFrame
{
	private SeltetraApplication application;
	private JTextArea textArea;
	private final int address;
	private final int size;
	private final ByteBuffer data;
	private final String source;

	public ReadMemoryFrame(SeltetraApplication application, int address, int size, ByteBuffer data, String source)
	{
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		this.data = data;
		//the address at which this was read from
		this.address = address;

		//the amount of memory we're about to display
		this.size = size;

		//where the memory was read from
		this.source = source;

		// With address 32768, size 256 and source "RAM", the title reads "<translated Memory>
		// (RAM): 00008000 (256)".
		String title = String.format("%s (%s): %08x (%d)", 
				SeltetraApplication.getInstance().getStringTranslation("Memory"), this.source, this.address, this.size);

		setTitle(title);
		setIconImage(SeltetraMainFrame.getWindowIcon());

		//build the frame
		this.application = application;
		setSize (new Dimension (300, 220 ));
		// The position is computed for 300x220; for example, a 1920x1080 screen gives (810, 430).
		// pack() later resizes the window but keeps this top-left corner.
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = getSize().width;
		int h = getSize().height;
		int x = (dim.width-w)/2;
		int y = (dim.height-h)/2;
		setLocation (x, y);
		setResizable (true);

		//create layout manager and layout grid
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.rowWeights    = new double[] {1.0};
		gridBagLayout.rowHeights    = new int[] {200};
		gridBagLayout.columnWeights = new double[] {1.0};
		gridBagLayout.columnWidths  = new int[] {300};
		getContentPane().setLayout(gridBagLayout);

		//create the text area
		textArea=new JTextArea(25,80);
		JScrollPane scrollPane=new JScrollPane(textArea);

		//configure the text area
		textArea.setFont(new Font("monospaced",Font.PLAIN,12));
		textArea.setEditable(false);

		// Runs after the fields are assigned, since it reads data, size and address.
		populateAsBytes();

		//add all components to the form
		int targetRow = 0;
		addcomponent(scrollPane,0,targetRow, 1, 1);
		targetRow++;
		pack();
	}

	//adds a component to the frame
	private void addcomponent(JComponent component, int x, int y, int Wx, int Wy)
	{
		getContentPane().add(component, new GridBagConstraints (x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5,5,5,5), 0,0));
	}

	private void populateAsBytes()
	{
		// array() reads the backing array regardless of position or limit. It throws
		// UnsupportedOperationException for a buffer without an accessible array; buffers from
		// ByteBuffer.allocate have one.
		byte[] array = data.array();
		String string = Conversion.byteToHex(array, size, 16, address);
		textArea.setText(string);
	}
}
