package com.sydevel.diamond;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.entity.request.GetVerificationCodeRequest;
import com.sydevel.takeadvantage.entity.request.LoginUser;
import com.sydevel.takeadvantage.entity.request.RegisterRequest;
import com.sydevel.takeadvantage.httpHandler.HttpMessageFactory;
import com.sydevel.takeadvantage.utils.HttpMessageTool;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

/** The network layer the jobs rest on: packets out through HttpMessageTool, replies into UserDataMgr and the broadcast. */
public class NetworkTest extends AppTest {
	private final List<Intent> moReplies = new ArrayList<>();

	@Test
	public void factoryKeepsTheLoginReplyAndRefusesUnknownCodes() {
		String lstrReply = "{\"c\":\"1002\",\"p\":{\"isSucce\":true,\"tokenId\":\"t1\",\"user\":{\"id\":7,\"mobile\":\"13900000000\"}}}";
		assertTrue(HttpMessageFactory.GetInst().HandlerMessage("1002", lstrReply));
		assertEquals("13900000000", UserDataMgr.getGoUserInfo().p.user.mobile);
		assertEquals("t1", UserDataMgr.getGoUserInfo().p.tokenId);
		assertFalse(HttpMessageFactory.GetInst().HandlerMessage("4242", "{}"));
	}

	@Test
	public void registerThenLogInThroughHttpMessageTool() {
		launch();
		listen();
		String lstrMobile = "13700000009";
		GetVerificationCodeRequest loSms = new GetVerificationCodeRequest();
		loSms.p.mobile = lstrMobile;
		loSms.p.type = "0";
		send("1019", loSms);
		RegisterRequest loReg = new RegisterRequest();
		loReg.p.mobile = lstrMobile;
		loReg.p.pwd = "pass1234";
		loReg.p.mobileCode = StandInServer.smsCode(lstrMobile);
		assertNotNull(loReg.p.mobileCode);
		send("1001", loReg);
		LoginUser loLogin = new LoginUser();
		loLogin.p.mobile = lstrMobile;
		loLogin.p.pwd = "pass1234";
		Intent loReply = send("1002", loLogin);

		assertEquals("1002", loReply.getStringExtra("message"));
		assertEquals(lstrMobile, UserDataMgr.getGoUserInfo().p.user.mobile);
	}

	@Test
	public void wrongPasswordComesBackAsAnError() {
		launch();
		listen();
		LoginUser loLogin = new LoginUser();
		loLogin.p.mobile = MOBILE;
		loLogin.p.pwd = "wrong";
		Intent loReply = send("1002", loLogin);

		assertEquals("HttpMsgError", loReply.getStringExtra("message"));
		assertEquals("5", loReply.getStringExtra("errorCode"));
	}

	private void listen() {
		LocalBroadcastManager.getInstance(context()).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context aoContext, Intent aoIntent) {
				moReplies.add(aoIntent);
			}
		}, new IntentFilter("com.jsjy.broadcasttest.LOCAL_HTTP_BROADCAST"));
	}

	/** Sends the packet as the screens do and waits for its reply broadcast. */
	private Intent send(String astrCode, Object aoRequest) {
		int liBefore = moReplies.size();
		HttpMessageTool.GetInst().Request(astrCode, new Gson().toJson(aoRequest), astrCode);
		for (int i = 0; i < 100 && moReplies.size() == liBefore; i++)
			driver.settle(50);
		assertTrue("no reply to " + astrCode, moReplies.size() > liBefore);
		return moReplies.get(moReplies.size() - 1);
	}
}
