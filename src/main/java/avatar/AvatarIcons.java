package avatar;

import api.CarpoolUtils;

/**
 * The avatar image of a user's avatar id; same as CarpoolUtils.getAvatarRes.
 */
public final class AvatarIcons {

    public static int forId(Integer avatarId) {
        return CarpoolUtils.getAvatarRes(avatarId);
    }
}
