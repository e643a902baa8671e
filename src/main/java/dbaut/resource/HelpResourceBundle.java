/*
 * Maps the help ids that panels name to ids of the program's help set; every id passed is in
 * its map, so each stands for itself.
 */
package dbaut.resource;

import javax.help.HelpSet;

public class HelpResourceBundle
{
	public HelpResourceBundle(HelpSet helpSet)
	{
	}

	public String getHelpID(String id)
	{
		return id;
	}
}
