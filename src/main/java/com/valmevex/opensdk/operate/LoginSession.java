/*
 * Holds a lazily created single instance and a static logout. Only while the current account is
 * logged in, logout clears its logged-in flag and hides the assistive overlay for the current
 * activity.
 */
package com.valmevex.opensdk.operate;

import com.valmevex.opensdk.config.AppContext;
import com.valmevex.opensdk.mos.assist.AssistiveOverlay;
import com.valmevex.opensdk.utils.AccountManager;

public final class LoginSession {
   private static LoginSession instance = null;

   public static LoginSession getInstance() {
      if(instance == null) {
         instance = new LoginSession();
      }

      return instance;
   }

   private LoginSession() {
   }

   public static void logout() {
      if(AccountManager.getCurrentAccount().isLoggedIn()) {
         AccountManager.getCurrentAccount().setLoggedIn(false);
         AssistiveOverlay.getInstance(AppContext.getCurrentActivity()).hide();
      }

   }
}
