/*
 * The backup tab: the backup server switch (bksvr) and, used only while it is on, the backup mode
 * (bmode, set through a connection option), directory, start time, interval, compacting and backup
 * on a full journal. Switching the server also switches the differential/incremental tab.
 */
package ElreMex.runtimesetting;

import DmEditor.AllSectionInfo.ConfigItem;
import DmEditor.AllSectionInfo.ConfigPanel;

import dbaut.comp.ReflectionAction;
import dbaut.resource.HelpResourceBundle;
import dbaut.textField.FilePathField;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;

public class BackupPanel extends ConfigPanel
{
	private RunTimeSettingDlg dlg;
	private DiffIncBackupPanel diffIncBackupPanel;
	private JCheckBox bksvrCheckBox = new JCheckBox(res.getString("Enable_backup_server"));
	private JComboBox bmodeComboBox = new JComboBox(new String[] {"NON-BACKUP", "BACKUP-DATA", "BACKUP-DATA-AND-BLOB"});
	/** every item but bksvr: enabled only while the backup server is on */
	private Vector serverItems = new Vector();

	public BackupPanel(RunTimeSettingDlg dlg, HelpResourceBundle helpres, String helpId, DiffIncBackupPanel diffIncBackupPanel)
	{
		super(helpres, helpId);
		this.dlg = dlg;
		this.diffIncBackupPanel = diffIncBackupPanel;
		item("bksvr", bksvrCheckBox, null, false);
		bksvrCheckBox.addActionListener(new ReflectionAction(this, "dbBksvrCheckBoxActionPerformed"));
		serverItems.add(item("bmode", bmodeComboBox, "Backup_mode", true));
		serverItems.add(item("bkdir", new FilePathField(this, null, res.getString("Select_path"), true), "Backup_directory", false));
		serverItems.add(item("bktim", new JTextField(), "Backup_start_time", false));
		serverItems.add(item("bkitv", new JTextField(), "Backup_interval", false));
		serverItems.add(item("bkcmp", new JCheckBox(res.getString("Compact_backup")), null, false));
		serverItems.add(item("bkful", new JCheckBox(res.getString("Backup_when_journal_full")), null, false));
	}

	/** Enables the server's items and the differential/incremental tab while the server is on. */
	public void dbBksvrCheckBoxActionPerformed(ActionEvent e)
	{
		boolean on = isEnabled() && isBkSvrOn();
		for (int i = 0; i < serverItems.size(); i++)
			((ConfigItem)serverItems.get(i)).setEnabled(on);
		diffIncBackupPanel.setEnabled(on);
		dlg.setDiffIncPanelEnable(on);
	}

	public boolean isBkSvrOn()
	{
		return bksvrCheckBox.isSelected();
	}

	/** The chosen backup mode: "0", "1" or "2". */
	public String getBMode()
	{
		return String.valueOf(bmodeComboBox.getSelectedIndex());
	}

	public void setEnabled(boolean flag)
	{
		super.setEnabled(flag);
		dbBksvrCheckBoxActionPerformed(null);
	}
}
