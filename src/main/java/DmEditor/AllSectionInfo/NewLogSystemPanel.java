/*
 * The log system tab: log server on or off, its directory, the size of a log file in MB and
 * tracing (options lgsvr, lgdir, lgfsz, lgtrc).
 */
package DmEditor.AllSectionInfo;

import dbaut.resource.HelpResourceBundle;
import dbaut.textField.FilePathField;
import dbaut.textField.IntegerRangeField;

import javax.swing.JCheckBox;

public class NewLogSystemPanel extends ConfigPanel
{
	/**
	 * runtime is true where the panel edits a running database, as in the runtime-setting dialog.
	 */
	public NewLogSystemPanel(HelpResourceBundle helpres, String helpId, boolean runtime)
	{
		super(helpres, helpId);
		item("lgsvr", new JCheckBox(res.getString("Enable_log_server")), null, false);
		item("lgdir", new FilePathField(this, null, res.getString("Select_path"), true), "Log_directory", false);
		item("lgfsz", new IntegerRangeField(2047, 1, false), "Log_file_size", false);
		item("lgtrc", new JCheckBox(res.getString("Trace_log")), null, false);
	}
}
