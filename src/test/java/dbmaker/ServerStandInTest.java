package dbmaker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dbaut.JdmConfig;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Properties;

import org.junit.jupiter.api.Test;

import testutil.Gui;

/** The server rules the runtime-setting and index jobs rest on, through the driver. */
class ServerStandInTest
{
	private static int option(Connection conn, String keyword) throws SQLException
	{
		try (CallableStatement cs = conn.prepareCall("{call GETSYSTEMOPTION('" + keyword + "', ?)}")) {
			cs.registerOutParameter(1, Types.INTEGER);
			cs.executeQuery();
			return cs.getInt(1);
		}
	}

	@Test
	void optionIsSetValueElseDmconfigElseDefault() throws Exception
	{
		Gui.database("OPT", "pw");
		JdmConfig config = new JdmConfig();
		config.fileOpen("dmconfig.ini", "OPT", "r+");
		config.insertPara("DB_EXTNP", 50, JdmConfig.NUMBER_VALUE);
		config.insertPara("DD_DDBMD", 1, JdmConfig.NUMBER_VALUE);
		config.fileClose();
		try (Connection conn = Gui.connect("OPT", "pw"); Statement stmt = conn.createStatement()) {
			assertEquals(50, option(conn, "extnp"));
			assertEquals(1, option(conn, "ddbmd"));
			assertEquals(10, option(conn, "lgfsz"));
			stmt.execute("call SETSYSTEMOPTION('EXTNP', '70')");
			assertThrows(SQLException.class, () -> option(conn, "nosuch"));
			assertThrows(SQLException.class, () -> stmt.execute("call SETSYSTEMOPTION('lgfsz', 'big')"));
		}
		try (Connection conn = Gui.connect("OPT", "pw")) {
			assertEquals(70, option(conn, "extnp"));
		}
	}

	@Test
	void databaseIsCreatedOnlyWhenAskedAndNeedsItsPassword() throws Exception
	{
		Gui.database("OWN", "pw", "CREATE TABLE T(A INT)");
		Properties create = new Properties();
		create.setProperty("user", "SYSADM");
		create.setProperty("password", "pw");
		create.setProperty("create", "true");
		assertTrue(assertThrows(SQLException.class, () -> DriverManager.getConnection("jdbc:dbmaker:OWN", create))
			.getMessage().contains("already exists"));
		assertThrows(SQLException.class, () -> Gui.connect("OWN", "other"));
		assertThrows(SQLException.class, () -> Gui.connect("NOT_IN_DMCONFIG", "pw"));
		try (Connection conn = Gui.connect("OWN", "pw");
			ResultSet rs = conn.createStatement().executeQuery("select TABLE_OWNER from SYSTEM.SYSTABLE where TABLE_NAME = 'T'")) {
			rs.next();
			assertEquals("SYSADM", rs.getString(1));
		}
	}

	@Test
	void indexCatalogKeepsKeyBytesAndStatistics() throws Exception
	{
		Gui.database("CAT", "pw", "CREATE TABLE T(A INT, B INT, C INT)", "CREATE INDEX I ON T (C DESC, A)",
			"INSERT INTO T VALUES (1, 1, 1)", "INSERT INTO T VALUES (2, 1, 1)");
		try (Connection conn = Gui.connect("CAT", "pw"); Statement stmt = conn.createStatement()) {
			ResultSet rs = stmt.executeQuery("select RESERVE3, NUM_COL, DIST_KEY from SYSTEM.SYSINDEX where UNIQUE=0");
			rs.next();
			assertEquals(java.util.List.of(3, -128, 1, 0, 2, -1), java.util.List.of((int)rs.getBytes(1)[0],
				(int)rs.getBytes(1)[1], (int)rs.getBytes(1)[2], (int)rs.getBytes(1)[3], rs.getInt(2), rs.getInt(3)));
			assertThrows(SQLException.class, () -> stmt.execute("UPDATE STATISTICS SYSADM.T ( INDEX I) SAMPLE = 101"));
			assertThrows(SQLException.class, () -> stmt.execute("REBUILD INDEX J FOR SYSADM.T"));
			stmt.execute("UPDATE STATISTICS SYSADM.T ( INDEX I) SAMPLE = 100");
			rs = stmt.executeQuery("select DIST_KEY, NUM_LEVEL from SYSTEM.SYSINDEX where INDEX_NAME = 'I'");
			rs.next();
			assertEquals(2, rs.getInt(1));
			assertEquals(1, rs.getInt(2));
		}
	}
}
