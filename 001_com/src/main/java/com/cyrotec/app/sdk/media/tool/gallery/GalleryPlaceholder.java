/*
 * Declares an empty final class with no members and no behavior.
 */
package com.cyrotec.app.sdk.media.tool.gallery;

public final class GalleryPlaceholder {
}
