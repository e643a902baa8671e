/*
 * A resource bundle of the suite's texts. A key the bundle lacks gives the key itself, so a
 * missing text shows up in the window instead of stopping it.
 */
package dbaut.resource;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class DBAResourceBundle
{
	private ResourceBundle bundle;

	public DBAResourceBundle(String baseName, Locale locale)
	{
		bundle = ResourceBundle.getBundle(baseName, locale);
	}

	public String getString(String key)
	{
		try
		{
			return bundle.getString(key);
		}
		catch (MissingResourceException e)
		{
			return key;
		}
	}

	/**
	 * The text of key without the blanks that message texts keep for joining, as a tab or window
	 * title.
	 */
	public String getTitle(String key)
	{
		return getString(key).trim();
	}
}
