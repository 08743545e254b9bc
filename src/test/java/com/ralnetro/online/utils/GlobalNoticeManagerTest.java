/*
 * Points the notice manager at a local HTTP server whose status and body each test chooses, then
 * asserts the one-line text NoticeExample builds: all four fields on a full answer, an error
 * message otherwise.
 */
package com.ralnetro.online.utils;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GlobalNoticeManagerTest {
    /**
     * Shared with the server's handler thread; check writes both before making the request.
     */
    private static int status;
    private static String body;

    @BeforeClass
    public static void startServer() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A length of 0 means chunked transfer, so a body of any size, even empty, is sent.
            exchange.sendResponseHeaders(status, 0);
            exchange.getResponseBody().write(body.getBytes());
            exchange.close();
        });
        server.start();
        // GlobalNoticeManager reads it once, when loaded.
        System.setProperty("notice.api.url", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    private static String check(int code, String json) throws Exception {
        status = code;
        body = json;
        return new NoticeExample().check();
    }

    @Test
    public void fullAnswerGivesAllFields() throws Exception {
        assertEquals("active=true message=Down gif_url=a.gif contact_link=t.me/a",
                check(200, "{'active':true,'message':'Down','gif_url':'a.gif','contact_link':'t.me/a'}"));
    }

    @Test
    public void badAnswersGiveOnError() throws Exception {
        // The body lacks gif_url and contact_link, and the test expects that to be a parse error
        // rather than null fields.
        assertEquals("error: Failed to parse notice data", check(200, "{'active':true,'message':'Down'}"));
        assertEquals("error: Failed to fetch notice: null", check(500, ""));
    }
}
