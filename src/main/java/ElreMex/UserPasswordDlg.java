/*
 * Asks the user name (SYSADM unless changed) and password for logging in to a database. The
 * dialog is modal; getResult tells whether OK closed it.
 */
package ElreMex;

import dbaut.comp.DbaButton;
import dbaut.comp.ReflectionAction;
import dbaut.locale.LocaleManager;
import dbaut.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.help.CSH;
import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Callers show the dialog, then read getResult, and only then the name and password. Disposing
 * keeps the fields' text, so the getters still work once the dialog has closed.
 */
public class UserPasswordDlg extends JDialog
{
	private DBAResourceBundle res = new DBAResourceBundle("svrmgrproperties.svrmgr.ElreMexRes", LocaleManager.getLocale());
	/**
	 * getUserName trims this text. If the user clears the field, the name comes back as an empty
	 * string.
	 */
	private JTextField user_TextField = new JTextField("SYSADM");
	private JPasswordField password_Field = new JPasswordField();
	/**
	 * Only OK sets it true, so both Cancel and closing the window read as cancelled.
	 */
	private boolean result = false;

	public UserPasswordDlg(Dialog owner, String dbname, String helpId)
	{
		// Always modal, so setVisible blocks until OK or Cancel disposes the dialog.
		this(owner, "", true, dbname, helpId);
	}

	/** The title is "Login - dbname" (every caller passes an empty title). */
	public UserPasswordDlg(Dialog owner, String title, boolean modal, String dbname, String helpId)
	{
		// The title argument is ignored. loginTitle is static and builds its own bundle because
		// instance fields such as res are not yet set while super runs.
		super(owner, loginTitle(dbname), modal);
		JPanel fields = new JPanel(new GridLayout(2, 2, 5, 5));
		fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		fields.add(new JLabel(res.getString("User_name")));
		fields.add(user_TextField);
		fields.add(new JLabel(res.getString("Password")));
		fields.add(password_Field);
		DbaButton OK_Button = new DbaButton(res.getString("OK"), 'O', new ReflectionAction(this, "OK_Button_actionPerformed"));
		DbaButton Cancel_Button = new DbaButton(res.getString("Cancel"), 'C', new ReflectionAction(this, "Cancel_Button_actionPerformed"));
		SmHelpButton help_Button = new SmHelpButton();
		// The help id is stored on the button exactly as given. RenameIndexDlg, by contrast, first
		// maps its key through helpres.getHelpID.
		CSH.setHelpIDString(help_Button, helpId);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(OK_Button);
		buttons.add(Cancel_Button);
		buttons.add(help_Button);
		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// Pressing Enter in either field triggers OK.
		getRootPane().setDefaultButton(OK_Button);
		pack();
	}

	private static String loginTitle(String dbname)
	{
		return new DBAResourceBundle("svrmgrproperties.svrmgr.ElreMexRes", LocaleManager.getLocale()).getString("Login") + " - " + dbname;
	}

	public void OK_Button_actionPerformed(ActionEvent e)
	{
		result = true;
		dispose();
	}

	public void Cancel_Button_actionPerformed(ActionEvent e)
	{
		dispose();
	}

	public boolean getResult()
	{
		return result;
	}

	public String getUserName()
	{
		return user_TextField.getText().trim();
	}

	public String getPassword()
	{
		// The password arrives as a char array and is turned into a String here, so an empty field
		// gives an empty string.
		return new String(password_Field.getPassword());
	}
}
