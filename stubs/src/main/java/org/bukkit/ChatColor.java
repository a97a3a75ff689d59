// Stand-in for the Bukkit API (org.bukkit.ChatColor), written for this project's tests and console; not the real API.
package org.bukkit;

/** Chat colours and formats, each written as '§' followed by its code char. */
public enum ChatColor {
	;

	/** Replaces altColorChar followed by a colour or format code (0-9, a-f, k-o, r; any case) with '§' and the lower-case code. */
	public static String translateAlternateColorCodes(char altColorChar, String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length - 1; i++) {
			if (chars[i] == altColorChar && "0123456789abcdefklmnor".indexOf(Character.toLowerCase(chars[i + 1])) >= 0) {
				chars[i] = '§';
				chars[i + 1] = Character.toLowerCase(chars[i + 1]);
			}
		}
		return new String(chars);
	}
}
