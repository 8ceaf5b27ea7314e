/*
 * Carries no payload; the no-argument constructor is its only member.
 */
package com.ixreren.events;

public class ClearHistoryEvent {

    public ClearHistoryEvent() {}

}
