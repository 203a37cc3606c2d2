// Stand-in for the Bukkit 1.12 API (see README): only what the plug-in calls.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

import consoleserver.ConsoleServer;

public abstract class BukkitRunnable implements Runnable {

    /** Runs once, on the next tick of the server. */
    public BukkitTask runTask(Plugin plugin) {
        ConsoleServer.current.tasks.add(this);
        return new BukkitTask() {
        };
    }
}
