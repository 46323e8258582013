package com.raldelin.fun.wish.event;

import com.raldelin.basicres.models.Wish;

/**
 * A wish changed (for instance its saved state); subscribers refresh their copy of it.
 */
public class UpdateWishEvent {

    private final Wish wish;

    public UpdateWishEvent(Wish wish) {
        this.wish = wish;
    }

    public Wish getWish() {
        return wish;
    }
}
