// Stand-in for the Bukkit 1.12 API (see README): only what the plug-in calls.
package org.bukkit;

import org.bukkit.plugin.PluginManager;

public interface Server {
    PluginManager getPluginManager();
}
