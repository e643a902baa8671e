/*
 * Builds the wizard page for database page size, BLOB frame size, the system file object directory
 * and the user file object option. Construction lays out the controls and then refills them from
 * values held on the shared CreateDBDialog, so returning to the page shows earlier input. Next
 * copies the control values into the dialog's DB_PGSIZ, DB_Bfrsz, DB_Fodir and DB_Usrfo fields and
 * then shows a new finish page. Previous shows the page given at construction, and Cancel disposes
 * the dialog. Buttons reach the public handler methods through ReflectionAction, which is given
 * each method's name.
 */
package zallalix.createDB;

import ElreMex.SmFrame;
import ElreMex.SmHelpButton;

import com.borland.jbcl.layout.VerticalFlowLayout;

import dbaut.CommonUt.AbstractWizardPanel;
import dbaut.CommonUt.EmptyPanel;
import dbaut.CommonUt.WizardTextArea;
import dbaut.comp.DbaButton;
import dbaut.comp.ReflectionAction;
import dbaut.locale.LocaleManager;
import dbaut.resource.DBAImageResource;
import dbaut.resource.DBAResourceBundle;
import dbaut.textField.FilePathField;
import dbaut.textField.IntegerRangeField;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class CreateDB_BLOB extends AbstractWizardPanel {
  private DBAResourceBundle res = new DBAResourceBundle(
	    "svrmgrproperties.svrmgr.CreateDBRes",
	    LocaleManager.getLocale());
  
  private String title = res.getString("Create_Database_BLOB");
  private CreateDBDialog dlg = null;
  /**
   * This is the page that the Previous button shows again. The caller supplies it, so this page
   * never rebuilds it.
   */
  private AbstractWizardPanel previous = null;  
  /**
   * A new finish page is assigned here on every Next press.
   */
  private AbstractWizardPanel next;
    
  private JCheckBox   userFoCheckBox;
  private JComboBox   dbPgsizComboBox;
  private IntegerRangeField dbBfrszIntegerRangeField = new IntegerRangeField(32,256,8);
  private FilePathField sysFileObjectDirectoryFilePathField;
  
  public CreateDB_BLOB(CreateDBDialog dlg,AbstractWizardPanel previous){
    this.userFoCheckBox = new JCheckBox(res.getString("Enable_user_file"));
    this.dbPgsizComboBox = new JComboBox();
    this.sysFileObjectDirectoryFilePathField = new FilePathField(dlg,null,res.getString("Open_Directory"),true);
    // Any exception while building the layout is printed and not rethrown, so the page may show up
    // partly built.
    try {
        this.dlg = dlg;
        this.previous = previous;
        jbInit();
      } catch(Exception ex) {
        ex.printStackTrace();
      }
  }
    
  void jbInit() throws Exception {
	this.setName("BlobFoPanel");
    //Definition of Buttons
    DbaButton next_Button = new DbaButton(
    		new Dimension(80,20),  
    	    true,
    	    res.getString("Next"),
    	    'N', 
    	    DBAImageResource.getResource(getClass(),"/dbautimages/next.gif"),
 	    	new ReflectionAction(this,"next_Button_actionPerformed"));
    // The handler names passed to ReflectionAction must match the public methods below, or the
    // buttons lose their actions.
    next_Button.setName("NextButton");
    
    DbaButton back_Button = new DbaButton(
    		new Dimension(80,20),  
    	    true,
    	    res.getString("Previous"),
    	    'P', 
    	    DBAImageResource.getResource(getClass(),"/dbautimages/previous.gif"),
 	    	new ReflectionAction(this,"back_Button_actionPerformed"));

    DbaButton cancel_Button = new DbaButton(
    		new Dimension(80,20),  
    	    true,
    	    res.getString("Cancel"),
    	    'C', 
    	    DBAImageResource.getResource(getClass(),"/dbautimages/cancel.gif"),
 	    	new ReflectionAction(this,"cancel_Button_actionPerformed"));
       
    SmHelpButton help_Button = new SmHelpButton();

    // Definition of Labels
    JLabel   pageSizeLabel = new JLabel(res.getString("page_size_KB") + " :");
    JLabel   frameSizeLabel = new JLabel(res.getString("BLOB_frame_size_KB_") + " :");
    JLabel   fileObjectLabel = new JLabel(res.getString("System_file_object") + " :");
    JLabel   frameSizeRangeLabel = new JLabel("(8 ~ 256)");

    //Definition of Text Area
    WizardTextArea textArea = new WizardTextArea(this.title,res.getString("Dabase_page_desc") +  
    							  res.getString("ABLOB_frame_is_the") + 
    							  res.getString("DBMaker_can_store"));  
    textArea.setBorder(BorderFactory.createEmptyBorder());
    textArea.setBackground(UIManager.getColor ("Button.background"));

    //Regulation of the text filed length for valuator
    dbBfrszIntegerRangeField.setPreferredSize(new Dimension(200,20));
    sysFileObjectDirectoryFilePathField.setBorder(BorderFactory.createLoweredBevelBorder());
    sysFileObjectDirectoryFilePathField.setPreferredSize(new Dimension(300,20));

    //Regulation of the filed length for label
    pageSizeLabel.setPreferredSize(new Dimension(175,15));
    frameSizeLabel.setPreferredSize(new Dimension(175,15));
    fileObjectLabel.setPreferredSize(new Dimension(175,15));

    //To place the Buttons form right to left
    next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
    
    // The button bar is right-aligned: Previous, Next, a spacer panel, Cancel, then Help.
    JPanel buttonPanel = new JPanel (new FlowLayout (FlowLayout.RIGHT));
    buttonPanel.add(back_Button);
    buttonPanel.add(next_Button);
    buttonPanel.add(new EmptyPanel());
    buttonPanel.add(cancel_Button);
    buttonPanel.add(help_Button);

    // Each row pairs a fixed-width label with its control. Zero gaps keep the labels lined up as a
    // column.
    JPanel 	pageSizeRow = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
	JPanel 	frameSizeRow = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
    JPanel 	fileObjectRow = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
	JPanel 	userFoRow = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));

	//combo box for pagesize
	Vector  pageSizes = new Vector(4);
	// Page sizes in KB are kept as strings, and Next stores the selected string itself in
	// DB_PGSIZ. The default is 8.
	pageSizes.add("4");pageSizes.add("8");pageSizes.add("16");pageSizes.add("32");
	ComboBoxModel pageSizeModel = new DefaultComboBoxModel(pageSizes);
	dbPgsizComboBox.setModel(pageSizeModel);
	dbPgsizComboBox.setSelectedItem("8");
	dbPgsizComboBox.setPreferredSize(new Dimension(100,20));

    pageSizeRow.add(pageSizeLabel);
	pageSizeRow.add(dbPgsizComboBox);
    frameSizeRow.add(frameSizeLabel);
    frameSizeRow.add(dbBfrszIntegerRangeField);
    frameSizeRow.add(frameSizeRangeLabel);
    fileObjectRow.add(fileObjectLabel);
    fileObjectRow.add(sysFileObjectDirectoryFilePathField);
	userFoRow.add(userFoCheckBox);

    // Rows stack top to bottom: page size, frame size, file object directory, then the user file
    // object checkbox.
    JPanel contentPanel = new JPanel (new VerticalFlowLayout ());
	contentPanel.add(pageSizeRow);
    contentPanel.add(frameSizeRow);
    contentPanel.add(fileObjectRow);
	contentPanel.add(userFoRow);

    //Determine the default image and text
    setImage(DBAImageResource.getResource(getClass(),"/svrmgrimages/CreateDB.jpg"));
    setButtonBar(buttonPanel);
    setTextArea(textArea);
    setContent(contentPanel);

    // The default directory is the dialog's database directory plus the platform separator and
    // "fo". For example, a DB_DBDir of /data/db gives /data/db/fo, and a saved DB_Fodir below
    // replaces it.
    sysFileObjectDirectoryFilePathField.setText(dlg.DB_DBDir + System.getProperty("file.separator") + "fo");
    SmFrame.frame.enableDialogHelp(this,help_Button,"wizard_CreateDB_BLOB",null);

	//restore values entered earlier
	if (dlg.DB_Fodir != null) {
		// The dialog starts these fields as null, so on a first visit the defaults above stay.
		// After Next they hold this page's earlier input.
		this.sysFileObjectDirectoryFilePathField.setText(dlg.DB_Fodir);
	}
	// An empty saved page size is skipped, which leaves 8 selected.
	if (dlg.DB_PGSIZ != null && dlg.DB_PGSIZ.length() > 0) {
		this.dbPgsizComboBox.setSelectedItem(dlg.DB_PGSIZ);
	}
	if (dlg.DB_Bfrsz != null) {
		this.dbBfrszIntegerRangeField.setValue(dlg.DB_Bfrsz);
	}
	if (dlg.DB_Usrfo != null) {
		// Only the string "1" checks the box, matching the 1/0 encoding that Next writes.
		if (dlg.DB_Usrfo.equals("1")) {
			this.userFoCheckBox.setSelected(true);
		}
		else {
			this.userFoCheckBox.setSelected(false);
		}
	}
  }

  public void back_Button_actionPerformed(ActionEvent e) {
        // This shows the stored earlier page as it was, without saving this page's current values.
        dlg.Next(previous);
  }
  
  public void cancel_Button_actionPerformed(ActionEvent e) {
  		dlg.dispose();
        //To close the CreateDB Wizard
  }

  public void next_Button_actionPerformed(ActionEvent e) {
  
	//saving components' value on next button pushed
	this.dlg.DB_PGSIZ = (String)dbPgsizComboBox.getSelectedItem();
	this.dlg.DB_Bfrsz = this.dbBfrszIntegerRangeField.getStringValue();
	this.dlg.DB_Fodir = this.sysFileObjectDirectoryFilePathField.getText();
	// The checkbox state is encoded as "1" or "0" so the restore code in jbInit can read it back.
	if (this.userFoCheckBox.isSelected()) {
		this.dlg.DB_Usrfo = "1";
	}
	else {
		this.dlg.DB_Usrfo = "0";
	}

    // The dialog fields are updated before the finish page is built, and this page is passed to it
    // along with the dialog.
    next = new CreateDB_Finish(dlg,this);
    dlg.Next(next);
    
  }
  
  /**
   * The dialog's Next method reads this value to build the window title.
   */
  public String getTitle(){
  	return this.title;
  }
  
  public Component getFocusComponent()
  {
  	// Focus goes to child index 1 of the frame size field, which the dialog's Next then focuses.
  	// The field must have at least two children, or getComponent throws.
  	return this.dbBfrszIntegerRangeField.getComponent(1);
  } 
}
