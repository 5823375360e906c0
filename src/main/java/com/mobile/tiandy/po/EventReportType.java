/*
 * Pairs a numeric event type id and a caption with a selection flag; the two-argument constructor
 * fills id and caption, while the no-argument one leaves id 0, caption null and the flag false.
 */
package com.mobile.tiandy.po;

/**
 * @类功能说明: 事件上报事件类型实体类
 **/
public class EventReportType {
	private int id;
	private String sCaption;
	private boolean isChoose;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getsCaption() {
		return sCaption;
	}
	public void setsCaption(String sCaption) {
		this.sCaption = sCaption;
	}
	public boolean isChoose() {
		return isChoose;
	}
	public void setChoose(boolean isChoose) {
		this.isChoose = isChoose;
	}
	public EventReportType(int id,String sCaption){
		this.id = id;
		this.sCaption = sCaption;
	}
	public EventReportType(){
		
	}
	
}
