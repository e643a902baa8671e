/*
 * Stand-in for the database server's JDBC driver, which cannot be had here: URLs
 * jdbc:dbmaker:NAME open the database of section [NAME] in ./dmconfig.ini, whose DB_DBDIR holds
 * its files, on the embedded database H2. A database is created only when the connection
 * properties hold create=true, as the create-database wizard asks. Several programs may open one
 * database at once (H2's automatic mixed mode).
 */
package dbmaker.sql;

import dbaut.JdmConfig;

import java.io.File;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class JdbcOdbcDriver implements Driver
{
	private static final String PREFIX = "jdbc:dbmaker:";

	static
	{
		try
		{
			DriverManager.registerDriver(new JdbcOdbcDriver());
		}
		catch (SQLException e)
		{
			throw new ExceptionInInitializerError(e);
		}
	}

	public boolean acceptsURL(String url)
	{
		return url != null && url.startsWith(PREFIX);
	}

	public Connection connect(String url, Properties info) throws SQLException
	{
		if (!acceptsURL(url))
			return null;
		String name = url.substring(PREFIX.length()).trim();
		JdmConfig config = new JdmConfig();
		config.fileOpen("dmconfig.ini", name, "r");
		String dir = config.getPara("DB_DBDIR");
		if (dir == null)
			throw new SQLException("Database " + name + " is not defined in dmconfig.ini", "08001");
		File file = new File(dir, name);
		boolean create = "true".equalsIgnoreCase(info.getProperty("create"));
		boolean exists = new File(file.getPath() + ".mv.db").exists();
		if (!create && !exists)
			throw new SQLException("Database " + name + " has not been created", "08001");
		if (create && exists)
			throw new SQLException("Database " + name + " already exists", "42000");
		String user = info.getProperty("user", "").toUpperCase();
		Properties h2 = new Properties();
		h2.setProperty("user", user);
		h2.setProperty("password", info.getProperty("password", ""));
		return new JdbcOdbcConnection("jdbc:h2:" + file.getAbsolutePath() + ";NON_KEYWORDS=VALUE,UNIQUE;AUTO_SERVER=TRUE",
			h2, name, create);
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info)
	{
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion()
	{
		return 5;
	}

	public int getMinorVersion()
	{
		return 4;
	}

	public boolean jdbcCompliant()
	{
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException
	{
		throw new SQLFeatureNotSupportedException();
	}
}
