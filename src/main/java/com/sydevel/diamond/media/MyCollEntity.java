/*
 * Plain holder for one collected item. It has the same fields as a newsList entry except subTitle
 * and newsType, plus _id. Numeric fields are boxed Integers, so unset ones stay null.
 */
package com.sydevel.diamond.media;

public class MyCollEntity {
	/**
	 * Kept apart from id: the full constructor never sets it, and only set_id does.
	 */
	private Integer _id;
	/**
	 * CollectListAdapter parses this with Long.valueOf, so it must hold a numeric string.
	 */
	private String createtime ;
	private Integer id ;
	private Integer kind ;
	private Integer mediaid ;
	private String newsimgurl ;
	private String newsthumbnail ;
	private String newstitle ;
	private String newsurl ;
	private Integer clickcount;
	private Integer isstop;
	
	/**
	 * Leaves every field null so it can be filled through the setters.
	 */
	public MyCollEntity(){}
    /**
     * Arguments follow the field order after _id, from createtime to isstop.
     */
    public MyCollEntity(String createtime,Integer id,Integer kind,Integer mediaid,String newsimgurl,String newsthumbnail,String newstitle,String newsurl,Integer clickcount,Integer isstop){
		this.setCreatetime(createtime);
		this.setId(id);
		this.setKind(kind);
		this.setMediaid(mediaid);
		this.setNewsimgurl(newsimgurl);
		this.setNewsthumbnail(newsthumbnail);
		this.setNewstitle(newstitle);
		this.setNewsurl(newsurl);
		this.setClickcount(clickcount);
		this.setIsstop(isstop);
	}
	public Integer getClickcount() {
		return clickcount;
	}
	public void setClickcount(Integer clickcount) {
		this.clickcount = clickcount;
	}
	public Integer getIsstop() {
		return isstop;
	}
	public void setIsstop(Integer isstop) {
		this.isstop = isstop;
	}
	public String getNewsurl() {
		return newsurl;
	}
	public void setNewsurl(String newsurl) {
		this.newsurl = newsurl;
	}
	public Integer get_id() {
		return _id;
	}
	/**
	 * Writes _id, not id, whatever the parameter is called.
	 */
	public void set_id(Integer id) {
		this._id = id;
	}
	public String getCreatetime() {
		return createtime;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public Integer getKind() {
		return kind;
	}
	public void setKind(Integer kind) {
		this.kind = kind;
	}
	public Integer getMediaid() {
		return mediaid;
	}
	public void setMediaid(Integer mediaid) {
		this.mediaid = mediaid;
	}
	public String getNewsimgurl() {
		return newsimgurl;
	}
	public void setNewsimgurl(String newsimgurl) {
		this.newsimgurl = newsimgurl;
	}
	public String getNewsthumbnail() {
		return newsthumbnail;
	}
	public void setNewsthumbnail(String newsthumbnail) {
		this.newsthumbnail = newsthumbnail;
	}
	public String getNewstitle() {
		return newstitle;
	}
	public void setNewstitle(String newstitle) {
		this.newstitle = newstitle;
	}
	
	
}
