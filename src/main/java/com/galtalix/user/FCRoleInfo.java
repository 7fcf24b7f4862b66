/*
 * Plain holder of the player's role id, role name and server id; GaltaLixTest shows the role name
 * reaching the member center page.
 */
package com.galtalix.user;

public class FCRoleInfo {

	private String roleId;
	private String roleName;
	private String serverId;

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}
}
