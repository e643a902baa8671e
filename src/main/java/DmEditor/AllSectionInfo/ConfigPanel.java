/*
 * A tab of option rows, each a ConfigItem with its label; the owner collects the items with
 * addComponents to load and save them by keyword.
 */
package DmEditor.AllSectionInfo;

import com.borland.jbcl.layout.VerticalFlowLayout;

import dbaut.comp.DbaPanel;
import dbaut.locale.LocaleManager;
import dbaut.resource.DBAResourceBundle;
import dbaut.resource.HelpResourceBundle;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class ConfigPanel extends DbaPanel
{
	protected DBAResourceBundle res = new DBAResourceBundle("svrmgrproperties.svrmgr.ElreMexRes", LocaleManager.getLocale());
	private JPanel rows = new JPanel(new VerticalFlowLayout(VerticalFlowLayout.TOP, 0, 5, true, false));
	private Vector items = new Vector();

	public ConfigPanel(HelpResourceBundle helpres, String helpId)
	{
		super(helpres, helpId);
		setLayout(new BorderLayout());
		add(rows, BorderLayout.NORTH);
	}

	/** Adds a row; labelKey null leaves the control alone on its row, as a check box names itself. */
	protected ConfigItem item(String keyword, JComponent control, String labelKey, boolean indexed)
	{
		ConfigItem item = new ConfigItem(keyword, control, indexed).addTo(rows, labelKey == null ? null : res.getString(labelKey));
		items.add(item);
		return item;
	}

	public void addComponents(Vector v)
	{
		v.addAll(items);
	}

	public void setEnabled(boolean flag)
	{
		super.setEnabled(flag);
		for (int i = 0; i < items.size(); i++)
			((ConfigItem)items.get(i)).setEnabled(flag);
	}
}
