/*
 * Serializable holder pairing an id with a poster URL string through plain getters and setters;
 * toString renders both fields inside a bracketed label.
 */
package com.sydevel.takeadvantage.view;

import java.io.Serializable;

public class Postersinfo implements Serializable{

	private String id;
	
	private String postersUrl;


	public String getId() {
		return id;
	}


	public void setId(String id) {
		this.id = id;
	}


	public String getPostersUrl() {
		return postersUrl;
	}


	public void setPostersUrl(String postersUrl) {
		this.postersUrl = postersUrl;
	}


	@Override
	public String toString() {
		return "Postersinfo [id=" + id + ", postersUrl=" + postersUrl + "]";
	}



	



	
}
