/*
 * A vector of the key columns of a primary key: IndexList.getIndexKeys puts bare column names
 * into it, where other vectors get {name, "asc" or "desc"} pairs.
 */
package dalravia.Table;

import java.util.Vector;

public class PrimaryKeyVector extends Vector
{
}
