/*
 * Shows the create-database wizard as a dialog whose one content panel is swapped page by page.
 * Pages read and write the package-visible fields to carry the user's choices between steps, so a
 * page that is rebuilt or revisited can restore earlier input. The constructor opens the
 * introduction page through Next. Next replaces the shown page, retitles the dialog and moves
 * keyboard focus.
 */
package zallalix.createDB;

import dbaut.CommonUt.AbstractWizardPanel;
import dbaut.Logical_file;
import dbaut.locale.LocaleManager;
import dbaut.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JPanel;

public class CreateDBDialog extends JDialog
{

	boolean finish = false;
	String DBName = null;
	String DB_USRID = null;
	String DB_DBDir = null;
	String DB_DBFil = null;
	String DB_BBFil = null;
	Logical_file DB_usrDB = null;
	Logical_file DB_usrBB = null;
	String[] DB_TPFil = null;
	String[] DB_JNFil = null;
	String DB_JNLsz = null;
	Integer DB_Lcode = null;
	String DB_Order = null;
	String DB_Idcap = null;
	boolean multiuser = true;// Determine Single user Mode
	String DB_Svadr = null;
	String DB_PtNum = null;
	/**
	 * These four fields start as null. CreateDB_BLOB's Next handler fills them, and that page
	 * reads them back when it is built.
	 */
	String DB_Bfrsz = null;//Get DB_Bfrsz from CreateDB_BLOB
	String DB_Fodir = null;//Get DB_Fodir from CreateDB_BLOB
	String DB_Usrfo = null;//Get DB_Usrfo from CreateDB_BLOB
	String DB_PGSIZ = null;//Get DB_PGSIZ from CreateDB_BLOB
	/**
	 * Holds only the page currently shown, placed in the center.
	 */
	private JPanel master = new JPanel(new BorderLayout());
	private AbstractWizardPanel current = null;

	/**
	 * Constructor.<br>
	 * 
	 * @param parent
	 *            the parent frame
	 * @param modal
	 *            whether the dialog is modal
	 */
	public CreateDBDialog(Frame parent, boolean modal)
	{
		super(parent, modal);
		setSize(640, 480);
		getContentPane().add(master);
		// To start the first page
		Next(new CreateDB_Introduction(this));
	}

	/**
	 * To show the next panel page function<br>
	 * 
	 * @param panel
	 *            the panel page to show
	 */
	public void Next(AbstractWizardPanel panel)
	{
		DBAResourceBundle res = new DBAResourceBundle(
			    "svrmgrproperties.svrmgr.CreateDBRes",LocaleManager.getLocale());
		// Removing the old page first leaves the new page as the panel's only child.
		master.removeAll();
		current = panel;
		// The title joins a fixed wizard heading with the page's own title, for example "<heading>
		// -- <page title>".
		setTitle(res.getString("Welcome_to_Create_Title")+" -- "
			+ panel.getTitle());
		master.add(current, java.awt.BorderLayout.CENTER);
		// Restore the default cursor on the shown page
		current.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

		// Revalidate and repaint are needed because children change in a container that may
		// already be visible. They lay out and draw the new page.
		master.revalidate();
		master.repaint();

		// A page can return null here to skip component focus; the page panel itself then
		// requests focus.
		Component comp = current.getFocusComponent();
		if (comp != null)
			comp.requestFocus();
		else
			current.grabFocus();
	}
}
