// Stand-in for a Minecraft server running the Bukkit API, written for this project's tests and console; not a real server.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.Scoreboard;

import ru.tehkode.permissions.bukkit.PermissionsEx;

/** A player: keeps what it receives (messages, sounds, a kick) and reports each to the server. */
public class StandInPlayer implements Player {
	private final StandInServer server;
	private final String name;
	private final UUID uuid;
	private Location location;
	private final PlayerInventory inventory = new StandInInventory(36, "container.inventory");
	private InventoryView open;
	private boolean online = true;
	private String kickMessage;
	private Scoreboard scoreboard;
	private final List<String> messages = new ArrayList<String>();
	private final List<Sound> sounds = new ArrayList<Sound>();
	private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<PotionEffectType, PotionEffect>();

	StandInPlayer(StandInServer server, String name, Location spawn) {
		this.server = server;
		this.name = name;
		this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
		this.location = spawn;
	}

	public String getName() {
		return name;
	}

	public UUID getUniqueId() {
		return uuid;
	}

	public boolean isOnline() {
		return online;
	}

	public boolean isOp() {
		return server.isOp(name);
	}

	/** A node granted to this player or given to it in PermissionsEx's file, else op. */
	public boolean hasPermission(String node) {
		return server.isGranted(name, node) || isOp() || PermissionsEx.getUser(name).has(node);
	}

	public void sendMessage(String message) {
		messages.add(message);
		server.report(name, message);
	}

	public List<String> getMessages() {
		return messages;
	}

	public List<Sound> getSounds() {
		return sounds;
	}

	public String getKickMessage() {
		return kickMessage;
	}

	/**
	 * No PlayerKickEvent or PlayerQuitEvent is fired, unlike Bukkit, where a handler may cancel
	 * the kick.
	 */
	public void kickPlayer(String message) {
		kickMessage = message;
		server.report(name, "kicked: " + message);
		server.remove(this);
	}

	/** Goes offline, closing what it has open. */
	void leave() {
		closeInventory();
		online = false;
	}

	public void playSound(Location at, Sound sound, float volume, float pitch) {
		sounds.add(sound);
		server.report(name, "hears " + sound);
	}

	public Location getLocation() {
		return location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	/**
	 * Always succeeds and fires no PlayerTeleportEvent, unlike Bukkit, which fires one that a
	 * handler can cancel.
	 */
	public boolean teleport(Location to) {
		location = to;
		server.report(name, "teleported to " + to.getWorld().getName() + " " + to.getX() + " " + to.getY() + " " + to.getZ());
		return true;
	}

	/** Moves without a report, as walking does. */
	void walkTo(Location to) {
		location = to;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public InventoryView getOpenInventory() {
		// Null when nothing is open, unlike Bukkit, which then gives the view of the player's own
		// inventory.
		return open;
	}

	public InventoryView openInventory(final Inventory top) {
		closeInventory();
		InventoryView view = new InventoryView() {
			public Inventory getTopInventory() {
				return top;
			}

			public Inventory getBottomInventory() {
				return inventory;
			}

			public HumanEntity getPlayer() {
				return StandInPlayer.this;
			}
		};
		InventoryOpenEvent event = new InventoryOpenEvent(view);
		server.getPluginManager().callEvent(event);
		if (event.isCancelled()) {
			server.report(name, "cannot open " + top.getName());
			return null;
		}
		open = view;
		server.report(name, "opens " + top.getName() + " (" + top.getSize() + " slots)");
		server.reportSlots(name, top);
		return view;
	}

	public void closeInventory() {
		InventoryView view = open;
		if (view != null) {
			server.getPluginManager().callEvent(new InventoryCloseEvent(view));
			if (open == view) {
				open = null;
			}
		}
	}

	public boolean addPotionEffect(PotionEffect effect) {
		effects.put(effect.getType(), effect);
		return true;
	}

	public void removePotionEffect(PotionEffectType type) {
		effects.remove(type);
	}

	public Collection<PotionEffect> getActivePotionEffects() {
		return new ArrayList<PotionEffect>(effects.values());
	}

	public Scoreboard getScoreboard() {
		// Null until setScoreboard is called, unlike Bukkit, where a player starts on the main
		// scoreboard.
		return scoreboard;
	}

	public void setScoreboard(Scoreboard scoreboard) {
		this.scoreboard = scoreboard;
	}
}
