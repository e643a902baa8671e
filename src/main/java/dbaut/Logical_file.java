/*
 * A user data or BLOB file of a new database: logical name, file name and size in pages, written
 * to dmconfig.ini as "name file size".
 */
package dbaut;

public class Logical_file
{
	private String name;
	private String file;
	private int size;

	public Logical_file(String name, String file, int size)
	{
		this.name = name;
		this.file = file;
		this.size = size;
	}

	public String toString()
	{
		return name + " " + file + " " + size;
	}
}
