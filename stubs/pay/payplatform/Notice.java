/*
 * Part of the pay stand-ins (WeChat, Alipay, UnionPay): the pay platform's server side. On a paid
 * answer it sends the platform's notice of the payment to the merchant's server, at the notify
 * address the order carries ("notify_url" in the order's form-encoded text), as the real platform
 * does before the app learns the answer.
 */
package payplatform;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;

public final class Notice {
    private Notice() {
    }

    /** Posts the notice for {@code order}; an order that names no notify address has no one to tell. */
    public static void deliver(String order) {
        String address = notifyUrl(order);
        if (address == null) {
            return;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.getOutputStream().close();
            try (InputStream in = connection.getInputStream()) {
                while (in.read() >= 0) {
                    // The merchant's answer only acknowledges the notice.
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("pay notice to " + address + " failed", e);
        }
    }

    private static String notifyUrl(String order) {
        if (order == null) {
            return null;
        }
        for (String pair : order.split("&")) {
            if (pair.startsWith("notify_url=")) {
                try {
                    return URLDecoder.decode(pair.substring("notify_url=".length()), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return null;
    }
}
