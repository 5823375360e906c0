/*
 * Serializable pair of alarm type and enable values kept in public long fields. The getters box
 * them to Long, and the setters take int.
 */
package com.mobile.common.po;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so the JVM derives one from the class shape and any field change
 * breaks older serialized data.
 */
public class ConfigAlarmEnable  implements Serializable{
	public long type=0l;
	public long enable=0l;

	public Long getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Long getEnable() {
		return enable;
	}

	public void setEnable(int enable) {
		this.enable = enable;
	}

	@Override
	public String toString() {
		return "ConfigAlarmEnable [type=" + type + ", enable=" + enable + "]";
	}

}
