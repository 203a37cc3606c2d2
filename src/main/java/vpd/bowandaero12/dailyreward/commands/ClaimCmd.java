package vpd.bowandaero12.dailyreward.commands;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import vpd.bowandaero12.dailyreward.DailyReward;

/**
 * Handles /claim, which opens the rewards calendar for the player who runs it.
 */
public class ClaimCmd implements CommandExecutor {

    private DailyReward plugin;

    public ClaimCmd(DailyReward plugin) {

        this.plugin = plugin;

        // Registers the command, which the plugin description must declare
        plugin.getCommand("claim").setExecutor(this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        // Only a player has a view to open the calendar in
        if (!(sender instanceof Player)) {
            sender.sendMessage(plugin.tokenCmd.getString(0, "players-only", "&cOnly a player can open the rewards calendar!"));
            return true;
        }

        // Open the calendar
        Player p = (Player) sender;
        p.openInventory(plugin.gui.getInventory(p));

        return true;
    }
}
