/*
 * Opens a three-row menu of troll effects for a player who names another online player, and
 * provides static methods that apply each effect to a target looked up by exact name. Each static
 * method takes the target's name and the acting player p. When the target is offline, it sends p
 * the Config.notonline message instead. The sound effect starts a repeating task whose id is kept
 * in the shared sounds map. On every tick that task reads ServerSystem.troll for the target's
 * name. For this reason a caller must store "SoundFuck" there before calling soundfuck, and
 * storing any other value stops the task on its next tick.
 */
package me.galbedor.serversystem;

import java.util.HashMap;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class troll implements CommandExecutor, Listener {
	
	/** Player name → the id of the sound task last started for that player. */
	static HashMap<String, Integer> sounds = new HashMap<String, Integer>();

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		// Only a player can use this; any other sender gets the command's usage.
		if(!(sender instanceof Player))
		{
			return false;
		}
		Player p = (Player) sender;
		
		if(ServerSystem.getInstance().hasPermission(p, "ServerSystem.troll"))
		{
			if(args.length == 1)
			{
				// The menu finds the target with getPlayer, which can match a name prefix, while
				// the effect methods below use getPlayerExact.
				if(Bukkit.getPlayer(args[0]) != null)
				{
					// The ignore permission is checked on the target, not the sender, so targets
					// who hold it are refused with Troll.hasignore.
					if(!ServerSystem.getInstance().hasPermission(Bukkit.getPlayer(args[0]), "ServerSystem.troll.ignore"))
					{
						Player target = Bukkit.getPlayer(args[0]);
						
						// Passing 27 slots creates a chest-style inventory of three rows of nine,
						// with slots 0 to 26.
						Inventory inv = Bukkit.createInventory(null, 27, "Troll-Interface");
						
						// This pane is filler with a blank display name; it has no damage value
						// given, so it uses damage 0.
						ItemStack is1 = new ItemStack(Material.STAINED_GLASS_PANE);
						ItemMeta meta1 = is1.getItemMeta();
						meta1.setDisplayName(" ");
						is1.setItemMeta(meta1);
						
						ItemStack is2 = new ItemStack(Material.REDSTONE_BLOCK);
						ItemMeta meta2 = is2.getItemMeta();
						meta2.setDisplayName("§cAbbrechen");
						is2.setItemMeta(meta2);
						
						// Damage value 3 selects the player-head variant of the skull item. It
						// shows the target's skin and carries the target's name.
						ItemStack is3 = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
						SkullMeta meta3 = (SkullMeta)is3.getItemMeta();
						meta3.setOwner(target.getName());
						meta3.setDisplayName(target.getName());
						is3.setItemMeta(meta3);
						
						ItemStack is4 = new ItemStack(Material.REDSTONE);
						ItemMeta meta4 = is4.getItemMeta();
						meta4.setDisplayName("§aTroll-Effekt entfernen");
						is4.setItemMeta(meta4);
						
						ItemStack is5 = new ItemStack(Material.NOTE_BLOCK);
						ItemMeta meta5 = is5.getItemMeta();
						meta5.setDisplayName("§aSound Fuck");
						is5.setItemMeta(meta5);
						
						ItemStack is6 = new ItemStack(Material.BARRIER);
						ItemMeta meta6 = is6.getItemMeta();
						meta6.setDisplayName("§aFreeze");
						is6.setItemMeta(meta6);
						
						ItemStack is7 = new ItemStack(Material.TNT);
						ItemMeta meta7 = is7.getItemMeta();
						meta7.setDisplayName("§aTNT Sound");
						is7.setItemMeta(meta7);
						
						ItemStack is8 = new ItemStack(Material.BREWING_STAND_ITEM);
						ItemMeta meta8 = is8.getItemMeta();
						meta8.setDisplayName("§a60 Sec Hardcore Effects");
						is8.setItemMeta(meta8);
						
						ItemStack is9 = new ItemStack(Material.RABBIT_FOOT);
						ItemMeta meta9 = is9.getItemMeta();
						meta9.setDisplayName("§a60 Sec Bunny Jump");
						is9.setItemMeta(meta9);
						
						ItemStack is10 = new ItemStack(Material.CHEST);
						ItemMeta meta10 = is10.getItemMeta();
						meta10.setDisplayName("§aNo Chests");
						is10.setItemMeta(meta10);
						
						ItemStack is100 = new ItemStack(Material.DIAMOND);
						ItemMeta meta100 = is100.getItemMeta();
						meta100.setDisplayName("§6Mehr ist unterwegs!");
						is100.setItemMeta(meta100);
						
						// Row 0 (slots 0 to 8) is filler with the target's head at the centre,
						// slot 4. Row 1 (9 to 17) holds the six effect buttons in 9 to 14 and the
						// diamond at 17, leaving 15 and 16 empty. Row 2 (18 to 26) has the
						// remove-effect item at 18, filler from 19 to 25 and the cancel block at
						// 26.
						inv.setItem(0, is1);
						inv.setItem(1, is1);
						inv.setItem(2, is1);
						inv.setItem(3, is1);
						
						inv.setItem(4, is3);
						
						inv.setItem(5, is1);
						inv.setItem(6, is1);
						inv.setItem(7, is1);
						inv.setItem(8, is1);
						
						inv.setItem(18, is4);
						
						inv.setItem(19, is1);
						inv.setItem(20, is1);
						inv.setItem(21, is1);
						inv.setItem(22, is1);
						inv.setItem(23, is1);
						inv.setItem(24, is1);
						inv.setItem(25, is1);
						
						inv.setItem(26, is2);
						
						inv.setItem(9, is5);
						inv.setItem(10, is6);
						inv.setItem(11, is7);
						inv.setItem(12, is8);
						inv.setItem(13, is9);
						inv.setItem(14, is10);
						
						inv.setItem(17, is100);
						
						p.openInventory(inv);
					
					}
					else
					{
						String msg = ServerSystem.getInstance().getConfig().getString("Troll.hasignore");
						String pre = ServerSystem.getInstance().getConfig().getString("Config.PluginPrefix");
						// Unlike the other replies, %player% here is filled with the typed target
						// name, not the sender's name.
						msg = msg.replace("%player%", args[0]);
						
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
					}
				}
				else
				{
					String msg = ServerSystem.getInstance().getConfig().getString("Config.notonline");
					String pre = ServerSystem.getInstance().getConfig().getString("Config.PluginPrefix");
					msg = msg.replace("%player%", p.getName());
					
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
				}
			}
			else
			{
				String msg = ServerSystem.getInstance().getConfig().getString("Troll.wrong");
				String pre = ServerSystem.getInstance().getConfig().getString("Config.PluginPrefix");
				msg = msg.replace("%player%", p.getName());
				
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
			}
		}
		else
		{
			String msg = ServerSystem.getInstance().getConfig().getString("Config.noperm");
			String pre = ServerSystem.getInstance().getConfig().getString("Config.PluginPrefix");
			msg = msg.replace("%player%", p.getName());
			
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
		}

		return true;
	}
	
	/**
	 * Plays a random sound to the target on every tick. Player.playSound is used, so only the
	 * target hears it. Calling this again for the same name cancels the previous task before a new
	 * one starts.
	 */
	public static void soundfuck(String name, Player p)
	{
		if(Bukkit.getPlayerExact(name) != null)
		{
			// A new sound task for the player replaces the one started before.
			if(sounds.containsKey(name))
			{
				Bukkit.getScheduler().cancelTask(sounds.get(name));
			}
			
			final Player target = Bukkit.getPlayerExact(name);
			
			// holds the id of the repeating task so it can cancel itself
			final int[] taskId = new int[1];
			
			// A delay of 0 and a period of 1 tick start the task right away and repeat it every
			// tick, which is 20 times a second at normal server speed.
			taskId[0] = Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(ServerSystem.getInstance(), new Runnable() {
				@Override
				public void run()
				{
					// This value is read on each tick, so the task stops itself on the first tick
					// that the ServerSystem.troll entry for this name is anything other than
					// "SoundFuck".
					if(ServerSystem.troll.get(name).equals("SoundFuck"))
					{
						// randomnr(1, 10) yields 1 to 10 inclusive, so each of the ten branches
						// below is chosen with a chance of one in ten per tick.
						int random = randomnr(1, 10);
						if(random == 1)
						{
							// Every sound is played at volume 1 and pitch 1, at the target's own
							// location at that tick.
							target.playSound(target.getLocation(), Sound.ENDERMAN_DEATH, 1, 1);
						}
						else
						{
							if(random == 2)
							{
								target.playSound(target.getLocation(), Sound.SPIDER_DEATH, 1, 1);
							}
							else
							{
								if(random == 3)
								{
									target.playSound(target.getLocation(), Sound.EXPLODE, 1, 1);
								}
								else
								{
									if(random == 4)
									{
									target.playSound(target.getLocation(), Sound.BLAZE_BREATH, 1, 1);
									}
									else
									{
										if(random == 5)
										{
											target.playSound(target.getLocation(), Sound.HORSE_SKELETON_DEATH, 1, 1);
										}
										else
										{
											if(random == 6)
											{
												target.playSound(target.getLocation(), Sound.GHAST_SCREAM, 1, 1);
											}
											else
											{
												if(random == 7)
												{
													target.playSound(target.getLocation(), Sound.GHAST_SCREAM2, 1, 1);
												}
												else
												{
													if(random == 8)
													{
														target.playSound(target.getLocation(), Sound.CREEPER_DEATH, 1, 1);
													}
													else
													{
														
														if(random == 9)
														{
															target.playSound(target.getLocation(), Sound.BLAZE_DEATH, 1, 1);
														}
														else
														{
															if(random == 10)
															{
																target.playSound(target.getLocation(), Sound.ENDERDRAGON_GROWL, 1, 1);
															}
														}
														
													}
												}
											}
										}
									}
								}
							}
						}
						
					}
					else
					{
						// Stopping here leaves the id in sounds; the next soundfuck call for this
						// name cancels that id again before it schedules a new task.
						Bukkit.getScheduler().cancelTask(taskId[0]);
					}
				}
			}, 0, 1);
			// This overwrites any id kept for the name, so the map holds only the newest task per
			// player.
			sounds.put(name, taskId[0]);
		}
		else
		{
			String msg = ServerSystem.getInstance().getConfig().getString("Config.notonline");
			String pre = ServerSystem.getInstance().getConfig().getString("Config.PluginPrefix");
			msg = msg.replace("%player%", p.getName());
			
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
		}
	}
	
	public static void tntsound(String name, Player p)
	{
		// All four effect methods look the target up by exact name at call time. On a miss they
		// reply with %player% set to p's own name.
		if(Bukkit.getPlayerExact(name) != null)
		{
			Player target = Bukkit.getPlayerExact(name);
			
			// Plays the fuse sound once, heard only by the target; nothing explodes.
			target.playSound(target.getLocation(), Sound.FUSE, 1, 1);
		}
		else
		{
			String msg = ServerSystem.getInstance().getConfig().getString("Config.notonline");
			String pre = ServerSystem.getInstance().getConfig().getString("Config.PluginPrefix");
			msg = msg.replace("%player%", p.getName());
			
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
		}
	}
	
	public static void effects(String name, Player p)
	{
		if(Bukkit.getPlayerExact(name) != null)
		{
			Player target = Bukkit.getPlayerExact(name);
			
			// A duration of 1200 ticks is 60 seconds at 20 ticks per second. Amplifier 3 means
			// level IV, because amplifiers count from 0.
			target.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 1200,3));
			target.addPotionEffect(new PotionEffect(PotionEffectType.POISON, 1200,3));
			target.addPotionEffect(new PotionEffect(PotionEffectType.HUNGER, 1200,3));
			target.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 1200,3));
			target.addPotionEffect(new PotionEffect(PotionEffectType.SLOW_DIGGING, 1200,3));
			target.addPotionEffect(new PotionEffect(PotionEffectType.WEAKNESS, 1200,3));
		}
		else
		{
			String msg = ServerSystem.getInstance().getConfig().getString("Config.notonline");
			String pre = ServerSystem.getInstance().getConfig().getString("Config.PluginPrefix");
			msg = msg.replace("%player%", p.getName());
			
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
		}
	}
	
	public static void jumpeffect(String name, Player p)
	{
		if(Bukkit.getPlayerExact(name) != null)
		{
			Player target = Bukkit.getPlayerExact(name);
			
			// Amplifier 20 gives Jump Boost at level 21 for the same 1200 ticks, or 60 seconds.
			target.addPotionEffect(new PotionEffect(PotionEffectType.JUMP, 1200,20));
		}
		else
		{
			String msg = ServerSystem.getInstance().getConfig().getString("Config.notonline");
			String pre = ServerSystem.getInstance().getConfig().getString("Config.PluginPrefix");
			msg = msg.replace("%player%", p.getName());
			
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
		}
	}
	
	/**
	 * Returns a uniform int in [min, max], both ends included. For example, with min 1 and max 10,
	 * nextInt(10) gives 0 to 9 and adding 1 gives 1 to 10. A new Random is created on every call.
	 */
	public static int randomnr(int min, int max)
	{
		Random random = new Random();
		return random.nextInt(max - min + 1) + min;
	}
	
}
