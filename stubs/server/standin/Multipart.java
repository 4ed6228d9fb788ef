// The fields of a multipart/form-data body, for ApiServer: each Content-Disposition header names a
// field whose value follows the blank line and runs to the next header or boundary. Values are
// ISO-8859-1 strings, one char per byte, so a file's bytes come back unchanged with getBytes.
// Leniently read: the app's open-account upload sends its four text fields in one part.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Multipart {

    private static final String DISPOSITION = "\r\ncontent-disposition:";
    private static final Pattern NAME = Pattern.compile("(?i)\\bname=\"([^\"]*)\"");

    private Multipart() {
    }

    /** The fields of the body, by name; the boundary comes from the Content-Type header. */
    static Map<String, String> fields(String contentType, byte[] body) {
        Map<String, String> fields = new LinkedHashMap<>();
        String boundary = "\r\n--" + contentType.replaceFirst("(?i).*boundary=", "").trim();
        // A leading CRLF lets the first boundary match like the others.
        String text = "\r\n" + new String(body, StandardCharsets.ISO_8859_1);
        String lower = text.toLowerCase();
        int at = lower.indexOf(DISPOSITION);
        while (at >= 0) {
            int headerEnd = text.indexOf("\r\n", at + 2);
            int valueStart = text.indexOf("\r\n\r\n", at + 2);
            if (headerEnd < 0 || valueStart < 0) {
                break;
            }
            valueStart += 4;
            int next = lower.indexOf(DISPOSITION, valueStart - 2);
            int end = text.indexOf(boundary, valueStart - 2);
            if (end < 0 || (next >= 0 && next < end)) {
                end = next < 0 ? text.length() : next;
            }
            Matcher name = NAME.matcher(text.substring(at, headerEnd));
            if (name.find()) {
                fields.put(name.group(1), text.substring(valueStart, Math.max(valueStart, end)));
            }
            at = next;
        }
        return fields;
    }
}
