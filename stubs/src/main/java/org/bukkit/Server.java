package org.bukkit;

import com.vexsoftware.votifier.model.Vote;
import com.vexsoftware.votifier.model.VotifierEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import me.clip.placeholderapi.PlaceholderAPI;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Stand-in for a Minecraft server, not a game: it loads one plug-in from its plugin.yml, holds
 * plain plug-ins that are only names (Votifier, Vault, PlaceholderAPI) and a Vault economy that
 * keeps balances, and takes console lines that join, quit, vote and type commands. Each line
 * takes five seconds (100 ticks) of server time. What players are sent, commands dispatched,
 * money, sounds and potion effects are printed.
 */
public class Server {

    public static final List<String> PLAIN_PLUGINS = List.of("Votifier", "Vault", "PlaceholderAPI");
    private static final long TICKS_PER_LINE = 100L;

    /** What the server has printed, line by line. */
    public final List<String> output = new ArrayList<>();
    /** The plug-in being built, read by JavaPlugin's constructor. */
    public PluginDescriptionFile loading;

    private final File folder;
    private final ClassLoader loader;
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final World world = new World();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final Map<String, PluginCommand> commands = new ConcurrentHashMap<>();
    private final Map<UUID, Double> balances = new ConcurrentHashMap<>();

    /**
     * A server in that folder, whose plug-in's plugin.yml and classes the loader finds, holding
     * the plain plug-ins named.
     */
    public Server(final File folder, final ClassLoader loader, final List<String> plainPlugins) {
        this.folder = folder;
        this.loader = loader;
        Bukkit.setServer(this);
        final Logger root = Logger.getLogger("");
        Arrays.stream(root.getHandlers()).forEach(root::removeHandler);
        root.addHandler(new Handler() {
            @Override
            public void publish(final LogRecord record) {
                print("[" + record.getLevel() + "] " + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        plainPlugins.forEach(name -> this.pluginManager.addPlugin(() -> name));
        if (plainPlugins.contains("Vault")) {
            this.servicesManager.register(Economy.class, (player, amount) -> print("[economy] " + player.getName()
                + " +" + amount + ", balance " + this.balances.merge(player.getUniqueId(), amount, Double::sum)));
        }
    }

    /**
     * Starts a server in the working folder with the plug-in jar named first; the plain plug-ins
     * to hold may follow (all three where none is named). Reads console lines until stop.
     */
    public static void main(final String[] args) throws Exception {
        final ClassLoader loader = new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()},
            Server.class.getClassLoader());
        final List<String> plain = args.length > 1 ? List.of(args).subList(1, args.length) : PLAIN_PLUGINS;
        final Server server = new Server(new File("."), loader, plain);
        server.start();
        final BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line = "";
        while (!line.equals("stop")) {
            line = in.readLine();
            line = line == null ? "stop" : line.trim();
            try {
                server.run(line);
            } catch (final RuntimeException e) {
                server.print("Cannot run '" + line + "': " + e);
            }
        }
    }

    /**
     * Loads the plug-in that plugin.yml names, declares its commands and enables it.
     */
    public void start() throws Exception {
        this.loading = new PluginDescriptionFile(YamlConfiguration.loadConfiguration(
            new InputStreamReader(this.loader.getResourceAsStream("plugin.yml"))));
        final JavaPlugin plugin = (JavaPlugin) this.loader.loadClass(this.loading.getMain())
            .getDeclaredConstructor().newInstance();
        this.loading.getCommands().forEach(name ->
            this.commands.put(name, new PluginCommand(name, this.loading.getUsage(name))));
        this.pluginManager.addPlugin(plugin);
        this.pluginManager.enablePlugin(plugin);
    }

    /**
     * Runs one console line: join NAME, quit NAME, vote NAME SERVICE, NAME /COMMAND,
     * console /COMMAND, papi NAME TEXT or stop. Returns what was printed meanwhile.
     */
    public List<String> run(final String line) {
        final int from = this.output.size();
        final String[] words = line.split(" ", 3);
        switch (words[0]) {
            case "join" -> {
                final Player player = new Player(words[1]);
                this.world.getPlayers().add(player);
                print(words[1] + " joined the game");
                this.pluginManager.callEvent(new PlayerJoinEvent(player));
            }
            case "quit" -> {
                final Player player = getPlayer(words[1]);
                this.pluginManager.callEvent(new PlayerQuitEvent(player));
                this.world.getPlayers().remove(player);
                print(words[1] + " left the game");
            }
            case "vote" -> this.pluginManager.callEvent(new VotifierEvent(new Vote(words[2], words[1])));
            case "papi" -> print(PlaceholderAPI.setPlaceholders(getPlayer(words[1]), words[2]));
            case "stop", "" -> {
            }
            default -> dispatchCommand(words[0].equals("console") ? this.console : getPlayer(words[0]),
                line.substring(line.indexOf('/') + 1));
        }
        this.scheduler.advance(TICKS_PER_LINE);
        if (line.equals("stop")) {
            this.pluginManager.disablePlugins();
        }
        return new ArrayList<>(this.output.subList(from, this.output.size()));
    }

    public synchronized void print(final String text) {
        System.out.println(text);
        this.output.add(text);
    }

    /**
     * Sends a plug-in's command to its executor, showing the usage where it answers false; any
     * other command is printed as the server would run it.
     */
    public boolean dispatchCommand(final CommandSender sender, final String commandLine) {
        final String[] words = commandLine.split(" ");
        final PluginCommand command = getPluginCommand(words[0].toLowerCase());
        if (command == null || command.getExecutor() == null) {
            print("[" + sender.getName() + " runs] " + commandLine);
        } else if (!command.getExecutor().onCommand(sender, command, words[0],
                Arrays.copyOfRange(words, 1, words.length))) {
            // Sent even where plugin.yml gives no usage, with <command> left as written; Bukkit
            // sends nothing for an empty usage and puts the label in place of <command>.
            sender.sendMessage("Usage: " + command.getUsage());
        }
        // Always true here, even for a command no plug-in declares; Bukkit returns false where no
        // command of that name is found.
        return true;
    }

    public File getFolder() {
        return this.folder;
    }

    public PluginManager getPluginManager() {
        return this.pluginManager;
    }

    public ServicesManager getServicesManager() {
        return this.servicesManager;
    }

    public BukkitScheduler getScheduler() {
        return this.scheduler;
    }

    public ConsoleCommandSender getConsoleSender() {
        return this.console;
    }

    public PluginCommand getPluginCommand(final String name) {
        return this.commands.get(name);
    }

    public List<World> getWorlds() {
        return List.of(this.world);
    }

    /**
     * The online player of that name, whatever its case, or null.
     */
    public Player getPlayer(final String name) {
        // Only a whole name, in any case, matches here; Bukkit's getPlayer also gives the online
        // player whose name starts with it most closely.
        return this.world.getPlayers().stream().filter(player -> player.getName().equalsIgnoreCase(name))
            .findFirst().orElse(null);
    }

    public OfflinePlayer getOfflinePlayer(final String name) {
        final Player online = getPlayer(name);
        // An offline name gives a new Player outside the world here; Bukkit gives an OfflinePlayer
        // that is not a Player.
        return online != null ? online : new Player(name);
    }
}
