/*
 * A path text field with a "..." button that opens a file chooser, for directories only when
 * asked; the chosen path replaces the text.
 */
package dbaut.textField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FilePathField extends JPanel
{
	private JTextField text = new JTextField();
	private JButton browse = new JButton("...");

	/**
	 * The parent owns the file chooser; when it is null the chooser is centred on this panel
	 * instead. A null path leaves the text empty.
	 */
	public FilePathField(final Component parent, String path, final String chooserTitle, final boolean dirsOnly)
	{
		super(new BorderLayout());
		if (path != null)
			text.setText(path);
		browse.setMargin(new Insets(0, 2, 0, 2));
		add(text, BorderLayout.CENTER);
		add(browse, BorderLayout.EAST);
		browse.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The chooser opens at the path typed so far; an empty field passes null, so the
				// chooser starts in its default directory.
				JFileChooser chooser = new JFileChooser(text.getText().length() > 0 ? new File(text.getText()) : null);
				chooser.setDialogTitle(chooserTitle);
				if (dirsOnly)
					chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				// Only an approved choice replaces the text, so cancelling the chooser keeps
				// whatever was typed.
				if (chooser.showOpenDialog(parent != null ? parent : FilePathField.this) == JFileChooser.APPROVE_OPTION)
					text.setText(chooser.getSelectedFile().getPath());
			}
		});
	}

	public String getText()
	{
		return text.getText();
	}

	public void setText(String path)
	{
		text.setText(path);
	}

	/**
	 * JPanel.setEnabled does not reach child components, so the text field and the button are
	 * switched along with the panel.
	 */
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		text.setEnabled(enabled);
		browse.setEnabled(enabled);
	}
}
