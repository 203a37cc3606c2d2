// Stand-in for the Bukkit 1.12 API (see README): only what the plug-in calls.
package org.bukkit.entity;

import java.util.UUID;

public interface Player extends HumanEntity {
    UUID getUniqueId();
}
