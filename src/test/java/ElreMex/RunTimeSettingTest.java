/*
 * Tests the Runtime Setting dialog, opened from the SmFrame menu and from the DbFrame menu. The
 * first test creates a database with options set through SQL and checks that the dialog loads
 * them. It then changes several options and checks both the server's values and the database's
 * dmconfig.ini section. The second test checks a wrong login password. The third, from the
 * database tool, turns off writing to dmconfig.ini. Each test keeps its window in frame so that
 * close can dispose of it.
 */
package ElreMex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;

import dbaut.JdmConfig;
import dbaut.comp.SteppedComboBox;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Types;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPasswordField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import testutil.Gui;

/** Runtime setting from the server manager's menu and from the database tool. */
class RunTimeSettingTest
{
	private JFrame frame;

	@AfterEach
	void close() throws Exception
	{
		// Disposed on the EDT. A DbFrame's connection is held in a static field, so it outlives
		// the frame and is closed here.
		Gui.edt(() -> frame.dispose());
		if (frame instanceof DbFrame)
			DbFrame.conn_DatabaseConnection.getDbConnection().close();
	}

	private JDialog openFromServerManager(String db, String password) throws Exception
	{
		frame = Gui.call(() -> new SmFrame());
		Gui.click(Gui.menu(frame, "Runtime Setting..."));
		JDialog dlg = Gui.dialog("Runtime Setting");
		// Uses later, not edt: choosing the database opens the modal login dialog, and
		// invokeAndWait would not return until that dialog closed.
		Gui.later(() -> Gui.find(dlg, SteppedComboBox.class, c -> true).setSelectedItem(db));
		JDialog login = Gui.dialog("Login - " + db);
		Gui.edt(() -> Gui.find(login, JPasswordField.class, f -> true).setText(password));
		// The click returns at once; callers then wait for what OK leads to.
		Gui.click(Gui.button(login, "OK"));
		return dlg;
	}

	/**
	 * Reads a system option over a new connection with the password pw, which every database in
	 * these tests is given. The out parameter is read as CHAR, so values come back as strings such
	 * as "0".
	 */
	private static String option(String db, String keyword) throws Exception
	{
		try (Connection conn = Gui.connect(db, "pw");
			CallableStatement cs = conn.prepareCall("{call GETSYSTEMOPTION('" + keyword + "', ?)}")) {
			cs.registerOutParameter(1, Types.CHAR);
			cs.execute();
			return cs.getString(1);
		}
	}

	/**
	 * Returns whatever getPara gives for a missing key; the third test expects null there.
	 */
	private static String config(String db, String key)
	{
		JdmConfig config = new JdmConfig();
		config.fileOpen("dmconfig.ini", db, "r");
		return config.getPara(key);
	}

	@Test
	void loadsChangesAndWritesDmconfig() throws Exception
	{
		Gui.database("RT1", "pw", "call SETSYSTEMOPTION('usrfo', '1')", "call SETSYSTEMOPTION('sqlst', '2')",
			"set client_char_set 'BIG5'", "call SETSYSTEMOPTION('fodir', '/data/fo/')");
		JdmConfig config = new JdmConfig();
		config.fileOpen("dmconfig.ini", "RT1", "r+");
		// A key that the dialog does not change. The last assertion checks that its 500 is still
		// there after the dialog writes the section.
		config.insertPara("DB_FOSUB", 500, JdmConfig.NUMBER_VALUE);
		config.fileClose();
		JDialog dlg = openFromServerManager("RT1", "pw");
		AbstractButton usrfo = Gui.button(dlg, "Enable user file objects");
		assertTrue(Gui.call(() -> usrfo.isSelected() && Gui.button(dlg, "Show SQL command with exact values").isSelected()
			&& Gui.button(dlg, "100 ~ 10000").isSelected()));
		// The charset combo is the one that is not the database selector and holds BIG5 at index
		// 4.
		JComboBox<?> charset = Gui.find(dlg, JComboBox.class, c -> !(c instanceof SteppedComboBox) && c.getItemCount() > 3
			&& "BIG5".equals(c.getItemAt(4)));
		assertEquals("BIG5", Gui.call(() -> charset.getSelectedItem()));

		Gui.edt(() -> {
			usrfo.setSelected(false);
			Gui.button(dlg, "Disabled").setSelected(true);
			Gui.button(dlg, "Trace log").setSelected(true);
			charset.setSelectedItem("GBK");
			// doClick rather than setSelected, so the button's action listeners run; setSelected
			// fires no ActionEvent.
			Gui.button(dlg, "Enable backup server").doClick();
		});
		// Looked up after that click, by its three items with BACKUP-DATA second. Index 1 then
		// reads as BACKUP-DATA in SYSINFO and as 1 in DB_BMODE.
		JComboBox<?> bmode = Gui.find(dlg, JComboBox.class, c -> c.getItemCount() == 3 && "BACKUP-DATA".equals(c.getItemAt(1)));
		Gui.edt(() -> bmode.setSelectedIndex(1));
		Gui.click(Gui.button(dlg, "OK"));
		assertEquals("Runtime setting is successfully done.", Gui.answer("OK"));

		assertEquals("0", option("RT1", "usrfo"));
		assertEquals("0", option("RT1", "sqlst"));
		assertEquals("1", option("RT1", "lgtrc"));
		assertEquals("1", option("RT1", "bksvr"));
		assertEquals("/data/fo/", option("RT1", "fodir"));
		try (Connection conn = Gui.connect("RT1", "pw");
			ResultSet rs = conn.createStatement().executeQuery("select VALUE from SYSINFO where ID='0705'")) {
			rs.next();
			assertEquals("BACKUP-DATA", rs.getString(1));
			ResultSet clilcode = conn.createStatement().executeQuery("select getsysinfo('clilcode')");
			clilcode.next();
			assertEquals("GBK", clilcode.getString(1));
		}
		assertEquals("0", config("RT1", "DB_USRFO"));
		assertEquals("0", config("RT1", "DB_SQLST"));
		assertEquals("1", config("RT1", "DB_LGTRC"));
		assertEquals("1", config("RT1", "DB_BMODE"));
		assertEquals("GBK", config("RT1", "DB_CLILCODE"));
		assertEquals("500", config("RT1", "DB_FOSUB"));
		// The server keeps /data/fo/, while dmconfig.ini holds it without the trailing slash.
		assertEquals("/data/fo", config("RT1", "DB_FODIR"));
	}

	@Test
	void wrongPasswordShowsErrorAndKeepsControlsOff() throws Exception
	{
		Gui.database("RT2", "pw");
		JDialog dlg = openFromServerManager("RT2", "bad");
		assertTrue(Gui.answer("OK").contains("Wrong user name or password"));
		// After the failed login the dialog's OK stays disabled, and Cancel still closes it.
		assertFalse(Gui.call(() -> Gui.button(dlg, "OK").isEnabled()));
		Gui.click(Gui.button(dlg, "Cancel"));
	}

	@Test
	void fromDatabaseToolBlocksConnectionsWithoutWritingDmconfig() throws Exception
	{
		Gui.database("RT3", "pw");
		frame = Gui.call(() -> new DbFrame(new DatabaseConnection("RT3", "SYSADM", "pw"), "SYSADM"));
		Gui.click(Gui.menu(frame, "Runtime Setting..."));
		JDialog dlg = Gui.dialog("Runtime Setting");
		Gui.edt(() -> {
			Gui.button(dlg, "Block new connections").setSelected(true);
			Gui.button(dlg, "Enable user file objects").setSelected(true);
			// The click turns writing off, which the null DB_USRFO confirms, while the options
			// still reach the server.
			Gui.button(dlg, "Write to dmconfig.ini").doClick();
		});
		Gui.click(Gui.button(dlg, "OK"));
		Gui.answer("OK");
		assertEquals("1", option("RT3", "blockcon"));
		assertEquals("1", option("RT3", "usrfo"));
		assertNull(config("RT3", "DB_USRFO"));
	}
}
