/*
 * Fixed string in c; p starts null and holds a rate, a join count and a list of gold tasks.
 */
package com.sydevel.takeadvantage.entity.result;

import java.util.List;

public class GoldTaskListResult {
    public String c = "4020";
    public Pramater p;

    public class Pramater {
        public List<GoldTaskList> goldTaskList;
        public int rate;
        public String joinCount;
    }

    public class GoldTaskList {
        public int residuenum;
        public String name;
        public int salaryUnit;
        public int id;
        public int cutper;
        /**
         * This endTime is a long, while in GoldTaskDetailsResult it is a String.
         */
        public long endTime;
        public String img;
        public String submitStep;
    }
}
