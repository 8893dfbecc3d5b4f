// Stand-in for the app's main server: the pictures of the seeded prizes, rooms and categories
// (/files/ernie/<name>.png). Each is a small plain PNG of one colour taken from its name, so
// screens that need the picture itself (FlauntMyPrizeActivity downloads the prize's) get one.
package server.ernie;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public class Pictures implements HttpHandler {
	private static final int SIZE = 64;

	@Override
	public void handle(HttpExchange aoEx) throws IOException {
		String lstrPath = aoEx.getRequestURI().getPath();
		String lstrName = lstrPath.substring(lstrPath.lastIndexOf('/') + 1);
		if (!lstrName.endsWith(".png")) {
			aoEx.sendResponseHeaders(404, -1);
			aoEx.close();
			return;
		}
		int liColour = 0xFF000000 | (lstrName.hashCode() & 0x7F7F7F) | 0x404040;
		BufferedImage loImg = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < SIZE; x++) {
			for (int y = 0; y < SIZE; y++)
				loImg.setRGB(x, y, liColour);
		}
		ByteArrayOutputStream loBytes = new ByteArrayOutputStream();
		ImageIO.write(loImg, "png", loBytes);
		aoEx.getResponseHeaders().set("Content-Type", "image/png");
		aoEx.sendResponseHeaders(200, loBytes.size());
		OutputStream loOut = aoEx.getResponseBody();
		loBytes.writeTo(loOut);
		loOut.close();
	}
}
