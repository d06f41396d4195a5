package com.brightcove.player.event;

/** Stand-in for the Brightcove Player SDK's event emitter; the catalog stand-in emits nothing. */
public class EventEmitterImpl {
}
