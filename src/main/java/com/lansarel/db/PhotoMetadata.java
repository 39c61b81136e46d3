package com.lansarel.db;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.lansarel.util.MediaTypeUtil;

import java.util.Objects;

/** Represents metadata data about the photo stored in the filesystem */
@Entity
public class PhotoMetadata {

  /*
   * Uri of the media the associated metadata belongs to. Since this field can be
   * automatically populated from uri, this is a convenience method to improve ease
   * of searching through the db based off metadata.
   *
   * Since this is the only field that is serving as the primary key, this must be
   * unique. But since uri is guaranteed to be unique, this is a non issue.
   */
  @PrimaryKey @NonNull public String uriString;

  /** Media type. Can be either IMAGE or VIDEO. */
  @ColumnInfo(name = "media_type")
  @Nullable
  public MediaTypeUtil.MediaType mediaType;

  /**
   * uriString is the primary key, so null is rejected with NullPointerException. mediaType may be
   * null and is then stored as NULL.
   */
  public PhotoMetadata(@NonNull String uriString, @Nullable MediaTypeUtil.MediaType mediaType) {
    this.uriString = Objects.requireNonNull(uriString);
    this.mediaType = mediaType;
  }
}
