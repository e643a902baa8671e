/*
 * One page of a wizard dialog: an image on the left, an explaining text on top, the page's
 * controls in the middle and its button bar at the bottom. A page names its title and the control
 * that gets the focus when it is shown.
 */
package dbaut.CommonUt;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class AbstractWizardPanel extends JPanel
{
	private JLabel image = new JLabel();
	private JPanel center = new JPanel(new BorderLayout(5, 5));

	public AbstractWizardPanel()
	{
		super(new BorderLayout(5, 5));
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		image.setVerticalAlignment(JLabel.TOP);
		add(image, BorderLayout.WEST);
		add(center, BorderLayout.CENTER);
	}

	public void setImage(Icon icon)
	{
		image.setIcon(icon);
	}

	public void setTextArea(JComponent textArea)
	{
		center.add(textArea, BorderLayout.NORTH);
	}

	public void setContent(JComponent content)
	{
		center.add(content, BorderLayout.CENTER);
	}

	public void setButtonBar(JComponent buttonBar)
	{
		add(buttonBar, BorderLayout.SOUTH);
	}

	public abstract String getTitle();

	/** The control to focus when the page is shown, or null. */
	public abstract Component getFocusComponent();
}
