/*
 * Fixed string in c; p starts null and holds String flags, an int rate, a long systime and a list
 * of task entries.
 */
package com.sydevel.takeadvantage.entity.result;

import java.util.List;

public class GoldTaskUserListResult {
    public String c = "4023";
    public Pramater p;

    public class Pramater {
        public List<list> list;
        public int rate;
        public String isSucce;
        public String isTrue;
        /**
         * A long, matching the long time fields of each list entry.
         */
        public long systime;
    }

    public class list {
        public String name;
        public int salaryUnit;
        public String id;
        public long checkEndTime;
        public long finishTime;
        public String refuseReason;
        public long endTime;
        public String type;
        public int residueNum;
        public String img;
        public int totalNum;
        public long createTime;
        public String waterState;
        public int cutper;
        public String goldTaskId;
    }
}
