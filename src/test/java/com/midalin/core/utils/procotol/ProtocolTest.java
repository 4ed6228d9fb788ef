package com.midalin.core.utils.procotol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.midalin.core.model.cache.AppCache;
import com.midalin.core.model.http.BaseResponse;
import com.midalin.core.model.http.ResponseData;
import com.midalin.core.model.http.SessionCache;
import com.midalin.core.model.http.StatusResponse;
import com.midalin.core.utils.FinishListener;
import com.midalin.core.utils.HttpSender;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import standin.ApiServer;
import standin.V3Gateway;

@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {

    private static final String ACCOUNT = "100000000000001";

    private V3Gateway gateway;
    private String tradeUrl;

    @Before
    public void setUp() throws Exception {
        gateway = ApiServer.start().v3;
        gateway.addAccount("1", ACCOUNT, "pw123456", "张三");
        // The port is read from the system property named by ApiServer.PORT_SETTING.
        tradeUrl = "http://127.0.0.1:" + System.getProperty(ApiServer.PORT_SETTING) + "/ospinterface/1/trade";
        // Clearing the cache drops any session a previous test logged in, so each test starts
        // logged out.
        AppCache.getInstance().resetAll();
    }

    /** Posts the request the way the module does and returns the reply body once it is back. */
    private byte[] post(byte[] request) throws InterruptedException {
        final byte[][] reply = new byte[1][];
        final boolean[] done = new boolean[1];
        new HttpSender(new FinishListener() {
            @Override
            public void onFinish(boolean success, byte[] data, int requestId) {
                // A failed send yields null, which is how errorsComeBackAsRetcodeAndMessage
                // detects that the gateway is down.
                reply[0] = success ? data : null;
                done[0] = true;
            }
        }).sendAsyncConditional(request, tradeUrl, 0);
        // Polls for up to 500 rounds of 10 ms, about 5 seconds, idling the main looper each round
        // so that a callback posted there can run.
        for (int i = 0; i < 500 && !done[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done[0]);
        return reply[0];
    }

    private String lastRequest() {
        // Returns the newest recorded request, and throws if the gateway has received none.
        return gateway.requests.get(gateway.requests.size() - 1);
    }

    @Test
    public void logonThenQueryTheGoodsOverTheEncryptedSession() throws Exception {
        ResponseData session = (ResponseData) ResponseParser.parseLogin(post(
                ProtocolPacker.buildLogon(ACCOUNT, "pw123456", "8888", "uuid-1", "0", "1.8")));

        String logon = lastRequest();
        assertTrue(logon.contains("name=\"new_logon3\""));
        // The PASSWORD element is empty, and the password appears nowhere in plain text in the
        // recorded request.
        assertTrue(logon.contains("<USER_ID>" + ACCOUNT + "</USER_ID><PASSWORD></PASSWORD>"));
        assertFalse(logon.contains("pw123456"));
        assertEquals(0, session.getCode());
        // The parser stores the account holder's name, added in setUp, as the body.
        assertEquals("张三", session.getBody());
        assertTrue(session.isNeedRetry());
        assertEquals("首次登录", session.getServerTime());

        byte[] query = ProtocolPacker.buildCommodityQuery("");
        // Reading the bytes as ISO-8859-1 maps each byte to one char, so the plain command name
        // would show if the body were not encrypted.
        assertFalse(new String(query, StandardCharsets.ISO_8859_1).contains("commodity_query_new"));
        SessionCache goods = (SessionCache) ResponseParser.parseCommodityList(post(query));
        // The gateway's recorded form carries the session id that the logon returned in getRemark.
        assertTrue(lastRequest().contains("<USER_ID>" + ACCOUNT + "</USER_ID><SESSION_ID>"
                + session.getRemark() + "</SESSION_ID>"));
        assertEquals(0, goods.getCode());
        assertEquals("白银", goods.getGoods("AG").getName());
        assertEquals("15", goods.getGoods("AG").getRate());
    }

    @Test
    public void heartbeatsPushTheDealsMadeSinceTheLastOne() throws Exception {
        ResponseParser.parseLogin(post(ProtocolPacker.buildLogon(ACCOUNT, "pw123456", "8888", "uuid-1", "0", "1.8")));
        AppCache.getInstance().getResponseData().setToken(ACCOUNT);

        StatusResponse status = ResponseParser.parseAccountInfo(post(ProtocolPacker.buildHeartbeat((byte) 1)));
        assertEquals(0, status.getCode());
        assertEquals(5, status.getStatus());
        assertTrue(status.getOrders().isEmpty());

        // A deal of 2 AG, added after the first heartbeat, must come back with the next heartbeat,
        // flagged as needing detail.
        gateway.addDeal(ACCOUNT, "AG", 2, 0);
        status = ResponseParser.parseAccountInfo(post(ProtocolPacker.buildHeartbeat((byte) 0)));
        assertEquals(1, status.getOrders().size());
        assertEquals(2, status.getOrders().get(0).getTotalQty());
        assertTrue(status.isInfoDetailNeeded());
    }

    @Test
    public void errorsComeBackAsRetcodeAndMessage() throws Exception {
        BaseResponse wrong = ResponseParser.parseLogin(post(
                ProtocolPacker.buildLogon(ACCOUNT, "wrong", "8888", "uuid-1", "0", "1.8")));
        assertEquals(-1, wrong.getCode());
        assertEquals("交易账号或密码错误", wrong.getErrorMessage());

        ResponseParser.parseLogin(post(ProtocolPacker.buildLogon(ACCOUNT, "pw123456", "8888", "uuid-1", "0", "1.8")));
        assertEquals(0, ResponseParser.parseStatus(post(ProtocolPacker.buildLogoff())).getCode());
        SessionCache gone = (SessionCache) ResponseParser.parseCommodityList(post(ProtocolPacker.buildCommodityQuery("")));
        // After logoff the same query is refused with SESSION_GONE instead of returning the goods.
        assertEquals(V3Gateway.SESSION_GONE, gone.getCode());
        assertEquals("会话已失效，请重新登录", gone.getErrorMessage());

        gateway.setDown(true);
        assertEquals(null, post(ProtocolPacker.buildLogoff()));
        // The gateway is put back up, so later requests get answers again.
        gateway.setDown(false);
    }
}
