/*
 * Replacement for the app's backend: the in-memory data of the server, the seed data it starts
 * from (its labour-hire jobs, "hires", stand as the user "0"'s), the accounts and sessions, the SMS
 * codes sent, the users' records and the uploaded images.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

class Store {
    final JsonObject seed;
    final Random random = new Random();
    /** Users by id, each as my/index answers it. */
    final Map<String, JsonObject> users = new HashMap<>();
    final Map<String, String> passwords = new HashMap<>();
    /** "source:source_id" of a third-party sign-in to user id. */
    final Map<String, String> binds = new HashMap<>();
    /** Access token to user id. */
    final Map<String, String> sessions = new HashMap<>();
    /** "mobile event" to the code sent for it. */
    final Map<String, String> codes = new HashMap<>();
    final Map<String, String> lastCodes = new HashMap<>();
    /** Password reset token to mobile. */
    final Map<String, String> resetTokens = new HashMap<>();
    final Map<String, List<JsonObject>> records = new HashMap<>();
    final Map<String, byte[]> images = new HashMap<>();
    private int next = 100000;

    Store(File seedFile) throws IOException {
        seed = new JsonParser().parse(new String(Files.readAllBytes(seedFile.toPath()), "UTF-8")).getAsJsonObject();
        for (com.google.gson.JsonElement job : seed("hires")) {
            mine("0", "hire").add(job.getAsJsonObject());
        }
    }

    String nextId() {
        return String.valueOf(next++);
    }

    JsonArray seed(String name) {
        return seed.getAsJsonArray(name);
    }

    JsonObject byMobile(String mobile) {
        for (JsonObject user : users.values()) {
            if (user.get("mobile").getAsString().equals(mobile)) {
                return user;
            }
        }
        return null;
    }

    /** The records of one kind that a user owns, in the order they were added. */
    List<JsonObject> mine(String uid, String kind) {
        return records.computeIfAbsent(uid + " " + kind, k -> new ArrayList<>());
    }

    /** Keeps an uploaded file and answers its image path. */
    String upload(byte[] data, String fileName) {
        String path = "/upload/" + nextId() + fileName.substring(Math.max(0, fileName.lastIndexOf('.')));
        images.put(path, data);
        return path;
    }

    /** An uploaded image, or a small plain picture coloured after the path. */
    byte[] image(String path) {
        if (images.containsKey(path)) {
            return images.get(path);
        }
        BufferedImage picture = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics g = picture.getGraphics();
        g.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.35f, 0.9f));
        g.fillRect(0, 0, 96, 96);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(picture, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
