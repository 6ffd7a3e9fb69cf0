package avatar;

import api.CarpoolUtils;

/**
 * The avatar icon of an avatar id; see CarpoolUtils.getAvatarRes.
 */
public final class AvatarResources {
    private AvatarResources() {
    }

    public static int get(Integer avatarId) {
        return CarpoolUtils.getAvatarRes(avatarId);
    }
}
