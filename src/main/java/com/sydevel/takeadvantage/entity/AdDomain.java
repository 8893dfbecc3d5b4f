/*
 * Plain mutable holder: both fields start null and change only through the setters, which store
 * values without checks.
 */
package com.sydevel.takeadvantage.entity;

/**
 * One banner of the news pages: its title and image address (BannerTools builds them from the
 * news top list).
 */
public class AdDomain {
	private String title;
	private String imgUrl;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
