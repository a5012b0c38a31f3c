package com.quavitec.ag.a03.data;

import java.util.List;

/**
 * A titled group of avatar paths (relative to the avatar base URL) on the avatar picker.
 */
public class AvatarListObj {
    private String avatarTitle;
    private List<String> avatars;

    public AvatarListObj(String avatarTitle, List<String> avatars) {
        this.avatarTitle = avatarTitle;
        this.avatars = avatars;
    }

    public String getAvatarTitle() {
        return avatarTitle;
    }

    public List<String> getAvatars() {
        return avatars;
    }
}
