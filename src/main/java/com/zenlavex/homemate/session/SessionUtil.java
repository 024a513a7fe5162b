package com.zenlavex.homemate.session;

/**
 * {@link com.zenlavex.homemate.core.SessionUtil} under the name some requests import.
 */
public class SessionUtil extends com.zenlavex.homemate.core.SessionUtil {
}
