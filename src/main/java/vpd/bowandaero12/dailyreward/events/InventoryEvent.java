package vpd.bowandaero12.dailyreward.events;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;

import vpd.bowandaero12.dailyreward.DailyReward;

/**
 * Handles clicks in the rewards view: today's reward is free, earlier claimable days cost tokens,
 * and claimed or unavailable days only send a message.
 */
public class InventoryEvent implements Listener {

    private DailyReward plugin;

    public InventoryEvent(DailyReward plugin) {

        // Create variable field of plugin
        this.plugin = plugin;

        // Register events
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    /**
     * The day comes from slot - 8 (slot 9 is day 1) and fills %day% in every name compared below.
     * Each slot is therefore matched only against its own day's text.
     */
    @EventHandler
    public void onInventoryClick(InventoryClickEvent e) {

        // Get HumanEntitiy who clicked on the slot
        HumanEntity clicker = e.getWhoClicked();

        // Check for null clicked inventory
        if (e.getClickedInventory() == null) {
            return;
        }

        // Check for air
        if (e.getCurrentItem() == null || e.getCurrentItem().getType() == Material.AIR) {
            // Empty slots, including past days with no item, are ignored.
            return;
        }

        // Get the slot number
        int slot = e.getSlot();

        // Get the corresponding day
        int day = slot - 8;

        // Make sure this is the rewards inventory
        if (!e.getInventory().getName().equals(plugin.tokenCmd.getString(day, "gui-name", "&6Daily Rewards"))) {
            return;
        }

        // Cancel event
        e.setCancelled(true);

        // Get the item that was clicked
        ItemStack item = e.getCurrentItem();

        // The click is already cancelled, so nothing in this view can be moved, even an item with
        // no name.
        if (!item.getItemMeta().hasDisplayName()) {
            return;
        }

        // Get the item's display name
        String name = item.getItemMeta().getDisplayName();

        // Slot was already claimed
        if (name.contains(plugin.tokenCmd.getString(day, "claimed.name", "&8&lCLAIMED &eDay %day%"))) {

            // Send a message
            clicker.sendMessage(plugin.tokenCmd.getString(day, "already-claimed", "&cYou already claimed this reward!"));

            // Slot is today's check-in
        } else if (name.contains(plugin.tokenCmd.getString(day, "claim-now.name", "&a&lCLAIM NOW &eDay %day%"))) {

            // Today's slot costs no tokens.
            giveReward(e);

            // Slot is available for check-in with tokens
        } else if (name.contains(plugin.tokenCmd.getString(day, "claimable.name", "&6&lCLAIMABLE &eDay %day%"))) {

            // Can't afford it
            if (!clicker.getInventory().containsAtLeast(getCustomItem(), getCustomItem().getAmount())) {

                // Send message
                clicker.sendMessage(plugin.tokenCmd.getString(day, "unable-to-claim", "&cYou cannot afford to check-in!"));


                // Can afford it
            } else {

                // The reward is given before the tokens are removed. Both happen in this handler,
                // after containsAtLeast confirmed the configured amount.
                giveReward(e);

                // Remove the required items
                clicker.getInventory().removeItem(getCustomItem());

            }


            // Slot is somewhere else (not available for check-in)
        } else if (name.contains(plugin.tokenCmd.getString(day, "unavailable.name", "&4&lUNAVAILABLE &eDay %day%"))) {

            // Send a message
            clicker.sendMessage(plugin.tokenCmd.getString(day, "not-available", "&cThis reward is not available yet!"));
        }
    }

    /**
     * A method that gives the player the player rewards, and adds the
     * day to the list of checked-in day's in the user's config
     *
     * @param e - the inventory click event
     */
    private void giveReward(InventoryClickEvent e) {

        // Get the player
        Player p = (Player) e.getWhoClicked();

        // Get the player's UUID
        UUID uuid = p.getUniqueId();

        // Get the slot and determine the day
        int slot = e.getSlot();
        // This must use the same mapping as RewardsGUI, which places day d at slot d + 8.
        int day = slot - 8;

        // Get the user's config to be edited
        List<Integer> checkin = plugin.config.getConfig("userdata").getIntegerList(uuid + ".claimed-days");

        // Add the day
        checkin.add(day);

        // Set the new value
        plugin.config.getConfig("userdata").set(uuid + ".claimed-days", checkin);

        // Save a change in user data
        plugin.config.saveUserData();

        // Send message to the player
        p.sendMessage(plugin.tokenCmd.getString(day, "claimed-reward", "&aYou have claimed your daily reward!"));

        // Update the item
        e.getClickedInventory().setItem(e.getSlot(), plugin.gui.createCheckIn(p, "claimed", day, (byte) 7));

        // Execute the commands to be performed each time a user checks in
        for (String cmd : plugin.config.getConfig("config").getStringList("daily-rewards")) {

            // Replace the %player% text with the player's username
            cmd = cmd.replace("%player%", e.getWhoClicked().getName());

            // Send console the command
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd);
        }

        // Execute commands specified to be done upon a total number of claimed days
        for (String marker : plugin.config.getConfig("config").getConfigurationSection("cumulative-rewards").getKeys(false)) {

            // Confirm that marker is a number
            try {

                // Get the config number
                int i = Integer.parseInt(marker);

                // If the config number is not equal to the total number of days checked in, skip to next iteration
                if (i != checkin.size()) {
                    // Keys are compared with the claim count after this day was added. So key "5"
                    // fires on the fifth claimed day, whichever days those are.
                    continue;
                }


                // For each of the specified commands, run it as console
                for (String cmd : getConfig().getStringList("cumulative-rewards." + i + ".commands")) {

                    // Dispatch command as console
                    Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd.replace("%player%", e.getWhoClicked().getName()));
                }
            } catch (NumberFormatException e1) {
                // Non-integer keys are skipped here, as in RewardsGUI.
                continue;
            }

        }

        // Update the inventory
        new BukkitRunnable() {
            // Reopening is deferred to the next tick with runTask, since Bukkit does not support
            // opening an inventory from inside a click event.
            @Override
            public void run() {

                // Update the inventory
                p.openInventory(plugin.gui.getInventory(p));
            }
        }.runTask(plugin);
    }


    /**
     * Creates the configuration specified item
     *
     * @return - the specified item to be used to claim rewards
     */
    public ItemStack getCustomItem() {

        // Create the item with the specified material
        ItemStack item = new ItemStack(Material.valueOf(getConfig().getString("custom-item.material-type").toUpperCase()));

        // Get item's meta
        ItemMeta meta = item.getItemMeta();

        // Set the name to the item
        meta.setDisplayName(addColor(getConfig().getString("custom-item.name")));

        // Create list for item's lore
        List<String> lore = new ArrayList<String>();

        // Add text from config to the list
        for (String s : getConfig().getStringList("custom-item.lore")) {
            lore.add(addColor(s));
        }

        // Add lore to the item
        meta.setLore(lore);

        // Update item
        item.setItemMeta(meta);

        // Set item amount
        item.setAmount(getConfig().getInt("custom-item.amount"));

        // Return the item
        return item;
    }

    /**
     * Grabs the configuration necessary for this event
     */
    private FileConfiguration getConfig() {
        return plugin.config.getConfig("config");
    }

    /**
     * Converts a string into a color coded string
     *
     * @param s - the string to color
     * @return - a string that has had color added to it's formatting codes
     */
    private String addColor(String s) {

        return ChatColor.translateAlternateColorCodes('&', s);
    }
}
