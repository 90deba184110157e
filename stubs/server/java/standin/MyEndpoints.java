/*
 * Stand-in server, my area: my tab, wallet and invite; feedback, messages, help and web pages; on StandInServer.data.
 */
package standin;

import static standin.StandInServer.fail;
import static standin.StandInServer.ok;

final class MyEndpoints {

    private final StandInServer server;

    MyEndpoints(StandInServer server) {
        this.server = server;

        // my tab, wallet and invite

        // feedback, messages, help and web pages
    }

    // ---- my tab, wallet and invite: methods ----


    // ---- feedback, messages, help and web pages: methods ----

}
