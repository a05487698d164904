// Stand-in for the Bukkit API.
package org.bukkit.plugin;

import java.util.Map;

public class PluginDescriptionFile {
	Map<String, Object> values;

	public PluginDescriptionFile(Map<String, Object> values){
		this.values = values;
	}

	public String getVersion(){
		// A missing version gives "null"; Bukkit rejects such descriptions.
		return String.valueOf(values.get("version"));
	}
}
