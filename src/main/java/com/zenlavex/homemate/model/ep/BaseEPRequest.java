/*
 * Package-private base that gives its subclasses this base URL through the class annotation.
 */
package com.zenlavex.homemate.model.ep;

import com.zenlavex.common.http.annotations.RestMethodUrl;
import com.zenlavex.homemate.model.base.HMHttpRequest;

@RestMethodUrl("https://ep.vendor.example/api/v1")
abstract class BaseEPRequest<T> extends HMHttpRequest<T> {
}
