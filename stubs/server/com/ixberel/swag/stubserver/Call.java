// Stand-in for the app's backend: one request to the server (method, path, path parameters, query, body, the
// signed-in user) and the helpers that write its answer. Errors answer {"code": ..., "description": ...}, the shape
// the app reads into ApiErrorResponse.
package com.ixberel.swag.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Call {
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final Pattern PART_TYPE = Pattern.compile("(?i)content-type:([^\r\n]*)");

    final HttpExchange exchange;
    final String method;
    final String path;
    final byte[] body;
    final List<String> params = new ArrayList<>();
    final Map<String, List<String>> query = new HashMap<>();
    Account me;

    Call(HttpExchange exchange) throws IOException {
        this.exchange = exchange;
        this.method = exchange.getRequestMethod().toUpperCase();
        this.path = exchange.getRequestURI().getRawPath();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                String name = decode(equals < 0 ? pair : pair.substring(0, equals));
                String value = equals < 0 ? "" : decode(pair.substring(equals + 1));
                query.computeIfAbsent(name, key -> new ArrayList<>()).add(value);
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[8192];
        for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
            bytes.write(buffer, 0, n);
        }
        this.body = bytes.toByteArray();
    }

    static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    String param(int index) {
        return params.get(index);
    }

    String query(String name) {
        List<String> values = query.get(name);
        return values == null ? null : values.get(0);
    }

    String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /**
     * The body as a JSON object: parsed JSON, or the text fields of a multipart form; an empty body gives {}.
     */
    JsonObject json() {
        String type = header("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            return formFields(type);
        }
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return new JsonObject();
        }
        try {
            JsonElement element = JsonParser.parseString(text);
            if (element.isJsonObject()) {
                return element.getAsJsonObject();
            }
        } catch (JsonParseException e) {
            // answered below
        }
        throw new ApiError(400, "bad_request", "The body must be a JSON object.");
    }

    /** The parts of a multipart body, each its headers, a blank line and its content. */
    private String[] parts(String type) {
        String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "");
        return new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary));
    }

    private JsonObject formFields(String type) {
        JsonObject fields = new JsonObject();
        for (String part : parts(type)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            Matcher name = PART_NAME.matcher(head);
            if (head.contains("filename=") || !name.find()) {
                continue;
            }
            String value = part.substring(split + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            fields.addProperty(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        return fields;
    }

    /** The file part of a multipart body with this name: its content type and bytes; null when there is none. */
    Map.Entry<String, byte[]> file(String name) {
        String type = header("Content-Type");
        if (type == null || !type.startsWith("multipart/form-data")) {
            return null;
        }
        for (String part : parts(type)) {
            int split = part.indexOf("\r\n\r\n");
            String head = split < 0 ? "" : part.substring(0, split);
            Matcher partName = PART_NAME.matcher(head);
            if (head.contains("filename=") && partName.find() && partName.group(1).equals(name)) {
                Matcher partType = PART_TYPE.matcher(head);
                String value = part.substring(split + 4);
                if (value.endsWith("\r\n")) {
                    value = value.substring(0, value.length() - 2);
                }
                return new AbstractMap.SimpleEntry<>(partType.find() ? partType.group(1).trim() : "application/octet-stream",
                        value.getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        return null;
    }

    Call header(String name, String value) {
        exchange.getResponseHeaders().set(name, value);
        return this;
    }

    void send(int status, JsonElement json) throws IOException {
        send(status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    void send(int status, String type, byte[] data) throws IOException {
        header("Content-Type", type);
        if ("HEAD".equals(method)) {
            header("Content-Length", String.valueOf(data.length));
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        exchange.getResponseBody().write(data);
    }

    void empty(int status) throws IOException {
        exchange.sendResponseHeaders(status, -1);
    }

    void error(int status, String code, String description) throws IOException {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        json.addProperty("description", description);
        send(status, json);
    }

    /**
     * Thrown by a handler to answer with an error status and the app's error JSON.
     */
    static final class ApiError extends RuntimeException {
        final int status;
        final String code;

        ApiError(int status, String code, String description) {
            super(description);
            this.status = status;
            this.code = code;
        }
    }
}
