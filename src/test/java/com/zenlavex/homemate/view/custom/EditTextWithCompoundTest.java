/*
 * Checks EditTextWithCompound's validation through its input listener and isRightful, and its text
 * filters through what getText returns after a set or append.
 */
package com.zenlavex.homemate.view.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The input field of the account, family and room screens: validation by type, length limit
 * and the emoji filter.
 */
@RunWith(RobolectricTestRunner.class)
public class EditTextWithCompoundTest {

    @Test
    public void emailTypeTellsRightfulAndUnlawfulThroughEitherFormOfTheListener() {
        EditTextWithCompound editText = new EditTextWithCompound(RuntimeEnvironment.getApplication());
        // Type 2 makes the field check the text as an email address, as the refused and accepted
        // values below show.
        editText.setType(2);
        final List<String> calls = new ArrayList<>();
        // The register screen takes the view-taking form, the family screens the plain one.
        editText.setOnInputListener(new EditTextWithCompound.OnInputListener() {
            @Override
            public void onRightful(EditTextWithCompound view) {
                calls.add("rightful");
            }

            @Override
            public void onUnlawful() {
                calls.add("unlawful");
            }
        });
        // An address with nothing after the at sign fails, so the first report is onUnlawful.
        editText.setText("user@");
        assertFalse(editText.isRightful());
        editText.setText("user@example.com");
        assertTrue(editText.isRightful());
        // Only the first and last reports are checked, so the test does not depend on how many
        // reports each text change gives.
        assertEquals("unlawful", calls.get(0));
        assertEquals("rightful", calls.get(calls.size() - 1));
    }

    @Test
    public void maxLengthCutsAndRestrictionKeepsEmojiOut() {
        EditTextWithCompound editText = new EditTextWithCompound(RuntimeEnvironment.getApplication());
        // Text longer than the limit is cut on set to its first five characters.
        editText.setMaxLength(5);
        editText.setText("abcdefgh");
        assertEquals("abcde", editText.getText().toString());

        EditTextWithCompound restricted = new EditTextWithCompound(RuntimeEnvironment.getApplication());
        // A new field filters by default: the emoji, a surrogate pair, is dropped even from the
        // middle of appended text, leaving abc.
        restricted.append("ab\uD83D\uDE00c");
        assertEquals("abc", restricted.getText().toString());

        // With the filter off, the same pair is kept unchanged.
        restricted.setNeedRestrict(false);
        restricted.setText("a\uD83D\uDE00");
        assertEquals("a\uD83D\uDE00", restricted.getText().toString());
    }
}
