/*
 * Drives the job system through /job and the Job-Manager menu. Clicking a job item records it
 * under Job-System.Users in job-system.yml and pays the join coins, and /job switches the job
 * between active and inactive. Breaking a block pays only while the job is active and only for
 * that job's block. coins reads a balance from coins.yml, while miner and mine set up a mining
 * miner for the shorter tests. A job taken before the plug-in is disabled and loaded again still
 * pays.
 */
package me.galbedor.serversystem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.scoreboard.DisplaySlot;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class JobTest extends PluginTest {
	int coins(StandInPlayer p) {
		return yml("coins.yml").getInt(p.getUniqueId() + ".coins");
	}

	@Test
	void chosenActiveJobPaysForItsBlocksOnly() {
		StandInPlayer alice = join("Alice", "ServerSystem.job");
		run(alice, "/job");
		assertEquals(sent("Job-System.nojob"), last(alice));
		run(alice, "/job manage");
		Inventory inv = alice.getOpenInventory().getTopInventory();
		assertEquals("Job-Manager", inv.getName());
		assertEquals("Miner", inv.getItem(9).getItemMeta().getDisplayName());
		assertEquals("Holzfaeller", inv.getItem(10).getItemMeta().getDisplayName());
		assertEquals(2, inv.getItem(10).getAmount());
		// With no job, slot 36 holds a glass pane; once a job is taken it holds the redstone quit
		// item.
		assertEquals(Material.STAINED_GLASS_PANE, inv.getItem(36).getType());
		server.click(alice, 9);
		assertNull(alice.getOpenInventory());
		// The joinjob message reports 100 coins, and the balance reads 100 afterwards.
		assertEquals(sent("Job-System.joinjob", "%beruf%", "Miner", "%coins%", "100"), last(alice));
		assertEquals("Miner", yml("job-system.yml").getString("Job-System.Users.Alice"));
		assertEquals(100, coins(alice));
		server.setBlock(1, 64, 1, Material.STONE, 0);
		// The job starts switched off, so this stone pays nothing.
		server.breakBlock(alice, 1, 64, 1);
		assertEquals(100, coins(alice));
		run(alice, "/job");
		assertEquals(sent("Job-System.active"), last(alice));
		server.setBlock(1, 64, 1, Material.STONE, 0);
		// Now active, the stone pays 1 (100 to 101) and the block turns to air.
		server.breakBlock(alice, 1, 64, 1);
		assertEquals(101, coins(alice));
		assertEquals(Material.AIR, server.blockAt(1, 64, 1).getType());
		server.setBlock(2, 64, 1, Material.LOG, 0);
		// A log is no Miner block, so the balance stays 101.
		server.breakBlock(alice, 2, 64, 1);
		assertEquals(101, coins(alice));
		run(alice, "/job");
		assertEquals(sent("Job-System.inactive"), last(alice));
	}

	/** Alice takes the Miner job, which starts switched off. */
	StandInPlayer miner() {
		StandInPlayer alice = join("Alice", "ServerSystem.job");
		run(alice, "/job manage");
		server.click(alice, 9);
		return alice;
	}

	/** Alice, a miner with her job off, switches it on and breaks a stone. */
	void mine(StandInPlayer alice) {
		run(alice, "/job");
		server.setBlock(1, 64, 1, Material.STONE, 0);
		server.breakBlock(alice, 1, 64, 1);
	}

	@Test
	void jobPayShowsInSidebar() {
		StandInPlayer alice = miner();
		mine(alice);
		// The sidebar objective's text shows the 101 coins after mining.
		assertEquals("§6ServerSystem {§aCoins=101}", String.valueOf(alice.getScoreboard().getObjective(DisplaySlot.SIDEBAR)));
	}

	@Test
	void jobTakenBeforeRestartStillPays() throws Exception {
		// Alice leaves and the plug-in is disabled and loaded again before she rejoins. Mining
		// still pays 1, giving 101.
		server.quit(miner());
		server.getPluginManager().disablePlugin(plugin);
		loadPlugin();
		StandInPlayer alice = join("Alice");
		mine(alice);
		assertEquals(101, coins(alice));
	}

	@Test
	void quitItemChargesStrafeAndSecondJobIsRefused() {
		StandInPlayer alice = miner();
		StandInPlayer bob = join("Bob");
		run(alice, "/job manage");
		assertEquals(Material.REDSTONE, alice.getOpenInventory().getTopInventory().getItem(36).getType());
		// A second job is refused and the record still says Miner.
		server.click(alice, 10);
		assertEquals(sent("Job-System.alreadyjob"), last(alice));
		assertEquals("Miner", yml("job-system.yml").getString("Job-System.Users.Alice"));
		run(alice, "/job manage");
		// The quit item charges a strafe of 50, so 100 - 50 = 50, and the Users entry is removed.
		server.click(alice, 36);
		assertEquals(sent("Job-System.quitjob", "%strafe%", "50"), last(alice));
		assertEquals(50, coins(alice));
		assertFalse(yml("job-system.yml").isSet("Job-System.Users.Alice"));
		run(alice, "/job");
		assertEquals(sent("Job-System.nojob"), last(alice));
		run(alice, "/job foo");
		assertEquals(sent("Job-System.wrong"), last(alice));
		// An extra argument after manage, like an unknown one, gives wrong.
		run(alice, "/job manage x");
		assertEquals(sent("Job-System.wrong"), last(alice));
		run(bob, "/job");
		assertEquals(sent("Config.noperm"), last(bob));
	}
}
