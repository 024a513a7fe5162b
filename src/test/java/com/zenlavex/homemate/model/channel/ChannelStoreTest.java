/*
 * Exercises CustomChannelDao and ChannelDao directly, with no server. The first test saves one
 * channel that has an id and two that have none, checks that deletePublicChannels drops only the
 * id-less ones, then saves a changed row under the same id. The second test fills the channel list
 * and queries it by type and by part of a name.
 */
package com.zenlavex.homemate.model.channel;

import static org.junit.Assert.assertEquals;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Channel;
import com.zenlavex.homemate.bo.CustomChannel;
import com.zenlavex.homemate.dao.ChannelDao;
import com.zenlavex.homemate.dao.CustomChannelDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/**
 * The channel store the channel requests write: a device's own channels survive the refresh of
 * the public ones, and the area's channel list is searched by type and name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class ChannelStoreTest {

    /**
     * Every channel belongs to device cube1, and its channel number is one more than its sequence;
     * for example, sequence 2 gives channel 3.
     */
    private static CustomChannel channel(String id, String name, int sequence) {
        CustomChannel c = new CustomChannel();
        c.setCustomChannelId(id);
        c.setDeviceId("cube1");
        c.setChannelName(name);
        c.setChannel(sequence + 1);
        c.setSequence(sequence);
        return c;
    }

    @Test
    public void publicChannelsAreReplacedAndCustomOnesKept() {
        CustomChannelDao dao = CustomChannelDao.getInstance();
        // Sequences 0, 1 and 2 make the largest sequence 2. Only c1 has a custom id, so News and
        // Sport are the ones treated as public here.
        dao.saveChannels(Arrays.asList(channel("c1", "Mine", 0), channel(null, "News", 1), channel(null, "Sport", 2)), new String[0]);
        assertEquals(2, dao.getMaxSequence("cube1"));

        dao.deletePublicChannels("cube1");
        List<CustomChannel> left = dao.getChannels("cube1");
        assertEquals(1, left.size());
        assertEquals("Mine", left.get(0).getChannelName());
        // With the id-less channels deleted, queryCommonChannels finds nothing left for cube1.
        assertEquals(0, dao.queryCommonChannels("cube1").size());

        // a modified custom channel replaces its old row
        CustomChannel renamed = channel("c1", "Mine 2", 0);
        dao.updateByField("customChannelId", "c1");
        dao.saveChannel(renamed);
        assertEquals("Mine 2", dao.queryDeviceChannels("cube1").get(0).getChannelName());
        // A device with no channels yields -1, not 0.
        assertEquals(-1, dao.getMaxSequence("other"));
    }

    @Test
    public void channelListIsSearchedByTypeAndName() {
        Channel a = new Channel();
        a.setType("1");
        a.setChannelName("CCTV-1");
        a.setSequence(0);
        Channel b = new Channel();
        b.setType("2");
        b.setChannelName("Hunan TV");
        b.setSequence(1);
        // The store is emptied first so that the counts below depend only on a and b.
        ChannelDao.getInstance().clear();
        ChannelDao.getInstance().save(Arrays.asList(a, b), new String[0]);
        // A null name searches by type alone: type 1 matches only a.
        assertEquals(1, ChannelDao.getInstance().queryChannels(1, null).size());
        assertEquals("Hunan TV", ChannelDao.getInstance().queryChannels(2, "Hunan").get(0).getChannelName());
        // Both conditions must hold; "Hunan" exists only under type 2, so type 1 with that name
        // finds nothing.
        assertEquals(0, ChannelDao.getInstance().queryChannels(1, "Hunan").size());
    }
}
