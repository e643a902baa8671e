/*
 * The locale every resource bundle of the suite is read in.
 */
package dbaut.locale;

import java.util.Locale;

public class LocaleManager
{
	public static Locale getLocale()
	{
		return Locale.getDefault();
	}
}
