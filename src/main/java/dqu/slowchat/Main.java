/*
 * Lets admins mute server chat or throttle it to one message per player per cooldown period. The
 * flags and cooldown are read from config.yml when the plugin is enabled, and the admin command
 * then changes them in memory only; nothing writes them back to the config. The chat listener
 * reads the flags on every message. Slow mode stores each player's name in the cooldown map when
 * their message goes through, and a delayed task removes it after the cooldown expires.
 */
package dqu.slowchat;

import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener{

	public FileConfiguration config = getConfig();

	public String prefix = ChatColor.DARK_GRAY + "[" +
			ChatColor.LIGHT_PURPLE + "Slow" +
			ChatColor.YELLOW + "Chat" +
			ChatColor.DARK_GRAY + "] " +
			ChatColor.RESET;

	public boolean slowmode = false;
	public boolean mutechat = false;

	public int cooldown = 0;

	/**
	 * Concurrent because entries are added from the asynchronous chat event and removed by
	 * scheduler tasks. Only the presence of a key matters; the stored value is never read.
	 */
	public ConcurrentHashMap<String, Integer> cooldowns =
			new ConcurrentHashMap<String, Integer>();

	@Override
	public void onEnable() {
		getServer().getPluginManager().registerEvents(this, this);

		// Keys missing from the saved file fall back to the bundled defaults; saveDefaultConfig
		// only writes config.yml when it does not exist yet.
		config.options().copyDefaults(true);
		saveDefaultConfig();

		slowmode = config.getBoolean("slow-enabled");
		mutechat = config.getBoolean("mute-enabled");
		cooldown = config.getInt("slow-cooldown");

		getLogger().info("Plugin has been enabled! Hello!");
	}

	@Override
	public void onDisable() {
		getLogger().info("Plugin has been disabled! Goodbye!");
	}
	@EventHandler
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		if (cmd.getName().equalsIgnoreCase("slowchat")) {
			//Permissions Check
			if (!sender.hasPermission("slowchat.admin")) {
				// A sender without the admin permission gets no message here, and the false return
				// is handed back to Bukkit.
				return false;
			}
			//Commands Check
			if (args.length == 0) {
				//No Argument
				sender.sendMessage(prefix + "Help:");
				sender.sendMessage(prefix + "/slowchat enable <slowmode | mutechat>");
				sender.sendMessage(prefix + "/slowchat disable <slowmode | mutechat>");
				sender.sendMessage(prefix + "/slowchat duration <slowmode cooldown>");
				return true;
			} else if (args[0].equalsIgnoreCase("enable")) {
				//Enable Argument
				if (args.length < 2) {
					sender.sendMessage(prefix + "Type \"/slowchat\" to get help.");
					return false;
				}
				if (args[1].equalsIgnoreCase("slowmode")) {
					//Enable SlowMode
					slowmode = true;
					sender.sendMessage(prefix + "SlowMode has been enabled!");
					return true;
				} else if (args[1].equalsIgnoreCase("mutechat")) {
					//Enable MuteChat
					mutechat = true;
					sender.sendMessage(prefix + "Chat has been muted!");
					return true;
				}  else {
					sender.sendMessage(prefix + "Type \"/slowchat\" to get help.");
					return false;
				} 
			} else if (args[0].equalsIgnoreCase("disable")) {
				//Disable Argument
				if (args.length < 2) {
					sender.sendMessage(prefix + "Type \"/slowchat\" to get help.");
					return false;
				}
				if (args[1].equalsIgnoreCase("slowmode")) {
					//Disable SlowMode
					slowmode = false;
					sender.sendMessage(prefix + "SlowMode has been disabled!");
					return true;
				} else if (args[1].equalsIgnoreCase("mutechat")) {
					//Disable MuteChat
					mutechat = false;
					sender.sendMessage(prefix + "Chat has been unmuted!");
					return true;

				} else {
					sender.sendMessage(prefix + "Type \"/slowchat\" to get help.");
					return false;
				}
			} else if (args[0].equalsIgnoreCase("duration")) {
				if (args.length < 2) {
					sender.sendMessage(prefix + "Type \"/slowchat\" to get help.");
					return false;
				}
				try {
					//Change Cooldown time
					cooldown = Integer.parseInt(args[1]);
				} catch(NumberFormatException e) {
					sender.sendMessage(prefix + "Error! Make sure that your duration is correct!");
					return false;
				}
				sender.sendMessage(prefix + "The duration has been set to " + cooldown);
				return true;
			} else {
				sender.sendMessage(prefix + "Type \"/slowchat\" to get help.");
				return false;
			}

		}
		return false;
	}
	//When a user chats
	@EventHandler
	public void onPlayerChat(AsyncPlayerChatEvent e) {
		Player p = e.getPlayer();
		// Mute is checked before slow mode, so a blocked message never starts a cooldown. Players
		// with the mute bypass fall through to the slow-mode check.
		if (mutechat && !p.hasPermission("slowchat.bypass.mute")) {
			e.setCancelled(true);
			String message = config.getString("mute-msg");
			message = ChatColor.translateAlternateColorCodes('&', message);
			p.sendMessage(prefix + message);
			return;
		} 
		if (slowmode) {
			if (p.hasPermission("slowchat.bypass.slow")) {
				return;
			}
			// Players are tracked by name, so an entry survives a relog until its scheduled
			// removal runs.
			if (cooldowns.containsKey(p.getName())) {
				e.setCancelled(true);
				String message = config.getString("slow-msg");
				// %1 becomes the full configured cooldown in seconds, not the time remaining for
				// this player.
				message = message.replace("%1", String.valueOf(cooldown));
				message = ChatColor.translateAlternateColorCodes('&', message);
				p.sendMessage(prefix + message);
			} else {
				// Explicitly un-cancels the event, so the message is sent even if an earlier
				// listener cancelled it.
				e.setCancelled(false);

				final String name = p.getName();
				// Example: with cooldown 3, the removal runs 60 ticks later, about three seconds
				// at 20 ticks per second. With cooldown 0, the entry is removed on a following
				// tick.
				cooldowns.put(name, 1);
				// Lift the player's cooldown after the configured number of seconds (20 ticks each)
				Bukkit.getScheduler().runTaskLater(this, new Runnable() {
					@Override
					public void run() {
						cooldowns.remove(name);
					}

				}, 20 * cooldown);
			}
		}
	}
}
