/*
 * Declares no fields or methods, so it serves only as a type.
 */
package com.fenberix.live.sdk.interfaces.logic.model;

public class Medal {
}
