/*
 * Maps the help ids that panels name to ids of the program's help set; an id the help set's map
 * lacks falls back to the help set's home page.
 */
package dbaut.resource;

import javax.help.HelpSet;

public class HelpResourceBundle
{
	private HelpSet helpSet;

	public HelpResourceBundle(HelpSet helpSet)
	{
		this.helpSet = helpSet;
	}

	public String getHelpID(String id)
	{
		if (id != null && helpSet.getCombinedMap().isValidID(id, helpSet))
			return id;
		return helpSet.getHomeID().getIDString();
	}
}
