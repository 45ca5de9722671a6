/*
 * Serves the patrol app's HTTP calls from the shared PatrolServer's tables: the constructor gives
 * defaults to stored messages, then registers one handler per path, and handlers flagged true may
 * use the caller's user and company from the request. Answers are JSON objects built from rows
 * filtered by company id, mostly wrapped by ok or err, and many are first gated by validity, which
 * rejects a switched-off company or an employee whose validity has ended. Uploads are kept once
 * per package id through seen and remember. Attendance uploads set the user's attendance object
 * that later logins return, and stored PATROL records mark checkpoints done in the task list.
 */
package patrolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;

import static patrolserver.PatrolServer.*;

/** Login, settings, patrol documents, tags, customers, events, attendance, uploads, messages and alarms. */
class AppApi {
    private static final String[] USER_KEYS = {"user_id", "login_id", "user_name", "code", "call", "user_category", "department_id",
            "scope", "effective_invalid", "effective_invalid_date", "pin_code", "user_qr", "certification_user_method",
            "certification_location_method", "replace_check", "patrol_attribute", "form_attribute", "wo_attribute",
            "attendance_attribute", "phone_patrol", "phone_form", "phone_wo", "outsourcing", "sector_id", "wo_center_ids", "person_seed"};
    private static final String[] ADDRESSES = {"archives_address", "upload_address", "pull_msg_address", "feedback_url",
            "file_server_url", "file_server_url_http", "web_base_url"};
    private final PatrolServer srv;

    AppApi(PatrolServer srv) {
        this.srv = srv;
        for (JsonObject m : srv.rows("messages")) {
            messageDefaults(m);
        }
        srv.on("/PATROL_LOGIN", false, this::login);
        srv.on("/PATROL_LOGOUT", false, r -> {
            srv.endSession(r.header("X-Session-Id"));
            return ok();
        });
        srv.on("/GET_WEB_BASE_URL", false, r -> ok("web_base_url", BASE));
        srv.on("/GET_USER_SETTINGS", true, r -> checked(r.user, () -> obj("error_code", 0, "user_param", userParam(r.user, false))));
        srv.on("/FETCH_NEW_VERSION", true, this::newVersion);
        srv.on("/GET_TASK_DOC", true, r -> checked(r.user, () -> {
            JsonObject o = taskDoc(r.user, i(r.json, "post_id"));
            o.add("department_record", departments(r.cid()));
            o.add("emergency_contact_record", contacts(r.cid()));
            o.add("user_param", userParam(r.user, false));
            return o;
        }));
        srv.on("/GET_TAG_INFO", true, r -> checked(r.user, () -> tagInfo(r)));
        srv.on("/GET_DYNAMIC_FORM_INFO", true, this::dynamicForm);
        // the outside calls a form template may name: a table column's function and the form API (any host; here this one)
        srv.on("/FORM_FUNCTION", true, this::formFunction);
        srv.on("/FORM_API", false, r -> {
            JsonObject call = r.json.deepCopy();
            call.addProperty("authentication_key", r.header("Authentication-Key"));
            call.addProperty("received", now());
            srv.add("form_api_calls", call);
            return ok();
        });
        srv.on("/GET_CUSTOMER_INFO", true, r -> obj("error_code", 0, "department_record", departments(r.cid()), "customer_record", customers(r.cid())));
        srv.on("/SYNC_EVENT_DEPARTMENT", true, r -> obj("error_code", 0, "department_record", departments(r.cid()),
                "event_record", jarr(srv.rows("events", r.cid())), "reason_record", jarr(srv.rows("reasons", r.cid()))));
        srv.on("/GET_ATTENDANCE_LOCATION", true, r -> checked(r.user, () -> attendanceLocation(r)));
        srv.on("/UPLOAD_PATROL_RECORD", true, this::uploadRecord);
        srv.on("/UPLOAD_PATROL_STREAM", true, r -> storeFile(r, r.cid(), folder(r.header("X-Record-Type")) + "/record/" + kind(r.header("X-Media-Type"))));
        srv.on("/UPLOAD_FILE", false, r -> srv.find("users", num(r.header("X-Company-Id")), "user_id", num(r.header("X-user-id"))) == null
                ? err(102, "unknown company or user") : storeFile(r, num(r.header("X-Company-Id")), Objects.toString(r.header("X-Path"), "files")));
        srv.on("/ID_PHOTO", true, r -> ok("approval_state", i(r.user, "id_photo_state")));
        srv.on("/ID_PHOTO_DATA", true, r -> {
            srv.add("id_photos", stamp(r.json.deepCopy(), r));
            r.user.addProperty("id_photo_state", 1);
            return ok();
        });
        srv.on("/FACE_PHOTO_DATA", true, r -> {
            if (!srv.seen(s(r.json, "face_uuid"))) {
                srv.add("face_photos", stamp(r.json.deepCopy(), r));
                srv.remember(s(r.json, "face_uuid"));
            }
            return ok();
        });
        srv.on("/QUERY_EMP", true, this::queryEmp);
        srv.on("/DANGER_RECORD", true, this::danger);
        srv.on("/MESSAGES_PULL", true, this::pullMessages);
        srv.on("/PULL_CONFIRM", true, r -> markMessages(r, ints(r.json, "msg_ids"), "delivered"));
        srv.on("/PULL_FEEDBACK", true, r -> markMessages(r, List.of(i(r.json, "message_id")), "read"));
    }

    // ---------------------------------------------------------------- login and user settings

    private Object login(Req r) {
        String companyName = s(r.json, "company_name");
        JsonObject c = srv.companyByName(companyName);
        if (companyName != null && !companyName.isEmpty() && c == null) {
            return err(101, "company does not exist");
        }
        JsonObject u = srv.userByLogin(s(r.json, "login_id"), c);
        if (u == null) {
            return err(102, "user does not exist");
        }
        if (!Objects.equals(s(u, "password"), s(r.json, "password"))) {
            return err(103, "wrong password");
        }
        if (i(u, "state") == 1) {
            return err(20, "user suspended");
        }
        JsonObject bad = validity(u);
        if (bad != null) {
            return bad;
        }
        srv.add("logins", obj("user_id", i(u, "user_id"), "time", now(), "phone_id", s(r.json, "phone_id"), "phone_info", s(r.json, "phone_info"),
                "phone_ostype", s(r.json, "phone_ostype"), "app_version", s(r.json, "app_version"), "substitute", s(r.json, "substitute")));
        JsonObject o = userParam(u, true);
        o.addProperty("error_code", 100);
        o.addProperty("error_string", "login ok");
        o.addProperty("session_id", srv.newSession(i(u, "user_id")));
        return o;
    }

    /** 113 when the company is switched off, 112 when the employee's validity ended, else null. */
    JsonObject validity(JsonObject u) {
        if (i(srv.company(i(u, "company_id")), "state") != 0) {
            return err(113, "company invalid");
        }
        String until = s(u, "effective_invalid_date");
        if (!b(u, "effective_invalid") && (until == null || !LocalDate.now().isBefore(LocalDate.parse(until)))) {
            return err(112, "employee invalid");
        }
        return null;
    }

    private Object checked(JsonObject u, Callable<Object> answer) throws Exception {
        JsonObject bad = validity(u);
        return bad != null ? bad : answer.call();
    }

    /** The user's settings as the login answer (FanHuiBean) or as user_param (UserParamBean) carries them. */
    private JsonObject userParam(JsonObject u, boolean login) {
        int cid = i(u, "company_id");
        JsonObject c = srv.company(cid);
        JsonObject o = obj(c, "settings").deepCopy();
        for (String k : USER_KEYS) {
            if (u.has(k)) {
                o.add(k, u.get(k));
            }
        }
        for (String k : ADDRESSES) {
            o.addProperty(k, BASE);
        }
        o.addProperty("mqtt_address", HOST + ":" + MQTT_PORT);
        o.addProperty("company_id", cid);
        o.addProperty("company_name", s(c, "company_name"));
        o.addProperty("expiry_date", s(c, "expiry_date"));
        o.addProperty("over_limit_date", s(c, "over_limit_date"));
        o.addProperty("over_limit_reason", s(c, "over_limit_reason"));
        o.addProperty("modules_functions", GSON.toJson(list(c, "modules_functions")));
        o.addProperty("params", GSON.toJson(obj(c, "params")));
        o.addProperty("user_state", i(u, "state"));
        JsonArray perms = list(srv.find("roles", cid, "role_id", i(u, "role_id")), "permissions");
        List<Integer> teams = new ArrayList<>(), types = new ArrayList<>();
        for (JsonObject t : srv.rows("wo_teams", cid)) {
            if (has(t, "user_ids", i(u, "user_id"))) {
                teams.add(i(t, "wo_team_id"));
            }
        }
        for (JsonObject t : srv.rows("work_types", cid)) {
            if (has(t, "type_work_users", i(u, "user_id"))) {
                types.add(i(t, "type_work_id"));
            }
        }
        o.add("wo_team_ids", jarr(teams));
        o.add("type_work_ids", jarr(types));
        o.add("emergency_contact_record", contacts(cid));
        srv.wo.pendingLists(u, o);
        if (login) {
            o.add("role_permissions", perms);
            o.addProperty("track_record", String.valueOf(i(o, "track_record")));
            o.add("attendance_info", attendanceInfo(u));
        } else {
            o.addProperty("role_permissions", GSON.toJson(perms));
        }
        return o;
    }

    private Object newVersion(Req r) {
        JsonObject a = obj(obj(srv.data(), "app_release"), "android");
        return obj("error_code", 0, "version_name", s(a, "version"), "publish_version_code", i(a, "version_code"), "upgrade_rule", "",
                "force_update", i(a, "force_update"), "update_version", s(a, "version"), "dealine", null, "description", s(a, "description"),
                "target_url", s(a, "url"), "isMustUpdate", i(a, "force_update") == 1);
    }

    // ---------------------------------------------------------------- patrol documents

    /** Sites, checkpoints and plans the user (and the post) patrols, with the company's forms and today's tasks (task_chk). */
    private JsonObject taskDoc(JsonObject u, int postId) {
        int cid = i(u, "company_id");
        JsonObject post = postId == 0 ? null : srv.find("posts", cid, "post_id", postId);
        JsonArray sites = new JsonArray(), devices = new JsonArray(), schedules = new JsonArray(), forms = new JsonArray();
        for (JsonObject site : srv.rows("sites", cid)) {
            boolean forUser = has(site, "user_ids", i(u, "user_id")), forPost = post != null && has(post, "site_ids", i(site, "site_id"));
            if (!forUser && !forPost) {
                continue;
            }
            sites.add(obj("site_id", i(site, "site_id"), "site_name", s(site, "site_name"), "department_id", i(site, "department_id"),
                    "site_department_id", i(site, "department_id"), "for_user", forUser, "for_post", forPost,
                    "dynamic_patrol", b(site, "dynamic_patrol"), "dynamic_patrol_params", s(site, "dynamic_patrol_params"),
                    "dynamic_uuid", null, "dynamic_start", false, "effective_invalid", true, "effective_invalid_date", null));
            for (JsonElement sd : list(site, "devices")) {
                devices.add(deviceRecord(site, sd.getAsJsonObject()));
            }
            for (JsonObject plan : srv.rows("schedules", cid)) {
                if (i(plan, "site_id") == i(site, "site_id")) {
                    JsonArray slots = list(plan, "slots");
                    for (int k = 0; k < slots.size(); k++) {
                        schedules.add(scheduleRecord(plan, slots.get(k).getAsJsonObject(), k + 1, s(site, "site_name"), forUser, forPost));
                    }
                }
            }
        }
        for (JsonObject f : srv.rows("forms", cid)) {
            forms.add(form(f));
        }
        return ok("site_record", sites, "device_record", devices, "schedule_record", schedules,
                "forms_info", forms, "node_forms", jarr(srv.rows("node_forms", cid)), "task_chk", taskChk(cid, sites, devices, schedules));
    }

    /**
     * The tasks of the daily (type 0) and weekly (type 1) plans that run from an hour ago to 12 hours ahead, as the app
     * builds them, each checkpoint marked done (patrol_flag 1) by a PATROL record received from any phone for the
     * same plan, slot, start and checkpoint. Other plan types are left to the app (no tasks then: it builds them all).
     */
    private JsonArray taskChk(int cid, JsonArray sites, JsonArray devices, JsonArray schedules) {
        JsonArray tasks = new JsonArray();
        LocalDateTime from = LocalDateTime.now().minusHours(1), to = LocalDateTime.now().plusHours(12);
        for (JsonElement e : schedules) {
            JsonObject sch = e.getAsJsonObject();
            int type = i(sch, "sch_type");
            if (type > 1) {
                return new JsonArray();
            }
            if (!b(sch, "effective_invalid") || LocalDate.parse(s(sch, "valid_date_start")).isAfter(LocalDate.now().plusDays(1))) {
                continue;
            }
            LocalTime start = LocalTime.parse(s(sch, "start_time")), end = LocalTime.parse(s(sch, "end_time"));
            for (int d = -7; d <= 1; d++) {
                LocalDate day = LocalDate.now().plusDays(d);
                LocalDateTime begin, finish;
                if (type == 0) {
                    if (d < -1 || !Arrays.asList(s(sch, "working_day").split(",")).contains(String.valueOf(day.getDayOfWeek().getValue() % 7))) {
                        continue;
                    }
                    begin = day.atTime(start);
                    finish = (end.isAfter(start) ? day : day.plusDays(1)).atTime(end);
                } else {
                    int first = i(sch, "other_start_date") == 0 ? 7 : i(sch, "other_start_date"), last = i(sch, "other_end_date") == 0 ? 7 : i(sch, "other_end_date");
                    if (day.getDayOfWeek().getValue() != first) {
                        continue;
                    }
                    begin = day.atTime(start);
                    finish = day.plusDays((last - first + 7) % 7).atTime(end);
                }
                if (finish.isBefore(from) || begin.isAfter(to)) {
                    continue;
                }
                tasks.add(task(cid, sch, sites, devices, begin.format(DT), finish.format(DT)));
            }
        }
        return tasks;
    }

    private JsonObject task(int cid, JsonObject sch, JsonArray sites, JsonArray devices, String begin, String finish) {
        JsonArray chkps = new JsonArray();
        int done = 0;
        for (JsonElement e : devices) {
            JsonObject d = e.getAsJsonObject();
            if (i(d, "site_id") != i(sch, "site_id")) {
                continue;
            }
            JsonObject rec = null;
            for (JsonObject r : srv.rows("records", cid)) {
                if ("PATROL".equals(s(r, "record_category")) && i(r, "record_sch_id") == i(sch, "sch_id") && i(r, "record_sch_seq") == i(sch, "same_sch_seq")
                        && i(r, "site_device_id") == i(d, "site_device_id") && Objects.toString(s(r, "record_sch_start_time"), "").startsWith(begin.substring(0, 16))) {
                    rec = r;
                }
            }
            done += rec == null ? 0 : 1;
            JsonObject c = d.deepCopy();
            c.addProperty("patrol_flag", rec == null ? 0 : 1);
            c.addProperty("is_device_over", rec == null ? 4 : 1);
            c.addProperty("record_generate_type", rec == null ? -1 : i(rec, "record_generate_type"));
            for (String k : new String[]{"record_scantime:scan_time", "record_latitude:record_latitude", "record_longitude:record_longitude", "user_name:user_name"}) {
                c.addProperty(k.split(":")[1], rec == null ? null : s(rec, k.split(":")[0]));
            }
            c.addProperty("form_checked", "[]");
            c.addProperty("create_time", now());
            c.addProperty("record_sch_type", i(sch, "sch_type"));
            chkps.add(c);
        }
        String siteName = null;
        for (JsonElement e : sites) {
            if (i(e.getAsJsonObject(), "site_id") == i(sch, "site_id")) {
                siteName = s(e.getAsJsonObject(), "site_name");
            }
        }
        int count = b(sch, "random_patrol") ? i(sch, "random_number") : chkps.size();
        return obj("sch_id", i(sch, "sch_id"), "same_sch_seq", i(sch, "same_sch_seq"), "site_id", i(sch, "site_id"), "site_name", siteName,
                "sch_type", i(sch, "sch_type"), "start_date_time", begin, "end_date_time", finish, "tolerance", i(sch, "tolerance"),
                "sequence_type", i(sch, "sequence_type"), "sequence_check", i(sch, "sequence_check"), "sch_isover", done == 0 ? 3 : 1,
                "record_sch_device_count", count, "record_miss_count", count - done, "record_overtime_count", 0,
                "for_user", b(sch, "for_user"), "for_post", b(sch, "for_post"), "task_chkp", chkps);
    }

    /** A checkpoint of a route as DeviceRecordBean. */
    private JsonObject deviceRecord(JsonObject site, JsonObject sd) {
        JsonObject d = srv.find("devices", "device_id", i(sd, "device_id"));
        return obj("site_device_id", i(sd, "site_device_id"), "site_id", i(site, "site_id"), "device_mark", s(d, "device_mark"),
                "device_name", s(d, "device_name"), "device_number_qr", s(d, "qr"), "device_number_nfc", s(d, "nfc"),
                "device_number_ble", s(d, "ble"), "sequence", i(sd, "sequence"), "def_lat", s(d, "latitude"), "def_lng", s(d, "longitude"),
                "gps_check", i(d, "gps_check"), "gps_range", i(d, "gps_range"), "gps_match_range", i(d, "gps_match_range"),
                "gps_auto_match", i(d, "gps_auto_match"), "scan_qr_rate", i(sd, "scan_qr_rate"), "face_rate", i(sd, "face_rate"),
                "items_ids", s(d, "items_ids"), "modify_flag", 0, "device_level_id", i(d, "device_level_id"),
                "site_department_id", i(site, "department_id"), "form_ids", list(d, "form_ids"), "effective_invalid", true, "effective_invalid_date", null);
    }

    /** One time slot of a stored plan as ScheduleRecordBean (HH:mm times; an ended plan is invalid from its end date). */
    private static JsonObject scheduleRecord(JsonObject plan, JsonObject slot, int seq, String siteName, boolean forUser, boolean forPost) {
        String ended = s(plan, "ended");
        return obj("sch_id", i(plan, "sch_id"), "same_sch_seq", seq, "site_id", i(plan, "site_id"), "site_name", siteName,
                "sch_type", i(plan, "sch_type"), "start_time", hm(s(slot, "start_time")), "end_time", hm(s(slot, "end_time")),
                "working_day", Objects.toString(s(plan, "working_day"), "0,1,2,3,4,5,6"), "other_start_date", i(plan, "start_date"),
                "other_end_date", i(plan, "end_date"), "valid_date_start", s(plan, "valid_date_start"), "valid_date_end", s(plan, "valid_date_end"),
                "tolerance", i(slot, "tolerance"), "sequence_type", i(plan, "sequence_type"), "sequence_check", b(plan, "sequence_check") ? 1 : 0,
                "repeat_interval", i(slot, "repeat_interval"), "execution_days", i(plan, "execution_days"), "cycle_year", i(plan, "cycle_year"),
                "first_plan_direct_date", s(plan, "first_plan_direct_date"), "random_patrol", b(plan, "random_patrol"),
                "random_number", i(plan, "random_number"), "for_user", forUser, "for_post", forPost,
                "effective_invalid", ended == null, "effective_invalid_date", ended);
    }

    private static String hm(String time) {
        return time == null || time.length() < 5 ? time : time.substring(0, 5);
    }

    /** A form template as FormsInfo (contents as JSON text). */
    private static JsonObject form(JsonObject f) {
        JsonObject o = text(f, "contents", "contents_api", "api");
        if (!o.has("api")) {
            o.addProperty("api", "[]");
        }
        if (!o.has("contents_api")) {
            o.addProperty("contents_api", "");
        }
        return o;
    }

    private Object tagInfo(Req r) {
        String code = s(r.json, "code"), type = Objects.toString(s(r.json, "type"), "code");
        int cid = r.cid();
        for (JsonObject p : srv.rows("posts", cid)) {
            if (matches(code, s(p, "post_" + type))) {
                return ok("post_record", p, "task_form_doc", taskDoc(r.user, i(p, "post_id")), "department_record", departments(cid));
            }
        }
        for (JsonObject d : srv.rows("devices", cid)) {
            if (matches(code, s(d, type.equals("code") ? "device_mark" : type))) {
                JsonObject[] place = devicePlace(r.user, i(d, "device_id"));
                return ok("device_record", deviceRecord(place[0], place[1]));
            }
        }
        for (JsonObject n : srv.rows("node_forms", cid)) {
            if (matches(code, s(n, "form_" + type))) {
                return ok("node_form", n, "form_info", form(srv.find("forms", "form_id", i(n, "form_id"))));
            }
        }
        return ok();
    }

    /**
     * A table column's function: the row's scanned code ("QR:CP001", a scan column) names a checkpoint, whose
     * fields fill the row's columns named after them ("Device name" takes device_name); flag 0 and a comment
     * when no checkpoint has that code.
     */
    private Object formFunction(Req r) {
        JsonArray columns = list(r.json, "column_val");
        JsonObject device = null;
        String scanned = null;
        for (JsonElement e : columns) {
            String val = s(e.getAsJsonObject(), "val");
            if (i(e.getAsJsonObject(), "cat") == 7 && val != null && val.contains(":")) {
                scanned = val;
                String field = val.substring(0, val.indexOf(':')).toLowerCase();
                for (JsonObject d : srv.rows("devices", r.cid())) {
                    if (matches(val.substring(val.indexOf(':') + 1), s(d, field))) {
                        device = d;
                    }
                }
            }
        }
        if (device == null) {
            return obj("flag", 0, "comment", "no checkpoint with code " + scanned, "column_val", new JsonArray());
        }
        JsonArray filled = new JsonArray();
        for (JsonElement e : columns) {
            String key = s(e.getAsJsonObject(), "key");
            String field = key.toLowerCase().replace(' ', '_');
            if (device.has(field)) {
                filled.add(obj("key", key, "val", s(device, field)));
            }
        }
        return obj("flag", 1, "comment", null, "column_val", filled);
    }

    private static boolean matches(String code, String value) {
        return code != null && code.equalsIgnoreCase(value);
    }

    /** The route (site, site device) holding a checkpoint, the user's own routes first. */
    private JsonObject[] devicePlace(JsonObject u, int deviceId) {
        JsonObject[] found = {new JsonObject(), obj("device_id", deviceId)};
        for (JsonObject site : srv.rows("sites", i(u, "company_id"))) {
            for (JsonElement sd : list(site, "devices")) {
                if (i(sd.getAsJsonObject(), "device_id") == deviceId && (i(found[0], "site_id") == 0 || has(site, "user_ids", i(u, "user_id")))) {
                    found = new JsonObject[]{site, sd.getAsJsonObject()};
                }
            }
        }
        return found;
    }

    private Object dynamicForm(Req r) {
        for (JsonObject n : srv.rows("node_forms", r.cid())) {
            if (matches(s(r.json, "form_code"), s(n, "form_code"))) {
                return ok("forms_info", jarr(List.of(form(srv.find("forms", "form_id", i(n, "form_id"))))));
            }
        }
        return err(106, "no form with code " + s(r.json, "form_code"));
    }

    private JsonArray departments(int cid) {
        return jarr(srv.rows("departments", cid));
    }

    private JsonArray contacts(int cid) {
        return jarr(srv.rows("emergency_contacts", cid));
    }

    private JsonArray customers(int cid) {
        JsonArray a = new JsonArray();
        for (JsonObject c : srv.rows("customers", cid)) {
            List<Integer> ids = new ArrayList<>();
            for (JsonObject d : srv.rows("departments", cid)) {
                if (i(d, "customer_id") == i(c, "customer_id")) {
                    ids.add(i(d, "department_id"));
                }
            }
            JsonObject o = c.deepCopy();
            o.add("department_ids", jarr(ids));
            a.add(o);
        }
        return a;
    }

    // ---------------------------------------------------------------- attendance

    private Object attendanceLocation(Req r) {
        JsonObject loc = null;
        for (JsonObject l : srv.rows("attendance_locations", r.cid())) {
            int id = i(r.json, "location_id");
            if (id != 0 ? i(l, "location_id") == id : matches(s(r.json, "attendance_ble"), s(l, "ble")) || matches(s(r.json, "attendance_code"), s(l, "code"))) {
                loc = l;
            }
        }
        JsonArray shifts = new JsonArray();
        for (JsonObject sh : srv.rows("shifts", r.cid())) {
            if (has(loc, "shift_ids", i(sh, "shift_id"))) {
                shifts.add(sh);
            }
        }
        return ok("location_record", location(loc),
                "department_record", loc == null ? null : srv.find("departments", "department_id", i(loc, "department_id")), "shift_record", shifts);
    }

    /** An attendance point as LocationRecord (its shifts as attendance_infor JSON text). */
    private static JsonObject location(JsonObject l) {
        return l == null ? null : obj("location_id", i(l, "location_id"), "department_id", i(l, "department_id"), "name", s(l, "name"),
                "ble", s(l, "ble"), "code", s(l, "code"), "attendance_infor", GSON.toJson(obj("shift_ids", list(l, "shift_ids"))),
                "effective_invalid", true, "effective_invalid_date", null);
    }

    /** The user's duty state kept from the attendance uploads, as the login's attendance_info. */
    private JsonObject attendanceInfo(JsonObject u) {
        JsonObject a = obj(u, "attendance");
        if (a.size() == 0) {
            return null;
        }
        JsonObject loc = srv.find("attendance_locations", "location_id", i(a, "location_id"));
        JsonObject dep = srv.find("departments", "department_id", i(loc, "department_id"));
        JsonArray fences = new JsonArray();
        for (JsonObject f : srv.rows("fences", i(u, "company_id"))) {
            if (has(loc, "fence_ids", i(f, "attendance_fence_id"))) {
                fences.add(f);
            }
        }
        return obj("status", i(a, "status"), "dt", s(a, "dt"), "shift_id", i(a, "shift_id"), "shift_start_time", s(a, "shift_start_time"),
                "shift_end_time", s(a, "shift_end_time"), "attendance_post_id", i(a, "post_id"), "attendance_department_id", i(loc, "department_id"),
                "attendance_location_id", i(a, "location_id"), "location_record", location(loc),
                "department_record", dep == null ? new JsonArray() : jarr(List.of(dep)), "shift_record", srv.find("shifts", "shift_id", i(a, "shift_id")),
                "shift_gps_range_record", fences, "post_record", null);
    }

    /** A CHECKIN puts the (possibly substituted) employee on duty with its shift, a CHECKOUT takes them off. */
    private void attendance(JsonObject rec, JsonObject uploader) {
        JsonObject u = substitute(i(uploader, "company_id"), s(rec, "replace_code"), s(rec, "replace_qr"));
        if (u == null) {
            u = Objects.requireNonNullElse(srv.find("users", "user_id", i(rec, "user_id")), uploader);
        }
        JsonObject info = obj(rec, "checkin_info");
        boolean in = "CHECKIN".equals(s(rec, "record_category"));
        u.add("attendance", obj("status", in ? 0 : 1, "dt", s(rec, "record_scantime"), "shift_id", i(rec, "record_shift_id"),
                "shift_start_time", in ? Objects.toString(s(info, "start_work"), s(rec, "record_shift_starttime")) : s(obj(u, "attendance"), "shift_start_time"),
                "shift_end_time", in ? Objects.toString(s(info, "off_work"), s(rec, "record_shift_off")) : s(obj(u, "attendance"), "shift_end_time"),
                "location_id", i(rec, "location_id"), "post_id", i(u, "post_id")));
    }

    private JsonObject substitute(int cid, String code, String qr) {
        for (JsonObject u : srv.rows("users", cid)) {
            if ((code != null && code.equals(s(u, "code"))) || (qr != null && qr.equals(s(u, "user_qr")))) {
                return u;
            }
        }
        return null;
    }

    private Object queryEmp(Req r) {
        JsonObject u = substitute(r.cid(), s(r.json, "replace_code"), s(r.json, "replace_qr"));
        if (u == null) {
            return err(102, "no such employee");
        }
        JsonObject bad = validity(u);
        return bad != null ? bad : !b(u, "attendance_attribute") ? err(24, "employee has no attendance attribute")
                : obj("error_code", 0, "error_string", s(u, "user_name"));
    }

    // ---------------------------------------------------------------- uploads

    private Object uploadRecord(Req r) {
        JsonArray recs = list(r.json, "record");
        int type = i(r.json, "data_type");
        if (recs.size() == 0) {
            return err(102, "upload without record");
        }
        String pkg = r.header("X-Package-Uuid");
        if (srv.seen(pkg)) {
            return ok();
        }
        String table = type == 0 || type == 7 ? "records" : type == 1 ? "tracks" : type == 4 ? "form_records" : type == 6 ? "attendance_records" : null;
        if (type == 5) {
            for (JsonElement e : recs) {
                JsonObject answer = srv.wo.create(e.getAsJsonObject(), r.user);
                if (i(answer, "error_code") != 0) {
                    return answer;
                }
            }
        } else if (table == null) {
            return err(102, "unknown data_type " + type);
        } else {
            for (JsonElement e : recs) {
                JsonObject rec = stamp(e.getAsJsonObject().deepCopy(), r);
                rec.addProperty("data_type", type);
                srv.add(table, rec);
                if (type == 6) {
                    attendance(rec, r.user);
                }
            }
        }
        srv.remember(pkg);
        return ok();
    }

    private static JsonObject stamp(JsonObject o, Req r) {
        o.addProperty("uploaded_by", r.uid());
        o.addProperty("received", now());
        return o;
    }

    private static String folder(String recordType) {
        return "FORM".equals(recordType) ? "form" : "WO".equals(recordType) || "FOLLOW".equals(recordType) ? "wo"
                : Objects.toString(recordType, "other").toLowerCase();
    }

    private static String kind(String mediaType) {
        return "VOICE".equals(mediaType) ? "sound" : Objects.toString(mediaType, "file").toLowerCase();
    }

    /** Keeps an uploaded file so that GET /static/{company}/{dir}/{name} serves it back. */
    private Object storeFile(Req r, int cid, String dir) {
        String name = r.header("X-file-name");
        if (name == null || name.isEmpty() || name.contains("/") || name.contains("..")) {
            return err(102, "bad file name");
        }
        String path = cid + "/" + dir + "/" + name;
        srv.putFile(path, r.body);
        srv.add("media", obj("path", path, "file_name", name, "record_type", r.header("X-Record-Type"), "media_type", r.header("X-Media-Type"),
                "user_id", r.header("X-user-id"), "size", r.body.length, "received", now()));
        return ok();
    }

    private Object danger(Req r) {
        JsonObject rec = obj(r.json, "record");
        String uuid = s(rec, "record_uuid");
        JsonObject alarm = null;
        for (JsonObject a : srv.rows("danger_records")) {
            if (Objects.equals(uuid, s(a, "record_uuid"))) {
                alarm = a;
            }
        }
        boolean raise = i(r.json, "cat") == 0;
        String pin = s(obj(rec, "remove_danger_infor"), "pin");
        if (!raise && s(r.user, "pin_code") != null && !s(r.user, "pin_code").equals(pin)) {
            return err(1, "wrong PIN");
        }
        if (alarm == null) {
            alarm = srv.add("danger_records", stamp(rec.deepCopy(), r));
        }
        if (!raise) {
            alarm.add("remove_danger_infor", rec.get("remove_danger_infor"));
        }
        alarm.addProperty("state", raise ? "raised" : "cleared");
        return ok();
    }

    // ---------------------------------------------------------------- messages

    private static void messageDefaults(JsonObject m) {
        String[][] defaults = {{"msg_life_cycle", "2592000"}, {"content_type", "text"}, {"data_category", "MESSAGE"}, {"source", "system"}};
        for (String[] d : defaults) {
            if (!m.has(d[0])) {
                m.addProperty(d[0], d[1]);
            }
        }
        if (!m.has("createtime_utc")) {
            m.addProperty("createtime_utc", utcNow());
        }
        m.addProperty("msg_id", i(m, "message_id"));
    }

    JsonObject addMessage(int userId, String category, String title, String content) {
        JsonObject u = srv.find("users", "user_id", userId);
        JsonObject m = srv.add("messages", obj("message_id", srv.nextId("messages", "message_id"), "company_id", i(u, "company_id"), "user_id", userId,
                "message_title", title, "message_category", category, "msg_category_name", category, "content", content, "json_content", null,
                "read_feedback", true, "secured", false, "target_url", null, "post_data", null, "send_user", "system", "icon_url", null,
                "delivered", false, "read", false));
        messageDefaults(m);
        announce(m);
        return m;
    }

    private void announce(JsonObject m) {
        JsonObject u = srv.find("users", "user_id", i(m, "user_id"));
        String topic = ("system".equals(s(m, "source")) ? "SYSVSXJ" : "PSNVSXJ") + i(m, "user_id") + "/msg";
        srv.publish(topic, mqttBean("MESSAGE", u, s(m, "message_title"), s(m, "content"), obj("action", "MESSAGE", "msg_category", s(m, "message_category"))));
    }

    /** Announces the newest undelivered message of a user (the app then pulls all of them). */
    void announcePending(int userId) {
        JsonObject last = null;
        for (JsonObject m : srv.rows("messages")) {
            if (i(m, "user_id") == userId && !b(m, "delivered")) {
                last = m;
            }
        }
        if (last != null) {
            announce(last);
        }
    }

    private Object pullMessages(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject m : srv.rows("messages")) {
            if (i(m, "user_id") == r.uid() && !b(m, "delivered")) {
                out.add(obj("msg_serial_id", i(m, "message_id"), "msg", text(m, "json_content")));
            }
        }
        return obj("error_code", 0, "messages", out, "finished", true);
    }

    private Object markMessages(Req r, List<Integer> ids, String flag) {
        for (JsonObject m : srv.rows("messages")) {
            if (i(m, "user_id") == r.uid() && ids.contains(i(m, "message_id"))) {
                m.addProperty(flag, true);
            }
        }
        return ok();
    }
}
