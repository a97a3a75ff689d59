/*
 * Toggles a player's job on and off when given no arguments. With "manage" it opens a 45-slot
 * chest menu that lists the jobs defined in job-system.yml. The player's job name is read from the
 * static map ServerSystem.playerJob, and the on/off flag is read and written in
 * ServerSystem.jobActive; both maps are keyed by player name. The menu's top row shows the
 * player's head with their current job. The three middle rows hold up to 27 job items. The bottom
 * row holds a give-up item, if the player has a job, and a cancel item in the last slot.
 */
package me.galbedor.serversystem;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class job implements CommandExecutor {

	/**
	 * Loaded once when the executor is built and reloaded before each menu is opened, so job
	 * definitions edited on disk appear in the next menu.
	 */
	File file = new File("plugins/ServerSystem", "job-system.yml");
	FileConfiguration jobs = YamlConfiguration.loadConfiguration(file);

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Only a player can use this; any other sender gets the command's usage.
		if(!(sender instanceof Player)) {
			return false;
		}
		Player p = (Player) sender;
		// When the job system is disabled, no message is sent at all and the command still returns
		// true.
		if(ServerSystem.getInstance().getConfig().getBoolean("Job-System.Enabled")){
			if(ServerSystem.getInstance().hasPermission(p, "ServerSystem.job")){
				if(args.length == 0){
					// An entry in playerJob, the player's job name, is what counts as having a job.
					// The active flag is kept in jobActive and flipped here.
					if(ServerSystem.playerJob.get(p.getName()) != null){
						if(ServerSystem.jobActive.get(p.getName())){
							ServerSystem.jobActive.put(p.getName(), false);
							String msg = ServerSystem.getInstance().getConfig().getString("Job-System.inactive");
							String pre = ServerSystem.getInstance().getConfig().getString("Config.PluginPrefix");
							msg = msg.replace("%player%", p.getName());

							p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre + msg));
						}else{
							ServerSystem.jobActive.put(p.getName(), true);
							String msg = ServerSystem.getInstance().getConfig().getString("Job-System.active");
							String pre = ServerSystem.getInstance().getConfig().getString("Config.PluginPrefix");
							msg = msg.replace("%player%", p.getName());

							p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre + msg));
						}
					}else{
						String msg = ServerSystem.getInstance().getConfig().getString("Job-System.nojob");
						String pre = ServerSystem.getInstance().getConfig().getString("Config.PluginPrefix");
						msg = msg.replace("%player%", p.getName());

						p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre + msg));
					}
				}else if(args.length == 1){
					if(args[0].equalsIgnoreCase("manage")){
						// The menu has five rows of nine slots. Slot n sits in row n / 9, so slots
						// 36 to 44 form the bottom row.
						Inventory inv = Bukkit.createInventory(null, 9*5, "Job-Manager");
						ItemStack is1 = new ItemStack(Material.STAINED_GLASS_PANE);
						ItemMeta meta1 = is1.getItemMeta();
						meta1.setDisplayName(" ");
						is1.setItemMeta(meta1);
						ItemStack is2 = new ItemStack(Material.REDSTONE_BLOCK);
						ItemMeta meta2 = is2.getItemMeta();
						meta2.setDisplayName("§cAbbrechen");
						is2.setItemMeta(meta2);
						ItemStack is3 = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
						// The cast to SkullMeta is what allows setOwner, so the head shows the
						// sender.
						SkullMeta meta3 = (SkullMeta) is3.getItemMeta();
						meta3.setOwner(p.getName());
						meta3.setDisplayName("§aAktuell");
						ItemStack is4 = new ItemStack(Material.REDSTONE);
						// With a job, slot 36 gets the give-up item, whose lore shows the
						// Job-System.strafe penalty in coins. Without a job, slot 36 is filled
						// with plain glass like the rest of that row.
						if(ServerSystem.playerJob.get(p.getName()) != null){
							meta3.setLore(Arrays.asList("§a" + ServerSystem.playerJob.get(p.getName())));
							ItemMeta meta4 = is4.getItemMeta();
							meta4.setDisplayName("§cAktuellen Job aufgeben");
							meta4.setLore(Arrays.asList("§cStrafe: " + ServerSystem.getInstance().getConfig().getInt("Job-System.strafe") + " Coins"));
							is4.setItemMeta(meta4);
							inv.setItem(36, is4);
						}else{
							meta3.setLore(Arrays.asList("§cKein Job"));
							inv.setItem(36, is1);
						}
						// Applied only after the branch above has set the lore, so whichever lore
						// was chosen ends up on the head.
						is3.setItemMeta(meta3);
						inv.setItem(0, is1);
						inv.setItem(1, is1);
						inv.setItem(2, is1);
						inv.setItem(3, is1);
						inv.setItem(4, is3);
						inv.setItem(5, is1);
						inv.setItem(6, is1);
						inv.setItem(7, is1);
						inv.setItem(8, is1);
						inv.setItem(9*4 + 1, is1);
						inv.setItem(9*4 + 2, is1);
						inv.setItem(9*4 + 3, is1);
						inv.setItem(9*4 + 4, is1);
						inv.setItem(9*4 + 5, is1);
						inv.setItem(9*4 + 6, is1);
						inv.setItem(9*4 + 7, is1);
						inv.setItem(9*5-1, is2);
						try {
							jobs.load(file);
						} catch (IOException | InvalidConfigurationException e) {
							e.printStackTrace();
						}
						// Job items fill slots 9 through 35, the three middle rows. Jobs past the
						// 27th are skipped, although the loop still visits their keys.
						int slot = 9;
						if(jobs.isSet("Job-System.Jobs")){
							// getKeys(false) yields only the job names directly under
							// Job-System.Jobs, not their nested settings keys.
							for(String jb : jobs.getConfigurationSection("Job-System.Jobs").getKeys(false)){
								if(slot <= 35){
									String item = jobs.getString("Job-System.Jobs." + jb + ".settings.item");
									int typeId = 0;
									int data = 0;
									// The item setting is either a numeric type id or id:data. For
									// example, "5:2" gives typeId 5 and data 2, while "5" leaves
									// data at 0.
									if(item.contains(":")){
										String[] list = item.split(Pattern.quote(":"));
										data = Integer.parseInt(list[1]);
										typeId = Integer.parseInt(list[0]);
									}else{
										typeId = Integer.parseInt(item);
									}
									ItemStack is = new ItemStack(typeId, 1, (short) data);
									ItemMeta meta = is.getItemMeta();
									meta.setDisplayName(jb);
									String lore = jobs.getString("Job-System.Jobs." + jb + ".settings.beschreibung");
									// Every & becomes a section sign. Unlike
									// translateAlternateColorCodes, this also replaces an
									// ampersand that is not followed by a color code.
									lore = lore.replace("&", "§");
									meta.setLore(Arrays.asList(lore));
									is.setItemMeta(meta);
									// Stack size follows position: the job in slot 9 shows 1, slot
									// 10 shows 2, and so on up to 27 in slot 35.
									is.setAmount(slot - 8);
									inv.setItem(slot, is);
									slot++;
								}
							}
						}
						p.openInventory(inv);
					}else{
						String msg = ServerSystem.getInstance().getConfig().getString("Job-System.wrong");
						String pre = ServerSystem.getInstance().getConfig().getString("Config.PluginPrefix");
						msg = msg.replace("%player%", p.getName());

						p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre + msg));
					}
				}else{
					String msg = ServerSystem.getInstance().getConfig().getString("Job-System.wrong");
					String pre = ServerSystem.getInstance().getConfig().getString("Config.PluginPrefix");
					msg = msg.replace("%player%", p.getName());

					p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre + msg));
				}

			}else{
				String msg = ServerSystem.getInstance().getConfig().getString("Config.noperm");
				String pre = ServerSystem.getInstance().getConfig().getString("Config.PluginPrefix");
				msg = msg.replace("%player%", p.getName());

				p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre + msg));
			}
		}
		return true;
	}
}
