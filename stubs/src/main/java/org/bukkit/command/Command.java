// Stand-in for the Bukkit 1.12 API (see README): only what the plug-in calls.
package org.bukkit.command;

public abstract class Command {

    private String usage;
    final String permission;
    String permissionMessage;

    Command(String usage, String permission) {
        this.usage = usage;
        this.permission = permission;
    }

    public String getUsage() {
        return usage;
    }

    public Command setUsage(String usage) {
        this.usage = usage;
        return this;
    }

    public Command setPermissionMessage(String permissionMessage) {
        this.permissionMessage = permissionMessage;
        return this;
    }
}
