/*
 * Exercises HttpClientManager's music requests against a MusicServer that is started once for the
 * class on a free port and passed to HttpRequestRunner through a system property. Each test sets
 * up the SDK singleton with uid, device id and key, issues a request with a Recorder as the
 * callback, and waits for it. The Recorder logs callback names in order, so tests can check start,
 * then success or failed, then finish. It keeps the result or error code for assertions.
 */
package com.rich.czlylibary.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.rich.czlylibary.bean.QuerySheetMusicInfo;
import com.rich.czlylibary.bean.Result;
import com.rich.czlylibary.bean.SearchTagSongNewResult;
import com.rich.czlylibary.bean.SongNew;
import com.rich.czlylibary.manager.HttpRequestRunner;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.music.MusicServer;

/**
 * The music SDK's requests against the music server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicApiTest {
    private static MusicServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the server pick a free port; url() gives the base address that requests are
        // sent to.
        server = new MusicServer(0).start();
        System.setProperty(HttpRequestRunner.SERVER_PROPERTY, server.url());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(HttpRequestRunner.SERVER_PROPERTY);
        server.stop();
    }

    @Before
    public void setUp() {
        // Runs before each test so that a setting changed by one test, such as the null device id
        // below, does not carry into the next.
        MiguCzlySDK.getInstance().init((Application) RuntimeEnvironment.getApplication())
                .setUid("uid-1").setSmartDeviceId("oauth-1").setKey("key-1");
    }

    /** Records the callback order and the result. */
    static class Recorder<T extends Result> implements ResultCallback<T> {
        final List<String> events = new ArrayList<>();
        T result;
        String errorCode;

        @Override
        public void onStart() {
            events.add("start");
        }

        @Override
        public void onSuccess(T result) {
            this.result = result;
            events.add("success");
        }

        @Override
        public void onFailed(String errorCode, String errorMsg) {
            this.errorCode = errorCode;
            events.add("failed");
        }

        @Override
        public void onFinish() {
            events.add("finish");
        }

        /**
         * Waits until onFinish has been seen or ten seconds pass, and returns either way; a
         * timeout then shows up as a missing event in the assertions.
         */
        Recorder<T> await() throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            while (!events.contains("finish") && System.currentTimeMillis() < end) {
                // Runs anything posted to the main looper; under Robolectric those tasks run only
                // when the looper is idled.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            return this;
        }
    }

    @Test
    public void tagSearchGivesTheSongsOfTheTag() throws Exception {
        Recorder<SearchTagSongNewResult> recorder = new Recorder<>();
        HttpClientManager.searchTagMusicByKey("jazz", 1, 20, 0, 0, recorder);
        recorder.await();

        assertEquals(Arrays.asList("start", "success", "finish"), recorder.events);
        SongNew[] songs = recorder.result.getSearchTag().getData().getResult();
        assertEquals(2, songs.length);
        assertEquals("Blue Hour", songs[0].getName());
        assertEquals("Ben Hart", songs[1].getSingerName());
    }

    @Test
    public void aServerErrorCodeEndsInOnFailed() throws Exception {
        // With no device id the server answers with an error code, which must reach onFailed as
        // 100002 with no result.
        MiguCzlySDK.getInstance().setSmartDeviceId(null);
        Recorder<SearchTagSongNewResult> recorder = new Recorder<>();
        HttpClientManager.searchTagMusicByKey("jazz", 1, 20, 0, 0, recorder);
        recorder.await();

        assertEquals(Arrays.asList("start", "failed", "finish"), recorder.events);
        assertEquals("100002", recorder.errorCode);
        assertNull(recorder.result);
    }

    @Test
    public void collectedSongsComeBackInTheCollection() throws Exception {
        Recorder<Result> add = new Recorder<>();
        // Passes null as the third argument; the test only checks that the call succeeds and that
        // the songs then show up.
        HttpClientManager.addMusicCollection(Arrays.asList("600003", "600005"), null, add);
        add.await();
        assertEquals(Arrays.asList("start", "success", "finish"), add.events);

        Recorder<QuerySheetMusicInfo> query = new Recorder<>();
        HttpClientManager.findMusicCollectionPage(0, 10, null, query);
        query.await();
        List<String> ids = new ArrayList<>();
        for (com.rich.czlylibary.bean.MusicInfo info : query.result.getMusicInfos()) {
            ids.add(info.getMusicId());
        }
        // containsAll allows other songs in the collection, since the same server serves the whole
        // class.
        assertTrue(ids.containsAll(Arrays.asList("600003", "600005")));
    }

    @Test
    public void sheetSongsWithoutASingerAreLeftOut() throws Exception {
        Recorder<QuerySheetMusicInfo> all = new Recorder<>();
        HttpClientManager.findSongByMusicSheetId("800001", "0", "10", all);
        all.await();
        // The sheet holds four songs in all.
        assertEquals(4, all.result.getMusicInfos().size());

        Recorder<QuerySheetMusicInfo> good = new Recorder<>();
        HttpClientManager.findSongByMusicSheetIdTakeOutNullMusic("800001", "0", "10", good);
        good.await();
        List<String> ids = new ArrayList<>();
        for (com.rich.czlylibary.bean.MusicInfo info : good.result.getMusicInfos()) {
            ids.add(info.getMusicId());
        }
        // Filtering leaves three of the four, in server order, and drops 600003.
        assertEquals(Arrays.asList("600001", "600002", "600004"), ids);
    }

    @Test
    public void aSongWrittenAsJsonReadsBackWithItsAlbum() throws Exception {
        Recorder<QuerySheetMusicInfo> sheet = new Recorder<>();
        HttpClientManager.findSongByMusicSheetId("800001", "0", "10", sheet);
        sheet.await();
        com.rich.czlylibary.bean.MusicInfo song = sheet.result.getMusicInfos().get(0);
        // toJson output must parse as JSON, with the name under musicName and the first album name
        // under albumNames.
        JSONObject json = new JSONObject(song.toJson());
        assertEquals(song.getMusicName(), json.getString("musicName"));
        assertEquals(song.getAlbumNames()[0], json.getJSONArray("albumNames").getString(0));
    }

    @Test(expected = IllegalArgumentException.class)
    public void anEmptySearchTextIsRefused() {
        // An empty search text is refused by throwing before any request or callback.
        HttpClientManager.searchTagMusicByKey("", 1, 20, 0, 0, new Recorder<SearchTagSongNewResult>());
    }
}
