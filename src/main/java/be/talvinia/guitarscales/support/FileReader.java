/*
 * Turns a UTF-8 text stream into a table of trimmed keys and values, splitting each line at its
 * first equals sign.
 */
package be.talvinia.guitarscales.support;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

/**
 * Reads a scales definition file: one "name=definition" pair a line. Blank lines and lines
 * starting with # are skipped.
 */
public class FileReader
{
    public static Hashtable<String, String> readFile(InputStream aInputStream)
        throws IOException
    {
        Hashtable<String, String> result = new Hashtable<String, String>();
        BufferedReader br = new BufferedReader(new InputStreamReader(aInputStream, "UTF-8"));
        String line;
        while ((line = br.readLine()) != null) {
            line = line.trim();
            int separator = line.indexOf('=');
            // A line with no = is dropped, and so is one that starts with =, since its key would
            // be empty. For example " Major = 1010 " gives key Major and value 1010. A repeated
            // key keeps the later value.
            if (line.length() > 0 && !line.startsWith("#") && separator > 0) {
                result.put(line.substring(0, separator).trim(), line.substring(separator + 1).trim());
            }
        }
        br.close();
        return result;
    }
}
