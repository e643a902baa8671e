/*
 * Tests the database tool's index list over a database IDX that is built again before each test.
 * Table T has a primary key, a unique index IX on (B, C DESC), an index IY on C and 300 rows;
 * table U has a unique constraint UQ that owns an index. The tests read the Properties tab (tab 0)
 * and the Statistics tab (tab 1) cell by cell. They drive drop, rebuild, rename and the Create
 * wizard through buttons and answered message boxes, and call IndexList.getIndexKeys in both of
 * its argument forms. The full list holds the primary key, IX, IY and UQ's index in that order,
 * and the tests rely on those positions.
 */
package dalravia;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dalravia.Index.IndexList;
import dalravia.Table.PrimaryKeyVector;

import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import testutil.Gui;

/** The index operations of the database tool. */
class IndexListTest
{
	private DbFrame frame;

	@BeforeEach
	void open() throws Exception
	{
		List<String> sql = new ArrayList<>(List.of("CREATE TABLE T(A INT PRIMARY KEY, B VARCHAR(10), C INT)",
			"CREATE UNIQUE INDEX IX ON T (B, C DESC)", "CREATE INDEX IY ON T (C)",
			"CREATE TABLE U(D INT, E INT)", "ALTER TABLE U ADD CONSTRAINT UQ UNIQUE (E)"));
		// B cycles through the 30 values b0 to b29 while A and C run from 0 to 299, so IX stays
		// unique on (B, C).
		for (int i = 0; i < 300; i++)
			sql.add("INSERT INTO T VALUES (" + i + ", 'b" + i % 30 + "', " + i + ")");
		Gui.database("IDX", "pw", sql.toArray(new String[0]));
		frame = Gui.call(() -> new DbFrame(new DatabaseConnection("IDX", "SYSADM", "pw"), "SYSADM"));
	}

	@AfterEach
	void close() throws Exception
	{
		Gui.edt(() -> frame.dispose());
		// The DbFrame's connection is static and outlives the frame, so it is closed here.
		if (frame instanceof DbFrame)
			DbFrame.conn_DatabaseConnection.getDbConnection().close();
	}

	private IndexList list()
	{
		// Looked up anew on each call, because listsOneTableWithItsColumns replaces the list in
		// the frame.
		return Gui.find(frame.getContentPane(), IndexList.class, l -> true);
	}

	private JTable table(int tab)
	{
		// The tab index picks the tab's component, and the first JTable inside it holds that tab's
		// rows.
		return Gui.find((java.awt.Container)Gui.call(() -> list().getComponentAt(tab)), JTable.class, t -> true);
	}

	private List<String> column(JTable table, int col)
	{
		// Read on the EDT and copied as strings, so a null cell comes back as "null".
		return Gui.call(() -> {
			List<String> values = new ArrayList<>();
			for (int r = 0; r < table.getRowCount(); r++)
				values.add(String.valueOf(table.getValueAt(r, col)));
			return values;
		});
	}

	private static void sql(String statement) throws Exception
	{
		try (java.sql.Statement st = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement())
		{
			st.execute(statement);
		}
	}

	/** Selects the row and clicks the table, as a click on its "..." does. */
	private void clickRow(JTable table, int row)
	{
		Gui.edt(() -> {
			table.setRowSelectionInterval(row, row);
			// A single click at (5,5); the selection set just before decides which row it acts on.
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));
		});
	}

	/** Selects the row of the index and presses the button of the Properties tab. */
	private void press(String index, String button)
	{
		JTable table = table(0);
		// The full list has seven columns with the name in column 2; the list of one table has the
		// name in column 0.
		int col = Gui.call(() -> table.getColumnCount()) == 7 ? 2 : 0;
		int row = column(table, col).indexOf(index);
		Gui.edt(() -> table.setRowSelectionInterval(row, row));
		// The click does not wait, so callers follow it with answer.
		Gui.click(Gui.button(list(), button));
	}

	@Test
	void listsEveryIndexWithTypeColumnsAndStatistics()
	{
		JTable props = table(0);
		assertEquals(List.of("Primary Key", "Unique", "Not Unique", "Unique"), column(props, 4));
		assertEquals("IX", column(props, 2).get(1));
		// IX's key column is read after a click on its row.
		clickRow(props, 1);
		assertEquals("B, C(desc)", column(props, 5).get(1));
		assertEquals("DEFTS", column(props, 3).get(1));

		JTable stats = table(1);
		assertEquals("N/A", column(stats, 3).get(1));
		// The Statistics tab is shown and IX's row selected before Update Statistics is pressed.
		Gui.edt(() -> {
			list().setSelectedIndex(1);
			stats.setRowSelectionInterval(1, 1);
		});
		Gui.click(Gui.button(list(), "Update Statistics"));
		Gui.answer("Yes");
		assertEquals("Statistics have been updated.", Gui.answer("OK"));
		// Before the update, column 3 read N/A for IX; these are its figures afterwards.
		assertEquals(List.of("5", "2", "4", "300", "50%"), List.of(column(stats, 3).get(1), column(stats, 4).get(1),
			column(stats, 5).get(1), column(stats, 6).get(1), column(stats, 8).get(1)));
	}

	@Test
	void listsOneTableWithItsColumns() throws Exception
	{
		// Index > Indexes of Table... with Owner left empty: the login user's table
		Gui.click(Gui.menu(frame, "Indexes of Table..."));
		JDialog ask = Gui.dialog("Indexes of Table");
		Gui.edt(() -> {
			JTextField owner = Gui.find(ask, JTextField.class, f -> true);
			owner.setText("");
			Gui.find(ask, JTextField.class, f -> f != owner).setText("T");
		});
		Gui.click(Gui.button(ask, "OK"));
		// The list of one table is recognised by its five columns once it has replaced the full
		// list.
		Gui.waitFor("list of table T", () -> table(0).getColumnCount() == 5 ? table(0) : null);
		assertEquals(List.of("A", "B, C(desc)", "C"), column(table(0), 3));
		// The primary key's name is generated, so any name starting with PRIMARY_KEY is mapped to
		// one fixed text before the comparison.
		assertEquals(List.of("PRIMARY_KEY_5", "IX", "IY"), column(table(1), 0).subList(0, 3).stream()
			.map(s -> s.startsWith("PRIMARY_KEY") ? "PRIMARY_KEY_5" : s).toList());
		press("IY", "Drop");
		Gui.answer("Yes");
		assertEquals("Index IY has been dropped.", Gui.answer("OK"));
		assertEquals(List.of("A", "B, C(desc)"), column(table(0), 3));
		// Row 0 now holds the primary key, whose generated name is read from the table.
		press(column(table(0), 0).get(0), "Drop");
		Gui.answer("Yes");
		Gui.answer("OK");
		assertEquals(List.of("B, C(desc)"), column(table(0), 3));

		// without an owner the columns are fetched on a click of the row, and the space
		// percentage takes the row's owner
		sql("UPDATE STATISTICS SYSADM.T ( INDEX IX) SAMPLE = 100");
		Gui.edt(() -> {
			frame.getContentPane().remove(list());
			frame.getContentPane().add(new IndexList(null, "T"));
		});
		JTable props = table(0);
		clickRow(props, 0);
		assertEquals(List.of("B, C(desc)"), column(props, 3));
		Gui.edt(() -> list().setSelectedIndex(1));
		assertEquals("50%", column(table(1), 6).get(0));
		press("IX", "Drop");
		Gui.answer("Yes");
		assertEquals("Index IX has been dropped.", Gui.answer("OK"));
	}

	@Test
	void createsIndexThroughWizard()
	{
		Gui.click(Gui.button(list(), "Create"));
		JDialog wizard = Gui.dialog("Create Index");
		Gui.edt(() -> {
			// E, on row 1, is ticked before D, on row 0, and the created index lists E first.
			// Column 2 of row 0 marks D as descending.
			Gui.find(wizard, javax.swing.JComboBox.class, c -> true).setSelectedItem("SYSADM.U");
			Gui.find(wizard, JTextField.class, f -> true).setText("iz");
			JTable keys = Gui.find(wizard, JTable.class, t -> true);
			keys.setValueAt(Boolean.TRUE, 1, 0);
			keys.setValueAt(Boolean.TRUE, 0, 0);
			keys.setValueAt(Boolean.TRUE, 0, 2);
		});
		Gui.click(Gui.button(wizard, "Create"));
		assertEquals("Index \"iz\" created successfully.", Gui.answer("OK"));
		assertTrue(column(table(0), 2).contains("iz"));
		Vector<String[]> keys = new Vector<>();
		Connection conn = DbFrame.conn_DatabaseConnection.getDbConnection();
		// The form without a database name returns "E, D(desc)" and fills the Vector with one
		// {column, order} array per key. The form with a database name returns "E ,D (desc)".
		assertEquals("E, D(desc)", IndexList.getIndexKeys(conn, keys, (short)0, "iz", "SYSADM", "U"));
		assertArrayEquals(new String[] {"D", "desc"}, keys.get(1));
		assertEquals("E ,D (desc)", IndexList.getIndexKeys(conn, null, (short)0, "IDX", "iz", "SYSADM", "U"));
	}

	@Test
	void dropsIndexAndPrimaryKey()
	{
		press("IY", "Drop");
		assertEquals("Do you want to drop index IY ?", Gui.answer("Yes"));
		assertEquals("Index IY has been dropped.", Gui.answer("OK"));
		String pk = column(table(0), 2).get(0);
		press(pk, "Drop");
		Gui.answer("Yes");
		Gui.answer("OK");
		// After IY and the primary key are dropped, IX and UQ's index remain.
		assertEquals(List.of("IX", column(table(0), 2).get(1)), column(table(0), 2));
		PrimaryKeyVector none = new PrimaryKeyVector();
		// With no primary key left, this call returns null.
		assertEquals(null, IndexList.getIndexKeys(DbFrame.conn_DatabaseConnection.getDbConnection(), none, (short)3, "IDX", null, "SYSADM", "T"));
	}

	@Test
	void refusedDropShowsServerErrorAndKeepsIndex()
	{
		// Row 3 is the index that constraint UQ owns. The server refuses to drop it, and the row
		// stays where it was.
		String uq = column(table(0), 2).get(3);
		press(uq, "Drop");
		Gui.answer("Yes");
		assertTrue(Gui.answer("OK").contains("belongs to constraint"));
		assertEquals(uq, column(table(0), 2).get(3));
	}

	@Test
	void rebuildsAndRenames() throws Exception
	{
		press("IX", "Rebuild");
		Gui.answer("Yes");
		assertEquals("Index IX rebuilt successfully !", Gui.answer("OK"));
		press("IX", "Rename");
		JDialog dlg = Gui.dialog("Rename Index");
		// An empty name is refused with a message and the dialog stays open, so the second OK
		// below renames the index.
		Gui.edt(() -> Gui.find(dlg, JTextField.class, f -> true).setText(""));
		Gui.click(Gui.button(dlg, "OK"));
		assertEquals("Please enter the index name.", Gui.answer("OK"));
		Gui.edt(() -> Gui.find(dlg, JTextField.class, f -> true).setText("IX_NEW"));
		Gui.click(Gui.button(dlg, "OK"));
		assertEquals("IX_NEW", column(table(0), 2).get(1));
		assertEquals("B ,C (desc)", IndexList.getIndexKeys(DbFrame.conn_DatabaseConnection.getDbConnection(), null,
			(short)1, "IDX", "IX_NEW", "SYSADM", "T"));
		PrimaryKeyVector pk = new PrimaryKeyVector();
		IndexList.getIndexKeys(DbFrame.conn_DatabaseConnection.getDbConnection(), pk, (short)3, "IDX", null, "SYSADM", "T");
		// This call fills the PrimaryKeyVector with T's primary key column.
		assertEquals(List.of("A"), pk);

		// key columns past the 127th: the low byte of the column number is unsigned
		StringBuilder cols = new StringBuilder("C1 INT");
		// Columns C1 to C130, so the index below uses columns 129 and 130.
		for (int i = 2; i <= 130; i++)
			cols.append(", C").append(i).append(" INT");
		sql("CREATE TABLE W(" + cols + ")");
		sql("CREATE INDEX IW ON W (C129, C130 DESC)");
		assertEquals("C129 ,C130 (desc)", IndexList.getIndexKeys(DbFrame.conn_DatabaseConnection.getDbConnection(), null,
			(short)0, "IDX", "IW", "SYSADM", "W"));
	}
}
