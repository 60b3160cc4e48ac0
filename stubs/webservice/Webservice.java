// Stand-in for the firm's PHP webservice (.../webservice/<name>.php), which is not to be had here.
// It keeps customers, cases with their status history, workers, invoices, feedback, complaints and
// pictures in memory; it stands in for the SMS gateway (it prints each one-time password) and, through
// worker-update-case.php, for the worker app (assign a worker, add a status, raise an invoice).
// Run: java stubs/webservice/Webservice.java PORT
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

public class Webservice implements HttpHandler {

    static class Customer {
        String id, mobile, otp, name = "", email = "";
    }

    static class Case {
        String id, custid, type, date, time, location, desc, promo, invoice, amount, rating, feedback;
        String[] worker;
        final List<String[]> statuses = new ArrayList<>();
        final List<String> complaints = new ArrayList<>();
    }

    private final Map<String, Customer> customers = new LinkedHashMap<>();
    private final Map<String, Case> cases = new LinkedHashMap<>();
    private final Map<String, byte[]> pictures = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private String base;

    public Webservice() {
        pictures.put("ad-1", picture(0x2E7D32));
        pictures.put("ad-2", picture(0x6A1B9A));
        pictures.put("worker-1", picture(0x795548));
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = new Webservice().start(Integer.parseInt(args[0]));
        System.out.println("Webservice at http://127.0.0.1:" + server.getAddress().getPort() + "/webservice/");
    }

    public HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/webservice/", this);
        server.start();
        return server;
    }

    /** The latest one-time password of a customer, as the SMS gateway would deliver it. */
    public synchronized String otp(String custid) {
        return customers.get(custid).otp;
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/webservice/";
        String page = exchange.getRequestURI().getPath().substring("/webservice/".length());
        byte[] body;
        String type = "application/json";
        if (page.startsWith("pictures/") && pictures.containsKey(page.substring(9))) {
            body = pictures.get(page.substring(9));
            type = "image/png";
        } else {
            Map<String, String> p = params(exchange.getRequestURI().getRawQuery());
            p.putAll(params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            body = json(answer(page, p)).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Map<String, Object> answer(String page, Map<String, String> p) {
        Customer customer = customers.get(p.getOrDefault("custid", p.getOrDefault("id", "")));
        Case c = cases.get(p.getOrDefault("caseid", ""));
        if (c != null && customer != null && !c.custid.equals(customer.id)) {
            c = null;
        }
        switch (page) {
            case "customer-login.php": {
                String mobile = p.getOrDefault("mobile", "").trim();
                if (mobile.isEmpty()) {
                    return refuse("Please enter your mobile number");
                }
                customer = customers.values().stream().filter(k -> k.mobile.equals(mobile)).findFirst().orElse(null);
                if (customer == null) {
                    customer = new Customer();
                    customer.id = String.valueOf(customers.size() + 1);
                    customer.mobile = mobile;
                    customers.put(customer.id, customer);
                }
                customer.otp = String.valueOf(1000 + random.nextInt(9000));
                System.out.println("OTP for " + mobile + ": " + customer.otp);
                return map("success", "1", "message", "OTP sent to " + mobile, "cust_id", customer.id);
            }
            case "customer-confirm-otp.php":
                if (customer == null || !customer.otp.equals(p.get("otp"))) {
                    return refuse("Wrong OTP");
                }
                return map("success", "1", "message", "Welcome");
            case "customer-get-images.php":
                return list("No advertisement", List.of(map("ad_image", base + "pictures/ad-1"), map("ad_image", base + "pictures/ad-2")));
            case "worker-update-case.php":
                if (c == null) {
                    return refuse("No such case");
                }
                if (p.containsKey("status")) {
                    c.statuses.add(new String[]{p.get("status"), LocalDate.now().toString()});
                    if (c.worker == null) {
                        c.worker = new String[]{"W1", "Ramesh Kumar", "9800000001"};
                    }
                }
                if (p.containsKey("amount")) {
                    c.invoice = "INV-" + c.id;
                    c.amount = p.get("amount");
                }
                return map("success", "1", "message", "Case updated");
        }
        if (customer == null) {
            return refuse("Please sign in");
        }
        switch (page) {
            case "customer-profile-detail.php":
                return map("success", "1", "message", "", "customer_detail", map("cust_name", customer.name,
                        "cust_email", customer.email, "cust_mobile", customer.mobile,
                        "cust_image", pictures.containsKey("cust-" + customer.id) ? base + "pictures/cust-" + customer.id : ""));
            case "customer-edit-name.php":
            case "customer-edit-email.php":
            case "customer-edit-mobile.php":
            case "customer-edit-photo.php": {
                String key = page.substring(14, page.length() - 4), value = p.getOrDefault(key, "").trim();
                if (value.isEmpty()) {
                    return refuse("Please enter your " + key);
                }
                if (key.equals("name")) {
                    customer.name = value;
                } else if (key.equals("email")) {
                    customer.email = value;
                } else if (key.equals("mobile")) {
                    customer.mobile = value;
                } else {
                    pictures.put("cust-" + customer.id, Base64.getDecoder().decode(value));
                }
                return map("success", "1", "message", "Your " + key + " is saved");
            }
            case "customer-new-case.php": {
                if (p.getOrDefault("case_location", "").trim().isEmpty()) {
                    return refuse("Please enter your address");
                }
                Case n = new Case();
                n.id = String.valueOf(cases.size() + 1);
                n.custid = customer.id;
                n.type = p.get("case_type");
                n.date = p.get("case_date");
                n.time = p.get("case_time");
                n.location = p.get("case_location");
                n.desc = p.get("case_desc");
                n.promo = p.get("promo_code");
                n.statuses.add(new String[]{"pending", LocalDate.now().toString()});
                String image = p.getOrDefault("case_image", "");
                pictures.put("case-" + n.id, image.isEmpty() ? picture(0x9E9E9E) : Base64.getDecoder().decode(image));
                cases.put(n.id, n);
                return map("success", "1", "message", "Your case is booked", "case_id", n.id);
            }
            case "customer-get-old-cases.php": {
                List<Map<String, Object>> items = new ArrayList<>();
                for (Case k : cases.values()) {
                    if (k.custid.equals(customer.id)) {
                        items.add(map("case_id", "Case No: " + k.id, "case_image", base + "pictures/case-" + k.id, "case_date", k.date,
                                "case_type", k.type, "case_status", k.statuses.get(k.statuses.size() - 1)[0]));
                    }
                }
                return list("You have no case yet", items);
            }
        }
        if (c == null) {
            return refuse("No such case");
        }
        switch (page) {
            case "customer-get-particular-case.php": {
                Map<String, Object> status = new LinkedHashMap<>();
                for (int i = 0; i < 3; i++) {
                    Map<String, Object> s = i < c.statuses.size()
                            ? map("success", "1", "case_status", c.statuses.get(i)[0], "status_date", c.statuses.get(i)[1])
                            : map("success", "0");
                    status.put(String.valueOf(i + 1), s);
                }
                return map("success", "1", "message", "",
                        "case_detail", map("case_id", c.id, "case_type", c.type, "case_date", c.date, "case_time", c.time,
                                "case_desc", c.desc, "case_image", base + "pictures/case-" + c.id, "case_location", c.location),
                        "worker_success", c.worker == null ? "0" : "1",
                        "worker_detail", c.worker == null ? map() : map("worker_id", c.worker[0], "worker_name", c.worker[1],
                                "worker_mobile", c.worker[2], "worker_image", base + "pictures/worker-1"),
                        "status_detail", status,
                        "invoice_success", c.invoice == null ? "0" : "1",
                        "payment_detail", c.invoice == null ? map() : map("invoice_id", c.invoice, "invoice_amt", c.amount),
                        "feedback_success", c.rating == null ? "0" : "1",
                        "feedback_detail", c.rating == null ? map() : map("feedback_rating", c.rating, "feedback_message", c.feedback));
            }
            case "customer-feedback.php":
                c.rating = p.getOrDefault("rating", "0");
                c.feedback = p.getOrDefault("message", "");
                return map("success", "1", "message", "Thank you for your feedback");
            case "customer-complain.php": {
                String message = p.getOrDefault("message", "").trim();
                if (message.isEmpty()) {
                    return refuse("Please write your complaint");
                }
                c.complaints.add(message);
                return map("success", "1", "message", "Your complaint is registered");
            }
        }
        return refuse("No such page");
    }

    private static Map<String, Object> refuse(String message) {
        return map("success", "0", "message", message);
    }

    /** A list as the webservice answers it: success, message and the items under "1", "2", ... */
    private static Map<String, Object> list(String none, List<Map<String, Object>> items) {
        Map<String, Object> answer = map("success", items.isEmpty() ? "0" : "1", "message", items.isEmpty() ? none : "");
        for (int i = 0; i < items.size(); i++) {
            answer.put(String.valueOf(i + 1), items.get(i));
        }
        return answer;
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1] == null ? "" : keysAndValues[i + 1]);
        }
        return map;
    }

    private static String json(Object value) {
        StringBuilder out = new StringBuilder();
        if (value instanceof Map) {
            out.append('{');
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                out.append(out.length() > 1 ? "," : "").append(json(e.getKey())).append(':').append(json(e.getValue()));
            }
            return out.append('}').toString();
        }
        out.append('"');
        for (char ch : value.toString().toCharArray()) {
            out.append(ch == '"' || ch == '\\' ? "\\" + ch : ch < ' ' ? String.format("\\u%04x", (int) ch) : String.valueOf(ch));
        }
        return out.append('"').toString();
    }

    private static Map<String, String> params(String query) {
        Map<String, String> params = new HashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    private static byte[] picture(int rgb) {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, 64, 64);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
