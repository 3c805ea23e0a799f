/*
 * Mutable record of one listing, with package-visible fields and plain getters and setters. Six of
 * its fields each back two property names; for example, amount and rating share one double.
 * Setting either name replaces the value read through the other.
 */
package com.albeto.app.screens;

import java.util.ArrayList;

public class ListingItem2 {
	
	String type;
    String name;
    String image;
    String address;
    String description;
    double rating;
    boolean isOpen;
    String country;
    String region;
    String mobile;
    String website;
    String zipCode;
    String email;
    String area;
    /**
     * Stays null until setCategories or setBankAccounts is called.
     */
    ArrayList<OrderInfo> categories;

	public double getRating() {
        return rating;
    }

    public String getImage() {
        return image;
    }
    
    public String getType() {
        return type;
    }
    
    public void setImage(String Image) {
        this.image = Image;
    }

    public String getAddress() {
        return address;
    }
    
    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public void setAddress(String address) {
        this.address = address;
    }
    
    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }
    
    public void setWebsite(String website) {
        this.website = website;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
    
    public void setRating(double rating) {
        this.rating = rating;
    }

    public void setCountry(String country) {
        this.country = country;
    }
    
    public void setRegion(String region) {
        this.region = region;
    }

    public ArrayList<OrderInfo> getCategories() {
        return categories;
    }
    
    public void setType(String type) {
        this.type = type;
    }
    
    public void setEmail(String email) {
        this.email = email;
    }
    
    public void setZipCode(String zipCode){
    	this.zipCode = zipCode;
    }
    
    public void setOpen(boolean isOpen){
    	this.isOpen = isOpen;
    }
    
    public void setArea(String area) {
        this.area = area;
    }
    
    public void setCategories(ArrayList<OrderInfo> categories) {
        this.categories = categories;
    }

	/**
	 * Same field as rating, so setAmount(12.5) makes getRating() return 12.5.
	 */
	public void setAmount(double amount) {
		rating = amount;
	}

	public double getAmount() {
		return rating;
	}

	/**
	 * Writes address, so getAddress() then returns the ref number.
	 */
	public void setRefNo(String refNo) {
		address = refNo;
	}

	public String getRefNo() {
		return address;
	}

	/**
	 * Stores the currency in image; a later setImage call replaces it.
	 */
	public void setCurrency(String currency) {
		image = currency;
	}

	public String getCurrency() {
		return image;
	}

	/**
	 * Shares description with setDescription and getDescription.
	 */
	public void setStatus(String status) {
		description = status;
	}

	public String getStatus() {
		return description;
	}

	/**
	 * Shares type, so after setDateInsert(d), getType() returns d.
	 */
	public void setDateInsert(String dateInsert) {
		type = dateInsert;
	}

	public String getDateInsert() {
		return type;
	}

	/**
	 * Stores the same list reference that setCategories uses; no copy is made, so changes made
	 * through either getter show in both.
	 */
	public void setBankAccounts(ArrayList<OrderInfo> bankAccounts) {
		categories = bankAccounts;
	}

	public ArrayList<OrderInfo> getBankAccounts() {
		return categories;
	}

	/**
	 * This field and those below have only setters in this class; because they have package
	 * access, other classes in com.albeto.app.screens can read them directly.
	 */
	String id;

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	String title;

	public void setTitle(String title) {
		this.title = title;
	}

	String subtitle;

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	String remark;

	public void setRemark(String remark) {
		this.remark = remark;
	}

	String note;

	public void setNote(String note) {
		this.note = note;
	}

	boolean autoApproved;

	public void setAutoApproved(boolean autoApproved) {
		this.autoApproved = autoApproved;
	}

	String dateUpdate;

	public void setDateUpdate(String dateUpdate) {
		this.dateUpdate = dateUpdate;
	}

	String companyId;

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	String companyName;

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	String logoUrl;

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}
}
