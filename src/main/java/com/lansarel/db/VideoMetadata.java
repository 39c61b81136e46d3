package com.lansarel.db;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Objects;

/** Represents metadata data about the video stored in the filesystem */
@Entity
public class VideoMetadata {

  /*
   * FileName of the media the associated metadata belongs to. Since this field can be
   * automatically populated from uri, this is a convenience method to improve ease
   * of searching through the db based off metadata.
   *
   * Since this is the only field that is serving as the primary key, this must be
   * unique. But since uri is guaranteed to be unique, this is a non issue.
   */
  @PrimaryKey @NonNull public String filename;

  /** Length of video */
  @ColumnInfo(name = "duration")
  @IntRange(from = 0)
  public int duration;

  /**
   * Rejects a null filename with NullPointerException and a negative duration with
   * IllegalArgumentException; zero is allowed. Reads from the table also go through this
   * constructor, so a stored negative duration makes the read throw.
   */
  public VideoMetadata(@NonNull String filename, @IntRange(from = 0) int duration) {
    this.filename = Objects.requireNonNull(filename);
    if (duration < 0) {
      throw new IllegalArgumentException("duration must be >= 0. Got" + duration);
    }
    this.duration = duration;
  }

  /**
   * Generates a {@link VideoMetadata} object with dummy fields populated, designed for use for
   * rendering a 2D-to-3D video
   */
  public static VideoMetadata getDummy2dMetadata() {
    // Zero is the lowest duration the constructor accepts, so both fields pass its checks.
    return new VideoMetadata("", 0);
  }
}
