/*
 * Shows a theme list with two kinds of row: header text for the two marker entries, and a
 * name-plus-settings row for real themes, all views built in code. The highlighted row is tracked
 * by theme id in selectedThemeId, which starts from the theme passed in and changes on taps. Row
 * clicks and settings clicks both go to the one OnThemeItemListener, and each clicked view carries
 * its Theme as tag.
 */
package com.zenlavex.homemate.device.light.colorfullight;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlavex.homemate.bo.Theme;
import com.smarthome.mumbiplug.R;

import java.util.List;

/**
 * 主题列表：themeType -101 的一项是"预设主题"标题，-100 是"我的主题"标题，其余是主题（名称，非编辑动作时带"设置"）。
 * The list is the caller's own and is read at each bind; a tap selects the theme (the view's tag is
 * the Theme).
 */
public class ThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type values returned by getItemViewType; TYPE_THEME covers any theme whose themeType is
     * neither marker.
     */
    public static final int TYPE_THEME = 0;
    public static final int TYPE_HEADER_PRESET = 1;
    public static final int TYPE_HEADER_CUSTOM = 2;

    public interface OnThemeItemListener {
        void onThemeSelected(View view);

        void onThemeSettings(View view);
    }

    private final Context context;
    private final List<Theme> themes;
    private final boolean isAction;
    /**
     * Matched by id, so a different Theme instance with the same id is still highlighted; null
     * means no row is highlighted.
     */
    private String selectedThemeId;
    private OnThemeItemListener listener;

    public ThemeAdapter(Context context, List<Theme> themes, Theme selected, boolean isAction) {
        this.context = context;
        this.themes = themes;
        this.isAction = isAction;
        this.selectedThemeId = selected != null ? selected.getThemeId() : null;
    }

    public void setOnThemeItemListener(OnThemeItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        int themeType = themes.get(position).getThemeType();
        // Marker values: -101 gives the preset header and -100 the custom header; a themeType of
        // 3, for example, is a normal theme.
        if (themeType == -101) {
            return TYPE_HEADER_PRESET;
        } else if (themeType == -100) {
            return TYPE_HEADER_CUSTOM;
        }
        return TYPE_THEME;
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both header types share one plain TextView holder; their text is chosen in
        // onBindViewHolder.
        if (viewType != TYPE_THEME) {
            TextView header = new TextView(context);
            header.setPadding(24, 24, 24, 8);
            return new HeaderHolder(header);
        }
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER);
        item.setPadding(8, 16, 8, 16);
        TextView name = new TextView(context);
        name.setGravity(Gravity.CENTER);
        TextView settings = new TextView(context);
        settings.setGravity(Gravity.CENTER);
        // The text is fixed once here; only its visibility changes per bind.
        settings.setText(R.string.setting);
        item.addView(name);
        item.addView(settings);
        return new ThemeHolder(item, name, settings);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Theme theme = themes.get(position);
        // Headers get no tag and no click listener.
        if (holder instanceof HeaderHolder) {
            ((TextView) holder.itemView).setText(getItemViewType(position) == TYPE_HEADER_PRESET
                    ? R.string.colorful_theme_preset : R.string.colorful_theme_custom);
            return;
        }
        ThemeHolder themeHolder = (ThemeHolder) holder;
        themeHolder.name.setText(ColorConverter.getThemeName(context, theme.getNameType()));
        // The highlight is recomputed on every bind, so a recycled row never keeps an old
        // background.
        boolean selected = selectedThemeId != null && selectedThemeId.equals(theme.getThemeId());
        themeHolder.itemView.setBackgroundColor(selected ? Color.LTGRAY : Color.TRANSPARENT);
        // Both the row and the settings text carry the Theme, which is how the listener learns
        // what was tapped.
        themeHolder.itemView.setTag(theme);
        themeHolder.settings.setTag(theme);
        // The settings entry is hidden while an action is being edited.
        themeHolder.settings.setVisibility(isAction ? View.GONE : View.VISIBLE);
        themeHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is stored before redrawing, so every row, including the one previously
                // selected, rebinds with the new highlight before the listener runs.
                selectedThemeId = theme.getThemeId();
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onThemeSelected(v);
                }
            }
        });
        themeHolder.settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onThemeSettings(v);
                }
            }
        });
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {
        HeaderHolder(View itemView) {
            super(itemView);
        }
    }

    static class ThemeHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView settings;

        ThemeHolder(View itemView, TextView name, TextView settings) {
            super(itemView);
            this.name = name;
            this.settings = settings;
        }
    }
}
