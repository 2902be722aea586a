package com.zalvolio.video.tool.net;

/**
 * Handed to VideoApi.setSniffLog by the screen that sniffs a source's pages; VideoApi only keeps
 * it.
 */
public class SniffLog {
}
