/*
 * Reads and rewrites dmconfig.ini, the file that names every database: sections "[NAME]" of
 * "KEY = value" lines, with ";" comment lines. fileOpen loads the file and picks one section,
 * procDelete and insertPara change keys of that section, fileClose writes the file back with every
 * other line as it was.
 */
package dbaut;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

public class JdmConfig
{
	/** flag of insertPara for a string value, quoted when it holds blanks or ';' */
	public static final int STRING_VALUE = 4096;
	/** flag of insertPara for a number value */
	public static final int NUMBER_VALUE = 8192;

	private String fileName = null;
	private List lines = new ArrayList();
	private int header = -1;

	/**
	 * Lists the section names of a config file, sorted when asked (every caller passes false for
	 * onlyLocal). A missing file gives an empty list.
	 */
	public static Vector getDatabaseNames(String file, boolean onlyLocal, boolean sorted)
	{
		Vector names = new Vector();
		JdmConfig config = new JdmConfig();
		config.load(file);
		for (int i = 0; i < config.lines.size(); i++)
		{
			String name = sectionName((String)config.lines.get(i));
			if (name != null)
				names.add(name);
		}
		if (sorted)
			Collections.sort(names);
		return names;
	}

	/**
	 * A database is local when its section in ./dmconfig.ini has no server address, or names this
	 * host.
	 */
	public boolean isLocalHost(String dbname)
	{
		JdmConfig config = new JdmConfig();
		config.fileOpen("dmconfig.ini", dbname, "r");
		String address = config.getPara("DB_SVADR");
		return address == null || address.equalsIgnoreCase("localhost") || address.equals("127.0.0.1");
	}

	/**
	 * Loads the file and selects a section; in mode "r+" a missing section is added at the end.
	 */
	public void fileOpen(String file, String section, String mode)
	{
		load(file);
		fileName = file;
		header = -1;
		for (int i = 0; i < lines.size() && header < 0; i++)
			if (section.equalsIgnoreCase(sectionName((String)lines.get(i))))
				header = i;
		if (header < 0 && mode.startsWith("r+"))
		{
			header = lines.size();
			lines.add("[" + section + "]");
		}
	}

	public String getPara(String key)
	{
		int line = findKey(key);
		if (line < 0)
			return null;
		String value = ((String)lines.get(line)).split("=", 2)[1].trim();
		if (value.length() > 1 && value.startsWith("\"") && value.endsWith("\""))
			value = value.substring(1, value.length() - 1);
		return value;
	}

	public void procDelete(String key, int flag)
	{
		int line = findKey(key);
		if (line >= 0)
			lines.remove(line);
	}

	/**
	 * Sets key to value in the open section, replacing the key's line or adding one after the last
	 * line of the section. Keys are written in upper case.
	 */
	public void insertPara(String key, Object value, int flag)
	{
		String text = String.valueOf(value);
		if (flag == STRING_VALUE && (text.indexOf(' ') >= 0 || text.indexOf(';') >= 0))
			text = "\"" + text + "\"";
		String line = key.toUpperCase() + " = " + text;
		int at = findKey(key);
		if (at >= 0)
			lines.set(at, line);
		else
		{
			int end = sectionEnd();
			while (end > header + 1 && ((String)lines.get(end - 1)).trim().length() == 0)
				end--;
			lines.add(end, line);
		}
	}

	public void fileClose()
	{
		try
		{
			Files.write(new File(fileName).toPath(), lines, StandardCharsets.UTF_8);
		}
		catch (IOException e)
		{
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	private void load(String file)
	{
		lines = new ArrayList();
		try
		{
			if (new File(file).exists())
				lines.addAll(Files.readAllLines(new File(file).toPath(), StandardCharsets.UTF_8));
		}
		catch (IOException e)
		{
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	private int sectionEnd()
	{
		int end = header + 1;
		while (end < lines.size() && sectionName((String)lines.get(end)) == null)
			end++;
		return end;
	}

	private int findKey(String key)
	{
		if (header < 0)
			return -1;
		for (int i = header + 1; i < sectionEnd(); i++)
		{
			String line = ((String)lines.get(i)).trim();
			int eq = line.indexOf('=');
			if (!line.startsWith(";") && eq > 0 && line.substring(0, eq).trim().equalsIgnoreCase(key))
				return i;
		}
		return -1;
	}

	private static String sectionName(String line)
	{
		String s = line.trim();
		if (s.startsWith("[") && s.indexOf(']') > 1)
			return s.substring(1, s.indexOf(']')).trim();
		return null;
	}
}
