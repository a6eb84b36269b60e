package com.lormevio.ui.loadMore;

/**
 * One "load the next page" request, handed to the LoadMoreView callbacks.
 */
public class LoadMoreRequest {
}
