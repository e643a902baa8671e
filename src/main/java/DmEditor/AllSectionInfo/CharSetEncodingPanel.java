/*
 * The charset tab: the client's charset and the charset of error messages (clilcode, errlcode).
 * The first entry of each list is blank and means "leave as it is".
 */
package DmEditor.AllSectionInfo;

import dbaut.resource.HelpResourceBundle;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JComboBox;

public class CharSetEncodingPanel extends ConfigPanel
{
	public static ArrayList charSetArrayList = new ArrayList(Arrays.asList(
		"", "UTF8", "ASCII", "LATIN1", "BIG5", "GBK", "SJIS", "EUCKR"));
	public static ArrayList errCharSetArrayList = new ArrayList(charSetArrayList);

	/**
	 * runtime is true where the panel edits a running database, as in the runtime-setting dialog.
	 */
	public CharSetEncodingPanel(HelpResourceBundle helpres, String helpId, boolean runtime)
	{
		super(helpres, helpId);
		item("clilcode", new JComboBox(charSetArrayList.toArray()), "Client_charset", false);
		item("errlcode", new JComboBox(errCharSetArrayList.toArray()), "Error_message_charset", false);
	}
}
