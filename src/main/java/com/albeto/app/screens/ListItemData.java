/*
 * Plain mutable holder for a list entry's name, url, description, label, image and selected flag,
 * with getters and setters and no validation.
 */
package com.albeto.app.screens;

public class ListItemData {

	/**
	 * These fields are package-private and start null, so code in the same package can set them
	 * directly, and readers must handle missing values.
	 */
	String name, url, description, label ,image;
	boolean selected;

	public ListItemData() {
		super();
	}



	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}


	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getDescription() {
		return description;
	}
}
