/*
 * Empty final class with no fields or methods; it cannot be subclassed.
 */
package com.zalvolio.video.tool;

public final class ToolHolder {
}
