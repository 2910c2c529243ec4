/*
 * Builds a modal dialog of tabs from a configuration file: each entry that names a panel class is
 * instantiated by reflection, given its entry when it accepts one, and listened to for
 * "PanelValid" changes. The Next button stays disabled until a panel reports valid, and it turns
 * into Finish once every validating panel is valid. Pressing it either jumps to the first invalid
 * tab or gathers each validating panel's targeted buffer in tab order and closes the dialog.
 * Callers read the gathered buffers afterwards through getMandatoryValues.
 */
package com.seltetra._411101metrex.configuration;

import com.seltetra._411101metrex.instrument.Metrex;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.instrument.configuration.MandatoryConfigElementDTO;
import com.seltetra.main.instrument.configuration.MandatoryConfigValidator;
import com.seltetra.main.instrument.configuration.TargetedByteBuffer;
import com.seltetra.main.utils.Log;
import com.seltetra.main.utils.MenuStringAndMnemonic;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import uk.co.zensavia.instrument.configuration.IPanelActivator;
import uk.co.zensavia.instrument.configuration.IPanelConfigurator;
import uk.co.zensavia.instrument.configuration.IPanelValidator;

@SuppressWarnings("serial")
public class GetDefaults extends JDialog implements PropertyChangeListener {
	
	JButton btnNext;
	/**
	 * Holds the created panels in the same order as their tabs, so a position in this list is also
	 * the tab index.
	 */
	List<JPanel> allPanels = new ArrayList<JPanel>();
	/**
	 * Stays null until Finish succeeds, so closing the dialog any other way leaves
	 * getMandatoryValues returning null.
	 */
	List<TargetedByteBuffer> returned_data = null;
	final JTabbedPane tabbedPane;

	private final Metrex instrument;

	public GetDefaults (Metrex metrex, File configFile) {
		instrument = metrex;
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Mandatory Parameters"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		// The dialog is centred on the screen: a 1920x1080 screen and the 400x200 size give x =
		// 760 and y = 440.
		setSize(new Dimension(400, 200));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = getSize().width;
		int h = getSize().height;
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		setLocation(x, y);
		setResizable(false);
		
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.rowWeights = new double[]{1.0, 0.0};
		gridBagLayout.rowHeights = new int[]{0, 25};
		gridBagLayout.columnWeights = new double[]{1.0};
		gridBagLayout.columnWidths = new int[1];
		getContentPane().setLayout(gridBagLayout);
		
		MandatoryConfigValidator validator = new MandatoryConfigValidator();
		validator.loadAndValidateConfig(configFile);
		List<MandatoryConfigElementDTO> overrides = validator.getAllValues();
		
		tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		for (MandatoryConfigElementDTO dto : overrides) {
			String klassName = dto.getKlass();
			System.err.println(klassName);
			try {
				// entries without a panel class get no tab
				if (klassName == null || klassName.isEmpty()) continue;
				
				// The class needs a public no-argument constructor. A missing class or
				// constructor, or a failing construction, is logged and the entry skipped; an
				// object that is not a JPanel is also skipped.
				Class<?> clazz = Class.forName(klassName);
				Constructor<?> ctor = clazz.getConstructor();
				Object object = ctor.newInstance();
				if (object instanceof JPanel) {
					JPanel newPanel = (JPanel)object;
					if (newPanel instanceof IPanelConfigurator) {
						((IPanelConfigurator)newPanel).setConfigObject(dto);
					}
					// Registering the listener before adding the tab lets the dialog hear the
					// panel's "PanelValid" changes; the tab caption comes from the panel's own
					// name.
					newPanel.addPropertyChangeListener(this);
					tabbedPane.add(newPanel.getName(), newPanel);
					allPanels.add(newPanel);
				}
			}catch(Exception e){
				Log.getLog().traceException(e);
			}
		}
		
		// With no usable panel there is nothing to collect, so construction fails outright.
		if (allPanels.isEmpty()) {
			throw new RuntimeException("Fatal internal failure creating defaults data");
		}

		JPanel pnlButton = new JPanel (new FlowLayout(FlowLayout.RIGHT));
		MenuStringAndMnemonic msam = SeltetraApplication.getInstance().getMenuStringTranslation("Next", KeyEvent.VK_N);
		btnNext = new JButton(msam.getString());
		btnNext.setMnemonic(msam.getVkey());
		btnNext.setPreferredSize(new Dimension(90, 25));
		btnNext.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// instances of IPanelValidator can validate contents, others are trusted to be valid
				if (areAllPanelsValid()) {
					// Only validating panels add a buffer, in tab order; other panels add nothing
					// to the list.
					returned_data = new ArrayList<TargetedByteBuffer>();
					int ix = 0;
					for (JPanel panel : allPanels) {
						if (panel instanceof IPanelValidator) {
							IPanelValidator validator = (IPanelValidator)panel;
							System.err.println(validator.getPanelData().toString());
							TargetedByteBuffer tbb = validator.getPanelDataAsBuffer();
							// A valid panel that returns no buffer counts as an internal error:
							// the user sees a message, and the exception leaves the dialog open
							// with a partly filled list.
							if (tbb == null) {
								CommonDialogs.show_ERROR_MESSAGE(GetDefaults.this, "Internal failure");
								throw new RuntimeException("Internal failure in GetDefaults");
							}
							returned_data.add(tbb);
						}
						ix++;
					}
					dispose();
					return;
				}else{
					// set the tabbed pane to the first invalid one
					int index = 0;
					for (JPanel panel : allPanels) {
						if (panel instanceof IPanelValidator) {
							IPanelValidator validator = (IPanelValidator)panel;
							if (!validator.isPanelValid()) {
								// Index counts every panel, whether it validates or not, so it
								// stays aligned with tab positions.
								tabbedPane.setSelectedIndex(index);
								if (panel instanceof IPanelActivator) {
									((IPanelActivator) panel).setPanelActive(true);
								}
								return;
							}
						}
						index++;
					}
				}
			}
		});
		pnlButton.add (btnNext);
		// The button is enabled only when some panel reports "PanelValid" as true through
		// propertyChange.
		btnNext.setEnabled(false);
		
		addComponent(tabbedPane, 0, 0, 1, 1);
		addComponent(pnlButton, 0, 1, 1, 1);
		
		// This check always passes here, since an empty list threw above; the first tab gets focus
		// if its panel supports activation.
		if (allPanels.size() > 0) {
			JPanel panel0 = allPanels.get(0);
			if (panel0 instanceof IPanelActivator) {
				((IPanelActivator) panel0).setPanelActive(true);
			}
		}
	}

	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		add (component, new GridBagConstraints(x, y, Wx, Wy, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}

	/**
	 * Panels without IPanelValidator count as valid, so a list with no validators passes; any
	 * single invalid validating panel makes the result false.
	 */
	private boolean areAllPanelsValid () {
		boolean all_ok = true;
		for (JPanel panel : allPanels) {
			if (panel instanceof IPanelValidator) {
				IPanelValidator validator = (IPanelValidator)panel;
				all_ok &= validator.isPanelValid();
			}
		}
		return all_ok;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if ("PanelValid".compareTo(evt.getPropertyName()) == 0) {
			btnNext.setEnabled((Boolean)evt.getNewValue()); // the button follows the validity of the reporting panel
			// When a panel turns invalid, the button is disabled but keeps its text. When a panel
			// turns valid, the text becomes Finish only if all panels are valid, otherwise Next,
			// and clicking Next then jumps to the first invalid tab.
			if ((Boolean)evt.getNewValue()) {
				boolean all_ok = areAllPanelsValid();
				MenuStringAndMnemonic msam = SeltetraApplication.getInstance().getMenuStringTranslation("Next", KeyEvent.VK_N);
				if (all_ok) {
					msam = SeltetraApplication.getInstance().getMenuStringTranslation("Finish", KeyEvent.VK_N);
				}
				btnNext.setText(msam.getString());
				btnNext.setMnemonic(msam.getVkey());
			}
		}		
	}
	
	/**
	 * Returns the buffers gathered by a successful Finish, or null before that.
	 */
	public List<TargetedByteBuffer> getMandatoryValues () {
		return returned_data; 	
	}
}
