/*
 * The first page of the create-database wizard: the database name, the folder of its files and
 * its owner. Next refuses an empty name or one that dmconfig.ini already holds, stores the
 * entries in the dialog's DBName, DB_DBDir and DB_USRID, and shows the BLOB page. An empty
 * folder gives the folder of the name under the working directory.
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
import dbaut.textField.FilePathField;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * The first page. Next checks the name, stores the name, folder and owner in the dialog, and
 * builds a fresh BLOB page that keeps this page as its previous one.
 */
public class CreateDB_Introduction extends AbstractWizardPanel {
  private DBAResourceBundle res = new DBAResourceBundle(
	    "svrmgrproperties.svrmgr.CreateDBRes",
	    LocaleManager.getLocale());

  private String title = res.getString("Create_Database_Introduction");
  private CreateDBDialog dlg = null;
  private JTextField dbNameTextField = new JTextField();
  /**
   * Created in the constructor because it takes dlg, which a field initializer cannot reach.
   */
  private FilePathField dbDirFilePathField;
  /**
   * Starts as SYSADM, and Next also falls back to SYSADM when the field is left blank.
   */
  private JTextField ownerTextField = new JTextField("SYSADM");

  public CreateDB_Introduction(CreateDBDialog dlg) {
    this.dlg = dlg;
    this.dbDirFilePathField = new FilePathField(dlg, null, res.getString("Open_Directory"), true);
    this.setName("IntroductionPanel");
    DbaButton next_Button = new DbaButton(new Dimension(80,20), true, res.getString("Next"), 'N',
        DBAImageResource.getResource(getClass(),"/dbautimages/next.gif"),
        new ReflectionAction(this,"next_Button_actionPerformed"));
    next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
    DbaButton cancel_Button = new DbaButton(new Dimension(80,20), true, res.getString("Cancel"), 'C',
        DBAImageResource.getResource(getClass(),"/dbautimages/cancel.gif"),
        new ReflectionAction(this,"cancel_Button_actionPerformed"));
    SmHelpButton help_Button = new SmHelpButton();

    WizardTextArea textArea = new WizardTextArea(this.title, res.getString("Introduction_desc"));
    textArea.setBorder(BorderFactory.createEmptyBorder());
    textArea.setBackground(UIManager.getColor ("Button.background"));

    JPanel buttonPanel = new JPanel (new FlowLayout (FlowLayout.RIGHT));
    buttonPanel.add(next_Button);
    buttonPanel.add(new EmptyPanel());
    buttonPanel.add(cancel_Button);
    buttonPanel.add(help_Button);

    JPanel contentPanel = new JPanel (new VerticalFlowLayout ());
    contentPanel.add(row(res.getString("Database_name"), dbNameTextField));
    contentPanel.add(row(res.getString("Database_directory"), dbDirFilePathField));
    contentPanel.add(row(res.getString("Database_owner"), ownerTextField));

    setImage(DBAImageResource.getResource(getClass(),"/svrmgrimages/CreateDB.jpg"));
    setButtonBar(buttonPanel);
    setTextArea(textArea);
    setContent(contentPanel);
    SmFrame.frame.enableDialogHelp(this,help_Button,"wizard_CreateDB_Introduction",null);
  }

  // a row of a fixed-width label and its control, as on the BLOB page
  static JPanel row(String label, JComponent control) {
    // The panel has no gaps, so the label and its control sit side by side. Every label gets the
    // same 175-pixel width, so the controls line up. The control's own preferred size is
    // overwritten with 300x20.
    JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
    JLabel jlabel = new JLabel(label + " :");
    jlabel.setPreferredSize(new Dimension(175,15));
    control.setPreferredSize(new Dimension(300,20));
    panel.add(jlabel);
    panel.add(control);
    return panel;
  }

  public void cancel_Button_actionPerformed(ActionEvent e) {
    // Nothing is stored in the dialog before Next, so Cancel leaves its fields as they were.
    dlg.dispose();
  }

  public void next_Button_actionPerformed(ActionEvent e) {
    // Trimmed so that a name of blanks counts as empty and no surrounding spaces reach the section
    // name.
    String name = dbNameTextField.getText().trim();
    if (name.length() == 0) {
      GuiUt.showErrorDlg(this, res.getString("Database_name_empty"), null);
      return;
    }
    // A name already in dmconfig.ini is refused, because Finish would write into that section.
    // contains compares the trimmed name exactly as the list holds it.
    if (JdmConfig.getDatabaseNames("dmconfig.ini", false, false).contains(name)) {
      GuiUt.showErrorDlg(this, GuiUt.mapStringForProperty(res.getString("Database_exists"), name), null);
      return;
    }
    // An empty folder becomes the name under the working directory; for example, SALES in /work
    // gives /work/SALES. The field itself is set, so the path shows if the user comes back to this
    // page.
    if (dbDirFilePathField.getText().trim().length() == 0)
      dbDirFilePathField.setText(new File(name).getAbsolutePath());
    dlg.DBName = name;
    dlg.DB_DBDir = dbDirFilePathField.getText().trim();
    // A blank owner becomes SYSADM, the field's starting value.
    dlg.DB_USRID = ownerTextField.getText().trim().length() == 0 ? "SYSADM" : ownerTextField.getText().trim();
    // A new BLOB page is built on every Next, after the fields above are stored.
    dlg.Next(new CreateDB_BLOB(dlg, this));
  }

  public String getTitle(){
    return this.title;
  }

  public Component getFocusComponent() {
    return dbNameTextField;
  }
}
