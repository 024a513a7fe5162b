package com.zenlavex.homemate.voice.adapters;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * Item animator of the voice tip list; subclasses change how rows come in and go.
 */
public class BaseItemAnimator extends DefaultItemAnimator {
}
