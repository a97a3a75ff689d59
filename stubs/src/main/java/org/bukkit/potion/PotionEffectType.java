// Stand-in for the Bukkit API (org.bukkit.potion.PotionEffectType), written for this project's tests and console; not the real API.
package org.bukkit.potion;

/** A kind of potion effect. */
public abstract class PotionEffectType {
	public static final PotionEffectType SLOW = new PotionEffectType("SLOW") {};
	public static final PotionEffectType SLOW_DIGGING = new PotionEffectType("SLOW_DIGGING") {};
	public static final PotionEffectType JUMP = new PotionEffectType("JUMP") {};
	public static final PotionEffectType BLINDNESS = new PotionEffectType("BLINDNESS") {};
	public static final PotionEffectType HUNGER = new PotionEffectType("HUNGER") {};
	public static final PotionEffectType WEAKNESS = new PotionEffectType("WEAKNESS") {};
	public static final PotionEffectType POISON = new PotionEffectType("POISON") {};

	private final String name;

	private PotionEffectType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
