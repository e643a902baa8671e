/*
 * A small blank panel that spaces out the buttons of a button bar.
 */
package dbaut.CommonUt;

import java.awt.Dimension;

import javax.swing.JPanel;

public class EmptyPanel extends JPanel
{
	public EmptyPanel()
	{
		setPreferredSize(new Dimension(20, 10));
	}
}
