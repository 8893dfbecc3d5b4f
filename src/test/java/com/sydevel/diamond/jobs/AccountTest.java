package com.sydevel.diamond.jobs;

import static org.junit.Assert.assertEquals;

import com.sydevel.diamond.AppTest;
import com.sydevel.takeadvantage.UserData.UserDataMgr;

import org.junit.Test;

public class AccountTest extends AppTest {

	@Test
	public void logInWithPhoneAndPassword() {
		login();
		assertEquals(MOBILE, UserDataMgr.getGoUserInfo().p.user.mobile);
	}
}
