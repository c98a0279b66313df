/*
 * Part of the backend stand-in (BackendServer): the account, attendance, leave, task and complaint
 * comment endpoints of the field-force part. Each keeps what it is sent and answers from that and
 * the seed, in the shapes the app reads.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class AccountEndpoints {

    private AccountEndpoints() {
    }

    static void register(BackendServer s) {
        s.addSeed("seed-account.json");
        // POST get_month_attendance {Date "01-MM-yyyy", Flag 1} or {Flag 2: this month}: the user's records of that month.
        s.add("get_month_attendance", true, (user, arg, body) -> {
            String month = body.has("Date") ? BackendServer.str(body, "Date").substring(6) + "-" + BackendServer.str(body, "Date").substring(3, 5)
                    : java.time.LocalDate.now().toString().substring(0, 7);
            JsonArray records = new JsonArray();
            for (JsonElement e : s.seed().getAsJsonArray("monthAttendance")) {
                JsonObject record = e.getAsJsonObject();
                if (BackendServer.str(user, "username").equals(BackendServer.str(record, "username"))
                        && BackendServer.str(record, "date").startsWith(month)) {
                    records.add(record);
                }
            }
            JsonObject answer = BackendServer.status(0);
            answer.add("records", records);
            return answer;
        });
        // POST apply_leave {ListOfLeave: [LeaveRequest]}: kept as the user's requests (get_leave_history); 0, none refused.
        s.add("apply_leave", true, (user, arg, body) -> {
            JsonArray requests = s.seed().getAsJsonArray("leaveRequests");
            for (JsonElement e : body.getAsJsonArray("ListOfLeave")) {
                JsonObject leave = e.getAsJsonObject().deepCopy();
                leave.addProperty("id", requests.size() + 1);
                leave.addProperty("email", BackendServer.str(user.getAsJsonObject("profile"), "Email"));
                requests.add(leave);
            }
            JsonObject answer = BackendServer.status(0);
            answer.add("LeaveNotSaved", new JsonArray());
            return answer;
        });
        // POST upload_medical {ListOfCertificate: [{requestTimeStamp, attachment}]}: the certificate goes on the user's request of that time.
        s.add("upload_medical", true, (user, arg, body) -> {
            JsonArray notUploaded = new JsonArray();
            String email = BackendServer.str(user.getAsJsonObject("profile"), "Email");
            for (JsonElement e : body.getAsJsonArray("ListOfCertificate")) {
                String time = BackendServer.str(e.getAsJsonObject(), "requestTimeStamp");
                JsonObject request = null;
                for (JsonElement r : s.seed().getAsJsonArray("leaveRequests")) {
                    if (email.equalsIgnoreCase(BackendServer.str(r.getAsJsonObject(), "email"))
                            && time.equals(BackendServer.str(r.getAsJsonObject(), "requestTimeStamp"))) {
                        request = r.getAsJsonObject();
                    }
                }
                if (request == null) {
                    notUploaded.add(time);
                } else {
                    request.add("attachment", e.getAsJsonObject().get("attachment"));
                }
            }
            JsonObject answer = BackendServer.status(notUploaded.size() == 0 ? 0 : 2);
            answer.add("NotUploadedCertificate", notUploaded);
            return answer;
        });
        // POST add_new_comment {CommentOnTask: [TaskComment]}: kept as comments on the tasks (get_new_comment).
        s.add("add_new_comment", true, (user, arg, body) -> {
            s.seed().getAsJsonArray("taskComments").addAll(body.getAsJsonArray("CommentOnTask"));
            return BackendServer.status(0);
        });
        // GET get_new_comment: others' comments on the user's tasks not sent to the user before.
        java.util.Map<String, java.util.Set<JsonElement>> sentComments = new java.util.HashMap<>();
        s.add("get_new_comment", false, (user, arg, body) -> {
            String username = BackendServer.str(user, "username");
            java.util.Set<JsonElement> sent = sentComments.computeIfAbsent(username, k -> new java.util.HashSet<>());
            java.util.Set<Integer> tasks = new java.util.HashSet<>();
            for (JsonElement t : s.seed().getAsJsonArray("tasks")) {
                if (username.equalsIgnoreCase(BackendServer.str(t.getAsJsonObject(), "AssignedTo"))) {
                    tasks.add(t.getAsJsonObject().get("TaskId").getAsInt());
                }
            }
            JsonArray comments = new JsonArray();
            for (JsonElement c : s.seed().getAsJsonArray("taskComments")) {
                JsonObject comment = c.getAsJsonObject();
                if (tasks.contains(comment.get("taskId").getAsInt()) && !username.equalsIgnoreCase(BackendServer.str(comment, "commenterUsername"))
                        && sent.add(comment)) {
                    comments.add(comment);
                }
            }
            JsonObject answer = BackendServer.status(0);
            answer.add("CommentOnTask", comments);
            return answer;
        });
        // POST update_task_detail {ListOfTaskUpdate: [{taskNumber, taskStatus, remarks}]}: the tasks' status and remarks.
        s.add("update_task_detail", true, (user, arg, body) -> {
            for (JsonElement e : body.getAsJsonArray("ListOfTaskUpdate")) {
                JsonObject update = e.getAsJsonObject();
                for (JsonElement t : s.seed().getAsJsonArray("tasks")) {
                    if (t.getAsJsonObject().get("TaskId").getAsInt() == update.get("taskNumber").getAsInt()) {
                        t.getAsJsonObject().add("TaskStatus", update.get("taskStatus"));
                        t.getAsJsonObject().add("Remarks", update.get("remarks"));
                    }
                }
            }
            return BackendServer.status(0);
        });
        // POST sync_complaint_comment {ListOfComment: [IssueComment]}: kept on the complaints; the answer has others' comments
        // on the user's complaints not sent to the user before (comments) and the ids of the user's comments not kept (ids).
        java.util.Map<String, java.util.Set<JsonElement>> sentComplaintComments = new java.util.HashMap<>();
        java.util.List<JsonElement> seedComments = new java.util.ArrayList<>();
        s.seed().getAsJsonArray("complaints").forEach(c -> c.getAsJsonObject().getAsJsonArray("CommentsOnComplaint").forEach(seedComments::add));
        s.add("sync_complaint_comment", true, (user, arg, body) -> {
            String username = BackendServer.str(user, "username");
            java.util.Map<String, JsonObject> complaints = new java.util.HashMap<>();
            for (JsonElement c : s.seed().getAsJsonArray("complaints")) {
                if (username.equalsIgnoreCase(BackendServer.str(c.getAsJsonObject(), "ComplaintBy"))) {
                    complaints.put(BackendServer.str(c.getAsJsonObject(), "ComplaintId"), c.getAsJsonObject());
                }
            }
            JsonArray notKept = new JsonArray();
            for (JsonElement e : body.has("ListOfComment") ? body.getAsJsonArray("ListOfComment") : new JsonArray()) {
                JsonObject comment = e.getAsJsonObject();
                JsonObject complaint = complaints.get(BackendServer.str(comment, "issueId"));
                if (complaint == null) {
                    notKept.add(comment.get("id"));
                    continue;
                }
                JsonObject kept = comment.deepCopy();
                kept.addProperty("id", complaint.getAsJsonArray("CommentsOnComplaint").size() + 1);
                complaint.getAsJsonArray("CommentsOnComplaint").add(kept);
            }
            // The comments of the seed reach the app with complaint_history at sign-in.
            java.util.Set<JsonElement> sent = sentComplaintComments.computeIfAbsent(username, k -> new java.util.HashSet<>(seedComments));
            JsonArray others = new JsonArray();
            for (JsonObject complaint : complaints.values()) {
                for (JsonElement c : complaint.getAsJsonArray("CommentsOnComplaint")) {
                    if (!username.equalsIgnoreCase(BackendServer.str(c.getAsJsonObject(), "commentByUser")) && sent.add(c)) {
                        others.add(c);
                    }
                }
            }
            JsonObject answer = BackendServer.status(0);
            answer.add("comments", others);
            answer.add("ids", notKept);
            return answer;
        });
        // POST change_password {Username, OldPassword, NewPassword}: 0 changed, 2 old password wrong.
        s.add("change_password", true, (user, arg, body) -> {
            if (!BackendServer.str(user, "password").equals(BackendServer.str(body, "OldPassword"))) {
                return BackendServer.status(2);
            }
            user.addProperty("password", BackendServer.str(body, "NewPassword"));
            return BackendServer.status(0);
        });
        // POST update_profile {Name, MobileNo, Email, BloodGroup, Address, Flag 1} or {Image, Flag 2}: kept in the profile.
        s.add("update_profile", true, (user, arg, body) -> {
            JsonObject profile = user.getAsJsonObject("profile");
            if (body.has("Image")) {
                profile.add("ImageData", body.remove("Image"));
                profile.addProperty("Image", "media/" + BackendServer.str(user, "username") + "-photo.jpg");
            }
            body.entrySet().forEach(e -> profile.add(e.getKey(), e.getValue()));
            profile.remove("Flag");
            JsonObject answer = BackendServer.status(0);
            answer.addProperty("URL", BackendServer.str(profile, "Image"));
            return answer;
        });
    }
}
