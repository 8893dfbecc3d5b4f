/*
 * Maps one row of the xUtils DbUtils table "MyFootprintBean" onto fields through column
 * annotations, and exposes each column through a getter and setter pair. Each text column defaults
 * to an empty string, and the qid and eid columns carry unique constraints.
 */
package com.sydevel.takeadvantage.activity.exchangeprize;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Unique;

@Table(name = "MyFootprintBean")
public class MyFootprintBean {
	/**
	 * Boxed Integer, so the key can stay null on an object not yet saved.
	 */
	@Id(column = "id")
	private Integer id;

	@Column(column = "url", defaultValue = "")
	private String url;

	@Column(column = "name", defaultValue = "")
	private String name;

	/**
	 * qid and eid are unique each on its own: two rows may not share a qid, and two rows may not
	 * share an eid, even when their other columns differ.
	 */
	@Column(column = "qid", defaultValue = "")
	@Unique
	private String qid;

	@Column(column = "eid", defaultValue = "")
	@Unique
	private String eid;
	
	/**
	 * Prices and gold amounts are held as text, so any arithmetic must parse them first.
	 */
	@Column(column = "marketPrice", defaultValue = "")
	private String marketPrice;

	@Column(column = "useUpGold", defaultValue = "")
	private String useUpGold;

	@Column(column = "date", defaultValue = "")
	private String date;
	
	public MyFootprintBean() {
	}

	/**
	 * Fills every column in one call, in the same order as the fields; a null id leaves the key
	 * unset.
	 */
	public MyFootprintBean(Integer id, String url, String name, String qid,
			String eid, String marketPrice, String useUpGold, String date) {
		this.id = id;
		this.url = url;
		this.name = name;
		this.qid = qid;
		this.eid = eid;
		this.marketPrice = marketPrice;
		this.useUpGold = useUpGold;
		this.date = date;
	}
	
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getQid() {
		return qid;
	}

	public void setQid(String qid) {
		this.qid = qid;
	}

	public String getEid() {
		return eid;
	}

	public void setEid(String eid) {
		this.eid = eid;
	}

	public String getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}

	public String getUseUpGold() {
		return useUpGold;
	}

	public void setUseUpGold(String useUpGold) {
		this.useUpGold = useUpGold;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

};
