/*
 * Serializable bean pairing a server's id with its URL string; both fields stay null until their
 * setters run, and toString prints them as Serverinfo [id=..., serverUrl=...] for logs.
 */
package com.sydevel.takeadvantage.view;

import java.io.Serializable;

/**
 * Serializable server record from the server list: an id and the server URL.
 */
public class Serverinfo implements Serializable{

	private String id;
	
	private String serverUrl;


	public String getId() {
		return id;
	}


	public void setId(String id) {
		this.id = id;
	}


	public String getServerUrl() {
		return serverUrl;
	}


	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}


	@Override
	public String toString() {
		return "Serverinfo [id=" + id + ", serverUrl=" + serverUrl + "]";
	}
}
