/*
 * Starts with a fixed string in c and a non-null Parameter carrying an error code, a flag and a
 * list of category entries.
 */
package com.sydevel.takeadvantage.entity.result;

import java.util.List;

public class GoodsClassifyResult {
    public String c = "2006";
    public Parameter p = new Parameter();

    public class Parameter {
        public String errorCode;
        public boolean isTrue;
        /**
         * The field and its element type share the name MallTypeList.
         */
        public List<MallTypeList> MallTypeList;
    }

    public class MallTypeList {
        public String typename;
        public int fid;
        public int id;
        public String prizeImg;
        public String kindname;
        public int displayType;
        public String englishName;
    }
}
