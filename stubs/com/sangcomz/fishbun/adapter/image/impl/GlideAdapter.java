package com.sangcomz.fishbun.adapter.image.impl;

/**
 * Stand-in for the FishBun GlideAdapter in this project; the album is the system picker's here,
 * so there is nothing to render.
 */
public class GlideAdapter {

    public GlideAdapter() {}
}
