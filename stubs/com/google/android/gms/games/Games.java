// Stand-in for Google Play games (no game service here): it keeps what a connected client
// submits, and its screens are plain intents.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class Games {
	public static final Api API = new Api();
	public static final Scope SCOPE_GAMES = new Scope();

	public static void signOut(GoogleApiClient client) {
		GoogleApiClient.signedIn = false;
	}

	public static final class Leaderboards {
		/** The last score submitted to each leaderboard. */
		public static final Map<String, Long> scores = new HashMap<String, Long>();

		public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			// Overwrites on every submission, while a real leaderboard keeps only the player's
			// best score.
			scores.put(leaderboardId, score);
		}

		public static Intent getAllLeaderboardsIntent(GoogleApiClient client) {
			return new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS");
		}
	}

	public static final class Achievements {
		/** Steps counted for each incremental achievement. */
		public static final Map<String, Integer> steps = new HashMap<String, Integer>();
		public static final Set<String> unlocked = new HashSet<String>();

		public static void increment(GoogleApiClient client, String achievementId, int numSteps) {
			Integer old = steps.get(achievementId);
			// Counts without a cap and never unlocks, unlike real incremental achievements, which
			// unlock on reaching their total.
			steps.put(achievementId, (old == null ? 0 : old) + numSteps);
		}

		public static void unlock(GoogleApiClient client, String achievementId) {
			unlocked.add(achievementId);
		}

		public static Intent getAchievementsIntent(GoogleApiClient client) {
			return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
		}
	}
}
