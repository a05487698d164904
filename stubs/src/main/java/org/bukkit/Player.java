// Stand-in for the Bukkit API.
package org.bukkit;

import java.util.List;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
	String name;
	List<String> permissions;

	public Player(String name, List<String> permissions){
		this.name = name;
		this.permissions = permissions;
	}

	/**
	 * Prints to the server output, unlike Bukkit, which messages the player.
	 */
	public void sendMessage(String message){
		Bukkit.server.out.println(name + ": " + message);
	}

	public boolean hasPermission(String permission){
		return permissions.contains(permission);
	}

	public boolean isBanned(){
		return Bukkit.server.banned.contains(name);
	}
}
