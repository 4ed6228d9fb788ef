// Stand-in for the main screen's own calls on the tools-apis and live-apis backends; ApiServer
// serves it: the live rooms (the top bar's video button, the video layer and its preview), the
// count of unread important reminders (the top bar's badge: NoteApi's notes to the user's group sent
// after the last one seen) and the id of the latest answer to the user's questions. Answers are
// built at request time from what is held here, which tests may change.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MainApi {

    /** The live rooms, in the order the app lists them. */
    public final List<Room> rooms = new CopyOnWriteArrayList<>();

    /** The id of the latest answer to each user's questions, by token. */
    public final Map<String, String> latestReplies = new ConcurrentHashMap<>();

    /** One live room; a living room plays its stream by video id, another its recording. */
    public static final class Room {
        public final String id;
        public final String name;
        public final boolean living;
        public final String videoId;
        public final String operationCopy;
        public final int onlineUserCount;

        public Room(String id, String name, boolean living, String videoId, String operationCopy, int onlineUserCount) {
            this.id = id;
            this.name = name;
            this.living = living;
            this.videoId = videoId;
            this.operationCopy = operationCopy;
            this.onlineUserCount = onlineUserCount;
        }
    }

    private final ApiServer server;

    MainApi(ApiServer server) {
        this.server = server;
        rooms.add(new Room("1", "Silver live room", true, "yg-room-1", "Live now: silver's week ahead", 128));

        server.route("/live-apis/api/app/zp/rooms", params -> rooms());
        server.route("/tools-apis/pushMessageHistory/ygzp/unReadImportantReminds",
                params -> unread(params.get("groupId"), params.get("id")));
        server.route("/live-apis/api/app/zp/latestReply", params -> latestReplies.getOrDefault(params.get("token"), ""));
    }

    /** The rooms as sent: live status 1 while living, with the preview and recording fields. */
    private List<Map<String, Object>> rooms() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Room room : rooms) {
            Map<String, Object> jo = new LinkedHashMap<>();
            jo.put("id", room.id);
            jo.put("name", room.name);
            jo.put("living", room.living);
            jo.put("liveStatus", room.living ? 1 : 0);
            jo.put("videoId", room.videoId);
            jo.put("operationCopy", room.operationCopy);
            jo.put("onlineUserCount", room.onlineUserCount);
            jo.put("previewImageUrl", "");
            jo.put("recordVideoAndroidPhone", "");
            list.add(jo);
        }
        return list;
    }

    /** How many notes the group was sent after the one the app saw last (id 0: none seen yet). */
    private int unread(String groupId, String lastSeenId) {
        int lastSeen = lastSeenId == null || lastSeenId.isEmpty() ? 0 : Integer.parseInt(lastSeenId);
        int count = 0;
        for (NoteApi.Note note : server.notes.notes) {
            if (String.valueOf(note.groupsId).equals(groupId) && note.id > lastSeen) {
                count++;
            }
        }
        return count;
    }
}
