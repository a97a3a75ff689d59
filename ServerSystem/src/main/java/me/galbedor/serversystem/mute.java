package me.galbedor.serversystem;

/**
 * Opens a mute-reason menu ("Mutereason", reasons from Mute-System.Reasons) for an online target
 * who is not the sender and does not have ServerSystem.mute.ignore, as ban does for bans.
 * InvListener mutes the target when a reason is clicked.
 */
public class mute extends ban {
	public mute(ServerSystem plugin) {
		super(plugin, "mute", "Mute");
	}
}
