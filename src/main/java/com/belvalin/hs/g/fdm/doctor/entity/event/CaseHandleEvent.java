/*
 * Empty marker type with no fields; receivers act on its class alone.
 */
package com.belvalin.hs.g.fdm.doctor.entity.event;

public class CaseHandleEvent {
}
