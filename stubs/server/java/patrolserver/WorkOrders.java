/*
 * Serves the app's work-order requests from JSON rows held by the PatrolServer: it lists models,
 * records, pending ids and paged summaries, and it moves records through their states. category()
 * combines a record's current_state with its approvers, executors, checkers and grabbers lists to
 * give a user's pending category, and the lists, summaries and action checks all depend on it.
 * Each transition handler finds the record, snapshots every role's category, and lets its Action
 * either refuse or change the record. It then adds the caller to involved, recomputes
 * relevant_users and process_num, and publishes a WO_CHANGE notice to each user whose category
 * became new. create() copies an upload, fills defaults, takes approvers and checkers from the
 * model's rules, and starts the record in approval or execution.
 */
package patrolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import static patrolserver.PatrolServer.*;

/**
 * Work orders: models, records and their states (R.array.current_state: 1/16 approval, 3 acceptance, 6 open for taking,
 * 8 executing, 9 paused, 10/15 check, 2 rejected, 12 completed, 13 closed, 14 cancelled), who must act on each
 * (approvers, executors, checkers, grabbers) and the MQTT notices to them.
 */
class WorkOrders {
    /** Fields the app reads as JSON text; the data keeps them as structures. */
    private static final String[] TEXT = {"entry_position", "input_position", "relevant_users", "form_result_contents", "form_unqualified_content",
            "receipt_result_contents", "receipt_unqualified_contents", "form_contents", "receipt_contents", "process", "executor_and_reviewer",
            "alarm_duration", "process_timeline", "follow_up", "evaluation_contents", "sch_executor", "act_executor", "subordinate_record_ids"};
    private static final String[] MODEL_TEXT = {"form_contents", "receipt_contents", "process", "executor_and_reviewer", "alarm_duration"};
    /** The role list acting in each pending category (0 approval, 1 receive, 2 complete, 3 check, 4 grab) and the app's wo_record_type for it. */
    private static final String[] ROLE = {"approvers", "executors", "executors", "checkers", "grabbers"};
    private static final int[] RECORD_TYPE = {1, 2, 3, 4, 6};
    private static final Set<Integer> FINAL = Set.of(2, 4, 12, 13, 14);
    private static final int PAGE = 20;
    private final PatrolServer srv;

    interface Action {
        /** Changes the record; answers the reason of a refusal, or null. */
        String apply(Req r, JsonObject rec, int category);
    }

    WorkOrders(PatrolServer srv) {
        this.srv = srv;
        for (JsonObject rec : srv.rows("wo_records")) {
            defaults(rec);
        }
        srv.on("/GET_USER_WO_SUMMARY", true, r -> {
            JsonArray models = new JsonArray();
            for (JsonObject m : srv.rows("wo_models", r.cid())) {
                if (visible(m, r.user)) {
                    models.add(text(m, MODEL_TEXT));
                }
            }
            return ok("sector", jarr(srv.rows("sectors", r.cid())),
                    "wo_category", jarr(srv.rows("wo_categories", r.cid())), "worksheet", models);
        });
        srv.on("/GET_USER_WORKSHEET", true, r -> {
            JsonObject m = srv.find("wo_models", r.cid(), "wo_id", i(r.json, "wo_id"));
            return m == null || !visible(m, r.user) ? err(1, "work order model not found")
                    : ok("worksheet", text(m, MODEL_TEXT));
        });
        srv.on("/GET_PENDING_WO_SUMMARY", true, this::pendingSummary);
        srv.on("/QUERY_PENDING_WO_COUNT", true, r -> {
            JsonObject o = srv.app.validity(r.user);
            if (o == null) {
                pendingLists(r.user, o = ok());
            }
            return o;
        });
        srv.on("/GET_ALL_WO_SUMMARY", true, this::allSummary);
        srv.on("/GET_WO_RECORD", true, r -> {
            JsonObject rec = srv.find("wo_records", r.cid(), "wo_record_id", i(r.json, "wo_record_id"));
            return rec == null ? err(1, "work order not found") : ok("wo_record", out(rec));
        });
        srv.on("/GET_PPM_WO_INFO", true, this::ppm);
        srv.on("/GET_WO_USERS", true, this::woUsers);
        srv.on("/GET_WO_TEAM", true, r -> ok("wo_team_record", jarr(srv.rows("wo_teams", r.cid()))));
        srv.on("/GET_TYPE_WORK", true, r -> ok("type_work_record", jarr(srv.rows("work_types", r.cid()))));
        action("/UNBINDING_WO_RECORD", "wo_record_id", (r, rec, cat) -> {
            String st = Objects.toString(s(r.json, "wo_state"), "UNKNOWN");
            String[] lists = st.equals("APPROVAL") ? new String[]{"approvers"} : st.equals("RECEIVE") || st.equals("COMPLETE") ? new String[]{"executors"}
                    : st.equals("CHECK") ? new String[]{"checkers"} : new String[]{"approvers", "executors", "checkers", "grabbers"};
            for (String l : lists) {
                List<Integer> ids = ints(rec, l);
                ids.remove(Integer.valueOf(r.uid()));
                rec.add(l, jarr(ids));
            }
            step(rec, r, 18, "Unbound", st, null);
            return null;
        });
        act("i2_checkorder", (r, rec, cat) -> cat != 0 ? "not awaiting your approval" : decide(r, rec, "approvers", 16, () -> {
            step(rec, r, 2, "Approved", s(r.json, "comment"), null);
            rec.addProperty("inform_reviewer", i(r.json, "inform_reviewer"));
            toExecution(rec);
        }, () -> {
            rec.addProperty("current_state", 2);
            step(rec, r, 3, "Approval rejected", s(r.json, "comment"), null);
        }));
        act("i3_acceptorder", (r, rec, cat) -> {
            if (cat != 1 && cat != 4) {
                return cat < 0 && i(rec, "current_state") == 8 ? "already taken by " + String.join(", ", names(ints(rec, "executors"))) : "not awaiting your acceptance";
            }
            rec.add("executors", jarr(List.of(r.uid())));
            rec.add("grabbers", new JsonArray());
            rec.addProperty("current_state", 8);
            rec.addProperty("receive_datetime", time(r));
            rec.add("act_executor", users(List.of(r.uid())));
            step(rec, r, 4, cat == 4 ? "Taken" : "Accepted", null, null);
            return null;
        });
        act("i4_transferorder", (r, rec, cat) -> cat != 1 && cat != 2 ? "you are not executing this order" : transfer(r, rec, "executors", 3));
        act("i5_pauseorder", (r, rec, cat) -> state(r, rec, cat, 8, 9, 5, "Paused"));
        act("i10_goonorder", (r, rec, cat) -> state(r, rec, cat, 9, 8, 6, "Resumed"));
        act("cancelorder", (r, rec, cat) -> end(r, rec, cat, 14, 14, "Cancelled", s(r.json, "content")));
        act("close_wo", (r, rec, cat) -> end(r, rec, cat, 13, 15, "Closed", null));
        act("i6_examineorder", (r, rec, cat) -> cat != 3 ? "not awaiting your check" : decide(r, rec, "checkers", 15, () -> {
            step(rec, r, 11, "Check passed", s(r.json, "comment"), null);
            complete(rec, r);
        }, () -> {
            rec.addProperty("current_state", 8);
            step(rec, r, 12, "Check failed", s(r.json, "comment"), ints(rec, "executors"));
        }));
        act("i9_finishorder", (r, rec, cat) -> {
            if (has(rec, "executors", r.uid()) && (i(rec, "current_state") == 10 || i(rec, "current_state") == 12)) {
                return null; // the app's upload run resends a receipt kept with receipt_temporary 2: already done
            }
            if (cat != 2 || i(rec, "current_state") != 8) {
                return "not executing this order";
            }
            receipt(r, rec);
            step(rec, r, 10, "Completed by executor", null, null);
            if (ints(rec, "checkers").isEmpty()) {
                complete(rec, r);
            } else {
                rec.addProperty("current_state", 10);
            }
            return null;
        });
        act("temporary_receiptorder", (r, rec, cat) -> {
            if (cat != 2) {
                return "not executing this order";
            }
            receipt(r, rec);
            step(rec, r, 19, "Receipt draft saved", null, null);
            return null;
        });
        act("i7_followuporder", (r, rec, cat) -> {
            JsonObject follow = obj(r.json, "follow").deepCopy();
            list(rec, "follow_up").add(follow);
            String note = "";
            for (JsonElement n : list(follow, "note_content")) {
                if ("TEXT".equals(s(n.getAsJsonObject(), "type"))) {
                    note = s(n.getAsJsonObject(), "value");
                }
            }
            step(rec, r, 16, "Follow-up", note, null);
            for (int at : ints(obj(follow, "@"), "user_ids")) {
                srv.app.addMessage(at, "work order", "Follow-up on " + s(rec, "wo_num") + " by " + s(r.user, "user_name"), note);
            }
            return null;
        });
        act("change_task_name", (r, rec, cat) -> {
            if (FINAL.contains(i(rec, "current_state")) || (cat < 0 && i(rec, "submit_user_id") != r.uid())) {
                return "you cannot rename this order";
            }
            step(rec, r, 17, "Renamed", s(rec, "task_name") + " -> " + s(r.json, "task_name"), null);
            rec.addProperty("task_name", s(r.json, "task_name"));
            return null;
        });
    }

    // ---------------------------------------------------------------- roles and lists

    /** The user's pending category on a record: 0 approval, 1 receive, 2 complete, 3 check, 4 grab, -1 none. */
    static int category(JsonObject rec, int uid) {
        int st = i(rec, "current_state");
        int cat = st == 1 || st == 16 ? 0 : st == 3 ? 1 : st == 8 || st == 9 ? 2 : st == 10 || st == 15 ? 3 : st == 6 ? 4 : -1;
        return cat >= 0 && has(rec, ROLE[cat], uid) ? cat : -1;
    }

    /** The pending id lists of the login answer, user_param and QUERY_PENDING_WO_COUNT. */
    void pendingLists(JsonObject u, JsonObject o) {
        String[] names = {"pending_approval_wo_record_ids", "pending_receive_wo_record_ids", "pending_complete_wo_record_ids", "pending_check_wo_record_ids"};
        List<List<Integer>> ids = new ArrayList<>();
        List<Integer> ppm = new ArrayList<>();
        for (int k = 0; k < 4; k++) {
            ids.add(new ArrayList<>());
        }
        for (JsonObject rec : srv.rows("wo_records", i(u, "company_id"))) {
            int cat = category(rec, i(u, "user_id"));
            if (cat >= 0 && cat < 4) {
                ids.get(cat).add(i(rec, "wo_record_id"));
            }
            if ((cat == 1 || cat == 2) && i(rec, "wo_ppm") == 1) {
                ppm.add(i(rec, "wo_record_id"));
            }
        }
        for (int k = 0; k < 4; k++) {
            o.add(names[k], jarr(ids.get(k)));
        }
        o.add("ppm_wo_record_ids", jarr(ppm));
    }

    private Object pendingSummary(Req r) {
        String[] names = {"approval_wo_records", "receive_wo_records", "complete_wo_records", "check_wo_records", "qiandan"};
        JsonObject o = ok();
        for (String n : names) {
            o.add(n, new JsonArray());
        }
        boolean grab = i(r.json, "wo_category") == 1;
        for (JsonObject rec : srv.rows("wo_records", r.cid())) {
            int cat = category(rec, r.uid());
            if (cat >= 0 && (cat == 4) == grab) {
                o.getAsJsonArray(names[cat]).add(summary(rec, r.uid()));
            }
        }
        return o;
    }

    private Object allSummary(Req r) {
        List<Integer> ops = ints(r.json, "operation_state");
        String from = s(r.json, "submit_datetime");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject rec : srv.rows("wo_records", r.cid())) {
            if ((i(rec, "submit_user_id") == r.uid() || has(rec, "involved", r.uid()) || category(rec, r.uid()) >= 0)
                    && (ops.isEmpty() || ops.contains(-1) || ops.contains(operation(rec)))
                    && (from == null || s(rec, "submit_datetime").compareTo(from) >= 0)) {
                mine.add(rec);
            }
        }
        mine.sort(Comparator.comparingInt((JsonObject rec) -> i(rec, "wo_record_id")).reversed());
        JsonArray page = new JsonArray();
        for (int k = i(r.json, "page") * PAGE; k < mine.size() && page.size() < PAGE; k++) {
            page.add(summary(mine.get(k), r.uid()));
        }
        return ok("wo_records", page);
    }

    /** The filter code of GET_ALL_WO_SUMMARY: 0 to accept, 1 to execute, 3/8 to review, 6 to complete, 4 returned, 5 done. */
    private static int operation(JsonObject rec) {
        switch (i(rec, "current_state")) {
            case 3: case 6: return 0;
            case 7: return 1;
            case 1: case 16: return 3;
            case 10: case 15: return 8;
            case 8: case 9: return 6;
            case 2: case 4: case 11: return 4;
            default: return 5;
        }
    }

    private Object ppm(Req r) {
        String[][] keys = {{"ppm_qr", "device_number_qr"}, {"ppm_nfc", "device_number_nfc"}, {"ppm_ble", "device_number_ble"}, {"ppm_code", "device_mark"}};
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject rec : srv.rows("wo_records", r.cid())) {
            for (String[] k : keys) {
                if (i(rec, "wo_ppm") == 1 && s(r.json, k[0]) != null && s(r.json, k[0]).equalsIgnoreCase(s(rec, k[1])) && category(rec, r.uid()) >= 0) {
                    found.add(rec);
                    break;
                }
            }
        }
        JsonArray summaries = new JsonArray();
        for (JsonObject rec : found) {
            summaries.add(summary(rec, r.uid()));
        }
        JsonObject one = found.size() == 1 ? found.get(0) : null;
        return obj("error_code", 0, "error_string", found.isEmpty() ? "no maintenance order for this code" : "ok", "wo_summary", summaries,
                "wo_record", one == null ? null : out(one), "wo_record_type", one == null ? 0 : RECORD_TYPE[category(one, r.uid())]);
    }

    private Object woUsers(Req r) {
        JsonArray users = new JsonArray(), posts = new JsonArray();
        for (JsonObject u : srv.rows("users", r.cid())) {
            if (!b(u, "wo_attribute")) {
                continue;
            }
            List<Integer> types = new ArrayList<>();
            List<String> typeNames = new ArrayList<>();
            for (JsonObject t : srv.rows("work_types", r.cid())) {
                if (has(t, "type_work_users", i(u, "user_id"))) {
                    types.add(i(t, "type_work_id"));
                    typeNames.add(s(t, "type_work_name"));
                }
            }
            JsonObject a = obj(u, "attendance"), sector = srv.find("sectors", "sector_id", i(u, "sector_id"));
            users.add(obj("wo_user_id", i(u, "user_id"), "user_name", s(u, "user_name"), "post_name", s(srv.find("posts", "post_id", i(u, "post_id")), "post_name"),
                    "call", s(u, "call"), "attendance_post_id", i(a, "post_id"), "attendance_department_id",
                    i(srv.find("attendance_locations", "location_id", i(a, "location_id")), "department_id"),
                    "attendance_status", a.size() == 0 ? 1 : i(a, "status"), "type_work_ids", types, "type_work_names", typeNames,
                    "sector_id", i(u, "sector_id"), "sector_name", s(sector, "name")));
        }
        for (JsonObject p : srv.rows("posts", r.cid())) {
            posts.add(obj("wo_post_id", i(p, "post_id"), "post_name", s(p, "post_name"), "call", s(p, "post_name"),
                    "type_work_ids", new JsonArray(), "type_work_names", new JsonArray()));
        }
        return ok("wo_sectors", jarr(srv.rows("sectors", r.cid())), "wo_users", users, "wo_posts", posts);
    }

    private static boolean visible(JsonObject model, JsonObject u) {
        List<Integer> sectors = ints(model, "visible_sector_ids");
        return sectors.isEmpty() || sectors.contains(i(u, "sector_id"));
    }

    // ---------------------------------------------------------------- records as the app reads them

    /** A record as WoRecordBean. */
    private JsonObject out(JsonObject rec) {
        JsonObject o = text(rec, TEXT);
        o.addProperty("operation_state", "[" + operation(rec) + "]");
        return o;
    }

    /** A record as WoRecordSummaryBean (also the PPM picker row). */
    private JsonObject summary(JsonObject rec, int uid) {
        String[] keys = {"wo_record_id", "wo_id", "task_department_id", "task_department_name", "ppm_task_id", "device_mark", "device_name", "wo_ppm",
                "of_company", "of_customer_id", "of_department_id", "wo_num", "task_name", "subordinate", "urgency", "importance", "entry_position",
                "input_position", "current_state", "process_num", "submit_user_id", "submit_datetime", "receive_datetime", "perform_tasks", "alarm_duration"};
        JsonObject full = out(rec), o = new JsonObject();
        for (String k : keys) {
            o.add(k, full.get(k));
        }
        o.add("operation_state", jarr(List.of(operation(rec))));
        int cat = category(rec, uid);
        o.addProperty("wo_record_type", cat < 0 ? 7 : RECORD_TYPE[cat]);
        return o;
    }

    /** Completes a stored or new record: model templates, names, empty lists and its first timeline step. */
    private void defaults(JsonObject rec) {
        structure(rec, TEXT);
        JsonObject model = srv.find("wo_models", "wo_id", i(rec, "wo_id"));
        for (String k : MODEL_TEXT) {
            if (!rec.has(k) || rec.get(k).isJsonNull()) {
                rec.add(k, model == null ? new JsonArray() : model.get(k));
            }
        }
        for (String k : new String[]{"current_state", "wo_ppm", "ppm_task_id", "urgency", "importance", "total_time", "superior_record_id"}) {
            rec.addProperty(k, i(rec, k));
        }
        if (!rec.has("perform_tasks") || !rec.get("perform_tasks").isJsonObject()) {
            rec.add("perform_tasks", obj("expiry_time", 0, "plan_duration", 0, "grace_time", 0));
        }
        for (String k : new String[]{"alarm_duration", "process_timeline", "follow_up", "form_unqualified_content", "approvers", "executors", "checkers", "grabbers", "involved"}) {
            if (!rec.has(k) || !rec.get(k).isJsonArray()) {
                rec.add(k, new JsonArray());
            }
        }
        JsonObject dep = srv.find("departments", "department_id", i(rec, "of_department_id"));
        if (s(rec, "wo_num") == null) {
            rec.addProperty("wo_num", Objects.toString(s(model, "prefix"), "WO") + String.format("%05d", i(rec, "wo_record_id")));
        }
        rec.addProperty("submit_user_name", s(srv.find("users", "user_id", i(rec, "submit_user_id")), "user_name"));
        rec.addProperty("submit_datetime", Objects.toString(s(rec, "submit_datetime"), now()));
        rec.addProperty("task_department_id", i(dep, "department_id"));
        rec.addProperty("task_department_name", s(dep, "department_name"));
        if (list(rec, "process_timeline").size() == 0) {
            list(rec, "process_timeline").add(obj("step", 1, "name", "Submitted", "datetime", s(rec, "submit_datetime"), "user", null,
                    "operator_name", s(rec, "submit_user_name"), "content", Objects.toString(s(rec, "task_name"), ""), "result", true));
        }
        refresh(rec);
    }

    /** Recomputes what follows from the state: the people concerned and the step count. */
    private void refresh(JsonObject rec) {
        Set<Integer> people = new LinkedHashSet<>();
        for (String l : ROLE) {
            people.addAll(ints(rec, l));
        }
        rec.add("relevant_users", obj("user_type", 1, "relevant_names", names(people)));
        rec.addProperty("process_num", list(rec, "process_timeline").size());
    }

    // ---------------------------------------------------------------- creation and transitions

    /** A new work order uploaded by the app (data_type 5): approval when the model names approvers, else to its executors. */
    JsonObject create(JsonObject up, JsonObject u) {
        int cid = i(u, "company_id");
        JsonObject model = srv.find("wo_models", cid, "wo_id", i(up, "wo_id"));
        if (model == null) {
            return err(102, "unknown work order model " + i(up, "wo_id"));
        }
        JsonObject rec = up.deepCopy();
        int id = srv.nextId("wo_records", "wo_record_id");
        rec.addProperty("wo_record_id", id);
        rec.addProperty("company_id", cid);
        rec.addProperty("submit_user_id", i(u, "user_id"));
        rec.add("process_timeline", new JsonArray());
        defaults(rec);
        rec.add("approvers", jarr(ruleUsers(model, 2)));
        rec.add("checkers", jarr(ruleUsers(model, 4)));
        srv.add("wo_records", rec);
        if (ints(rec, "approvers").isEmpty()) {
            toExecution(rec);
        } else {
            rec.addProperty("current_state", 1);
        }
        refresh(rec);
        notify(rec, new HashMap<>());
        return ok();
    }

    private void act(String name, Action a) {
        action("/workorder_do/" + name, "order_id", a);
    }

    /** Registers a transition: find the record, apply it, then refresh the record and tell whoever must act now. */
    private void action(String path, String idKey, Action a) {
        srv.on(path, true, r -> {
            JsonObject rec = srv.find("wo_records", r.cid(), "wo_record_id", i(r.json, idKey));
            if (rec == null) {
                return err(1, "work order not found");
            }
            Map<Integer, Integer> before = roles(rec);
            String refusal = a.apply(r, rec, category(rec, r.uid()));
            if (refusal != null) {
                return err(2, refusal);
            }
            if (!has(rec, "involved", r.uid())) {
                list(rec, "involved").add(r.uid());
            }
            refresh(rec);
            notify(rec, before);
            return ok("msg", s(rec, "wo_num") + ": " + new String[]{"Draft", "Pending approval",
                    "Approval rejected", "Pending acceptance", "Acceptance rejected", "Transferred", "Open for taking", "Accepted", "Executing",
                    "Paused", "Pending check", "Check failed", "Completed", "Closed", "Cancelled", "Pending re-check", "Pending re-approval"}[i(rec, "current_state")]);
        });
    }

    /** PASS / NO_PASS / PASS_..._TRANSFER of an approval or a check. */
    private String decide(Req r, JsonObject rec, String role, int transferState, Runnable pass, Runnable reject) {
        switch (Objects.toString(s(r.json, "action"), "")) {
            case "PASS": case "FINISHED": pass.run(); return null;
            case "NO_PASS": reject.run(); return null;
            case "PASS_REVIEW_TRANSFER": case "PASS_EXAMINE_TRANSFER": return transfer(r, rec, role, transferState);
            case "PASS_EXECUTE_TRANSFER": return transfer(r, rec, "executors", 3);
            default: return "unknown action " + s(r.json, "action");
        }
    }

    /** Hands the role to the users of transfer_userids. */
    private String transfer(Req r, JsonObject rec, String role, int state) {
        List<Integer> to = ints(obj(obj(r.json, "transfer_userids"), "val"), "user_ids");
        if (to.isEmpty()) {
            return "no user to transfer to";
        }
        rec.add(role, jarr(to));
        rec.addProperty("current_state", state);
        step(rec, r, 13, "Transferred", s(r.json, "comment"), to);
        return null;
    }

    private String state(Req r, JsonObject rec, int cat, int from, int to, int step, String name) {
        if (cat != 2 || i(rec, "current_state") != from) {
            return "not possible in this state";
        }
        rec.addProperty("current_state", to);
        step(rec, r, step, name, s(r.json, "comment"), null);
        return null;
    }

    private String end(Req r, JsonObject rec, int cat, int state, int step, String name, String reason) {
        if (FINAL.contains(i(rec, "current_state")) || (cat < 0 && i(rec, "submit_user_id") != r.uid() && !has(rec, "involved", r.uid()))) {
            return "this order cannot be " + name.toLowerCase() + " by you";
        }
        rec.addProperty("current_state", state);
        step(rec, r, step, name, reason, null);
        return null;
    }

    /** To the executors chosen at creation (sch_executor), or open for taking when none were chosen. */
    private void toExecution(JsonObject rec) {
        List<Integer> executors = executors(obj(rec, "sch_executor"), i(rec, "company_id"));
        if (executors.isEmpty()) {
            JsonObject model = srv.find("wo_models", "wo_id", i(rec, "wo_id"));
            List<Integer> grabbers = ruleUsers(model, 3);
            if (grabbers.isEmpty()) {
                for (JsonObject u : srv.rows("users", i(rec, "company_id"))) {
                    if (b(u, "wo_attribute")) {
                        grabbers.add(i(u, "user_id"));
                    }
                }
            }
            rec.add("grabbers", jarr(grabbers));
            rec.addProperty("current_state", 6);
        } else {
            rec.add("executors", jarr(executors));
            rec.addProperty("current_state", 3);
        }
    }

    private void complete(JsonObject rec, Req r) {
        rec.addProperty("current_state", 12);
        rec.addProperty("final_completion_datetime", time(r));
        try {
            rec.addProperty("total_time", (int) Duration.between(LocalDateTime.parse(s(rec, "submit_datetime"), DT), LocalDateTime.parse(time(r), DT)).toMinutes());
        } catch (RuntimeException e) {
            rec.addProperty("total_time", 0);
        }
    }

    private static void receipt(Req r, JsonObject rec) {
        for (String k : new String[]{"receipt_result_contents", "receipt_unqualified_contents"}) {
            rec.add(k, r.json.get(k));
        }
        structure(rec, "receipt_result_contents", "receipt_unqualified_contents");
    }

    /** Users named by sch_executor: {type 2, val{user_ids, post_ids}} users/posts, {type 3, val:[team ids]}, {type 4, val:[work type ids]}. */
    private List<Integer> executors(JsonObject x, int cid) {
        Set<Integer> ids = new LinkedHashSet<>();
        int type = i(x, "type");
        if (type == 2) {
            ids.addAll(ints(obj(x, "val"), "user_ids"));
            ids.addAll(postUsers(ints(obj(x, "val"), "post_ids"), cid));
        } else if (type == 3 || type == 4) {
            for (int id : ints(x, "val")) {
                JsonObject g = type == 3 ? srv.find("wo_teams", "wo_team_id", id) : srv.find("work_types", "type_work_id", id);
                ids.addAll(ints(g, type == 3 ? "user_ids" : "type_work_users"));
                ids.addAll(postUsers(ints(g, "post_ids"), cid));
            }
        }
        return new ArrayList<>(ids);
    }

    private List<Integer> postUsers(List<Integer> posts, int cid) {
        List<Integer> ids = new ArrayList<>();
        for (JsonObject u : srv.rows("users", cid)) {
            if (posts.contains(i(u, "post_id"))) {
                ids.add(i(u, "user_id"));
            }
        }
        return ids;
    }

    /** Users of a model's executor_and_reviewer rule (cat 2 approvers, 3 executors, 4 checkers): mode 1 user_ids, 2 team_ids, 3 type_work_ids. */
    private List<Integer> ruleUsers(JsonObject model, int cat) {
        Set<Integer> ids = new LinkedHashSet<>();
        for (JsonElement rule : list(model, "executor_and_reviewer")) {
            if (i(rule.getAsJsonObject(), "cat") != cat) {
                continue;
            }
            for (JsonElement e : list(rule.getAsJsonObject(), "user")) {
                JsonObject u = e.getAsJsonObject();
                int mode = i(u, "mode");
                ids.addAll(ints(u, "user_ids"));
                ids.addAll(executors(obj("type", mode == 2 ? 3 : 4, "val", list(u, mode == 2 ? "team_ids" : "type_work_ids")), i(model, "company_id")));
            }
        }
        return new ArrayList<>(ids);
    }

    private Map<Integer, Integer> roles(JsonObject rec) {
        Map<Integer, Integer> m = new HashMap<>();
        for (String l : ROLE) {
            for (int id : ints(rec, l)) {
                m.put(id, category(rec, id));
            }
        }
        return m;
    }

    /** A WO notice on WO_CHANGE/<uid>/<id> to each user whose pending category on the record is new. */
    private void notify(JsonObject rec, Map<Integer, Integer> before) {
        for (Map.Entry<Integer, Integer> e : roles(rec).entrySet()) {
            if (e.getValue() >= 0 && !e.getValue().equals(before.get(e.getKey()))) {
                JsonObject u = srv.find("users", "user_id", e.getKey());
                srv.publish("WO_CHANGE/" + e.getKey() + "/" + i(rec, "wo_record_id"), mqttBean("WO", u, "Work order " + s(rec, "wo_num"),
                        s(rec, "task_name"), obj("action", "WO_CHANGE", "wo_category", e.getValue(), "wo_id", i(rec, "wo_record_id"), "msg_category", "WO")));
            }
        }
    }

    private void step(JsonObject rec, Req r, int step, String name, String content, List<Integer> target) {
        JsonObject st = obj("step", step, "name", name, "datetime", time(r), "user", target == null ? null : users(target),
                "operator_name", s(r.user, "user_name"), "content", Objects.toString(content, ""), "result", true);
        if (target != null) {
            st.add("target", users(target));
        }
        list(rec, "process_timeline").add(st);
    }

    /** {"type":2,"val":{"name":[...],"user_ids":[...]}} as timelines and executors show users. */
    private JsonObject users(List<Integer> ids) {
        return obj("type", 2, "val", obj("name", names(ids), "user_ids", ids));
    }

    private List<String> names(Iterable<Integer> ids) {
        List<String> names = new ArrayList<>();
        for (int id : ids) {
            names.add(s(srv.find("users", "user_id", id), "user_name"));
        }
        return names;
    }

    private static String time(Req r) {
        String t = s(r.json, "time");
        return t == null || t.length() != 19 ? now() : t;
    }
}
