package me.galbedor.serversystem;

import coinapi.CoinAPI;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;

/**
 * The plug-in's main class: registers the commands and listeners, reads the job system and keeps
 * the per-player state the commands and listeners share.
 */
public class ServerSystem extends JavaPlugin implements Listener {

	private static ServerSystem instance;

	/** Player name → whether the player's job is active. */
	public static HashMap<String, Boolean> jobActive = new HashMap<String, Boolean>();
	/** Player name → the player's job. */
	public static HashMap<String, String> playerJob = new HashMap<String, String>();
	/** "typeId:data" → the coins a broken block pays. */
	public static HashMap<String, Integer> blockCoins = new HashMap<String, Integer>();
	/** "typeId:data" → the job the block pays for. */
	public static HashMap<String, String> blockJob = new HashMap<String, String>();
	/** Player name → troll mode: "none", "Freeze", "NoChests" or "SoundFuck". */
	public static HashMap<String, String> troll = new HashMap<String, String>();

	File jobFile = new File("plugins/ServerSystem", "job-system.yml");
	File playerInfoFile = new File("plugins/ServerSystem", "playerinfos.yml");
	File banFile = new File("plugins/ServerSystem", "bans.yml");
	File muteFile = new File("plugins/ServerSystem", "mutes.yml");

	public static ServerSystem getInstance() {
		return instance;
	}

	@Override
	public void onEnable() {
		instance = this;
		saveDefaultConfig();
		CoinAPI.test();

		if (!jobFile.exists()) {
			saveResource("job-system.yml", false);
		}
		FileConfiguration jobs = YamlConfiguration.loadConfiguration(jobFile);
		// Each job lists the blocks it pays for as "typeId:data": coins.
		for (String jb : jobs.getConfigurationSection("Job-System.Jobs").getKeys(false)) {
			ConfigurationSection blocks = jobs.getConfigurationSection("Job-System.Jobs." + jb + ".blocks");
			for (String block : blocks.getKeys(false)) {
				blockCoins.put(block, blocks.getInt(block));
				blockJob.put(block, jb);
			}
		}
		if (jobs.isSet("Job-System.Users")) {
			for (String user : jobs.getConfigurationSection("Job-System.Users").getKeys(false)) {
				playerJob.put(user, jobs.getString("Job-System.Users." + user));
			}
		}

		getCommand("ban").setExecutor(new ban(this));
		getCommand("showban").setExecutor(new showban(this));
		getCommand("unban").setExecutor(new unban(this));
		getCommand("mute").setExecutor(new mute(this));
		getCommand("unmute").setExecutor(new unmute(this));
		getCommand("kick").setExecutor(new kick(this));
		getCommand("home").setExecutor(new home(this));
		getCommand("sethome").setExecutor(new sethome(this));
		getCommand("delhome").setExecutor(new delhome(this));
		getCommand("warp").setExecutor(new warp(this));
		getCommand("setwarp").setExecutor(new setwarp(this));
		getCommand("delwarp").setExecutor(new delwarp(this));
		getCommand("msg").setExecutor(new message(this));
		getCommand("money").setExecutor(new money(this));
		getCommand("job").setExecutor(new job());
		getCommand("countdown").setExecutor(new countdown(this));
		getCommand("troll").setExecutor(new troll());
		getCommand("pluginreload").setExecutor(new pluginreload());

		Bukkit.getPluginManager().registerEvents(this, this);
		Bukkit.getPluginManager().registerEvents(new BlockPlaceRemoveListener(), this);
		Bukkit.getPluginManager().registerEvents(new ClickListener(), this);
		Bukkit.getPluginManager().registerEvents(new InvListener(), this);
		Bukkit.getPluginManager().registerEvents(new SignListener(), this);
	}

	/** The sender's own permission check. */
	public boolean hasPermission(CommandSender p, String permission) {
		return p.hasPermission(permission);
	}

	/** Shows the player's coins in the sidebar. */
	public void updateScoreboard(Player p) {
		Scoreboard board = Bukkit.getScoreboardManager().getNewScoreboard();
		Objective obj = board.registerNewObjective("coins", "dummy");
		obj.setDisplaySlot(DisplaySlot.SIDEBAR);
		obj.setDisplayName("§6ServerSystem");
		obj.getScore("§aCoins").setScore(CoinAPI.money(p));
		p.setScoreboard(board);
	}

	/**
	 * Counts down once a second, to everyone for "Server-Broadcast" and to p alone for
	 * "Client-Broadcast"; at zero the command runs as the console.
	 */
	public static void runCountdown(final Player p, final String name, int time, final String brtype, final String command) {
		final int[] left = {time};
		final int[] taskId = new int[1];
		taskId[0] = Bukkit.getScheduler().scheduleSyncRepeatingTask(instance, new Runnable() {
			@Override
			public void run() {
				if (left[0] > 0) {
					String msg = "§6[Countdown] §a" + name + "§7: noch §e" + left[0] + " §7Sekunde(n)";
					if (brtype.equals("Server-Broadcast")) {
						Bukkit.broadcastMessage(msg);
					} else {
						p.sendMessage(msg);
					}
					left[0]--;
				} else {
					Bukkit.getScheduler().cancelTask(taskId[0]);
					Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.trim());
				}
			}
		}, 0, 20);
	}

	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		if (!jobActive.containsKey(p.getName())) {
			jobActive.put(p.getName(), false);
		}
		troll.put(p.getName(), "none");
		// message.java delivers only to players whose "<name>.msg" is true.
		FileConfiguration playerInfos = YamlConfiguration.loadConfiguration(playerInfoFile);
		if (!playerInfos.isSet(p.getName() + ".msg")) {
			playerInfos.set(p.getName() + ".msg", true);
			save(playerInfos, playerInfoFile);
		}
		if (getConfig().getBoolean("Scoreboard.Enabled")) {
			updateScoreboard(p);
		}
	}

	/** A player whose ban has not run out is refused with Ban-System.banformat. */
	@EventHandler
	public void onLogin(PlayerLoginEvent e) {
		String msg = stillIn(banFile, e.getPlayer().getName(), "banned", "Ban-System.banformat");
		if (msg != null) {
			e.disallow(PlayerLoginEvent.Result.KICK_BANNED, msg);
		}
	}

	/** A muted player's chat is cancelled, and the player gets Mute-System.muteformat. */
	@EventHandler
	public void onChat(AsyncPlayerChatEvent e) {
		String msg = stillIn(muteFile, e.getPlayer().getName(), "muted", "Mute-System.muteformat");
		if (msg != null) {
			e.setCancelled(true);
			e.getPlayer().sendMessage(msg);
		}
	}

	/** A player in "Freeze" troll mode cannot move. */
	@EventHandler
	public void onMove(PlayerMoveEvent e) {
		if ("Freeze".equals(troll.get(e.getPlayer().getName()))) {
			e.setCancelled(true);
		}
	}

	/**
	 * The format filled as InvListener fills it, while the ban or mute in bans.yml or mutes.yml
	 * ("<name>.banned" or ".muted", ".release" in Unix seconds) has not run out; else null, and a
	 * ban or mute that has run out is lifted.
	 */
	private String stillIn(File file, String name, String flag, String format) {
		FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		if (!cfg.getBoolean(name + "." + flag)) {
			return null;
		}
		int left = (int) (cfg.getInt(name + ".release") - System.currentTimeMillis() / 1000);
		if (left > 0) {
			String msg = InvListener.format(getConfig().getString(format), cfg.getString(name + ".von"), cfg.getString(name + ".wegen"), left);
			return ChatColor.translateAlternateColorCodes('&', msg);
		}
		cfg.set(name + "." + flag, false);
		save(cfg, file);
		return null;
	}

	private static void save(FileConfiguration cfg, File file) {
		try {
			cfg.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
