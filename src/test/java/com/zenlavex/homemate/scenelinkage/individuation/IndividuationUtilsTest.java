package com.zenlavex.homemate.scenelinkage.individuation;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Two voice statements are the same when they differ only in spaces, punctuation or case.
 */
@RunWith(RobolectricTestRunner.class)
public class IndividuationUtilsTest {

    @Test
    public void keyIgnoresSpacesPunctuationAndCase() {
        assertEquals(IndividuationUtils.toKey("Good night!"), IndividuationUtils.toKey(" good  NIGHT "));
        assertEquals("晚安", IndividuationUtils.toKey("晚安。"));
        assertEquals("", IndividuationUtils.toKey(null));
    }
}
