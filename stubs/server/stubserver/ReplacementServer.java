/*
 * Stand-in for the app's backend server, which is not available: a small working replacement.
 * HTTP (form-encoded POST to /IDOCWS/<PATH>) and WebSocket (/IDOCWS/SocketListener) listen on two
 * loopback ports. State lives in memory, loaded from stubs/seed.json.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.nio.channels.ServerSocketChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;

import javax.imageio.ImageIO;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class ReplacementServer {

	// Shapes of stubs/seed.json. Transient fields are live state and are not read from the seed.
	static class Subscriber { int id, deviceLimit, pageExpiryMinutes = 10, soundIntervalMinutes = 2; String pin; boolean active, deleted; }
	static class Zone { int id, subscriberId; String name; }
	static class User { int id, subscriberId; String username, password, displayName; transient int lastZoneId; }
	static class Dev { int id, subscriberId, zoneId; String name; boolean disabled, deleted; transient boolean loggedIn; transient int userId; transient String token; transient WebSocket socket; }
	static class Colour { int colorId; String color; }
	static class Staff { int id, subscriberId, colorId; String name, sound, image, imageColor; List<Integer> zones = new ArrayList<>(), devices = new ArrayList<>(); }
	static class Location { int id, zoneId, subscriberId; String name; }
	static class Icon { int id, subscriberId; String text, image, imageColor; boolean isDefault; }
	static class Seed { List<Subscriber> subscribers; List<Zone> zones; List<User> users; List<Dev> devices; List<Colour> colors; List<Staff> staff; List<Location> locations; List<Icon> pagingIcons; }
	static class Paging { JsonObject model; long start; int zoneId; }

	private final Path seedFile;
	private Seed db;
	private final Map<Integer, Paging> pagings = new LinkedHashMap<>();
	private final Map<Integer, List<Integer>> threads = new HashMap<>();
	private final List<JsonObject> messages = new ArrayList<>();
	private int nextPaging, nextThread, nextMessage;
	private HttpServer http;
	private WebSocketServer ws;
	private ScheduledExecutorService timer;
	private volatile Exception wsError;

	private ReplacementServer(Path seedFile) {
		this.seedFile = seedFile;
	}

	/** Ports from args (default 8080 8081), optional third arg: the seed file. */
	public static void main(String[] args) throws IOException {
		int h = args.length > 0 ? Integer.parseInt(args[0]) : 8080, w = args.length > 1 ? Integer.parseInt(args[1]) : 8081;
		ReplacementServer s = args.length > 2 ? start(h, w, Paths.get(args[2])) : start(h, w);
		System.out.println("Replacement server: " + s.httpUrl() + " and " + s.socketUrl());
	}

	/** Starts on 127.0.0.1 (0 = a free port) with the seed stubs/seed.json, or the system property stubserver.seed. */
	public static ReplacementServer start(int httpPort, int wsPort) throws IOException {
		return start(httpPort, wsPort, Paths.get(System.getProperty("stubserver.seed", "stubs/seed.json")));
	}

	public static ReplacementServer start(int httpPort, int wsPort, Path seed) throws IOException {
		ReplacementServer s = new ReplacementServer(seed);
		s.reset();
		InetAddress lo = InetAddress.getLoopbackAddress();
		s.http = HttpServer.create(new InetSocketAddress(lo, httpPort), 0);
		s.http.createContext("/IDOCWS/", s::handle);
		s.http.start();
		s.ws = new WebSocketServer(new InetSocketAddress(lo, wsPort)) {
			public void onOpen(WebSocket c, ClientHandshake h) {}
			public void onClose(WebSocket c, int code, String reason, boolean remote) { s.closed(c); }
			public void onMessage(WebSocket c, String text) { s.frame(c, text); }
			public void onError(WebSocket c, Exception e) { if (c == null) s.wsError = e; e.printStackTrace(); }
		};
		s.ws.start();
		for (int i = 0; s.wsError == null && !s.wsBound() && i < 200; i++) {
			try { Thread.sleep(25); } catch (InterruptedException e) { break; }
		}
		if (!s.wsBound()) {
			s.http.stop(0);
			s.stopSocketServer();
			throw new IOException("WebSocket port " + wsPort + " could not be bound", s.wsError);
		}
		s.timer = Executors.newSingleThreadScheduledExecutor(r -> { Thread t = new Thread(r, "stubserver-expiry"); t.setDaemon(true); return t; });
		s.timer.scheduleWithFixedDelay(s::expirePagings, 5, 5, TimeUnit.SECONDS);
		return s;
	}

	public String httpUrl() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/IDOCWS/"; }

	public String socketUrl() { return "ws://127.0.0.1:" + ws.getPort() + "/IDOCWS/SocketListener"; }

	public void stop() {
		timer.shutdownNow();
		http.stop(0);
		stopSocketServer();
	}

	// Java-WebSocket 1.3.0's stop() leaves its selector and listening channel open (the port stays
	// taken), and it has no callback for a completed bind; both are read from its private fields.
	private void stopSocketServer() {
		try {
			ws.stop();
			for (String f : new String[] {"selector", "server"}) {
				Closeable c = (Closeable) field(f);
				if (c != null) c.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean wsBound() {
		ServerSocketChannel c = (ServerSocketChannel) field("server");
		return c != null && c.socket().isBound();
	}

	private Object field(String name) {
		try {
			Field f = WebSocketServer.class.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(ws);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Reloads the seed, drops pagings, threads and messages, and closes the open sockets. */
	public void reset() {
		List<WebSocket> open = new ArrayList<>();
		synchronized (this) {
			if (db != null) for (Dev d : db.devices) if (d.socket != null) open.add(d.socket);
			try (Reader r = Files.newBufferedReader(seedFile, UTF_8)) {
				db = new Gson().fromJson(r, Seed.class);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			for (Staff s : db.staff) if (s.imageColor != null) s.image = png(s.imageColor);
			for (Icon i : db.pagingIcons) if (i.imageColor != null) i.image = png(i.imageColor);
			pagings.clear(); threads.clear(); messages.clear();
			nextPaging = nextThread = nextMessage = 0;
		}
		for (WebSocket c : open) c.close();
	}

	// ---------- data changes that push UPDATE frames ----------

	public synchronized int addStaff(String name, String sound, int colorId, int... zoneIds) {
		Staff s = new Staff();
		s.id = nextId(db.staff, x -> x.id); s.name = name; s.sound = sound; s.colorId = colorId;
		for (int z : zoneIds) s.zones.add(z);
		s.subscriberId = zoneIds.length > 0 ? must(zone(zoneIds[0])).subscriberId : 0;
		db.staff.add(s);
		update(d -> s.zones.contains(d.zoneId), "ADD_STAFF", s.id, 0);
		return s.id;
	}

	public synchronized void editStaff(int staffId, String name, int colorId) {
		Staff s = must(staff(staffId));
		s.name = name; s.colorId = colorId;
		update(d -> s.zones.contains(d.zoneId), "EDIT_STAFF", s.id, 0);
	}

	public synchronized void deleteStaff(int staffId) {
		Staff s = must(staff(staffId));
		db.staff.remove(s);
		pagings.values().removeIf(p -> num(p.model, "Staff_Id") == staffId);
		update(d -> s.zones.contains(d.zoneId), "DELETE_STAFF", s.id, 0);
	}

	public synchronized int addLocation(int zoneId, String name) {
		Location l = new Location();
		l.id = nextId(db.locations, x -> x.id); l.zoneId = zoneId; l.subscriberId = must(zone(zoneId)).subscriberId; l.name = name;
		db.locations.add(l);
		update(d -> d.zoneId == zoneId, "ADD_LOCATION", l.id, 0);
		return l.id;
	}

	public synchronized void editLocation(int locationId, String name) {
		Location l = must(location(locationId));
		l.name = name;
		update(d -> d.zoneId == l.zoneId, "EDIT_LOCATION", l.id, 0);
	}

	public synchronized void deleteLocation(int locationId) {
		Location l = must(location(locationId));
		db.locations.remove(l);
		pagings.values().removeIf(p -> num(p.model, "location_id") == locationId);
		update(d -> d.zoneId == l.zoneId, "DELETE_LOCATION", l.id, 0);
	}

	/** colour is "0xRRGGBB"; the icon image is a solid PNG of it. */
	public synchronized int addPagingIcon(int subscriberId, String text, String colour) {
		Icon i = new Icon();
		i.id = nextId(db.pagingIcons, x -> x.id); i.subscriberId = subscriberId; i.text = text; i.image = png(colour);
		db.pagingIcons.add(i);
		update(d -> d.subscriberId == subscriberId, "ADD_PAGING_ICON", i.id, 0);
		return i.id;
	}

	public synchronized void editPagingIcon(int iconId, String text) {
		Icon i = must(icon(iconId));
		i.text = text;
		update(d -> d.subscriberId == i.subscriberId, "EDIT_PAGING_ICON", i.id, 0);
	}

	public synchronized void deletePagingIcon(int iconId) {
		Icon i = must(icon(iconId));
		db.pagingIcons.remove(i);
		pagings.values().removeIf(p -> num(p.model, "Paging_icon_Id") == iconId);
		update(d -> d.subscriberId == i.subscriberId, "DELETE_PAGING_ICON", i.id, 0);
	}

	public synchronized void logoutDevice(int deviceId) {
		endSession(must(device(deviceId)), "LOGOUT");
	}

	public synchronized void disableDevice(int deviceId) {
		Dev d = must(device(deviceId));
		d.disabled = true;
		endSession(d, "DISABLE_DEVICE");
	}

	public synchronized void deleteDevice(int deviceId) {
		Dev d = must(device(deviceId));
		d.deleted = true;
		endSession(d, "DELETE_DEVICE");
	}

	/** Another station logged the device out: an UPDATE names it in devices, then its session ends. */
	public synchronized void logoutFromOtherStation(int deviceId) {
		Dev d = must(device(deviceId));
		update(x -> x == d, "LOGOUT", -1, 0, list(List.of(d), x -> true, this::deviceJson));
		d.socket = null;
		d.loggedIn = false;
	}

	public synchronized void deleteUser(int userId) {
		db.users.remove(must(user(userId)));
		update(d -> d.userId == userId, "DELETE_USER", userId, 0);
	}

	public synchronized void setPageExpiryMinutes(int subscriberId, int minutes) {
		must(subscriber(subscriberId)).pageExpiryMinutes = minutes;
		update(d -> d.subscriberId == subscriberId, "PAGING_AUTO_ACKNOWLEDGE", 0, minutes);
	}

	/** The sound-repeat minutes: an UPDATE with no command carries them in time. */
	public synchronized void setSoundIntervalMinutes(int subscriberId, int minutes) {
		must(subscriber(subscriberId)).soundIntervalMinutes = minutes;
		update(d -> d.subscriberId == subscriberId, null, 0, minutes);
	}

	/** The live page takes the priority; its zone receives it as CHANGE_PRIORITY. */
	public synchronized void changePriority(int pagingId, boolean priority) {
		Paging p = must(pagings.get(pagingId));
		p.model.addProperty("priority", priority);
		JsonObject m = p.model.deepCopy();
		m.addProperty("notificationCode", "CHANGE_PRIORITY");
		m.addProperty("Current_Time", now().toString());
		toZone(p.zoneId, envelope("PAGING", "pagingModel", m));
	}

	/** Login and registration are refused from now on; each device gets the UPDATE for its own id. */
	public synchronized void deleteSubscriber(int subscriberId) {
		must(subscriber(subscriberId)).deleted = true;
		for (Dev d : db.devices) if (d.subscriberId == subscriberId) endSession(d, "DELETE_SUBSCRIBER");
	}

	public synchronized void suspendSubscriber(int subscriberId) {
		must(subscriber(subscriberId)).active = false;
		for (Dev d : db.devices) if (d.subscriberId == subscriberId) endSession(d, "SUSPEND_SUBSCRIBER");
	}

	// ---------- read-outs for tests ----------

	public synchronized boolean isLoggedIn(int deviceId) { Dev d = device(deviceId); return d != null && d.loggedIn; }

	public synchronized boolean isConnected(int deviceId) { Dev d = device(deviceId); return d != null && d.socket != null; }

	public synchronized String deviceToken(int deviceId) { Dev d = device(deviceId); return d == null ? null : d.token; }

	public synchronized int activePagingCount() { return pagings.size(); }

	// ---------- HTTP ----------

	private void handle(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<>();
		for (String pair : new String(ex.getRequestBody().readAllBytes(), ISO_8859_1).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) p.putIfAbsent(URLDecoder.decode(pair.substring(0, eq), ISO_8859_1), URLDecoder.decode(pair.substring(eq + 1), ISO_8859_1));
		}
		String reply;
		try {
			reply = answer(ex.getRequestURI().getPath().substring("/IDOCWS/".length()), p);
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply = "null";
		}
		byte[] out = (reply == null ? "null" : reply).getBytes(UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		ex.sendResponseHeaders(reply == null ? 404 : 200, out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	private synchronized String answer(String path, Map<String, String> p) {
		String js = p.get("jsonString");
		int sid = num(p.get("subscriberId"));
		Subscriber sub = subscriber(sid);
		switch (path) {
		case "Login":
			return login(JsonParser.parseString(js).getAsJsonObject(), sid);
		case "GetUserById": {
			User u = find(db.users, x -> (sid == 0 || x.subscriberId == sid) && x.username.equalsIgnoreCase(js));
			return u == null ? "null" : userJson(u).toString();
		}
		case "LoggedInDevices": {
			int uid = num(js);
			return list(db.devices, d -> d.loggedIn && d.userId == uid, this::deviceJson).toString();
		}
		case "LogoutDevices": {
			JsonArray a = JsonParser.parseString(js).getAsJsonArray();
			for (int i = 1; i < a.size(); i++) endSession(device(num(a.get(i).getAsJsonObject(), "deviceId")), "LOGOUT");
			return "true";
		}
		case "CreateDevice":
			return createDevice(p.get("pin"), str(JsonParser.parseString(js).getAsJsonObject(), "deviceName"));
		case "ForgetPassword": {
			User u = find(db.users, x -> (sid == 0 || x.subscriberId == sid) && x.username.equalsIgnoreCase(p.get("username")));
			return u == null ? "false" : "Message sent!";
		}
		case "ViewZone":
		case "N_GetAllZones":
			return list(db.zones, z -> sub != null && z.subscriberId == sub.id, this::zoneJson).toString();
		case "GetSimpleLocationList": {
			int zid = num(JsonParser.parseString(js).getAsJsonObject(), "Zone_Id");
			return list(db.locations, l -> l.zoneId == zid, this::locationJson).toString();
		}
		case "ViewPagingIcons": {
			User u = user(num(p.get("user")));
			int owner = u != null ? u.subscriberId : sub != null ? sub.id : -1;
			return list(db.pagingIcons, i -> i.subscriberId == owner, this::iconJson).toString();
		}
		case "GetStaffByZone": {
			int zid = num(JsonParser.parseString(js).getAsJsonObject(), "Zone_Id");
			return list(db.staff, s -> s.zones.contains(zid), this::staffJson).toString();
		}
		case "GetSimpleStaffWithColor": {
			int zid = num(js); // "0" = all zones of the subscriber
			return list(db.staff, s -> zid == 0 ? sub != null && s.subscriberId == sub.id : s.zones.contains(zid), s -> {
				JsonObject o = new JsonObject();
				o.addProperty("_staffId", s.id);
				o.addProperty("_staffName", s.name);
				o.add("_color", colourJson(s.colorId));
				return o;
			}).toString();
		}
		case "GetDeviceWithZone": {
			Staff s = staff(num(JsonParser.parseString(js).getAsJsonObject(), "_staffId"));
			return list(db.devices, d -> s != null && s.devices.contains(d.id) && d.loggedIn && !d.disabled && !d.deleted, this::dwzJson).toString();
		}
		case "GetStaffById": {
			Staff s = staff(num(js));
			return s == null ? "null" : staffJson(s).toString();
		}
		case "GetLocationById": {
			Location l = location(num(js));
			return l == null ? "null" : locationJson(l).toString();
		}
		case "GetPagingIconById": {
			Icon i = icon(num(js));
			return i == null ? "null" : iconJson(i).toString();
		}
		case "CreateTocken": {
			Dev d = device(num(p.get("deviceId")));
			if (d == null || d.deleted) return "false";
			d.token = p.get("token");
			return "true";
		}
		default:
			return null;
		}
	}

	private String login(JsonObject c, int sid) {
		Dev d = device(num(c, "deviceId"));
		Subscriber sub = subscriber(sid == 0 && d != null ? d.subscriberId : sid);
		User u = find(db.users, x -> sub != null && x.subscriberId == sub.id && x.username.equalsIgnoreCase(str(c, "username")));
		Zone z = zone(num(obj(c, "selectedZone"), "Zone_Id"));
		boolean valid = u != null && u.password.equals(str(c, "password")) && z != null && z.subscriberId == u.subscriberId;
		boolean registered = d != null && !d.deleted && sub != null && d.subscriberId == sub.id;
		boolean disabled = d != null && d.disabled || sub != null && (!sub.active || sub.deleted);
		if (valid && registered && !disabled) {
			d.loggedIn = true; d.userId = u.id; d.zoneId = z.id; u.lastZoneId = z.id;
		}
		JsonObject r = new JsonObject();
		r.addProperty("isLoginValid", valid);
		r.addProperty("isDisabled", disabled);
		r.addProperty("isRegistered", registered);
		return r.toString();
	}

	private String createDevice(String pin, String name) {
		Subscriber s = find(db.subscribers, x -> x.pin.equals(pin));
		boolean open = s != null && s.active && !s.deleted;
		boolean limit = open && db.devices.stream().filter(d -> d.subscriberId == s.id && !d.deleted).count() >= s.deviceLimit;
		boolean taken = open && (name == null || find(db.devices, d -> d.subscriberId == s.id && !d.deleted && d.name.equalsIgnoreCase(name)) != null);
		Dev d = null;
		if (open && !limit && !taken) {
			d = new Dev();
			d.id = nextId(db.devices, x -> x.id); d.name = name; d.subscriberId = s.id;
			db.devices.add(d);
		}
		JsonObject r = new JsonObject();
		r.addProperty("isDeviceAdded", d != null);
		r.addProperty("validPin", s != null);
		r.addProperty("isSubscriberActive", s != null && s.active);
		r.addProperty("isSubscriberDeleted", s != null && s.deleted);
		r.addProperty("limitExceeds", limit);
		r.addProperty("subscriberId", s == null ? 0 : s.id);
		r.add("deviceObj", d == null ? JsonNull.INSTANCE : deviceJson(d));
		return r.toString();
	}

	// ---------- JSON shapes: the field names of the app's classes ----------

	private JsonObject zoneJson(Zone z) {
		JsonObject o = new JsonObject();
		o.addProperty("Subscriber_Id", z.subscriberId);
		o.addProperty("Zone_Id", z.id);
		o.addProperty("Zone_Name", z.name);
		return o;
	}

	private JsonObject locationJson(Location l) {
		JsonObject o = new JsonObject();
		o.addProperty("Subscriber_Id", l.subscriberId);
		o.addProperty("Location_Id", l.id);
		o.addProperty("Location_Name", l.name);
		return o;
	}

	private JsonObject deviceJson(Dev d) {
		JsonObject o = new JsonObject();
		o.addProperty("deviceId", d.id);
		o.addProperty("deviceName", d.name);
		o.addProperty("deviceStatus", d.disabled ? 0 : 1);
		return o;
	}

	private JsonObject dwzJson(Dev d) {
		JsonObject o = new JsonObject();
		o.addProperty("zoneDeviceId", 0);
		o.addProperty("deviceId", d.id);
		o.addProperty("deviceName", d.name);
		o.addProperty("zoneId", d.zoneId);
		return o;
	}

	private JsonObject userJson(User u) {
		JsonObject o = new JsonObject();
		o.addProperty("userID", u.id);
		o.addProperty("userName", u.displayName);
		o.addProperty("zoneId", u.lastZoneId);
		return o;
	}

	private JsonElement colourJson(int colorId) {
		Colour c = find(db.colors, x -> x.colorId == colorId);
		if (c == null) return JsonNull.INSTANCE;
		JsonObject o = new JsonObject();
		o.addProperty("colorId", c.colorId);
		o.addProperty("color", c.color);
		return o;
	}

	private JsonObject staffJson(Staff s) {
		JsonObject o = new JsonObject();
		o.addProperty("staffId", s.id);
		o.addProperty("staffName", s.name);
		o.addProperty("colorId", s.colorId);
		o.addProperty("staffSound", s.sound);
		o.addProperty("staffImage", s.image);
		o.add("staffColor", colourJson(s.colorId));
		o.add("staffAssociatedZones", list(db.zones, z -> s.zones.contains(z.id), this::zoneJson));
		o.add("listOfDevices", list(db.devices, d -> s.devices.contains(d.id) && !d.deleted, this::deviceJson));
		return o;
	}

	private JsonObject iconJson(Icon i) {
		JsonObject o = new JsonObject();
		o.addProperty("pagingIconModelId", i.id);
		o.addProperty("pagingIconText", i.text);
		o.addProperty("pagingIconImage", i.image);
		o.addProperty("isDefault", i.isDefault);
		return o;
	}

	// ---------- WebSocket ----------

	private void frame(WebSocket c, String text) {
		try {
			onFrame(c, JsonParser.parseString(text).getAsJsonObject());
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	private synchronized void onFrame(WebSocket c, JsonObject f) {
		String code = str(f, "notificationCode");
		Dev me = find(db.devices, d -> d.socket == c);
		if ("LOGIN".equals(code)) socketLogin(c, obj(obj(f, "loginCommunicationModel"), "userSessionInfo"));
		else if (me != null && "PAGING".equals(code)) paging(me, obj(f, "pagingModel"));
		else if (me != null && "MESSAGING".equals(code)) message(me, obj(f, "messageModel"));
		// anything else (the heartbeat has a null code) is ignored
	}

	private void socketLogin(WebSocket c, JsonObject info) {
		Dev d = device(num(info, "deviceId"));
		JsonArray list = new JsonArray();
		Subscriber s = null;
		if (d != null && !d.deleted) {
			for (Dev o : db.devices) if (o.socket == c) o.socket = null;
			if (!d.loggedIn) { // no HTTP Login before this socket: the frame's user and zone are used
				JsonObject um = obj(info, "userModel");
				d.userId = num(um, "userID");
				if (num(um, "zoneId") != 0) d.zoneId = num(um, "zoneId");
			}
			d.loggedIn = true;
			d.socket = c;
			s = subscriber(d.subscriberId);
			String now = now().toString();
			for (Paging p : pagings.values()) {
				if (p.zoneId != d.zoneId) continue;
				JsonObject m = p.model.deepCopy();
				m.addProperty("Current_Time", now);
				list.add(m);
			}
		}
		JsonObject response = new JsonObject();
		response.add("pagingList", list);
		JsonObject f = envelope("LOGIN_RESPONSE", "response", response);
		f.addProperty("time", s == null ? 10 : s.pageExpiryMinutes);
		f.addProperty("pagingSoundInterval", s == null ? 2 : s.soundIntervalMinutes);
		f.addProperty("subscriberId", s == null ? 0 : s.id);
		send(c, f);
	}

	private void paging(Dev me, JsonObject m) {
		String code = str(m, "notificationCode");
		if ("DO_PAGING".equals(code)) {
			Location l = location(num(m, "location_id"));
			Staff st = staff(num(m, "Staff_Id"));
			int iconId = num(m, "Paging_icon_Id");
			if (l == null || st == null || !st.zones.contains(l.zoneId) || iconId != 0 && icon(iconId) == null) return;
			int atLocation = 0;
			for (Paging p : pagings.values()) {
				if (num(p.model, "location_id") != l.id) continue;
				if (num(p.model, "Staff_Id") == st.id) return; // already paged here
				atLocation++;
			}
			if (atLocation >= 3) return;
			Instant now = now();
			Paging p = new Paging();
			p.model = m.deepCopy();
			p.zoneId = l.zoneId;
			p.start = now.toEpochMilli();
			p.model.addProperty("Paging_Id", ++nextPaging);
			p.model.addProperty("Sender_Id", me.id);
			p.model.addProperty("Zone_Id", l.zoneId);
			p.model.addProperty("Paging_Status", false);
			p.model.addProperty("Acknoledge_Id", 0);
			p.model.addProperty("Start_Time", now.toString());
			p.model.addProperty("Current_Time", now.toString());
			p.model.remove("End_Time");
			pagings.put(nextPaging, p);
			toZone(l.zoneId, envelope("PAGING", "pagingModel", p.model));
		} else if ("ACKNOWLEDGE_PAGING".equals(code)) {
			Paging p = pagings.remove(num(m, "Paging_Id"));
			if (p != null) acknowledge(p, me.id);
		}
	}

	private void acknowledge(Paging p, int by) {
		JsonObject a = p.model.deepCopy();
		a.addProperty("notificationCode", "ACKNOWLEDGE_PAGING");
		a.addProperty("Paging_Status", true);
		a.addProperty("Acknoledge_Id", by);
		a.addProperty("Current_Time", now().toString());
		toZone(p.zoneId, envelope("PAGING", "pagingModel", a));
	}

	private void message(Dev me, JsonObject m) {
		Set<Integer> to = new LinkedHashSet<>();
		to.add(me.id);
		JsonElement recipients = m.get("deviceWithZone");
		if (recipients != null && recipients.isJsonArray()) {
			for (JsonElement e : recipients.getAsJsonArray()) to.add(num(e.getAsJsonObject(), "deviceId"));
		}
		int tid = num(m, "thread_id");
		if (tid == 0) tid = ++nextThread;
		nextThread = Math.max(nextThread, tid);
		threads.putIfAbsent(tid, new ArrayList<>(to));
		m.addProperty("thread_id", tid);
		m.addProperty("messageId", ++nextMessage);
		JsonObject stored = m.deepCopy();
		stored.addProperty("time", now().toString());
		messages.add(stored);
		for (int id : to) {
			Dev d = device(id);
			if (d != null) send(d.socket, envelope("MESSAGING", "messageModel", m));
		}
	}

	private synchronized void closed(WebSocket c) {
		for (Dev d : db.devices) {
			if (d.socket == c) { d.socket = null; d.loggedIn = false; }
		}
	}

	private synchronized void expirePagings() {
		try {
			long now = System.currentTimeMillis();
			for (Iterator<Paging> it = pagings.values().iterator(); it.hasNext(); ) {
				Paging p = it.next();
				Zone z = zone(p.zoneId);
				Subscriber s = z == null ? null : subscriber(z.subscriberId);
				if (s == null || now - p.start >= s.pageExpiryMinutes * 60000L) {
					it.remove();
					acknowledge(p, 0);
				}
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	/** Sends the UPDATE frame to the device, then ends its session here. */
	private void endSession(Dev d, String command) {
		if (d == null) return;
		update(x -> x == d, command, d.id, 0);
		d.socket = null;
		d.loggedIn = false;
	}

	private void update(Predicate<Dev> to, String command, int idChanged, int time) {
		update(to, command, idChanged, time, JsonNull.INSTANCE);
	}

	private void update(Predicate<Dev> to, String command, int idChanged, int time, JsonElement devices) {
		JsonObject u = new JsonObject();
		u.addProperty("commands", command);
		u.addProperty("idChanged", idChanged);
		u.addProperty("time", time);
		u.add("devices", devices);
		for (Dev d : db.devices) if (d.socket != null && to.test(d)) send(d.socket, envelope("UPDATE", "updateModel", u));
	}

	private void toZone(int zoneId, JsonObject f) {
		for (Dev d : db.devices) if (d.socket != null && d.zoneId == zoneId) send(d.socket, f);
	}

	private static JsonObject envelope(String code, String key, JsonElement payload) {
		JsonObject f = new JsonObject();
		f.addProperty("notificationCode", code);
		f.add(key, payload);
		return f;
	}

	private static void send(WebSocket c, JsonObject f) {
		if (c == null) return;
		try {
			c.send(f.toString());
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	// ---------- small helpers ----------

	private Subscriber subscriber(int id) { return id == 0 ? db.subscribers.get(0) : find(db.subscribers, x -> x.id == id); }
	private Zone zone(int id) { return find(db.zones, x -> x.id == id); }
	private User user(int id) { return find(db.users, x -> x.id == id); }
	private Dev device(int id) { return find(db.devices, x -> x.id == id); }
	private Staff staff(int id) { return find(db.staff, x -> x.id == id); }
	private Location location(int id) { return find(db.locations, x -> x.id == id); }
	private Icon icon(int id) { return find(db.pagingIcons, x -> x.id == id); }

	private static Instant now() { return Instant.now().truncatedTo(ChronoUnit.SECONDS); } // prints as yyyy-MM-dd'T'HH:mm:ss'Z'

	private static <T> T find(Collection<T> l, Predicate<T> p) {
		for (T t : l) if (p.test(t)) return t;
		return null;
	}

	private static <T> T must(T t) {
		if (t == null) throw new IllegalArgumentException("unknown id");
		return t;
	}

	private static <T> int nextId(List<T> l, ToIntFunction<T> id) { return l.stream().mapToInt(id).max().orElse(0) + 1; }

	private static <T> JsonArray list(Collection<T> l, Predicate<T> keep, Function<T, JsonElement> f) {
		JsonArray a = new JsonArray();
		for (T t : l) if (keep.test(t)) a.add(f.apply(t));
		return a;
	}

	private static int num(String s) {
		try { return Integer.parseInt(s.trim()); } catch (RuntimeException e) { return 0; }
	}

	private static int num(JsonObject o, String k) { return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsInt() : 0; }
	private static String str(JsonObject o, String k) { return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null; }
	private static JsonObject obj(JsonObject o, String k) { return o != null && o.has(k) && o.get(k).isJsonObject() ? o.getAsJsonObject(k) : null; }

	/** A 16x16 solid PNG of "0xRRGGBB", Base64 (standard alphabet). */
	static String png(String colour) {
		BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		int rgb = Integer.decode(colour);
		for (int y = 0; y < 16; y++) for (int x = 0; x < 16; x++) img.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return Base64.getEncoder().encodeToString(out.toByteArray());
	}
}
