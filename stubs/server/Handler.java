// Stand-in for the app's own servers: the work done for one message code.
package server;

import com.google.gson.JsonObject;

public interface Handler {
	/** Returns the whole reply packet {"c":..., "p":{...}}. */
	JsonObject handle(Packet aoReq, State aoState);
}
