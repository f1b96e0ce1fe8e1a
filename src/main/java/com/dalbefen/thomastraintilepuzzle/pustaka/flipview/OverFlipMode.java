package com.dalbefen.thomastraintilepuzzle.pustaka.flipview;

/**
 * How FlipView shows a drag past its first or last page.
 */
public enum OverFlipMode {
    /** An edge glow at the side being dragged past. */
    GLOW
}
