/*
 * Plain data holder for one release note: its version bounds, an icon, and an HTML title and
 * description.
 */
package releasenotes;

import android.graphics.drawable.Drawable;

public class ReleaseNote
{
  public byte maxVersion;
  public long minVersion;
  public long fallbackVersion;
  public Drawable icon;
  public String title;
  public String description;
}
