/*
 * The Help button of the server manager's dialogs: shows the help page whose id is set on the
 * button or on the nearest window part above it (F1 bindings set those ids), in the help window of
 * whichever main frame is open.
 */
package ElreMex;

import dalravia.DbFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.JButton;

public class SmHelpButton extends JButton
{
	public SmHelpButton()
	{
		super("Help");
		setMnemonic('H');
		addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				HelpBroker broker = SmFrame.frame != null ? SmFrame.frame.mainHB
					: DbFrame.frame != null ? DbFrame.frame.mainHB : null;
				String id = CSH.getHelpIDString(SmHelpButton.this);
				if (broker == null || id == null)
					return;
				broker.setCurrentID(id);
				broker.setDisplayed(true);
			}
		});
	}
}
