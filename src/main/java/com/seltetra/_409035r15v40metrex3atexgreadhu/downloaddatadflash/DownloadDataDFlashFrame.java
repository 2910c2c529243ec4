/*
 * A Swing window that reads the instrument's stored measures and shows each as a line of text,
 * which can also be copied to a log file. The download button runs readData on a background
 * worker. readData queues a call to the instrument and waits up to ten seconds for its answer.
 * commandNotification gets each answer under the same monitor, sets the page count or parses the
 * current record, then calls notify so readData moves on. After the page count is read, six
 * records per page are fetched, and the user can then ask for the device's measures to be deleted.
 */
package com.seltetra._409035r15v40metrex3atexgreadhu.downloaddatadflash;

import com.seltetra._409035r15v40metrex3atexgreadhu.instrument.Metrex3_GRHU;
import com.seltetra._409035r15v40metrex3atexgreadhu.parameters.Metrex3_HU_Parameters;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.instrument.instrument.Call;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;

import java.awt.BorderLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.border.EtchedBorder;
import javax.swing.filechooser.FileFilter;

public class DownloadDataDFlashFrame extends JFrame implements ICommandEventListener {

	boolean cancelled = false;
	Metrex3_GRHU metrex3_HU;
	Metrex3_HU_Parameters parametersEntry =	new Metrex3_HU_Parameters();
	DownloadDataDFlash downloadDataDFlashEntry =new DownloadDataDFlash();
	JTextArea textArea;
	int nrMeasure;
	/**
	 * Page count from the READ_TABLE answer; readData fetches six records from each page.
	 */
	int nrPage;
	int curPage;
	int downMisure;
	/**
	 * Index of the record inside the current page; it also prefixes each line shown in the text
	 * area.
	 */
	int curMeasure;
	private JPopupMenu menu;
	private JMenuItem menuItemLog;
	private JFileChooser fileChooser;
	/**
	 * True only while logWriter is open; records are written to the log only then.
	 */
	private boolean loggerActive=false;
	private  BufferedWriter logWriter;
	private  String startLogString= SeltetraApplication.getInstance().getStringTranslation("Save log on file");
	private  String stopLogString= SeltetraApplication.getInstance().getStringTranslation("Stop log on file");

	final SeltetraApplication application;
	
	/**
	 * Creates the frame used to download the DFLASH measures of the instrument.
	 * @wbp.parser.constructor
	 */
	public DownloadDataDFlashFrame(final SeltetraApplication application) {
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Download DFLASH"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		setBounds(10, 10, 1104, 278);

		this.application=application;
		// The cast throws ClassCastException if the application's instrument is not a
		// Metrex3_GRHU.
		metrex3_HU=(Metrex3_GRHU)application.getInstrumentFromApplication();	
		
		JPanel btnPanel = new JPanel();
		
		JButton btnNewButton_Begin = new JButton(SeltetraApplication.getInstance().getStringTranslation("download"));
		btnNewButton_Begin.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// readData runs off the event thread because it blocks in wait up to ten seconds
				// per call, which would freeze the window.
				new javax.swing.SwingWorker<Void, Void>() {
					@Override
					protected Void doInBackground() {
						try {
							readData();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						return null;
					}
				}.execute();
			}
		});
		
		btnNewButton_Begin.setBounds(10, 210, 90, 25);
		btnPanel.add(btnNewButton_Begin);
		

		getContentPane().setLayout(new BorderLayout(0, 0));
		getContentPane().add(btnPanel, BorderLayout.SOUTH);
		
		menu= new JPopupMenu();
		menu.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
		
		menuItemLog = new JMenuItem();
		if (loggerActive){
			menuItemLog.setText(stopLogString);
		}
		else{
			menuItemLog.setText(startLogString);
		}
		menuItemLog.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
				if(!loggerActive){
					if(fileChooser==null){
						fileChooser = new JFileChooser();
					}
					fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
					fileChooser.setFileFilter(new FileFilter() {
						public String getDescription() {
							return "(*.txt) text files";
						}
			     
						public boolean accept(File file) {
							if (file.isFile()) {
								return true;
							} else {
								return false;
							}	       								
						}
					});
					
					int returnVal = fileChooser.showSaveDialog(DownloadDataDFlashFrame.this);
					
					if (returnVal == JFileChooser.APPROVE_OPTION) {
						File logFile  = fileChooser.getSelectedFile();	
						// If the file cannot be created, an error is shown, but opening the writer
						// below is still tried.
						try {
							if(!logFile.exists()){
								logFile.createNewFile();
							}
						} catch (IOException ex) {
							ex.printStackTrace();
							try {
								CommonDialogs.show_ERROR_MESSAGE(DownloadDataDFlashFrame.this,"Errore nel file");
							} catch (HeadlessException e1) {
								e1.printStackTrace();
							}
						}
						try {
							// An open writer is reused. If opening it fails, the method returns
							// with logging still off.
							if(logWriter==null){
								logWriter= new BufferedWriter(new FileWriter(logFile));
							}
						} catch (IOException e1) {
							e1.printStackTrace();
							return;
						}		
						loggerActive=true;
						menuItemLog.setText(stopLogString);
					}
				}		
				else {
					loggerActive=false;
					menuItemLog.setText(startLogString);
					try {
						// Closing flushes the buffered records to the file.
						logWriter.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					logWriter=null;
				}
							
			}
		});
		
		
		menu.add(menuItemLog);
		
		textArea = new JTextArea();
		textArea.setAutoscrolls(true);
		// Popup menu listener
		textArea.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				if (e.getButton() == MouseEvent.BUTTON3) {
					menu.show(e.getComponent(), e.getX(), e.getY());
				}
			}
		});
		
		
		getContentPane().add(textArea);
		
	}

	/**
	 * Closing the window also closes the log file, so the logged records are not lost.
	 */
	@Override
	public void dispose() {
		// Closes the log on dispose so buffered records reach the file.
		if (loggerActive) {
			loggerActive=false;
			menuItemLog.setText(startLogString);
			try {
				logWriter.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			logWriter=null;
		}
		super.dispose();
	}

	public synchronized void commandNotification(CommandEvent c){
		
		try {
			// Answers with a bad connection, bad license or timeout are not parsed, but notify
			// still runs, so readData does not wait out the full ten seconds.
			if (!c.isBadConnection()&& !c.isBadLicense() && !c.isTimeOut()){
				StringBuilder logString=new StringBuilder("\n");
				
				switch (c.getOpType()) {
	            case READ:
	            	downloadDataDFlashEntry.clear();
	       			downloadDataDFlashEntry.setParameters(c.getData());
	           			
	       			System.out.println(downloadDataDFlashEntry.toASCIIString());
	       			// The caret moves to the start so the new record goes in at the top of the
	       			// text.
	       			textArea.setCaretPosition(0);
	       			textArea.insert(Integer.toString(curMeasure)+"-", textArea.getCaretPosition());
	       			textArea.insert(downloadDataDFlashEntry.toASCIIString(), textArea.getCaretPosition());
	            	textArea.insert("\n", textArea.getCaretPosition());
	            	
	            	// logString starts with a newline, so each logged record is on its own line,
	            	// without the index prefix shown on screen.
	            	logString.append(downloadDataDFlashEntry.toASCIIString());
	            	if (loggerActive){
	            		try {
							logWriter.write(logString.toString());
						} catch (IOException e) {
							e.printStackTrace();
						}
	            	}           	
		          	
	            	break;
	           case READ_TABLE:
	        	   parametersEntry.setEEP_GPS_LOGPAGE(c.getData());
	        	   // Integer.decode takes decimal, "0x" hex or leading-zero octal text. A
	        	   // NumberFormatException lands in the catch below, which still calls notify.
	        	   nrPage=Integer.decode(parametersEntry.getEEP_GPS_LOGPAGE());
	        	   // For example, 3 pages give 18 measures.
	        	   nrMeasure=nrPage*6;
	        	   break;     
				}
			}
			// Wakes readData, which waits on this same frame's monitor.
			notify();
		} catch (Exception e) {
			e.printStackTrace();
			notify();
		}
	}
	// Each queued call is answered through commandNotification, which wakes up the wait below
	synchronized void readData() throws InterruptedException{
		textArea.setText("");
		metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUreadEEPROM_BE(), metrex3_HU.getEEP_GPS_LOGPAGE(),4,null, application.getLoggedUser(), FUNCTION_TYPE.READ_TABLE, this));
		// Returns on notify or after ten seconds. If no answer sets it, nrPage keeps its earlier
		// value, which is 0 on the first run, so the loop is skipped.
		wait(10000);
		curMeasure=0;
		curPage=0;
		while( curPage<nrPage){
			while(curMeasure<6){
				// Each record is 88 (0x58) bytes, and pages are 0x400 bytes apart. For page 2,
				// record 3: 2*1024 + 3*88 = 2312. Six records use 528 bytes of each page.
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUreadFLASH_BE(), curPage*0x400+(0x58*curMeasure),88 ,null, application.getLoggedUser(), FUNCTION_TYPE.READ, this));
				wait(10000);
				curMeasure++;	
			}
			curMeasure=0;
			curPage++;
		}
				
		// Deletion is offered only when the device reported at least one page.
		if(nrPage>0){
			int res=CommonDialogs.show_YES_NO_OPTION(this, "Do you want to delete the measures in the device?");
			if (res==JOptionPane.YES_OPTION){
				// Queues a write of the page-count entry built from 0, then waits for its answer
				// like the reads.
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUwriteEEPROM_BE(), metrex3_HU.getEEP_GPS_LOGPAGE(),4,parametersEntry.setEEP_GPS_LOGPAGE(Integer.toString(0)), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);
			}
		}
	}
	
}
