/*
 * Starts with a fixed string in c and a non-null Parameter carrying an error code, a flag and an
 * ernieList whose entries sort by enrollPrice.
 */
package com.sydevel.takeadvantage.entity.result;

import java.util.List;

public class GoodsClassifyResult2 {
    public String c = "2007";
    public Parameter p = new Parameter();

    public class Parameter {
        public String errorCode;
        public boolean isTrue;
        public List<ErnieList> ernieList;
    }

    public class ErnieList implements Comparable<ErnieList> {
        public int places;
        public String prizeExplain;
        public double comparePrice;
        public int prizeId;
        public int mallId;
        public String prizeName;
        public Integer enrollPrice;
        public String compareWhere;
        public String rate;
        public boolean lucky;
        public String prizeCount;
        public String ernieId;
        public String prizeImg;
        public Integer price;

        @Override
        public int compareTo(ErnieList another) {
            // Ascending by enrollPrice: 10 against 30 gives a negative value, so 10 sorts first.
            // Both values must be non-null, or Integer.compareTo throws NullPointerException.
            return enrollPrice.compareTo(another.enrollPrice);
        }
    }
}
