/*
 * Keeps the menu activity last passed to registerActivity so that code holding the application can
 * reach it. It stays null until the first registration, and each later registration replaces the
 * one before.
 */
package net.SyreLor.PortalPage;

import android.app.Application;

/**
 * The application; it keeps the main menu so that a game can submit its score through the
 * menu's gameHelper.
 */
public class PortalApp extends Application {
	private PortalMain portalMain = null;

	void registerActivity(PortalMain pa) {
		this.portalMain = pa;
	}

	public PortalMain getPortalMain() {
		return portalMain;
	}
}
