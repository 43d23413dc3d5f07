// Stand-in for Firebase App Check's default token (obfuscated, not served): read from its stored JSON or from the raw JWT's claims.
package appcheck;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import org.json.JSONException;
import org.json.JSONObject;
import tokens.TokenResult;

public class Token extends TokenResult {
    public final String token;
    public final long receivedAt;
    public final long expiresIn;

    Token(String token, long receivedAt, long expiresIn) {
        this.token = token;
        this.receivedAt = receivedAt;
        this.expiresIn = expiresIn;
    }

    @Override
    public String getToken() {
        return token;
    }

    public static Token fromJson(String json) {
        try {
            JSONObject o = new JSONObject(json);
            return new Token(o.getString("token"), o.getLong("receivedAt"), o.getLong("expiresIn"));
        } catch (JSONException e) {
            return null;
        }
    }

    public static Token fromRawToken(String raw) {
        try {
            JSONObject claims = new JSONObject(new String(Base64.getUrlDecoder().decode(raw.split("\\.")[1]), StandardCharsets.UTF_8));
            long issuedAt = claims.getLong("iat") * 1000;
            return new Token(raw, issuedAt, claims.getLong("exp") * 1000 - issuedAt);
        } catch (JSONException | IndexOutOfBoundsException e) {
            return null;
        }
    }
}
