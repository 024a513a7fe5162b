/*
 * Feeds passwords to GridPasswordView in number mode and counts the change and finish reports its
 * listener receives.
 */
package com.zenlavex.homemate.view.custom.inputpassword;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The lock password field: every change is reported, the full six digits once more as finished,
 * and nothing beyond six is taken.
 */
@RunWith(RobolectricTestRunner.class)
public class GridPasswordViewTest {

    @Test
    public void fullPasswordIsReportedAsFinishedAndCutAtSixDigits() {
        GridPasswordView view = new GridPasswordView(RuntimeEnvironment.getApplication());
        view.setPasswordType(PasswordType.NUMBER);
        final List<String> finished = new ArrayList<>();
        // An int array lets the anonymous listener change the count, since captured locals cannot
        // be reassigned.
        final int[] changes = {0};
        view.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
                changes[0]++;
            }

            @Override
            public void onInputFinish(String psw) {
                finished.add(psw);
            }
        });
        // 123 gives one change report; 12345678 is cut to 123456, which is the second change and,
        // being full, one finish with those six digits.
        view.setPassword("123");
        view.setPassword("12345678");
        assertEquals("123456", view.getPassWord());
        assertEquals(1, finished.size());
        assertEquals("123456", finished.get(0));
        assertEquals(2, changes[0]);
        // Clearing leaves an empty string, not null.
        view.clearPassword();
        assertEquals("", view.getPassWord());
    }
}
