// Stand-in for a Minecraft server running the Bukkit API, written for this project's tests and console; not a real server.
package standin;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/** Loads plug-ins from their plugin.yml, enables and disables them, and hands events to their handlers. */
public class Plugins implements PluginManager {
	private final StandInServer server;
	private final Map<String, Plugin> plugins = new LinkedHashMap<String, Plugin>();
	private final List<Handler> handlers = new ArrayList<Handler>();

	Plugins(StandInServer server) {
		this.server = server;
	}

	private static class Handler {
		final Plugin plugin;
		final Object listener;
		final Method method;
		final EventHandler info;

		Handler(Plugin plugin, Object listener, Method method, EventHandler info) {
			this.plugin = plugin;
			this.listener = listener;
			this.method = method;
			this.info = info;
		}
	}

	/** Each plug-in gets its own loader, which looks in the plug-in's jar or folder before the server's class path. */
	private static class PluginLoader extends URLClassLoader {
		/**
		 * Its parent is only the server's loader, so one plug-in cannot load another's classes,
		 * unlike Bukkit, whose plug-in loaders also look through the other plug-ins.
		 */
		PluginLoader(URL url, ClassLoader parent) {
			super(new URL[] {url}, parent);
		}

		@Override
		protected synchronized Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
			Class<?> found = findLoadedClass(name);
			if (found == null) {
				try {
					found = findClass(name);
				} catch (ClassNotFoundException e) {
					return super.loadClass(name, resolve);
				}
			}
			return found;
		}

		@Override
		public URL getResource(String name) {
			URL url = findResource(name);
			return url != null ? url : super.getResource(name);
		}
	}

	/** Loads the plug-in in a jar or class folder from its plugin.yml: its main class and its commands. */
	public Plugin load(File jarOrFolder) throws Exception {
		PluginLoader loader = new PluginLoader(jarOrFolder.toURI().toURL(), getClass().getClassLoader());
		URL yml = loader.findResource("plugin.yml");
		if (yml == null) {
			throw new IllegalArgumentException(jarOrFolder + " holds no plugin.yml");
		}
		YamlConfiguration description;
		try (InputStream in = yml.openStream()) {
			description = YamlConfiguration.loadConfiguration(new InputStreamReader(in, StandardCharsets.UTF_8));
		}
		JavaPlugin plugin = (JavaPlugin) Class.forName(description.getString("main"), true, loader).newInstance();
		add(plugin, description.getString("name"), loader);
		ConfigurationSection commands = description.getConfigurationSection("commands");
		if (commands != null) {
			for (String command : commands.getKeys(false)) {
				server.addCommand(new PluginCommand(command, plugin));
			}
		}
		return plugin;
	}

	void add(JavaPlugin plugin, String name, ClassLoader loader) {
		plugin.init(name, loader);
		plugins.put(name, plugin);
	}

	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	public void enablePlugin(Plugin plugin) {
		if (!plugin.isEnabled()) {
			((JavaPlugin) plugin).setEnabled(true);
			try {
				// No PluginEnableEvent follows onEnable, nor a PluginDisableEvent onDisable below,
				// unlike Bukkit, which calls both.
				plugin.onEnable();
			} catch (RuntimeException e) {
				System.err.println("Error occurred while enabling " + plugin.getName());
				e.printStackTrace();
				disablePlugin(plugin);
			}
		}
	}

	/** Runs onDisable, then drops the plug-in's handlers and tasks. */
	public void disablePlugin(Plugin plugin) {
		if (plugin.isEnabled()) {
			try {
				plugin.onDisable();
			} finally {
				((JavaPlugin) plugin).setEnabled(false);
				for (Iterator<Handler> it = handlers.iterator(); it.hasNext();) {
					if (it.next().plugin == plugin) {
						it.remove();
					}
				}
				server.getScheduler().cancelTasks(plugin);
			}
		}
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		// Only public methods are found, so a non-public @EventHandler method is never registered,
		// unlike Bukkit, which also takes the declared ones and makes them accessible; nor must
		// the plug-in be enabled, as Bukkit requires.
		for (Method method : listener.getClass().getMethods()) {
			EventHandler info = method.getAnnotation(EventHandler.class);
			Class<?>[] params = method.getParameterTypes();
			if (info != null && params.length == 1 && Event.class.isAssignableFrom(params[0])) {
				handlers.add(new Handler(plugin, Modifier.isStatic(method.getModifiers()) ? null : listener, method, info));
			}
		}
	}

	public void callEvent(Event event) {
		List<Handler> due = new ArrayList<Handler>();
		for (Handler handler : handlers) {
			if (handler.method.getParameterTypes()[0].isInstance(event)) {
				due.add(handler);
			}
		}
		Collections.sort(due, new Comparator<Handler>() {
			public int compare(Handler a, Handler b) {
				return a.info.priority().compareTo(b.info.priority());
			}
		});
		for (Handler handler : due) {
			if (handler.info.ignoreCancelled() && event instanceof Cancellable && ((Cancellable) event).isCancelled()) {
				continue;
			}
			try {
				handler.method.invoke(handler.listener, event);
			} catch (InvocationTargetException e) {
				System.err.println("Could not pass event " + event.getClass().getSimpleName() + " to " + handler.plugin.getName());
				e.getCause().printStackTrace();
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
