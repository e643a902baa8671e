/*
 * A combo box whose list opens as wide as its widest entry, so long names in a narrow box can
 * be read.
 */
package dbaut.comp;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.BasicComboPopup;

public class SteppedComboBox extends JComboBox
{
	public SteppedComboBox()
	{
		addPopupMenuListener(new PopupMenuListener()
		{
			public void popupMenuWillBecomeVisible(PopupMenuEvent e)
			{
				Object child = getAccessibleContext().getAccessibleChild(0);
				if (!(child instanceof BasicComboPopup))
					return;
				JList list = ((BasicComboPopup)child).getList();
				int width = getWidth();
				for (int i = 0; i < getItemCount(); i++)
				{
					Component c = getRenderer().getListCellRendererComponent(list, getItemAt(i), i, false, false);
					width = Math.max(width, c.getPreferredSize().width + 20);
				}
				// the popup sizes itself to the box after this call, so it is widened afterwards
				final BasicComboPopup popup = (BasicComboPopup)child;
				final int popupWidth = width;
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						JScrollPane scroll = (JScrollPane)popup.getComponent(0);
						scroll.setPreferredSize(new Dimension(popupWidth, scroll.getHeight()));
						popup.pack();
					}
				});
			}

			public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
			{
			}

			public void popupMenuCanceled(PopupMenuEvent e)
			{
			}
		});
	}
}
