// Part of the local server stand-in (see LocalServer) for the PDF share service
// (https://share-service.example/pdf/): lays the posted inventory out as lines of text and writes
// them as a plain PDF (Helvetica, A4 pages), built by hand.
package localserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Pdf {
    private static final int LINES_PER_PAGE = 50;

    private Pdf() {
    }

    /** The lead, then each project of the posted JSON (SharePdfTask's fields) with its details. */
    static List<String> inventoryLines(JsonObject json) {
        List<String> lines = new ArrayList<>();
        lines.add("Inventory shared by " + text(json, "cp_id") + " (" + text(json, "group_id") + ")");
        if (json.has("lead_details") && json.get("lead_details").isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject("lead_details").entrySet()) {
                lines.add(e.getKey() + ": " + (e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue()));
            }
        }
        int n = 0;
        for (JsonElement item : json.has("projects") ? json.getAsJsonArray("projects") : new com.google.gson.JsonArray()) {
            JsonObject project = item.getAsJsonObject();
            lines.add("");
            lines.add(++n + ". " + text(project, "proj_name") + " - for " + text(project, "for"));
            lines.add("Price: " + text(project, "price") + "   BSP: " + text(project, "bsp"));
            lines.add("Location: " + text(project, "location") + " " + text(project, "locality"));
            for (Map.Entry<String, JsonElement> e : project.entrySet()) {
                String key = e.getKey();
                if (key.matches("proj_name|for|price|bsp|location|locality")) continue;
                String value = key.equals("other_images") ? e.getValue().getAsJsonArray().size() + " image(s)"
                        : e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : String.valueOf(e.getValue());
                if (!value.isEmpty()) lines.add(key + ": " + value);
            }
        }
        return lines;
    }

    private static String text(JsonObject json, String key) {
        return json.has(key) && json.get(key).isJsonPrimitive() ? json.get(key).getAsString() : "";
    }

    /** A PDF with the lines, LINES_PER_PAGE to a page. */
    static byte[] of(List<String> lines) {
        List<String> objects = new ArrayList<>();
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add(null); // the page tree, once the pages are known
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        StringBuilder kids = new StringBuilder();
        int pages = 0;
        for (int first = 0; first == 0 || first < lines.size(); first += LINES_PER_PAGE, pages++) {
            StringBuilder stream = new StringBuilder("BT /F1 11 Tf 15 TL 50 800 Td\n");
            for (String line : lines.subList(first, Math.min(lines.size(), first + LINES_PER_PAGE))) {
                stream.append('(').append(escape(line)).append(") Tj T*\n");
            }
            stream.append("ET");
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents "
                    + (objects.size() + 2) + " 0 R >>");
            kids.append(objects.size()).append(" 0 R ");
            objects.add("<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream");
        }
        objects.set(1, "<< /Type /Pages /Kids [" + kids.toString().trim() + "] /Count " + pages + " >>");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objects.size(); i++) {
            xref.append(String.format("%010d 00000 n \n", out.size()));
            write(out, (i + 1) + " 0 obj\n" + objects.get(i) + "\nendobj\n");
        }
        int start = out.size();
        write(out, xref + "trailer\n<< /Size " + (objects.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n");
        return out.toByteArray();
    }

    /** PDF string text: Latin-1 only (others become '?'), with \ ( ) escaped. */
    private static String escape(String line) {
        StringBuilder sb = new StringBuilder();
        for (char ch : line.toCharArray()) {
            if (ch == '\\' || ch == '(' || ch == ')') sb.append('\\');
            sb.append(ch < 32 || ch > 255 ? '?' : ch);
        }
        return sb.toString();
    }

    private static void write(ByteArrayOutputStream out, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
        out.write(bytes, 0, bytes.length);
    }
}
