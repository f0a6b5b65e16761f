/*
 * Checks ContentReader.readString against streams built here. Each holds a four-byte length equal
 * to the string's UTF-8 byte count plus 11813, followed by the bytes. All counted bytes must be
 * read even when the stream hands them out a few at a time. A length of 11813 or less, or bytes
 * that run out, must give an empty string.
 */
package app.garlenix;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContentReaderTest {

    final ContentReader reader = new ContentReader(RuntimeEnvironment.getApplication());

    // Each string as a stored length, offset by 11813, then as many of its UTF-8 bytes as given.
    static DataInputStream stream(int storedLength, String text) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(storedLength);
        out.write(text.getBytes(StandardCharsets.UTF_8));
        return new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
    }

    static DataInputStream stream(String text) throws IOException {
        // For "book" this stores 11817, followed by its 4 bytes.
        return stream(11813 + text.getBytes(StandardCharsets.UTF_8).length, text);
    }

    @Test
    public void readStringReadsEachLengthThenAllItsUtf8BytesWhenAReadGivesFewer() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Both strings go into one stream, so the second read also checks that the first took
        // exactly its own bytes.
        for (String text : new String[] {"کلاس", "book"})
            stream(text).transferTo(bytes);
        // Like a compressed asset stream, this one gives at most three bytes at each read.
        DataInputStream in = new DataInputStream(
                new FilterInputStream(new ByteArrayInputStream(bytes.toByteArray())) {
                    @Override
                    public int read(byte[] b, int off, int len) throws IOException {
                        // Capping len at 3 makes every bulk read short. "کلاس" is 8 UTF-8 bytes,
                        // so its body arrives in reads of 3, 3 and 2 bytes.
                        return super.read(b, off, Math.min(len, 3));
                    }
                });
        assertEquals("کلاس", reader.readString(in));
        assertEquals("book", reader.readString(in));
    }

    @Test
    public void aStoredLengthOf11813OrLessGivesAnEmptyStringAndReadsNoMore() throws IOException {
        DataInputStream in = stream(11813, "book");
        assertEquals("", reader.readString(in));
        // The 4 bytes of "book" are still unread, so readString stopped right after the length.
        assertEquals(4, in.available());
    }

    @Test
    public void aStreamThatEndsEarlyGivesAnEmptyString() throws IOException {
        // The length claims 10 bytes, but only 4 follow.
        assertEquals("", reader.readString(stream(11813 + 10, "book")));
    }
}
