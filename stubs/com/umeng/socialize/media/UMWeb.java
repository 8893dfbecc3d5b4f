/*
 * Stand-in for Umeng share's UMWeb: a web link to share, with title, thumbnail and description.
 */
package com.umeng.socialize.media;

public class UMWeb {
	private final String mstrUrl;
	private String mstrTitle;
	private UMImage moThumb;
	private String mstrDescription;

	public UMWeb(String astrUrl) {
		mstrUrl = astrUrl;
	}

	public void setTitle(String astrTitle) {
		mstrTitle = astrTitle;
	}

	public void setThumb(UMImage aoThumb) {
		moThumb = aoThumb;
	}

	public void setDescription(String astrDescription) {
		mstrDescription = astrDescription;
	}

	@Override
	public String toString() {
		return mstrTitle + " " + mstrUrl;
	}
}
