/*
 * Stand-in for the ordering API server that the app talks to, which can't be had here. It serves
 * the outlets, menus and option groups of data.json beside it, and keeps customers, one-time codes
 * and orders in memory while it runs. The SMS gateway is a stand-in too: each one-time code is
 * written to this server's log (logger "orderserver") instead of being sent.
 * Every handled outcome is an HTTP 200 whose JSON "status" field carries the API's own code.
 */
package orderserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class OrderServer {

    static final Logger LOG = Logger.getLogger("orderserver");
    private static final DateTimeFormatter ORDER_TIME_IN = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter ORDER_TIME_OUT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

    private final HttpServer server;
    private final JsonObject data;
    private final Map<String, JsonObject> customers = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int nextOrderId = 1001;
    private int nextChildId = 1;

    public OrderServer(int port) throws IOException {
        try (InputStream in = OrderServer.class.getResourceAsStream("/orderserver/data.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (JsonElement customer : data.getAsJsonArray("customers")) {
            customers.put(str(customer.getAsJsonObject(), "phone"), customer.getAsJsonObject());
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        OrderServer server = new OrderServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.start();
        System.out.println("Ordering API stand-in on http://localhost:" + server.port());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        JsonObject reply;
        int http = 200;
        try {
            JsonObject body = method.equals("GET") ? new JsonObject() : readBody(exchange);
            reply = route(method, path, body);
            if (reply == null) {
                http = 404;
                reply = status(404, "message", "No such endpoint: " + method + " " + path);
            }
        } catch (RuntimeException e) {
            http = 400;
            reply = status(400, "message", "Bad request: " + e.getMessage());
        }
        LOG.info(method + " " + path + " -> " + reply.get("status"));
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(http, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject route(String method, String path, JsonObject body) {
        String outletsPath = "/digital-menu/api/outlets_and_menu/";
        String menuPath = "/digital-menu/api/menu/";
        if (method.equals("GET") && path.startsWith(outletsPath)) {
            return outlets(path.substring(outletsPath.length()));
        }
        if (method.equals("GET") && path.startsWith(menuPath)) {
            return menu(path.substring(menuPath.length()));
        }
        switch (method + " " + path) {
            case "POST /digital-menu/api/optiongroups":
                return optionGroups(body);
            case "POST /menu/api/sendotp":
                return sendOtp(body);
            case "POST /menu/api/verifyotp":
                return verifyOtp(body);
            case "POST /menu/api/loginbypswd":
                return login(body);
            case "POST /menu/api/customer":
                return register(body);
            case "POST /menu/api/cust_registered":
                return completeRegistration(body);
            case "POST /menu/api/forgotpswd":
                return forgotPassword(body);
            case "PUT /menu/api/customer":
                return updateProfile(body);
            case "POST /menu/api/order":
                return placeOrder(body);
            case "POST /menu/api/applypromo":
                return applyPromo(body);
            case "POST /menu/api/orderbycust":
                return ordersOf(body);
            case "PUT /menu/api/rejectbycust":
                return cancel(body);
            default:
                return null;
        }
    }

    // ---- menu ----

    private JsonObject outlets(String groupId) {
        if (!groupId.equals(str(data, "group_id"))) {
            return status(404, "message", "Unknown outlet group");
        }
        JsonArray list = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("outlets")) {
            JsonObject outlet = element.getAsJsonObject();
            JsonObject entry = new JsonObject();
            for (String key : new String[]{"id", "name", "store_id", "menu_name"}) {
                entry.add(key, outlet.get(key));
            }
            list.add(entry);
        }
        JsonObject reply = status(200, "message", "ok");
        reply.add("outlets", list);
        return reply;
    }

    private JsonObject menu(String outletId) {
        JsonObject outlet = findOutlet("id", outletId);
        if (outlet == null) {
            return status(401, "message", "Outlet " + outletId + " not found");
        }
        JsonObject settings = outlet.getAsJsonObject("outlet").deepCopy();
        settings.addProperty("todays_date", LocalDate.now().toString());
        JsonArray outletArray = new JsonArray();
        outletArray.add(settings);
        JsonObject reply = status(200, "message", "ok");
        reply.add("storeMenuItems", outlet.get("storeMenuItems"));
        reply.add("storeCategories", outlet.get("storeCategories"));
        reply.add("charges", outlet.get("charges"));
        reply.add("outlet", outletArray);
        return reply;
    }

    private JsonObject optionGroups(JsonObject body) {
        JsonArray groups = new JsonArray();
        for (String id : str(body, "option_group_ref_ids").split(",")) {
            for (JsonElement group : data.getAsJsonArray("optionGroups")) {
                if (str(group.getAsJsonObject(), "id").equals(id.trim())) {
                    groups.add(group);
                }
            }
        }
        if (groups.size() == 0) {
            return status(404, "message", "No option groups for this item");
        }
        JsonObject reply = status(200, "message", "ok");
        reply.add("optionGroups", groups);
        return reply;
    }

    // ---- customers ----

    private JsonObject sendOtp(JsonObject body) {
        String phone = str(body, "phone");
        JsonObject customer = customers.get(phone);
        if (customer == null) {
            return status(404, "msg", "Customer not found");
        }
        String code = String.valueOf(1000 + random.nextInt(9000));
        codes.put(phone, code);
        LOG.info("OTP for " + phone + ": " + code);
        JsonObject reply = status(200, "msg", "OTP sent");
        if (customer.get("verified").getAsBoolean()) {
            reply.addProperty("type", "old");
            JsonArray info = new JsonArray();
            info.add(custinfo(customer));
            reply.add("custinfo", info);
        } else {
            reply.addProperty("type", "new");
        }
        return reply;
    }

    /** True when the code matches the last one sent to the phone; a matching code is used up. */
    private boolean takeCode(String phone, String code) {
        if (!code.equals(codes.get(phone))) {
            return false;
        }
        codes.remove(phone);
        return true;
    }

    private JsonObject verifyOtp(JsonObject body) {
        String phone = str(body, "phone");
        if (!customers.containsKey(phone) || !takeCode(phone, str(body, "otp"))) {
            return status(204, "msg", "Invalid OTP");
        }
        return status(200, "msg", "Login successfully");
    }

    private JsonObject login(JsonObject body) {
        String phone = str(body, "phone");
        String password = str(body, "password");
        if (phone.isEmpty() || password.isEmpty()) {
            return status(422, "msg", "Phone and password are required");
        }
        JsonObject customer = customers.get(phone);
        if (customer == null) {
            return status(404, "msg", "Customer not found, please register");
        }
        if (!customer.get("verified").getAsBoolean()) {
            return status(601, "msg", "Customer not verified");
        }
        if (str(customer, "password").isEmpty()) {
            return status(201, "msg", "Password not set");
        }
        if (!str(customer, "password").equals(password)) {
            return status(204, "msg", "Invalid password");
        }
        return withCustinfo("Login successfully", customer);
    }

    private JsonObject register(JsonObject body) {
        String phone = str(body, "phone");
        JsonObject existing = customers.get(phone);
        if (existing != null) {
            return existing.get("verified").getAsBoolean()
                    ? status(204, "msg", "Customer already exists")
                    : status(601, "msg", "Customer not verified");
        }
        JsonObject customer = new JsonObject();
        customer.addProperty("id", String.valueOf(customers.size() + 1));
        for (String key : new String[]{"store_id", "phone", "name", "address_line1", "dob", "anniversary", "password"}) {
            customer.addProperty(key, str(body, key));
        }
        customer.addProperty("verified", !str(body, "verify_otp_while_registration").equals("1"));
        customers.put(phone, customer);
        return withCustinfo("Customer created", customer);
    }

    private JsonObject completeRegistration(JsonObject body) {
        String phone = str(body, "phone");
        JsonObject customer = customers.get(phone);
        if (customer == null || !takeCode(phone, str(body, "otp"))) {
            return status(204, "msg", "Invalid OTP");
        }
        customer.addProperty("verified", true);
        return status(200, "msg", "Registration completed");
    }

    private JsonObject forgotPassword(JsonObject body) {
        String phone = str(body, "phone");
        JsonObject customer = customers.get(phone);
        if (customer == null) {
            return status(204, "msg", "Customer not found");
        }
        if (!takeCode(phone, str(body, "otp"))) {
            return status(401, "msg", "Invalid OTP");
        }
        customer.addProperty("password", str(body, "new_password"));
        customer.addProperty("verified", true);
        return status(200, "msg", "Password changed");
    }

    private JsonObject updateProfile(JsonObject body) {
        JsonObject customer = customers.get(str(body, "phone"));
        if (customer == null) {
            return status(404, "msg", "Customer not found");
        }
        for (String key : new String[]{"name", "address_line1", "dob", "anniversary"}) {
            customer.addProperty(key, str(body, key));
        }
        return withCustinfo("Profile updated", customer);
    }

    private JsonObject withCustinfo(String message, JsonObject customer) {
        JsonObject reply = status(200, "msg", message);
        reply.add("custinfo", custinfo(customer));
        return reply;
    }

    private JsonObject custinfo(JsonObject customer) {
        JsonObject info = new JsonObject();
        for (String key : new String[]{"id", "store_id", "phone", "name", "address_line1", "dob", "anniversary"}) {
            info.addProperty(key, str(customer, key));
        }
        info.addProperty("cust_type", 1);
        info.addProperty("is_registered", customer.get("verified").getAsBoolean() ? 1 : 0);
        return info;
    }

    // ---- orders ----

    private JsonObject placeOrder(JsonObject body) {
        JsonArray items = body.has("order_items") ? body.getAsJsonArray("order_items") : new JsonArray();
        if (items.size() == 0 || str(body, "phone").isEmpty()) {
            return status(400, "msg", "An order needs a customer and items");
        }
        String orderId = String.valueOf(nextOrderId++);
        JsonObject order = new JsonObject();
        order.addProperty("order_id", orderId);
        order.addProperty("store_id", str(body, "storeId"));
        order.addProperty("phone", str(body, "phone"));
        // The app sends its own local time; it is kept in UTC, the app's zone taken as this machine's.
        order.addProperty("orderDateTime", LocalDateTime.parse(str(body, "orderDateTime"), ORDER_TIME_IN)
                .atZone(ZoneId.systemDefault()).withZoneSameInstant(ZoneOffset.UTC).format(ORDER_TIME_OUT));
        order.addProperty("delivery_type", str(body, "deliveryType"));
        order.addProperty("order_state", "placed");
        order.addProperty("order_level_total_charges", num(body, "orderLevelTotalCharges"));
        order.addProperty("order_level_total_taxes", num(body, "orderLevelTotalTaxes"));
        order.addProperty("order_subtotal", num(body, "orderSubtotal"));
        order.addProperty("order_total", num(body, "orderTotal"));
        order.addProperty("digi_order_type", (int) num(body, "digi_order_type"));
        order.addProperty("order_later_datetime", str(body, "order_later_datetime"));
        order.addProperty("coupon", str(body, "coupon"));
        order.addProperty("order_level_discount", num(body, "orderLevelDiscount"));
        JsonArray children = new JsonArray();
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            JsonObject child = new JsonObject();
            child.addProperty("id", nextChildId++);
            child.addProperty("orderMasterId", orderId);
            child.addProperty("food_type", String.valueOf((int) num(item, "foodType")));
            child.addProperty("discount", 0);
            child.addProperty("price", num(item, "salePrice"));
            child.addProperty("quantity", (int) num(item, "quantity"));
            child.addProperty("title", str(item, "title"));
            child.addProperty("total", num(item, "total"));
            child.addProperty("total_with_tax", num(item, "total_with_tax"));
            child.addProperty("tax_per", num(item, "taxPer"));
            child.addProperty("tax_value", num(item, "taxValue"));
            child.addProperty("tax_method", (int) num(item, "taxMethod"));
            child.addProperty("is_devidable", (int) num(item, "is_devidable"));
            child.addProperty("item_note", "");
            children.add(child);
        }
        order.add("tmpos_order_child", children);
        JsonArray payments = new JsonArray();
        for (JsonElement element : body.getAsJsonArray("order_payments")) {
            JsonObject payment = new JsonObject();
            payment.addProperty("payment_option", str(element.getAsJsonObject(), "payment_option"));
            payment.addProperty("amount", num(element.getAsJsonObject(), "amount"));
            payments.add(payment);
        }
        order.add("tmpos_order_payment", payments);
        orders.add(order);

        JsonObject reply = status(200, "msg", "Order placed");
        reply.addProperty("digi_orderid", orderId);
        if ((int) num(body, "paygateway_type") == 1) {
            JsonObject gateway = new JsonObject();
            gateway.addProperty("id", "order_" + orderId);
            gateway.addProperty("amount", Math.round(num(body, "orderTotal") * 100));
            gateway.addProperty("currency", str(body, "currency"));
            reply.add("pay_gateway", gateway);
        }
        return reply;
    }

    private JsonObject applyPromo(JsonObject body) {
        JsonObject outlet = findOutlet("store_id", str(body, "store_id"));
        if (outlet != null) {
            for (JsonElement element : outlet.getAsJsonArray("promo_codes")) {
                if (str(element.getAsJsonObject(), "coupan_code").equalsIgnoreCase(str(body, "coupon").trim())) {
                    JsonObject reply = status(200, "message", "Promo code applied");
                    reply.add("msg", element);
                    return reply;
                }
            }
        }
        return status(204, "msg", "Invalid promo code");
    }

    private JsonObject ordersOf(JsonObject body) {
        JsonArray list = new JsonArray();
        for (int i = orders.size() - 1; i >= 0; i--) {
            JsonObject order = orders.get(i);
            if (str(order, "phone").equals(str(body, "phone")) && str(order, "store_id").equals(str(body, "store_id"))) {
                list.add(order);
            }
        }
        JsonObject reply = status(200, "msg", "ok");
        reply.add("data", list);
        return reply;
    }

    private JsonObject cancel(JsonObject body) {
        for (JsonObject order : orders) {
            if (str(order, "order_id").equals(str(body, "order_id")) && str(order, "store_id").equals(str(body, "store_id"))) {
                if (!str(order, "order_state").equals("placed")) {
                    break;
                }
                order.addProperty("order_state", "cancelled");
                return status(200, "msg", "Order " + str(order, "order_id") + " cancelled");
            }
        }
        return status(400, "msg", "This order can not be cancelled");
    }

    // ---- helpers ----

    private JsonObject findOutlet(String key, String value) {
        for (JsonElement element : data.getAsJsonArray("outlets")) {
            if (str(element.getAsJsonObject(), key).equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        }
    }

    private static JsonObject status(int status, String messageKey, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty(messageKey, message);
        return reply;
    }

    private static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static double num(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? 0 : value.getAsDouble();
    }
}
