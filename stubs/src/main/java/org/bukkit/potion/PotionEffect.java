// Stand-in for the Bukkit API (org.bukkit.potion.PotionEffect), written for this project's tests and console; not the real API.
package org.bukkit.potion;

/** An effect of some type, lasting duration ticks at the given amplifier. */
public class PotionEffect {
	private final PotionEffectType type;
	private final int duration;
	private final int amplifier;

	public PotionEffect(PotionEffectType type, int duration, int amplifier) {
		this.type = type;
		this.duration = duration;
		this.amplifier = amplifier;
	}

	public PotionEffectType getType() {
		return type;
	}

	@Override
	public String toString() {
		return type.getName() + ":" + duration + "t-x" + amplifier;
	}
}
