/*
 * Carries a single role-type string between screens; type stays null until setType is called.
 */
package com.sydevel.diamond.bean;

/**
 * Otto event: the user's role type after the profile was changed (PersonalInfoActivity posts it on
 * AppBus, DiamondHomeActivity redraws its role-based tiles and grid).
 */
public class UserTypeData {

	private String type;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
