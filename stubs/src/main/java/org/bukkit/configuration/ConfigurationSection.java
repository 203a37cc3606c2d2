// Stand-in for the Bukkit 1.12 API (see README): only what the plug-in calls.
package org.bukkit.configuration;

import java.util.Set;

public interface ConfigurationSection {
    /** The keys in file order, as a new set. */
    Set<String> getKeys(boolean deep);
}
