/*
 * The differential/incremental backup tab: the mode (none, differential, incremental), its
 * directory, start time and interval (options ibkmd, ibkdir, ibktim, ibkitv).
 */
package ElreMex.runtimesetting;

import DmEditor.AllSectionInfo.ConfigPanel;

import dbaut.resource.HelpResourceBundle;
import dbaut.textField.FilePathField;

import javax.swing.JComboBox;
import javax.swing.JTextField;

public class DiffIncBackupPanel extends ConfigPanel
{
	public DiffIncBackupPanel(HelpResourceBundle helpres, String helpId)
	{
		super(helpres, helpId);
		item("ibkmd", new JComboBox(new String[] {res.getString("None"), res.getString("Differential"),
			res.getString("Incremental")}), "Diff_Inc_mode", true);
		item("ibkdir", new FilePathField(this, null, res.getString("Select_path"), true), "Backup_directory", false);
		item("ibktim", new JTextField(), "Backup_start_time", false);
		item("ibkitv", new JTextField(), "Backup_interval", false);
	}
}
