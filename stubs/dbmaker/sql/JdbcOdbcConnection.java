/*
 * Stand-in for the database server, which cannot be had here: a connection to an embedded H2
 * database that answers the server's SQL dialect. Statements are rewritten before H2 runs them,
 * or carried out here: system options (GETSYSTEMOPTION, SETSYSTEMOPTION, getsysinfo, the charset
 * set statements), the index statements (DROP INDEX i FROM o.t, REBUILD INDEX, UPDATE STATISTICS,
 * ALTER INDEX i ON o.t RENAME TO n) and the catalog: SYSTEM.SYSTABLE, SYSTEM.SYSCOLUMN and SYSINFO
 * are views of H2's INFORMATION_SCHEMA, SYSTEM.SYSINDEX is a table brought up to date after every
 * CREATE, ALTER or DROP. A system option is the value last set, else DB_<KEYWORD> of the
 * database's section in ./dmconfig.ini, else the server default.
 */
package dbmaker.sql;

import dbaut.JdmConfig;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.h2.jdbc.JdbcConnection;

public class JdbcOdbcConnection extends JdbcConnection
{
	/** setOption number of the backup mode */
	public static final int BACKUP_MODE = 1120;
	/** table rows on one data page, and keys on one index page (also the index fan-out) */
	private static final int ROWS_PER_PAGE = 32;
	private static final int KEYS_PER_PAGE = 100;

	/** every system option keyword with the server's default */
	private static final Map DEFAULTS = new HashMap();
	static
	{
		String[] defaults = {"fodir", "", "usrfo", "0", "jsync", "1", "sqlst", "0", "fosub", "0",
			"extnp", "20", "ddbmd", "0", "blockcon", "0", "bksvr", "0", "bkdir", "", "bktim", "",
			"bkitv", "", "bkcmp", "0", "bkful", "0", "bmode", "0", "ibkmd", "0", "ibkdir", "",
			"ibktim", "", "ibkitv", "", "lgsvr", "0", "lgdir", "", "lgfsz", "10", "lgtrc", "0",
			"clilcode", "UTF8", "errlcode", "UTF8", "filever", "5.4"};
		for (int i = 0; i < defaults.length; i += 2)
			DEFAULTS.put(defaults[i], defaults[i + 1]);
	}

	private static final String ID = "(\"(?:[^\"]|\"\")+\"|[\\w$#]+)";
	private static final String TEXT = "'((?:[^']|'')*)'";
	private static final Pattern GET_OPTION = dialect("\\{?\\s*call\\s+GETSYSTEMOPTION\\s*\\(\\s*'(\\w+)'\\s*,\\s*\\?\\s*\\)\\s*\\}?");
	private static final Pattern SET_OPTION = dialect("\\{?\\s*call\\s+SETSYSTEMOPTION\\s*\\(\\s*'(\\w+)'\\s*,\\s*" + TEXT + "\\s*\\)\\s*\\}?");
	private static final Pattern GET_SYSINFO = dialect("select\\s+getsysinfo\\s*\\(\\s*'(\\w+)'\\s*\\)");
	private static final Pattern SET_CHARSET = dialect("set\\s+(client|errmsg)_char_set\\s+" + TEXT);
	private static final Pattern DROP_INDEX = dialect("DROP\\s+INDEX\\s+" + ID + "\\s+FROM\\s+" + ID + "\\s*\\.\\s*" + ID);
	private static final Pattern REBUILD = dialect("REBUILD\\s+INDEX\\s+" + ID + "\\s+FOR\\s+" + ID + "\\s*\\.\\s*" + ID);
	private static final Pattern STATISTICS = dialect("UPDATE\\s+STATISTICS\\s+" + ID + "\\s*\\.\\s*" + ID
		+ "\\s*\\(\\s*INDEX\\s+" + ID + "\\s*\\)\\s*SAMPLE\\s*=\\s*(-?\\d+)");
	private static final Pattern RENAME = dialect("ALTER\\s+INDEX\\s+" + ID + "\\s+ON\\s+" + ID + "\\s*\\.\\s*" + ID
		+ "\\s+RENAME\\s+TO\\s+" + ID);
	private static final Pattern CREATE_INDEX = dialect("(CREATE\\s+(?:UNIQUE\\s+)?INDEX\\s+)" + ID + "(\\s+ON\\s+)" + ID + "(\\s*\\..*)");
	private static final Pattern DDL = Pattern.compile("\\s*(CREATE|ALTER|DROP)\\b", Pattern.CASE_INSENSITIVE);

	/** the database's section name in dmconfig.ini */
	private String name;

	public JdbcOdbcConnection(String url, Properties info, String name, boolean create) throws SQLException
	{
		super(url, info, info.getProperty("user"), info.getProperty("password"), !create);
		this.name = name;
		String user = quoteName(info.getProperty("user"));
		Statement stmt = super.createStatement();
		try
		{
			if (create)
			{
				stmt.execute("CREATE SCHEMA IF NOT EXISTS " + user + " AUTHORIZATION " + user);
				stmt.execute("CREATE SCHEMA SYSTEM");
				stmt.execute("CREATE TABLE SYSTEM.SYSOPTION(KEYWORD VARCHAR(32) PRIMARY KEY, VAL VARCHAR(1024))");
				stmt.execute("CREATE TABLE SYSTEM.SYSINDEX(TABLE_OWNER VARCHAR(128), TABLE_NAME VARCHAR(128),"
					+ " INDEX_NAME VARCHAR(128), \"UNIQUE\" SMALLINT, NUM_COL SMALLINT, RESERVE3 VARBINARY(256),"
					+ " TS_NAME VARCHAR(32) DEFAULT 'DEFTS', NUM_PAGE INT DEFAULT -1, NUM_LEVEL INT DEFAULT -1,"
					+ " NUM_LEAF INT DEFAULT -1, DIST_KEY INT DEFAULT -1, NUM_PAGE_KEY INT DEFAULT -1,"
					+ " CLSTR_COUNT INT DEFAULT -1, CREATE_TIME TIMESTAMP DEFAULT CURRENT_TIMESTAMP,"
					+ " PRIMARY KEY(TABLE_OWNER, TABLE_NAME, INDEX_NAME))");
				stmt.execute("CREATE VIEW SYSTEM.SYSTABLE AS SELECT TABLE_SCHEMA TABLE_OWNER, TABLE_NAME,"
					+ " CAST(ROW_COUNT_ESTIMATE / " + ROWS_PER_PAGE + " + 1 AS INT) NUM_PAGE FROM INFORMATION_SCHEMA.TABLES"
					+ " WHERE TABLE_TYPE = 'BASE TABLE' AND TABLE_SCHEMA <> 'INFORMATION_SCHEMA'");
				stmt.execute("CREATE VIEW SYSTEM.SYSCOLUMN AS SELECT TABLE_SCHEMA TABLE_OWNER, TABLE_NAME, COLUMN_NAME,"
					+ " ORDINAL_POSITION COLUMN_ORDER FROM INFORMATION_SCHEMA.COLUMNS");
				stmt.execute("CREATE VIEW SYSTEM.SYSINFO AS SELECT '0705' ID, 'BACKUP MODE' INFO, CASE COALESCE("
					+ "(SELECT VAL FROM SYSTEM.SYSOPTION WHERE KEYWORD = 'bmode'), '0') WHEN '1' THEN 'BACKUP-DATA'"
					+ " WHEN '2' THEN 'BACKUP-DATA-AND-BLOB' ELSE 'NON-BACKUP' END VALUE");
				sync();
			}
			// every connection works in the schema named after its user, when there is one
			PreparedStatement ps = super.prepareStatement("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SCHEMATA WHERE SCHEMA_NAME = ?");
			ps.setString(1, info.getProperty("user"));
			ResultSet rs = ps.executeQuery();
			rs.next();
			if (rs.getInt(1) > 0)
				stmt.execute("SET SCHEMA " + user);
			ps.close();
		}
		finally
		{
			stmt.close();
		}
	}

	/**
	 * Sets a connection option; BACKUP_MODE takes 0, 1 or 2.
	 */
	public void setOption(int option, Object value) throws SQLException
	{
		if (option != BACKUP_MODE)
			throw new SQLException("Unknown connection option " + option, "HY092");
		String mode = String.valueOf(value).trim();
		if (!mode.matches("[012]"))
			throw new SQLException("Illegal backup mode " + value, "HY024");
		putOption("bmode", mode);
	}

	public Statement createStatement() throws SQLException
	{
		final Statement target = super.createStatement();
		return (Statement)Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {Statement.class},
			new InvocationHandler()
			{
				public Object invoke(Object proxy, Method m, Object[] args) throws Throwable
				{
					if (m.getName().startsWith("execute") && args != null && args[0] instanceof String)
						return execute(target, m, args);
					return call(target, m, args);
				}
			});
	}

	/**
	 * A GETSYSTEMOPTION call gives the option's value as its out parameter 1; other calls go to H2.
	 */
	public CallableStatement prepareCall(String sql) throws SQLException
	{
		final Matcher g = GET_OPTION.matcher(sql);
		if (!g.matches())
			return super.prepareCall(rewrite(sql));
		final String[] value = new String[1];
		return (CallableStatement)Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {CallableStatement.class},
			new InvocationHandler()
			{
				public Object invoke(Object proxy, Method m, Object[] args) throws Throwable
				{
					String method = m.getName();
					if (method.startsWith("execute"))
					{
						value[0] = getSystemOption(g.group(1));
						return method.equals("execute") ? Boolean.FALSE : null;
					}
					if (method.equals("getString"))
						return value[0];
					if (method.equals("getInt"))
						return Integer.valueOf(value[0].trim().length() == 0 ? 0 : Integer.parseInt(value[0].trim()));
					if (method.equals("registerOutParameter") || method.equals("close"))
						return null;
					throw new SQLFeatureNotSupportedException(method + " on GETSYSTEMOPTION");
				}
			});
	}

	/** Runs one statement of the dialect, on H2 after rewriting, or here. */
	private Object execute(Statement target, Method m, Object[] args) throws Throwable
	{
		String sql = (String)args[0];
		ResultSet result = null;
		Matcher g;
		if ((g = SET_OPTION.matcher(sql)).matches())
			putOption(g.group(1), g.group(2).replace("''", "'"));
		else if ((g = SET_CHARSET.matcher(sql)).matches())
			putOption(g.group(1).equalsIgnoreCase("client") ? "clilcode" : "errlcode", g.group(2).replace("''", "'"));
		else if ((g = GET_SYSINFO.matcher(sql)).matches())
		{
			PreparedStatement ps = super.prepareStatement("SELECT CAST(? AS VARCHAR)");
			ps.setString(1, getSystemOption(g.group(1)));
			ps.closeOnCompletion();
			result = ps.executeQuery();
		}
		else if ((g = REBUILD.matcher(sql)).matches())
		{
			// the stand-in's index pages are H2's own; rebuilding renews H2's statistics of the table
			keyColumns(name(g.group(2)), name(g.group(3)), name(g.group(1)));
			target.execute("ANALYZE TABLE " + g.group(2) + "." + g.group(3));
		}
		else if ((g = STATISTICS.matcher(sql)).matches())
			updateStatistics(name(g.group(1)), name(g.group(2)), name(g.group(3)), Integer.parseInt(g.group(4)));
		else if ((g = RENAME.matcher(sql)).matches())
		{
			String owner = name(g.group(2)), table = name(g.group(3)), index = name(g.group(1));
			keyColumns(owner, table, index);
			target.execute("ALTER INDEX " + g.group(2) + "." + g.group(1) + " RENAME TO " + g.group(4));
			PreparedStatement ps = super.prepareStatement("UPDATE SYSTEM.SYSINDEX SET INDEX_NAME = ?"
				+ " WHERE TABLE_OWNER = ? AND TABLE_NAME = ? AND INDEX_NAME = ?");
			ps.setString(1, name(g.group(4)));
			ps.setString(2, owner);
			ps.setString(3, table);
			ps.setString(4, index);
			ps.executeUpdate();
			ps.close();
			sync();
		}
		else
		{
			args[0] = rewrite(sql);
			Object r = call(target, m, args);
			if (DDL.matcher(sql).lookingAt())
				sync();
			return r;
		}
		if (m.getName().equals("executeQuery"))
			return result;
		if (m.getName().equals("execute"))
			return Boolean.valueOf(result != null);
		return m.getReturnType() == long.class ? (Object)Long.valueOf(0) : (Object)Integer.valueOf(0);
	}

	/** Turns the dialect's forms that H2 runs itself into H2's syntax. */
	private String rewrite(String sql) throws SQLException
	{
		Matcher g = DROP_INDEX.matcher(sql);
		if (g.matches())
		{
			String owner = name(g.group(2)), table = name(g.group(3)), index = name(g.group(1));
			keyColumns(owner, table, index);
			// as on the server, a primary key goes only with ALTER TABLE o.t DROP PRIMARY KEY
			PreparedStatement ps = super.prepareStatement("SELECT COUNT(*) FROM INFORMATION_SCHEMA.INDEXES"
				+ " WHERE TABLE_SCHEMA = ? AND TABLE_NAME = ? AND INDEX_NAME = ? AND INDEX_TYPE_NAME = 'PRIMARY KEY'");
			ps.setString(1, owner);
			ps.setString(2, table);
			ps.setString(3, index);
			ResultSet rs = ps.executeQuery();
			rs.next();
			int primary = rs.getInt(1);
			ps.close();
			if (primary > 0)
				throw new SQLException("Index " + index + " is the primary key of " + owner + "." + table, "42000");
			return "DROP INDEX " + g.group(2) + "." + g.group(1);
		}
		g = CREATE_INDEX.matcher(sql);
		if (g.matches())
			sql = g.group(1) + g.group(4) + "." + g.group(2) + g.group(3) + g.group(4) + g.group(5);
		sql = sql.replaceAll("(?i)DWTOSTR\\s*\\(([^()]*)\\)", "FORMATDATETIME($1, 'yyyy/MM/dd HH:mm:ss')");
		sql = sql.replaceAll("(?i)(?<![.\\w\"])UNIQUE(\\s*=)", "\"UNIQUE\"$1");
		return sql.replaceAll("(?i)(?<![.\\w])SYSINFO\\b", "SYSTEM.SYSINFO");
	}

	private String getSystemOption(String keyword) throws SQLException
	{
		String key = keyword.toLowerCase();
		checkKeyword(key);
		PreparedStatement ps = super.prepareStatement("SELECT VAL FROM SYSTEM.SYSOPTION WHERE KEYWORD = ?");
		try
		{
			ps.setString(1, key);
			ResultSet rs = ps.executeQuery();
			if (rs.next())
				return rs.getString(1);
		}
		finally
		{
			ps.close();
		}
		JdmConfig config = new JdmConfig();
		config.fileOpen("dmconfig.ini", name, "r");
		String value = config.getPara((key.equals("ddbmd") ? "DD_" : "DB_") + key.toUpperCase());
		return value != null ? value : (String)DEFAULTS.get(key);
	}

	/** Stores an option in the database; an option whose default is a number takes numbers only. */
	private void putOption(String keyword, String value) throws SQLException
	{
		String key = keyword.toLowerCase();
		checkKeyword(key);
		if (((String)DEFAULTS.get(key)).matches("\\d+") && !value.trim().matches("\\d+"))
			throw new SQLException("System option " + key + " takes a number, not '" + value + "'", "22018");
		PreparedStatement ps = super.prepareStatement("MERGE INTO SYSTEM.SYSOPTION KEY(KEYWORD) VALUES (?, ?)");
		ps.setString(1, key);
		ps.setString(2, value.trim());
		ps.executeUpdate();
		ps.close();
	}

	private static void checkKeyword(String key) throws SQLException
	{
		if (!DEFAULTS.containsKey(key))
			throw new SQLException("Unknown system option '" + key + "'", "42000");
	}

	/** The key columns of an index of owner.table, or an error when the table has no such index. */
	private List keyColumns(String owner, String table, String index) throws SQLException
	{
		List columns = new ArrayList();
		PreparedStatement ps = super.prepareStatement("SELECT COLUMN_NAME FROM INFORMATION_SCHEMA.INDEX_COLUMNS"
			+ " WHERE TABLE_SCHEMA = ? AND TABLE_NAME = ? AND INDEX_NAME = ? ORDER BY ORDINAL_POSITION");
		ps.setString(1, owner);
		ps.setString(2, table);
		ps.setString(3, index);
		ResultSet rs = ps.executeQuery();
		while (rs.next())
			columns.add(quoteName(rs.getString(1)));
		ps.close();
		if (columns.isEmpty())
			throw new SQLException("Index " + index + " of table " + owner + "." + table + " not found", "42S12");
		return columns;
	}

	/**
	 * Reads the sampled share of the table in key order and stores the index's figures: pages,
	 * levels and leaves of a B-tree of KEYS_PER_PAGE keys a page, distinct keys, leaf pages per key
	 * and the cluster count (how often the next key lies on another table page).
	 */
	private void updateStatistics(String owner, String table, String index, int sample) throws SQLException
	{
		if (sample < 1 || sample > 100)
			throw new SQLException("Sample ratio " + sample + " is out of the range 1 to 100", "22003");
		String keys = String.join(", ", keyColumns(owner, table, index));
		String from = quoteName(owner) + "." + quoteName(table);
		Statement stmt = super.createStatement();
		ResultSet rs = stmt.executeQuery("SELECT COUNT(*) FROM " + from);
		rs.next();
		long rows = rs.getLong(1);
		stmt.close();
		PreparedStatement ps = super.prepareStatement("SELECT _ROWID_, " + keys + " FROM " + from
			+ " ORDER BY " + keys + " FETCH FIRST ? ROWS ONLY");
		ps.setLong(1, (rows * sample + 99) / 100);
		rs = ps.executeQuery();
		int width = rs.getMetaData().getColumnCount();
		long read = 0, distinct = 0, clusters = 0, page = -1;
		Object[] last = null;
		while (rs.next())
		{
			Object[] key = new Object[width - 1];
			for (int i = 1; i < width; i++)
				key[i - 1] = rs.getObject(i + 1);
			if (!Arrays.equals(key, last))
				distinct++;
			if (rs.getLong(1) / ROWS_PER_PAGE != page)
				clusters++;
			page = rs.getLong(1) / ROWS_PER_PAGE;
			last = key;
			read++;
		}
		ps.close();
		if (read > 0)
		{
			distinct = distinct * rows / read;
			clusters = clusters * rows / read;
		}
		int leaves = (int)(rows / KEYS_PER_PAGE + 1), pages = leaves, levels = 1;
		for (int p = leaves; p > 1; levels++)
		{
			p = (p + KEYS_PER_PAGE - 1) / KEYS_PER_PAGE;
			pages += p;
		}
		ps = super.prepareStatement("UPDATE SYSTEM.SYSINDEX SET NUM_PAGE = ?, NUM_LEVEL = ?, NUM_LEAF = ?,"
			+ " DIST_KEY = ?, NUM_PAGE_KEY = ?, CLSTR_COUNT = ? WHERE TABLE_OWNER = ? AND TABLE_NAME = ? AND INDEX_NAME = ?");
		Object[] values = {pages, levels, leaves, distinct, distinct == 0 ? 0 : (leaves + distinct - 1) / distinct,
			clusters, owner, table, index};
		for (int i = 0; i < values.length; i++)
			ps.setObject(i + 1, values[i]);
		ps.executeUpdate();
		ps.close();
	}

	/**
	 * Brings SYSTEM.SYSINDEX up to H2's indexes: new indexes are added without statistics and
	 * with the current time, gone ones removed, the type and key columns of the others renewed.
	 * RESERVE3 holds two bytes a key column, low byte first: the COLUMN_ORDER, with the sign bit
	 * set for a descending column.
	 */
	private void sync() throws SQLException
	{
		Map indexes = new LinkedHashMap();
		Statement stmt = super.createStatement();
		ResultSet rs = stmt.executeQuery("SELECT I.TABLE_SCHEMA, I.TABLE_NAME, I.INDEX_NAME, I.INDEX_TYPE_NAME,"
			+ " C.ORDERING_SPECIFICATION, COL.ORDINAL_POSITION FROM INFORMATION_SCHEMA.INDEXES I"
			+ " JOIN INFORMATION_SCHEMA.INDEX_COLUMNS C ON I.INDEX_SCHEMA = C.INDEX_SCHEMA AND I.INDEX_NAME = C.INDEX_NAME"
			+ " JOIN INFORMATION_SCHEMA.COLUMNS COL ON COL.TABLE_SCHEMA = C.TABLE_SCHEMA"
			+ " AND COL.TABLE_NAME = C.TABLE_NAME AND COL.COLUMN_NAME = C.COLUMN_NAME"
			+ " ORDER BY I.TABLE_SCHEMA, I.TABLE_NAME, I.INDEX_NAME, C.ORDINAL_POSITION");
		while (rs.next())
		{
			List key = Arrays.asList(rs.getString(1), rs.getString(2), rs.getString(3));
			Object[] row = (Object[])indexes.get(key);
			if (row == null)
			{
				String type = rs.getString(4);
				row = new Object[] {Integer.valueOf(type.equals("PRIMARY KEY") ? 3 : type.equals("UNIQUE INDEX") ? 1 : 0),
					new ByteArrayOutputStream()};
				indexes.put(key, row);
			}
			int order = rs.getInt(6) | ("DESC".equals(rs.getString(5)) ? 0x8000 : 0);
			((ByteArrayOutputStream)row[1]).write(order & 0xFF);
			((ByteArrayOutputStream)row[1]).write(order >> 8);
		}
		List gone = new ArrayList();
		rs = stmt.executeQuery("SELECT TABLE_OWNER, TABLE_NAME, INDEX_NAME FROM SYSTEM.SYSINDEX");
		while (rs.next())
		{
			List key = Arrays.asList(rs.getString(1), rs.getString(2), rs.getString(3));
			if (!indexes.containsKey(key))
				gone.add(key);
		}
		stmt.close();
		PreparedStatement delete = super.prepareStatement("DELETE FROM SYSTEM.SYSINDEX"
			+ " WHERE TABLE_OWNER = ? AND TABLE_NAME = ? AND INDEX_NAME = ?");
		for (int i = 0; i < gone.size(); i++)
			setAll(delete, (List)gone.get(i));
		delete.close();
		PreparedStatement update = super.prepareStatement("UPDATE SYSTEM.SYSINDEX SET \"UNIQUE\" = ?, NUM_COL = ?,"
			+ " RESERVE3 = ? WHERE TABLE_OWNER = ? AND TABLE_NAME = ? AND INDEX_NAME = ?");
		PreparedStatement insert = super.prepareStatement("INSERT INTO SYSTEM.SYSINDEX(\"UNIQUE\", NUM_COL, RESERVE3,"
			+ " TABLE_OWNER, TABLE_NAME, INDEX_NAME) VALUES (?, ?, ?, ?, ?, ?)");
		for (Object entry : indexes.entrySet())
		{
			Map.Entry e = (Map.Entry)entry;
			Object[] row = (Object[])e.getValue();
			byte[] bytes = ((ByteArrayOutputStream)row[1]).toByteArray();
			List values = new ArrayList(Arrays.asList(row[0], Integer.valueOf(bytes.length / 2), bytes));
			values.addAll((List)e.getKey());
			if (setAll(update, values) == 0)
				setAll(insert, values);
		}
		update.close();
		insert.close();
	}

	private static int setAll(PreparedStatement ps, List values) throws SQLException
	{
		for (int i = 0; i < values.size(); i++)
			ps.setObject(i + 1, values.get(i));
		return ps.executeUpdate();
	}

	/** The name an identifier of the statement stands for: quoted as written, else upper case. */
	private static String name(String id)
	{
		if (id.startsWith("\""))
			return id.substring(1, id.length() - 1).replace("\"\"", "\"");
		return id.toUpperCase();
	}

	private static String quoteName(String name)
	{
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}

	private static Pattern dialect(String regex)
	{
		return Pattern.compile("\\s*" + regex + "\\s*;?\\s*", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	}

	private static Object call(Object target, Method m, Object[] args) throws Throwable
	{
		try
		{
			return m.invoke(target, args);
		}
		catch (InvocationTargetException e)
		{
			throw e.getCause();
		}
	}
}
