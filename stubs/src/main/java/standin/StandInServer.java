// Stand-in for a Minecraft server running the Bukkit API, written for this project's tests and console; not a real server.
package standin;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;

import ru.tehkode.permissions.bukkit.PermissionsEx;

/**
 * The server: one world "world", the online players, the plug-ins and their commands, and the
 * console, which has every permission. Its public methods beyond Server are what a player or the
 * host does: join, run a command, click, place, break and so on. Start it in the working folder
 * the plug-ins keep their files under (plugins/).
 */
public class StandInServer implements Server, ConsoleCommandSender, ScoreboardManager {
	private final PrintStream echo;
	private final World world = new StandInWorld("world");
	private final Map<String, StandInPlayer> online = new LinkedHashMap<String, StandInPlayer>();
	private final Set<String> ops = new HashSet<String>();
	private final Map<String, Set<String>> granted = new HashMap<String, Set<String>>();
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private final Plugins plugins = new Plugins(this);
	private final Scheduler scheduler = new Scheduler();
	private final List<String> messages = new ArrayList<String>();

	private StandInServer(PrintStream echo) {
		this.echo = echo;
	}

	/** Starts a server, with PermissionsEx loaded and enabled; echo, where given, gets a line for each thing reported. */
	public static StandInServer start(PrintStream echo) {
		StandInServer server = new StandInServer(echo);
		Bukkit.setServer(server);
		PermissionsEx permissions = new PermissionsEx();
		server.plugins.add(permissions, "PermissionsEx", StandInServer.class.getClassLoader());
		server.plugins.enablePlugin(permissions);
		return server;
	}

	/** A line for the host: who got what. */
	void report(String who, String text) {
		if (echo != null) {
			for (String line : text.split("\n")) {
				echo.println(who + ": " + line);
			}
		}
	}

	/** A line for each filled slot of the inventory. */
	void reportSlots(String who, Inventory inventory) {
		for (int i = 0; i < inventory.getSize(); i++) {
			if (StandInInventory.filled(inventory.getItem(i))) {
				report(who, "  slot " + i + ": " + inventory.getItem(i));
			}
		}
	}

	// Server

	public Player getPlayer(String name) {
		Player found = getPlayerExact(name);
		for (StandInPlayer player : online.values()) {
			if (player.getName().toLowerCase().startsWith(name.toLowerCase())
					&& (found == null || player.getName().length() < found.getName().length())) {
				found = player;
			}
		}
		return found;
	}

	public Player getPlayerExact(String name) {
		for (StandInPlayer player : online.values()) {
			if (player.getName().equalsIgnoreCase(name)) {
				return player;
			}
		}
		return null;
	}

	public World getWorld(String name) {
		return world.getName().equals(name) ? world : null;
	}

	public Inventory createInventory(InventoryHolder owner, int size, String title) {
		return new StandInInventory(size, title);
	}

	public Scheduler getScheduler() {
		return scheduler;
	}

	public Plugins getPluginManager() {
		return plugins;
	}

	public ScoreboardManager getScoreboardManager() {
		return this;
	}

	public Scoreboard getNewScoreboard() {
		return new StandInScoreboard();
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	void addCommand(PluginCommand command) {
		commands.put(command.getName().toLowerCase(), command);
	}

	public ConsoleCommandSender getConsoleSender() {
		return this;
	}

	public int broadcastMessage(String message) {
		for (StandInPlayer player : online.values()) {
			player.sendMessage(message);
		}
		sendMessage(message);
		return online.size();
	}

	/** Runs "name args..." (a leading '/' is dropped) with the command's executor. */
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] parts = commandLine.replaceFirst("^/", "").split(" ");
		PluginCommand command = getPluginCommand(parts[0]);
		if (command == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return false;
		}
		try {
			if (!command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length))) {
				sender.sendMessage("Usage: /" + command.getName());
			}
		} catch (RuntimeException e) {
			sender.sendMessage("An internal error occurred while attempting to perform this command");
			e.printStackTrace();
		}
		return true;
	}

	// the console

	public String getName() {
		return "CONSOLE";
	}

	public boolean hasPermission(String node) {
		return true;
	}

	public void sendMessage(String message) {
		messages.add(message);
		report(getName(), message);
	}

	/** What the console has received. */
	public List<String> getMessages() {
		return messages;
	}

	// what players and the host do

	boolean isOp(String name) {
		return ops.contains(name);
	}

	boolean isGranted(String name, String node) {
		return granted.containsKey(name) && granted.get(name).contains(node);
	}

	public void op(String name) {
		ops.add(name);
	}

	/** Grants a node until the server stops. */
	public void grant(String name, String node) {
		if (!granted.containsKey(name)) {
			granted.put(name, new HashSet<String>());
		}
		granted.get(name).add(node);
	}

	/** Every jar in the folder, loaded from its plugin.yml, then enabled. */
	public void loadPlugins(File folder) throws Exception {
		File[] jars = folder.listFiles();
		List<org.bukkit.plugin.Plugin> loaded = new ArrayList<org.bukkit.plugin.Plugin>();
		for (File jar : jars != null ? jars : new File[0]) {
			if (jar.getName().endsWith(".jar")) {
				loaded.add(plugins.load(jar));
			}
		}
		for (org.bukkit.plugin.Plugin plugin : loaded) {
			plugins.enablePlugin(plugin);
		}
	}

	/** The online player of exactly that name, or null. */
	public StandInPlayer player(String name) {
		return online.get(name);
	}

	/** Logs a player in at the spawn and joins it; null, with a report, when the login is refused. */
	public StandInPlayer join(String name) {
		StandInPlayer player = new StandInPlayer(this, name, new Location(world, 0.5, 64, 0.5));
		PlayerLoginEvent login = new PlayerLoginEvent(player);
		plugins.callEvent(login);
		if (login.getResult() != PlayerLoginEvent.Result.ALLOWED) {
			report(name, "login refused: " + login.getKickMessage());
			return null;
		}
		online.put(name, player);
		plugins.callEvent(new PlayerJoinEvent(player));
		return player;
	}

	public void quit(StandInPlayer player) {
		remove(player);
	}

	void remove(StandInPlayer player) {
		player.leave();
		online.remove(player.getName());
	}

	public void chat(StandInPlayer player, String text) {
		AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(false, player, text);
		plugins.callEvent(event);
		if (!event.isCancelled()) {
			broadcastMessage("<" + player.getName() + "> " + text);
		}
	}

	/**
	 * A click on a raw slot of the open inventory (top first, then the player's 36). Unless a
	 * handler cancels it, the stack moves to the other inventory, as a shift-click does.
	 */
	public void click(StandInPlayer player, int rawSlot) {
		InventoryView view = player.getOpenInventory();
		if (view == null) {
			report(player.getName(), "has no inventory open");
			return;
		}
		InventoryClickEvent event = new InventoryClickEvent(view, rawSlot);
		plugins.callEvent(event);
		ItemStack item = event.getCurrentItem();
		if (event.isCancelled() || item.getType() == Material.AIR || player.getOpenInventory() != view) {
			return;
		}
		int top = view.getTopInventory().getSize();
		Inventory from = rawSlot < top ? view.getTopInventory() : view.getBottomInventory();
		Inventory to = rawSlot < top ? view.getBottomInventory() : view.getTopInventory();
		int slot = rawSlot < top ? rawSlot : rawSlot - top;
		from.setItem(slot, null);
		for (ItemStack rest : to.addItem(item).values()) {
			from.setItem(slot, rest);
		}
	}

	public Block blockAt(int x, int y, int z) {
		return world.getBlockAt(x, y, z);
	}

	/** Sets a block as the host would, firing nothing. */
	public Block setBlock(int x, int y, int z, Material type, int data) {
		Block block = world.getBlockAt(x, y, z);
		block.setType(type);
		block.setData((byte) data);
		return block;
	}

	/** The player places a block; a cancelled place leaves the block as it was. */
	public void place(StandInPlayer player, Material type, int x, int y, int z) {
		Block block = world.getBlockAt(x, y, z);
		Material before = block.getType();
		block.setType(type);
		BlockPlaceEvent event = new BlockPlaceEvent(block, player);
		plugins.callEvent(event);
		if (event.isCancelled()) {
			block.setType(before);
		}
	}

	/** The player breaks a block; unless cancelled, it becomes air. */
	public void breakBlock(StandInPlayer player, int x, int y, int z) {
		BlockBreakEvent event = new BlockBreakEvent(world.getBlockAt(x, y, z), player);
		plugins.callEvent(event);
		if (!event.isCancelled()) {
			event.getBlock().setType(Material.AIR);
		}
	}

	/** The player right-clicks a block; unless cancelled, a chest opens. */
	public void rightClick(StandInPlayer player, int x, int y, int z) {
		PlayerInteractEvent event = new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, world.getBlockAt(x, y, z));
		plugins.callEvent(event);
		BlockState state = event.getClickedBlock().getState();
		if (!event.isCancelled() && state instanceof Chest) {
			player.openInventory(((Chest) state).getBlockInventory());
		}
	}

	/** The player writes a sign there (placing one where there is none); a cancelled change leaves it blank. */
	public void writeSign(StandInPlayer player, int x, int y, int z, String[] lines) {
		Block block = world.getBlockAt(x, y, z);
		if (block.getType() != Material.SIGN_POST && block.getType() != Material.WALL_SIGN) {
			block.setType(Material.SIGN_POST);
		}
		SignChangeEvent event = new SignChangeEvent(block, player, Arrays.copyOf(lines, 4));
		plugins.callEvent(event);
		if (!event.isCancelled()) {
			org.bukkit.block.Sign sign = (org.bukkit.block.Sign) block.getState();
			for (int i = 0; i < 4; i++) {
				sign.setLine(i, event.getLine(i) != null ? event.getLine(i) : "");
			}
			sign.update();
		}
	}

	/** The player walks there, unless a handler cancels the move. */
	public void move(StandInPlayer player, double x, double y, double z) {
		PlayerMoveEvent event = new PlayerMoveEvent(player, player.getLocation(), new Location(world, x, y, z));
		plugins.callEvent(event);
		if (!event.isCancelled()) {
			player.walkTo(event.getTo());
		}
	}

	/** Runs the scheduler for that many ticks. */
	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			scheduler.tick();
		}
	}
}
