/*
 * Ties a site id to an integer flow value and a JSON array of event types; the setter keeps the
 * given array reference, so later edits to it show through the getter.
 */
package com.mobile.tiandy.po;

import org.json.JSONArray;

public class SiteFlow {
	private String siteid;
	private int flow;
	private JSONArray siteEventTypes;
	
	public String getSiteid() {
		return siteid;
	}

	public void setSiteid(String siteid) {
		this.siteid = siteid;
	}

	public int getFlow() {
		return flow;
	}

	public void setFlow(int flow) {
		this.flow = flow;
	}

	public JSONArray getSiteEventTypes() {
		return siteEventTypes;
	}

	public void setSiteEventTypes(JSONArray siteEventTypes) {
		this.siteEventTypes = siteEventTypes;
	}

}
