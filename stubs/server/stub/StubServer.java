// StubServer: a stand-in for the Counter app's back-end servers (api.example, msg.example, meetings.example,
// feedback.example, api.counter.example, api-base.*.example, api-press.sample.example, api.service.example),
// which can't be had here. The app reaches it through the JVM's standard HTTP proxy settings
// (http.proxyHost=127.0.0.1, http.proxyPort=<port>), so requests carry absolute URIs; it routes on the path only.
//
// Run from the repo root:  java stubs/server/stub/StubServer.java [port]      (default port 8089)
// Data: JSON files in stubs/server/data/ (override with -Dstub.data=DIR). State lives in memory only.
// Tests: StubServer s = StubServer.start(0); ... s.port(); s.lastCode("09120000001"); ... s.stop();
// Every answer is HTTP 200 {"State":1|0|-1,"Message":{"Title","Body"},"Data":...}; unknown paths are 404, State 0.
// Each picture URL the data names is answered with one placeholder file per kind from the data folder.
// JDK 17 only: com.sun.net.httpserver plus the small JSON reader/writer at the bottom of this file.

package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {
    static final String SUPPORT_PICTURE = "http://feedback.example/img/support.png";
    static final String DEFAULT_PICTURE = "http://api.example/img/user.png";
    // Persian texts, as unicode escapes so this file compiles under any platform encoding.
    static final String OK_TEXT = "\u0639\u0645\u0644\u06cc\u0627\u062a \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u0627\u0646\u062c\u0627\u0645 \u0634\u062f"; // Done successfully
    static final String ERROR = "\u062e\u0637\u0627"; // Error
    static final String SERVER_ERROR = "\u062e\u0637\u0627\u06cc \u062f\u0627\u062e\u0644\u06cc \u0633\u0631\u0648\u0631"; // Internal server error
    static final String NO_PATH = "\u0645\u0633\u06cc\u0631 \u062f\u0631\u062e\u0648\u0627\u0633\u062a \u0634\u062f\u0647 \u0648\u062c\u0648\u062f \u0646\u062f\u0627\u0631\u062f"; // The requested path does not exist
    static final String BAD_SESSION_TITLE = "\u0646\u0634\u0633\u062a \u0646\u0627\u0645\u0639\u062a\u0628\u0631"; // Invalid session
    static final String BAD_SESSION = "\u0646\u0634\u0633\u062a \u0634\u0645\u0627 \u0645\u0639\u062a\u0628\u0631 \u0646\u06cc\u0633\u062a\u061b \u0644\u0637\u0641\u0627 \u062f\u0648\u0628\u0627\u0631\u0647 \u0648\u0627\u0631\u062f \u0634\u0648\u06cc\u062f"; // Your session is not valid; please sign in again
    static final String NO_USER = "\u06a9\u0627\u0631\u0628\u0631\u06cc \u0628\u0627 \u0627\u06cc\u0646 \u0645\u0634\u062e\u0635\u0627\u062a \u06cc\u0627\u0641\u062a \u0646\u0634\u062f"; // No user with these details was found
    static final String WRONG_CODE = "\u06a9\u062f \u0648\u0627\u0631\u062f \u0634\u062f\u0647 \u0635\u062d\u06cc\u062d \u0646\u06cc\u0633\u062a"; // The code entered is not correct
    static final String NO_MESSAGE = "\u067e\u06cc\u0627\u0645 \u0645\u0648\u0631\u062f \u0646\u0638\u0631 \u06cc\u0627\u0641\u062a \u0646\u0634\u062f"; // Message not found
    static final String SEND_TITLE = "\u0627\u0631\u0633\u0627\u0644 \u067e\u06cc\u0627\u0645"; // Send message
    static final String NO_RECEIVER = "\u06af\u06cc\u0631\u0646\u062f\u0647\u200c\u0627\u06cc \u0628\u0631\u0627\u06cc \u067e\u06cc\u0627\u0645 \u0627\u0646\u062a\u062e\u0627\u0628 \u0646\u0634\u062f\u0647 \u0627\u0633\u062a"; // No receiver was chosen for the message
    static final String NO_SUBJECT = "\u0645\u0648\u0636\u0648\u0639 \u067e\u06cc\u0627\u0645 \u0631\u0627 \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f"; // Enter the message subject
    static final String NO_MEETING = "\u062c\u0644\u0633\u0647 \u0645\u0648\u0631\u062f \u0646\u0638\u0631 \u06cc\u0627\u0641\u062a \u0646\u0634\u062f"; // Meeting not found
    static final String NO_TITLE = "\u0639\u0646\u0648\u0627\u0646 \u062f\u0631\u062e\u0648\u0627\u0633\u062a \u0631\u0627 \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f"; // Enter the request title
    static final String NO_TICKET = "\u062f\u0631\u062e\u0648\u0627\u0633\u062a \u0645\u0648\u0631\u062f \u0646\u0638\u0631 \u06cc\u0627\u0641\u062a \u0646\u0634\u062f"; // Ticket not found
    static final String CLOSED = "\u0627\u06cc\u0646 \u062f\u0631\u062e\u0648\u0627\u0633\u062a \u0628\u0633\u062a\u0647 \u0634\u062f\u0647 \u0627\u0633\u062a"; // This ticket is closed
    static final String NO_TEXT = "\u0645\u062a\u0646 \u067e\u06cc\u0627\u0645 \u0631\u0627 \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f"; // Enter the message text
    // Ticket status names 0..5: unknown, new, in review, answered, waiting for you, closed.
    static final String[] TICKET_STATUS = {"\u0646\u0627\u0645\u0634\u062e\u0635", "\u062c\u062f\u06cc\u062f", "\u062f\u0631 \u062d\u0627\u0644 \u0628\u0631\u0631\u0633\u06cc", "\u067e\u0627\u0633\u062e \u062f\u0627\u062f\u0647 \u0634\u062f\u0647", "\u062f\u0631 \u0627\u0646\u062a\u0638\u0627\u0631 \u067e\u0627\u0633\u062e \u0634\u0645\u0627", "\u0628\u0633\u062a\u0647 \u0634\u062f\u0647"};
    static final Set<String> NEED_USER = Set.of("/app/getmenu", "/app/updatenotificationtoken", "/app/settokenexpired",
            "/app/getmessages", "/message/recievedmessage", "/message/sendedmessage", "/message/show", "/getrecievers",
            "/message/saveandsendmessage", "/api/admin/meeting/getmeetingw", "/api/admin/meeting/jointomeeting",
            "/conversation/user/v2/index", "/conversation/v2/create", "/message/v2/user");

    /** A signed-in session; {@link #sessions} maps its token to it. */
    public static final class Session {
        public final int userId;
        public long expiresAt;
        Session(int userId, long expiresAt) { this.userId = userId; this.expiresAt = expiresAt; }
        public boolean live() { return System.currentTimeMillis() < expiresAt; }
    }

    /** An internal message (cartable): one sender, several receivers. Its id is also its ReferID. */
    public static final class Message {
        public int id, from;
        public final List<Integer> to = new ArrayList<>();
        public String subject, body, date;
    }

    /** A support ticket; its messages are kept in the shape they are answered in. */
    public static final class Ticket {
        public int id, userId, requestId, statusId, unseen;
        public String title, createdAt, lastUpdate;
        public final List<Map<String, Object>> messages = new ArrayList<>();
    }

    private final HttpServer http;
    private final Path dir;
    private final Map<String, String> pictures = new HashMap<>();          // picture path the data names -> file in dir
    private final SecureRandom random = new SecureRandom();
    public final List<Map<String, Object>> users, menu, news, meetings, requests;
    public Map<String, Object> version;                                    // the newest version (GetVeriosn)
    public final Map<String, String> codes = new HashMap<>();              // mobile -> code waiting for CheckCode
    public final Map<String, String> sentCodes = new HashMap<>();          // mobile -> last code "sent by SMS"
    public final Map<String, Session> sessions = new HashMap<>();          // csrf token -> session
    public final Map<Integer, String> notificationTokens = new HashMap<>(); // user ID -> push token
    public final List<Message> messages = new ArrayList<>();
    public final List<Ticket> tickets = new ArrayList<>();
    public long sessionMillis = 30L * 24 * 3600 * 1000;
    private int nextMessageId = 1, nextTicketId = 101, nextTicketMessageId = 1001;

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("StubServer on 127.0.0.1:" + s.port() + " (use it as the HTTP proxy)");
    }

    public static StubServer start(int port) throws IOException { return new StubServer(port); }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    /** The last SMS code sent to this mobile, or null. */
    public synchronized String lastCode(String mobile) { return sentCodes.get(mobile); }

    /** Signs a user in without SMS (for tests); returns a fresh csrf token, or null for an unknown mobile. */
    public synchronized String signIn(String mobile) {
        Map<String, Object> u = userWhere("Mobile", mobile);
        return u == null ? null : newSession(num(u.get("ID")));
    }

    StubServer(int port) throws IOException {
        dir = Path.of(System.getProperty("stub.data", "stubs/server/data"));
        users = maps(read(dir, "users.json"));
        menu = maps(read(dir, "menu.json"));
        news = maps(read(dir, "news.json"));
        meetings = maps(read(dir, "meetings.json"));
        requests = maps(read(dir, "requests.json"));
        version = map(read(dir, "version.json"));
        for (Map<String, Object> m : maps(read(dir, "messages.json")))
            addMessage(num(m.get("From")), list(m.get("To")).stream().map(StubServer::num).collect(Collectors.toList()),
                    str(m.get("Subject")), str(m.get("Body")), str(m.get("CreateDate")));
        for (Map<String, Object> t : maps(read(dir, "tickets.json"))) {
            Ticket ticket = addTicket(num(t.get("UserID")), num(t.get("RequestID")), str(t.get("Title")), str(t.get("CreatedAt")));
            ticket.statusId = num(t.get("StatusID"));
            ticket.unseen = Math.max(0, num(t.get("CountUnSeen")));
            for (Map<String, Object> m : maps(t.get("Messages"))) {
                addTicketMessage(ticket, Boolean.TRUE.equals(m.get("IsRequest")), str(m.get("TextMessage")), str(m.get("CreatedAt")), maps(m.get("Documents")));
                for (Map<String, Object> d : maps(m.get("Documents"))) namePicture(d.get("Thumbnail"), "attachment.png");
            }
        }
        for (Map<String, Object> u : users) namePicture(u.get("Thumbnail"), "person.png");
        namePicture(SUPPORT_PICTURE, "person.png");
        namePicture(DEFAULT_PICTURE, "person.png");
        for (Map<String, Object> m : menu) namePicture(m.get("Icon"), "menu-icon.png");
        for (Map<String, Object> n : news) namePicture(n.get("BigImage"), "news.jpg");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    private void namePicture(Object url, String file) {
        if (url != null) pictures.put(URI.create(str(url)).getPath(), file);
    }

    // ---------------------------------------------------------------- HTTP

    private synchronized void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath();
        if (path == null || path.isEmpty()) path = "/";
        String picture = pictures.get(path);
        if (picture != null && method.equals("GET")) {
            send(ex, HttpURLConnection.HTTP_OK, picture.endsWith(".jpg") ? "image/jpeg" : "image/png", Files.readAllBytes(dir.resolve(picture)));
            System.out.println(method + " " + path + " " + picture);
            return;
        }
        Map<String, Object> body = new HashMap<>();
        try (InputStream in = ex.getRequestBody()) {
            String text = new String(in.readAllBytes(), UTF_8).trim();
            if (text.startsWith("{")) body = map(Json.parse(text));
        } catch (RuntimeException e) { /* not JSON: treat as an empty body */ }
        Map<String, Object> reply;
        try {
            reply = route(path, query(ex.getRequestURI().getRawQuery()), body, session(ex.getRequestHeaders().getFirst("csrf")));
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = envelope(0, ERROR, SERVER_ERROR, null);
        }
        int status = HttpURLConnection.HTTP_OK;
        if (reply == null) { status = HttpURLConnection.HTTP_NOT_FOUND; reply = refuse(NO_PATH); }
        send(ex, status, "application/json; charset=utf-8", Json.write(reply).getBytes(UTF_8));
        System.out.println(method + " " + path + " State " + reply.get("State"));
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    /** Answers one request; null means an unknown path. */
    private Map<String, Object> route(String path, Map<String, String> q, Map<String, Object> b, Session s) {
        String p = path.toLowerCase(Locale.ROOT);
        if (p.length() > 1 && p.endsWith("/")) p = p.substring(0, p.length() - 1);
        switch (p) {
            case "/app/checktoken": return ok(obj("Result", s != null));
            case "/app/getveriosn": return ok(version);
            case "/app/login": return login(b);
            case "/app/checkcode": return checkCode(b);
            case "/news/mobile/getsimplenews": return ok(page(news, q));
        }
        if (p.startsWith("/request/index/")) return ok(p.equals("/request/index/13") ? requests : List.of());
        if (!NEED_USER.contains(p) && !p.startsWith("/message/user/index/")) return null;
        if (s == null) return envelope(-1, BAD_SESSION_TITLE, BAD_SESSION, null);
        int me = s.userId;
        switch (p) {
            case "/app/getmenu": return ok(menu);
            case "/app/updatenotificationtoken": notificationTokens.put(me, str(b.get("NotificationToken"))); return ok(null);
            case "/app/settokenexpired": s.expiresAt = 0; return ok(null);
            case "/app/getmessages": return ok(inbox(me).stream().map(this::webMessageRow).collect(Collectors.toList()));
            case "/message/recievedmessage": {
                List<Message> all = inbox(me);
                return ok(page(all, q).stream().map(m -> inboxRow(m, all.size())).collect(Collectors.toList()));
            }
            case "/message/sendedmessage": {
                List<Message> all = newestFirst(messages.stream().filter(m -> m.from == me));
                return ok(page(all, q).stream().map(m -> sentRow(m, all.size())).collect(Collectors.toList()));
            }
            case "/message/show": {
                int id = num(q.get("ReferID"));
                Message m = messages.stream().filter(x -> x.id == id && (x.from == me || x.to.contains(me))).findFirst().orElse(null);
                return m == null ? refuse(NO_MESSAGE) : ok(details(m));
            }
            case "/getrecievers": {
                String text = normalize(q.getOrDefault("SearchText", ""));
                return ok(users.stream().filter(u -> normalize(str(u.get("FullName"))).contains(text))
                        .map(u -> obj("RecieverID", num(u.get("ID")), "RecieverTypeID", 1, "Title", u.get("FullName")))
                        .collect(Collectors.toList()));
            }
            case "/message/saveandsendmessage": return sendMessage(me, b);
            case "/api/admin/meeting/getmeetingw": return ok(meetings);
            case "/api/admin/meeting/jointomeeting": {
                int mid = num(q.get("mid"));
                return meetings.stream().filter(m -> num(m.get("MID")) == mid).findFirst()
                        .map(StubServer::ok).orElseGet(() -> refuse(NO_MEETING));
            }
            case "/conversation/user/v2/index":
                return ok(tickets.stream().filter(t -> t.userId == me)
                        .sorted(Comparator.comparing((Ticket t) -> t.createdAt).thenComparingInt(t -> t.id).reversed())
                        .map(this::ticketRow).collect(Collectors.toList()));
            case "/conversation/v2/create": {
                String title = str(b.get("Title")).trim(), text = str(b.get("TextMessage")).trim();
                if (title.isEmpty()) return refuse(NO_TITLE);
                Ticket t = addTicket(me, num(b.get("RequestID")), title, now());
                if (!text.isEmpty()) addTicketMessage(t, true, text, t.createdAt, List.of());
                return ok(List.of(ticketRow(t)));
            }
            case "/message/v2/user": {
                Ticket t = ticket(me, num(b.get("ConvID")));
                String text = str(b.get("TextMessage")).trim();
                if (t == null) return refuse(NO_TICKET);
                if (t.statusId == 5) return refuse(CLOSED);
                if (text.isEmpty()) return refuse(NO_TEXT);
                return ok(List.of(addTicketMessage(t, true, text, now(), List.of())));
            }
        }
        Ticket t = ticket(me, num(p.substring("/message/user/index/".length())));   // message/user/index/{ConvID}
        if (t == null) return refuse(NO_TICKET);
        t.unseen = 0;
        return ok(t.messages);
    }

    // ---------------------------------------------------------------- sign-in

    private Map<String, Object> login(Map<String, Object> b) {
        String mobile = digits(b.get("Mobile")), socialId = digits(b.get("SocialID"));
        Map<String, Object> u = userWhere("Mobile", mobile);
        if (mobile.isEmpty() || socialId.isEmpty() || u == null || !socialId.equals(str(u.get("SocialID"))))
            return refuse(NO_USER);
        String code = String.valueOf(10000 + random.nextInt(90000));
        codes.put(mobile, code);
        sentCodes.put(mobile, code);
        System.out.println("SMS to " + mobile + ": verification code " + code);
        return ok(null);
    }

    private Map<String, Object> checkCode(Map<String, Object> b) {
        String mobile = digits(b.get("Mobile")), code = digits(b.get("Code"));
        if (code.isEmpty() || !code.equals(codes.get(mobile))) return refuse(WRONG_CODE);
        codes.remove(mobile);
        Map<String, Object> u = userWhere("Mobile", mobile);
        // Six-digit parts, so that the sums Security.GenerateCode takes the last six digits of have six.
        String enKey = String.format("%d-%d-%d-%d", 100000 + random.nextInt(900000), 100000 + random.nextInt(900000),
                100000 + random.nextInt(900000), 100000 + random.nextInt(900000));
        return ok(obj("Token", newSession(num(u.get("ID"))), "EnKey", enKey, "FullName", u.get("FullName"), "Thumbnail", u.get("Thumbnail")));
    }

    private String newSession(int userId) {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte x : bytes) token.append(String.format("%02x", x));
        sessions.put(token.toString(), new Session(userId, System.currentTimeMillis() + sessionMillis));
        return token.toString();
    }

    private Session session(String token) {
        Session s = token == null ? null : sessions.get(token.trim());
        return s != null && s.live() ? s : null;
    }

    // ---------------------------------------------------------------- messages

    private Message addMessage(int from, List<Integer> to, String subject, String body, String date) {
        Message m = new Message();
        m.id = nextMessageId++;
        m.from = from;
        m.to.addAll(to);
        m.subject = subject;
        m.body = body;
        m.date = date;
        messages.add(m);
        return m;
    }

    private Map<String, Object> sendMessage(int me, Map<String, Object> b) {
        Map<String, Object> msg = map(b.get("message"));
        String subject = str(msg.get("subject")).trim();
        List<Integer> to = new ArrayList<>();
        for (Map<String, Object> r : maps(b.get("recievers"))) {
            int id = num(r.get("objectID"));
            if (userWhere("ID", id) != null && !to.contains(id)) to.add(id);
        }
        if (to.isEmpty()) return envelope(0, SEND_TITLE, NO_RECEIVER, null);
        if (subject.isEmpty()) return envelope(0, SEND_TITLE, NO_SUBJECT, null);
        return ok(receivers(addMessage(me, to, subject, str(msg.get("body")), now())));
    }

    private List<Message> inbox(int me) { return newestFirst(messages.stream().filter(m -> m.to.contains(me))); }

    private static List<Message> newestFirst(java.util.stream.Stream<Message> s) {
        return s.sorted(Comparator.comparingInt((Message m) -> m.id).reversed()).collect(Collectors.toList());
    }

    private Map<String, Object> webMessageRow(Message m) {
        String name = name(m.from);
        int sp = name.indexOf(' ');
        return obj("Title", m.subject, "FirstName", sp < 0 ? name : name.substring(0, sp), "LastName", sp < 0 ? "" : name.substring(sp + 1),
                "ShDateCreated", m.date, "Thumbnail", picture(m.from), "Url", "http://msg.example/Message/View/" + m.id);
    }

    private Map<String, Object> inboxRow(Message m, int total) {
        return obj("MessageID", m.id, "Summary", summary(m.body), "Number", number(m), "CreateDate", m.date, "LastModify", m.date,
                "ReferID", m.id, "WriterName", name(m.from), "Sender", name(m.from), "Subject", m.subject, "StatusID", 1,
                "ReferDate", m.date, "SenderThumbnail", picture(m.from), "allRow", total);
    }

    private Map<String, Object> sentRow(Message m, int total) {
        return obj("MessageID", m.id, "Summary", summary(m.body), "Number", number(m), "CreateDate", m.date, "LastModify", m.date,
                "ReferID", m.id, "WriterName", name(m.from), "RecieversCount", m.to.size(), "Recievers", receivers(m),
                "Subject", m.subject, "ReferDate", m.date, "allRow", total);
    }

    private Map<String, Object> details(Message m) {
        return obj("MessageID", m.id, "Body", m.body, "Number", number(m), "CreateDate", m.date, "LastModify", m.date, "ReferID", m.id,
                "WriterName", name(m.from), "CanEdit", 0, "RecieversCount", m.to.size(), "Attachments", List.of(), "Signers", null,
                "Sender", obj("SenderThumbnail", picture(m.from)), "Recievers", receivers(m), "Subject", m.subject,
                "ReferDate", m.date, "Footnote", null, "allRow", 1);
    }

    private List<Map<String, Object>> receivers(Message m) {
        return m.to.stream().map(id -> obj("ObjectID", id, "RecieverTypeID", 1, "PID", String.valueOf(id), "ReferID", m.id, "Title", name(id)))
                .collect(Collectors.toList());
    }

    private static String number(Message m) { return String.format("1403/%05d", m.id); }

    private static String summary(String html) {
        String text = str(html).replaceAll("<[^>]*>", " ").replace("&nbsp;", " ").replaceAll("\\s+", " ").trim();
        return text.length() <= 50 ? text : text.substring(0, 50);
    }

    // ---------------------------------------------------------------- tickets

    private Ticket addTicket(int userId, int requestId, String title, String createdAt) {
        Ticket t = new Ticket();
        t.id = nextTicketId++;
        t.userId = userId;
        t.requestId = requestId;
        t.statusId = 1;
        t.title = title;
        t.createdAt = t.lastUpdate = createdAt;
        tickets.add(t);
        return t;
    }

    private Map<String, Object> addTicketMessage(Ticket t, boolean isRequest, String text, String date, List<Map<String, Object>> docs) {
        String pic = isRequest ? picture(t.userId) : SUPPORT_PICTURE;
        List<Object> documents = docs.stream().map(d -> obj("Url", d.get("Url"), "Thumbnail", d.get("Thumbnail"))).collect(Collectors.toList());
        Map<String, Object> m = obj("MessageID", nextTicketMessageId++, "IsRequest", isRequest, "TextMessage", text, "CreatedAt", date,
                "Thumbnail", pic, "Documents", documents);
        t.messages.add(m);
        t.lastUpdate = date;
        return m;
    }

    private Ticket ticket(int me, int id) {
        return tickets.stream().filter(t -> t.id == id && t.userId == me).findFirst().orElse(null);
    }

    private Map<String, Object> ticketRow(Ticket t) {
        String status = t.statusId >= 1 && t.statusId < TICKET_STATUS.length ? TICKET_STATUS[t.statusId] : TICKET_STATUS[0];
        return obj("ConversationID", t.id, "RegisterID", t.userId, "StatusID", t.statusId, "StatusConversation", status, "Title", t.title,
                "CreatedAt", t.createdAt, "LastMessageData", t.lastUpdate, "lastUpdate", t.lastUpdate, "CountUnSeen", t.unseen);
    }

    // ---------------------------------------------------------------- helpers

    private Map<String, Object> userWhere(String key, Object value) {
        return users.stream().filter(u -> str(u.get(key)).equals(str(value))).findFirst().orElse(null);
    }

    private String name(int id) { Map<String, Object> u = userWhere("ID", id); return u == null ? "" : str(u.get("FullName")); }

    private String picture(int id) {
        Map<String, Object> u = userWhere("ID", id);
        return u == null || u.get("Thumbnail") == null ? DEFAULT_PICTURE : str(u.get("Thumbnail"));
    }

    static Map<String, Object> envelope(int state, String title, String body, Object data) {
        return obj("State", state, "Message", obj("Title", title, "Body", body), "Data", data);
    }

    static Map<String, Object> ok(Object data) { return envelope(1, "", OK_TEXT, data); }

    static Map<String, Object> refuse(String body) { return envelope(0, ERROR, body, null); }

    /** A JSON object from key/value pairs, in order; values may be null. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static <T> List<T> page(List<T> all, Map<String, String> q) {
        int index = Math.max(1, num(q.getOrDefault("pageIndex", "1"))), size = num(q.getOrDefault("pageSize", "0"));
        if (size <= 0) return all;
        long from = (long) (index - 1) * size;
        return from >= all.size() ? List.of() : all.subList((int) from, (int) Math.min(all.size(), from + size));
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        if (raw != null) for (String part : raw.split("&")) {
            int eq = part.indexOf('=');
            if (!part.isEmpty()) q.put(URLDecoder.decode(eq < 0 ? part : part.substring(0, eq), UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(part.substring(eq + 1), UTF_8));
        }
        return q;
    }

    static String now() { return new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date()); }

    static String str(Object o) { return o == null ? "" : o.toString(); }

    /** The value's digits, with Persian and Arabic-Indic digits turned into ASCII ones. */
    static String digits(Object o) {
        StringBuilder b = new StringBuilder();
        for (char c : str(o).toCharArray()) {
            if (c >= '\u06f0' && c <= '\u06f9') c = (char) ('0' + c - '\u06f0');
            if (c >= '\u0660' && c <= '\u0669') c = (char) ('0' + c - '\u0660');
            if (c >= '0' && c <= '9') b.append(c);
        }
        return b.toString();
    }

    /** An int from a JSON number or a text of digits; -1 when there is none. */
    static int num(Object o) {
        if (o instanceof Number) return ((Number) o).intValue();
        try { return Integer.parseInt(digits(o)); } catch (NumberFormatException e) { return -1; }
    }

    /** For name search: case-insensitive, Arabic yeh/kaf read as the Persian ones. */
    static String normalize(String s) { return s.trim().toLowerCase(Locale.ROOT).replace('\u064a', '\u06cc').replace('\u0643', '\u06a9'); }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object o) { return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>(); }

    @SuppressWarnings("unchecked")
    static List<Object> list(Object o) { return o instanceof List ? (List<Object>) o : new ArrayList<>(); }

    static List<Map<String, Object>> maps(Object o) {
        return list(o).stream().filter(x -> x instanceof Map).map(StubServer::map).collect(Collectors.toList());
    }

    static Object read(Path dir, String file) throws IOException { return Json.parse(Files.readString(dir.resolve(file), UTF_8)); }

    // ---------------------------------------------------------------- JSON

    /** Minimal JSON: objects -> LinkedHashMap, arrays -> ArrayList, integers -> Integer/Long, other numbers -> Double. */
    public static final class Json {
        private final String s;
        private int i;

        private Json(String s) { this.s = s; }

        public static Object parse(String text) {
            Json j = new Json(text);
            Object v = j.value();
            if (j.more()) throw j.error("trailing text");
            return v;
        }

        private IllegalArgumentException error(String what) { return new IllegalArgumentException("JSON: " + what + " at " + i); }

        private boolean more() {
            while (i < s.length() && " \t\r\n".indexOf(s.charAt(i)) >= 0) i++;
            return i < s.length();
        }

        private boolean take(char c) {
            if (more() && s.charAt(i) == c) { i++; return true; }
            return false;
        }

        private void expect(char c) { if (!take(c)) throw error("expected '" + c + "'"); }

        private Object value() {
            if (!more()) throw error("unexpected end");
            if (take('{')) {
                Map<String, Object> m = new LinkedHashMap<>();
                if (take('}')) return m;
                do { more(); String k = string(); expect(':'); m.put(k, value()); } while (take(','));
                expect('}');
                return m;
            }
            if (take('[')) {
                List<Object> l = new ArrayList<>();
                if (take(']')) return l;
                do l.add(value()); while (take(','));
                expect(']');
                return l;
            }
            if (s.charAt(i) == '"') return string();
            for (Object word : new Object[]{true, false, null})
                if (s.startsWith(String.valueOf(word), i)) { i += String.valueOf(word).length(); return word; }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String n = s.substring(start, i);
            try {
                if (!n.matches("-?\\d+")) return Double.parseDouble(n);
                long l = Long.parseLong(n);
                return l == (int) l ? (Object) (int) l : (Object) l;
            } catch (NumberFormatException e) { throw error("unexpected '" + s.charAt(start) + "'"); }
        }

        private String string() {
            if (i >= s.length() || s.charAt(i++) != '"') throw error("expected a string");
            StringBuilder b = new StringBuilder();
            for (char c; (c = s.charAt(i++)) != '"'; ) {   // runs off the end -> IndexOutOfBounds, a RuntimeException too
                if (c != '\\') { b.append(c); continue; }
                char e = s.charAt(i++);
                int k = "nrtbf".indexOf(e);
                if (k >= 0) b.append("\n\r\t\b\f".charAt(k));
                else if (e == 'u') { b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; }
                else b.append(e);   // \" \\ \/
            }
            return b.toString();
        }

        public static String write(Object v) {
            StringBuilder b = new StringBuilder();
            write(v, b);
            return b.toString();
        }

        private static void write(Object v, StringBuilder b) {
            if (v instanceof Map) {
                String sep = "{";
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    b.append(sep);
                    quote(String.valueOf(e.getKey()), b);
                    b.append(':');
                    write(e.getValue(), b);
                    sep = ",";
                }
                b.append(sep.equals("{") ? "{}" : "}");
            } else if (v instanceof Collection) {
                String sep = "[";
                for (Object x : (Collection<?>) v) { b.append(sep); write(x, b); sep = ","; }
                b.append(sep.equals("[") ? "[]" : "]");
            } else if (v instanceof Double || v instanceof Float) {
                double d = ((Number) v).doubleValue();
                if (Double.isNaN(d) || Double.isInfinite(d)) b.append("null");
                else if (d == Math.rint(d) && Math.abs(d) < 1e15) b.append((long) d);
                else b.append(d);
            } else if (v == null || v instanceof Number || v instanceof Boolean) b.append(v);
            else quote(v.toString(), b);
        }

        private static void quote(String s, StringBuilder b) {
            b.append('"');
            for (char c : s.toCharArray()) {
                int k = "\"\\\n\r\t".indexOf(c);
                if (k >= 0) b.append('\\').append("\"\\nrt".charAt(k));
                else if (c < 0x20 || c == '\u2028' || c == '\u2029') b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            b.append('"');
        }
    }
}
