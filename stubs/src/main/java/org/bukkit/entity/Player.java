// Stand-in for Bukkit's Player: a name, then its permissions.
package org.bukkit.entity;

import java.util.Arrays;
import java.util.List;

import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
	private final List<String> names;

	public Player(String... names) {
		this.names = Arrays.asList(names);
	}

	public String getName() {
		return names.get(0);
	}

	@Override
	public boolean hasPermission(String name) {
		// Any name after the first counts as a granted permission.
		return names.lastIndexOf(name) > 0;
	}

	@Override
	public void sendMessage(String message) {
		System.out.println(message);
	}
}
