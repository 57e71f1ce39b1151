/*
 * Stand-in for the game server (not available here). It keeps one player's state in memory and
 * computes every answer from it and the request: {code, message, data}, code 200 on success.
 * Questions, withdrawal options, articles and the starting gold and energy come from
 * stubs/game.json or the file given to the constructor.
 */
package com.valtaria.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Serves HTTP on a free localhost port. handle maps the request path to answer, and answer reads
 * or changes the player's counters and builds the data object, which handle wraps in the envelope
 * or replaces with a Refused code and message. Answering a question costs one energy and moves to
 * the next question only when the answer is right. Rewards add energy for channel 1 and gold for
 * any other channel, and withdrawals take gold at the goldPerYuan rate and add a record. All calls
 * to answer run under the instance lock.
 */
public class GameServer {

    private final Gson gson = new Gson();
    private final HttpServer server;
    /**
     * Folder of the game file, where avatar.png is read from.
     */
    private final Path dir;
    /**
     * The parsed game file; it is public, so callers can read the loaded questions and configs.
     */
    public final JsonObject game;
    private long gold;
    private long energy;
    /**
     * Index into the questions array; it stays in range because it wraps modulo the array size.
     */
    private int questionIndex;
    /**
     * Counts ecpm reports; every third report asks for an interstitial.
     */
    private int rewards;
    /**
     * Set only by joinQQGroup and never cleared; withdrawal configs that have a "qq" key need it.
     */
    private boolean joinedQQGroup;
    /**
     * Withdrawal records, oldest first; transLog pages through them from the end.
     */
    private final JsonArray records = new JsonArray();

    /**
     * A missing gold or energy key makes getAsLong fail on null. Port 0 lets the OS pick a free
     * port, which baseUrl reads back.
     */
    public GameServer(String file) throws IOException {
        dir = Paths.get(file).toAbsolutePath().getParent();
        game = gson.fromJson(Files.readString(Paths.get(file)), JsonObject.class);
        gold = game.get("gold").getAsLong();
        energy = game.get("energy").getAsLong();
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * The trailing slash lets callers append paths such as "user/user/login" directly.
     */
    public String baseUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    /**
     * A delay of 0 closes the server without waiting for open exchanges.
     */
    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        // Drops the leading slash, so "/question/question/get" becomes "question/question/get".
        String path = exchange.getRequestURI().getPath().substring(1);
        if (path.equals("avatar.png")) {
            send(exchange, "image/png", Files.readAllBytes(dir.resolve("avatar.png")));
            return;
        }
        // An empty body parses to null, which answer receives as an empty object.
        JsonObject request = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        JsonObject response = new JsonObject();
        try {
            JsonObject data;
            synchronized (this) {
                data = answer(path, request == null ? new JsonObject() : request, exchange);
            }
            response.addProperty("code", 200);
            response.addProperty("message", "成功");
            response.add("data", data);
        } catch (Refused e) {
            response.addProperty("code", e.code);
            response.addProperty("message", e.getMessage());
        }
        send(exchange, "application/json;charset=UTF-8", gson.toJson(response).getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject answer(String path, JsonObject request, HttpExchange exchange) {
        JsonObject data = new JsonObject();
        // Looked up before the switch, so every path reads the current question.
        JsonObject question = game.getAsJsonArray("questions").get(questionIndex).getAsJsonObject();
        switch (path) {
            case "user/user/login":
                JsonObject user = new JsonObject();
                user.addProperty("id", 10001);
                user.addProperty("nickname", game.get("nickname").getAsString());
                user.addProperty("avatar", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/avatar.png");
                data.add("user", user);
                break;
            case "question/question/get":
                // Copied, so removing the answer leaves the question in game intact.
                JsonObject shown = question.deepCopy();
                shown.remove("answer");
                data.add("account", account());
                data.add("question", shown);
                break;
            case "question/question/answer":
                // Checked before the decrement, so a refused answer costs no energy.
                if (energy <= 0) {
                    throw new Refused(500, "体力不足，请补充体力");
                }
                energy--;
                boolean right = question.get("answer").getAsString().equals(request.get("optionKey").getAsString());
                if (right) {
                    // With 3 questions, a right answer at index 2 gives (2 + 1) % 3 = 0, the first
                    // question again.
                    questionIndex = (questionIndex + 1) % game.getAsJsonArray("questions").size();
                }
                data.addProperty("result", right);
                break;
            case "ad/reward/preCheck":
                int channel = request.get("channelId").getAsInt();
                // Channels 1 to 3 pass with empty data; any other channel gets code 500.
                if (channel < 1 || channel > 3) {
                    throw new Refused(500, "广告渠道不存在");
                }
                break;
            case "ad/reward/ecpm":
                int channelId = request.get("channelId").getAsInt();
                // The ecpm is divided by 100 and truncated, with a floor of 1: an ecpm of 250.7
                // gives 2, and 50 gives 1.
                long amount = Math.max(1, request.get("ecpm").getAsBigDecimal().longValue() / 100);
                rewards++;
                JsonObject reward = new JsonObject();
                reward.addProperty("channelId", channelId);
                reward.addProperty("rewardAmount", amount);
                reward.addProperty("createDate", now());
                // The 3rd, 6th and 9th reports get 1.
                reward.addProperty("showInterstitial", rewards % 3 == 0 ? 1 : 0);
                if (channelId == 1) {
                    energy += amount;
                } else {
                    gold += amount;
                    JsonObject score = new JsonObject();
                    score.addProperty("message", "获得" + amount + "金币，当前共" + gold + "金币");
                    reward.add("userScore", score);
                }
                data.add("reward", reward);
                break;
            case "user/account/get":
                // Rounded down to four places: 12345 gold at 10000 per yuan gives 1.2345.
                data.addProperty("balance", BigDecimal.valueOf(gold).divide(game.get("goldPerYuan").getAsBigDecimal(), 4, RoundingMode.DOWN));
                data.add("configs", game.get("configs"));
                break;
            case "user/account/trans":
                JsonObject config = null;
                for (JsonElement item : game.getAsJsonArray("configs")) {
                    // JsonElement equality compares types, so a number id does not match a string
                    // configId. If ids repeat, the last match wins.
                    if (request.has("configId") && item.getAsJsonObject().get("id").equals(request.get("configId"))) {
                        config = item.getAsJsonObject();
                    }
                }
                if (config == null) {
                    throw new Refused(500, "提现档位不存在");
                }
                if (config.has("qq") && !joinedQQGroup) {
                    throw new Refused(5055, "5055:请先加入QQ群");
                }
                // The yuan amount times the rate, truncated: 0.3 at 10000 per yuan costs 3000
                // gold. A cost equal to the gold is allowed.
                long cost = config.get("amount").getAsBigDecimal().multiply(game.get("goldPerYuan").getAsBigDecimal()).longValue();
                if (cost > gold) {
                    throw new Refused(500, "余额不足");
                }
                gold -= cost;
                JsonObject record = new JsonObject();
                record.addProperty("stateText", "审核中");
                record.addProperty("createDate", now());
                record.add("amount", config.get("amount"));
                records.add(record);
                break;
            case "user/account/transLog":
                int pageSize = request.get("pageSize").getAsInt();
                JsonArray content = new JsonArray();
                // pageNo counts from 0, newest first. With 5 records and pageSize 2, page 1 starts
                // at index 2 and returns records 2 and 1. A page past the end is empty.
                for (int i = records.size() - 1 - request.get("pageNo").getAsInt() * pageSize; i >= 0 && content.size() < pageSize; i--) {
                    content.add(records.get(i));
                }
                JsonObject page = new JsonObject();
                page.add("content", content);
                data.add("page", page);
                break;
            case "user/user/joinQQGroup":
                joinedQQGroup = true;
                break;
            case "home/article/article":
                // A query of "id=7" gives "7".
                String id = exchange.getRequestURI().getQuery().replace("id=", "");
                if (!game.getAsJsonObject("articles").has(id)) {
                    throw new Refused(500, "文章不存在");
                }
                JsonObject article = new JsonObject();
                article.add("body", game.getAsJsonObject("articles").get(id));
                data.add("article", article);
                break;
            default:
                // Unknown paths still get HTTP status 200, with 404 only in the envelope.
                throw new Refused(404, "接口不存在：" + path);
        }
        return data;
    }

    private JsonObject account() {
        JsonObject account = new JsonObject();
        account.addProperty("gold", gold);
        account.addProperty("energy", energy);
        return account;
    }

    /**
     * Formatted in the default time zone.
     */
    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        // The status is 200 for every reply, including refusals. The length is the exact body
        // size.
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Carries the envelope code that handle writes in place of 200.
     */
    private static class Refused extends RuntimeException {
        final int code;

        Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
