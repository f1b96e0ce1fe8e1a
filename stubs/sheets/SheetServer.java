// Stand-in for the Google Sheets list feed: serves {sheetId}.tsv files from a folder as feed JSON.
package sheets;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SheetServer {
    private static final Pattern PATH = Pattern.compile("/feeds/list/([A-Za-z0-9_-]+)/od6/public/values");

    public static HttpServer start(int port, File folder) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            server.createContext("/", ex -> serve(ex, folder));
            server.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void serve(HttpExchange ex, File folder) throws IOException {
        try (ex) {
            Matcher m = PATH.matcher(ex.getRequestURI().getPath());
            File file = m.matches() ? new File(folder, m.group(1) + ".tsv") : null;
            if (!"GET".equals(ex.getRequestMethod()) || file == null || !file.isFile()) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            byte[] body = toJson(Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json");
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) { out.write(body); }
        }
    }

    private static String toJson(List<String> lines) {
        // Entries carry only gsx$ fields, whereas the Sheets list feed also gives each entry id,
        // title, content and link.
        StringBuilder sb = new StringBuilder("{\"feed\":{\"entry\":[");
        String[] cols = lines.isEmpty() ? new String[0] : lines.get(0).trim().split("\t");
        boolean firstRow = true;
        for (String line : lines.subList(Math.min(1, lines.size()), lines.size())) {
            if (line.isBlank()) continue;
            String[] cells = line.replace("\r", "").split("\t", -1);
            sb.append(firstRow ? "{" : ",{");
            firstRow = false;
            for (int i = 0; i < cols.length; i++) {
                // Keys use the header text only trimmed; the Sheets list feed lowercases column
                // names and drops spaces.
                sb.append(i == 0 ? "" : ",").append("\"gsx$").append(esc(cols[i].trim())).append("\":{\"$t\":\"")
                  .append(esc(i < cells.length ? cells[i] : "")).append("\"}");
            }
            sb.append('}');
        }
        return sb.append("]}}").toString();
    }

    private static String esc(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '\\' || c == '"') sb.append('\\').append(c);
            else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.toString();
    }
}
