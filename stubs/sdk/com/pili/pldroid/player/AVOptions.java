// Stand-in for the Qiniu PLDroidPlayer SDK (no registry serves it): the player's options. The
// stand-in player decodes nothing, so no option changes anything.
package com.pili.pldroid.player;

public class AVOptions {

    public void setInteger(String key, int value) {
    }
}
