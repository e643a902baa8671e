/*
 * Static helpers shared by the server manager and the database tool: placing dialogs, the message
 * and question dialogs, and the string forms that the tools use in SQL text and messages.
 */
package dbaut;

import java.awt.Component;
import java.awt.Point;
import java.sql.SQLException;

import javax.swing.JOptionPane;

public class GuiUt
{
	/**
	 * Centres child over parent, or on the screen when parent is null or not showing; the child's
	 * top left corner stays on the screen.
	 */
	public static void setCenterLocation(Component parent, Component child)
	{
		if (parent == null || !parent.isShowing())
		{
			java.awt.Dimension screen = child.getToolkit().getScreenSize();
			child.setLocation((screen.width - child.getWidth()) / 2, (screen.height - child.getHeight()) / 2);
			return;
		}
		Point p = parent.getLocationOnScreen();
		child.setLocation(Math.max(0, p.x + (parent.getWidth() - child.getWidth()) / 2),
			Math.max(0, p.y + (parent.getHeight() - child.getHeight()) / 2));
	}

	public static void showErrorDlg(Component parent, String msg, String title)
	{
		JOptionPane.showMessageDialog(parent, msg, title == null || title.length() == 0 ? "Error" : title,
			JOptionPane.ERROR_MESSAGE);
	}

	public static void showInformationDlg(Component parent, String msg)
	{
		JOptionPane.showMessageDialog(parent, msg, "Information", JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Asks a Yes/No question and returns JOptionPane.YES_OPTION, NO_OPTION or CLOSED_OPTION.
	 */
	public static int showOptionDlg(Component parent, String title, String msg)
	{
		return JOptionPane.showConfirmDialog(parent, msg, title, JOptionPane.YES_NO_OPTION,
			JOptionPane.QUESTION_MESSAGE);
	}

	public static void showSQLException(Component parent, String title, SQLException e)
	{
		showErrorDlg(parent, e.getMessage(), title);
	}

	/**
	 * Removes trailing blanks, as fixed-width catalog columns return them; null stays null.
	 */
	public static String rightTrim(String s)
	{
		if (s == null)
			return null;
		int end = s.length();
		while (end > 0 && s.charAt(end - 1) <= ' ')
			end--;
		return s.substring(0, end);
	}

	/**
	 * Puts arg in place of {0} in a message pattern, for example "Drop index {0}" and "IX" give
	 * "Drop index IX".
	 */
	public static String mapStringForProperty(String pattern, String arg)
	{
		return pattern.replace("{0}", arg);
	}

	/**
	 * Gives a name as an SQL identifier: a plain upper-case name stays as it is, any other name is
	 * put in double quotes with inner quotes doubled.
	 */
	public static String getIDString(String name)
	{
		String id = name.trim();
		if (id.matches("[A-Z_][A-Z0-9_$#]*"))
			return id;
		return "\"" + id.replace("\"", "\"\"") + "\"";
	}
}
