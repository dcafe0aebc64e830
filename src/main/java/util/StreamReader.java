/*
 * Drains the stream line by line into one string and closes it on return, including when an
 * IOException is thrown.
 */
package util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Reads a whole stream as UTF-8 text, keeping its line breaks.
 */
public final class StreamReader {
    public String readStream(InputStream in) throws IOException {
        StringBuilder text = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips each terminator, whether \n, \r or \r\n, so every line gets a
                // plain \n back: "a\r\nb" becomes "a\nb\n", and an empty stream gives "".
                text.append(line).append('\n');
            }
        }
        return text.toString();
    }
}
