// Stand-in for Baidu location (a device service): one location result.
package com.baidu.location;

public class BDLocation {

	private final double longitude;

	private final double latitude;

	public BDLocation(double longitude, double latitude) {
		this.longitude = longitude;
		this.latitude = latitude;
	}

	/** latitude */
	public double b() {
		return latitude;
	}

	/** longitude */
	public double c() {
		return longitude;
	}
}
