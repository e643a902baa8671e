/*
 * The database tool's main window for one database: the index list of the whole database or of
 * one table, the runtime setting of the database, and a status line. main takes the database
 * name, user and password from the command line, else asks them.
 */
package dalravia;

import DmEditor.Preferences.Preferences;

import ElreMex.UserPasswordDlg;
import ElreMex.runtimesetting.RunTimeSettingDlg;

import dalravia.Index.IndexList;

import dbaut.GuiUt;
import dbaut.JdmConfig;
import dbaut.comp.ReflectionAction;
import dbaut.locale.LocaleManager;
import dbaut.resource.DBAResourceBundle;
import dbaut.resource.HelpResourceBundle;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.sql.SQLException;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.BorderFactory;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * The constructor stores itself, its help bundle and its connection in static fields.
 * RenameIndexDlg, DbaTabbedPane, SmHelpButton and DatabaseConnection.executeSQL read these fields
 * directly, so they must be set before any of those classes are used.
 */
public class DbFrame extends JFrame
{
	public static DbFrame frame = null;
	public static HelpResourceBundle helpres = null;
	/**
	 * The connection that DatabaseConnection.executeSQL runs every statement on.
	 */
	public static DatabaseConnection conn_DatabaseConnection = null;
	public DBAResourceBundle res = new DBAResourceBundle("dalraviaproperties.DalraViaRes", LocaleManager.getLocale());
	/**
	 * Tool-wide preferences. showSystemTable_actionPerformed updates them before it puts up a
	 * fresh list.
	 */
	public Preferences px = new Preferences();
	public HelpBroker mainHB = null;
	private JLabel status = new JLabel(" ");
	private JCheckBoxMenuItem showSystemTable;
	/**
	 * The component now in the centre area. show removes it before adding the next one.
	 */
	private Component shown = null;
	/**
	 * The login user, used as the default owner in tableIndexes_actionPerformed.
	 */
	private String user;

	public DbFrame(DatabaseConnection connection, String user) throws Exception
	{
		// These statics are set before the first IndexList is built at the end of the constructor.
		frame = this;
		conn_DatabaseConnection = connection;
		this.user = user;
		setTitle(res.getString("Database_Tool") + " - " + connection.dbname);
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		// Exceptions from building the help set leave the constructor. main prints them and exits
		// with status 1.
		HelpSet helpSet = new HelpSet(null, HelpSet.findHelpSet(null, "help/Help.hs"));
		mainHB = helpSet.createHelpBroker();
		helpres = new HelpResourceBundle(helpSet);

		JMenu index = new JMenu(res.getString("Index"));
		index.add(menuItem("Indexes_of_Database", "databaseIndexes_actionPerformed"));
		index.add(menuItem("Indexes_of_Table", "tableIndexes_actionPerformed"));
		showSystemTable = new JCheckBoxMenuItem(res.getString("Show_System_Tables"));
		showSystemTable.addActionListener(new ReflectionAction(this, "showSystemTable_actionPerformed"));
		index.add(showSystemTable);
		index.addSeparator();
		index.add(menuItem("Exit", "exit_actionPerformed"));
		JMenu tools = new JMenu(res.getString("Tools"));
		tools.add(menuItem("Runtime_Setting", "runtimeSetting_actionPerformed"));
		JMenuBar bar = new JMenuBar();
		bar.add(index);
		bar.add(tools);
		setJMenuBar(bar);
		status.setBorder(BorderFactory.createLoweredBevelBorder());
		getContentPane().add(status, BorderLayout.SOUTH);
		// The window opens on the index list of the whole database.
		show(new IndexList());
		setSize(800, 500);
	}

	private JMenuItem menuItem(String key, String handler)
	{
		JMenuItem item = new JMenuItem(res.getString(key));
		item.addActionListener(new ReflectionAction(this, handler));
		return item;
	}

	/**
	 * Adding to CENTER of a BorderLayout does not remove the child already there. So the old list
	 * is taken out explicitly, and validate and repaint then lay out and draw the new one.
	 */
	private void show(Component list)
	{
		if (shown != null)
			getContentPane().remove(shown);
		shown = list;
		getContentPane().add(list, BorderLayout.CENTER);
		validate();
		repaint();
	}

	public void setStatusDisc(String text)
	{
		status.setText(text);
	}

	public void databaseIndexes_actionPerformed(ActionEvent e)
	{
		show(new IndexList());
	}

	/** Asks owner and table, then lists that table's indexes; an empty owner is the login user. */
	public void tableIndexes_actionPerformed(ActionEvent e)
	{
		JTextField owner = new JTextField(user);
		JTextField table = new JTextField();
		JPanel panel = new JPanel(new GridLayout(2, 2, 5, 5));
		panel.add(new JLabel(res.getString("Schema_Name_Big")));
		panel.add(owner);
		panel.add(new JLabel(res.getString("Table_Name")));
		panel.add(table);
		// Nothing changes unless OK is pressed with a non-empty table name. Cancelling, or leaving
		// the table blank, keeps the current list on screen.
		if (JOptionPane.showConfirmDialog(this, panel, res.getString("Indexes_of_Table"),
			JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION || table.getText().trim().length() == 0)
			return;
		String ownerName = owner.getText().trim();
		// Both names are trimmed. Example: owner "  " and table " T1 " with login user SYSADM give
		// IndexList("SYSADM", "T1").
		show(new IndexList(ownerName.length() == 0 ? user : ownerName, table.getText().trim()));
	}

	public void showSystemTable_actionPerformed(ActionEvent e)
	{
		// The preference is updated first, and then a new list replaces the one shown.
		px.setShowSystemTable(showSystemTable.isSelected());
		show(new IndexList());
	}

	public void runtimeSetting_actionPerformed(ActionEvent e)
	{
		// Passes this database's name and open connection. SmFrame, by contrast, passes only a
		// null name.
		RunTimeSettingDlg dlg = new RunTimeSettingDlg(this, conn_DatabaseConnection.dbname, conn_DatabaseConnection.getDbConnection());
		GuiUt.setCenterLocation(this, dlg);
		dlg.setVisible(true);
	}

	public void exit_actionPerformed(ActionEvent e)
	{
		System.exit(0);
	}

	/** args: database name, user, password; missing ones are asked until a login works or is cancelled. */
	public static void main(final String[] args)
	{
		// plain Metal fonts, so the labels fit the fixed-size buttons
		UIManager.put("swing.boldMetal", Boolean.FALSE);
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				// Blank arguments count as missing. The password defaults to an empty string and
				// is used untrimmed.
				String dbname = args.length > 0 && args[0].trim().length() > 0 ? args[0].trim() : null;
				String user = args.length > 1 && args[1].trim().length() > 0 ? args[1].trim() : null;
				String password = args.length > 2 ? args[2] : "";
				while (true)
				{
					// Prompts are skipped only when both the name and the user are known. If
					// either is missing, both the database and the login are asked again.
					if (dbname == null || user == null)
					{
						// Names come from dmconfig.ini in the working directory. The first name is
						// preselected, or nothing when the file lists none.
						Object[] names = JdmConfig.getDatabaseNames("dmconfig.ini", false, true).toArray();
						dbname = (String)JOptionPane.showInputDialog(null, "Database", "Login", JOptionPane.QUESTION_MESSAGE,
							null, names, names.length > 0 ? names[0] : null);
						// Cancelling the database choice ends the program.
						if (dbname == null)
							System.exit(0);
						UserPasswordDlg dlg = new UserPasswordDlg(null, dbname, "RunTimeSettingDlgHelpIDInformation");
						GuiUt.setCenterLocation(null, dlg);
						dlg.setVisible(true);
						// Cancelling the login dialog also ends the program.
						if (!dlg.getResult())
							System.exit(0);
						user = dlg.getUserName();
						password = dlg.getPassword();
					}
					try
					{
						// The frame is shown only after the connection opens. The return then
						// leaves the retry loop.
						new DbFrame(new DatabaseConnection(dbname, user, password), user).setVisible(true);
						return;
					}
					catch (SQLException e)
					{
						GuiUt.showErrorDlg(null, e.getMessage(), null);
						// Clearing dbname makes the next pass ask for the database and the login
						// again. This repeats until a login succeeds or the user cancels.
						dbname = null;
					}
					catch (Exception e)
					{
						// Any other failure, such as one while building the frame's help set, is
						// printed and ends the program with status 1.
						e.printStackTrace();
						System.exit(1);
					}
				}
			}
		});
	}
}
