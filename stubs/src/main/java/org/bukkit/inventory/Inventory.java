// Stand-in for the Bukkit 1.12 API (see README): only what the plug-in calls.
package org.bukkit.inventory;

import java.util.HashMap;

public interface Inventory {
    String getName();

    void setItem(int index, ItemStack item);

    HashMap<Integer, ItemStack> addItem(ItemStack... items);

    HashMap<Integer, ItemStack> removeItem(ItemStack... items);

    boolean containsAtLeast(ItemStack item, int amount);
}
