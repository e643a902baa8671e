/*
 * Shows a table model unchanged and sorts it on a click of a column header, ascending on the
 * first click and descending on the next, by exchanging its rows through ColumnSorting. Cells
 * that hold numbers (a trailing % allowed) compare as numbers.
 */
package dalravia.tableModel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class DalraViaAbstractTableModel extends AbstractTableModel
{
	private TableModel model;
	private int sortedColumn = -1;
	private boolean ascending = true;

	public DalraViaAbstractTableModel(TableModel model)
	{
		this.model = model;
	}

	public int getRowCount()
	{
		return model.getRowCount();
	}

	public int getColumnCount()
	{
		return model.getColumnCount();
	}

	public String getColumnName(int col)
	{
		return model.getColumnName(col);
	}

	public Class getColumnClass(int col)
	{
		return model.getColumnClass(col);
	}

	public Object getValueAt(int row, int col)
	{
		return model.getValueAt(row, col);
	}

	public void setValueAt(Object value, int row, int col)
	{
		model.setValueAt(value, row, col);
	}

	/** Sorts the rows by one column with a selection sort of row exchanges. */
	public void sortByColumn(int col, boolean ascending)
	{
		int rows = model.getRowCount();
		for (int i = 0; i < rows - 1; i++)
		{
			int pick = i;
			for (int j = i + 1; j < rows; j++)
			{
				int c = compare(model.getValueAt(j, col), model.getValueAt(pick, col));
				if (ascending ? c < 0 : c > 0)
					pick = j;
			}
			if (pick != i)
				((ColumnSorting)model).switchOrder(i, pick);
		}
		fireTableChanged(new TableModelEvent(this));
	}

	private static int compare(Object a, Object b)
	{
		String x = a == null ? "" : a.toString().trim();
		String y = b == null ? "" : b.toString().trim();
		try
		{
			return Double.compare(Double.parseDouble(x.replaceAll("%$", "")), Double.parseDouble(y.replaceAll("%$", "")));
		}
		catch (NumberFormatException e)
		{
			return x.compareToIgnoreCase(y);
		}
	}

	public void addMouseListenerToHeaderInTable(final JTable table)
	{
		table.getTableHeader().addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				int col = table.convertColumnIndexToModel(table.getColumnModel().getColumnIndexAtX(e.getX()));
				if (col < 0)
					return;
				ascending = col != sortedColumn || !ascending;
				sortedColumn = col;
				table.clearSelection();
				sortByColumn(col, ascending);
			}
		});
	}
}
