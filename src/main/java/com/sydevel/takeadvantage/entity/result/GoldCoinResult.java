/*
 * Holds a string c and a Pramater whose success flag is spelled isSuccess, unlike the isSucce of
 * sibling classes.
 */
package com.sydevel.takeadvantage.entity.result;

public class GoldCoinResult {
    public String c;
    public Pramater p;

    public class Pramater {
        public boolean isSuccess;
        public boolean isTrue;
    }
}
