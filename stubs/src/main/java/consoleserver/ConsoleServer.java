// Stand-in for a Minecraft 1.12 server (see README): it loads the plug-ins in plugins/ and reads
// console lines that run commands, join players and click slots of their open view.
package consoleserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class ConsoleServer implements Server, PluginManager {

    /** The one running server, which the static calls of Bukkit go to. */
    public static ConsoleServer current;

    public final Console console = new Console();
    public final List<Runnable> tasks = new ArrayList<Runnable>();
    private final File folder;
    private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
    private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
    private final Map<String, OnlinePlayer> players = new HashMap<String, OnlinePlayer>();
    private final List<Consumer<Object>> handlers = new ArrayList<Consumer<Object>>();

    public ConsoleServer(File folder) {
        this.folder = folder;
        current = this;
    }

    public static void main(String[] args) throws Exception {
        ConsoleServer server = new ConsoleServer(new File("."));
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            try {
                server.enable(new URLClassLoader(new URL[] {jar.toURI().toURL()}, ConsoleServer.class.getClassLoader()));
            } catch (RuntimeException err) {
                System.out.println("Error occurred while enabling " + jar.getName());
                err.printStackTrace();
            }
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            try {
                server.run(line.trim());
            } catch (RuntimeException err) {
                System.out.println(err);
            }
        }
        for (JavaPlugin plugin : server.plugins) {
            plugin.onDisable();
        }
    }

    /** Reads the plugin.yml that the loader holds, makes the data folder and enables the main class; its commands count once it is enabled. */
    @SuppressWarnings("unchecked")
    public JavaPlugin enable(ClassLoader loader) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        Map<String, PluginCommand> own = new HashMap<String, PluginCommand>();
        Map<String, Map<String, String>> declared = (Map<String, Map<String, String>>) description.get("commands");
        for (Map.Entry<String, Map<String, String>> command : declared.entrySet()) {
            own.put(command.getKey(), new PluginCommand(command.getValue().get("usage"), command.getValue().get("permission")));
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        File dataFolder = new File(folder, "plugins/" + description.get("name"));
        dataFolder.mkdirs();
        plugin.init(this, dataFolder, own);
        // An exception from onEnable leaves this method before the commands are registered, so
        // they later answer as unknown; Bukkit instead catches and logs it, and registers the
        // commands before enabling.
        plugin.onEnable();
        commands.putAll(own);
        plugins.add(plugin);
        return plugin;
    }

    /** One console line, then a tick. */
    public void run(String line) {
        String[] words = line.split(" ", 3);
        switch (words[0]) {
            case "join":
                join(words[1]);
                break;
            case "as":
                dispatch(getPlayer(words[1]), words[2]);
                break;
            case "click":
                click(getPlayer(words[1]), Integer.parseInt(words[2]));
                break;
            case "inv":
                System.out.println(getPlayer(words[1]).inventory);
                break;
            default:
                dispatch(console, line);
        }
        tick();
    }

    public OnlinePlayer join(String name) {
        OnlinePlayer player = new OnlinePlayer(name);
        players.put(name.toLowerCase(), player);
        return player;
    }

    public OnlinePlayer getPlayer(String name) {
        // Only an exact name, ignoring case, is found here; Bukkit's getPlayer also matches a name
        // by its start.
        return players.get(name.toLowerCase());
    }

    /** A command line as the sender types it, without the slash. */
    public boolean dispatch(CommandSender sender, String line) {
        String[] words = line.split(" ");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            // A fixed reply that holds the whole line, where a Spigot server answers with its
            // configurable unknown-command message.
            sender.sendMessage("Unknown command: " + line);
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** A click on a slot of the player's open view; one that no handler cancels takes the item out. */
    public InventoryClickEvent click(OnlinePlayer player, int slot) {
        InventoryClickEvent event = new InventoryClickEvent(player, player.view, slot, player.view.items[slot]);
        for (Consumer<Object> handler : handlers) {
            handler.accept(event);
        }
        if (!event.isCancelled()) {
            player.view.items[slot] = null;
        }
        return event;
    }

    /** Runs the tasks given to runTask since the last tick. */
    public void tick() {
        List<Runnable> due = new ArrayList<Runnable>(tasks);
        tasks.clear();
        for (Runnable task : due) {
            task.run();
        }
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Every handler runs in registration order, whatever the priority or ignoreCancelled of
        // its EventHandler, and only public methods are found, while Bukkit also uses declared
        // ones and honours both settings.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(event -> {
                    if (method.getParameterTypes()[0].isInstance(event)) {
                        try {
                            method.invoke(listener, event);
                        } catch (ReflectiveOperationException err) {
                            throw new IllegalStateException(err);
                        }
                    }
                });
            }
        }
    }

    /** A command sender that prints what it is sent and keeps it; it holds every permission. */
    public static class Sender implements CommandSender {

        public final List<String> sent = new ArrayList<String>();
        private final String name;
        final String prefix;

        Sender(String name, String prefix) {
            this.name = name;
            this.prefix = prefix;
        }

        @Override
        public void sendMessage(String message) {
            sent.add(message);
            System.out.println(prefix + message);
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }
    }

    public static class Console extends Sender implements ConsoleCommandSender {

        Console() {
            super("CONSOLE", "");
        }
    }

    /** A player of an offline-mode server, with no permissions. */
    public static class OnlinePlayer extends Sender implements Player {

        public final PlayerSlots inventory = new PlayerSlots();
        /** The top inventory of the open view. */
        public Slots view;

        OnlinePlayer(String name) {
            super(name, "[" + name + "] ");
        }

        @Override
        public UUID getUniqueId() {
            return UUID.nameUUIDFromBytes(("OfflinePlayer:" + getName()).getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public PlayerInventory getInventory() {
            return inventory;
        }

        @Override
        public InventoryView openInventory(Inventory inventory) {
            view = (Slots) inventory;
            System.out.println(prefix + "opens " + view);
            return new InventoryView() {
            };
        }

        @Override
        public boolean hasPermission(String permission) {
            return false;
        }
    }

    /** An inventory's slots; stacks of the same material, data and meta are similar. */
    public static class Slots implements Inventory {

        public final ItemStack[] items;
        private final String title;

        public Slots(String title, int size) {
            this.title = title;
            items = new ItemStack[size];
        }

        private static ItemStack copy(ItemStack stack, int amount) {
            ItemStack copy = new ItemStack(stack);
            copy.setAmount(amount);
            return copy;
        }

        @Override
        public String getName() {
            return title;
        }

        @Override
        public void setItem(int index, ItemStack item) {
            items[index] = item;
        }

        /** Fills similar stacks up to 64, then empty slots; returns what did not fit. */
        @Override
        public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
            HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
            for (int i = 0; i < stacks.length; i++) {
                int amount = stacks[i].getAmount();
                for (int slot = 0; slot < items.length && amount > 0; slot++) {
                    if (stacks[i].isSimilar(items[slot])) {
                        int moved = Math.min(amount, 64 - items[slot].getAmount());
                        items[slot].setAmount(items[slot].getAmount() + moved);
                        amount -= moved;
                    }
                }
                for (int slot = 0; slot < items.length && amount > 0; slot++) {
                    if (items[slot] == null) {
                        items[slot] = copy(stacks[i], Math.min(amount, 64));
                        amount -= items[slot].getAmount();
                    }
                }
                if (amount > 0) {
                    left.put(i, copy(stacks[i], amount));
                }
            }
            return left;
        }

        /** Takes the amounts of similar stacks; returns what was missing. */
        @Override
        public HashMap<Integer, ItemStack> removeItem(ItemStack... stacks) {
            HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
            for (int i = 0; i < stacks.length; i++) {
                int amount = stacks[i].getAmount();
                for (int slot = 0; slot < items.length && amount > 0; slot++) {
                    if (stacks[i].isSimilar(items[slot])) {
                        int taken = Math.min(amount, items[slot].getAmount());
                        items[slot].setAmount(items[slot].getAmount() - taken);
                        items[slot] = items[slot].getAmount() == 0 ? null : items[slot];
                        amount -= taken;
                    }
                }
                if (amount > 0) {
                    left.put(i, copy(stacks[i], amount));
                }
            }
            return left;
        }

        @Override
        public boolean containsAtLeast(ItemStack item, int amount) {
            for (ItemStack stack : items) {
                amount -= item.isSimilar(stack) ? stack.getAmount() : 0;
            }
            return amount <= 0;
        }

        /** The title, then each filled slot: its number and its item. */
        @Override
        public String toString() {
            StringBuilder text = new StringBuilder(title);
            for (int slot = 0; slot < items.length; slot++) {
                if (items[slot] != null) {
                    text.append("\n  ").append(slot).append(' ').append(items[slot]);
                }
            }
            return text.toString();
        }
    }

    public static class PlayerSlots extends Slots implements PlayerInventory {

        PlayerSlots() {
            super("Inventory", 36);
        }
    }
}
