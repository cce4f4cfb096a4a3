// Stand-in for Google Play services' client (no game service here): connecting succeeds for a
// signed-in player and fails, with a sign-in as its resolution, for a signed-out one.
package com.google.android.gms.common.api;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

public final class GoogleApiClient {
	/** The player on this device; signed out until a sign-in screen has been started. */
	public static boolean signedIn = false;

	private ConnectionCallbacks callbacks;
	private OnConnectionFailedListener failedListener;
	private boolean connected;

	public interface ConnectionCallbacks {
		void onConnected(android.os.Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static final class Builder {
		private final GoogleApiClient client = new GoogleApiClient();

		public Builder(Context context) {
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			client.callbacks = callbacks;
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			client.failedListener = listener;
			return this;
		}

		public Builder addApi(Api api) {
			return this;
		}

		public Builder addScope(Scope scope) {
			return this;
		}

		public GoogleApiClient build() {
			return client;
		}
	}

	/**
	 * Reports the outcome synchronously inside connect(), unlike the real client, which connects
	 * in the background and calls back later.
	 */
	public void connect() {
		if (connected)
			return;
		if (signedIn) {
			connected = true;
			if (callbacks != null)
				callbacks.onConnected(null);
		} else if (failedListener != null) {
			failedListener.onConnectionFailed(new ConnectionResult());
		}
	}

	public void disconnect() {
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}

	/**
	 * Always false, since connect() finishes at once here.
	 */
	public boolean isConnecting() {
		return false;
	}
}
