/*
 * Stand-in server, sell area: want-sell tab, goods for sale and the sale form; my sales, withdraw and cooperation; on StandInServer.data.
 */
package standin;

import static standin.StandInServer.fail;
import static standin.StandInServer.ok;

final class SellEndpoints {

    private final StandInServer server;

    SellEndpoints(StandInServer server) {
        this.server = server;

        // want-sell tab, goods for sale and the sale form

        // my sales, withdraw and cooperation
    }

    // ---- want-sell tab, goods for sale and the sale form: methods ----


    // ---- my sales, withdraw and cooperation: methods ----

}
