/*
 * Data holder implementing SerializableEx for a city, with its district and province ids and
 * names.
 */
package com.seldeno.app.data;

public class City implements SerializableEx {
	private static final long serialVersionUID = 1L;
	public int      cityId;//城市id
	public int      areaId;//区id
	public int      provinceId;//省份id
	public String   cityName;
	public String   provinceName;
	public String   areaName;
}
