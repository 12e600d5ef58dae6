/*
 * Replacement for the app's backend: one request, with its query, form or multipart parameters
 * (uploaded files are kept by the Store and stand as their image paths) and the caller's session.
 */
package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Req {
    final Server server;
    final Store store;
    final HttpExchange ex;
    final Map<String, List<String>> params = new HashMap<>();
    /** The message of a successful answer. */
    String message = "操作成功";
    /** The code of a successful answer. */
    String code = "200";
    /** A web page answered in place of the envelope, when an endpoint serves one. */
    String page;

    Req(Server server, HttpExchange ex) throws IOException {
        this.server = server;
        this.store = server.store;
        this.ex = ex;
        form(ex.getRequestURI().getRawQuery());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = read(ex.getRequestBody());
        if (type != null && type.startsWith("multipart/")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else {
            form(new String(body, StandardCharsets.UTF_8));
        }
    }

    /** The first value of a parameter, or "". */
    String p(String name) {
        List<String> values = params.get(name);
        return values == null ? "" : values.get(0);
    }

    int num(String name, int otherwise) {
        return p(name).isEmpty() ? otherwise : Integer.parseInt(p(name));
    }

    /** The signed-in user named by the uuid and access-token headers, or a 1100003 refusal. */
    JsonObject user() {
        String uid = ex.getRequestHeaders().getFirst("uuid");
        if (uid == null || !uid.equals(store.sessions.get(ex.getRequestHeaders().getFirst("access-token")))) {
            throw new Server.Fail("1100003", "请先登录", null);
        }
        return store.users.get(uid);
    }

    void header(String name, String value) {
        ex.getResponseHeaders().set(name, value);
    }

    private void add(String name, String value) {
        params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
    }

    private void form(String text) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            add(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private void multipart(byte[] body, String boundary) {
        byte[] b = concat("\r\n".getBytes(StandardCharsets.ISO_8859_1), body);
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = find(b, delimiter, 0);
        while (at >= 0 && b[at + delimiter.length] != '-') {
            int start = at + delimiter.length + 2;
            int next = find(b, delimiter, start);
            int headEnd = find(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(b, headEnd + 4, next);
            String file = attribute(head, "filename");
            add(attribute(head, "name"), file == null ? new String(content, StandardCharsets.UTF_8)
                    : store.upload(content, file));
            at = next;
        }
    }

    private static String attribute(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int find(byte[] b, byte[] what, int from) {
        for (int i = from; i <= b.length - what.length; i++) {
            int j = 0;
            while (j < what.length && b[i + j] == what[j]) {
                j++;
            }
            if (j == what.length) {
                return i;
            }
        }
        return -1;
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] c = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
