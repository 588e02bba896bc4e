/*
 * Stand-in for the news server the app talks to (its API, page images and PDFs, and web pages), which
 * cannot be reached here. Tests and the start command run it in-process on 127.0.0.1 (tests: a free
 * port). Every answer is computed from the data in stubs/server/data and from what the client sent.
 * API under /api/v1/ (the paths of MyApiEndpointsInterface), page files under /files/, web pages at the root.
 */
package standin.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.DateTimeException;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.ToIntFunction;

import javax.imageio.ImageIO;

import standin.server.StandInData.Edition;
import standin.server.StandInData.Item;
import standin.server.StandInData.NoteRec;
import standin.server.StandInData.PageData;
import standin.server.StandInData.Product;
import standin.server.StandInData.User;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StandInServer {

    /** The two session cookies the login page sets (the names GartetorApp.storeCookie writes). */
    static final String KEY1 = "FOLHA_KEY_1", KEY2 = "FOLHA_KEY_2";
    static final String JSON = "application/json; charset=utf-8", HTML = "text/html; charset=utf-8";
    /** Page geometry shared by the images, the PDFs and the word boxes. */
    static final int W = 800, H = 1120, LEFT = 40, TOP = 320, LH = 56, FS = 26, CW = 16;
    static final int HOME_SIZE = 4, ISSUES_PAGE = 3;

    final StandInData data;
    private final HttpServer http;
    private final Gson gson = new Gson();

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private StandInServer(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        data = new StandInData(new File(System.getProperty("basedir", "."), "stubs/server/data"));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static StandInServer start() {
        return start(0);
    }

    /** Starts on the port (0: a free one) with the data as shipped. */
    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Sets MyApi's two base URL properties to this server (read when MyApi builds its adapters). */
    public static void pointAppAt(StandInServer server) {
        System.setProperty("gartetor.api.url", server.baseUrl() + "api/v1/");
        System.setProperty("gartetor.site.url", server.baseUrl());
    }

    private void handle(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath().substring(1);
        boolean api = path.startsWith("api/v1/");
        try {
            Map<String, String> q = params(x);
            if (api) {
                Object r = api(x, path.substring(7), q);
                if (r instanceof String) send(x, 200, "text/plain; charset=utf-8", ((String) r).getBytes(UTF_8));
                else send(x, 200, JSON, gson.toJson(r).getBytes(UTF_8));
            } else if (path.startsWith("files/")) {
                file(x, path.substring(6));
            } else {
                site(x, path, q);
            }
        } catch (RuntimeException e) {
            int code = e instanceof Fail ? ((Fail) e).code : e instanceof IllegalArgumentException || e instanceof DateTimeException ? 400 : 500;
            String message = String.valueOf(e.getMessage());
            send(x, code, api ? JSON : HTML, api ? gson.toJson(map("error", message)).getBytes(UTF_8) : page("Erro", "<p>" + esc(message) + "</p>", null));
        }
    }

    private Object api(HttpExchange x, String path, Map<String, String> q) {
        switch (path) {
            case "configs": return configs();
            case "publicity":
                for (PageData p : data.pages.values()) if (p.promo) return List.of(p.edition.id, p.id);
                throw new Fail(404, "no promotion");
            case "home": need(q, "platform"); return homes(HOME_SIZE, q.get("user_id"));
            case "latest": need(q, "platform"); return homes(Integer.MAX_VALUE, null);
            case "pages": return pages(edition(need(q, "ed")), q.get("user_id"), q.get("notes_user_id"));
            case "session": return session(x);
            case "logout": data.sessions.remove(need(q, "api_token")); return map();
            case "notes/create": {
                NoteRec n = new NoteRec();
                n.user = user(q);
                n.page = page(need(q, "page_id")).id;
                n.x = Double.parseDouble(need(q, "x"));
                n.y = Double.parseDouble(need(q, "y"));
                n.text = need(q, "text");
                n.tags = q.get("tags");
                n.when = LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm"));
                n.id = data.nextNote++;
                data.notes.put(n.id, n);
                return note(n);
            }
            case "notes/update": {
                NoteRec n = ownNote(q);
                if (q.containsKey("x")) n.x = Double.parseDouble(q.get("x"));
                if (q.containsKey("y")) n.y = Double.parseDouble(q.get("y"));
                if (q.containsKey("text")) n.text = q.get("text");
                return map("id", n.id, "text", n.text, "x", n.x, "y", n.y, "pageNumber", n.page);
            }
            case "notes/delete": {
                NoteRec n = data.notes.remove(ownNote(q).id);
                return map("id", n.id, "text", n.text, "x", n.x, "y", n.y, "pageNumber", n.page);
            }
            case "notes/delete_page": {
                String user = user(q);
                Set<Long> ids = pageIds(q);
                data.notes.values().removeIf(n -> n.user.equals(user) && ids.contains(n.page));
                return map();
            }
            case "favorites/create": data.favorites.add(user(q) + "/" + page(need(q, "page_id")).id); return map();
            case "favorites/delete": {
                String user = user(q);
                for (long id : pageIds(q)) data.favorites.remove(user + "/" + id);
                return map();
            }
            case "notes": return marked(q, true);
            case "favorites": return marked(q, false);
            case "notes/issue": return spreads(edition(need(q, "ed")), marks(user(q), true), null);
            case "favorites/issue": return spreads(edition(need(q, "ed")), marks(user(q), false), null);
            case "filters": return filters(q);
            case "filters/advanced": return advanced(q);
            case "search": return search(q);
            case "issues": return issues(q);
            case "devices": return data.devices.computeIfAbsent(String.valueOf(q.get("regId")), k -> "device-" + (data.devices.size() + 1));
            case "push": {
                String id = need(q, "brand");
                if (!data.devices.containsValue(id)) throw new Fail(404, "unknown device " + id);
                data.pushTokens.put(id, need(q, "regId"));
                return "registered";
            }
            case "words": return words(q);
            default: throw new Fail(404, "no endpoint " + path);
        }
    }

    // ---- configs, editions, pages

    private Object configs() {
        List<Object> links = new ArrayList<>(), configs = new ArrayList<>(), social = new ArrayList<>();
        data.site.links.forEach((k, v) -> links.add(map("name", k, "value", baseUrl() + v)));
        data.site.configs.forEach((k, v) -> configs.add(map("name", k, "value", k.equals("popup") ? System.getProperty("standin.popup", v) : v)));
        data.site.social.forEach((k, v) -> social.add(map("name", k, "value", baseUrl() + v)));
        return map("links", links, "configs", configs, "social_links", social);
    }

    private List<Object> homes(int size, String user) {
        List<Object> out = new ArrayList<>();
        for (Edition e : data.editions(true, null, null, null, null)) if (out.size() < size) out.add(home(e, user));
        return out;
    }

    private Map<String, Object> home(Edition e, String user) {
        Map<String, Object> h = issue(e, user);
        List<Object> children = new ArrayList<>();
        for (Edition c : data.children(e)) children.add(issue(c, user));
        h.put("children", children);
        return h;
    }

    private Map<String, Object> issue(Edition e, String user) {
        Product p = data.product(e.product);
        return map("id", e.id, "ed", e.ed, "sku", p.sku, "title", e.title, "subtitle", e.subtitle, "issueNumber", e.number,
                "year", e.day.getYear(), "dateOnTop", dateOnTop(e), "pd", e.date.replace("-", ""),
                "date", e.day.atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(),
                "thumb", url(e.pages.get(0), "_t.jpg"), "link", baseUrl() + "site/edition?ed=" + e.ed,
                "needLogin", p.needLogin, "favorited", data.isFav(user, e.pages.get(0).id), "parent", e.parent);
    }

    private Object pages(Edition e, String favUser, String noteUser) {
        List<Object> pages = new ArrayList<>(), index = new ArrayList<>();
        for (PageData p : e.pages) {
            List<Object> notas = new ArrayList<>();
            for (NoteRec n : data.notesOn(noteUser, p.id)) notas.add(note(n));
            String caderno = name(data.catalog.cadernos, p.caderno);
            pages.add(map("id", p.id, "img", url(p, ".jpg"), "normal", url(p, "_n.jpg"), "thumb", url(p, "_t.jpg"), "pdf", url(p, ".pdf"),
                    "width", W, "height", H, "normalWidth", W / 2, "normalHeight", H / 2, "links", new ArrayList<>(), "notas", notas,
                    "ordem", p.ordem, "label", p.label, "caderno", caderno, "pd", e.date.replace("-", ""),
                    "favorited", data.isFav(favUser, p.id), "especial", p.especial));
            if (p.ordem == 0 || p.caderno != e.pages.get(p.ordem - 1).caderno)
                index.add(map("nome", caderno, "thumb", url(p, "_t.jpg"), "anchor", p.id, "especial", p.especial));
        }
        return map("pages", pages, "index", index);
    }

    // ---- notes and favorites

    private Map<String, Object> note(NoteRec n) {
        PageData p = data.pages.get(n.page);
        return map("id", n.id, "userId", n.user, "text", n.text, "x", n.x, "y", n.y, "pageId", n.page, "pageLabel", p.label,
                "editionEd", p.edition.ed, "thumbPage", url(p, "_t.jpg"), "descPage", p.edition.title + " - " + p.label, "datahora", n.when);
    }

    private NoteRec ownNote(Map<String, String> q) {
        String user = user(q);
        NoteRec n = data.notes.get(Integer.valueOf(need(q, "note_id")));
        if (n == null || !n.user.equals(user)) throw new Fail(404, "no note " + q.get("note_id"));
        return n;
    }

    private Set<Long> pageIds(Map<String, String> q) {
        long first = page(need(q, "page_id")).id;
        return q.containsKey("second_page_id") ? Set.of(first, page(q.get("second_page_id")).id) : Set.of(first);
    }

    /** How many notes (or whether a favorite) the user has on a page. */
    private ToIntFunction<PageData> marks(String user, boolean notes) {
        return notes ? p -> data.notesOn(user, p.id).size() : p -> data.isFav(user, p.id) ? 1 : 0;
    }

    /** Notes or favorites of the user: filters resource_id = ed, page_id, search_term/limit = ddMMyyyy dates, offset = product CSV. */
    private Object marked(Map<String, String> q, boolean notes) {
        ToIntFunction<PageData> marks = marks(user(q), notes);
        Long page = q.containsKey("page_id") ? Long.valueOf(q.get("page_id")) : null;
        List<Object> issues = new ArrayList<>(), items = new ArrayList<>();
        for (Edition e : data.editions(false, q.get("resource_id"), q.get("search_term"), q.get("limit"), q.get("offset"))) {
            List<Map<String, Object>> spreads = spreads(e, marks, page);
            if (spreads.isEmpty()) continue;
            int count = 0, pages = 0;
            for (PageData p : e.pages) {
                count += marks.applyAsInt(p);
                pages += marks.applyAsInt(p) > 0 ? 1 : 0;
            }
            issues.add(map("issueId", e.id, "issue_count", count, "count_issue", count, "page_count", pages, "thumb", url(e.pages.get(0), "_t.jpg"),
                    "issueEd", e.ed, "dateOnTop", dateOnTop(e), "title", e.title, "subtitle", e.subtitle));
            items.addAll(spreads);
        }
        return map("issues", issues, notes ? "notes" : "favorites", items);
    }

    /** The spreads ([p0], [p1, p2], [p3, p4], ...) of an edition holding marks, optionally only the one with a page. */
    private List<Map<String, Object>> spreads(Edition e, ToIntFunction<PageData> marks, Long onlyPage) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (int s = 0; 2 * s - 1 < e.pages.size(); s++) {
            PageData a = e.pages.get(Math.max(0, 2 * s - 1)), b = s > 0 && 2 * s < e.pages.size() ? e.pages.get(2 * s) : null;
            int ca = marks.applyAsInt(a), cb = b == null ? 0 : marks.applyAsInt(b);
            if (ca + cb == 0 || onlyPage != null && onlyPage != a.id && (b == null || onlyPage != b.id)) continue;
            out.add(map("title", e.title, "subtitle", b == null ? a.label : a.label + " - " + b.label, "dateOnTop", dateOnTop(e),
                    "first_thumb", url(a, "_t.jpg"), "second_thumb", b == null ? "" : url(b, "_t.jpg"), "issueId", e.id, "issueEd", e.ed,
                    "first_page_id", a.id, "second_page_id", b == null ? null : b.id, "issue_count", ca + cb,
                    "page_count", (ca > 0 ? 1 : 0) + (cb > 0 ? 1 : 0)));
        }
        return out;
    }

    // ---- filters and searches

    /** Products with edition counts: of all editions ("issues"), or of those holding the user's favorites or notes. */
    private Object filters(Map<String, String> q) {
        String resource = need(q, "resource_id");
        boolean issues = resource.equals("issues");
        if (!issues && !resource.equals("favorites") && !resource.equals("notes")) throw new Fail(400, "unknown resource " + resource);
        ToIntFunction<PageData> marks = issues ? p -> 1 : marks(user(q), resource.equals("notes"));
        Map<Integer, Integer> counts = new HashMap<>();
        int total = 0;
        for (Edition e : data.editions(issues, null, null, null, null)) {
            if (e.pages.stream().mapToInt(marks).sum() == 0) continue;
            counts.merge(e.product, 1, Integer::sum);
            total++;
        }
        return map("produtos", facet(data.catalog.products, counts, total), "totalProdutos", counts.size());
    }

    /** Facets of the pages holding word (or all) in the date range title..cityIn (ddMMyyyy) and edition weekday. */
    private Object advanced(Map<String, String> q) {
        Map<String, String> fq = new HashMap<>();
        fq.put("ed", q.get("weekday"));
        Map<PageData, Integer> hits = hits(q.get("word"), q.get("title"), q.get("cityIn"), fq);
        Map<Integer, Integer> products = new HashMap<>(), cadernos = new HashMap<>(), temas = new HashMap<>();
        for (PageData p : hits.keySet()) {
            products.merge(p.edition.product, 1, Integer::sum);
            cadernos.merge(p.caderno, 1, Integer::sum);
            for (int t : p.temas) temas.merge(t, 1, Integer::sum);
        }
        return map("totalProdutos", products.size(), "totalCadernos", cadernos.size(), "totalTemas", temas.size(),
                "produtos", facet(data.catalog.products, products, hits.size()), "cadernos", facet(data.catalog.cadernos, cadernos, hits.size()),
                "temas", facet(data.catalog.temas, temas, hits.size()));
    }

    /** Row 0 "Todos" (id 0: every id) with the total, then each item with a count. Empty when nothing counts. */
    private static List<Object> facet(List<? extends Item> items, Map<Integer, Integer> counts, int total) {
        List<Object> out = new ArrayList<>();
        if (total > 0) out.add(map("id", 0, "name", "Todos", "count", total));
        for (Item i : items) if (counts.containsKey(i.id)) out.add(map("id", i.id, "name", i.name, "count", counts.get(i.id)));
        return out;
    }

    /** Pages holding word (every page when none) with their match counts, newest first; fq keys ed, produto, caderno, tema. */
    private Map<PageData, Integer> hits(String word, String from, String to, Map<String, String> fq) {
        Map<PageData, Integer> out = new LinkedHashMap<>();
        for (Edition e : data.editions(false, fq.get("ed"), from, to, fq.get("produto")))
            for (PageData p : e.pages) {
                int n = word == null || word.isEmpty() ? 1 : StandInData.count(String.join("\n", p.lines), word);
                if (n > 0 && StandInData.in(fq.get("caderno"), p.caderno) && StandInData.in(fq.get("tema"), p.temas)) out.put(p, n);
            }
        return out;
    }

    /**
     * Text search: start_date/end_date ddMMyyyy (total_dates "all" ignores them), fq "ed:X;produto:1,2;caderno:3;tema:4",
     * order "relevance" (default), "date" (newest first) or "date_asc", limit (default 5) and page from 1 (or offset).
     */
    private Object search(Map<String, String> q) {
        boolean allDates = "all".equals(q.get("total_dates"));
        Map<String, String> fq = new HashMap<>();
        if (q.get("fq") != null)
            for (String clause : q.get("fq").split(";"))
                if (clause.indexOf(':') > 0) fq.put(clause.substring(0, clause.indexOf(':')).trim(), clause.substring(clause.indexOf(':') + 1).trim());
        List<Map.Entry<PageData, Integer>> list = new ArrayList<>(hits(need(q, "param_search"), allDates ? null : q.get("start_date"),
                allDates ? null : q.get("end_date"), fq).entrySet());
        String order = q.getOrDefault("order", "relevance");
        if (order.equals("date_asc")) list.sort(Comparator.comparing(h -> h.getKey().edition.day));
        else if (!order.equals("date")) list.sort((a, b) -> b.getValue() - a.getValue());
        int limit = Integer.parseInt(q.getOrDefault("limit", "5")), page = Integer.parseInt(q.getOrDefault("page", "0"));
        if (limit < 1) throw new Fail(400, "limit must be positive");
        int from = page > 0 ? (page - 1) * limit : Integer.parseInt(q.getOrDefault("offset", "0"));
        List<Object> content = new ArrayList<>();
        long total = 0;
        for (int i = 0; i < list.size(); i++) {
            PageData p = list.get(i).getKey();
            total += list.get(i).getValue();
            if (i >= from && i < from + limit)
                content.add(map("pageId", p.id, "title", p.edition.title, "subtitle", p.edition.subtitle, "dateOnTop", dateOnTop(p.edition),
                        "issueId", p.edition.id, "ocorrencias", list.get(i).getValue(), "issueEd", p.edition.ed, "thumb", url(p, "_t.jpg"),
                        "caderno", name(data.catalog.cadernos, p.caderno), "label", p.label));
        }
        return map("totalResult", total, "totalElements", list.size(), "totalPages", (list.size() + limit - 1) / limit, "content", content);
    }

    /** Editions newest first, ISSUES_PAGE a page: page from 1, order/limit = start/end ddMMyyyy, offset = product CSV. */
    private Object issues(Map<String, String> q) {
        need(q, "platform");
        List<Edition> list = data.editions(true, null, q.get("order"), q.get("limit"), q.get("offset"));
        int page = Math.max(1, Integer.parseInt(q.getOrDefault("page", "1")));
        List<Object> content = new ArrayList<>();
        for (int i = (page - 1) * ISSUES_PAGE; i < Math.min(list.size(), page * ISSUES_PAGE); i++) content.add(home(list.get(i), null));
        return map("totalResult", list.size(), "totalElements", list.size(), "totalPages", (list.size() + ISSUES_PAGE - 1) / ISSUES_PAGE, "content", content);
    }

    /** Boxes (top-left, in the page's W x H space) of each match of text on the page, as the page image draws its lines. */
    private Object words(Map<String, String> q) {
        PageData p = page(need(q, "page_id"));
        String word = StandInData.norm(need(q, "text"));
        List<Object> boxes = new ArrayList<>();
        for (int l = 0; l < p.lines.length; l++) {
            String line = StandInData.norm(p.lines[l]);
            for (int i = line.indexOf(word); i >= 0 && !word.isEmpty(); i = line.indexOf(word, i + 1))
                boxes.add(map("x", LEFT + i * CW, "y", TOP + l * LH - FS, "w", word.length() * CW, "h", FS + 8, "pagew", W, "pageh", H));
        }
        return map("result", boxes);
    }

    // ---- users and sessions

    private String user(Map<String, String> q) {
        for (User u : data.users) if (u.user_id.equals(q.get("user_id"))) return u.user_id;
        throw new Fail(401, "login required");
    }

    /** The user of the session cookie: its value as set, or Base64 of it (as the app stores it). */
    private User sessionUser(HttpExchange x) {
        for (String header : x.getRequestHeaders().getOrDefault("Cookie", List.of()))
            for (String c : header.split(";")) {
                String v = c.trim().startsWith(KEY2 + "=") ? c.trim().substring(KEY2.length() + 1) : null;
                if (v == null) continue;
                if (data.sessions.containsKey(v)) return data.sessions.get(v);
                try {
                    return data.sessions.get(new String(Base64.getMimeDecoder().decode(v), UTF_8));
                } catch (IllegalArgumentException e) {
                    return null;
                }
            }
        return null;
    }

    private Object session(HttpExchange x) {
        User u = sessionUser(x);
        if (u == null) return map("logged", "false", "subscriber", "no", "user_id", "", "entitlements", new String[0]);
        return map("logged", "true", "fullname", u.fullname,
                "first_name", u.first_name, "entitlements", u.entitlements, "subscriber", u.subscriber, "user_id", u.user_id, "origin", u.origin);
    }

    // ---- web pages

    private void site(HttpExchange x, String path, Map<String, String> q) throws IOException {
        User u = sessionUser(x);
        boolean post = x.getRequestMethod().equals("POST");
        if (path.equals("login") && post) {
            for (User c : data.users)
                if (c.login.equals(q.get("user")) && c.password.equals(q.get("password"))) {
                    String session = UUID.randomUUID().toString().replace("-", "");
                    data.sessions.put(session, c);
                    x.getResponseHeaders().add("Set-Cookie", KEY1 + "=" + UUID.randomUUID().toString().replace("-", "") + "; Path=/");
                    x.getResponseHeaders().add("Set-Cookie", KEY2 + "=" + session + "; Path=/");
                    send(x, 200, HTML, page("Bem-vindo", "", c));
                    return;
                }
            send(x, 401, HTML, loginForm("Usuário ou senha inválidos."));
        } else if (path.equals("login")) {
            send(x, 200, HTML, loginForm(""));
        } else if (path.equals("logout")) {
            for (String k : data.sessions.keySet().toArray(new String[0])) if (data.sessions.get(k) == u) data.sessions.remove(k);
            x.getResponseHeaders().add("Set-Cookie", KEY1 + "=; Path=/; Max-Age=0");
            x.getResponseHeaders().add("Set-Cookie", KEY2 + "=; Path=/; Max-Age=0");
            send(x, 200, HTML, page("Sair", "<p>Você saiu da sua conta.</p>", null));
        } else if (path.equals("download") && post) {
            Edition e = edition(need(q, "ed"));
            data.downloads.add(e.ed + "/" + q.get("user_id"));
            send(x, 200, JSON, gson.toJson(map("ed", e.ed, "downloads", data.downloads.stream().filter(d -> d.startsWith(e.ed + "/")).count())).getBytes(UTF_8));
        } else if (path.equals("site/edition")) {
            Edition e = edition(need(q, "ed"));
            StringBuilder b = new StringBuilder("<p>" + esc(dateOnTop(e)) + "</p><ul>");
            for (PageData p : e.pages) b.append("<li><a href=\"").append(url(p, ".jpg")).append("\">").append(esc(p.label)).append("</a></li>");
            send(x, 200, HTML, page(e.title + " - " + e.subtitle, b + "</ul>", u));
        } else if (path.startsWith("site/social/") && data.site.social.containsKey(path.substring(12))) {
            send(x, 200, HTML, page(path.substring(12), "<p>" + esc(data.site.pages.get("social")[1]) + "</p>", u));
        } else {
            String[] text = path.startsWith("site/") ? data.site.pages.get(path.substring(5)) : null;
            if (text == null) throw new Fail(404, "Página não encontrada: /" + path);
            send(x, 200, HTML, page(text[0], "<p>" + esc(text[1]) + "</p>", u));
        }
    }

    private byte[] loginForm(String error) {
        return page("Entrar", (error.isEmpty() ? "" : "<p class=\"error\">" + esc(error) + "</p>")
                + "<form method=\"post\" action=\"/login\"><input name=\"user\" placeholder=\"Usuário\">"
                + "<input name=\"password\" type=\"password\" placeholder=\"Senha\"><button type=\"submit\">Entrar</button></form>", null);
    }

    private static byte[] page(String title, String body, User u) {
        String who = u == null ? "<p><a href=\"/login\">Entrar</a></p>" : "<p>Conectado como " + esc(u.fullname) + ". <a href=\"/logout\">Sair</a></p>";
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>" + esc(title)
                + "</h1>" + who + body + "</body></html>").getBytes(UTF_8);
    }

    // ---- page files

    private void file(HttpExchange x, String path) throws IOException {
        String[] parts = path.split("/");
        PageData p = parts.length == 2 ? data.pages.get(Long.valueOf(parts[1].replaceAll("\\D.*", ""))) : null;
        if (p == null || !p.edition.ed.equals(parts[0])) throw new Fail(404, "no file " + path);
        String suffix = parts[1].substring(String.valueOf(p.id).length());
        Color background = new Color(Integer.parseInt(data.product(p.edition.product).color, 16));
        String title = p.edition.title + " - " + dateOnTop(p.edition);
        switch (suffix) {
            case ".pdf": send(x, 200, "application/pdf", pdf(p.label, title, p.lines)); break;
            case ".jpg": send(x, 200, "image/jpeg", jpeg(p.label, title, p.lines, 1, background)); break;
            case "_n.jpg": send(x, 200, "image/jpeg", jpeg(p.label, title, p.lines, 0.5, background)); break;
            case "_t.jpg": send(x, 200, "image/jpeg", jpeg(p.label, title, p.lines, 0.2, background)); break;
            default: throw new Fail(404, "no file " + path);
        }
    }

    /** A placeholder page: the label, the title and the text lines, one character every CW points from LEFT. */
    private static byte[] jpeg(String label, String title, String[] lines, double scale, Color background) throws IOException {
        BufferedImage image = new BufferedImage((int) (W * scale), (int) (H * scale), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.scale(scale, scale);
        g.setColor(background);
        g.fillRect(0, 0, W, H);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 120));
        g.drawString(label, LEFT, 170);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 26));
        g.drawString(title, LEFT, 230);
        g.setFont(new Font(Font.MONOSPACED, Font.PLAIN, FS));
        for (int l = 0; l < lines.length; l++)
            for (int i = 0; i < lines[l].length(); i++) g.drawString(lines[l].substring(i, i + 1), LEFT + i * CW, TOP + l * LH);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /** A one-page PDF (W x H points, Courier) holding the label, the title and the text lines where the image draws them. */
    private static byte[] pdf(String label, String title, String[] lines) {
        StringBuilder content = new StringBuilder("BT /F1 60 Tf " + LEFT + " " + (H - 170) + " Td (" + pdfText(label) + ") Tj ET\n"
                + "BT /F1 20 Tf " + LEFT + " " + (H - 230) + " Td (" + pdfText(title) + ") Tj ET\n");
        for (int l = 0; l < lines.length; l++)
            content.append("BT /F1 ").append(FS).append(" Tf ").append(LEFT).append(' ').append(H - TOP - l * LH).append(" Td (").append(pdfText(lines[l])).append(") Tj ET\n");
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + W + " " + H + "] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "endstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Courier /Encoding /WinAnsiEncoding >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(ISO_8859_1); // one byte a char, so the offsets above are byte offsets
    }

    private static String pdfText(String s) {
        return s.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
    }

    // ---- helpers

    private Edition edition(String ed) {
        Edition e = data.edition(ed);
        if (e == null) throw new Fail(404, "no edition " + ed);
        return e;
    }

    private PageData page(String id) {
        PageData p = data.pages.get(Long.valueOf(id));
        if (p == null) throw new Fail(404, "no page " + id);
        return p;
    }

    private String url(PageData p, String suffix) {
        return baseUrl() + "files/" + p.edition.ed + "/" + p.id + suffix;
    }

    private static String dateOnTop(Edition e) {
        return e.day.format(DateTimeFormatter.ofPattern("EEEE, d 'de' MMMM 'de' yyyy", new Locale("pt", "BR")));
    }

    private static String name(List<? extends Item> items, int id) {
        for (Item i : items) if (i.id == id) return i.name;
        return null;
    }

    private static String need(Map<String, String> q, String key) {
        String v = q.get(key);
        if (v == null || v.isEmpty()) throw new Fail(400, "missing " + key);
        return v;
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Query and form parameters. */
    private static Map<String, String> params(HttpExchange x) throws IOException {
        Map<String, String> q = new HashMap<>();
        String query = x.getRequestURI().getRawQuery();
        for (String part : ((query == null ? "" : query) + "&" + new String(x.getRequestBody().readAllBytes(), UTF_8)).split("&"))
            if (part.indexOf('=') > 0)
                q.put(URLDecoder.decode(part.substring(0, part.indexOf('=')), UTF_8), URLDecoder.decode(part.substring(part.indexOf('=') + 1), UTF_8));
        return q;
    }

    private static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, body.length);
        x.getResponseBody().write(body);
        x.close();
    }
}
