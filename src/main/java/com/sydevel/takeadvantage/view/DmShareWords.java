/*
 * Serializable holder for one share text and its id, with plain getters and setters; toString
 * renders both fields inside a bracketed label.
 */
package com.sydevel.takeadvantage.view;

import java.io.Serializable;

public class DmShareWords implements Serializable{

	private String id;
	
	private String dmShareWords;


	public String getId() {
		return id;
	}


	public void setId(String id) {
		this.id = id;
	}


	public String getDmShareWords() {
		return dmShareWords;
	}


	public void setDmShareWords(String dmShareWords) {
		this.dmShareWords = dmShareWords;
	}




	@Override
	public String toString() {
		return "DmShareWords [id=" + id + ", dmShareWords=" + dmShareWords
				+ "]";
	}




}
