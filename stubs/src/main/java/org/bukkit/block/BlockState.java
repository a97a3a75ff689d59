// Stand-in for the Bukkit API, written for this project's tests and console; not the real API.
package org.bukkit.block;

public interface BlockState {
}
