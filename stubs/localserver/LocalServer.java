// Stand-in for the app's own web back end (the PHP endpoints at https://….example/cron_api/…), the
// legacy FCM send endpoint (https://fcm.googleapis.com/fcm/send) and the PDF share service
// (https://share-service.example/pdf/), and the S3 bucket the app uploads to with the public links
// it serves those files at (https://cdn.images.example/<key>), and the app's static images
// (https://static.assets.example/…, one plain placeholder image): one small HTTPS server on this
// machine's loopback, port 443.
// It runs in the app's JVM (the test starts it, see ServerRule in src/test/java) and works on the
// database stand-in's data and on each request. The URLs in the code stay as written: the test JVM
// resolves those hosts to the loopback and trusts this server's certificate (build/local_server.py,
// surefire's argLine). Mails and pushes it is asked to send are appended, one JSON line each, to
// the outbox file (-Dlocalserver.outbox, default target/outbox.jsonl); what the back end keeps is
// written under the database node cron_api/; uploaded files under -Dlocalserver.s3.dir (target/s3).
package localserver;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class LocalServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private static final char[] PASSWORD = "localserver".toCharArray();
    private static final AtomicLong ids = new AtomicLong();
    private static HttpsServer server;
    private static ScheduledExecutorService timers;

    private LocalServer() {
    }

    /** A request the back end refuses, answered with its HTTP status and text. */
    private static final class Refused extends RuntimeException {
        final int status;

        Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** One request: its path, parameters (query, and form body for POST) and raw body. */
    private static final class Call {
        final HttpExchange exchange;
        final String path;
        final String body;
        final byte[] raw;
        final Map<String, String> params = new LinkedHashMap<>();

        Call(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            path = exchange.getRequestURI().getPath();
            try (InputStream in = exchange.getRequestBody()) {
                raw = in.readAllBytes();
                body = new String(raw, StandardCharsets.UTF_8);
            }
            parseForm(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type == null || type.startsWith("application/x-www-form-urlencoded")) parseForm(body);
        }

        private void parseForm(String form) {
            if (form == null || form.isEmpty()) return;
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                if (!key.isEmpty()) params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }

        String param(String name) {
            return params.getOrDefault(name, "");
        }

        /** A parameter that names a database key: present, and not a path or a forbidden key. */
        String key(String name) {
            String value = param(name);
            if (value.isEmpty() || !value.matches("[^/.#$\\[\\]]+")) throw new Refused(400, "Invalid or missing " + name);
            return value;
        }
    }

    private interface Endpoint {
        Object answer(Call call) throws Exception;
    }

    private static final Map<String, Endpoint> ENDPOINTS = new LinkedHashMap<>();

    static {
        ENDPOINTS.put("/cron_api/internal/get_all_leads_cp.php", LocalServer::leads);
        ENDPOINTS.put("/cron_api/internal/timestamps.php", c -> timestamps());
        ENDPOINTS.put("/cron_api/lead_cron.php", c -> imported(c, "leads"));
        ENDPOINTS.put("/cron_api/inventory_cron.php", c -> imported(c, "inventory"));
        ENDPOINTS.put("/cron_api/round_robin_active.php", LocalServer::roundRobin);
        ENDPOINTS.put("/cron_api/reminder_set.php", LocalServer::reminder);
        ENDPOINTS.put("/cron_api/delete_lead.php", LocalServer::deleteLead);
        ENDPOINTS.put("/cron_api/all_apis.php", LocalServer::integrate);
        ENDPOINTS.put("/cron_api/push_lead_dev_frequency.php", LocalServer::pushFrequency);
        ENDPOINTS.put("/cron_api/smtp/cp_mail.php", c -> mail(c, "cp_mail"));
        ENDPOINTS.put("/cron_api/smtp/lead_assigned.php", c -> mail(c, "cp_mail"));
        ENDPOINTS.put("/cron_api/smtp/lead_mail.php", c -> mail(c, "mail"));
        ENDPOINTS.put("/cron_api/smtp/push_lead_dev.php", c -> mail(c, "email"));
        ENDPOINTS.put("/cron_api/smtp/onboard_success.php", c -> mail(c, "customer_email"));
        ENDPOINTS.put("/cron_api/partnermail/mail.php", c -> mail(c, null));
        ENDPOINTS.put("/fcm/send", LocalServer::fcmSend);
        ENDPOINTS.put("/pdf/", LocalServer::pdf);
    }

    // ---- start and stop

    /**
     * Starts the server on port 443 (-Dlocalserver.port) of the address "localhost" resolves to,
     * with the key pair of target/localserver.p12 (-Dlocalserver.keystore). Fails loudly when the
     * port cannot be bound.
     */
    public static synchronized void start() throws Exception {
        if (server != null) return;
        int port = Integer.getInteger("localserver.port", 443);
        InetSocketAddress address = new InetSocketAddress(InetAddress.getByName("localhost"), port);
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("localserver.keystore", "target/localserver.p12"))) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD);
        // the first provider's: Conscrypt under Robolectric, where SunJSSE's engine fails on its curves
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = null;
        // another test JVM on this machine may hold the port for a while: wait up to two minutes
        for (long end = System.currentTimeMillis() + 120_000; https == null; ) {
            try {
                https = HttpsServer.create(address, 0);
            } catch (IOException e) {
                if (String.valueOf(e.getMessage()).contains("in use") && System.currentTimeMillis() < end) {
                    Thread.sleep(500);
                    continue;
                }
                String message = "LOCAL SERVER NOT STARTED: cannot bind " + address + " (" + e
                        + "); the app's web endpoints will not answer (port 443 needs root or CAP_NET_BIND_SERVICE)";
                System.err.println(message);
                throw new IOException(message, e);
            }
        }
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.setExecutor(Executors.newCachedThreadPool(LocalServer::daemon));
        https.createContext("/", LocalServer::handle);
        https.start();
        timers = Executors.newSingleThreadScheduledExecutor(LocalServer::daemon);
        if (System.getProperties().putIfAbsent("localserver.outbox.cleared", "true") == null) {
            Files.deleteIfExists(outbox().toPath());
        }
        server = https;
        System.out.println("Local server stand-in listening on https://" + address.getAddress().getHostAddress() + ":" + port);
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        timers.shutdownNow();
        server = null;
    }

    private static Thread daemon(Runnable r) {
        Thread thread = new Thread(r, "localserver");
        thread.setDaemon(true);
        return thread;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object answer;
        try {
            Call call = new Call(exchange);
            String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceAll(":443$", "");
            // Every host ending in amazonaws.com lands in the one folder here, whatever its bucket
            // or region, so equal keys in two buckets overwrite each other; on AWS each bucket
            // keeps its own objects, and other amazonaws.com hosts are other services.
            Endpoint endpoint = host.endsWith(".amazonaws.com") ? LocalServer::s3
                    : host.equals("cdn.images.example") ? LocalServer::cdnFile
                    : host.equals("static.assets.example") ? LocalServer::staticImage : ENDPOINTS.get(call.path);
            if (endpoint == null && call.path.startsWith("/pdf/")) endpoint = LocalServer::pdfFile;
            if (endpoint == null) throw new Refused(404, "Not Found: " + call.path);
            answer = endpoint.answer(call);
        } catch (Refused e) {
            status = e.status;
            answer = e.getMessage();
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            answer = "Internal Server Error: " + e;
        }
        byte[] bytes = answer instanceof byte[] ? (byte[]) answer
                : (answer instanceof String ? (String) answer : GSON.toJson(answer)).getBytes(StandardCharsets.UTF_8);
        String sniffed = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(bytes)); // an image's own type, whatever its name
        String type = answer instanceof byte[] ? (sniffed != null ? sniffed : Objects.requireNonNullElse(URLConnection.guessContentTypeFromName(exchange.getRequestURI().getPath()), "application/octet-stream"))
                : answer instanceof String ? "text/html; charset=UTF-8" : "application/json; charset=UTF-8";
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("Connection", "close"); // no kept connection outlives a stop
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        System.out.println("[localserver] " + exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Host")
                + exchange.getRequestURI().getPath() + " -> " + status);
    }

    // ---- the database stand-in and the outbox

    /**
     * Reads a node of the database stand-in now, on the calling thread (its listeners would only
     * answer on the app's main looper): its package-private tree, read by reflection.
     */
    static Object read(String path) {
        try {
            Field field = FirebaseDatabase.class.getDeclaredField("tree");
            field.setAccessible(true);
            Object tree = field.get(FirebaseDatabase.getInstance());
            Method get = tree.getClass().getDeclaredMethod("get", String.class);
            get.setAccessible(true);
            return get.invoke(tree, path);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot read the database stand-in", e);
        }
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> readMap(String path) {
        Object node = read(path);
        return node instanceof Map ? (Map<String, Object>) node : new LinkedHashMap<>();
    }

    static void write(String path, Object value) {
        FirebaseDatabase.getInstance().getReference(path).setValue(value);
    }

    static File outbox() {
        return new File(System.getProperty("localserver.outbox", "target/outbox.jsonl"));
    }

    /** Appends one sent message (mail or push) to the outbox file as one JSON line. */
    static synchronized void send(Map<String, Object> message) throws IOException {
        message.put("time", System.currentTimeMillis());
        File file = outbox();
        if (file.getAbsoluteFile().getParentFile() != null) file.getAbsoluteFile().getParentFile().mkdirs();
        Files.write(file.toPath(), (GSON.toJson(message) + "\n").getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    private static Map<String, Object> record(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }

    private static long number(Object value) {
        String text = String.valueOf(value);
        return text.matches("[0-9]+") ? Long.parseLong(text) : 0;
    }

    // ---- endpoints

    /**
     * The group's leads as LeadsFragment parses them (an array of Lead): all of them for an admin,
     * else those whose cp_id list holds the partner or that the partner created; each with its key
     * as id and the list fields the app shows (grouping, position, duplicate, revisit) worked out
     * by the same rules as LeadAssignActivity works them out on the device.
     */
    private static Object leads(Call c) {
        String group = c.key("group_id"), cp = c.param("cp_id");
        boolean admin = c.param("role").equals("admin");
        List<Map<String, Object>> leads = new ArrayList<>();
        for (Map.Entry<String, Object> e : readMap("groups/" + group + "/lead").entrySet()) {
            if (!(e.getValue() instanceof Map)) continue;
            @SuppressWarnings("unchecked")
            Map<String, Object> lead = new LinkedHashMap<>((Map<String, Object>) e.getValue());
            String cpIds = String.valueOf(lead.getOrDefault("cp_id", ""));
            if (admin || Arrays.asList(cpIds.split(",")).contains(cp) || String.valueOf(lead.get("created_by")).equals(cp)) {
                lead.put("id", e.getKey());
                lead.put("cp_id", cpIds);
                lead.put("first_timestamp", String.valueOf(number(lead.get("first_timestamp"))));
                leads.add(lead);
            }
        }
        leads.sort((a, b) -> Long.compare(number(a.get("first_timestamp")), number(b.get("first_timestamp"))));
        Calendar now = Calendar.getInstance();
        Set<String> mobiles = new HashSet<>();
        long position = 300000;
        for (Map<String, Object> lead : leads) {
            long first = number(lead.get("first_timestamp"));
            if (lead.containsKey("revisit")) {
                String revisit = String.valueOf(lead.get("revisit"));
                lead.put("revisit_time", revisit);
                lead.put("revisit", revisit.matches("[0-9]+") && first > Long.parseLong(revisit) - 86400);
            }
            lead.put("duplicate", !mobiles.add(String.valueOf(lead.get("mobile"))));
            Calendar then = Calendar.getInstance();
            then.setTimeInMillis(first * 1000);
            boolean sameYear = now.get(Calendar.YEAR) == then.get(Calendar.YEAR);
            boolean sameMonth = sameYear && now.get(Calendar.MONTH) == then.get(Calendar.MONTH);
            String grouping = sameMonth && now.get(Calendar.DAY_OF_MONTH) == then.get(Calendar.DAY_OF_MONTH) ? "Today"
                    : sameMonth && now.get(Calendar.DAY_OF_MONTH) - then.get(Calendar.DAY_OF_MONTH) == 1 ? "Yesterday"
                    : new SimpleDateFormat(sameYear ? "MMMM dd" : "MMMM dd, yyyy").format(then.getTime());
            long band = 300000;
            boolean isNew = String.valueOf(lead.get("followup_date")).equals(lead.get("first_timestamp"));
            if (lead.get("cp_id").equals("")) {
                grouping = "Un Assigned Leads";
                band = 0;
            } else if (isNew && now.getTimeInMillis() - then.getTimeInMillis() > 120 * 60 * 1000) {
                grouping = "Missed Followup";
                band = 100000;
            } else if (isNew) {
                grouping = "New";
                band = 200000;
            }
            lead.put("grouping", grouping);
            lead.put("position", String.valueOf(position++ - band));
        }
        return leads;
    }

    /** Start (epoch seconds) of each date range the dashboard and analytics filter by. */
    private static Object timestamps() {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        Map<String, Object> ranges = new LinkedHashMap<>();
        ranges.put("Today", String.valueOf(day.getTimeInMillis() / 1000));
        day.add(Calendar.DAY_OF_MONTH, -1);
        ranges.put("Yesterday", String.valueOf(day.getTimeInMillis() / 1000));
        day.add(Calendar.DAY_OF_MONTH, 1);
        day.set(Calendar.DAY_OF_MONTH, 1);
        ranges.put("This Month", String.valueOf(day.getTimeInMillis() / 1000));
        day.add(Calendar.MONTH, -1);
        ranges.put("Last Month", String.valueOf(day.getTimeInMillis() / 1000));
        return ranges;
    }

    /**
     * The leads or inventory held for a mobile number (country code and number, as LoginOtp sends
     * it) in the tester's data file -Dlocalserver.imports: {"leads": {mobile: [..]}, "inventory": {..}}.
     */
    private static Object imported(Call c, String kind) throws IOException {
        String mobile = c.param("mobile");
        if (mobile.isEmpty()) throw new Refused(400, "Missing mobile");
        String file = System.getProperty("localserver.imports", "");
        if (file.isEmpty() || !new File(file).isFile()) return new ArrayList<>();
        try (FileReader reader = new FileReader(file)) {
            JsonObject data = JsonParser.parseReader(reader).getAsJsonObject();
            JsonObject held = data.has(kind) ? data.getAsJsonObject(kind) : new JsonObject();
            return held.has(mobile) ? held.get(mobile) : new ArrayList<>();
        }
    }

    /** Records whether a partner takes part in the round robin of lead assignment. */
    private static Object roundRobin(Call c) {
        String cp = c.key("cp_id"), active = c.param("active");
        if (!active.equals("0") && !active.equals("1")) throw new Refused(400, "active must be 0 or 1");
        Object group = read("login/" + cp + "/group_id");
        if (group == null) throw new Refused(404, "Unknown cp_id " + cp);
        Map<String, Object> state = record("cp_id", cp, "group_id", group, "active", active, "time", System.currentTimeMillis());
        write("cron_api/round_robin/" + cp, state);
        return state;
    }

    /** Records a reminder and pushes it to the partner's device (the token) when it falls due. */
    private static Object reminder(Call c) {
        String timestamp = c.param("timestamp");
        if (!timestamp.matches("[0-9]+")) throw new Refused(400, "Invalid timestamp");
        String id = FirebaseDatabase.getInstance().getReference("cron_api/reminders").push().getKey();
        Map<String, Object> reminder = new LinkedHashMap<>(c.params);
        write("cron_api/reminders/" + id, reminder);
        String token = c.param("token");
        if (!token.isEmpty()) {
            String body = c.param("event") + (c.param("lead_name").isEmpty() ? "" : " - " + c.param("lead_name"));
            long delay = Math.max(0, Long.parseLong(timestamp) - System.currentTimeMillis());
            timers.schedule(() -> {
                try {
                    send(record("kind", "push", "via", c.path, "to", token, "notification", record("title", "Reminder", "body", body)));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }, delay, TimeUnit.MILLISECONDS);
        }
        return record("status", "scheduled", "id", id, "timestamp", timestamp);
    }

    /** Takes a deleted lead out of the group's leads, keeping its copy under deleted_lead; records the delete. */
    private static Object deleteLead(Call c) {
        String group = c.key("group_id"), id = c.key("id");
        Object lead = read("groups/" + group + "/lead/" + id);
        Object copy = read("groups/" + group + "/deleted_lead/" + id);
        if (lead == null && copy == null) throw new Refused(404, "No lead " + id + " in group " + group);
        if (lead != null) {
            if (copy == null) write("groups/" + group + "/deleted_lead/" + id, lead);
            write("groups/" + group + "/lead/" + id, null);
        }
        Map<String, Object> done = record("status", "deleted", "id", id, "group_id", group, "time", System.currentTimeMillis());
        write("cron_api/delete_lead/" + group + "/" + id, done);
        return done;
    }

    /**
     * Integrates a property portal: the tokens must be the login tokens of partners of the group;
     * the portal's settings (the other parameters) are kept for them. The app reads "Success".
     */
    private static Object integrate(Call c) {
        String group = c.key("group_id"), type = c.param("type");
        if (read("groups/" + group) == null) return "Error: unknown group " + group;
        if (!type.matches("[^/.#$\\[\\]]+")) return "Error: missing portal type";
        Map<String, String> partnersByToken = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : readMap("groups/" + group + "/channel_partner").entrySet()) {
            if (e.getValue() instanceof Map && ((Map<?, ?>) e.getValue()).get("token") != null) {
                partnersByToken.put(String.valueOf(((Map<?, ?>) e.getValue()).get("token")), e.getKey());
            }
        }
        List<String> partners = new ArrayList<>();
        for (String token : c.param("tokens").split(",")) {
            if (token.isEmpty()) continue;
            if (!partnersByToken.containsKey(token)) return "Error: a token is not a logged-in partner of the group";
            partners.add(partnersByToken.get(token));
        }
        if (partners.isEmpty()) return "Error: no partner selected";
        Map<String, Object> settings = new LinkedHashMap<>(c.params);
        settings.keySet().removeAll(Arrays.asList("group_id", "tokens", "type"));
        settings.keySet().removeIf(k -> !k.matches("[^/.#$\\[\\]]+"));
        write("cron_api/all_apis/" + group + "/" + type, record("cp_ids", String.join(",", partners),
                "settings", settings, "time", System.currentTimeMillis()));
        return "Success: " + type + " API integrated for " + partners.size() + " partner(s)";
    }

    /** Counts the lead pushes each developer (by mail address) has been sent. */
    private static Object pushFrequency(Call c) {
        String email = c.param("email");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Refused(400, "Invalid email");
        String key = "cron_api/push_lead_dev_frequency/" + email.replace('.', ',').replaceAll("[#$\\[\\]/]", "_");
        long count = number(readMap(key).get("count")) + 1;
        write(key, record("email", email, "company", c.param("company"), "count", count, "last", System.currentTimeMillis()));
        return record("email", email, "count", count);
    }

    /**
     * Sends a mail (to the outbox): the recipient is the named parameter (none for the partner
     * mail, which goes to the developer's own address); the other parameters are the mail's parts.
     */
    private static Object mail(Call c, String recipientParam) throws IOException {
        String to = recipientParam == null ? null : c.param(recipientParam);
        if (to != null && !to.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Refused(400, "Message could not be sent. Mailer Error: Invalid address: (to): " + to);
        }
        send(record("kind", "mail", "endpoint", c.path, "to", to, "params", new LinkedHashMap<>(c.params)));
        return "Message has been sent";
    }

    /** FCM's legacy HTTP send: a JSON message with "to" and a "key=" server key. */
    private static Object fcmSend(Call c) throws IOException {
        // Only the key= prefix of the header is checked in this stub; FCM itself answers 401 when
        // the server key after it is not a valid one.
        if (!c.exchange.getRequestMethod().equals("POST")) throw new Refused(405, "POST only");
        String auth = c.exchange.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("key=")) throw new Refused(401, "Unauthorized");
        JsonElement json;
        try {
            json = JsonParser.parseString(c.body);
        } catch (RuntimeException e) {
            throw new Refused(400, "JSON_PARSING_ERROR: " + e.getMessage());
        }
        JsonObject message = json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        // A message addressed by registration_ids or condition is refused here with 400, though
        // FCM's legacy send accepts either of those in place of to.
        if (!message.has("to") || message.get("to").getAsString().isEmpty()) throw new Refused(400, "Missing \"to\" field");
        send(record("kind", "push", "to", message.get("to").getAsString(), "notification", message.get("notification"),
                "data", message.get("data")));
        long id = ids.incrementAndGet();
        // The answer always reports one success, whatever the token; FCM reports an error such as
        // InvalidRegistration or NotRegistered in results for a token it does not know, and
        // delivers nothing to it.
        return record("multicast_id", System.currentTimeMillis() * 1000 + id, "success", 1, "failure", 0,
                "canonical_ids", 0, "results", List.of(record("message_id", "0:" + System.currentTimeMillis() + "%" + id)));
    }

    /** Writes a PDF of the posted inventory (form field json) and answers its link. */
    private static Object pdf(Call c) throws IOException {
        if (!c.exchange.getRequestMethod().equals("POST")) throw new Refused(405, "POST only");
        JsonObject json;
        try {
            json = JsonParser.parseString(c.param("json")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Refused(400, "Invalid json");
        }
        String name = "inventory-" + System.currentTimeMillis() + "-" + ids.incrementAndGet() + ".pdf";
        File file = new File(pdfFolder(), name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), Pdf.of(Pdf.inventoryLines(json)));
        String host = c.exchange.getRequestHeaders().getFirst("Host");
        return "https://" + (host == null ? "share-service.example" : host.replaceAll(":443$", "")) + "/pdf/" + name;
    }

    private static Object pdfFile(Call c) throws IOException {
        String name = c.path.substring("/pdf/".length());
        File file = new File(pdfFolder(), name);
        if (!name.matches("[\\w.-]+\\.pdf") || !file.isFile()) throw new Refused(404, "Not Found: " + c.path);
        return Files.readAllBytes(file.toPath());
    }

    /**
     * The S3 bucket: PUT keeps an object (a whole file, or a part of a multipart upload, which
     * POST ?uploads begins and POST ?uploadId joins in the listed part order). The SDK sends the
     * bytes aws-chunked; each answer carries the MD5 ETag the SDK checks its upload against.
     */
    private static Object s3(Call c) throws Exception {
        // No request signature, credentials or bucket permission is checked in this stub; S3
        // refuses an unsigned or wrongly signed request with 403.
        String key = c.path.substring(1), method = c.exchange.getRequestMethod(), upload = c.param("uploadId");
        if (key.isEmpty() || key.contains("..")) throw new Refused(400, "InvalidObjectName");
        File file = new File(s3Folder(), upload.isEmpty() ? key : ".uploads/" + upload.replaceAll("\\W", "") + "/" + c.param("partNumber").replaceAll("\\D", ""));
        if (method.equals("POST") && c.params.containsKey("uploads")) {
            String id = Long.toHexString(System.nanoTime()) + ids.incrementAndGet();
            // This XML has no namespace and no Bucket element, and handle sends it as text/html;
            // S3's InitiateMultipartUploadResult carries both and comes as application/xml.
            return "<InitiateMultipartUploadResult><Key>" + key + "</Key><UploadId>" + id + "</UploadId></InitiateMultipartUploadResult>";
        }
        byte[] bytes;
        if (method.equals("PUT")) {
            // The chunk signatures are dropped unread by unchunk, where S3 verifies each chunk's
            // signature and refuses the upload when one does not match.
            bytes = c.exchange.getRequestHeaders().containsKey("x-amz-decoded-content-length") ? unchunk(c.raw) : c.raw;
        } else if (method.equals("POST") && !upload.isEmpty()) {
            ByteArrayOutputStream joined = new ByteArrayOutputStream();
            // Parts are joined in the order the body lists them, with no check of their ETags,
            // their ascending order or their sizes; S3 answers InvalidPart, InvalidPartOrder or
            // EntityTooSmall, the last for a part other than the final one under 5 MiB.
            for (Matcher m = Pattern.compile("<PartNumber>(\\d+)</PartNumber>").matcher(c.body); m.find(); ) {
                joined.write(Files.readAllBytes(new File(file, m.group(1)).toPath()));
            }
            bytes = joined.toByteArray();
            file = new File(s3Folder(), key);
        } else {
            // GET, HEAD and DELETE on an object end here with 405, while S3 reads, describes or
            // deletes it; uploaded files are read back only through cdnFile.
            throw new Refused(405, "MethodNotAllowed");
        }
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
        StringBuilder etag = new StringBuilder();
        // A completed multipart upload gets the MD5 of the whole joined object as its ETag here;
        // S3 gives it the MD5 of the parts' binary MD5 digests, followed by a dash and the part
        // count.
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) etag.append(String.format("%02x", b));
        c.exchange.getResponseHeaders().set("ETag", "\"" + etag + "\"");
        return method.equals("PUT") ? "" : "<CompleteMultipartUploadResult><Key>" + key + "</Key><ETag>\"" + etag + "\"</ETag></CompleteMultipartUploadResult>";
    }

    /** The payload of an aws-chunked body: chunks of "<hex size>;chunk-signature=…\r\n<bytes>\r\n" up to one of size 0. */
    private static byte[] unchunk(byte[] body) throws IOException {
        ByteArrayInputStream in = new ByteArrayInputStream(body);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int size; (size = Integer.parseInt(line(in).split(";")[0].trim(), 16)) > 0; line(in)) out.write(in.readNBytes(size));
        return out.toByteArray();
    }

    private static String line(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int ch; (ch = in.read()) != -1 && ch != '\n'; ) line.append((char) ch);
        return line.toString();
    }

    /** A public link of an uploaded object: https://cdn.images.example/<key>. */
    private static Object cdnFile(Call c) throws IOException {
        File file = new File(s3Folder(), c.path.substring(1));
        if (c.path.contains("..") || c.path.contains("/.uploads/") || !file.isFile()) throw new Refused(404, "Not Found: " + c.path);
        return Files.readAllBytes(file.toPath());
    }

    /**
     * The app's static images (the default project image the code names, the FAQ and feature icons
     * the seed names): every image path answers the same plain placeholder, stubs/localserver/placeholder.png.
     */
    private static Object staticImage(Call c) throws IOException {
        if (!c.path.matches(".*\\.(png|jpe?g)")) throw new Refused(404, "Not Found: " + c.path);
        return Files.readAllBytes(new File("stubs/localserver/placeholder.png").toPath());
    }

    private static File s3Folder() {
        return new File(System.getProperty("localserver.s3.dir", "target/s3"));
    }

    private static File pdfFolder() {
        return new File(System.getProperty("localserver.pdf.dir", "target/pdf"));
    }
}
