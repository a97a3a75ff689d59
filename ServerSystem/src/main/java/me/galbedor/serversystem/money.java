/*
 * Runs the money command: players see their own or another online player's coin balance, or add
 * coins to, remove coins from, or pay coins to an online player, all through CoinAPI. onCommand
 * branches first on whether the sender is a player, then on the argument count, then on the
 * subcommand word, and checks a permission before each action. Every reply is a template read from
 * the plugin config, with %player% and %money% filled in where used, the Config.PluginPrefix text
 * put in front and '&' color codes translated. isNumeric gates each amount argument, and when
 * Scoreboard.Enabled is true each balance change is followed by a scoreboard refresh.
 */
package me.galbedor.serversystem;

import coinapi.CoinAPI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Instances keep only the plugin reference; every other value lives inside a single onCommand
 * call.
 */
public class money implements CommandExecutor {
    
    /**
     * The plugin passed here is the source of every config template read below, while player
     * permission checks and scoreboard refreshes go through ServerSystem.getInstance() instead.
     */
    public money(ServerSystem plugin) {
        this.plugin = plugin;
    }
    
    /**
     * Set once in the constructor and never reassigned.
     */
    private ServerSystem plugin;
    
    
    /**
     * Always returns true, so Bukkit does not fall back to the usage text from plugin.yml and
     * problems are reported through config messages instead. For a player, no arguments shows the
     * own balance, one argument shows a named player's balance, and two or more select add, remove
     * or pay by the first word, compared case-insensitively.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        
            // Players and other senders, such as the console, take separate branches; the
            // non-player branch has no own-balance view and no pay, since both of those need the
            // sender's own Player account in CoinAPI.
            if(sender instanceof Player) {
                
                Player p = (Player)sender;
                if(args.length == 0) {
                    // For players, permissions go through the plugin's own hasPermission helper,
                    // while the non-player branch asks the sender directly.
                    if(ServerSystem.getInstance().hasPermission(p, "ServerSystem.money")) {
                        // The balance is an int, so %money% shows a whole number: a balance of 250
                        // becomes the text "250" through coins + "".
                        int coins = CoinAPI.money(p);
                    
                        // Both keys must exist in the config, because getString returns null for a
                        // missing path and the replace call below would then throw.
                        String msg = plugin.getConfig().getString("Money.moneyown");
                        String pre = plugin.getConfig().getString("Config.PluginPrefix");
                        
                        // replace substitutes every occurrence as plain text, so a template
                        // without %money% simply leaves the amount out.
                        msg = msg.replace("%player%", p.getName());
                        msg = msg.replace("%money%", coins + "");
                        
                        // The prefix is joined before color translation, so '&' codes in either
                        // the prefix or the message take effect, e.g. "&7[S] " + "&aYou have 250"
                        // is colored in both parts.
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre + msg));
                        
                        
                        
                    } else {
                        // This is the shared no-permission template; only %player% is filled, with
                        // the sender's name.
                        String msg = plugin.getConfig().getString("Config.noperm");
                        String pre = plugin.getConfig().getString("Config.PluginPrefix");
                        
                        msg = msg.replace("%player%", p.getName());
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre + msg));
                        
                    }
                } else if(args.length == 1) {
                     // Viewing another player's balance needs its own .others permission node,
                     // separate from viewing your own.
                     if(ServerSystem.getInstance().hasPermission(p, "ServerSystem.money.others")) {
                        // Bukkit.getPlayer finds an online player by name and returns null
                        // otherwise, so offline accounts cannot be queried here.
                        if(Bukkit.getPlayer(args[0]) != null) {
                            Player target = Bukkit.getPlayer(args[0]);
                        int coins = CoinAPI.money(target);
                    
                        String msg = plugin.getConfig().getString("Money.moneyothers");
                        String pre = plugin.getConfig().getString("Config.PluginPrefix");
                        
                        // Here %player% is the looked-up target, so the reply names whose balance
                        // is shown.
                        msg = msg.replace("%player%", target.getName());
                        msg = msg.replace("%money%", coins + "");
                        
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre + msg));  
                        } else {
                            // Sent when no online player matches args[0].
                            String msg = plugin.getConfig().getString("Money.notonline");
                            String pre = plugin.getConfig().getString("Config.PluginPrefix");
                        
                            msg = msg.replace("%player%", p.getName());
                        
                            p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre + msg));
                        }
                        
                     } else {
                         String msg = plugin.getConfig().getString("Config.noperm");
                        String pre = plugin.getConfig().getString("Config.PluginPrefix");
                        
                        msg = msg.replace("%player%", p.getName());
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre + msg));
                         
                     }
                    
                } else if(args.length >= 1) {
                    
                    // The not-a-number template and the prefix are read once, before dispatch, and
                    // handed to isNumeric, which sends them itself if the amount fails to parse.
                    String msg1 = plugin.getConfig().getString("Money.notanumber");
                    String pre1 = plugin.getConfig().getString("Config.PluginPrefix");
                    
                    if(args[0].equalsIgnoreCase("add")) {
                        
                        // Each subcommand has its own permission node, so add, remove and pay are
                        // granted independently.
                        if(ServerSystem.getInstance().hasPermission(p, "ServerSystem.money.add")) {
                            
                            // Exactly three arguments are required (subcommand, player, amount);
                            // "add Steve" and "add Steve 5 x" both get the moneywrong reply below.
                            if(args.length == 3) {
                                
                                if(Bukkit.getPlayer(args[1]) != null) {
                                    
                                    Player target = Bukkit.getPlayer(args[1]);
                                    
                                    // When this is false, isNumeric has already replied, which is
                                    // why the if has no else; when it is true, the same string is
                                    // parsed again and cannot throw.
                                    if(isNumeric(args[2], p, pre1, msg1)) {
                                        
                                        int amount = Integer.parseInt(args[2]);
                                    
                                    // The balance changes before any message is sent, so both
                                    // notices below report a change that has already been applied.
                                    CoinAPI.add(target, amount);

                                    // The sender's notice names the target in %player%, while the
                                    // target's notice below names the sender.
                                    String msg = plugin.getConfig().getString("Money.moneyaddok");
                                    String pre = plugin.getConfig().getString("Config.PluginPrefix");

                                    msg = msg.replace("%player%", target.getName());
                                    msg = msg.replace("%money%", amount + "");

                                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre + msg));
                                    
                                    // The receiving player is told who changed the balance and by
                                    // how much.
                                    String msg2 = plugin.getConfig().getString("Money.moneyaddget");
                                    String pre2 = plugin.getConfig().getString("Config.PluginPrefix");

                                    msg2 = msg2.replace("%player%", p.getName());
                                    msg2 = msg2.replace("%money%", amount + "");

                                    target.sendMessage(ChatColor.translateAlternateColorCodes('&', pre2 + msg2));
                                    
                                    // Only the target's balance changed, so only the target's
                                    // scoreboard is refreshed, and only when Scoreboard.Enabled is
                                    // true.
                                    if(ServerSystem.getInstance().getConfig().getBoolean("Scoreboard.Enabled")) {
                                        ServerSystem.getInstance().updateScoreboard(target);
                                        
                                    }
                                    
                                    
                                    }
                                    
                                    
                                } else {
                                    String msg = plugin.getConfig().getString("Money.notonline");
                                    String pre = plugin.getConfig().getString("Config.PluginPrefix");

                                    msg = msg.replace("%player%", p.getName());

                                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre + msg));
                                }
                                
                                
                            } else {
                                // Wrong argument count for add, such as two or four arguments in
                                // total.
                                String msg = plugin.getConfig().getString("Money.moneywrong");
                                String pre = plugin.getConfig().getString("Config.PluginPrefix");

                                msg = msg.replace("%player%", p.getName());
                                p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre + msg));
                                }
                            
                            
                        } else {
                            String msg = plugin.getConfig().getString("Config.noperm");
                            String pre = plugin.getConfig().getString("Config.PluginPrefix");

                            msg = msg.replace("%player%", p.getName());
                            p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre + msg));
                            }
                        
                    } else if(args[0].equalsIgnoreCase("remove")) {
                        
                        // Remove follows the same steps as add, with CoinAPI.remove and the
                        // moneyremok and moneyremget templates.
                        if(ServerSystem.getInstance().hasPermission(p, "ServerSystem.money.remove")) {
                            
                            if(args.length == 3) {
                                
                                if(Bukkit.getPlayer(args[1]) != null) {
                                    
                                    Player target = Bukkit.getPlayer(args[1]);
                                    
                                    if(isNumeric(args[2], p, pre1, msg1)) {
                                        
                                        int amount = Integer.parseInt(args[2]);
                                    
                                    // As with add, the balance changes first and both notices
                                    // follow.
                                    CoinAPI.remove(target, amount);

                                    String msg = plugin.getConfig().getString("Money.moneyremok");
                                    String pre = plugin.getConfig().getString("Config.PluginPrefix");

                                    msg = msg.replace("%player%", target.getName());
                                    msg = msg.replace("%money%", amount + "");

                                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre + msg));
                                    
                                    String msg2 = plugin.getConfig().getString("Money.moneyremget");
                                    String pre2 = plugin.getConfig().getString("Config.PluginPrefix");

                                    msg2 = msg2.replace("%player%", p.getName());
                                    msg2 = msg2.replace("%money%", amount + "");

                                    target.sendMessage(ChatColor.translateAlternateColorCodes('&', pre2 + msg2));
                                    
                                    // Only the target's scoreboard is refreshed, because the
                                    // sender's balance is untouched.
                                    if(ServerSystem.getInstance().getConfig().getBoolean("Scoreboard.Enabled")) {
                                        ServerSystem.getInstance().updateScoreboard(target);
                                        
                                    }
                                    
                                    
                                    }
                                    
                                    
                                } else {
                                    String msg = plugin.getConfig().getString("Money.notonline");
                                    String pre = plugin.getConfig().getString("Config.PluginPrefix");

                                    msg = msg.replace("%player%", p.getName());

                                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre + msg));
                                }
                                
                                
                            } else {
                                String msg = plugin.getConfig().getString("Money.moneywrong");
                                String pre = plugin.getConfig().getString("Config.PluginPrefix");

                                msg = msg.replace("%player%", p.getName());
                                p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre + msg));
                                }
                            
                            
                        } else {
                            String msg = plugin.getConfig().getString("Config.noperm");
                            String pre = plugin.getConfig().getString("Config.PluginPrefix");

                            msg = msg.replace("%player%", p.getName());
                            p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre + msg));
                            }
                        
                    } else if(args[0].equalsIgnoreCase("pay")) {
                        
                        // Pay moves coins from the sender's own balance, so unlike add and remove
                        // it also checks the target identity, the sender's balance and the sign of
                        // the amount.
                        if(ServerSystem.getInstance().hasPermission(p, "ServerSystem.money.pay")) {
                            
                            if(args.length == 3) {
                                
                                if(Bukkit.getPlayer(args[1]) != null) {
                                    
                                    Player target = Bukkit.getPlayer(args[1]);
                                    // Compares the two Player references; when the lookup returns
                                    // the sender's own object, the noown reply is sent instead.
                                    if(target != p) {
                                        if(isNumeric(args[2], p, pre1, msg1)) {
                                        
                                            int amount = Integer.parseInt(args[2]);
                                            // The balance check comes before the sign check: with
                                            // a balance of 50, an amount of 80 gets notenough, an
                                            // amount of 0 passes 50 >= 0 and then gets notnull,
                                            // and an amount of 30 is paid.
                                            if(CoinAPI.money(p) >= amount) {
                                                // Zero and negative amounts stop here, so pay only
                                                // ever moves a positive amount that the sender's
                                                // balance covers.
                                                if(amount > 0) {
                                            
                                                // CoinAPI.pay takes the payer first and the receiver
                                                // second.
                                                CoinAPI.pay(p, target, amount);

                                                // The payer's notice names the receiver, and the
                                                // receiver's notice below names the payer.
                                                String msg = plugin.getConfig().getString("Money.moneypaysend");
                                                String pre = plugin.getConfig().getString("Config.PluginPrefix");

                                                msg = msg.replace("%player%", target.getName());
                                                msg = msg.replace("%money%", amount + "");

                                                p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre + msg));

                                                String msg2 = plugin.getConfig().getString("Money.moneypayget");
                                                String pre2 = plugin.getConfig().getString("Config.PluginPrefix");

                                                msg2 = msg2.replace("%player%", p.getName());
                                                msg2 = msg2.replace("%money%", amount + "");

                                                target.sendMessage(ChatColor.translateAlternateColorCodes('&', pre2 + msg2));
                                                
                                                // Both balances changed, so both the payer's and the
                                                // receiver's scoreboards are refreshed.
                                                if(ServerSystem.getInstance().getConfig().getBoolean("Scoreboard.Enabled")) {
                                                    ServerSystem.getInstance().updateScoreboard(p);
                                                    ServerSystem.getInstance().updateScoreboard(target);
                                                    
                                                }
                                                
                                                        
                                                } else {
                                                // notnull is sent for every amount of zero or below,
                                                // not only for zero.
                                                String msg = plugin.getConfig().getString("Money.notnull");

                                                String pre = plugin.getConfig().getString("Config.PluginPrefix");
                                                msg = msg.replace("%player%", p.getName());

                                                p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre + msg));
                                        
                                            }
                                            } else {
                                                // Reached when the amount exceeds the sender's
                                                // current CoinAPI balance.
                                                String msg = plugin.getConfig().getString("Money.notenough");
                                                String pre = plugin.getConfig().getString("Config.PluginPrefix");

                                                msg = msg.replace("%player%", p.getName());
                                                p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre + msg));
                                            }
                                            
                                        
                                        
                                        
                                        
                                        
                                        }
                                    } else {
                                        // noown is the reply for a player naming themselves as the
                                        // pay target.
                                        String msg = plugin.getConfig().getString("Money.noown");
                                        String pre = plugin.getConfig().getString("Config.PluginPrefix");

                                        msg = msg.replace("%player%", p.getName());
                                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre + msg));
                                    }
                                    
                                    
                                    
                                } else {
                                    String msg = plugin.getConfig().getString("Money.notonline");
                                    String pre = plugin.getConfig().getString("Config.PluginPrefix");

                                    msg = msg.replace("%player%", p.getName());

                                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre + msg));
                                }
                                
                                
                            } else {
                                String msg = plugin.getConfig().getString("Money.moneywrong");
                                String pre = plugin.getConfig().getString("Config.PluginPrefix");

                                msg = msg.replace("%player%", p.getName());
                                p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre + msg));
                                }
                            
                            
                        } else {
                            String msg = plugin.getConfig().getString("Config.noperm");
                            String pre = plugin.getConfig().getString("Config.PluginPrefix");

                            msg = msg.replace("%player%", p.getName());
                            p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre + msg));
                            }
                        
                        
                        
                    } else {
                        // An unrecognised first word, e.g. "give", gets the moneywrong reply.
                        String msg = plugin.getConfig().getString("Money.moneywrong");
                        String pre = plugin.getConfig().getString("Config.PluginPrefix");

                        msg = msg.replace("%player%", p.getName());
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre + msg));
                    }
                    
                    
                } else {
                    String msg = plugin.getConfig().getString("Money.moneywrong");
                    String pre = plugin.getConfig().getString("Config.PluginPrefix");

                    msg = msg.replace("%player%", p.getName());
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre + msg));
                }
                
                
            } else {
                
               // For non-player senders, one argument shows a named player's balance, and two or
               // more select add or remove by the first word.
               if(args.length == 1) {
                     // Permission is asked of the sender directly here, not through the plugin's
                     // hasPermission helper.
                     if(sender.hasPermission("ServerSystem.money.others")) {
                        if(Bukkit.getPlayer(args[0]) != null) {
                            Player target = Bukkit.getPlayer(args[0]);
                        int coins = CoinAPI.money(target);
                    
                        String msg = plugin.getConfig().getString("Money.moneyothers");
                        String pre = plugin.getConfig().getString("Config.PluginPrefix");
                        
                        msg = msg.replace("%player%", target.getName());
                        msg = msg.replace("%money%", coins + "");
                        
                        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', pre + msg));  
                        } else {
                            String msg = plugin.getConfig().getString("Money.notonline");
                            String pre = plugin.getConfig().getString("Config.PluginPrefix");
                        
                            msg = msg.replace("%player%", sender.getName());
                        
                            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', pre + msg));
                        }
                        
                     } else {
                         String msg = plugin.getConfig().getString("Config.noperm");
                        String pre = plugin.getConfig().getString("Config.PluginPrefix");
                        
                        msg = msg.replace("%player%", sender.getName());
                        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', pre + msg));
                         
                     }
                     
                   
                    
                } else if(args.length >= 1) {
                    
                    // As in the player branch, isNumeric sends notanumber itself.
                    String msg1 = plugin.getConfig().getString("Money.notanumber");
                    String pre1 = plugin.getConfig().getString("Config.PluginPrefix");
                    
                    // Add and remove below repeat the player steps with sender in place of p, so
                    // the target's notice names the console or other sender in %player%.
                    if(args[0].equalsIgnoreCase("add")) {
                        
                        if(sender.hasPermission("ServerSystem.money.add")) {
                            
                            if(args.length == 3) {
                                
                                if(Bukkit.getPlayer(args[1]) != null) {
                                    
                                    Player target = Bukkit.getPlayer(args[1]);
                                    
                                    // isNumeric takes any CommandSender, so its not-a-number reply
                                    // reaches non-player senders as well.
                                    if(isNumeric(args[2], sender, pre1, msg1)) {
                                        
                                    int amount = Integer.parseInt(args[2]);
                                    
                                    // The balance changes before either notice is sent, as in the
                                    // player branch.
                                    CoinAPI.add(target, amount);

                                    String msg = plugin.getConfig().getString("Money.moneyaddok");
                                    String pre = plugin.getConfig().getString("Config.PluginPrefix");

                                    msg = msg.replace("%player%", target.getName());
                                    msg = msg.replace("%money%", amount + "");

                                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', pre + msg));
                                    
                                    String msg2 = plugin.getConfig().getString("Money.moneyaddget");
                                    String pre2 = plugin.getConfig().getString("Config.PluginPrefix");

                                    msg2 = msg2.replace("%player%", sender.getName());
                                    msg2 = msg2.replace("%money%", amount + "");

                                    target.sendMessage(ChatColor.translateAlternateColorCodes('&', pre2 + msg2));
                                    
                                    // Only the target has a scoreboard to refresh, since the
                                    // sender here is not a player.
                                    if(ServerSystem.getInstance().getConfig().getBoolean("Scoreboard.Enabled")) {
                                        ServerSystem.getInstance().updateScoreboard(target);
                                        
                                    }
                                    
                                    
                                    }
                                } else {
                                    String msg = plugin.getConfig().getString("Money.notonline");
                                    String pre = plugin.getConfig().getString("Config.PluginPrefix");

                                    msg = msg.replace("%player%", sender.getName());

                                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', pre + msg));
                                }
                                
                                
                            } else {
                                String msg = plugin.getConfig().getString("Money.moneywrong");
                                String pre = plugin.getConfig().getString("Config.PluginPrefix");

                                msg = msg.replace("%player%", sender.getName());
                                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', pre + msg));
                                }
                            
                            
                        } else {
                            String msg = plugin.getConfig().getString("Config.noperm");
                            String pre = plugin.getConfig().getString("Config.PluginPrefix");

                            msg = msg.replace("%player%", sender.getName());
                            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', pre + msg));
                            }
                        
                    } else if(args[0].equalsIgnoreCase("remove")) {
                        
                        if(sender.hasPermission("ServerSystem.money.remove")) {
                            
                            if(args.length == 3) {
                                
                                // The target must be online, as in every other branch that names a
                                // player.
                                if(Bukkit.getPlayer(args[1]) != null) {
                                    
                                    Player target = Bukkit.getPlayer(args[1]);
                                    
                                    if(isNumeric(args[2], sender, pre1, msg1)) {
                                        
                                    int amount = Integer.parseInt(args[2]);
                                    
                                    // Same order as add: the balance changes first, then the
                                    // sender and the target are told.
                                    CoinAPI.remove(target, amount);

                                    String msg = plugin.getConfig().getString("Money.moneyremok");
                                    String pre = plugin.getConfig().getString("Config.PluginPrefix");

                                    msg = msg.replace("%player%", target.getName());
                                    msg = msg.replace("%money%", amount + "");

                                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', pre + msg));
                                    
                                    String msg2 = plugin.getConfig().getString("Money.moneyremget");
                                    String pre2 = plugin.getConfig().getString("Config.PluginPrefix");

                                    msg2 = msg2.replace("%player%", sender.getName());
                                    msg2 = msg2.replace("%money%", amount + "");

                                    target.sendMessage(ChatColor.translateAlternateColorCodes('&', pre2 + msg2));
                                    
                                    if(ServerSystem.getInstance().getConfig().getBoolean("Scoreboard.Enabled")) {
                                        ServerSystem.getInstance().updateScoreboard(target);
                                        
                                    }
                                    
                                    
                                    }
                                    
                                    
                                } else {
                                    String msg = plugin.getConfig().getString("Money.notonline");
                                    String pre = plugin.getConfig().getString("Config.PluginPrefix");

                                    msg = msg.replace("%player%", sender.getName());

                                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', pre + msg));
                                }
                                
                                
                            } else {
                                String msg = plugin.getConfig().getString("Money.moneywrong");
                                String pre = plugin.getConfig().getString("Config.PluginPrefix");

                                msg = msg.replace("%player%", sender.getName());
                                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', pre + msg));
                                }
                            
                            
                        } else {
                            String msg = plugin.getConfig().getString("Config.noperm");
                            String pre = plugin.getConfig().getString("Config.PluginPrefix");

                            msg = msg.replace("%player%", sender.getName());
                            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', pre + msg));
                            }
                        
                        
                    }
                    
                    }
                
            }
        
        // This single return serves every branch, including those that sent a denial or error
        // message.
        return true;
        
    }
    /**
     * Returns true when input parses as a Java int, e.g. "25" or "-5", and false for text such as
     * "2.5", "abc", "" or "3000000000", which is outside the int range. On failure it sends pre +
     * msg to p with '&' colors translated, so callers skip their block on false without sending
     * any reply of their own.
     */
    public static boolean isNumeric(String input, CommandSender p, String pre, String msg) {
        try {
            // callers parse the value as an int right after this check
            Integer.parseInt(input);
            return true;
        } catch(NumberFormatException nfe) {
          // The reply goes out before false is returned, so the sender learns why nothing
          // happened.
          p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre + msg));
          
        }
        return false;
    }
      
    
}
