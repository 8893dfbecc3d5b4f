/*
 * Holds an array of image strings plus type, require and tips, with no c and p wrapper.
 */
package com.sydevel.takeadvantage.entity.result;

public class GoldTaskSubmitStepResult {
    public String[] imgs;
    public String type;
    public String require;
    public String tips;
}
