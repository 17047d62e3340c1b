package com.belvodex.im.eventbus.event;

/**
 * Bus event with no payload; see its subscribers for what it refreshes.
 */
public class NotifiUnfirendEvent {
}
