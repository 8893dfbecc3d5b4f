/*
 * Serializable holder for a share text and its id with plain accessors; toString uses a lowercase
 * "shareWords" label before both fields.
 */
package com.sydevel.takeadvantage.view;

import java.io.Serializable;

public class ShareWords implements Serializable{

	private String id;
	
	private String shareWords;


	public String getId() {
		return id;
	}


	public void setId(String id) {
		this.id = id;
	}


	public String getShareWords() {
		return shareWords;
	}


	public void setShareWords(String shareWords) {
		this.shareWords = shareWords;
	}


	@Override
	public String toString() {
		return "shareWords [id=" + id + ", shareWords=" + shareWords + "]";
	}




}
