/*
 * Mutable holder for one address: city, state, postcode, street text, whole-number coordinates,
 * phone, name and a selected flag. Fields are package-private, so code in the same package can
 * read them directly, and only some have getters.
 */
package com.albeto.app.screens;

public class AddressInfo {
	String city;
	String state;
	String postcode;
	String address;
	/**
	 * Latitude and longitude are ints, so callers must convert before setting, and fractions of a
	 * degree cannot be held.
	 */
	int latitude;
	int longitude;
	String phone;
	String name;

	/**
	 * Stays false until setSelected is called.
	 */
	boolean selected;

	public AddressInfo(){

	}

	public String getPostcode() {
		return postcode;
	}

	public void setName(String name){this.name = name;}

	public String getAddress() {
		return address;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getCity() {
		return city;
	}

	public void setState(String state) {
		this.state = state;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setLatitude(int latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(int longitude) {
		this.longitude = longitude;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
