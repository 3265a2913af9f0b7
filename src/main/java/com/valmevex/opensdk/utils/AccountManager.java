/*
 * Keeps one signed-in user and a saved account list in static fields that every caller shares. The
 * list is loaded and written through AccountFileStore. reset reloads the list and clears the user.
 * getCurrentAccount then fills the user from the list entry whose uid matches the stored uid.
 * saveAccounts and removeAccount move an entry to the front of the list and write the list back.
 * Type 0 entries are found by name and returned by getNormalAccounts. Type 1 entries are found by
 * phone and returned by getGuestAccounts.
 */
package com.valmevex.opensdk.utils;

import android.text.TextUtils;

import com.valmevex.opensdk.common.Account;
import com.valmevex.opensdk.common.User;

import java.util.ArrayList;
import java.util.List;

public final class AccountManager {
    /**
     * One mutable object whose uid of 0 means no user is signed in; reset swaps in a fresh one, so
     * references taken before reset stop tracking it.
     */
    private static User currentAccount = new User();
    private static Account accountStore;

    public static void reset() {
        accountStore = AccountFileStore.loadAccount();
        currentAccount = new User();
    }

    public static User getCurrentAccount() {
        // The lookup runs only while uid is 0. After a match it is skipped; if no entry matches,
        // it runs again on every call.
        if (accountStore != null && currentAccount.getUid() == 0) {
            int uid = accountStore.getUid();
            List<User> users = accountStore.getUserList();
            for (User user : users) {
                if (uid == user.getUid()) {
                    // Fields are copied into the existing object rather than replacing it, so
                    // callers holding the returned reference see the filled values.
                    currentAccount.setUid(user.getUid());
                    currentAccount.setUserName(user.getUserName());
                    currentAccount.setPhone(user.getPhone());
                    currentAccount.setType(user.getType());
                    currentAccount.setToken(user.getToken());
                    break;
                }
            }
        }
        return currentAccount;
    }

    public static void saveAccounts() {
        // With no signed-in user there is nothing to record, so nothing is written.
        if (currentAccount.getUid() == 0) {
            return;
        }
        if (accountStore == null) {
            accountStore = new Account();
        }
        accountStore.setType(currentAccount.getType());
        accountStore.setUid(currentAccount.getUid());
        // The list gets a copy, so later edits to currentAccount reach the file only on the next
        // save.
        putAccountFirst(currentAccount);
        AccountFileStore.saveAccount(accountStore);
    }

    public static User findAccountByName(String userName) {
        if (accountStore == null || TextUtils.isEmpty(userName)) {
            return null;
        }
        List<User> users = accountStore.getUserList();
        for (User info : users) {
            // Returns the first type 0 entry whose name matches exactly; a type 1 entry with the
            // same name is skipped.
            if (info.getUserName().equals(userName) && info.getType() == 0) {
                return info;
            }
        }
        return null;
    }

    public static boolean removeAccount(String token) {
        if (accountStore == null) {
            return false;
        }
        List<User> userList = accountStore.getUserList();
        for (User userInfo : userList) {
            if (token.equals(userInfo.getToken())) {
                // The current user's token is cleared too; otherwise saveAccounts would put the
                // old token back into the list.
                if (currentAccount.getUid() == userInfo.getUid()){
                    currentAccount.setToken("");
                }
                userInfo.setToken("");
                // The entry stays listed without a token. saveAccounts then puts the current user
                // back at the front; with uid 0 it writes nothing, so the list is written as it is.
                putAccountFirst(userInfo);
                // saveAccounts returns early when uid is 0, so in that case the store is written
                // directly.
                if (currentAccount.getUid() == 0) {
                    AccountFileStore.saveAccount(accountStore);
                } else {
                    saveAccounts();
                }
                return true;
            }
        }
        return false;
    }

    public static User findAccountByPhone(String phone) {
        if (accountStore == null || TextUtils.isEmpty(phone)) {
            return null;
        }
        List<User> users = accountStore.getUserList();
        for (User info : users) {
            if (info.getPhone().equals(phone) && info.getType() == 1) {
                return info;
            }
        }
        return null;
    }

    /**
     * Always returns a new list, which is empty when no store is loaded.
     */
    public static List<User> getNormalAccounts() {
        List<User> normal = new ArrayList<User>();
        if (accountStore != null) {
            for (User userInfo : accountStore.getUserList()) {
                if (userInfo.getType() == 0) {
                    normal.add(userInfo);
                }
            }
            return normal;
        }
        return normal;
    }

    public static List<User> getGuestAccounts() {
        List<User> guest = new ArrayList<User>();
        if (accountStore != null) {
            for (User userInfo : accountStore.getUserList()) {
                if (userInfo.getType() == 1) {
                    guest.add(userInfo);
                }
            }
            return guest;
        }
        return guest;
    }

    /**
     * Removes the last entry with the same uid, because the loop does not break, then inserts a
     * copy at index 0. For example, saving B into [A(1), B(2)] gives [B(2), A(1)]. It does nothing
     * when no store is loaded.
     */
    private static void putAccountFirst(User userInfo) {
        if (accountStore != null) {
            User findUserInfo = null;
            for (User info : accountStore.getUserList()) {
                if (userInfo.getUid() == info.getUid()) {
                    findUserInfo = info;
                }
            }
            if (findUserInfo != null) {
                accountStore.getUserList().remove(findUserInfo);
            }
            accountStore.getUserList().add(0, userInfo.copy());
        }
    }

}
