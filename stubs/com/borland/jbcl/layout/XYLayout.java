/*
 * Stand-in for the JBCL library (not served by any registry): places each component at the fixed
 * position of its XYConstraints, inside the container's insets.
 */
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

/**
 * A width or height of zero or less takes the component's preferred size, and the preferred layout
 * size reaches the furthest component edge plus the right and bottom insets.
 */
public class XYLayout implements LayoutManager2
{
	private Map constraints = new HashMap();

	public void addLayoutComponent(Component comp, Object constraint)
	{
		constraints.put(comp, constraint);
	}

	public void addLayoutComponent(String name, Component comp)
	{
	}

	public void removeLayoutComponent(Component comp)
	{
		constraints.remove(comp);
	}

	private Rectangle bounds(Container parent, Component c)
	{
		XYConstraints xy = (XYConstraints)constraints.get(c);
		Dimension pref = c.getPreferredSize();
		Insets in = parent.getInsets();
		return new Rectangle(in.left + xy.x, in.top + xy.y, xy.width <= 0 ? pref.width : xy.width,
			xy.height <= 0 ? pref.height : xy.height);
	}

	public void layoutContainer(Container parent)
	{
		for (Component c : parent.getComponents())
			c.setBounds(bounds(parent, c));
	}

	public Dimension preferredLayoutSize(Container parent)
	{
		Insets in = parent.getInsets();
		int w = 0, h = 0;
		for (Component c : parent.getComponents())
		{
			Rectangle r = bounds(parent, c);
			w = Math.max(w, r.x + r.width);
			h = Math.max(h, r.y + r.height);
		}
		return new Dimension(w + in.right, h + in.bottom);
	}

	public Dimension minimumLayoutSize(Container parent)
	{
		return preferredLayoutSize(parent);
	}

	public Dimension maximumLayoutSize(Container parent)
	{
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public float getLayoutAlignmentX(Container parent)
	{
		return 0.5f;
	}

	public float getLayoutAlignmentY(Container parent)
	{
		return 0.5f;
	}

	public void invalidateLayout(Container parent)
	{
	}
}
