// Stand-in for the Bukkit API.
package org.bukkit.configuration.file;

import java.util.LinkedHashMap;

public class FileConfiguration extends LinkedHashMap<String, Object> {
	/**
	 * Dots in path are not nested sections here, unlike Bukkit.
	 */
	public void set(String path, Object value){
		put(path, value);
	}

	public String getString(String path){
		return containsKey(path) ? String.valueOf(get(path)) : null;
	}

	public boolean getBoolean(String path){
		return Boolean.TRUE.equals(get(path));
	}

	public int getInt(String path){
		return get(path) instanceof Number ? ((Number) get(path)).intValue() : 0;
	}
}
