/*
 * Drives the create-database wizard through its Swing dialogs. Before each test, a new SmFrame
 * opens the wizard from its "Create Database..." menu item, and after each test the frame is
 * disposed. One test fills in the name and directory and walks forward and back across the pages,
 * checking the entered values. It then finishes with a password, reads the database's section of
 * dmconfig.ini and uses a connection to the new database. The other test presses Next with no name
 * and expects a message and no change of page.
 */
package zallalix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ElreMex.SmFrame;

import dbaut.JdmConfig;
import dbaut.textField.FilePathField;
import dbaut.textField.IntegerRangeField;

import java.io.File;
import java.sql.Connection;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import testutil.Gui;

/** The create-database wizard opened from the server manager's menu. */
class CreateDBWizardTest
{
	private SmFrame frame;
	private JDialog wizard;

	@BeforeEach
	void open()
	{
		frame = Gui.call(() -> new SmFrame());
		Gui.click(Gui.menu(frame, "Create Database..."));
		wizard = Gui.dialog("Create Database -- Introduction");
	}

	@AfterEach
	void close()
	{
		Gui.edt(() -> frame.dispose());
	}

	/**
	 * Clicks the named button and asserts that the wizard's title then ends with the given page,
	 * so every step checks which page it reached.
	 */
	private void next(String button, String page)
	{
		Gui.edt(() -> Gui.button(wizard, button).doClick());
		assertTrue(Gui.call(() -> wizard.getTitle()).endsWith(page));
	}

	@Test
	void walksToCreatedDatabaseKeepingEnteredValues() throws Exception
	{
		// a new name each run, as dmconfig.ini keeps the sections of earlier runs
		String db = "WIZ" + System.currentTimeMillis() % 1000000;
		Gui.edt(() -> {
			// The name field is taken as a JTextField whose parent is a JPanel but not a
			// FilePathField, which keeps the path field's own text field out.
			Gui.find(wizard, JTextField.class, f -> f.getParent() instanceof javax.swing.JPanel
				&& !(f.getParent() instanceof FilePathField)).setText(db);
			Gui.find(wizard, FilePathField.class, f -> true).setText(new File("dbs", db).getAbsolutePath());
		});
		next("Next", "Page Size and BLOB");
		Gui.edt(() -> {
			Gui.find(wizard, JComboBox.class, c -> true).setSelectedItem("16");
			((JTextField)Gui.find(wizard, IntegerRangeField.class, f -> true).getComponent(1)).setText("300");
		});
		next("Next", "Finish");
		next("Previous", "Page Size and BLOB");
		next("Previous", "Introduction");
		next("Next", "Page Size and BLOB");
		assertEquals("16", Gui.call(() -> Gui.find(wizard, JComboBox.class, c -> true).getSelectedItem()));
		// The page size keeps 16, but the field where 300 was typed is expected to read 256.
		assertEquals("256", Gui.call(() -> Gui.find(wizard, IntegerRangeField.class, f -> true).getStringValue()));
		next("Next", "Finish");
		Gui.edt(() -> Gui.find(wizard, JPasswordField.class, f -> true).setText("secret"));
		Gui.click(Gui.button(wizard, "Finish"));
		assertEquals("Database " + db + " has been created.", Gui.answer("OK"));

		JdmConfig config = new JdmConfig();
		config.fileOpen("dmconfig.ini", db, "r");
		assertEquals("16", config.getPara("DB_PGSIZ"));
		assertEquals("256", config.getPara("DB_BFRSZ"));
		assertEquals("0", config.getPara("DB_USRFO"));
		assertEquals("SYSADM", config.getPara("DB_USRID"));
		// DB_FODIR is expected to be an "fo" folder under the directory entered on the first page.
		assertEquals(new File("dbs", db).getAbsolutePath() + File.separator + "fo", config.getPara("DB_FODIR"));
		try (Connection conn = Gui.connect(db, "secret")) {
			conn.createStatement().execute("CREATE TABLE T(A INT)");
		}
	}

	@Test
	void refusesEmptyName()
	{
		// The name field is left empty here.
		Gui.click(Gui.button(wizard, "Next"));
		assertEquals("Please enter the database name.", Gui.answer("OK"));
		assertTrue(Gui.call(() -> wizard.getTitle()).endsWith("Introduction"));
		Gui.click(Gui.button(wizard, "Cancel"));
	}
}
