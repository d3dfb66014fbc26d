/*
 * Plain serializable holder for three string values, fish, fishing and hour, reached through
 * getters and setters; ResidenceModle keeps one as its invite field.
 */
package com.galvadex.penguincontinent.modle;

import java.io.Serializable;

public class InviteBean implements Serializable {

    private String fish;
    private String fishing;
    private String hour;

    public String getFish() {
        return fish;
    }

    public void setFish(String fish) {
        this.fish = fish;
    }

    public String getFishing() {
        return fishing;
    }

    public void setFishing(String fishing) {
        this.fishing = fishing;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }
}
