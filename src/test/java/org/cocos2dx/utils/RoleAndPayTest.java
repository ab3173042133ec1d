/*
 * Checks what HYPlatform hands QuickSDK for roles and purchases. EnterGame, CreateRole and
 * UpdateRole turn the game's role JSON into setGameRoleInfo with a create flag. BuyGoods turns an
 * order JSON into a pay call, whose answers reach native as OnBuyGoodsEnd. The role is cached
 * between calls: an empty UpdateRole reuses the last one, and a partial one is expected to change
 * only the fields it names.
 */
package org.cocos2dx.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.quicksdk.QuickSDK;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Role data and buying goods, as QuickSDK receives them. */
@RunWith(RobolectricTestRunner.class)
public class RoleAndPayTest {
    /**
     * Shared with AccountTest. Keys map to SDK fields, for example svrId to serverID, userLv to
     * gameUserLevel and registerTime to roleCreateTime.
     */
    static final String ROLE =
        "{\"userId\":\"7\",\"userName\":\"Ann\",\"userLv\":\"3\",\"registerTime\":\"1700000000\",\"svrId\":\"1\","
        + "\"svrName\":\"S1\",\"viplv\":\"2\",\"money\":\"50\",\"guildName\":\"G\",\"guildId\":\"9\",\"power\":\"1200\"}";
    /**
     * The expected log line. Gender, the party role, profession and friend list have no source in
     * ROLE and carry the fixed values shown.
     */
    private static final String ROLE_SENT = "setGameRoleInfo {serverID=1, serverName=S1, gameRoleName=Ann, gameRoleID=7, "
        + "gameUserLevel=3, vipLevel=2, gameBalance=50, partyName=G, roleCreateTime=1700000000, partyId=9, "
        + "gameRoleGender=男, gameRolePower=1200, partyRoleId=无, partyRoleName=无, professionId=无, profession=无, "
        + "friendlist=无}";
    private static final String ORDER = "{\"orderId\":\"o-1\",\"goodName\":\"Gem\",\"goodId\":\"g1\",\"price\":\"600\","
        + "\"chanId\":\"c1\",\"svrId\":\"1\",\"svrName\":\"S1\",\"userId\":\"7\",\"userName\":\"Ann\",\"userLv\":\"3\","
        + "\"vipLv\":\"2\",\"money\":\"50\",\"guildName\":\"G\",\"guildId\":\"9\",\"power\":\"1200\"}";

    @Test
    public void enterGameHandsTheRoleOnAndOnlyCreateRoleCreates() throws Exception {
        Game.start();
        HYPlatform.EnterGame(ROLE);
        // EnterGame sends create=false, and only CreateRole sends create=true for the same role.
        assertEquals(ROLE_SENT + " create=false", Game.last("QuickSDK", "setGameRoleInfo"));

        HYPlatform.CreateRole(ROLE);
        assertEquals(ROLE_SENT + " create=true", Game.last("QuickSDK", "setGameRoleInfo"));
    }

    @Test
    public void emptyRoleReusesTheCacheAndAMissingKeyKeepsWhatWasReadBeforeIt() throws Exception {
        Game.start();
        HYPlatform.EnterGame(ROLE);
        HYPlatform.UpdateRole("");
        assertEquals(ROLE_SENT + " create=false", Game.last("QuickSDK", "setGameRoleInfo"));

        // Only userId and userName are given; every other field keeps the value read from the
        // cached role.
        HYPlatform.UpdateRole("{\"userId\":\"8\",\"userName\":\"Bo\"}");
        assertEquals(ROLE_SENT.replace("gameRoleName=Ann, gameRoleID=7", "gameRoleName=Bo, gameRoleID=8") + " create=false",
            Game.last("QuickSDK", "setGameRoleInfo"));
    }

    @Test
    public void buyGoodsPaysInYuanAndTheUnpaidAnswerReachesNative() throws Exception {
        Game.start();
        HYPlatform.BuyGoods(ORDER);
        Game.idle();

        // Traced: price 600 becomes 6.0 in both amount and price, that is 600 / 100. extrasParams
        // joins chanId, svrId and userId with "|" to give c1|1|7. serverName becomes
        // svrId-svrName, "1-S1". goodsDesc repeats goodName, count is 1, and roleCreateTime is
        // fixed rather than taken from the order.
        assertEquals("pay {cpOrderID=o-1, goodsName=Gem, goodsDesc=Gem, count=1, amount=6.0, price=6.0, goodsID=g1, "
                + "extrasParams=c1|1|7} role={serverID=1, serverName=1-S1, gameRoleID=7, gameRoleName=Ann, "
                + "roleCreateTime=无, gameUserLevel=3, vipLevel=2, gameBalance=50, partyName=G, partyId=9, "
                + "gameRolePower=1200, gameRoleGender=男, partyRoleId=无, partyRoleName=无, professionId=无, "
                + "profession=无, friendlist=无}",
            Game.last("QuickSDK", "pay"));
        // After idle, the pay answer in this environment reaches native as -1 with the game's
        // order id.
        assertEquals(List.of("OnBuyGoodsEnd(-1, o-1)"), Game.nativeCalls());
    }

    @Test
    public void paidAndCancelledAnswersReachNative() throws Exception {
        Game.start();
        // A paid answer reports 1000 with the game's order id, the second argument, not the SDK's
        // own id. A cancel reports -1.
        QuickSDK.getInstance().getPayNotifier().onSuccess("sdk-1", "o-1", "c1|1|7");
        QuickSDK.getInstance().getPayNotifier().onCancel("o-2");
        Game.idle();

        assertEquals(List.of("OnBuyGoodsEnd(1000, o-1)", "OnBuyGoodsEnd(-1, o-2)"), Game.nativeCalls());
    }

    @Test
    public void anOrderWithoutAPriceStartsNoPay() throws Exception {
        Game.start();
        // An order without a price produces neither a pay call nor any native call.
        HYPlatform.BuyGoods(ORDER.replace("\"price\":\"600\",", ""));
        Game.idle();

        assertNull(Game.last("QuickSDK", "pay"));
        assertEquals(List.of(), Game.nativeCalls());
    }
}
