// Stands in for the app's gone JSON server (Urls.BASE_URL "<root>jsonapi/?u=<name>"),
// its appurl/page HTML, its images and uploads, the AMap REST geocoder (/v3/geocode/geo) and the crash
// reporter's /cpi/crash. Real rules over an in-memory store seeded from seed.json beside this file.
// Start: ApiServer.start(port) in tests, or main(port); point the app at it with -Dbaby.server=<root()>.
package apistub;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.*;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.time.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.Predicate;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import static java.nio.charset.StandardCharsets.*;

public class ApiServer {
	static final Map<String, String> SMS = new ConcurrentHashMap<>();// mobile -> last code texted
	static final List<String> CRASHES = new CopyOnWriteArrayList<>();
	static final String LOGIN = "请先登录";
	static final String[][] TASKS = {{"1", "每日签到", "10"}, {"2", "完善监护人信息", "20"}, {"3", "添加宝宝信息", "20"}};
	final ExecutorService pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "apistub"); t.setDaemon(true); return t; });
	final ServerSocket front;
	final HttpServer http;
	final String root;
	final Map<String, String> tokens = new HashMap<>(), codes = new HashMap<>();
	final Map<String, byte[]> files = new HashMap<>();
	final Random rnd = new Random();
	JsonObject db, me;// me: the user whose uid/token came with the request
	Map<String, String> q;// the request's query and form parameters
	String uid;
	byte[] upload;

	ApiServer(int port) throws IOException {
		InetAddress lo = InetAddress.getLoopbackAddress();
		front = new ServerSocket(port, 50, lo);
		http = HttpServer.create(new InetSocketAddress(lo, 0), 0);
		root = "http://" + lo.getHostAddress() + ":" + front.getLocalPort() + "/";
		reset();
		http.createContext("/", this::handle);
		http.setExecutor(pool);
		http.start();
		pool.execute(() -> { while (!front.isClosed()) try { Socket c = front.accept(); pool.execute(() -> pass(c)); } catch (IOException e) { } });
	}

	public static ApiServer start(int port) throws IOException { return new ApiServer(port); }
	public int port() { return front.getLocalPort(); }
	public String root() { return root; }
	public static String lastSms(String mobile) { return SMS.get(mobile); }
	public static List<String> crashes() { return CRASHES; }
	public void stop() { try { front.close(); } catch (IOException e) { } http.stop(0); pool.shutdownNow(); }

	public static void main(String[] a) throws Exception {
		ApiServer s = start(a.length > 0 ? Integer.parseInt(a[0]) : 0);
		System.out.println("API stand-in at " + s.root() + " (run the app with -Dbaby.server=" + s.root() + ")");
		Thread.currentThread().join();
	}

	/** Re-seeds the store: {root} becomes root(), {d+N} today plus N days. */
	public synchronized void reset() {
		try (InputStream in = ApiServer.class.getResourceAsStream("seed.json")) {
			String s = new String(in.readAllBytes(), UTF_8).replace("{root}", root);
			s = Pattern.compile("\\{d([+-]\\d+)\\}").matcher(s).replaceAll(m -> LocalDate.now().plusDays(Integer.parseInt(m.group(1))).toString());
			db = JsonParser.parseString(s).getAsJsonObject();
		} catch (IOException e) { throw new UncheckedIOException(e); }
		for (JsonObject u : t("users")) u.addProperty("tb_pass", md5(s(u, "password")));
		for (JsonObject a : t("activities")) if (baby(a) != null) a.addProperty("member_id", s(baby(a), "member_id"));
		tokens.clear(); codes.clear(); files.clear(); SMS.clear(); CRASHES.clear();
	}

	// The JDK parser answers 400 to the raw bytes Volley leaves in its URLs ('[', '"', spaces, UTF-8).
	// This front holds the port, percent-encodes them in the request line and passes one request on.
	void pass(Socket c) {
		try (c; Socket s = new Socket(InetAddress.getLoopbackAddress(), http.getAddress().getPort())) {
			InputStream in = c.getInputStream();
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			for (int ch; (ch = in.read()) >= 0 && ch != '\n'; ) b.write(ch);
			String l = b.toString(ISO_8859_1).trim(), u;
			int a = l.indexOf(' '), z = l.lastIndexOf(" HTTP/");
			u = l.substring(a + 1, z);
			StringBuilder t = new StringBuilder();
			for (int i = 0; i < u.length(); i++) {
				char ch = u.charAt(i);
				boolean esc = ch == '%' && u.substring(i + 1).matches("(?s)[0-9A-Fa-f]{2}.*");
				t.append(ch > ' ' && ch < 127 && "\"<>\\^`{|}[]%".indexOf(ch) < 0 || esc ? "" + ch : String.format("%%%02X", (int) ch));
			}
			OutputStream out = s.getOutputStream();
			out.write((l.substring(0, a + 1) + t + l.substring(z) + "\r\n").getBytes(ISO_8859_1));
			pool.execute(() -> { try { in.transferTo(out); } catch (IOException e) { } });
			s.getInputStream().transferTo(c.getOutputStream());
		} catch (Exception e) { }
	}

	void handle(HttpExchange x) throws IOException {
		String[] type = {"application/json; charset=utf-8"};
		byte[] out;
		try {
			out = answer(x.getRequestURI().getRawPath(), x.getRequestURI().getRawQuery(), x.getRequestHeaders().getFirst("Content-Type"), x.getRequestBody().readAllBytes(), type);
		} catch (Exception e) {
			type[0] = "application/json; charset=utf-8";
			out = res(false, "服务器错误: " + e).toString().getBytes(UTF_8);
		}
		x.getResponseHeaders().set("Content-Type", type[0]);
		x.getResponseHeaders().set("Connection", "close");
		x.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
		x.getResponseBody().write(out);
		x.close();
	}

	synchronized byte[] answer(String path, String query, String ctype, byte[] in, String[] type) throws Exception {
		q = new HashMap<>();
		upload = null;
		if (ctype != null && ctype.startsWith("multipart/")) multipart(ctype, in);
		else if (!path.startsWith("/cpi/")) parse(new String(in, ISO_8859_1), true);
		parse(query, false);
		String u = q.getOrDefault("u", "");
		if (u.contains("?")) { parse(u.substring(u.indexOf('?') + 1), false); u = u.substring(0, u.indexOf('?')); }
		uid = g("uid");
		me = uid.equals(tokens.get(g("token"))) ? one("users", "tb_id", uid) : null;
		if (path.startsWith("/jsonapi")) {
			String s = call(u).toString();
			return (u.equals("upuserimg") ? s.chars().mapToObj(c -> c < 127 ? "" + (char) c : String.format("\\u%04x", c)).collect(Collectors.joining()) : s).getBytes(UTF_8);
		}
		if (path.startsWith("/cpi/crash")) {
			String s = new String(in, UTF_8);
			try { for (JsonElement e : JsonParser.parseString(s).getAsJsonArray()) CRASHES.add(e.toString()); } catch (Exception e) { CRASHES.add(s); }
			return "{\"en\":0}".getBytes(UTF_8);
		}
		// Unlike the AMap geocoder, which resolves free-form addresses and requires a key, this
		// answers only an address equal to the tb_address of a seeded activity or store that has a
		// latitude. It ignores any key and returns at most one geocode carrying only
		// formatted_address and location.
		if (path.startsWith("/v3/geocode")) {
			JsonArray a = ja(Stream.concat(t("activities").stream(), t("merchants").stream().map(this::store))
					.filter(x -> !g("address").isEmpty() && s(x, "tb_address").equals(g("address")) && !s(x, "tb_latitude").isEmpty()).limit(1)
					.map(x -> o("formatted_address", g("address"), "location", s(x, "tb_longitude") + "," + s(x, "tb_latitude"))));
			return o("status", "1", "info", "OK", "count", "" + a.size(), "geocodes", a).toString().getBytes(UTF_8);
		}
		if (path.startsWith("/upload/") && files.containsKey(path)) {
			byte[] f = files.get(path);
			type[0] = f.length > 0 && f[0] == (byte) 0x89 ? "image/png" : "image/jpeg";
			return f;
		}
		if (path.startsWith("/img/")) { type[0] = "image/png"; return png(path.hashCode()); }
		type[0] = "text/html; charset=utf-8";
		return page(path).getBytes(UTF_8);
	}

	void parse(String s, boolean form) {
		if (s == null || s.isEmpty()) return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			String k = dec(i < 0 ? kv : kv.substring(0, i), true), v = i < 0 ? "" : kv.substring(i + 1);
			if (!k.isEmpty()) q.put(k, dec(v, form || !v.matches("(?i)(\\[|%5B).*")));// '+' stays in JSON arrays
		}
	}

	/** Lenient: percent escapes and raw bytes (chars below 256 are bytes) both make UTF-8 text. */
	static String dec(String s, boolean plus) {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '%' && i + 2 < s.length() && s.substring(i + 1, i + 3).matches("[0-9A-Fa-f]{2}")) { o.write(Integer.parseInt(s.substring(i + 1, i + 3), 16)); i += 2; }
			else if (c == '+' && plus) o.write(' ');
			else if (c < 256) o.write(c);
			else o.writeBytes(String.valueOf(c).getBytes(UTF_8));
		}
		return o.toString(UTF_8);
	}

	void multipart(String ctype, byte[] b) {
		byte[] sep = ("--" + ctype.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1")).getBytes(ISO_8859_1);
		for (int i = find(b, sep, 0), next; i >= 0 && (next = find(b, sep, i + sep.length)) > 0; i = next) {
			int e = find(b, "\r\n\r\n".getBytes(ISO_8859_1), i);
			if (e < 0 || e > next) continue;
			String head = new String(b, i, e - i, UTF_8);
			byte[] data = Arrays.copyOfRange(b, e + 4, Math.max(e + 4, next - 2));
			Matcher n = Pattern.compile(" name=\"([^\"]*)\"").matcher(head);
			if (head.contains("filename=")) upload = data;
			else if (n.find()) q.put(n.group(1), new String(data, UTF_8));
		}
	}

	static int find(byte[] a, byte[] b, int from) {
		outer: for (int i = from; i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
			return i;
		}
		return -1;
	}

	// ---- the endpoints ----
	JsonObject call(String u) {
		switch (u) {
		case "sendregmis": return sms(false);
		case "sendfastmis": case "ForgetSendmis": return sms(true);
		case "regmember": {
			String m = g("reg_mobile"), pw = g("reg_pass");
			String err = !m.matches("1\\d{10}") ? "请输入正确的手机号码" : one("users", "tb_mobile", m) != null ? "该手机号已注册"
					: pw.isEmpty() ? "请输入密码" : !code(m, g("verifycode")) ? "验证码错误" : null;
			if (err != null) return res(false, err, "listjson", pick(null, "tb_id", "tb_mobile", "tb_pass"));
			JsonObject n = o("tb_mobile", m, "tb_pass", md5(pw), "tb_nickname", "", "tb_relation", "", "tb_imghead", "", "tb_city", "", "tb_area", "",
					"tb_address", "", "level", 1, "tb_integral", 0, "tb_growing", "0", "signday", "", "done", new JsonArray());
			add("users", "tb_id", n);
			return res(true, "注册成功", "listjson", pick(n, "tb_id", "tb_mobile", "tb_pass"));
		}
		case "getUsertoken": {
			JsonObject usr = one("users", "tb_id", uid);
			String p = g("userpswd"), h = s(usr, "tb_pass");
			if (usr == null || p.isEmpty() || !(p.equals(h) || md5(p).equals(h))) return res(false, "身份验证失败", "token", "");
			String t = UUID.randomUUID().toString().replace("-", "");
			tokens.put(t, uid);
			return res(true, "验证成功", "token", t);
		}
		case "login": {
			JsonObject usr = one("users", "tb_mobile", g("L_mobile"));
			boolean ok = usr != null && s(usr, "tb_pass").equals(md5(g("L_passwd")));
			return res(ok, ok ? "登录成功" : "手机号码或密码错误", "listjson", pick(ok ? usr : null, "tb_id", "tb_mobile", "tb_pass"));
		}
		case "fastlogin": {
			JsonObject usr = one("users", "tb_mobile", g("L_mobile"));
			boolean ok = usr != null && code(g("L_mobile"), g("L_code"));
			return ok ? res(true, "登录成功", "listjson", pick(usr, "tb_id", "tb_mobile", "tb_pass")) : res(false, usr == null ? "该手机号尚未注册" : "验证码错误");
		}
		case "ForgetmisVerify": {
			JsonObject usr = one("users", "tb_mobile", g("mobile"));
			boolean ok = usr != null && code(g("mobile"), g("verifycode"));
			return res(ok, ok ? "验证成功,请设置新密码" : "验证码错误", "userjson", o("tb_id", s(ok ? usr : null, "tb_id"), "md5paswd", s(ok ? usr : null, "tb_pass")));
		}
		case "Forgetpswd": {
			if (me == null) return res(false, "身份验证失败");
			if (g("new_pass").isEmpty()) return res(false, "请输入新密码");
			me.addProperty("tb_pass", md5(g("new_pass")));
			tokens.values().removeIf(uid::equals);
			return res(true, "密码修改成功,请重新登录");
		}

		// babies / family
		case "getguardian": {
			JsonObject r = pick(me, "tb_id", "tb_nickname", "tb_relation", "tb_mobile", "tb_growing", "tb_integral", "tb_imghead", "tb_city", "tb_area", "tb_address");
			r.addProperty("level", lvl(me));
			r.addProperty("tasknums", me == null ? 0 : (int) Stream.of(TASKS).filter(k -> !done(me, k[0])).count());
			return res(me != null, me != null ? "" : LOGIN, "listjson", r);
		}
		case "editInfo": {
			if (me == null) return res(false, LOGIN);
			if (g("nickname").isEmpty()) return res(false, "请填写监护人称呼");
			for (String f : "nickname relation imghead address city area".split(" ")) if (q.containsKey(f)) me.addProperty(f.equals("nickname") ? "tb_nickname" : "tb_" + f, g(f));
			task(me, "2", !s(me, "tb_imghead").isEmpty());
			return res(true, "修改成功");
		}
		case "getRelationList": return res(true, "", "listjson", db.get("relations"));
		case "getbabytags": return res(true, "", "listjson", db.get("babytags"));
		case "getNeartags": return res(true, "", "listjson", db.get("neartags"));
		case "upuserimg": {
			if (upload == null || upload.length == 0) return res(false, "没有收到图片", "imgtmh", "");
			String p = "upload/" + (files.size() + 1) + ".jpg";
			files.put("/" + p, upload);
			return res(true, "上传成功", "imgtmh", root + p);
		}
		case "addBaby": case "editBaby": {
			JsonObject b = u.equals("addBaby") ? o("member_id", uid, "level", 1) : one("babies", "baby_id", g("baby_id"));
			String err = me == null ? LOGIN : b == null || !s(b, "member_id").equals(uid) ? "宝宝不存在" : g("babyname").isEmpty() ? "请输入宝宝乳名"
					: !g("babysex").matches("男|女") ? "请选择宝宝性别" : g("birthday").isEmpty() ? "请选择宝宝生日" : null;
			if (err != null) return res(false, err);
			for (String f : "babyname babyimg birthday babysex".split(" ")) b.addProperty(f, g(f));
			b.add("favoriteList", arr(g("favorite")));
			if (!b.has("baby_id")) add("babies", "baby_id", b);
			task(me, "3", true);
			return res(true, b.has("baby_id") && u.equals("editBaby") ? "修改成功" : "添加成功");
		}
		case "delbaby": {
			JsonObject b = one("babies", "baby_id", g("baby_id"));
			if (me == null) return res(false, LOGIN);
			if (b == null || !s(b, "member_id").equals(uid)) return res(false, "宝宝不存在");
			db.getAsJsonArray("babies").remove(b);
			return res(true, "删除成功");
		}
		case "getBabyList":
			if (me == null) return res(false, LOGIN, "listjson", new JsonArray());
			return res(true, "", "listjson", ja(mine("babies").map(b -> { JsonObject r = pick(b, "baby_id", "babyname", "babyimg", "birthday", "babysex", "favoriteList"); r.addProperty("age", age(b)); return r; })));
		case "getBabyOne": {
			if (me == null) return res(false, LOGIN);
			JsonObject b = one("babies", "baby_id", g("baby_id")), r = pick(b, "baby_id", "babyname", "babyimg", "birthday", "babysex");
			r.add("favoriteList", b == null ? new JsonArray() : b.get("favoriteList"));
			return res(b != null, b != null ? "" : "宝宝不存在", "listjson", r);
		}

		// activities (playmate = baby-owned, reward = organisation-owned)
		case "getNearActivity": return res(true, "", "listjson", ja(acts(true).map(this::act).sorted(Comparator.comparingDouble(a -> a.get("distance").getAsDouble()))));
		case "getNearhdList": return listq(page(order(acts(true).filter(this::filt).sorted(newest("activity_id")).map(this::act).toList())), "暂无更多数据");
		case "getRewardList": return res(true, "", "listjson", page(order(acts(false).filter(a -> eq(a, "merchant_id", "merchant_id") && filt(a)).sorted(newest("activity_id")).map(this::act).toList())));
		case "getNearClass": return res(true, "", "listjson", page(t("nearclass")));
		case "getAgeList": return res(true, "", "listjson", page(t("ages")));
		case "getNeartitle": return res(true, "", "listjson", page(t("titles")));
		case "getNearCalendar": {
			LocalDate d = LocalDate.now().withDayOfMonth(1);
			JsonArray days = new JsonArray();
			for (LocalDate x = d; x.getMonth() == d.getMonth(); x = x.plusDays(1)) {
				LocalDate y = x;
				days.add(o("dayn", "" + x.getDayOfMonth(), "cur", x.equals(LocalDate.now()) ? "1" : "0", "keys", x.getDayOfMonth(),
						"daynums", "" + acts(true).filter(a -> y.equals(date(s(a, "tb_starttime")))).count(), "dayval", x.toString()));
			}
			return o("error", "0", "errortip", "", "Curmonth", d.getYear() + "年" + d.getMonthValue() + "月", "WeekList", ja(Stream.of("日一二三四五六".split(""))), "dayList", days);
		}
		case "getNearOne": case "getRewardOne": {
			JsonObject a = one("activities", "activity_id", g("activity_id")), b = baby(a), m = merchant(a);
			JsonObject aj = pick(a, "activity_id", "tb_name", "tb_minbooknums", "tb_price", "tb_address", "tb_details", "tb_starttime", "tb_runtime", "tb_status",
					"tb_class", "tb_placetype", "tb_parentstype", "tb_latitude", "tb_longitude", "baby_id", "merchant_id");
			JsonArray tags = a == null ? new JsonArray() : a.getAsJsonArray("tb_tags");
			aj.add("tb_tags", tags.size() == 0 ? new JsonPrimitive("") : tags);
			aj.addProperty("tb_maxbooknums", "" + n(a, "tb_maxbooknums"));
			aj.addProperty("bookingnums", "" + booked(a));
			aj.addProperty("collectinc", collected("activity", s(a, "activity_id")) ? "1" : "0");
			aj.addProperty("tb_pricetype", price(a));
			aj.addProperty("distance", "" + dist(a));
			JsonObject bj = b != null ? kid(b) : o("baby_id", "", "babyimg", s(m, "tb_img"), "babyname", s(m, "tb_nickname"), "level", lvl(m), "babyage", "",
					"cityname", s(m, "cityname"), "areaname", s(m, "areaname"), "socialinc", "0");
			JsonObject r = res(a != null, a != null ? "" : "活动不存在");
			r.add("activityjson", aj);
			r.add("babyjson", bj);
			return r;
		}
		case "issueactivity": {
			JsonObject b = one("babies", "baby_id", g("baby_id"));
			String err = me == null ? LOGIN : b == null || !s(b, "member_id").equals(uid) ? "请选择活动小主人" : g("tb_name").isEmpty() ? "请选择活动主题"
					: g("tb_starttime").isEmpty() ? "请选择活动日期" : g("tb_address").isEmpty() ? "请选择活动地点" : null;
			if (err != null) return res(false, err);
			JsonObject a = o("baby_id", s(b, "baby_id"), "member_id", uid, "merchant_id", "", "tb_img", s(b, "babyimg"), "tb_status", "0", "tb_cancelreason", "", "tb_age", "");
			for (String k : "tb_name tb_starttime tb_runtime tb_pricetype tb_price tb_address tb_class tb_details tb_longitude tb_latitude tb_placetype tb_parentstype tb_minbooknums tb_maxbooknums".split(" "))
				a.addProperty(k, g(k));
			a.add("tb_tags", arr(g("tb_tags")));
			add("activities", "activity_id", a);
			return res(true, "发布成功");
		}
		case "atBooking": {// activity sign-up; with workshop_id (and daytime or tb_date) a class booking
			if (me == null) return res(false, LOGIN);
			List<JsonObject> kids = new ArrayList<>();
			for (JsonElement e : arr(g("baby_id"))) kids.add(one("babies", "baby_id", e.getAsString()));
			if (kids.isEmpty() || kids.stream().anyMatch(b -> b == null || !s(b, "member_id").equals(uid))) return res(false, "请选择参加活动的宝宝");
			JsonObject w = one("workshops", "workshop_id", g("workshop_id")), a = one("activities", "activity_id", g("activity_id"));
			if (w != null) {
				String day = g("daytime").isEmpty() ? g("tb_date") : g("daytime");
				if (!w.getAsJsonArray("classes").contains(new JsonPrimitive(day)) || date(day).isBefore(LocalDate.now())) return res(false, "请选择课程时间");
				return book("wsbookings", "wsbooking_id", "workshop_id", w, day, kids, "kc");
			}
			if (a == null) return res(false, "活动不存在");
			if (!s(a, "tb_status").equals("0")) return res(false, "活动已结束");
			return book("atbookings", "atbooking_id", "activity_id", a, "", kids, "hd");
		}
		case "getMynearAtbooking": case "getMyrewardAtbooking": {
			if (me == null) return res(false, LOGIN, "listjson", "");
			Set<String> ids = mine("atbookings").map(k -> s(k, "activity_id")).collect(Collectors.toSet());
			return listq(page(t("activities").stream().filter(a -> ids.contains(s(a, "activity_id")) && near(a) == u.equals("getMynearAtbooking"))
					.sorted(newest("activity_id")).map(this::act).toList()), "您还没有报名活动");
		}
		case "getNearMyAtbList":
			if (me == null) return res(false, LOGIN, "listjson", "");
			return listq(rows(mine("atbookings").filter(k -> s(k, "activity_id").equals(g("activity_id"))), "atbooking_id"), "暂无报名信息");
		case "Cancelatbooking": return cancel("atbookings", "atbooking_id");
		case "myIssueActivity":
			if (me == null) return res(false, LOGIN, "listjson", "");
			return listq(page(mine("activities").sorted(newest("activity_id")).map(this::act).toList()), "您还没有发布活动");
		case "delUserActivity": {
			JsonObject a = own();
			if (a == null) return res(false, me == null ? LOGIN : "活动不存在");
			if (!s(a, "tb_status").equals("0")) return res(false, "该活动无法取消");
			a.addProperty("tb_status", "-1");
			a.addProperty("tb_cancelreason", g("reasonTxt"));
			t("atbookings").stream().filter(k -> s(k, "activity_id").equals(s(a, "activity_id")) && s(k, "tb_status").equals("0")).forEach(k -> k.addProperty("tb_status", "-1"));
			return res(true, "活动已取消");
		}
		case "getmyAtbList": {
			JsonObject a = own();
			if (a == null) return res(false, me == null ? LOGIN : "活动不存在", "listjson", new JsonArray());
			return res(true, "", "listjson", rows(t("atbookings").stream().filter(k -> s(k, "activity_id").equals(s(a, "activity_id"))), "atbooking_id"));
		}
		case "sharePost": {
			if (me == null) return res(false, LOGIN);
			if (g("tb_brief").isEmpty()) return res(false, "请输入分享内容");
			add("posts", "post_id", o("tb_type", "1", "data_id", "", "member_id", uid, "merchant_id", "", "tb_title", g("tb_title"),
					"tb_brief", g("tb_brief"), "imglist", arr(g("imglist")), "addtime", LocalDate.now().toString(), "tb_comment", "0", "tb_praisenum", "0"));
			return res(true, "分享成功");
		}
		case "sharemyActivity": {
			JsonObject a = own();
			if (a == null) return res(false, me == null ? LOGIN : "活动不存在");
			if (g("tb_content").isEmpty()) return res(false, "请输入分享内容");
			for (JsonElement e : arr(g("atbooking_id"))) {
				JsonObject k = one("atbookings", "atbooking_id", e.getAsString());
				if (k != null && s(k, "activity_id").equals(s(a, "activity_id")) && s(k, "tb_status").equals("0")) k.addProperty("tb_status", "1");
			}
			add("posts", "post_id", o("tb_type", "1", "data_id", s(a, "activity_id"), "member_id", uid, "merchant_id", "", "tb_title", s(a, "tb_name"),
					"tb_brief", g("tb_content"), "imglist", arr(g("imglist")), "addtime", LocalDate.now().toString(), "tb_comment", "0", "tb_praisenum", "0"));
			return res(true, "分享成功");
		}

		// workshops / classes
		case "getWorkshopClass": return res(true, "", "listjson", db.get("workshopclass"));
		case "getWorkAdvert": return res(true, "", "listjson", db.getAsJsonObject("adverts").get("work"));
		case "getWorkshopList": {
			List<JsonObject> l = t("workshops").stream().filter(w -> eq(w, "type", "type") && eq(w, "merchant_id", "merchant_id") && eq(w, "tb_placetype", "placetype")
					&& (g("pricetype").isEmpty() || g("pricetype").equals("0") == s(w, "tb_pricetype").equals("0"))).map(this::ws).toList();
			l = order(l);
			return res(true, l.isEmpty() ? "暂无课程" : "", "listjson", page(l));
		}
		case "getWorkshopOne": {
			JsonObject w = one("workshops", "workshop_id", g("workshop_id")), m = merchant(w), wj = ws(w);
			with(wj, w, "tb_tags", "tb_view");
			wj.addProperty("collectinc", collected("workshop", s(w, "workshop_id")) ? "1" : "0");
			wj.addProperty("viewurl", root + "page/workshop?id=" + s(w, "workshop_id"));
			List<LocalDate> days = w == null ? List.of() : t2(w.getAsJsonArray("classes")).map(e -> date(e.getAsString())).filter(d -> !d.isBefore(LocalDate.now())).sorted().toList();
			JsonArray months = ja(days.stream().map(LocalDate::getMonthValue).distinct());
			if (months.size() == 0) months.add(LocalDate.now().getMonthValue());
			wj.add("monthlist", months);
			wj.add("classeslist", ja(days.stream().map(d -> o("daytime", d.toString(), "dayweek", "周" + "一二三四五六日".charAt(d.getDayOfWeek().getValue() - 1),
					"daymonth", String.format("%02d", d.getMonthValue()), "tag", "1"))));
			wj.add("appendimg", w == null ? new JsonArray() : w.get("appendimg"));
			JsonObject mj = pick(m, "merchant_id", "tb_img", "tb_nickname", "tb_certification", "tb_companyname", "tb_growing", "tb_assure", "tb_readme");
			for (String k : "level socialnums grade activitynums".split(" ")) mj.add(k, mer(m).get(k));
			JsonObject r = res(w != null, w != null ? "" : "课程不存在");
			r.add("workshopjson", wj);
			r.add("merchantjson", mj);
			r.add("monthlist", months);
			return r;
		}
		case "getWsbooking": {
			if (me == null) return res(false, LOGIN, "listjson", "");
			Map<String, List<JsonObject>> grp = mine("wsbookings").collect(Collectors.groupingBy(k -> s(k, "workshop_id") + "|" + s(k, "daytime"), LinkedHashMap::new, Collectors.toList()));
			List<JsonObject> l = new ArrayList<>();
			for (List<JsonObject> ks : grp.values()) {
				JsonObject w = one("workshops", "workshop_id", s(ks.get(0), "workshop_id")), r = pick(ws(w), "workshop_id", "tb_img", "merchant_id", "tb_nickname",
						"tb_companyname", "storename", "tb_address", "murl", "tb_minbooknums", "tb_maxbooknums", "tb_name", "tb_maxage", "tb_minage");
				r.addProperty("remind", s(w, "tb_remind"));
				r.addProperty("tb_daytime", s(ks.get(0), "daytime"));
				r.addProperty("tb_status", ks.stream().map(this::st).min(Comparator.comparingInt(x -> List.of("0", "1", "-2", "-1").indexOf(x))).get());
				r.add("babylist", ja(ks.stream().map(k -> pick(baby(k), "baby_id", "babyname", "babysex"))));
				l.add(r);
			}
			l.sort(Comparator.comparing((JsonObject r) -> s(r, "tb_daytime")).reversed());
			return listq(page(l), "您还没有报名课程");
		}
		case "getWsbookinglist":
			if (me == null) return res(false, LOGIN, "listjson", "");
			return listq(rows(mine("wsbookings").filter(k -> s(k, "workshop_id").equals(g("workshop_id")) && s(k, "daytime").equals(g("daytime"))), "wsbooking_id"), "暂无报名信息");
		case "delUserWsbooking": return cancel("wsbookings", "wsbooking_id");
		case "getWbList":// wsbooking_id carries the workshop id
			return res(true, "", "listjson", ja(t("wsbookings").stream().filter(k -> s(k, "workshop_id").equals(g("wsbooking_id")) && live(k))
					.map(this::baby).filter(Objects::nonNull).distinct().map(this::kid)));
		case "getWbCommentary": return res(true, "", "listjson", page(coms("workshop", g("workshop_id"))));
		case "addWorkshopRemark": return remark("workshop", "workshops", "workshop_id", "0", "成功评论");
		case "addActivityRemark": return remark("activity", "activities", "activity_id", "0", "评论成功");
		case "addActivityReply": {
			JsonObject c = one("comments", "commentary_id", g("superior_id"));
			if (me != null && (c == null || !s(c, "data_id").equals(g("activity_id")))) return res(false, "没有可回复的评论");
			return remark("activity", "activities", "activity_id", g("superior_id"), "回复成功");
		}
		case "loveComment": case "loveworkshopComment": {
			JsonObject c = one("comments", "commentary_id", g("commentary_id"));
			if (me == null) return res(false, LOGIN);
			if (c == null) return res(false, "评论不存在");
			if (c.getAsJsonArray("likers").contains(new JsonPrimitive(uid))) return res(false, "您已经赞过了");
			c.getAsJsonArray("likers").add(uid);
			c.addProperty("tb_praisenum", n(c, "tb_praisenum") + 1);
			return res(true, "点赞成功");
		}
		case "getAtCommentary": {
			List<JsonObject> l = coms("activity", g("activity_id"));
			JsonObject r = listq(page(l), "暂无评论");
			r.addProperty("listcount", "" + l.size());
			return r;
		}
		case "getPostList": {
			List<JsonObject> l = page(t("posts").stream().filter(p -> eq(p, "tb_type", "type") && eq(p, "data_id", "data_id") && eq(p, "member_id", "member_id")
					&& eq(p, "merchant_id", "merchant_id")).sorted(newest("post_id")).map(p -> {
						JsonObject w = one("users", "tb_id", s(p, "member_id")), m = merchant(p), r = pick(p, "post_id", "tb_type", "merchant_id", "tb_title",
								"tb_brief", "tb_comment", "tb_praisenum", "addtime", "imglist");
						r.addProperty("tb_nickname", w != null ? s(w, "tb_nickname") : s(m, "tb_nickname"));
						r.addProperty("level", lvl(w != null ? w : m));
						return r;
					}).toList());
			return g("data_id").isEmpty() && g("member_id").isEmpty() ? res(true, "", "listjson", l) : listq(l, "暂无分享");
		}

		// organisations
		case "getMerchantClass": return res(true, "", "listjson", db.get("merchantclass"));
		case "getJigouAdvert": return res(true, "", "listjson", db.getAsJsonObject("adverts").get("jigou"));
		case "getRomWorkshop": case "getMerchantList":// recommended: level first; by type: nearest first
			return res(true, "", "listjson", ja(t("merchants").stream().filter(m -> eq(m, "type", "type")).map(this::mer)
					.sorted(Comparator.comparingDouble((JsonObject m) -> u.equals("getRomWorkshop") ? -n(m, "level") : 0).thenComparingDouble(m -> m.get("distance").getAsDouble()))));
		case "getMerchantOne": {
			JsonObject m = one("merchants", "merchant_id", g("merchant_id")), mj = mer(m), sj = pick(store(m), "store_id", "tb_name", "tb_phone", "tb_address");
			String id = s(m, "merchant_id");
			with(mj, m, "tb_txt");
			mj.addProperty("postnums", "" + t("posts").stream().filter(p -> !id.isEmpty() && s(p, "merchant_id").equals(id)).count());
			mj.addProperty("workshopnums", "" + t("workshops").stream().filter(w -> !id.isEmpty() && s(w, "merchant_id").equals(id)).count());
			mj.addProperty("storenums", m == null ? "0" : "1");
			mj.addProperty("collectinc", collected("merchant", id) ? "1" : "0");
			mj.add("appendimg", m == null ? new JsonArray() : m.get("appendimg"));
			mj.addProperty("jurl", root + "page/merchant?id=" + id);
			sj.addProperty("distance", dist(store(m)));
			JsonObject r = res(m != null, m != null ? "" : "机构不存在");
			r.add("merchantjson", mj);
			r.add("storejson", sj);
			return r;
		}

		// points mall
		case "getIngoodsList": return res(true, "", "listjson", ja(t("goods").stream().filter(x -> g("type").equals("1") || eq(x, "tb_type", "type"))
				.map(x -> pick(x, "tb_id", "tb_name", "goods_img", "integral", "goods_num"))));
		case "getIngoodsAdvert": return res(true, "", "listjson", db.getAsJsonObject("adverts").get("goods"));
		case "getIngoodsOne": {
			JsonObject x = one("goods", "tb_id", g("tb_id"));
			if (x == null) return res(false, "商品不存在", "listjson", "");
			JsonObject r = pick(x, "tb_name", "tb_txt", "jigou_tip", "goods_num", "salenum");
			r.add("shop_price", x.get("integral"));
			r.add("appendimg", ja(t2(x.getAsJsonArray("images")).map(i -> o("imglist", i))));
			return res(true, "", "listjson", r);
		}
		case "getIngoodsBook": {
			if (me == null) return res(false, LOGIN, "listjson", "");
			List<JsonObject> l = new ArrayList<>(mine("exchanges").map(e -> {
				JsonObject x = one("goods", "tb_id", s(e, "goods_id")), r = pick(e, "add_time", "expressname", "expressaddress", "mobile", "order_status");
				return with(with(r, x, "goods_img", "tb_name", "tb_id"), e, "book_id");
			}).toList());
			Collections.reverse(l);
			return listq(page(l), "您还没有兑换记录");
		}
		case "ingoodsBook": {// exchange goods for points (the app has the constant; no screen calls it yet)
			JsonObject x = one("goods", "tb_id", g("tb_id"));
			String err = me == null ? LOGIN : x == null ? "商品不存在" : n(x, "goods_num") < 1 ? "商品已兑完" : n(me, "tb_integral") < n(x, "integral") ? "积分不足" : null;
			if (err != null) return res(false, err);
			x.addProperty("goods_num", "" + (n(x, "goods_num") - 1));
			x.addProperty("salenum", "" + (n(x, "salenum") + 1));
			award(me, "兑换" + s(x, "tb_name"), -n(x, "integral"));
			add("exchanges", "book_id", o("member_id", uid, "goods_id", s(x, "tb_id"), "add_time", now(), "expressname", g("expressname").isEmpty() ? s(me, "tb_nickname") : g("expressname"),
					"expressaddress", g("expressaddress").isEmpty() ? s(me, "tb_address") : g("expressaddress"), "mobile", g("mobile").isEmpty() ? s(me, "tb_mobile") : g("mobile"), "order_status", "0"));
			return res(true, "兑换成功");
		}

		// collections
		case "CollectActivity": return collect("activity", "activities", "activity_id");
		case "myCollectNear": case "myCollectReward":
			if (me == null) return res(false, LOGIN, "listjson", "");
			return listq(page(t("activities").stream().filter(a -> near(a) == u.equals("myCollectNear") && collected("activity", s(a, "activity_id")))
					.sorted(newest("activity_id")).map(this::act).toList()), "您还没有收藏");
		case "myCollectWorkshop":// with workshop_id the collect toggle, without it the list
			if (q.containsKey("workshop_id")) return collect("workshop", "workshops", "workshop_id");
			if (me == null) return res(false, LOGIN, "listjson", "");
			return listq(page(t("workshops").stream().filter(w -> collected("workshop", s(w, "workshop_id"))).map(this::ws).toList()), "您还没有收藏课程");

		// messages, points, tasks
		case "getSystemMis": {// the user's system messages; reading them marks them read
			if (me == null) return res(false, LOGIN, "listjson", "");
			List<JsonObject> l = t("messages").stream().filter(m -> s(m, "receive_id").equals(uid) && s(m, "kind").equals("pt")).map(m -> m.deepCopy()).toList();
			t("messages").stream().filter(m -> s(m, "receive_id").equals(uid) && s(m, "kind").equals("pt")).forEach(m -> m.addProperty("readinc", "1"));
			return listq(l, "暂无消息");
		}
		case "getSystemCount": {
			JsonObject r = new JsonObject();
			for (String k : new String[] {"pt", "hd", "kc"}) {
				List<JsonObject> l = t("messages").stream().filter(m -> s(m, "receive_id").equals(uid) && s(m, "kind").equals(k)).toList();
				r.addProperty(k.equals("pt") ? "unreadsystemmis" : "un" + k + "systemmis", "" + l.stream().filter(m -> s(m, "readinc").equals("0")).count());
				r.addProperty("un" + k + "systemmisTxt", l.isEmpty() ? "" : s(l.get(l.size() - 1), "send_txt"));
			}
			return res(true, "", "listjson", r);
		}
		case "getMyintegral": {
			String today = LocalDate.now().toString();
			int sum = me == null ? 0 : mine("records").filter(x -> s(x, "tb_play").equals("+") && s(x, "tb_time").startsWith(today)).mapToInt(x -> n(x, "tb_integral")).sum();
			return res(me != null, me != null ? "" : LOGIN, "listjson", o("integral", "" + n(me, "tb_integral"), "integralsum", "" + sum, "daysign", done(me, "1") ? "1" : "0"));
		}
		case "getMyintrecord": {
			if (me == null) return res(false, LOGIN, "listjson", new JsonArray());
			List<JsonObject> l = new ArrayList<>(mine("records").map(x -> pick(x, "tb_class", "tb_integral", "tb_play", "tb_time")).toList());
			Collections.reverse(l);
			return res(true, "", "listjson", page(l));
		}
		case "Daysignin":
			if (me == null) return res(false, LOGIN);
			if (done(me, "1")) return res(false, "今天已经签到过了");
			me.addProperty("signday", LocalDate.now().toString());
			award(me, TASKS[0][1], Integer.parseInt(TASKS[0][2]));
			return res(true, "签到成功,+" + TASKS[0][2] + "积分");
		case "getmytask":
			if (me == null) return res(false, LOGIN, "listjson", "");
			return res(true, "", "listjson", ja(Stream.of(TASKS).map(k -> o("task_id", k[0], "parameter", k[0], "taskname", k[1], "integral", k[2], "execute", done(me, k[0]) ? "1" : "0"))));

		// follows
		case "socialBaby": {
			JsonObject b = one("babies", "baby_id", g("baby_id"));
			if (me == null) return res(false, LOGIN);
			if (b == null) return res(false, "宝宝不存在");
			if (s(b, "member_id").equals(uid)) return res(false, "不能关注自己的宝宝");
			JsonArray f = db.getAsJsonArray("follows");
			JsonObject row = o("member_id", uid, "baby_id", s(b, "baby_id"));
			if (g("del").equals("1")) { f.remove(row); return res(true, "已取消关注"); }
			if (!f.contains(row)) f.add(row);
			return res(true, "关注成功");
		}
		case "getMyPlaymate":
			if (me == null) return res(false, LOGIN, "listjson", "");
			return listq(page(mine("follows").map(this::baby).filter(Objects::nonNull).map(this::kid).toList()), "您还没有关注的玩伴");
		case "getMysocialme": {
			if (me == null) return res(false, LOGIN, "listjson", "");
			Set<String> kids = mine("babies").map(b -> s(b, "baby_id")).collect(Collectors.toSet());
			return listq(page(t("follows").stream().filter(f -> kids.contains(s(f, "baby_id"))).map(f -> one("users", "tb_id", s(f, "member_id"))).filter(Objects::nonNull).distinct()
					.map(x -> o("tb_id", s(x, "tb_id"), "tb_nickname", s(x, "tb_nickname"), "tb_imghead", s(x, "tb_imghead"), "level", "" + lvl(x),
							"cityname", s(x, "tb_city"), "areaname", s(x, "tb_area"))).toList()), "还没有人关注您");
		}
		case "getAtbList":
			return listq(ja(t("atbookings").stream().filter(k -> s(k, "activity_id").equals(g("activity_id")) && live(k)).map(this::baby).filter(Objects::nonNull).distinct().map(this::kid)), "暂无报名");
		default: return res(false, "未知接口: " + u);
		}
	}

	// ---- rules shared by the endpoints ----
	JsonObject sms(boolean registered) {
		String m = g("mobile");
		if (!m.matches("1\\d{10}")) return res(false, "请输入正确的手机号码");
		if (registered != (one("users", "tb_mobile", m) != null)) return res(false, registered ? "该手机号尚未注册" : "该手机号已注册");
		String c = String.format("%06d", rnd.nextInt(1000000));
		codes.put(m, c);
		SMS.put(m, c);
		System.out.println("SMS to " + m + ": " + c);
		return res(true, "验证码已发送");
	}

	boolean code(String m, String c) { return !c.isEmpty() && c.equals(codes.get(m)) && codes.remove(m) != null; }

	JsonObject book(String table, String key, String idKey, JsonObject x, String day, List<JsonObject> kids, String kind) {
		Predicate<JsonObject> same = k -> s(k, idKey).equals(s(x, idKey)) && s(k, "daytime").equals(day) && live(k);
		for (JsonObject b : kids)
			if (t(table).stream().anyMatch(k -> same.test(k) && s(k, "baby_id").equals(s(b, "baby_id")))) return res(false, s(b, "babyname") + "已经报过名了");
		int max = n(x, "tb_maxbooknums");
		if (max > 0 && t(table).stream().filter(same).count() + kids.size() > max) return res(false, "名额已满");
		for (JsonObject b : kids)
			add(table, key, o(idKey, s(x, idKey), "baby_id", s(b, "baby_id"), "member_id", uid, "daytime", day, "tb_status", "0", "tb_public", g("tb_public"), "tb_leavenote", g("tb_leavenote")));
		db.getAsJsonArray("messages").add(o("receive_id", uid, "kind", kind, "send_txt", "您已成功报名" + s(x, "tb_name"), "send_time", now(), "readinc", "0"));
		return res(true, "报名成功");
	}

	JsonObject cancel(String table, String key) {
		JsonObject k = one(table, key, g(key));
		if (me == null) return res(false, LOGIN);
		if (k == null || !s(k, "member_id").equals(uid)) return res(false, "报名信息不存在");
		if (!st(k).equals("0")) return res(false, "该报名无法取消");
		k.addProperty("tb_status", "-1");
		return res(true, "取消报名成功");
	}

	JsonObject collect(String kind, String table, String key) {
		if (me == null) return res(false, LOGIN);
		if (one(table, key, g(key)) == null) return res(false, "内容不存在");
		JsonArray c = db.getAsJsonArray("collects");
		JsonObject row = o("member_id", uid, "kind", kind, "data_id", g(key));
		if (g("del").equals("1")) { c.remove(row); return res(true, "取消收藏成功"); }
		if (!c.contains(row)) c.add(row);
		return res(true, "收藏成功");
	}

	JsonObject remark(String kind, String table, String key, String sup, String ok) {
		if (me == null) return res(false, LOGIN);
		if (one(table, key, g(key)) == null) return res(false, "内容不存在");
		if (g("comment").isEmpty()) return res(false, "请输入评论内容");
		add("comments", "commentary_id", o("kind", kind, "data_id", g(key), "superior_id", sup, "member_id", uid, "tb_txt", g("comment"), "tb_time", now(), "tb_praisenum", 0, "likers", new JsonArray()));
		return res(true, ok);
	}

	List<JsonObject> coms(String kind, String id) {
		return t("comments").stream().filter(c -> s(c, "kind").equals(kind) && s(c, "data_id").equals(id) && s(c, "superior_id").equals("0"))
				.sorted(newest("commentary_id")).map(c -> com(c, true)).toList();
	}

	JsonObject com(JsonObject c, boolean replies) {
		JsonObject w = one("users", "tb_id", s(c, "member_id")), r = pick(c, "commentary_id", "member_id", "tb_txt", "tb_time");
		r.addProperty("level", "" + lvl(w));
		r.addProperty("tb_nickname", s(w, "tb_nickname"));
		r.addProperty("tb_praisenum", "" + n(c, "tb_praisenum"));
		if (replies) r.add("replyList", ja(t("comments").stream().filter(x -> s(x, "superior_id").equals(s(c, "commentary_id"))).map(x -> com(x, false))));
		return r;
	}

	boolean done(JsonObject u, String task) {
		if (u == null) return false;
		return task.equals("1") ? s(u, "signday").equals(LocalDate.now().toString()) : u.getAsJsonArray("done").contains(new JsonPrimitive(task));
	}

	void task(JsonObject u, String id, boolean cond) {
		if (!cond || done(u, id)) return;
		u.getAsJsonArray("done").add(id);
		award(u, TASKS[Integer.parseInt(id) - 1][1], Integer.parseInt(TASKS[Integer.parseInt(id) - 1][2]));
	}

	void award(JsonObject u, String why, int points) {
		u.addProperty("tb_integral", n(u, "tb_integral") + points);
		db.getAsJsonArray("records").add(o("member_id", s(u, "tb_id"), "tb_class", why, "tb_integral", "" + Math.abs(points), "tb_play", points < 0 ? "-" : "+", "tb_time", now()));
	}

	/** The app's sort keys: near = nearest first, level and booknum = highest first. */
	List<JsonObject> order(List<JsonObject> l) {
		String order = g("order"), k = order.equals("booknum") ? "bookingnums" : order.equals("level") ? "level" : "distance";
		Comparator<JsonObject> c = Comparator.comparingDouble(w -> w.get(k).getAsDouble());
		return order.isEmpty() ? l : l.stream().sorted(order.equals("near") ? c : c.reversed()).toList();
	}

	/** An activity as the lists show it: a superset read by every activity list. */
	JsonObject act(JsonObject a) {
		JsonObject b = baby(a), m = merchant(a), w = b == null ? null : one("users", "tb_id", s(b, "member_id"));
		JsonObject r = pick(a, "activity_id", "tb_name", "tb_img", "tb_status", "tb_starttime", "tb_runtime", "tb_minbooknums", "tb_maxbooknums", "tb_address", "tb_cancelreason", "baby_id", "merchant_id");
		with(with(r, b, "babyimg", "babyname", "babysex"), m, "tb_nickname", "tb_companyname", "tb_growing");
		r.addProperty("babyage", age(b));
		r.addProperty("tb_pricetype", price(a));
		r.addProperty("distance", dist(a));
		r.addProperty("collectnums", "" + t("collects").stream().filter(c -> s(c, "kind").equals("activity") && s(c, "data_id").equals(s(a, "activity_id"))).count());
		r.addProperty("bookingnums", "" + booked(a));
		r.addProperty("level", lvl(b != null ? b : m));
		r.addProperty("cityname", b != null ? s(w, "tb_city") : s(m, "cityname"));
		r.addProperty("areaname", b != null ? s(w, "tb_area") : s(m, "areaname"));
		r.addProperty("murl", m == null ? "" : root + "page/merchant?id=" + s(m, "merchant_id"));
		return r;
	}

	/** A baby as the follow and sign-up lists show it. */
	JsonObject kid(JsonObject b) {
		JsonObject w = one("users", "tb_id", s(b, "member_id")), r = pick(b, "baby_id", "babyimg", "babyname", "babysex");
		r.addProperty("babyage", age(b));
		r.addProperty("level", lvl(b));
		r.addProperty("socialinc", t("follows").contains(o("member_id", uid, "baby_id", s(b, "baby_id"))) ? "1" : "0");
		r.addProperty("cityname", s(w, "tb_city"));
		r.addProperty("areaname", s(w, "tb_area"));
		return r;
	}

	/** Booking rows of one activity or class. */
	JsonArray rows(Stream<JsonObject> ks, String key) {
		List<JsonObject> l = ks.toList();
		JsonArray a = new JsonArray();
		for (int i = 0; i < l.size(); i++) {
			JsonObject r = kid(baby(l.get(i)));
			r.addProperty("tb_status", st(l.get(i)));
			r.addProperty(key, s(l.get(i), key));
			r.addProperty("position", i);
			a.add(r);
		}
		return a;
	}

	/** GetWorkshopList item plus the store fields the collection list reads. */
	JsonObject ws(JsonObject w) {
		JsonObject m = merchant(w), st = store(m), r = pick(w, "workshop_id", "tb_name", "tb_remind", "tb_type", "tb_nature", "tb_img", "tb_weights", "tb_minbooknums",
				"tb_maxbooknums", "tb_minage", "tb_maxage", "tb_pricetype", "tb_price", "merchant_id");
		with(r, m, "tb_nickname", "tb_companyname", "tb_certification", "tb_assure", "tb_growing", "cityname", "areaname");
		r.addProperty("distance", dist(st));
		r.addProperty("bookingnums", "" + t("wsbookings").stream().filter(k -> s(k, "workshop_id").equals(s(w, "workshop_id")) && live(k)).count());
		r.addProperty("level", lvl(m));
		r.addProperty("murl", m == null ? "" : root + "page/merchant?id=" + s(m, "merchant_id"));
		r.addProperty("storename", s(st, "tb_name"));
		r.addProperty("tb_address", s(st, "tb_address"));
		return r;
	}

	/** GetRomMerchant. */
	JsonObject mer(JsonObject m) {
		JsonObject st = store(m), r = pick(m, "merchant_id", "tb_nickname", "tb_companyname", "tb_img", "tb_readme", "tb_assure", "tb_certification", "tb_growing", "cityname", "areaname");
		with(r, st, "tb_address", "tb_latitude", "tb_longitude");
		r.addProperty("distance", dist(st));
		r.addProperty("level", lvl(m));
		r.addProperty("murl", m == null ? "" : root + "page/merchant?id=" + s(m, "merchant_id"));
		r.addProperty("socialnums", n(m, "socialnums"));
		r.addProperty("grade", n(m, "grade"));
		r.addProperty("activitynums", m == null ? 0 : t("activities").stream().filter(a -> s(a, "merchant_id").equals(s(m, "merchant_id"))).count());
		return r;
	}

	Stream<JsonObject> acts(boolean near) { return t("activities").stream().filter(a -> near(a) == near && !s(a, "tb_status").equals("-1")); }
	boolean near(JsonObject a) { return s(a, "merchant_id").isEmpty(); }
	boolean filt(JsonObject a) { return eq(a, "tb_placetype", "placetype") && eq(a, "tb_pricetype", "pricetype") && eq(a, "tb_parentstype", "parentstype") && eq(a, "tb_class", "class") && eq(a, "tb_age", "age"); }
	boolean eq(JsonObject x, String field, String param) { return g(param).isEmpty() || g(param).equals(s(x, field)); }
	static String price(JsonObject a) { return s(a, "tb_pricetype").equals("1") ? "AA" : "免费"; }
	long booked(JsonObject a) { return t("atbookings").stream().filter(k -> s(k, "activity_id").equals(s(a, "activity_id")) && live(k)).count(); }
	static boolean live(JsonObject k) { return s(k, "tb_status").matches("0|1"); }
	/** Booking status; a class booking still open after its day counts as missed ("-2"). */
	String st(JsonObject k) {
		LocalDate d = date(s(k, "daytime"));
		return s(k, "tb_status").equals("0") && d != null && d.isBefore(LocalDate.now()) ? "-2" : s(k, "tb_status");
	}
	boolean collected(String kind, String id) { return t("collects").contains(o("member_id", uid, "kind", kind, "data_id", id)); }
	JsonObject own() { JsonObject a = one("activities", "activity_id", g("activity_id")); return me != null && a != null && s(a, "member_id").equals(uid) ? a : null; }
	JsonObject baby(JsonObject x) { return one("babies", "baby_id", s(x, "baby_id")); }
	JsonObject merchant(JsonObject x) { return one("merchants", "merchant_id", s(x, "merchant_id")); }
	JsonObject store(JsonObject m) { return m == null ? null : m.getAsJsonObject("store"); }
	Stream<JsonObject> mine(String table) { return t(table).stream().filter(x -> !uid.isEmpty() && s(x, "member_id").equals(uid)); }
	static int lvl(JsonObject x) { return Math.max(1, Math.min(9, n(x, "level"))); }

	static int age(JsonObject b) {
		LocalDate d = date(s(b, "birthday"));
		return d == null ? 0 : Math.max(0, Period.between(d, LocalDate.now()).getYears());
	}

	/** "y-M-d" as the app writes it; null when it is no date. */
	static LocalDate date(String s) {
		Matcher m = Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})").matcher(s);
		try { return m.find() ? LocalDate.of(Integer.parseInt(m.group(1)), Math.max(1, Integer.parseInt(m.group(2))), Integer.parseInt(m.group(3))) : null; } catch (DateTimeException e) { return null; }
	}

	/** Kilometres from the request's latitude/longitude, one decimal; 0 without coordinates. */
	double dist(JsonObject x) {
		try {
			double la1 = Math.toRadians(Double.parseDouble(g("latitude"))), lo1 = Math.toRadians(Double.parseDouble(g("longitude")));
			double la2 = Math.toRadians(Double.parseDouble(s(x, "tb_latitude"))), lo2 = Math.toRadians(Double.parseDouble(s(x, "tb_longitude")));
			double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin((lo2 - lo1) / 2), 2);
			return Math.round(12742 * Math.asin(Math.sqrt(h)) * 10) / 10.0;
		} catch (NumberFormatException | NullPointerException e) { return 0; }
	}

	// ---- HTML pages and images ----
	String page(String path) {
		String id = g("id"), title, body;
		JsonObject x;
		if (path.equals("/appurl") && g("t").equals("mytask")) {
			JsonObject w = one("users", "tb_id", uid);
			title = "我的任务";
			body = Stream.of(TASKS).map(k -> "<li>" + k[1] + " +" + k[2] + "积分 " + (done(w, k[0]) ? "已完成" : "未完成") + "</li>").collect(Collectors.joining("", "<ul>", "</ul>"));
		} else if (path.equals("/appurl") && g("t").equals("mybbs")) {
			title = page("mybbs", 0);
			body = t("posts").stream().sorted(newest("post_id")).map(p -> "<p><b>" + esc(s(p, "tb_title")) + "</b> " + esc(s(p, "tb_brief")) + " " + s(p, "addtime") + "</p>").collect(Collectors.joining());
		} else if (path.equals("/page/workshop") && (x = one("workshops", "workshop_id", id)) != null) {
			title = s(x, "tb_name");
			body = "<p>" + esc(s(x, "tb_view")) + "</p><p>" + esc(s(x, "tb_remind")) + "</p>";
		} else if (path.equals("/page/merchant") && (x = one("merchants", "merchant_id", id)) != null) {
			title = s(x, "tb_nickname");
			body = "<p>" + esc(s(x, "tb_txt")) + "</p><p>" + s(store(x), "tb_name") + " " + s(store(x), "tb_address") + " " + s(store(x), "tb_phone") + "</p>";
		} else if (path.equals("/page/goods") && (x = one("goods", "tb_id", id)) != null) {
			title = s(x, "tb_name");
			body = s(x, "tb_txt");
		} else {
			String k = path.equals("/appurl") ? g("t") : path.substring(1);
			title = page(k, 0).isEmpty() ? k : page(k, 0);
			body = "<p>" + esc(page(k, 1)) + "</p>";
		}
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
	}

	/** Title (0) or text (1) of a page in the seed's "pages". */
	String page(String k, int i) { JsonElement e = db.getAsJsonObject("pages").get(k); return e == null ? "" : e.getAsJsonArray().get(i).getAsString(); }

	static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

	/** A plain 48x48 PNG in a colour taken from the seed. */
	static byte[] png(int seed) {
		int w = 48, c = seed | 0x808080;
		byte[] raw = new byte[w * (1 + 3 * w)];
		for (int i = 0; i < raw.length; i++) raw[i] = (byte) (i % (1 + 3 * w) == 0 ? 0 : c >> (8 * (2 - (i % (1 + 3 * w) - 1) % 3)));
		ByteArrayOutputStream z = new ByteArrayOutputStream(), o = new ByteArrayOutputStream();
		try (DeflaterOutputStream d = new DeflaterOutputStream(z)) { d.write(raw); } catch (IOException e) { throw new UncheckedIOException(e); }
		o.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
		chunk(o, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(w).put((byte) 8).put((byte) 2).array());
		chunk(o, "IDAT", z.toByteArray());
		chunk(o, "IEND", new byte[0]);
		return o.toByteArray();
	}

	static void chunk(ByteArrayOutputStream o, String type, byte[] d) {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes(ISO_8859_1));
		crc.update(d);
		o.writeBytes(ByteBuffer.allocate(4).putInt(d.length).array());
		o.writeBytes(type.getBytes(ISO_8859_1));
		o.writeBytes(d);
		o.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}

	// ---- store and JSON helpers ----
	String g(String k) { String v = q.getOrDefault(k, "").trim(); return v.equals("null") ? "" : v; }
	int gi(String k) { try { return Integer.parseInt(g(k)); } catch (NumberFormatException e) { return 0; } }

	/** Page p (from 1) of nums rows; everything when nums is absent. */
	<T> List<T> page(List<T> l) {
		int n = gi("nums"), f = (Math.max(1, gi("p")) - 1) * n;
		return n <= 0 ? l : f >= l.size() ? List.of() : l.subList(f, Math.min(l.size(), f + n));
	}

	List<JsonObject> t(String table) { return t2(db.getAsJsonArray(table)).map(JsonElement::getAsJsonObject).toList(); }
	static Stream<JsonElement> t2(JsonArray a) { return StreamSupport.stream(a.spliterator(), false); }
	JsonObject one(String table, String key, String v) { return v.isEmpty() ? null : t(table).stream().filter(x -> s(x, key).equals(v)).findFirst().orElse(null); }
	static Comparator<JsonObject> newest(String key) { return Comparator.comparingInt(x -> -n(x, key)); }

	void add(String table, String key, JsonObject r) {
		r.addProperty(key, "" + (t(table).stream().mapToInt(x -> n(x, key)).max().orElse(0) + 1));
		db.getAsJsonArray(table).add(r);
	}

	static String s(JsonObject x, String k) {
		JsonElement e = x == null ? null : x.get(k);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static int n(JsonObject x, String k) { try { return Integer.parseInt(s(x, k)); } catch (NumberFormatException e) { return 0; } }

	static JsonObject pick(JsonObject x, String... keys) { return with(new JsonObject(), x, keys); }

	static JsonObject with(JsonObject r, JsonObject x, String... keys) {
		for (String k : keys) r.add(k, x != null && x.has(k) ? x.get(k).deepCopy() : new JsonPrimitive(""));
		return r;
	}

	static JsonObject o(Object... kv) {
		JsonObject r = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) r.add((String) kv[i], el(kv[i + 1]));
		return r;
	}

	static JsonElement el(Object v) {
		return v instanceof JsonElement e ? e : v instanceof Number n ? new JsonPrimitive(n) : v instanceof List<?> l ? ja(l.stream()) : new JsonPrimitive(String.valueOf(v));
	}

	static JsonArray ja(Stream<?> s) { JsonArray a = new JsonArray(); s.forEach(x -> a.add(el(x))); return a; }

	/** A JSON array of strings sent as text (e.g. ["12","13"]); [] for anything else. */
	static JsonArray arr(String s) {
		try { return ja(t2(JsonParser.parseString(s).getAsJsonArray()).map(JsonElement::getAsString)); } catch (RuntimeException e) { return new JsonArray(); }
	}

	static JsonObject res(boolean ok, String tip) { return o("error", ok ? "0" : "1", "errortip", tip); }
	static JsonObject res(boolean ok, String tip, String key, Object v) { JsonObject r = res(ok, tip); r.add(key, el(v)); return r; }
	/** A list that is sent as "" when empty. */
	static JsonObject listq(Object l, String none) { JsonArray a = (JsonArray) el(l); return a.size() > 0 ? res(true, "", "listjson", a) : res(true, none, "listjson", ""); }
	static String now() { return LocalDateTime.now().toString().replace('T', ' ').substring(0, 16); }
	static String md5(String s) {
		try { return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))); } catch (Exception e) { throw new IllegalStateException(e); }
	}
}
