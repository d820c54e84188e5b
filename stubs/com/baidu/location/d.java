// Stand-in for Baidu location (a device service): the listener of location results.
package com.baidu.location;

public interface d {

	/** a location result */
	void a(BDLocation location);

	/** a point-of-interest result */
	void b(BDLocation location);
}
