// Stand-in for the Bukkit API.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.Files;
import java.util.Map;
import org.bukkit.command.*;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
	PluginDescriptionFile description;
	FileConfiguration config = new FileConfiguration();
	File configFile;

	public void init(PluginDescriptionFile description, File dataFolder) throws IOException {
		this.description = description;
		configFile = new File(dataFolder, "config.yml");
		// Defaults from the jar's config.yml are not merged in, unlike Bukkit.
		if(configFile.exists()){
			Map<String, Object> values = new Yaml().load(new String(Files.readAllBytes(configFile.toPath())));
			if(values != null)config.putAll(values);
		}
	}

	public abstract void onEnable();

	public abstract void onDisable();

	public abstract boolean onCommand(CommandSender sender, Command command, String label, String[] args);

	public PluginDescriptionFile getDescription(){
		return description;
	}

	public FileConfiguration getConfig(){
		return config;
	}

	public void saveConfig(){
		try{
			configFile.getParentFile().mkdirs();
			Files.write(configFile.toPath(), new Yaml().dumpAsMap(config).getBytes());
		}catch(IOException e){
			// Bukkit logs a failed save instead of throwing.
			throw new RuntimeException(e);
		}
	}
}
