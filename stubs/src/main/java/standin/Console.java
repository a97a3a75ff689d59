// Stand-in for a Minecraft server's console, written for this project's tests and console; not a real server.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;
import org.bukkit.block.Sign;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Scoreboard;

/**
 * The host's console: starts a server with the plug-ins in plugins/, then does one action a line
 * from standard input until its end. The server prints a line for each thing a player or the
 * console gets; this prints only answers to lines it cannot do.
 */
public class Console {
	private static final Map<String, String> USAGE = new LinkedHashMap<String, String>();

	static {
		for (String usage : new String[] {"join NAME", "quit NAME", "op NAME", "perm NAME NODE", "chat NAME TEXT",
				"click NAME SLOT", "close NAME", "give NAME ID[:DATA] AMOUNT", "setblock X Y Z ID[:DATA]",
				"chest X Y Z ID[:DATA] AMOUNT", "place NAME ID X Y Z", "break NAME X Y Z", "rightclick NAME X Y Z",
				"sign NAME X Y Z LINE0|LINE1|LINE2|LINE3", "move NAME X Y Z", "wait TICKS", "show NAME", "look X Y Z"}) {
			USAGE.put(usage.substring(0, usage.indexOf(' ')), usage);
		}
	}

	private final StandInServer server;

	Console(StandInServer server) {
		this.server = server;
	}

	public static void main(String[] args) throws Exception {
		StandInServer server = StandInServer.start(System.out);
		server.loadPlugins(new File("plugins"));
		Console console = new Console(server);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			console.run(line.trim());
		}
	}

	/** Does one line: an action, a command, a comment or nothing. */
	void run(String line) {
		if (line.isEmpty() || line.startsWith("#")) {
			return;
		}
		String[] words = line.split(" +", 2);
		if (words.length == 2 && words[1].startsWith("/")) {
			if (words[0].equals("console")) {
				server.dispatchCommand(server.getConsoleSender(), words[1]);
			} else if (server.player(words[0]) == null) {
				System.out.println("no player " + words[0] + " online");
			} else {
				server.dispatchCommand(server.player(words[0]), words[1]);
			}
			return;
		}
		String usage = USAGE.get(words[0]);
		if (usage == null) {
			StringBuilder list = new StringBuilder("usage: NAME /COMMAND ARGS | console /COMMAND ARGS");
			for (String each : USAGE.values()) {
				list.append(" | ").append(each);
			}
			System.out.println(list);
			return;
		}
		String[] u = usage.split(" ");
		boolean rest = words[0].equals("chat") || words[0].equals("sign");
		String[] a = line.split(" +", rest ? u.length : 0);
		if (a.length != u.length) {
			System.out.println("usage: " + usage);
			return;
		}
		StandInPlayer p = server.player(a[1]);
		if (u[1].equals("NAME") && p == null && !a[0].equals("join") && !a[0].equals("op") && !a[0].equals("perm")) {
			System.out.println("no player " + a[1] + " online");
			return;
		}
		try {
			act(a, p);
		} catch (IllegalArgumentException | IndexOutOfBoundsException e) {
			System.out.println("usage: " + usage);
		}
	}

	private void act(String[] a, StandInPlayer p) {
		switch (a[0]) {
		case "join":
			if (p != null) {
				System.out.println(a[1] + " is online already");
			} else {
				server.join(a[1]);
			}
			break;
		case "quit":
			server.quit(p);
			break;
		case "op":
			server.op(a[1]);
			break;
		case "perm":
			server.grant(a[1], a[2]);
			break;
		case "chat":
			server.chat(p, a[2]);
			break;
		case "click":
			int slot = Integer.parseInt(a[2]);
			InventoryView view = p.getOpenInventory();
			if (view != null && (slot < 0 || slot >= view.getTopInventory().getSize() + view.getBottomInventory().getSize())) {
				System.out.println("no slot " + slot + " in " + a[1] + "'s open inventory");
			} else {
				server.click(p, slot);
			}
			break;
		case "close":
			p.closeInventory();
			break;
		case "give":
			p.getInventory().addItem(stack(a[2], a[3]));
			break;
		case "setblock":
			ItemStack block = stack(a[4], "1");
			server.setBlock(n(a[1]), n(a[2]), n(a[3]), block.getType(), block.getDurability());
			break;
		case "chest":
			BlockState state = server.blockAt(n(a[1]), n(a[2]), n(a[3])).getState();
			if (state instanceof Chest) {
				((Chest) state).getBlockInventory().addItem(stack(a[4], a[5]));
			} else {
				System.out.println("no chest at " + a[1] + " " + a[2] + " " + a[3]);
			}
			break;
		case "place":
			server.place(p, stack(a[2], "1").getType(), n(a[3]), n(a[4]), n(a[5]));
			break;
		case "break":
			server.breakBlock(p, n(a[2]), n(a[3]), n(a[4]));
			break;
		case "rightclick":
			server.rightClick(p, n(a[2]), n(a[3]), n(a[4]));
			break;
		case "sign":
			String[] lines = Arrays.copyOf(a[5].split("\\|", -1), 4);
			for (int i = 0; i < 4; i++) {
				lines[i] = lines[i] != null ? lines[i] : "";
			}
			server.writeSign(p, n(a[2]), n(a[3]), n(a[4]), lines);
			break;
		case "move":
			server.move(p, Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]));
			break;
		case "wait":
			server.tick(n(a[1]));
			break;
		case "show":
			show(p);
			break;
		case "look":
			look(a[1] + " " + a[2] + " " + a[3], server.blockAt(n(a[1]), n(a[2]), n(a[3])));
			break;
		}
	}

	/** Where the player is and what it has: filled slots, potion effects, the sidebar. */
	private void show(StandInPlayer p) {
		Location at = p.getLocation();
		server.report(p.getName(), "at " + at.getWorld().getName() + " " + at.getX() + " " + at.getY() + " " + at.getZ());
		server.reportSlots(p.getName(), p.getInventory());
		if (p.getOpenInventory() != null) {
			server.report(p.getName(), "has open " + p.getOpenInventory().getTopInventory().getName());
		}
		server.report(p.getName(), "effects " + p.getActivePotionEffects());
		Scoreboard board = p.getScoreboard();
		server.report(p.getName(), "sidebar " + (board != null ? board.getObjective(DisplaySlot.SIDEBAR) : null));
	}

	/** The block's type with its data, a sign's lines, a chest's filled slots. */
	private void look(String at, Block block) {
		server.report(at, block.getType() + (block.getData() != 0 ? ":" + block.getData() : ""));
		BlockState state = block.getState();
		for (int i = 0; state instanceof Sign && i < 4; i++) {
			server.report(at, "  line " + i + ": " + ((Sign) state).getLine(i));
		}
		if (state instanceof Chest) {
			server.reportSlots(at, ((Chest) state).getBlockInventory());
		}
	}

	/** A stack from ID[:DATA] and an amount; an unknown id is an IllegalArgumentException. */
	private static ItemStack stack(String idData, String amount) {
		String[] parts = idData.split(":", 2);
		Material type = Material.getMaterial(n(parts[0]));
		if (type == null) {
			throw new IllegalArgumentException("no material " + parts[0]);
		}
		return new ItemStack(type, n(amount), (short) (parts.length > 1 ? n(parts[1]) : 0));
	}

	private static int n(String number) {
		return Integer.parseInt(number);
	}
}
