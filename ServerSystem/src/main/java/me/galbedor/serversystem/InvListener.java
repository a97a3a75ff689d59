/*
 * Handles clicks in the plugin's chest menus, telling them apart by inventory title: ban and mute
 * reason menus, a countdown picker, a job manager and a troll interface. Each menu reads its
 * target or choice from item display names, stack amounts and slot 4. Ban, mute, countdown, job
 * and furniture data live in YAML files under plugins/ServerSystem, and each handler reloads its
 * file before use and saves right after any change. Per-player state sits in ServerSystem's static
 * maps jobActive, playerJob and troll, and onOpen reads the troll mode that onClick writes.
 * Closing a "Regal:x:y:z" inventory writes its first nine slots to the furniture file.
 */
package me.galbedor.serversystem;

import coinapi.CoinAPI;

import java.io.File;
import java.io.IOException;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.potion.PotionEffect;

@SuppressWarnings("deprecation")
public class InvListener implements Listener {
	

	
		/**
		 * Each file is bound to a FileConfiguration once, when the class loads, and every handler
		 * calls load again before use so the copy in memory matches what is on disk.
		 */
		static File banFile = new File("plugins/ServerSystem", "bans.yml");
		static FileConfiguration ban = YamlConfiguration.loadConfiguration(banFile);
		
		static File muteFile = new File("plugins/ServerSystem", "mutes.yml");
		static FileConfiguration mute = YamlConfiguration.loadConfiguration(muteFile);
		
		static File countdownFile = new File("plugins/ServerSystem", "countdowns.yml");
		static FileConfiguration cd = YamlConfiguration.loadConfiguration(countdownFile);
		
		static File furnitureFile = new File("plugins/ServerSystem", "Furniture.yml");
		static FileConfiguration fn = YamlConfiguration.loadConfiguration(furnitureFile);
		
		/**
		 * Holds Job-System.Users.<player> entries whose value is the name of the player's job.
		 */
		static File jobFile = new File("plugins/ServerSystem", "job-system.yml");
		static FileConfiguration jobs = YamlConfiguration.loadConfiguration(jobFile);
	
	/**
	 * Fills a ban or mute message: %newline%, %von%, %grund% and %dauer%, the time left. Only the
	 * first matching unit takes effect, because once %dauer% is replaced the later replace calls
	 * find nothing. So the checks run days, then hours, then minutes, and 90000 seconds shows as
	 * "1 Tag(e)".
	 */
	static String format(String msg, String von, String grund, int newchecktime){
		msg = msg.replace("%newline%", "\n");
		msg = msg.replace("%von%", von);
		msg = msg.replace("%grund%", grund);
		int time;
		String unit;
		
		// Under a minute the raw seconds are shown, so 45 gives "45 Sekunde(n)", and none of the
		// later branches match.
		if(newchecktime<60){
			time = newchecktime;
			unit = "Sekunde(n)";
			msg = msg.replace("%dauer%", time + " " + unit);
		}
		
		if(newchecktime>=86400){
			time = newchecktime/60/60/24;
			unit = "Tag(e)";
			msg = msg.replace("%dauer%", time + " " + unit);
		}
		
		// For 7200 seconds the day branch is skipped and this one gives "2 Stunde(n)"; integer
		// division drops the remainder, so 5400 seconds also shows as 1 hour.
		if(newchecktime>=3600){
			time = newchecktime/60/60;
			unit = "Stunde(n)";
			msg = msg.replace("%dauer%", time + " " + unit);
		}
		
		// The placeholder is still present here only for 60 to 3599 seconds; 150 seconds shows as
		// "2 Minute(n)".
		if(newchecktime>=60){
			time = newchecktime/60;
			unit = "Minute(n)";
			msg = msg.replace("%dauer%", time + " " + unit);
		}
		return msg;
	}
	
	@EventHandler
	public static void onClick(InventoryClickEvent e){
		// The clicker gets all feedback messages and, for bans and mutes, is recorded as the
		// issuer.
		Player p = (Player) e.getWhoClicked();
		// A click outside the window has no current item, and no menu here acts on it.
		if(e.getCurrentItem() == null){
			return;
		}
		// Each menu is matched only by its exact title, and because the titles differ, a click
		// runs at most one of these blocks.
		if(e.getInventory().getName().equals("Banreason")){
			if(e.getCurrentItem().getType().equals(Material.REDSTONE_BLOCK)){
				e.setCancelled(true);
				p.closeInventory();
			}
			
			if(e.getCurrentItem().getType().equals(Material.PAPER)){
				e.setCancelled(true);
				// Slot 4 of the menu carries the target's player name as its display name. Only that
				// exact player counts, and one who has left since the menu opened is not banned.
				Player target = Bukkit.getPlayerExact(e.getInventory().getItem(4).getItemMeta().getDisplayName());
				// The reason item's stack amount picks the configured duration in hours: amount 3
				// reads Ban-System.Times.ban3time, and a value of 24 there becomes 3600*24 = 86400
				// seconds. A missing key gives 0.
				int id = e.getCurrentItem().getAmount();
				String reason = e.getCurrentItem().getItemMeta().getDisplayName();
				p.closeInventory();
				if(target == null){
					String msg = ServerSystem.getInstance().getConfig().getString("Ban-System.bannotonline");
					String pre = ServerSystem.getInstance().getConfig().getString("Config.PluginPrefix");
					msg = msg.replace("%player%", p.getName());
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
					return;
				}
				int bantime = 3600*ServerSystem.getInstance().getConfig().getInt("Ban-System.Times.ban" + id + "time");
				// The release is stored as an absolute time in seconds, cast to int; with the
				// clock at 1,700,000,000 and a duration of 86400 it becomes 1,700,086,400.
				int newtime = (int) (bantime+(System.currentTimeMillis()/1000));
				
				try {
					ban.load(banFile);
				} catch (IOException | InvalidConfigurationException e1) {
					e1.printStackTrace();
				}
				
				// getBoolean gives false for a player with no entry, so a first-time target is
				// banned. An existing true entry leads to the alreadybanned message and keeps the
				// old release time.
				boolean isbanned = ban.getBoolean(target.getName() + ".banned");
				if(isbanned == false){
					ban.set(target.getName() + ".banned", true);
					ban.set(target.getName() + ".wegen", reason);
					ban.set(target.getName() + ".von", p.getName());
					ban.set(target.getName() + ".release", newtime);
						try {
							ban.save(banFile);
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					
					String msg = ServerSystem.getInstance().getConfig().getString("Ban-System.banformat");

					// The time left passed here is almost exactly bantime again, so 86400 is shown
					// as "1 Tag(e)".
					msg = format(msg, p.getName(), reason, (int) (newtime-(System.currentTimeMillis()/1000)));
					

					
					
					p.sendMessage("§a Du hast den Spieler " + target.getName() + " wegen " + reason + " gebannt");
					// Kicking with the filled banformat text shows the ban details on the
					// disconnect screen. The issuer gets a fixed German confirmation, not a
					// configured one.
					target.kickPlayer(ChatColor.translateAlternateColorCodes('&', msg));
				}else{
					String msg = ServerSystem.getInstance().getConfig().getString("Ban-System.alreadybanned");
					String pre = ServerSystem.getInstance().getConfig().getString("Config.PluginPrefix");
					msg = msg.replace("%player%", p.getName());
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
				}
				
				
			}else{
				// Any item other than paper is locked in place too.
				e.setCancelled(true);
			}
			
			// Cancelling again covers the redstone block, so no click can move an item into or out
			// of this menu.
			e.setCancelled(true);
			
			
		}
		
		if(e.getInventory().getName().equals("Mutereason")){
			if(e.getCurrentItem().getType().equals(Material.REDSTONE_BLOCK)){
				e.setCancelled(true);
				p.closeInventory();
			}
			
			if(e.getCurrentItem().getType().equals(Material.PAPER)){
				e.setCancelled(true);
				// As for bans, only the exact player named in slot 4, and only while online.
				Player target = Bukkit.getPlayerExact(e.getInventory().getItem(4).getItemMeta().getDisplayName());
				int id = e.getCurrentItem().getAmount();
				String reason = e.getCurrentItem().getItemMeta().getDisplayName();
				p.closeInventory();
				if(target == null){
					String msg = ServerSystem.getInstance().getConfig().getString("Mute-System.mutenotonline");
					String pre = ServerSystem.getInstance().getConfig().getString("Config.PluginPrefix");
					msg = msg.replace("%player%", p.getName());
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
					return;
				}
				// Uses the same duration lookup as bans, under Mute-System.Times.mute<amount>time
				// in hours.
				int mutetime = 3600*ServerSystem.getInstance().getConfig().getInt("Mute-System.Times.mute" + id + "time");
				int newtime = (int) (mutetime+(System.currentTimeMillis()/1000));
				
				try {
					mute.load(muteFile);
				} catch (IOException | InvalidConfigurationException e1) {
					e1.printStackTrace();
				}
				
				// Missing entries count as not muted, just as with bans.
				boolean ismuted = mute.getBoolean(target.getName() + ".muted");
				if(ismuted == false){
					mute.set(target.getName() + ".muted", true);
					mute.set(target.getName() + ".wegen", reason);
					mute.set(target.getName() + ".von", p.getName());
					mute.set(target.getName() + ".release", newtime);
						try {
							mute.save(muteFile);
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					
					String msg = ServerSystem.getInstance().getConfig().getString("Mute-System.muteformat");
					
					msg = format(msg, p.getName(), reason, (int) (newtime-(System.currentTimeMillis()/1000)));
					
					
					p.sendMessage("§a Du hast den Spieler " + target.getName() + " wegen " + reason + " gemuted");
					// Unlike a ban, the target stays online and only receives the filled
					// muteformat text.
					target.sendMessage(ChatColor.translateAlternateColorCodes('&', msg));
				}else{
					String msg = ServerSystem.getInstance().getConfig().getString("Mute-System.alreadymuted");
					String pre = ServerSystem.getInstance().getConfig().getString("Config.PluginPrefix");
					msg = msg.replace("%player%", p.getName());
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
				}
				
				
			}else{
				e.setCancelled(true);
			}
			
			e.setCancelled(true);
			
			
		}
		
		// Each watch's display name is a key under Countdown2 in countdowns.yml. Its time, brtype
		// and command are passed to ServerSystem.runCountdown for the clicker, and the file is
		// only read here, never saved.
		if(e.getInventory().getName().equals("Countdown")){
			if(e.getCurrentItem().getType().equals(Material.WATCH)){
				e.setCancelled(true);
				String name = e.getCurrentItem().getItemMeta().getDisplayName();
				p.closeInventory();
				
				try {
					cd.load(countdownFile);
				} catch (IOException | InvalidConfigurationException e1) {
					e1.printStackTrace();
				}
				int time = cd.getInt("Countdown2." + name + ".time");
				String brtype = cd.getString("Countdown2." + name + ".brtype");
				String command = cd.getString("Countdown2." + name + ".command");
				
				ServerSystem.runCountdown(p, name, time, brtype, command);
			}
			
			// This if is separate from the watch check, so its else also cancels watch clicks and
			// every other item.
			if(e.getCurrentItem().getType().equals(Material.REDSTONE_BLOCK)){
				e.setCancelled(true);
				p.closeInventory();
			}else{
				e.setCancelled(true);
			}
			
		}
		
		// Skull and glass pane are only cancelled, the redstone block closes the menu, redstone
		// quits the current job, and any other item counts as a job choice.
		if(e.getInventory().getName().equals("Job-Manager")){
			if(e.getCurrentItem().getType().equals(Material.SKULL_ITEM)){
				e.setCancelled(true);
				
			}else if(e.getCurrentItem().getType().equals(Material.REDSTONE_BLOCK)){
				e.setCancelled(true);
				p.closeInventory();
				
			}else if(e.getCurrentItem().getType().equals(Material.STAINED_GLASS_PANE)){
				e.setCancelled(true);
				
			}else if(e.getCurrentItem().getType().equals(Material.REDSTONE)){
				// Quitting clears both maps and deletes the player's entry from job-system.yml by
				// setting it to null. It then charges the Job-System.strafe penalty through
				// CoinAPI and reports the same amount in %strafe%.
				e.setCancelled(true);
				p.closeInventory();
				ServerSystem.jobActive.put(p.getName(), false);
				ServerSystem.playerJob.remove(p.getName());
				
				try {
					jobs.load(jobFile);
				} catch (IOException | InvalidConfigurationException e1) {
					e1.printStackTrace();
				}
				jobs.set("Job-System.Users." + p.getName(), null);
					try {
						jobs.save(jobFile);
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				
				CoinAPI.remove(p, ServerSystem.getInstance().getConfig().getInt("Job-System.strafe"));
				String msg = ServerSystem.getInstance().getConfig().getString("Job-System.quitjob");
				String pre = ServerSystem.getInstance().getConfig().getString("Config.PluginPrefix");
				msg = msg.replace("%player%", p.getName());
				msg = msg.replace("%strafe%", ServerSystem.getInstance().getConfig().getInt("Job-System.strafe") + "");
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre + msg));
				
			}else{
			// The stack amount of a job item encodes its slot (offset by 8)
			int slot = e.getCurrentItem().getAmount()+8;
			// Amounts 1 to 28 map to slots 9 to 36, so amount 3 reads the job name from slot 11.
			// Any other amount only cancels the click.
			if(slot>8&&slot<37){
			e.setCancelled(true);
			// Redstone in slot 36 marks a menu built with the quit button. It is read as the
			// player already having a job, so no second job is joined.
			if(e.getInventory().getItem(36).getType().equals(Material.REDSTONE)){

				p.closeInventory();
				
				String msg = ServerSystem.getInstance().getConfig().getString("Job-System.alreadyjob");
				String pre = ServerSystem.getInstance().getConfig().getString("Config.PluginPrefix");
				msg = msg.replace("%player%", p.getName());
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
			}else{
				// The job name comes from the item at the decoded slot, which is the clicked item
				// only when its amount matches its own position.
				String beruf = e.getInventory().getItem(slot).getItemMeta().getDisplayName();
			
							p.closeInventory();
							// The new job starts inactive in jobActive, while playerJob and the
							// file both get its name, and the joinjobcoins reward is paid and
							// shown in %coins%.
							ServerSystem.jobActive.put(p.getName(), false);
							ServerSystem.playerJob.put(p.getName(), beruf);
				
							try {
								jobs.load(jobFile);
							} catch (IOException | InvalidConfigurationException e1) {
								e1.printStackTrace();
							}
							jobs.set("Job-System.Users." + p.getName(), beruf);
				
								try {
									jobs.save(jobFile);
								} catch (IOException e1) {
									e1.printStackTrace();
								}
				
								CoinAPI.add(p, ServerSystem.getInstance().getConfig().getInt("Job-System.joinjobcoins"));
							String msg = ServerSystem.getInstance().getConfig().getString("Job-System.joinjob");
							String pre = ServerSystem.getInstance().getConfig().getString("Config.PluginPrefix");
							msg = msg.replace("%player%", p.getName());
							msg = msg.replace("%beruf%", beruf);
							msg = msg.replace("%coins%", ServerSystem.getInstance().getConfig().getInt("Job-System.joinjobcoins") + "");
							p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre + msg));
			}}else{
				e.setCancelled(true);
				}
				
			}}
		if(e.getInventory().getName().equals("Troll-Interface")){
			
			// Every click here is cancelled up front, so the branches below only need to act.
			e.setCancelled(true);
			if(e.getCurrentItem().getType().equals(Material.REDSTONE_BLOCK)){
			p.closeInventory();
			}else if(e.getCurrentItem().getType().equals(Material.REDSTONE)){
			// Slot 4 holds the target's name, which is used as the key in ServerSystem.troll
			// whether or not that player is online.
			String name = e.getInventory().getItem(4).getItemMeta().getDisplayName();
			// Setting the mode to "none" ends any stored mode, and the loop below strips every
			// active potion effect from an online target.
			ServerSystem.troll.put(name, "none");
			
			
			// A trolled player who has left only gets the mode reset.
			if(Bukkit.getPlayerExact(name) != null && Bukkit.getPlayerExact(name).getActivePotionEffects() != null){
				for (PotionEffect pt : Bukkit.getPlayerExact(name).getActivePotionEffects()) {
					Bukkit.getPlayerExact(name).removePotionEffect(pt.getType());
				}
			}

			p.closeInventory();
			String msg = ServerSystem.getInstance().getConfig().getString("Troll.cancel");
			String pre = ServerSystem.getInstance().getConfig().getString("Config.PluginPrefix");
			msg = msg.replace("%player%", name);
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre + msg));
			
			}else if(e.getCurrentItem().getType().equals(Material.NOTE_BLOCK)){
				String name = e.getInventory().getItem(4).getItemMeta().getDisplayName();
				// Note block, barrier and chest store a mode that stays in the map. Note block
				// also calls troll.soundfuck with the target name and the issuer. TNT, brewing
				// stand and rabbit foot store "none" and make one call to their troll method each.
				ServerSystem.troll.put(name, "SoundFuck");
				troll.soundfuck(name, p);
				p.closeInventory();
				String msg = ServerSystem.getInstance().getConfig().getString("Troll.ok");
				String pre = ServerSystem.getInstance().getConfig().getString("Config.PluginPrefix");
				msg = msg.replace("%player%", name);
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre + msg));
				
			}else if(e.getCurrentItem().getType().equals(Material.BARRIER)){
				String name = e.getInventory().getItem(4).getItemMeta().getDisplayName();
				ServerSystem.troll.put(name, "Freeze");
				p.closeInventory();
				String msg = ServerSystem.getInstance().getConfig().getString("Troll.ok");
				String pre = ServerSystem.getInstance().getConfig().getString("Config.PluginPrefix");
				msg = msg.replace("%player%", name);
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre + msg));
				
			}else if(e.getCurrentItem().getType().equals(Material.TNT)){
				String name = e.getInventory().getItem(4).getItemMeta().getDisplayName();
				ServerSystem.troll.put(name, "none");
				troll.tntsound(name, p);
				p.closeInventory();
				String msg = ServerSystem.getInstance().getConfig().getString("Troll.ok");
				String pre = ServerSystem.getInstance().getConfig().getString("Config.PluginPrefix");
				msg = msg.replace("%player%", name);
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre + msg));
				
			}else if(e.getCurrentItem().getType().equals(Material.BREWING_STAND_ITEM)){
				String name = e.getInventory().getItem(4).getItemMeta().getDisplayName();
				ServerSystem.troll.put(name, "none");
				troll.effects(name, p);
				p.closeInventory();
				String msg = ServerSystem.getInstance().getConfig().getString("Troll.ok");
				String pre = ServerSystem.getInstance().getConfig().getString("Config.PluginPrefix");
				msg = msg.replace("%player%", name);
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre + msg));
				
			}else if(e.getCurrentItem().getType().equals(Material.RABBIT_FOOT)){
				String name = e.getInventory().getItem(4).getItemMeta().getDisplayName();
				ServerSystem.troll.put(name, "none");
				troll.jumpeffect(name, p);
				p.closeInventory();
				String msg = ServerSystem.getInstance().getConfig().getString("Troll.ok");
				String pre = ServerSystem.getInstance().getConfig().getString("Config.PluginPrefix");
				msg = msg.replace("%player%", name);
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre + msg));
				
			}else if(e.getCurrentItem().getType().equals(Material.CHEST)){
				String name = e.getInventory().getItem(4).getItemMeta().getDisplayName();
				// NoChests is the mode that onOpen checks before letting the target open an
				// inventory.
				ServerSystem.troll.put(name, "NoChests");
				p.closeInventory();
				String msg = ServerSystem.getInstance().getConfig().getString("Troll.ok");
				String pre = ServerSystem.getInstance().getConfig().getString("Config.PluginPrefix");
				msg = msg.replace("%player%", name);
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre + msg));
				
			}
		}
		
	}
	
	/**
	 * HIGHEST makes Bukkit run this after the close handlers of lower priority.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public static void onClose(InventoryCloseEvent e){
		Player p = (Player) e.getPlayer();
		// Only titles of the form Regal:x:y:z are handled, and Pattern.quote makes split treat ':'
		// as a literal separator.
		if(e.getInventory().getName().contains(":")){
		String[] list = e.getInventory().getName().split(Pattern.quote(":"));
		if(list[0].equals("Regal")){
		// The world is taken from the player who closes the shelf, not from the title.
		String world = p.getWorld().getName();
		int x = Integer.parseInt(list[1]);
		int y = Integer.parseInt(list[2]);
		int z = Integer.parseInt(list[3]);
		
		try {
			// Reload first, so the save below keeps what was written since.
			fn.load(furnitureFile);
		} catch (IOException | InvalidConfigurationException e1) {
			e1.printStackTrace();
		}
		
		// Only slots 0 to 8 are stored.
		for(int i = 0; i<=8; i++){
			if(e.getInventory().getItem(i) != null){
			// Each item is kept as its numeric type id and data value joined by ':', so id 35 with
			// data 14 is stored as "35:14", next to its stack amount.
			String itemid = e.getInventory().getItem(i).getTypeId() + ":" + e.getInventory().getItem(i).getData().getData();
			// The x, y and z values are joined with ':', so a shelf at 10, 64, -5 is stored
			// under the key "10:64:-5".
			fn.set("Furnitures." + world + "." + x + ":" + y + ":" + z + "." + i + ".name", itemid);
			fn.set("Furnitures." + world + "." + x + ":" + y + ":" + z + "." + i + ".amount", e.getInventory().getItem(i).getAmount());
			}else{
				// An emptied slot has its whole entry removed, so nothing old is left for that
				// slot.
				if(fn.isSet("Furnitures." + world + "." + x + ":" + y + ":" + z + "." + i)){
					fn.set("Furnitures." + world + "." + x + ":" + y + ":" + z + "." + i, null);
				}
			}
		}
		
		try {
			fn.save(furnitureFile);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	
		}}
		
	}
	/**
	 * For a player whose troll mode is NoChests, every inventory open event is cancelled, and at
	 * HIGHEST priority this runs after the handlers of lower priority.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public static void onOpen(InventoryOpenEvent e){
		Player p = (Player) e.getPlayer();
		if(ServerSystem.troll.get(p.getName()).equals("NoChests")){
			e.setCancelled(true);
		}
	}
	}
