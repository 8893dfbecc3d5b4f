// Stand-in for the DMS web base (dmpostersUrl): takes the multipart files that
// com.sydevel.diamond.tools.UploadFileUtil posts to /UploadVideo and /UploadAudioFrequency, keeps
// them in memory as "<discloseId>_<field>" and hands them back at /web/uploads/<name>.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class Uploads implements HttpHandler {
	private final State moState;

	public Uploads(State aoState) {
		moState = aoState;
	}

	@Override
	public void handle(HttpExchange aoEx) throws IOException {
		String lstrPath = aoEx.getRequestURI().getPath();
		String lstrName = lstrPath.substring(lstrPath.lastIndexOf('/') + 1);
		if ("POST".equals(aoEx.getRequestMethod())
				&& ("UploadVideo".equals(lstrName) || "UploadAudioFrequency".equals(lstrName))) {
			String lstrType = aoEx.getRequestHeaders().getFirst("Content-Type");
			int liPos = lstrType == null ? -1 : lstrType.indexOf("boundary=");
			if (liPos < 0) {
				StandInServer.send(aoEx, 400, "text/plain", "multipart/form-data expected");
				return;
			}
			String lstrBoundary = lstrType.substring(liPos + 9).replace("\"", "").trim();
			Map<String, byte[]> loFiles = new LinkedHashMap<String, byte[]>();
			Map<String, String> loFields = new LinkedHashMap<String, String>();
			parse(StandInServer.readAll(aoEx.getRequestBody()), lstrBoundary, loFiles, loFields);
			String lstrId = loFields.containsKey("discloseId") ? loFields.get("discloseId") : "0";
			StringBuilder loNames = new StringBuilder();
			for (Map.Entry<String, byte[]> loE : loFiles.entrySet()) {
				String lstrKept = lstrId + "_" + loE.getKey();
				moState.keepUpload(lstrKept, loE.getValue());
				loNames.append(loNames.length() == 0 ? "" : ",").append('"')
						.append(moState.mstrBaseUrl).append(StandInServer.WEB_PATH).append("/uploads/")
						.append(lstrKept).append('"');
			}
			StandInServer.send(aoEx, 200, "application/json", "{\"isSucce\":true,\"files\":[" + loNames + "]}");
			return;
		}
		byte[] loData = lstrPath.startsWith(StandInServer.WEB_PATH + "/uploads/") ? moState.upload(lstrName) : null;
		if (loData == null) {
			StandInServer.send(aoEx, 404, "text/plain", "not found");
			return;
		}
		aoEx.sendResponseHeaders(200, loData.length);
		OutputStream loOut = aoEx.getResponseBody();
		loOut.write(loData);
		loOut.close();
	}

	/** Splits a multipart/form-data body into its file parts and its text fields. */
	static void parse(byte[] aoBody, String astrBoundary, Map<String, byte[]> aoFiles, Map<String, String> aoFields) {
		// ISO-8859-1 maps each byte to one char, so char positions are byte positions.
		String lstrBody = new String(aoBody, StandardCharsets.ISO_8859_1);
		String lstrDelim = "--" + astrBoundary;
		int liPos = lstrBody.indexOf(lstrDelim);
		while (liPos >= 0) {
			int liStart = liPos + lstrDelim.length();
			if (lstrBody.startsWith("--", liStart))
				break;
			int liNext = lstrBody.indexOf(lstrDelim, liStart);
			if (liNext < 0)
				break;
			int liHeadEnd = lstrBody.indexOf("\r\n\r\n", liStart);
			if (liHeadEnd > 0 && liHeadEnd < liNext) {
				String lstrHead = lstrBody.substring(liStart, liHeadEnd);
				int liDataEnd = liNext >= 2 && lstrBody.startsWith("\r\n", liNext - 2) ? liNext - 2 : liNext;
				byte[] loData = Arrays.copyOfRange(aoBody, liHeadEnd + 4, liDataEnd);
				String lstrName = attribute(lstrHead, "name");
				if (lstrName != null) {
					if (attribute(lstrHead, "filename") != null)
						aoFiles.put(lstrName, loData);
					else
						aoFields.put(lstrName, new String(loData, StandardCharsets.UTF_8));
				}
			}
			liPos = liNext;
		}
	}

	private static String attribute(String astrHead, String astrName) {
		String lstrKey = " " + astrName + "=\"";
		int liPos = astrHead.indexOf(lstrKey);
		if (liPos < 0)
			lstrKey = ";" + astrName + "=\"";
		liPos = astrHead.indexOf(lstrKey);
		if (liPos < 0)
			return null;
		int liStart = liPos + lstrKey.length();
		return astrHead.substring(liStart, astrHead.indexOf('"', liStart));
	}
}
