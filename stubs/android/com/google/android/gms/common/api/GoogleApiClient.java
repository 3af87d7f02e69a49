package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services' GoogleApiClient (play-services-location cannot connect under
 * Robolectric). Its only service is location, which Android's own LocationManager provides, so
 * connect() always succeeds. As with the real client, onConnected comes afterwards on the main
 * thread, not inside connect(); a disconnect() before then cancels it.
 */
public class GoogleApiClient {

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static final class Builder {
		private final Context context;
		private final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<ConnectionCallbacks>();

		public Builder(Context context) {
			this.context = context;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
			connectionCallbacks.add(listener);
			return this;
		}

		/** Kept for the caller's sake: connecting to LocationManager does not fail. */
		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			return this;
		}

		/** Location is the only service there is, so the api needs no bookkeeping. */
		public Builder addApi(Api api) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(context, connectionCallbacks);
		}
	}

	private final Context context;
	private final List<ConnectionCallbacks> connectionCallbacks;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private boolean connected;

	private final Runnable reportConnection = new Runnable() {
		public void run() {
			if (!connected)
				return;
			for (ConnectionCallbacks callbacks : connectionCallbacks)
				callbacks.onConnected(null);
		}
	};

	private GoogleApiClient(Context context, List<ConnectionCallbacks> connectionCallbacks) {
		this.context = context;
		this.connectionCallbacks = new ArrayList<ConnectionCallbacks>(connectionCallbacks);
	}

	public void connect() {
		if (connected)
			return;
		connected = true;
		mainHandler.post(reportConnection);
	}

	public boolean isConnected() {
		return connected;
	}

	public void disconnect() {
		connected = false;
		mainHandler.removeCallbacks(reportConnection);
	}

	public Context getContext() {
		return context;
	}
}
