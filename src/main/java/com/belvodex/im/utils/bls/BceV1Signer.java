/*
 * Builds the authorization value for a BCE v1 request. sign assembles a canonical request from the
 * method, path, query parameters and headers, and signs it with a key derived from the secret key
 * and the auth prefix. It then appends the sorted header names and the signature to that prefix.
 * The timestamp comes from the x-bce-date header when present, so a caller that sends that header
 * signs with the same time it sends.
 */
package com.belvodex.im.utils.bls;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * BCE v1 request signer for the BLS upload client:
 * authorization = bce-auth-v1/{ak}/{timestamp}/{expiration}/{signedHeaders}/{signature}, where the
 * signing key is HMAC-SHA256(sk, prefix) and the signature is HMAC-SHA256(signingKey,
 * canonicalRequest), both lower-case hex.
 */
final class BceV1Signer {
    /**
     * The validity window in seconds is written into the prefix, so the signing key covers it.
     */
    private static final int EXPIRATION_SECONDS = 1800;

    private BceV1Signer() {
    }

    /** Current UTC time as yyyy-MM-dd'T'HH:mm:ss'Z', used for x-bce-date and the auth prefix. */
    static String utcTimestamp() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }

    static String sign(String accessKey, String secretKey, String method, String uri,
                       Map<String, String> params, Map<String, String> headers) {
        String timestamp = headers.get("x-bce-date");
        if (timestamp == null) {
            timestamp = utcTimestamp();
        }
        String prefix = "bce-auth-v1/" + accessKey + "/" + timestamp + "/" + EXPIRATION_SECONDS;
        String signingKey = hmacHex(secretKey == null ? "" : secretKey, prefix);

        // canonical query: encoded key=value pairs sorted, joined by '&'
        List<String> query = new ArrayList<>();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if ("authorization".equalsIgnoreCase(e.getKey())) continue;
                query.add(encode(e.getKey(), true) + "=" + encode(e.getValue() == null ? "" : e.getValue(), true));
            }
        }
        // Sorting the whole "key=value" strings makes the signature independent of the map's
        // iteration order.
        Collections.sort(query);

        // canonical headers: lower-case name ':' encoded trimmed value, sorted, joined by '\n'
        List<String> canonicalHeaders = new ArrayList<>();
        List<String> signedNames = new ArrayList<>();
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                // Names are trimmed and lower-cased before encoding, so "X-Bce-Date" and
                // "x-bce-date" sign identically; every header passed in is signed and listed.
                String name = e.getKey().trim().toLowerCase(Locale.US);
                String value = e.getValue() == null ? "" : e.getValue().trim();
                canonicalHeaders.add(encode(name, true) + ":" + encode(value, true));
                signedNames.add(name);
            }
        }
        Collections.sort(canonicalHeaders);
        Collections.sort(signedNames);

        // The canonical request has four lines: the upper-case method, the path with '/' kept, the
        // sorted query joined by '&', and the sorted headers joined by newlines.
        String canonicalRequest = method.toUpperCase(Locale.US) + "\n"
                + encode(uri, false) + "\n"
                + join(query, "&") + "\n"
                + join(canonicalHeaders, "\n");
        String signature = hmacHex(signingKey, canonicalRequest);
        // The result is the prefix, then the signed header names joined by ';', then the
        // 64-character hex signature.
        return prefix + "/" + join(signedNames, ";") + "/" + signature;
    }

    private static String join(List<String> parts, String sep) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.size(); i++) {
            // The separator goes only between parts: ["a","b"] with "&" gives "a&b", and an empty
            // list gives an empty string.
            if (i > 0) sb.append(sep);
            sb.append(parts.get(i));
        }
        return sb.toString();
    }

    /** RFC 3986 encoding; unreserved characters stay, '/' stays when encoding a path. */
    private static String encode(String value, boolean encodeSlash) {
        StringBuilder sb = new StringBuilder();
        // Encoding works on UTF-8 bytes with upper-case hex: "a b/c" becomes "a%20b%2Fc" for query
        // and headers and "a%20b/c" for the path.
        for (byte b : value.getBytes(StandardCharsets.UTF_8)) {
            int c = b & 0xff;
            if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9')
                    || c == '-' || c == '.' || c == '_' || c == '~' || (c == '/' && !encodeSlash)) {
                sb.append((char) c);
            } else {
                sb.append('%').append(String.format(Locale.US, "%02X", c));
            }
        }
        return sb.toString();
    }

    private static String hmacHex(String key, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] out = mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(out.length * 2);
            for (byte b : out) {
                // Each of the 32 HMAC-SHA256 bytes becomes two lower-case hex digits, giving 64
                // characters.
                sb.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException("HmacSHA256 unavailable", e);
        }
    }
}
