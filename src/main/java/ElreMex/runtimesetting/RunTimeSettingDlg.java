/*
 * Shows a modal dialog that reads one database's runtime options over JDBC, lets the user edit
 * them across several tabs, and writes back only the values that changed. jbInit builds every tab
 * and leaves the controls disabled. Choosing a database in the combo box either opens a new
 * connection after a user/password prompt, when the dialog was built without one, or reuses the
 * given connection. getConnectOption then loads each option into a control and into a remembered
 * field or ConfigItem. OK_Button_actionPerformed compares controls with those remembered values,
 * sends SETSYSTEMOPTION calls or set statements for differences, and can mirror them into
 * dmconfig.ini. Cancel and window closing both release a connection the dialog opened itself.
 */
package ElreMex.runtimesetting;

import DmEditor.AllSectionInfo.CharSetEncodingPanel;
import DmEditor.AllSectionInfo.ConfigItem;
import DmEditor.AllSectionInfo.NewLogSystemPanel;
import DmEditor.Preferences.Preferences;

import ElreMex.DatabaseConnection;
import ElreMex.SmFrame;
import ElreMex.SmHelpButton;
import ElreMex.UserPasswordDlg;

import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.VerticalFlowLayout;
import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import dalravia.DbFrame;

import dbaut.DbaObject;
import dbaut.GuiUt;
import dbaut.JdmConfig;
import dbaut.comp.DbaButton;
import dbaut.comp.DbaPanel;
import dbaut.comp.ReflectionAction;
import dbaut.comp.SteppedComboBox;
import dbaut.locale.LocaleManager;
import dbaut.resource.DBAImageResource;
import dbaut.resource.DBAResourceBundle;
import dbaut.resource.HelpResourceBundle;
import dbaut.textField.FilePathField;
import dbaut.textField.IntegerRangeField;

import dbmaker.sql.JdbcOdbcConnection;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The dialog owns db_connection only when it was constructed with null. fromJSvrMgr records that
 * case and also decides whether the connection tab and the blockcon option are used.
 */
public class RunTimeSettingDlg extends JDialog {

    /**
     * Every label and message below is looked up through this bundle, so it must be initialised
     * before the field initialisers that call res.getString.
     */
    private DBAResourceBundle res = new DBAResourceBundle("svrmgrproperties.svrmgr.ElreMexRes", LocaleManager.getLocale());
    
    /**
     * Holds a blank entry at index 0 followed by the names from dmconfig.ini. Selecting index 0
     * means "no database" and disables the editing controls.
     */
    private SteppedComboBox DatabaseNames_ComboBox=new SteppedComboBox();
    /**
     * When checked, OK also writes the changed values into the selected database's section of
     * dmconfig.ini. It is forced off and disabled for databases that are not on the local host.
     */
    private JCheckBox	writeToConfig_CheckBox=new JCheckBox();
    
    private final JTabbedPane tabbedPane = new JTabbedPane();
    
    /**
     * The string passed to ReflectionAction is the handler's method name, so renaming
     * OK_Button_actionPerformed means changing this string too.
     */
    private DbaButton OK_Button = new DbaButton(res.getString("OK"), 'O', new ReflectionAction(this, "OK_Button_actionPerformed"));
    private JLabel foLabel=new JLabel(res.getString("File_object_directory"));
    /**
     * Edits the fodir option. getConnectOption fills it with the loaded directory, and OK compares
     * its text with fodir.
     */
    private FilePathField filePath = new FilePathField(this, null, res.getString("Select_path"), true);
    private JCheckBox jsyncCheckBox = new JCheckBox(res.getString("Enable_the_synchronization_of_journal"), true);
    private JTextPane jsyncTextArea=new JTextPane();
    private GroupBox dbSqlstGroupBox=new GroupBox(res.getString("Display_sql_command"));
    private JRadioButton dbSqlstRadioButton1=new JRadioButton(res.getString("Disabled"));
    private JRadioButton dbSqlstRadioButton2=new JRadioButton(res.getString("Sow_SQL_command_time"));
    private JRadioButton dbSqlstRadioButton3=new JRadioButton(res.getString("Show_sql_command_exact"));
    private JCheckBox ddDdbmdCheckBox = new JCheckBox(res.getString("Enable_distributed_db_mode"));
    private JLabel dbExtnpLabel=new JLabel(res.getString("Pages_to_extend_when"));
    private JLabel dbFosubLabel=new JLabel(res.getString("Files_per_FO_sub"));
    private JRadioButton dbFosubRadioButton1=new JRadioButton(res.getString("Always_in_same_dir"));
    private JRadioButton dbFosubRadioButton2=new JRadioButton("100 ~ 10000");
    /**
     * Its bounds, 10000 and 100, match the range printed on dbFosubRadioButton2's label. The field
     * only matters while that radio button is selected.
     */
    private IntegerRangeField dbFosubRangeField = new IntegerRangeField(10000, 100, false);
    private JCheckBox dbUsrfoCheckBox = new JCheckBox();
    /**
     * Accepts values from 1 to 32767 for the extnp option.
     */
    private IntegerRangeField dbExtnpRangeField=new IntegerRangeField(32767, 1, false);
    
    private Frame frame = null;
    private GroupBox blockConnectionGroupBox=new GroupBox(res.getString("Block_connection"));
    private JRadioButton blockConnectionRadioButton1=new JRadioButton(res.getString("Allow_new_connection"));
    private JRadioButton blockConnectionRadioButton2=new JRadioButton(res.getString("Block_new_connection"));
    
    /**
     * Built in jbInit after diffIncBackupPanel because it takes that panel as a constructor
     * argument.
     */
    private BackupPanel backupPanel = null;
    /**
     * Filled by backupPanel.addComponents with ConfigItem objects. The load and save loops walk it
     * by keyword, with "bmode" and "bksvr" handled specially.
     */
    private Vector backupItems = new Vector();
    /**
     * Backup mode text read from SYSINFO during loading. It is returned by getBMode and compared
     * case-insensitively against three known mode names.
     */
    private String strBMode=null;
    
    private DiffIncBackupPanel diffIncBackupPanel=null;
    /**
     * ConfigItem list for the differential/incremental tab. It is only saved when the backup
     * server is on.
     */
    private Vector diffIncItems = new Vector();
    
    private NewLogSystemPanel logSystemPanel=null;
    /**
     * ConfigItem list for the log system tab. Each entry is read and written with GETSYSTEMOPTION
     * or SETSYSTEMOPTION using its keyword.
     */
    private Vector logSystemItems = new Vector();
    
    private CharSetEncodingPanel charSetEncodingPanel=null;
    /**
     * ConfigItem list for the charset tab. Entries are read with getsysinfo and written with set
     * statements rather than SETSYSTEMOPTION.
     */
    private Vector charSetEncodingItems=new Vector();
    
    /**
     * Taken from whichever of the two main frames is open. It stays null if neither is.
     */
    private HelpResourceBundle helpres=null;
    
    /**
     * May come from the caller, or be opened per database selection in the combo box. It is closed
     * only by this dialog in the second case.
     */
    private Connection db_connection=null;
    /**
     * usrfo through block hold the values as loaded by getConnectOption. OK sends an option only
     * when the control's value differs from its remembered one.
     */
    private int usrfo=0;
    private int sqlst=0;
    private int fosub=0;
    private int extnp=0;
    private int ddbmd=0;
    private int jsync=0;
    private int block=0;
    /**
     * Loaded with any trailing slash or backslash removed, so an unchanged path field compares
     * equal on OK.
     */
    private String fodir=null;
    /**
     * Database name supplied by the caller. When it is non-null and a connection was given, it is
     * preselected and the combo box is locked.
     */
    private String dbname=null;
    
    /**
     * Refreshed on each database selection. It decides whether writeToConfig_CheckBox can be used.
     */
    private boolean isLocalHost = true;
    private boolean fromJSvrMgr = true;
    

    /**
     * fromJSvrMgr is derived only from whether db_connection is null, not from the frame that is
     * passed.
     */
    public RunTimeSettingDlg(Frame frame, String title, Boolean modal,Connection db_connection) {
        super(frame, title, modal.booleanValue());
        this.frame = frame;
        this.db_connection = db_connection;
        this.fromJSvrMgr = (db_connection == null);
        jbInit();
    }
    /**
     * Delegates with a null dbname, so the combo box starts on the blank entry and stays editable.
     */
    public RunTimeSettingDlg(Frame frame,Connection db_connection) {
        this(frame,null,db_connection);
    }
    /**
     * Always modal. Passing both a dbname and a connection preselects that database, which loads
     * its options straight away during jbInit.
     */
    public RunTimeSettingDlg(Frame frame, String dbname,Connection db_connection) {
        super(frame);
        setModal(true);
        this.frame = frame;
        this.db_connection = db_connection;
        this.dbname = dbname;
        this.fromJSvrMgr = (db_connection == null);
        jbInit();
    }

    /**
     * Builds all tabs and layouts and fills the combo box. It leaves controls disabled unless a
     * preselected database triggers an immediate load.
     */
    private void jbInit() {

        setResizable(false);
        // Closing by the window frame is routed to the Cancel handler, so an owned connection is
        // closed and the dialog disposed exactly as with the Cancel button.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE); 
        addWindowListener(
	    	new WindowAdapter() {
		    	public void windowClosing(WindowEvent we) {
		        	Cancel_Button_actionPerformed(null); 
		    	}        
	    	}	
        );
        
        
        SmHelpButton help_Button = new SmHelpButton();
        // SmFrame is checked first. If neither frame exists, every DbaPanel below receives a null
        // help bundle.
        if(SmFrame.frame!=null){
            helpres=SmFrame.helpres;
        }else if(DbFrame.frame!=null){
            helpres=DbFrame.helpres;
        }
        // Cancel_Button is local, but the window listener reaches the same handler by calling the
        // method directly.
        DbaButton Cancel_Button = new DbaButton(res.getString("Cancel"), 'C', new ReflectionAction(this, "Cancel_Button_actionPerformed"));
        
        OK_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/dbautimages/ok.gif"));
        Cancel_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/dbautimages/cancel.gif"));
        JPanel contentPanel = new JPanel(new BorderLayout());
        JPanel databasePanel = new JPanel(new XYLayout());
        JLabel dbNameLabel=new JLabel (res.getString("DB_name"));
        jsyncTextArea.setBackground(UIManager.getColor("Button.background"));
        jsyncTextArea.setFont(new Font("SansSerif", Font.PLAIN, 12));
        /**changes related to tabbedpane*/
        tabbedPane.addChangeListener(new ChangeListener() {
		// On each tab switch, rebinds the help key to the newly selected tab's help ID. The frame
		// whose help broker is used follows fromJSvrMgr, so that frame is expected to exist.
		public void stateChanged(ChangeEvent e) {
			int index =tabbedPane.getSelectedIndex();
			// getSelectedIndex returns -1 while no tab is selected, for instance while tabs are
			// still being added. The guard also keeps the DbaPanel cast from running on an invalid
			// index.
			if (index < 0 || index >= tabbedPane.getComponentCount()) return;
			// Every tab added in jbInit is cast to DbaPanel here, so any new tab must also be a
			// DbaPanel.
			DbaPanel p = (DbaPanel)tabbedPane.getComponentAt(index);
			if(fromJSvrMgr){
			    if(SmFrame.frame.mainHB!=null)
			        SmFrame.frame.mainHB.enableHelpKey(tabbedPane.getRootPane(),p.getHelpIDString(), null);
			}
			else{
	  		    if(DbFrame.frame.mainHB!=null)
			        DbFrame.frame.mainHB.enableHelp(tabbedPane.getRootPane(),p.getHelpIDString(), null);
			}
        }
        });
	
        JPanel dbaPanel2 = new JPanel(new BorderLayout());
        JPanel dbaPanel3 = new JPanel(new BorderLayout());
        DbaPanel systemControlTab = new DbaPanel(helpres, "Runtime_Setting_System_Control");
        systemControlTab.setLayout(new BorderLayout());
        JPanel systemControl = new JPanel(new VerticalFlowLayout(VerticalFlowLayout.TOP, 0, 0, true, false));
        dbSqlstGroupBox.setLayout(new VerticalFlowLayout(VerticalFlowLayout.TOP, 0, 0, true, false));
        dbExtnpRangeField.setPreferredSize(new Dimension(50, 20));
        dbSqlstGroupBox.add(dbSqlstRadioButton1);
        dbSqlstGroupBox.add(dbSqlstRadioButton2);
        dbSqlstGroupBox.add(dbSqlstRadioButton3);  
        systemControl.add(dbSqlstGroupBox);
        
        JPanel ddDdbmdPanel = new JPanel(new BorderLayout());
        ddDdbmdPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 20));
        ddDdbmdPanel.add(ddDdbmdCheckBox, BorderLayout.CENTER);
        systemControl.add(ddDdbmdPanel);
        
        JPanel dbExtnpPanel = new JPanel(new BorderLayout());
        dbExtnpLabel.setPreferredSize(new Dimension(250,19));
        dbExtnpPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 20));
        dbExtnpPanel.add(dbExtnpLabel, BorderLayout.WEST);
        dbExtnpPanel.add(dbExtnpRangeField, BorderLayout.CENTER);
        systemControl.add(dbExtnpPanel);
        GroupBox jsyncPanel = new GroupBox();
        JPanel jsyncSpacer=new JPanel(); 
        JPanel jsyncCheckBoxPanel=new JPanel(new BorderLayout());
        jsyncPanel.setPreferredSize(new Dimension(470,99));
        jsyncPanel.setLayout(new VerticalFlowLayout(VerticalFlowLayout.TOP,0,0,true,false));
        filePath.setBorder(BorderFactory.createEtchedBorder());
        filePath.setPreferredSize(new Dimension(81, 22));
        jsyncSpacer.setPreferredSize(new Dimension(8,10));
        jsyncCheckBoxPanel.setPreferredSize(new Dimension(511,19));
        jsyncTextArea.setPreferredSize(new Dimension(487,42));
        jsyncTextArea.setDisabledTextColor(Color.lightGray);
        jsyncTextArea.setEditable(false);
        // The explanatory text is built from three resource strings joined with single spaces.
        jsyncTextArea.setText(res.getString("Disable_this_setting_will")+" "+res.getString("Could_be_dangerous_if_system")+" "+res.getString("System_crash_point_in_second"));
        dbaPanel2.setPreferredSize(new Dimension(14,80));
        GroupBox jPanel7 = new GroupBox();
        JPanel  jPanel8 = new JPanel(new VerticalFlowLayout());
        JPanel buttonBar = new JPanel(new BorderLayout());
        JPanel buttonBarSpacer = new JPanel();
        ButtonGroup dbSqlstButtonGroup = new ButtonGroup();
        ButtonGroup blockConnectionButtonGroup=new ButtonGroup();
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        
        this.setTitle(res.getString("RunTime_Setting"));
        databasePanel.setBorder(BorderFactory.createEtchedBorder());
        databasePanel.setPreferredSize(new Dimension(14,35));
        buttonBar.setBorder(BorderFactory.createEtchedBorder());
        buttonBar.setPreferredSize(new Dimension(14,33));   
        buttonBarSpacer.setPreferredSize(new Dimension(230,10));
        // Starts checked and red. writeToConfig_CheckBox_actionPerformed switches the colour to
        // blue when the box is cleared.
        writeToConfig_CheckBox.setSelected(true);
        writeToConfig_CheckBox.setText(res.getString("write_to_dmconfig"));
        writeToConfig_CheckBox.setForeground(Color.red);
        // The string names writeToConfig_CheckBox_actionPerformed, which ReflectionAction calls
        // when the box is clicked.
        writeToConfig_CheckBox.addActionListener(new ReflectionAction(this, "writeToConfig_CheckBox_actionPerformed"));
        jPanel7.setPreferredSize(new Dimension(99,180));
        jPanel7.setLayout(new BorderLayout());
        jPanel8.setPreferredSize(new Dimension(18,150));
        DatabaseNames_ComboBox.setPreferredSize(new Dimension(128,19));     
        // This listener is attached before the model is set and before any preselection. A later
        // setSelectedItem therefore runs the selection handler.
        DatabaseNames_ComboBox.addActionListener(new ReflectionAction(this, "DatabaseNames_ComboBox_actionPerformed"));
        
        contentPanel.setPreferredSize(new Dimension(595, 500));
        help_Button.setBorder(BorderFactory.createRaisedBevelBorder());

        this.getContentPane().add(contentPanel);
        contentPanel.add(databasePanel,BorderLayout.NORTH);  
        // XYLayout places these three components at fixed pixel positions inside the top strip.
        databasePanel.add(DatabaseNames_ComboBox, new XYConstraints(107, 7, 235, -1));
        databasePanel.add(writeToConfig_CheckBox, new XYConstraints(369, 2, -1, -1));
        databasePanel.add(dbNameLabel,new XYConstraints(3, 6, 100, -1));
        contentPanel.add(buttonBar,BorderLayout.SOUTH); 
        buttonBar.add(buttonBarSpacer,BorderLayout.WEST);
        buttonBar.add(buttonPanel,BorderLayout.CENTER);
        buttonPanel.add(OK_Button, null);
        buttonPanel.add(Cancel_Button, null);
        buttonPanel.add(help_Button, null);	
	
        contentPanel.add(tabbedPane,BorderLayout.CENTER);
        dbSqlstButtonGroup.add(dbSqlstRadioButton1);
        dbSqlstButtonGroup.add(dbSqlstRadioButton2);
        dbSqlstButtonGroup.add(dbSqlstRadioButton3);
	
	blockConnectionButtonGroup.add(blockConnectionRadioButton1);
        blockConnectionButtonGroup.add(blockConnectionRadioButton2);
        
        dbaPanel2.add(jPanel8,BorderLayout.NORTH);
	dbaPanel3.add(jPanel7,BorderLayout.NORTH);
	systemControlTab.add(jsyncPanel,BorderLayout.NORTH);      
        systemControlTab.add(systemControl,BorderLayout.CENTER);
	    
        jsyncCheckBoxPanel.add(jsyncCheckBox, BorderLayout.CENTER); 
        jsyncCheckBoxPanel.add(jsyncSpacer, BorderLayout.WEST);
        jsyncPanel.add(jsyncCheckBoxPanel, BorderLayout.CENTER); 
        jsyncPanel.add(jsyncTextArea,null);
	
	// assignDatabaseName puts a blank entry first, so index 0 never names a database.
	DefaultComboBoxModel aComboModel=new DefaultComboBoxModel(assignDatabaseName());
	DatabaseNames_ComboBox.setModel(aComboModel); 
	
	// Added as the second tab below, which gives it index 1. setDiffIncPanelEnable depends on that
	// index.
	diffIncBackupPanel = new DiffIncBackupPanel(helpres, "Runtime_Setting_Differential_Incremental_Backup");
	// addComponents fills diffIncItems with the panel's ConfigItems. Loading and saving depend on
	// this call having happened before any database is selected.
	diffIncBackupPanel.addComponents(diffIncItems);
	backupPanel = new BackupPanel(this, helpres, "Runtime_Setting_Backup", diffIncBackupPanel);
	backupPanel.addComponents(backupItems);
	
	// Tab order here fixes the indexes: backup is 0 and differential/incremental is 1.
	tabbedPane.add(backupPanel, res.getString("Backup"));
	tabbedPane.add(diffIncBackupPanel, res.getString("Differential_Incremental_Backup"));
	
	dbUsrfoCheckBox.setText(res.getString("Enable_usr_file_obj"));
	JPanel dbUsrfoPanel = new JPanel(new BorderLayout());
	dbUsrfoPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 20));
	dbUsrfoPanel.add(dbUsrfoCheckBox, BorderLayout.CENTER);
	JPanel fileObjectRows = new JPanel(new VerticalFlowLayout(VerticalFlowLayout.TOP, 5, 5, true, false));
	fileObjectRows.setPreferredSize(new Dimension(10,100));
	fileObjectRows.add(dbUsrfoPanel, null);
	
	JPanel foDirLeftSpacer=new JPanel();
	JPanel foDirPanel=new JPanel(new BorderLayout());
	JPanel foDirRightSpacer=new JPanel();
	foDirRightSpacer.setPreferredSize(new Dimension(40,10));       
	foDirLeftSpacer.setPreferredSize(new Dimension(30,10));
	    
	foDirPanel.add(foLabel, BorderLayout.WEST); 
	foDirPanel.add(filePath, BorderLayout.CENTER);
	GroupBox foDirGroupBox=new GroupBox();
	foDirGroupBox.setLayout(new BorderLayout());
	foDirGroupBox.setPreferredSize(new Dimension(205,60));	   
        foDirGroupBox.add(foDirLeftSpacer,BorderLayout.WEST);
	foDirGroupBox.add(foDirRightSpacer,BorderLayout.EAST);
	foDirGroupBox.add(foDirPanel,BorderLayout.CENTER);
	fileObjectRows.add(foDirGroupBox, null);
	GroupBox dbFosubPanel = new GroupBox();
	dbFosubPanel.setLayout(new XYLayout());
	dbFosubPanel.setPreferredSize(new Dimension(515,80));
	dbFosubPanel.add(dbFosubLabel, new XYConstraints(2, 0, -1, -1));
	dbFosubPanel.add(dbFosubRadioButton2, new XYConstraints(184 ,25, -1, 20));
	// Both radio buttons share one handler, which enables or clears the range field depending on
	// which button is selected.
	dbFosubRadioButton1.addActionListener(new ReflectionAction(this, "dbFosub_actionPerformed"));
	dbFosubRadioButton2.addActionListener(new ReflectionAction(this, "dbFosub_actionPerformed"));
	ButtonGroup dbFosubButtonGroup = new ButtonGroup();
	dbFosubButtonGroup.add(dbFosubRadioButton1);
	dbFosubButtonGroup.add(dbFosubRadioButton2);
	dbFosubPanel.add(dbFosubRadioButton1, new XYConstraints(184 ,0, -1, 20));
	dbFosubPanel.add(dbFosubRangeField, new XYConstraints(290, 24, -1, -1));
	fileObjectRows.add(dbFosubPanel, null);
	JPanel fileObjectContent = new JPanel(new BorderLayout());
	fileObjectContent.add(fileObjectRows, BorderLayout.CENTER);
	DbaPanel fileObjectTab = new DbaPanel(helpres, "Runtime_Setting_File_Object");
	fileObjectTab.setLayout(new BorderLayout());
	fileObjectTab.add(fileObjectContent, BorderLayout.CENTER);
	tabbedPane.add(fileObjectTab, res.getString("File_object"));
	tabbedPane.add(systemControlTab, res.getString("System_control"));
	
	// The panel is added as a tab first, then asked to register its items in logSystemItems.
	logSystemPanel = new NewLogSystemPanel(helpres, "Runtime_Setting_Log_System", true);
	tabbedPane.add(logSystemPanel, res.getString("Log_System"));
	logSystemPanel.addComponents(logSystemItems);
	
	charSetEncodingPanel=new CharSetEncodingPanel(helpres, "Runtime_Setting_Charset_Encoding", true);
	tabbedPane.add(charSetEncodingPanel, res.getString("CharSetEncoding"));
	charSetEncodingPanel.addComponents(charSetEncodingItems);
	
	// The block-connection group is always built but is only placed on a tab when a connection was
	// supplied.
	blockConnectionGroupBox.setPreferredSize(new Dimension(131, 100));
	blockConnectionGroupBox.setLayout(new VerticalFlowLayout(VerticalFlowLayout.TOP, 0, 0, true, false));
	blockConnectionGroupBox.add(blockConnectionRadioButton1);
	blockConnectionGroupBox.add(blockConnectionRadioButton2);
	
	// All editing controls start disabled. They are only enabled once a database is selected and,
	// where needed, connected.
	setComponentStatus(false);
	//if called from JAVA dbtool, add the connection TAB
	if (!fromJSvrMgr) {
            // The connection tab exists only when the caller passed a connection. This matches
            // getConnectOption and OK, which use blockcon only in that case.
            DbaPanel connectionPanel = new DbaPanel(helpres, "Runtime_Setting_Connection");
            connectionPanel.setLayout(new BorderLayout());
            connectionPanel.add(blockConnectionGroupBox, BorderLayout.NORTH);
            
            tabbedPane.add(connectionPanel, res.getString("Connection"));
            if (this.dbname != null) {
            	// Selecting the name fires the combo box action listener. Because the connection
            	// is given, that handler enables the controls and runs getConnectOption
            	// immediately.
            	DatabaseNames_ComboBox.setSelectedItem(dbname);
            	DatabaseNames_ComboBox.setEnabled(false);	
            	// Preferences.selectedSection is updated here as in the selection handler, so both
            	// paths leave it naming the current database.
            	Preferences.selectedSection = dbname;
            }
            // Called with a null event, as after every load, so the backup panel updates its
            // dependent controls from its current state.
            backupPanel.dbBksvrCheckBoxActionPerformed(null);
	}
	// pack sizes the dialog from the preferred sizes set above, mainly contentPanel's 595 by 500.
	pack();
    }
    
    /**
     * Index 1 is the differential/incremental tab because of the order in which jbInit adds the
     * tabs.
     */
    public void setDiffIncPanelEnable(boolean flag) {
    	tabbedPane.setEnabledAt(1, flag);
    }
    
    public String getBMode( ) {
	return strBMode;
    }
    
    /**
     * Reads database names from dmconfig.ini and inserts a single-space entry at position 0. For
     * example, names A and B become the list " ", A, B.
     */
    public Vector assignDatabaseName(){
        Vector v = JdmConfig.getDatabaseNames("dmconfig.ini", false, true);
        v.insertElementAt(" ", 0);
        return v;
    }
    /**
     * Selecting "always in same directory" empties and disables the range field. Selecting the
     * range option only re-enables it and keeps whatever value it holds.
     */
    public void dbFosub_actionPerformed(ActionEvent e) {
        if (dbFosubRadioButton1.isSelected()) {
            dbFosubRangeField.setValue("");
            dbFosubRangeField.setEnabled(false);
        }
        else {
            dbFosubRangeField.setEnabled(true);
        }
    }
    /**
     * Index 0 is the blank entry. It disables editing, closes a connection the dialog opened, and
     * resets writeToConfig to checked.
     */
    public void DatabaseNames_ComboBox_actionPerformed(ActionEvent e) {
        if (DatabaseNames_ComboBox.getSelectedIndex() == 0) {
            setComponentStatus(false);
	    if( fromJSvrMgr){
		if (db_connection != null) {
                    DbaObject.close(db_connection);                    
                    db_connection=null;
               }
	   }
	    writeToConfig_CheckBox.setSelected(true);
            writeToConfig_CheckBox.setEnabled(true);
              return;
        }
        // The name is trimmed before use as the Preferences section and the connection target.
        String dbname = DatabaseNames_ComboBox.getSelectedItem().toString().trim();
	Preferences.selectedSection = dbname;
	JdmConfig config = new JdmConfig();
	// isLocalHost is looked up before connecting, so a failed login still leaves it set for the
	// newly chosen name.
	isLocalHost = config.isLocalHost(dbname);

	if( fromJSvrMgr){
	    UserPasswordDlg dlg=null;
            // On Windows the prompt is built with the shorter constructor. Elsewhere an extra
            // empty string and true are passed.
            if (SmFrame.isWindows ()){
                dlg = new UserPasswordDlg(this,dbname,"RunTimeSettingDlgHelpIDInformation" );
            } else {
                dlg = new UserPasswordDlg(this,"", true, dbname, "RunTimeSettingDlgHelpIDInformation");
            }
            
            GuiUt.setCenterLocation(this,dlg);
	    dlg.show();
	    // If the prompt is cancelled, controls are disabled and any earlier connection is left as
	    // it was.
	    if (!dlg.getResult()) {
	        setComponentStatus(false);
		return;
	    }
	   
	    // Any connection from a previous selection is closed before a new one is opened. The field
	    // itself is only replaced after a successful connect.
	    if (db_connection != null) 
	        DbaObject.close(db_connection);
	    
            DatabaseConnection connection = new DatabaseConnection(dbname, dlg.getUserName(), dlg.getPassword(),this);
            	
	    // A failed connect leaves the controls disabled and returns before getConnectOption, which
	    // would otherwise use the connection that was just closed.
	    if (connection == null || !connection.result) {
		connection = null;
		setComponentStatus(false);
		return;
	    }
	    // Controls are enabled before loading because getConnectOption then disables the fosub
	    // range field again when fosub is 0. Reversing the order would leave that field enabled.
	    setComponentStatus(true);
	    db_connection = connection.dbconn;
	    getConnectOption();
	}
	else {
	    // With a caller-supplied connection there is no prompt; the same connection is reused for
	    // every database chosen.
	    setComponentStatus(true);
	    getConnectOption();
	}
	// Only local databases can have their dmconfig.ini section written. A remote choice unchecks
	// the box and locks it.
	if(isLocalHost) {
	    writeToConfig_CheckBox.setSelected(true);
	    writeToConfig_CheckBox.setEnabled(true);
	}
	else {
	    writeToConfig_CheckBox.setSelected(false);
	    writeToConfig_CheckBox.setEnabled(false);
	}
    }
    /**
     * Shared by the Cancel button, window closing and a successful OK. A caller-supplied
     * connection is never closed here.
     */
    public void Cancel_Button_actionPerformed(ActionEvent e) {

	if( fromJSvrMgr){
	    if (db_connection != null) 
	        DbaObject.close(db_connection);
	    db_connection = null;
	}
	setVisible(false);
        this.dispose();
    }    
    /**
     * Toggles the enabled state of every editing control, including the four tab panels. Group box
     * titles turn black when enabled and gray when disabled, so the state is visible.
     */
    private void setComponentStatus(boolean flag) {

    	OK_Button.setEnabled(flag);
    	filePath.setEnabled(flag);
    	foLabel.setEnabled(flag);
    	jsyncCheckBox.setEnabled(flag);
    	jsyncTextArea.setEnabled(flag);
    	if (flag) {
            jsyncTextArea.setForeground(Color.black);
	    dbSqlstGroupBox.setForeground(Color.black);
	    blockConnectionGroupBox.setForeground(Color.black);
    	}
    	else {
            jsyncTextArea.setForeground(Color.gray);
	    dbSqlstGroupBox.setForeground(Color.gray);
	    blockConnectionGroupBox.setForeground(Color.gray);
    	}   
    	dbSqlstGroupBox.setEnabled(flag);
    	dbSqlstRadioButton1.setEnabled(flag);
    	dbSqlstRadioButton2.setEnabled(flag);  
    	dbSqlstRadioButton3.setEnabled(flag);
	ddDdbmdCheckBox.setEnabled(flag);
        dbExtnpLabel.setEnabled(flag);
        dbUsrfoCheckBox.setEnabled(flag);
    	dbFosubLabel.setEnabled(flag);
    	dbFosubRadioButton1.setEnabled(flag);
    	dbFosubRadioButton2.setEnabled(flag);
    
    	// This enables the fosub range field even when radio 1 is selected; getConnectOption
    	// corrects that afterwards.
    	dbFosubRangeField.setEnabled(flag);
    	dbExtnpRangeField.setEnabled(flag);
    
       blockConnectionGroupBox.setEnabled(flag);
       blockConnectionRadioButton1.setEnabled(flag);
       blockConnectionRadioButton2.setEnabled(flag);
	
       backupPanel.setEnabled(flag);
       diffIncBackupPanel.setEnabled(flag);
       logSystemPanel.setEnabled(flag);
       charSetEncodingPanel.setEnabled(flag);
    }
    /**
     * Only recolours the box. Whether dmconfig.ini is written is read from its selected state when
     * OK is pressed.
     */
    public void writeToConfig_CheckBox_actionPerformed(ActionEvent e){
	 if (writeToConfig_CheckBox.isSelected()) 
	    writeToConfig_CheckBox.setForeground(Color.red);
	 else 
	    writeToConfig_CheckBox.setForeground(Color.blue);
    }
    // doubles single quotes so a value can sit inside a SQL string literal
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }
    /**
     * Reads each option with its own GETSYSTEMOPTION call, declaring the out parameter as CHAR or
     * INTEGER, and copies the result into both a remembered field and its control. Any
     * SQLException stops the remaining reads.
     */
    private void getConnectOption(){ 
		CallableStatement cstmt=null;
		Statement stmt = null;
		ResultSet rs = null;

    	try{
            	cstmt =  db_connection.prepareCall("{call GETSYSTEMOPTION('fodir', ?)}");
            	cstmt.registerOutParameter(1, Types.CHAR);
            	cstmt.executeQuery();
            	fodir = cstmt.getString(1);
		// A trailing separator is dropped, for example "/db/fo/" becomes "/db/fo". An empty string
		// is left unchanged.
		if ((fodir.length() != 0) && (fodir.endsWith("/") || fodir.endsWith("\\")))
		    	fodir = fodir.substring(0, fodir.length()-1);	
            	filePath.setText(fodir);
	    	cstmt.close();
            	cstmt =  db_connection.prepareCall("{call GETSYSTEMOPTION('usrfo', ?)}");
            	cstmt.registerOutParameter(1, Types.INTEGER);
            	cstmt.executeQuery();
  	    	usrfo = cstmt.getInt(1);
	    	dbUsrfoCheckBox.setSelected(usrfo == 1);
            	cstmt.close();                
            	cstmt =  db_connection.prepareCall("{call GETSYSTEMOPTION('jsync', ?)}");
            	cstmt.registerOutParameter(1, Types.INTEGER);
            	cstmt.executeQuery();	
            	jsync = cstmt.getInt(1);
            	cstmt.close();
            	jsyncCheckBox.setSelected(jsync == 1);
            	cstmt =  db_connection.prepareCall("{call GETSYSTEMOPTION('sqlst', ?)}");
            	cstmt.registerOutParameter(1, Types.INTEGER);
            	cstmt.executeQuery();
            	sqlst = cstmt.getInt(1);
            	// Values 0, 1 and 2 select the matching radio button. Any other value leaves the
            	// previous selection unchanged.
            	switch (sqlst) {
                    case 0 :
		        dbSqlstRadioButton1.setSelected(true);
		        break;
                    case 1 :
		        dbSqlstRadioButton2.setSelected(true);
		        break;
		    case 2 :
		    	dbSqlstRadioButton3.setSelected(true);
		    	break;
		    default :    
            	}
            	cstmt.close();
            	cstmt =  db_connection.prepareCall("{call GETSYSTEMOPTION('fosub', ?)}");
            	cstmt.registerOutParameter(1, Types.INTEGER);
            	cstmt.executeQuery();
            	fosub = cstmt.getInt(1);
            	// A value of 0 selects the same-directory option and primes the disabled field
            	// with 100. A value such as 500 selects the range option and shows 500.
            	if (fosub == 0) {
		    dbFosubRadioButton1.setSelected(true);
		    dbFosubRangeField.setEnabled(false);
		    dbFosubRangeField.setInitValue(100);
		}
            	else {
		    dbFosubRadioButton2.setSelected(true);
		    dbFosubRangeField.setEnabled(true);
 		    dbFosubRangeField.setInitValue(fosub);
		}
            	cstmt.close();
            	cstmt =  db_connection.prepareCall("{call GETSYSTEMOPTION('extnp', ?)}");
            	cstmt.registerOutParameter(1, Types.INTEGER);
            	cstmt.executeQuery();
	    	extnp = cstmt.getInt(1);
            	dbExtnpRangeField.setValue(extnp);
            	cstmt.close();
	    	cstmt =  db_connection.prepareCall("{call GETSYSTEMOPTION('ddbmd', ?)}");
            	cstmt.registerOutParameter(1, Types.INTEGER);
            	cstmt.executeQuery();
            	ddbmd = cstmt.getInt(1);
            	ddDdbmdCheckBox.setSelected(ddbmd == 1);
            	cstmt.close();
	    	// blockcon is only read when the connection tab exists. Otherwise block stays 0.
	    	if (!fromJSvrMgr) {
            	    cstmt =  db_connection.prepareCall("{call GETSYSTEMOPTION('blockcon', ?)}");
                    cstmt.registerOutParameter(1, Types.INTEGER);
                    cstmt.executeQuery();
                    block = cstmt.getInt(1);
		    switch (block) {
			case 0 :
			    blockConnectionRadioButton1.setSelected(true);
			    break;
			case 1 :
			    blockConnectionRadioButton2.setSelected(true);
			    break;
			default :
		    }
	    	    cstmt.close(); 	    
	    	}
	    	
	    	Enumeration backupEnum = backupItems.elements();
	    	ConfigItem backupConfigItem = null;
	    	while(backupEnum.hasMoreElements()) {
		    backupConfigItem = (ConfigItem)backupEnum.nextElement();
		    String keyword = backupConfigItem.getKeyword();
		    String value="";
		    // bmode is not read with GETSYSTEMOPTION. Its text comes from the third column of the
		    // SYSINFO row with ID '0705' and is mapped to "0", "1" or "2"; unknown text leaves the
		    // value empty.
		    if (keyword.equalsIgnoreCase("bmode") ) {
	 		stmt = db_connection.createStatement();
           		rs = stmt.executeQuery("select ID, INFO, VALUE from SYSINFO where ID='0705'");
            		rs.next();
			strBMode = rs.getString(3);
            		rs.close();
            		stmt.close();
			if (strBMode.equalsIgnoreCase("NON-BACKUP"))
			    value = "0";
			else if (strBMode.equalsIgnoreCase("BACKUP-DATA"))
			    value = "1";
			else if (strBMode.equalsIgnoreCase("BACKUP-DATA-AND-BLOB"))
                            value = "2";
			else 
			    System.out.println("illegal backup mode" + strBMode + ".");
		    }
		    else {
		        // The keyword from the ConfigItem is placed directly in the call text, and the
		        // result is read as a CHAR out parameter.
		        cstmt =  db_connection.prepareCall("{call GETSYSTEMOPTION('" + keyword + "', ?)}");
            	        cstmt.registerOutParameter(1, Types.CHAR);
            	        cstmt.execute();
            	        value = cstmt.getString(1);
			cstmt.close();
		    }
            	    // setValue stores the loaded value and initComponent pushes it into the item's
            	    // control.
            	    backupConfigItem.setValue(value);
            	    backupConfigItem.initComponent();
	    	}
	    
	    	// Loads every differential/incremental item the same way, using each item's keyword.
	    	Enumeration diEnum = diffIncItems.elements();
            	ConfigItem diConfigItem = null;
	    	while(diEnum.hasMoreElements()) {
		    diConfigItem = (ConfigItem)diEnum.nextElement();
		    cstmt =  db_connection.prepareCall("{call GETSYSTEMOPTION('" + diConfigItem.getKeyword() + "', ?)}");
            	    cstmt.registerOutParameter(1, Types.CHAR);
            	    cstmt.execute();
            	    diConfigItem.setValue(cstmt.getString(1));
            	    diConfigItem.initComponent();
                    cstmt.close();
	        }    
	        // Runs after both backup lists are loaded so the backup panel reflects the freshly
	        // read values.
	        backupPanel.dbBksvrCheckBoxActionPerformed(null);
	
	        Enumeration logEnum = logSystemItems.elements();
                ConfigItem logConfigItem = null;
	    	while(logEnum.hasMoreElements()) {
		    logConfigItem = (ConfigItem)logEnum.nextElement();
		    cstmt =  db_connection.prepareCall("{call GETSYSTEMOPTION('" + logConfigItem.getKeyword() + "', ?)}");
            	    cstmt.registerOutParameter(1, Types.CHAR);
            	    cstmt.execute();
            	    logConfigItem.setValue(cstmt.getString(1));
            	    logConfigItem.initComponent();
                    cstmt.close();
	        } 
	
	    	// Charset items are read with a getsysinfo query. If several rows come back, the last
	    	// trimmed value wins; if none do, the value is null.
	    	Enumeration charSetEnum = charSetEncodingItems.elements();
            	ConfigItem charSetConfigItem = null;
	    	while(charSetEnum.hasMoreElements()) {
		    charSetConfigItem = (ConfigItem)charSetEnum.nextElement();
	            stmt = db_connection.createStatement();
           	            rs = stmt.executeQuery("select getsysinfo('"+charSetConfigItem.getKeyword()+"')");
                    String code = null;
           	            while(rs.next()) {
           	            	code = rs.getString(1).trim();
			}

            	            charSetConfigItem.setValue(code);
            	            charSetConfigItem.initComponent();

                                    rs.close();
                                    stmt.close();
	        } 
        }     
        catch(SQLException sqle) {
            // On failure the open statement is closed, the backup panel is still refreshed, and the
            // error is printed and shown. Options that were not reached keep their previous values.
            DbaObject.close(rs);
            DbaObject.close(stmt);
            DbaObject.close(cstmt);
            backupPanel.dbBksvrCheckBoxActionPerformed(null);
            sqle.printStackTrace();
            GuiUt.showErrorDlg(this, sqle.getMessage(),"");
        }     
    }    
    
    /**
     * Sends each changed option, then optionally mirrors the changes into dmconfig.ini, then
     * reports success and closes through the Cancel path. Any exception shows an error and keeps
     * the dialog open, and nothing is written to dmconfig.ini.
     */
    public void OK_Button_actionPerformed(ActionEvent e) {
    	
    	// These initial values are replaced from the controls inside the try block before any
    	// comparison uses them.
    	int set_usrfo = 0;
    	int set_sqlst = 1;
    	int set_fosub = 0;
    	int set_extnp = 20;
    	int set_ddbmd = 0;
    	int set_jsync = 1;
    	int set_block = 0;
    	String setfodir = "";
    	Statement stmt = null;
    
    	try {
	    	stmt = db_connection.createStatement ();
            setfodir = filePath.getText();
            // Sent only when the path text differs from the loaded fodir. An emptied field is sent
            // as an empty string.
            if (!fodir.equals(setfodir)) {
            	stmt.execute("Call SETSYSTEMOPTION('fodir', '" + escapeSql(setfodir) + "')");
            }

	    	set_jsync = jsyncCheckBox.isSelected() ? 1 : 0;
	    	if (jsync != set_jsync) {
	    	  	stmt.execute("Call SETSYSTEMOPTION('JSYNC','" + set_jsync + "')");
			}
	    	set_usrfo = dbUsrfoCheckBox.isSelected() ? 1 : 0;
	    	if (usrfo != set_usrfo) {
	            stmt.execute("Call SETSYSTEMOPTION('usrfo','" + set_usrfo + "')");
	        }
	
	    	// If no radio button is selected, which happens when sqlst was loaded outside 0 to 2,
	    	// the else branch sends 2.
	    	if (dbSqlstRadioButton1.isSelected()) {
	            set_sqlst = 0;
		}
	    	else if (dbSqlstRadioButton2.isSelected()) {
	             set_sqlst = 1;
		}
	    	else {
                    set_sqlst = 2;
		}
	    	if (sqlst != set_sqlst) {
	             stmt.execute("Call SETSYSTEMOPTION('sqlst', '" + set_sqlst + "')");
		}
	    		
	    	if (dbFosubRadioButton1.isSelected()) {
                    set_fosub = 0;	    
		}
	    	else {
	            // A blank range field counts as 100, the same value getConnectOption primes it
	            // with.
	            if (dbFosubRangeField.getValue() == null)
		        set_fosub = 100;
		    else
		        set_fosub = dbFosubRangeField.getValue();
		}
	    	if (fosub != set_fosub) {
                    stmt.execute("Call SETSYSTEMOPTION('fosub','" + set_fosub + "')");
	    	}
	    
	    	set_extnp = dbExtnpRangeField.getValue();
	    	if (extnp != set_extnp) {
		    stmt.execute("Call SETSYSTEMOPTION('extnp','" + set_extnp + "')");
	    	}
	    	set_ddbmd = ddDdbmdCheckBox.isSelected() ? 1 : 0;
	    	if (ddbmd != set_ddbmd) {
                    stmt.execute("Call SETSYSTEMOPTION('ddbmd','" + set_ddbmd + "')");
	    	}
	    	if (!fromJSvrMgr) {
	            // The first button means 0, which matches how getConnectOption maps 0 to that
	            // button.
	            set_block = blockConnectionRadioButton1.isSelected() ? 0 : 1;
		    if (block != set_block)
		        stmt.execute("Call SETSYSTEMOPTION('blockcon','" + set_block + "')");	    
		}

	    	// With the backup server on, every changed item on both backup tabs is sent. bmode
	    	// goes through a connection option instead of SETSYSTEMOPTION.
	    	if (backupPanel.isBkSvrOn()) {
		    Enumeration diEnum = diffIncItems.elements();
                    ConfigItem diConfigItem = null;
	    	    while (diEnum.hasMoreElements()) {
                        diConfigItem = (ConfigItem)diEnum.nextElement();
			if (diConfigItem.isChanged()) {
			    stmt.execute("call SETSYSTEMOPTION('"
                                                         + diConfigItem.getKeyword() + "', '" + escapeSql(diConfigItem.getStringValue())+ "')");
			}
		    }

		    Enumeration backupEnum = backupItems.elements();
                    ConfigItem backupConfigItem = null;
		    while (backupEnum.hasMoreElements()) {
                        backupConfigItem = (ConfigItem)backupEnum.nextElement();
                        if (backupConfigItem.isChanged()) {
                    	    String key = backupConfigItem.getKeyword();
                    	    if (key.trim().equalsIgnoreCase("bmode")) {
                                // the backup mode is applied as a connection option
                       		    ((JdbcOdbcConnection)(db_connection)).setOption(1120, backupPanel.getBMode());
                    	    }
                    	    else {							   
			    	    // Values pass through escapeSql, but the keyword itself is placed in the
			    	    // call text as it is.
			    	    String sql = "call SETSYSTEMOPTION('"+ backupConfigItem.getKeyword() + "', '" + escapeSql(backupConfigItem.getStringValue()) + "')";
			    	    stmt.execute(sql);                                
				}
                        }
                    }
		}
		else {
		    //just process backup-server on/off
		    Enumeration backupEnum = backupItems.elements();
		    ConfigItem backupConfigItem = null;
		    // With the backup server off, only a change to the bksvr item is sent; other backup
		    // edits are not applied.
		    while (backupEnum.hasMoreElements()) {
			backupConfigItem = (ConfigItem)backupEnum.nextElement();
			String key = backupConfigItem.getKeyword().trim();
			if (key.equalsIgnoreCase("bksvr")) {
			    if (backupConfigItem.isChanged()) {
				String sql = "call SETSYSTEMOPTION('"
                                               + backupConfigItem.getKeyword() + "', '" + escapeSql(backupConfigItem.getStringValue()) + "')";
                            
			    	stmt.execute(sql);
			    
			    }
			}
		    }
		}
		
		// Each changed log system item is sent with its keyword and escaped string value.
		Enumeration logEnum = logSystemItems.elements();	
            	ConfigItem logConfigItem = null;
	    	while(logEnum.hasMoreElements()) {
		    logConfigItem = (ConfigItem)logEnum.nextElement();
		    if (logConfigItem.isChanged()) {
                            stmt.execute("call SETSYSTEMOPTION('"+ logConfigItem.getKeyword() + "', '" + escapeSql(logConfigItem.getStringValue()) + "')");
			}
		}
		
		Enumeration charSetEnum = charSetEncodingItems.elements();	
	    	ConfigItem charSetConfigItem = null;
	    	while(charSetEnum.hasMoreElements()) {
		    charSetConfigItem = (ConfigItem)charSetEnum.nextElement();
            	    String key = charSetConfigItem.getKeyword();
            	    String value = charSetConfigItem.getStringValue();
            	    if(charSetConfigItem.isChanged()){
			// A charset is only set when it changed and differs from the first entry of the
			// panel's list. Choosing that first entry sends nothing.
			if (key.equalsIgnoreCase("clilcode") && (!value.equalsIgnoreCase((String)CharSetEncodingPanel.charSetArrayList.get(0))))
			    stmt.execute("set client_char_set '"+escapeSql(value)+"'");
			if(key.equalsIgnoreCase("errlcode") &&(!value.equalsIgnoreCase((String)CharSetEncodingPanel.errCharSetArrayList.get(0))))
		            stmt.execute("set errmsg_char_set '"+escapeSql(value)+"'");
		    }
                }
            	// The statement is closed only after every option has been sent.
            	DbaObject.close(stmt);
    	}
    	catch (SQLException setex) {
	    // Options sent before the failure are not undone here. The dialog stays open, so the user
	    // can correct the value and retry.
	    GuiUt.showErrorDlg(this, setex.getMessage(), null);
	    DbaObject.close(stmt);
	    return;
    	}
	catch (Exception ex) {
	    GuiUt.showErrorDlg(this, ex.getMessage(), null);
	    DbaObject.close(stmt);
	    return;
	}

    // Opens the selected database's section of dmconfig.ini in r+ mode. DB_FODIR is always
    // rewritten or removed, while the other keys change only when their option changed.
    if (this.writeToConfig_CheckBox.isSelected()) {
	  JdmConfig dmconfig=new JdmConfig();
       	  dmconfig.fileOpen("dmconfig.ini", DatabaseNames_ComboBox.getSelectedItem().toString().trim(), "r+");        	
	  // An empty path removes DB_FODIR from the section instead of storing an empty value.
	  if(setfodir.length()==0)
	      dmconfig.procDelete("DB_FODIR", 0);
	  else
              dmconfig.insertPara("DB_FODIR",setfodir,JdmConfig.STRING_VALUE);
	  if (usrfo != set_usrfo) {
              dmconfig.insertPara("DB_USRFO",new Integer(set_usrfo),JdmConfig.NUMBER_VALUE);
	  }
	  if (sqlst != set_sqlst) {
              dmconfig.insertPara("DB_SQLST",new Integer(set_sqlst),JdmConfig.NUMBER_VALUE);
	  }
	  if (fosub != set_fosub) {
              dmconfig.insertPara("DB_FOSUB",new Integer(set_fosub),JdmConfig.NUMBER_VALUE);
	  }
	  if (extnp != set_extnp) {
              dmconfig.insertPara("DB_EXTNP",new Integer(set_extnp),JdmConfig.NUMBER_VALUE);
	  }
	  if (ddbmd != set_ddbmd) {
              dmconfig.insertPara("DD_DDBMD",new Integer(set_ddbmd),JdmConfig.NUMBER_VALUE);
	  }

	  // Mirrors the database path: with the backup server on, all changed backup and
	  // differential/incremental items are saved with the "db_" prefix; otherwise only bksvr is
	  // saved.
	  if (backupPanel.isBkSvrOn()) {
	 	Enumeration backupEnum = backupItems.elements();
                ConfigItem backupConfigItem = null;
		while (backupEnum.hasMoreElements()) {
		    backupConfigItem = (ConfigItem)backupEnum.nextElement();
            	    if (backupConfigItem.isChanged()) {
			backupConfigItem.saveChange(dmconfig, "db_");
		    }
		}

		Enumeration diEnum = diffIncItems.elements();
                ConfigItem diConfigItem = null;
	   	while (diEnum.hasMoreElements()) {
                    diConfigItem = (ConfigItem)diEnum.nextElement();
		    if (diConfigItem.isChanged()) {
			diConfigItem.saveChange(dmconfig, "db_");
		    }
		}
	    }
	    else {
 		Enumeration backupEnum = backupItems.elements();
                ConfigItem backupConfigItem = null;
		while (backupEnum.hasMoreElements()) {
		    backupConfigItem = (ConfigItem)backupEnum.nextElement();
		    String key = backupConfigItem.getKeyword().trim();
		    if (key.equalsIgnoreCase("bksvr") && backupConfigItem.isChanged()) {
			backupConfigItem.saveChange(dmconfig, "db_");
		    }
		}
	    }
		// Changed log system and charset items are saved whether or not the backup server is on.
		Enumeration logEnum = logSystemItems.elements();
                ConfigItem logConfigItem = null;
	    	while(logEnum.hasMoreElements()) {
		    logConfigItem = (ConfigItem)logEnum.nextElement();
		    if (logConfigItem.isChanged()) {
                        logConfigItem.saveChange(dmconfig, "db_");
		    }
	    	}

	    	Enumeration charSetEnum = charSetEncodingItems.elements();
            	ConfigItem charSetConfigItem = null;
	    	while(charSetEnum.hasMoreElements()) {
		    charSetConfigItem = (ConfigItem)charSetEnum.nextElement();
		    if (charSetConfigItem.isChanged()) {
                        charSetConfigItem.saveChange(dmconfig, "db_");
		    }
	    	}    

        // fileClose ends the dmconfig.ini edit opened above.
        dmconfig.fileClose();
	}
    
    // Only reached when every statement succeeded. The Cancel handler then closes an owned
    // connection and disposes the dialog.
    GuiUt.showInformationDlg(this, res.getString("Runtime_setting_is_successfully")); 
	
    Cancel_Button_actionPerformed(null);
    }
    
}
