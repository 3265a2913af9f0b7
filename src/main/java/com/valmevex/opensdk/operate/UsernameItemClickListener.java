/*
 * Turns a tapped username row into its saved account for the login form, then closes the popup.
 */
package com.valmevex.opensdk.operate;

import android.view.View;
import android.widget.AdapterView;

import com.valmevex.opensdk.utils.AccountManager;

import java.util.ArrayList;

/**
 * Fills the login form with the saved account picked in the username popup.
 */
final class UsernameItemClickListener implements AdapterView.OnItemClickListener {
    private LoginController owner;
    private ArrayList<String> names;

    UsernameItemClickListener(LoginController controller, ArrayList<String> names) {
        this.owner = controller;
        this.names = names;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes names directly, so names must be in the same order as the popup's rows.
        owner.fillUserInput(AccountManager.findAccountByName(names.get(position)));
        owner.userListDialog.dismiss();
    }
}
