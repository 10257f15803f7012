// Stand-in for Bukkit's ChatColor.
package org.bukkit;

public enum ChatColor {
	DARK_GRAY('8'), LIGHT_PURPLE('d'), YELLOW('e'), RESET('r');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00A7" + code;
	}

	/**
	 * Unlike Bukkit, uppercase codes stay untranslated.
	 */
	public static String translateAlternateColorCodes(char code, String text) {
		return text.replaceAll(code + "([0-9a-fk-or])", "\u00A7$1");
	}
}
