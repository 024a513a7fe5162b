package com.zenlavex.homemate.device.action;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Action;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The alarm host's action screen (nothing opens it, so it is tried from itself): the back key
 * returns the action handed in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class AlarmHostActionTest {
    /**
     * The screen, keeping the result that Android hands its caller: the one set when the screen
     * first finishes (none, so cancelled, when it finishes without its own finish()).
     */
    public static class AlarmHostScreen extends AlarmHostActionActivity {
        int resultAtFinish = Activity.RESULT_CANCELED;

        @Override
        public void finish() {
            if (!isFinishing()) {
                resultAtFinish = shadowOf(this).getResultCode();
            }
            super.finish();
        }
    }

    @Test
    public void backReturnsTheAction() {
        Action action = new Action();
        action.setCommand("stop alarm");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlarmHostScreen.class);
        intent.putExtra("action", action);
        AlarmHostScreen screen = Robolectric.buildActivity(AlarmHostScreen.class, intent).setup().get();
        screen.onBackPressed();
        assertEquals(Activity.RESULT_OK, screen.resultAtFinish);
        assertEquals("stop alarm", ((Action) shadowOf(screen).getResultIntent().getSerializableExtra("action")).getCommand());
    }
}
