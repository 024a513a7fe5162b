/*
 * Builds each of the two security-message adapters over a list holding one message, then lays the
 * list out and counts its children. It merges a second message in and lays out again. Three
 * children grow to four, which shows the added row appears on the very next layout pass.
 */
package com.zenlavex.homemate.message;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.MessageSecurity;
import com.zenlavex.homemate.dao.MessageSecurityDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The security message lists (this package's and the records screen's): a page merged into the
 * shown messages is laid out with them, as the list lays out again before anything else runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class MessageSecurityListAdapterTest {

    /**
     * Id, sequence, time and text all derive from sequence, so messages 1 and 2 differ only by
     * one.
     */
    private static MessageSecurity message(int sequence) {
        MessageSecurity message = new MessageSecurity();
        message.setMessageSecurityId("standinsecuritymessage" + sequence);
        message.setSequence(sequence);
        message.setTime(1700000000 + sequence);
        message.setText("Door opened " + sequence);
        return message;
    }

    /**
     * Measures exactly 1080 by 1920 and lays out at that size, the pass in which the list creates
     * its child views.
     */
    private static void layOut(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    @Test
    public void aMergedPageIsLaidOutAtOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(activity);
        List<MessageSecurity> shown = new ArrayList<>(Collections.singletonList(message(1)));
        // The messages are grouped by date before the adapter gets them, which is what gives the
        // date row counted below.
        MessageSecurityListAdapter adapter = new MessageSecurityListAdapter(activity, list, MessageSecurityDao.groupByDate(shown));
        list.setAdapter(adapter);
        layOut(list);
        assertEquals(3, list.getChildCount()); // the date, the message and the fill

        adapter.mergeData(Collections.singletonList(message(2)));
        layOut(list);
        // Four children: the date, two messages and the fill, so the second message goes under the
        // first one's date row.
        assertEquals(4, list.getChildCount());
    }

    @Test
    public void theRecordsScreensAdapterLaysOutAMergedPageAtOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(activity);
        List<MessageSecurity> shown = new ArrayList<>(Collections.singletonList(message(1)));
        // The records screen's adapter, built the same way; it takes a page through addData rather
        // than mergeData.
        com.zenlavex.homemate.security.adapters.MessageSecurityListAdapter adapter =
                new com.zenlavex.homemate.security.adapters.MessageSecurityListAdapter(activity, list, MessageSecurityDao.groupByDate(shown));
        list.setAdapter(adapter);
        layOut(list);
        assertEquals(3, list.getChildCount());

        adapter.addData(Collections.singletonList(message(2)));
        layOut(list);
        assertEquals(4, list.getChildCount());
    }
}
