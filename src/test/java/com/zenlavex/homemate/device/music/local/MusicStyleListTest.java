package com.zenlavex.homemate.device.music.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.rich.czlylibary.manager.HttpRequestRunner;
import com.sun.net.httpserver.HttpServer;
import com.zenlavex.common.http.BaseHttpRequest;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.dao.MusicDao;
import com.zenlavex.homemate.helper.MusicStatusHelper;
import com.zenlavex.homemate.model.music.bo.MusicStatus;
import com.zenlavex.homemate.user.StandinSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Collections;

import standin.music.MusicServer;

/**
 * A MixPad's music styles, each opened as the music screen opens it, against the music server
 * stand-in: the first page of a style's songs is kept for the style, and a style with no songs
 * opened next lists none (not the songs kept of the style searched before). "No music" shows in
 * place of an empty list only.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class MusicStyleListTest {
    private static final String SEARCH = "/search/music/new/listbykey";

    private StandinSession session;
    private MusicServer musicServer;
    private HttpServer favoriteServer;
    private Device mixPad;

    @Before
    public void setUp() throws Exception {
        session = StandinSession.signedIn(RuntimeEnvironment.getApplication());
        musicServer = new MusicServer(0).start();
        System.setProperty(HttpRequestRunner.SERVER_PROPERTY, musicServer.url());
        // the songs' favourite marks come from the app's music server (none is a favourite): the
        // list shows its songs once they are answered
        favoriteServer = MixPadLocalMusicTest.musicService("{\"status\":0,\"data\":[]}");
        mixPad = new Device();
        mixPad.setUid(session.server.getState().gatewayUid);
        mixPad.setDeviceId("standinmixpad");
        mixPad.setDeviceType(114);
        mixPad.setDeviceName("MixPad");
        // the MixPad's music service is open
        MusicStatus status = new MusicStatus();
        status.setUid(mixPad.getUid());
        status.setOauthCode("oauth-standin");
        status.setStatus(1);
        MusicStatusHelper.saveMusicStatuses(Collections.singletonList(status));
    }

    @After
    public void tearDown() {
        System.clearProperty(HttpRequestRunner.SERVER_PROPERTY);
        System.clearProperty(BaseHttpRequest.HTTP_URL_PROPERTY);
        favoriteServer.stop(0);
        musicServer.stop();
        session.stop();
    }

    /** The style's song list, as the music screen's style opens it; its search is sent. */
    private ActivityController<LocalMusicActiivty> openStyle(String tag) throws InterruptedException {
        final long searches = musicServer.requests().stream().filter(path -> path.endsWith(SEARCH)).count();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalMusicActiivty.class);
        intent.putExtra("device", mixPad);
        intent.putExtra("music_tag", tag);
        intent.putExtra("music_title", tag);
        intent.putExtra("music_classify", true);
        ActivityController<LocalMusicActiivty> controller = Robolectric.buildActivity(LocalMusicActiivty.class, intent).setup();
        StandinSession.waitFor(() -> musicServer.requests().stream().filter(path -> path.endsWith(SEARCH)).count() > searches);
        return controller;
    }

    @Test
    public void aStyleWithNoSongsListsNone() throws Exception {
        ActivityController<LocalMusicActiivty> jazz = openStyle("jazz");
        StandinSession.waitFor(() -> MusicDao.getInstance().getClassifyMusicCount(mixPad.getUid(), "jazz") == 2);
        assertEquals(2, MusicDao.getInstance().getClassifyMusicCount(mixPad.getUid(), "jazz"));
        ListView jazzSongs = jazz.get().findViewById(R.id.lv_music);
        StandinSession.waitFor(() -> jazzSongs.getAdapter() != null && jazzSongs.getAdapter().getCount() == 2);
        assertTrue(jazzSongs.isShown());
        assertFalse(jazz.get().findViewById(R.id.tv_empty_view_tip).isShown());
        jazz.pause().stop().destroy();

        ActivityController<LocalMusicActiivty> classical = openStyle("classical");
        ListView songs = classical.get().findViewById(R.id.lv_music);
        assertEquals(0, songs.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(classical.get().findViewById(R.id.tv_empty_view_tip).isShown());
        assertFalse(songs.isShown());
        classical.pause().stop().destroy();
    }
}
