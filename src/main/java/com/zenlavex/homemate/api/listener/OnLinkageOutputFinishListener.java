package com.zenlavex.homemate.api.listener;

import com.zenlavex.homemate.model.bind.scene.LinkageBindResult;

/**
 * Gets the end of adding, setting or deleting the outputs of a linkage.
 */
public interface OnLinkageOutputFinishListener {

    void onAddLinkageOutput(int result, LinkageBindResult linkageBindResult);

    void onSetLinkageOutput(int result, LinkageBindResult linkageBindResult);

    void onDeleteLinkageOutput(int result, LinkageBindResult linkageBindResult);
}
