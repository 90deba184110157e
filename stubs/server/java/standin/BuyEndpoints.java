/*
 * Stand-in server, buy area: want-buy tab, buying and coupons; purchases, orders and gifts; on StandInServer.data.
 */
package standin;

import static standin.StandInServer.fail;
import static standin.StandInServer.ok;

final class BuyEndpoints {

    private final StandInServer server;

    BuyEndpoints(StandInServer server) {
        this.server = server;

        // want-buy tab, buying and coupons

        // purchases, orders and gifts
    }

    // ---- want-buy tab, buying and coupons: methods ----


    // ---- purchases, orders and gifts: methods ----

}
