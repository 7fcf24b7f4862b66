/*
 * Eagerly created singleton that holds the logged-in user id, username and role. FCLoginActivity
 * fills it, and FCWebApiImpl signs requests with the user id.
 */
package com.galtalix.user;

public class FCUserSession {

	private static FCUserSession instance = new FCUserSession();

	private String userId;
	private String username;
	private FCRoleInfo roleInfo;

	public static FCUserSession instance() {
		return instance;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * Never returns null: an empty role is created on first access and again after cleanSession.
	 */
	public FCRoleInfo getRoleInfo() {
		if (roleInfo == null) {
			roleInfo = new FCRoleInfo();
		}
		return roleInfo;
	}

	public void setRoleInfo(FCRoleInfo roleInfo) {
		this.roleInfo = roleInfo;
	}

	public void cleanSession() {
		userId = null;
		username = null;
		roleInfo = null;
	}
}
