/*
 * Holds one flow-and-speed reading with its time, all three kept as unparsed strings behind plain
 * getters and setters.
 */
package com.mobile.tiandy.po;

public class WaterSpeeds {

	private String flow;
	private String speed;
	private String time;

	public String getFlow() {
		return flow;
	}

	public void setFlow(String flow) {
		this.flow = flow;
	}

	public String getSpeed() {
		return speed;
	}

	public void setSpeed(String speed) {
		this.speed = speed;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
