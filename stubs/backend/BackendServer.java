/*
 * Stand-in for the app's REST backend (the server behind ProductsService and UserService), which
 * can't be had here: a small working replacement written from the app's calls. It serves the
 * catalogue in catalogue.json beside this file, keeps accounts, tokens, reviews and avatars in
 * memory per instance and refuses API requests that lack the app token it was started with.
 * In-process: BackendServer.start(appToken) listens on a free port of 127.0.0.1 and apiBaseUrl()
 * is the URL to put in the app's custom API URL setting; standalone: main(port, appToken).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class BackendServer {

    /** Products per page when the request names no limit. */
    static final int PAGE_SIZE = 5;
    private static final String EMAIL = "[^@\\s]+@[^@\\s]+\\.[^@\\s]+";

    private final HttpServer http;
    private final String appToken;
    private final JsonObject data;
    private final List<JsonObject> products = new ArrayList<>();
    private final List<JsonObject> reviews = new ArrayList<>();
    private final Map<Integer, JsonObject> merchants = new HashMap<>();
    /** Child category id to its parent id; parents map to themselves. */
    private final Map<Integer, Integer> parentOf = new HashMap<>();
    private final Map<Integer, String> categoryTitle = new HashMap<>();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final List<byte[]> avatars = new ArrayList<>();
    private final List<String> avatarTypes = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();

    static class Account {
        String name, email, password, avatar;
    }

    /** An error answer: the status and the JSON body the app's error handling reads. */
    static class Fail extends RuntimeException {
        final int status;
        final JsonObject body = new JsonObject();

        Fail(int status, String key, String message) {
            super(message);
            this.status = status;
            if (key.equals("detail")) {
                body.addProperty(key, message);
            } else {
                JsonArray list = new JsonArray();
                list.add(message);
                body.add(key, list);
            }
        }
    }

    /** One request as the handlers read it. */
    static class Req {
        String method, path, rawQuery, base, auth;
        final Map<String, List<String>> query = new HashMap<>();
        byte[] body;
        String contentType, countryCode;
        int status = 200;

        String q(String name) {
            List<String> values = query.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        List<String> all(String name) {
            return query.getOrDefault(name, new ArrayList<>());
        }
    }

    private BackendServer(int port, String appToken) throws IOException {
        this.appToken = appToken;
        try (InputStream in = BackendServer.class.getResourceAsStream("catalogue.json")) {
            if (in == null) throw new IOException("backend/catalogue.json is not on the classpath");
            data = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (JsonElement m : data.getAsJsonArray("merchants")) merchants.put(id(m.getAsJsonObject()), m.getAsJsonObject());
        for (JsonElement c : data.getAsJsonArray("categories")) {
            JsonObject cat = c.getAsJsonObject();
            parentOf.put(id(cat), id(cat));
            categoryTitle.put(id(cat), cat.get("title").getAsString());
            for (JsonElement child : cat.getAsJsonArray("children")) {
                parentOf.put(id(child.getAsJsonObject()), id(cat));
                categoryTitle.put(id(child.getAsJsonObject()), child.getAsJsonObject().get("title").getAsString());
            }
        }
        for (JsonElement p : data.getAsJsonArray("products")) products.add(p.getAsJsonObject().deepCopy());
        for (JsonElement r : data.getAsJsonArray("reviews")) {
            JsonObject review = r.getAsJsonObject().deepCopy();
            if (!review.has("modified")) review.add("modified", review.get("created"));
            reviews.add(review);
        }
        for (JsonElement u : data.getAsJsonArray("users")) {
            JsonObject user = u.getAsJsonObject();
            account(user.get("name").getAsString(), user.get("email").getAsString(), user.get("password").getAsString());
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on a free port of 127.0.0.1 that accepts the given app token. */
    public static BackendServer start(String appToken) throws IOException {
        return new BackendServer(0, appToken);
    }

    public String apiBaseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/api/v1/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Standalone: java ... backend.BackendServer PORT APP_TOKEN */
    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: BackendServer PORT APP_TOKEN");
            System.exit(2);
        }
        BackendServer server = new BackendServer(Integer.parseInt(args[0]), args[1]);
        System.out.println("Backend stand-in at " + server.apiBaseUrl());
    }

    // ---- HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        byte[] out;
        String type = "application/json";
        int status;
        try {
            Req r = new Req();
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getRawPath();
            r.rawQuery = ex.getRequestURI().getRawQuery();
            String host = ex.getRequestHeaders().getFirst("Host");
            r.base = "http://" + (host != null ? host : "127.0.0.1:" + http.getAddress().getPort());
            r.auth = ex.getRequestHeaders().getFirst("authorization");
            r.contentType = ex.getRequestHeaders().getFirst("Content-Type");
            r.countryCode = ex.getRequestHeaders().getFirst("Country-Code");
            r.body = ex.getRequestBody().readAllBytes();
            if (r.rawQuery != null) {
                for (String pair : r.rawQuery.split("&")) {
                    if (pair.isEmpty()) continue;
                    int eq = pair.indexOf('=');
                    String key = decode(eq < 0 ? pair : pair.substring(0, eq));
                    r.query.computeIfAbsent(key, k -> new ArrayList<>()).add(eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
            Matcher media = Pattern.compile("/media/avatars/(\\d+)").matcher(r.path);
            if (r.method.equals("GET") && media.matches() && Integer.parseInt(media.group(1)) < avatars.size()) {
                int n = Integer.parseInt(media.group(1));
                out = avatars.get(n);
                type = avatarTypes.get(n);
                status = 200;
            } else {
                if (!r.path.startsWith("/api/")) throw new Fail(404, "detail", "Not found.");
                if (!appToken.equals(ex.getRequestHeaders().getFirst("App-Token"))) {
                    throw new Fail(403, "detail", "Invalid app token.");
                }
                JsonElement answer = route(r);
                out = answer.toString().getBytes(StandardCharsets.UTF_8);
                status = r.status;
            }
        } catch (Fail f) {
            status = f.status;
            out = f.body.toString().getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            status = 400;
            JsonObject body = new JsonObject();
            body.addProperty("detail", "Malformed request: " + e.getMessage());
            out = body.toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static Matcher match(String path, String regex) {
        Matcher m = Pattern.compile(regex).matcher(path);
        return m.matches() ? m : null;
    }

    private static void allow(Req r, String... methods) {
        for (String m : methods) if (m.equals(r.method)) return;
        throw new Fail(405, "detail", "Method \"" + r.method + "\" not allowed.");
    }

    private JsonElement route(Req r) {
        String p = r.path.substring("/api/".length()).replaceAll("/+$", "");
        Matcher m;
        if (p.startsWith("auth/")) return routeAuth(r, p.substring(5));
        if (p.equals("v1/search") || p.equals("v1/search/deals")) {
            allow(r, "GET");
            boolean deals = p.endsWith("deals");
            List<JsonObject> base = filter(countryProducts(r), words(r.q("q")), null, null, null, null);
            if (deals) base.removeIf(x -> drop(x) <= 0);
            return productPage(r, base, filter(base, null, ids(r.all("category")), ids(r.all("merchant")),
                    number(r.q("pricefrom")), number(r.q("priceto"))));
        }
        if (p.equals("v1/search/auto_complete")) {
            allow(r, "GET");
            JsonArray titles = new JsonArray();
            List<String> words = words(r.q("q"));
            if (!words.isEmpty()) {
                filter(countryProducts(r), words, null, null, null, null).stream().limit(10)
                        .forEach(x -> titles.add(x.get("title").getAsString()));
            }
            return titles;
        }
        if (p.equals("v1/categories")) {
            allow(r, "GET");
            return page(r, data.getAsJsonArray("categories").deepCopy(), Integer.MAX_VALUE, null, c -> icons(r, c));
        }
        if ((m = match(p, "v1/categories/(\\d+)")) != null) {
            allow(r, "GET");
            for (JsonElement c : data.getAsJsonArray("categories")) {
                if (id(c.getAsJsonObject()) == Integer.parseInt(m.group(1))) {
                    return page(r, c.getAsJsonObject().getAsJsonArray("children").deepCopy(), Integer.MAX_VALUE, null, x -> icons(r, x));
                }
            }
            throw new Fail(404, "detail", "Not found.");
        }
        if ((m = match(p, "v1/categories/(\\d+)/products")) != null) {
            allow(r, "GET");
            int category = Integer.parseInt(m.group(1));
            if (!parentOf.containsKey(category)) throw new Fail(404, "detail", "Not found.");
            List<JsonObject> base = countryProducts(r);
            base.removeIf(x -> !inCategory(x, List.of(category)));
            return productPage(r, base, base);
        }
        if ((m = match(p, "v1/products/(\\d+)")) != null) {
            allow(r, "GET");
            return details(r, product(m.group(1)));
        }
        if ((m = match(p, "v1/products/(\\d+)/similar")) != null) {
            allow(r, "GET");
            JsonObject product = product(m.group(1));
            List<JsonObject> similar = similar(product);
            return productPage(r, similar, similar);
        }
        if (p.equals("v1/products/reviews")) {
            allow(r, "GET");
            List<JsonObject> country = countryProducts(r);
            return reviewPage(r, x -> country.stream().anyMatch(c -> id(c) == x.get("product").getAsInt()));
        }
        if ((m = match(p, "v1/products/(\\d+)/reviews")) != null) {
            allow(r, "GET", "POST");
            JsonObject product = product(m.group(1));
            if (r.method.equals("GET")) return reviewPage(r, x -> x.get("product").getAsInt() == id(product));
            return postReview(r, product);
        }
        if ((m = match(p, "v1/products/(\\d+)/reviews/(\\d+)")) != null) {
            allow(r, "PATCH");
            return editReview(r, product(m.group(1)), Integer.parseInt(m.group(2)));
        }
        if (p.equals("v1/countries")) {
            allow(r, "GET");
            JsonArray countries = data.getAsJsonArray("countries").deepCopy();
            for (JsonElement c : countries) {
                c.getAsJsonObject().addProperty("flag", abs(r, c.getAsJsonObject().get("flag").getAsString()));
            }
            return countries;
        }
        if (p.equals("v1/clients")) {
            allow(r, "GET");
            return data.get("clients");
        }
        if (p.equals("v1/users/reviews")) {
            allow(r, "GET");
            Account me = user(r);
            JsonObject count = new JsonObject();
            count.addProperty("count", reviews.stream().filter(x -> x.get("user").getAsString().equals(me.email)).count());
            return count;
        }
        if (p.equals("v1/liveextractor")) {
            allow(r, "POST");
            return livePrice(r);
        }
        throw new Fail(404, "detail", "Not found.");
    }

    // ---- catalogue

    private static int id(JsonObject o) {
        return o.get("id").getAsInt();
    }

    private static String abs(Req r, String url) {
        return url.startsWith("/") ? r.base + url : url;
    }

    private static JsonObject icons(Req r, JsonObject category) {
        category.addProperty("icon_2x", r.base + "/media/categories/" + id(category) + "@2x.png");
        category.addProperty("icon_3x", r.base + "/media/categories/" + id(category) + "@3x.png");
        if (category.has("children")) {
            for (JsonElement child : category.getAsJsonArray("children")) icons(r, child.getAsJsonObject());
        }
        return category;
    }

    /** The products of the country that the Country-Code header names, or of the first country. */
    private List<JsonObject> countryProducts(Req r) {
        String code = data.getAsJsonArray("countries").get(0).getAsJsonObject().get("code").getAsString();
        for (JsonElement c : data.getAsJsonArray("countries")) {
            String known = c.getAsJsonObject().get("code").getAsString();
            if (known.equalsIgnoreCase(r.countryCode)) code = known;
        }
        String country = code;
        return products.stream().filter(x -> x.get("country").getAsString().equals(country)).collect(Collectors.toList());
    }

    private JsonObject product(String id) {
        for (JsonObject p : products) if (id(p) == Integer.parseInt(id)) return p;
        throw new Fail(404, "detail", "Not found.");
    }

    private static List<String> words(String q) {
        List<String> words = new ArrayList<>();
        if (q != null) for (String w : q.toLowerCase(Locale.ROOT).split("\\s+")) if (!w.isEmpty()) words.add(w);
        return words;
    }

    private static List<Integer> ids(List<String> values) {
        List<Integer> ids = new ArrayList<>();
        for (String v : values) for (String part : v.split(",")) if (!part.trim().isEmpty()) ids.add(Integer.parseInt(part.trim()));
        return ids.isEmpty() ? null : ids;
    }

    private static Double number(String value) {
        return value == null || value.trim().isEmpty() ? null : Double.valueOf(value.trim());
    }

    private boolean inCategory(JsonObject p, List<Integer> categories) {
        int category = p.get("category").getAsInt();
        return categories.contains(category) || categories.contains(parentOf.get(category));
    }

    private String text(JsonObject p) {
        return (p.get("title").getAsString() + " " + p.get("description").getAsString() + " "
                + categoryTitle.get(p.get("category").getAsInt()) + " "
                + merchants.get(p.get("merchant").getAsInt()).get("name").getAsString()).toLowerCase(Locale.ROOT);
    }

    /** The products that hold every word, in one of the categories and merchants, within the prices. */
    private List<JsonObject> filter(List<JsonObject> in, List<String> words, List<Integer> categories,
                                    List<Integer> merchantIds, Double priceFrom, Double priceTo) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : in) {
            double price = p.get("price").getAsDouble();
            if (words != null && !words.stream().allMatch(text(p)::contains)) continue;
            if (categories != null && !inCategory(p, categories)) continue;
            if (merchantIds != null && !merchantIds.contains(p.get("merchant").getAsInt())) continue;
            if (priceFrom != null && price < priceFrom || priceTo != null && price > priceTo) continue;
            out.add(p);
        }
        return out;
    }

    private static double drop(JsonObject p) {
        return p.get("old_price").getAsDouble() - p.get("price").getAsDouble();
    }

    private static double dropShare(JsonObject p) {
        return Math.round(drop(p) / p.get("old_price").getAsDouble() * 1000) / 1000.0;
    }

    private List<JsonObject> reviewsOf(JsonObject p) {
        return reviews.stream().filter(x -> x.get("product").getAsInt() == id(p)).collect(Collectors.toList());
    }

    private double rating(JsonObject p) {
        return Math.round(reviewsOf(p).stream().mapToInt(x -> x.get("rating").getAsInt()).average().orElse(0) * 10) / 10.0;
    }

    private List<JsonObject> similar(JsonObject product) {
        return products.stream().filter(x -> x != product && x.get("country").equals(product.get("country"))
                && x.get("category").equals(product.get("category"))).collect(Collectors.toList());
    }

    /** The product as the lists show it (the Product model). */
    private JsonObject card(Req r, JsonObject p) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id(p));
        o.addProperty("url", r.base + "/products/" + id(p) + "/");
        o.add("title", p.get("title"));
        o.add("description", p.get("description"));
        o.add("price", p.get("price"));
        o.addProperty("price_drop_percentage", dropShare(p));
        o.add("buy_url", p.get("buy_url"));
        o.add("merchant_name", merchants.get(p.get("merchant").getAsInt()).get("name"));
        o.addProperty("image", abs(r, p.getAsJsonArray("images").get(0).getAsString()));
        o.addProperty("review_count", reviewsOf(p).size());
        o.addProperty("rating", rating(p));
        return o;
    }

    /** products/{id}/: the ProductSpecs or ProductSpecsInString shape, as the product's specs are. */
    private JsonObject details(Req r, JsonObject p) {
        JsonObject o = card(r, p);
        // ProductSpecsInString reads the rating as an int, so details give whole stars
        o.addProperty("rating", Math.round(rating(p)));
        o.add("merchant", merchants.get(p.get("merchant").getAsInt()));
        o.add("images", images(r, p));
        o.add("raw_images", images(r, p));
        o.add("specs", p.get("specs"));
        o.addProperty("web_url", o.get("url").getAsString());
        o.add("is_available", p.get("in_stock"));
        JsonObject live = new JsonObject();
        live.addProperty("url", r.base + "/api/v1/liveextractor/");
        JsonObject body = new JsonObject();
        body.add("remote_url", p.get("buy_url"));
        live.add("body", body);
        o.add("liveextractor_data", live);
        JsonArray latest = new JsonArray();
        newestFirst(reviewsOf(p)).stream().limit(3).forEach(x -> latest.add(review(r, x)));
        o.add("reviews", latest);
        JsonArray similar = new JsonArray();
        similar(p).stream().limit(4).forEach(x -> {
            // similar products are read as ProductSpecs, which take their pictures from "images"
            JsonObject card = card(r, x);
            card.add("images", images(r, x));
            similar.add(card);
        });
        o.add("similar", similar);
        return o;
    }

    private JsonArray images(Req r, JsonObject p) {
        JsonArray images = new JsonArray();
        for (JsonElement url : p.getAsJsonArray("images")) {
            JsonObject image = new JsonObject();
            image.addProperty("url", abs(r, url.getAsString()));
            image.addProperty("is_primary", images.size() == 0);
            images.add(image);
        }
        return images;
    }

    private JsonObject productPage(Req r, List<JsonObject> base, List<JsonObject> matching) {
        String sort = r.q("sort") == null ? "relevancy" : r.q("sort");
        Comparator<JsonObject> order;
        switch (sort) {
            case "relevancy":
                List<String> words = words(r.q("q"));
                order = Comparator.comparingLong(x -> -words.stream().filter(
                        x.get("title").getAsString().toLowerCase(Locale.ROOT)::contains).count());
                break;
            case "popularity":
                order = Comparator.<JsonObject>comparingInt(x -> -reviewsOf(x).size()).thenComparingDouble(x -> -rating(x));
                break;
            case "priceasc":
                order = Comparator.comparingDouble(x -> x.get("price").getAsDouble());
                break;
            case "pricedesc":
                order = Comparator.comparingDouble(x -> -x.get("price").getAsDouble());
                break;
            case "pricedrop":
                order = Comparator.comparingDouble(x -> -drop(x));
                break;
            case "pricedropperc":
                order = Comparator.comparingDouble(x -> -dropShare(x));
                break;
            default:
                throw new Fail(400, "sort", "Select a valid choice. " + sort + " is not one of the available choices.");
        }
        List<JsonObject> sorted = new ArrayList<>(matching);
        sorted.sort(order);
        JsonArray items = new JsonArray();
        for (JsonObject p : sorted) items.add(p);
        String limit = r.q("limit");
        return page(r, items, limit == null ? PAGE_SIZE : Math.max(1, Integer.parseInt(limit)), filters(r, base), x -> card(r, x));
    }

    /** The filters block: what the unfiltered matches offer, with the requested ones checked. */
    private JsonObject filters(Req r, List<JsonObject> base) {
        JsonObject f = new JsonObject();
        double max = base.stream().mapToDouble(x -> x.get("price").getAsDouble()).max().orElse(0);
        Double from = number(r.q("pricefrom")), to = number(r.q("priceto"));
        // the app's price range starts at 0 (its "no price filter" state is 0 to price_to)
        f.addProperty("price_from", from != null ? from : 0);
        f.addProperty("price_to", to != null ? to : max);
        f.addProperty("price_max", max);
        List<Integer> checkedCategories = ids(r.all("category")), checkedMerchants = ids(r.all("merchant"));
        Map<Integer, String> categories = new LinkedHashMap<>(), merchantNames = new LinkedHashMap<>();
        for (JsonObject p : base) {
            categories.put(p.get("category").getAsInt(), categoryTitle.get(p.get("category").getAsInt()));
            merchantNames.put(p.get("merchant").getAsInt(), merchants.get(p.get("merchant").getAsInt()).get("name").getAsString());
        }
        f.add("categories", filterItems(categories, checkedCategories));
        f.add("merchants", filterItems(merchantNames, checkedMerchants));
        return f;
    }

    private static JsonArray filterItems(Map<Integer, String> names, List<Integer> checked) {
        JsonArray items = new JsonArray();
        names.forEach((id, name) -> {
            JsonObject item = new JsonObject();
            item.addProperty("id", id);
            item.addProperty("name", name);
            item.addProperty("checked", checked != null && checked.contains(id));
            items.add(item);
        });
        return items;
    }

    /** One page of the items (count, next, results), each item shown through the given form. */
    private static JsonObject page(Req r, JsonArray items, int size, JsonObject filters,
                                   java.util.function.Function<JsonObject, JsonObject> form) {
        int page = r.q("page") == null ? 1 : Integer.parseInt(r.q("page"));
        int count = items.size();
        if (page < 1 || page > 1 && (long) (page - 1) * size >= count) throw new Fail(404, "detail", "Invalid page.");
        JsonObject o = new JsonObject();
        o.addProperty("count", count);
        if ((long) page * size < count) {
            StringBuilder next = new StringBuilder(r.base + r.path + "?");
            for (String pair : (r.rawQuery == null ? "" : r.rawQuery).split("&")) {
                if (!pair.isEmpty() && !pair.startsWith("page=")) next.append(pair).append('&');
            }
            o.addProperty("next", next.append("page=").append(page + 1).toString());
        } else {
            o.add("next", JsonNull.INSTANCE);
        }
        JsonArray results = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(count, (long) page * size); i++) {
            results.add(form.apply(items.get(i).getAsJsonObject()));
        }
        o.add("results", results);
        if (filters != null) o.add("filters", filters);
        return o;
    }

    // ---- reviews

    private static List<JsonObject> newestFirst(List<JsonObject> list) {
        list.sort(Comparator.<JsonObject, String>comparing(x -> x.get("created").getAsString()).reversed()
                .thenComparing(Comparator.comparingInt(x -> -id(x))));
        return list;
    }

    private JsonObject review(Req r, JsonObject x) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"id", "rating", "review", "created", "modified"}) o.add(key, x.get(key));
        o.add("target", x.get("product"));
        o.add("user", userJson(r, find(x.get("user").getAsString())));
        o.add("product", card(r, product(x.get("product").getAsString())));
        return o;
    }

    private JsonObject reviewPage(Req r, java.util.function.Predicate<JsonObject> which) {
        JsonArray items = new JsonArray();
        newestFirst(reviews.stream().filter(which).collect(Collectors.toList())).forEach(items::add);
        return page(r, items, PAGE_SIZE, null, x -> review(r, x));
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS'000'Z", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    /** Checks rating (1 to 5) and review text where given or required, and stores them. */
    private static void setReview(JsonObject stored, JsonObject in, boolean required) {
        if (required || in.has("rating")) {
            if (!in.has("rating") || in.get("rating").isJsonNull()) throw new Fail(400, "rating", "This field is required.");
            int rating = in.get("rating").getAsInt();
            if (rating < 1 || rating > 5) throw new Fail(400, "rating", "Ensure this value is between 1 and 5.");
            stored.addProperty("rating", rating);
        }
        if (required || in.has("review")) stored.addProperty("review", need(in, "review"));
    }

    private JsonObject postReview(Req r, JsonObject product) {
        Account me = user(r);
        JsonObject in = json(r);
        for (JsonObject x : reviewsOf(product)) {
            if (x.get("user").getAsString().equals(me.email)) {
                throw new Fail(400, "non_field_errors", "You have already reviewed this product.");
            }
        }
        JsonObject stored = new JsonObject();
        setReview(stored, in, true);
        stored.addProperty("id", reviews.stream().mapToInt(BackendServer::id).max().orElse(0) + 1);
        stored.addProperty("product", id(product));
        stored.addProperty("user", me.email);
        stored.addProperty("created", now());
        stored.addProperty("modified", stored.get("created").getAsString());
        reviews.add(stored);
        r.status = 201;
        return review(r, stored);
    }

    private JsonObject editReview(Req r, JsonObject product, int reviewId) {
        Account me = user(r);
        for (JsonObject stored : reviewsOf(product)) {
            if (id(stored) != reviewId) continue;
            if (!stored.get("user").getAsString().equals(me.email)) {
                throw new Fail(403, "detail", "You do not have permission to perform this action.");
            }
            setReview(stored, json(r), false);
            stored.addProperty("modified", now());
            return review(r, stored);
        }
        throw new Fail(404, "detail", "Not found.");
    }

    // ---- live price

    /** The body is a JSON array holding the JSON text of the live-extractor body; answers by remote_url. */
    private JsonObject livePrice(Req r) {
        JsonElement sent = new JsonParser().parse(new String(r.body, StandardCharsets.UTF_8)).getAsJsonArray().get(0);
        JsonObject body = sent.isJsonPrimitive() ? new JsonParser().parse(sent.getAsString()).getAsJsonObject() : sent.getAsJsonObject();
        String remote = need(body, "remote_url");
        JsonObject result = new JsonObject();
        result.addProperty("extraction_time", System.currentTimeMillis() / 1000.0);
        JsonObject found = products.stream().filter(x -> x.get("buy_url").getAsString().equals(remote)).findFirst().orElse(null);
        if (found == null) {
            result.addProperty("error", "No product is sold at this URL.");
        } else {
            // the merchant's price now: live_price where the catalogue gives one, else the listed price
            result.add("price", found.has("live_price") ? found.get("live_price") : found.get("price"));
            result.addProperty("stock_status", found.get("in_stock").getAsBoolean() ? "IN_STOCK" : "OUT_OF_STOCK");
        }
        JsonObject answer = new JsonObject();
        answer.add(remote, result);
        return answer;
    }

    // ---- accounts

    private JsonObject json(Req r) {
        JsonElement e = r.body.length == 0 ? null : new JsonParser().parse(new String(r.body, StandardCharsets.UTF_8));
        if (e == null || !e.isJsonObject()) throw new Fail(400, "detail", "JSON parse error: a JSON object is expected.");
        return e.getAsJsonObject();
    }

    private static String need(JsonObject in, String key) {
        JsonElement e = in.get(key);
        String value = e == null || e.isJsonNull() ? "" : e.getAsString().trim();
        if (value.isEmpty()) throw new Fail(400, key, "This field is required.");
        return value;
    }

    /** password1 and password2, which must match and be 8 characters or more. */
    private static String newPassword(JsonObject in, String mismatchKey) {
        String password1 = need(in, "password1"), password2 = need(in, "password2");
        if (!password1.equals(password2)) throw new Fail(400, mismatchKey, "The two password fields didn't match.");
        if (password1.length() < 8) throw new Fail(400, "password1", "This password is too short. It must contain at least 8 characters.");
        return password1;
    }

    private Account account(String name, String email, String password) {
        Account a = new Account();
        a.name = name;
        a.email = email;
        a.password = password;
        accounts.put(email.toLowerCase(Locale.ROOT), a);
        return a;
    }

    private Account find(String email) {
        return accounts.get(email.toLowerCase(Locale.ROOT));
    }

    /** The account whose token the authorization header carries ("Token <key>"). */
    private Account user(Req r) {
        if (r.auth == null || r.auth.trim().isEmpty()) {
            throw new Fail(401, "detail", "Authentication credentials were not provided.");
        }
        String[] parts = r.auth.trim().split("\\s+");
        if (parts.length != 2 || !parts[0].equalsIgnoreCase("Token")) throw new Fail(401, "detail", "Invalid token header.");
        String email = tokens.get(parts[1]);
        if (email == null) throw new Fail(401, "detail", "Invalid token.");
        return find(email);
    }

    private JsonObject signIn(Account a) {
        String key = String.format("%040x", new BigInteger(160, random));
        tokens.put(key, a.email);
        JsonObject o = new JsonObject();
        o.addProperty("key", key);
        return o;
    }

    private static JsonObject userJson(Req r, Account a) {
        JsonObject o = new JsonObject();
        o.addProperty("name", a.name);
        o.addProperty("email", a.email);
        o.addProperty("avatar", a.avatar == null ? null : abs(r, a.avatar));
        return o;
    }

    private static JsonObject detail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("detail", message);
        return o;
    }

    private JsonElement routeAuth(Req r, String p) {
        switch (p) {
            case "registration": {
                allow(r, "POST");
                JsonObject in = json(r);
                String name = need(in, "name"), email = need(in, "email");
                String password = newPassword(in, "non_field_errors");
                if (!email.matches(EMAIL)) throw new Fail(400, "email", "Enter a valid email address.");
                if (find(email) != null) throw new Fail(400, "email", "A user is already registered with this e-mail address.");
                r.status = 201;
                return signIn(account(name, email, password));
            }
            case "login": {
                allow(r, "POST");
                JsonObject in = json(r);
                String email = need(in, "email"), password = need(in, "password");
                Account a = find(email);
                if (a == null || !password.equals(a.password)) {
                    throw new Fail(400, "non_field_errors", "Unable to log in with provided credentials.");
                }
                return signIn(a);
            }
            case "google":
            case "facebook": {
                // Stand-in sign-in service: the provider token is the e-mail of the user it names;
                // an e-mail without an account gets one.
                allow(r, "POST");
                String email = need(json(r), p.equals("google") ? "code" : "access_token");
                if (!email.matches(EMAIL)) throw new Fail(400, "non_field_errors", "Incorrect value");
                Account a = find(email);
                if (a == null) a = account(email.substring(0, email.indexOf('@')), email, null);
                return signIn(a);
            }
            case "user": {
                allow(r, "GET", "PATCH");
                Account a = user(r);
                if (r.method.equals("PATCH")) {
                    a.name = need(json(r), "name");
                }
                return userJson(r, a);
            }
            case "user/avatar": {
                allow(r, "POST");
                Account a = user(r);
                Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(r.contentType == null ? "" : r.contentType);
                if (boundary.find()) {
                    // ISO-8859-1 maps each byte to one char, so the image bytes come back unchanged
                    String all = new String(r.body, StandardCharsets.ISO_8859_1);
                    for (String part : all.split(Pattern.quote("--" + boundary.group(1)))) {
                        int split = part.indexOf("\r\n\r\n");
                        if (split < 0) continue;
                        String head = part.substring(0, split);
                        Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                        if (!name.find() || !name.group(1).equals("avatar")) continue;
                        Matcher type = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(head);
                        avatars.add(part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
                        avatarTypes.add(type.find() ? type.group(1) : "application/octet-stream");
                        a.avatar = "/media/avatars/" + (avatars.size() - 1);
                        JsonObject o = new JsonObject();
                        o.addProperty("avatar", abs(r, a.avatar));
                        return o;
                    }
                }
                throw new Fail(400, "avatar", "No file was submitted.");
            }
            case "logout": {
                allow(r, "POST");
                String[] parts = r.auth == null ? new String[0] : r.auth.trim().split("\\s+");
                if (parts.length == 2) tokens.remove(parts[1]);
                return detail("Successfully logged out.");
            }
            case "password/change": {
                allow(r, "POST");
                Account a = user(r);
                a.password = newPassword(json(r), "password2");
                return detail("New password has been saved.");
            }
            case "password/reset": {
                allow(r, "POST");
                String email = need(json(r), "email");
                if (find(email) == null) throw new Fail(400, "email", "No account uses this e-mail address.");
                return detail("Password reset e-mail has been sent.");
            }
            default:
                throw new Fail(404, "detail", "Not found.");
        }
    }
}
