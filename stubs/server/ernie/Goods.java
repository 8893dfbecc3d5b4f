// Stand-in for the app's main server: one goods item of the prize mall (seed "ernieGoods"); prices
// in hundredths.
package server.ernie;

import java.util.ArrayList;
import java.util.List;

public class Goods {
	public int id;
	/** The mall category (seed "ernieMallTypes") the goods sits in. */
	public int mallId;
	public String name = "";
	public String brand = "";
	public String details = "";
	public List<String> images = new ArrayList<String>();
	public String brandImg = "";
	public String linkUrl = "";
	public List<String> promise = new ArrayList<String>();
	public String specification = "";
	public String companyName = "";
	/** Market price, the gold an exchange costs, a rival's price (0 = none) and the freight. */
	public int price;
	public int procurePrice;
	public int comparePrice;
	public String compareWhere = "";
	public int freight;
}
