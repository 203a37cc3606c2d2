/*
 * Loads two YAML files from the plugin's data folder, copying the bundled defaults out when a file
 * is missing, and hands the loaded objects out by name. createConfigs must run before getConfig or
 * either save method, since every field but the plugin stays null until then. The save methods
 * write the in-memory objects back and only print a failure.
 */
package vpd.bowandaero12.dailyreward.utils;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

import vpd.bowandaero12.dailyreward.DailyReward;

public class Configuration {
	
	private DailyReward plugin;
	private File configFile;
	private File userFile;
	private FileConfiguration config;
	private FileConfiguration userdata;
	
	public Configuration(DailyReward plugin) {
		this.plugin = plugin;
	}
	
	/**
	 * Only the exact names "config" and "userdata" match; any other name throws.
	 */
	public FileConfiguration getConfig(String file) throws IllegalArgumentException {
		if (file.equals("config")) {
			return config;
		} else if (file.equals("userdata")) {
			return userdata;
		}
		
		throw new IllegalArgumentException("No such config!");
	}
	
	public void createConfigs() {
		configFile = new File(plugin.getDataFolder(), "config.yml");
		userFile = new File(plugin.getDataFolder(), "userdata.yml");
		
		if (!configFile.exists()) {
			// The data folder is created first so saveResource has a place to copy the bundled
			// file to.
			configFile.getParentFile().mkdirs();
			plugin.saveResource("config.yml", false);
		}
		
		if (!userFile.exists()) {
			userFile.getParentFile().mkdirs();
			plugin.saveResource("userdata.yml", false);
		}
		
		config = new YamlConfiguration();
		userdata = new YamlConfiguration();
		
		// A file that fails to load stops the plug-in's start, so nothing runs on empty configs or
		// saves them over the files.
		try {
			config.load(configFile);
			userdata.load(userFile);
		} catch (IOException|InvalidConfigurationException err) {
			throw new IllegalStateException("Could not load " + configFile + " or " + userFile, err);
		}
	}
	
	public void saveUserData() {
		try {
			userdata.save(userFile);
		} catch (IOException err) {
			err.printStackTrace();
		}
	}
	
	public void saveConfig() {
		try {
			config.save(configFile);
		} catch (IOException err) {
			err.printStackTrace();
		}
	}

}
