// Stand-in for the Minecraft server: loads a plug-in and runs console lines.
package org.bukkit;

import java.io.*;
import java.net.*;
import java.util.*;
import java.util.logging.Logger;
import org.bukkit.command.*;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerLoginEvent.Result;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	Map<String, Player> online = new LinkedHashMap<>();
	Set<String> banned = new HashSet<>();
	PluginManager pluginManager = new PluginManager();
	Logger logger = new Logger("Minecraft", null){
		public void info(String message){
			out.println(message);
		}
	};
	PrintStream out;
	int maxPlayers;
	JavaPlugin plugin;
	Map<?, ?> commands;
	CommandSender console = new CommandSender(){
		public void sendMessage(String message){
			out.println(message);
		}

		public boolean hasPermission(String permission){
			return true;
		}
	};

	public Server(File jar, int maxPlayers, File pluginsFolder, PrintStream out) throws Exception {
		this.maxPlayers = maxPlayers;
		this.out = out;
		Bukkit.server = this;
		ClassLoader loader = new URLClassLoader(new URL[]{jar.toURI().toURL()});
		Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		commands = (Map<?, ?>) description.get("commands");
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(new PluginDescriptionFile(description), new File(pluginsFolder, (String) description.get("name")));
		plugin.onEnable();
	}

	public Logger getLogger(){
		return logger;
	}

	public PluginManager getPluginManager(){
		return pluginManager;
	}

	/**
	 * Not a Bukkit method: runs one console line, where login, ban, as and stop are handled here
	 * and anything else goes to the plug-in as a console command; returns false only for stop.
	 */
	public boolean line(String line) throws Exception {
		String[] words = line.trim().split(" +");
		if(words[0].equals("login")){
			Player player = new Player(words[1], Arrays.asList(words).subList(2, words.length));
			// The stub picks the starting result itself: banned first, else KICK_FULL once online
			// reaches maxPlayers, e.g. the second login when maxPlayers is 1.
			PlayerLoginEvent event = new PlayerLoginEvent(player, player.isBanned() ? Result.KICK_BANNED : online.size() >= maxPlayers ? Result.KICK_FULL : Result.ALLOWED);
			pluginManager.callEvent(event);
			if(event.getResult() == Result.ALLOWED)online.put(words[1], player);
			out.println(words[1] + " " + event.getResult());
		}else if(words[0].equals("ban")){
			banned.add(words[1]);
		}else if(words[0].equals("as")){
			if(online.containsKey(words[1])){
				command(online.get(words[1]), Arrays.copyOfRange(words, 2, words.length));
			}else{
				out.println(words[1] + " is not online");
			}
		}else if(words[0].equals("stop")){
			plugin.onDisable();
			return false;
		}else{
			command(console, words);
		}
		return true;
	}

	void command(CommandSender sender, String[] words){
		if(commands.containsKey(words[0])){
			plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
		}else{
			out.println("Unknown command: " + words[0]);
		}
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File(args[0]), Integer.parseInt(args[1]), new File("plugins"), System.out);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while((line = in.readLine()) != null){
			if(!server.line(line))return;
		}
		server.line("stop");
	}
}
