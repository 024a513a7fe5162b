/*
 * Checks how FamilyJoinListAdapter fills each row of the join-family list from a Family: the admin
 * label, the join button's text and tag, the divider, and view reuse. The four families cover
 * three cases: no creator, a creator equal to the cached current user id, and another creator
 * shown either by phone or, when the phone is null, by email. Every row is built through getView
 * with the same parent. The expected texts are read from the app's string resources, so they
 * follow whatever locale the test runs in.
 */
package com.zenlavex.homemate.user.family.join;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.image.ImageLoader;
import com.zenlavex.homemate.sharedPreferences.UserCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * Joining a family: each found family shows who manages it and whether one joins as admin or member.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class FamilyJoinListAdapterTest {

    /**
     * Builds a bare Family with just the four fields these cases vary. A null phone or email makes
     * a row fall back to the other contact.
     */
    private static Family family(String name, String creator, String phone, String email) {
        Family family = new Family();
        family.setFamilyName(name);
        family.setCreator(creator);
        family.setPhone(phone);
        family.setEmail(email);
        return family;
    }

    @Test
    public void creatorLabelAndJoinButtonFollowTheFamilysAdmin() {
        Application context = RuntimeEnvironment.getApplication();
        ImageLoader.getInstance().initImageConfig(context);
        // Home B's creator is this same id, so its row reads as the signed-in user's own family.
        UserCache.setCurrentUserId(context, "me-id");
        Family noAdmin = family("Home A", "", null, null);
        Family mine = family("Home B", "me-id", "13812345678", null);
        Family other = family("Home C", "other-id", "13812345678", "ab123@x.com");
        Family otherByEmail = family("Home D", "other-id", null, "ab123@x.com");
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };
        // The listener does nothing because clicks are not tested here, only the Family each
        // button carries.
        FamilyJoinListAdapter adapter = new FamilyJoinListAdapter(context, Arrays.asList(noAdmin, mine, other, otherByEmail), listener);
        FrameLayout parent = new FrameLayout(context);
        String adminPrefix = context.getString(R.string.join_family_admin);

        // A null convert view makes the adapter inflate a fresh row.
        View row0 = adapter.getView(0, null, parent);
        assertEquals(adminPrefix + context.getString(R.string.no_admin), text(row0, R.id.memberName));
        Button join0 = (Button) row0.findViewById(R.id.join_family_btn);
        assertEquals(context.getString(R.string.join_admin), join0.getText().toString());
        // The button holds its own Family under R.id.tag_family, which lets the one shared
        // listener tell the rows apart.
        assertSame(noAdmin, join0.getTag(R.id.tag_family));
        // The divider is hidden on the first row and shown on the rows after it.
        assertEquals(View.GONE, row0.findViewById(R.id.splint_line).getVisibility());

        View row1 = adapter.getView(1, null, parent);
        assertEquals(adminPrefix + context.getString(R.string.join_family_admin_me), text(row1, R.id.memberName));
        assertEquals(context.getString(R.string.join_member), text(row1, R.id.join_family_btn));
        assertEquals(View.VISIBLE, row1.findViewById(R.id.splint_line).getVisibility());

        // another admin is shown by the masked phone first, then the masked email
        assertEquals(adminPrefix + "138****5678", text(adapter.getView(2, null, parent), R.id.memberName));
        // row1 is handed back as the convert view and returned as the same object, with Home D's
        // texts written over Home B's. The email masking keeps the first two characters of the
        // name part, adds four stars, then the domain. In the same way, phone 13812345678 became
        // 138****5678, keeping its first three and last four digits.
        View row3 = adapter.getView(3, row1, parent);
        assertSame(row1, row3);
        assertEquals("Home D", text(row3, R.id.familyName));
        assertEquals(adminPrefix + "ab****@x.com", text(row3, R.id.memberName));
    }

    /**
     * Button extends TextView, so this helper reads both labels and button captions.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
