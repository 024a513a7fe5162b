/*
 * Walks through the local song list steps the local music screen performs, in the screen's order,
 * using one LocalMusicSelection as the screen's list. LocalMusicQuery pages the MixPad's 25 songs
 * in pages of 20 and fills the MusicDao cache. MusicCollectManager fetches favourite marks from an
 * HttpServer that musicService starts on a free local port. DeleteMixpadMusicRequest and
 * ReportLocalMusicDeletedCallback remove two selected songs. Every callback appends its result
 * code to results, so each step is checked by index. A final reload after resetPageIndex must
 * replace the cache rather than add to it.
 */
package com.zenlavex.homemate.device.music.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;
import com.zenlavex.common.http.BaseHttpRequest;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.dao.MusicDao;
import com.zenlavex.homemate.device.music.FavoriteDetail;
import com.zenlavex.homemate.device.music.MusicCollectManager;
import com.zenlavex.homemate.device.music.MusicPlayerListener;
import com.zenlavex.homemate.model.LocalMusicQuery;
import com.zenlavex.homemate.model.device.music.Music;
import com.zenlavex.homemate.model.music.DeleteMixpadMusicRequest;
import com.zenlavex.homemate.model.music.ReportLocalMusicDeletedCallback;
import com.zenlavex.homemate.model.music.bo.QueryFavorite;
import com.zenlavex.homemate.util.TextFormatter;
import com.zenlavex.homemate.user.StandinSession;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import standin.homeserver.HomeState;

/**
 * The MixPad's local song list as the local music screen drives it, signed in to the stand-in home
 * server: pages of the MixPad's songs (LocalMusicQuery) with their favourite marks from the music
 * server (MusicCollectManager), the song cache and the bulk delete.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class MixPadLocalMusicTest {
    private StandinSession session;
    private HomeState state;
    private Context context;
    /**
     * Answers the favourite queries; tearDown stops it and clears the address property so later
     * tests do not reach it.
     */
    private HttpServer musicServer;
    private Device mixPad;
    private final List<Integer> results = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        session = StandinSession.signedIn(context);
        state = session.server.getState();
        // 25 songs m1 to m25, titles padded with spaces, so two pages of 20 are needed and the
        // list must hold trimmed titles.
        for (int i = 1; i <= 25; i++) {
            state.localMusics.put(new JSONObject().put("musicId", "m" + i).put("title", " Song " + i + " ")
                    .put("singer", "Singer").put("source", 1).put("duration", 180000));
        }
        // the music server's favourite states: only m2 is a favourite
        musicServer = musicService("{\"status\":0,\"data\":[{\"musicId\":\"m2\",\"favoriteMusicId\":\"fav2\"}]}");
        mixPad = new Device();
        mixPad.setUid(state.gatewayUid);
        mixPad.setDeviceId("standinmixpad");
        mixPad.setDeviceType(114);
    }

    @After
    public void tearDown() {
        // Cleared first, so the app no longer points at the server that stops next.
        System.clearProperty(BaseHttpRequest.HTTP_URL_PROPERTY);
        musicServer.stop(0);
        session.stop();
    }

    /**
     * The app's music service on this machine (BaseHttpRequest's address points at it), answering
     * every query with body.
     */
    static HttpServer musicService(String body) throws IOException {
        // Port 0 lets the system pick a free port; the chosen one is read back from getAddress for
        // the URL below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // Sends the body's byte count as the length, which can differ from its character
            // count.
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream os = exchange.getResponseBody();
            os.write(bytes);
            os.close();
        });
        server.start();
        // Points BaseHttpRequest's address at this server; this must happen before any request is
        // built.
        System.setProperty(BaseHttpRequest.HTTP_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        return server;
    }

    /**
     * Waits for at least count results, then requires exactly count, so a duplicate callback
     * fails.
     */
    private void waitForResults(int count) throws InterruptedException {
        StandinSession.waitFor(() -> results.size() >= count);
        assertEquals(count, results.size());
    }

    @Test
    public void localSongsArePagedMarkedCachedAndDeleted() throws Exception {
        LocalMusicSelection songs = new LocalMusicSelection();
        final List<Music> page = new CopyOnWriteArrayList<>();
        final AtomicInteger total = new AtomicInteger(-1);
        // 1 or 0 for hasMore, -1 until the first page arrives.
        final AtomicInteger more = new AtomicInteger(-1);
        LocalMusicQuery query = new LocalMusicQuery() {
            @Override
            public void onGetResult(int result, int totalCount, boolean hasMore, List<Music> musics) {
                // Holds only the latest page: each result replaces the previous one.
                page.clear();
                page.addAll(musics);
                total.set(totalCount);
                more.set(hasMore ? 1 : 0);
                results.add(result);
            }
        };

        // the local music screen asks for pages of 20 songs
        query.getMusic(mixPad.getUid(), 20);
        waitForResults(1);
        assertEquals(0, (int) results.get(0));
        // First page: 20 of 25 songs, with more to come.
        assertEquals(20, page.size());
        assertEquals(25, total.get());
        assertEquals(1, more.get());
        songs.addMusics(page);
        songs.setTotalCount(total.get());
        // The selection holds the title trimmed: " Song 1 " becomes "Song 1".
        assertEquals("Song 1", songs.getMusics().get(0).getTitle());
        // The first page is already in the song cache: 20 rows.
        assertEquals(20, MusicDao.getInstance().getLocalMusicCount(mixPad.getUid()));

        // the favourite marks of the page come from the music server
        final List<QueryFavorite> favorites = new CopyOnWriteArrayList<>();
        // One batch query for the whole page; FavoritesOnly collects the marks and adds the result
        // code.
        new MusicCollectManager(new FavoritesOnly(favorites, results)).queryCollectionBatch(mixPad.getUid(), page);
        waitForResults(2);
        assertEquals(0, (int) results.get(1));
        songs.updateFavorites(favorites);
        // Index 1 is m2, the only favourite in the server's answer; m1 at index 0 has none.
        assertEquals("fav2", songs.getMusics().get(1).getFavoriteMusicId());
        assertNull(songs.getMusics().get(0).getFavoriteMusicId());

        // The same query object goes on to page two: the remaining 5 songs and no more.
        query.getMusic(mixPad.getUid(), 20);
        waitForResults(3);
        assertEquals(5, page.size());
        assertEquals(0, more.get());
        songs.addMusics(page);
        assertEquals(25, songs.getLoadedCount());
        // The cache now holds all 25 songs.
        assertEquals(25, MusicDao.getInstance().getLocalMusicCount(mixPad.getUid()));

        // bulk delete: the MixPad deletes the selected songs, the deletion is reported, then they
        // leave the list
        songs.toggleSelected(songs.getMusics().get(0));
        songs.toggleSelected(songs.getMusics().get(2));
        List<Music> delete = songs.getSelectedMusics();
        new DeleteMixpadMusicRequest() {
            @Override
            public void onDeleted(int result) {
                results.add(result);
            }
        }.delete(mixPad.getUid(), TextFormatter.formatMusicIds(delete));
        waitForResults(4);
        assertEquals(0, (int) results.get(3));
        // The deletion is reported as its own request after the MixPad's delete succeeds, with the
        // same id list.
        new ReportLocalMusicDeletedCallback() {
            @Override
            public void onReported(int result) {
                results.add(result);
            }
        }.report(mixPad.getUid(), TextFormatter.formatMusicIds(delete));
        waitForResults(5);
        assertEquals(0, (int) results.get(4));
        // Removing locally updates both the loaded and the total count, 25 − 2 = 23, and clears
        // the selection.
        songs.removeMusics(delete);
        assertEquals(23, songs.getLoadedCount());
        assertEquals(23, songs.getTotalCount());
        assertTrue(songs.getSelectedMusics().isEmpty());
        assertEquals(23, state.localMusics.length());
        // The server got exactly m1 and m3, in that order.
        assertEquals(Arrays.asList("m1", "m3"), state.reportedDeletedMusics);

        // a reload starts again from the first page and replaces the cached list
        query.resetPageIndex();
        query.getMusic(mixPad.getUid(), 20);
        waitForResults(6);
        // m1 is gone, so m2 now starts the first page.
        assertEquals("m2", page.get(0).getMusicId());
        assertEquals(23, total.get());
        // After the reload the cache holds only the new first page (20), not 20 on top of the
        // earlier 25.
        assertEquals(20, MusicDao.getInstance().getLocalMusicCount(mixPad.getUid()));
    }

    /** Keeps the favourites of a batch query. */
    private static final class FavoritesOnly implements MusicPlayerListener.Listener {
        private final List<QueryFavorite> favorites;
        private final List<Integer> results;

        FavoritesOnly(List<QueryFavorite> favorites, List<Integer> results) {
            this.favorites = favorites;
            this.results = results;
        }

        @Override
        public void queryCollectionResult(int result, QueryFavorite queryFavorite, boolean isFavorite) {
        }

        @Override
        public void queryCollectionBatchResult(int result, List<QueryFavorite> details) {
            // A null details list still records the result code, so waitForResults does not wait
            // for ever.
            if (details != null) {
                favorites.addAll(details);
            }
            results.add(result);
        }

        @Override
        public void collectionResult(int result, QueryFavorite favorite, boolean isFavorite) {
        }

        @Override
        public void collectionBatchResult(int result, List<FavoriteDetail> allFavorites, List<FavoriteDetail> alreadyAddFavorites) {
        }
    }
}
