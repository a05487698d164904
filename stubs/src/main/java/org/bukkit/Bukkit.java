// Stand-in for the Bukkit API.
package org.bukkit;

public class Bukkit {
	static Server server;

	public static Server getServer(){
		return server;
	}

	public static Player[] getOnlinePlayers(){
		return server.online.values().toArray(new Player[0]);
	}
}
