/*
 * Getter-only holder filled from the JSON keys code and pet.
 */
package com.galvadex.penguincontinent.modle;

/**
 * Response of PET_PROFILE_URL: its code and the signed-in user's pet.
 */
public class PetModle {

    private int code;
    private PetBean pet;

    public int getCode() {
        return code;
    }

    public PetBean getPet() {
        return pet;
    }
}
