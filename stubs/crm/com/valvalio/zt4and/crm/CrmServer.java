/*
 * Stand-in for the operator's CRM web service, for tests and local runs only (not the real service):
 * an HTTP server on 127.0.0.1:19210 serving under /MVNO-CRM-HBH/ the JSON paths the app posts to, and a
 * plain HTML page with a <title> for every other path. Parameters are decrypted with the app's own
 * Java3DESUtil; the state (users, balances, orders, line status, cards, usage records) is loaded from
 * crm-data.json beside this file and kept in memory; each answer is computed from the request and that
 * state. Always HTTP 200 (but for the failNext test hook). Run alone (see the README): main().
 */
package com.valvalio.zt4and.crm;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.valvalio.zt4and.utils.Java3DESUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CrmServer {
	/** The port of the app's server address setting (zt4and.baseUrl), 19210 by default. */
	public static final int PORT = java.net.URI.create(System.getProperty("zt4and.baseUrl", "http://127.0.0.1:19210/")).getPort();
	public static final String ROOT = "/MVNO-CRM-HBH/";
	private static final String KEY = "zt4and.crm.handler";
	private static CrmServer instance;
	private JSONObject d;
	private JSONArray complaints, payments;
	private int seq;
	private boolean failNext;

	/** Starts the server once per JVM (daemon threads) and makes this class loader's instance answer. */
	@SuppressWarnings("unchecked")
	public static synchronized CrmServer start() {
		if (instance == null) (instance = new CrmServer()).reset();
		final CrmServer s = instance;
		Properties p = System.getProperties();
		synchronized (p) {
			AtomicReference<HttpHandler> ref = (AtomicReference<HttpHandler>) p.get(KEY);
			if (ref == null) {
				final AtomicReference<HttpHandler> r = ref = new AtomicReference<HttpHandler>();
				final Exception[] err = new Exception[1];
				Thread t = new Thread(() -> { // a daemon thread, so the dispatcher thread inherits daemon
					try {
						HttpServer h = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
						h.createContext("/", x -> r.get().handle(x));
						h.setExecutor(Executors.newCachedThreadPool(j -> { Thread w = new Thread(j, "crm-stand-in"); w.setDaemon(true); return w; }));
						h.start();
					} catch (IOException e) { err[0] = e; }
				});
				t.setDaemon(true);
				t.start();
				try { t.join(); } catch (InterruptedException e) { throw new IllegalStateException(e); }
				if (err[0] != null) throw new IllegalStateException("CRM stand-in cannot listen on port " + PORT, err[0]);
				p.put(KEY, ref);
			}
			ref.set(s::handle);
		}
		return s;
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("CRM stand-in on http://127.0.0.1:" + PORT + ROOT);
		Thread.sleep(Long.MAX_VALUE);
	}

	/** Reloads the data file: every change made since is dropped. */
	public synchronized void reset() {
		try (InputStream in = CrmServer.class.getResourceAsStream("crm-data.json")) {
			d = new JSONObject(new String(read(in), "UTF-8"));
			complaints = new JSONArray();
			payments = new JSONArray();
		} catch (Exception e) { throw new IllegalStateException(e); }
	}

	// test hooks: a user by login, the last complaint, payments
	public synchronized JSONObject user(String code) { return find("users", "userCode", code); }
	public synchronized String lastComplaint() { return complaints.length() == 0 ? null : complaints.optJSONObject(complaints.length() - 1).optString("content"); }
	public synchronized JSONArray payments() { return payments; }
	/** test hook: the next request is answered with HTTP 500 and no body, as a server that cannot serve. */
	public synchronized void failNext() { failNext = true; }
	/** test hook: the data the answers come from, to change as the operator's server would (reset() restores it). */
	public synchronized JSONObject data() { return d; }
	public synchronized void setVersion(String code, String tag, String apkUrl) {
		try { d.put("version", new JSONObject().put("version_code", code).put("update_tag", tag).put("apk_url", apkUrl)); } catch (JSONException e) { throw new IllegalStateException(e); }
	}

	private void handle(HttpExchange x) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		form(x.getRequestURI().getRawQuery(), q);
		form(new String(read(x.getRequestBody()), "UTF-8"), q);
		String path = x.getRequestURI().getPath(), out;
		path = path.startsWith(ROOT) ? path.substring(ROOT.length()) : path;
		boolean html = false;
		synchronized (this) {
			if (failNext) { failNext = false; x.sendResponseHeaders(500, -1); x.close(); return; }
			try {
				JSONObject r = answer(path, q);
				html = r == null;
				out = html ? page(path, q) : r.toString();
			} catch (Fail f) {
				out = status(f.status, f.getMessage()).toString();
			} catch (Exception e) {
				out = status("0", "请求有误：" + e).toString();
			}
		}
		byte[] b = out.getBytes("UTF-8");
		x.getResponseHeaders().set("Content-Type", (html ? "text/html" : "application/json") + "; charset=UTF-8");
		x.sendResponseHeaders(200, b.length);
		try (OutputStream o = x.getResponseBody()) { o.write(b); }
	}

	private JSONObject answer(String p, Map<String, String> q) throws Exception {
		JSONObject r = status("1", ""), u;
		switch (p) {
		case "app/versionMassege":
			return merge(r, d.getJSONObject("version"));
		case "login":
			u = find("users", "userCode", dec(q, "userCode"));
			if (u == null || !u.getString("password").equals(dec(q, "password"))) throw new Fail("0", "用户名或密码错误");
			for (String k : new String[] {"providerSign", "netacctId", "telPhone", "provinceCode", "cityCode", "provinceName", "cityName"})
				r.put(k, u.getString(k));
			return r;
		case "password/upPassword":
			u = find("users", "userCode", dec(q, "userCode"));
			if (u == null) throw new Fail("0", "用户不存在");
			if (!u.getString("password").equals(dec(q, "oldPassword"))) throw new Fail("0", "原密码错误");
			if (dec(q, "newPassword").isEmpty()) throw new Fail("0", "新密码不能为空");
			u.put("password", dec(q, "newPassword"));
			return r.put("msg", "密码修改成功");
		case "searchArea/initArea":
			JSONArray area = new JSONArray();
			for (Object o : list(d.getJSONArray("provinces"))) {
				String[] f = o.toString().split(",");
				area.put(new JSONObject().put("provinceName", f[0]).put("provinceCode", f[1]).put("cityList", new JSONObject().put(f[2], f[3])));
			}
			return r.put("area", area);
		case "search/acctProvinceCitySelect":
			String n = dec(q, "telPhone"), best = null;
			for (Object o : list(d.getJSONArray("areas")))
				if (n.length() == 11 && n.startsWith(o.toString().split(",")[0]) && (best == null || o.toString().split(",")[0].length() > best.split(",")[0].length())) best = o.toString();
			if (best == null) throw new Fail("0", "未查到号码" + n + "的归属地");
			return r.put("result", new JSONObject().put("cityCode", best.split(",")[1]).put("cityName", best.split(",")[2]));
		case "pay/ykcRecharge":
			JSONObject c = new JSONArray(dec(q, "ykcRechargeQreMapList")).getJSONObject(0), crd = usable(find("cards", "num", c.optString("CrdNum")));
			u = find("users", "telPhone", c.optString("telPhone"));
			if (u == null) throw new Fail("2", "号码" + c.optString("telPhone") + "不存在");
			crd.put("used", true);
			u.put("balance", new BigDecimal(u.getString("balance")).add(new BigDecimal(crd.getInt("value"))).setScale(2).toPlainString());
			return r.put("msg", "充值成功").put("result", new JSONObject().put("balance", u.getString("balance")));
		case "complain":
			complaints.put(new JSONObject().put("telPhone", dec(q, "telPhone")).put("content", dec(q, "complainContent")));
			return r.put("msg", "感谢您的反馈");
		}
		if (!p.matches("products/.*|search/(statusChgType|stateChange|\\w+UDRSearchByCycle)|pay/(ykcRechargeCheck|payApply)")) return null;
		u = find("users", "telPhone", dec(q, "telPhone"));
		if (u == null) throw new Fail("2", q.get("telPhone") == null || dec(q, "telPhone").isEmpty() ? "未绑定手机号码" : "号码" + dec(q, "telPhone") + "不存在");
		String g = p.contains("roaming") ? "roaming" : p.contains("iDD") ? "idd" : "optional";
		switch (p) {
		case "products/mainProductSearch":
			JSONObject cur = merge(new JSONObject(), find("mainProducts", "productId", u.getString("mainProduct")));
			for (String k : new String[] {"contractTag", "provinceCode", "cityCode", "activeTime", "inactiveTime"}) cur.put(k, u.getString(k));
			return r.put("currentProduct", cur.put("nextMonthProductID", u.getString("nextMonthProduct"))).put("mainProdList", d.getJSONArray("mainProducts"));
		case "products/mainProductChange":
			String id = new JSONArray(dec(q, "subsProductJson")).getJSONObject(0).optString("subscribePID");
			JSONObject m = find("mainProducts", "productId", id);
			if (m == null) throw new Fail("0", "套餐" + id + "不存在");
			if (!"0".equals(u.getString("contractTag"))) throw new Fail("0", "合约期内不能变更主套餐");
			u.put("nextMonthProduct", id.equals(u.getString("mainProduct")) ? "" : id);
			return r.put("msg", m.getString("productName") + "将于下月生效");
		case "products/selectFreedomSetMealList":
			JSONObject f = d.getJSONObject("freedom");
			JSONArray mine = new JSONArray();
			for (Object o : list(f.getJSONArray("groups")))
				for (Object x : list(((JSONObject) o).getJSONArray("groupProductList")))
					if (list(u.getJSONArray("combo")).contains(((JSONObject) x).getString("productId"))) mine.put(x);
			return r.put("freedomSetMealVo", new JSONObject().put("freedomSetMeal_id", f.getString("id")).put("freedomSetMeal_productType", f.getString("type"))
					.put("productGroupList", f.getJSONArray("groups")).put("orderProtactedVo", new JSONObject().put("orderProtactedList", mine)))
					.put("stallVo", f.getJSONArray("stallVo"));
		case "products/selectBalance":
			return r.put("accountBalance", u.getString("balance"));
		case "products/orderFreedomSetMeal":
			JSONArray combo = new JSONArray();
			boolean voice = false;
			for (Object o : list(new JSONArray(dec(q, "reqPeremList")))) {
				String pid = ((JSONObject) o).optString("productId");
				if (pid.equals(d.getJSONObject("freedom").getString("id"))) continue;
				JSONObject x = null;
				for (Object gr : list(d.getJSONObject("freedom").getJSONArray("groups")))
					if (x == null) x = find(((JSONObject) gr).getJSONArray("groupProductList"), "productId", pid);
				if (x == null) throw new Fail("0", "产品" + pid + "不存在");
				voice |= "10012".equals(x.getString("productType"));
				combo.put(pid);
			}
			if (!voice) throw new Fail("0", "请选择一个语音套餐");
			u.put("combo", combo);
			return r.put("msg", "定制成功");
		case "products/productsListAll":
		case "products/roamingListAll":
		case "products/iDDListAll":
			JSONArray groups = new JSONArray();
			for (Object o : list(d.getJSONArray(g))) {
				JSONObject src = (JSONObject) o;
				JSONArray ps = new JSONArray();
				for (Object x : list(src.getJSONArray("products")))
					ps.put(merge(new JSONObject(), (JSONObject) x).put("proOrderStautus", u.getJSONObject("orders").has(((JSONObject) x).getString("productId")) ? "已订购" : "未订购"));
				groups.put(new JSONObject().put("groupId", src.getString("groupId")).put("groupName", src.getString("groupName")).put(g.equals("optional") ? "groupProductList" : "productList", ps));
			}
			return g.equals("optional") ? r.put("productGroupList", groups) : r.put(g.equals("idd") ? "iDDGroup" : "roamingGroup", groups.getJSONObject(0));
		case "products/orderOrCountermandProduct":
		case "products/roamingProductChange":
		case "products/iDDProductChange":
			String pid = new JSONArray(dec(q, "reqPeremList")).getJSONObject(0).optString("productId");
			JSONObject x = null;
			for (Object o : list(d.getJSONArray(g))) if (x == null) x = find(((JSONObject) o).getJSONArray("products"), "productId", pid);
			if (x == null) throw new Fail("0", "产品" + pid + "不存在");
			boolean off = u.getJSONObject("orders").remove(pid) != null;
			if (!off) u.getJSONObject("orders").put(pid, 1);
			return r.put("msg", x.getString("productName") + (off ? "退订成功" : "订购成功"));
		case "search/statusChgType":
			return r.put("serviceStatus", u.getString("serviceStatus")).put("statusChgType", u.getString("statusChgType"));
		case "search/stateChange":
			boolean stop = "C".equals(dec(q, "flag"));
			if (!stop && !"O".equals(dec(q, "flag"))) throw new Fail("0", "未知操作：" + dec(q, "flag"));
			if (stop == "2".equals(u.getString("serviceStatus"))) throw new Fail("0", stop ? "号码已挂失停机" : "号码未停机，无需解挂");
			u.put("serviceStatus", stop ? "2" : "1").put("statusChgType", stop ? "6" : "0");
			return r.put("msg", stop ? "挂失成功" : "解挂成功");
		case "search/voiceUDRSearchByCycle": return usage(r, u, "voice", "beginTime", dec(q, "cycle"));
		case "search/smsUDRSearchByCycle": return usage(r, u, "sms", "sendTime", dec(q, "cycle"));
		case "search/netDataUDRSearchByCycle": return usage(r, u, "net", "beginTime", dec(q, "cycle"));
		case "search/valueAddedServiceUDRSearchByCycle": return usage(r, u, "valueAdded", "orderTime", dec(q, "cycle"));
		case "pay/ykcRechargeCheck":
			JSONObject card = usable(find("cards", "password", dec(q, "password")));
			return r.put("result", new JSONObject().put("CrdNum", card.getString("num")).put("CrdValue", card.getInt("value") * 100 + "")
					.put("CrdValue_show", card.getInt("value") + "").put("CrdCity", u.getString("cityCode")).put("CrdIsGift", "0").put("CrdNet", "3G")
					.put("AccProvince", u.getString("provinceCode")).put("AccCity", u.getString("cityCode")));
		case "pay/payApply":
			BigDecimal fee = new BigDecimal(dec(q, "payFee"));
			if (fee.compareTo(BigDecimal.TEN) < 0 || fee.compareTo(new BigDecimal(1000)) > 0) throw new Fail("2", "充值金额须在10到1000元之间");
			String stamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()), payId = "P" + stamp + String.format("%04d", ++seq), tn = stamp + String.format("%07d", seq);
			payments.put(new JSONObject().put("payId", payId).put("tn", tn).put("telPhone", u.getString("telPhone")).put("payFee", fee.toPlainString()));
			return r.put("payId", payId).put("tn", tn);
		}
		return null;
	}

	/** The rows of the month asked for, from the user's own records: months back 0..2 only, the current month up to today. */
	private JSONObject usage(JSONObject r, JSONObject u, String kind, String timeKey, String cycle) throws JSONException {
		YearMonth m = YearMonth.parse(cycle, DateTimeFormatter.ofPattern("yyyyMM"));
		long ago = m.until(YearMonth.now(), ChronoUnit.MONTHS);
		JSONArray rows = new JSONArray();
		JSONObject index = new JSONObject();
		for (Object o : list(u.getJSONObject("usage").getJSONArray(kind))) {
			JSONObject t = (JSONObject) o;
			int day = t.getInt("day");
			if (ago < 0 || ago > 2 || !t.optString("months", "012").contains("" + ago) || day > m.lengthOfMonth() || ago == 0 && day > LocalDate.now().getDayOfMonth()) continue;
			JSONObject row = merge(new JSONObject(), t).put(timeKey, String.format("%s-%02d %s", m, day, t.getString("time")));
			row.remove("day"); row.remove("time"); row.remove("months");
			if (!index.has("" + day)) index.put("" + day, rows.length());
			rows.put(row);
		}
		if (rows.length() == 0) throw new Fail("2", m.getYear() + "年" + m.getMonthValue() + "月无详单记录");
		return r.put("result", new JSONObject().put("count", rows.length()).put("rows", rows).put("dayIndex", index));
	}

	/** A plain HTML page with a title; shows what the query names (the user's number, balance, PUK; the account and area). */
	private String page(String p, Map<String, String> q) throws JSONException {
		String title = d.getJSONObject("pages").optString(p, "业务办理"), body = "<h1>" + esc(title) + "</h1>";
		JSONObject u = find("users", "telPhone", dec(q, "telPhone"));
		if (u != null) body += "<p>号码：" + u.getString("telPhone") + "</p><p>账户余额：" + u.getString("balance") + "元</p>"
				+ (p.equals("search/pukSelect") ? "<p>PUK码：" + u.getString("puk") + "</p>" : "");
		if (q.containsKey("netacctId")) body += "<p>账户：" + esc(q.get("netacctId")) + "，省份：" + esc(q.get("provinceCode")) + "，城市：" + esc(q.get("cityCode")) + "</p>";
		return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + esc(title) + "</title></head><body>" + body + "</body></html>";
	}

	private JSONObject usable(JSONObject card) throws JSONException {
		if (card == null) throw new Fail("2", "充值卡密码错误");
		if (card.getBoolean("used")) throw new Fail("2", "该充值卡已使用");
		return card;
	}

	private JSONObject find(String key, String field, String value) {
		try { return find(d.getJSONArray(key), field, value); } catch (JSONException e) { throw new IllegalStateException(e); }
	}

	private static JSONObject find(JSONArray a, String field, String value) {
		for (Object o : list(a)) if (value != null && !value.isEmpty() && value.equalsIgnoreCase(((JSONObject) o).optString(field))) return (JSONObject) o;
		return null;
	}

	private static java.util.List<Object> list(JSONArray a) {
		java.util.List<Object> l = new java.util.ArrayList<Object>();
		for (int i = 0; i < a.length(); i++) l.add(a.opt(i));
		return l;
	}

	private static JSONObject merge(JSONObject to, JSONObject from) throws JSONException {
		for (Iterator<String> i = from.keys(); i.hasNext();) { String k = i.next(); to.put(k, from.get(k)); }
		return to;
	}

	private static JSONObject status(String status, String msg) {
		try { return new JSONObject().put("status", status).put("msg", msg); } catch (JSONException e) { throw new IllegalStateException(e); }
	}

	/** The decrypted parameter; "" when absent, empty or not decryptable. */
	private static String dec(Map<String, String> q, String k) {
		return q.get(k) == null ? "" : Java3DESUtil.decryptThreeDESECB(q.get(k));
	}

	private static void form(String s, Map<String, String> q) throws IOException {
		if (s != null && !s.isEmpty()) for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			q.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
		}
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0;) o.write(b, 0, n);
		return o.toByteArray();
	}

	private static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}

	/** An app-level refusal: answered as {"status": status, "msg": message}. */
	private static class Fail extends RuntimeException {
		final String status;
		Fail(String status, String msg) { super(msg); this.status = status; }
	}
}
