/*
 * Server stand-in for BeeLoanApiSvc.ashx, written here from the app's callers (httpService/* and the
 * screens that read the replies); not the real service's code.
 */
package com.melvetro.loan.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melvetro.loan.constant.Constants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * The app's one backend, kept in memory: the form actions posted to /BeeLoanApiSvc.ashx, the
 * pictures under /upLoadImages/ and the update package under /upfile/default/appinstall/. Seeded
 * from stubs/server/seed.json (relative to the working directory). The app reaches it through the
 * JVM's http.proxyHost/http.proxyPort, so every request arrives with its full URL.
 */
public class StubServer {
	private static final String SEED = "stubs/server/seed.json";
	/** Fields the server fills from other records; never stored on products or customers. */
	private static final String[] JOINED = {"bee_loanTypeName", "bee_userName", "bee_userMobile",
			"bee_userCompanyName", "bee_userImg", "bee_productUserImg", "bee_userDeviceTokens",
			"isCollectioned", "isClaim", "claimList", "claimCount", "collectionCount"};

	private final HttpServer http;
	private final Path imgDir;
	private final Map<String, String> areaNames = new HashMap<>();
	private final Map<String, List<Field>> modelFields = new HashMap<>();
	private final JsonArray areas;
	private final JsonArray loanTypes;
	private final JsonObject appVersion;
	private final List<JsonObject> users = new ArrayList<>(), products = new ArrayList<>(),
			customers = new ArrayList<>(), claims = new ArrayList<>(), collections = new ArrayList<>(),
			complaints = new ArrayList<>(), feedbacks = new ArrayList<>(), crashes = new ArrayList<>();

	private StubServer(int port) throws IOException {
		JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(SEED)), UTF_8)).getAsJsonObject();
		areas = seed.getAsJsonArray("areas");
		for (JsonElement p : areas) {
			JsonObject prov = p.getAsJsonObject();
			areaNames.put(s(prov, "bee_areaId"), s(prov, "bee_areaName"));
			if (!prov.has("cityList")) prov.add("cityList", new JsonArray());
			for (JsonElement c : prov.getAsJsonArray("cityList")) {
				JsonObject city = c.getAsJsonObject();
				city.addProperty("bee_areaFatherId", i(prov, "bee_areaId"));
				areaNames.put(s(city, "bee_areaId"), s(city, "bee_areaName"));
				if (!city.has("countyList")) city.add("countyList", new JsonArray());
				for (JsonElement co : city.getAsJsonArray("countyList")) {
					co.getAsJsonObject().addProperty("bee_areaFatherId", i(city, "bee_areaId"));
					areaNames.put(s(co.getAsJsonObject(), "bee_areaId"), s(co.getAsJsonObject(), "bee_areaName"));
				}
			}
		}
		loanTypes = seed.getAsJsonArray("loanTypes");
		appVersion = seed.getAsJsonObject("appVersion");
		JsonObject manager = seed.getAsJsonObject("manager");
		manager.addProperty("bee_id", 1);
		manager.addProperty("bee_userType", Constants.BEEMANAGER);
		manager.addProperty("bee_userState", Constants.USERSTATEUSABLE);
		users.add(manager);
		imgDir = Files.createTempDirectory("stubserver-img");
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
	}

	/** Starts the server on the port (0 = a free one). */
	public static StubServer start(int port) throws IOException {
		StubServer server = new StubServer(port);
		server.http.start();
		return server;
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** Stops the server and removes the pictures it stored. */
	public void stop() {
		http.stop(0);
		try (java.util.stream.Stream<Path> files = Files.list(imgDir)) {
			for (Path f : (Iterable<Path>) files::iterator)
				Files.delete(f);
			Files.delete(imgDir);
		} catch (IOException e) {
			// left to the temp folder's own cleanup
		}
	}

	/** Starts on the port given as the first argument (none or 0 = a free port) and keeps running. */
	public static void main(String[] args) throws IOException {
		StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("listening on " + server.getPort());
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		int code = 200;
		String type = "application/json; charset=utf-8";
		byte[] body;
		try {
			if (path.equals("/BeeLoanApiSvc.ashx")) {
				Map<String, String> form = new HashMap<>();
				for (String pair : new String(ex.getRequestBody().readAllBytes(), UTF_8).split("&")) {
					int eq = pair.indexOf('=');
					if (eq > 0)
						form.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
				}
				body = act(form).toString().getBytes(UTF_8);
			} else if (path.startsWith("/upLoadImages/") && Files.isRegularFile(imgDir.resolve(path.substring(14)))) {
				body = Files.readAllBytes(imgDir.resolve(path.substring(14)));
				type = path.endsWith(".png") ? "image/png" : "image/jpeg";
			} else if (path.equals("/upfile/default/appinstall/" + s(appVersion, "_package"))) {
				body = packageBytes();
				type = "application/vnd.android.package-archive";
			} else {
				code = 404;
				body = "Not Found".getBytes(UTF_8);
				type = "text/plain; charset=utf-8";
			}
		} catch (RuntimeException e) {
			code = 500;
			body = String.valueOf(e).getBytes(UTF_8);
			type = "text/plain; charset=utf-8";
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** Answers one form post; its "action" names the job. */
	private JsonObject act(Map<String, String> f) {
		int now = (int) (System.currentTimeMillis() / 1000);
		JsonObject u, p, c;
		switch (String.valueOf(f.get("action"))) {
		case "userRegister": {
			JsonObject n = json(f.get("user"));
			if (s(n, "bee_userMobile").isEmpty())
				return fail("请输入手机号码");
			if (first(users, x -> s(x, "bee_userMobile").equals(s(n, "bee_userMobile"))) != null)
				return fail("该手机号已被注册");
			n.addProperty("bee_id", nextId(users, "bee_id"));
			if (i(n, "bee_userRegisterTime") == 0)
				n.addProperty("bee_userRegisterTime", now);
			users.add(n);
			return rows("注册成功", List.of(userOut(n)));
		}
		case "userLogin":
			u = first(users, x -> s(x, "bee_userMobile").equals(f.get("userName")) && s(x, "bee_userPwd").equals(f.get("userPwd")));
			if (u == null)
				return fail("用户名或密码错误");
			u.addProperty("bee_userLastLogin", now);
			return rows("登录成功", List.of(userOut(u)));
		case "perfectData":
			p = json(f.get("user"));
			u = byId(users, "bee_id", i(p, "bee_id"));
			if (u == null)
				return fail("用户不存在");
			if (!s(p, "bee_userWorkPagerImg").isEmpty())
				p.addProperty("bee_userWorkPagerImg", saveImg(s(p, "bee_userWorkPagerImg")));
			// The form sends the whole model; only the fields it filled in (not 0, not "") are taken.
			for (Map.Entry<String, JsonElement> e : p.entrySet())
				if (!e.getKey().equals("bee_id") && e.getValue().isJsonPrimitive() && !e.getValue().getAsString().isEmpty()
						&& !(e.getValue().getAsJsonPrimitive().isNumber() && e.getValue().getAsInt() == 0))
					u.add(e.getKey(), e.getValue());
			return ok("资料提交成功，请等待审核");
		case "updateUserImg":
			u = byId(users, "bee_id", num(f.get("id")));
			if (u == null)
				return fail("用户不存在");
			u.addProperty("bee_userImg", saveImg(f.get("imgBase64Str")));
			return rows("头像修改成功", List.of(userOut(u)));
		case "updateUserName":
			u = byId(users, "bee_id", num(f.get("id")));
			if (u == null)
				return fail("用户不存在");
			u.addProperty("bee_userName", f.get("userName"));
			return rows("修改成功", List.of(userOut(u)));
		case "updateUserPwd":
			u = first(users, x -> s(x, "bee_userMobile").equals(f.get("mMobile")));
			if (u == null)
				return fail("该手机号尚未注册");
			u.addProperty("bee_userPwd", f.get("userPwd"));
			return ok("密码修改成功");
		case "getUserInfoList":
			return page(select(users, x -> (num(f.get("userState")) == 0 || i(x, "bee_userState") == num(f.get("userState")))
					&& (num(f.get("userId")) == 0 || i(x, "bee_id") == num(f.get("userId")))
					&& (num(f.get("userType")) == 0 || i(x, "bee_userType") == num(f.get("userType")))), f, this::userOut);
		case "updateUserState":
			u = byId(users, "bee_id", num(f.get("userId")));
			if (u == null)
				return fail("用户不存在");
			u.addProperty("bee_userState", num(f.get("userState")));
			if (num(f.get("userType")) != 0)
				u.addProperty("bee_userType", num(f.get("userType")));
			return ok("操作成功");
		case "updateUserLogin":
			u = byId(users, "bee_id", num(f.get("userId")));
			if (u == null)
				return fail("用户不存在");
			u.addProperty("bee_userLastLogin", num(f.get("loginTime")));
			u.addProperty("bee_userDeviceTokens", String.valueOf(f.getOrDefault("deviceTokens", "")));
			return rows("更新成功", List.of(userOut(u)));
		case "getUserInfoById":
			u = byId(users, "bee_id", num(f.get("userId")));
			return u == null ? fail("用户不存在") : rows("获取成功", List.of(userOut(u)));
		case "getCollectionMeUserList": {
			int me = num(f.get("collectionReleaseUid"));
			return page(select(users, x -> first(collections, k -> i(k, "bee_collectionRleaseUId") == me
					&& i(k, "bee_collectionUserId") == i(x, "bee_id")) != null), f, this::userOut);
		}
		case "getProductList": {
			JsonObject q = json(f.get("model"));
			int uid = num(f.get("currentUId"));
			return page(select(products, x -> match(x, q, "bee_id") && match(x, q, "bee_productTypeId") && match(x, q, "bee_loanReleaseUid")
					&& inArea(s(x, "bee_productAddressId"), s(q, "bee_productAddress"))), f, x -> productOut(x, uid));
		}
		case "addProduct":
			p = stored(json(f.get("proModel")), "bee_productAddress");
			p.addProperty("bee_id", nextId(products, "bee_id"));
			if (i(p, "bee_addTime") == 0)
				p.addProperty("bee_addTime", now);
			products.add(p);
			return ok("发布成功");
		case "updateProduct":
			return update(products, json(f.get("proModel")), "bee_productAddress", "该产品不存在");
		case "upLoadImg":
			return ok(saveImg(f.get("imgBase64Str")));
		case "getMeCollectionProList": {
			int me = num(f.get("userId"));
			return page(select(products, x -> collection(me, 0, i(x, "bee_id")) != null), f, x -> productOut(x, me));
		}
		case "getCustomerList": {
			JsonObject q = json(f.get("model"));
			int uid = num(f.get("currentUserId"));
			List<JsonObject> found = select(customers, x -> match(x, q, "bee_id") && match(x, q, "bee_cusLoanTypeId") && match(x, q, "bee_cusUId")
					&& inArea(s(x, "bee_cusAddressId"), s(q, "bee_cusAddress")));
			// Opening one demand by id counts as a browse unless its own publisher opens it.
			if (i(q, "bee_id") != 0 && found.size() == 1 && i(found.get(0), "bee_cusUId") != uid)
				found.get(0).addProperty("bee_cusBrowseNumber", i(found.get(0), "bee_cusBrowseNumber") + 1);
			return page(found, f, x -> customerOut(x, uid));
		}
		case "applyLoan":
			c = stored(json(f.get("cusModel")), "bee_cusAddress");
			c.addProperty("bee_id", nextId(customers, "bee_id"));
			if (i(c, "bee_cusApplyDate") == 0)
				c.addProperty("bee_cusApplyDate", now);
			customers.add(c);
			return rows("申请成功", List.of(customerOut(c, i(c, "bee_cusUId"))));
		case "updateLoanCustomer":
			return update(customers, json(f.get("cusModel")), "bee_cusAddress", "该客户不存在");
		case "getMeCollectionCusLoanList": {
			int me = num(f.get("userId"));
			return page(select(customers, x -> collection(me, i(x, "bee_id"), 0) != null), f, x -> customerOut(x, me));
		}
		case "claimCustomer": {
			JsonObject k = json(f.get("model"));
			JsonObject cus = byId(customers, "bee_id", i(k, "bee_claimCusId"));
			if (cus == null || byId(users, "bee_id", i(k, "bee_claimUId")) == null)
				return fail("认领失败");
			if (i(cus, "bee_cusLoanState") != 0)
				return fail("该客户已分配给其他机构");
			if (first(claims, x -> i(x, "bee_claimCusId") == i(cus, "bee_id") && i(x, "bee_claimUId") == i(k, "bee_claimUId")) != null)
				return fail("您已经认领过该客户");
			k.addProperty("bee_claimId", nextId(claims, "bee_claimId"));
			k.addProperty("bee_claimCusUserId", i(cus, "bee_cusUId"));
			if (i(k, "bee_claimDate") == 0)
				k.addProperty("bee_claimDate", now);
			k.addProperty("bee_claimState", 0);
			claims.add(k);
			return ok("认领成功");
		}
		case "getMyClaimCustomerList": {
			// With a user: the demands that user claimed, less those given to another claim. Without
			// one: every demand that has a claim.
			int me = num(f.get("userId")), claimId = num(f.get("claimId"));
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject x : reversed(claims)) {
				JsonObject cus = byId(customers, "bee_id", i(x, "bee_claimCusId"));
				if (cus == null || (claimId != 0 && i(x, "bee_claimId") != claimId))
					continue;
				if (me != 0 && i(x, "bee_claimUId") == me && (i(cus, "bee_claimId") == 0 || i(cus, "bee_claimId") == i(x, "bee_claimId"))) {
					JsonObject row = customerOut(cus, me);
					row.addProperty("bee_claimId", i(x, "bee_claimId"));
					rows.add(row);
				} else if (me == 0 && first(rows, r -> i(r, "bee_id") == i(cus, "bee_id")) == null) {
					rows.add(customerOut(cus, 0));
				}
			}
			return page(rows, f, x -> x);
		}
		case "confirmClaim": {
			JsonObject m = json(f.get("model"));
			c = byId(customers, "bee_id", i(m, "bee_id") != 0 ? i(m, "bee_id") : i(m, "bee_claimCusId"));
			int status = num(f.get("status"));
			if (c == null)
				return fail("该客户不存在");
			if (i(m, "bee_claimId") != 0 && status == 2) {
				JsonObject k = byId(claims, "bee_claimId", i(m, "bee_claimId"));
				if (k == null || i(k, "bee_claimCusId") != i(c, "bee_id"))
					return fail("认领记录不存在");
				for (JsonObject x : claims)
					if (i(x, "bee_claimCusId") == i(c, "bee_id"))
						x.addProperty("bee_claimState", x == k ? 1 : 2);
				c.addProperty("bee_claimId", i(k, "bee_claimId"));
			}
			c.addProperty("bee_cusLoanState", status);
			String[] times = {"bee_cusSingleTime", "bee_cusDataAudiTime", "bee_cusApprovalTime", "bee_cusBatchSuccessTime", "bee_cusDrawMoneySuccessTime"};
			if (status >= 2 && status <= 6)
				c.addProperty(times[status - 2], now);
			if (status == 5)
				c.add("bee_cusLastBatchMoney", JsonParser.parseString(String.valueOf(num(f.get("mLastLoanMoney")))));
			return ok("操作成功");
		}
		case "getCustomerAndClaimInfo":
			c = byId(customers, "bee_id", num(f.get("mCustomerId")));
			return c == null ? fail("该客户不存在") : page(List.of(c), f, x -> customerOut(x, 0));
		case "optCelloction": {
			JsonObject k = json(f.get("collectionModel"));
			JsonObject had = collection(i(k, "bee_collectionUserId"), i(k, "bee_collectionCusId"), i(k, "bee_collectionProId"));
			if (had != null) {
				collections.remove(had);
				return ok("取消关注成功");
			}
			if (i(k, "bee_collectionUserId") == 0)
				return fail("请先登录");
			k.addProperty("bee_collectionId", nextId(collections, "bee_collectionId"));
			if (i(k, "bee_collectionDate") == 0)
				k.addProperty("bee_collectionDate", now);
			collections.add(k);
			return ok("关注成功");
		}
		case "insertCusComplaint":
			c = json(f.get("complaintModel"));
			c.addProperty("bee_cId", nextId(complaints, "bee_cId"));
			complaints.add(c);
			return ok("举报成功，我们会尽快处理");
		case "addBeekback":
			c = json(f.get("beekBack"));
			c.addProperty("bee_feedbackId", nextId(feedbacks, "bee_feedbackId"));
			if (i(c, "bee_feedbackDate") == 0)
				c.addProperty("bee_feedbackDate", now);
			feedbacks.add(c);
			return ok("反馈成功");
		case "getfeedbacklist": {
			// Not paged: the list screen only refreshes.
			List<JsonObject> list = new ArrayList<>();
			for (JsonObject x : select(feedbacks, x -> true)) {
				JsonObject o = filled(x, "Bee_FeedBack");
				o.addProperty("bee_feedbackUName", s(byId(users, "bee_id", i(x, "bee_feedbackUId")), "bee_userName"));
				list.add(o);
			}
			return rows("获取成功", list);
		}
		case "getLoanTypeList":
			return rows("获取成功", json(loanTypes));
		case "getArea":
			return rows("获取成功", json(areas));
		case "getAppVersion":
			return rows("获取成功", List.of(appVersion));
		case "addCrach":
			c = new JsonObject();
			for (String k : new String[]{"crachContent", "addTime", "deviceInfo"})
				c.addProperty(k, f.get(k));
			crashes.add(c);
			return ok("提交成功");
		default:
			return fail("未知的操作");
		}
	}

	/** A user as the app reads it: every String field present, the password left out. */
	private JsonObject userOut(JsonObject u) {
		JsonObject o = filled(u, "Bee_UserModel");
		o.remove("bee_userPwd");
		return o;
	}

	/** A product with its area names, type name, publisher fields and the viewer's follow flag. */
	private JsonObject productOut(JsonObject p, int viewer) {
		JsonObject o = filled(p, "Bee_ProductModel");
		JsonObject pub = byId(users, "bee_id", i(p, "bee_loanReleaseUid"));
		o.addProperty("bee_productAddress", names(s(p, "bee_productAddressId")));
		o.addProperty("bee_loanTypeName", typeName(i(p, "bee_productTypeId")));
		o.addProperty("bee_userCompanyName", s(pub, "bee_userCompanyName"));
		o.addProperty("bee_productUserImg", s(pub, "bee_userImg"));
		o.addProperty("bee_userDeviceTokens", s(pub, "bee_userDeviceTokens"));
		o.addProperty("isCollectioned", viewer != 0 && collection(viewer, 0, i(p, "bee_id")) != null ? 1 : 0);
		return o;
	}

	/**
	 * A loan demand with its area names, type name, claims, counts and the viewer's flags. The user
	 * name, mobile and company are the assigned claimer's once there is one, else the publisher's.
	 */
	private JsonObject customerOut(JsonObject c, int viewer) {
		JsonObject o = filled(c, "Bee_LoanCustomerModel");
		int id = i(c, "bee_id");
		JsonObject pub = byId(users, "bee_id", i(c, "bee_cusUId"));
		JsonObject claim = byId(claims, "bee_claimId", i(c, "bee_claimId"));
		JsonObject org = claim == null ? pub : byId(users, "bee_id", i(claim, "bee_claimUId"));
		o.addProperty("bee_cusAddress", names(s(c, "bee_cusAddressId")));
		o.addProperty("bee_loanTypeName", typeName(i(c, "bee_cusLoanTypeId")));
		o.addProperty("bee_userDeviceTokens", s(pub, "bee_userDeviceTokens"));
		o.addProperty("bee_userImg", s(pub, "bee_userImg"));
		for (String k : new String[]{"bee_userName", "bee_userMobile", "bee_userCompanyName"})
			o.addProperty(k, s(org, k));
		JsonArray list = new JsonArray();
		int mine = 0;
		for (JsonObject x : claims)
			if (i(x, "bee_claimCusId") == id) {
				JsonObject k = filled(x, "Bee_ClaimCustomer");
				JsonObject by = byId(users, "bee_id", i(x, "bee_claimUId"));
				for (String f : new String[]{"bee_userName", "bee_userMobile", "bee_userCompanyName", "bee_userCompanyAddress"})
					k.addProperty(f, s(by, f));
				list.add(k);
				mine |= viewer != 0 && i(x, "bee_claimUId") == viewer ? 1 : 0;
			}
		o.add("claimList", list);
		o.addProperty("claimCount", list.size());
		o.addProperty("isClaim", mine);
		o.addProperty("collectionCount", select(collections, k -> i(k, "bee_collectionCusId") == id).size());
		o.addProperty("isCollectioned", viewer != 0 && collection(viewer, id, 0) != null ? 1 : 0);
		return o;
	}

	/** A copy of the record with every String field of the app's model present ("" when unset). */
	private JsonObject filled(JsonObject rec, String model) {
		JsonObject o = rec.deepCopy();
		for (Field fd : modelFields.computeIfAbsent(model, m -> {
			List<Field> l = new ArrayList<>();
			try {
				for (Field x : Class.forName("com.melvetro.loan.model." + m).getDeclaredFields())
					if (x.getType() == String.class)
						l.add(x);
			} catch (ClassNotFoundException e) {
				// no model class: the record goes out as stored
			}
			return l;
		}))
			if (!o.has(fd.getName()))
				o.addProperty(fd.getName(), "");
		return o;
	}

	/** A posted product or demand as stored: its address ids kept apart, joined fields dropped. */
	private static JsonObject stored(JsonObject m, String addressField) {
		if (m.has(addressField))
			m.addProperty(addressField + "Id", s(m, addressField));
		m.remove(addressField);
		for (String k : JOINED)
			m.remove(k);
		return m;
	}

	/** Overwrites the stored row with the same bee_id by the fields of model m, kept as stored() keeps them. */
	private static JsonObject update(List<JsonObject> table, JsonObject m, String addressField, String missing) {
		JsonObject row = byId(table, "bee_id", i(m, "bee_id"));
		if (row == null)
			return fail(missing);
		for (Map.Entry<String, JsonElement> e : stored(m, addressField).entrySet())
			row.add(e.getKey(), e.getValue());
		return ok("修改成功");
	}

	private JsonObject collection(int userId, int cusId, int proId) {
		return first(collections, k -> userId != 0 && i(k, "bee_collectionUserId") == userId
				&& i(k, "bee_collectionCusId") == cusId && i(k, "bee_collectionProId") == proId);
	}

	/** The area names of ids "p,c,co", joined by "/". */
	private String names(String ids) {
		StringBuilder b = new StringBuilder();
		for (String id : ids.split(","))
			if (!id.isEmpty())
				b.append(b.length() > 0 ? "/" : "").append(areaNames.getOrDefault(id, id));
		return b.toString();
	}

	/** True when the filter "p", "p,c" or "p,c,co" (empty = all) leads the address ids. */
	private static boolean inArea(String ids, String filter) {
		if (filter.isEmpty())
			return true;
		String[] a = ids.split(","), q = filter.split(",");
		if (q.length > a.length)
			return false;
		for (int k = 0; k < q.length; k++)
			if (!q[k].equals(a[k]))
				return false;
		return true;
	}

	private String typeName(int typeId) {
		for (JsonElement t : loanTypes)
			if (i(t.getAsJsonObject(), "bee_loanTypeId") == typeId)
				return s(t.getAsJsonObject(), "bee_loanTypeName");
		return "";
	}

	private String saveImg(String base64) {
		byte[] b = Base64.getMimeDecoder().decode(base64);
		String name = UUID.randomUUID().toString().replace("-", "") + (b.length > 1 && b[0] == (byte) 0x89 && b[1] == 'P' ? ".png" : ".jpg");
		try {
			Files.write(imgDir.resolve(name), b);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return name;
	}

	/** Stand-in update package: an unsigned archive, which the app's signature check refuses. */
	private byte[] packageBytes() {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry("README.txt"));
			zip.write(("Stand-in update package " + s(appVersion, "vname") + "\n").getBytes(UTF_8));
			zip.closeEntry();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return bytes.toByteArray();
	}

	// ---- replies

	private static JsonObject ok(String msg) {
		JsonObject r = new JsonObject();
		r.addProperty("state", 1);
		r.addProperty("msg", msg);
		r.addProperty("pageCount", 0);
		r.addProperty("totalCount", 0);
		return r;
	}

	/** State 0 with no list, so screens that only test the list for null see nothing to read. */
	private static JsonObject fail(String msg) {
		JsonObject r = ok(msg);
		r.addProperty("state", 0);
		return r;
	}

	private static JsonObject rows(String msg, List<JsonObject> list) {
		if (list.isEmpty())
			return fail("暂无数据");
		JsonObject r = ok(msg);
		JsonArray a = new JsonArray();
		list.forEach(a::add);
		r.add("list", a);
		r.addProperty("pageCount", 1);
		r.addProperty("totalCount", list.size());
		return r;
	}

	/** Page pageIndex (from 1) of pageSize rows, newest first as given. */
	private static JsonObject page(List<JsonObject> all, Map<String, String> f, Function<JsonObject, JsonObject> out) {
		int index = Math.max(1, num(f.get("pageIndex"))), size = num(f.get("pageSize")) > 0 ? num(f.get("pageSize")) : 10;
		int from = (index - 1) * size;
		if (from >= all.size())
			return fail("暂无数据");
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject x : all.subList(from, Math.min(all.size(), from + size)))
			list.add(out.apply(x));
		JsonObject r = rows("获取成功", list);
		r.addProperty("pageCount", (all.size() + size - 1) / size);
		r.addProperty("totalCount", all.size());
		return r;
	}

	// ---- records

	/** The matching records, newest first. */
	private static List<JsonObject> select(List<JsonObject> table, Predicate<JsonObject> p) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject x : reversed(table))
			if (p.test(x))
				l.add(x);
		return l;
	}

	private static List<JsonObject> reversed(List<JsonObject> table) {
		List<JsonObject> l = new ArrayList<>(table);
		java.util.Collections.reverse(l);
		return l;
	}

	private static JsonObject first(List<JsonObject> table, Predicate<JsonObject> p) {
		for (JsonObject x : table)
			if (p.test(x))
				return x;
		return null;
	}

	private static JsonObject byId(List<JsonObject> table, String key, int id) {
		return id == 0 ? null : first(table, x -> i(x, key) == id);
	}

	private static int nextId(List<JsonObject> table, String key) {
		int max = 0;
		for (JsonObject x : table)
			max = Math.max(max, i(x, key));
		return max + 1;
	}

	/** A filter field of the query model: 0 or absent means no filter. */
	private static boolean match(JsonObject rec, JsonObject q, String key) {
		return i(q, key) == 0 || i(rec, key) == i(q, key);
	}

	private static List<JsonObject> json(JsonArray a) {
		List<JsonObject> l = new ArrayList<>();
		a.forEach(e -> l.add(e.getAsJsonObject()));
		return l;
	}

	private static JsonObject json(String s) {
		return s == null || s.isEmpty() ? new JsonObject() : JsonParser.parseString(s).getAsJsonObject();
	}

	private static int i(JsonObject o, String key) {
		try {
			return o.get(key).getAsInt();
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private static String s(JsonObject o, String key) {
		return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
	}

	private static int num(String s) {
		try {
			return (int) Double.parseDouble(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
