package com.zenlavex.homemate.session;

/**
 * {@link com.zenlavex.homemate.helper.UserUtil} (the logged-in user) under the name some screens
 * import.
 */
public class UserUtil extends com.zenlavex.homemate.helper.UserUtil {
}
