/*
 * Serializable bean carrying one profession's id and name, both plain strings that stay null until
 * set; toString prints them as Professioninfo [id=..., name=...].
 */
package com.sydevel.takeadvantage.view;

import java.io.Serializable;

/**
 * One entry of the profession file: a trade or a job, with its code and name.
 */
public class Professioninfo implements Serializable {

	private String id;

	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return "Professioninfo [id=" + id + ", name=" + name + "]";
	}
}
