// Replacement for the elves update library (not served): whether pictures are loaded at all.
package com.elves.update;

public class UpdateSwitch {

	private static boolean enabled = true;

	public static boolean isEnabled() {
		return enabled;
	}

	public static void setEnabled(boolean on) {
		enabled = on;
	}
}
