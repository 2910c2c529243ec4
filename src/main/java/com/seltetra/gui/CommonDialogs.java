/*
 * Shows each dialog through JOptionPane, with the message and button labels wrapped in HTML whose
 * font size comes from the configured dialog font size. The helpers pass texts, titles and labels
 * through the application's translation. The fixed-purpose helpers build their own upper-cased
 * labels and delegate to show_CUSTOM_DIALOG, which fills in default labels and an icon sized by
 * getIconSize. The two input helpers call showInputDialog directly, and increaseDialogFont
 * separately scales fonts across a component tree.
 */
package com.seltetra.gui;

import com.seltetra.main.application.SeltetraApplication;

import java.awt.Component;
import java.awt.Container;
import java.awt.HeadlessException;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

/**
 * Gestisce tutte le visualizzazioni di Dialog in tutta l'applicazione
 */

public class CommonDialogs	{
	/**
	 * Calcola l'ampiezza icone di dialog che dipende dalla dimensione del font
	 */
	public static int getIconSize()	{
		// Scales with the configured dialog font size and truncates, so a size of 14 gives 60.
		return (int)(SeltetraApplication.getInstance().getConfigurationXml().getDialogFontSize() * 4.3);
	}
	
	/**
	 * Visualizza un dialog personalizzato
	 * @param optionType  JOptionPane.YES_NO_OPTION/ JOptionPane.YES_NO_CANCEL_OPTION / JOptionPane.DEFAULT_OPTION
	 * @param messageType JOptionPane.ERROR_MESSAGE / JOptionPane.INFORMATION_MESSAGE / JOptionPane.WARNING_MESSAGE / JOptionPane.QUESTION_MESSAGE / JOptionPane.PLAIN_MESSAGE
	 * @return ritorna il valore del pulsante cliccato JOptionPane.CLOSED_OPTION(-1) / JOptionPane.YES_OPTION(0) / JOptionPane.NO_OPTION(1) / JOptionPane.CANCEL_OPTION(2)
	 */
	public static int show_CUSTOM_DIALOG(Component parentComponent, String message, String title, int optionType,int messageType,Icon icon,String[] options,String initialValue) throws HeadlessException {
		int fontSize = SeltetraApplication.getInstance().getConfigurationXml().getDialogFontSize();
		if (options == null)
			options = getDefaultOptions(optionType,messageType);
		// The caller's options array is rewritten in place, so after the call it holds the
		// HTML-wrapped labels.
		for (int i=0;i<options.length;i++)
			options[i] = "<HTML><BODY STYLE='font-size:" +fontSize + "px;padding:2px 6px;'>" + options[i] + "</BODY></HTML>";
		// An icon is chosen by message type only when none is given; PLAIN_MESSAGE or any unlisted
		// type leaves it null.
		if (icon == null) {
			int iconSize = getIconSize();
	
			switch (messageType) {
				case JOptionPane.ERROR_MESSAGE:
					icon = com.seltetra.icon.Icon.createIcon("m_error", iconSize);
					break;
				case JOptionPane.INFORMATION_MESSAGE:
					icon = com.seltetra.icon.Icon.createIcon("m_info", iconSize);
					break;
				case JOptionPane.WARNING_MESSAGE:
					icon = com.seltetra.icon.Icon.createIcon("m_warning", iconSize);
					break;
				case JOptionPane.QUESTION_MESSAGE:
					icon = com.seltetra.icon.Icon.createIcon("m_question", iconSize);
					break;
			}
		}
		
		// Message newlines become <BR> because the body is HTML. The result is the clicked
		// option's index in options, so with custom labels 0 means the first label.
		return JOptionPane.showOptionDialog(parentComponent,
				"<HTML><BODY STYLE='font-size:" + fontSize +"px;'>" + message.replace("\n","<BR>") + "</BODY></HTML>", title, optionType, messageType, icon, options, initialValue);
	}
	
	/**
	 * YES_NO_CANCEL and OK_CANCEL get three and two labels. Any other option type gets Yes/No only
	 * for QUESTION_MESSAGE and a lone Ok otherwise, so YES_NO_OPTION with another message type
	 * shows just Ok.
	 */
	private static String[] getDefaultOptions(int optionType,int messageType) {
		String[] options = null;
		if (optionType == JOptionPane.YES_NO_CANCEL_OPTION)
			options = new String[] {SeltetraApplication.getInstance().getStringTranslation("Yes").toUpperCase(),SeltetraApplication.getInstance().getStringTranslation("No").toUpperCase(),SeltetraApplication.getInstance().getStringTranslation("Cancel").toUpperCase() };
		else if (optionType == JOptionPane.OK_CANCEL_OPTION) 
			options = new String[] {SeltetraApplication.getInstance().getStringTranslation("Ok").toUpperCase(),SeltetraApplication.getInstance().getStringTranslation("Cancel").toUpperCase() };
		else {
			switch(messageType) {
				case (JOptionPane.QUESTION_MESSAGE): 	
					options = new String[] { SeltetraApplication.getInstance().getStringTranslation("Yes").toUpperCase(),SeltetraApplication.getInstance().getStringTranslation("No").toUpperCase() };
					break;
				default:
					options = new String[] { SeltetraApplication.getInstance().getStringTranslation("Ok").toUpperCase() };
					break;
			}
		}
		
		return options;
	}
	
	public static int show_YES_NO_OPTION(Component frame,String Text) throws HeadlessException {
		String[] options = new String[] {SeltetraApplication.getInstance().getStringTranslation("Yes").toUpperCase(),SeltetraApplication.getInstance().getStringTranslation("No").toUpperCase() };
		// Passes -1, the value of JOptionPane.PLAIN_MESSAGE, so no icon is added. Yes is the
		// initial choice, and the result is 0 for Yes, 1 for No and -1 if closed.
		return show_CUSTOM_DIALOG(frame,SeltetraApplication.getInstance().getStringTranslation(Text),SeltetraApplication.getInstance().getStringTranslation("Seltetra"),JOptionPane.YES_NO_OPTION,-1,null,options,options[0]);
	}
	
	public static int show_YES_NO_CANCEL_OPTION(Component frame,String Text) throws HeadlessException {
		String[] options = new String[] {SeltetraApplication.getInstance().getStringTranslation("Yes").toUpperCase(),SeltetraApplication.getInstance().getStringTranslation("No").toUpperCase(),SeltetraApplication.getInstance().getStringTranslation("Cancel").toUpperCase() };
		// Cancel, at index 2, is the initial choice; results are 0, 1, 2, or -1 when closed.
		return show_CUSTOM_DIALOG(frame,SeltetraApplication.getInstance().getStringTranslation(Text),SeltetraApplication.getInstance().getStringTranslation("Seltetra"),JOptionPane.YES_NO_CANCEL_OPTION,-1,null,options,options[2]);
	}

	public static void show_WARNING_MESSAGE(Component frame,String Text) throws HeadlessException {
		String[] options = new String[] {SeltetraApplication.getInstance().getStringTranslation("Ok").toUpperCase()};
		// OK_OPTION serves as the option type here; the one-label options array decides the
		// buttons shown.
		show_CUSTOM_DIALOG(frame,SeltetraApplication.getInstance().getStringTranslation(Text),SeltetraApplication.getInstance().getStringTranslation("Seltetra"),JOptionPane.OK_OPTION,JOptionPane.WARNING_MESSAGE,null,options,options[0]);
	}
	
	public static void show_ERROR_MESSAGE(Component frame,String Text) throws HeadlessException {
		String[] options = new String[] {SeltetraApplication.getInstance().getStringTranslation("Ok").toUpperCase()};
		show_CUSTOM_DIALOG(frame,SeltetraApplication.getInstance().getStringTranslation(Text),SeltetraApplication.getInstance().getStringTranslation("Seltetra"),JOptionPane.OK_OPTION,JOptionPane.ERROR_MESSAGE,null,options,options[0]);
	}
	
	public static void show_ERROR_MESSAGE_DETAIL(Component frame,String Text,Exception e) throws HeadlessException {
		String[] options = new String[] {SeltetraApplication.getInstance().getStringTranslation("Ok").toUpperCase()};
		// Appends the exception's localized message and its simple class name on separate HTML
		// lines; e must not be null.
		show_CUSTOM_DIALOG(frame,SeltetraApplication.getInstance().getStringTranslation(Text) + "<BR><BR>" + e.getLocalizedMessage() + "<BR>[" + e.getClass().getSimpleName() + "]",SeltetraApplication.getInstance().getStringTranslation("Seltetra"),JOptionPane.OK_OPTION,JOptionPane.ERROR_MESSAGE,null,options,options[0]);
	}
	
	public static void show_INFORMATION_MESSAGE(Component frame,String Text) throws HeadlessException {
		String[] options = new String[] {SeltetraApplication.getInstance().getStringTranslation("Ok").toUpperCase()};
		show_CUSTOM_DIALOG(frame,SeltetraApplication.getInstance().getStringTranslation(Text),SeltetraApplication.getInstance().getStringTranslation("Seltetra"),JOptionPane.OK_OPTION,JOptionPane.INFORMATION_MESSAGE,null,options,options[0]);
	}
	
	public static int show_CONFIRMATION_MESSAGE(Component frame,String Text) throws HeadlessException {
		String[] options = new String[] {SeltetraApplication.getInstance().getStringTranslation("Yes").toUpperCase(),SeltetraApplication.getInstance().getStringTranslation("No").toUpperCase() };
		// Uses the same labels as show_YES_NO_OPTION but with the question icon; 0 means Yes.
		return show_CUSTOM_DIALOG(frame,SeltetraApplication.getInstance().getStringTranslation(Text),SeltetraApplication.getInstance().getStringTranslation("Seltetra"),JOptionPane.OK_OPTION,JOptionPane.QUESTION_MESSAGE,null,options,options[0]);
	}
	
	public static String show_INPUT_MESSAGE(Component frame,String title,String text) throws HeadlessException {
		int fontSize = SeltetraApplication.getInstance().getConfigurationXml().getDialogFontSize();
		String dialogTitle = title;
		// A null title falls back to "Seltetra", and the title is still passed through translation.
		if (dialogTitle ==null)
			dialogTitle = "Seltetra";
		// Returns the typed text, or null if the dialog is cancelled or closed.
		return JOptionPane.showInputDialog(frame,"<HTML><BODY STYLE='font-size:" +fontSize + "px;'>" + SeltetraApplication.getInstance().getStringTranslation(text) + "</BODY></HTML>",SeltetraApplication.getInstance().getStringTranslation(dialogTitle),JOptionPane.PLAIN_MESSAGE);
	}

	/**
	 * @return la stringa selezionata dall'utente che può essere uno dei valori in options o comunque può essere inserita manualmente
	 */
	public static String show_INPUT_OPTIONS_MESSAGE(Component frame,String title,String text,String[] options) throws HeadlessException {
		int fontSize = SeltetraApplication.getInstance().getConfigurationXml().getDialogFontSize();
		// The options are wrapped in HTML in place, so the returned value is the wrapped label,
		// not the raw option text.
		for (int i=0;i<options.length;i++)
			options[i] = "<HTML><BODY STYLE='font-size:" +fontSize + "px;padding:2px 6px;'>" + options[i] + "</BODY></HTML>";
		String dialogTitle = title;
		if (dialogTitle ==null)
			dialogTitle = "Seltetra";
		// Given a selection array, JOptionPane shows the choices for picking and returns the
		// selected object, or null on cancel.
		Object retvalue = JOptionPane.showInputDialog(frame,"<HTML><BODY STYLE='font-size:" +fontSize + "px;'>" + SeltetraApplication.getInstance().getStringTranslation(text) + "</BODY></HTML>",SeltetraApplication.getInstance().getStringTranslation(dialogTitle),JOptionPane.PLAIN_MESSAGE,null,options,null);
		if (retvalue == null)
			return null;
		else if (retvalue instanceof String)
			return (String) retvalue;
		else
			return retvalue.toString();
	}

	/**
	 * Alza font component e component derivati
	 */
	 public static void increaseDialogFont(Container comp,float increaseFactor){
			// Recurses depth-first, so each child container is scaled before the child itself.
			// Since Swing components are containers, nested parts of a JTable or JComboBox are
			// reached too.
			Component[] comp1 = comp.getComponents();
		  for(int x=0; x<comp1.length; x++){
			  if (comp1[x] instanceof Container)
				  increaseDialogFont((Container)comp1[x],increaseFactor);
		    // Only the listed component types are resized. deriveFont with a float sets the point
		    // size, so 12 with factor 1.5 becomes 18, and any failure, such as a null font, is
		    // ignored.
		    try{
		    	if (comp1[x] instanceof JList || comp1[x] instanceof JTable || comp1[x] instanceof JLabel || comp1[x] instanceof JTextField || comp1[x] instanceof JComboBox || comp1[x] instanceof JButton || comp1[x] instanceof JToggleButton)
		    		comp1[x].setFont(comp1[x].getFont().deriveFont(comp1[x].getFont().getSize()*increaseFactor));
		    }catch (Exception e){}
		  }
		}
}
