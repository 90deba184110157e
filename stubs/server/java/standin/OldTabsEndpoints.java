/*
 * Stand-in server, the older tab screens (activity per tab): the city list of the city picker, on
 * StandInServer.data.
 */
package standin;

import static standin.StandInServer.ok;

import com.google.gson.JsonArray;

final class OldTabsEndpoints {

    private final StandInServer server;

    OldTabsEndpoints(StandInServer server) {
        this.server = server;

        // city picker: every city with its initial letter
        server.on("/activity/getcitylist", p -> ok(server.data.getAsJsonArray("cities")));
    }
}
