/*
 * Request body tagged with code 10010 whose p holds a user id, image string, user name, head URL
 * and description.
 */
package com.sydevel.diamond.officialsay;

public class SendSmogCoilRequest {
	public String c = "10010";
	public Pramater p = new Pramater();
	public class Pramater{
		public int userId;
		public String smokeImg;
		public String userName;
		public String headUrl;
		public String description;
	}
}
