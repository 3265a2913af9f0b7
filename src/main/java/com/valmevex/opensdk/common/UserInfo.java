package com.valmevex.opensdk.common;

import java.io.Serializable;
import java.util.List;

/**
 * Text fields set to "" return an empty string, not null, until a setter passes null. username,
 * nickname, sessionId, phone and roles start as null. Numbers start at 0 or 0.0.
 */
public final class UserInfo implements Serializable{
    private String username;
    private String nickname;
    private String sessionId;
    /**
     * Left null until setRoles() is called; getRoles() then returns the list it was given, not a
     * copy.
     */
    private List<DeviceUtils> roles;
    private String phone;
    private String realName = "";
    private String birthday = "";
    private String email = "";
    private String address = "";
    private int age;
    private String avatarUrl = "";
    private int vipLevel;
    private int gold;
    private int score;
    private int rank;
    private float progress;
    private float volume;

    public final String getRealName() {
        return realName;
    }

    public final void setRealName(String realName) {
        this.realName = realName;
    }

    public final String getBirthday() {
        return birthday;
    }

    public final void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public final String getEmail() {
        return email;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final String getAddress() {
        return address;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    public final int getAge() {
        return age;
    }

    public final void setAge(int age) {
        this.age = age;
    }

    public final String getAvatarUrl() {
        return avatarUrl;
    }

    public final void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public final int getVipLevel() {
        return vipLevel;
    }

    public final void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public final int getGold() {
        return gold;
    }

    public final void setGold(int gold) {
        this.gold = gold;
    }

    public final int getScore() {
        return score;
    }

    public final void setScore(int score) {
        this.score = score;
    }

    public final int getRank() {
        return rank;
    }

    public final void setRank(int rank) {
        this.rank = rank;
    }

    public final float getProgress() {
        return progress;
    }

    public final void setProgress(float progress) {
        this.progress = progress;
    }

    public final float getVolume() {
        return volume;
    }

    public final void setVolume(float volume) {
        this.volume = volume;
    }

    public final String getUsername() {
        return username;
    }

    public final void setUsername(String username) {
        this.username = username;
    }

    public final String getNickname() {
        return nickname;
    }

    public final void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public final String getSessionId() {
        return sessionId;
    }

    public final void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public final List<DeviceUtils> getRoles() {
        return roles;
    }

    public final void setRoles(List<DeviceUtils> roles) {
        this.roles = roles;
    }

    public final String getPhone() {
        return phone;
    }

    public final void setPhone(String phone) {
        this.phone = phone;
    }

}
