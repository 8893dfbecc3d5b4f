// Stand-in for the app's own two servers (the main one, codes up to 10000, and the "DMS" one, codes
// above 10000) on 127.0.0.1, with the JDK's com.sun.net.httpserver. The app POSTs the packet
// {"c":"<code>","p":{...}} to /app or /dms and gets the JSON answer back; GET /serverList.json is
// the server list R.string.VERSION_URL points at; /files/ holds the files the 9995 reply names
// (and /files/lottery.html is a merchant room's page, ernie.RoomPage);
// /web/ is the DMS web base (dmpostersUrl) that takes uploads; GET /sms?mobile= tells the SMS code
// last made for a mobile.
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import server.app.ApkIsOkHandler;
import server.app.BackstageFileHandler;
import server.app.ForgotPasswordHandler;
import server.app.HomeHandlers;
import server.app.LoginHandler;
import server.app.MyInfoHandler;
import server.app.NewsHandler;
import server.app.RegisterHandler;
import server.app.SignInInfoHandler;
import server.app.SmsCodeHandler;
import server.app.TaskListHandler;
import server.app.TimerTaskHandler;
import server.dms.DiamondHandlers;
import server.dms.DmsForgotPwdHandler;
import server.dms.DmsLoginHandler;
import server.dms.DmsRegisterHandler;
import server.ernie.ErnieHandlers;
import server.ernie.RoomPage;

public class StandInServer {
	public static final int PORT = 18080;
	public static final String SEED_FILE = "stubs/server/seed.json";
	public static final String APP_PATH = "/app";
	public static final String DMS_PATH = "/dms";
	public static final String FILES_PATH = "/files";
	public static final String WEB_PATH = "/web";

	private static StandInServer goRunning = null;

	private final HttpServer moHttp;
	private final State moState;
	private final Map<String, Handler> moAppHandlers = new HashMap<String, Handler>();
	private final Map<String, Handler> moDmsHandlers = new HashMap<String, Handler>();

	private StandInServer(int aiPort, State aoState) throws IOException {
		moState = aoState;
		moState.mstrBaseUrl = "http://127.0.0.1:" + aiPort;

		moAppHandlers.put("9995", new BackstageFileHandler());
		moAppHandlers.put("9996", new ApkIsOkHandler());
		moAppHandlers.put("1001", new RegisterHandler());
		moAppHandlers.put("1002", new LoginHandler());
		moAppHandlers.put("1015", new SignInInfoHandler());
		moAppHandlers.put("1019", new SmsCodeHandler());
		moAppHandlers.put("1020", new ForgotPasswordHandler());
		moAppHandlers.put("1023", new MyInfoHandler());
		moAppHandlers.put("1027", new TaskListHandler());
		moAppHandlers.put("1028", new TimerTaskHandler());
		moAppHandlers.put("5001", new NewsHandler());
		moDmsHandlers.put("10011", new DmsRegisterHandler());
		moDmsHandlers.put("10012", new DmsLoginHandler());
		moDmsHandlers.put("10015", new DmsForgotPwdHandler());
		DiamondHandlers.register(moDmsHandlers);

		moHttp = HttpServer.create(new InetSocketAddress("127.0.0.1", aiPort), 0);
		moHttp.createContext(APP_PATH, new PacketDispatcher(moAppHandlers));
		moHttp.createContext(DMS_PATH, new PacketDispatcher(moDmsHandlers));
		moHttp.createContext("/serverList.json", new HttpHandler() {
			@Override
			public void handle(HttpExchange aoEx) throws IOException {
				send(aoEx, 200, "application/json", ConfigFiles.serverList(moState.mstrBaseUrl, moState));
			}
		});
		moHttp.createContext(FILES_PATH + "/", new HttpHandler() {
			@Override
			public void handle(HttpExchange aoEx) throws IOException {
				String lstrPath = aoEx.getRequestURI().getPath();
				String lstrContent = ConfigFiles.file(lstrPath.substring(lstrPath.lastIndexOf('/') + 1), moState);
				if (lstrContent == null)
					send(aoEx, 404, "text/plain", "no such file");
				else
					send(aoEx, 200, lstrPath.endsWith(".xml") ? "text/xml" : "application/json", lstrContent);
			}
		});
		moHttp.createContext(FILES_PATH + "/ernie/", new server.ernie.Pictures());
		moHttp.createContext(WEB_PATH + "/", new Uploads(moState));
		moHttp.createContext("/sms", new HttpHandler() {
			@Override
			public void handle(HttpExchange aoEx) throws IOException {
				String lstrCode = moState.smsCode(query(aoEx, "mobile"));
				if (lstrCode == null)
					send(aoEx, 404, "text/plain", "no code");
				else
					send(aoEx, 200, "text/plain", lstrCode);
			}
		});
		HomeHandlers.register(moAppHandlers, moHttp, moState);
		ErnieHandlers.register(moAppHandlers);
		moHttp.createContext(FILES_PATH + "/lottery.html", new RoomPage(moState));
		moHttp.start();
	}

	/** Starts a fresh stand-in on the port, seeded from stubs/server/seed.json under the working directory. */
	public static StandInServer start(int aiPort) throws IOException {
		return start(aiPort, SEED_FILE);
	}

	/** Starts a fresh stand-in on the port, seeded from the given file; stops one already running. */
	public static synchronized StandInServer start(int aiPort, String astrSeedFile) throws IOException {
		stop();
		String lstrSeed = new String(Files.readAllBytes(new File(astrSeedFile).toPath()), StandardCharsets.UTF_8);
		goRunning = new StandInServer(aiPort, new State(JsonParser.parseString(lstrSeed).getAsJsonObject()));
		return goRunning;
	}

	public static synchronized void stop() {
		if (goRunning != null) {
			goRunning.moHttp.stop(0);
			goRunning = null;
		}
	}

	/** The SMS code the running stand-in last made for the mobile (1019), or null. */
	public static synchronized String smsCode(String astrMobile) {
		return goRunning == null ? null : goRunning.moState.smsCode(astrMobile);
	}

	/**
	 * Marks the WeChat order paid for the user with the gold it bought (hundredths), on the running
	 * stand-in: 1046 then credits it once. Payment stays "unpaid" for every other order.
	 */
	public static synchronized void markPaid(String astrOrderNo, int aiUserId, long alGold) {
		if (goRunning != null)
			goRunning.moState.moHome.markPaid(astrOrderNo, aiUserId, alGold);
	}

	/** What the running stand-in knows, for tests to read; null when none runs. */
	public static synchronized State state() {
		return goRunning == null ? null : goRunning.moState;
	}

	/** java server.StandInServer [port [seed file]] */
	public static void main(String[] args) throws IOException {
		int liPort = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
		start(liPort, args.length > 1 ? args[1] : SEED_FILE);
		System.out.println("stand-in server on http://127.0.0.1:" + liPort + "/serverList.json");
	}

	/** Reads the packet, runs the handler of its code, answers with the handler's packet. */
	class PacketDispatcher implements HttpHandler {
		private final Map<String, Handler> moHandlers;

		PacketDispatcher(Map<String, Handler> aoHandlers) {
			moHandlers = aoHandlers;
		}

		@Override
		public void handle(HttpExchange aoEx) throws IOException {
			if (!"POST".equals(aoEx.getRequestMethod())) {
				send(aoEx, 405, "text/plain", "POST a packet {\"c\":code,\"p\":{...}}");
				return;
			}
			Packet loReq;
			try {
				loReq = Packet.parse(new String(readAll(aoEx.getRequestBody()), StandardCharsets.UTF_8));
			} catch (RuntimeException e) {
				send(aoEx, 400, "text/plain", "not a packet");
				return;
			}
			Handler loHandler = moHandlers.get(loReq.mstrCode);
			if (loHandler == null) {
				send(aoEx, 404, "text/plain", "no handler for " + loReq.mstrCode);
				return;
			}
			JsonObject loReply = loHandler.handle(loReq, moState);
			send(aoEx, 200, "application/json", loReply.toString());
		}
	}

	static byte[] readAll(InputStream aoIn) throws IOException {
		ByteArrayOutputStream loOut = new ByteArrayOutputStream();
		byte[] loBuf = new byte[8192];
		int liLen;
		while ((liLen = aoIn.read(loBuf)) > 0)
			loOut.write(loBuf, 0, liLen);
		return loOut.toByteArray();
	}

	static String query(HttpExchange aoEx, String astrName) throws IOException {
		String lstrQuery = aoEx.getRequestURI().getRawQuery();
		if (lstrQuery != null) {
			for (String lstrPair : lstrQuery.split("&")) {
				int liEq = lstrPair.indexOf('=');
				if (liEq > 0 && lstrPair.substring(0, liEq).equals(astrName))
					return URLDecoder.decode(lstrPair.substring(liEq + 1), "UTF-8");
			}
		}
		return "";
	}

	static void send(HttpExchange aoEx, int aiStatus, String astrType, String astrBody) throws IOException {
		byte[] loBytes = astrBody.getBytes(StandardCharsets.UTF_8);
		aoEx.getResponseHeaders().set("Content-Type", astrType + "; charset=utf-8");
		aoEx.sendResponseHeaders(aiStatus, loBytes.length);
		OutputStream loOut = aoEx.getResponseBody();
		loOut.write(loBytes);
		loOut.close();
	}
}
