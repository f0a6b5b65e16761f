/*
 * Holds a word list, an entry list and a Unit model made of groups of meanings, examples and
 * notes, and decodes length-prefixed UTF-8 strings from a binary stream with readString.
 */
package app.garlenix;

import android.content.Context;
import android.os.Build;

import java.io.DataInputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ContentReader {

    public List<String> words = new ArrayList<String>();
    public ArrayList<String> entries = new ArrayList<String>();

    public final Context context;
    public Unit currentUnit = new Unit();

    public class Unit {
        public String name;
        public String description;
        public int level;
        public ArrayList<String> wordList = new ArrayList<String>();
        public ArrayList<String> meaningList = new ArrayList<String>();

        public List<WordGroup> groups = new ArrayList<WordGroup>();
    }

    public class WordGroup {
        public ArrayList<String> meanings = new ArrayList<String>();
        public ArrayList<String> examples = new ArrayList<String>();
        public ArrayList<String> notes = new ArrayList<String>();
    }

    // The stored length is offset by 11813.
    public final String readString(DataInputStream inputStream) {
        // Reads a big-endian int, subtracts the offset and reads exactly that many bytes: a stored
        // 11818 gives 5 bytes. A non-positive length, a stream too short for readFully or any
        // other error yields an empty string, so an empty result cannot be told apart from a
        // failure.
        try {
            int len = inputStream.readInt() - 11813;
            if (len > 0) {
                byte buff[] = new byte[len];
                inputStream.readFully(buff);
                String text = "";
                // StandardCharsets needs API 19, so older devices look the charset up by name.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
                    text = new String(buff, Charset.forName("UTF-8"));
                else
                    text = new String(buff, StandardCharsets.UTF_8);
                return text;
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public ContentReader(Context context) {
        this.context = context;
    }
}
