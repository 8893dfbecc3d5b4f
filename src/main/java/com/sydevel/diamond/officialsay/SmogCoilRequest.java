/*
 * Request body for code 10009, carrying the page index and page size.
 */
package com.sydevel.diamond.officialsay;

public class SmogCoilRequest {
	public String c = "10009";
	public Pramater p = new Pramater();
	public class Pramater{
		public int page;
		public int pageSize;
	}
}
