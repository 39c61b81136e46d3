package com.lansarel.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.util.Objects;
import java.util.Stack;

import timber.log.Timber;

public class URIHelper {

    /**
     * Returns only the path of getFileUri's result, so when no rule matches this is the path of
     * the original content Uri, not a filesystem path.
     */
    public static String filePathFromUri(Context context, Uri fileUri) {
        Uri uri = getFileUri(context, fileUri);
        return uri.getPath();
    }

    /**
     * Rules are tried in a fixed order and the first match wins, so moving a rule earlier changes
     * how a Uri resolves; only file and content schemes get past the early return.
     */
    public static Uri getFileUri(Context context, Uri fileUri) {
        Objects.requireNonNull(context);
        Objects.requireNonNull(fileUri);

        String fileUriPath = fileUri.getEncodedPath();
        String scheme = fileUri.getScheme();
        // A Uri with no path or no scheme throws here instead of being handed back unchanged.
        if (fileUriPath == null || fileUriPath.isEmpty() || scheme == null || scheme.isEmpty()) {
            throw new IllegalStateException("Supplied uri to use is missing components or empty: " + fileUri.toString());
        }

        if (!scheme.equalsIgnoreCase("file") && !scheme.equalsIgnoreCase("content")) {
            // uri schema is neither file or content, returning the uri
            Timber.d("Uri schema is neither file nor content: %s", scheme);
            return fileUri;
        }

        // Root of primary shared storage, such as /storage/emulated/0; most rewrites below append
        // a relative path to this.
        String externalStorageDirPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        String decodedFileUriPath = Uri.decode(fileUriPath);

        // Both forms are checked because a percent-encoded path only shows the storage root once
        // decoded.
        if (fileUriPath.contains(externalStorageDirPath) || decodedFileUriPath.contains(externalStorageDirPath)) {
            // Uri contains real file path through external storage dir, returning path as Uri
            int startIndex = fileUriPath.indexOf(externalStorageDirPath);
            String realFilePath = startIndex != -1 ? fileUriPath.substring(startIndex) : decodedFileUriPath.substring(decodedFileUriPath.indexOf(externalStorageDirPath));
            Timber.d("Uri contained real file path: %s", realFilePath);
            return Uri.parse("file://" + realFilePath);
        }

        if (fileUriPath.startsWith("/external_storage_root/") || fileUriPath.startsWith("/external_files/")) {
            // Uri contains bad root path, replacing with starting with external storage dir path
            String replaceStr = fileUriPath.startsWith("/external_storage_root/") ? "/external_storage_root/" : "/external_files/";
            if (fileUriPath.contains("/emulated/0/")) {
                String pathOfInterest = fileUriPath.replaceFirst(replaceStr, "/storage/");
                Timber.d("Uri replaced bad root with result: %s", pathOfInterest);
                return Uri.parse("file://" + pathOfInterest);
            } else {
                String fileName = fileUriPath.replaceFirst(replaceStr, "");
                String newUri = makeCleanUri(externalStorageDirPath, fileName);
                Timber.d("Uri removed bad root with result: %s", newUri);
                return Uri.parse(newUri);
            }
        }

        // getSDCardDir may return null, and then this rule and the SD card branch of the documents
        // rule below are both skipped.
        String sdCardPath = StorageUtil.getSDCardDir(context);
        if (sdCardPath != null && fileUriPath.contains(sdCardPath)) {
            String[] sdCardUriArray = fileUri.toString().split(sdCardPath);
            String sdCardUri = sdCardPath + sdCardUriArray[1];
            Timber.d("External SD Card path detected: %s", sdCardUri);
            return Uri.parse("file://" + sdCardUri);
        }

        // Host rules apply only to Uris with an authority; each keeps the text after the last
        // marker segment and re-roots it.
        String host = fileUri.getHost();
        if (host != null && !host.isEmpty()) {
            if (host.contains("com.android.bluetooth") && fileUriPath.contains("bluetooth/")) {
                // Example: a path ending in bluetooth/pic.jpg gives the storage root plus
                // /bluetooth/pic.jpg.
                String[] bluetoothUri = fileUriPath.split("bluetooth/");
                String newUri = makeCleanUri(externalStorageDirPath, "/bluetooth/" + bluetoothUri[bluetoothUri.length - 1]);
                Timber.d("Bluetooth Uri detected: %s", newUri);
                return Uri.parse(newUri);
            }

            if (host.contains("com.google.android.apps.hangouts") && fileUriPath.contains("share_path/")) {
                // Everything after the last share_path/ is taken as relative to the storage root.
                String[] hangoutsUriArray = fileUriPath.split("share_path/");
                String newUri = makeCleanUri(externalStorageDirPath, hangoutsUriArray[hangoutsUriArray.length - 1]);
                Timber.d("Hangouts Uri detected: %s", newUri);
                return Uri.parse(newUri);
            }

            // Try to get the file path for com.android.externalstorage.documents
            if (host.contains("com.android.externalstorage.documents") && decodedFileUriPath.contains(":")) {
                // The decoded path is used because the colon is usually percent-encoded; for a
                // document id like primary:Download/a.zip the text after the last colon is
                // Download/a.zip.
                int fileNameStart = decodedFileUriPath.lastIndexOf(":");
                String filePathEnding = decodedFileUriPath.substring(fileNameStart + 1);
                // The primary volume maps to the storage root and any other volume to the SD card
                // directory; with no SD card, control falls through to the queries below.
                if (fileUriPath.contains("/document/primary")) {
                    String newUri = makeCleanUri(externalStorageDirPath, filePathEnding);
                    Timber.d("Downloads Internal Uri detected: %s", newUri);
                    return Uri.parse(newUri);
                } else if (sdCardPath != null) { // Download folder on external SD Card
                    String newUri = makeCleanUri(sdCardPath, filePathEnding);
                    Timber.d("Downloads SD Card Uri detected: %s", newUri);
                    return Uri.parse(newUri);
                }
            }
        }

        // Query the content resolver for the _data column of the Uri
        try (Cursor cursor = context.getContentResolver().query(fileUri, new String[]{"_data"}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int dataColumnIndex = cursor.getColumnIndex("_data");
                if (dataColumnIndex > -1) {
                    // _data column is present in this Uri, which might hold the file path
                    String dataColumnPath = cursor.getString(dataColumnIndex);
                    if (dataColumnPath != null) {
                        // Paths under /data/user_de/ or already under the storage root are used
                        // unchanged; anything else is treated as relative, so sub/a.txt becomes
                        // the root plus /sub/a.txt.
                        if (dataColumnPath.startsWith("/data/user_de/") || dataColumnPath.startsWith(externalStorageDirPath)) {
                            // "_data" is an absolute path (application's private storage or external storage), returning that file path as Uri
                            File file = new File(dataColumnPath);
                            Timber.d("Application data file found: %s", file.getAbsolutePath());
                            return Uri.fromFile(file);
                        } else { // "_data" is taken as relative to external storage
                            String newUri = makeCleanUri(externalStorageDirPath, dataColumnPath);
                            Timber.d("Data column data Uri found: %s", newUri);
                            return Uri.parse(newUri);
                        }
                    }
                }

                // Reached only when _data gave no path, and only for hosts containing both
                // com.android and .downloads.
                if (host != null && host.contains("com.android") && host.contains(".downloads")) {
                    int documentIdIndex = cursor.getColumnIndex("document_id");
                    int mimeTypeIndex = cursor.getColumnIndex("mime_type");
                    int filenameIndex = cursor.getColumnIndex("_display_name");

                    // A display name takes priority over the document id and is assumed to sit
                    // directly in the public Download directory, so any subfolder is not
                    // recovered.
                    if (filenameIndex > -1) {
                        String filename = cursor.getString(filenameIndex);
                        if (filename != null) {
                            // Download folder on internal/external phone storage as best we can make it out
                            final String downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
                            String newUri = makeCleanUri(downloadsDir, filename);
                            Timber.d("Downloads folder path found: %s", newUri);
                            return Uri.parse(newUri);
                        }
                    }

                    if (documentIdIndex > -1 && mimeTypeIndex > -1) {
                        // Try to get the file path using the document id
                        String id = cursor.getString(documentIdIndex);
                        String mimeType = cursor.getString(mimeTypeIndex);
                        try {
                            Uri downloadUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));

                            // The mime type does not change the query
                            if (!mimeType.contains("image/") && !mimeType.contains("video/")) {
                                mimeType.contains("video3d/");
                            }

                            String selection = "_id=?";
                            String[] selectionArgs = new String[]{id};

                            try (Cursor dataCursor = context.getContentResolver()
                                    .query(downloadUri, new String[]{"_data"}, selection, selectionArgs, null)) {
                                if (dataCursor != null && dataCursor.moveToFirst()) {
                                    dataColumnIndex = dataCursor.getColumnIndex("_data");
                                    String path = dataCursor.getString(dataColumnIndex);
                                    // An absolute path is turned into a file Uri directly; a
                                    // relative one is rooted at the storage root.
                                    String newUri = path.startsWith("/") ? "file://" + path : makeCleanUri(externalStorageDirPath, path);
                                    Timber.d("Data column data Uri found: %s", newUri);
                                    return Uri.parse(newUri);
                                }
                            }
                        } catch (NumberFormatException e) {
                            Timber.e("Number format exception with Uri: %s", fileUri);
                            // An id that embeds the storage root keeps the text after its last
                            // occurrence and re-roots it; otherwise control falls to the later
                            // rules.
                            if (id.contains(externalStorageDirPath)) {
                                String[] parts = id.split(externalStorageDirPath);
                                String newUri = makeCleanUri(externalStorageDirPath, parts[parts.length - 1]);
                                Timber.d("Id contained root path with result: %s", newUri);
                                return Uri.parse(newUri);
                            }
                        }
                    }
                }

                // For this host the file is searched by display name under the app's files
                // directory on shared storage, depth first through a stack, and the first file
                // with an equal name is returned.
                if (host != null && host.contains("com.dropbox.android")) {
                    int fileNameIndex = cursor.getColumnIndex("_display_name");
                    if (fileNameIndex >= 0) {
                        // search in the cached directory where dropbox client would download files
                        File localDir = new File(externalStorageDirPath + "/Android/data/com.dropbox.android/files");
                        // listFiles returns null for a missing or unreadable directory, so the
                        // search only runs when the directory exists and has entries.
                        if (localDir.listFiles() != null && localDir.listFiles().length > 0) {
                            Stack<File> queue = new Stack<>();
                            queue.add(localDir);
                            while (!queue.isEmpty()) {
                                File current = queue.pop();
                                File[] files = current.listFiles();
                                for (File file : files) {
                                    if (file.isDirectory()) {
                                        queue.add(file);
                                    } else if (file.getName().equals(cursor.getString(fileNameIndex))) {
                                        Timber.d("Dropbox file found with path: %s", file.getAbsolutePath());
                                        return Uri.fromFile(file);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // No file found, trying to query via DocumentsContract.getDocumentId
        if (DocumentsContract.isDocumentUri(context, fileUri)) {
            String docId = DocumentsContract.getDocumentId(fileUri);
            String[] split = docId.split(":");
            if (split.length > 1) {
                String path = split[1];
                if (path.contains(externalStorageDirPath)) {
                    String newUri = makeCleanUri(externalStorageDirPath, path);
                    Timber.d("Document ID had path with result: %s", newUri);
                    return Uri.parse(newUri);
                } else {
                    Uri contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    if ("image".equals(split[0])) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(split[0])) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }

                    final String selection = BaseColumns._ID + "=?";
                    // The second part of the id is used as the row _ID in the chosen collection.
                    final String[] selectionArgs = new String[]{split[1]};

                    try (Cursor cursor = context.getContentResolver()
                            .query(contentUri, new String[]{"_data"}, selection, selectionArgs, null)) {
                        if (cursor != null && cursor.moveToFirst()) {
                            int dataColumnIndex = cursor.getColumnIndex("_data");
                            if (dataColumnIndex > -1) {
                                String filePath = cursor.getString(dataColumnIndex);
                                Timber.d("External Media Uri has file path with result: %s", filePath);
                                return Uri.parse("file://" + filePath);
                            }
                        }
                    }
                }
            }
        }

        // Unable to find file path. Just return the original Uri
        Timber.d("Returning original Uri without changes: %s", fileUri);
        return fileUri;
    }

    private static String makeCleanUri(String rootPath, String filePath) {
        StringBuilder uri = new StringBuilder();
        uri.append("file://").append(rootPath);
        String externalRootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (!externalRootPath.endsWith("/") && !filePath.startsWith("/")) {
            uri.append("/");
        }
        uri.append(filePath);
        return uri.toString();
    }

    /**
     * The resolved path's last segment is used only when a file exists there. Otherwise a content
     * provider is asked for a display name or _data, and the last fallback is the last segment of
     * the encoded Uri path, which can still be percent-encoded.
     */
    public static String getFileName(Context context, Uri uri) {
        String file = filePathFromUri(context, uri);
        // Try to get the filename using the path of the file (in the safest way possible)
        if (file != null && !file.isEmpty()) {
            if (new File(file).exists()) {
                return file.substring(file.lastIndexOf("/") + 1);
            }
        }

        // If we can't find the file by its path, then try to get the file name using different methods
        String result = null;
        // A SecurityException from the query is swallowed, so a missing permission falls through
        // to the path-based fallback.
        if (uri.getScheme() != null && uri.getScheme().equals("content")) {
            try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (index >= 0) {
                        result = cursor.getString(index);
                    } else {
                        // The cursor didn't have the OpenableColumns.DISPLAY_NAME column, look for a _data column
                        index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                        if (index >= 0) {
                            // Takes the last slash-separated segment of the _data path as the
                            // name.
                            String[] pathParts = cursor.getString(index).split("/");
                            result = pathParts[pathParts.length - 1];
                        }
                    }
                }
            } catch (SecurityException se) {
                // safely ignore security exceptions
            }
        }
        if (result == null) {
            result = uri.getEncodedPath();
            // A path with no slash is returned whole.
            int cut = result.lastIndexOf('/');
            if (cut != -1) {
                result = result.substring(cut + 1);
            }
        }
        return result;
    }

    /**
     * File.length returns 0 when nothing exists at the path, so an unresolved content Uri yields 0
     * rather than an error.
     */
    public static long getFileLength(Context context, Uri uri) {
        File file = new File(Objects.requireNonNull(filePathFromUri(context, uri)));
        return file.length();
    }

    /**
     * True when the last path segment contains _2x1, _2x2 or _1x2 anywhere in it, for example
     * clip_2x1.mp4.
     */
    public static boolean is3DTagPresent(Uri uri) {
        String uriLastSegment = uri.getLastPathSegment();
        return uriLastSegment.contains("_2x1") || uriLastSegment.contains("_2x2") || uriLastSegment.contains("_1x2");
    }
}
