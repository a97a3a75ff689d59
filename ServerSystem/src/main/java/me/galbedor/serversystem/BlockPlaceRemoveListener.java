/*
 * Restores saved bookshelf contents from plugins/ServerSystem/Furniture.yml and pays job coins for
 * breaking other blocks. Entries live under Furnitures.<world>.<x:y:z>.<slot>, each with an amount
 * and a name of "id" or "id:data". The shared static configuration is reloaded before each use and
 * saved after each change. Breaking any other block while a job is active credits coins through
 * CoinAPI when the block's id and data map to that player's job.
 */
package me.galbedor.serversystem;

import coinapi.CoinAPI;

import java.io.File;
import java.io.IOException;
import java.util.regex.Pattern;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class BlockPlaceRemoveListener implements Listener {
	static File file = new File("plugins/ServerSystem","Furniture.yml");
	static FileConfiguration fn = YamlConfiguration.loadConfiguration(file);
	
	@EventHandler
	public void onPlace(BlockPlaceEvent e) {
		if (e.getBlock().getType().equals(Material.BOOKSHELF)) {
			if (ServerSystem.getInstance().getConfig().getBoolean("Furniture.Enabled")) {
				String world = e.getBlock().getWorld().getName();
				int x = e.getBlock().getX();
				int y = e.getBlock().getY();
				int z = e.getBlock().getZ();
				try {
					// Reload first, so the save below keeps the other shelves' entries.
					fn.load(file);
				} catch (IOException | InvalidConfigurationException e1) {
					e1.printStackTrace();
				}
				// Coordinates are joined with ':', so x 10, y 64, z -3 gives the key 10:64:-3.
				// Placing a bookshelf clears any old entry at that spot, so it starts empty.
				fn.set("Furnitures."+world+"."+x+":"+y+":"+z, null);
				try {
					fn.save(file);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
	}
	
	@SuppressWarnings("deprecation")
	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void onBreak(BlockBreakEvent e) {
		if (e.getBlock().getType().equals(Material.BOOKSHELF)) {
			if (ServerSystem.getInstance().getConfig().getBoolean("Furniture.Enabled")) {
				try {
					fn.load(file);
				} catch (IOException | InvalidConfigurationException e1) {
					e1.printStackTrace();
				}
				String world = e.getBlock().getWorld().getName();
				int x = e.getBlock().getX();
				int y = e.getBlock().getY();
				int z = e.getBlock().getZ();
				if (fn.isSet("Furnitures."+world+"."+x+":"+y+":"+z)) {
					// Briefly turn the bookshelf into a chest to refill the stored items by slot
					e.getBlock().setType(Material.CHEST);
					// The state is read after the type change, since only a chest state exposes an
					// inventory. If it is not a Chest, nothing is restored and the entry stays.
					BlockState ch = e.getBlock().getState();
					if (ch instanceof Chest) {
						Chest chest = (Chest) ch;
						Inventory inv = chest.getBlockInventory();
						for (String key : fn.getConfigurationSection("Furnitures."+world+"."+x+":"+y+":"+z).
								getKeys(false)) {
							int amount = fn.getInt("Furnitures."+world+"."+x+":"+y+":"+z+"."+key+".amount");
							String item = fn.getString("Furnitures."+world+"."+x+":"+y+":"+z+"."+key+".name");
							// Each child key is a slot number, so a key that is not numeric makes
							// parseInt throw.
							int slot = Integer.parseInt(key);
							int typeId = 0;
							int data = 0;
							// A name of "35:14" gives type 35 and data 14, while "264" gives type
							// 264 and data 0.
							if (item.contains(":")) {
								String list[] = item.split(Pattern.quote(":"));
								data = Integer.parseInt(list[1]);
								typeId = Integer.parseInt(list[0]);
							} else {
								 typeId = Integer.parseInt(item);
							}
							ItemStack is = new ItemStack(typeId, 1, (short) data);
							is.setAmount(amount);
							inv.setItem(slot, is);
						}
						e.getBlock().setType(Material.AIR);
						// The entry is deleted once restored, so a later break of a bookshelf at
						// this spot restores nothing.
						fn.set("Furnitures."+world+"."+x+":"+y+":"+z, null);
						try {
							fn.save(file);
						} catch (IOException e1) {
							e1.printStackTrace();
						}
						return;
					}
				}
			}
		
		} else {
			Player p = e.getPlayer();
			if (ServerSystem.jobActive.get(p.getName())) {
				Block b = e.getBlock();
				@SuppressWarnings("deprecation")
				String itemid = b.getTypeId()+":"+b.getData();
				if (ServerSystem.blockCoins.containsKey(itemid)) {
					String jobname = ServerSystem.playerJob.get(p.getName());
					if (ServerSystem.blockJob.get(itemid).equals(jobname)) {
						// The block becomes air directly, then the coins are added and saved by
						// CoinAPI at once.
						e.getBlock().setType(Material.AIR);
						CoinAPI.add(p, ServerSystem.blockCoins.get(itemid));
						p.playSound(p.getLocation(), Sound.ORB_PICKUP, 1.0F, 2.0F);
						if (ServerSystem.getInstance().getConfig().getBoolean("Scoreboard.Enabled")) {
							ServerSystem.getInstance().updateScoreboard(p);
						}
					}
				}
			}
		}
	}
}
