/*
 * Handles right-clicks on blocks to run four kinds of sign shops and to open a storage screen for
 * bookshelves. onClick picks a branch from the sign's first line. Admin buy and sell signs trade a
 * fixed item for coins through CoinAPI. User-shop signs trade between the clicking player and the
 * chest directly below the sign, whose owner and item come from Shops.yml. The static helpers at
 * the end count matching items or usable slots in a player inventory or a chest, and their results
 * gate each trade. Each refusal sends a configured message with the plugin prefix in front and
 * %player% replaced by the clicker's name.
 */
package me.galbedor.serversystem;

import coinapi.CoinAPI;

import java.io.File;
import java.io.IOException;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;
import org.bukkit.block.Sign;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

import ru.tehkode.permissions.bukkit.PermissionsEx;

public class ClickListener implements Listener {
	/**
	 * Shop records keyed by the sign's location; loaded once when the class initialises, then
	 * reloaded from disk in both user-shop branches so each click sees the current file.
	 */
	static File file = new File("plugins/ServerSystem", "Shops.yml");
	static FileConfiguration shops = YamlConfiguration.loadConfiguration(file);
	/**
	 * Bookshelf contents keyed by world name and block coordinates, reloaded before each bookshelf
	 * click.
	 */
	static File furnitureFile = new File("plugins/ServerSystem", "Furniture.yml");
	static FileConfiguration fn = YamlConfiguration.loadConfiguration(furnitureFile);
	
	/**
	 * Only RIGHT_CLICK_BLOCK actions are processed, so left clicks and clicks into the air fall
	 * through with no effect.
	 */
	@EventHandler
	public static void onClick(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		if(e.getAction() == Action.RIGHT_CLICK_BLOCK) {
			// The sign test and the bookshelf test further down are separate ifs, but a sign block
			// is never a bookshelf, so at most one of them acts on a click.
			if(e.getClickedBlock().getState() instanceof Sign) {
				Sign sign = (Sign) e.getClickedBlock().getState();
				//buy
				if(sign.getLine(0).equalsIgnoreCase("[Buy]")) {
					if(ServerSystem.getInstance().hasPermission(p, "ServerSystem.shop.buy")) {
						String line = sign.getLine(1);
						String[] list = line.split(Pattern.quote(":"));
						int item = Integer.parseInt(list[0]);
						int data = 0;
						if(line.contains(":")){
						data = Integer.parseInt(list[1]);
						}
						int amount = Integer.parseInt(sign.getLine(2));
						int price = Integer.parseInt(sign.getLine(3));
						// The amount must fit in one stack (1 to 64). The price may be zero but
						// not negative. Otherwise only the maxitems message is sent.
						if(amount >64 || amount < 1 || price < 0) {
							String msg = ServerSystem.getInstance().getConfig().getString("Shop-System.maxitems");
							String pre = ServerSystem.getInstance().getConfig().getString("Config.PluginPrefix");
							msg = msg.replace("%player%", p.getName());
							p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
							
						}
						else {
							// The stack is created with quantity 1 and then set to the parsed
							// amount, with the data value narrowed to short.
							ItemStack is = new ItemStack(item, 1, (short) data);
							is.setAmount(amount);
							// getFreeSize counts slots, not items. A positive result means at
							// least one slot is empty or already holds the same item with room for
							// the whole amount.
							if(getFreeSize(p.getInventory(), is)>0) {
								// The balance must cover the full price. Coins are removed before
								// the stack is added.
								if(CoinAPI.money(p) >= price) {
									CoinAPI.remove(p, price);
									p.getInventory().addItem(is);
									p.playSound(p.getLocation(), Sound.LEVEL_UP, 1, 1);
									// The scoreboard is refreshed only after a completed purchase,
									// and only when enabled in the config, so the displayed
									// balance follows the change.
									if(ServerSystem.getInstance().getConfig().getBoolean("Scoreboard.Enabled")) {
										ServerSystem.getInstance().updateScoreboard(p);
										
									}
								}
								else {
									String msg = ServerSystem.getInstance().getConfig().getString("Shop-System.nomoney");
									String pre = ServerSystem.getInstance().getConfig().getString("Config.PluginPrefix");
									msg = msg.replace("%player%", p.getName());
									p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
								}
							}
							else {
								String msg = ServerSystem.getInstance().getConfig().getString("Shop-System.nospace");
								String pre = ServerSystem.getInstance().getConfig().getString("Config.PluginPrefix");
								msg = msg.replace("%player%", p.getName());
								p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
							}
							
						
						}
							
							
						}
						else {
							String msg = ServerSystem.getInstance().getConfig().getString("Config.noperm");
							String pre = ServerSystem.getInstance().getConfig().getString("Config.PluginPrefix");
							msg = msg.replace("%player%", p.getName());
							p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
						}
					
				}
				//Sell
				if(sign.getLine(0).equalsIgnoreCase("[Sell]")) {
					if(ServerSystem.getInstance().hasPermission(p, "ServerSystem.shop.sell")) {
						String line = sign.getLine(1);
						String[] list = line.split(Pattern.quote(":"));
						int item = Integer.parseInt(list[0]);
						int data = 0;
						if(line.contains(":")){
							data = Integer.parseInt(list[1]);
							}
						int amount = Integer.parseInt(sign.getLine(2));
						int price = Integer.parseInt(sign.getLine(3));
						if(amount >64 || amount < 1 || price < 0) {
							String msg = ServerSystem.getInstance().getConfig().getString("Shop-System.maxitems");
							String pre = ServerSystem.getInstance().getConfig().getString("Config.PluginPrefix");
							msg = msg.replace("%player%", p.getName());
							p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
						
						}
						else {
							ItemStack is = new ItemStack(item, 1, (short) data);
							is.setAmount(amount);
							// getItem adds up every matching stack, so 30 in one slot and 34 in
							// another together cover a sale of 64.
							if(getItem(p.getInventory(), is) >=amount) {
								
									// Coins are credited before removeItem runs. The count check
									// above is what ensures the items are there to remove.
									CoinAPI.add(p, price);
									p.getInventory().removeItem(is);
									p.playSound(p.getLocation(), Sound.LEVEL_UP, 1, 1);
									if(ServerSystem.getInstance().getConfig().getBoolean("Scoreboard.Enabled")) {
										ServerSystem.getInstance().updateScoreboard(p);
										
									}
							}
							else {
								String msg = ServerSystem.getInstance().getConfig().getString("Shop-System.noitem");
								String pre = ServerSystem.getInstance().getConfig().getString("Config.PluginPrefix");
								msg = msg.replace("%player%", p.getName());
								p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
							}
							
							
						}
							
							
						}
						else {
							String msg = ServerSystem.getInstance().getConfig().getString("Config.noperm");
							String pre = ServerSystem.getInstance().getConfig().getString("Config.PluginPrefix");
							msg = msg.replace("%player%", p.getName());
							p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
						}
					
				}
				//Buy User
				if(sign.getLine(0).equalsIgnoreCase("[UserShop] Buy")) {
					//Permission check
					if(ServerSystem.getInstance().hasPermission(p, "ServerSystem.usershop.buy")) {
						// loc is the block directly below the sign, where the shop chest must
						// stand. loc2 is the sign itself and builds the Shops.yml key. Both are
						// rebuilt from block coordinates in the player's world, so their
						// coordinates are whole numbers and their pitch and yaw are zero.
						Location loc = new Location(Bukkit.getWorld(p.getWorld().getName()),e.getClickedBlock().getLocation().getBlockX(), e.getClickedBlock().getLocation().getBlockY()-1,  e.getClickedBlock().getLocation().getBlockZ());
						Location loc2 = new Location(Bukkit.getWorld(p.getWorld().getName()),e.getClickedBlock().getLocation().getBlockX(), e.getClickedBlock().getLocation().getBlockY(),  e.getClickedBlock().getLocation().getBlockZ());
						//check chest
						if(!loc.getBlock().getType().equals(Material.CHEST) && !loc.getBlock().getType().equals(Material.TRAPPED_CHEST)) {
							String msg = ServerSystem.getInstance().getConfig().getString("User-Shop-System.nochest");
							String pre = ServerSystem.getInstance().getConfig().getString("Config.PluginPrefix");
							msg = msg.replace("%player%", p.getName());
							p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
							
						}
						//Get Data from Config
						else {
							try {
								// Reloading picks up edits made since the last click. A load
								// failure only prints the stack trace, and the lookups below then
								// use whatever the configuration holds.
								shops.load(file);
							} catch (IOException | InvalidConfigurationException e1) {
								e1.printStackTrace();
							}
							//check if owner is valid
							String shopowner = shops.getString("Shops."+loc2+".name");
							
							// The record key is loc2's Location.toString(), so only entries stored
							// under that exact string are found. The owner name read from it must
							// still hold the create permission in PermissionsEx; otherwise the
							// sign is marked invalid.
							if(PermissionsEx.getUser(shopowner).has("ServerSystem.usershop.create")) {
							
							//get item data
							String line = shops.getString("Shops."+loc2+".item");
							int item = 0;
							int data = 0;
							if(line.contains(":")){
								String[] list = line.split(Pattern.quote(":"));
								data = Integer.parseInt(list[1]);
								item = Integer.parseInt(list[0]);
							}
							else {
								item = Integer.parseInt(line);
							}
							//get amount
							int amount = Integer.parseInt(sign.getLine(2));
							int price = Integer.parseInt(sign.getLine(3));
							//check too many items
							if(amount >64 || amount < 1 || price < 0) {
								String msg = ServerSystem.getInstance().getConfig().getString("User-Shop-System.maxitems");
								String pre = ServerSystem.getInstance().getConfig().getString("Config.PluginPrefix");
								msg = msg.replace("%player%", p.getName());
								p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
								
							}
							else {
								//build item stack
								ItemStack is = new ItemStack(item, 1, (short) data);
								// Checks run in this order: chest stock, buyer space, buyer
								// balance. The first one that fails decides the message.
								is.setAmount(amount);
								//check if chest has enough items
								if(getChestItem(loc, is)>=amount) {
									//check if player has enough free space
									if(getFreeSize(p.getInventory(), is)>0) {
										// The buyer's live balance must cover the price, because
										// the buyer pays in this direction.
										if(CoinAPI.money(p) >= price) {
											//get chest state
											BlockState ch = loc.getBlock().getState();
											// The block state is fetched again and must be a Chest
											// state. Otherwise the nochest message is sent.
											if(ch instanceof Chest) {
											// The owner's UUID string is the payee. A missing uuid
											// entry stops the trade with the ownererror message
											// before anything moves.
											String uuid = shops.getString("Shops."+loc2+".uuid");
											if(uuid != null) {
												//remove items form the chest
												Chest chest = (Chest) ch;
												// For a double chest, getBlockInventory covers only
												// the half under the sign, the same half the
												// counting helpers inspect.
												Inventory inv = chest.getBlockInventory();
												// The order is removal from the chest, then payment,
												// then delivery. payoffline gets the buyer's UUID
												// first and the owner's second, the reverse of the
												// sell branch.
												inv.removeItem(is);
												//pay the owner
												CoinAPI.payoffline(p.getUniqueId().toString(), uuid, price);
										
												//add item to player
												p.getInventory().addItem(is);
												p.playSound(p.getLocation(), Sound.LEVEL_UP, 1, 1);
												if(ServerSystem.getInstance().getConfig().getBoolean("Scoreboard.Enabled")) {
													ServerSystem.getInstance().updateScoreboard(p);
													
												}
												int itemamount = getChestItem(loc, is);
												
												sign.setLine(1, "§1Auf Lager: "+itemamount);
												sign.update();
												
											
											}
											else {
												String msg = ServerSystem.getInstance().getConfig().getString("User-Shop-System.ownererror");
												String pre = ServerSystem.getInstance().getConfig().getString("Config.PluginPrefix");
												msg = msg.replace("%player%", p.getName());
												p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
											}
											}
											else {
												String msg = ServerSystem.getInstance().getConfig().getString("User-Shop-System.nochest");
												String pre = ServerSystem.getInstance().getConfig().getString("Config.PluginPrefix");
												msg = msg.replace("%player%", p.getName());
												p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
											}
										}
										else {
											String msg = ServerSystem.getInstance().getConfig().getString("User-Shop-System.nomoney");
											String pre = ServerSystem.getInstance().getConfig().getString("Config.PluginPrefix");
											msg = msg.replace("%player%", p.getName());
											p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
										}
									}
									else {
										String msg = ServerSystem.getInstance().getConfig().getString("User-Shop-System.nospace");
										String pre = ServerSystem.getInstance().getConfig().getString("Config.PluginPrefix");
										msg = msg.replace("%player%", p.getName());
										p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
									}
								}
								else {
									// When the stock is short, the sign's count is refreshed
									// anyway, so a stale number is corrected even though nothing
									// is sold.
									int itemamount = getChestItem(loc, is);
									
									sign.setLine(1, "§1Auf Lager: "+itemamount);
									sign.update();
									String msg = ServerSystem.getInstance().getConfig().getString("User-Shop-System.chestempty");
									String pre = ServerSystem.getInstance().getConfig().getString("Config.PluginPrefix");
									msg = msg.replace("%player%", p.getName());
									p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
								}
								
								}
							
							}
							else {
								//shop is invalid
								sign.setLine(0, "§4Shop ungültig");
								// Changing the header means later clicks no longer match either
								// user-shop header, so the sign stays inert from then on.
								sign.update();
								String msg = ServerSystem.getInstance().getConfig().getString("User-Shop-System.shopinvalid");
								String pre = ServerSystem.getInstance().getConfig().getString("Config.PluginPrefix");
								msg = msg.replace("%player%", p.getName());
								p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
								
							}
						}
					}
					else {
						String msg = ServerSystem.getInstance().getConfig().getString("Config.noperm");
						String pre = ServerSystem.getInstance().getConfig().getString("Config.PluginPrefix");
						msg = msg.replace("%player%", p.getName());
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
					}
				}
				//UserShop Sell
				if(sign.getLine(0).equalsIgnoreCase("[UserShop] Sell")) {
					//Permission check
					if(ServerSystem.getInstance().hasPermission(p, "ServerSystem.usershop.buy")) {
						// The chest position and the record key are built exactly as in the buy
						// branch.
						Location loc = new Location(Bukkit.getWorld(p.getWorld().getName()),e.getClickedBlock().getLocation().getBlockX(), e.getClickedBlock().getLocation().getBlockY()-1,  e.getClickedBlock().getLocation().getBlockZ());
						Location loc2 = new Location(Bukkit.getWorld(p.getWorld().getName()),e.getClickedBlock().getLocation().getBlockX(), e.getClickedBlock().getLocation().getBlockY(),  e.getClickedBlock().getLocation().getBlockZ());
						//check chest
						if(!loc.getBlock().getType().equals(Material.CHEST) && !loc.getBlock().getType().equals(Material.TRAPPED_CHEST)) {
							String msg = ServerSystem.getInstance().getConfig().getString("User-Shop-System.nochest");
							String pre = ServerSystem.getInstance().getConfig().getString("Config.PluginPrefix");
							msg = msg.replace("%player%", p.getName());
							p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
							
						}
						//Get Data from Config
						else {
							try {
								shops.load(file);
							} catch (IOException | InvalidConfigurationException e1) {
								e1.printStackTrace();
							}
							//check if owner is valid
							String shopowner = shops.getString("Shops."+loc2+".name");
							
							// The same owner check as the buy branch; the owner must still hold
							// the create permission.
							if(PermissionsEx.getUser(shopowner).has("ServerSystem.usershop.create")) {
							
							//get item data
							String line = shops.getString("Shops."+loc2+".item");
							int item = 0;
							int data = 0;
							if(line.contains(":")){
								String[] list = line.split(Pattern.quote(":"));
								data = Integer.parseInt(list[1]);
								item = Integer.parseInt(list[0]);
							}
							else {
								item = Integer.parseInt(line);
							}
							//get amount
							int amount = Integer.parseInt(sign.getLine(2));
							int price = Integer.parseInt(sign.getLine(3));
							//check too many items
							if(amount >64 || amount < 1 || price < 0) {
								String msg = ServerSystem.getInstance().getConfig().getString("User-Shop-System.maxitems");
								String pre = ServerSystem.getInstance().getConfig().getString("Config.PluginPrefix");
								msg = msg.replace("%player%", p.getName());
								p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
								
							}
							else {
								//build item stack
								ItemStack is = new ItemStack(item, 1, (short) data);
								is.setAmount(amount);
								//check if player has enough items
								if(getItem(p.getInventory(), is)>=amount) {
									
									//check if chest has enough free space
									if(getChestFreeSize(loc, is)>0) {
										// The shop file is loaded a second time before the owner's
										// UUID is read, so the payer is taken from the freshest
										// record.
										String uuid = null;
										try {
											shops.load(file);
										} catch (IOException | InvalidConfigurationException e1) {
											e1.printStackTrace();
										}
										uuid = shops.getString("Shops."+loc2+".uuid");
										if(uuid != null) {
											// The owner pays in this direction, so the owner's
											// balance is queried by UUID without needing the owner
											// online.
											if(CoinAPI.moneyoffline(uuid) >= price) {
												BlockState ch = loc.getBlock().getState();
												if(ch instanceof Chest) {
													Chest chest = (Chest) ch;
													Inventory inv = chest.getBlockInventory();
													// Items move from the player into the chest. Then
													// payoffline transfers the price from the owner's
													// UUID to the seller's. The free-slot check above
													// means the chest has a slot for the stack.
													p.getInventory().removeItem(is);
													inv.addItem(is);
													CoinAPI.payoffline(uuid, p.getUniqueId().toString(), price);
													p.playSound(p.getLocation(), Sound.LEVEL_UP, 1, 1);
													if(ServerSystem.getInstance().getConfig().getBoolean("Scoreboard.Enabled")) {
														ServerSystem.getInstance().updateScoreboard(p);
														
													}
												}
												else {
													String msg = ServerSystem.getInstance().getConfig().getString("User-Shop-System.nochest");
													String pre = ServerSystem.getInstance().getConfig().getString("Config.PluginPrefix");
													msg = msg.replace("%player%", p.getName());
													p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
												}
											}
											else {
												String msg = ServerSystem.getInstance().getConfig().getString("User-Shop-System.othernomoney");
												String pre = ServerSystem.getInstance().getConfig().getString("Config.PluginPrefix");
												msg = msg.replace("%player%", p.getName());
												p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
											}
										}
										else {
											String msg = ServerSystem.getInstance().getConfig().getString("User-Shop-System.ownererror");
											String pre = ServerSystem.getInstance().getConfig().getString("Config.PluginPrefix");
											msg = msg.replace("%player%", p.getName());
											p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
										}
									}
									else {
										String msg = ServerSystem.getInstance().getConfig().getString("User-Shop-System.chestnospace");
										String pre = ServerSystem.getInstance().getConfig().getString("Config.PluginPrefix");
										msg = msg.replace("%player%", p.getName());
										p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
									}
								}
								else {
									String msg = ServerSystem.getInstance().getConfig().getString("User-Shop-System.noitem");
									String pre = ServerSystem.getInstance().getConfig().getString("Config.PluginPrefix");
									msg = msg.replace("%player%", p.getName());
									p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
								}
								
								}
							
							}
							else {
								//shop is invalid
								sign.setLine(0, "§4Shop ungültig");
								sign.update();
								String msg = ServerSystem.getInstance().getConfig().getString("User-Shop-System.shopinvalid");
								String pre = ServerSystem.getInstance().getConfig().getString("Config.PluginPrefix");
								msg = msg.replace("%player%", p.getName());
								p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
								
							}
						
						}
					}
					else {
						String msg = ServerSystem.getInstance().getConfig().getString("Config.noperm");
						String pre = ServerSystem.getInstance().getConfig().getString("Config.PluginPrefix");
						msg = msg.replace("%player%", p.getName());
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
					}
				
				}
				
			}
			//Furniture
			if(e.getClickedBlock().getType().equals(Material.BOOKSHELF) && ServerSystem.getInstance().getConfig().getBoolean("Furniture.Enabled")) {
				if(ServerSystem.getInstance().hasPermission(p, "ServerSystem.furniture")) {
					try {
						// The file is reloaded so the stored contents reflect the latest save.
						fn.load(furnitureFile);
					} catch (IOException | InvalidConfigurationException e1) {
						e1.printStackTrace();
					}
					String world = e.getClickedBlock().getWorld().getName();
					int x = e.getClickedBlock().getX();
					int y = e.getClickedBlock().getY();
					int z = e.getClickedBlock().getZ();
					
					//Load Inventory
					if(fn.isSet("Furnitures."+world+"."+x+":"+y+":"+z)) {
						// A 9-slot inventory with no holder; its title carries the block
						// coordinates.
						Inventory inv = (Bukkit.createInventory(null,
						      9, "Regal:"+x+":"+y+":"+z));
						for(String key : fn.getConfigurationSection("Furnitures."+world+"."+x+":"+y+":"+z).getKeys(false)) {
							int amount = fn.getInt("Furnitures."+world+"."+x+":"+y+":"+z+"."+key+".amount");
							String item = fn.getString("Furnitures."+world+"."+x+":"+y+":"+z+"."+key+".name");
							// Each key is parsed as the slot index, so keys must be numeric and
							// within 0 to 8 to fit the 9 slots.
							int slot = Integer.parseInt(key);
							int typeId = 0;
							int data = 0;
							// The name uses the same "id" or "id:data" form as the shop items.
							// "17:1" gives typeId 17 and data 1.
							if(item.contains(":")) {
								String[] list = item.split(Pattern.quote(":"));
								data = Integer.parseInt(list[1]);
								typeId = Integer.parseInt(list[0]);
							}
							else {
								typeId = Integer.parseInt(item);
							}
							ItemStack is = new ItemStack(typeId, 1, (short) data);
							is.setAmount(amount);
							inv.setItem(slot, is);
						}
						p.openInventory(inv);
					}
					//Neues Inventar
					else {
					// With no stored record, an empty inventory with the same title is opened.
					Inventory inv = (Bukkit.createInventory(null,
						      9, "Regal:"+x+":"+y+":"+z));
					
					
					
					p.openInventory(inv);
				}
					
				}
				else {
					String msg = ServerSystem.getInstance().getConfig().getString("Config.noperm");
					String pre = ServerSystem.getInstance().getConfig().getString("Config.PluginPrefix");
					msg = msg.replace("%player%", p.getName());
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre+msg));
				}
			}
		}
		
		
	}
	
	//check if Player has space for Item
		public static int getFreeSize(Inventory inv, ItemStack is) {
		     // Counts slots that could take the whole stack: empty slots, plus slots of the same
		     // type and data whose amount plus is's amount stays within 64. For a stack of 10, a
		     // slot holding 54 counts and one holding 55 does not. Callers test only whether the
		     // result is above zero.
		     int freeSize = 0;
		     ItemStack[] items = inv.getContents();
		     for (int i=0; i< inv.getSize(); i++) {
		        // A null entry or an AIR stack counts as an empty slot.
		        if((items[i] == null)||(items[i].getType() == Material.AIR)) freeSize++;
		        else if(items[i].getType() == is.getType()) {
		            // Data values are compared as MaterialData bytes, so stacks that differ only
		            // in data value count as different items.
		            int s1 = items[i].getData().getData();
		            int s2 = is.getData().getData();
		            if(s1 == s2){
		            	
		                    if(items[i].getAmount()<=64-is.getAmount()){
		                        freeSize++;
		                    }
		                    
		                }
		           
		        }
		    }
		   
		    return freeSize;
		}
		//get amount of Item in Inventory
		public static int getItem(Inventory inv, ItemStack is) {
			// Sums the amounts of every stack that matches is in type and data value; is's own
			// amount is ignored. Null slots are skipped.
			int itemamount = 0;
		     ItemStack[] items = inv.getContents();
		     for (int i=0; i< inv.getSize(); i++) {
		      
		        if(items[i] == null) continue;
		        if(items[i].getType() == is.getType()) {
		            int s1 = items[i].getData().getData();
		            int s2 = is.getData().getData();
		            if(s1 == s2){
		            	 itemamount += items[i].getAmount();
		                    
		                }
		           
		        }
		    }
		   
		    return itemamount;
		}
		//get Amount of Item in Chest
		public static int getChestItem(Location loc, ItemStack is) {
			// Same sum as getItem, over the chest block at loc. A block that is not a Chest yields
			// 0, which sends the buy branch down its empty-chest path.
			int itemamount = 0;
			BlockState ch = loc.getBlock().getState();
			if(ch instanceof Chest) {
			Chest chest = (Chest) ch;
			Inventory inv = chest.getBlockInventory();
			ItemStack[] items = inv.getContents();
			 for (int i=0; i< inv.getSize(); i++) {
			      
			        if(items[i] == null) continue;
			        if(items[i].getType() == is.getType()) {
			            int s1 = items[i].getData().getData();
			            int s2 = is.getData().getData();
			            if(s1 == s2){
			                   itemamount += items[i].getAmount();
			                    
			                }
			           
			        }
			    }
			return itemamount;
			}
			return itemamount;
		}
		//Get free space in Chest
		public static int getChestFreeSize(Location loc, ItemStack is) {
		     // Chest version of getFreeSize with the same 64-per-slot rule. It returns 0 when the
		     // block at loc is not a Chest, so the sell branch then reports no space.
		     int freeSize = 0;
		     BlockState ch = loc.getBlock().getState();
				if(ch instanceof Chest) {
				Chest chest = (Chest) ch;
				Inventory inv = chest.getBlockInventory();
				ItemStack[] items = inv.getContents();
		     
		     for (int i=0; i< inv.getSize(); i++) {
		        if((items[i] == null)||(items[i].getType() == Material.AIR)) freeSize++;
		        else if(items[i].getType() == is.getType()) {
		            int s1 = items[i].getData().getData();
		            int s2 = is.getData().getData();
		            if(s1 == s2){
		            	
		                    if(items[i].getAmount()<=64-is.getAmount()){
		                        freeSize++;
		                    }
		                    
		                }
		           
		        }
		    }
		   
		    return freeSize;
				}
				return freeSize;
		}
	}
