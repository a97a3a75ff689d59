/*
 * Opens a chest menu for choosing the reason to ban or mute an online player. One class serves
 * both systems: type and system pick the permission nodes, the config section, the menu title and
 * the message keys, so "mute" with "Mute" reads "Mute-System.Reasons" and checks
 * "ServerSystem.mute.mute". onCommand checks, in order, permission, exactly one argument, target
 * online, target not the sender, and target without the ignore permission. Each failure sends a
 * configured prefixed message. isNumeric parses a number and reports a failure to the player.
 */
package me.galbedor.serversystem;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ban implements CommandExecutor {
	
	/**
	 * Used for the permission checks and config lookups; both constructors set it.
	 */
	private ServerSystem plugin;
	/**
	 * Keeps the ban defaults for type and system.
	 */
	public ban(ServerSystem plugin) {
		this.plugin = plugin;
	}
	
	/** "ban" with "Ban-System", or "mute" with "Mute-System": the permissions, menu and messages. */
	private String type = "ban";
	private String system = "Ban";
	protected ban(ServerSystem plugin, String type, String system) {
		this.plugin = plugin;
		this.type = type;
		this.system = system;
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Only a player can use this; any other sender gets the command's usage.
		if(!(sender instanceof Player)) {
			return false;
		}
		final Player p = (Player) sender;
		// With the defaults this is "ServerSystem.ban.ban"; the exemption checked on the target is
		// "ServerSystem.ban.ignore".
		if (plugin.hasPermission(p, "ServerSystem." + type + "." + type)) {
			// Any other argument count, including none, sends the message under a key such as
			// "Ban-System.banwrong".
			if(args.length == 1) {
				// Only online players are found, so an offline name gives null and the
				// "bannotonline" message.
				final Player target = Bukkit.getPlayer(args[0]);
				if (target != null) {
					if(target != p) {
						if (!(plugin.hasPermission(target, "ServerSystem." + type + ".ignore"))) {
							
							// 36 slots make four rows. The title is system followed by "reason"
							// with no space, e.g. "Banreason".
							Inventory inv = Bukkit.createInventory(null, 36, system + "reason");
							
							ItemStack is0 = new ItemStack(Material.STAINED_GLASS_PANE);
							ItemMeta meta0 = is0.getItemMeta();
							meta0.setDisplayName(" ");
							is0.setItemMeta(meta0);
							
							ItemStack is1 = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
							SkullMeta meta1 = (SkullMeta) is1.getItemMeta();
							meta1.setOwner(target.getName());
							meta1.setDisplayName(target.getName());
							is1.setItemMeta(meta1);
							
							ItemStack is2 = new ItemStack(Material.REDSTONE_BLOCK);
							ItemMeta meta2 = is2.getItemMeta();
							meta2.setDisplayName("Abbrechen");
							is2.setItemMeta(meta2);
							
							// Row one is filler glass with the target's head in the middle, slot
							// 4. Row four is filler with the "Abbrechen" block in the last slot,
							// 35. Slots 9 to 26 are left for reasons.
							inv.setItem(0, is0);
							inv.setItem(1, is0);
							inv.setItem(2, is0);
							inv.setItem(3, is0);
							inv.setItem(4, is1);
							inv.setItem(5, is0);
							inv.setItem(6, is0);
							inv.setItem(7, is0);
							inv.setItem(8, is0);
							inv.setItem(27, is0);
							inv.setItem(28, is0);
							inv.setItem(29, is0);
							inv.setItem(30, is0);
							inv.setItem(31, is0);
							inv.setItem(32, is0);
							inv.setItem(33, is0);
							inv.setItem(34, is0);
							inv.setItem(35, is2);
							
							int id = 1;
							int slot = 9;
							
							// getKeys(false) gives only the direct children of the Reasons
							// section.
							for(String key:plugin.getConfig().getConfigurationSection(system + "-System.Reasons").getKeys(false)) {
								String reason = plugin.getConfig().getString(system + "-System.Reasons."+key);
								
								// id counts reasons, including EMPTY ones, and stops at 19, so
								// only the first 18 config entries are considered. That exactly
								// fills slots 9 to 26.
								if(id != 19) {
									if(!reason.equals("EMPTY")) {
										ItemStack is = new ItemStack(Material.PAPER);
										ItemMeta meta = is.getItemMeta();
										meta.setDisplayName(reason);
										is.setItemMeta(meta);
										// The stack amount carries the reason's position in the
										// config, not its slot. With reasons A, EMPTY, B, A goes
										// to slot 9 with amount 1 and B to slot 10 with amount 3.
										is.setAmount(id);
										
										inv.setItem(slot, is);
										
										slot++;
										id++;
									} else {
										id++;
									}
								} else {
									break;
								}
							}
							
							p.openInventory(inv);
						} else {
							// Reached when the target holds the ignore permission, e.g. key
							// "Ban-System.notbanable".
							String msg = plugin.getConfig().getString(system + "-System.not" + type + "able");
							String pre = plugin.getConfig().getString("Config.PluginPrefix");
							msg = msg.replace("%player%", p.getName());
							p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
						}
					} else {
						// Reached when the named player is the sender, e.g. key
						// "Ban-System.noownban".
						String msg = plugin.getConfig().getString(system + "-System.noown" + type);
						String pre = plugin.getConfig().getString("Config.PluginPrefix");
						msg = msg.replace("%player%", p.getName());
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
					}
				} else {
					String msg = plugin.getConfig().getString(system + "-System." + type + "notonline");
					String pre = plugin.getConfig().getString("Config.PluginPrefix");
					msg = msg.replace("%player%", p.getName());
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
				}
			} else {
				String msg = plugin.getConfig().getString(system + "-System." + type + "wrong");
				String pre = plugin.getConfig().getString("Config.PluginPrefix");
				msg = msg.replace("%player%", p.getName());
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
			}
		} else {
			String msg = plugin.getConfig().getString("Config.noperm");
			String pre = plugin.getConfig().getString("Config.PluginPrefix");
			msg = msg.replace("%player%", p.getName());
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
		}
		// A player always gets true, so Bukkit never prints the command's usage text to one.
		return true;
	}
	
	/**
	 * Parses str as a double. On failure it sends pre plus msg to p with '&' codes translated and
	 * returns false. Inputs such as "1e3", "NaN" or " 5 " count as numeric because
	 * Double.parseDouble accepts them.
	 */
	public static boolean isNumeric(final String str, Player p, final String pre, final String msg) {
	    try {
	        Double.parseDouble(str);
	    }
	    catch(NumberFormatException nfe) {
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
	        return false;
	    }
	    return true;
	}

}
