/*
 * Mutable holder for an account type, a uid and a list of users. Type starts at -1 and uid at 0
 * until set. getUserList hands out the live list, so callers add or remove users through it, and
 * toString prints every entry.
 */
package com.valmevex.opensdk.common;

import java.util.ArrayList;
import java.util.List;

/** <br/>
 * 账号信息<br/>
 *  */
public final class Account {

    private int type = -1;
    private int uid;
    private List<User> userList = new ArrayList<User>();

    public final int getType() {
        return type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final int getUid() {
        return uid;
    }
    public final void setUid(int uid) {
        this.uid = uid;
    }
    public final List<User> getUserList() {
        return userList;
    }
    @Override
    public final String toString() {
        return "Account [type=" + type + ", uid=" + uid + ", userList=" + userList + "]";
    }
}
