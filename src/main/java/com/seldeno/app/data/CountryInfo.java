package com.seldeno.app.data;

/**
 * A country of the IR database: its code and its name in the asked language.
 */
public class CountryInfo implements SerializableEx {
	private static final long serialVersionUID = 1L;
	private String countryCode;
	private String countryName;

	public CountryInfo(String countryCode, String countryName) {
		this.countryCode = countryCode;
		this.countryName = countryName;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public String getCountryName() {
		return countryName;
	}
}
