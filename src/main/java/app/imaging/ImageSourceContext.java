/*
 * Bundles the image header parsers, a source parser, a buffer pool and a content resolver into one
 * immutable holder. Every instance takes its options from the single shared static default instead
 * of receiving them from the caller.
 */
package app.imaging;

import android.content.ContentResolver;

import com.bumptech.glide.load.ImageHeaderParser;

import config.ImageOptions;

import java.util.List;

public final class ImageSourceContext {

  /**
   * One object shared by every context, because the constructor assigns this same reference each
   * time.
   */
  public static final  ImageOptions defaultOptions = new ImageOptions();
  public final ContentResolver resolver;
  public final memory.BufferPool             pool;
  public final ImageOptions                options;
  public final List<ImageHeaderParser>     parsers;

  public final SourceParser parser;

  public ImageSourceContext (
      List<ImageHeaderParser> parsers,
      SourceParser parser,
      memory.BufferPool pool, ContentResolver resolver)
  {
    options = defaultOptions;
    this.parser = parser;
    this.pool = pool;
    this.resolver = resolver;
    this.parsers = parsers;
  }
}
