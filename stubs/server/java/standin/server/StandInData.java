/*
 * Stand-in for the news server: its data (stubs/server/data: catalogue, users, site) and the state it
 * keeps from what clients send (notes, favorites, sessions, devices, download marks).
 */
package standin.server;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.Normalizer;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class StandInData {

    static class Item { int id; String name; }
    static class Product extends Item { String sku, color; boolean needLogin; }
    static class Edition { int id, product, number; Integer parent; String ed, title, subtitle, date; List<PageData> pages; transient LocalDate day; }
    static class PageData { long id; int caderno; int[] temas = {}; boolean especial, promo; String label; String[] lines; transient Edition edition; transient int ordem; }
    static class User { String user_id, login, password, fullname, first_name, subscriber, origin; String[] entitlements; }
    static class Catalog { List<Product> products; List<Item> cadernos, temas; List<Edition> editions; }
    static class Users { List<User> users; }
    static class Site { Map<String, String> links, configs, social; Map<String, String[]> pages; }
    static class NoteRec { int id; String user, text, tags, when; long page; double x, y; }

    final Catalog catalog;
    final List<User> users;
    final Site site;
    final Map<Long, PageData> pages = new HashMap<>();
    final Map<Integer, NoteRec> notes = new LinkedHashMap<>();
    final Set<String> favorites = new HashSet<>();          // user_id + "/" + page id
    final Map<String, User> sessions = new HashMap<>();     // session cookie value -> user
    final Map<String, String> devices = new HashMap<>();    // device (regId) -> id handed out
    final Map<String, String> pushTokens = new HashMap<>(); // id handed out -> push token
    final List<String> downloads = new ArrayList<>();       // "ed/user_id"
    int nextNote = 1;

    StandInData(File dir) throws IOException {
        Gson gson = new Gson();
        catalog = gson.fromJson(read(dir, "catalog.json"), Catalog.class);
        users = gson.fromJson(read(dir, "users.json"), Users.class).users;
        site = gson.fromJson(read(dir, "site.json"), Site.class);
        catalog.editions.sort((a, b) -> b.date.compareTo(a.date) != 0 ? b.date.compareTo(a.date) : a.id - b.id);
        for (Edition e : catalog.editions) {
            e.day = LocalDate.parse(e.date);
            for (PageData p : e.pages) {
                p.edition = e;
                p.ordem = e.pages.indexOf(p);
                pages.put(p.id, p);
            }
        }
    }

    private static String read(File dir, String name) throws IOException {
        return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
    }

    Edition edition(String ed) {
        for (Edition e : catalog.editions) if (e.ed.equals(ed)) return e;
        return null;
    }

    List<Edition> children(Edition parent) {
        List<Edition> out = new ArrayList<>();
        for (Edition e : catalog.editions) if (parent.id == (e.parent == null ? 0 : e.parent)) out.add(e);
        return out;
    }

    Product product(int id) {
        for (Product p : catalog.products) if (p.id == id) return p;
        return null;
    }

    /** Editions newest first matching an edition key, a ddMMyyyy date range and a product CSV (each optional). */
    List<Edition> editions(boolean topOnly, String ed, String from, String to, String products) {
        LocalDate start = day(from), end = day(to);
        List<Edition> out = new ArrayList<>();
        for (Edition e : catalog.editions) {
            if (topOnly && e.parent != null || ed != null && !ed.isEmpty() && !ed.equals(e.ed)) continue;
            if (start != null && e.day.isBefore(start) || end != null && e.day.isAfter(end)) continue;
            if (in(products, e.product)) out.add(e);
        }
        return out;
    }

    static LocalDate day(String ddMMyyyy) {
        return ddMMyyyy == null || ddMMyyyy.isEmpty() ? null : LocalDate.parse(ddMMyyyy, DateTimeFormatter.ofPattern("ddMMyyyy"));
    }

    /** True when the CSV is empty, holds 0 (the "all" row of the filters) or holds one of the ids. */
    static boolean in(String csv, int... ids) {
        if (csv == null || csv.trim().isEmpty()) return true;
        Set<String> set = new HashSet<>(Arrays.asList(csv.split("\\s*,\\s*")));
        if (set.contains("0")) return true;
        for (int id : ids) if (set.contains(String.valueOf(id))) return true;
        return false;
    }

    boolean isFav(String user, long page) {
        return user != null && favorites.contains(user + "/" + page);
    }

    List<NoteRec> notesOn(String user, long page) {
        List<NoteRec> out = new ArrayList<>();
        for (NoteRec n : notes.values()) if (n.user.equals(user) && n.page == page) out.add(n);
        return out;
    }

    /** Lower case without accents, one char per char so that indexes match the original text. */
    static String norm(String s) {
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) b.append(Normalizer.normalize(String.valueOf(c), Normalizer.Form.NFD).charAt(0));
        return b.toString().toLowerCase();
    }

    static int count(String text, String word) {
        String t = norm(text), w = norm(word);
        int n = 0;
        for (int i = t.indexOf(w); i >= 0 && !w.isEmpty(); i = t.indexOf(w, i + 1)) n++;
        return n;
    }
}
