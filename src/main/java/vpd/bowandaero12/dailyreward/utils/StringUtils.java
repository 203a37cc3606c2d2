/*
 * Fills placeholders in config messages and item lore for one player, then turns '&' colour codes
 * into chat colours. The claimed-days count comes from the player's userdata list, and the next
 * cumulative target from the numeric keys under cumulative-rewards. The %days-claimed% value is a
 * grid of squares with embedded line breaks, which the lore path splits into separate lore lines.
 */
package vpd.bowandaero12.dailyreward.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

import vpd.bowandaero12.dailyreward.DailyReward;

public class StringUtils {
	
	private DailyReward plugin;
	private Configuration configs;
	
	public StringUtils(DailyReward plugin, Configuration configs) {
		this.plugin = plugin;
		this.configs = configs;
	}
	
	public List<String> getFormattedList(Player p, int day, List<String> lore, boolean useNext) {
		List<String> newLore = new ArrayList<String>();
		
		for (String line : lore) {
			line = line.replace("%player%", p.getName());
			line = line.replace("%day%", Integer.toString(day));
			// A player with no claimed-days list yields an empty list, so the count is 0.
			line = line.replace("%clicked-days%", Integer.toString(configs.getConfig("userdata").getIntegerList(p.getUniqueId()+".claimed-days").size()));
			line = line.replace("%next-cumulative%", Integer.toString(getNextCumulative(p)));
			line = line.replace("%days-claimed%", dayPlaceHolder(p, day, useNext));
			newLore.add(addColor(line));
			// Splitting the whole list again after each line turns every embedded newline into its
			// own lore entry.
			newLore = breakPlaceholder(newLore);
		}
		
		return newLore;
	}
	
	public String getFormattedString(Player p, int day, String path) {
		String message = configs.getConfig("config").getString(path);
		message = message.replace("%player%", p.getName());
		message = message.replace("%day%", Integer.toString(day));
		message = message.replace("%clicked-days%", Integer.toString(configs.getConfig("userdata").getIntegerList(p.getUniqueId()+".claimed-days").size()));
		message = message.replace("%next-cumulative%", Integer.toString(getNextCumulative(p)));
		message = message.replace("%days-claimed%", dayPlaceHolder(p, day, false));
		return addColor(message);
	}

	
	/**
	 * Returns the first numeric key, in key order, that is above the claim count, so keys 7, 14
	 * and 28 with 10 claims give 14. When no key is above the count, the last numeric key is
	 * returned, or 0 if there are none.
	 */
	private int getNextCumulative(Player p) {
		ConfigurationSection cumulative = configs.getConfig("config").getConfigurationSection("cumulative-rewards");
		int size = configs.getConfig("userdata").getIntegerList(p.getUniqueId()+".claimed-days").size();
		int day = 0;
		for (String marker: cumulative.getKeys(false)) {
			try {
				day = Integer.parseInt(marker);
				if (size < day) {
					return day;
				}
			} catch (NumberFormatException err) {
				// Marker is not a number
			}
		}
		
		// Worst case: All days claimed
		return day;
	}
	
	/**
	 * Draws one square per day from 1 to day, green while j is at most the claim count, so day 5
	 * with 3 claims gives three green squares and then two gray ones.
	 */
	private String dayPlaceHolder(Player p, int day, boolean useNext) {
		StringBuilder builder = new StringBuilder();
		String square = "■";
		if (useNext) {
			day = getNextCumulative(p);
		}
		for (int j = 1; j <= day; j++) {
			// Breaks before squares 15, 29 and so on keep each row to 14 squares.
			if ((j % 14 == 1) && (j != 1)) {
				builder.append("\n");
			}
			if (plugin.config.getConfig("userdata").getIntegerList(p.getUniqueId()+".claimed-days").size() >= j) {
				builder.append(ChatColor.GREEN);
				builder.append(square);
			} else {
				builder.append(ChatColor.GRAY);
				builder.append(square);
			}
		}
		
		return addColor(builder.toString());
	}
	
	private List<String> breakPlaceholder(List<String> placeholder) {
		List<String> lore = new ArrayList<String>();
		
		Iterator<String> iterator = placeholder.iterator();
		while (iterator.hasNext()) {
			String line = iterator.next();
			if (line.contains("\n")) {
				String split[] = line.split("\n");
				iterator.remove();
				lore.addAll(Arrays.asList(split));
			} else {
				lore.add(addColor(line));
			}
		}
		
		return lore;
	}
	
	private String addColor(String s) {
		return ChatColor.translateAlternateColorCodes('&', s);
	}

}
