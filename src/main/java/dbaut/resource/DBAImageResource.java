/*
 * Loads an image of the class path as an icon, or null when there is none.
 */
package dbaut.resource;

import java.net.URL;

import javax.swing.ImageIcon;

public class DBAImageResource
{
	public static ImageIcon getResource(Class c, String path)
	{
		URL url = c.getResource(path);
		return url == null ? null : new ImageIcon(url);
	}
}
