// Stand-in for the Bukkit API.
package org.bukkit;

public enum ChatColor {
	/**
	 * Only three colours, unlike Bukkit's full set.
	 */
	DARK_GREEN, GREEN, RED;

	public String toString(){
		return "\u00a7" + "2ac".charAt(ordinal());
	}
}
