// Stand-in for the Bukkit API (org.bukkit.potion.PotionEffectType), written for this project's tests and console; not the real API.
package org.bukkit.potion;

/** A kind of potion effect, with its Minecraft numeric id. */
public abstract class PotionEffectType {
	public static final PotionEffectType SLOW = new PotionEffectType(2, "SLOW") {};
	public static final PotionEffectType SLOW_DIGGING = new PotionEffectType(4, "SLOW_DIGGING") {};
	public static final PotionEffectType JUMP = new PotionEffectType(8, "JUMP") {};
	public static final PotionEffectType BLINDNESS = new PotionEffectType(15, "BLINDNESS") {};
	public static final PotionEffectType HUNGER = new PotionEffectType(17, "HUNGER") {};
	public static final PotionEffectType WEAKNESS = new PotionEffectType(18, "WEAKNESS") {};
	public static final PotionEffectType POISON = new PotionEffectType(19, "POISON") {};

	private final int id;
	private final String name;

	private PotionEffectType(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
