/*
 * Opens a connection to a database of dmconfig.ini for the server manager; a failure is shown
 * to the user and leaves result false.
 */
package ElreMex;

import dbaut.GuiUt;

import java.awt.Component;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class DatabaseConnection
{
	public boolean result = false;
	public Connection dbconn = null;

	public DatabaseConnection(String dbname, String user, String password, Component parent)
	{
		try
		{
			Class.forName("dbmaker.sql.JdbcOdbcDriver");
			dbconn = DriverManager.getConnection("jdbc:dbmaker:" + dbname, user, password);
			result = true;
		}
		catch (SQLException e)
		{
			GuiUt.showErrorDlg(parent, e.getMessage(), null);
		}
		catch (ClassNotFoundException e)
		{
			GuiUt.showErrorDlg(parent, "JDBC driver not found: " + e.getMessage(), null);
		}
	}
}
