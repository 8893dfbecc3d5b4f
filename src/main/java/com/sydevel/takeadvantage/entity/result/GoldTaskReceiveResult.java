/*
 * Fixed string in c; p starts null and holds three String fields.
 */
package com.sydevel.takeadvantage.entity.result;

public class GoldTaskReceiveResult {
    public String c = "4022";
    public Pramater p;

    public class Pramater {
        public String residuenum;
        public String joinCount;
        public String answer;
    }
}
