/*
 * Builds a list label from the user name followed by a bracketed, formatted string-resource
 * notice.
 */
package com.zenlavex.homemate.hmapi;

import android.content.Context;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.ThirdAccount;

public class ThirdAuthUtil {

  public static String getItemText(Context context, ThirdAccount thirdAccount) {
    return thirdAccount.getUserName() + " (" + String.format(context.getString(R.string.auth_account_other_user_bound), context.getString(R.string.auth_colourlife)) + ")";
  }
}
