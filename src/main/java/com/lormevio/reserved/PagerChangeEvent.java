/*
 * An immutable pair of a pager position and a scroll state, set once in the constructor and only
 * read afterwards.
 */
package com.lormevio.reserved;

/**
 * Reports whether the list on the pager's page at position is scrolled to its top (state 0).
 */
public class PagerChangeEvent {
    private final int position;
    private final int state;

    public PagerChangeEvent(int position, int state) {
        this.position = position;
        this.state = state;
    }

    public int getPosition() {
        return position;
    }

    public int getState() {
        return state;
    }
}
