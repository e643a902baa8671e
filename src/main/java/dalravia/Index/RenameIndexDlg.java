/*
 * Asks a new name for an index of owner.table and renames it on the server with
 * ALTER INDEX index ON owner.table RENAME TO name; an empty name is refused.
 */
package dalravia.Index;

import ElreMex.SmHelpButton;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;

import dbaut.GuiUt;
import dbaut.comp.DbaButton;
import dbaut.comp.ReflectionAction;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.help.CSH;
import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The constructor reads its strings, help ids and help broker from DbFrame.frame and
 * DbFrame.helpres, so a DbFrame must exist before this dialog is built.
 */
public class RenameIndexDlg extends JDialog
{
  private String owner;
  private String table;
  private String index;
  private JTextField newName_TextField = new JTextField(20);

  public RenameIndexDlg(Frame frame, String title, boolean modal, String owner, String table, String index)
  {
    super(frame, title, modal);
    this.owner = owner;
    this.table = table;
    this.index = index;
    JPanel fields = new JPanel(new GridLayout(2, 2, 5, 5));
    fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    fields.add(new JLabel(DbFrame.frame.res.getString("Index")));
    // Shows owner.table.index joined with dots as plain label text.
    fields.add(new JLabel(owner + "." + table + "." + index));
    fields.add(new JLabel(DbFrame.frame.res.getString("New_Name")));
    fields.add(newName_TextField);
    SmHelpButton help_Button = new SmHelpButton();
    // The key is mapped through DbFrame.helpres, and the next line binds the same id to F1 on the
    // root pane, so the key and the button open the same page.
    CSH.setHelpIDString(help_Button, DbFrame.helpres.getHelpID("index.rename"));
    DbFrame.frame.mainHB.enableHelpKey(getRootPane(), CSH.getHelpIDString(help_Button), null);
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(new DbaButton(DbFrame.frame.res.getString("OK"), 'O', new ReflectionAction(this, "OK_Button_actionPerformed")));
    buttons.add(new DbaButton(DbFrame.frame.res.getString("Cancel"), 'C', new ReflectionAction(this, "Cancel_Button_actionPerformed")));
    buttons.add(help_Button);
    getContentPane().add(fields, BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);
    // The field starts with the old name, so pressing OK without editing sends a rename to that
    // same name.
    newName_TextField.setText(index);
    pack();
  }

  public void OK_Button_actionPerformed(ActionEvent e)
  {
    // Spaces around the new name are dropped before the empty check and before building the
    // statement.
    String name = newName_TextField.getText().trim();
    if (name.length() == 0)
    {
      GuiUt.showErrorDlg(this, DbFrame.frame.res.getString("Index_name_empty"), null);
      return;
    }
    // Each of the four identifiers goes through GuiUt.getIDString before joining. Example:
    // renaming index IX1 of SYSADM.ORDERS to IX2 builds ALTER INDEX, ON and RENAME TO around those
    // four names, each in the form getIDString returns.
    String query = "ALTER INDEX " + GuiUt.getIDString(index) + " ON " + GuiUt.getIDString(owner) + "."
      + GuiUt.getIDString(table) + " RENAME TO " + GuiUt.getIDString(name);
    // If executeSQL fails, it has already shown the error and the dialog stays open, so the name
    // can be changed and OK pressed again.
    if (DatabaseConnection.executeSQL(query))
      dispose();
  }

  public void Cancel_Button_actionPerformed(ActionEvent e)
  {
    // Closes the dialog without running any statement.
    dispose();
  }
}
