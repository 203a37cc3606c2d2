/*
 * Exercises the plug-in end to end: each test enables it in a ConsoleServer rooted at a fresh
 * temporary folder, joins a player named Steve and feeds console lines that run commands and click
 * slots of the open view. Results are read back from three places: the messages each sender kept,
 * the items in the player's view or inventory, and the YAML files under plugins/DailyReward.
 * Calendar slots follow the real current date, with day d at slot d + 8, so tests that need an
 * earlier or later day skip themselves on the month's first or last day. Some tests seed state
 * directly, through plugin.config or by reflection, instead of through commands.
 */
package vpd.bowandaero12.dailyreward;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;
import static org.junit.jupiter.api.Assumptions.assumingThat;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import consoleserver.ConsoleServer;
import consoleserver.ConsoleServer.OnlinePlayer;
import vpd.bowandaero12.dailyreward.utils.PlugCalendar;

/** Drives the plug-in through the stand-in server, from the test class path. */
class DailyRewardTest {

    static final Calendar NOW = Calendar.getInstance();
    static final int TODAY = NOW.get(Calendar.DAY_OF_MONTH);
    /**
     * The number of days in the current month, e.g. 30 in April, so DAYS + 8 is the slot of the
     * month's last day.
     */
    static final int DAYS = NOW.getActualMaximum(Calendar.DAY_OF_MONTH);

    @TempDir
    File folder;
    File data;
    ConsoleServer server;
    DailyReward plugin;
    OnlinePlayer steve;

    @BeforeEach
    void start() {
        // ConsoleServer.enable makes its data folder as plugins/ plus the name in plugin.yml, so
        // this path must match that name.
        data = new File(folder, "plugins/DailyReward");
        // Constructing the server also makes it ConsoleServer.current, which the static Bukkit
        // calls reach.
        server = new ConsoleServer(folder);
    }

    /** Enables the plug-in, with the jar's config.yml written first with one text replaced. */
    void enable(String text, String replacement) throws Exception {
        // With null text no config.yml is written, so the plug-in supplies its own; the first test
        // checks that it equals the resource.
        if (text != null) {
            data.mkdirs();
            // The folder is otherwise made only inside server.enable, so it must exist before the
            // file is written here.
            Files.write(new File(data, "config.yml").toPath(), resource("config.yml").replace(text, replacement).getBytes(StandardCharsets.UTF_8));
        }
        // The test class loader supplies plugin.yml and the plug-in classes from the test class
        // path.
        plugin = (DailyReward) server.enable(getClass().getClassLoader());
        steve = server.join("Steve");
    }

    String resource(String name) throws Exception {
        // Going through Paths.get on the URI needs the resource to lie in a directory; a resource
        // inside a jar would fail here.
        return new String(Files.readAllBytes(Paths.get(getClass().getClassLoader().getResource(name).toURI())), StandardCharsets.UTF_8);
    }

    String read(String name) throws Exception {
        return new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8);
    }

    FileConfiguration file(String name) throws Exception {
        FileConfiguration file = new YamlConfiguration();
        file.load(new File(data, name));
        return file;
    }

    String shown(int slot) {
        // String.valueOf gives "null" for an empty slot, so assertShows fails with that text
        // instead of throwing.
        return String.valueOf(steve.view.items[slot]);
    }

    void assertShows(int slot, String text) {
        assertTrue(shown(slot).contains(text), shown(slot));
    }

    int tokens() {
        // Sums every gold nugget stack, e.g. stacks of 1 and 2 count as 3.
        return Arrays.stream(steve.inventory.items).filter(item -> item != null && item.getType() == Material.GOLD_NUGGET).mapToInt(ItemStack::getAmount).sum();
    }

    String last(ConsoleServer.Sender sender) {
        // Throws IndexOutOfBoundsException if the sender was sent nothing.
        return sender.sent.get(sender.sent.size() - 1);
    }

    /** Claimed days of a player, none of them today. */
    void claimed(OnlinePlayer player, int count) {
        // One extra day is taken so that dropping today still leaves count days: with TODAY = 3
        // and count 6, 1..7 without 3 gives 1, 2, 4, 5, 6, 7; with TODAY = 20 the limit cuts 1..7
        // to 1..6.
        List<Integer> days = IntStream.rangeClosed(1, count + 1).filter(day -> day != TODAY).limit(count).boxed().collect(Collectors.toList());
        // Only the plug-in's in-memory userdata is changed, so the next claim sees these days
        // without a file reload.
        plugin.config.getConfig("userdata").set(player.getUniqueId() + ".claimed-days", days);
    }

    @Test
    void enableCopiesTheConfigsAndKeepsAnEditedOne() throws Exception {
        enable(null, null);
        assertEquals(resource("config.yml"), read("config.yml"));
        assertEquals(resource("userdata.yml"), read("userdata.yml"));

        // The new server reuses the same folder, so the files from the first enable stay and the
        // edited config.yml written by enable is kept, not replaced.
        server = new ConsoleServer(folder);
        enable("&6Daily Rewards", "Mine");
        assertEquals(resource("config.yml").replace("&6Daily Rewards", "Mine"), read("config.yml"));
        server.run("as Steve claim");
        assertEquals("Mine", steve.view.getName());
        // Claiming today gives userdata.yml content to compare after the failed enable below.
        server.run("click Steve " + (TODAY + 8));

        String claims = read("userdata.yml");
        server = new ConsoleServer(folder);
        // An unparsable gui-name makes onEnable throw through ConsoleServer.enable, which then
        // registers no commands; enable never reaches its join, so Steve is joined by hand.
        assertThrows(IllegalStateException.class, () -> enable("gui-name:", "gui-name: ["));
        server.join("Steve");
        server.run("as Steve claim");
        assertEquals("Unknown command: claim", last(server.getPlayer("Steve")));
        // Neither file is rewritten by the failed enable: the claims stay and the broken text is
        // left in config.yml.
        assertEquals(claims, read("userdata.yml"));
        assertTrue(read("config.yml").contains("gui-name: ["));
    }

    @Test
    void claimOpensTheCalendar() throws Exception {
        enable(null, null);
        server.run("as Steve claim");
        // The section sign with 6 is the colour code that "&6" in the config becomes.
        assertEquals("\u00a76Daily Rewards", steve.view.getName());
        // The four corners of the 54-slot view, six rows of nine.
        for (int slot : new int[] {0, 8, 45, 53}) {
            assertShows(slot, "STAINED_GLASS_PANE:15");
        }
        assertShows(49, "ENCHANTED_BOOK:0 x1 \u00a7e\u00a7lSteve's Rewards\n      \u00a77Days claimed this month: \u00a7e0\n      \u00a77Next cumulative reward at \u00a7e7");
        assertShows(TODAY + 8, "BANNER:10 x1 \u00a7a\u00a7lCLAIM NOW \u00a7eDay " + TODAY);
        // Slot 15 is day 7, the first cumulative mark.
        assertShows(15, "Day 7\n      \u00a7b7 days claimed this month earn a bonus!");
        assumingThat(TODAY > 1, () -> assertShows(9, "BANNER:11 x1 \u00a76\u00a7lCLAIMABLE \u00a7eDay 1"));
        assumingThat(TODAY < DAYS, () -> assertShows(TODAY + 9, "BANNER:1 x1 \u00a74\u00a7lUNAVAILABLE \u00a7eDay " + (TODAY + 1)));

        // Without "as", the line is run by the console, which is not a player.
        server.run("claim");
        assertEquals("\u00a7cOnly a player can open the rewards calendar!", last(server.console));
    }

    @Test
    void claimTodayRecordsRewardsAndReopens() throws Exception {
        enable(null, null);
        server.run("as Steve claim");
        // Kept to prove the click updates this view at once and the calendar is reopened only on a
        // tick.
        ConsoleServer.Slots view = steve.view;
        server.click(steve, TODAY + 8);
        assertEquals("\u00a7aYou have claimed your daily reward!", last(steve));
        // Reward commands are dispatched to the console; no plug-in declares give, so the
        // unknown-command reply shows which command line ran.
        assertEquals("Unknown command: give Steve diamond 1", last(server.console));
        assertEquals(Collections.singletonList(TODAY), file("userdata.yml").getIntegerList(steve.getUniqueId() + ".claimed-days"));
        assertShows(TODAY + 8, "BANNER:7 x1 \u00a78\u00a7lCLAIMED \u00a7eDay " + TODAY);
        assertSame(view, steve.view);
        server.tick();
        assertNotSame(view, steve.view);
        assertShows(TODAY + 8, "CLAIMED");

        // Going through run, not click, so the tick after it runs any scheduled reopen.
        server.run("click Steve " + (TODAY + 8));
        assertEquals("\u00a7cYou already claimed this reward!", last(steve));
        assertEquals(Collections.singletonList(TODAY), file("userdata.yml").getIntegerList(steve.getUniqueId() + ".claimed-days"));
    }

    @Test
    void cumulativeMarkRunsItsCommandsWhenReached() throws Exception {
        enable(null, null);
        server.run("as Steve claim");
        server.run("click Steve " + (TODAY + 8));
        // One claimed day is below the mark of 7, so the cumulative command has not run.
        assertFalse(server.console.sent.toString().contains("emerald"));

        OnlinePlayer alex = server.join("Alex");
        // Six earlier days plus today's claim make 7, the first cumulative mark.
        claimed(alex, 6);
        server.run("as Alex claim");
        server.run("click Alex " + (TODAY + 8));
        assertEquals("Unknown command: give Alex emerald 5", last(server.console));
    }

    @Test
    void missedDayCostsTokens() throws Exception {
        assumeTrue(TODAY > 1, "no earlier day on the 1st");
        // A missed day now costs 2 tokens: Steve has 1, is refused, then after 2 more has 3 and
        // keeps 1 after claiming day 1 at slot 9.
        enable("amount: 1", "amount: 2");
        server.run("givetoken Steve 1");
        server.run("as Steve claim");
        server.run("click Steve 9");
        assertEquals("\u00a7cYou cannot afford to check-in!", last(steve));
        // A refused claim writes no player key at all.
        assertTrue(file("userdata.yml").getKeys(false).isEmpty());

        server.run("givetoken Steve 2");
        server.run("click Steve 9");
        assertEquals(Collections.singletonList(1), file("userdata.yml").getIntegerList(steve.getUniqueId() + ".claimed-days"));
        assertEquals(1, tokens());
    }

    @Test
    void laterDayIsNotAvailableAndNothingLeavesTheView() throws Exception {
        enable(null, null);
        server.run("as Steve claim");
        for (int slot : new int[] {0, 49, TODAY + 8}) {
            // The border, the book and today's slot all cancel, so ConsoleServer.click leaves each
            // item in place; the click on today's slot also claims it.
            assertTrue(server.click(steve, slot).isCancelled());
            assertNotNull(steve.view.items[slot]);
        }
        assumeTrue(TODAY < DAYS, "no later day on the month's last");
        server.run("click Steve " + (TODAY + 9));
        assertEquals("\u00a7cThis reward is not available yet!", last(steve));
        assertShows(TODAY + 9, "UNAVAILABLE");
    }

    @Test
    void givetokenGivesTokensOrSaysWhy() throws Exception {
        enable(null, null);
        // Player names are looked up in lower case, so "steve" finds Steve.
        server.run("givetoken steve 2");
        assertEquals(2, tokens());
        assertEquals("\u00a7eSteve \u00a76has been given \u00a7e2 \u00a76reward tokens!", last(server.console));
        assertEquals("\u00a76You have received \u00a7e2 \u00a76reward tokens!", last(steve));

        // Each wrong line with the console's reply to it.
        String[][] wrong = {
            {"givetoken Steve", "\u00a7c/givetoken <player> <amount>"},
            {"givetoken Alex 1", "\u00a7cThe specified player is not online!"},
            {"givetoken Steve two", "\u00a7cThe specified amount of reward tokens is not a valid number!"},
            {"givetoken Steve 0", "\u00a7cThe specified amount of reward tokens is not a valid number!"}};
        for (String[] line : wrong) {
            server.run(line[0]);
            assertEquals(line[1], last(server.console));
        }
        // A player in ConsoleServer holds no permission, so only the console may give tokens.
        server.run("as Steve givetoken Steve 1");
        assertEquals("\u00a7cYou do not have permission to use this!", last(steve));
        assertEquals(2, tokens());
    }

    @Test
    void newMonthWipesUserdata() throws Exception {
        enable(null, null);
        int month = NOW.get(Calendar.MONTH);
        server.run("as Steve claim");
        server.run("click Steve " + (TODAY + 8));
        // The server has run since the day before, in the month before
        int before = (month + 11) % 12;
        plugin.config.getConfig("config").set("online.m", before);
        // The private month and dayOfMonth fields of PlugCalendar are set by reflection so the
        // plug-in believes it last ran on the day before, in the previous month.
        for (String field : new String[] {"month", "dayOfMonth"}) {
            Field stale = PlugCalendar.class.getDeclaredField(field);
            stale.setAccessible(true);
            stale.setInt(plugin.calendar, field.equals("month") ? before : TODAY - 1);
        }
        // The next command notices the new month, empties userdata.yml and saves the current month
        // under online.m.
        server.run("as Steve claim");
        assertTrue(file("userdata.yml").getKeys(false).isEmpty());
        assertEquals(month, file("config.yml").getInt("online.m"));
        assertShows(TODAY + 8, "CLAIM NOW");
    }

    @Test
    void placeholdersAndCumulativeKeysFollowTheirRules() throws Exception {
        // Adds a cumulative key named bonus beside the configured ones; the assertions below check
        // the calendar still shows the day-7 mark and claims still run the daily command.
        enable("cumulative-rewards:\n", "cumulative-rewards:\n  bonus:\n    commands:\n    - say bonus\n");
        server.run("as Steve claim");
        assertShows(15, "\u00a7b7 days claimed this month earn a bonus!");
        assertShows(DAYS + 8, "Day " + DAYS);
        // 15 earlier days, with today unclaimed.
        claimed(steve, 15);
        server.run("as Steve claim");
        // 15 of the 28-day mark fill two rows of 14 squares: the first row all green, the second 1
        // green then 13 grey.
        assertShows(49, "\u00a7e15\n      \u00a77Next cumulative reward at \u00a7e28 \u00a77days:\n      "
                + squares("a", 14) + "\n      " + squares("a", 1) + squares("7", 13) + "\n");
        server.run("click Steve " + (TODAY + 8));
        assertEquals("Unknown command: give Steve diamond 1", last(server.console));

        claimed(steve, 30);
        server.run("as Steve claim");
        // 30 claimed days, more than 28, still fill exactly the 28 squares.
        assertShows(49, "\u00a7e28 \u00a77days:\n      " + squares("a", 14) + "\n      " + squares("a", 14) + "\n");
    }

    static String squares(String color, int count) {
        // A char array of count NUL characters, each replaced by the section sign, the colour and
        // a square, so squares("a", 2) is two green squares.
        return new String(new char[count]).replace("\0", "\u00a7" + color + "\u25a0");
    }
}
