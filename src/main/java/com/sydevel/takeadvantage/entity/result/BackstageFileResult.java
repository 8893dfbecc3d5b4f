/*
 * Holds the 9995 start-up reply as six address strings: the pdl_ fields point at the data files
 * and the other two at the advert. Each is null until filled.
 */
package com.sydevel.takeadvantage.entity.result;

/**
 * Reply to 9995: the addresses of the files the app downloads at start (error table, regions,
 * personal areas, professions) and of the start-up advert (image linkAddress, page companyLink).
 */
public class BackstageFileResult {
	public String c;
	public Parameter p;

	public class Parameter {
		public String pdl_error;
		public String pdl_personalArea;
		public String pdl_position;
		public String pdl_region;
		public String companyLink;
		public String linkAddress;
	}
}
