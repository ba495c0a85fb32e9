/*
 * Declares no fields or methods; only the type itself is usable.
 */
package com.alrerix.core.paydb;

public class EmptyMarker {
}
