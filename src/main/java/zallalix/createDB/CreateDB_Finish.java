/*
 * The last page of the create-database wizard: shows the choices, asks the owner's password, and
 * Finish writes the database's section of ./dmconfig.ini (every dialog field that holds a value)
 * and creates the database through the database server's JDBC driver. Previous shows the page it
 * was given.
 */
package zallalix.createDB;

import ElreMex.SmFrame;
import ElreMex.SmHelpButton;

import com.borland.jbcl.layout.VerticalFlowLayout;

import dbaut.CommonUt.AbstractWizardPanel;
import dbaut.CommonUt.EmptyPanel;
import dbaut.CommonUt.WizardTextArea;
import dbaut.GuiUt;
import dbaut.JdmConfig;
import dbaut.comp.DbaButton;
import dbaut.comp.ReflectionAction;
import dbaut.locale.LocaleManager;
import dbaut.resource.DBAImageResource;
import dbaut.resource.DBAResourceBundle;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * The final wizard page. It reads the CreateDBDialog fields that the earlier pages filled, and its
 * constructor already needs dlg.DB_USRID for the password label. Finish writes the dmconfig.ini
 * section named dlg.DBName and then connects with create=true. dlg.finish is set only when the
 * connection succeeds as well.
 */
public class CreateDB_Finish extends AbstractWizardPanel {
  private DBAResourceBundle res = new DBAResourceBundle(
	    "svrmgrproperties.svrmgr.CreateDBRes",
	    LocaleManager.getLocale());

  private String title = res.getString("Create_Database_Finish");
  private CreateDBDialog dlg = null;
  /**
   * The page that Previous shows again. It is the same instance, so its entries appear as the user
   * left them.
   */
  private AbstractWizardPanel previous = null;
  /**
   * Read only when Finish is pressed, as the password of the owner for the connection that creates
   * the database.
   */
  private JPasswordField passwordField = new JPasswordField();

  public CreateDB_Finish(CreateDBDialog dlg, AbstractWizardPanel previous) {
    this.dlg = dlg;
    this.previous = previous;
    this.setName("FinishPanel");
    // Each button is tied to a handler below by the handler's method name given as a string, so
    // renaming a handler means changing that string too.
    DbaButton back_Button = new DbaButton(new Dimension(80,20), true, res.getString("Previous"), 'P',
        DBAImageResource.getResource(getClass(),"/dbautimages/previous.gif"),
        new ReflectionAction(this,"back_Button_actionPerformed"));
    DbaButton finish_Button = new DbaButton(new Dimension(80,20), true, res.getString("Finish"), 'F',
        DBAImageResource.getResource(getClass(),"/dbautimages/ok.gif"),
        new ReflectionAction(this,"finish_Button_actionPerformed"));
    DbaButton cancel_Button = new DbaButton(new Dimension(80,20), true, res.getString("Cancel"), 'C',
        DBAImageResource.getResource(getClass(),"/dbautimages/cancel.gif"),
        new ReflectionAction(this,"cancel_Button_actionPerformed"));
    SmHelpButton help_Button = new SmHelpButton();

    WizardTextArea textArea = new WizardTextArea(this.title, res.getString("Finish_desc"));
    textArea.setBorder(BorderFactory.createEmptyBorder());
    textArea.setBackground(UIManager.getColor ("Button.background"));

    JPanel buttonPanel = new JPanel (new FlowLayout (FlowLayout.RIGHT));
    buttonPanel.add(back_Button);
    buttonPanel.add(finish_Button);
    buttonPanel.add(new EmptyPanel());
    buttonPanel.add(cancel_Button);
    buttonPanel.add(help_Button);

    // the choices of the earlier pages, one "KEY = value" line each as they go to dmconfig.ini
    JTextArea summary = new JTextArea();
    // Built once, from the values the dialog holds while this constructor runs; it does not follow
    // later changes to those fields.
    summary.setEditable(false);
    Object[][] items = getItems();
    // Entries that getItems turned into null, such as an empty text or array, are left out, just
    // as Finish leaves them out of the file.
    for (int i = 0; i < items.length; i++)
      if (items[i][1] != null)
        summary.append(items[i][0] + " = " + items[i][1] + "\n");
    JPanel contentPanel = new JPanel (new VerticalFlowLayout ());
    contentPanel.add(summary);
    // The label is made from the Password_of resource text with the owner's id mapped into it.
    contentPanel.add(CreateDB_Introduction.row(GuiUt.mapStringForProperty(res.getString("Password_of"), dlg.DB_USRID), passwordField));

    setImage(DBAImageResource.getResource(getClass(),"/svrmgrimages/CreateDB.jpg"));
    setButtonBar(buttonPanel);
    setTextArea(textArea);
    setContent(contentPanel);
    SmFrame.frame.enableDialogHelp(this,help_Button,"wizard_CreateDB_Finish",null);
  }

  /**
   * The dmconfig.ini keys of the dialog's fields with their values; arrays are joined by blanks.
   */
  private Object[][] getItems() {
    // Each row pairs a key with the dialog's current field value. The fields are read anew on
    // every call, so Finish writes what the dialog holds when it is pressed.
    Object[][] items = {{"DB_DBDIR", dlg.DB_DBDir}, {"DB_USRID", dlg.DB_USRID}, {"DB_PGSIZ", dlg.DB_PGSIZ},
      {"DB_BFRSZ", dlg.DB_Bfrsz}, {"DB_FODIR", dlg.DB_Fodir}, {"DB_USRFO", dlg.DB_Usrfo},
      {"DB_DBFIL", dlg.DB_DBFil}, {"DB_BBFIL", dlg.DB_BBFil}, {"DB_USRDB", dlg.DB_usrDB}, {"DB_USRBB", dlg.DB_usrBB},
      {"DB_TPFIL", dlg.DB_TPFil}, {"DB_JNFIL", dlg.DB_JNFil}, {"DB_JNLSZ", dlg.DB_JNLsz}, {"DB_LCODE", dlg.DB_Lcode},
      {"DB_ORDER", dlg.DB_Order}, {"DB_IDCAP", dlg.DB_Idcap}, {"DB_SVADR", dlg.DB_Svadr}, {"DB_PTNUM", dlg.DB_PtNum}};
    for (int i = 0; i < items.length; i++) {
      // Arrays are joined before the empty test, so an empty array becomes "" and then null. For
      // example, {"f1", "f2"} becomes "f1 f2".
      if (items[i][1] instanceof String[])
        items[i][1] = String.join(" ", (String[])items[i][1]);
      // An empty string becomes null, so the key is skipped instead of written empty. Integer
      // values stay Integers.
      if (items[i][1] != null && items[i][1].toString().length() == 0)
        items[i][1] = null;
    }
    return items;
  }

  public void back_Button_actionPerformed(ActionEvent e) {
    dlg.Next(previous);
  }

  public void cancel_Button_actionPerformed(ActionEvent e) {
    // Closes the wizard without writing dmconfig.ini or creating anything.
    dlg.dispose();
  }

  public void finish_Button_actionPerformed(ActionEvent e) {
    JdmConfig config = new JdmConfig();
    // Opens the section named after the database for reading and writing; every key below goes
    // into it.
    config.fileOpen("dmconfig.ini", dlg.DBName, "r+");
    Object[][] items = getItems();
    // An Integer value is written as a number. Everything else, joined arrays included, is written
    // as a string.
    for (int i = 0; i < items.length; i++)
      if (items[i][1] != null)
        config.insertPara(items[i][0].toString(), items[i][1],
            items[i][1] instanceof Integer ? JdmConfig.NUMBER_VALUE : JdmConfig.STRING_VALUE);
    // The section is written and closed before the connection below that creates the database.
    config.fileClose();
    Properties props = new Properties();
    props.setProperty("user", dlg.DB_USRID);
    props.setProperty("password", new String(passwordField.getPassword()));
    // create=true asks the driver to create the database named in the URL. The connection is
    // closed at once, since nothing else is done with it.
    props.setProperty("create", "true");
    try {
      // Loading the driver class registers it with DriverManager before getConnection looks for
      // it.
      Class.forName("dbmaker.sql.JdbcOdbcDriver");
      Connection conn = DriverManager.getConnection("jdbc:dbmaker:" + dlg.DBName, props);
      conn.close();
    } catch (SQLException ex) {
      // On either failure the message is shown and the method returns before dlg.finish is set, so
      // the wizard stays open for another try. The section written above stays in dmconfig.ini.
      GuiUt.showErrorDlg(this, ex.getMessage(), null);
      return;
    } catch (ClassNotFoundException ex) {
      GuiUt.showErrorDlg(this, ex.getMessage(), null);
      return;
    }
    // Set only on this success path, before the dialog is disposed.
    dlg.finish = true;
    GuiUt.showInformationDlg(this, GuiUt.mapStringForProperty(res.getString("Database_created"), dlg.DBName));
    dlg.dispose();
  }

  public String getTitle(){
    return this.title;
  }

  public Component getFocusComponent() {
    // Focus goes to the password, the only entry on this page.
    return passwordField;
  }
}
