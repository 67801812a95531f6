/*
 * Describes one prop a user holds: its id, name, count, status, icon URL, an operate-auth string
 * and a time value.
 */
package com.fenberix.live.sdk.interfaces.logic.model.prop;

public class PropInfo {
	private String propId;
	
	private String propName;
	
	/**
	 * Count and time are boxed Integers that stay null until set, so unboxing them into int throws
	 * NullPointerException when they were never filled.
	 */
	private Integer count;
	
	private String status;
	
	private String propIconUrl;
	
	/**
	 * A field with the same name exists in UsePropResp, so the two may carry the same kind of
	 * value.
	 */
	private String operateAuth;

	private Integer time;
	
	public Integer getCount() {
		return count;
	}

	public String getOperateAuth() {
		return operateAuth;
	}

	public String getPropIconUrl() {
		return propIconUrl;
	}

	public String getPropId() {
		return propId;
	}

	public String getPropName() {
		return propName;
	}

	public String getStatus() {
		return status;
	}

	public Integer getTime() {
		return time;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public void setOperateAuth(String operateAuth) {
		this.operateAuth = operateAuth;
	}

	public void setPropIconUrl(String propIconUrl) {
		this.propIconUrl = propIconUrl;
	}

	public void setPropId(String propId) {
		this.propId = propId;
	}

	public void setPropName(String propName) {
		this.propName = propName;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTime(Integer time) {
		this.time = time;
	}

	@Override
	public String toString() {
		// Only five fields are printed. Operate-auth and time are left out, so log lines will not
		// show them.
		return "PropInfo [propId=" + propId + ", propName=" + propName
				+ ", count=" + count + ", status=" + status + ", propIconUrl="
				+ propIconUrl + "]";
	}

}
