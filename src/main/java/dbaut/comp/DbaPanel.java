/*
 * A panel that knows the help page describing it; tabbed panes bind F1 to that page when the
 * panel is selected.
 */
package dbaut.comp;

import dbaut.resource.HelpResourceBundle;

import javax.swing.JPanel;

public class DbaPanel extends JPanel
{
	private HelpResourceBundle helpres;
	private String helpId;

	public DbaPanel(HelpResourceBundle helpres, String helpId)
	{
		this.helpres = helpres;
		this.helpId = helpId;
	}

	public String getHelpIDString()
	{
		return helpres == null ? helpId : helpres.getHelpID(helpId);
	}
}
