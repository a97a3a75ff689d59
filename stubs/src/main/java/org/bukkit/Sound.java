// Stand-in for the Bukkit API (org.bukkit.Sound), written for this project's tests and console; not the real API.
package org.bukkit;

public enum Sound {
	ANVIL_USE, BLAZE_BREATH, BLAZE_DEATH, CREEPER_DEATH, ENDERDRAGON_GROWL, ENDERMAN_DEATH, EXPLODE, FUSE,
	GHAST_SCREAM, GHAST_SCREAM2, HORSE_SKELETON_DEATH, LEVEL_UP, ORB_PICKUP, SPIDER_DEATH
}
