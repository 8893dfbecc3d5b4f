/*
 * Holds one shop's contact, location and code data as public fields; it is Serializable, so
 * instances can be passed inside a Bundle or Intent extra.
 */
package com.sydevel.diamond.bean;

import java.io.Serializable;

public class SmokeShop implements Serializable {
    public int id;
    public String contactName;
    public String goodids;
    public String phone;
    public int areacodeid;
    public String shopdesc;
    public String shopimg;
    public String shopName;
    public String shopAddress;
    public String waterName;
    public String waterPhone;

    public double longitude;
    public double latitude;
    public byte checked;

    public String smokeCode;
}
