/*
 * Empty marker interface with no members, so implementing it adds no behavior.
 */
package com.briteria.briteria.dialogs;

public interface AlarmDialogMarker {
}
