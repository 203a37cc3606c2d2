// Stand-in for the Bukkit 1.12 API (see README): only what the plug-in calls.
package org.bukkit;

public enum Material {
    AIR, STAINED_GLASS_PANE, BANNER, ENCHANTED_BOOK, GOLD_NUGGET
}
