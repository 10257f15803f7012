// Stand-in for Bukkit's Bukkit class, and the server and scheduler it hands out.
package org.bukkit;

import java.io.*;
import java.lang.reflect.Method;
import java.util.*;

import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Bukkit {
	public static Bukkit server;

	public final File dataFolder;
	public final FileConfiguration config;
	private final Map<String, Map<String, String>> commands;
	private final Timer timer = new Timer(true);
	private final JavaPlugin plugin;
	private Listener listener;

	public static void main(String[] args) throws Exception {
		new Bukkit(new File("."));
		Scanner in = new Scanner(System.in);
		while (in.hasNextLine()) {
			server.run(in.nextLine());
		}
		server.plugin.onDisable();
	}

	public Bukkit(File folder) throws Exception {
		server = this;
		Yaml yaml = new Yaml();
		Map<String, Object> description = yaml.load(getClass().getResourceAsStream("/plugin.yml"));
		commands = (Map<String, Map<String, String>>) description.get("commands");
		dataFolder = new File(folder, "plugins/" + description.get("name"));
		File file = new File(dataFolder, "config.yml");
		Map<String, Object> values = yaml.load(getClass().getResourceAsStream("/config.yml"));
		if (file.exists()) {
			values.putAll(yaml.load(new FileInputStream(file)));
		}
		config = new FileConfiguration(values);
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).newInstance();
		plugin.onEnable();
	}

	public static Bukkit getScheduler() {
		return server;
	}

	public Bukkit getPluginManager() {
		return this;
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		// Keeps only the latest listener, unlike Bukkit's plugin manager.
		this.listener = listener;
	}

	public void runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
		// Ticks become 50 ms on a timer thread, not Bukkit's main thread.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				task.run();
			}
		}, delay * 50);
	}

	public void run(String line) throws Exception {
		String[] words = line.split(" ");
		Player player = new Player(words[0].split(","));
		if (words[1].startsWith("/")) {
			String label = words[1].substring(1);
			Map<String, String> command = commands.get(label);
			if (command != null && !plugin.onCommand(player, new Command(label), label, Arrays.copyOfRange(words, 2, words.length))) {
				player.sendMessage(command.get("usage").replace("<command>", label));
			}
			return;
		}
		AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player);
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0] == AsyncPlayerChatEvent.class) {
				// Priority and ignoreCancelled are ignored, while Bukkit orders handlers by
				// priority and skips cancelled events for ignoreCancelled ones.
				method.invoke(listener, event);
			}
		}
		if (!event.isCancelled()) {
			System.out.println("<" + player.getName() + "> " + line.substring(words[0].length() + 1));
		}
	}
}
