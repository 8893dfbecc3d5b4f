// Stand-in for the app's main server, GET /app/getacptn (APKUpData.BankAPI, asked by
// BankPayForTools): makes a UnionPay order for the session of userId and tokenId, totalFee yuan
// (1 yuan = 1 gold), and answers its transaction number (tn) as plain text. No session or no
// amount: an empty answer, which the app takes as a failed connection. Nothing is paid here: the
// order stays unpaid, as UnionPay's stand-in never pays.
package server.app;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import server.Account;
import server.Packet;
import server.State;

public class UnionPayTnHandler implements HttpHandler {
	private final State moState;

	public UnionPayTnHandler(State aoState) {
		moState = aoState;
	}

	@Override
	public void handle(HttpExchange aoEx) throws IOException {
		JsonObject loQuery = new JsonObject();
		String lstrQuery = aoEx.getRequestURI().getRawQuery();
		if (lstrQuery != null) {
			for (String lstrPair : lstrQuery.split("&")) {
				int liEq = lstrPair.indexOf('=');
				if (liEq > 0)
					loQuery.addProperty(lstrPair.substring(0, liEq), URLDecoder.decode(lstrPair.substring(liEq + 1), "UTF-8"));
			}
		}
		Packet loReq = new Packet("getacptn", loQuery);
		Account loAcc = moState.moHome.session(moState, loReq);
		int liFee = loReq.integer("totalFee", 0);
		String lstrTn = loAcc == null || liFee <= 0 ? "" : "UP" + loAcc.id + "_" + liFee + "_" + System.currentTimeMillis();
		byte[] loBytes = lstrTn.getBytes(StandardCharsets.UTF_8);
		aoEx.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		aoEx.sendResponseHeaders(200, loBytes.length == 0 ? -1 : loBytes.length);
		OutputStream loOut = aoEx.getResponseBody();
		loOut.write(loBytes);
		loOut.close();
	}
}
