/*
 * Stand-in server, home tab and points area: followed and bound cards, point accounts, messages,
 * points-to-cash sale orders, the gold wallet and its records, on StandInServer.data.
 */
package standin;

import static standin.StandInServer.fail;
import static standin.StandInServer.ok;

final class PointsEndpoints {

    private final StandInServer server;

    PointsEndpoints(StandInServer server) {
        this.server = server;

        // home tab, cards, follows, point accounts and messages

        // points-to-cash, gold wallet and records
    }

    // ---- home tab, cards, follows, point accounts and messages: methods ----


    // ---- points-to-cash, gold wallet and records: methods ----

}
