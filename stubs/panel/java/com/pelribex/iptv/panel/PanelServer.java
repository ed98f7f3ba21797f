/*
 * A plain stand-in for the IPTV panel and the weather services, written for this project's tests and
 * start command (the real panel cannot be had). It runs on the JDK's own HTTP server on 127.0.0.1 and
 * answers each call of the app's ITvApi and IWeatherApi from the data file panel.json beside it,
 * computing every answer from the request's fields and that data. While it runs it keeps the active
 * accounts, their favourites, chats and distributor messages, and it serves the images, media and
 * update file its links name.
 */
package com.pelribex.iptv.panel;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class PanelServer {

    // Item types of the favourites call, as the app sends them.
    private static final int CHANNEL = 1, VOD = 2, SERIES = 3, MUSIC = 4, RADIO = 5;
    // Stream links travel Base64-encoded (the app decodes them with RequestManager.decrypt(link, 2));
    // music, radio, entertainment and subtitle links are sent plain, as the app plays them.
    private static final Set<String> ENCODED = new HashSet<>(Arrays.asList("link", "timeShiftLink", "videoLink", "trailerLink"));
    // Fields of the data file that describe an item to the stand-in and are not sent.
    private static final Set<String> DATA_ONLY = new HashSet<>(Arrays.asList("daysAgo", "minutesAgo", "minutes"));

    private final ObjectMapper mapper = new ObjectMapper();
    private final JsonNode data;
    private final HttpServer server;
    private final ExecutorService executor;

    // user code -> day of activation
    private final Map<String, Date> accounts = new HashMap<>();
    // user code -> item type -> item ids
    private final Map<String, Map<Integer, Set<String>>> favourites = new HashMap<>();
    private final Map<String, List<ObjectNode>> chats = new HashMap<>();
    private final Map<String, List<String>> messages = new HashMap<>();

    private PanelServer() throws IOException {
        try (InputStream in = PanelServer.class.getResourceAsStream("/panel.json")) {
            if (in == null)
                throw new IOException("panel.json is not on the class path");
            data = mapper.readTree(in);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "panel-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public static PanelServer start() {
        try {
            return new PanelServer();
        } catch (IOException e) {
            throw new IllegalStateException("panel stand-in did not start", e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * Makes userCode an active account, from today. Every other code logs in as not active.
     */
    public synchronized void activate(String userCode) {
        accounts.put(userCode, new Date());
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /**
     * The messages the account sent to its distributor (sendMsg), in order.
     */
    public synchronized List<String> messages(String userCode) {
        return new ArrayList<>(messages.getOrDefault(userCode, Collections.emptyList()));
    }

    /**
     * The ids of the account's favourites of one item type (1 channel, 2 VOD, 3 series, 4 music, 5 radio), in order.
     */
    public synchronized List<String> favourites(String userCode, int itemType) {
        return new ArrayList<>(favourites.getOrDefault(userCode, Collections.emptyMap()).getOrDefault(itemType, Collections.emptySet()));
    }

    /**
     * Base64 of the UTF-8 link, as the stand-in sends stream links.
     */
    public static String encode(String link) {
        return Base64.getEncoder().encodeToString(link.getBytes(StandardCharsets.UTF_8));
    }

    // Requests

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> form = form(exchange);
            String path = exchange.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            if (path.contains("/images/")) {
                send(exchange, 200, "image/png", image(name));
            } else if (path.contains("/media/") && !path.endsWith(".srt") && !path.endsWith(".mp3")) {
                live(exchange, path);
            } else if (path.contains("/media/") || path.contains("/files/")) {
                send(exchange, 200, "application/octet-stream", media(path));
            } else if (path.endsWith("/geolocation/v1/geolocate")) {
                // The same stored location for every request; Google's geolocate service answers
                // from the Wi-Fi and cell data that the request sends.
                json(exchange, 200, data.get("location"));
            } else if (path.endsWith("/v1/public/yql")) {
                json(exchange, 200, yahooWeather(form.getOrDefault("q", "")));
            } else if (path.endsWith("/data/2.5/weather")) {
                JsonNode weather = weather(form.getOrDefault("q", ""));
                json(exchange, weather.has("error") ? 404 : 200, weather);
            } else if (name.endsWith(".php")) {
                panel(exchange, name, form);
            } else {
                json(exchange, 404, error("no such call: " + path));
            }
        } catch (RuntimeException e) {
            json(exchange, 500, error(String.valueOf(e)));
        } finally {
            exchange.close();
        }
    }

    private synchronized void panel(HttpExchange exchange, String name, Map<String, String> form) throws IOException {
        String code = form.getOrDefault("usercode", "");
        switch (name) {
            case "settings.php":
                json(exchange, 200, prepare(data.get("servers"), false));
                return;
            case "login.php":
                if (form.containsKey("client") && accounts.containsKey(code))
                    messages.computeIfAbsent(code, c -> new ArrayList<>()).add(form.get("client"));
                json(exchange, 200, mapper.createArrayNode().add(login(code)));
                return;
            case "update.php":
                json(exchange, 200, prepare(data.get("update"), false));
                return;
        }
        // Content calls answer active accounts only.
        if (!accounts.containsKey(code)) {
            json(exchange, 403, error("account not active"));
            return;
        }
        String page = form.getOrDefault("page", "");
        String itemId = form.getOrDefault("itemid", "");
        JsonNode answer;
        switch (name) {
            case "ch.php":
                answer = withFav(channels(form.getOrDefault("p", "all")), code, CHANNEL, true);
                break;
            case "vod.php":
                answer = video(page, itemId, code, VOD, "vods", "vodInfo", "vodSubtitles");
                break;
            case "tvseries.php":
                answer = "episodes".equals(page)
                        ? prepare(data.path("episodes").path(itemId), true)
                        : video(page, itemId, code, SERIES, "serieses", "seriesInfo", "seriesSubtitles");
                break;
            case "music.php":
                answer = withFav(data.get("musics"), code, MUSIC, false);
                break;
            case "radio.php":
                answer = withFav(data.get("radios"), code, RADIO, false);
                break;
            case "entertainment.php":
                // Entertainment links are played as given, so they are not encoded.
                answer = prepare(data.get("entertainment"), false);
                break;
            case "epg.php":
                answer = epg(form.getOrDefault("epg", ""));
                break;
            case "fav.php":
                answer = toggleFav(code, page, Integer.parseInt(form.get("itemtype")), form.get("itemid"));
                break;
            case "chat.php":
                answer = "send".equals(page) ? sendChat(code, form.getOrDefault("msg", "")) : chats(code);
                break;
            default:
                json(exchange, 404, error("no such call: " + name));
                return;
        }
        if (answer == null || answer.isMissingNode())
            json(exchange, 404, error("no such item: " + itemId));
        else
            json(exchange, 200, answer);
    }

    private ObjectNode login(String code) {
        ObjectNode login = mapper.createObjectNode();
        Date since = accounts.get(code);
        if (since == null) {
            login.put("status", data.path("refusedStatus").asText());
            login.put("userCode", code);
            login.put("startDate", "");
            login.put("expireDate", "");
            return login;
        }
        login.setAll((ObjectNode) data.get("account"));
        login.put("status", "ACTIVE");
        login.put("userCode", code);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(since);
        login.put("startDate", day.format(calendar.getTime()));
        calendar.add(Calendar.MONTH, data.path("account").path("months").asInt());
        login.put("expireDate", day.format(calendar.getTime()));
        int fromPanel = 0;
        for (ObjectNode chat : chatList(code))
            if (chat.path("from").asInt() != 1 && chat.path("status").asInt() < 2)
                fromPanel++;
        login.put("newMsgs", fromPanel);
        login.put("channelsCount", String.valueOf(data.get("channels").size()));
        login.put("moviesCount", String.valueOf(data.get("vods").size()));
        login.put("seriesCount", String.valueOf(data.get("serieses").size()));
        return login;
    }

    /**
     * "all": every channel; "popcorn": the adult category only; "multi": the channels for
     * multi-view, every one outside the adult category.
     */
    private ArrayNode channels(String list) {
        ArrayNode channels = mapper.createArrayNode();
        for (JsonNode channel : data.get("channels")) {
            boolean popcorn = "PopCorn".equals(channel.path("category").asText());
            if ("all".equals(list) || ("popcorn".equals(list) == popcorn))
                channels.add(channel);
        }
        return channels;
    }

    private JsonNode video(String page, String itemId, String code, int type, String list, String info, String subtitles) {
        switch (page) {
            case "list":
                return withFav(data.get(list), code, type, true);
            case "info":
                JsonNode detail = data.path(info).path(itemId);
                if (detail.isMissingNode())
                    return detail;
                ObjectNode answer = (ObjectNode) prepare(detail, true);
                answer.put("id", itemId);
                answer.put("fav", favSet(code, type).contains(itemId));
                return mapper.createArrayNode().add(answer);
            case "subtitles":
                // Subtitle files are read as given, so their links are not encoded.
                JsonNode files = data.path(subtitles).path(itemId);
                return files.isMissingNode() ? mapper.createArrayNode() : prepare(files, false);
            default:
                return null;
        }
    }

    private ArrayNode withFav(JsonNode items, String code, int type, boolean encodeLinks) {
        Set<String> favs = favSet(code, type);
        ArrayNode answer = (ArrayNode) prepare(items, encodeLinks);
        for (JsonNode item : answer)
            ((ObjectNode) item).put("fav", favs.contains(item.path("id").asText()));
        return answer;
    }

    private JsonNode toggleFav(String code, String action, int type, String itemId) {
        if ("add".equals(action))
            favSet(code, type).add(itemId);
        else if ("del".equals(action))
            favSet(code, type).remove(itemId);
        else
            return null;
        ArrayNode answer = mapper.createArrayNode();
        for (Map.Entry<Integer, Set<String>> entry : favourites.get(code).entrySet())
            for (String id : entry.getValue())
                answer.addObject().put("itemtype", entry.getKey()).put("itemid", Integer.parseInt(id));
        return answer;
    }

    private Set<String> favSet(String code, int type) {
        return favourites.computeIfAbsent(code, c -> new HashMap<>()).computeIfAbsent(type, t -> new LinkedHashSet<>());
    }

    private List<ObjectNode> chatList(String code) {
        return chats.computeIfAbsent(code, c -> {
            List<ObjectNode> list = new ArrayList<>();
            for (JsonNode chat : data.get("chats"))
                list.add((ObjectNode) prepare(chat, false));
            return list;
        });
    }

    private ArrayNode chats(String code) {
        ArrayNode answer = mapper.createArrayNode();
        for (ObjectNode chat : chatList(code))
            answer.add(chat.deepCopy());
        // Listed messages count as seen from now on.
        for (ObjectNode chat : chatList(code))
            chat.put("status", 2);
        return answer;
    }

    /**
     * The message arrives as Base64 of its UTF-8 text; it is kept as plain text.
     */
    private JsonNode sendChat(String code, String msg) {
        String text = new String(Base64.getMimeDecoder().decode(msg), StandardCharsets.UTF_8);
        ObjectNode chat = mapper.createObjectNode();
        chat.put("msg", text);
        chat.put("from", 1);
        chat.put("status", 0);
        chat.put("date", System.currentTimeMillis());
        chatList(code).add(chat);
        ObjectNode result = mapper.createObjectNode();
        result.put("status", "ok");
        result.put("count", chatList(code).size());
        return result;
    }

    /**
     * The channel's programmes, repeated one after another from three days before today to four
     * days after, at the times they air around now.
     */
    private JsonNode epg(String epgId) {
        JsonNode programmes = data.path("epg").path(epgId);
        if (programmes.size() == 0)
            return mapper.createArrayNode();
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_MONTH, -3);
        long time = calendar.getTimeInMillis();
        calendar.add(Calendar.DAY_OF_MONTH, 7);
        long end = calendar.getTimeInMillis();
        ArrayNode answer = mapper.createArrayNode();
        for (int i = 0; time < end; i++) {
            JsonNode programme = programmes.get(i % programmes.size());
            long stop = time + programme.path("minutes").asLong() * 60000L;
            ObjectNode epg = (ObjectNode) prepare(programme, false);
            epg.put("start_ut", time);
            epg.put("stop_ut", stop);
            answer.add(epg);
            time = stop;
        }
        return answer;
    }

    // Weather

    private JsonNode yahooWeather(String query) {
        Matcher matcher = Pattern.compile("text=\"\\(?([-\\d.]+),\\s*([-\\d.]+)\\)?\"").matcher(query);
        JsonNode city = matcher.find()
                ? nearestCity(Double.parseDouble(matcher.group(1)), Double.parseDouble(matcher.group(2)))
                : cityByName(query);
        ObjectNode answer = mapper.createObjectNode();
        ObjectNode inner = answer.putObject("query");
        if (city == null) {
            inner.put("count", 0);
            inner.putNull("results");
            return answer;
        }
        inner.put("count", 1);
        // Only the condition's temp and text are filled; Yahoo's weather answer also carried the
        // location, units and forecast.
        ObjectNode condition = inner.putObject("results").putObject("channel").putObject("item").putObject("condition");
        condition.put("temp", String.valueOf(Math.round(city.path("temp").asDouble())));
        condition.put("text", city.path("text").asText());
        return answer;
    }

    /**
     * q is a city name or "lat,lng"; the answer is in the OpenWeather style of the app's model.
     */
    private JsonNode weather(String query) {
        // Coordinates in q are matched to the nearest city here; OpenWeather takes coordinates as
        // separate lat and lon parameters.
        Matcher matcher = Pattern.compile("^([-\\d.]+),\\s*([-\\d.]+)$").matcher(query.trim());
        JsonNode city = matcher.find()
                ? nearestCity(Double.parseDouble(matcher.group(1)), Double.parseDouble(matcher.group(2)))
                : cityByName(query);
        // OpenWeather answers an unknown city with 404 and a body of cod and message; here the
        // body holds only error.
        if (city == null)
            return error("city not found");
        // Only name, main.temp and main.humidity are sent; OpenWeather's answer also has
        // coordinates, a weather list, wind and more.
        ObjectNode answer = mapper.createObjectNode();
        answer.put("name", city.path("name").asText());
        ObjectNode main = answer.putObject("main");
        main.put("temp", city.path("temp").asDouble());
        main.put("humidity", city.path("humidity").asDouble());
        return answer;
    }

    private JsonNode nearestCity(double lat, double lng) {
        JsonNode nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonNode city : data.get("cities")) {
            double dLat = city.path("lat").asDouble() - lat, dLng = city.path("lng").asDouble() - lng;
            if (dLat * dLat + dLng * dLng < best) {
                best = dLat * dLat + dLng * dLng;
                nearest = city;
            }
        }
        return nearest;
    }

    private JsonNode cityByName(String name) {
        for (JsonNode city : data.get("cities"))
            if (name.toLowerCase(Locale.ENGLISH).contains(city.path("name").asText().toLowerCase(Locale.ENGLISH)))
                return city;
        return null;
    }

    // Files

    /**
     * A small PNG, one colour per name.
     */
    private byte[] image(String name) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
        for (int x = 0; x < 64; x++)
            for (int y = 0; y < 64; y++)
                image.setRGB(x, y, color.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /**
     * Plain bytes for the update file, which nothing here decodes; a subtitle file; or for a ".mp3" link ten
     * seconds of silent MPEG audio (frames of 144 bytes: MPEG-1 Layer III, 32 kbit/s, 32 kHz, mono, no audio data),
     * which a player can time and play to its end.
     */
    private byte[] media(String path) {
        if (path.endsWith(".srt"))
            return ("1\n00:00:01,000 --> 00:00:04,000\n" + path.substring(path.lastIndexOf('/') + 1) + "\n\n")
                    .getBytes(StandardCharsets.UTF_8);
        if (path.endsWith(".mp3")) {
            byte[] mp3 = new byte[10 * 32000 / 8 / 144 * 144];
            for (int frame = 0; frame < mp3.length; frame += 144) {
                mp3[frame] = (byte) 0xFF;
                mp3[frame + 1] = (byte) 0xFB;
                mp3[frame + 2] = (byte) 0x18;
                mp3[frame + 3] = (byte) 0xC0;
            }
            return mp3;
        }
        byte[] bytes = new byte[32 * 1024];
        byte[] seed = path.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++)
            bytes[i] = (byte) (seed[i % seed.length] + i);
        return bytes;
    }

    private static final int LIVE_SECONDS = 600, BURST_SECONDS = 30, RATE = 8000;

    /**
     * A stream, film, episode, trailer or time-shift programme: silence (8 kHz, mono, 16-bit PCM) that lasts
     * LIVE_SECONDS, as a progressive WAV file, or for a ".mkv" link as Matroska with two such tracks, one English and
     * one French. A film or programme goes out at once, so a player's first (DASH or HLS) attempt on it fails fast and
     * the next one plays it. A live channel's first BURST_SECONDS go out at once and the rest in real time, until the
     * client goes away, so a player can play it and a recording of it grows until it is stopped.
     */
    private void live(HttpExchange exchange, String path) throws IOException {
        boolean twoTracks = path.endsWith(".mkv");
        exchange.getResponseHeaders().set("Content-Type", twoTracks ? "video/x-matroska" : "audio/x-wav");
        exchange.sendResponseHeaders(200, 0);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(twoTracks ? matroskaHeader() : wavHeader());
            for (int second = 0; second < LIVE_SECONDS; second++) {
                if (second >= BURST_SECONDS && path.contains("/media/live/"))
                    Thread.sleep(1000);
                out.write(twoTracks ? cluster(second) : new byte[RATE * 2]);
                out.flush();
            }
        } catch (IOException | InterruptedException gone) {
            // The player or the recording stopped reading.
        }
    }

    private static byte[] wavHeader() {
        int size = LIVE_SECONDS * RATE * 2;
        return ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN).put("RIFF".getBytes(StandardCharsets.US_ASCII))
                .putInt(36 + size).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(RATE).putInt(RATE * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(size).array();
    }

    // Matroska (EBML) elements: an id, its size as an 8-byte number, its content.

    private static byte[] matroskaHeader() {
        byte[] info = element(0x1549A966, element(0x2AD7B1, 1000000));
        byte[] tracks = element(0x1654AE6B, track(1, "eng"), track(2, "fre"));
        byte[] segment = element(0x18538067, info, tracks);
        long clusters = (long) LIVE_SECONDS * cluster(0).length;
        // The segment's size counts the clusters that follow.
        ByteBuffer.wrap(segment, 4, 8).putLong(0x0100000000000000L | (info.length + tracks.length + clusters));
        return join(element(0x1A45DFA3, element(0x4282, "matroska".getBytes(StandardCharsets.US_ASCII)),
                element(0x4285, 2)), segment);
    }

    private static byte[] track(int number, String language) {
        return element(0xAE, element(0xD7, number), element(0x73C5, number), element(0x83, 2),
                element(0x86, "A_PCM/INT/LIT".getBytes(StandardCharsets.US_ASCII)),
                element(0x22B59C, language.getBytes(StandardCharsets.US_ASCII)),
                element(0xE1, element(0xB5, ByteBuffer.allocate(4).putFloat(RATE).array()), element(0x9F, 1),
                        element(0x6264, 16)));
    }

    /**
     * One second of both tracks.
     */
    private static byte[] cluster(int second) {
        byte[][] blocks = new byte[2][];
        for (int track = 1; track <= 2; track++)
            blocks[track - 1] = element(0xA3, join(new byte[]{(byte) (0x80 | track), 0, 0, (byte) 0x80}, new byte[RATE * 2]));
        return element(0x1F43B675, element(0xE7, ByteBuffer.allocate(4).putInt(second * 1000).array()), blocks[0], blocks[1]);
    }

    private static byte[] element(int id, long value) {
        return element(id, ByteBuffer.allocate(4).putInt((int) value).array());
    }

    private static byte[] element(int id, byte[]... content) {
        byte[] body = join(content);
        ByteBuffer element = ByteBuffer.allocate(4 + 8 + body.length);
        for (int shift = 24; shift >= 0; shift -= 8)
            if ((id >>> shift) != 0)
                element.put((byte) (id >>> shift));
        element.putLong(0x0100000000000000L | body.length).put(body);
        return Arrays.copyOf(element.array(), element.position());
    }

    private static byte[] join(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts)
            out.write(part, 0, part.length);
        return out.toByteArray();
    }

    // Helpers

    /**
     * A copy of the data as it is sent: the stand-in's own paths ("/media/...", "/images/...")
     * become full links to it, stream links are encoded when encodeLinks is set, "daysAgo" becomes a
     * date in epoch seconds, "minutesAgo" one in epoch ms, and the data-only fields are dropped.
     */
    private JsonNode prepare(JsonNode node, boolean encodeLinks) {
        JsonNode copy = node.deepCopy();
        rewrite(copy, encodeLinks);
        return copy;
    }

    private void rewrite(JsonNode node, boolean encodeLinks) {
        if (node.isArray()) {
            for (JsonNode item : node)
                rewrite(item, encodeLinks);
            return;
        }
        if (!node.isObject())
            return;
        ObjectNode object = (ObjectNode) node;
        if (object.has("daysAgo"))
            object.put("date", String.valueOf(System.currentTimeMillis() / 1000 - object.get("daysAgo").asLong() * 86400));
        if (object.has("minutesAgo"))
            object.put("date", System.currentTimeMillis() - object.get("minutesAgo").asLong() * 60000);
        object.remove(DATA_ONLY);
        Iterator<Map.Entry<String, JsonNode>> fields = object.fields();
        while (fields.hasNext()) {
            Map.Entry<String, JsonNode> field = fields.next();
            JsonNode value = field.getValue();
            if (value.isTextual() && value.asText().startsWith("/")) {
                String link = baseUrl() + value.asText().substring(1);
                field.setValue(mapper.getNodeFactory().textNode(
                        encodeLinks && ENCODED.contains(field.getKey()) ? encode(link) : link));
            } else {
                rewrite(value, encodeLinks);
            }
        }
    }

    private ObjectNode error(String message) {
        return mapper.createObjectNode().put("error", message);
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), form);
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; )
                body.write(buffer, 0, n);
            parse(new String(body.toByteArray(), StandardCharsets.UTF_8), form);
        }
        return form;
    }

    private static void parse(String encoded, Map<String, String> form) {
        if (encoded == null || encoded.isEmpty())
            return;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private void json(HttpExchange exchange, int status, JsonNode body) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", mapper.writeValueAsBytes(body));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
