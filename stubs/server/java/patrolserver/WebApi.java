package patrolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

import static patrolserver.PatrolServer.*;

/** The management calls /webapi/* (checkpoints, routes, plans, employees, app download, password) and the web pages /site/login_web_jump. */
class WebApi {
    private static final String[] DEVICE_KEYS = {"device_name", "qr", "nfc", "ble", "latitude", "longitude", "gps_check", "gps_auto_match",
            "gps_match_range", "department_id", "sequence"};
    private static final String[] USER_KEYS = {"login_id", "user_name", "email", "role_id", "scope", "depart_ids", "user_category", "patrol_attribute",
            "form_attribute", "wo_attribute", "attendance_attribute", "ppm_attribute", "user_qr", "certification_user_method", "replace_check",
            "state", "department_id", "user_language", "super_administrator"};
    private static final String[] PLAN_KEYS = {"site_id", "sch_type", "working_day", "start_date", "end_date", "valid_date_start", "valid_date_end",
            "execution_days", "first_plan_direct_date", "cycle_year", "random_patrol", "random_number", "sequence_type", "sequence_check"};
    private static final String[] SLOT_KEYS = {"start_time", "end_time", "duration", "tolerance", "repeat_interval", "scantimes"};
    private final PatrolServer srv;

    WebApi(PatrolServer srv) {
        this.srv = srv;
        srv.on("/webapi/get_app_url", false, r -> {
            JsonObject rel = obj(srv.data(), "app_release");
            return ok("android", release(obj(rel, "android")), "ios", release(obj(rel, "ios")));
        });
        srv.on("/site/login_web_jump", false, this::page);
        web("get_user_customer_department_list", this::customerDepartments);
        web("get_department_device_list", r -> ok("device_list", inDepartment(srv.rows("devices", r.cid()), r)));
        web("get_device_detail", r -> {
            JsonObject d = srv.find("devices", r.cid(), "device_id", i(r.json, "device_id"));
            return d == null ? err(1, "checkpoint not found") : ok("device_detail", d);
        });
        web("delete_device_list", r -> {
            for (int id : ints(r.json, "device_ids")) {
                srv.remove("devices", srv.find("devices", r.cid(), "device_id", id));
                for (JsonObject site : srv.rows("sites", r.cid())) {
                    list(site, "devices").remove(siteDevice(site, id));
                }
            }
            return ok();
        });
        web("save_device_info", this::saveDevice);
        web("get_department_site_list", r -> {
            JsonArray a = new JsonArray();
            for (JsonElement site : inDepartment(srv.rows("sites", r.cid()), r)) {
                a.add(obj("site_id", i(site.getAsJsonObject(), "site_id"), "site_name", s(site.getAsJsonObject(), "site_name"), "checked", false));
            }
            return ok("site_list", a);
        });
        web("delete_site_list", r -> {
            for (int id : ints(r.json, "site_ids")) {
                srv.remove("sites", srv.find("sites", r.cid(), "site_id", id));
                for (JsonObject plan : srv.rows("schedules", r.cid())) {
                    if (i(plan, "site_id") == id) {
                        srv.remove("schedules", plan);
                    }
                }
            }
            return schOk("interface_endsch");
        });
        web("get_site_detail", this::siteDetail);
        web("save_site_info", this::saveSite);
        web("save_site_devicelist", this::saveSiteDevices);
        web("save_site_device_info", r -> withSite(r, site -> {
            JsonObject sd = siteDevice(site, i(r.json, "device_id"));
            if (sd == null) {
                return err(1, "checkpoint not on this route");
            }
            sd.addProperty("scan_qr_rate", i(r.json, "rate"));
            sd.addProperty("face_rate", i(r.json, "face_rate"));
            return ok();
        }));
        web("save_site_userlist", r -> withSite(r, site -> saveUsers(site, "user_ids", r)));
        web("save_site_manageruserlist", r -> withSite(r, site -> saveUsers(site, "manager_ids", r)));
        web("get_site_devicelist", r -> withSite(r, site -> {
            JsonArray a = new JsonArray();
            for (JsonElement sd : list(site, "devices")) {
                a.add(srv.find("devices", "device_id", i(sd.getAsJsonObject(), "device_id")));
            }
            return ok("device_list", a);
        }));
        web("save_sch_info", this::savePlan);
        web("get_department_schedule_list", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject plan : srv.rows("schedules", r.cid())) {
                JsonObject site = srv.find("sites", "site_id", i(plan, "site_id"));
                if (s(plan, "ended") == null && (i(r.json, "department_id") == 0 || i(site, "department_id") == i(r.json, "department_id"))) {
                    a.add(plan(plan));
                }
            }
            return ok("schedule_list", a);
        });
        web("get_schedule_detail", r -> {
            JsonObject plan = srv.find("schedules", r.cid(), "sch_id", i(r.json, "sch_id"));
            return plan == null ? err(1, "plan not found") : ok("sch_detail", plan(plan));
        });
        web("end_schedule_list", r -> {
            for (int id : ints(r.json, "sch_ids")) {
                JsonObject plan = srv.find("schedules", r.cid(), "sch_id", id);
                if (plan != null) {
                    plan.addProperty("ended", today());
                }
            }
            return schOk("interface_endsch");
        });
        web("get_department_user_list", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject u : srv.rows("users", r.cid())) {
                int dep = i(r.json, "department_id");
                if (dep == 0 || i(u, "department_id") == dep || List.of(Objects.toString(s(u, "depart_ids"), "").split(",")).contains(String.valueOf(dep))) {
                    a.add(userDetail(u));
                }
            }
            return ok("user_list", a);
        });
        web("get_user_detail", r -> {
            JsonObject u = srv.find("users", r.cid(), "user_id", i(r.json, "user_id"));
            JsonObject o = u == null ? err(1, "employee not found") : ok("user_detail", userDetail(u));
            o.add("role_list", roles(r.cid()));
            return o;
        });
        web("delete_user_list", r -> {
            for (int id : ints(r.json, "user_ids")) {
                srv.remove("users", srv.find("users", r.cid(), "user_id", id));
            }
            return ok();
        });
        web("save_user_info", this::saveUser);
        web("get_role_list", r -> ok("role_list", roles(r.cid())));
        web("change_password", r -> {
            JsonObject u = srv.find("users", r.cid(), "user_id", i(r.json, "user_id"));
            String pw = s(r.json, "new_password");
            if (u == null || pw == null || pw.isEmpty()) {
                return err(1, u == null ? "employee not found" : "empty password");
            }
            u.addProperty("password", pw);
            u.add("second_password", r.json.get("second_password"));
            u.add("password_question_answer", r.json.get("password_question_answer"));
            return ok();
        });
    }

    /** A /webapi call: identified by the body's company_id (most send no session); a session sent must be valid. */
    private void web(String name, Handler h) {
        srv.on("/webapi/" + name, false, r -> r.header("X-Session-Id") != null && r.user == null ? err(6, "session invalid")
                : srv.company(r.cid()) == null ? err(113, "company invalid") : h.handle(r));
    }

    private Object withSite(Req r, Function<JsonObject, Object> call) {
        JsonObject site = srv.find("sites", r.cid(), "site_id", i(r.json, "site_id"));
        return site == null ? err(1, "route not found") : call.apply(site);
    }

    private static JsonObject schOk(String prefix) {
        return ok(prefix + "_code", 0, prefix + "_error_string", "ok");
    }

    private static JsonObject release(JsonObject app) {
        return obj("version", s(app, "version"), "url", s(app, "url"));
    }

    private static JsonArray inDepartment(List<JsonObject> rows, Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject o : rows) {
            if (i(r.json, "department_id") == 0 || i(o, "department_id") == i(r.json, "department_id")) {
                a.add(o);
            }
        }
        return a;
    }

    // ---------------------------------------------------------------- departments, checkpoints, routes

    private Object customerDepartments(Req r) {
        JsonObject u = srv.find("users", r.cid(), "user_id", i(r.json, "user_id"));
        List<String> allowed = List.of(Objects.toString(s(u, "depart_ids"), "").split(","));
        Map<Integer, JsonObject> groups = new LinkedHashMap<>();
        groups.put(0, obj("customer_id", 0, "customer_name", s(srv.company(r.cid()), "company_name"), "department", new JsonArray()));
        for (JsonObject c : srv.rows("customers", r.cid())) {
            groups.put(i(c, "customer_id"), obj("customer_id", i(c, "customer_id"), "customer_name", s(c, "customer_name"), "department", new JsonArray()));
        }
        for (JsonObject d : srv.rows("departments", r.cid())) {
            if ((allowed.contains("") || allowed.contains(String.valueOf(i(d, "department_id")))) && groups.containsKey(i(d, "customer_id"))) {
                list(groups.get(i(d, "customer_id")), "department").add(obj("department_id", i(d, "department_id"), "department_name", s(d, "department_name")));
            }
        }
        JsonArray a = new JsonArray();
        for (JsonObject g : groups.values()) {
            if (list(g, "department").size() > 0) {
                a.add(g);
            }
        }
        return ok("customer", a);
    }

    private Object saveDevice(Req r) {
        JsonObject in = obj(r.json, "device_info");
        int id = i(in, "device_id");
        JsonObject d = id == 0 ? null : srv.find("devices", r.cid(), "device_id", id);
        if (id != 0 && d == null) {
            return err(1, "checkpoint not found");
        }
        for (String code : new String[]{"qr", "nfc", "ble"}) {
            for (JsonObject other : srv.rows("devices", r.cid())) {
                if (other != d && s(in, code) != null && !s(in, code).isEmpty() && s(in, code).equalsIgnoreCase(s(other, code))) {
                    return err(3, code.toUpperCase() + " code already used by " + s(other, "device_name"));
                }
            }
        }
        if (d == null) {
            id = srv.nextId("devices", "device_id");
            String qr = s(in, "qr");
            d = srv.add("devices", obj("device_id", id, "company_id", r.cid(), "device_mark", qr == null || qr.isEmpty() ? "DEV" + id : qr,
                    "gps_range", 0, "form_ids", new JsonArray(), "device_level_id", 0));
        }
        for (String k : DEVICE_KEYS) {
            if (in.has(k)) {
                d.add(k, in.get(k));
            }
        }
        return ok();
    }

    private static JsonObject siteDevice(JsonObject site, int deviceId) {
        for (JsonElement e : list(site, "devices")) {
            if (i(e.getAsJsonObject(), "device_id") == deviceId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private Object siteDetail(Req r) {
        return withSite(r, site -> {
            JsonArray devices = new JsonArray();
            for (JsonElement e : list(site, "devices")) {
                JsonObject sd = e.getAsJsonObject();
                devices.add(obj("device_id", i(sd, "device_id"), "device_name", s(srv.find("devices", "device_id", i(sd, "device_id")), "device_name"),
                        "scan_qr_rate", i(sd, "scan_qr_rate"), "face_rate", i(sd, "face_rate")));
            }
            JsonArray patrol = emps(ints(site, "user_ids")), managers = emps(ints(site, "manager_ids"));
            return ok("site_detail", obj("site_id", i(site, "site_id"), "site_name", s(site, "site_name")), "device_list", devices,
                    "patroluser_list", patrol, "manageruser_list", managers, "device_count", devices.size(),
                    "patroluser_count", patrol.size(), "manageruser_count", managers.size());
        });
    }

    private JsonArray emps(List<Integer> ids) {
        JsonArray a = new JsonArray();
        for (int id : ids) {
            JsonObject u = srv.find("users", "user_id", id);
            if (u != null) {
                a.add(obj("user_id", id, "user_name", s(u, "user_name")));
            }
        }
        return a;
    }

    private Object saveSite(Req r) {
        JsonObject in = obj(r.json, "site_info");
        JsonObject site = i(in, "site_id") == 0 ? null : srv.find("sites", r.cid(), "site_id", i(in, "site_id"));
        if (i(in, "site_id") != 0 && site == null) {
            return err(1, "route not found");
        }
        if (s(in, "site_name") == null || s(in, "site_name").trim().isEmpty()) {
            return err(3, "route name is empty");
        }
        if (site == null) {
            site = srv.add("sites", obj("site_id", srv.nextId("sites", "site_id"), "company_id", r.cid(), "department_id", i(in, "department_id"),
                    "dynamic_patrol", false, "user_ids", new JsonArray(), "manager_ids", new JsonArray(), "devices", new JsonArray()));
        }
        site.addProperty("site_name", s(in, "site_name"));
        return ok("site_id", i(site, "site_id"));
    }

    private Object saveSiteDevices(Req r) {
        return withSite(r, site -> {
            int next = 1;
            for (JsonObject other : srv.rows("sites")) {
                for (JsonElement e : list(other, "devices")) {
                    next = Math.max(next, i(e.getAsJsonObject(), "site_device_id") + 1);
                }
            }
            JsonArray devices = new JsonArray();
            for (JsonElement e : list(r.json, "device_list")) {
                JsonObject in = e.getAsJsonObject(), old = siteDevice(site, i(in, "device_id"));
                if (srv.find("devices", r.cid(), "device_id", i(in, "device_id")) == null) {
                    return err(1, "checkpoint " + i(in, "device_id") + " not found");
                }
                devices.add(obj("site_device_id", old == null ? next++ : i(old, "site_device_id"), "device_id", i(in, "device_id"),
                        "sequence", devices.size() + 1, "scan_qr_rate", i(in, "rate"), "face_rate", i(in, "face_rate")));
            }
            site.add("devices", devices);
            return schOk("interface_changesch");
        });
    }

    private Object saveUsers(JsonObject site, String key, Req r) {
        for (int id : ints(r.json, "user_list")) {
            if (srv.find("users", r.cid(), "user_id", id) == null) {
                return err(1, "employee " + id + " not found");
            }
        }
        site.add(key, list(r.json, "user_list"));
        return ok();
    }

    // ---------------------------------------------------------------- plans

    /** A stored plan as PlanBean (the time of its first slot, HH:mm:ss). */
    private JsonObject plan(JsonObject plan) {
        JsonObject o = new JsonObject(), slot = list(plan, "slots").size() > 0 ? list(plan, "slots").get(0).getAsJsonObject() : new JsonObject();
        o.addProperty("sch_id", i(plan, "sch_id"));
        for (String k : PLAN_KEYS) {
            o.add(k, plan.get(k));
        }
        o.addProperty("site_name", s(srv.find("sites", "site_id", i(plan, "site_id")), "site_name"));
        for (String k : SLOT_KEYS) {
            o.add(k, slot.get(k));
        }
        o.addProperty("checked", false);
        return o;
    }

    private Object savePlan(Req r) {
        JsonObject in = obj(r.json, "sch_info");
        if (srv.find("sites", r.cid(), "site_id", i(in, "site_id")) == null) {
            return err(1, "route not found");
        }
        if (s(in, "valid_date_start") == null) {
            return err(3, "the plan needs a start date");
        }
        JsonObject plan = i(in, "sch_id") == 0 ? null : srv.find("schedules", r.cid(), "sch_id", i(in, "sch_id"));
        if (plan == null) {
            plan = srv.add("schedules", obj("sch_id", srv.nextId("schedules", "sch_id"), "company_id", r.cid(), "ended", null));
        }
        for (String k : PLAN_KEYS) {
            plan.add(k, in.get(k));
        }
        JsonArray slots = new JsonArray();
        for (JsonElement e : list(r.json, "more_sch_list").size() > 0 ? list(r.json, "more_sch_list") : jarr(List.of(in))) {
            JsonObject slot = new JsonObject();
            for (String k : SLOT_KEYS) {
                slot.add(k, e.getAsJsonObject().get(k));
            }
            slots.add(slot);
        }
        plan.add("slots", slots);
        return ok();
    }

    // ---------------------------------------------------------------- employees

    private JsonArray roles(int cid) {
        JsonArray a = new JsonArray();
        for (JsonObject role : srv.rows("roles", cid)) {
            a.add(obj("role_id", i(role, "role_id"), "role_name", s(role, "role_name")));
        }
        return a;
    }

    /** An employee as UserDetailBean (no password). */
    private static JsonObject userDetail(JsonObject u) {
        JsonObject o = obj("user_id", i(u, "user_id"), "password", null, "checked", false,
                "certification_location_method", GSON.toJson(list(u, "certification_location_method")));
        for (String k : USER_KEYS) {
            o.add(k, u.get(k));
        }
        return o;
    }

    private Object saveUser(Req r) {
        JsonObject in = obj(r.json, "user_info");
        JsonObject u = i(in, "user_id") == 0 ? null : srv.find("users", r.cid(), "user_id", i(in, "user_id"));
        if (i(in, "user_id") != 0 && u == null) {
            return err(1, "employee not found");
        }
        String login = s(in, "login_id");
        if (login == null || login.trim().isEmpty()) {
            return err(3, "login id is empty");
        }
        for (JsonObject other : srv.rows("users", r.cid())) {
            if (other != u && login.equals(s(other, "login_id"))) {
                return err(3, "login id already used by " + s(other, "user_name"));
            }
        }
        if (u == null) {
            u = srv.add("users", obj("user_id", srv.nextId("users", "user_id"), "company_id", r.cid(), "password", "123456", "effective_invalid", true,
                    "phone_patrol", true, "phone_form", true, "phone_wo", true, "outsourcing", false, "sector_id", 0, "post_id", 0));
        }
        for (String k : USER_KEYS) {
            if (in.has(k)) {
                u.add(k, in.get(k));
            }
        }
        if (s(in, "password") != null && !s(in, "password").isEmpty()) {
            u.addProperty("password", s(in, "password"));
        }
        JsonElement methods = parse(Objects.toString(s(in, "certification_location_method"), ""));
        if (methods.isJsonArray()) {
            u.add("certification_location_method", methods);
        }
        return ok();
    }

    // ---------------------------------------------------------------- web pages

    /** The page a WebView opens by POSTing {company, username, pwd, page, param}: logs in by these and shows the page's data. */
    private Object page(Req r) {
        JsonObject c = srv.companyByName(s(r.json, "company"));
        JsonObject u = srv.userByLogin(s(r.json, "username"), c);
        if (u == null || !Objects.equals(s(u, "password"), s(r.json, "pwd"))) {
            return html("Login failed", "<p>Unknown user or wrong password.</p>");
        }
        int cid = i(u, "company_id");
        String page = Objects.toString(s(r.json, "page"), "");
        List<List<String>> rows = new ArrayList<>();
        if (page.startsWith("ins")) {
            records(cid, "PATROL", rows);
        } else if (page.startsWith("eventreport")) {
            records(cid, "EVENT", rows);
        } else if (page.startsWith("approvalreport")) {
            records(cid, "APPLICATION", rows);
        } else if (page.startsWith("pendingreport") || page.startsWith("evaluationreport")) {
            rows.add(List.of("Order", "Task", "State", "Submitted"));
            for (JsonObject rec : srv.rows("wo_records", cid)) {
                if (page.startsWith("pending") ? WorkOrders.category(rec, i(u, "user_id")) >= 0 : i(rec, "current_state") == 12) {
                    rows.add(List.of(s(rec, "wo_num"), s(rec, "task_name"), String.valueOf(i(rec, "current_state")), s(rec, "submit_datetime")));
                }
            }
        } else if (page.startsWith("message")) {
            rows.add(List.of("Title", "Category", "Content", "Read"));
            for (JsonObject m : srv.rows("messages")) {
                if (i(m, "user_id") == i(u, "user_id")) {
                    rows.add(List.of(s(m, "message_title"), s(m, "message_category"), Objects.toString(s(m, "content"), ""), String.valueOf(b(m, "read"))));
                }
            }
        } else {
            rows.add(List.of("Employee", "Login", "Department", "Email"));
            rows.add(List.of(s(u, "user_name"), s(u, "login_id"), s(srv.find("departments", "department_id", i(u, "department_id")), "department_name"),
                    Objects.toString(s(u, "email"), "")));
        }
        StringBuilder t = new StringBuilder("<p>" + esc(s(u, "user_name")) + " &middot; " + esc(s(srv.company(cid), "company_name")) + "</p><table border='1'>");
        for (List<String> row : rows) {
            t.append("<tr>");
            for (String cell : row) {
                t.append("<td>").append(esc(cell)).append("</td>");
            }
            t.append("</tr>");
        }
        return html(page, t.append("</table><p>").append(rows.size() - 1).append(" rows</p>").toString());
    }

    private void records(int cid, String category, List<List<String>> rows) {
        rows.add(List.of("Time", "Employee", "Checkpoint", "Content"));
        for (JsonObject rec : srv.rows("records")) {
            JsonObject u = srv.find("users", "user_id", i(rec, "user_id"));
            if (category.equals(s(rec, "record_category")) && i(u, "company_id") == cid) {
                rows.add(List.of(Objects.toString(s(rec, "record_scantime"), ""), Objects.toString(s(u, "user_name"), ""),
                        Objects.toString(s(rec, "record_device_mark"), ""), Objects.toString(s(rec, "record_content"), "")));
            }
        }
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset='utf-8'><title>" + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
    }

    private static String esc(String text) {
        return Objects.toString(text, "").replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
