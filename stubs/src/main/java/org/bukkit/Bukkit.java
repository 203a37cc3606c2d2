// Stand-in for the Bukkit 1.12 API (see README): only what the plug-in calls.
package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

import consoleserver.ConsoleServer;

/** Hands every call on to the one running server. */
public final class Bukkit {

    private Bukkit() {
    }

    public static Player getPlayer(String name) {
        return ConsoleServer.current.getPlayer(name);
    }

    public static Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new ConsoleServer.Slots(title, size);
    }

    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        return ConsoleServer.current.dispatch(sender, commandLine);
    }

    public static ConsoleCommandSender getConsoleSender() {
        return ConsoleServer.current.console;
    }
}
