// Stand-in for Bukkit's FileConfiguration: the saved config.yml over the bundled one.
package org.bukkit.configuration.file;

import java.util.Map;

public class FileConfiguration {
	private final Map<String, Object> values;

	public FileConfiguration(Map<String, Object> values) {
		this.values = values;
	}

	public FileConfiguration options() {
		return this;
	}

	// Reads fall back to the defaults already.
	public void copyDefaults(boolean value) {
	}

	public boolean getBoolean(String path) {
		return (Boolean) values.get(path);
	}

	public int getInt(String path) {
		return (Integer) values.get(path);
	}

	public String getString(String path) {
		return (String) values.get(path);
	}
}
