/*
 * The suite's push button: text, mnemonic and action in one constructor, optionally with a fixed
 * size and an icon.
 */
package dbaut.comp;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;

public class DbaButton extends JButton
{
	public DbaButton(String text, char mnemonic, ActionListener action)
	{
		super(text);
		setMnemonic(mnemonic);
		addActionListener(action);
	}

	public DbaButton(Dimension size, String text, char mnemonic, Icon icon, ActionListener action)
	{
		this(size, true, text, mnemonic, icon, action);
	}

	public DbaButton(Dimension size, boolean enabled, String text, char mnemonic, Icon icon, ActionListener action)
	{
		this(text, mnemonic, action);
		setIcon(icon);
		setEnabled(enabled);
		// a fixed-size button keeps its width for the icon and the text
		setMargin(new Insets(0, 0, 0, 0));
		setPreferredSize(size);
	}
}
