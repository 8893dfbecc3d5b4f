// Stands in for xUtils 2's RequestParams (com.lidroid.xutils.http.RequestParams): the body fields of
// an HttpUtils request, text values and files, kept in the order they were added.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

	/** One body field: its name and either a String or a File. */
	public static class Param {
		public final String name;
		public final Object value;

		Param(String astrName, Object aoValue) {
			name = astrName;
			value = aoValue;
		}
	}

	private final List<Param> moBodyParams = new ArrayList<Param>();

	public void addBodyParameter(String astrName, String astrValue) {
		moBodyParams.add(new Param(astrName, astrValue));
	}

	public void addBodyParameter(String astrName, File aoFile) {
		moBodyParams.add(new Param(astrName, aoFile));
	}

	public List<Param> getBodyParams() {
		return moBodyParams;
	}

	/** True when a file is among the fields, so the body must be sent as multipart/form-data. */
	public boolean hasFile() {
		for (Param loParam : moBodyParams) {
			if (loParam.value instanceof File) {
				return true;
			}
		}
		return false;
	}
}
