// Stand-in for the Bukkit 1.12 API (see README): only what the plug-in calls.
package org.bukkit.command;

public final class PluginCommand extends Command {

    private CommandExecutor executor;

    /** Made by the server for each command of a plugin.yml. */
    public PluginCommand(String usage, String permission) {
        super(usage, permission);
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    /** Runs the command as the server does: permission first, then the executor, then the usage. */
    public boolean execute(CommandSender sender, String label, String[] args) {
        if (permission != null && !sender.hasPermission(permission)) {
            sender.sendMessage(permissionMessage);
        } else if (!executor.onCommand(sender, this, label, args)) {
            sender.sendMessage(getUsage().replace("<command>", label));
        }
        return true;
    }
}
