package com.lormevio.event;

/**
 * Posted on the event bus when the user's accounts change: an account was bound, deleted or made
 * the default.
 */
public class AccountChangedEvent {
}
