/*
 * Stand-in for the JBCL library (not served by any registry): a panel framed by a titled border
 * whose title takes the panel's foreground colour.
 */
package com.borland.jbcl.control;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class GroupBox extends JPanel
{
	private TitledBorder border;

	public GroupBox()
	{
		this("");
	}

	public GroupBox(String title)
	{
		border = BorderFactory.createTitledBorder(title);
		setBorder(border);
	}

	public void setForeground(Color color)
	{
		super.setForeground(color);
		if (border != null)
		{
			border.setTitleColor(color);
			repaint();
		}
	}
}
