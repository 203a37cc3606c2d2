package vpd.bowandaero12.dailyreward;

import org.bukkit.plugin.java.JavaPlugin;

import vpd.bowandaero12.dailyreward.commands.ClaimCmd;
import vpd.bowandaero12.dailyreward.commands.GivetokenCmd;
import vpd.bowandaero12.dailyreward.events.InventoryEvent;
import vpd.bowandaero12.dailyreward.utils.Configuration;
import vpd.bowandaero12.dailyreward.utils.PlugCalendar;
import vpd.bowandaero12.dailyreward.utils.StringUtils;

/**
 * Fields initialize in declaration order, so config must stay above stringtools and gui. Both
 * receive it at construction, which happens before onEnable has run.
 */
public class DailyReward extends JavaPlugin {

    /**
     * A class to handle all the plugin's configs
     */
    public final Configuration config = new Configuration(this);

    /**
     *  A class that organizes all of the plugin's
     *  utility methods for formatting strings
     */
    private final StringUtils stringtools = new StringUtils(this, config);

    /**
     *  A class that controls the plugin's GUI
     */
    public final RewardsGUI gui = new RewardsGUI(this, stringtools);

    /**
     *  A class that controls the /givetoken command
     */
    public GivetokenCmd tokenCmd;

    /**
     * A class that controls the inventory GUI events
     */
    public InventoryEvent invEvent;

    /**
     * A class that controls the calendar and check-in system
     */
    final PlugCalendar calendar = new PlugCalendar(this);


    /**
     * Configs are created before anything reads them. tokenCmd must be assigned before the
     * listener is registered, because the click handler reads every message through
     * plugin.tokenCmd.
     */
    @Override
    public void onEnable() {

        // Create the plugin's configuration files
        config.createConfigs();

        // Create the calendar
        calendar.createCalendar();

        // Initialize the /claim command
        new ClaimCmd(this);

        // Initialize the /givetoken command
        tokenCmd = new GivetokenCmd(this);

        // Initialize the inventory events class
        invEvent = new InventoryEvent(this);


    }

    @Override
    public void onDisable() {



    }




}
