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

public class InvListener implements Listener {
    static File file = new File("plugins/ServerSystem", "bans.yml");
    static FileConfiguration ban = YamlConfiguration.loadConfiguration(file);
    static File file2 = new File("plugins/ServerSystem", "mutes.yml");
    static FileConfiguration mute = YamlConfiguration.loadConfiguration(file2);
    static File file3 = new File("plugins/ServerSystem", "countdowns.yml");
    static FileConfiguration cd = YamlConfiguration.loadConfiguration(file3);
    static File file4 = new File("plugins/ServerSystem", "Furniture.yml");
    static FileConfiguration fn = YamlConfiguration.loadConfiguration(file4);
    static File file5 = new File("plugins/ServerSystem", "job-system.yml");
    static FileConfiguration jobs = YamlConfiguration.loadConfiguration(file5);

    @EventHandler
    public static void onClick(InventoryClickEvent e){
        Player p = (Player)e.getWhoClicked();

        if(e.getInventory().getName().equals("Banreason")){
            if(e.getCurrentItem().getType().equals(Material.REDSTONE_BLOCK)){
                e.setCancelled(true);
                p.closeInventory();
            }

            if(e.getCurrentItem().getType().equals(Material.PAPER)){
                e.setCancelled(true);
                Player target = Bukkit.getPlayer(e.getInventory().getItem(4).getItemMeta().getDisplayName());
                int id = e.getCurrentItem().getAmount();
                String reason = e.getCurrentItem().getItemMeta().getDisplayName();

                p.closeInventory();

                int bantime = 3600*ServerSystem.getInstance().getConfig().getInt("Ban-System.Times.ban" + id + "time");
                int newtime = (int) (bantime + System.currentTimeMillis()/1000);

                try {
                    ban.load(file);
                } catch (IOException | InvalidConfigurationException e1) {
                    e1.printStackTrace();
                }

                Boolean isbanned = ban.getBoolean(target.getName() + ".banned");

                if(!isbanned){
                    ban.set(target.getName() + ".banned", true);
                    ban.set(target.getName() + ".wegen", reason);
                    ban.set(target.getName() + ".von", p.getName());
                    ban.set(target.getName() + ".release", newtime);

                    try {
                        ban.save(file);
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }

                    String msg = ServerSystem.getInstance().getConfig().getString("Ban-System.banformat");
                    msg = msg.replace("%newline%", "\n");
                    msg = msg.replace("%von%", p.getName());
                    msg = msg.replace("%grund%", reason);

                    int newchecktime = (int) (newtime - System.currentTimeMillis()/1000);

                    int time;
                    String unit;

                    // The first matching (largest) unit consumes the placeholder
                    if(newchecktime < 60){
                        time = newchecktime;
                        unit = "Sekunde(n)";
                        msg = msg.replace("%dauer%", time + " " + unit);
                    }
                    if(newchecktime >= 60*60*24){
                        time = newchecktime/60/60/24;
                        unit = "Tag(e)";
                        msg = msg.replace("%dauer%", time + " " + unit);
                    }
                    if(newchecktime >= 60*60){
                        time = newchecktime/60/60;
                        unit = "Stunde(n)";
                        msg = msg.replace("%dauer%", time + " " + unit);
                    }
                    if(newchecktime >= 60){
                        time = newchecktime/60;
                        unit = "Minute(n)";
                        msg = msg.replace("%dauer%", time + " " + unit);
                    }

                    p.sendMessage("§a Du hast den Spieler " + target.getName() + " wegen " + reason + " gebannt");
                    target.kickPlayer(ChatColor.translateAlternateColorCodes('&', msg));
                } else {
                    String msg = ServerSystem.getInstance().getConfig().getString("Ban-System.alreadybanned");
                    String pre = ServerSystem.getInstance().getConfig().getString("Config.PluginPrefix");

                    msg = msg.replace("%player%", p.getName());
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre + msg));
                }

            } else {
                e.setCancelled(true);
            }

            e.setCancelled(true);
        }

        if(e.getInventory().getName().equals("Mutereason")){
            if(e.getCurrentItem().getType().equals(Material.REDSTONE_BLOCK)){
                e.setCancelled(true);
                p.closeInventory();
            }

            if(e.getCurrentItem().getType().equals(Material.PAPER)){
                e.setCancelled(true);
                Player target = Bukkit.getPlayer(e.getInventory().getItem(4).getItemMeta().getDisplayName());
                int id = e.getCurrentItem().getAmount();
                String reason = e.getCurrentItem().getItemMeta().getDisplayName();

                p.closeInventory();

                int bantime = 3600*ServerSystem.getInstance().getConfig().getInt("Mute-System.Times.mute" + id + "time");
                int newtime = (int) (bantime + System.currentTimeMillis()/1000);

                try {
                    mute.load(file2);
                } catch (IOException | InvalidConfigurationException e1) {
                    e1.printStackTrace();
                }

                Boolean ismuted = mute.getBoolean(target.getName() + ".muted");

                if(!ismuted){
                    mute.set(target.getName() + ".muted", true);
                    mute.set(target.getName() + ".wegen", reason);
                    mute.set(target.getName() + ".von", p.getName());
                    mute.set(target.getName() + ".release", newtime);

                    try {
                        mute.save(file2);
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }

                    String msg = ServerSystem.getInstance().getConfig().getString("Mute-System.muteformat");
                    msg = msg.replace("%newline%", "\n");
                    msg = msg.replace("%von%", p.getName());
                    msg = msg.replace("%grund%", reason);

                    int newchecktime = (int) (newtime - System.currentTimeMillis()/1000);

                    int time;
                    String unit;

                    if(newchecktime < 60){
                        time = newchecktime;
                        unit = "Sekunde(n)";
                        msg = msg.replace("%dauer%", time + " " + unit);
                    }
                    if(newchecktime >= 60*60*24){
                        time = newchecktime/60/60/24;
                        unit = "Tag(e)";
                        msg = msg.replace("%dauer%", time + " " + unit);
                    }
                    if(newchecktime >= 60*60){
                        time = newchecktime/60/60;
                        unit = "Stunde(n)";
                        msg = msg.replace("%dauer%", time + " " + unit);
                    }
                    if(newchecktime >= 60){
                        time = newchecktime/60;
                        unit = "Minute(n)";
                        msg = msg.replace("%dauer%", time + " " + unit);
                    }

                    p.sendMessage("§a Du hast den Spieler " + target.getName() + " wegen " + reason + " gemuted");
                    target.sendMessage(ChatColor.translateAlternateColorCodes('&', msg));
                } else {
                    String msg = ServerSystem.getInstance().getConfig().getString("Mute-System.alreadymuted");
                    String pre = ServerSystem.getInstance().getConfig().getString("Config.PluginPrefix");

                    msg = msg.replace("%player%", p.getName());
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre + msg));
                }

            } else {
                e.setCancelled(true);
            }

            e.setCancelled(true);
        }

        if(e.getInventory().getName().equals("Countdown")){
            if(e.getCurrentItem().getType().equals(Material.WATCH)){
                e.setCancelled(true);
                String name = e.getCurrentItem().getItemMeta().getDisplayName();

                p.closeInventory();

                try {
                    cd.load(file3);
                } catch (IOException | InvalidConfigurationException e1) {
                    e1.printStackTrace();
                }

                int time = cd.getInt("Countdown2." + name + ".time");
                String brtype = cd.getString("Countdown2." + name + ".brtype");
                String command = cd.getString("Countdown2." + name + ".command");

                ServerSystem.runCountdown(p, name, time, brtype, command);
            }

            if(e.getCurrentItem().getType().equals(Material.REDSTONE_BLOCK)){
                e.setCancelled(true);
                p.closeInventory();
            } else {
                e.setCancelled(true);
            }
        }

        if(e.getInventory().getName().equals("Job-Manager")){
            if(e.getCurrentItem().getType().equals(Material.SKULL_ITEM)){
                e.setCancelled(true);
            } else if(e.getCurrentItem().getType().equals(Material.REDSTONE_BLOCK)){
                e.setCancelled(true);
                p.closeInventory();
            } else if(e.getCurrentItem().getType().equals(Material.STAINED_GLASS_PANE)){
                e.setCancelled(true);
            } else if(e.getCurrentItem().getType().equals(Material.REDSTONE)){
                e.setCancelled(true);
                p.closeInventory();
                ServerSystem.getInstance();
                ServerSystem.job.put(p.getName(), false);
                ServerSystem.getInstance();
                ServerSystem.job2.remove(p.getName());

                try {
                    jobs.load(file5);
                } catch (IOException | InvalidConfigurationException e1) {
                    e1.printStackTrace();
                }

                jobs.set("Job-System.Users." + p.getName(), null);

                try {
                    jobs.save(file5);
                } catch (IOException e1) {
                    e1.printStackTrace();
                }

                CoinAPI.remove(p, ServerSystem.getInstance().getConfig().getInt("Job-System.strafe"));
                String msg = ServerSystem.getInstance().getConfig().getString("Job-System.quitjob");
                String pre = ServerSystem.getInstance().getConfig().getString("Config.PluginPrefix");

                msg = msg.replace("%player%", p.getName());
                msg = msg.replace("%strafe%", ServerSystem.getInstance().getConfig().getInt("Job-System.strafe") + "");
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre + msg));

            } else {
                // The clicked item's amount encodes its slot offset in the job list
                int sl = e.getCurrentItem().getAmount() + 8;
                if(sl > 8 && sl < 37){

                    e.setCancelled(true);

                    if(e.getInventory().getItem(36).getType().equals(Material.REDSTONE)){
                        p.closeInventory();
                        String msg = ServerSystem.getInstance().getConfig().getString("Job-System.alreadyjob");
                        String pre = ServerSystem.getInstance().getConfig().getString("Config.PluginPrefix");

                        msg = msg.replace("%player%", p.getName());
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', pre + msg));
                    } else {
                        String beruf = e.getInventory().getItem(sl).getItemMeta().getDisplayName();

                        p.closeInventory();
                        ServerSystem.getInstance();
                        ServerSystem.job.put(p.getName(), false);
                        ServerSystem.getInstance();
                        ServerSystem.job2.put(p.getName(), beruf);

                        try {
                            jobs.load(file5);
                        } catch (IOException | InvalidConfigurationException e1) {
                            e1.printStackTrace();
                        }

                        jobs.set("Job-System.Users." + p.getName(), beruf);

                        try {
                            jobs.save(file5);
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
                    }
                } else {
                    e.setCancelled(true);
                }
            }
        }
    }

    @EventHandler(priority= EventPriority.HIGHEST)
    public static void onClose(InventoryCloseEvent e){
        Player p = (Player)e.getPlayer();
        if(e.getInventory().getName().contains(":")){
            String[] list = e.getInventory().getName().split(Pattern.quote(":"));
            String inv = list[0];

            if(inv.equals("Regal")){
                String world = p.getWorld().getName();
                int x = Integer.parseInt(list[1]);
                int y = Integer.parseInt(list[2]);
                int z = Integer.parseInt(list[3]);

                for(int i=0; i<=8;i++){
                    if(e.getInventory().getItem(i) != null){
                        String itemid = e.getInventory().getItem(i).getTypeId() + ":" + e.getInventory().getItem(i).getData().getData();
                        fn.set("Furnitures." + world + "." + x + y + z + "." + i + ".name", itemid);
                        fn.set("Furnitures." + world + "." + x + y + z + "." + i + ".amount", e.getInventory().getItem(i).getAmount());
                    } else {
                        if(fn.isSet("Furnitures." + world + "." + x + y + z + "." + i)){
                            fn.set("Furnitures." + world + "." + x + y + z + "." + i, null);
                        }
                    }
                }

                try {
                    fn.save(file4);
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }


        }
    }
}
