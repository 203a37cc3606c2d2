package vpd.bowandaero12.dailyreward;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import vpd.bowandaero12.dailyreward.utils.PlugCalendar;
import vpd.bowandaero12.dailyreward.utils.StringUtils;

/**
 * Builds a 54-slot (6 rows of 9) calendar view. Slots 0–8 and 45–53 form the border, with the info
 * book at 49. Day d sits at slot d + 8, so day 1 is slot 9 and day 31 is slot 39. InventoryEvent
 * reverses this with day = slot - 8.
 */
public class RewardsGUI {

    private DailyReward plugin;
    private StringUtils utils;

    /**
     * Runs during DailyReward field initialization, before the configs are created, so it only
     * stores references.
     */
    RewardsGUI(DailyReward plugin, StringUtils utils) {
        this.plugin = plugin;
        this.utils = utils;
    }

    /**
     * A method that creates the inventory GUI
     *
     * @param p - the player
     * @return - an inventory with the rewards calendar
     */
    public Inventory getInventory(Player p) {

        // Refreshed first so every calendar query below sees the updated state.
        plugin.calendar.updateCalendar();

        // create variables for player's uuid and the GUI
        UUID uuid = p.getUniqueId();
        // The click handler recognizes this view by comparing its title with the same gui-name
        // key, so both must read that key the same way.
        Inventory inv = Bukkit.createInventory(null, 54, ChatColor.translateAlternateColorCodes('&', getConfig().getString("gui-name")));

        // add background border glass panes
        ItemStack glasspane = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 15);
        ItemMeta glassmeta = glasspane.getItemMeta();
        // A name made only of a color code shows as blank, which hides the pane's default name.
        glassmeta.setDisplayName(ChatColor.BLACK.toString());
        glasspane.setItemMeta(glassmeta);

        // Add the informational book to the inventory
        ItemStack infobook = new ItemStack(Material.ENCHANTED_BOOK);
        ItemMeta bookmeta = infobook.getItemMeta();
        bookmeta.setDisplayName(utils.getFormattedString(p, getCalendar().getDayOfMonth(), "info-book.name"));
        bookmeta.setLore(utils.getFormattedList(p, getCalendar().getDayOfMonth(), getConfig().getStringList("info-book.lore"), true));
        infobook.setItemMeta(bookmeta);

        // Fill the top and bottom borders
        for (int i = 0; i <= 8; i++) {

            // Create top border
            inv.setItem(i, glasspane);

            // Place the information book
            if (i != 4) {

                // Create bottom border if this is not the info book's slot
                inv.setItem(i + 45, glasspane);
            } else {

                // Add the information book to the center of the bottom border
                inv.setItem(i + 45, infobook);
            }
        }

        // Add the display items
        for (int i = 1; i <= getCalendar().getDaysInMonth(); i++) {

            // If player has already checked in, display as such
            if (getCalendar().hasCheckedIn(uuid, i)) {

                // Add it to the inventory
                inv.setItem(i + 8, createCheckIn(p, "claimed", i, (byte) 7));

            // Player has not checked in and can check in
            } else if (getCalendar().canCheckIn(uuid, i)) {

                // Highlight the current day
                if (plugin.calendar.getDayOfMonth() != i) {

                    inv.setItem(i + 8, createCheckIn(p, "claimable", i, (byte) 11));
                } else {

                    // These status keys must match the display-name keys that InventoryEvent tests
                    // on click.
                    inv.setItem(i + 8, createCheckIn(p, "claim-now", i, (byte) 10));
                }


            // Player has not checked in and can't check in yet
            } else {

                // A past day that is neither claimed nor claimable gets no item, so its slot stays
                // empty.
                if (!getCalendar().hasPassed(i)) {

                    inv.setItem(i + 8, createCheckIn(p, "unavailable", i, (byte) 1));
                }
            }
        }

        // Return the inventory with all items set
        return inv;
    }

    /**
     * Method to grab the config value
     *
     * @return - the plugin config
     */
    private FileConfiguration getConfig() {
        return plugin.config.getConfig("config");
    }

    /**
     * Method to grab instance of PlugCalender from main class
     *
     * @return - an instance of PlugCalendar from main plugin class
     */
    private PlugCalendar getCalendar() {
        return plugin.calendar;
    }

    /**
     * Creates a custom ItemStack for the inventory GUI
     *
     * @param p - the player
     * @param status - the status of the item
     * @param day - the day that the item is for
     * @param data - the data value for the respective status
     * @return - custom ItemStack
     */
    public ItemStack createCheckIn(Player p, String status, int day, byte data) {

        // Grab the specific section of the config
        ConfigurationSection claimInfo = getConfig().getConfigurationSection(status);

        // Ensure that the config is not null
        if (claimInfo == null) {
            // A null item leaves its slot empty in the calendar.
            return null;
        }

        // Create the initial ItemStack
        ItemStack item = new ItemStack(Material.BANNER, 1, data);

        // Get the item's meta
        ItemMeta meta = item.getItemMeta();

        // add the name to it
        meta.setDisplayName(utils.getFormattedString(p, day, status + ".name"));

        // Add cumulative reward lore
        List<String> lore = new ArrayList<String>();
        // Cumulative keys are matched against the day number here, and their extra lore goes
        // before the status lore.
        for (String num : getConfig().getConfigurationSection("cumulative-rewards").getKeys(false)) {

            // Make sure it is a number
            int i;
            try {
                i = Integer.parseInt(num);
            } catch (NumberFormatException err) {
                // Non-integer keys are skipped, as the claim and the placeholders skip them.
                continue;
            }

            // If matching cumulative check-in day
            if (i == day) {

                // Get the specific lore for the cumulative section
                lore.addAll(getConfig().getStringList("cumulative-rewards." + i + ".additional-lore"));
            }
        }

        // Add the rest of the lore
        lore.addAll(getConfig().getStringList(status + ".lore"));

        // Add the lore
        meta.setLore(utils.getFormattedList(p, day, lore, false));

        // Update the item meta
        item.setItemMeta(meta);

        // Return the item
        return item;
    }
}
