// Stand-in for the app's backend server (NOT the real one): a small in-memory fake for tests and local runs.
//
// It serves the endpoints that the app's screens call (shared/spec/area1.md, area2.md and area3.md,
// section 5) under the /api prefix, from state seeded from stubs/backend/seed.json (read relative to
// the working directory). Every call works on that state, so what one call changes the next one sees.
// It uses only the JDK's com.sun.net.httpserver and Gson, and is kept in one file so that it also
// runs with the JDK's single-file launcher, from the repository root:
//
//   java -cp ~/.m2/repository/com/google/code/gson/gson/2.13.2/gson-2.13.2.jar \
//        stubs/backend/com/valrevia/backend/BackendServer.java [port]
//
// Verification codes (sign-up, resend, 2FA) are 4 random digits and are printed to stdout.
package com.valrevia.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {

    private static final String SEED_PATH = "stubs/backend/seed.json";
    private static final String BAD_TOKEN = "Invalid accessToken.";
    private static final DateTimeFormatter ISO_MILLIS =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd").withZone(ZoneOffset.UTC);
    private static final double EARTH_RADIUS_MILES = 3958.8;

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    private final ExecutorService executor;

    // ---- state (guarded by "this") ----
    private String currencySymbol;
    private double taxRatePercent;
    private final Map<Integer, Account> customers = new TreeMap<>();
    private final Map<Integer, Account> users = new TreeMap<>();
    private final Map<Integer, JsonObject> merchants = new TreeMap<>();
    private final Map<Integer, JsonObject> categories = new TreeMap<>();
    private final Map<Integer, Product> products = new TreeMap<>();
    private final Map<Integer, Fridge> fridges = new TreeMap<>();
    private final List<long[]> plans = new ArrayList<>(); // {topupCreditCents, extraCreditCents}
    private final Map<Integer, Txn> transactions = new TreeMap<>();
    private final List<CreditTxn> creditTransactions = new ArrayList<>();
    private final Map<String, Account> sessions = new LinkedHashMap<>();
    private int nextCustomerId, nextTxnId, nextCreditTxnId;

    // ------------------------------------------------------------------------------------------
    // Public API (used by the tests and by main)

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Reloads the seed: drops every change and every session. */
    public synchronized void reset() {
        loadSeed();
    }

    /** The pending verification or 2FA code of the account with that email, or null. */
    public synchronized String verificationCode(String email) {
        Account a = findByEmail(email);
        return a == null ? null : a.pendingCode;
    }

    /** The push token registered by the account's current session, or null. */
    public synchronized String deviceToken(String email) {
        Account a = findByEmail(email);
        return a == null ? null : a.deviceToken;
    }

    /** The stored customer as the API returns it (CustomerModel keys), or null. */
    public synchronized JsonObject customer(String email) {
        Account a = findByEmail(email);
        return a == null || a.staff ? null : customerJson(a);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendServer s = start(port);
        System.out.println("Backend stand-in on " + s.url());
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------------------------------
    // Model

    private static final class Account {
        int id;
        boolean staff;
        String email, password, fullname, gender, dateOfBirth, address, mobileNo, profileImageUrl, stripeToken;
        long reloadCents;
        boolean autoReload;
        long balanceCents;
        boolean verified;
        String pendingCode;
        String cardHash = "", cardBrand, cardExpiry;
        String planDescription;
        String createdAt, updatedAt;
        String deviceToken, deviceTokenSession;
    }

    private static final class Product {
        int id, merchantId, categoryId;
        String name, description, imageUrl, type, qrCode, upc;
        long priceCents;
        JsonArray nutrition;
    }

    private static final class Fridge {
        int id, usedCapacity;
        String type, locality, address, postalCode;
        double latitude, longitude;
        final Map<Integer, Integer> stock = new LinkedHashMap<>();
    }

    private static final class Line {
        int productId, qty;
        String name, imageUrl;
        long priceCents;
    }

    private static final class Txn {
        int id, customerId, fridgeId;
        String locality, comment;
        Instant date;
        long amountCents;
        final List<Line> lines = new ArrayList<>();
    }

    private static final class CreditTxn {
        int id;
        JsonElement by, to; // {id,fullname,email,mobileNo} snapshots, or JsonNull
        Integer byId, toId, transactionId;
        String actionType, remarks;
        long creditCents;
        Instant createdAt;
    }

    private static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static final class Req {
        String method;
        List<String> segs;
        final Map<String, List<String>> query = new LinkedHashMap<>();
        final Map<String, List<String>> form = new LinkedHashMap<>();
        JsonObject json;

        String param(String name) {
            List<String> q = query.get(name);
            if (q != null && !q.isEmpty()) return q.get(0);
            List<String> f = form.get(name);
            if (f != null && !f.isEmpty()) return f.get(0);
            return null;
        }

        List<String> params(String name) {
            List<String> all = new ArrayList<>();
            if (query.containsKey(name)) all.addAll(query.get(name));
            if (form.containsKey(name)) all.addAll(form.get(name));
            return all;
        }

        boolean has(String name) {
            return param(name) != null;
        }

        String seg(int i) {
            return i < segs.size() ? segs.get(i) : null;
        }
    }

    // ------------------------------------------------------------------------------------------
    // Server plumbing

    private BackendServer(int port) throws IOException {
        loadSeed();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByAddress(new byte[]{127, 0, 0, 1}), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::exchange);
        server.start();
    }

    private void exchange(HttpExchange ex) throws IOException {
        int status;
        JsonObject body;
        try {
            Req req = parse(ex);
            synchronized (this) {
                body = route(req);
            }
            status = 200;
        } catch (ApiError e) {
            status = e.status;
            body = error(e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            body = error("Internal error: " + e);
        }
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("message", message);
        o.addProperty("errMsg", message);
        return o;
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        String rawPath = ex.getRequestURI().getRawPath();
        if (!rawPath.equals("/api") && !rawPath.startsWith("/api/")) {
            throw new ApiError(404, "Not found: " + rawPath);
        }
        r.segs = new ArrayList<>();
        for (String s : rawPath.substring(4).split("/")) {
            if (!s.isEmpty()) r.segs.add(decode(s));
        }
        parseForm(ex.getRequestURI().getRawQuery(), r.query);
        byte[] raw = readAll(ex.getRequestBody());
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (!text.isEmpty()) {
            if (text.startsWith("{") || (type != null && type.contains("json"))) {
                try {
                    JsonElement e = JsonParser.parseString(text);
                    if (!e.isJsonObject()) throw new ApiError(400, "The request body must be a JSON object.");
                    r.json = e.getAsJsonObject();
                } catch (com.google.gson.JsonParseException e) {
                    throw new ApiError(400, "Malformed JSON body.");
                }
            } else {
                parseForm(text, r.form);
            }
        }
        return r;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseForm(String s, Map<String, List<String>> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.computeIfAbsent(decodeForm(k), x -> new ArrayList<>()).add(decodeForm(v));
        }
    }

    private static String decodeForm(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            throw new ApiError(400, "Malformed parameter: " + s);
        }
    }

    /** Decodes one path segment; a "+" stays a "+" there. */
    private static String decode(String segment) {
        return decodeForm(segment.replace("+", "%2B"));
    }

    // ------------------------------------------------------------------------------------------
    // Routing

    private JsonObject route(Req r) {
        String m = r.method;
        List<String> s = r.segs;
        int n = s.size();
        String v = r.seg(0);
        if ("v1.1".equals(v) && n == 2 && "topup".equals(s.get(1)) && m.equals("GET")) return topUpPlans(r);
        if (!"v1".equals(v) || n < 2) throw notFound(r);
        String a = s.get(1);
        String b = r.seg(2);
        String c = r.seg(3);
        switch (a) {
            case "auth":
                if (n == 3 && b.equals("login") && m.equals("POST")) return login(r);
                if (n == 4 && b.equals("verify") && c.equals("sms") && m.equals("GET")) return verify(r);
                if (n == 3 && b.equals("reset-password") && m.equals("GET")) return resetPassword(r);
                if (n == 3 && b.equals("2fa") && m.equals("GET")) return twoFactor(r);
                if (n == 3 && b.equals("logout") && m.equals("GET")) return logout(r);
                if (n == 3 && b.equals("device-token") && m.equals("POST")) return deviceToken(r);
                break;
            case "signup":
                if (n == 2 && m.equals("POST")) return signup(r);
                if (n == 5 && b.equals("send") && c.equals("verification") && m.equals("GET")) return resend(r, s.get(4));
                break;
            case "user":
                if (n == 3 && b.equals("me") && m.equals("GET")) return me(r);
                if (n == 3 && b.equals("me") && m.equals("PUT")) return updateMe(r);
                if (n == 3 && b.equals("me") && m.equals("DELETE")) return deleteMe(r);
                if (n == 4 && c.equals("topup") && m.equals("POST")) return topUp(r, b);
                break;
            case "fridge":
                if (n == 3 && b.equals("nearby") && m.equals("GET")) return nearby(r);
                if (n == 4 && c.equals("product") && m.equals("GET")) return fridgeProducts(r, b);
                if (n == 5 && c.equals("door") && s.get(4).equals("open") && m.equals("GET")) return openDoor(r, b);
                if (n == 4 && c.equals("pay") && m.equals("POST")) return payShelf(r, b);
                break;
            case "product":
                if (n >= 4 && b.equals("qr") && m.equals("GET")) return productByCode(r, String.join("/", s.subList(3, n)));
                if (n == 3 && m.equals("GET")) return productById(r, b);
                break;
            case "inventory":
                if (n == 4 && b.equals("shop") && c.equals("qrpay") && m.equals("POST")) return selfScanPay(r);
                break;
            case "transaction":
                if (n == 2 && m.equals("GET")) return history(r);
                if (n == 3 && b.equals("update-comment") && m.equals("PUT")) return updateComment(r);
                if (n == 3 && b.equals("email-receipt") && m.equals("POST")) return emailReceipts(r);
                if (n == 3 && m.equals("GET")) return transactionDetail(r, b);
                break;
            case "credittransaction":
                if (n == 2 && m.equals("GET")) return creditTransactions(r);
                break;
            case "credittransfer":
                if (n == 2 && m.equals("PUT")) return transfer(r);
                break;
            case "cantaloupe":
                if (n == 3 && b.equals("get-card") && m.equals("GET")) return getCard(r);
                if (n == 3 && b.equals("delete") && m.equals("DELETE")) return deleteCard(r);
                if (n == 3 && b.equals("tokenize") && m.equals("POST")) return tokenize(r);
                break;
            default:
                break;
        }
        throw notFound(r);
    }

    private static ApiError notFound(Req r) {
        return new ApiError(404, "Not found: " + r.method + " /api/" + String.join("/", r.segs));
    }

    // ------------------------------------------------------------------------------------------
    // Accounts

    private JsonObject login(Req r) {
        String email = trim(r.param("username"));
        String password = r.param("password");
        if (email == null || email.isEmpty() || password == null || password.isEmpty()) {
            throw new ApiError(400, "Email and password are required.");
        }
        Account a = findByEmail(email);
        if (a == null || !a.password.equals(password)) throw new ApiError(400, "Invalid email or password.");
        if (!a.verified) throw new ApiError(400, "Please verify your account");
        String token = newToken();
        sessions.put(token, a);
        JsonObject tokenJson = new JsonObject();
        tokenJson.addProperty("token", token);
        JsonObject data = dataMessage("Welcome back, " + a.fullname + ".");
        data.add("token", tokenJson);
        if (a.staff) data.add("user", userJson(a));
        else data.add("customer", customerJson(a));
        return message("Login successful.", data);
    }

    private JsonObject signup(Req r) {
        String fullname = trim(r.param("customer[fullname]"));
        String email = trim(r.param("customer[email]"));
        String password = r.param("customer[password]");
        String confirm = r.param("customer[confirmPassword]");
        String mobile = trim(r.param("customer[mobileNo]"));
        if (fullname == null || fullname.isEmpty()) throw new ApiError(400, "Full name is required.");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new ApiError(400, "A valid email is required.");
        if (password == null || password.isEmpty()) throw new ApiError(400, "Password is required.");
        if (confirm != null && !confirm.equals(password)) throw new ApiError(400, "Passwords do not match.");
        if (findByEmail(email) != null) throw new ApiError(400, "This email is already registered.");
        Account a = new Account();
        a.id = nextCustomerId++;
        a.email = email;
        a.password = password;
        a.fullname = fullname;
        a.mobileNo = mobile == null ? "" : mobile;
        a.gender = "";
        a.dateOfBirth = "";
        a.address = "";
        a.profileImageUrl = "";
        a.createdAt = a.updatedAt = now();
        customers.put(a.id, a);
        newCode(a);
        return message("Sign up successful.",
                dataMessage("Your account has been created. Enter the verification code sent to " + email + "."));
    }

    private JsonObject resend(Req r, String type) {
        if (!type.equals("email") && !type.equals("sms")) throw new ApiError(400, "Unknown verification type: " + type);
        String email = trim(r.param("email"));
        String mobile = trim(r.param("mobileNo"));
        Account a = email != null && !email.isEmpty() ? findByEmail(email) : null;
        if (a == null && mobile != null && !mobile.isEmpty()) a = findByMobile(mobile);
        if (a == null) throw new ApiError(404, "No account found for this email or mobile number.");
        newCode(a);
        String to = type.equals("sms") && a.mobileNo != null && !a.mobileNo.isEmpty() ? a.mobileNo : a.email;
        return message("Verification code sent.", dataMessage("A verification code has been sent to " + to + "."));
    }

    private JsonObject verify(Req r) {
        String code = trim(r.param("code"));
        if (code == null || code.isEmpty()) throw new ApiError(400, "Verification code is required.");
        for (Account a : customers.values()) {
            if (!a.verified && code.equals(a.pendingCode)) {
                a.verified = true;
                a.pendingCode = null;
                a.updatedAt = now();
                return message("Your account has been verified.", dataMessage("Your account has been verified."));
            }
        }
        throw new ApiError(400, "Invalid verification code.");
    }

    private JsonObject resetPassword(Req r) {
        String email = trim(r.param("email"));
        if (email == null || email.isEmpty()) throw new ApiError(400, "Email is required.");
        Account a = findByEmail(email);
        if (a == null) throw new ApiError(404, "No account found for " + email + ".");
        System.out.println("password reset requested for " + a.email);
        return message("Password reset email sent.",
                dataMessage("Instructions to reset your password have been sent to " + a.email + "."));
    }

    private JsonObject twoFactor(Req r) {
        Account a = auth(r);
        newCode(a);
        String to = a.mobileNo != null && !a.mobileNo.isEmpty() ? a.mobileNo : a.email;
        return message("Verification code sent.", dataMessage("A verification code has been sent to " + to + "."));
    }

    private JsonObject me(Req r) {
        return customerResponse(auth(r), "Profile retrieved.");
    }

    private JsonObject updateMe(Req r) {
        Account a = auth(r);
        if (r.has("code")) {
            String code = r.param("code");
            if (a.pendingCode == null || !a.pendingCode.equals(code)) throw new ApiError(400, "Invalid verification code.");
            a.pendingCode = null;
        }
        String email = trim(r.param("email"));
        if (email != null) {
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new ApiError(400, "A valid email is required.");
            Account other = findByEmail(email);
            if (other != null && other != a) throw new ApiError(400, "This email is already registered.");
        }
        Double reload = null;
        if (r.has("reloadAmount")) {
            reload = number(r.param("reloadAmount"), "reloadAmount");
            if (reload < 0) throw new ApiError(400, "Invalid reload amount.");
        }
        Boolean autoReload = null;
        if (r.has("enableAutoReloadAmount")) {
            String b = r.param("enableAutoReloadAmount");
            if (!b.equals("true") && !b.equals("false")) throw new ApiError(400, "enableAutoReloadAmount must be true or false.");
            autoReload = Boolean.valueOf(b);
        }
        String fullname = r.param("fullname");
        if (fullname != null && fullname.trim().isEmpty()) throw new ApiError(400, "Full name is required.");
        // all checks passed: apply only the fields that are present
        if (fullname != null) a.fullname = fullname.trim();
        if (email != null) a.email = email;
        if (r.has("mobileNo")) a.mobileNo = r.param("mobileNo").trim();
        if (r.has("dateOfBirth")) a.dateOfBirth = r.param("dateOfBirth");
        if (r.has("gender")) a.gender = r.param("gender");
        if (r.has("profileImageUrl")) a.profileImageUrl = r.param("profileImageUrl");
        if (r.has("password") && !r.param("password").isEmpty()) a.password = r.param("password");
        if (!a.staff) {
            if (reload != null) {
                a.reloadCents = cents(reload);
                a.planDescription = planDescription(a.reloadCents);
            }
            if (autoReload != null) a.autoReload = autoReload;
            if (r.has("creditCardHash")) {
                String hash = r.param("creditCardHash").trim();
                a.cardHash = hash;
                if (hash.isEmpty()) {
                    a.cardBrand = null;
                    a.cardExpiry = null;
                }
            }
        }
        a.updatedAt = now();
        return customerResponse(a, "Your profile has been updated.");
    }

    private JsonObject deleteMe(Req r) {
        Account a = auth(r);
        if (a.staff) throw new ApiError(400, "Staff accounts cannot be deleted from the app.");
        customers.remove(a.id);
        sessions.values().removeIf(x -> x == a);
        return message("Your account has been deleted.", dataMessage("Your account has been deleted."));
    }

    private JsonObject logout(Req r) {
        String token = token(r);
        Account a = auth(r);
        sessions.remove(token);
        if (token.equals(a.deviceTokenSession)) {
            a.deviceToken = null;
            a.deviceTokenSession = null;
        }
        return message("Logged out.", dataMessage("You have been logged out."));
    }

    private JsonObject deviceToken(Req r) {
        Account a = auth(r);
        String token = trim(r.param("token"));
        String type = trim(r.param("type"));
        if (token == null || token.isEmpty()) throw new ApiError(400, "Device token is required.");
        if (type == null || type.isEmpty()) throw new ApiError(400, "Device type is required.");
        a.deviceToken = token;
        a.deviceTokenSession = token(r);
        return message("Device token registered.", dataMessage("Device token registered."));
    }

    // ------------------------------------------------------------------------------------------
    // Fridges and products

    private JsonObject nearby(Req r) {
        auth(r);
        boolean located = r.has("lat") && r.has("lng");
        double lat = 0, lng = 0;
        Double radius = null;
        if (located) {
            lat = number(r.param("lat"), "lat");
            lng = number(r.param("lng"), "lng");
            if (Math.abs(lat) > 90 || Math.abs(lng) > 180) throw new ApiError(400, "Invalid lat/lng.");
            if (r.has("radius")) radius = number(r.param("radius"), "radius");
        }
        List<Fridge> list = new ArrayList<>(fridges.values());
        final double la = lat, ln = lng;
        JsonArray out = new JsonArray();
        if (located) list.sort(Comparator.comparingDouble(f -> miles(la, ln, f.latitude, f.longitude)));
        for (Fridge f : list) {
            JsonObject j = fridgeJson(f);
            if (located) {
                double d = miles(lat, lng, f.latitude, f.longitude);
                if (radius != null && d > radius) continue;
                j.addProperty("distance", Math.round(d * 100) / 100.0);
            }
            out.add(j);
        }
        JsonObject data = new JsonObject();
        data.add("fridge", out);
        return message("Fridges retrieved.", data);
    }

    private JsonObject fridgeProducts(Req r, String id) {
        auth(r);
        Fridge f = fridge(id);
        String itemType = r.param("itemType");
        if (itemType != null && !Arrays.asList("rfid", "scan", "shelf").contains(itemType)) {
            throw new ApiError(400, "Unknown itemType: " + itemType + " (use rfid, scan or shelf).");
        }
        boolean shelf = f.type.equals("Shelf");
        JsonArray out = new JsonArray();
        for (Map.Entry<Integer, Integer> e : f.stock.entrySet()) {
            Product p = products.get(e.getKey());
            if (p == null) continue;
            JsonObject j = new JsonObject();
            j.addProperty("id", p.id);
            j.addProperty("name", p.name);
            j.addProperty("description", p.description);
            j.addProperty("price", money(p.priceCents));
            j.addProperty("imageUrlHttp", p.imageUrl);
            j.addProperty("type", p.type);
            j.addProperty("quantity", shelf ? "0" : String.valueOf(e.getValue()));
            out.add(j);
        }
        JsonObject data = new JsonObject();
        data.add("product", out);
        return message("Products retrieved.", data);
    }

    private JsonObject productById(Req r, String id) {
        auth(r);
        Product p = products.get(parseIntOr(id, -1));
        if (p == null) throw new ApiError(404, "Product not found.");
        return productDetail(p);
    }

    private JsonObject productByCode(Req r, String code) {
        auth(r);
        for (Product p : products.values()) {
            if (code.equals(p.qrCode) || code.equals(p.upc)) return productDetail(p);
        }
        throw new ApiError(404, "No product found for code " + code + ".");
    }

    private JsonObject productDetail(Product p) {
        JsonObject j = new JsonObject();
        j.addProperty("id", p.id);
        j.addProperty("name", p.name);
        j.addProperty("description", p.description);
        j.addProperty("basePrice", money(p.priceCents));
        j.addProperty("imageUrl", p.imageUrl);
        j.addProperty("type", p.type);
        j.addProperty("qrCode", p.qrCode);
        j.addProperty("upc", p.upc);
        JsonObject merchant = merchants.get(p.merchantId);
        j.add("merchant", merchant == null ? new JsonObject() : merchant.deepCopy());
        JsonObject category = categories.get(p.categoryId);
        j.add("category", category == null ? new JsonObject() : category.deepCopy());
        j.add("nutrition", p.nutrition == null ? new JsonArray() : p.nutrition.deepCopy());
        JsonObject data = new JsonObject();
        data.add("product", j);
        return message("Product retrieved.", data);
    }

    private JsonObject openDoor(Req r, String id) {
        Account a = auth(r);
        Fridge f = fridge(id);
        if (f.type.equals("Shelf")) throw new ApiError(400, "A shelf has no door: scan its pay code instead.");
        if (!a.staff && a.cardHash.isEmpty()) throw new ApiError(400, "Please add a credit card before opening a fridge.");
        String msg = f.type.equals("Scan")
                ? "Door opened at " + f.locality + ". Scan your items before you pay."
                : "Door opened at " + f.locality + ". Take what you like and close the door.";
        System.out.println("door of fridge " + f.id + " opened for " + a.email);
        JsonObject data = new JsonObject();
        data.addProperty("message", msg);
        data.add("smartFridge", fridgeJson(f));
        return message(msg, data);
    }

    // ------------------------------------------------------------------------------------------
    // Purchases

    private JsonObject selfScanPay(Req r) {
        Account a = auth(r);
        JsonObject body = requireJson(r);
        Fridge f = fridge(jsonString(body, "fridgeId"));
        List<Line> lines = new ArrayList<>();
        JsonArray items = body.has("products") && body.get("products").isJsonArray() ? body.getAsJsonArray("products") : new JsonArray();
        for (JsonElement e : items) {
            JsonObject it = e.getAsJsonObject();
            int qty = parseIntOr(jsonString(it, "qty"), 0);
            String state = jsonString(it, "state");
            if (qty <= 0 || "remove".equals(state)) continue;
            lines.add(line(parseIntOr(jsonString(it, "productId"), -1), qty));
        }
        lines = merge(lines);
        if (lines.isEmpty()) throw new ApiError(400, "Your cart is empty.");
        if (a.staff) {
            for (Line l : lines) f.stock.merge(l.productId, l.qty, Integer::sum);
            return message("Stock updated.", dataMessage("Stock of " + f.locality + " updated."));
        }
        Txn t = purchase(a, f, lines, null);
        JsonObject data = dataMessage("Purchase successful.");
        data.addProperty("transactionId", String.valueOf(t.id));
        return message("Purchase successful.", data);
    }

    private JsonObject payShelf(Req r, String id) {
        Account a = auth(r);
        Fridge f = fridge(id);
        if (!f.type.equals("Shelf")) throw new ApiError(400, "Fridge " + f.id + " is not a shelf.");
        if (a.staff) throw new ApiError(400, "Only customers can pay at a shelf.");
        JsonObject body = requireJson(r);
        List<Line> lines = new ArrayList<>();
        JsonArray items = body.has("openProductData") && body.get("openProductData").isJsonArray()
                ? body.getAsJsonArray("openProductData") : new JsonArray();
        for (JsonElement e : items) {
            JsonObject it = e.getAsJsonObject();
            int qty = parseIntOr(jsonString(it, "qty"), 0);
            if (qty <= 0) continue;
            int pid = parseIntOr(jsonString(it, "productId"), -1);
            if (products.containsKey(pid) && !f.stock.containsKey(pid)) {
                throw new ApiError(400, products.get(pid).name + " is not sold at this shelf.");
            }
            lines.add(line(pid, qty));
        }
        lines = merge(lines);
        if (lines.isEmpty()) throw new ApiError(400, "Your cart is empty.");
        String comment = jsonString(body, "comment");
        Txn t = purchase(a, f, lines, comment == null || comment.trim().isEmpty() ? null : comment.trim());
        JsonObject data = dataMessage("Payment successful.");
        data.addProperty("transactionId", String.valueOf(t.id));
        return message("Payment successful.", data);
    }

    private Line line(int productId, int qty) {
        Product p = products.get(productId);
        if (p == null) throw new ApiError(404, "Product " + productId + " not found.");
        Line l = new Line();
        l.productId = p.id;
        l.name = p.name;
        l.imageUrl = p.imageUrl;
        l.priceCents = p.priceCents;
        l.qty = qty;
        return l;
    }

    private static List<Line> merge(List<Line> lines) {
        Map<Integer, Line> byId = new LinkedHashMap<>();
        for (Line l : lines) {
            Line old = byId.get(l.productId);
            if (old == null) byId.put(l.productId, l);
            else old.qty += l.qty;
        }
        return new ArrayList<>(byId.values());
    }

    private Txn purchase(Account a, Fridge f, List<Line> lines, String comment) {
        long total = 0;
        for (Line l : lines) total += l.priceCents * l.qty;
        Txn t = new Txn();
        t.id = nextTxnId;
        if (a.balanceCents < total) {
            throw new ApiError(400, "Insufficient balance: this purchase costs " + currencySymbol + fmt(total)
                    + " but your balance is " + currencySymbol + fmt(a.balanceCents) + ". Please top up.");
        }
        nextTxnId++;
        a.balanceCents -= total;
        a.updatedAt = now();
        t.customerId = a.id;
        t.fridgeId = f.id;
        t.locality = f.locality;
        t.comment = comment;
        t.date = Instant.now();
        t.amountCents = total;
        t.lines.addAll(lines);
        transactions.put(t.id, t);
        if (!f.type.equals("Shelf")) {
            for (Line l : lines) f.stock.computeIfPresent(l.productId, (k, q) -> Math.max(0, q - l.qty));
        }
        return t;
    }

    private JsonObject history(Req r) {
        Account a = auth(r);
        List<Txn> mine = new ArrayList<>();
        for (Txn t : transactions.values()) if (!a.staff && t.customerId == a.id) mine.add(t);
        mine.sort(Comparator.comparing((Txn t) -> t.date).thenComparingInt(t -> t.id).reversed());
        Map<String, List<Txn>> byDay = new LinkedHashMap<>();
        for (Txn t : mine) byDay.computeIfAbsent(DAY.format(t.date), k -> new ArrayList<>()).add(t);
        JsonArray groups = new JsonArray();
        for (Map.Entry<String, List<Txn>> e : byDay.entrySet()) {
            JsonObject g = new JsonObject();
            g.addProperty("transactionDate", e.getKey());
            long sum = 0;
            JsonArray items = new JsonArray();
            for (Txn t : e.getValue()) {
                sum += t.amountCents;
                JsonObject i = new JsonObject();
                i.addProperty("transactionId", t.id);
                i.addProperty("transactionDate", ISO_MILLIS.format(t.date));
                i.addProperty("locality", t.locality);
                int count = 0;
                List<String> summary = new ArrayList<>();
                for (Line l : t.lines) {
                    count += l.qty;
                    summary.add(l.qty + " x " + l.name);
                }
                i.addProperty("totalItems", count);
                i.addProperty("itemSummary", String.join(", ", summary));
                i.addProperty("amount", money(t.amountCents));
                items.add(i);
            }
            g.addProperty("totalCreditUsed", money(sum));
            g.add("transactionItems", items);
            groups.add(g);
        }
        JsonObject data = new JsonObject();
        data.add("transaction", groups);
        return message("Transactions retrieved.", data);
    }

    private JsonObject transactionDetail(Req r, String id) {
        Account a = auth(r);
        Txn t = ownTransaction(a, id);
        JsonObject tx = new JsonObject();
        tx.addProperty("transactionId", t.id);
        tx.addProperty("locality", t.locality);
        tx.addProperty("transactionDate", ISO_MILLIS.format(t.date));
        tx.addProperty("amount", money(t.amountCents));
        tx.addProperty("comment", t.comment);
        tx.addProperty("tax", money(Math.round(t.amountCents * taxRatePercent / (100 + taxRatePercent))));
        JsonArray items = new JsonArray();
        for (Line l : t.lines) {
            for (int k = 0; k < l.qty; k++) {
                JsonObject i = new JsonObject();
                i.addProperty("productId", l.productId);
                i.addProperty("productName", l.name);
                i.addProperty("productPrice", money(l.priceCents));
                i.addProperty("imageUrl", l.imageUrl);
                items.add(i);
            }
        }
        JsonObject detail = new JsonObject();
        detail.add("transaction", tx);
        detail.add("purchasedItems", items);
        JsonObject data = new JsonObject();
        data.add("transactionDetail", detail);
        return message("Transaction retrieved.", data);
    }

    private JsonObject updateComment(Req r) {
        Account a = auth(r);
        String id = r.param("transactionId");
        if (id == null) throw new ApiError(400, "transactionId is required.");
        Txn t = ownTransaction(a, id);
        String comment = r.param("comment");
        t.comment = comment == null ? null : comment.trim();
        return message("Comment saved.", dataMessage("Your comment has been saved."));
    }

    private JsonObject emailReceipts(Req r) {
        Account a = auth(r);
        List<String> ids = r.params("transactionIds");
        if (ids.isEmpty()) ids = r.params("transactionIds[]");
        if (ids.isEmpty()) throw new ApiError(400, "No transactions selected.");
        List<Integer> sent = new ArrayList<>();
        for (String id : ids) sent.add(ownTransaction(a, id).id);
        System.out.println("receipts for transactions " + sent + " emailed to " + a.email);
        return message("Receipts sent.", dataMessage("Receipts sent to " + a.email));
    }

    private Txn ownTransaction(Account a, String id) {
        Txn t = transactions.get(parseIntOr(id, -1));
        if (t == null || a.staff || t.customerId != a.id) throw new ApiError(404, "Transaction " + id + " not found.");
        return t;
    }

    // ------------------------------------------------------------------------------------------
    // Credit, top-up, transfer and cards

    private JsonObject topUpPlans(Req r) {
        auth(r);
        JsonArray out = new JsonArray();
        for (long[] p : plans) {
            JsonObject j = new JsonObject();
            j.addProperty("topupCredit", money(p[0]));
            j.addProperty("extraCredit", money(p[1]));
            out.add(j);
        }
        JsonObject data = new JsonObject();
        data.add("topupPlan", out);
        return message("Top-up plans retrieved.", data);
    }

    private JsonObject topUp(Req r, String id) {
        Account a = auth(r);
        if (a.staff) throw new ApiError(400, "Only customers can top up.");
        if (parseIntOr(id, -1) != a.id) throw new ApiError(400, "You can only top up your own account.");
        if (a.cardHash.isEmpty()) throw new ApiError(400, "Please add a credit card before topping up.");
        if (!r.has("amount")) throw new ApiError(400, "amount is required.");
        long amount = cents(number(r.param("amount"), "amount"));
        if (amount < 1000) throw new ApiError(400, "Minimum top-up amount is " + currencySymbol + "10.");
        if (amount > 50000) throw new ApiError(400, "Maximum top-up amount is " + currencySymbol + "500.");
        a.balanceCents += amount;
        a.updatedAt = now();
        creditTxn("topup", null, a, amount, "Top-up with " + cardLabel(a));
        JsonObject data = dataMessage("Top-up of " + currencySymbol + fmt(amount) + " successful.");
        data.add("customer", customerJson(a));
        return message("Top-up successful.", data);
    }

    private JsonObject transfer(Req r) {
        Account a = auth(r);
        if (a.staff) throw new ApiError(400, "Only customers can transfer credit.");
        String memberType = r.param("memberType");
        if (memberType != null && !memberType.equals("customer")) throw new ApiError(400, "Unsupported memberType: " + memberType);
        String creditText = trim(r.param("credit"));
        BigDecimal credit;
        try {
            credit = new BigDecimal(creditText == null ? "" : creditText);
        } catch (NumberFormatException e) {
            throw new ApiError(400, "Invalid amount specified.");
        }
        if (credit.stripTrailingZeros().scale() > 2) throw new ApiError(400, "Invalid amount specified.");
        long amount = credit.movePointRight(2).setScale(0, RoundingMode.UNNECESSARY).longValue();
        if (amount < 100) throw new ApiError(400, "Minimum transfer is " + currencySymbol + "1.00.");
        String dest = trim(r.param("transferredTo"));
        if (dest == null || dest.isEmpty()) throw new ApiError(400, "Transfer destination is required.");
        Account to = dest.contains("@") ? findByEmail(dest) : findByMobile(dest);
        if (to == null || to.staff) throw new ApiError(404, "No member found with email or mobile number " + dest + ".");
        if (to == a) throw new ApiError(400, "You cannot transfer credit to yourself.");
        if (a.balanceCents < amount) {
            throw new ApiError(400, "Insufficient balance: your balance is " + currencySymbol + fmt(a.balanceCents) + ".");
        }
        a.balanceCents -= amount;
        to.balanceCents += amount;
        a.updatedAt = to.updatedAt = now();
        creditTxn("transfer", a, to, amount, "Transfer from " + a.fullname + " to " + to.fullname);
        JsonObject data = dataMessage("Transferred " + currencySymbol + fmt(amount) + " to " + to.fullname + ".");
        data.add("customer", customerJson(a));
        return message("Transfer complete", data);
    }

    private JsonObject creditTransactions(Req r) {
        Account a = auth(r);
        List<CreditTxn> mine = new ArrayList<>();
        for (CreditTxn c : creditTransactions) {
            if (!a.staff && (Integer.valueOf(a.id).equals(c.byId) || Integer.valueOf(a.id).equals(c.toId))) mine.add(c);
        }
        mine.sort(Comparator.comparing((CreditTxn c) -> c.createdAt).thenComparingInt(c -> c.id).reversed());
        JsonArray out = new JsonArray();
        for (CreditTxn c : mine) {
            JsonObject j = new JsonObject();
            j.addProperty("id", c.id);
            j.add("transferredBy", c.by.deepCopy());
            j.add("transferredTo", c.to.deepCopy());
            j.addProperty("transactionId", c.transactionId);
            j.addProperty("actionType", c.actionType);
            j.addProperty("credit", money(c.creditCents));
            j.addProperty("remarks", c.remarks);
            j.addProperty("createdAt", ISO_MILLIS.format(c.createdAt));
            out.add(j);
        }
        JsonObject o = new JsonObject();
        o.addProperty("message", "Credit transactions retrieved.");
        o.add("data", out);
        return o;
    }

    private JsonObject getCard(Req r) {
        Account a = auth(r);
        JsonArray cards = new JsonArray();
        if (!a.staff && !a.cardHash.isEmpty()) {
            JsonObject c = new JsonObject();
            c.addProperty("id", "card-" + a.id);
            c.addProperty("brand", a.cardBrand);
            c.addProperty("last4", a.cardHash);
            c.addProperty("expiry", a.cardExpiry);
            cards.add(c);
        }
        JsonObject data = new JsonObject();
        data.add("cantaloupeCardData", cards);
        return message("Cards retrieved.", data);
    }

    private JsonObject deleteCard(Req r) {
        Account a = auth(r);
        a.cardHash = "";
        a.cardBrand = null;
        a.cardExpiry = null;
        a.updatedAt = now();
        return message("Credit card deleted.", dataMessage("Credit card deleted."));
    }

    private JsonObject tokenize(Req r) {
        Account a = auth(r);
        if (a.staff) throw new ApiError(400, "Only customers can add a card.");
        String number = r.param("cardNumber") == null ? "" : r.param("cardNumber").replaceAll("[\\s-]", "");
        if (!number.matches("\\d{12,19}") || !luhn(number)) throw new ApiError(400, "Invalid card number.");
        String brand = brand(number);
        if (brand == null) throw new ApiError(400, "Unsupported card type.");
        String expiry = expiry(r.param("expirationDate"));
        String cvv = trim(r.param("securityCode"));
        if (cvv == null || !cvv.matches("\\d{3,4}")) throw new ApiError(400, "Invalid security code.");
        a.cardHash = number.substring(number.length() - 4);
        a.cardBrand = brand;
        a.cardExpiry = expiry;
        a.updatedAt = now();
        System.out.println("card " + brand + " ending " + a.cardHash + " saved for " + a.email);
        return customerResponse(a, "Credit card registered.");
    }

    private static boolean luhn(String digits) {
        int sum = 0;
        boolean dbl = false;
        for (int i = digits.length() - 1; i >= 0; i--) {
            int d = digits.charAt(i) - '0';
            if (dbl) {
                d *= 2;
                if (d > 9) d -= 9;
            }
            sum += d;
            dbl = !dbl;
        }
        return sum % 10 == 0;
    }

    private static String brand(String n) {
        int p2 = Integer.parseInt(n.substring(0, 2));
        int p3 = Integer.parseInt(n.substring(0, 3));
        int p4 = Integer.parseInt(n.substring(0, 4));
        if (n.startsWith("4")) return "Visa";
        if ((p2 >= 51 && p2 <= 55) || (p4 >= 2221 && p4 <= 2720)) return "MasterCard";
        if (p2 == 34 || p2 == 37) return "Amex";
        if (p4 == 6011 || p2 == 65) return "Discover";
        if (p2 == 35) return "JCB";
        if (p2 == 36 || p2 == 38 || (p3 >= 300 && p3 <= 305)) return "Diners";
        return null;
    }

    /** Accepts MM/YY, MMYY, MM/YYYY, MMYYYY (also with "-"); returns MM/YY. */
    private static String expiry(String raw) {
        String s = raw == null ? "" : raw.replaceAll("[\\s/-]", "");
        if (!s.matches("\\d{4}|\\d{6}")) throw new ApiError(400, "Invalid expiration date.");
        int month = Integer.parseInt(s.substring(0, 2));
        int year = Integer.parseInt(s.substring(2));
        if (year < 100) year += 2000;
        if (month < 1 || month > 12) throw new ApiError(400, "Invalid expiration date.");
        if (YearMonth.of(year, month).isBefore(YearMonth.from(LocalDate.now(ZoneOffset.UTC)))) {
            throw new ApiError(400, "This card has expired.");
        }
        return String.format(Locale.ROOT, "%02d/%02d", month, year % 100);
    }

    private CreditTxn creditTxn(String type, Account by, Account to, long amount, String remarks) {
        CreditTxn c = new CreditTxn();
        c.id = nextCreditTxnId++;
        c.actionType = type;
        c.byId = by == null ? null : by.id;
        c.toId = to == null ? null : to.id;
        c.by = memberRef(by);
        c.to = memberRef(to);
        c.creditCents = amount;
        c.remarks = remarks;
        c.createdAt = Instant.now();
        creditTransactions.add(c);
        return c;
    }

    private static JsonElement memberRef(Account a) {
        if (a == null) return JsonNull.INSTANCE;
        JsonObject j = new JsonObject();
        j.addProperty("id", a.id);
        j.addProperty("fullname", a.fullname);
        j.addProperty("email", a.email);
        j.addProperty("mobileNo", a.mobileNo);
        return j;
    }

    private static String cardLabel(Account a) {
        return (a.cardBrand == null ? "card" : a.cardBrand) + " ending " + a.cardHash;
    }

    private String planDescription(long reloadCents) {
        long bonus = 0;
        for (long[] p : plans) if (p[0] == reloadCents) bonus = p[1];
        return currencySymbol + whole(reloadCents) + " = " + whole(reloadCents) + " + " + whole(bonus) + " (bonus)";
    }

    // ------------------------------------------------------------------------------------------
    // JSON shapes

    private JsonObject customerJson(Account a) {
        JsonObject j = accountJson(a);
        j.addProperty("reloadAmount", money(a.reloadCents));
        j.addProperty("enableAutoReloadAmount", a.autoReload);
        j.addProperty("creditBalance", money(a.balanceCents));
        j.addProperty("isAccountVerified", a.staff || a.verified);
        j.addProperty("verificationCode", a.staff || a.verified ? null : a.pendingCode);
        j.addProperty("stripeToken", a.stripeToken);
        j.addProperty("creditCardHash", a.cardHash);
        j.addProperty("creditCardBrand", a.cardBrand);
        j.addProperty("creditCardExpiry", a.cardExpiry);
        j.addProperty("topUpPlanDescription", a.planDescription);
        return j;
    }

    private JsonObject userJson(Account a) {
        JsonObject j = accountJson(a);
        j.addProperty("reloadAmount", 0.0);
        j.addProperty("enableAutoReloadAmount", false);
        j.addProperty("creditBalance", 0.0);
        j.addProperty("isAccountVerified", true);
        j.add("verificationCode", JsonNull.INSTANCE);
        j.add("stripeToken", JsonNull.INSTANCE);
        return j;
    }

    /** The fields that a customer and a staff user share. */
    private static JsonObject accountJson(Account a) {
        JsonObject j = new JsonObject();
        j.addProperty("id", a.id);
        j.addProperty("email", a.email);
        j.addProperty("fullname", a.fullname);
        j.addProperty("gender", a.gender);
        j.addProperty("dateOfBirth", a.dateOfBirth);
        j.addProperty("address", a.address);
        j.addProperty("mobileNo", a.mobileNo);
        j.addProperty("profileImageUrl", a.profileImageUrl);
        j.addProperty("createdAt", a.createdAt);
        j.addProperty("updatedAt", a.updatedAt);
        j.add("deletedAt", JsonNull.INSTANCE);
        return j;
    }

    private static JsonObject fridgeJson(Fridge f) {
        JsonObject j = new JsonObject();
        j.addProperty("id", f.id);
        j.addProperty("type", f.type);
        j.addProperty("locality", f.locality);
        j.addProperty("address", f.address);
        j.addProperty("postalCode", f.postalCode);
        j.addProperty("latitude", f.latitude);
        j.addProperty("longitude", f.longitude);
        j.addProperty("usedCapacity", f.usedCapacity);
        return j;
    }

    private JsonObject customerResponse(Account a, String msg) {
        JsonObject data = dataMessage(msg);
        data.add("customer", customerJson(a));
        return message(msg, data);
    }

    private static JsonObject message(String msg, JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("message", msg);
        o.add("data", data);
        return o;
    }

    private static JsonObject dataMessage(String msg) {
        JsonObject d = new JsonObject();
        d.addProperty("message", msg);
        return d;
    }

    // ------------------------------------------------------------------------------------------
    // Helpers

    private String token(Req r) {
        String t = r.param("accessToken");
        if (t == null && r.json != null) t = jsonString(r.json, "accessToken");
        return t;
    }

    private Account auth(Req r) {
        String t = token(r);
        Account a = t == null ? null : sessions.get(t);
        if (a == null) throw new ApiError(401, BAD_TOKEN);
        return a;
    }

    private Fridge fridge(String id) {
        Fridge f = fridges.get(parseIntOr(id, -1));
        if (f == null) throw new ApiError(404, "Fridge " + id + " not found.");
        return f;
    }

    private static JsonObject requireJson(Req r) {
        if (r.json == null) throw new ApiError(400, "A JSON body is required.");
        return r.json;
    }

    private static String jsonString(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull() || !e.isJsonPrimitive()) return null;
        return e.getAsString();
    }

    private Account findByEmail(String email) {
        if (email == null) return null;
        String e = email.trim();
        for (Account a : customers.values()) if (a.email.equalsIgnoreCase(e)) return a;
        for (Account a : users.values()) if (a.email.equalsIgnoreCase(e)) return a;
        return null;
    }

    /** Matches "+6591234567", "6591234567" and "91234567" alike (digits only, local part at least 8). */
    private Account findByMobile(String mobile) {
        String want = mobile.replaceAll("\\D", "");
        if (want.isEmpty()) return null;
        List<Account> all = new ArrayList<>(customers.values());
        all.addAll(users.values());
        for (Account a : all) {
            String have = a.mobileNo == null ? "" : a.mobileNo.replaceAll("\\D", "");
            if (!have.isEmpty() && have.equals(want)) return a;
        }
        if (want.length() >= 8) {
            for (Account a : all) {
                String have = a.mobileNo == null ? "" : a.mobileNo.replaceAll("\\D", "");
                if (have.length() >= 8 && (have.endsWith(want) || want.endsWith(have))) return a;
            }
        }
        return null;
    }

    private void newCode(Account a) {
        Set<String> used = new HashSet<>();
        for (Account x : customers.values()) if (x.pendingCode != null && x != a) used.add(x.pendingCode);
        for (Account x : users.values()) if (x.pendingCode != null && x != a) used.add(x.pendingCode);
        String code;
        do {
            code = String.format(Locale.ROOT, "%04d", random.nextInt(10000));
        } while (used.contains(code) || code.equals(a.pendingCode));
        a.pendingCode = code;
        System.out.println("verification code for " + a.email + ": " + code);
    }

    private String newToken() {
        byte[] b = new byte[24];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format(Locale.ROOT, "%02x", x));
        return sb.toString();
    }

    private static double miles(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_MILES * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private static double number(String s, String name) {
        try {
            double d = Double.parseDouble(s.trim());
            if (Double.isNaN(d) || Double.isInfinite(d)) throw new NumberFormatException();
            return d;
        } catch (RuntimeException e) {
            throw new ApiError(400, "Invalid " + name + ": " + s);
        }
    }

    private static int parseIntOr(String s, int fallback) {
        if (s == null) return fallback;
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            try {
                double d = Double.parseDouble(s.trim());
                return d == Math.rint(d) ? (int) d : fallback;
            } catch (NumberFormatException e2) {
                return fallback;
            }
        }
    }

    private static long cents(double amount) {
        return BigDecimal.valueOf(amount).movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValue();
    }

    private static double money(long cents) {
        return BigDecimal.valueOf(cents).movePointLeft(2).doubleValue();
    }

    private static String fmt(long cents) {
        return BigDecimal.valueOf(cents).movePointLeft(2).setScale(2, RoundingMode.UNNECESSARY).toPlainString();
    }

    private static String whole(long cents) {
        BigDecimal d = BigDecimal.valueOf(cents).movePointLeft(2).stripTrailingZeros();
        return d.scale() < 0 ? d.setScale(0, RoundingMode.UNNECESSARY).toPlainString() : d.toPlainString();
    }

    private static String trim(String s) {
        return s == null ? null : s.trim();
    }

    private static String now() {
        return ISO_MILLIS.format(Instant.now());
    }

    // ------------------------------------------------------------------------------------------
    // Seed

    private void loadSeed() {
        Path path = Paths.get(SEED_PATH);
        JsonObject seed;
        try {
            seed = JsonParser.parseString(new String(Files.readAllBytes(path), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read the seed " + path.toAbsolutePath()
                    + " (run from the repository root)", e);
        }
        customers.clear();
        users.clear();
        merchants.clear();
        categories.clear();
        products.clear();
        fridges.clear();
        plans.clear();
        transactions.clear();
        creditTransactions.clear();
        sessions.clear();
        currencySymbol = str(seed, "currencySymbol", "S$");
        taxRatePercent = seed.has("taxRatePercent") ? seed.get("taxRatePercent").getAsDouble() : 0;

        for (JsonElement e : arr(seed, "customers")) {
            Account a = account(e.getAsJsonObject(), false);
            customers.put(a.id, a);
        }
        for (JsonElement e : arr(seed, "users")) {
            Account a = account(e.getAsJsonObject(), true);
            users.put(a.id, a);
        }
        for (JsonElement e : arr(seed, "merchants")) merchants.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        for (JsonElement e : arr(seed, "categories")) categories.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        for (JsonElement e : arr(seed, "products")) {
            JsonObject o = e.getAsJsonObject();
            Product p = new Product();
            p.id = o.get("id").getAsInt();
            p.name = str(o, "name", "");
            p.description = str(o, "description", "");
            p.priceCents = cents(o.get("price").getAsDouble());
            p.imageUrl = str(o, "imageUrl", null);
            p.type = str(o, "type", "");
            p.merchantId = o.has("merchantId") ? o.get("merchantId").getAsInt() : 0;
            p.categoryId = o.has("categoryId") ? o.get("categoryId").getAsInt() : 0;
            p.qrCode = str(o, "qrCode", null);
            p.upc = str(o, "upc", null);
            p.nutrition = arr(o, "nutrition").deepCopy();
            products.put(p.id, p);
        }
        for (JsonElement e : arr(seed, "fridges")) {
            JsonObject o = e.getAsJsonObject();
            Fridge f = new Fridge();
            f.id = o.get("id").getAsInt();
            f.type = str(o, "type", "Fridge");
            f.locality = str(o, "locality", "");
            f.address = str(o, "address", "");
            f.postalCode = str(o, "postalCode", "");
            f.latitude = o.get("latitude").getAsDouble();
            f.longitude = o.get("longitude").getAsDouble();
            f.usedCapacity = o.has("usedCapacity") ? o.get("usedCapacity").getAsInt() : 0;
            for (JsonElement s : arr(o, "stock")) {
                JsonObject so = s.getAsJsonObject();
                f.stock.put(so.get("productId").getAsInt(), so.has("quantity") ? so.get("quantity").getAsInt() : 0);
            }
            fridges.put(f.id, f);
        }
        for (JsonElement e : arr(seed, "topupPlans")) {
            JsonObject o = e.getAsJsonObject();
            plans.add(new long[]{cents(o.get("topupCredit").getAsDouble()), cents(o.get("extraCredit").getAsDouble())});
        }
        for (JsonElement e : arr(seed, "transactions")) {
            JsonObject o = e.getAsJsonObject();
            Txn t = new Txn();
            t.id = o.get("id").getAsInt();
            t.customerId = o.get("customerId").getAsInt();
            t.fridgeId = o.get("fridgeId").getAsInt();
            Fridge f = fridges.get(t.fridgeId);
            t.locality = f == null ? "" : f.locality;
            t.date = Instant.parse(o.get("transactionDate").getAsString());
            t.comment = str(o, "comment", null);
            for (JsonElement i : arr(o, "items")) {
                JsonObject io = i.getAsJsonObject();
                t.lines.add(line(io.get("productId").getAsInt(), io.get("qty").getAsInt()));
            }
            for (Line l : t.lines) t.amountCents += l.priceCents * l.qty;
            transactions.put(t.id, t);
        }
        for (JsonElement e : arr(seed, "creditTransactions")) {
            JsonObject o = e.getAsJsonObject();
            CreditTxn c = new CreditTxn();
            c.id = o.get("id").getAsInt();
            c.actionType = str(o, "actionType", "");
            c.byId = intOrNull(o, "transferredById");
            c.toId = intOrNull(o, "transferredToId");
            c.by = memberRef(c.byId == null ? null : customers.get(c.byId));
            c.to = memberRef(c.toId == null ? null : customers.get(c.toId));
            c.transactionId = intOrNull(o, "transactionId");
            c.creditCents = cents(o.get("credit").getAsDouble());
            c.remarks = str(o, "remarks", "");
            c.createdAt = Instant.parse(o.get("createdAt").getAsString());
            creditTransactions.add(c);
        }
        nextCustomerId = Math.max(1, maxKey(customers) + 1);
        nextTxnId = Math.max(1, maxKey(transactions) + 1);
        int maxCredit = 0;
        for (CreditTxn c : creditTransactions) maxCredit = Math.max(maxCredit, c.id);
        nextCreditTxnId = maxCredit + 1;
    }

    private Account account(JsonObject o, boolean staff) {
        Account a = new Account();
        a.staff = staff;
        a.id = o.get("id").getAsInt();
        a.email = str(o, "email", "");
        a.password = str(o, "password", "");
        a.fullname = str(o, "fullname", "");
        a.gender = str(o, "gender", "");
        a.dateOfBirth = str(o, "dateOfBirth", "");
        a.address = str(o, "address", "");
        a.mobileNo = str(o, "mobileNo", "");
        a.profileImageUrl = str(o, "profileImageUrl", "");
        a.stripeToken = str(o, "stripeToken", null);
        a.reloadCents = o.has("reloadAmount") ? cents(o.get("reloadAmount").getAsDouble()) : 0;
        a.autoReload = o.has("enableAutoReloadAmount") && o.get("enableAutoReloadAmount").getAsBoolean();
        a.balanceCents = o.has("creditBalance") ? cents(o.get("creditBalance").getAsDouble()) : 0;
        a.verified = staff || !o.has("isAccountVerified") || o.get("isAccountVerified").getAsBoolean();
        a.pendingCode = str(o, "verificationCode", null);
        a.cardHash = str(o, "creditCardHash", "");
        a.cardBrand = str(o, "creditCardBrand", null);
        a.cardExpiry = str(o, "creditCardExpiry", null);
        a.planDescription = str(o, "topUpPlanDescription", null);
        a.createdAt = str(o, "createdAt", now());
        a.updatedAt = str(o, "updatedAt", a.createdAt);
        return a;
    }

    private static <V> int maxKey(Map<Integer, V> m) {
        return m.isEmpty() ? 0 : Collections.max(m.keySet());
    }

    private static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static String str(JsonObject o, String key, String fallback) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? fallback : e.getAsString();
    }

    private static Integer intOrNull(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsInt();
    }
}
