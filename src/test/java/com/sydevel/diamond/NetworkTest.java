/*
 * Feeds a raw JSON reply to HttpMessageFactory under its code after launch(), then checks that the
 * user's mobile and token from that reply are read back from UserDataMgr, and that HandlerMessage
 * returns false for a code it has no handler for.
 */
package com.sydevel.diamond;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.httpHandler.HttpMessageFactory;

import org.junit.Test;

/** The network layer the jobs rest on: replies into UserDataMgr by their code. */
public class NetworkTest extends AppTest {

	@Test
	public void factoryKeepsTheLoginReplyAndRefusesUnknownCodes() {
		launch();
		String lstrReply = "{\"c\":\"1002\",\"p\":{\"isSucce\":true,\"tokenId\":\"t1\",\"user\":{\"id\":7,\"mobile\":\"13900000000\"}}}";
		assertTrue(HttpMessageFactory.GetInst().HandlerMessage("1002", lstrReply));
		assertEquals("13900000000", UserDataMgr.getGoUserInfo().p.user.mobile);
		assertEquals("t1", UserDataMgr.getGoUserInfo().p.tokenId);
		assertFalse(HttpMessageFactory.GetInst().HandlerMessage("4242", "{}"));
	}
}
