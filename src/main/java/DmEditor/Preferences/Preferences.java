/*
 * Settings of the tools: the dmconfig.ini section being worked on, and whether the database
 * tool lists the catalog's own (SYSTEM) tables too.
 */
package DmEditor.Preferences;

public class Preferences
{
	/** the database section chosen last, in dmconfig.ini */
	public static String selectedSection = null;

	private boolean showSystemTable = false;

	public boolean getShowSystemTable()
	{
		return showSystemTable;
	}

	public void setShowSystemTable(boolean show)
	{
		showSystemTable = show;
	}
}
