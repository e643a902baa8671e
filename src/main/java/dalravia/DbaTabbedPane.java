/*
 * The database tool's tabbed pane: a change of tab calls this_stateChanged, which binds F1 to
 * the help page of the selected DbaPanel. Subclasses add their own work and call it too.
 */
package dalravia;

import dbaut.comp.DbaPanel;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DbaTabbedPane extends JTabbedPane
{
	public DbaTabbedPane()
	{
		addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				this_stateChanged(e);
			}
		});
	}

	public void this_stateChanged(ChangeEvent e)
	{
		DbFrame.frame.mainHB.enableHelpKey(this, ((DbaPanel)getSelectedComponent()).getHelpIDString(), null);
	}
}
