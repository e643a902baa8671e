/*
 * The read-only text on top of a wizard page: the page title, a blank line, then the wrapped
 * explanation.
 */
package dbaut.CommonUt;

import javax.swing.JTextArea;

public class WizardTextArea extends JTextArea
{
	public WizardTextArea(String title, String text)
	{
		super(title + "\n\n" + text);
		setEditable(false);
		setLineWrap(true);
		setWrapStyleWord(true);
	}
}
