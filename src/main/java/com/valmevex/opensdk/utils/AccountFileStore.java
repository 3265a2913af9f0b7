/*
 * Saves an Account to a fixed file on external storage and reads it back. The saved form is a JSON
 * object holding the last uid and type and a list of users (uid, name, token, phone, type), passed
 * through ApiClient.encrypt on write and ApiClient.decrypt on read. Both saveAccount and
 * loadAccount first check through isSdCardMounted that external storage is mounted: saveAccount
 * then returns without writing, and loadAccount returns null. I/O and JSON errors are caught and
 * printed, and loadAccount returns null whenever it catches one.
 */
package com.valmevex.opensdk.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.valmevex.opensdk.common.Account;
import com.valmevex.opensdk.common.DeviceUtils;
import com.valmevex.opensdk.common.User;
import com.valmevex.opensdk.config.PrefKeys;
import com.valmevex.opensdk.http.ApiClient;

/**
 * 账号保存文件类
 * @Description: 用于缓存账号信息
 */
public class AccountFileStore {

    private static final String TAG = AccountFileStore.class.getSimpleName();
    /**
     * Built once when the class loads, under the external storage root. It names the same file
     * that saveAccount builds from the parent directory plus "USER.bin", so a save is what
     * loadAccount later finds.
     */
    private static File accountFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "/IwGame/temp/USER.bin");

    public static void saveAccount(Account account) {
        DeviceUtils.logDebug(TAG, "test accountFile create 开始保存,"+accountFile.getAbsolutePath());
        if (!isSdCardMounted()) {
            DeviceUtils.logDebug(TAG, "test accountFile 内外置SDcard 不存在");
            return;
        }
        File file = null;
        try {
            // Creates the directory chain and an empty file when they are missing. An exception
            // here is only printed, and the write below still runs.
            File parent = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "/IwGame/temp/");
            if (!parent.exists()) {
                parent.mkdirs();
            }
            file = new File(parent, "USER.bin");
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        final JSONObject jsonObject = new JSONObject();

        try {

            jsonObject.put(PrefKeys.lastUser, account.getUid());
            jsonObject.put(PrefKeys.lastType, account.getType());

            // The userList key is written only for a non-null, non-empty list. An empty list
            // therefore leaves no key, and loadAccount then adds no users.
            if (account.getUserList() != null && !account.getUserList().isEmpty()) {

                final JSONArray jArray = new JSONArray();

                for (int i = 0; i < account.getUserList().size(); i++) {

                    final User user = account.getUserList().get(i);

                    final JSONObject object = new JSONObject();
                    object.put(PrefKeys.uid, user.getUid());
                    object.put(PrefKeys.username, user.getUserName());
                    object.put(PrefKeys.token, user.getToken());
                    object.put(PrefKeys.phone, user.getPhone());
                    object.put(PrefKeys.type, user.getType());

                    jArray.put(object);

                }

                jsonObject.put(PrefKeys.userList, jArray);

            }

            // 加密后写入文件
            final String content = ApiClient.encrypt(jsonObject.toString());

            // Opening the stream truncates the file, so each save fully replaces the previous one.
            // The finally block closes the stream even when the write throws.
            final FileOutputStream outStream = new FileOutputStream(file);
            try {
                outStream.write(content.getBytes());
            } finally {
                outStream.close();
            }

            DeviceUtils.logDebug(TAG, "test accountFile create 完成保存");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static Account loadAccount() {
        DeviceUtils.logDebug(TAG, "test accountFile load SDcard,"+ Environment.getExternalStorageDirectory().getAbsolutePath());
        if (!isSdCardMounted()) {
            DeviceUtils.logDebug(TAG, "test accountFile load 内外置SDcard 不存在");
            return null;
        }
        File file = null;

        // When the stored file is absent, a placeholder File with a relative name is used instead.
        // Its exists check below decides whether null is returned.
        if (accountFile.exists()) {
            file = accountFile;
        } else {
            file = new File("不适用");
        }

        if (!file.exists()) {
            return null;
        }
        String json = null;
        DeviceUtils.logDebug(TAG, "test accountFile load 开始读取");

        try {
            final FileInputStream inputStream = new FileInputStream(file);
            // The buffer is sized from available() and filled by a single read. The whole content
            // is then decoded as UTF-8 before it is decrypted.
            final byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            json = ApiClient.decrypt(new String(buffer, "UTF-8"));
            inputStream.close();

            DeviceUtils.logDebug(TAG, "test accountFile load 完成读取");



            // Every key is optional. A missing key leaves the Account or User field at whatever
            // default those classes give it.
            final Account account = new Account();

            final JSONObject jsonObject = new JSONObject(json);

            if (jsonObject.has(PrefKeys.lastUser)) {
                account.setUid(jsonObject.getInt(PrefKeys.lastUser));
            }

            if (jsonObject.has(PrefKeys.lastType)) {
                account.setType(jsonObject.getInt(PrefKeys.lastType));
            }

            if (jsonObject.has(PrefKeys.userList)) {

                final JSONArray jArray = jsonObject.getJSONArray(PrefKeys.userList);

                for (int i = 0; i < jArray.length(); i++) {

                    final JSONObject object = jArray.getJSONObject(i);

                    final User user = new User();
                    if (object.has(PrefKeys.uid)) {
                        user.setUid(object.getInt(PrefKeys.uid));
                    }

                    if (object.has(PrefKeys.username)) {
                        user.setUserName(object.getString(PrefKeys.username));
                    }

                    if (object.has(PrefKeys.token)) {
                        user.setToken(object.getString(PrefKeys.token));
                    }

                    if (object.has(PrefKeys.phone)) {
                        user.setPhone(object.getString(PrefKeys.phone));
                    }

                    if (object.has(PrefKeys.type)) {
                        user.setType(object.getInt(PrefKeys.type));
                    }

                    // Users are appended to the list Account returns, so that list must already
                    // exist and accept additions.
                    account.getUserList().add(user);

                }

            }

            return account;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached only after one of the caught exceptions above.
        return null;
    }

    /**
     * 判断SDcard是否存在(包括内置和外置sdcard)
     * @return true存在, false不存在
     */
    private static boolean isSdCardMounted() {
        // Only the MEDIA_MOUNTED state counts. Any other state, including read-only, makes both
        // save and load give up.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

}
