/*
 * The database tool's index creation dialog: the table (preset and fixed when given), the index
 * name, its key columns in the order they are ticked, each ascending or descending, and
 * uniqueness. Create sends CREATE [UNIQUE] INDEX name ON owner.table (columns) to the server.
 */
package wizard.idx;

import ElreMex.SmHelpButton;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;

import dbaut.DbaObject;
import dbaut.GuiUt;
import dbaut.comp.DbaButton;
import dbaut.comp.ReflectionAction;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.help.CSH;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

public class Wizard_idx extends JDialog
{
  /**
   * Entries are the "owner.table" display strings; the selected index, not the text, picks the
   * owner and table out of tables, so both lists must always be filled together.
   */
  private JComboBox table_ComboBox = new JComboBox();
  /** {owner, table} of each entry of table_ComboBox */
  private List tables = new ArrayList();
  private JTextField name_TextField = new JTextField();
  private JCheckBox unique_CheckBox = new JCheckBox(DbFrame.frame.res.getString("Unique"));
  /** rows: key (ticked), column name, descending */
  private DefaultTableModel columns = new DefaultTableModel(new Object[] {
    DbFrame.frame.res.getString("Key"), DbFrame.frame.res.getString("Column_Names"),
    DbFrame.frame.res.getString("Descending")}, 0)
  {
    // Columns 0 and 2 are Boolean so that JTable draws them as check boxes.
    public Class getColumnClass(int c)
    {
      return c == 1 ? String.class : Boolean.class;
    }

    // The column name stays read-only because keyOrder and the Create loop find rows by that name.
    public boolean isCellEditable(int row, int c)
    {
      return c != 1;
    }
  };
  /** column names in the order their Key box was ticked */
  private List keyOrder = new ArrayList();

  public Wizard_idx(Frame frame)
  {
    this(frame, null, null);
  }

  public Wizard_idx(Frame frame, String owner, String table)
  {
    super(frame, DbFrame.frame.res.getString("Create_Index"), true);
    // A preset table becomes the only entry, and the box is disabled so that it cannot be changed.
    if (table != null)
    {
      tables.add(new String[] {owner, table});
      table_ComboBox.addItem(owner + "." + table);
      table_ComboBox.setEnabled(false);
    }
    else
      loadTables();
    JPanel fields = new JPanel(new GridLayout(3, 2, 5, 5));
    fields.add(new JLabel(DbFrame.frame.res.getString("Table_Name")));
    fields.add(table_ComboBox);
    fields.add(new JLabel(DbFrame.frame.res.getString("Index")));
    fields.add(name_TextField);
    fields.add(new JLabel());
    fields.add(unique_CheckBox);
    JTable columnTable = new JTable(columns);
    JScrollPane scroll = new JScrollPane(columnTable);
    scroll.setPreferredSize(new Dimension(360, 160));
    SmHelpButton help_Button = new SmHelpButton();
    CSH.setHelpIDString(help_Button, DbFrame.helpres.getHelpID("index.create"));
    // F1 anywhere in the dialog opens the same help page as the help button.
    DbFrame.frame.mainHB.enableHelpKey(getRootPane(), CSH.getHelpIDString(help_Button), null);
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(new DbaButton(DbFrame.frame.res.getString("Create"), 'C', new ReflectionAction(this, "Create_Button_actionPerformed")));
    buttons.add(new DbaButton(DbFrame.frame.res.getString("Cancel"), 'A', new ReflectionAction(this, "Cancel_Button_actionPerformed")));
    buttons.add(help_Button);
    JPanel panel = new JPanel(new BorderLayout(5, 5));
    panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    panel.add(fields, BorderLayout.NORTH);
    panel.add(scroll, BorderLayout.CENTER);
    panel.add(buttons, BorderLayout.SOUTH);
    getContentPane().add(panel);
    // The listener is added only after the box is filled, so adding the first item does not load
    // columns; the explicit call below does that for the first entry.
    table_ComboBox.addActionListener(new ReflectionAction(this, "table_ComboBox_actionPerformed"));
    // Every model change reaches this listener, including row inserts and the clearing by
    // setRowCount; keyColumn_changed ignores all but single Key cell edits.
    columns.addTableModelListener(new javax.swing.event.TableModelListener()
    {
      public void tableChanged(javax.swing.event.TableModelEvent e)
      {
        keyColumn_changed(e.getFirstRow(), e.getColumn());
      }
    });
    table_ComboBox_actionPerformed(null);
    pack();
  }

  // the tables of the database, owners other than SYSTEM
  private void loadTables()
  {
    Statement stmt = null;
    try
    {
      stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
      // Closing stmt in the finally block also closes this result set.
      ResultSet rs = stmt.executeQuery("select TABLE_OWNER, TABLE_NAME from SYSTEM.SYSTABLE"
        + " where TABLE_OWNER != 'SYSTEM' order by TABLE_OWNER, TABLE_NAME");
      while (rs.next())
      {
        // Catalog names can come back blank-padded; the trimmed names are both shown and later
        // written into the SQL text.
        String[] t = {GuiUt.rightTrim(rs.getString(1)), GuiUt.rightTrim(rs.getString(2))};
        tables.add(t);
        table_ComboBox.addItem(t[0] + "." + t[1]);
      }
    }
    catch (SQLException e)
    {
      // If the query fails, the box keeps whatever tables were read before the error.
      GuiUt.showSQLException(DbFrame.frame, null, e);
    }
    finally
    {
      DbaObject.close(stmt);
    }
  }

  /** Lists the columns of the chosen table, none of them a key yet. */
  public void table_ComboBox_actionPerformed(ActionEvent e)
  {
    columns.setRowCount(0);
    // Clearing keyOrder together with the rows keeps it limited to columns of the table now
    // selected.
    keyOrder.clear();
    int i = table_ComboBox.getSelectedIndex();
    // An empty box, for instance after a failed load, leaves the column table empty.
    if (i < 0)
      return;
    String[] t = (String[])tables.get(i);
    PreparedStatement stmt = null;
    try
    {
      stmt = DbFrame.conn_DatabaseConnection.getDbConnection().prepareStatement("select COLUMN_NAME from SYSTEM.SYSCOLUMN"
        + " where TABLE_OWNER = ? and TABLE_NAME = ? order by COLUMN_ORDER");
      stmt.setString(1, t[0]);
      stmt.setString(2, t[1]);
      ResultSet rs = stmt.executeQuery();
      while (rs.next())
        columns.addRow(new Object[] {Boolean.FALSE, GuiUt.rightTrim(rs.getString(1)), Boolean.FALSE});
    }
    catch (SQLException ex)
    {
      GuiUt.showSQLException(DbFrame.frame, null, ex);
    }
    finally
    {
      DbaObject.close(stmt);
    }
  }

  // keeps keyOrder in the order the Key boxes are ticked
  private void keyColumn_changed(int row, int column)
  {
    // Whole-row events carry column -1, so only edits of a single Key cell pass this check.
    if (column != 0 || row < 0 || row >= columns.getRowCount())
      return;
    Object name = columns.getValueAt(row, 1);
    // Removing first and then appending means re-ticking moves a column to the end: ticking B, A,
    // C gives [B, A, C]; unticking A and ticking it again gives [B, C, A].
    keyOrder.remove(name);
    if (Boolean.TRUE.equals(columns.getValueAt(row, 0)))
      keyOrder.add(name);
  }

  public void Create_Button_actionPerformed(ActionEvent e)
  {
    String name = name_TextField.getText().trim();
    // With no table selected there are no rows and so no keys, so an empty name gets its own
    // message and every other failure is reported as No_key_column.
    if (name.length() == 0 || keyOrder.isEmpty() || table_ComboBox.getSelectedIndex() < 0)
    {
      GuiUt.showErrorDlg(this, DbFrame.frame.res.getString(name.length() == 0 ? "Index_name_empty" : "No_key_column"), null);
      return;
    }
    StringBuffer keys = new StringBuffer();
    for (int i = 0; i < keyOrder.size(); i++)
    {
      // For each key, in the order it was ticked, the row with that name supplies the Descending
      // flag; keys [B, A] with A marked descending give "B, A DESC".
      for (int row = 0; row < columns.getRowCount(); row++)
        if (columns.getValueAt(row, 1).equals(keyOrder.get(i)))
        {
          // getIDString keeps a plain upper-case name such as EMP_NO as it is and quotes any
          // other, so Name becomes "Name".
          keys.append(i == 0 ? "" : ", ").append(GuiUt.getIDString((String)keyOrder.get(i)));
          if (Boolean.TRUE.equals(columns.getValueAt(row, 2)))
            keys.append(" DESC");
        }
    }
    String[] t = (String[])tables.get(table_ComboBox.getSelectedIndex());
    // For example, with Unique ticked, index IX1 on SCOTT.EMP and the keys above, the statement is
    // CREATE UNIQUE INDEX IX1 ON SCOTT.EMP (B, A DESC).
    String query = "CREATE " + (unique_CheckBox.isSelected() ? "UNIQUE " : "") + "INDEX " + GuiUt.getIDString(name)
      + " ON " + GuiUt.getIDString(t[0]) + "." + GuiUt.getIDString(t[1]) + " (" + keys + ")";
    // When executeSQL returns false the dialog stays open, so the input can be changed and sent
    // again.
    if (DatabaseConnection.executeSQL(query))
    {
      GuiUt.showInformationDlg(this, DbFrame.frame.res.getString("Index") + " " + GuiUt.getIDString(name)
        + " " + DbFrame.frame.res.getString("created_successfully"));
      dispose();
    }
  }

  public void Cancel_Button_actionPerformed(ActionEvent e)
  {
    // Cancelling sends nothing to the server.
    dispose();
  }
}
