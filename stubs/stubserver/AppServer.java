/*
 * Stand-in for the app maker's web server, which cannot be had here. It answers the app's three
 * endpoints by their path: test questions (BaseActivity.SERVER_TEST), lesson likes
 * (DetaiActivity.vote) and question reports (TestActivity.report). It listens on 127.0.0.1 and is
 * reached through the JVM's http proxy settings, so the app's own URLs stay as they are.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AppServer {
    /** The protocol's key and IV for the `correct` answers, the ones the app's MCrypt holds. */
    private static final String KEY = "sp4n1shGr4mm4rK3";
    private static final String IV = "t3stQu3st10nsIV0";

    private final HttpServer server;
    /** Each question: id, category, question, then its answers, the right one marked with '*'. */
    private final List<String[]> bank = new ArrayList<>();
    /** Lesson id to the devices that like it. */
    private final Map<String, Set<String>> likes = new HashMap<>();
    private final List<String> reports = new ArrayList<>();

    /** Starts the server on a free port and points the JVM's http proxy at it. */
    public static AppServer startAsProxy() throws IOException {
        AppServer app = new AppServer();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", Integer.toString(app.server.getAddress().getPort()));
        return app;
    }

    private AppServer() throws IOException {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                AppServer.class.getResourceAsStream("questions.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (!line.startsWith("#") && !line.isEmpty()) {
                    bank.add(line.split("\\|"));
                }
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/apiegr/getQuestions_sp", this::questions);
        server.createContext("/grammar/android.php", this::like);
        server.createContext("/nguphap_sp/android.php", this::report);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The reports received so far, as "q_id: text". */
    public synchronized List<String> reports() {
        return new ArrayList<>(reports);
    }

    /** The text of the right answer of a question in the bank. */
    public String correctAnswer(String id) {
        for (String[] q : bank) {
            if (q[0].equals(id)) {
                return rightAnswer(q);
            }
        }
        return null;
    }

    /** The answer of a bank question marked with '*', without the mark. */
    private static String rightAnswer(String[] q) {
        for (int i = 3; i < q.length; i++) {
            if (q[i].startsWith("*")) {
                return q[i].substring(1);
            }
        }
        return null;
    }

    /** At most `number` questions of `category`, in a new order each time, as XML. */
    private void questions(HttpExchange exchange) throws IOException {
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        int number = Integer.parseInt(query.getOrDefault("number", "10"));
        List<String[]> chosen = new ArrayList<>();
        for (String[] q : bank) {
            if (q[1].equals(query.get("category"))) {
                chosen.add(q);
            }
        }
        Collections.shuffle(chosen);
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><questions>");
        for (String[] q : chosen.subList(0, Math.min(number, chosen.size()))) {
            xml.append("<item><id>").append(q[0]).append("</id><question>").append(escape(q[2])).append("</question>");
            for (int i = 3; i < q.length; i++) {
                xml.append("<answer>").append(escape(q[i].replaceFirst("^\\*", ""))).append("</answer>");
            }
            xml.append("<correct>").append(encrypt(rightAnswer(q))).append("</correct></item>");
        }
        answer(exchange, xml.append("</questions>").toString());
    }

    /** Toggles the device's like of the lesson and answers the lesson's number of likes. */
    private void like(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        int count;
        synchronized (this) {
            Set<String> devices = likes.computeIfAbsent(form.get("truyenid"), k -> new HashSet<>());
            if (!devices.remove(form.get("device"))) {
                devices.add(form.get("device"));
            }
            count = devices.size();
        }
        answer(exchange, Integer.toString(count));
    }

    /** Keeps and prints a question report. */
    private void report(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        String report = form.get("q_id") + ": " + form.get("report");
        synchronized (this) {
            reports.add(report);
        }
        System.out.println("Report from " + form.get("device") + " on question " + report);
        answer(exchange, "Report received");
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        return parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
    }

    private static Map<String, String> parse(String encoded) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : encoded == null ? new String[0] : encoded.split("&")) {
            String[] nameValue = pair.split("=", 2);
            fields.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                    nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
        }
        return fields;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
            StringBuilder hex = new StringBuilder();
            for (byte b : cipher.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
