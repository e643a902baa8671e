/*
 * The server manager's main window: a menu that opens the create-database wizard and the
 * runtime setting of a database of dmconfig.ini (read from the working directory), and the help
 * window of the suite's help set.
 */
package ElreMex;

import ElreMex.runtimesetting.RunTimeSettingDlg;

import dbaut.GuiUt;
import dbaut.comp.ReflectionAction;
import dbaut.locale.LocaleManager;
import dbaut.resource.DBAResourceBundle;
import dbaut.resource.HelpResourceBundle;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import zallalix.createDB.CreateDBDialog;

/**
 * Constructing it from main on the Swing event thread stores it in the static frame. SmHelpButton
 * then reaches its help broker through that field, so no reference has to be passed around.
 */
public class SmFrame extends JFrame
{
	/**
	 * Set by the constructor. SmHelpButton checks this field before DbFrame.frame, so while this
	 * frame exists its help broker is the one used.
	 */
	public static SmFrame frame = null;
	/**
	 * Replaced by each construction. enableDialogHelp reads it to turn help keys into help-set
	 * ids, so it must be set before any dialog asks for help.
	 */
	public static HelpResourceBundle helpres = null;
	public HelpBroker mainHB = null;
	private DBAResourceBundle res = new DBAResourceBundle("svrmgrproperties.svrmgr.ElreMexRes", LocaleManager.getLocale());

	public SmFrame() throws Exception
	{
		frame = this;
		setTitle(res.getString("Server_Manager"));
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		// The help set is found by the relative name help/Help.hs. Exceptions from building it
		// leave the constructor, and main then prints them and exits with status 1.
		HelpSet helpSet = new HelpSet(null, HelpSet.findHelpSet(null, "help/Help.hs"));
		mainHB = helpSet.createHelpBroker();
		helpres = new HelpResourceBundle(helpSet);

		JMenu database = new JMenu(res.getString("Database"));
		// The handler strings name the public handler methods further down. Keep each string in
		// step with its method when renaming.
		database.add(menuItem("Create_Database", "createDatabase_actionPerformed"));
		database.add(menuItem("Runtime_Setting", "runtimeSetting_actionPerformed"));
		database.addSeparator();
		database.add(menuItem("Exit", "exit_actionPerformed"));
		JMenu help = new JMenu(res.getString("Help"));
		JMenuItem contents = new JMenuItem(res.getString("Help_Contents"));
		// DisplayHelpFromSource shows the page whose id is set on the item, and the next line sets
		// the help set's home id there, so this item opens the home page.
		contents.addActionListener(new CSH.DisplayHelpFromSource(mainHB));
		CSH.setHelpIDString(contents, helpSet.getHomeID().getIDString());
		help.add(contents);
		JMenuBar bar = new JMenuBar();
		bar.add(database);
		bar.add(help);
		setJMenuBar(bar);
		getContentPane().add(new JLabel(res.getString("Server_Manager_hint"), JLabel.CENTER));
		setSize(520, 300);
	}

	private JMenuItem menuItem(String key, String handler)
	{
		JMenuItem item = new JMenuItem(res.getString(key));
		item.addActionListener(new ReflectionAction(this, handler));
		return item;
	}

	/**
	 * Compares the os.name property by prefix, so every system name starting with Windows counts.
	 */
	public static boolean isWindows()
	{
		return System.getProperty("os.name").startsWith("Windows");
	}

	/**
	 * Binds F1 on the dialog or panel, and the Help button, to the page of helpId.
	 */
	public void enableDialogHelp(Component dialog, Component helpButton, String helpId, HelpSet hs)
	{
		// helpId is a key that helpres maps to a help-set id. The same id drives both F1 on the
		// dialog and the Help button.
		String id = helpres.getHelpID(helpId);
		mainHB.enableHelpKey(dialog, id, hs);
		CSH.setHelpIDString(helpButton, id);
	}

	public void createDatabase_actionPerformed(ActionEvent e)
	{
		CreateDBDialog dlg = new CreateDBDialog(this, true);
		GuiUt.setCenterLocation(this, dlg);
		dlg.setVisible(true);
	}

	public void runtimeSetting_actionPerformed(ActionEvent e)
	{
		// Only a null database name is passed here. DbFrame passes its open database's name and
		// connection instead.
		RunTimeSettingDlg dlg = new RunTimeSettingDlg(this, null);
		GuiUt.setCenterLocation(this, dlg);
		dlg.setVisible(true);
	}

	public void exit_actionPerformed(ActionEvent e)
	{
		System.exit(0);
	}

	public static void main(String[] args)
	{
		// plain Metal fonts, so the labels fit the fixed-size buttons
		UIManager.put("swing.boldMetal", Boolean.FALSE);
		// The frame is built on the event thread. A constructor failure prints its trace and ends
		// the program with status 1.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				try
				{
					new SmFrame().setVisible(true);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					System.exit(1);
				}
			}
		});
	}
}
