// Stand-in for Bukkit's JavaPlugin.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.command.*;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {
	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public Bukkit getServer() {
		return Bukkit.server;
	}

	public Logger getLogger() {
		return Logger.getLogger(getServer().dataFolder.getName());
	}

	public FileConfiguration getConfig() {
		// Gives the config read when the server was built, whereas Bukkit loads it from disk on
		// first call.
		return getServer().config;
	}

	public void saveDefaultConfig() {
		File file = new File(getServer().dataFolder, "config.yml");
		if (!file.exists()) {
			try {
				file.getParentFile().mkdirs();
				Files.copy(getClass().getResourceAsStream("/config.yml"), file.toPath());
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}
}
