/*
 * Handles left clicks on map shapes. For an editable feature shape, it builds a form from the
 * feature's attributes and shows it in a ShpEditParametersDialog. It then appends one photo path
 * reported through photoAdded as a new "_QEDF" attribute, writes the values back through the
 * shared edit layer and recolors point placemarks from an "avis" or "date" field. For an info
 * shape, it shows the shape's text in a message box. The edit layer is held in a static field set
 * by the constructor and read by the static dialog builder and the hover listener, so an instance
 * must be built before either is used.
 */
package com.seltetra.gis.mappanel.panels;

import com.seltetra.gis.mappanel.IMapPanel;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.utils.Log;

import gov.nasa.worldwind.event.SelectEvent;
import gov.nasa.worldwind.event.SelectListener;
import gov.nasa.worldwind.pick.PickedObject;
import gov.nasa.worldwind.render.Material;
import gov.nasa.worldwind.render.PointPlacemark;
import gov.nasa.worldwind.render.PointPlacemarkAttributes;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jgrasstools.nww.shapes.FeatureStoreInfo;
import org.jgrasstools.nww.shapes.IFeatureShape;
import org.jgrasstools.nww.shapes.IInfoShape;
import org.jgrasstools.nww.utils.NwwUtilities;
import org.opengis.feature.simple.SimpleFeature;

public class ShpEditSelectListener implements SelectListener, INewShapePhoto
{
	/**
	 * Owner component for the message box and the edit form; it comes from the map panel given to
	 * the constructor.
	 */
	private Component parent;
	/**
	 * Static, so every instance and the static helpers share one layer, and the most recently
	 * constructed listener decides which layer it is.
	 */
	private static SeltetraEditableFeatureCollectionPointsLayer editLayer;
	/**
	 * Replaced by a new dialog on each call to showMultiInputDialog.
	 */
	static ShpEditParametersDialog shpEditParametersDialog;

	/**
	 * Backs the "Remove" button next to each "_QEDF" row: it empties the paired text field, so
	 * that attribute is saved as an empty string.
	 */
	public static class DeleteActionListener implements ActionListener
	{
		JTextField tf;
		String fieldLabelName;

		public DeleteActionListener(JTextField tf, String label)
		{
			this.tf = tf;
			fieldLabelName = label;
		}

		public void actionPerformed(ActionEvent e)
		{
			tf.setText("");
		}
	};

	/**
	 * Relative paths reported by photoAdded while the edit dialog is open. selected clears this
	 * list before each dialog and uses only the first entry afterwards.
	 */
	private List<String> addedAttributes = new ArrayList<String>();

	/**
	 * Shows a borderless image preview while the pointer is over a text field whose text is an
	 * image path relative to the shapefile's folder, and removes it when the pointer leaves.
	 */
	private static class DlgMouseListener implements MouseListener
	{
		JDialog preview = null;
		JDialog parent = null;

		public DlgMouseListener(JDialog parent)
		{
			this.parent = parent;

		}

		@Override public void mouseReleased(MouseEvent e) { }

		@Override public void mousePressed(MouseEvent e) { }

		@Override public void mouseClicked(MouseEvent e) { }

		@Override public void mouseEntered(MouseEvent e)
		{
			try
			{
				// The null check stops a second preview from opening while one is already shown.
				if ((preview == null) && (e.getSource() instanceof JTextField))
				{
					JTextField textField = (JTextField) e.getSource();
					if (!textField.getText().isEmpty())
					{
						File parent = editLayer.getSelectedFile().getParentFile();
						// If the file cannot be read, ImageIO.read returns null or throws, and the
						// catch below swallows the resulting exception, so no preview appears.
						BufferedImage img = ImageIO.read(new File(parent, textField.getText()));

						int width = img.getWidth();
						int height = img.getHeight();
						// The image is scaled to fit 400x300 with its aspect ratio kept. For
						// example, 800x600 gives 400x300 in the first step. A 300x900 image first
						// gives 300x900, which is still too tall, so the second step gives
						// 100x300.
						if ((width > 400) || (height > 300))
						{
							width = Math.min(img.getWidth(), 400);
							height = width * img.getHeight() / img.getWidth();
							if (height > 300)
							{
								height = Math.min(img.getHeight(), 300);
								width = height * img.getWidth() / img.getHeight();
							}
						}
						preview = new JDialog(this.parent);
						preview.setUndecorated(true);
						JLabel lbl = new JLabel(new ImageIcon(img.getScaledInstance(width, height, Image.SCALE_DEFAULT)));
						lbl.setBackground(Color.WHITE);
						lbl.setOpaque(true);
						preview.getContentPane().add(lbl);
						preview.setSize(width, height);
						// Places the preview 10 pixels to the left of the pointer, centered
						// vertically on it.
						int x = (e.getXOnScreen() - width - 10);
						int y = (e.getYOnScreen() - height / 2);
						preview.setLocation(x, y);
						preview.setVisible(true);
					}
				}
			}
			catch (Exception e2)
			{
				//EmptyIgnore
			}
		}

		@Override public void mouseExited(MouseEvent e)
		{
			if (preview != null) { preview.dispose(); }
			// Resetting to null lets the next mouseEntered create a fresh preview.
			preview = null;
		}
	}

	/**
	 * Overwrites the static edit layer, which also changes it for any other instance.
	 */
	public ShpEditSelectListener(IMapPanel mainMapPanel, SeltetraEditableFeatureCollectionPointsLayer editLayer_)
	{
		
		editLayer=editLayer_;
		parent = mainMapPanel.getParentComponent();
	}

	@Override public void selected(SelectEvent event)
	{
		PickedObject topObject = event.getTopPickedObject();
		String eventAction = event.getEventAction();
		// Only left clicks are handled; other select events pass through untouched.
		if (eventAction.equals(gov.nasa.worldwind.event.SelectEvent.LEFT_CLICK))
		{
			Object object = topObject.getObject();
			String msg = null;
			if (object instanceof IFeatureShape)
			{	
				IFeatureShape featureShape = (IFeatureShape) object;
				SimpleFeature feature = featureShape.getFeature();

				FeatureStoreInfo featureStoreInfo = featureShape.getFeatureStoreInfo();

				LinkedHashMap<String, String> feature2AlphanumericToHashmap = NwwUtilities.feature2AlphanumericToHashmap(feature);
				// LinkedHashMap keeps the feature's attribute order, so the form rows follow the
				// field order.
				LinkedHashMap<String, String> feature2AlphanumericToHashmapFiltered = new LinkedHashMap<String, String>();

				int size = feature2AlphanumericToHashmap.size();
				Set<Entry<String, String>> entrySet = feature2AlphanumericToHashmap.entrySet();
				for (Entry<String, String> entry : entrySet)
				{
					String fieldName = entry.getKey();
					String value = entry.getValue();
					if (fieldName.startsWith("_QEDF"))
					{
						//Ignore empty attributes whose name starts with this prefix
						if (value == null || value.isEmpty()) continue;
					}
					feature2AlphanumericToHashmapFiltered.put(fieldName, value);
				}
				feature2AlphanumericToHashmap = feature2AlphanumericToHashmapFiltered;
				
				size = feature2AlphanumericToHashmap.size();
				// Two parallel arrays in map order, with null values turned into "" so every text
				// field gets a string.
				String[] fieldNames = new String[size];
				String[] values = new String[size];
				entrySet = feature2AlphanumericToHashmap.entrySet();
				int count = 0;
				for (Entry<String, String> entry : entrySet)
				{
					String fieldName = entry.getKey();
					fieldNames[count] = fieldName;
					String value = entry.getValue();
					if (value == null) value = "";
					values[count] = value;
					count++;
				}
				// Cleared just before the dialog so that only photos added during this edit count.
				addedAttributes.clear();
				
				// Returns the edited values in the same order as fieldNames, or null when the user
				// cancels, in which case nothing is written.
				String[] editedValues = showMultiInputDialog(parent,
						SeltetraApplication.getInstance().getStringTranslation("Edit feature"),
						fieldNames, values, featureStoreInfo.getField2ValuesMap(), this
				);
				if (editedValues != null)
				{
					if (!addedAttributes.isEmpty())
					{
						try
						{
							// The next photo index is one more than the highest existing "_QEDF"
							// suffix. For example, _QEDF0002 and _QEDF0005 give _QEDF0006, and no
							// such field gives _QEDF0000. Fields dropped earlier for being empty
							// are not in fieldNames, so their numbers are not counted.
							int largest = -1;
							for (int i = 0; i < fieldNames.length; i++)
							{
								if (fieldNames[i].startsWith("_QEDF"))
								{
									// Drops the five-character prefix. A non-numeric suffix
									// throws, and the catch leaves both arrays unchanged, so no
									// column is appended.
									String number = fieldNames[i].substring(5);
									int value = Integer.parseInt(number);
									if (value > largest) largest = value;
								}
							}
							if (largest == -1) largest = 0;
							else largest++;
							String nameString = String.format("_QEDF%04d", largest);
							Log.getLog().trace(Log.DEBUG, "Add image as %s",nameString);
							
							// Both arrays are grown by one slot so the new attribute's name and
							// value stay at the same index.
							String[] newfieldNames = new String[fieldNames.length + 1];
							String[] neweditedvalues = new String[fieldNames.length + 1];
							int i;
							for (i = 0; i < fieldNames.length; i++)
							{
								newfieldNames[i] = fieldNames[i];
								neweditedvalues[i] = editedValues[i];
							}
							newfieldNames[i] = nameString;
							// Only the first reported photo is stored, even if several were added.
							neweditedvalues[i] = addedAttributes.get(0);
							
							fieldNames = newfieldNames;
							editedValues = neweditedvalues;
						}
						catch (NumberFormatException e)
						{
							Log.getLog().trace(Log.DEBUG, "Number format exception trying to get picture index");
						}
					}

					// The last argument tells the layer whether a photo was added, and it is true
					// even if appending the column failed above.
					editLayer.update(feature, fieldNames, editedValues,!addedAttributes.isEmpty());						

					/* update the marker according new attributes values */
					
					if(featureShape instanceof PointPlacemark)
					{					
						boolean fill_material_updated=false;
						
						for(int i=0;i<fieldNames.length;i++)
						{
							// Field names are matched case-insensitively. Any non-blank value
							// other than "Non" (ignoring case), for example "oui", sets the notice
							// material, while "NON" or a blank value falls through to the date
							// check.
							if(!fieldNames[i].toLowerCase().equals("avis"))continue;
							
							if(editedValues[i]==null)continue;
							if(editedValues[i].trim().length()>0)
							{
								String test_string=editedValues[i];
								if(test_string.compareToIgnoreCase("Non")!=0)
								{
									PointPlacemark pointPM=(PointPlacemark)featureShape;
									
									Material mFillMaterial = SeltetraEditableFeatureCollectionPointsLayer.mNoticeSetMaterial;
									
									PointPlacemarkAttributes newPointPMAttr = new PointPlacemarkAttributes();
									// A new attributes object copied from the current one keeps
									// the placemark's other settings and changes only the label
									// and line materials.
									newPointPMAttr.copy(pointPM.getAttributes());
									newPointPMAttr.setLabelMaterial(mFillMaterial);
									newPointPMAttr.setLineMaterial(mFillMaterial);
									pointPM.setAttributes(newPointPMAttr);
									fill_material_updated=true;
									break;
								}
							}
						}
						/// if not avis already set, then we'll base on the date value
						if(!fill_material_updated){
							// Only the first field named "date" counts: a non-blank value selects
							// the date material, and a null or blank one restores the default fill
							// material.
							for(int i=0;i<fieldNames.length;i++)
							{
								if(!fieldNames[i].toLowerCase().equals("date"))continue;
							
								PointPlacemark pointPM=(PointPlacemark)featureShape;
																
								Material mFillMaterial=null;
								
								if(editedValues[i]!=null && editedValues[i].trim().length()>0)
									mFillMaterial = SeltetraEditableFeatureCollectionPointsLayer.mDateSetMaterial;
								else
									mFillMaterial = SeltetraEditableFeatureCollectionPointsLayer.mFillMaterial;
								PointPlacemarkAttributes newPointPMAttr = new PointPlacemarkAttributes();
								newPointPMAttr.copy(pointPM.getAttributes());
								newPointPMAttr.setLabelMaterial(mFillMaterial);
								newPointPMAttr.setLineMaterial(mFillMaterial);
								pointPM.setAttributes(newPointPMAttr);

								break;
							}
						}
					}
				}
			}
			// Checked separately from IFeatureShape, so an object implementing both is edited
			// first and its info is shown after that.
			if (object instanceof IInfoShape)
			{
				IInfoShape infoShape = (IInfoShape) object;
				msg = infoShape.getInfo();
			}

			if (msg != null)
			{
				if (msg.trim().length() == 0) { msg = "No additional info available"; }
				JOptionPane.showMessageDialog(parent, msg);
				// The event is consumed only when a message box was shown.
				event.consume();
			}
		}
	}

	/**
	 * Builds a grid with one row per label. A field listed in fields2ValuesMap gets a combo box, a
	 * "_QEDF" field gets a text field with a Remove button, and any other field gets a plain text
	 * field. It returns the entered values in label order, or null when the dialog's result is 0.
	 * If defaultValues is given, it must have at least as many entries as labels.
	 */
	public static String[] showMultiInputDialog(Component parentComponent, String title,
		String[] labels, String[] defaultValues, HashMap<String, String[]> fields2ValuesMap, INewShapePhoto shapelistener
	) {
		Component[] valuesFields = new Component[labels.length];

		JPanel panel = new JPanel();
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		// for all labels, create a textfield input
		String[] input = new String[labels.length];

		panel.setLayout(new GridLayout(labels.length, 2, 5, 5));
		// Needs the edit layer to have a selected file. The "img" folder beside the shapefile is
		// created if it is missing and becomes the dialog's target folder for photos.
		File shape_parent=editLayer.getSelectedFile().getParentFile();
		File image_folder=new File(shape_parent,"img");
		if(!image_folder.exists())
			image_folder.mkdir();
		
		 shpEditParametersDialog = new ShpEditParametersDialog(panel);
		 shpEditParametersDialog.setTargetFolder(image_folder);

		 // One hover listener is shared by all "_QEDF" text fields of this dialog.
		 DlgMouseListener listener = new DlgMouseListener(shpEditParametersDialog);
		 shpEditParametersDialog.passParameters(labels, defaultValues);

		for (int i = 0; i < labels.length; i++)
		{
			JLabel comp = new JLabel(labels[i]);
			comp.setPreferredSize(new Dimension(600, 32));
			comp.setFont(new Font(comp.getFont().getFontName(), Font.BOLD, 24));
			panel.add(comp);

			boolean doneCombo = false;
			if (fields2ValuesMap != null)
			{
				String[] values = fields2ValuesMap.get(labels[i]);
				if (values != null)
				{
					JComboBox<String> valuesCombo = new JComboBox<String>(values);
					valuesCombo.setPreferredSize(new Dimension(200, 35));
					valuesCombo.setFont(new Font(valuesCombo.getFont().getFontName(), Font.BOLD, 24));
					valuesFields[i] = valuesCombo;
					panel.add(valuesCombo);
					if (defaultValues != null)
					{
						// If the stored value is not among the choices, a non-editable JComboBox
						// keeps its current selection.
						valuesCombo.setSelectedItem(defaultValues[i]);
					}
					doneCombo = true;
				}
			}
			if (!doneCombo)
			{
				if(labels[i].startsWith("_QEDF"))
				{
					JPanel combinedPanel = new JPanel();
					combinedPanel.setLayout(new GridLayout(1, 2, 5, 5));
					valuesFields[i] = combinedPanel;

					JTextField tf = new JTextField();
					tf.setPreferredSize(new Dimension(200, 35));
					// The font is taken from the enclosing panel, since the text field is styled
					// before it is added.
					tf.setFont(new Font(valuesFields[i].getFont().getFontName(), Font.BOLD, 24));
					if (defaultValues != null) { tf.setText(defaultValues[i]); }
					tf.addMouseListener(listener);
					combinedPanel.add(tf);

					JButton delButton = new JButton(SeltetraApplication.getInstance().getStringTranslation("Remove"));
					delButton.setPreferredSize(new Dimension(100,35));
					delButton.setFont(delButton.getFont().deriveFont(Font.BOLD, 24));
					delButton.addActionListener(new DeleteActionListener(tf,labels[i]));
					combinedPanel.add(delButton);
					
					panel.add(combinedPanel);
				}
				else
				{
					valuesFields[i] = new JTextField();
					valuesFields[i].setPreferredSize(new Dimension(300, 35));
					valuesFields[i].setFont(new Font(valuesFields[i].getFont().getFontName(), Font.BOLD, 24));
					panel.add(valuesFields[i]);
					if (defaultValues != null) { ((JTextField) valuesFields[i]).setText(defaultValues[i]); }
				}
			}
		}

		// The caller is registered so that photos added in the dialog reach it through photoAdded
		// before the result is read.
		shpEditParametersDialog.addUpdateListener(shapelistener);
		shpEditParametersDialog.setVisible(true);

		// The code reads result right after setVisible(true) returns and treats 0 as a cancel.
		if (shpEditParametersDialog.result == 0)
		{
			return null;
		}

		// Values are read back according to each editor's type, in label order, so input[i] always
		// pairs with labels[i].
		for (int i = 0; i < labels.length; i++)
		{
			if (valuesFields[i] instanceof JTextField)
			{
				JTextField textField = (JTextField) valuesFields[i];
				input[i] = textField.getText();
			}
			if (valuesFields[i] instanceof JComboBox<?>)
			{
				@SuppressWarnings("unchecked")
				JComboBox<String> combo = (JComboBox<String>) valuesFields[i];
				input[i] = combo.getSelectedItem().toString();
			}

			if (valuesFields[i] instanceof JPanel)
			{
				Component comp = null;
				JPanel query = (JPanel) valuesFields[i];
				// getComponent is read under the AWT tree lock. Index 0 is the text field, because
				// it was added to the panel before the Remove button.
				synchronized (query.getTreeLock())
				{
					comp = query.getComponent(0);
				}
				if (comp instanceof JTextField)
				{
					JTextField textField = (JTextField) comp;
					input[i] = textField.getText();
				}
			}
		}
		return input;
	}
	
	/**
	 * Writes the edit layer's pending changes out.
	 */
	public void close() throws IOException
	{
		editLayer.persistData();
	}

	/**
	 * Called back from the edit dialog with the new photo's path, relative to the shapefile's
	 * folder, while selected is waiting on that dialog.
	 */
	@Override public void photoAdded(String rel_path)
	{
		addedAttributes.add(rel_path);
	}
	
	
}
