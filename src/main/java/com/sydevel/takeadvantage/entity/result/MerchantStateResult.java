/*
 * Holds a string c and a Parameter whose com field holds an int reviewState and a reviewRemark
 * string.
 */
package com.sydevel.takeadvantage.entity.result;

public class MerchantStateResult {
    public String c;
    public Parameter p;

    public class Parameter {
        public ReviewStatus com;
        public boolean isTrue;
    }

    public class ReviewStatus {
        public int reviewState;
        public String reviewRemark;
    }
}
