/*
 * Read-only place record whose latitude and longitude are kept as strings exactly as received,
 * along with a name and an address.
 */
package com.cydetia.mobile.esn.model.feed;

import java.io.Serializable;

/**
 * 位置：经纬度（文本）、名称、地址
 */
public class MLocation implements Serializable {

	private String lat;
	private String lon;
	private String name;
	private String addr;

	public String getLat() {
		return lat;
	}

	public String getLon() {
		return lon;
	}

	public String getName() {
		return name;
	}

	public String getAddr() {
		return addr;
	}
}
