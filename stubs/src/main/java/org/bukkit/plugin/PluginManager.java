// Stand-in of the server's plug-in manager (org.bukkit API): loads plug-in jars, enables them, hands events to listeners.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.jar.JarFile;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private final Server server;
	private final List<Plugin> plugins = new CopyOnWriteArrayList<>();
	private final List<Object[]> handlers = new CopyOnWriteArrayList<>();

	public PluginManager(Server server) {
		this.server = server;
	}

	/** Reads plugin.yml from the jar, creates its main class and registers its commands; it is enabled later. */
	public Plugin loadPlugin(File jar) throws Exception {
		PluginDescriptionFile description;
		try (JarFile file = new JarFile(jar); InputStream in = file.getInputStream(file.getEntry("plugin.yml"))) {
			description = new PluginDescriptionFile(in);
		}
		ClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
		JavaPlugin.prepare(description);
		Plugin plugin = (Plugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
		addPlugin(plugin);
		return plugin;
	}

	public void addPlugin(Plugin plugin) {
		plugins.add(plugin);
		for (Map.Entry<String, Object> command : plugin.getDescription().getCommands().entrySet()) {
			server.addCommand(new PluginCommand(command.getKey(), plugin));
		}
	}

	public void enablePlugin(Plugin plugin) {
		if (plugin.isEnabled()) {
			return;
		}
		plugin.getLogger().info("Enabling " + plugin.getName() + " v" + plugin.getDescription().getVersion());
		plugin.setEnabled(true);
		try {
			plugin.onEnable();
		} catch (Throwable t) {
			server.getLogger().log(Level.SEVERE, "Error occurred while enabling " + plugin.getName(), t);
			disablePlugin(plugin);
		}
	}

	public void disablePlugin(Plugin plugin) {
		if (!plugin.isEnabled()) {
			return;
		}
		plugin.getLogger().info("Disabling " + plugin.getName());
		try {
			plugin.onDisable();
		} catch (Throwable t) {
			server.getLogger().log(Level.SEVERE, "Error occurred while disabling " + plugin.getName(), t);
		}
		plugin.setEnabled(false);
		server.getScheduler().cancelTasks(plugin);
		// Only tasks and listeners are dropped; services the plug-in registered stay, whereas
		// Bukkit's disable also unregisters them.
		handlers.removeIf(h -> h[2] == plugin);
	}

	public Plugin getPlugin(String name) {
		for (Plugin plugin : plugins) {
			if (plugin.getName().equals(name)) {
				return plugin;
			}
		}
		return null;
	}

	public boolean isPluginEnabled(String name) {
		Plugin plugin = getPlugin(name);
		return plugin != null && plugin.isEnabled();
	}

	public Plugin[] getPlugins() {
		return plugins.toArray(new Plugin[0]);
	}

	/**
	 * Unlike Bukkit, this accepts a plug-in that is not enabled instead of throwing
	 * IllegalPluginAccessException.
	 */
	public void registerEvents(Listener listener, Plugin plugin) {
		// Only public methods are seen, and no priority or ignoreCancelled is read, so handlers
		// run in registration order and get cancelled events too; Bukkit also takes the class's
		// own non-public handlers and orders them by priority.
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
					&& Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
				handlers.add(new Object[] {listener, method, plugin});
			}
		}
	}

	/** Hands the event to every registered handler of its type; a failing handler is logged and the rest still run. */
	public void callEvent(Event event) {
		for (Object[] handler : handlers) {
			Method method = (Method) handler[1];
			if (method.getParameterTypes()[0].isInstance(event)) {
				try {
					method.invoke(handler[0], event);
				} catch (InvocationTargetException | IllegalAccessException e) {
					Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
					Logger.getLogger("Server").log(Level.SEVERE, "Could not pass " + event.getEventName() + " to "
							+ ((Plugin) handler[2]).getName(), cause);
				}
			}
		}
	}
}
