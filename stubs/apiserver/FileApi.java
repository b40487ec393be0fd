// Stand-in for the app's backend API and its file storage: upload tokens, the upload itself (where the Qiniu stand-in posts) and the stored files.
package apiserver;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * An upload needs a token from /qiniu/upload/getUploadToken (one use each). The file is kept in
 * memory under its key and served at files/&lt;key&gt;; the upload answers, as the storage service
 * does, plain JSON: its key, the URL it is served at ("path"), and for an image its format, w and h.
 */
final class FileApi implements ApiServer.Module {
    private final Set<String> tokens = new HashSet<>();
    private final Map<String, byte[]> files = new HashMap<>();

    @Override
    public void register(ApiServer server) {
        server.get("/qiniu/upload/getUploadToken", call -> {
            call.uid();
            JsonObject token = new JsonObject();
            token.addProperty("key", "upload/" + UUID.randomUUID());
            token.addProperty("token", UUID.randomUUID().toString());
            synchronized (tokens) {
                tokens.add(token.get("token").getAsString());
            }
            return token;
        });
        server.post("qiniu/upload", this::upload);
        server.get("files/*", call -> {
            byte[] content;
            synchronized (files) {
                content = files.get(call.path().substring("files/".length()));
            }
            if (content == null) {
                return new ApiServer.Raw(404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
            }
            String format = format(content, call.path());
            return new ApiServer.Raw(200, format.isEmpty() ? "application/octet-stream" : "image/" + format, content);
        });
    }

    private Object upload(ApiCall call) {
        byte[] content = call.file("file");
        boolean valid;
        synchronized (tokens) {
            valid = tokens.remove(call.param("token"));
        }
        if (!valid || content == null) {
            return json(401, error(valid ? "no file" : "invalid upload token"));
        }
        String key = call.param("key") != null ? call.param("key") : "upload/" + UUID.randomUUID();
        synchronized (files) {
            files.put(key, content);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("key", key);
        answer.addProperty("path", call.server().baseUrl() + "files/" + key);
        String format = format(content, call.param("file"));
        answer.addProperty("format", format);
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(content));
            if (image != null) {
                answer.addProperty("w", image.getWidth());
                answer.addProperty("h", image.getHeight());
            }
        } catch (IOException notAnImage) {
            // a file that is no image has no size
        }
        return json(200, answer);
    }

    /** The image format from the content's first bytes, else the name's extension, else "". */
    private static String format(byte[] content, String name) {
        if (content.length > 3 && (content[0] & 0xff) == 0x89 && content[1] == 'P' && content[2] == 'N' && content[3] == 'G') {
            return "png";
        }
        if (content.length > 2 && (content[0] & 0xff) == 0xff && (content[1] & 0xff) == 0xd8) {
            return "jpeg";
        }
        if (content.length > 2 && content[0] == 'G' && content[1] == 'I' && content[2] == 'F') {
            return "gif";
        }
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return error;
    }

    private static ApiServer.Raw json(int status, JsonObject body) {
        return new ApiServer.Raw(status, "application/json; charset=utf-8",
                ApiServer.GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }
}
