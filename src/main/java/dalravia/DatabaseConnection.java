/*
 * The database tool's connection to one database, through the database server's JDBC driver.
 */
package dalravia;

import dbaut.DbaObject;
import dbaut.GuiUt;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class DatabaseConnection
{
	public String dbname;
	private Connection dbConnection;

	public DatabaseConnection(String dbname, String user, String password) throws SQLException
	{
		this.dbname = dbname;
		try
		{
			Class.forName("dbmaker.sql.JdbcOdbcDriver");
		}
		catch (ClassNotFoundException e)
		{
			throw new SQLException("JDBC driver not found: " + e.getMessage());
		}
		dbConnection = DriverManager.getConnection("jdbc:dbmaker:" + dbname, user, password);
	}

	public Connection getDbConnection()
	{
		return dbConnection;
	}

	/** Whether the database's file version (getsysinfo filever) is later than 3.5. */
	public boolean isFileVersionLater35()
	{
		Statement stmt = null;
		try
		{
			stmt = dbConnection.createStatement();
			ResultSet rs = stmt.executeQuery("select getsysinfo('filever')");
			rs.next();
			return Double.parseDouble(rs.getString(1).trim()) > 3.5;
		}
		catch (SQLException e)
		{
			return false;
		}
		finally
		{
			DbaObject.close(stmt);
		}
	}

	/**
	 * Runs one statement on the tool's connection; an error is shown and gives false.
	 */
	public static boolean executeSQL(String sql)
	{
		Statement stmt = null;
		try
		{
			stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
			stmt.execute(sql);
			return true;
		}
		catch (SQLException e)
		{
			GuiUt.showSQLException(DbFrame.frame, null, e);
			return false;
		}
		finally
		{
			DbaObject.close(stmt);
		}
	}
}
