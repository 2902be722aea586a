// Stand-in for GSYVideoPlayer's PlayerFactory (io.github.carguo:gsyvideoplayer-java, not served by the
// registry): the app registers its IPlayerManager class; each play gets a new instance of it.
package com.shuyu.gsyvideoplayer.player;

public class PlayerFactory {
    private static Class<? extends IPlayerManager> playManager;

    public static void setPlayManager(Class<? extends IPlayerManager> manager) {
        playManager = manager;
    }

    public static IPlayerManager getPlayManager() {
        // Throws when no class is registered; GSYVideoPlayer's PlayerFactory falls back to its IJK
        // player manager.
        if (playManager == null) {
            throw new IllegalStateException("no IPlayerManager registered");
        }
        try {
            return playManager.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
