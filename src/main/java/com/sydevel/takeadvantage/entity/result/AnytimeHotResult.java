/*
 * Maps the 2009 list of hot anytime rooms: one ernieSerialNumberList row per room round, each with
 * its prize pictures in prizeVOList.
 */
package com.sydevel.takeadvantage.entity.result;

import java.util.List;

/**
 * Reply to 2009: the hot anytime-draw rooms. Prices are in hundredths (enrollPrice, price,
 * comparePrice); rate is the win chance in percent. lucky is also set by the app after a draw.
 */
public class AnytimeHotResult {
	public String c;
	public Parameter p;

	public class Parameter {
		public boolean isTrue;
		public List<ernieSerialNumberList> ernieSerialNumberList;
	}

	/**
	 * paytype "1" means entry is paid in 拍币, "2" in gold. state 3 means the room is over (its
	 * title is then onePrizeName). serialNumber 1 marks the first round of a room.
	 */
	public class ernieSerialNumberList {
		public int ernieId;
		public int serialNumber;
		public int state;
		public String paytype;
		public int joinMaxNumber;
		public int joinNumber;
		/**
		 * A rate of 25 means a 25 percent chance to win.
		 */
		public int rate;
		public int prizeId;
		public String prizeName;
		public String prizeImg;
		public String onePrizeName;
		public int prizeCount;
		public int places;
		/**
		 * Divide by 100 to display: an enrollPrice of 150 shows as 1.50.
		 */
		public int enrollPrice;
		public int price;
		/**
		 * comparePrice is a double while price is an int, though both are in hundredths.
		 */
		public double comparePrice;
		public String compareWhere;
		public boolean lucky;
		public List<PrizeVOList> prizeVOList;
	}

	public class PrizeVOList {
		public String prizeName;
		public String prizeImgUrl;
	}
}
