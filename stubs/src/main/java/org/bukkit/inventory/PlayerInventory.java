// Stand-in for the Bukkit 1.12 API (see README): only what the plug-in calls.
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {
}
