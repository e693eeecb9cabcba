/*
 * Stand-in for the app's server, which can't be had here; it also stands in for the SMS gateway
 * (codes are printed to the console). A plain Java program on the JDK's HTTP server and Gson.
 * Start it with `main <port>`, or from a test with StubServer.start(0) on a free loopback port.
 */
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * The HTTP side: POST /api/{method} runs the method of the same name on LoanServer with the
 * request's form fields or multipart parts, and answers {"code", "msg", "data"}. GET /files/...
 * serves the files the server made (the ID card photos at /risk-service/idCard/...), GET /pages/...
 * the third-party pages it stands in for.
 */
public class StubServer {

    private static final Gson gson = new Gson();

    public final LoanServer loans;
    private final HttpServer http;

    private StubServer(HttpServer http) {
        this.http = http;
        this.loans = new LoanServer("http://127.0.0.1:" + http.getAddress().getPort());
    }

    /**
     * Starts on the loopback address; port 0 picks a free port.
     */
    public static StubServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        StubServer server = new StubServer(http);
        http.createContext("/", server::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        return server;
    }

    public String baseUrl() {
        return loans.baseUrl;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub server at " + server.baseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/api/")) {
                api(exchange, path.substring(5));
            } else if (path.startsWith("/files/") || path.startsWith("/risk-service/idCard/")) {
                byte[] file = loans.file(path.substring(path.indexOf('/', 1) + 1));
                if (file != null && loans.downloadsCut) {
                    exchange.sendResponseHeaders(200, file.length);
                    exchange.getResponseBody().write(file, 0, file.length / 2);
                    exchange.close();
                    return;
                }
                send(exchange, file == null ? 404 : 200, "application/octet-stream", file == null ? new byte[0] : file);
            } else if (path.startsWith("/pages/")) {
                Map<String, Object> query = parseForm(exchange.getRequestURI().getRawQuery());
                String location = loans.page(path.substring(7), query);
                if (location == null) {
                    send(exchange, 404, "text/plain", new byte[0]);
                } else {
                    exchange.getResponseHeaders().set("Location", location);
                    send(exchange, 302, "text/plain", new byte[0]);
                }
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void api(HttpExchange exchange, String name) throws IOException {
        Method method = null;
        for (Method m : LoanServer.class.getMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == 1 && m.getParameterTypes()[0] == LoanServer.Req.class) {
                method = m;
            }
        }
        if (method == null) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        byte[] body = readAll(exchange.getRequestBody());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, Object> params = contentType != null && contentType.startsWith("multipart/form-data")
                ? parseMultipart(body, contentType.substring(contentType.indexOf("boundary=") + 9))
                : parseForm(new String(body, StandardCharsets.UTF_8));
        LoanServer.Req req = loans.new Req(params, exchange.getRequestHeaders().getFirst("access_token"));
        Map<String, Object> answer = new HashMap<>();
        synchronized (loans) {
            try {
                answer.put("data", method.invoke(loans, req));
                answer.put("code", 0);
                answer.put("msg", "");
            } catch (InvocationTargetException e) {
                if (!(e.getCause() instanceof LoanServer.Refused)) {
                    throw new RuntimeException(e.getCause());
                }
                answer.put("code", ((LoanServer.Refused) e.getCause()).code);
                answer.put("msg", e.getCause().getMessage());
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        if (req.newToken != null) {
            exchange.getResponseHeaders().set("access_token", req.newToken);
            exchange.getResponseHeaders().set("expired_time", String.valueOf(req.newTokenExpiry));
        }
        send(exchange, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, Object> parseForm(String form) throws IOException {
        Map<String, Object> params = new HashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return params;
    }

    /**
     * Parts with a file name are kept as bytes, the others as text.
     */
    private static Map<String, Object> parseMultipart(byte[] body, String boundary) {
        Map<String, Object> params = new HashMap<>();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary.replace("\"", "");
        for (String part : text.split(delimiter)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4, part.length() - 2);
            int nameAt = headers.indexOf("name=\"") + 6;
            String name = headers.substring(nameAt, headers.indexOf('"', nameAt));
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            params.put(name, headers.contains("filename=") ? bytes : new String(bytes, StandardCharsets.UTF_8));
        }
        return params;
    }
}
