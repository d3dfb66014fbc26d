/*
 * Serializable reply holding a status code and message together with a pet record, an invite
 * record, a download url and a host string. Because it implements Serializable, the PetBean and
 * InviteBean it holds must stay Serializable too, or serializing a filled instance throws
 * NotSerializableException.
 */
package com.galvadex.penguincontinent.modle;

import java.io.Serializable;

public class ResidenceModle implements Serializable{

    private int code;
    private PetBean pet;
    private String message;
    private String down_url;
    private InviteBean invite;
    private String host;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public PetBean getPet() {
        return pet;
    }

    public void setPet(PetBean pet) {
        this.pet = pet;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDown_url() {
        return down_url;
    }

    public void setDown_url(String down_url) {
        this.down_url = down_url;
    }

    public InviteBean getInvite() {
        return invite;
    }

    public void setInvite(InviteBean invite) {
        this.invite = invite;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }
}
