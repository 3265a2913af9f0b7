package com.valmevex.opensdk.operate;

import android.view.View;
import android.widget.AdapterView;

import com.valmevex.opensdk.utils.AccountManager;

import java.util.ArrayList;

/**
 * Fills the phone login form with the saved phone picked in the phone popup; a saved token hides
 * the code rows.
 */
final class PhoneItemClickListener implements AdapterView.OnItemClickListener {
    private LoginController owner;
    private ArrayList<String> phones;

    PhoneItemClickListener(LoginController controller, ArrayList<String> phones) {
        this.owner = controller;
        this.phones = phones;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String phone = phones.get(position);
        owner.phoneEdit.setText(phone);
        owner.phoneEdit.setSelection(phone.length());
        owner.hideCodeViews(AccountManager.findAccountByPhone(phone));
        owner.phoneListDialog.dismiss();
    }
}
