// Stand-in for the pushed-notes history of the tools-apis backend (ImportantNoteActivity's list);
// ApiServer serves it. It holds the notes sent to each user group (LoginUser's user type) and
// answers a page of them, newest first, as the whole reply: code 1, vos, and the paging in data.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class NoteApi {

    /** The notes, in the order they were sent. */
    public final List<Note> notes = new CopyOnWriteArrayList<>();

    private final AtomicInteger ids = new AtomicInteger(1000);

    /** One pushed note, as ImportantNote reads it; jumpType picks what a tap opens. */
    public static final class Note {
        public final int id;
        public final int groupsId;
        public final long sendTime;
        public final String title;
        public final String content;
        public final int jumpType;
        public final String jumpUrl;

        Note(int id, int groupsId, long sendTime, String title, String content, int jumpType, String jumpUrl) {
            this.id = id;
            this.groupsId = groupsId;
            this.sendTime = sendTime;
            this.title = title;
            this.content = content;
            this.jumpType = jumpType;
            this.jumpUrl = jumpUrl;
        }
    }

    NoteApi(ApiServer server) {
        server.route("/tools-apis/pushMessageHistory/zp/list", params -> page(
                Integer.parseInt(params.get("groupsId")), Integer.parseInt(params.get("page")),
                Integer.parseInt(params.get("pageSize"))));
    }

    /** Sends a note to the users of one group (user type), now; returns it. */
    public Note send(int groupsId, String title, String content, int jumpType, String jumpUrl) {
        Note note = new Note(ids.incrementAndGet(), groupsId, System.currentTimeMillis(), title, content, jumpType, jumpUrl);
        notes.add(note);
        return note;
    }

    /** Page n (from 1) of the group's notes, newest first. */
    private Object page(int groupsId, int page, int pageSize) {
        List<Note> group = new ArrayList<>();
        for (Note note : notes) {
            if (note.groupsId == groupsId) {
                group.add(0, note);
            }
        }
        int from = Math.min((page - 1) * pageSize, group.size());
        int to = Math.min(from + pageSize, group.size());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("currentPage", page);
        data.put("pageSize", pageSize);
        data.put("totalRecords", group.size());
        data.put("totalPage", (group.size() + pageSize - 1) / pageSize);
        Reply reply = new Reply();
        reply.put("code", 1);
        reply.put("vos", new ArrayList<>(group.subList(from, to)));
        reply.put("data", data);
        return reply;
    }

    private static final class Reply extends LinkedHashMap<String, Object> implements ApiServer.Bare {
    }
}
