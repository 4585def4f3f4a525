// Stand-in for Tika's ExternalParser, for its obfuscated step c: reads the external tool's output and sets the metadata its patterns find.
package org.apache.tika.parser.external;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.apache.tika.metadata.Metadata;

public class ExternalParser {
    /** Each pattern's first group becomes the value of the metadata name. */
    public final Map<Pattern, String> metadataPatterns = new LinkedHashMap<>();

    public static void c(ExternalParser parser, InputStream stream, Metadata metadata) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                for (Map.Entry<Pattern, String> e : parser.metadataPatterns.entrySet()) {
                    Matcher m = e.getKey().matcher(line);
                    if (m.find()) metadata.set(e.getValue(), m.groupCount() > 0 ? m.group(1) : m.group());
                }
            }
        } catch (IOException ignored) {
            // The tool's output ended early; what was read stands.
        }
    }
}
