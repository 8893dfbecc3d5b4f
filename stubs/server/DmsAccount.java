// Stand-in for the app's own servers: one account of the DMS server (codes above 10000), the
// "role" that DiamondLoginResult carries.
package server;

public class DmsAccount {
	public int id;
	public String mobile;
	public String pwd;
	public String type = "";
	public String idcard = "";
	public String legalName = "";
	public String username = "";
	public String model = "";
	public String smokeName = "";
	public String smokePrice = "";
	public String smokeType = "";
	public String headurl = "";
	public long createtime;
}
