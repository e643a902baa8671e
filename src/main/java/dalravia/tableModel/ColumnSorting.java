/*
 * A table model whose rows can be exchanged, so that DalraViaAbstractTableModel can sort it.
 */
package dalravia.tableModel;

public interface ColumnSorting
{
	/** Exchanges the rows at godown and goup. */
	void switchOrder(int godown, int goup);
}
