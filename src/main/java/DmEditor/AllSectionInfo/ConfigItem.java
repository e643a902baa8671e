/*
 * One option of a dmconfig.ini section as a panel shows it: its keyword, the value it had when
 * loaded, and the control that edits it. A check box stands for "1" or "0"; an indexed combo box
 * for the index of its entry, any other combo box for the entry's text; a range field, path field
 * or text field for its text.
 */
package DmEditor.AllSectionInfo;

import dbaut.JdmConfig;
import dbaut.textField.FilePathField;
import dbaut.textField.IntegerRangeField;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

public class ConfigItem
{
	private String keyword;
	private String value = null;
	private JComponent control;
	private boolean indexed;

	public ConfigItem(String keyword, JComponent control, boolean indexed)
	{
		this.keyword = keyword;
		this.control = control;
		this.indexed = indexed;
	}

	public String getKeyword()
	{
		return keyword;
	}

	/** Remembers the value as loaded; initComponent shows it. */
	public void setValue(String value)
	{
		this.value = value == null ? null : value.trim();
	}

	public void initComponent()
	{
		String v = value == null ? "" : value;
		if (control instanceof JCheckBox)
			((JCheckBox)control).setSelected(v.equals("1"));
		else if (control instanceof JComboBox)
		{
			JComboBox combo = (JComboBox)control;
			if (indexed)
				combo.setSelectedIndex(v.matches("\\d+") && Integer.parseInt(v) < combo.getItemCount() ? Integer.parseInt(v) : -1);
			else
			{
				for (int i = 0; i < combo.getItemCount(); i++)
					if (combo.getItemAt(i).toString().equalsIgnoreCase(v))
						v = combo.getItemAt(i).toString();
				if (((javax.swing.DefaultComboBoxModel)combo.getModel()).getIndexOf(v) < 0)
					combo.addItem(v);
				combo.setSelectedItem(v);
			}
		}
		else if (control instanceof IntegerRangeField)
			((IntegerRangeField)control).setValue(v);
		else if (control instanceof FilePathField)
			((FilePathField)control).setText(v);
		else
			((JTextComponent)control).setText(v);
	}

	/** The value the control shows now. */
	public String getStringValue()
	{
		if (control instanceof JCheckBox)
			return ((JCheckBox)control).isSelected() ? "1" : "0";
		if (control instanceof JComboBox)
		{
			JComboBox combo = (JComboBox)control;
			if (indexed)
				return String.valueOf(combo.getSelectedIndex());
			return combo.getSelectedItem() == null ? "" : combo.getSelectedItem().toString();
		}
		if (control instanceof IntegerRangeField)
			return ((IntegerRangeField)control).getStringValue();
		if (control instanceof FilePathField)
			return ((FilePathField)control).getText().trim();
		return ((JTextComponent)control).getText().trim();
	}

	public boolean isChanged()
	{
		return !getStringValue().equals(value == null ? "" : value);
	}

	/** Writes the shown value as prefix + keyword; an empty value removes the key. */
	public void saveChange(JdmConfig config, String prefix)
	{
		String key = (prefix + keyword).toUpperCase();
		if (getStringValue().length() == 0)
			config.procDelete(key, 0);
		else
			config.insertPara(key, getStringValue(), JdmConfig.STRING_VALUE);
	}

	/**
	 * Adds a row of the label and this item's control to a panel, and returns the item.
	 */
	public ConfigItem addTo(JPanel panel, String label)
	{
		JPanel row = new JPanel(new BorderLayout(5, 0));
		row.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 20));
		if (label != null)
		{
			JLabel l = new JLabel(label);
			l.setPreferredSize(new Dimension(220, 20));
			row.add(l, BorderLayout.WEST);
		}
		row.add(control, BorderLayout.CENTER);
		panel.add(row);
		return this;
	}

	public void setEnabled(boolean enabled)
	{
		control.setEnabled(enabled);
	}
}
