/*
 * Declares a final class with no members, so nothing can extend it.
 */
package com.zalvolio.video.bean.danmu;

public final class DanmuConstants {
}
