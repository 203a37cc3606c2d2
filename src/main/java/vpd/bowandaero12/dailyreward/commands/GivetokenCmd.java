package vpd.bowandaero12.dailyreward.commands;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import vpd.bowandaero12.dailyreward.DailyReward;

/**
 * Handles /givetoken <player> <amount>, which gives an online player reward tokens built from the
 * custom-item config.
 */
public class GivetokenCmd implements CommandExecutor {

    private DailyReward plugin;

    public GivetokenCmd(DailyReward plugin) {

        this.plugin = plugin;

        // Registers the command
        PluginCommand gt = plugin.getCommand("givetoken");
        // The command must be declared in the plugin description, since getCommand returns null
        // otherwise.
        gt.setExecutor(this);

        // Format the permission and usage messages
        gt.setPermissionMessage(getString(0, "permission-message", "&cYou do not have permission to use this!"));
        gt.setUsage(ChatColor.RED + gt.getUsage());
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        // Check if there is one argument for player name, and the second to set the amount
        if (args.length != 2) {
            // Returning false makes Bukkit show the red usage text set in the constructor.
            return false;
        }

        // Get the player from the command
        Player target = Bukkit.getPlayer(args[0]);

        // Ensure that the player is not null
        if (target == null) {
            sender.sendMessage(getString(0, "no-such-player", "&cThe specified player is not online!"));
            return true;
        }

        // Ensure that the number is a positive integer
        int amt;
        try {
            amt = Integer.parseInt(args[1]);
            // Zero and negative amounts get the same message as non-numeric input.
            if (amt < 1) {
                throw new NumberFormatException();
            }
        } catch (NumberFormatException err) {
            sender.sendMessage(getString(0, "invalid-amount", "&cThe specified amount of reward tokens is not a valid number!"));
            return true;
        }

        // Give the player the item
        ItemStack token = plugin.invEvent.getCustomItem();
        // getCustomItem builds a new stack on every call, so this amount replaces
        // custom-item.amount only for this gift.
        token.setAmount(amt);

        // Tokens that do not fit are not given, so the messages name only those added.
        for (ItemStack left : target.getInventory().addItem(token).values()) {
            amt -= left.getAmount();
        }

        // Send messages to the player
        sender.sendMessage(getString(0, "tokens-given-msg", "&e%player% &6has been given &e%amt% &6reward tokens!").replace("%amt%", Integer.toString(amt)).replace("%player%", target.getName()));
        target.sendMessage(getString(0, "tokens-received-msg", "&6You have received &e%amt% &6reward tokens!").replace("%amt%", Integer.toString(amt)));

        return true;
    }

    /**
     * Get a string from the plugin config, storing the default text there if the path is not set
     *
     * @param day - the day the reward is associated with
     * @param path - the path to the string in the config
     * @param defaulttext - the default text in case the string isn't found
     * @return - the string associated with the specified day in the specified config path and file
     */
    public String getString(int day, String path, String defaulttext) {

        // The lookup writes the default into the in-memory config when the path is unset, and it
        // is not saved here. Later calls return the stored text even if they pass a different
        // default.
        if (!plugin.config.getConfig("config").isSet(path)) {
            plugin.config.getConfig("config").set(path, defaulttext);
        }
        // %day% is replaced before coloring. Callers outside the calendar pass day 0, so %day%
        // becomes "0".
        String text = plugin.config.getConfig("config").getString(path).replace("%day%", Integer.toString(day));
        return addColor(text);
    }

    /**
     * Adds color to a string
     *
     * @param toColor - the string to color
     * @return - a colored string
     */
    private String addColor(String toColor) {
        return ChatColor.translateAlternateColorCodes('&', toColor);
    }

}
