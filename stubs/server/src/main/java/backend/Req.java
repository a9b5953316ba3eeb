// One request to the replacement server: its route name (last path segment), query, form fields and
// uploaded files (application/x-www-form-urlencoded and multipart/form-data bodies).
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class Req {

    public record Part(String field, String filename, String type, byte[] bytes) {
    }

    String method, host, path, name;
    final Map<String, String> params = new LinkedHashMap<>();
    final Map<String, Part> files = new LinkedHashMap<>();

    /** A parameter from the query or the body ("" when absent). */
    String p(String key) {
        String v = params.get(key);
        return v == null ? "" : v;
    }

    boolean has(String key) {
        return params.containsKey(key);
    }

    static Req parse(HttpExchange ex) throws Exception {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.host = String.valueOf(ex.getRequestHeaders().getFirst("Host"));
        // "GET //webserv/login" parses with "webserv" as authority, so the path alone is "/login".
        String raw = ex.getRequestURI().getRawPath();
        r.path = raw == null ? "/" : URLDecoder.decode(raw.replaceAll("/+", "/"), StandardCharsets.UTF_8);
        String[] seg = r.path.split("/");
        r.name = seg.length == 0 ? "" : seg[seg.length - 1];
        form(r, ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.toLowerCase().startsWith("multipart/form-data")) {
            multipart(r, body, type);
        } else if (body.length > 0) {
            form(r, new String(body, StandardCharsets.UTF_8));
        }
        return r;
    }

    static void form(Req r, String text) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            r.params.putIfAbsent(k, v); // a repeated field keeps its first value
        }
    }

    static void multipart(Req r, byte[] body, String type) {
        String boundary = null;
        for (String part : type.split(";")) {
            part = part.trim();
            if (part.startsWith("boundary=")) boundary = part.substring(9).replace("\"", "");
        }
        if (boundary == null) return;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing delimiter
            start = skipLine(body, start);
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int sep = 4;
            if (headEnd < 0 || headEnd > next) {
                headEnd = indexOf(body, "\n\n".getBytes(StandardCharsets.ISO_8859_1), start);
                sep = 2;
            }
            if (headEnd < 0 || headEnd > next) {
                pos = next;
                continue;
            }
            String headers = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataStart = headEnd + sep, dataEnd = next;
            if (dataEnd >= 2 && body[dataEnd - 2] == '\r' && body[dataEnd - 1] == '\n') dataEnd -= 2;
            else if (dataEnd >= 1 && body[dataEnd - 1] == '\n') dataEnd -= 1;
            byte[] data = java.util.Arrays.copyOfRange(body, dataStart, Math.max(dataStart, dataEnd));
            String field = attr(headers, "name"), filename = attr(headers, "filename"), ctype = "application/octet-stream";
            for (String h : headers.split("\r?\n")) {
                if (h.toLowerCase().startsWith("content-type:")) ctype = h.substring(13).trim();
            }
            if (field != null) {
                if (filename != null) r.files.putIfAbsent(field, new Part(field, filename, ctype, data));
                else r.params.putIfAbsent(field, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    static String attr(String headers, String name) {
        for (String h : headers.split("\r?\n")) {
            if (!h.toLowerCase().startsWith("content-disposition:")) continue;
            for (String piece : h.split(";")) {
                piece = piece.trim();
                if (piece.startsWith(name + "=")) {
                    String v = piece.substring(name.length() + 1).trim();
                    return v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2 ? v.substring(1, v.length() - 1) : v;
                }
            }
        }
        return null;
    }

    static int skipLine(byte[] b, int i) {
        while (i < b.length && b[i] != '\n') i++;
        return i + 1;
    }

    static int indexOf(byte[] b, byte[] pat, int from) {
        outer:
        for (int i = Math.max(0, from); i <= b.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (b[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }
}
