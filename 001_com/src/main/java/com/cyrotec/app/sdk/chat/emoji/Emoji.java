package com.cyrotec.app.sdk.chat.emoji;

/**
 * One emoji of the panel: its text name, as written into the message, and its image resource.
 */
public class Emoji {
    private String name;
    private int imageUri;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImageUri() {
        return imageUri;
    }

    public void setImageUri(int imageUri) {
        this.imageUri = imageUri;
    }
}
