/*
 * Names the three non-error outcomes that a version check can report.
 */
package com.fenvidor.bus.update;

public enum UpdateState {
	NotUpdate, SelectUpdate, MustBeUpdated
}
