/*
 * Stand-in for the JBCL library (not served by any registry): stacks the visible components top
 * to bottom with the given gaps, each stretched to the container's width (every caller asks for
 * horizontal fill and no vertical fill).
 */
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public class VerticalFlowLayout implements LayoutManager
{
	public static final int TOP = 0;

	private int hgap;
	private int vgap;

	public VerticalFlowLayout()
	{
		this(TOP, 5, 5, true, false);
	}

	public VerticalFlowLayout(int align, int hgap, int vgap, boolean hfill, boolean vfill)
	{
		this.hgap = hgap;
		this.vgap = vgap;
	}

	public void layoutContainer(Container parent)
	{
		Insets in = parent.getInsets();
		int width = parent.getWidth() - in.left - in.right - 2 * hgap;
		int y = in.top + vgap;
		for (Component c : parent.getComponents())
		{
			if (!c.isVisible())
				continue;
			Dimension d = c.getPreferredSize();
			c.setBounds(in.left + hgap, y, width, d.height);
			y += d.height + vgap;
		}
	}

	public Dimension preferredLayoutSize(Container parent)
	{
		Insets in = parent.getInsets();
		int w = 0, h = vgap;
		for (Component c : parent.getComponents())
			if (c.isVisible())
			{
				Dimension d = c.getPreferredSize();
				w = Math.max(w, d.width);
				h += d.height + vgap;
			}
		return new Dimension(w + 2 * hgap + in.left + in.right, h + in.top + in.bottom);
	}

	public Dimension minimumLayoutSize(Container parent)
	{
		return preferredLayoutSize(parent);
	}

	public void addLayoutComponent(String name, Component comp)
	{
	}

	public void removeLayoutComponent(Component comp)
	{
	}
}
