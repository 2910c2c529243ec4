/*
 * Panel with one row per picture slot, each holding a caption label, a text field with an image
 * file name, and view, load-from-disk and webcam buttons. The three listeners are shared by every
 * row and recover the row from the clicked button's name, which is set to its index. Loading runs
 * openPhoto to pick a file, then savepicture, which re-encodes it as JPEG into the image folder
 * and writes the new name into the row's field. Viewing opens that name from the image folder, and
 * callers read and write the names through getPhoto and setPhoto.
 */
package com.seltetra._707074.main.events;

import com.seltetra.gui.CommonDialogs;
import com.seltetra.gui.utils.WebcamCapture;
import com.seltetra.icon.Icon;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.utils.Log;
import com.seltetra.main.utils.ToolBox;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

import org.jgrasstools.gui.utils.GuiUtilities;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Photo input panel, where up to a maximum picture count can be inserted.
 **/
public class EventPhotoPanel extends JPanel
{
	
	protected static final String IMAGE_FORMAT = "jpg" ;
	/**
	 * Number of rows; all five component arrays are sized to it.
	 */
	protected final int pictureCount;
	/**
	 * Stored one higher than the constructor argument, so captions are 1-based: an offset of 0
	 * labels the rows Picture 1, Picture 2, and an offset of 3 starts at Picture 4.
	 */
	protected final int pictureIndexOffset; 
	protected JLabel[] lblPhoto;
	protected JTextField[] txtPhoto;
	protected JButton[] btnView;
	protected JButton[] btnOpen;
	protected JButton[] btnWebcam;

	// Year,Month,Day,Hour,Min,Sec
	DateTimeFormatter logFormatter = DateTimeFormat.forPattern("yyMMddHHmmss");


	public EventPhotoPanel( final int pictureCount )
	{
		this( pictureCount, 0 );
	}
	
	public EventPhotoPanel( final int pictureCount, final int pictureIndexOffset )
	{
		super();
		//
		int fontSize = 20;
		int labelHeight = 40;
		int labelWidth = 100;
		int buttonHeight = 60;
		int buttonWidth = 60;
		int iconSize = 48;
		//
		this.pictureCount = pictureCount;
		this.pictureIndexOffset = pictureIndexOffset + 1;
		//
		lblPhoto = new JLabel[ pictureCount ];
		txtPhoto = new JTextField[ pictureCount ];
		btnView = new JButton[ pictureCount ];
		btnOpen = new JButton[ pictureCount ];
		btnWebcam = new JButton[ pictureCount ];
		//
		ActionListener actionListener_ViewFile = new ActionListener()
		{
			@Override
			public void actionPerformed( ActionEvent event )
			{
				// The button's name holds its row index, set when the row is built, which lets one
				// listener serve all rows.
				int photoidx = Integer.valueOf(((JButton)event.getSource()).getName());
				String photoName = txtPhoto[ photoidx ].getText();
				//
				if ( photoName != null && photoName.length() > 0 )
				{
					try
					{
						File imgFolder = ToolBox.getImgFolder().getAbsoluteFile();
						File photoFile = new File( imgFolder, photoName );
						// Canonical paths collapse .. segments, and the appended separator makes
						// the prefix test exact: with folder /data/img, both ../x.jpg and
						// /data/img2/a.jpg fail the check below and are not opened.
						String folderPath = imgFolder.getCanonicalPath();
						if ( !folderPath.endsWith( File.separator ) ) folderPath += File.separator;
						if ( photoFile.getCanonicalPath().startsWith( folderPath ) )
						{
							// Hands the file to the Windows rundll32 FileProtocolHandler, which
							// opens it with the program associated with its type.
							Runtime.getRuntime().exec( new String[] { "rundll32", "url.dll,FileProtocolHandler", photoFile.getAbsolutePath() } );
						}
					}
					catch ( IOException e )
					{
					}
				}
			}
		};
		//
		ActionListener actionListener_OpenFile = new ActionListener()
		{
			@Override
			public void actionPerformed( ActionEvent event )
			{
				String photoPath = openPhoto();
				// Nothing happens when the chooser is cancelled or a directory is chosen, since
				// openPhoto then returns null.
				if ( photoPath != null ) savepicture( photoPath, Integer.valueOf(((JButton)event.getSource()).getName()) );
			}
		};
		//
		ActionListener actionListener_CaptureWebcam = new ActionListener()
		{
			@Override
			public void actionPerformed( ActionEvent event )
			{
				Window callerWindow = null;
				try
				{
					Component parent = getParent();
					// Walks up the parents to the enclosing Window so the capture window has an
					// owner; callerWindow stays null if the panel is not inside one.
					while ( parent != null && !( parent instanceof Window ) )
					{
						parent = parent.getParent();
					}
					if ( parent != null && parent instanceof Window )
					{
						callerWindow = (Window) parent;
					}
				}
				catch ( Exception e )
				{
					// no window?
				}
				// The capture gets the row's text field itself and the JPEG format, then is queued
				// on the event thread and shown.
				WebcamCapture webcam = new WebcamCapture( callerWindow, EventPhotoPanel.this.txtPhoto[ Integer.valueOf(((JButton)event.getSource()).getName()) ], IMAGE_FORMAT );
				SwingUtilities.invokeLater( webcam );
				webcam.setVisible( true );
			}
		};
		//
		// define the layout
		int btnSpc = 10;
		// Each picture uses four grid rows, plus one final filler row. For pictureCount 2 that is
		// 9 rows: rows 0 and 4 are weighted spacers, rows 1, 3, 5 and 7 are 10 px gaps, the labels
		// sit in rows 2 and 6, and row 8 is the filler.
		int[] rowHeights = new int[4*pictureCount+1];
		double[] rowWeights = new double[4*pictureCount+1];
		for ( int i = 0; i < pictureCount; i++ )
		{
			rowHeights[ 4*i+0 ] = 0;
			rowHeights[ 4*i+1 ] = btnSpc; 
			rowHeights[ 4*i+2 ] = 0;
			rowHeights[ 4*i+3 ] = btnSpc;
			rowWeights[ 4*i+0 ] = 0.1;
			rowWeights[ 4*i+1 ] = 0.0;
			rowWeights[ 4*i+2 ] = 0.0;
			rowWeights[ 4*i+3 ] = 0.0;
		}
		rowHeights[ 4*pictureCount ] = 0; 
		// Leftover height is shared by weight: with 2 pictures, the bottom row gets 1.0/1.2 of it
		// and each picture's top row gets 0.1/1.2.
		rowWeights[ 4*pictureCount ] = 1.0;
		//
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.rowHeights = rowHeights;
		gridBagLayout.rowWeights = rowWeights;
		// Column 1, the text field, is the only column that widens with the panel.
		gridBagLayout.columnWidths = new int[] { labelWidth, 0, buttonWidth, buttonWidth, buttonWidth };
		gridBagLayout.columnWeights = new double[] { 0.0, 1.0, 0.0, 0.0, 0.0 };
		this.setLayout(gridBagLayout);

		//
		for ( int i = 0; i < pictureCount; i++ )
		{
			lblPhoto[ i ] = new JLabel( SeltetraApplication.getInstance().getStringTranslation("Picture") + " " + ( i + this.pictureIndexOffset ), SwingConstants.RIGHT );
			lblPhoto[ i ].setPreferredSize( new Dimension( labelWidth, labelHeight ) );
			lblPhoto[ i ].setFont( new Font( lblPhoto[ i ].getFont().getFontName(), Font.BOLD, fontSize ) );
			//
			txtPhoto[ i ] = new JTextField();
			txtPhoto[ i ].setFont( new Font( txtPhoto[ i ].getFont().getFontName(), Font.BOLD, fontSize ) );
			txtPhoto[ i ].setColumns( 15 );
			//
			btnView[ i ] = new JButton( Icon.createIcon( "i_magnifyng_glass", iconSize ) );
			btnView[ i ].setToolTipText( SeltetraApplication.getInstance().getStringTranslation("Show Image") );
			btnView[ i ].setFont( new Font( btnView[ i ].getFont().getFontName(), Font.BOLD, fontSize ) );
			btnView[ i ].setPreferredSize( new Dimension( buttonWidth, buttonHeight ) );
			btnView[ i ].setName( String.valueOf(i) );
			btnView[ i ].addActionListener( actionListener_ViewFile );
			//
			btnOpen[ i ] = new JButton( Icon.createIcon( "i_folder", iconSize ) );
			btnOpen[ i ].setToolTipText( SeltetraApplication.getInstance().getStringTranslation("Load a Picture from Disk") );
			btnOpen[ i ].setFont( new Font( btnOpen[ i ].getFont().getFontName(), Font.BOLD, fontSize ) );
			btnOpen[ i ].setPreferredSize( new Dimension( buttonWidth, buttonHeight ) );
			btnOpen[ i ].setName( String.valueOf(i) );
			btnOpen[ i ].addActionListener( actionListener_OpenFile );
			//
			btnWebcam[ i ] = new JButton( Icon.createIcon( "i_camera", iconSize ) );
			btnWebcam[ i ].setToolTipText( SeltetraApplication.getInstance().getStringTranslation("Take a Picture from the Webcam") );
			btnWebcam[ i ].setFont( new Font( btnWebcam[ i ].getFont().getFontName(), Font.BOLD, fontSize ) );
			btnWebcam[ i ].setPreferredSize( new Dimension( buttonWidth, buttonHeight ) );
			btnWebcam[ i ].setName( String.valueOf(i) );
			btnWebcam[ i ].addActionListener( actionListener_CaptureWebcam );
			//
			addComponent( lblPhoto[ i ], 0, 4*i+2, 1, 1 );
			addComponent( txtPhoto[ i ], 1, 4*i+2, 1, 1 );
			// The label and field sit in the middle of the three rows the buttons span (4i+1 to
			// 4i+3).
			addComponent( btnView[ i ], 2, 4*i+1, 1, 3 );
			addComponent( btnOpen[ i ], 3, 4*i+1, 1, 3 );
			addComponent( btnWebcam[ i ], 4, 4*i+1, 1, 3 );
		}
	}

	/**
	 * Replaces every caption with newCaption and appends the 1-based number when numerate is true:
	 * with the default offset, setCaptions("Photo", true) gives Photo 1, Photo 2.
	 */
	public void setCaptions( final String newCaption, final boolean numerate )
	{
		// sets the captions for all labels, adding an index to each one
		for ( int i = 0; i < lblPhoto.length; i++ )
			lblPhoto[ i ].setText( newCaption + ( numerate ? ( " " + (i+pictureIndexOffset) ) : "" ) );
	}

	/**
	 * Does the same as setCaptions for one row; rowIndex is 0-based and not range-checked, so a
	 * bad index throws ArrayIndexOutOfBoundsException.
	 */
	public void setCaption( final int rowIndex, final String newCaption, final boolean numerate )
	{
		// sets the caption for the label at "rowIndex", adding the index "rowIndex + pictureIndexOffset"
		lblPhoto[ rowIndex ].setText( newCaption + ( numerate ? ( " " + ( rowIndex + pictureIndexOffset ) ) : "" ) );
	}

	public String getPhoto( final int photoIndex )
	{
		// Out-of-range indexes return null instead of throwing.
		if ( photoIndex >= 0 && photoIndex < pictureCount )
		{
			return txtPhoto[ photoIndex ].getText();
		}
		else
		{
			return null;
		}
	}

	public void setPhoto( final int photoIndex, final String photoName )
	{
		// Out-of-range indexes are silently ignored.
		if ( photoIndex >= 0 && photoIndex < pictureCount )
		{
			txtPhoto[ photoIndex ].setText( photoName );
		}
	}

	/**
	 * Select a picture to be loaded into the GUI fields, to be added to the event
	 **/
	protected String openPhoto()
	{
		String photo = null;
		String keyPhotoPath = "KEY_PHOTO_PATH";

		// open a file selection dialog
		JFileChooser fileChooser = new JFileChooser( ToolBox.getWorkspaceFolder() );
		CommonDialogs.increaseDialogFont( fileChooser, 1.6f );
		fileChooser.setFileSelectionMode( JFileChooser.FILES_AND_DIRECTORIES );
		// The last used folder, saved under KEY_PHOTO_PATH, overrides the workspace folder passed
		// to the constructor; the user's home is the fallback when none is stored.
		fileChooser.setCurrentDirectory( new File( GuiUtilities.getPreference( keyPhotoPath, System.getProperty( "user.home" ) ) ) );

		fileChooser.setFileFilter( new FileFilter()
		{
			// Accept directories and names with a supported image extension
			@Override
			public String getDescription()
			{
				return "Supported Images (*.jpg, *.bmp, *.png, *.gif)";
			}
			@Override
			public boolean accept( File f )
			{
				if ( f.isDirectory() || f.getName().toLowerCase().endsWith( ".jpg" ) || f.getName().toLowerCase().endsWith( ".png" )|| f.getName().toLowerCase().endsWith( ".bmp" )|| f.getName().toLowerCase().endsWith( ".gif" ) )
				{
					return true;
				}
				return false;
			}
		} );
		//
		int returnVal = fileChooser.showOpenDialog( this );
		//
		if ( returnVal == JFileChooser.APPROVE_OPTION )
		{
			File selectedFile = fileChooser.getSelectedFile();
			// Directories can be selected because of FILES_AND_DIRECTORIES, but only a file yields
			// a path; a directory leaves the result null.
			if ( selectedFile != null && !selectedFile.isDirectory() )
			{
				photo = selectedFile.getAbsolutePath();
				// get a new default picture Path
				GuiUtilities.setPreference( keyPhotoPath, selectedFile.getParent() );
			}
		}
		//
		return photo;
	}

	/**
	 * Copies the image into the image folder as "img_[machine id]_[timestamp].jpg" and shows the new name in the given row.
	 * 
	 * @param img - the file to be loaded
	 * @param photoidx - the row whose text field receives the new file name
	 */
	protected void savepicture( String img, int photoidx )
	{
		// The name is img_, the machine id, an underscore, the time as yyMMddHHmmss, then .jpg.
		// Only the name, not the folder, goes into the text field, and the view button resolves
		// that name against the image folder.
		String fileName = "img_" + SeltetraApplication.getInstance().getMachine().getId() + "_" + (new DateTime()).toString( logFormatter ) + "."
				+ IMAGE_FORMAT.toLowerCase();
		try
		{
			// Reading then writing re-encodes any readable input, such as PNG, BMP or GIF, into
			// JPEG rather than copying the bytes; a false result from write becomes an
			// IOException.
			BufferedImage pic = ImageIO.read( new File( img ) );
			//
			if ( !ImageIO.write( pic, IMAGE_FORMAT.toUpperCase(), new File( ToolBox.getImgFolder().getAbsolutePath() + File.separator + fileName ) ) )
				throw new IOException( "The image could not be written as " + IMAGE_FORMAT );
			//
			txtPhoto[ photoidx ].setText( fileName );
		}
		catch ( IOException e )
		{
			// Read failures, write failures and the no-writer case all end here: they are logged
			// and shown, and the text field keeps its old value.
			Log.getLog().traceException( e );
			CommonDialogs.show_ERROR_MESSAGE_DETAIL( EventPhotoPanel.this, "Error importing the image file", e );
		}

	}



	/**
	 * Add a component to the layout
	 * 
	 * @param component - GUI component
	 * @param x - col position
	 * @param y - row position
	 * @param Wx - width
	 * @param Wy - height
	 */
	private void addComponent( JComponent component, int x, int y, int Wx, int Wy )
	{
		// Weights are 0, so the layout's own row and column weights decide stretching; the 6 px
		// right inset separates adjacent columns.
		this.add( component, new GridBagConstraints( x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets( 0, 0,
				0, 6 ), 0, 0 ) );
	}

}
