// Stand-in server: loads the plug-ins and acts out console lines as the current player (shared/STANDIN.md).
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import net.milkbowl.vault.economy.Economy;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class Host {
    private final File runFolder;
    private final PrintStream out;
    private final Server server = new Server();
    private final Bank bank;
    private final Map<String, Player> players = new HashMap<>();
    private final List<Plugin> plugins = new ArrayList<>();
    private final Map<String, Plugin> commands = new HashMap<>();
    private Player player;
    private boolean stopped;

    /** A server whose worlds are kept as NAME.blocks files in runFolder; the current player is Steve, an op. */
    public Host(File runFolder, boolean economy, PrintStream out) {
        this.runFolder = runFolder;
        this.out = out;
        Bukkit.setServer(server);
        server.addWorld("world");
        File[] files = runFolder.listFiles((d, n) -> n.endsWith(".blocks"));
        if (files != null) {
            Arrays.sort(files);
            for (File f : files) {
                try {
                    server.addWorld(f.getName().substring(0, f.getName().length() - 7)).load(f);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
        bank = economy ? new Bank() : null;
        if (bank != null) server.getServicesManager().register(Economy.class, bank);
        player = join("Steve");
        player.setOp(true);
    }

    /** Reads plugin.yml from the loader, makes the main class, enables it and returns it. */
    public Plugin enable(ClassLoader loader) throws Exception {
        URL u = loader instanceof URLClassLoader ucl ? ucl.findResource("plugin.yml") : null;
        if (u == null) u = loader.getResource("plugin.yml");
        if (u == null) throw new FileNotFoundException("plugin.yml");
        PluginDescriptionFile d;
        try (InputStream in = u.openStream()) {
            d = new PluginDescriptionFile(in);
        }
        JavaPlugin p = (JavaPlugin) Class.forName(d.getMain(), true, loader).getDeclaredConstructor().newInstance();
        p.init(server, d);
        plugins.add(p);
        // Only the command names in plugin.yml are registered; aliases, which Bukkit also routes
        // to the plug-in, get no entry and give "unknown command".
        for (String c : d.getCommands()) commands.put(c.toLowerCase(Locale.ROOT), p);
        p.onEnable();
        return p;
    }

    /** Handles one console line; false after !stop. */
    public boolean run(String line) {
        line = line.strip();
        try {
            if (line.startsWith("!")) return console(line.substring(1).split("\\s+"));
            if (line.startsWith("/")) command(line.substring(1).split("\\s+"));
            else if (!line.isEmpty()) chat(line);
        } catch (Exception e) {
            if (!(e instanceof IllegalArgumentException)) e.printStackTrace();
            out.println("Error: " + String.valueOf(e.getMessage() == null ? e : e.getMessage()).replaceAll("\\s+", " "));
        }
        return true;
    }

    /** Disables every plug-in and saves the worlds. */
    public void stop() {
        if (stopped) return;
        stopped = true;
        for (Plugin p : plugins) {
            try {
                p.onDisable();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        for (World w : server.getWorlds()) {
            try {
                w.save(new File(runFolder, w.getName() + ".blocks"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    private Player join(String name) {
        // Switching to another player fires no join or quit event, unlike a Bukkit server, and
        // earlier players stay in the map.
        return players.computeIfAbsent(name.toLowerCase(Locale.ROOT),
                k -> new Player(name, new Location(server.getWorld("world"), 0, 64, 0), out));
    }

    private void command(String[] a) {
        Plugin p = commands.get(a[0].toLowerCase(Locale.ROOT));
        if (p == null) throw new IllegalArgumentException("unknown command /" + a[0]);
        // The result of onCommand is ignored, whereas Bukkit sends the command's usage text to the
        // sender when it is false.
        p.onCommand(player, new Command(a[0]), a[0], Arrays.copyOfRange(a, 1, a.length));
    }

    private void chat(String text) {
        PlayerChatEvent e = new PlayerChatEvent(player, text);
        server.getPluginManager().callEvent(e);
        // The line is printed as <name> message; a Bukkit server builds it from the event's format
        // string instead.
        if (!e.isCancelled()) out.println("<" + player.getName() + "> " + e.getMessage());
    }

    private boolean console(String[] a) {
        World w = player.getWorld();
        switch (a[0]) {
            case "player" -> {
                need(a, 2, "!player NAME [op]");
                player = join(a[1]);
                if (a.length > 2 && a[2].equals("op")) player.setOp(true);
            }
            case "perm" -> {
                need(a, 2, "!perm NODE");
                player.addPermission(a[1]);
            }
            case "tp" -> {
                need(a, 4, "!tp X Y Z [YAW] [WORLD]");
                World to = a.length > 5 ? server.addWorld(a[5]) : w;
                float yaw = a.length > 4 ? Float.parseFloat(a[4]) : 0;
                player.teleport(new Location(to, num(a[1]), num(a[2]), num(a[3]), yaw, 0));
            }
            case "fill" -> {
                need(a, 8, "!fill X1 Y1 Z1 X2 Y2 Z2 MATERIAL");
                int id = material(a[7]);
                int[] c = new int[6];
                for (int i = 0; i < 6; i++) c[i] = Integer.parseInt(a[i + 1]);
                List<Block> changed = new ArrayList<>();
                for (int x = Math.min(c[0], c[3]); x <= Math.max(c[0], c[3]); x++)
                    for (int y = Math.min(c[1], c[4]); y <= Math.max(c[1], c[4]); y++)
                        for (int z = Math.min(c[2], c[5]); z <= Math.max(c[2], c[5]); z++) {
                            Block b = w.getBlockAt(x, y, z);
                            if (b.getTypeId() != id || b.getData() != 0) {
                                b.setTypeId(id);
                                changed.add(b);
                            }
                        }
                physics(changed);
            }
            case "break" -> {
                Block b = block(w, a, "!break X Y Z");
                BlockBreakEvent e = new BlockBreakEvent(b, player);
                server.getPluginManager().callEvent(e);
                if (!e.isCancelled()) {
                    b.setTypeId(0);
                    physics(List.of(b));
                }
            }
            case "block" -> {
                Block b = block(w, a, "!block X Y Z");
                out.println(b.getType() == null ? String.valueOf(b.getTypeId()) : b.getType().name());
            }
            case "portal" -> portal();
            case "tick" -> {
                need(a, 2, "!tick N");
                // Scheduled tasks run only when !tick advances the clock; a Bukkit server advances
                // it about twenty times a second by itself.
                server.getScheduler().tick(Long.parseLong(a[1]));
            }
            case "give" -> {
                need(a, 3, "!give ID AMOUNT");
                player.getInventory().addItem(new ItemStack(material(a[1]), Integer.parseInt(a[2])));
            }
            case "money" -> {
                if (bank == null) throw new IllegalArgumentException("no economy");
                if (a.length > 1) bank.set(player.getName(), num(a[1]));
                out.println(player.getName() + " has " + num(bank.balance(player.getName())));
            }
            case "stop" -> {
                return false;
            }
            default -> throw new IllegalArgumentException("unknown command !" + a[0]);
        }
        return true;
    }

    private void portal() {
        if (player.getLocation().getBlock().getType() != Material.PORTAL)
            throw new IllegalArgumentException("no portal where " + player.getName() + " stands");
        PlayerPortalEvent e = new PlayerPortalEvent(player);
        server.getPluginManager().callEvent(e);
        if (e.isCancelled() || e.getTo() == null) return;
        player.teleport(e.getTo());
        Location l = player.getLocation();
        out.println(player.getName() + " is at " + num(l.getX()) + " " + num(l.getY()) + " " + num(l.getZ())
                + " " + l.getWorld().getName());
    }

    /** Each PORTAL block next to a changed block gets a physics event; uncancelled, it turns to air (and so on). */
    private void physics(List<Block> changed) {
        Deque<Block> queue = new ArrayDeque<>(changed);
        Set<Block> seen = new HashSet<>();
        while (!queue.isEmpty()) {
            Block c = queue.poll();
            for (BlockFace f : BlockFace.values()) {
                Block n = c.getRelative(f);
                // Only PORTAL neighbours get physics events here; a Bukkit server raises them for
                // other block types too.
                if (n.getType() != Material.PORTAL || !seen.add(n)) continue;
                BlockPhysicsEvent e = new BlockPhysicsEvent(n);
                server.getPluginManager().callEvent(e);
                if (!e.isCancelled()) {
                    n.setTypeId(0);
                    queue.add(n);
                }
            }
        }
    }

    private static void need(String[] a, int n, String usage) {
        if (a.length < n) throw new IllegalArgumentException("usage: " + usage);
    }

    private static Block block(World w, String[] a, String usage) {
        need(a, 4, usage);
        return w.getBlockAt(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]));
    }

    private static int material(String s) {
        if (s.matches("-?\\d+")) return Integer.parseInt(s);
        Material m = Material.getMaterial(s);
        if (m == null) throw new IllegalArgumentException("unknown material " + s);
        return m.getId();
    }

    private static double num(String s) { return Double.parseDouble(s); }

    private static String num(double d) { return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString(); }

    /** [--no-economy]: runs in the current folder with the plug-ins in plugins/*.jar, reading lines from stdin. */
    public static void main(String[] args) throws IOException {
        if (System.getProperty("java.util.logging.SimpleFormatter.format") == null)
            System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%6$s%n");
        Host host = new Host(new File("."), !Arrays.asList(args).contains("--no-economy"), System.out);
        File[] jars = new File("plugins").listFiles((d, n) -> n.endsWith(".jar"));
        if (jars != null) {
            Arrays.sort(jars);
            for (File jar : jars) {
                try {
                    host.enable(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Host.class.getClassLoader()));
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("Error: could not enable " + jar.getName() + ": " + e);
                }
            }
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && host.run(line)) { }
        host.stop();
    }
}
