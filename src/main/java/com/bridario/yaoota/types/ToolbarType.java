/*
 * Declares three toolbar type constants, in the order listed.
 */
package com.bridario.yaoota.types;

public enum ToolbarType {
    SEARCHABLE_TOOLBAR, NOT_SEARCHABLE_TOOLBAR, CASE_SEARCHABLE_TOOLBAR
}
