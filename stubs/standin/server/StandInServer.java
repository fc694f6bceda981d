// Stands in for the SDK's back end, which can't be had here: the REST API, the cloud API and the env
// download, on loopback, keeping its state in memory while it runs. Its data is data.json beside it.
// Start: StandInServer.main(port [, provider key]); the SDK finds it through -Dhah.server=<url()>.
package standin.server;

import com.evmeria.patient.sdk.util.AESEnDecryption;
import com.evmeria.patient.sdk.util.EnvUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Clock;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.Period;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StandInServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZone(ZoneOffset.UTC);

    public final JsonObject data;
    /** The clock the clinic hours, expiries and dates follow. */
    public Clock clock = Clock.systemUTC();
    /** The application's key for its provider details: what a good licence hands the SDK as HAHConnect.ENC_KEY. */
    public String providerKey;
    /** The doctor's side, told of each consult created once its reply is sent; null leaves the queue alone. */
    public Signalling signalling;
    public final Map<String, Account> accounts = new LinkedHashMap<>();
    public final Map<Long, JsonObject> consults = new LinkedHashMap<>();
    public final List<JsonObject> eventLogs = new ArrayList<>(), connectionLogs = new ArrayList<>();
    final Map<String, Account> sessions = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final HttpServer http;
    long ids = 1000;

    public static class Account {
        public JsonObject user, card;
        public double credits;
        public final List<JsonObject> payments = new ArrayList<>(), subscriptionPayments = new ArrayList<>();
        final Set<String> usedPromos = new HashSet<>();
    }

    static class Failure extends RuntimeException {
        final int status;
        final JsonElement body;

        Failure(int status, JsonElement body) {
            this.status = status;
            this.body = body;
        }
    }

    public StandInServer(int port) throws IOException {
        data = JsonParser.parseString(Files.readString(Path.of("stubs/standin/server/data.json"))).getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8000);
        if (args.length > 1) server.providerKey = args[1];
        server.signalling = Signalling.start(0);
        System.out.println("Stand-in server at " + server.url() + " (start the SDK with -Dhah.server=" + server.url() + " -Dhah.wamp=" + server.signalling.url() + ")");
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    synchronized void handle(HttpExchange x) throws IOException {
        int status = 200;
        byte[] out;
        String type = "application/json";
        Object reply = null;
        try {
            reply = route(x);
            if (reply == null) status = 204;
            if (reply instanceof byte[]) type = x.getRequestURI().getPath().endsWith(".pdf") ? "application/pdf" : "application/octet-stream";
            if (reply instanceof String) type = "text/plain";
            out = reply == null ? new byte[0] : reply instanceof byte[] ? (byte[]) reply
                    : (reply instanceof String ? (String) reply : GSON.toJson(reply)).getBytes(UTF_8);
        } catch (Failure f) {
            status = f.status;
            out = GSON.toJson(f.body).getBytes(UTF_8);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 400;
            out = GSON.toJson(detail("Malformed request.")).getBytes(UTF_8);
        }
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        x.getResponseBody().write(out);
        x.close();
        if (signalling != null && status == 200 && "POST /consults".equals(x.getRequestMethod() + " " + x.getRequestURI().getPath()))
            signalling.consultQueued(((JsonObject) reply).get("patient").getAsLong(), ((JsonObject) reply).get("id").getAsLong());
    }

    Object route(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath(), key = x.getRequestMethod() + " " + path;
        String id = path.substring(path.lastIndexOf('/') + 1), wild = key.substring(0, key.lastIndexOf('/') + 1) + "*";
        Map<String, String> q = query(x.getRequestURI().getRawQuery());
        byte[] raw = x.getRequestBody().readAllBytes();
        String contentType = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
        JsonObject b = raw.length == 0 || contentType.startsWith("multipart/") ? new JsonObject()
                : JsonParser.parseString(new String(raw, UTF_8)).getAsJsonObject();
        if (path.startsWith("/media/")) {
            if (!files.containsKey(path)) throw fail(404, "Not found.");
            return files.get(path);
        }
        switch (key) {
            case "GET /sdk/parameters": appHeaders(x); return obj("parameters", data.get("parameters"));
            case "POST /sdk/login": appHeaders(x); return login(b);
            case "POST /token/refresh": return refresh(b);
        }
        switch (wild) {
            case "GET /api/get-encrypted-json/*": return envFile(id, q.get("app"));
            case "POST /api/content/*": return content(id, b);
            case "POST /api/consent/*": return consent(id, b);
            case "GET /api/provider-details/*": return providerDetails(id);
        }
        Account a = auth(x);
        switch (key) {
            case "GET /profile": return a.user;
            case "PATCH /profile": return patchProfile(a, b);
            case "POST /event-logs": return log(eventLogs, a, b, "event");
            case "POST /connection-logs": return log(connectionLogs, a, b, null);
            case "GET /pre-call": return preCall(a);
            case "GET /pricing": return data.get("pricing");
            case "GET /cards": return a.card != null ? a.card : obj("card_id", "", "expiry_month", "", "expiry_year", "", "last4", "", "name", "", "payment_method", "");
            case "POST /cards": return addCard(a, b);
            case "DELETE /cards":
                if (a.card == null) throw fail(404, "No card on file.");
                a.card = null;
                return null;
            case "GET /wallet": return obj("credits", money(a.credits), "currency", currency());
            case "POST /promo/validate": return validatePromo(a, b);
            case "GET /document-types": return data.get("document_types");
            case "POST /uploads": return upload(raw, contentType);
            case "POST /documents": return createDocument(a, b);
            case "POST /consults": return createConsult(a, b);
            case "GET /consults": return page(consultsOf(a).stream().map(this::view).collect(Collectors.toList()), q, x, path);
            case "POST /sick-leaves": return createSickLeave(a, b);
            case "GET /lab-requests": return labRequests(a, q);
            case "GET /payments": return page(a.payments, q, x, path);
            case "GET /subscriptions/history": return subscriptionHistory(a, q, x, path);
            case "POST /payments/resend-email":
                if (!str(b, "email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw fail(400, "Enter a valid email address.");
                return detail("The receipt was sent to " + str(b, "email") + ".");
            case "GET /subscriptions/benefits": return data.get("benefits");
            case "GET /packages": return packages();
            case "POST /subscriptions/prorated": return obj("prorated_amount", prorated(a), "updated_price", Math.max(0, pkg(b).get("price").getAsDouble() - prorated(a)));
            case "POST /subscriptions": return subscribe(a, b);
        }
        switch (wild) {
            case "GET /consults/*": return view(consult(a, id));
            case "PATCH /consults/*": return patchConsult(consult(a, id), b);
            case "DELETE /documents/*": return deleteDocument(a, Long.parseLong(id));
            case "PATCH /follow-ups/*": return patchFollowUp(a, Long.parseLong(id), b);
            case "PATCH /family-requests/*": return answerFamilyRequest(a, Long.parseLong(id), b);
        }
        throw fail(404, "Not found.");
    }

    // ---- sign-in ----

    void appHeaders(HttpExchange x) {
        if (str(x.getRequestHeaders().getFirst("X-Api-Key")).isEmpty() || !str(x.getRequestHeaders().getFirst("X-App-Id")).matches("[1-9]\\d*"))
            throw fail(403, "This app is not allowed to use the service.");
    }

    Account auth(HttpExchange x) {
        String header = x.getRequestHeaders().getFirst("Authorization");
        if (header == null) throw fail(401, "Authentication credentials were not provided.");
        Account a = header.startsWith("JWT ") ? sessions.get(header.substring(4)) : null;
        if (a == null) throw fail(401, "Invalid token.");
        return a;
    }

    JsonObject login(JsonObject b) {
        for (JsonElement e : data.getAsJsonArray("parameters")) {
            JsonObject p = e.getAsJsonObject();
            String name = p.get("name").getAsString();
            if (p.get("required").getAsBoolean() && !p.get("subroot").getAsBoolean() && str(b, name).isEmpty())
                throw fail(400, name + " is required.");
        }
        String email = str(b, "email").toLowerCase(Locale.ROOT);
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw fail(400, "Enter a valid email address.");
        LocalDate birth = pastDate(str(b, "date_of_birth"));
        if (birth == null) throw fail(400, "date_of_birth must be a past date (YYYY-MM-DD).");
        int gender = gender(str(b, "gender"));
        Account a = accounts.get(email);
        boolean first = a == null;
        if (first) {
            a = new Account();
            a.credits = data.get("wallet_credits").getAsDouble();
            a.user = person(str(b, "first_name"), str(b, "last_name"), birth.toString(), gender);
            a.user.addProperty("email", email);
            a.user.addProperty("date_joined", LocalDate.now(clock).toString());
            a.user.addProperty("role", "patient");
            a.user.addProperty("language", "en");
            for (String k : new String[]{"children", "received_requests", "sent_requests", "spouses"}) a.user.add(k, new JsonArray());
            a.user.add("subscription", corporate(email));
            accounts.put(email, a);
        }
        JsonObject u = a.user, profile = u.getAsJsonObject("profile");
        u.addProperty("first_name", str(b, "first_name"));
        u.addProperty("last_name", str(b, "last_name"));
        u.addProperty("first_time_login", first);
        u.addProperty("country", str(b, "country"));
        u.addProperty("nationality", str(b, "nationality"));
        profile.addProperty("nationality", str(b, "nationality"));
        profile.add("phone_number", obj("code", str(b, "code"), "number", str(b, "number")));
        profile.getAsJsonObject("white_label_data").addProperty("government_id_number", str(b, "government_id_number"));
        if (b.has("child") && b.get("child").isJsonArray() && bool(b, "is_child")) {
            JsonObject c = b.getAsJsonArray("child").get(0).getAsJsonObject();
            LocalDate childBirth = pastDate(str(c, "date_of_birth"));
            if (str(c, "first_name").isEmpty() || childBirth == null) throw fail(400, "The child needs a first name and a past date of birth.");
            boolean known = false;
            for (JsonElement e : u.getAsJsonArray("children"))
                known |= str(e.getAsJsonObject(), "first_name").equals(str(c, "first_name"))
                        && str(e.getAsJsonObject().getAsJsonObject("profile"), "date_of_birth").equals(childBirth.toString());
            if (!known) u.getAsJsonArray("children").add(person(str(c, "first_name"), str(c, "last_name"), childBirth.toString(), str(c, "gender").isEmpty() ? 0 : gender(str(c, "gender"))));
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, a);
        return obj("id", u.get("id"), "first_name", u.get("first_name"), "last_name", u.get("last_name"), "email", email,
                "gender", gender, "age", Period.between(birth, LocalDate.now(clock)).getYears(), "date_created", u.get("date_joined"),
                "family_error", null, "jwt_token", token);
    }

    JsonObject refresh(JsonObject b) {
        Account a = sessions.get(str(b, "token"));
        if (a == null) throw fail(400, "Invalid token.");
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, a);
        return obj("token", token);
    }

    JsonObject person(String first, String last, String birth, int gender) {
        JsonObject profile = obj("date_of_birth", birth, "gender", gender, "nationality", "", "documents", new JsonArray(),
                "app_store_rating", false, "neuron_id", null, "staff_id", null, "emirates_missing_reason", null, "white_label_data", new JsonObject());
        return obj("id", ++ids, "first_name", first, "last_name", last, "avatar", "", "profile", profile, "oop_subscription", new JsonArray(), "subscription", null);
    }

    JsonElement corporate(String email) {
        for (JsonElement e : data.getAsJsonArray("companies")) {
            JsonObject c = e.getAsJsonObject();
            if (email.endsWith("@" + c.get("email_domain").getAsString())) {
                LocalDate today = LocalDate.now(clock);
                return obj("id", ++ids, "company", obj("name", c.get("name")), "consultations_taken", 0, "max_sessions_per_year", c.get("max_sessions_per_year"),
                        "no_of_children_allowed", c.get("no_of_children_allowed"), "has_spouse", false, "start_date", today.toString(), "end_date", today.plusYears(1).toString());
            }
        }
        return JsonNull.INSTANCE;
    }

    static int gender(String g) {
        if (g.equalsIgnoreCase("male") || g.equals("1")) return 1;
        if (g.equalsIgnoreCase("female") || g.equals("2")) return 2;
        throw fail(400, "gender must be male or female.");
    }

    LocalDate pastDate(String s) {
        try {
            LocalDate d = LocalDate.parse(s);
            return d.isBefore(LocalDate.now(clock)) ? d : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ---- profile ----

    JsonObject patchProfile(Account a, JsonObject b) {
        JsonObject target = b.has("child_id") && !b.get("child_id").isJsonNull() ? child(a, b.get("child_id").getAsLong()) : a.user;
        JsonObject t = target.deepCopy(), errors = new JsonObject(), profileErrors = new JsonObject();
        for (String k : new String[]{"first_name", "last_name", "country", "nationality", "language"})
            if (b.has(k)) {
                if (str(b, k).isEmpty()) errors.add(k, arr("This field may not be blank."));
                t.add(k, b.get(k));
            }
        JsonObject p = b.has("profile") ? b.getAsJsonObject("profile") : new JsonObject(), tp = t.getAsJsonObject("profile");
        for (String k : p.keySet()) {
            String v = p.get(k).isJsonPrimitive() ? p.get(k).getAsString().trim() : "", error = null;
            switch (k) {
                case "neuron_id": error = v.matches("\\d{5,10}") ? null : "Enter a valid Neuron ID (5 to 10 digits)."; break;
                case "staff_id": error = v.matches("[A-Za-z0-9-]{3,20}") ? null : "Enter a valid staff ID (3 to 20 letters, digits or dashes)."; break;
                case "date_of_birth": error = pastDate(v) != null ? null : "Enter a past date (YYYY-MM-DD)."; break;
                case "gender": error = v.equals("1") || v.equals("2") ? null : "Choose male (1) or female (2)."; break;
                case "emirates_missing_reason": case "app_store_rating": case "establishment_name": case "establishment_type": case "health": break;
                default: continue;
            }
            if (error != null) profileErrors.add(k, arr(error));
            tp.add(k, p.get(k));
        }
        if (profileErrors.size() > 0) errors.add("profile", profileErrors);
        if (errors.size() > 0) throw new Failure(400, errors);
        for (String k : t.keySet()) target.add(k, t.get(k));
        return a.user;
    }

    JsonObject child(Account a, long id) {
        for (JsonElement e : a.user.getAsJsonArray("children"))
            if (e.getAsJsonObject().get("id").getAsLong() == id) return e.getAsJsonObject();
        throw fail(404, "No such child.");
    }

    JsonObject log(List<JsonObject> logs, Account a, JsonObject b, String required) {
        if (required != null && str(b, required).isEmpty()) throw fail(400, required + " is required.");
        b.add("patient", a.user.get("id"));
        b.addProperty("received_at", now());
        logs.add(b);
        return new JsonObject();
    }

    // ---- clinic, pricing, payment ----

    boolean clinicOpen() {
        JsonObject c = data.getAsJsonObject("clinic");
        ZonedDateTime now = ZonedDateTime.now(clock.withZone(ZoneId.of(c.get("timezone").getAsString())));
        LocalTime t = now.toLocalTime();
        return !c.getAsJsonObject("holidays").has(now.toLocalDate().toString()) && !c.get("maintenance").getAsBoolean()
                && !t.isBefore(LocalTime.parse(c.get("opening_time").getAsString())) && t.isBefore(LocalTime.parse(c.get("closing_time").getAsString()));
    }

    JsonObject preCall(Account a) {
        JsonObject c = data.getAsJsonObject("clinic");
        String today = LocalDate.now(clock.withZone(ZoneId.of(c.get("timezone").getAsString()))).toString();
        JsonElement holiday = c.getAsJsonObject("holidays").get(today);
        JsonObject timings = obj("opening_time", c.get("opening_time"), "closing_time", c.get("closing_time"), "date", today,
                "is_holiday", holiday != null, "message", holiday);
        return obj("clinic_info", obj("open", clinicOpen(), "timings", timings), "credits", (int) a.credits, "email_verified", true,
                "is_maintenance_user", c.get("maintenance"), "status", !c.get("maintenance").getAsBoolean(), "waiting_time_cbr", c.get("waiting_time_cbr"), "current_channel", 0);
    }

    JsonObject addCard(Account a, JsonObject b) {
        // The payment service's token ends in the card's last four digits, then its expiry when it has one.
        Matcher m = Pattern.compile("tok_\\w*?(\\d{4})(?:_(\\d{1,2})_(\\d{4}))?").matcher(str(b, "card_token"));
        if (!m.matches()) throw new Failure(400, arr("The card could not be verified. Please try another card."));
        a.card = obj("card_id", "card_" + ++ids, "last4", m.group(1), "expiry_month", str(m.group(2)), "expiry_year", str(m.group(3)),
                "name", str(a.user, "first_name") + " " + str(a.user, "last_name"), "payment_method", "card");
        return a.card;
    }

    JsonObject promo(Account a, String code, boolean forPackage) {
        for (JsonElement e : data.getAsJsonArray("promos")) {
            JsonObject p = e.getAsJsonObject();
            if (!p.get("code").getAsString().equalsIgnoreCase(code)) continue;
            String error = LocalDate.parse(p.get("expires").getAsString()).isBefore(LocalDate.now(clock)) ? "This promo code has expired."
                    : a.usedPromos.contains(p.get("code").getAsString()) ? "You have already used this promo code."
                    : !p.get("applies_to").getAsString().equals(forPackage ? "subscription" : "consult") && !p.get("applies_to").getAsString().equals("any")
                    ? "This promo code is not valid here." : null;
            if (error != null) throw new Failure(400, obj("promo", arr(error)));
            return p;
        }
        throw new Failure(400, obj("promo", arr("Invalid promo code.")));
    }

    JsonObject validatePromo(Account a, JsonObject b) {
        boolean forPackage = b.has("package") && !b.get("package").isJsonNull();
        double off = promo(a, str(b, "promo"), forPackage).get("percent").getAsDouble() / 100;
        double callPrice = data.getAsJsonObject("pricing").get("call_prepaid_price").getAsDouble();
        return obj("call_prepaid_discounted_price", round(callPrice * (1 - off)),
                "subscription_discounted_price", forPackage ? round(Math.max(0, pkg(b).get("price").getAsDouble() - prorated(a)) * (1 - off)) : 0);
    }

    /** Charges price: the promo first, then the wallet when asked, the rest to the card on file. */
    List<JsonObject> charge(Account a, double price, boolean useWallet, String promoCode, boolean forPackage, String reason) {
        double total = price;
        JsonElement promoPart = JsonNull.INSTANCE;
        JsonObject promo = promoCode.isEmpty() ? null : promo(a, promoCode, forPackage);
        if (promo != null) {
            double off = round(total * promo.get("percent").getAsDouble() / 100);
            total -= off;
            promoPart = obj("amount", money(off), "promo_code", promo.get("code"));
        }
        double wallet = useWallet ? Math.min(a.credits, total) : 0, card = round(total - wallet);
        if (card > 0 && a.card == null) throw fail(400, "Please add a payment card first.");
        a.credits = round(a.credits - wallet);
        if (promo != null) a.usedPromos.add(promo.get("code").getAsString());
        List<JsonObject> parts = new ArrayList<>();
        if (wallet > 0 || card == 0) parts.add(transaction(money(wallet), "", "wallet", obj("amount", money(wallet), "currency", currency(), "type", 1)));
        if (card > 0) parts.add(transaction(money(card), str(a.card, "last4"), a.card.get("payment_method").getAsString(), JsonNull.INSTANCE));
        for (JsonObject t : parts) {
            t.add("promo_transaction", promoPart);
            t.addProperty("initial_fee", money(price));
            t.addProperty("total_amount", money(total));
            t.addProperty("reason", reason);
        }
        return parts;
    }

    JsonObject transaction(String amount, String last4, String method, JsonElement walletPart) {
        return obj("id", ++ids, "identifier", ids, "amount", amount, "currency", currency(), "created_at", now(), "last4", last4,
                "payment_method", method, "type", "payment", "wallet_transaction", walletPart);
    }

    void record(Account a, JsonObject consult, List<JsonObject> parts) {
        for (JsonObject h : a.payments)
            if (str(h, "consult_id").equals(consult.get("id").getAsString())) {
                parts.forEach(h.getAsJsonArray("transactions")::add);
                return;
            }
        JsonArray ts = new JsonArray();
        parts.forEach(ts::add);
        a.payments.add(0, obj("consult_id", consult.get("id").getAsString(), "reference", consult.get("reference"), "doctor", consult.get("doctor"),
                "patient", summary(a.user), "child", consult.get("child").isJsonNull() ? null : summary(child(a, consult.get("child").getAsLong())), "transactions", ts));
    }

    // ---- uploads and documents ----

    JsonObject upload(byte[] raw, String contentType) {
        String body = new String(raw, ISO_8859_1), boundary = "--" + contentType.replaceFirst(".*boundary=", "");
        for (String part : body.split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.substring(0, head).contains("name=\"file\"")) continue;
            Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, head));
            byte[] content = part.substring(head + 4, part.length() - 2).getBytes(ISO_8859_1);
            if (content.length == 0) throw fail(400, "The submitted file is empty.");
            if (content.length > 10 << 20) throw fail(400, "The file is larger than 10 MB.");
            return obj("file", store(name.find() && !name.group(1).isEmpty() ? name.group(1) : "file", content));
        }
        throw fail(400, "No file was submitted.");
    }

    String store(String name, byte[] content) {
        String path = "/media/" + ++ids + "/" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(path, content);
        return url() + path;
    }

    JsonObject createDocument(Account a, JsonObject b) {
        JsonObject owner = b.has("child_id") && !b.get("child_id").isJsonNull() ? child(a, b.get("child_id").getAsLong()) : a.user;
        JsonObject info = b.has("information") ? b.getAsJsonObject("information") : new JsonObject(), type = null, errors = new JsonObject();
        for (JsonElement e : data.getAsJsonArray("document_types"))
            if (b.has("type") && e.getAsJsonObject().get("id").getAsInt() == b.get("type").getAsInt()) type = e.getAsJsonObject();
        if (type == null) throw new Failure(400, obj("type", arr("Unknown document type.")));
        if (!files.containsKey(str(info, "front_image").replace(url(), ""))) errors.add("front_image", arr("Upload the front of the document first."));
        if (type.get("two_sided").getAsBoolean() && !files.containsKey(str(info, "back_image").replace(url(), "")))
            errors.add("back_image", arr("Upload the back of the document first."));
        if (type.has("pattern") && !str(info, "identity_number").isEmpty() && !str(info, "identity_number").matches(type.get("pattern").getAsString()))
            errors.add("identity_number", arr("Enter a valid ID number."));
        if (errors.size() > 0) throw new Failure(400, obj("information", errors));
        info.add("document_type", type.get("id"));
        JsonObject doc = obj("id", ++ids, "name", type.get("name"), "information", info);
        owner.getAsJsonObject("profile").getAsJsonArray("documents").add(doc);
        for (JsonObject c : consultsOf(a))
            if (c.get(owner == a.user ? "patient" : "child").equals(owner.get("id")) && (owner != a.user || c.get("child").isJsonNull()))
                for (JsonElement r : c.getAsJsonArray("e_referrals")) {
                    boolean all = true;
                    for (JsonElement d : r.getAsJsonObject().getAsJsonArray("document_requests")) {
                        if (d.getAsJsonObject().get("document_type").equals(type.get("id"))) d.getAsJsonObject().addProperty("fulfilled", true);
                        all &= d.getAsJsonObject().get("fulfilled").getAsBoolean();
                    }
                    if (all && r.getAsJsonObject().get("status").getAsInt() == 1) r.getAsJsonObject().addProperty("status", 2);
                }
        return doc;
    }

    Object deleteDocument(Account a, long id) {
        List<JsonObject> owners = new ArrayList<>();
        owners.add(a.user);
        a.user.getAsJsonArray("children").forEach(e -> owners.add(e.getAsJsonObject()));
        for (JsonObject o : owners) {
            JsonArray docs = o.getAsJsonObject("profile").getAsJsonArray("documents");
            for (int i = 0; i < docs.size(); i++)
                if (docs.get(i).getAsJsonObject().get("id").getAsLong() == id) {
                    docs.remove(i);
                    return null;
                }
        }
        throw fail(404, "Not found.");
    }

    // ---- consults, follow-ups, sick leaves, lab requests ----

    JsonObject createConsult(Account a, JsonObject b) {
        if (!clinicOpen()) throw fail(400, "The clinic is closed at the moment.");
        if (!b.has("pre_data") || !b.get("pre_data").isJsonObject()) throw fail(400, "pre_data is required.");
        JsonObject pre = b.getAsJsonObject("pre_data"), followUp = null, parent = null;
        JsonObject child = "child".equals(str(pre, "is_patient_self_or_child")) ? child(a, pre.get("child_id").getAsLong()) : null;
        if (!pre.has("primary_symptoms")) pre.add("primary_symptoms", new JsonArray()); // the history list reads its first entry
        if (bool(b, "isFollowUp")) {
            for (JsonObject c : consultsOf(a))
                if (c.has("followup") && c.getAsJsonObject("followup").get("id").getAsLong() == b.get("follow_up").getAsLong()) parent = c;
            followUp = parent == null ? null : parent.getAsJsonObject("followup");
            if (followUp == null || followUp.get("status").getAsInt() != 0 || Instant.parse(str(followUp, "expired_at")).isBefore(clock.instant()))
                throw fail(400, "This follow-up is no longer available.");
        }
        JsonObject c = obj("id", ++ids, "reference", "C-" + ids, "status", 0, "created_at", now(), "patient", a.user.get("id"),
                "child", child == null ? null : child.get("id"), "pre_data", pre, "use_wallet", bool(b, "use_wallet"), "use_promo", str(b, "use_promo"),
                "isFollowUp", followUp != null, "follow_up", followUp == null ? null : followUp.get("id"), "p_device_info", b.get("p_device_info"),
                "speed_test", b.get("speed_test"), "doctor", null, "read", false, "has_doctor_report", false, "p_call_quality_rating", -1, "p_doctor_rating", -1, "sick_leaves", new JsonArray(),
                "eRx", new JsonArray(), "e_referrals", new JsonArray(), "parent_consultation", parent == null ? null
                        : obj("id", parent.get("id"), "created_at", parent.get("created_at"), "started_at", parent.get("started_at"),
                        "ended_at", parent.get("ended_at"), "doctor", parent.get("doctor"), "has_lab_request", parent.has("lab_request")));
        if (followUp == null && !covered(a, child == null ? a.user : child))
            record(a, c, charge(a, data.getAsJsonObject("pricing").get("call_prepaid_price").getAsDouble(), bool(b, "use_wallet"),
                    str(b, "use_promo"), false, "Consultation"));
        if (followUp != null) {
            followUp.addProperty("status", 1);
            followUp.addProperty("finished_at", now());
        }
        consults.put(c.get("id").getAsLong(), c);
        return c;
    }

    /** A corporate plan with sessions left, or a running package with consultations left, pays for the consult. */
    boolean covered(Account a, JsonObject patient) {
        JsonElement corp = patient.get("subscription");
        if (corp != null && corp.isJsonObject() && LocalDate.parse(str(corp.getAsJsonObject(), "end_date")).isAfter(LocalDate.now(clock))
                && corp.getAsJsonObject().get("consultations_taken").getAsInt() < corp.getAsJsonObject().get("max_sessions_per_year").getAsInt()) {
            corp.getAsJsonObject().addProperty("consultations_taken", corp.getAsJsonObject().get("consultations_taken").getAsInt() + 1);
            return true;
        }
        JsonObject item = activePackage(patient);
        if (item != null && item.get("consultations_count").getAsInt() < item.getAsJsonObject("package").get("allowed_consultations_count").getAsInt()) {
            item.addProperty("consultations_count", item.get("consultations_count").getAsInt() + 1);
            return true;
        }
        return false;
    }

    List<JsonObject> consultsOf(Account a) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : consults.values()) if (c.get("patient").equals(a.user.get("id"))) list.add(0, c);
        return list;
    }

    JsonObject consult(Account a, String id) {
        for (JsonObject c : consultsOf(a)) if (c.get("id").getAsString().equals(id)) return c;
        throw fail(404, "Not found.");
    }

    /** A consult as the report screens read it: the child and the patient as people, not ids. A follow-up past its date closes (2). */
    JsonObject view(JsonObject c) {
        JsonObject f = c.has("followup") ? c.getAsJsonObject("followup") : null;
        if (f != null && f.get("status").getAsInt() == 0 && Instant.parse(str(f, "expired_at")).isBefore(clock.instant())) f.addProperty("status", 2);
        JsonObject v = c.deepCopy();
        Account owner = null;
        for (Account a : accounts.values()) if (a.user.get("id").equals(c.get("patient"))) owner = a;
        v.add("patient", summary(owner.user));
        v.add("child", c.get("child").isJsonNull() ? JsonNull.INSTANCE : summary(child(owner, c.get("child").getAsLong())));
        return v;
    }

    static JsonObject summary(JsonObject person) {
        return obj("id", person.get("id"), "first_name", person.get("first_name"), "last_name", person.get("last_name"),
                "email", person.get("email"), "avatar", person.get("avatar"), "profile", person.get("profile"));
    }

    /** Refusals come as {"detail": ...}, the shape the rating screens read. */
    JsonObject patchConsult(JsonObject c, JsonObject b) {
        for (String k : b.keySet()) {
            if (k.equals("read")) continue;
            if (!k.equals("p_call_quality_rating") && !k.equals("p_doctor_rating")) throw fail(400, k + ": this field cannot be changed.");
            if (c.get("doctor").isJsonNull()) throw fail(400, "A consult can be rated only after its call.");
            if (b.get(k).getAsInt() < 1 || b.get(k).getAsInt() > 5) throw fail(400, "Ratings run from 1 to 5 stars.");
        }
        for (String k : b.keySet()) c.add(k, b.get(k));
        return view(c);
    }

    JsonObject patchFollowUp(Account a, long id, JsonObject b) {
        for (JsonObject c : consultsOf(a)) {
            JsonObject f = c.has("followup") ? c.getAsJsonObject("followup") : null;
            if (f == null || f.get("id").getAsLong() != id) continue;
            if (f.get("status").getAsInt() != 0 || Instant.parse(str(f, "expired_at")).isBefore(clock.instant())) throw fail(400, "This follow-up is closed.");
            // An answered follow-up takes a repeat only with the same rate (the comment, which may be empty).
            if (!f.get("follow_up_rate").isJsonNull() && !f.get("follow_up_rate").equals(b.get("follow_up_rate")))
                throw fail(400, "You have already answered this follow-up.");
            if (!b.has("follow_up_rate") || b.get("follow_up_rate").getAsInt() < 1 || b.get("follow_up_rate").getAsInt() > 5)
                throw fail(400, "follow_up_rate must be between 1 and 5.");
            f.add("follow_up_rate", b.get("follow_up_rate"));
            f.addProperty("follow_up_notes", str(b, "follow_up_notes"));
            f.addProperty("followed_up_at", now());
            return f;
        }
        throw fail(404, "Not found.");
    }

    JsonObject createSickLeave(Account a, JsonObject b) {
        JsonObject c = consult(a, str(b, "consult")), notes = c.has("doctor_notes") ? c.getAsJsonObject("doctor_notes") : null;
        if (notes == null || !notes.getAsJsonObject("slc").get("provideSLC").getAsBoolean())
            throw fail(400, "The doctor has not offered a sick leave for this consult.");
        for (JsonElement s : c.getAsJsonArray("sick_leaves"))
            if (s.getAsJsonObject().get("status").getAsInt() != 1) throw fail(400, "A sick leave has already been requested for this consult.");
        JsonObject profile = a.user.getAsJsonObject("profile");
        if (str(profile, "neuron_id").isEmpty() || str(profile, "staff_id").isEmpty()) throw fail(400, "Add your Neuron ID and staff ID to your profile first.");
        if (bool(b, "escort_leave_required") && str(b, "escort_name").isEmpty()) throw new Failure(400, obj("escort_name", arr("This field is required.")));
        record(a, c, charge(a, data.getAsJsonObject("pricing").get("sick_leave_fee").getAsDouble(), false, "", false, "Sick leave certificate"));
        JsonObject leave = obj("id", ++ids, "status", 0, "url", null, "escort_leave_required", bool(b, "escort_leave_required"), "escort_name", str(b, "escort_name"));
        c.getAsJsonArray("sick_leaves").add(leave);
        return leave;
    }

    JsonObject labRequests(Account a, Map<String, String> q) {
        long patient = Long.parseLong(q.get("patient_id"));
        boolean ofChild = "1".equals(q.get("is_child"));
        if (ofChild) child(a, patient);
        else if (a.user.get("id").getAsLong() != patient) throw fail(404, "Not found.");
        JsonArray results = new JsonArray();
        for (JsonObject c : consultsOf(a)) {
            if (!c.has("lab_request") || (ofChild ? c.get("child").isJsonNull() || c.get("child").getAsLong() != patient : !c.get("child").isJsonNull())) continue;
            JsonObject r = c.getAsJsonObject("lab_request").deepCopy(), v = view(c);
            v.remove("pre_data");
            v.remove("parent_consultation");
            r.add("consult", v);
            results.add(r);
        }
        return obj("count", results.size(), "next", null, "results", results);
    }

    /**
     * What the doctor's side causes when a call ends: the report, a follow-up offer and, when asked, a lab request with its
     * result and a referral that waits for the patient's Emirates ID and insurance card.
     */
    public synchronized JsonObject completeConsult(long id, boolean labTest, boolean referral) {
        JsonObject c = consults.get(id);
        JsonArray doctors = data.getAsJsonArray("doctors");
        JsonObject doctor = doctors.get((int) (id % doctors.size())).getAsJsonObject();
        Instant end = clock.instant();
        c.add("doctor", doctor);
        c.addProperty("status", 2);
        c.addProperty("started_at", str(c, "created_at"));
        c.addProperty("ended_at", TS.format(end));
        c.addProperty("duration_secs", Duration.between(Instant.parse(str(c, "created_at")), end).getSeconds());
        c.add("doctor_notes", data.get("doctor_notes").deepCopy());
        c.addProperty("has_doctor_report", true);
        c.addProperty("doctor_notes_pdf", store("report-" + id + ".pdf", pdf("Doctor's report, consult " + str(c, "reference"))));
        c.add("followup", obj("id", ++ids, "consult", id, "status", 0, "expired_at", TS.format(end.plus(Duration.ofDays(data.get("follow_up_days").getAsInt()))),
                "follow_up_rate", null, "follow_up_notes", null, "followed_up_at", null, "finished_at", null));
        c.addProperty("is_test_required", labTest);
        if (labTest)
            c.add("lab_request", obj("id", ++ids, "consult", id, "status", 2, "created_at", TS.format(end), "updated_at", TS.format(end),
                    "lab_data", data.get("lab_data"), "document_request_pdf", arr(store("lab-request-" + id + ".pdf", pdf("Lab request, consult " + str(c, "reference")))),
                    "document_result_pdf", arr(obj("fileName", "lab-result-" + id + ".pdf", "testName", "Complete blood count", "publishAt", end.toEpochMilli(),
                            "link", store("lab-result-" + id + ".pdf", pdf("Lab result, consult " + str(c, "reference")))))));
        if (referral)
            c.getAsJsonArray("e_referrals").add(obj("id", ++ids, "reference_number", "R-" + ids, "speciality", "Dermatology", "status", 1,
                    "fulfilled", false, "document_requests", arr(obj("id", ++ids, "document_type", 1, "fulfilled", false), obj("id", ++ids, "document_type", 0, "fulfilled", false))));
        for (Account a : accounts.values())
            for (JsonObject h : a.payments) if (str(h, "consult_id").equals(String.valueOf(id))) h.add("doctor", doctor);
        return c;
    }

    // ---- history and subscriptions ----

    JsonObject page(List<JsonObject> all, Map<String, String> q, HttpExchange x, String path) {
        int page = Integer.parseInt(q.getOrDefault("page", "1")), from = (page - 1) * 10;
        if (page < 1 || (page > 1 && from >= all.size())) throw fail(404, "Invalid page.");
        JsonArray results = new JsonArray();
        all.subList(from, Math.min(from + 10, all.size())).forEach(results::add);
        String base = "http://" + x.getRequestHeaders().getFirst("Host") + path + "?page=";
        return obj("count", all.size(), "next", from + 10 < all.size() ? base + (page + 1) : null, "previous", page > 1 ? base + (page - 1) : null, "results", results);
    }

    JsonObject subscriptionHistory(Account a, Map<String, String> q, HttpExchange x, String path) {
        JsonObject page = page(a.subscriptionPayments.stream().map(JsonObject::deepCopy).collect(Collectors.toList()), q, x, path);
        if (!"true".equals(q.get("full_content"))) for (JsonElement e : page.getAsJsonArray("results")) e.getAsJsonObject().remove("subscription");
        return page;
    }

    JsonObject pkg(JsonObject b) {
        for (JsonElement e : data.getAsJsonArray("packages"))
            if (b.has("package") && e.getAsJsonObject().get("id").getAsInt() == b.get("package").getAsInt() && e.getAsJsonObject().get("is_active").getAsBoolean())
                return e.getAsJsonObject();
        throw new Failure(400, obj("package", arr("This package is not available.")));
    }

    /** The packages on sale, each with the date a subscription bought now renews. */
    JsonArray packages() {
        JsonArray list = data.getAsJsonArray("packages").deepCopy();
        for (JsonElement e : list)
            e.getAsJsonObject().addProperty("renews_at", TS.format(clock.instant().plus(Duration.ofDays(Integer.parseInt(str(e.getAsJsonObject(), "duration").replaceAll("\\D", ""))))));
        return list;
    }

    JsonObject activePackage(JsonObject person) {
        for (JsonElement e : person.getAsJsonArray("oop_subscription")) {
            JsonObject item = e.getAsJsonObject().getAsJsonObject("subscription");
            if (item.get("canceled_at").isJsonNull() && Instant.parse(str(item, "renews_at")).isAfter(clock.instant())) return item;
        }
        return null;
    }

    /** What is left of the running package, by the days it has still to run. */
    double prorated(Account a) {
        JsonObject item = activePackage(a.user);
        if (item == null) return 0;
        Instant start = Instant.parse(str(item, "created_at")), end = Instant.parse(str(item, "renews_at"));
        return round(item.getAsJsonObject("package").get("price").getAsDouble()
                * Duration.between(clock.instant(), end).getSeconds() / Duration.between(start, end).getSeconds());
    }

    JsonObject subscribe(Account a, JsonObject b) {
        JsonObject pkg = pkg(b), current = activePackage(a.user);
        if (current != null && current.getAsJsonObject("package").get("id").equals(pkg.get("id"))) throw fail(400, "You are already subscribed to this package.");
        double credit = prorated(a);
        List<JsonObject> parts = charge(a, Math.max(0, pkg.get("price").getAsDouble() - credit), bool(b, "use_wallet"), str(b, "promo"), true, "Subscription");
        if (current != null) current.addProperty("canceled_at", now());
        Instant start = clock.instant();
        JsonObject item = obj("id", ++ids, "reference", "S-" + ids, "payment_reference", "P-" + ids, "package", pkg, "consultations_count", 0,
                "created_at", TS.format(start), "updated_at", TS.format(start), "canceled_at", null,
                "renews_at", TS.format(start.plus(Duration.ofDays(Integer.parseInt(pkg.get("duration").getAsString().replaceAll("\\D", ""))))));
        JsonObject subscription = obj("id", ++ids, "expired_at", item.get("renews_at"), "primary_subscriber", true, "subscription", item);
        prepend(a.user, "oop_subscription", subscription);
        for (JsonObject t : parts) {
            t.addProperty("prorated_amount", (int) Math.round(credit));
            t.add("subscription_id", item.get("id"));
            t.add("subscription", item);
            a.subscriptionPayments.add(0, t);
        }
        return subscription;
    }

    /** A family package holder asks another user to join it (what the holder's own app sends). */
    public synchronized JsonObject requestFamilyMember(String senderEmail, String receiverEmail) {
        Account sender = accounts.get(senderEmail), receiver = accounts.get(receiverEmail);
        JsonObject item = sender == null ? null : activePackage(sender.user);
        if (receiver == null || item == null || item.getAsJsonObject("package").get("type").getAsInt() != 1
                || sender.user.getAsJsonArray("sent_requests").size() + 1 >= item.getAsJsonObject("package").get("allowed_members_count").getAsInt())
            throw fail(400, "Only a family package with room left can add a member.");
        long id = ++ids;
        String at = now();
        sender.user.getAsJsonArray("sent_requests").add(obj("id", id, "receiver", summary(receiver.user), "status", 0, "created_at", at, "updated_at", at));
        JsonObject request = obj("id", id, "sender", summary(sender.user), "status", 0, "created_at", at, "updated_at", at);
        receiver.user.getAsJsonArray("received_requests").add(request);
        return request;
    }

    JsonObject answerFamilyRequest(Account a, long id, JsonObject b) {
        int status = b.has("status") ? b.get("status").getAsInt() : -1;
        if (status != 1 && status != 2) throw new Failure(400, obj("status", arr("Use 1 to approve or 2 to reject.")));
        for (JsonElement e : a.user.getAsJsonArray("received_requests")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("id").getAsLong() != id) continue;
            if (r.get("status").getAsInt() != 0) throw fail(400, "This request has already been answered.");
            Account sender = accounts.get(str(r.getAsJsonObject("sender"), "email"));
            JsonObject item = activePackage(sender.user);
            if (status == 1 && item == null) throw fail(400, "The family package has ended.");
            for (JsonElement s : sender.user.getAsJsonArray("sent_requests"))
                if (s.getAsJsonObject().get("id").getAsLong() == id) s.getAsJsonObject().addProperty("status", status);
            r.addProperty("status", status);
            r.addProperty("updated_at", now());
            if (status == 1)
                prepend(a.user, "oop_subscription", obj("id", ++ids, "expired_at", item.get("renews_at"), "primary_subscriber", false, "subscription", item));
            return r;
        }
        throw fail(404, "Not found.");
    }

    // ---- cloud ----

    String envFile(String locale, String app) {
        if (str(app).isEmpty()) throw fail(400, "app is required.");
        JsonObject envs = data.getAsJsonObject("env");
        return AESEnDecryption.encrypt(GSON.toJson(envs.has(locale) ? envs.get(locale) : envs.get("en")), EnvUtil.SK);
    }

    JsonObject content(String locale, JsonObject b) {
        if (!"patient".equals(str(b, "type")) || str(b, "app_id").isEmpty()) throw fail(400, "type patient and app_id are required.");
        JsonObject pages = data.getAsJsonObject("content");
        return obj("status", true, "message", "", "response", pages.has(locale) ? pages.get(locale) : pages.get("en"));
    }

    JsonObject consent(String locale, JsonObject b) {
        if (str(b, "app_id").isEmpty()) throw fail(400, "app_id is required.");
        JsonObject texts = data.getAsJsonObject("consent");
        Account a = accounts.get(str(b, "email").toLowerCase(Locale.ROOT));
        JsonObject who = a == null ? null : b.has("child_id") && !b.get("child_id").isJsonNull() ? child(a, b.get("child_id").getAsLong()) : a.user;
        String text = (texts.has(locale) ? texts.get(locale) : texts.get("en")).getAsString();
        return obj("success", "true", "data", text.replace("{name}", who == null ? "the patient" : str(who, "first_name") + " " + str(who, "last_name")));
    }

    String providerDetails(String applicationId) {
        if (providerKey == null) throw fail(404, "No provider is registered for " + applicationId + ".");
        return AESEnDecryption.encrypt(GSON.toJson(data.get("provider")), providerKey);
    }

    // ---- helpers ----

    String currency() {
        return data.getAsJsonObject("pricing").get("currency").getAsString();
    }

    String now() {
        return TS.format(clock.instant());
    }

    static double round(double d) {
        return Math.round(d * 100) / 100.0;
    }

    static String money(double d) {
        return String.format(Locale.ROOT, "%.2f", d);
    }

    static Failure fail(int status, String detail) {
        return new Failure(status, detail(detail));
    }

    static JsonObject detail(String detail) {
        return obj("detail", detail);
    }

    static String str(String s) {
        return s == null ? "" : s;
    }

    static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString().trim() : "";
    }

    static boolean bool(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() && o.get(k).getAsBoolean();
    }

    static JsonElement obj0(Object value) {
        return value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value);
    }

    static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) o.add((String) keysAndValues[i], obj0(keysAndValues[i + 1]));
        return o;
    }

    static void prepend(JsonObject o, String key, JsonElement item) {
        JsonArray list = arr(item);
        list.addAll(o.getAsJsonArray(key));
        o.add(key, list);
    }

    static JsonArray arr(Object... items) {
        JsonArray a = new JsonArray();
        for (Object item : items) a.add(obj0(item));
        return a;
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null)
            for (String pair : raw.split("&")) q.put(URLDecoder.decode(pair.replaceFirst("=.*", ""), UTF_8), URLDecoder.decode(pair.replaceFirst("^[^=]*=?", ""), UTF_8));
        return q;
    }

    /** A one-page PDF that shows the text. */
    static byte[] pdf(String text) {
        String stream = "BT /F1 14 Tf 50 780 Td (" + text.replaceAll("[()\\\\]", "") + ") Tj ET";
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 6\n0000000000 65535 f \n");
        for (int offset : offsets) pdf.append(String.format(Locale.ROOT, "%010d 00000 n \n", offset));
        pdf.append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(ISO_8859_1);
    }
}
