// Stand-in for the Bukkit API, written for this project so that RedAlert builds and runs without a server.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager
{
	private final Map<Listener, JavaPlugin> listeners = new LinkedHashMap<Listener, JavaPlugin>();
	private final Set<JavaPlugin> disabled = new HashSet<JavaPlugin>();

	public void registerEvents(Listener listener, JavaPlugin plugin)
	{
		listeners.put(listener, plugin);
	}

	/**
	 * Hands the event to every registered method marked @EventHandler whose parameter takes it.
	 */
	public void callEvent(Event event)
	{
		// Handlers run in getDeclaredMethods order, ignoring priority, and their exceptions
		// propagate; Bukkit sorts handlers by EventPriority and logs such exceptions instead.
		for (Listener listener : new ArrayList<Listener>(listeners.keySet()))
		{
			for (Method method : listener.getClass().getDeclaredMethods())
			{
				Class<?>[] types = method.getParameterTypes();
				if (method.isAnnotationPresent(EventHandler.class) && types.length == 1 && types[0].isInstance(event))
				{
					try
					{
						method.setAccessible(true);
						method.invoke(listener, event);
					}
					catch (InvocationTargetException ex)
					{
						throw new IllegalStateException(ex.getCause());
					}
					catch (IllegalAccessException ex)
					{
						throw new IllegalStateException(ex);
					}
				}
			}
		}
	}

	public void disablePlugin(JavaPlugin plugin)
	{
		listeners.values().removeIf(plugin::equals);
		disabled.add(plugin);
	}

	public boolean isPluginEnabled(JavaPlugin plugin)
	{
		return !disabled.contains(plugin);
	}
}
