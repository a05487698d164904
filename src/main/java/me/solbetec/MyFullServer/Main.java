/*
 * Lets players join past the server's own full-server kick, based on four config keys. onEnable
 * fills in any missing key with a default and saves. Only then does it register this class as a
 * listener, so the login handler always finds every key set. The /mfs command flips the three
 * boolean keys or sets joinlimit, saving after each change, and onPlayerLogin reads the config
 * afresh on every login, so a change takes effect at the next login without a restart.
 */
package me.solbetec.MyFullServer;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerLoginEvent.Result;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {
	
	@Override
	public void onEnable(){
		// Each key is checked and saved on its own, so a config that already holds some keys keeps
		// their values and only the absent ones get defaults.
		if(this.getConfig().getString("infinitejoins") == null){
			this.getConfig().set("infinitejoins", false);
			Bukkit.getServer().getLogger().info("[MyFullServer] Setting config *infinitejoins : false*");
			this.saveConfig();
		}
		if(this.getConfig().getString("joinlimit") == null){
			this.getConfig().set("joinlimit", 50);
			Bukkit.getServer().getLogger().info("[MyFullServer] Setting config *joinlimit : 50*");
			this.saveConfig();
		}
		if(this.getConfig().getString("permneeded") == null){
			this.getConfig().set("permneeded", false);
			Bukkit.getServer().getLogger().info("[MyFullServer] Setting config *permneeded : false*");
			this.saveConfig();
		}
		if(this.getConfig().getString("disableplugin") == null){
			this.getConfig().set("disableplugin", false);
			Bukkit.getServer().getLogger().info("[MyFullServer] Setting config *disableplugin : false*");
			this.saveConfig();
		}
		// Registration comes last so that no login event reaches onPlayerLogin before the defaults
		// are in place.
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
		Bukkit.getServer().getLogger().info("[MyFullServer] Enabled MyFullServer v" + this.getDescription().getVersion());
	}
	
	@Override
	public void onDisable(){
		Bukkit.getServer().getLogger().info("[MyFullServer] Disabled MyFullServer v" + this.getDescription().getVersion());
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args){
		if(cmd.getName().equalsIgnoreCase("mfs")){
			if(args.length == 0){
				sender.sendMessage(ChatColor.DARK_GREEN + "=[MyFullServer v" + this.getDescription().getVersion() + "]=");
				sender.sendMessage(ChatColor.GREEN + "/mfs toggleinf - Toggle if an infinite amount of people can join");
				sender.sendMessage(ChatColor.GREEN + "/mfs setlimit - Set a limit of people that can join");
				sender.sendMessage(ChatColor.GREEN + "/mfs toggleperm - Toggle if permission is needed to join full server");
				sender.sendMessage(ChatColor.GREEN + "/mfs toggleplugin - Disable/Enable Bypassing");
				sender.sendMessage(ChatColor.GREEN + "/mfs config - Help for the config");
				return true;
			}
			// An absent key is written as false rather than flipped; otherwise a true value
			// becomes false and anything else becomes true, and the result is saved straight away.
			if(args[0].equalsIgnoreCase("toggleinf")){
				if(!canDo(sender, "myfullserver.toggleinf"))return true;
				if(this.getConfig().getString("infinitejoins") == null){
					this.getConfig().set("infinitejoins", false);
					sender.sendMessage(ChatColor.DARK_GREEN + "Set infinitejoins to FALSE");
					this.saveConfig();
					return true;
				}else if(this.getConfig().getBoolean("infinitejoins")){
					this.getConfig().set("infinitejoins", false);
					sender.sendMessage(ChatColor.DARK_GREEN + "Set infinitejoins to FALSE");
					this.saveConfig();
					return true;
				}else{
					this.getConfig().set("infinitejoins", true);
					sender.sendMessage(ChatColor.DARK_GREEN + "Set infinitejoins to TRUE");
					this.saveConfig();
					return true;
				}
			}else if(args[0].equalsIgnoreCase("setlimit")){
				if(!canDo(sender, "myfullserver.setlimit"))return true;
				int lim = 0;
				// args[1] is read only after this length check. Parsing then rejects non-numbers
				// such as "abc", and the check below rejects "0" or "-5", so a joinlimit set here
				// is always at least 1.
				if(args.length == 1){
					sender.sendMessage(ChatColor.RED + "Please specify a limit!");
					return true;
				}
				try{
					lim = Integer.parseInt(args[1]);
				}catch(NumberFormatException e){
					sender.sendMessage(ChatColor.RED + args[1] + " isnt an valid number!");
					return true;
				}
				if(lim <= 0){
					sender.sendMessage(ChatColor.RED + "Limit cannot be under 1!");
					return true;
				}
				this.getConfig().set("joinlimit", lim);
				this.saveConfig();
				sender.sendMessage(ChatColor.DARK_GREEN + "Set limit to " + lim);
				return true;
			}else if(args[0].equalsIgnoreCase("toggleperm")){
				if(!canDo(sender, "myfullserver.toggleperm"))return true;
				if(this.getConfig().getString("permneeded") == null){
					this.getConfig().set("permneeded", false);
					sender.sendMessage(ChatColor.DARK_GREEN + "Set permneeded to FALSE");
					this.saveConfig();
					return true;
				}else if(this.getConfig().getBoolean("permneeded")){
					this.getConfig().set("permneeded", false);
					sender.sendMessage(ChatColor.DARK_GREEN + "Set permneeded to FALSE");
					this.saveConfig();
					return true;
				}else{
					this.getConfig().set("permneeded", true);
					sender.sendMessage(ChatColor.DARK_GREEN + "Set permneeded to TRUE");
					this.saveConfig();
					return true;
				}
			}else if(args[0].equalsIgnoreCase("toggleplugin")){
				if(!canDo(sender, "myfullserver.toggleplugin"))return true;
				if(this.getConfig().getString("disableplugin") == null){
					this.getConfig().set("disableplugin", false);
					sender.sendMessage(ChatColor.DARK_GREEN + "Set disableplugin to FALSE");
					this.saveConfig();
					return true;
				}else if(this.getConfig().getBoolean("disableplugin")){
					this.getConfig().set("disableplugin", false);
					sender.sendMessage(ChatColor.DARK_GREEN + "Set disableplugin to FALSE");
					this.saveConfig();
					return true;
				}else{
					this.getConfig().set("disableplugin", true);
					sender.sendMessage(ChatColor.DARK_GREEN + "Set disableplugin to TRUE");
					this.saveConfig();
					return true;
				}
			}else if(args[0].equalsIgnoreCase("config")){
				sender.sendMessage(ChatColor.GREEN + "infinitejoins - TRUE: Infinite people can join, FALSE: A limit of people can join");
				sender.sendMessage(ChatColor.GREEN + "joinlimit - Number of people that can join (DOES NOT SHOW UP IN SERVER LIST)");
				sender.sendMessage(ChatColor.GREEN + "permneeded - Toggle if a permission if needed to join the full server");
				sender.sendMessage(ChatColor.GREEN + "disableplugin - TRUE: When server is full, you cannot join. FALSE: Server FULL-Kick gets disabled");
				return true;
			}else{
				sender.sendMessage(ChatColor.RED + "Unknown argument! Don /mfs for help");
				return true;
			}
		}
		return true;
	}
	
	@EventHandler
	public void onPlayerLogin(PlayerLoginEvent e){
		if(this.getConfig().getBoolean("disableplugin"))return;
		if(this.getConfig().getBoolean("permneeded")){
			if(e.getPlayer().hasPermission("myfullserver.joinfull")){
				// Only a KICK_FULL result is overridden, and never for a banned player, so other
				// denial results stay as the server set them.
				if(e.getResult() == Result.KICK_FULL){
					if(!e.getPlayer().isBanned()){
						e.allow();
					}
				}
			}
		}else if(this.getConfig().getBoolean("infinitejoins")){
			if(e.getResult() == Result.KICK_FULL){
				if(!e.getPlayer().isBanned()){
					e.allow();
				}
			}
		}else{
			// Leave the login result untouched once the configured limit is reached
			if(Bukkit.getOnlinePlayers().length >= this.getConfig().getInt("joinlimit")){
				return;
			}else{
				// Example: with joinlimit 50 and 49 players online, a player the server rejected
				// as full is let in; with 50 online the check above returns first and the
				// rejection stands. The limit can therefore be set above the server's own maximum.
				if(e.getResult() != Result.KICK_FULL)return;
				if(e.getPlayer().isBanned())return;
				e.allow();
				return;	
			}			
		}
	}
	
	/**
	 * Returns true for holders of mfs.admin or of the given node. Otherwise it tells the sender
	 * they lack permission, so callers just return without sending a message of their own.
	 */
	public boolean canDo(CommandSender sender, String perm){
		if(sender.hasPermission("mfs.admin")){
			return true;
		}
		if(sender.hasPermission(perm)){
			return true;
		}else{
			sender.sendMessage(ChatColor.RED + "You dont have permission to do that!");
			return false;
		}
	}

}
