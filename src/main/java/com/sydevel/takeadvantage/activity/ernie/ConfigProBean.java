/*
 * Plain holder of one promotion entry whose four String fields are read and written only through
 * getters and setters. ConfigPromotedtweets fills it, and its two picture fields hold text made
 * from a picked bitmap, turned back into a picture for display.
 */
package com.sydevel.takeadvantage.activity.ernie;

/**
 * 推广信息：one promotion entry of a room (ConfigPromotedtweets edits it, ConfigPromotedtweetsTwo
 * lists and sends them in ConfigPromotedRequest.p.extensionList). The images are Base64 PNG text.
 */
public class ConfigProBean {
	private String extensionTitle;
	private String extensionContent;
	/**
	 * Both picture fields stay null until set; ConfigPromotedtweets will not save an entry without
	 * them.
	 */
	private String extensionImg;
	private String extensionCodeImg;

	public String getExtensionTitle() {
		return extensionTitle;
	}

	public void setExtensionTitle(String extensionTitle) {
		this.extensionTitle = extensionTitle;
	}

	public String getExtensionContent() {
		return extensionContent;
	}

	public void setExtensionContent(String extensionContent) {
		this.extensionContent = extensionContent;
	}

	public String getExtensionImg() {
		return extensionImg;
	}

	public void setExtensionImg(String extensionImg) {
		this.extensionImg = extensionImg;
	}

	public String getExtensionCodeImg() {
		return extensionCodeImg;
	}

	public void setExtensionCodeImg(String extensionCodeImg) {
		this.extensionCodeImg = extensionCodeImg;
	}
}
