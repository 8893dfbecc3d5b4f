/*
 * Holds a string c and a Pramater describing one gold task with state, times and counts, plus a
 * nested Task.
 */
package com.sydevel.takeadvantage.entity.result;

public class GoldTaskDetailsResult {
    public String c;
    public Pramater p;

    public class Pramater {
        public String type;
        public String content;
        public String endTime;
        /**
         * Here isSucce and isTrue are Strings, not booleans, so they must be compared as text.
         */
        public String isSucce;
        public String action;
        public String joinCount;
        public String state;
        public String isTrue;
        public String taskid;
        public String systime;
        public int rate;
        public Task task;
    }

    public class Task {
        public String submitStep;
        public String endTime;
    }
}
