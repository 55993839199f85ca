/*
 * Serializes a Map into a JSON object string, using escapeJson to quote keys and text values.
 * toString recurses into nested Maps and writers, drops null values, and writes every other value
 * as a JSON string, numbers and booleans included.
 */
package app.bridge;

import java.util.Iterator;
import java.util.Map;

/**
 * A utility class to convert a Map into a JSON-formatted string.
 */
public final class JsonObjectWriter {
    public final Map values;

    public JsonObjectWriter(Map values) {
        this.values = values;
    }

    /**
     * Escapes special characters in a string for JSON.
     */
    public static String escapeJson(String s) {
        // Null and empty input both give an empty string.
        if (s == null || s.length() == 0) {
            return "";
        }

        char c;
        int i, length = s.length();
        StringBuffer sb = new StringBuffer();
        String t;

        for (i = 0; i < length; i++) {
            c = s.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '"':
                    sb.append("\\\"");
                    break;
                case '/':
                    sb.append("\\/");
                    break;
                case '\b':
                    sb.append("\\b");
                    break;
                case '\f':
                    sb.append("\\f");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\t':
                    sb.append("\\t");
                    break;
                default:
                    if (c >= 0 && c <= 31) {
                        t = Integer.toHexString(c);
                        sb.append("\\u");
                        int x = 0;
                        for (; x < 4 - t.length(); ++x) {
                            sb.append('0');
                        }
                        sb.append(t.toUpperCase());
                    } else {
                        sb.append(c);
                    }
            }
        }

        return sb.toString();
    }

    /**
     * Recursive function to convert the Map to a JSON string.
     */
    @Override
    public final String toString() {
        if (values.isEmpty()) return "{}";

        String jsonString = "{";
        Object obj;
        for (final Iterator iter = values.keySet().iterator(); iter.hasNext(); ) {
            // Keys must be Strings; any other key type throws ClassCastException.
            String key = (String) iter.next();
            obj = values.get(key);

            // A null value is left out entirely, key included.
            if (obj == null) continue;

            String value = obj.toString();
            jsonString += "\"" + escapeJson(key) + "\":";

            if (obj instanceof JsonObjectWriter) {
                jsonString += value;
            } else if (obj instanceof Map) {
                JsonObjectWriter mapWriter = new JsonObjectWriter((Map) obj);
                jsonString += mapWriter.toString();
            } else if (obj instanceof byte[]) {
                // Byte arrays are written as an empty string instead of their contents.
                jsonString += "\"\"";
            } else {
                // For example, Integer 5 becomes "5" and true becomes "true", both quoted.
                jsonString = jsonString + "\"" + escapeJson(value) + "\"";
            }

            jsonString += ",";
        }

        // Drops the comma after the last pair; if every value was null, the result is {}.
        if (jsonString.endsWith(",")) jsonString = jsonString.substring(0, jsonString.length() - 1);
        jsonString += "}";
        return jsonString;
    }
}
