/*
 * Gives every channel request a common base URL on top of HMHttpRequest.
 */
package com.zenlavex.homemate.model.channel;

import com.zenlavex.common.http.annotations.RestMethodUrl;
import com.zenlavex.homemate.model.base.HMHttpRequest;

@RestMethodUrl("https://cloud2.vendor.example/")
abstract class BaseChannelRequest<T> extends HMHttpRequest<T> {
}
