// Stand-in for the Bukkit API, written for this project so that RedAlert builds and runs without a server.
package org.bukkit.configuration.file;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The values of one YAML file, looked up by dotted paths such as "alerts.onBreak".
 */
public class FileConfiguration
{
	private final Object values;

	public FileConfiguration(Object values)
	{
		this.values = values;
	}

	private Object get(String path)
	{
		Object value = values;
		for (String key : path.split("\\."))
		{
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		}
		return value;
	}

	public boolean getBoolean(String path, boolean def)
	{
		Object value = get(path);
		return value instanceof Boolean ? (Boolean) value : def;
	}

	public int getInt(String path, int def)
	{
		Object value = get(path);
		// Only Integer counts; Bukkit converts any Number.
		return value instanceof Integer ? (Integer) value : def;
	}

	public List<Integer> getIntegerList(String path)
	{
		List<Integer> list = new ArrayList<Integer>();
		Object value = get(path);
		if (value instanceof List)
		{
			for (Object item : (List<?>) value)
			{
				// Bukkit also converts numeric strings.
				if (item instanceof Integer)
				{
					list.add((Integer) item);
				}
			}
		}
		return list;
	}
}
