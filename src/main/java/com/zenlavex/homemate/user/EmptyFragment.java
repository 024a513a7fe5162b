package com.zenlavex.homemate.user;

import com.zenlavex.homemate.common.BaseFragment;

/**
 * 默认无内容的Fragment
 */
public class EmptyFragment extends BaseFragment {

}
