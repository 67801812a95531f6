/*
 * Carries no data, so receivers act only on the event's type.
 */
package com.fenberix.live.sdk.interfaces.logic.event;

public class UpdateSuccessEvent {
}
