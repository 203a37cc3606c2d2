package vpd.bowandaero12.dailyreward.utils;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.UUID;

import vpd.bowandaero12.dailyreward.DailyReward;

public class PlugCalendar {
	
	private DailyReward plugin;
	private Calendar calendar;
	private int month;
	private int daysInMonth;
	private int dayOfMonth;
	
	public PlugCalendar(DailyReward plugin) {
		this.plugin = plugin;
	}
	
	/**
	 * Must run before any other method, or the calendar and day fields are unset.
	 */
	public void createCalendar() {
		calendar = new GregorianCalendar();
		// Calendar.MONTH is zero-based (January is 0), and online.m is stored in the same form.
		month = calendar.get(Calendar.MONTH);
		daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		
	}
	
	public int getDayOfMonth() {
		return dayOfMonth;
	}
	
	public int getDaysInMonth() {
		return daysInMonth;
	}
	
	public void updateCalendar() {
		// Read the current date each time, so that a server that stays up past midnight moves on.
		createCalendar();
		// A stored month that differs from this one wipes every top-level userdata key, and both
		// files are saved. Claims and cumulative counts then restart for the new month.
		if (plugin.config.getConfig("config").getInt("online.m") != month) {
			plugin.config.getConfig("config").set("online.m", month);
			
			// Reset all cumulative data
			for (String uuid: plugin.config.getConfig("userdata").getKeys(false)) {
				plugin.config.getConfig("userdata").set(uuid, null);
			}
			plugin.config.saveConfig();
			plugin.config.saveUserData();
		}
	}
	
	public boolean hasCheckedIn(UUID uuid, int day) {
		return hasPassed(day) && plugin.config.getConfig("userdata").getIntegerList(uuid + ".claimed-days").contains(day);
	}
	
	public boolean canCheckIn(UUID uuid, int day) {
		return hasPassed(day) && !plugin.config.getConfig("userdata").getIntegerList(uuid + ".claimed-days").contains(day);
	}
	
	/**
	 * Days up to and including today count. A future day is neither checked in nor claimable.
	 */
	public boolean hasPassed(int day) {
		return day <= dayOfMonth;
	}

}
