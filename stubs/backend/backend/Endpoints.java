/*
 * Part of the stand-in for the car-rental platform's server: the app's endpoints, registered on
 * the stand-in backend when it starts. Each reply is computed from the request and from the state
 * (Store) that the start data and earlier requests left; the areas are in CustomerEndpoints,
 * CarEndpoints and OrderEndpoints.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Endpoints {
    static final String OK = "10000";
    static final String REFUSED = "10002";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** A request the server turns down: the reply carries code and message only. */
    static class Refused extends Exception {
        final String code;

        Refused(String code, String message) {
            super(message);
            this.code = code;
        }

        Refused(String message) {
            this(REFUSED, message);
        }
    }

    interface Handler {
        String handle(StandInBackend.Request r, Store s) throws Exception;
    }

    static void register(StandInBackend backend) {
        Store store = Store.load(backend);
        backend.store = store;
        CustomerEndpoints.register(backend, store);
        CarEndpoints.register(backend, store);
        OrderEndpoints.register(backend, store);
    }

    /** Requests run one at a time against the store; a Refused becomes its reply. */
    static void on(StandInBackend b, final Store s, String path, final Handler h) {
        b.route(path, r -> {
            synchronized (s) {
                try {
                    return h.handle(r, s);
                } catch (Refused e) {
                    return answer(e.code, e.getMessage(), null, null);
                }
            }
        });
    }

    static String answer(String code, String message, String key, Object value) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("message", message);
        if (key != null) {
            body.put(key, value);
        }
        return GSON.toJson(body);
    }

    static String ok(Object data) {
        return answer(OK, "", "data", data);
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object v = keysAndValues[i + 1];
            m.put((String) keysAndValues[i], v == null ? "" : v);
        }
        return m;
    }

    static String p(StandInBackend.Request r, String key) {
        String v = r.params.get(key);
        return v == null ? "" : v.trim();
    }

    static String need(StandInBackend.Request r, String key) throws Refused {
        String v = p(r, key);
        if (v.isEmpty()) {
            throw new Refused("缺少参数" + key);
        }
        return v;
    }

    static double number(String text, String what) throws Refused {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            throw new Refused(what + "格式不正确");
        }
    }

    /** One page (1-based) of list; no page number gives the whole list. */
    static <T> List<T> page(List<T> list, String pageNumber, String pageSize) {
        if (pageNumber.isEmpty()) {
            return list;
        }
        int size = pageSize.isEmpty() ? 10 : Integer.parseInt(pageSize);
        int from = Math.max(0, (Integer.parseInt(pageNumber) - 1) * size);
        return new ArrayList<>(list.subList(Math.min(from, list.size()), Math.min(from + size, list.size())));
    }

    static int pages(int count, String pageSize) {
        int size = pageSize.isEmpty() ? 10 : Integer.parseInt(pageSize);
        return (count + size - 1) / size;
    }

    static String money(double value) {
        return String.format(java.util.Locale.US, "%.2f", value);
    }

    /** Metres between two points on the earth. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Absolute address of a path this server serves (uploads, start-data images); "" and addresses ("scheme://...") stay. */
    static String url(StandInBackend b, String path) {
        if (path == null || path.isEmpty() || path.contains("://")) {
            return path == null ? "" : path;
        }
        return b.baseUrl() + path;
    }
}
