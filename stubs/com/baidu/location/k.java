// Stand-in for Baidu location's client (a device service): there is no positioning here, so a
// request answers with the fix of the setting standin.location ("longitude,latitude"), or with
// 0,0 (no fix) when it is not set.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class k {

	private final List<d> listeners = new ArrayList<d>();

	private boolean started;

	public k(Context context) {
	}

	/** registers a listener */
	public void b(d listener) {
		listeners.add(listener);
	}

	/** unregisters a listener */
	public void c(d listener) {
		listeners.remove(listener);
	}

	/** starts the client */
	public void d() {
		started = true;
	}

	/** stops the client */
	public void e() {
		started = false;
	}

	/** whether the client is started */
	public boolean c() {
		return started;
	}

	/** requests one location: it reaches the listeners on the main thread */
	public int b() {
		String[] fix = System.getProperty("standin.location", "0,0").split(",");
		final BDLocation location = new BDLocation(Double.parseDouble(fix[0]), Double.parseDouble(fix[1]));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (d listener : new ArrayList<d>(listeners)) {
					listener.a(location);
				}
			}
		});
		return 0;
	}
}
