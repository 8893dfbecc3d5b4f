/*
 * Holds a string c and a Parameter with two boolean flags.
 */
package com.sydevel.takeadvantage.entity.result;

public class IntegerPrizeShowResult {
    public String c;
    public Parameter p;

    public class Parameter {
        public boolean isSucce;
        public boolean isTrue;
    }
}
