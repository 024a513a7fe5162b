/*
 * Local song list that also keeps the ids chosen during bulk management. Selection is by id, so it
 * survives setMusics and shrinks only through toggling, selectNone, removeMusics or clear.
 * getSelectedMusics maps the ids back to songs in list order.
 */
package com.zenlavex.homemate.device.music.local;

import com.zenlavex.homemate.model.device.music.Music;
import com.zenlavex.homemate.model.music.bo.QueryFavorite;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * MixPad本地歌曲列表，另记批量管理时选中的歌曲。
 */
public class LocalMusicSelection extends MusicStatistics {
    private final Set<String> selectedMusicIds = new LinkedHashSet<>();

    public synchronized void toggleSelected(Music music) {
        if (music == null || music.getMusicId() == null) {
            return;
        }
        // remove reports whether the id was selected, so one call both tests and clears it;
        // otherwise the id is added.
        if (!selectedMusicIds.remove(music.getMusicId())) {
            selectedMusicIds.add(music.getMusicId());
        }
    }

    public synchronized boolean isSelected(Music music) {
        return music != null && selectedMusicIds.contains(music.getMusicId());
    }

    public synchronized void selectAll() {
        // Only songs already loaded are selected.
        for (Music music : getMusics()) {
            if (music.getMusicId() != null) {
                selectedMusicIds.add(music.getMusicId());
            }
        }
    }

    public synchronized void selectNone() {
        selectedMusicIds.clear();
    }

    /**
     * 选中的歌曲，按列表顺序
     */
    public synchronized List<Music> getSelectedMusics() {
        List<Music> selected = new ArrayList<>();
        for (Music music : getMusics()) {
            // Ids whose songs are not in the list are left out; for example, selected {B, X} over
            // [A, B, C] gives [B].
            if (selectedMusicIds.contains(music.getMusicId())) {
                selected.add(music);
            }
        }
        return selected;
    }

    public void updateFavorites(List<QueryFavorite> favorites) {
        markFavorites(favorites);
    }

    /**
     * 删除成功的歌曲移出列表和选择
     */
    public synchronized void removeMusics(List<Music> musics) {
        // Each removed song that is found in the list also lowers the total count.
        removeMusicsById(musics);
        if (musics != null) {
            for (Music music : musics) {
                if (music != null) {
                    selectedMusicIds.remove(music.getMusicId());
                }
            }
        }
    }

    @Override
    public synchronized void clear() {
        super.clear();
        selectedMusicIds.clear();
    }
}
