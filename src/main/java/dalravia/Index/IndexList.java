/*
 * Shows database indexes in a tabbed pane, either for one table (owner and name given) or for the
 * whole database (no-arg constructor, table_name null), on a Properties tab and a Statistics tab.
 * jbInit builds both tables over the IndexCols and IndexStatCols models, then getIndexInfo fills
 * them from SYSTEM.SYSINDEX with one IndexRowInfo and one IndexStatRowInfo per index, added in the
 * same query order. Both row types keep every value in a fixed slot array and hide the owner and
 * table slots by shifting reads by two when table_name is set. An index's column names come from
 * JDBC metadata, either up front when owner and table are both known or on the first click of a
 * row showing "...". The Drop, Create, Rename and Update Statistics handlers rerun getIndexInfo after
 * their statements, and the static getIndexKeys methods rebuild key-column lists either from
 * metadata or from the packed column numbers in SYSINDEX.
 */
package dalravia.Index;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.DbaTabbedPane;
import dalravia.Table.PrimaryKeyVector;
import dalravia.tableModel.ColumnSorting;
import dalravia.tableModel.DalraViaAbstractTableModel;

import dbaut.DbaObject;
import dbaut.GuiUt;
import dbaut.comp.DbaButton;
import dbaut.comp.DbaPanel;
import dbaut.comp.ReflectionAction;
import dbaut.comp.ReflectionListSelection;
import dbaut.resource.DBAImageResource;
import dbaut.textField.IntegerField;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import wizard.idx.Wizard_idx;

public class IndexList extends DbaTabbedPane
{
  /**
   * Button fields are built during field initialisation, before either constructor body runs, so
   * DbFrame.frame and its resources must already exist when an IndexList is created. Each
   * ReflectionAction is given a handler method name of this class as a string, so renaming a
   * handler means changing that string as well.
   */
  private DbaButton  Prop_Rebuild_Button   = new DbaButton (new Dimension(80, 20), DbFrame.frame.res.getString("Rebuild"), 'B', DBAImageResource.getResource(getClass(), "/jdbaimages/rebuild.gif"), new ReflectionAction(this, "Prop_Rebuild_Button_actionPerformed"));
  private DbaButton  Prop_Drop_Button      = new DbaButton (new Dimension(80, 20), DbFrame.frame.res.getString("Drop"), 'R', DBAImageResource.getResource(getClass(), "/jdbaimages/drop.gif"), new ReflectionAction(this, "Prop_Drop_Button_actionPerformed"));
  private DbaButton  Statistics_Update_Button = new DbaButton(new Dimension(140, 20), DbFrame.frame.res.getString("Update_Statistics"), 'U', DBAImageResource.getResource(getClass(), "/jdbaimages/update_statistics.gif"), new ReflectionAction(this, "Statistics_Update_Button_actionPerformed"));
  private DbaButton  Rename_Button   = new DbaButton (new Dimension(80, 20), DbFrame.frame.res.getString("Rename"), 'R', DBAImageResource.getResource(getClass(), "/jdbaimages/rename.gif"), new ReflectionAction(this, "Rename_Button_actionPerformed"));

  /**
   * table1 shows jIndexCols through the wrapper absModel1, and the button handlers read cells
   * through absModel1.
   */
  private IndexCols jIndexCols = null;
  private DalraViaAbstractTableModel absModel1 = null;
  private JTable table1 = null;
  
  /**
   * This is the statistics counterpart of the property model; this_stateChanged writes directly to
   * jIndexStatCols rather than through absModel2.
   */
  private IndexStatCols jIndexStatCols = null;
  private DalraViaAbstractTableModel absModel2 = null;
  private JTable table2 = null;
  /**
   * The field gets the text "100" in jbInit and is enabled only while table2 has a selected row.
   */
  private IntegerField Statistics_Sample_Ratio = new IntegerField(0,0,3);
  
  /**
   * These are the slot positions in IndexRowInfo.data. In single-table mode the first two slots
   * are hidden, so visible column c maps to slot c+2; for example, the Index column is column 0
   * there but slot INDEX = 2.
   */
  private int TB_OWNER = 0;
  private int TB_NAME = 1;
  private int INDEX = 2;
  private int TS_NAME = 3;
  private int UNIQUE = 4;
  private int KEYS_STRING = 5;
  private int CREATE_TIME = 6;

  /**
   * These are the slots of IndexStatRowInfo.data. Slots 0 to 2 reuse TB_OWNER, TB_NAME and INDEX,
   * so both row kinds share the same owner, table and index layout.
   */
  private int PAGES = 3;
  private int LEVEL = 4;
  private int LEAF_PAGES = 5;
  private int DIST_KEY = 6;
  private int CLUSTER_COUNT = 7;
  private int SPACE_RATE = 8;

  /**
   * When table_name is null the pane uses the database-wide layout. Only table_name decides the
   * column layout, while the up-front column-name lookup in getIndexInfo also needs table_owner.
   */
  private String table_owner = null;
  private String table_name = null;
  
  /**
   * Set once the space percentages have been recomputed on the first switch to the Statistics tab.
   * Nothing in this class clears it again, so later switches skip that work.
   */
  private boolean initTableSize = false; 
  /**
   * This is the placeholder in the column-names slot for rows whose key columns have not been
   * fetched yet. IndexMouseClickedListener compares against this exact text to decide whether to
   * load them.
   */
  private static String EMPTY_KEYS = "...";
  
  /**
   * Shows the indexes of one table. table_owner may be null; the SYSINDEX query then filters by
   * table name only and no column names are fetched up front. Any exception from jbInit is only
   * printed, leaving a partly built pane.
   */
  public IndexList(String table_owner,String table_name)
  {
    this.table_owner = table_owner;
    this.table_name = table_name;
    try
    {
      jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Both fields stay null here, so the models expose all seven property columns and all nine
   * statistics columns.
   */
  public IndexList()
  {
    try
    {
      jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Order matters here. The models and tables exist before getIndexInfo fills them,
   * setEditable(false) disables the row buttons before any row can be selected, and column sizing
   * runs after the tables have built their column models, since each width is set through
   * getColumn.
   */
  private void jbInit() throws Exception
  {
    DbaPanel propertiesPanel = new DbaPanel(DbFrame.helpres, "index.list.properties");
    DbaPanel statisticsPanel = new DbaPanel(DbFrame.helpres, "index.list.statistics");
    JPanel propertiesButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    JScrollPane propertiesScrollPane = new JScrollPane();
    JScrollPane statisticsScrollPane = new JScrollPane();    
    JPanel statisticsButtonPanel = new JPanel();
    JLabel sampleRatioLabel = new JLabel();
    JLabel percentLabel = new JLabel();    
    
    jIndexCols = new IndexCols (this);
    absModel1 = new DalraViaAbstractTableModel(jIndexCols);
    table1 = new JTable(absModel1);

    jIndexStatCols = new IndexStatCols(this);
    absModel2 = new DalraViaAbstractTableModel(jIndexStatCols);
    table2 = new JTable(absModel2);
        
    setPreferredSize(new Dimension(300, 300));
    propertiesPanel.setLayout(new BorderLayout());
    DbaButton Prop_Create_Button = new DbaButton(new Dimension(80, 20), DbFrame.frame.res.getString("Create"), 'C', DBAImageResource.getResource(getClass(), "/jdbaimages/create.gif"), new ReflectionAction(this, "Prop_Create_Button_actionPerformed"));
    statisticsPanel.setLayout(new BorderLayout(5,5));
    statisticsButtonPanel.setLayout(new XYLayout());
    sampleRatioLabel.setText(DbFrame.frame.res.getString("Sample_Ratio_"));
    Statistics_Sample_Ratio.setText("100");
    percentLabel.setText("%");
    propertiesPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
    statisticsPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
    table1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    this.add(propertiesPanel,DbFrame.frame.res.getTitle("Properties"));
    propertiesPanel.add(propertiesButtonPanel, BorderLayout.NORTH);
    propertiesButtonPanel.add(Prop_Create_Button, null);
    propertiesButtonPanel.add(Prop_Drop_Button, null);
    propertiesButtonPanel.add(Prop_Rebuild_Button, null);
    propertiesButtonPanel.add(Rename_Button, null);
    propertiesPanel.add(propertiesScrollPane, BorderLayout.CENTER);
    propertiesScrollPane.getViewport().add(table1, null);
    this.add(statisticsPanel, DbFrame.frame.res.getTitle("Statistics"));
    statisticsPanel.add(statisticsScrollPane,BorderLayout.CENTER);
    statisticsPanel.add(statisticsButtonPanel,BorderLayout.NORTH);
    statisticsButtonPanel.add(Statistics_Update_Button,new XYConstraints(0, 0, -1, 23));
    statisticsButtonPanel.add(sampleRatioLabel,new XYConstraints(145, 0, 83, 23));
    statisticsButtonPanel.add(Statistics_Sample_Ratio,new XYConstraints(230, 0, 31, -1));
    statisticsButtonPanel.add(percentLabel,new XYConstraints(264, 2, -1, -1));
    statisticsScrollPane.getViewport().add(table2,null);

    table1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    table1.getSelectionModel().addListSelectionListener(new ReflectionListSelection(this, "table1_valueChanged"));
    table2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    table2.getSelectionModel().addListSelectionListener(new ReflectionListSelection(this, "table2_valueChanged"));
    // Update Statistics and the ratio field stay disabled until table2_valueChanged sees a
    // selection.
    Statistics_Update_Button.setEnabled(false);
    Statistics_Sample_Ratio.setEnabled(false);
    setEditable(false);
    // This first load fills both models before the tables are shown, so no change event is fired
    // here; later reloads fire fireTableChanged themselves.
    getIndexInfo(table_owner,table_name);
    initIndexColumnSizes(table1);
    initIndexStatColumnSizes(table2);
    absModel1.addMouseListenerToHeaderInTable(table1);
    absModel2.addMouseListenerToHeaderInTable(table2);

    // Only table1 gets the click listener, so column names are loaded lazily only from the
    // Properties tab.
    MouseInputListener indexMouseClickedListener = new IndexMouseClickedListener(this);
    table1.addMouseListener(indexMouseClickedListener);
  }

  /**
   * Enables Update Statistics and the sample ratio together while table2 has a selected row, and
   * disables both otherwise.
   */
  public void table2_valueChanged(ListSelectionEvent e)
  {
    ListSelectionModel lsm = (ListSelectionModel)e.getSource();
    if (lsm.isSelectionEmpty())
    {
      Statistics_Update_Button.setEnabled(false);
      Statistics_Sample_Ratio.setEnabled(false);
    }
    else
    {
      Statistics_Update_Button.setEnabled(true);
      Statistics_Sample_Ratio.setEnabled(true);
    }
  }

  /**
   * Drop follows the selection directly. Rebuild is enabled only when isFileVersionLater35 returns
   * true, and Rename is enabled with any selection. An empty selection disables only Drop, so
   * Rebuild and Rename keep whatever state they had.
   */
  public void table1_valueChanged(ListSelectionEvent e)
  {
    ListSelectionModel lsm = (ListSelectionModel)e.getSource();
    if (lsm.isSelectionEmpty())
    {
      Prop_Drop_Button.setEnabled(false);
    }
    else
    {
      Prop_Drop_Button.setEnabled(true);
      if(DbFrame.conn_DatabaseConnection.isFileVersionLater35())
        Prop_Rebuild_Button.setEnabled(true);

      Rename_Button.setEnabled(true);
    }
  }

  /**
   * Only false has an effect, disabling Drop, Rebuild and Rename. Passing true changes nothing, so
   * enabling is left to table1_valueChanged.
   */
  private void setEditable (boolean editable)
  {
  	if (!editable)
    {
      Prop_Drop_Button.setEnabled(false);
      Prop_Rebuild_Button.setEnabled(false);
      Rename_Button.setEnabled(false);
    }
  }
  
  /**
   * Each width array must have exactly as many entries as the model has columns, or getColumn
   * fails. That is five in single-table mode (index, tablespace, type, column names, creation
   * time) and seven in database mode.
   */
  private void initIndexColumnSizes(JTable table)
  {
    TableColumn column = null;  
    
    // from single table
    if(table_name != null)
    {
      int[] sizes = {100,100,60,160,120};
       
      for (int i = 0; i < sizes.length; i++) 
      {
        column = table.getColumnModel().getColumn(i);
        column.setPreferredWidth(sizes[i]);
      }
      
    }
    // from database
    else
    {
      int[] sizes = {80,100,100,100,60,160,120};     
      
      for (int i = 0; i < sizes.length; i++) 
      {
        column = table.getColumnModel().getColumn(i);
        column.setPreferredWidth(sizes[i]);
      }

    }
  }

  private void initIndexStatColumnSizes(JTable table)
  {
    TableColumn column = null;
    DefaultTableCellRenderer renderer = null;
    // LEFT and RIGHT are the SwingConstants that JTabbedPane implements: name columns are
    // left-aligned and numeric columns right-aligned.
    
    // from single table
    if(table_name != null)
    {
      int[] sizes = {120,80,80,80,80,80,80};
      int[] alignments = {LEFT,RIGHT,RIGHT,RIGHT,RIGHT,RIGHT,RIGHT};
      
      // A separate renderer per column lets each column carry its own tooltip, which is the column
      // header text.
      for (int i = 0; i < sizes.length; i++) 
      {
        renderer = new DefaultTableCellRenderer();
        renderer.setHorizontalAlignment(alignments[i]);
        renderer.setToolTipText(table.getColumnName(i));
        column = table.getColumnModel().getColumn(i);
        column.setCellRenderer(renderer);
        column.setPreferredWidth(sizes[i]);
      }
    }
    // from database
    else
    {
      // Database mode adds the left-aligned owner and table columns in front, giving nine entries
      // to match IndexStatCols.
      int[] sizes = {100,100,120,80,80,80,80,80,80};
      int[] alignments = {LEFT,LEFT,LEFT,RIGHT,RIGHT,RIGHT,RIGHT,RIGHT,RIGHT};  

      for (int i = 0; i < sizes.length; i++) 
      {
        renderer = new DefaultTableCellRenderer();
        renderer.setHorizontalAlignment(alignments[i]);
        renderer.setToolTipText(table.getColumnName(i));
        column = table.getColumnModel().getColumn(i);
        column.setCellRenderer(renderer);
        column.setPreferredWidth(sizes[i]);
      }
    }    
  }
  
  /**
   * Table model for the Properties tab. Rows are IndexRowInfo objects kept in a Vector, and the
   * header array used depends on whether the outer pane has table_name set, giving five or seven
   * columns.
   */
  private static class IndexCols extends AbstractTableModel implements ColumnSorting {
    private String [] allColumnNames;
    private String [] columnNames;
		
    private Vector data;
		
    private final IndexList indexList;
		
    public IndexCols(IndexList indexList)
    {
      this.indexList = indexList;

		
      // The seven headers follow slot order from TB_OWNER to CREATE_TIME. columnNames holds the
      // last five, matching the two-slot shift in IndexRowInfo.getValueAt.
      allColumnNames = new String [] {
        DbFrame.frame.res.getString("Schema_Name_Big"),
        DbFrame.frame.res.getString("Table_Name"),DbFrame.frame.res.getString("Index"),
        DbFrame.frame.res.getString("Tablespace"),DbFrame.frame.res.getString("Type"),
        DbFrame.frame.res.getString("Column_Names"),DbFrame.frame.res.getString("Creation_Time")};
      columnNames = new String [] {DbFrame.frame.res.getString("Index"),DbFrame.frame.res.getString("Tablespace"),
        DbFrame.frame.res.getString("Type"),DbFrame.frame.res.getString("Column_Names"),
        DbFrame.frame.res.getString("Created_Time")};

      data = new Vector();
    }

    public int getColumnCount()
    {
      // Reads the outer table_name on every call, so the layout is fixed by which constructor
      // built the pane.
      if(indexList.table_name != null)
        return columnNames.length;
      else
        return allColumnNames.length;
    }

    public int getRowCount()
    {
      return data.size();
    }

    public String getColumnName(int col)
    {
      if(indexList.table_name != null)
        return columnNames[col];
      else
        return allColumnNames[col];
    }
		
    /**
     * Delegates to the row, which applies the single-table offset. setValueAt below does not apply
     * it, so it writes raw slot numbers.
     */
    public Object getValueAt(int row, int col)
    {
      IndexRowInfo rowData = (IndexRowInfo)data.elementAt(row);
      return rowData.getValueAt(col);
    }
		
    /**
     * Writes slot columnIndex with no offset; callers pass slot constants such as KEYS_STRING.
     */
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
      IndexRowInfo rowData = (IndexRowInfo)data.elementAt(rowIndex);
      rowData.setValueAt(aValue, columnIndex);
    }
    
    /*
     * JTable uses this method to determine the default renderer/editor for each 
     * cell.
     */
    public Class getColumnClass(int c) {
      // The class of the first row's value in column c stands for the whole column, so this needs
      // at least one row and a non-null value in that cell.
      IndexRowInfo rowData = (IndexRowInfo)data.elementAt(0);
      return rowData.getValueAt(c).getClass();
    }
		
		/**
		 * getIndexInfo adds rows only after their key strings are filled, so the display order is
		 * the SYSINDEX query order.
		 */
		public void addValue(IndexRowInfo newData)
		{
			data.addElement(newData);
		}

		public void removeAll()
		{
			data.removeAllElements();
		}

		/**
		 * Exchanges the rows at positions godown and goup in place; every other row keeps its
		 * position.
		 */
		public void switchOrder(int godown,int goup)
		{
			Object downRow = data.elementAt(godown);
			Object upRow = data.elementAt(goup);
			data.setElementAt(downRow,goup);
			data.setElementAt(upRow,godown);
		}
  }


	/**
	 * It is a non-static inner class because it reads the outer slot constants and table_name.
	 * data holds seven slots addressed by the TB_OWNER to CREATE_TIME constants.
	 */
	private class IndexRowInfo
	{
		Object[] data = new Object[7];

		public IndexRowInfo(String name,String tb_owner,String tb_name,String ts_name,short unique,String keys_String,String create_time)
		{

		  data[TB_OWNER] = GuiUt.rightTrim(tb_owner);
		  data[TB_NAME] = GuiUt.rightTrim(tb_name);
		  data[INDEX] = GuiUt.rightTrim(name);
		  data[TS_NAME] = GuiUt.rightTrim(ts_name);
		  // Maps the SYSINDEX UNIQUE codes to labels: 0 is not unique, 1 is unique and 3 is
		  // primary key. Any other code leaves the slot null.
		  switch (unique)
		  {
		    case 0:
		      data[UNIQUE] = DbFrame.frame.res.getString("Not_Unique");
          break;
		    case 1:
          data[UNIQUE] = DbFrame.frame.res.getString("Unique");
          break;
		    case 3:
          data[UNIQUE] = DbFrame.frame.res.getString("Primary_Key");
          break;
		  }		
		  // keys_String is stored untrimmed, so the "..." placeholder survives for the click
		  // listener to recognise.
		  data[KEYS_STRING] = keys_String;
		  data[CREATE_TIME] = create_time;
		}

		/**
		 * In single-table mode, visible column 0 returns data[2] (the index name) and column 4
		 * returns data[6] (the creation time). Database mode returns slots unchanged.
		 */
		public Object getValueAt(int index)
		{
		  if(table_name != null)
			  return data[index+2];
		  else
        return data[index];
		}

		public void setValueAt(Object value,int index)
		{
		  data[index] = value;
		}
		
		/**
		 * Builds the same upper-case, separator-free key that getIndexInfo stores in keyUCList and
		 * getIndexColumnMap uses as its map key, so the lookup in getIndexInfo can match.
		 */
		public String getKeyUpperCase(){
			return concat2UpperCase(data[TB_OWNER].toString(), data[TB_NAME].toString(), data[INDEX].toString() );
		}
		
		public void setKeysString( String value ){
			setValueAt(value, KEYS_STRING );
		}
	}

  /**
   * A static nested listener with an explicit back reference; it reaches the outer table1, the
   * slot constants and the lookup methods through indexList.
   */
  private static class IndexMouseClickedListener extends MouseInputAdapter {
    private final IndexList indexList;

    private IndexMouseClickedListener(IndexList indexList) {
      this.indexList = indexList;
    }

    /**
     * Uses table1's selected row rather than the click position, and does nothing when no row is
     * selected.
     */
    public void mouseClicked(MouseEvent e) {
    	int rowIndex = indexList.table1.getSelectedRow();
			if (rowIndex >= 0) {
				TableModel dataModel = indexList.table1.getModel();
				// getValueAt adds two to the column in single-table mode, so slots are read back
				int shift = indexList.table_name != null ? 2 : 0;
				Object value = dataModel.getValueAt(rowIndex,indexList.KEYS_STRING - shift);
				String keys_String = null;
				if( value != null ){
					keys_String = value.toString();
				}
				// column names are loaded lazily the first time the row is clicked
				if( IndexList.EMPTY_KEYS.equals(keys_String))
				{
					
					// The wait cursor is reset in finally, so a failed lookup cannot leave it
					// showing. Any exception in between is dropped and the cell keeps "...", so
					// the next click tries again.
					DbFrame.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					try{
						String tb_owner = null,tb_name = null,index = null;
						value = dataModel.getValueAt(rowIndex,indexList.TB_OWNER - shift);
						if( value != null ){
							tb_owner = value.toString();
						}
						value = dataModel.getValueAt(rowIndex,indexList.TB_NAME - shift);
						if( value != null ){
							tb_name = value.toString();
						}
						value = dataModel.getValueAt(rowIndex,indexList.INDEX - shift);
						if( value != null ){
							index = value.toString();
						}
						
						// Fetches the index's column names from JDBC metadata and joins them with
						// ", ". For example, columns A and B, with B descending, give "A,
						// B(desc)".
						List columnList = indexList.getIndexColumnList( DbFrame.conn_DatabaseConnection.getDbConnection(), tb_owner, tb_name, index );
						keys_String = indexList.concat( columnList, ", " );
						
						// After the slot is written, a single-cell TableModelEvent makes table1
						// refresh just this row's key cell.
						dataModel.setValueAt(keys_String, rowIndex, indexList.KEYS_STRING );
		
						indexList.table1.tableChanged(new TableModelEvent( dataModel,rowIndex,rowIndex,indexList.KEYS_STRING - shift ));
					} catch( Exception ex ){
					}
					finally{
						DbFrame.frame.setCursor(Cursor.getDefaultCursor());
					}
		 		}
			}
    }
  }

  private class Adjustment implements AdjustmentListener
  {
    public void adjustmentValueChanged(AdjustmentEvent e)
    {
      if(e.getAdjustmentType() == AdjustmentEvent.TRACK)
      {
        e.getValueIsAdjusting();
        e.getAdjustable();
        e.getValue();
      }
    }
    
  }
  
  // Doubles single quotes so a value can be placed inside a SQL string literal
  private static String escapeLiteral(String value)
  {
    // For example, it's becomes it''s. A null value stays null, and string concatenation then
    // writes the text null into the query.
    return value == null ? null : value.replace("'", "''");
  }
  
  /**
   * Returns the table's NUM_PAGE from SYSTEM.SYSTABLE, or 0 when no row matches or the query
   * fails; if several rows match, the last one wins. Each call runs its own statement, so
   * getIndexInfo issues one such query per index.
   */
  private int getTableSize(String tb_owner,String tb_name)
  {
    int table_size = 0;
    Statement stmt = null;
    ResultSet rs = null;
    
    try
    {
      stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
      String query = "select NUM_PAGE from SYSTEM.SYSTABLE where TABLE_OWNER = '"+
                  escapeLiteral(tb_owner) +"' and TABLE_NAME = '"+ escapeLiteral(tb_name) +"'";

      rs = stmt.executeQuery(query);
      while (rs.next())
      {
        table_size =rs.getInt(1);
      }
      rs.close();
      stmt.close();
    }
    catch( SQLException sqle )
    {
    	// The normal close calls above are skipped on failure, so the result set and statement are
    	// closed here before the error is shown and 0 is returned.
    	DbaObject.close(rs);
    	DbaObject.close(stmt);
      GuiUt.showSQLException(DbFrame.frame, null, sqle);
    }
   
    return table_size;
    
  }
  
  /**
   * The owner of a row's table in single-table mode: the one the pane was opened with, else the
   * row's own (slot TB_OWNER, read back through the offset of two).
   */
  private String getOwner(TableModel model, int row)
  {
    return table_owner != null ? table_owner : (String)model.getValueAt(row, TB_OWNER - 2);
  }

  /**
   * Searches the parallel lists filled by initTableSize, where entry i of tableAL is {owner,
   * table} and entry i of tbsizeAL is its page count. The match is exact and case-sensitive.
   * Returns 0 when the table is not listed, which callers show as N/A.
   */
  private int getTableSize(String tb_owner,String tb_name,ArrayList tableAL,ArrayList tbsizeAL)
  {
    String tbowner_name[] = null;
    int size = tableAL.size();
        
    for(int i=0;i<size;i++)
    {
      tbowner_name = (String [])tableAL.get(i);
      if(tbowner_name[0].equals(tb_owner) &&
         tbowner_name[1].equals(tb_name))
        return ((Integer)tbsizeAL.get(i)).intValue();
    }
   
    return 0;
  }
  
  /**
   * Loads owner, table and NUM_PAGE for every table in one query into the caller's two parallel
   * lists, leaving out SYSTEM tables unless the show-system-table setting is on. Names are
   * right-trimmed to compare equal to the row values. On SQLException the lists keep what was read
   * so far.
   */
  private void initTableSize(ArrayList tableAL,ArrayList tbsizeAL)
  {
    int table_size = 0;
    Statement stmt = null;
    ResultSet rs = null;
    String query =null;
    
    try
    {
      String tbowner_name[] = null;
      stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
      query = "select TABLE_OWNER, TABLE_NAME, NUM_PAGE from SYSTEM.SYSTABLE ";
      if(!DbFrame.frame.px.getShowSystemTable()) 
        query += "WHERE TABLE_OWNER != 'SYSTEM' ";                  
      query += "ORDER BY TABLE_OWNER, TABLE_NAME ";

      rs = stmt.executeQuery(query);
      while (rs.next())
      {
        tbowner_name = new String[2];
        tbowner_name[0] = GuiUt.rightTrim(rs.getString(1));
        tbowner_name[1] = GuiUt.rightTrim(rs.getString(2));
        table_size =rs.getInt(3);
        tableAL.add(tbowner_name);
        tbsizeAL.add(new Integer(table_size));
      }
      rs.close();
      stmt.close();
    }
    catch( SQLException sqle )
    {
    	DbaObject.close(rs);
    	DbaObject.close(stmt);
      GuiUt.showSQLException(DbFrame.frame, null, sqle);
    }
   
  }

  
	/**
	 * Rebuilds both models from SYSTEM.SYSINDEX. Each result row gives one property row with "..."
	 * as its column names and one statistics row with its space percentage. Callers must fire
	 * table change events themselves afterwards.
	 */
	private void getIndexInfo(String table_owner,String table_name)
	{
		Statement stmt = null; 
  	ResultSet rs = null;
  
		try {
			jIndexCols.removeAll();
			jIndexStatCols.removeAll();

			// collect index information
			String query = 
				"select idx.INDEX_NAME, idx.UNIQUE, idx.NUM_PAGE, "
				+ "idx.NUM_LEVEL, idx.NUM_LEAF, idx.DIST_KEY, "
				+ "idx.NUM_PAGE_KEY, idx.CLSTR_COUNT, DWTOSTR(idx.CREATE_TIME), "
				+ "idx.TABLE_OWNER, idx.TABLE_NAME, idx.RESERVE3, "
				+ "idx.NUM_COL, idx.TS_NAME from SYSTEM.SYSINDEX as idx ";

			// For example, with system tables hidden, owner A and table T, the clause is WHERE
			// idx.TABLE_OWNER != 'SYSTEM' AND idx.TABLE_OWNER = 'A' AND idx.TABLE_NAME = 'T'. With
			// system tables shown, the owner filter itself starts with WHERE.
			String where = "";
			// comply general settings
			if(!DbFrame.frame.px.getShowSystemTable()) where = "WHERE idx.TABLE_OWNER != 'SYSTEM' ";
			if(table_name != null)
			{
				if(where.length() > 0) where += "AND ";
				else where = "WHERE ";

				if(table_owner != null) where += "idx.TABLE_OWNER = '"+ escapeLiteral(table_owner) + "' " + "AND idx.TABLE_NAME = '"+ escapeLiteral(table_name) + "' "; 
				else where += "idx.TABLE_NAME = '"+ escapeLiteral(table_name) + "' ";
			}
			if(where.length() > 0) query += where;
			// UNIQUE DESC puts primary keys (code 3) before unique (1) and non-unique (0) indexes
			// within each table.
			query += " order by idx.TABLE_OWNER, idx.TABLE_NAME, idx.UNIQUE DESC";

			stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
			rs = stmt.executeQuery(query);

			List keyUCList = new ArrayList();
			List rowList = new ArrayList();

			while (rs.next()) {
				String index_name = rs.getString(1);
				String tb_owner = rs.getString(10);
				String tb_name = rs.getString(11);
				// For example, owner APP, table ORDERS and index ORD_IDX give the key
				// APPORDERSORD_IDX; getIndexColumnMap keys its result the same way.
				keyUCList.add( concat2UpperCase(tb_owner, tb_name, index_name) );
				String keys_String = EMPTY_KEYS;

				IndexRowInfo row = new IndexRowInfo(index_name, tb_owner, tb_name, rs.getString(14), rs.getShort(2), keys_String, rs.getString(9));
				rowList.add(row);


				// One SYSTABLE query runs per index row here. The percentage is computed again,
				// once, in this_stateChanged.
				int table_size = this.getTableSize(tb_owner, tb_name);
				IndexStatRowInfo statRow = new IndexStatRowInfo(index_name, tb_owner, tb_name, rs.getInt(3), rs.getInt(4), rs.getInt(5), rs.getInt(6), rs.getInt(7), rs.getInt(8), table_size);
				// Statistics rows go straight into their model, while property rows wait in
				// rowList until their column names are filled.
				jIndexStatCols.addValue (statRow);
      }

			// Column names are loaded up front only when both owner and table are known; otherwise
			// rows keep "..." until clicked.
			if(table_name != null && table_owner != null) {
				Map indexColumnMap = this.getIndexColumnMap(
					DbFrame.conn_DatabaseConnection.getDbConnection()
					, keyUCList, table_owner, table_name);
					
				for(int i = 0; i < rowList.size(); i++) {
					IndexRowInfo row = (IndexRowInfo)rowList.get(i); 
					// A row whose key is missing from the map, for instance because the metadata
					// reported no columns for that index, keeps "...".
					if( indexColumnMap.containsKey( row.getKeyUpperCase() )) {
						List columnList = (List)indexColumnMap.get( row.getKeyUpperCase() );
						String keys_String = this.concat(columnList, ", " );
						
						row.setKeysString( keys_String );
					}
				}
			}
			
			for(int i = 0; i < rowList.size(); i++) {
				IndexRowInfo row = (IndexRowInfo)rowList.get(i); 
				jIndexCols.addValue(row);
			}


			// The status bar reports either that no data was found or the number of indexes.
			if(jIndexCols.getRowCount() == 0)
				DbFrame.frame.setStatusDisc(DbFrame.frame.res.getString("No_data_found"));
			else
			{
				String message =
				  GuiUt.mapStringForProperty(DbFrame.frame.res.getString("The_number_of_indexes_is"),
				  Integer.toString(jIndexCols.getRowCount()));
				DbFrame.frame.setStatusDisc(message );
			}

			rs.close();
			stmt.close();

  	} catch (SQLException sqle) {
    	// The error dialog is shown and the method returns, and finally still closes both
    	// resources. The property model may then be empty while the statistics model holds the
    	// rows read before the failure.
    	GuiUt.showSQLException(DbFrame.frame, null, sqle);
    	return;
  	} finally {
			DbaObject.close(rs);
			DbaObject.close(stmt);
    	rs = null;
    	stmt = null;
  	}
	}
	
	/**
	 * Trims each part, joins them with no separator and upper-cases the result. For example, " app
	 * ", "orders" and "ord_idx" give APPORDERSORD_IDX. A null part throws NullPointerException on
	 * trim.
	 */
	private String concat2UpperCase( String schema, String table, String index ){
		return this.concat( schema.trim(), table.trim(), index.trim(), "" ).toUpperCase();
	}
	
	/**
	 * Puts interval between the three parts but not after the last one; for example, "." gives
	 * A.T.I.
	 */
	private String concat( String schema, String table, String index, String interval ){
		StringBuffer result = new StringBuffer();
		result.append( schema ).append( interval );
		result.append( table ).append( interval );
		result.append( index );
		return result.toString();
	}
	
	/**
	 * Adds one index name under its schema and then its table in a two-level map of upper-case,
	 * trimmed names, creating the inner map and list as needed and skipping duplicates. A null or
	 * blank argument leaves the map unchanged. Returns the same map it was given, changed in
	 * place.
	 */
	private Map setSchemaTableIndexMap(
		Map schemaTableIndexMap, String schema, String table, String index ){
		
		Map result = schemaTableIndexMap;
		if( schema == null || schema.trim().length() == 0 ) return result;
		if( table == null || table.trim().length() == 0 ) return result;
		if( index == null || index.trim().length() == 0 ) return result;

		String schemaKey = schema.trim().toUpperCase();
		Map tableIndexMap = null;
		if( schemaTableIndexMap.containsKey( schemaKey ) )
			tableIndexMap = (Map)schemaTableIndexMap.get( schemaKey );
		else tableIndexMap = new HashMap();
		
		String tableKey = table.trim().toUpperCase();
		List indexList = null;
		if( tableIndexMap.containsKey( tableKey ) )
			indexList = (List)tableIndexMap.get( tableKey );
		else indexList = new ArrayList();
		
		String indexKey = index.trim().toUpperCase();
		if( !indexList.contains( indexKey ) ) indexList.add( indexKey );
		
		tableIndexMap.put( tableKey, indexList );
		schemaTableIndexMap.put( schemaKey, tableIndexMap );

		return result;
	}
	
	/**
	 * Runs the metadata lookup once per schema and table of a nested map built by
	 * setSchemaTableIndexMap, matching rows by bare index name, and merges the per-table results,
	 * which are keyed by schema+table+index.
	 */
	private Map getIndexColumnMap( Connection dbConnection, Map schemaTableIndexMap ){
		Map result = new HashMap();
		
		// keyNum 1 makes a metadata row match when its bare upper-case index name is in the list.
		int keyNum = 1;
		String schema, table;
		Iterator schemaIter = schemaTableIndexMap.keySet().iterator();
		while( schemaIter.hasNext() ){
			schema = (String)schemaIter.next();
			Map tableIndexMap = (Map)schemaTableIndexMap.get( schema );
			
			Iterator tableIter = tableIndexMap.keySet().iterator();
			while( tableIter.hasNext() ){
				table = (String)tableIter.next();
				
				List indexList = (List)tableIndexMap.get( table );
				Map tempResult = this.getIndexColumnMap( dbConnection,
					schema, table, indexList, keyNum );
				result.putAll( tempResult );
			}
		}
		
		return result;
	}
	
	/**
	 * Matches on the full schema+table+index key, so keyUCList must hold keys built by
	 * concat2UpperCase.
	 */
	private Map getIndexColumnMap(
		Connection dbConnection, List keyUCList, String table_owner, String table_name ){
			
		// use table and schema as key
		int keyNum = 3;
		return this.getIndexColumnMap( dbConnection, table_owner, table_name, keyUCList, keyNum );
	}

	/**
	 * Appends interval after every element, then deletes from the last interval to the end. For
	 * example, ["A", "B(desc)"] with ", " gives "A, B(desc), " and then "A, B(desc)". With an
	 * empty list, lastIndexOf returns -1 and delete throws StringIndexOutOfBoundsException, so the
	 * list needs at least one element.
	 */
	private String concat( List list, String interval ){
		StringBuffer result = new StringBuffer();
		for( int i = 0; i < list.size(); i++ ){
			String element = (String)list.get( i );
			result.append( element ).append( interval );
		}
		result.delete( result.lastIndexOf( interval ), result.length() );
		return result.toString();
	}
	
	/**
	 * Maps the upper-case schema+table+index key to the column names of each index
	 * whose key (or index name alone, when keyNum is 1) is in keyUCList.
	 */
	private Map getIndexColumnMap(
		Connection dbConnection, String schema, String table, List keyUCList, int keyNum ){
		// keyNum chooses how rows are matched, but the result key is always the full upper-case
		// schema+table+index key. Each column list follows the row order of the JDBC index result,
		// which is ordered by ORDINAL_POSITION within an index.
		Map result = new HashMap();

		ResultSet rs = null;
		try{
			rs = this.getIndexInfo( dbConnection,
				null, schema, table, false, false );
	
			// Column positions are looked up once by label, so the loop reads each row by
			// position.
			int schemaIndex = rs.findColumn( "TABLE_SCHEM" );
			int tableIndex = rs.findColumn( "TABLE_NAME" );
			int indexIndex = rs.findColumn( "INDEX_NAME" );
			int columnIndex = rs.findColumn( "COLUMN_NAME" );
			int ascOrDescIndex = rs.findColumn( "ASC_OR_DESC" );
			while (rs.next()){
				String tableSchema = rs.getString( schemaIndex );
				String tableName = rs.getString( tableIndex );
				String indexName = rs.getString( indexIndex );
				
				String key = null;
				if( tableSchema != null && tableName != null
					 && indexName != null ){
					 
					key = this.concat2UpperCase( tableSchema, tableName, indexName );
				}
				
				
				// get the key for list
				String keyUC = null;
				if( keyNum == 1 && indexName != null ) keyUC = indexName.trim().toUpperCase();
				else keyUC = key;
				
				// compare the key with the list 
				if( keyUC != null && keyUCList.contains( keyUC ) ){
					String columnName = GuiUt.rightTrim( rs.getString( columnIndex ) );
					// An ASC_OR_DESC value of "D" marks a descending column, which gets the suffix
					// "(desc)".
					if( "D".equals( rs.getString( ascOrDescIndex ) ) )
						columnName = columnName.concat( "(desc)" );
						
					// A row matched by bare index name but with a null schema or table has no full
					// key, so it is skipped.
					if( key == null || key.length() == 0 ) continue;
						
					List columnList = null;
					if( result.containsKey( key ) )
						columnList = (List)result.get( key );
					else columnList = new ArrayList();
					
					columnList.add( columnName );
					result.put( key, columnList );
				}
			}
			
			rs.close();
		} catch( SQLException ex ){
	    GuiUt.showSQLException (DbFrame.frame, null, ex);
		} finally {
			DbaObject.close(rs);
			rs = null;
		}
	  return result;
	}
	
	/**
	 * Wraps DatabaseMetaData.getIndexInfo; the caller owns the returned ResultSet and must close
	 * it. unique false returns non-unique indexes too, and approximate false asks for accurate
	 * values.
	 */
	private ResultSet getIndexInfo (
		Connection dbConnection, String catalog, String schema, String table, boolean unique, boolean approximate
	)
		throws SQLException
	{
	  ResultSet result = null;
	  try{
			// create statement to get index information
		  DatabaseMetaData dbmd = dbConnection.getMetaData();
		  result = dbmd.getIndexInfo (catalog, schema, table,
			  unique, approximate);
	  }
	  catch( SQLException ex ){
	    throw ex;
	  }
	  return result;
	}

	/**
	 * Returns the column names of one index in metadata order, matching the trimmed index name
	 * case-insensitively and listing each column once. On SQLException the error dialog is shown
	 * and the names read so far are returned.
	 */
	private List getIndexColumnList( Connection dbConnection, String schema, String table, String index ){
		List result = new ArrayList();

		ResultSet rs = null;
		try{
			rs = this.getIndexInfo( dbConnection,
				null, schema, table, false, false );
				
			while( rs.next() ){
				String indexName = rs.getString( "INDEX_NAME" );
				
				// get the key for list
				String keyUC = null;
				if( indexName != null ) keyUC = indexName.trim().toUpperCase();
				
				// compare the key with the list 
				if( keyUC != null && keyUC.equalsIgnoreCase( index ) ){
					String columnName = GuiUt.rightTrim( rs.getString( "COLUMN_NAME" ) );
					if( "D".equals( rs.getString( "ASC_OR_DESC" ) ) )
						columnName = columnName.concat( "(desc)" );

					if( !result.contains( columnName ) ) result.add( columnName );
				}
			}
			
			rs.close();
		} catch( SQLException ex ){
	    GuiUt.showSQLException (DbFrame.frame, null, ex);
		} finally {
			DbaObject.close(rs);
			rs = null;
		}
	  return result;
	}

  /**
   * Returns an index's columns from metadata joined as "A, B(desc)", or "" when none match. When
   * keys_Vector is given, each column is also appended to it: as the bare name when unique is 3,
   * otherwise as {name, "asc" or "desc"}. Any exception is shown and the partial result is
   * returned.
   */
  public static String getIndexKeys(Connection connectDB,Vector keys_Vector,short unique,String index_name,String tb_owner,String tb_name)
  {
    String keys_String = "";
    ResultSet rs_index = null;

    try
    {
      String [] keysInfo = null;
    
    	DatabaseMetaData dbmd = connectDB.getMetaData();
      rs_index = dbmd.getIndexInfo(null, tb_owner, tb_name,false,false);
      
      String name=null;
      
      while(rs_index.next())
      {
      	name=rs_index.getString("INDEX_NAME");
      	
      	if(name!=null && index_name.compareToIgnoreCase(name.trim())==0)
      	{
      		keysInfo = new String[2];
      		
      		keysInfo[0] = GuiUt.rightTrim(rs_index.getString("COLUMN_NAME"));
       	 	
      		if( keys_String.length() == 0 )
      		{
        		keys_String = keysInfo[0];
      		}
          else
          {
		        keys_String = keys_String + ", " + keysInfo[0];
		      }
		        
		      if( "D".equals( rs_index.getString("ASC_OR_DESC") ) )
		      {
		        keysInfo[1] = "desc";
		        keys_String = keys_String + "(desc)";
		      }
		      else keysInfo[1] = "asc";

		      if( keys_Vector != null )
		      {
		        if(unique==3) keys_Vector.addElement(keysInfo[0]);
		        else keys_Vector.addElement(keysInfo);
		      }
	    	}
      }

      rs_index.close();
    } catch (Exception e ) {
      DbaObject.close(rs_index);
      GuiUt.showErrorDlg(DbFrame.frame, e.getMessage(), null);
    }
      
    return keys_String;
  }
  
  /**
   * Decodes the RESERVE3 bytes of one SYSINDEX row. For each of num_col columns it reads a
   * two-byte column number and looks up its name in SYSTEM.SYSCOLUMN by COLUMN_ORDER, so
   * reserve_bytes must hold at least 2*num_col bytes.
   */
  private static String getIndexKeys(
    Connection connectDB,Vector keys_Vector,short unique,
    String dbname, String index_name,String tb_owner,
    String tb_name, byte[] reserve_bytes, short num_col
  )
  {
    Statement stmt = null;
    ResultSet rs = null;
    String query = null;
    String keys_String = "";

    try
    {
      stmt = connectDB.createStatement();
      String [] keysInfo = null;

      for(int count=0;count<num_col;count++)
      {
        keysInfo = new String[2];
        // each key column is stored as two bytes, low byte first; the sign bit marks a descending column
        byte lowByte = reserve_bytes[count*2];
        byte highByte = reserve_bytes[count*2+ 1];
        int column_num = (highByte << 8) | (lowByte & 0xFF);

        if ( column_num < 0 )
        {
          column_num += 32768;
          keysInfo[1] = "desc"; 
        }
        else keysInfo[1] = "asc";        
          
        query = "select COLUMN_NAME from ";          
        // A dbname other than the current connection's dbname is put in front of SYSTEM.SYSCOLUMN,
        // followed by a colon.
        if( !dbname.equals(DbFrame.conn_DatabaseConnection.dbname) )
        {
          query = query + dbname + ":";            
        }
        query = query + "SYSTEM.SYSCOLUMN " +
                "where TABLE_OWNER = '" + escapeLiteral(tb_owner) +
                "' and TABLE_NAME = '" + escapeLiteral(tb_name) +
                "' and COLUMN_ORDER =" + column_num;              
        
        rs = stmt.executeQuery(query);
        
        // When no column matches, keysInfo[0] stays null and the text null ends up in the key
        // string.
        if (rs.next())
        {
          keysInfo[0] = GuiUt.rightTrim(rs.getString(1));
        }

        if( keys_Vector != null )
        {
          // A PrimaryKeyVector receives bare names; any other vector receives {name, "asc" or
          // "desc"} arrays.
          if(keys_Vector instanceof PrimaryKeyVector)
          {
            keys_Vector.addElement(keysInfo[0]);
          }
          else keys_Vector.addElement(keysInfo);
        }

        // Each name is followed by a space, every later name is preceded by a comma, and a
        // descending column adds "(desc)". For example, A ascending and B descending give "A ,B
        // (desc)".
        if( keys_String.length() == 0 )
      	{
  		    keys_String = keysInfo[0] + " ";
  		    if(keysInfo[1].equalsIgnoreCase("DESC"))
  		      keys_String += "(" + keysInfo[1]+ ")";
  		 	}
        else
        {
		      keys_String = keys_String + "," + keysInfo[0] + " ";
          if(keysInfo[1].equalsIgnoreCase("DESC"))
            keys_String += "(" + keysInfo[1]+ ")";          
        }
        // One statement is reused for all columns, and each column's result set is closed before
        // the next query.
        rs.close();
      }              
      
      stmt.close();
    }
    catch ( SQLException sqle )
    {
    	DbaObject.close(rs);
    	DbaObject.close(stmt);
    	GuiUt.showSQLException(DbFrame.frame, null, sqle);
    	keys_String = null;
    }
      
    return keys_String;
  }

  /**
   * Selects NUM_COL and RESERVE3 for the given UNIQUE code, owner and table, and also the index
   * name when one is given, then decodes each row. keys_Vector collects the columns of every
   * matching row, but the returned string is the last row's, or null when no row matched or the
   * query failed.
   */
  public static String getIndexKeys(
    Connection connectDB,Vector keys_Vector,short unique,
    String dbname,String index_name,String tb_owner,String tb_name)
  {
    Statement stmt = null;
    ResultSet rs = null;
    String query = null;
    String keys_String = null;

    try
    {
      stmt = connectDB.createStatement();           

      query = "select NUM_COL, RESERVE3 from ";          
      if( !dbname.equals(DbFrame.conn_DatabaseConnection.dbname) )
      {
        query = query + dbname + ":";            
      }
      // unique is the SYSINDEX code; for example, 3 selects the index labelled as primary key.
      query = query + "SYSTEM.SYSINDEX " +
              "where UNIQUE=" + unique +
              " and TABLE_OWNER = '" + escapeLiteral(tb_owner) +
              "' and TABLE_NAME = '" + escapeLiteral(tb_name) + "'";
            
      if(index_name != null)
        query += " and INDEX_NAME = '" + escapeLiteral(index_name) + "'";              
              
      rs = stmt.executeQuery(query);
      
      short num_col = 0;
      byte[] reserve_bytes = null;
      
      while(rs.next())
      {
        num_col = rs.getShort(1);
        reserve_bytes = rs.getBytes(2);
        keys_String=getIndexKeys(connectDB,keys_Vector, unique,
                                 dbname,index_name, tb_owner,
                                 tb_name,reserve_bytes,num_col);
      }
      
      rs.close();
      stmt.close();
      stmt = null;
    }
    catch ( SQLException sqle )
    {
    	DbaObject.close(rs);
    	DbaObject.close(stmt);
    	System.out.println ("Transaction failed: " + sqle.getMessage ());
    }
    
    return keys_String;
  }
  
  /**
   * Drops the selected index after confirmation. Owner and table come from the fields in
   * single-table mode (the row's owner when none was given) and from the row in database mode.
   */
  public void Prop_Drop_Button_actionPerformed(ActionEvent e)
  {     
    int row = table1.getSelectedRow();
    // Returns when there is no selection (-1) or the row index is past the last row.
    if(row >= table1.getRowCount() || row < 0) return;   
    String tb_owner,tb_name,name,type;
    if(table_name != null)
    {
      tb_owner = getOwner(absModel1, row);
      tb_name = table_name;
      name = (String)absModel1.getValueAt(row, 0);
      type = (String)absModel1.getValueAt(row, 2);
    }
    else
    {
      tb_owner = (String)absModel1.getValueAt(row, 0);
      tb_name = (String)absModel1.getValueAt(row, 1);
      name = (String)absModel1.getValueAt(row, 2);
      type = (String)absModel1.getValueAt(row, 4);
    }
    String query,question,message;
    question = DbFrame.frame.res.getString("Do_you_want_to_drop_index");
    message =
      GuiUt.mapStringForProperty(question,GuiUt.getIDString(name));
    int reply = GuiUt.showOptionDlg(DbFrame.frame, DbFrame.frame.res.getString("Drop_Index"), message + " ?");

    if (reply != JOptionPane.YES_OPTION)
		{
			return;
		}    

    query = "";
    // When the compared cell equals the localized Primary_Key label, the primary key is dropped
    // with ALTER TABLE ... DROP PRIMARY KEY; every other case runs DROP INDEX name FROM
    // owner.table.
    if (type.equals(DbFrame.frame.res.getString("Primary_Key")))
    {
      query = "ALTER TABLE " +  GuiUt.getIDString(tb_owner) + "." + 
              GuiUt.getIDString(tb_name) + " DROP PRIMARY KEY";             
    }
    else
    {
      query = "DROP INDEX " +  GuiUt.getIDString(name) +
              " FROM " +  GuiUt.getIDString(tb_owner) + "." + 
              GuiUt.getIDString(tb_name);
    }
          
    // Only a successful statement triggers the reload; on failure the table is left as it was.
    boolean result = DatabaseConnection.executeSQL (query);
    if (result)
    {
      GuiUt.showInformationDlg(DbFrame.frame,DbFrame.frame.res.getString("Index")+" "+
                          GuiUt.getIDString(name)+DbFrame.frame.res.getString("has_been_droped"));
      
      DbFrame.frame.setStatusDisc(DbFrame.frame.res.getString("Index")+" "+ 
                             GuiUt.getIDString(name)+DbFrame.frame.res.getString("has_been_droped"));
      
      DbFrame.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));            

      // 리스트를 새로 고친다
			jIndexCols.removeAll();
			jIndexStatCols.removeAll();
			System.gc();

      // getIndexInfo rebuilds both models, so the old selected row index may now point past the
      // end, for instance after the last row was dropped.
      getIndexInfo(table_owner,table_name);
      
      // In that case the selection is cleared and the row buttons are disabled, so no button stays
      // enabled for a row that no longer exists.
      if(row >= table1.getRowCount() || row < 0)
      {
        table1.clearSelection();
        table2.clearSelection();
        Prop_Drop_Button.setEnabled(false);
        Prop_Rebuild_Button.setEnabled(false);
        Rename_Button.setEnabled(false);
      }

      // Data Changed Notification
      absModel1.fireTableChanged(new TableModelEvent(absModel1));                                 
      // Both models are notified because getIndexInfo rebuilt them without firing any events.
      absModel2.fireTableChanged(new TableModelEvent(absModel2));
      DbFrame.frame.setCursor(Cursor.getDefaultCursor());
    }    
  }


  /**
   * Opens a modal rename dialog for the selected row. Single-table mode passes the stored owner
   * (else the row's) and table with the index name from column 0; database mode passes owner,
   * table and index from columns 0 to 2. Both lists are reloaded when the dialog closes.
   */
  public void Rename_Button_actionPerformed(ActionEvent e)
  {
    RenameIndexDlg dlg = null;    
    if(table1.getSelectedRow() < 0) return;

    if(table_name != null)
    {
      dlg = new RenameIndexDlg(
        DbFrame.frame,DbFrame.frame.res.getString("Rename_Index"),true,
        getOwner(absModel1, table1.getSelectedRow()),table_name,
        table1.getValueAt(table1.getSelectedRow(), 0).toString().trim());
    }
    else
    {
      dlg = new RenameIndexDlg(
        DbFrame.frame,DbFrame.frame.res.getString("Rename_Index"),true,
        table1.getValueAt(table1.getSelectedRow(), 0).toString().trim(),
        table1.getValueAt(table1.getSelectedRow(), 1).toString().trim(),
        table1.getValueAt(table1.getSelectedRow(), 2).toString().trim());
    }
    GuiUt.setCenterLocation(DbFrame.frame, dlg);
    dlg.show();
    getIndexInfo(table_owner,table_name);
    absModel1.fireTableChanged(new TableModelEvent(absModel1));
    absModel2.fireTableChanged(new TableModelEvent(absModel2));
  }

  /**
   * Runs REBUILD INDEX name FOR owner.table after confirmation, with the same owner and table
   * lookup as Drop. The list is not reloaded afterwards.
   */
  public void Prop_Rebuild_Button_actionPerformed(ActionEvent e)
  {    
    int row = table1.getSelectedRow();
    if(row < 0) return;

    String tb_owner,tb_name,index_name;
    
    if(table_name != null)
    {
      tb_owner = getOwner(absModel1, row);
      tb_name = table_name;
      index_name = (String)absModel1.getValueAt(row,0);
    }
    else
    {
      index_name = (String)absModel1.getValueAt(row, 2);
      tb_owner = (String)absModel1.getValueAt(row,0);
      tb_name = (String)absModel1.getValueAt(row,1);      
    }
    String query,question,message;
    question = DbFrame.frame.res.getString("Do_you_want_to_rebuild_index");
    message =
      GuiUt.mapStringForProperty(question,GuiUt.getIDString(index_name));

    int reply = GuiUt.showOptionDlg(DbFrame.frame, DbFrame.frame.res.getString("Rebuild"), message + " ?");
    if (reply != JOptionPane.YES_OPTION)
    {
      return;
    }

    query = "REBUILD INDEX " + GuiUt.getIDString(index_name)+
            " FOR "+GuiUt.getIDString(tb_owner)+"."+GuiUt.getIDString(tb_name);
    DbFrame.frame.setStatusDisc(GuiUt.mapStringForProperty(DbFrame.frame.res.getString("Rebuilding_index"),
                                                   GuiUt.getIDString(index_name)));
    
    boolean result = DatabaseConnection.executeSQL(query);
    
    // The progress text is cleared before the result is reported.
    DbFrame.frame.setStatusDisc("  ");
    
    if(result)
    {
      DbFrame.frame.setStatusDisc(DbFrame.frame.res.getString("Index_has_been"));
      GuiUt.showInformationDlg(DbFrame.frame,DbFrame.frame.res.getString("Index")+" "+
                          GuiUt.getIDString(index_name) + " " + DbFrame.frame.res.getString("rebuild_successfully") +" !");
    }    
  }

  /**
   * Updates the statistics of the index selected in table2, using the sample ratio typed in the
   * field.
   */
  public void Statistics_Update_Button_actionPerformed(ActionEvent e)
  {
    int reply = GuiUt.showOptionDlg(DbFrame.frame, DbFrame.frame.res.getString("Update_Statistics"), 
      DbFrame.frame.res.getString("Do_you_want_to_update_index_statistics"));

    if (reply != JOptionPane.YES_OPTION)
    {
      return;
    }    
    // new Integer throws NumberFormatException when the text is not a whole number.
    Integer ratio = new Integer(Statistics_Sample_Ratio.getText());
    
    if(ratio.intValue() < 1 || ratio.intValue() > 100)
    {
      DbFrame.frame.setStatusDisc(DbFrame.frame.res.getString("Sample_ratio_should"));
      return;
    }
    
    int row = table2.getSelectedRow();
    String index_name,tb_owner,tb_name;
    
    if(table_name != null)
    {
      index_name = (String)absModel2.getValueAt(row,0);
      tb_owner = getOwner(absModel2, row);
      tb_name = table_name;
    }
    else
    {
      index_name = (String)absModel2.getValueAt(row, 2);
      tb_owner = (String)absModel2.getValueAt(row,0);
      tb_name = (String)absModel2.getValueAt(row,1);     
    }

    String query = "UPDATE STATISTICS " + GuiUt.getIDString(tb_owner) + "."+ GuiUt.getIDString(tb_name);
    query += " ( INDEX "+GuiUt.getIDString(index_name)+") SAMPLE = " + ratio.toString();
    DbFrame.frame.setStatusDisc(DbFrame.frame.res.getString("Updating_statistics_"));
    
    boolean result = DatabaseConnection.executeSQL (query);
    
    DbFrame.frame.setStatusDisc("  ");
    
    if (result)
    {
      GuiUt.showInformationDlg( DbFrame.frame, DbFrame.frame.res.getString("Statistics_has_been"));
     
      // Only absModel2 is notified after the reload. The same row index is then reselected, and it
      // names the same index only if the reload keeps the row order.
      getIndexInfo(table_owner,table_name); 
   
      // Data Changed Notification
      absModel2.fireTableChanged(new TableModelEvent(absModel2));
      table2.setRowSelectionInterval(row, row);
    }    
  }


  /**
   * Opens the modal index wizard, preset with the table in single-table mode. Both lists are
   * reloaded when it closes, whether or not an index was created.
   */
  public void Prop_Create_Button_actionPerformed(ActionEvent e)
  {
    Wizard_idx dlg = null;
    
    if(table_name!=null)
    {
      dlg = new Wizard_idx(DbFrame.frame,table_owner,table_name);
    }
    else
    {
      dlg = new Wizard_idx(DbFrame.frame);
    }
    
    GuiUt.setCenterLocation(DbFrame.frame, dlg);
    dlg.setModal(true);
    dlg.show();
    dlg = null;
    
    getIndexInfo(table_owner,table_name);
       
    // Data Changed Notification    
    absModel1.fireTableChanged(new TableModelEvent(absModel1));
    absModel2.fireTableChanged(new TableModelEvent(absModel2));
  }
  
  
  /**
   * Table model for the Statistics tab, built like IndexCols: an ArrayList of IndexStatRowInfo
   * rows with seven columns in single-table mode and nine in database mode.
   */
  private static class IndexStatCols extends AbstractTableModel implements ColumnSorting {
    private String [] allColumnNames;
    
    private String [] columnNames;
		
    private ArrayList data;

    private final IndexList indexList;
    
    public IndexStatCols(IndexList indexList)
		{
      this.indexList = indexList;
      
      // The nine headers follow slot order. columnNames drops the owner and table headers,
      // matching the offset of two in IndexStatRowInfo.getValueAt.
      allColumnNames = new String [] {
        DbFrame.frame.res.getString("Schema_Name_Big"),
        DbFrame.frame.res.getString("Table_Name"),DbFrame.frame.res.getString("Index"),
        DbFrame.frame.res.getString("Pages"), DbFrame.frame.res.getString("Level"),
        DbFrame.frame.res.getString("Leaf_Pages"), DbFrame.frame.res.getString("Distinct_Key"),
        DbFrame.frame.res.getString("Cluster_Count"), DbFrame.frame.res.getString("Space_Percentage")};
      columnNames = new String [] {DbFrame.frame.res.getString("Index"),DbFrame.frame.res.getString("Pages"), 
        DbFrame.frame.res.getString("Level"),
        DbFrame.frame.res.getString("Leaf_Pages"),DbFrame.frame.res.getString("Distinct_Key"),  DbFrame.frame.res.getString("Cluster_Count"), DbFrame.frame.res.getString("Space_Percentage")};
			
			data = new ArrayList();
		}
		
		public int getColumnCount()
		{
      if(indexList.table_name != null)
        return columnNames.length;
      else
        return allColumnNames.length;
		}
		
		public int getRowCount()
		{
			return data.size();
		}
		
		public String getColumnName(int col)
		{
      if(indexList.table_name != null)
        return columnNames[col];
      else
        return allColumnNames[col];
		}
		
		public Object getValueAt(int row, int col)
		{
      IndexStatRowInfo rowData = (IndexStatRowInfo)data.get(row);
      return rowData.getValueAt(col);
		}

    // JTable uses this method to determine the default renderer/
    // editor for each cell.
    public Class getColumnClass(int c) {
      IndexStatRowInfo rowData = (IndexStatRowInfo)data.get(0);
      return rowData.getValueAt(c).getClass();
    }    
    
    public void addValue(IndexStatRowInfo newData)
		{
      data.add(newData);
		}

    public void removeAll()
		{
      data.clear();
		}

    public void switchOrder(int godown,int goup)
		{
      Object downRow = data.get(godown);
      Object upRow = data.get(goup);
      data.set(goup,downRow);
      data.set(godown,upRow);
		}

    /**
     * Writes raw slots with no offset; this_stateChanged passes SPACE_RATE here.
     */
    public void setValueAt(Object value,int row,int col)
    {
      IndexStatRowInfo rowData = (IndexStatRowInfo)data.get(row);
      rowData.setValueAt(value,col);
    }
    
  }

  
	/**
	 * One statistics row; every value is stored as display text, and -1 from SYSINDEX is shown as
	 * N/A.
	 */
	private class IndexStatRowInfo
	{
		Object[] data = new Object[10];

		public IndexStatRowInfo(String index,String tb_owner,String tb_name, int num_page,
                      				int num_level,int num_leaf,int dist_key,int num_page_key,
                      				int clstr_count, int table_size )
		{
			data[TB_OWNER] = GuiUt.rightTrim(tb_owner);
			data[TB_NAME] = GuiUt.rightTrim(tb_name);
      data[INDEX] = GuiUt.rightTrim(index);
      if(num_page == -1)
      {
        data[PAGES] = "N/A";
        data[SPACE_RATE] = "N/A";
      }
      else
      {
        data[PAGES] = Integer.toString(num_page);
        if(table_size == 0)
          data[SPACE_RATE] = "N/A";
        else
        {
          // Integer division: 50 index pages over a 200-page table give 25%, and 3 over 400 give
          // 0%.
          int rate = num_page * 100 / table_size;
          data[SPACE_RATE] = rate+"%";
        }        
      }      

      if(num_level == -1)
        data[LEVEL] = "N/A";
      else
        data[LEVEL] = Integer.toString(num_level);

      if(num_leaf == -1)
        data[LEAF_PAGES] = "N/A";
      else
        data[LEAF_PAGES] = Integer.toString(num_leaf);

      if(dist_key == -1)
        data[DIST_KEY] = "N/A";
      else
        data[DIST_KEY] = Integer.toString(dist_key);

      if(clstr_count == -1)
        data[CLUSTER_COUNT] = "N/A";
      else
       data[CLUSTER_COUNT] = Integer.toString(clstr_count);
      
		}

		/**
		 * Applies the same two-slot offset as IndexRowInfo, so in single-table mode column 1 is
		 * the PAGES slot.
		 */
		public Object getValueAt(int index)
		{
      if(table_name != null)
        return data[index+2];
      else
        return data[index];
		}

		public void setValueAt(Object value,int index)
		{
			data[index] = value;
		}
	}


  /**
   * Recomputes the Space Percentage column the first time any tab after the first is selected,
   * then records that in initTableSize.
   */
  public void this_stateChanged(ChangeEvent e)
  {
    super.this_stateChanged(e);
    
    int index = getSelectedIndex();

    // Index 0 is the Properties tab, and -1 means no tab is selected.
    if(index <1 || index>=getComponentCount()) return;

    if(initTableSize) return;
    
    DbFrame.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    
    // table1's row count can stand in for the statistics rows because getIndexInfo adds one row to
    // each model per index.
    int row_count = table1.getRowCount();
    int table_size = 0;
    int rate = 0;
    String num_page_str = null;
    // Below 100 rows, each row gets its own SYSTABLE query. From 100 rows on, all sizes are read
    // with one query and looked up in memory.
    if(row_count < 100)
    {    
      for(int i=0;i<row_count;i++)
      {
        // Column PAGES (3) in database mode and column 1 in single-table mode both reach the PAGES
        // slot through the offset in getValueAt.
        if(table_owner == null && table_name == null)
          num_page_str = (String)jIndexStatCols.getValueAt(i,PAGES);        
        else num_page_str = (String)jIndexStatCols.getValueAt(i,1);
          
        if(num_page_str.equals("N/A"))
        {
          jIndexStatCols.setValueAt("N/A",i,SPACE_RATE);
        }
        else
        {
          if(table_owner == null && table_name == null)
          {
            table_size = getTableSize((String)jIndexStatCols.getValueAt(i,0),
                                      (String)jIndexStatCols.getValueAt(i,1));
          }
          else
          {
            table_size = getTableSize(getOwner(jIndexStatCols, i),table_name);
          }
          if(table_size == 0)
          {
            jIndexStatCols.setValueAt("N/A",i,SPACE_RATE);
          }
          else
          {
            // parseInt succeeds because the PAGES slot holds either N/A, handled above, or a
            // decimal string written by IndexStatRowInfo.
            rate = Integer.parseInt(num_page_str)*100/table_size;
            jIndexStatCols.setValueAt(rate+"%",i,SPACE_RATE);
          }  
        }
      }
    }
    else
    {
      // many rows: read all table sizes with one query instead of one query per row
      ArrayList tableAL = new ArrayList(200);
      ArrayList tbsizeAL = new ArrayList(200);
		  initTableSize(tableAL,tbsizeAL);
      
      for(int i=0;i<row_count;i++)
      {
        if(table_owner == null && table_name == null)
          num_page_str = (String)jIndexStatCols.getValueAt(i,PAGES);        
        else num_page_str = (String)jIndexStatCols.getValueAt(i,1);
          
        if(num_page_str.equals("N/A"))
        {
          jIndexStatCols.setValueAt("N/A",i,SPACE_RATE);
        }
        else
        {
          if(table_owner == null && table_name == null)
          {
            table_size = getTableSize((String)jIndexStatCols.getValueAt(i,0),
                                      (String)jIndexStatCols.getValueAt(i,1),tableAL,tbsizeAL);
          }
          else
          {
            table_size = getTableSize(getOwner(jIndexStatCols, i),table_name,tableAL,tbsizeAL);
          }

          if(table_size == 0)
          {
            jIndexStatCols.setValueAt("N/A",i,SPACE_RATE);
          }
          else
          {
            rate = Integer.parseInt(num_page_str)*100/table_size;
            jIndexStatCols.setValueAt(rate+"%",i,SPACE_RATE);
          }      
        }
      }
    }
    
    // The flag is set even when no size was found, so later tab switches return early.
    initTableSize = true;
    DbFrame.frame.setCursor(Cursor.getDefaultCursor());      
  }
  
}
