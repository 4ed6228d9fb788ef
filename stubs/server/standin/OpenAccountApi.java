// Stand-in for the open-account server's picture upload (openaccount-web ... upload/file.json, a
// multipart POST on Env's baseUrl), served by ApiServer: it keeps each ID photo under its upload
// name (certPhoto1 the front, certPhoto2 the back) and answers bare {code, uniqueName}, the name
// the open-account page then refers to the photo by.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class OpenAccountApi {

    /** The channel of the app's uploads, named in the path. */
    private static final String CHANNEL = "001001";

    /** The photos received, by upload name; a later upload under the same name replaces one. */
    public final Map<String, Photo> photos = new ConcurrentHashMap<>();

    private final AtomicInteger names = new AtomicInteger();

    /** One uploaded photo: the unique name handed back and the file as sent. */
    public static final class Photo {
        public final String uniqueName;
        public final byte[] bytes;

        Photo(String uniqueName, byte[] bytes) {
            this.uniqueName = uniqueName;
            this.bytes = bytes;
        }
    }

    OpenAccountApi(ApiServer server) {
        server.route("/openaccount-web/web/api/yg/2/" + CHANNEL + "/upload/file.json", this::upload);
    }

    /** Keeps the attachment under its upload name and hands back the photo's unique name. */
    private Reply upload(Map<String, String> params) {
        String uploadName = params.get("uploadName");
        String attachment = params.get("attachment");
        Photo photo = new Photo(uploadName + "-" + names.incrementAndGet() + ".jpg",
                attachment.getBytes(StandardCharsets.ISO_8859_1));
        photos.put(uploadName, photo);
        Reply reply = new Reply();
        reply.put("code", "1");
        reply.put("uniqueName", photo.uniqueName);
        return reply;
    }

    private static final class Reply extends LinkedHashMap<String, Object> implements ApiServer.Bare {
    }
}
