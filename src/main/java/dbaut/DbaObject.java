/*
 * Quiet, null-safe closing of JDBC objects, for cleanup paths where a second error has no use.
 */
package dbaut;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class DbaObject
{
	public static void close(Connection conn)
	{
		try
		{
			if (conn != null)
				conn.close();
		}
		catch (SQLException e)
		{
		}
	}

	public static void close(Statement stmt)
	{
		try
		{
			if (stmt != null)
				stmt.close();
		}
		catch (SQLException e)
		{
		}
	}

	public static void close(ResultSet rs)
	{
		try
		{
			if (rs != null)
				rs.close();
		}
		catch (SQLException e)
		{
		}
	}
}
