/*
 * Serializable record of one pet's state and the counts around it: a status code, names and
 * serial, hatch and grow-up times, fish figures, ranking, day counts, invite figures, disk values,
 * rewards and medals. Nearly every value is a String, with status an int and is_creation a
 * boolean, so callers must parse numbers themselves. ResidenceModle reaches it through its pet
 * field. Each field has a getter and a setter, except medal, which has only a getter.
 */
package com.galvadex.penguincontinent.modle;

import java.io.Serializable;
import java.util.List;

public class PetBean implements Serializable{

    /**
     * The only int field; it is 0 when never set.
     */
    private int status;
    private String nickname;
    private String serial;
    private String hatch_at;
    private String growup_at;
    private String fishing;
    private String fish;
    private String avatar;
    private String ranking;
    private String days;
    private String invite_code;
    private String pow_fish;
    private String total_disk;
    /**
     * Primitive, so it is false when never set rather than null.
     */
    private boolean is_creation;
    private String disk;
    private String total;
    private String life_days;


    private String invite_total;
    private String invite_day;

    /**
     * getRewards and setRewards return and store this same array reference with no copy, so
     * changes made through either side show in this object.
     */
    private String[] rewards;
    /** Medal names, shown in the Mine tab. */
    private List<String> medal;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getHatch_at() {
        return hatch_at;
    }

    public void setHatch_at(String hatch_at) {
        this.hatch_at = hatch_at;
    }

    public String getGrowup_at() {
        return growup_at;
    }

    public void setGrowup_at(String growup_at) {
        this.growup_at = growup_at;
    }

    public String getFishing() {
        return fishing;
    }

    public void setFishing(String fishing) {
        this.fishing = fishing;
    }

    public String getFish() {
        return fish;
    }

    public void setFish(String fish) {
        this.fish = fish;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getRanking() {
        return ranking;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    /**
     * Getter name is built from the field name, giving the doubled is prefix.
     */
    public boolean isIs_creation() {
        return is_creation;
    }

    public void setIs_creation(boolean is_creation) {
        this.is_creation = is_creation;
    }

    public String getDisk() {
        return disk;
    }

    public void setDisk(String disk) {
        this.disk = disk;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public String getPow_fish() {
        return pow_fish;
    }

    public void setPow_fish(String pow_fish) {
        this.pow_fish = pow_fish;
    }

    public String getTotal_disk() {
        return total_disk;
    }

    public void setTotal_disk(String total_disk) {
        this.total_disk = total_disk;
    }

    public String[] getRewards() {
        return rewards;
    }

    public void setRewards(String[] rewards) {
        this.rewards = rewards;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getLife_days() {
        return life_days;
    }

    public void setLife_days(String life_days) {
        this.life_days = life_days;
    }

    public String getInvite_total() {
        return invite_total;
    }

    public void setInvite_total(String invite_total) {
        this.invite_total = invite_total;
    }

    public String getInvite_day() {
        return invite_day;
    }

    public void setInvite_day(String invite_day) {
        this.invite_day = invite_day;
    }

    /**
     * With no setter, medal is filled within this class only by deserialization; the stored list
     * itself is returned, or null if nothing filled it.
     */
    public List<String> getMedal() {
        return medal;
    }
}
