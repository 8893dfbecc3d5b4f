/*
 * Holds one goods record as public fields; it is Serializable, so it can be put into a Bundle or
 * Intent extra.
 */
package com.sydevel.diamond.bean;

import java.io.Serializable;

public class DiamondGoods implements Serializable{
    public int id;
    public String createTime;
    public String mallName;
    public String mallType;
    public String mallSpecification;
    public String price;
    public String mallShowsImg;
    public String mallDetailsImg;
    public String mallDescribe;
    public String state;
    /**
     * Starts false for each new instance.
     */
    public boolean isAdd  = false;
}
