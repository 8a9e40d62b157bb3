package com.lantemex.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Shows a loaded bitmap, or the error image, in the ImageView held by this.target. If that
 * reference returns null, nothing is drawn.
 */
final class ImageViewAction extends Action
{
  Target request;

  ImageViewAction (final ImageLoader builder, final ImageView target, final Request data, final int memoryPolicy, final int networkPolicy, final int errorResId, final Drawable errorDrawable, final String key, final Object tag, final Target request, final boolean noFade)
  {
    super(builder, target, data, memoryPolicy, networkPolicy, errorResId, errorDrawable, key, tag, noFade);
    this.request = request;
  }

  @Override public final void error ()
  {
    final ImageView target = (ImageView) this.target.get();
    // errorResId wins over errorDrawable. With neither set, the view keeps what it already shows.
    if (target != null)
      if (this.errorResId != 0)
        target.setImageResource(this.errorResId);
      else if (this.errorDrawable != null)
        target.setImageDrawable(this.errorDrawable);
  }


  @Override public final void complete (final Bitmap result, final Result from)
  {
    // A successful load must always carry a bitmap, so a null result is treated as a programming
    // error.
    if (result == null)
      throw new AssertionError(String.format("Attempted to complete action with no result!\n%s", this));

    final ImageView target = (ImageView) this.target.get();
    if (target != null)
    {
      final Context context = this.loader.context;
      final boolean debugging = this.loader.loggingEnabled;
      Utils.setBitmap(target, context, result, from, this.noFade, debugging);
    }
  }

  @Override
  final void clear ()
  {
    // Drops the Target after the base class has cleared its own state.
    super.clear();
    if (this.request != null)
      this.request = null;
  }
}
