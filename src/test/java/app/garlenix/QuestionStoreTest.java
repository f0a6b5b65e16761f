/*
 * Checks that QuestionStore saves a five-string question under a pair of numbers and loads it back
 * by the same pair, and that it refuses shorter lists.
 */
package app.garlenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuestionStoreTest {

    final QuestionStore store = new QuestionStore(RuntimeEnvironment.getApplication());

    @Test
    public void saveEntryThenLoadEntryGivesTheFiveStringsBack() {
        List<String> question = Arrays.asList("What is this?", "a book", "a pen", "a desk", "1");
        assertTrue(store.saveEntry(2, 3, question));
        assertEquals(question, store.loadEntry(2, 3));
        // The pair is ordered: the same numbers swapped find nothing and give an empty list, not
        // null.
        assertTrue(store.loadEntry(3, 2).isEmpty());
    }

    @Test
    public void aListShorterThanFiveSavesNothing() {
        assertFalse(store.saveEntry(1, 1, Arrays.asList("What is this?", "a book", "a pen", "a desk")));
        // The refused save leaves nothing behind.
        assertTrue(store.loadEntry(1, 1).isEmpty());
    }
}
