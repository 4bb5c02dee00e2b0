// Stand-in for the YouTube Android Player API's initialization failure reason (the stand-in
// player never fails to initialise).
package com.google.android.youtube.player;

/**
 * No constants here, unlike the API's enum, which lists failure reasons such as SERVICE_MISSING.
 */
public enum YouTubeInitializationResult {
}
