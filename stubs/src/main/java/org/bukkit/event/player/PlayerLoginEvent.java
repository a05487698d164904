// Stand-in for the Bukkit API.
package org.bukkit.event.player;

import org.bukkit.Player;

public class PlayerLoginEvent {
	/**
	 * Bukkit also has KICK_WHITELIST and KICK_OTHER.
	 */
	public enum Result { ALLOWED, KICK_FULL, KICK_BANNED }

	Player player;
	Result result;

	public PlayerLoginEvent(Player player, Result result){
		this.player = player;
		this.result = result;
	}

	public Player getPlayer(){
		return player;
	}

	public Result getResult(){
		return result;
	}

	public void allow(){
		result = Result.ALLOWED;
	}
}
