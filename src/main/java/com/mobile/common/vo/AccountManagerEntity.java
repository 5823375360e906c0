/*
 * Holds an account's id, username, mail, phone number and country as private strings. Only setters
 * are declared, so the values cannot be read back through this class.
 */
package com.mobile.common.vo;

/**
 * 账号信息
 */
public class AccountManagerEntity {
	private String id;
	private String username;
	private String mail;
	private String phoneNum;
	private String country;

	public void setId(String id) {
		this.id = id;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public void setCountry(String country) {
		this.country = country;
	}
}
