/*
 * Request body for code 10006, carrying the page index and page size.
 */
package com.sydevel.diamond.officialsay;

public class OfficialsayRequest {
	public String c = "10006";
	public Pramater p = new Pramater();
	public class Pramater{
		public int page;
		public int pageSize;
	}
}
