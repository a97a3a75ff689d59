/*
 * Keeps coin balances in plugins/ServerSystem/coins.yml under "<key>.coins" through one static
 * YAML configuration that every static method shares. Each method reloads it from disk before
 * reading, and each change is saved back at once, so the file holds the balances between calls.
 * Online methods key balances by player UUID, while the offline ones take the key as a string.
 */
package coinapi;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class CoinAPI extends JavaPlugin implements Listener {
	static File file = new File("plugins/ServerSystem","coins.yml");
	static FileConfiguration coin = YamlConfiguration.loadConfiguration(file);

	@EventHandler
	public static void test() {
		if (file.exists()) {
			System.out.println("[ServerSystem] # [Money-System] loaded! #");
		} else {
			System.out.println("[ServerSystem] # [Money-System] first load... #");
			// The marker key gives the save something to write, so coins.yml is created on the
			// first run.
			coin.set("Money-System", "LOADED");
			try {
				coin.save(file);
			} catch (IOException e) {
				e.printStackTrace();
			}
			System.out.println("[ServerSystem] # [Money-System] loaded successfully! #");
		}
	}

	@EventHandler
	public static void add(Player toadd, int amount) {
		// A failed load only prints the trace, and the update then uses whatever the configuration
		// holds in memory.
		try {
			coin.load(file);
		} catch (IOException | InvalidConfigurationException e) {
			e.printStackTrace();
		}
		// getInt gives 0 for a missing key, so a first add of 50 stores 50.
		coin.set(toadd.getUniqueId()+".coins", coin.getInt(toadd.getUniqueId()+".coins")+amount);
		try {
			coin.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@EventHandler
	public static void addfirst(Player toadd, int amount) {
		try {
			coin.load(file);
		} catch (IOException | InvalidConfigurationException e) {
			e.printStackTrace();
		}
		// Only a player without a stored balance is credited, so an amount of 100 stores 100,
		// while an existing 40 stays 40.
		if(coin.isSet(toadd.getUniqueId()+".coins")){
		}else{
			coin.set(toadd.getUniqueId()+".coins", coin.getInt(toadd.getUniqueId()+".coins")+amount);
			try {
				coin.save(file);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@EventHandler
	public static void remove(Player toremove, int amount) {
		try {
			coin.load(file);
		} catch (IOException | InvalidConfigurationException e) {
			e.printStackTrace();
		}
		coin.set(toremove.getUniqueId()+".coins", coin.getInt(toremove.getUniqueId()+".coins")-amount);
		try {
			coin.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@EventHandler
	public static void pay(Player donator, Player receiver, int amount) {
		try {
			coin.load(file);
		} catch (IOException | InvalidConfigurationException e) {
			e.printStackTrace();
		}
		// Both balances change before a single save, so if both players are the same, 20 paying 5
		// still ends at 20.
		coin.set(donator.getUniqueId()+".coins", coin.getInt(donator.getUniqueId()+".coins")-amount);
		coin.set(receiver.getUniqueId()+".coins", coin.getInt(receiver.getUniqueId()+".coins")+amount);
		try {
			coin.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@EventHandler
	public static void payoffline(String donator, String receiver, int amount) {
		try {
			coin.load(file);
		} catch (IOException | InvalidConfigurationException e) {
			e.printStackTrace();
		}
		// These keys match the online methods' entries only when the strings are UUIDs in text
		// form.
		coin.set(donator+".coins", coin.getInt(donator+".coins")-amount);
		coin.set(receiver+".coins", coin.getInt(receiver+".coins")+amount);
		try {
			coin.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@EventHandler
	public static int money(Player tocheck) {
		try {
			coin.load(file);
		} catch (IOException | InvalidConfigurationException e) {
			e.printStackTrace();
		}
		return coin.getInt(tocheck.getUniqueId()+".coins");
	}
	
	@EventHandler
	public static int moneyoffline(String tocheck) {
		try {
			coin.load(file);
		} catch (IOException | InvalidConfigurationException e) {
			e.printStackTrace();
		}
		return coin.getInt(tocheck+".coins");
	}
}
